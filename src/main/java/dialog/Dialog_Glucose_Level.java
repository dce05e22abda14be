/*
 * Shows a form for one blood glucose reading, checks the entry and writes it as a row through
 * Db_Helper_BloodGlucose. onCreateView binds the views and prefills date and time with the current
 * moment via setDateTimeField. It also makes the date and time fields open picker dialogs, which
 * rewrite those fields in yyyy-MM-dd and HH:mm:ss form. The save button checks that a level is
 * entered, parses it and accepts 1 to 28 mmol/L. It then passes the values to
 * insertBodyGlucoseLevel, which builds a BloodGlucoseLevel, inserts it and dismisses the dialog.
 * Any dismissal, by save or otherwise, reports "dismissed" to the listener set through
 * setOnMassageRecievedListener.
 */
package dialog;

import DorleLin.BloodGlucoseLevel;

import SqLite.Db_Helper_BloodGlucose;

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
import java.util.Locale;

import shared.ApplicationSettings;

public class Dialog_Glucose_Level extends DialogFragment{
    private static final String TAG="Blood Glucose Monitor";
    private TextView tvDialogTitle;String ObjName="Blood Glucose Level";
    EditText userNotes,glucoseLevel,recordDate,recordTime;Spinner mealType;
    TextView  lblErr;
   Button btnSave;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    private TimePickerDialog timePickerDialog;
    private SimpleDateFormat timeFormatter;
    /**
     * Receives "dismissed" from onDismiss, which calls it without a null check, so it must be set
     * before the dialog can be dismissed.
     */
    private OnMassageRecievedListener onMassageRecievedListener;
    public void setOnMassageRecievedListener(OnMassageRecievedListener callback) {
        onMassageRecievedListener = callback;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_glucose_level, container, false);



        tvDialogTitle=(TextView)v.findViewById(R.id.tv_add_activity_dialog_title);
        tvDialogTitle.setText("Enter "+ ObjName);

        // The formatters are created before setDateTimeField runs, because it uses them to prefill
        // the fields. Locale.US keeps the output independent of the device language.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        timeFormatter = new SimpleDateFormat("HH:mm:ss", Locale.US);



        lblErr=(TextView)v.findViewById(R.id.LblErr);
        glucoseLevel=(EditText)v.findViewById(R.id.glucoseLevel);
        mealType=(Spinner)v.findViewById(R.id.mealType);
        recordDate=(EditText)v.findViewById(R.id.recordDate);
        recordTime=(EditText)v.findViewById(R.id.recordTime);
        userNotes=(EditText)v.findViewById(R.id.userNotes);
        btnSave=(Button)v.findViewById(R.id.BtnSave);
        // TYPE_NULL keeps the soft keyboard from editing these two fields. Their text comes from
        // the prefill and from the picker dialogs opened on tap.
        recordDate.setInputType(InputType.TYPE_NULL);
        recordTime.setInputType(InputType.TYPE_NULL);

        glucoseLevel.requestFocus();
        // Must run after recordDate and recordTime are bound, since it writes to them and builds
        // the pickers that the click listeners below show.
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


                // Clears any earlier message so only the outcome of this attempt is shown.
                lblErr.setText("");
                if(glucoseLevel.getText()==null){
                    lblErr.setText("Enter Glucose Level Value");

                }
                else if(glucoseLevel.getText().toString().equals("")){
                    lblErr.setText("Enter Glucose Level Value");

                }
                else {
                    if(mealType.getSelectedItem().toString()==null){
                        lblErr.setText("Enter Meal Type Value");

                    }
                    if(recordDate.getText()==null){
                        lblErr.setText("Enter Record Date Time Value");

                    }
                    else if(recordTime.getText()==null){
                        lblErr.setText("Enter Record Date Time Value");

                    }
                    else if(userNotes.getText()==null){
                        lblErr.setText("Add User Notes");

                    }
                    else {

                        // Text that is not a number, such as "5,6", makes parseDouble throw, so
                        // the message is shown and the save stops here.
                        double glucoseLevelVal;
                        try {
                            glucoseLevelVal=Double.parseDouble(glucoseLevel.getText().toString());
                        } catch (NumberFormatException e) {
                            lblErr.setText("Enter Glucose Level Value");
                            return;
                        }
                        // The range is inclusive: 1 and 28 are saved, while 0.9 and 28.1 are
                        // rejected with this message.
                        if (glucoseLevelVal<1 || glucoseLevelVal>28){
                        lblErr.setText("Glucose Level Must be Between 1 mmol/L and 28 mmol/L");

                    }
                    else{
                            // The meal type is stored as the spinner position plus one, so the
                            // first entry (position 0) is saved as "1".
                            insertBodyGlucoseLevel(
                                        glucoseLevelVal,
                                        String.valueOf(mealType.getSelectedItemPosition() + 1),
                                        recordDate.getText().toString(),
                                        recordTime.getText().toString(),
                                        userNotes.getText().toString()
                                );
                        }


                    }
                }

             }


        });




        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires on every dismissal, including the one that follows a successful save in
        // insertBodyGlucoseLevel.
        onMassageRecievedListener.onMassageRecieved("dismissed");
    }

    /**
     * Fills a BloodGlucoseLevel from the checked input and tags it with a bgid of 1 and the active
     * user's id from ApplicationSettings. It inserts the row through the helper obtained with the
     * application context, then closes the dialog, which triggers onDismiss.
     */
    public  void insertBodyGlucoseLevel(double glucoseLevel,String mealType,String recordDate,String recordTime,String userNotes){
        BloodGlucoseLevel bloodGlucoseLevel=new BloodGlucoseLevel();
        bloodGlucoseLevel.setGlucoselevel(glucoseLevel);
        bloodGlucoseLevel.setMealtype(mealType);
        bloodGlucoseLevel.setRecorddate(recordDate);
        bloodGlucoseLevel.setRecordtime(recordTime);
        bloodGlucoseLevel.setNotes(userNotes);
        bloodGlucoseLevel.setBgid(1);
        bloodGlucoseLevel.setUserid(ApplicationSettings.getActiveUser().getUserID());

        Db_Helper_BloodGlucose db_helper_BloodGlucose=Db_Helper_BloodGlucose.getInstance(getActivity().getApplicationContext());
        db_helper_BloodGlucose.insertRow(bloodGlucoseLevel);
        getDialog().dismiss();
    }

    /**
     * Prefills both fields with the current date and time and builds the two pickers, both
     * starting at that same moment. The time picker uses the 24-hour view.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        recordDate.setText(dateFormatter.format(newCalendar.getTime()));
        recordTime.setText(timeFormatter.format(newCalendar.getTime()));

        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar months and the picker's monthOfYear are both zero-based, so a picked
                // March arrives as 2 and is formatted as "03".
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                recordDate.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        //time picker
        timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Starts from the current time and replaces only hour and minute, so the seconds
                // come from the moment of picking. For example, choosing 14:05 at 09:30:42 gives
                // "14:05:42".
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.HOUR_OF_DAY, hour);
                newDate.set(Calendar.MINUTE, minute);
                recordTime.setText(timeFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.HOUR_OF_DAY),newCalendar.get(Calendar.MINUTE),true);




    }



}
