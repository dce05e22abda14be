/*
 * Collects a blood pressure goal from the user. It has systolic and diastolic from/to bounds, a
 * target date and time chosen from picker dialogs, and free-text notes. Save checks the fields in
 * a fixed order and shows the first missing one in lblErr. It parses each number as its field
 * passes, then gives everything to insertBloodPressureGoal, which copies the values into a
 * BloodPressureGoal. setDateTimeField runs in onCreateView before the date and time click handlers
 * can fire, because those handlers show the pickers it creates.
 */
package dialog;

import DorleLin.BloodPressureGoal;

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
import java.util.Locale;

public class Dialog_BloodPressure_Goal extends DialogFragment {

	String ObjName = "Blood Pressure Goal";

	/**
	 * Static, so it holds the button from whichever instance most recently created its view.
	 */
	static Button btnSave;
	TextView lblErr;

	EditText systolicFrom ;
	EditText systolicTo ;
	EditText diastolicFrom ;
	EditText diastolicTo ;

	EditText targetDate ;
	EditText targetTime ;
	EditText userNotes ;



	/**
	 * Dates use yyyy-MM-dd and times use 24-hour HH:mm, both in Locale.US, so the stored text does
	 * not depend on the device locale.
	 */
	private SimpleDateFormat dateFormatter;
	private SimpleDateFormat timeFormatter;

	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;

	private TextView tvDialogTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.dialog_bloodpressure_goal, container,
				false);

		// With ObjName as set, the title reads "New Blood Pressure Goal Value".
		this.getDialog().setTitle("New " + ObjName + " Value");

		btnSave = (Button) v.findViewById(R.id.BtnSave);

		lblErr = (TextView) v.findViewById(R.id.LblErr);

		systolicFrom = (EditText) v.findViewById(R.id.systolicForm);
		systolicTo = (EditText) v.findViewById(R.id.systolicTo);
		diastolicFrom = (EditText) v.findViewById(R.id.diastolicFrom);
		diastolicTo = (EditText) v.findViewById(R.id.diastolicTo);
		targetDate = (EditText) v.findViewById(R.id.targetDate);
		targetTime = (EditText) v.findViewById(R.id.targetTime);
		userNotes = (EditText) v.findViewById(R.id.userNotes);

		// TYPE_NULL stops keyboard input, so these fields get their text from the pickers opened
		// by the click handlers below.
		targetDate.setInputType(InputType.TYPE_NULL);
		targetTime.setInputType(InputType.TYPE_NULL);

		setDateTimeField();
		targetDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) { datePickerDialog.show(); }
		});
		targetTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) { timePickerDialog.show(); }
		});


		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Do a validation for entered values
				lblErr.setText("");

				double sysFromValue;
				double sysToValue;
				double diasFromValue;
				double diasToValue;

				// The checks are nested in this order: systolic from, diastolic from, diastolic
				// to, systolic to, then date and time. Only the first missing field is reported.
				// Each value is parsed as soon as its field passes, and text that is not a number,
				// such as "12a", makes parseDouble throw NumberFormatException.
				if (systolicFrom.getText() == null) lblErr.setText("Enter Systolic From");
				else if(systolicFrom.getText().toString().equals("") ) lblErr.setText("Enter Systolic From");
				else{
					sysFromValue= Double.parseDouble(systolicFrom.getText().toString());

					if (diastolicFrom.getText() == null) lblErr.setText("Enter Diastolic From");
					else if(diastolicFrom.getText().toString().equals("") ) lblErr.setText("Enter Diastolic From");
					else{
						diasFromValue= Double.parseDouble(diastolicFrom.getText().toString());

						if (diastolicTo.getText() == null) lblErr.setText("Enter Diastolic To");
						else if(diastolicTo.getText().toString().equals("") ) lblErr.setText("Enter diastolic To");
						else{
							diasToValue= Double.parseDouble(diastolicTo.getText().toString());

							if (systolicTo.getText() == null) lblErr.setText("Enter Systolic To");
							else if(systolicTo.getText().toString().equals("") ) lblErr.setText("Enter Systolic To");
							else{
								sysToValue= Double.parseDouble(systolicTo.getText().toString());


								// Both null checks run before both empty checks. If date and time
								// are both empty, "Enter Date" is shown.
								if (targetDate.getText() == null) lblErr.setText("Enter Date");
								else if (targetTime.getText() == null) lblErr.setText("Enter Time");
								else if(targetDate.getText().toString().equals("") ) lblErr.setText("Enter Date");
								else if (targetTime.getText().toString().equals("") ) lblErr.setText("Enter Time");
								else{



									insertBloodPressureGoal(sysFromValue,
															sysToValue,
															diasFromValue,
															diasToValue,
															targetDate.getText().toString(),
															targetTime.getText().toString(),
															userNotes.getText().toString());
								}

							}
						}

					}

				}
			}
		});



		return v;
	}



	/**
	 * Each pressure bound is cast to int, which drops any fraction: 120.9 becomes 120. The date,
	 * time and notes strings are copied as entered.
	 */
	public void insertBloodPressureGoal(double systolicFrom, double systolicTo,
										double diastolicFrom, double diastolicTo,
										String targetDate, String targetTime,
										String userNotes)
	{

		BloodPressureGoal bpGoal = new BloodPressureGoal();

		bpGoal.setUsernotes(userNotes);
		bpGoal.setTargetdate(targetDate);
		bpGoal.setTargettime(targetTime);
		bpGoal.setDiastolicfrom((int)diastolicFrom);
		bpGoal.setDiastolicto((int)diastolicTo);
		bpGoal.setSystolicto((int)systolicTo);
		bpGoal.setSystolicfrom((int)systolicFrom);

	}


	/**
	 * Both pickers open at the date and time read once here, when the view is created. The final
	 * true puts the time picker in 24-hour mode.
	 */
	private void setDateTimeField() {
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		timeFormatter = new SimpleDateFormat("HH:mm", Locale.US);
		Calendar newCalendar = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// Both the picker and Calendar.set count months from zero, so no adjustment is
				// needed: month 2, day 5 formats as "-03-05".
				newDate.set(year, monthOfYear, dayOfMonth);
				targetDate.setText(dateFormatter.format(newDate.getTime()));
			}

		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

			public void onTimeSet(TimePicker view, int hour , int minute) {
				// Only hour and minute are set on a current-time calendar, and the format shows
				// only those: hour 9, minute 5 gives "09:05".
				Calendar newDate = Calendar.getInstance();
				newDate.set(Calendar.HOUR_OF_DAY, hour);
				newDate.set(Calendar.MINUTE, minute);
				targetTime.setText(timeFormatter.format(newDate.getTime()));
			}

		},newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), true);


	}

}
