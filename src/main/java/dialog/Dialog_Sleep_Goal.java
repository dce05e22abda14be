/*
 * Collects a sleep goal from a record date, a start time and an end time picked through Android
 * date and time pickers, plus free-text notes, shown in the dialog_bodytemp_manual layout.
 * onCreateView finds the fields, calls setDateTimeField to open a picker when each field is
 * tapped, and on Save checks that the date and both times are filled. When they are, the four
 * strings go to insertSleepGoals, which copies them into a new SleepGoal. Any missing field stops
 * the save and shows a message in lblErr.
 */
package dialog;

import DorleLin.SleepGoal;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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

public class Dialog_Sleep_Goal extends DialogFragment {
    String ObjName = "Sleep Goal";
    /**
     * Static, so every instance of this dialog shares one button reference, and each onCreateView
     * replaces it.
     */
    static Button btnSave;
    TextView lblErr;
    EditText sleepFrom;
    EditText sleepTo;
    EditText recordDate;
    EditText userNotes;
    private SimpleDateFormat dateFormatter;

    private SimpleDateFormat timeFormatter;
    private TimePickerDialog timePickerDialog1;
    private TimePickerDialog timePickerDialog;

    private DatePickerDialog datePickerDialog;
   private TextView tvDialogTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_bodytemp_manual, container, false);
        // Locale.US keeps the digits ASCII whatever the device's language; the date text reads
        // day, month, then four-digit year.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // HH is the 24-hour field, 00 to 23, so the text says which half of the day.
        timeFormatter = new SimpleDateFormat("HH:mm:ss", Locale.US);

        lblErr = (TextView) v.findViewById(R.id.LblErr);
        btnSave = (Button) v.findViewById(R.id.BtnSave);
        sleepFrom = (EditText) v.findViewById(R.id.sleepFromTime);
        sleepTo = (EditText) v.findViewById(R.id.sleepToTime);
        recordDate = (EditText) v.findViewById(R.id.recordDate);
        userNotes= (EditText) v.findViewById(R.id.userNotes);
        // Must run after the fields are found, because it attaches click listeners to recordDate,
        // sleepFrom and sleepTo.
        setDateTimeField();


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier message so only the current check's result is shown.
                lblErr.setText("");

                // A null text and an empty string both count as missing; all three required fields
                // report the same "Enter Date" message.
                if(recordDate.getText() == null)
                {
                    lblErr.setText("Enter Date");
                    return;
                }
                else if(recordDate.getText().toString().equals(""))
                {
                    lblErr.setText("Enter Date");
                    return;
                }
                if(sleepFrom.getText() == null)
                {
                    lblErr.setText("Enter Date");
                    return;
                }
                else if(sleepFrom.getText().toString().equals(""))
                {
                    lblErr.setText("Enter Date");
                    return;
                }
                if(sleepTo.getText() == null)
                {
                    lblErr.setText("Enter Date");
                    return;
                }
                else if(sleepTo.getText().toString().equals(""))
                {
                    lblErr.setText("Enter Date");
                    return;
                }

                // Notes are not checked, so an empty note is accepted.
                insertSleepGoals(sleepFrom.getText().toString(),sleepTo.getText().toString(),recordDate.getText().toString(),userNotes.getText().toString());


            }
        });


        return v;
    }


    /**
     * Copies the date, both times and the notes into a new SleepGoal, strings unchanged.
     */
    public void insertSleepGoals( String sleepFrom,String sleepTo,String recordDate,String userNotes)
    {

        SleepGoal sleepGoal = new SleepGoal();

        sleepGoal.setRecorddate(recordDate);
        sleepGoal.setSleepfrom(sleepFrom);
        sleepGoal.setSleepto(sleepTo);
        sleepGoal.setUsernotes(userNotes);

    }


    private void setDateTimeField() {

        // The date picker and both time pickers open at the date and time when setDateTimeField
        // ran.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker gives a zero-based month, as Calendar.set expects, so monthOfYear is
                // passed on unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                recordDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                Calendar newDate = Calendar.getInstance();
                // Only hour and minute are set, so seconds come from the current time: picking 22
                // and 30 when the clock's seconds are 17 gives "22:30:17".
                newDate.set(Calendar.HOUR_OF_DAY, hour);
                newDate.set(Calendar.MINUTE, minute);
                sleepFrom.setText(timeFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), true);

        // A second time picker fills sleepTo; the final true argument makes both pickers use the
        // 24-hour view.
        timePickerDialog1 = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.HOUR_OF_DAY, hour);
                newDate.set(Calendar.MINUTE, minute);
                sleepTo.setText(timeFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), true);

        // Tapping a field opens its picker, which fills the field's text in onDateSet or
        // onTimeSet.
        recordDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });
        sleepFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerDialog.show();
            }
        });
        sleepTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerDialog1.show();
            }
        });

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only the default dismissal runs; nothing is reported to a listener.
        super.onDismiss(dialog);


    }

}
