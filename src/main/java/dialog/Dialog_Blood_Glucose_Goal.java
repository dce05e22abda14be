/*
 * Shows a form for a blood glucose goal with a from value, a to value, a target date and time, and
 * notes. onCreateView binds the views and calls setDateTimeField, which fills in the current date
 * and time, builds both pickers and makes the two fields open them. Save checks date, time and the
 * from value, then the to value, and compares the target with the current time. If all of these
 * pass, it passes the values to insertBloodGlucoseGoal, which fills a BloodGlucoseGoal for the
 * active user.
 */
package dialog;

import DorleLin.BloodGlucoseGoal;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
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

import shared.MyApplication;
import shared.SharedFunc;

public class Dialog_Blood_Glucose_Goal extends DialogFragment
{
	String ObjName =  "Glucose Goal";
	private TextView tvDialogTitle;

	static Button btnSave;
	TextView lblErr;
	EditText glucoseFrom;
	EditText glucoseTo;
	EditText userNotes;
	EditText targetDate;
	EditText targetTime;

	private SimpleDateFormat dateFormatter,timeFormatter,dateTimeFormatter;
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.dialog_glucose_goal, container, false);

		// STEP2: Bind to UI
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		timeFormatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
		dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		
		lblErr = (TextView)v.findViewById(R.id.LblErr);
		
		btnSave = (Button) v.findViewById(R.id.BtnSave);

		targetDate = (EditText) v.findViewById(R.id.recordDate);
		targetTime = (EditText) v.findViewById(R.id.recordTime);
		userNotes = (EditText) v.findViewById(R.id.userNotes);
		glucoseFrom = (EditText) v.findViewById(R.id.glucoseFrom);
		glucoseTo = (EditText) v.findViewById(R.id.glucoseTo);

		// TYPE_NULL keeps the keyboard from typing into these fields, so their text comes only
		// from the prefill and the pickers.
		targetDate.setInputType(InputType.TYPE_NULL);
		targetTime.setInputType(InputType.TYPE_NULL);

		getDialog().setTitle("Enter "+ ObjName);
		// This call must follow the view binding, because it writes into targetDate and targetTime
		// and attaches their click listeners.
		setDateTimeField();

		btnSave.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				lblErr.setText("");
				//*************VALIDATION STARTS***************

				if (targetDate.getText() == null)
				{
					lblErr.setText("Enter Date");
				}
				else if (targetTime.getText() == null)
				{
					lblErr.setText("Enter Time");
				}
				else if (targetDate.getText().toString().equals(""))
				{
					lblErr.setText("Enter Date");
				}
				else if (targetTime.getText().toString().equals(""))
				{
					lblErr.setText("Enter Time");
				}
				else if (glucoseFrom.getText() == null)
				{
					lblErr.setText("Enter Glucose");
				}
				else if (glucoseFrom.getText().toString().equals(""))
				{
					lblErr.setText("Enter Glucose");
				}
				else
				{

					double glucoseFromVal = Double.parseDouble(glucoseFrom.getText().toString());

					if (glucoseTo.getText() == null)
					{
						lblErr.setText("Enter Glucose To");
					}
					else if (glucoseTo.getText().toString().equals(""))
					{
						lblErr.setText("Enter Glucose To");
					}
					else
					{

						double glucoseToVal = Double.parseDouble(glucoseTo.getText().toString());

						//1- Check  current date and target date

						String enteredDate = targetDate.getText().toString();
						String enteredTime = targetTime.getText().toString();
						String enteredDateTime =  enteredDate + " " + enteredTime;
						String currentDateTime = SharedFunc.GetFormattedCurrentDatetime();

						try {
								// The pattern matches the dd-MM-yyyy text of targetDate plus the
								// HH:mm:ss text of targetTime.
								Date enteredD = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(enteredDateTime);
								Date currentDTime = dateTimeFormatter.parse(currentDateTime);
						// A target later than now stops here with a message. If parsing throws,
						// the trace is printed, this check is skipped and the values are still
						// passed on.
						if(enteredD.after(currentDTime) ) {
							lblErr.setText("Please Enter Correct Date");

							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

						insertBloodGlucoseGoal(glucoseFromVal,glucoseToVal,targetDate.getText().toString(),targetTime.getText().toString(),userNotes.getText().toString());
					}

				}

			}
		});
		return  v;
	}

	/**
	 * Copies the arguments and the active user's ID into a new BloodGlucoseGoal. The date and time
	 * are kept as the text shown in the fields, with the date in dd-MM-yyyy form.
	 */
	public void insertBloodGlucoseGoal(double glucoseFrom,double glucoseTo,String targetDate,String targetTime,String userNotes)
	{
		BloodGlucoseGoal bloodGlucoseGoal = new BloodGlucoseGoal();

		bloodGlucoseGoal.setUserid(MyApplication.GetActiveUser().getUserID());
		bloodGlucoseGoal.setTargetfrom(glucoseFrom);
		bloodGlucoseGoal.setTargetto(glucoseTo);
		bloodGlucoseGoal.setTargetdate(targetDate);
		bloodGlucoseGoal.setTargettime(targetTime);
		bloodGlucoseGoal.setUsernotes(userNotes);
	}

	private void setDateTimeField() {
		// The fields are prefilled and each picker opens when its field is tapped.
		Calendar newCalendar = Calendar.getInstance();

		// One Calendar snapshot supplies both prefilled texts and the pickers' starting values.
		targetDate.setText(dateFormatter.format(newCalendar.getTime()));
		targetTime.setText(timeFormatter.format(newCalendar.getTime()));
		datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// Only year, month and day are replaced. The picker's zero-based month is what
				// Calendar expects, so no adjustment is needed.
				newDate.set(year, monthOfYear, dayOfMonth);
				targetDate.setText(dateFormatter.format(newDate.getTime()));
			}

		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				Calendar newDate = Calendar.getInstance();
				// Only hour and minute are set, so the seconds come from the current clock.
				// Example: picking 07:15 at 09:00:12 gives 07:15:12.
				newDate.set(Calendar.HOUR_OF_DAY, hour);
				newDate.set(Calendar.MINUTE, minute);
				targetTime.setText(timeFormatter.format(newDate.getTime()));
			}

		}, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), true);

		targetDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				datePickerDialog.show();
			}
		});
		targetTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timePickerDialog.show();
			}
		});
	}
}
