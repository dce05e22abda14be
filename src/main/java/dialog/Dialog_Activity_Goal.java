/*
 * Collects an activity goal in a dialog: the user picks a target activity from a spinner, taps the
 * date and time fields to open picker dialogs that fill them in, and may type notes. onCreateView
 * binds the views, creates the two formatters, calls setDateTimeField to build the pickers, and
 * attaches the save handler. Save checks the spinner, then the date, then the time, and writes
 * only the first problem it finds into lblErr. Only when all checks pass are the four strings
 * passed to insertActivityGoal, which copies them, together with the active user's ID, into a new
 * ActivityGoal.
 */
package dialog;

import DorleLin.ActivityGoal;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import connected.healthcare.chief.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import shared.ApplicationSettings;

public class Dialog_Activity_Goal extends DialogFragment {
	
	/**
	 * Built once in setDateTimeField and reopened on every tap of the date field, so its starting
	 * date is the day the dialog was created.
	 */
	private DatePickerDialog datePickerDialog;
	private SimpleDateFormat dateFormatter;
	private TimePickerDialog timePickerDialog;
    private SimpleDateFormat timeFormatter;
    private Spinner targetActivity;
   
    /**
     * View references held by this instance only.
     */
    EditText recordDate;
    EditText recordTime;
    EditText userNotes;
    Button btnSave;
    
    String ObjName = "Activity Goal";
    TextView lblErr;

	public Dialog_Activity_Goal() {
		// Empty constructor required for DialogFragment
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_bodytemp_manual, container,
				false);

		// Locale.US keeps the digits ASCII. "HH" is the 24-hour field, so 14:05 shows as 14:05:00.
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        timeFormatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        
        lblErr = (TextView) v.findViewById(R.id.LblErr);
        btnSave = (Button) v.findViewById(R.id.BtnSave);
        recordDate = (EditText) v.findViewById(R.id.recordDate);
        recordTime = (EditText) v.findViewById(R.id.recordTime);
        targetActivity = (Spinner) v.findViewById(R.id.targetActivity);
        userNotes = (EditText) v.findViewById(R.id.userNotes);
        
        // Must run after the findViewById calls, because it attaches click listeners to recordDate
        // and recordTime and the picker callbacks write into them.
        setDateTimeField();
        
        btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
						// Cleared first so that an error from an earlier tap does not stay on
						// screen after the input has been corrected.
						lblErr.setText("");
						
						// getSelectedItem returns null when the spinner has no items, so this
						// check must come before the toString call in the next branch.
						if(targetActivity.getSelectedItem() == null)
						{ 
							lblErr.setText("Select Target Activity");
						}
						else if(targetActivity.getSelectedItem().toString().equals(""))
						{
							lblErr.setText("Select Target Activity");	
						}
						else if(recordDate.getText() == null)
						{ 
							lblErr.setText("Enter Date");
						}
						else if(recordTime.getText() == null)
						{ 
							lblErr.setText("Enter Time");
						}
						else if(recordDate.getText().toString().equals(""))
						{
							lblErr.setText("Enter Date");	
						}
						else if(recordTime.getText().toString().equals(""))
						{
							lblErr.setText("Enter Time");	
						}
						else
						{
							// Notes are not validated, so an empty notes field is passed on as an
							// empty string.
							insertActivityGoal( recordDate.getText().toString(),
												recordTime.getText().toString(),
												userNotes.getText().toString(),
												targetActivity.getSelectedItem().toString()
											  );
						}
					}
			
		});
        
		return v;
	}
	
	/**
	 * Copies each argument into the matching setter, then takes the user ID from
	 * ApplicationSettings.getActiveUser().
	 */
	public void insertActivityGoal(String recordDate,String recordTime,String userNotes,String targetActivity)
	{
		ActivityGoal activityGoal = new ActivityGoal();
		activityGoal.setRecorddate(recordDate);
		activityGoal.setRecordtime(recordTime);
		activityGoal.setUsernotes(userNotes);
		activityGoal.setTargetactivity(targetActivity);
		activityGoal.setUserid(ApplicationSettings.getActiveUser().getUserID());
		
	}
	
	private void setDateTimeField() {
        // Supplies the current date and time as the pickers' initial values.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar.set takes a zero-based month, the same as the picker's monthOfYear, so
                // the value passes through unchanged; monthOfYear 2 with day 5 is formatted as
                // 05-03 followed by the year.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                recordDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        
        // The final true argument puts the time picker in 24-hour mode, matching the HH pattern of
        // timeFormatter.
        timePickerDialog = new TimePickerDialog(getActivity(),  new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				
				// Only the hour and minute are overwritten, so the date and the seconds shown by
				// timeFormatter come from the moment the user confirms the picker.
				Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.HOUR_OF_DAY, hour);
                newDate.set(Calendar.MINUTE, minute);
                recordTime.setText(timeFormatter.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), true);
        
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
        
       
    }

}
