/*
 * Shows a dialog for entering one body temperature reading with its value, unit, date, time and
 * notes, and stores it in the local body temperature table. onCreateView binds the layout and
 * fills the date and time fields with the current moment through setDateTimeField. It also wires
 * those two fields to picker dialogs that write formatted text back into them. The save button
 * checks the fields and the value's range for the selected unit, refuses a date and time later
 * than now, then calls insertBodyTemperature and dismisses. Any dismissal reports "dismissed" to
 * the registered listener.
 */
package dialog;

import DorleLin.BodyTemperature;

import SqLite.DbHelper_BodyTemperature;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import connected.healthcare.chief.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import shared.ApplicationSettings;
import shared.SharedFunc;

public class Dialog_BodyTemperature_Manual extends DialogFragment {

    /**
     * Used only to build the title text, giving "Enter Body Temperature Value".
     */
    String ObjName = "Body Temperature";

    /**
     * Gets "dismissed" from onDismiss, which calls it directly, so it must be set before the
     * dialog is closed.
     */
    private OnMassageRecievedListener onMassageRecievedListener;
    public void setOnMassageRecievedListener(OnMassageRecievedListener onMassageRecievedListener){
        this.onMassageRecievedListener = onMassageRecievedListener;
    }

    private TextView tvDialogTitle;
    TextView lblErr;
    Button btnSave;
    EditText bodyTemperature;
    Spinner unitSelected;
    EditText recordDate;
    EditText recordTime;
    EditText userNotes;

    /**
     * All three formatters use Locale.US so digits stay ASCII on any device locale;
     * dateTimeFormatter's pattern is the date pattern, a space, then the time pattern, which
     * matches how the two field texts are joined at save.
     */
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat timeFormatter;
    private SimpleDateFormat dateTimeFormatter;

    /**
     * Created once in setDateTimeField and shown again on each tap of the date or time field.
     */
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;

    private static final String TAG = "Blood Temperature Monitor";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_bodytemp_manual, container, false);

        // Built before setDateTimeField runs, because that method formats the prefilled field text
        // with them.
        this.dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        this.timeFormatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        this.dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        lblErr = (TextView) v.findViewById(R.id.LblErr);
        btnSave = (Button) v.findViewById(R.id.BtnSave);
        bodyTemperature = (EditText) v.findViewById(R.id.tempValue);
        unitSelected = (Spinner) v.findViewById(R.id.tempUnit);
        recordDate = (EditText) v.findViewById(R.id.recordDate);
        recordTime = (EditText) v.findViewById(R.id.recordTime);
        userNotes = (EditText) v.findViewById(R.id.userNotes);

        //Prevent popup keyboard when edittext gain focus
        recordDate.setInputType(InputType.TYPE_NULL);
        recordTime.setInputType(InputType.TYPE_NULL);

        tvDialogTitle = (TextView) v.findViewById(R.id.tv_add_activity_dialog_title);
        tvDialogTitle.setText("Enter " + ObjName + " Value");
        bodyTemperature.requestFocus();
        // Must run after recordDate and recordTime are bound: it writes the current date and time
        // into them and creates the pickers that the click listeners below show.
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
                // The old message is cleared first, so only the first failed check is shown;
                // checks run in the order value, date, time.
                lblErr.setText("");
                if(bodyTemperature.getText()==null)
                {
                    lblErr.setText("Enter Body Temperature Value");
                }
                else if(bodyTemperature.getText().toString().equals(""))
                {
                    lblErr.setText("Enter Body Temperature Value");
                }
                else if(recordDate.getText()==null)
                {
                    lblErr.setText("Enter Date");
                }
                else if(recordTime.getText()==null)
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
                    // The unit is chosen by an exact match on the spinner item text; every other
                    // item takes the Fahrenheit branch below.
                    if(unitSelected.getSelectedItem().equals("celsius (C)")) {
                        if (!bodyTemperature.getText().toString().equals("")) {
                            double bodyTemp;
                            try {
                                // Text that is not a number, such as "abc" or ".", is reported
                                // like an empty field and the save stops.
                                bodyTemp = Double.parseDouble(bodyTemperature.getText().toString());
                            } catch (NumberFormatException e) {
                                lblErr.setText("Enter Body Temperature Value");
                                return;
                            }
                            // Both ends are accepted: 20 and 45 pass, 19.9 and 45.1 are refused.
                            if (bodyTemp < 20 || bodyTemp > 45)
                                lblErr.setText("Body Temperature must be between 20C and 45C");
                            else {

                                String enteredDate = recordDate.getText().toString();
                                String enteredTime = recordTime.getText().toString();
                                // Joined with one space so the text matches the "yyyy-MM-dd
                                // HH:mm:ss" pattern; a later hour on today's date is refused below
                                // even though the date itself is today.
                                String enteredDateTime = enteredDate + " " + enteredTime;
                                String currentDateTime = SharedFunc.GetFormattedCurrentDatetime();
                                // Both strings go through the same formatter, so
                                // GetFormattedCurrentDatetime must produce "yyyy-MM-dd HH:mm:ss"
                                // text. If either parse throws, the exception is only printed and
                                // the reading is saved without the future check.
                                try {
                                    Date enteredD = dateTimeFormatter.parse(enteredDateTime);
                                    Date currentDTime = dateTimeFormatter.parse(currentDateTime);
                                    if (enteredD.after(currentDTime)) {
                                        lblErr.setText("Please Enter Correct Date");
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // This parse already succeeded above, so it cannot throw; the
                                // value goes on in the entered unit and is converted inside
                                // insertBodyTemperature.
                                double bodyTemp2 = Double.parseDouble(bodyTemperature.getText().toString());
                                insertBodyTemperature(bodyTemp2, unitSelected.getSelectedItem().toString(),
                                        recordDate.getText().toString(), recordTime.getText().toString(),
                                        userNotes.getText().toString());
                                // Dismissing fires onDismiss, which notifies the listener.
                                getDialog().dismiss();
                            }
                        }
                    }
                    else
                    {
                        // Same steps as the Celsius branch, but the accepted range is 60 to 120
                        // inclusive.
                        double bodyTemp;
                        try {
                            bodyTemp = Double.parseDouble(bodyTemperature.getText().toString());
                        } catch (NumberFormatException e) {
                            lblErr.setText("Enter Body Temperature Value");
                            return;
                        }
                        if(bodyTemp < 60 || bodyTemp > 120)
                            lblErr.setText("Body Temperature must be between 60F and 120F");
                        else
                        {

                            String enteredDate = recordDate.getText().toString();
                            String enteredTime = recordTime.getText().toString();
                            String enteredDateTime = enteredDate + " " + enteredTime;
                            String currentDateTime = SharedFunc.GetFormattedCurrentDatetime();
                            try {
                                Date enteredD = dateTimeFormatter.parse(enteredDateTime);
                                Date currentDTime = dateTimeFormatter.parse(currentDateTime);
                                if(enteredD.after(currentDTime)){
                                    lblErr.setText("Please Enter Correct Date");
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            double bodyTemp2 = Double.parseDouble(bodyTemperature.getText().toString());
                            insertBodyTemperature(bodyTemp2, unitSelected.getSelectedItem().toString(),
                                    recordDate.getText().toString(), recordTime.getText().toString(),
                                    userNotes.getText().toString());
                            getDialog().dismiss();
                        }
                    }
                }
            }
        });

        return v;
    }

    /**
     * Stores Fahrenheit for the "celsius (C)" unit and the value unchanged for any other unit,
     * while tempunit keeps the unit text as picked. Example: 37 C gives 37 × 9/5 + 32 = 98.6.
     */
    public void insertBodyTemperature(double bodyTemp, String unit,
                String recordDate, String recordTime, String notes)
    {
        double bodyTempInF;
        if(unit.equals("celsius (C)"))
            bodyTempInF = (bodyTemp * (9.0/5.0)) + 32;
        else
            bodyTempInF = bodyTemp;

        BodyTemperature bodyTemperature = new BodyTemperature();
        bodyTemperature.setRecorddate(recordDate);
        bodyTemperature.setRecordtime(recordTime);
        bodyTemperature.setUsernotes(notes);
        bodyTemperature.setTemperature(bodyTempInF);
        bodyTemperature.setTempunit(unit);
        // Needs an active user; the row is tied to that user's ID.
        bodyTemperature.setUserid(ApplicationSettings.getActiveUser().getUserID());
        // Every new row starts with its upload flag at 0.
        bodyTemperature.setIsUploadedToWeb(0);

        // getActivity() must be non-null here, so the fragment must still be attached when this
        // runs.
        DbHelper_BodyTemperature dbHelper_bodyTemperature = DbHelper_BodyTemperature.getInstance(getActivity().getApplicationContext());
        dbHelper_bodyTemperature.insertRow(bodyTemperature);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onMassageRecievedListener.onMassageRecieved("dismissed");
    }

    /**
     * Prefills both fields with the present moment; the pickers also open on the moment the dialog
     * was built, not on whatever text the fields hold later.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        recordDate.setText(dateFormatter.format(newCalendar.getTime()));
        recordTime.setText(timeFormatter.format(newCalendar.getTime()));

        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day are set; the time of day left in the Calendar is
                // dropped because only the date pattern is formatted. monthOfYear is zero-based
                // like Calendar.MONTH, so it passes straight through.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                recordDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }
                , newCalendar.get(Calendar.YEAR)
                , newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Only hour and minute are set, so the seconds come from the clock at the moment
                // of picking and appear in the recordTime text.
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.HOUR_OF_DAY, hour);
                newDate.set(Calendar.MINUTE, minute);
                recordTime.setText(timeFormatter.format(newDate.getTime()));
            }
        }
                , newCalendar.get(Calendar.HOUR_OF_DAY)
                , newCalendar.get(Calendar.MINUTE), true);
    }
}
