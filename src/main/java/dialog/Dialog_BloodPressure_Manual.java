/*
 * Shows a form for entering one blood pressure reading by hand, checks it when Save is tapped, and
 * stores it through DbHelper_BP before closing the dialog. onCreateView builds the formatters and
 * binds the views, then calls setDateTimeField, which fills in the current date and time and
 * builds the pickers that the date and time fields open. The save handler checks the fields in a
 * fixed order and stops at the first failure, showing a message in lblErr. If every check passes,
 * it calls insertNewBloodPressureValue and dismisses the dialog. Every dismissal sends "dismissed"
 * to the registered listener, so callers set the listener before the dialog can close.
 */
package dialog;

import DorleLin.BP;

import SqLite.DbHelper_BP;

import WebService.OnMassageRecievedListener;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import connected.healthcare.chief.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import shared.ApplicationSettings;
import shared.SharedFunc;

/**
 * The view fields are null until onCreateView binds them, so the click handlers and
 * setDateTimeField rely on that method having run.
 */
public class Dialog_BloodPressure_Manual extends DialogFragment 
{
	String ObjName =  "Blood Pressure";
	private TextView tvDialogTitle;

	private static final String TAG = "Blood Pressure Monitor";
	
	Button btnSave;
	EditText systolicValue;
	EditText diastolicValue;
	TextView lblErr;
	EditText pulseRate;
	EditText recordDate;
	EditText recordTime;
	EditText userNotes;


	/**
	 * dateFormatter and timeFormatter write the text shown in the date and time fields.
	 * dateTimeFormatter parses that text joined by a space, so the date pattern, a space and the
	 * time pattern must together equal its pattern.
	 */
	private SimpleDateFormat dateFormatter,timeFormatter,dateTimeFormatter;
	/**
	 * Both pickers are built once in setDateTimeField and shown again on each tap, so they keep
	 * the last value chosen.
	 */
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;

	 //listener that is notified when the dialog is dismissed
    private OnMassageRecievedListener onMassageRecievedListener;

    //set method that will allow us to set/assign the listener at run time.
    public void setOnMassageRecievedListener(OnMassageRecievedListener listener){
        // Only one listener is kept; a second call replaces the first.
        this.onMassageRecievedListener = listener;
    }

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.dialog_bloodpressure_manual, container, false);
		// STEP2: Bind to UI
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		timeFormatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
		dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		getDialog().setTitle("Enter "+ ObjName +" Value");
				
		tvDialogTitle = (TextView) v.findViewById(R.id.tv_add_activity_dialog_title);

		tvDialogTitle.setText("Enter "+ ObjName);
		
		lblErr = (TextView)v.findViewById(R.id.LblErr);
		
		btnSave = (Button) v.findViewById(R.id.BtnSave);

		systolicValue = (EditText) v.findViewById(R.id.sysValue);
		diastolicValue = (EditText) v.findViewById(R.id.diasValue);
		pulseRate = (EditText) v.findViewById(R.id.pulseValue);
		recordDate = (EditText) v.findViewById(R.id.recordDate);
		recordTime = (EditText) v.findViewById(R.id.recordTime);
		userNotes = (EditText) v.findViewById(R.id.userNotes);

		// TYPE_NULL keeps the soft keyboard from typing into these fields, so their text comes
		// only from setDateTimeField and the pickers.
		recordDate.setInputType(InputType.TYPE_NULL);
		recordTime.setInputType(InputType.TYPE_NULL);
		// This call must come after the fields are bound and the formatters are built, because it
		// writes formatted text into recordDate and recordTime.
		setDateTimeField();
		recordDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				datePickerDialog.show();
			}
		});

		recordTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				timePickerDialog.show();
			}
		});

		
						
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the message from an earlier attempt, so only the current failure is
				// shown.
				lblErr.setText("");
				//*************VALIDATION STARTS***************

				// STEP3: get the data from UI
				if (systolicValue.getText() == null)
                {
                   lblErr.setText("Enter Systolic Blood Pressure Value");
                }
				else if (diastolicValue.getText() == null)
                {
                    lblErr.setText("Enter Diastolic Blood Pressure Value");
                }
				else if (pulseRate.getText() == null)
                {
                    lblErr.setText("Enter Pulse Rate Value");
                }
				else if (recordDate.getText() == null)
                {
                    lblErr.setText("Enter Record Date Time Value");
                }
				else if (userNotes.getText() == null)
                {
                    lblErr.setText("Add User Notes");
                }
                else if (diastolicValue.getText().toString().equals(""))
                {
                    lblErr.setText("Enter Diastolic Blood Pressure Value");
                }
                else if (systolicValue.getText().toString().equals(""))
                {
                    lblErr.setText("Enter Systolic Blood Pressure Value");
                }
                else if (pulseRate.getText().toString().equals(""))
                {
                    lblErr.setText("Enter Pulse Rate Value");
                }
                else if (recordDate.getText().toString().equals(""))
                {
                    lblErr.setText("Enter Record Date");
                }
                else if (recordTime.getText() == null)
                {
                    lblErr.setText("Enter Record Time");
                }
                else if (recordTime.getText().toString().equals(""))
                {
                    lblErr.setText("Enter Record Time");
                }
                else
                {
					//*************VALIDATION COMPLETED FIRST PART***************
					double systolicVal = Double.parseDouble(systolicValue.getText().toString());
                    if (systolicVal == 0)
                    {
                        lblErr.setText("Enter Systolic Value");
                    }
                    //First Check Systolic Value is in limits
                    else if ((systolicVal < 40) || (systolicVal > 250))
                    {
                        lblErr.setText("Systolic Value must be between 40 and 250");

                    }
                    else
                    {
						double diastolicVal = Double.parseDouble(diastolicValue.getText().toString());
						//Then check Diastolic Value is in limits
						if (diastolicVal < 30 || diastolicVal > 140)
                        {
                            lblErr.setText("Diastolic Value must be between 30 and 140");
                        }
                        else
                        {
							//Then check whether is it is 0 or no
                            if (diastolicVal == 0)
                            {
                                lblErr.setText("Enter Diastolic Value");
                            }
                            else
                            {
								//Now Check Pulse RAte value

								double pulseRateVal = Double.parseDouble(pulseRate.getText().toString());
								// Example: 72 passes, while 8 or 230 stops here.
								if ((pulseRateVal < 10) || (pulseRateVal > 225))
                                {
                                    lblErr.setText("Pulse Rate Value must be between 10 mmHg and 225 mmHg");
                                }
                                else if (pulseRateVal == 0)
                                {
                                    lblErr.setText("Enter Pulse Rate Value");
                                }
								//Done with validating Blood Pressure Values
								//Now Check Diavolic Value cant be greater than systolic Value

								else if (diastolicVal > systolicVal)
                                {
                                    lblErr.setText("Diastolic value must be less than Systolic value");
                                }
                                else
                                {
									//Tested BP Values Successfully

									//Now Check the Date added is before or equal to current date
									String enteredDate = recordDate.getText().toString();
									String enteredTime = recordTime.getText().toString();
									// The joined text has the form yyyy-MM-dd HH:mm:ss, which is
									// the pattern dateTimeFormatter parses.
									String enteredDateTime =  enteredDate + " " + enteredTime;
									String currentDateTime = SharedFunc.GetFormattedCurrentDatetime();

									try {
										// If either parse throws, the trace is printed and the
										// future-date check is skipped, so the reading is still
										// saved.
										Date enteredD = dateTimeFormatter.parse(enteredDateTime);
										Date currentDTime = dateTimeFormatter.parse(currentDateTime);
										// A reading later than now leaves the dialog open with a
										// message. A time equal to now passes, because after is
										// strict.
										if(enteredD.after(currentDTime) ) {
											lblErr.setText("Please Enter Correct Date");
											return;
										}

									} catch (Exception e) {
										e.printStackTrace();
									}

									// The row is inserted before dismiss, so the listener's
									// "dismissed" notice arrives after the insert.
									insertNewBloodPressureValue(systolicVal, diastolicVal, pulseRateVal, userNotes.getText().toString(),  recordDate.getText().toString(), recordTime.getText().toString());
									Dialog_BloodPressure_Manual.this.dismiss();
								}

							}
						}

					}

				}
				
			}
		});

		systolicValue.requestFocus();
		return v;

	}


	/**
	 * Builds a BP row from the checked values and the active user's ID, then inserts it through
	 * the shared DbHelper_BP instance. The int casts truncate, so 120.9 is stored as 120.
	 */
	public void insertNewBloodPressureValue(double systVal, double diasVal, double pulseRate,String notes,String recordDate,String recordTime)
	{
		BP bloodPressureData = new BP();
		bloodPressureData.setSystolic((int)systVal);
		bloodPressureData.setDiastolic((int) diasVal);
		bloodPressureData.setPulserate((int) pulseRate);
		bloodPressureData.setNotes(notes);
		bloodPressureData.setRecordTime(recordTime);
		bloodPressureData.setRecordDate(recordDate);
		bloodPressureData.setIsUploadedToWeb(0); // 0 is not uploaded yet.
		bloodPressureData.setUserID(ApplicationSettings.getActiveUser().getUserID());

		DbHelper_BP dbHelper_bp = DbHelper_BP.getInstance(getActivity().getApplicationContext());
		dbHelper_bp.insertRow(bloodPressureData);
	}

	//dismiss event on the dialog:
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		onMassageRecievedListener.onMassageRecieved("dismissed");
	}

	private void setDateTimeField() {
		// One Calendar snapshot supplies both the prefilled text and the pickers' starting values,
		// so all of them show the same moment.
		Calendar newCalendar = Calendar.getInstance();

		recordDate.setText(dateFormatter.format(newCalendar.getTime()));
		recordTime.setText(timeFormatter.format(newCalendar.getTime()));
		datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// Only year, month and day are replaced. The picker's month is zero-based, as
				// Calendar expects, so it passes straight through.
				newDate.set(year, monthOfYear, dayOfMonth);
				recordDate.setText(dateFormatter.format(newDate.getTime()));
			}

		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				// Only hour and minute are set, so the seconds come from the current clock.
				// Example: picking 08:30 at 14:05:42 gives 08:30:42.
				Calendar newDate = Calendar.getInstance();
				newDate.set(Calendar.HOUR_OF_DAY, hour);
				newDate.set(Calendar.MINUTE, minute);
				recordTime.setText(timeFormatter.format(newDate.getTime()));
			}

		}, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), true);
	}

}
