/*
 * Records a blood oxygen reading with pulse rate, date, time and notes, and writes it as a
 * BodyOxygenLevelDs row through Db_Helper_BloodOxygen. onCreateView binds the views, prefills date
 * and time with the current moment through setDateTimeField, and makes those two fields open
 * picker dialogs. The save button checks the fields in a fixed order and shows a message in lblErr
 * at the first problem it finds. The order is date, time, notes, pulse rate, oxygen level, the 0
 * to 100 range, and finally that the entered date and time are not later than now.
 * insertBloodOxygenLevel then stores the row and dismisses, and onDismiss reports "dismissed" to
 * the listener set through setOnMassageRecievedListener.
 */
package dialog;

import DorleLin.BodyOxygenLevelDs;

import SqLite.Db_Helper_BloodOxygen;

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

import shared.MyApplication;
import shared.SharedFunc;

public class Dialog_OxygenLevel_Manual extends DialogFragment{
    private static final String TAG="Blood Oxygen Level Monitor";
    private TextView tvDialogTitle;String ObjName="Blood Oxygen";
    EditText userNotes,oxygenLevel,pulseRate,recordDate,recordTime;
    TextView  lblErr;
    /**
     * Static, so it is held by the class and reassigned every time a view is created.
     */
    static Button btnSave;
    private DatePickerDialog datePickerDialog;
    /**
     * dateTimeFormatter is used only by the future-time check, where it parses both the entered
     * and the current date-time with one pattern.
     */
    private SimpleDateFormat dateFormatter,timeFormatter,dateTimeFormatter;
    private TimePickerDialog timePickerDialog;
    private OnMassageRecievedListener onMassageRecievedListener;
    public void setOnMassageRecievedListener(OnMassageRecievedListener callback) {
        onMassageRecievedListener = callback;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_oxygenlevel_manual, container, false);

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        timeFormatter = new SimpleDateFormat("HH:mm:ss", Locale.US);

        // Its pattern is the date pattern, a space and then the time pattern, which matches how
        // the save handler joins the two fields.
        dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        tvDialogTitle=(TextView)v.findViewById(R.id.tv_add_activity_dialog_title);
        tvDialogTitle.setText("Enter "+ ObjName + " Value");

        lblErr=(TextView)v.findViewById(R.id.LblErr);
        btnSave=(Button)v.findViewById(R.id.BtnSave);
        recordDate=(EditText)v.findViewById(R.id.recordDate);
        recordTime=(EditText)v.findViewById(R.id.recordTime);
        userNotes=(EditText)v.findViewById(R.id.userNotes);

        oxygenLevel=(EditText)v.findViewById(R.id.oxygenLevelValue);
        pulseRate=(EditText)v.findViewById(R.id.pulseValue);
        // TYPE_NULL keeps the soft keyboard from editing these fields, so their text comes from
        // the prefill and the pickers.
        recordDate.setInputType(InputType.TYPE_NULL);
        recordTime.setInputType(InputType.TYPE_NULL);



        // Must run after the formatters are created and the date and time fields are bound,
        // because it uses all four.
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
            public void onClick(View view) {
                // Clears the previous message so only this attempt's outcome is shown.
                lblErr.setText("");
                if(recordDate.getText()==null){
                    lblErr.setText("Enter Record Date Time Value");
                }
                else if(recordDate.getText().toString().equals("")){
                    lblErr.setText("Enter Record Date Time");

                }
                else if(recordTime.getText()==null){

                    lblErr.setText("Enter Record Date Time Value");

                }
                else if(recordTime.getText().toString().equals("")){
                    lblErr.setText("Enter Record Date Time");

                }
                else  if(userNotes.getText()==null){
                     lblErr.setText("Enter User Notes");
                 }

                 else  if(pulseRate.getText()==null){
                     lblErr.setText("Enter Pulse Rate");
                 }
                 else  {
                    if(pulseRate.getText().toString().equals("")){
                        lblErr.setText("Enter Pulse Rate");

                    }else{
                    // The pulse must parse as a number. Decimals are accepted here and truncated
                    // when the row is built.
                    double pRate;
                    try {
                        pRate=Double.parseDouble(pulseRate.getText().toString());
                    } catch (NumberFormatException e) {
                        lblErr.setText("Enter Pulse Rate");
                        return;
                    }
                    // The oxygen level is checked only once the pulse rate has parsed.
                    if(oxygenLevel.getText().toString().equals("")){

                        lblErr.setText("Enter Oxygen Level");

                    }
                    else if(oxygenLevel.getText() == null){
                        lblErr.setText("Enter Oxygen Level");

                    }
                    else{
                        double oxyLevel;
                        try {
                            oxyLevel=Double.parseDouble(oxygenLevel.getText().toString());
                        } catch (NumberFormatException e) {
                            lblErr.setText("Enter Oxygen Level");
                            return;
                        }
                        // Saturation from 0 to 100 % is accepted, both ends included. For example,
                        // 100 is saved and 100.5 is rejected.
                        if(oxyLevel<0 || oxyLevel>100){
                            lblErr.setText("Oxygen Level must be between 0 and 100");

                        }
                        else{

                            // Rejects a reading later than now. after() is strict, so an entered
                            // time equal to the current second passes, while one second later is
                            // refused.
                            String enteredDate=recordDate.getText().toString();
                            String enteredTime=recordTime.getText().toString();
                            String enteredDateTime=enteredDate + " " + enteredTime;
                            // The current time is taken as a string and parsed with the same
                            // formatter, so both sides go through one pattern before they are
                            // compared.
                            String currentDateTime=SharedFunc.GetFormattedCurrentDatetime();
                            Date enteredD,currentDTime;

                            try {
                                enteredD=  dateTimeFormatter.parse(enteredDateTime);
                                currentDTime=  dateTimeFormatter.parse(currentDateTime);
                                if(enteredD.after(currentDTime))
                                {
                                    lblErr.setText("Please Enter Correct Date");
                                    return;
                                }

                            }catch (Exception ev){
                                ev.printStackTrace();
                            }

                            // The pulse rate is cast to int, which drops any fraction: 72.9 is
                            // stored as 72.
                            insertBloodOxygenLevel(
                                oxyLevel,
                                (int) pRate,
                                recordDate.getText().toString(),
                                recordTime.getText().toString(),
                                userNotes.getText().toString()
                                );




                        }

                    }

                }
                }

            }
        });


        // Focus goes to the oxygen field once all listeners are in place.
        oxygenLevel.requestFocus();
        return v;
    }

    /**
     * Prefills both fields with the current date and time and builds the date picker and the
     * 24-hour time picker, both starting at that moment.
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

                // Only hour and minute are replaced on the current time, so the seconds come from
                // the moment of picking. For example, choosing 14:05 at 09:30:42 gives "14:05:42".
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.HOUR_OF_DAY, hour);
                newDate.set(Calendar.MINUTE, minute);
                recordTime.setText(timeFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.HOUR_OF_DAY),newCalendar.get(Calendar.MINUTE),true);




    }

    /**
     * Fills a BodyOxygenLevelDs from the checked values and marks it not uploaded with flag 0. It
     * tags the row with the active user's id from MyApplication, inserts it through the helper
     * obtained with the application context, and closes the dialog, which triggers onDismiss.
     */
    public  void insertBloodOxygenLevel(double oxygenLevel,int pulseRate,String recordDate,String recordTime,String userNotes){
        BodyOxygenLevelDs bloodOxygenLevel=new BodyOxygenLevelDs();

        bloodOxygenLevel.setRecorddate(recordDate);
        bloodOxygenLevel.setRecordtime(recordTime);
        bloodOxygenLevel.setOxygenlevel(oxygenLevel);
        bloodOxygenLevel.setPulserate(pulseRate);
        bloodOxygenLevel.setNotes(userNotes);
        bloodOxygenLevel.setIsUploadedToWeb(0);
        bloodOxygenLevel.setUserID(MyApplication.GetActiveUser().getUserID());


        Db_Helper_BloodOxygen db_helper_bloodOxygen=Db_Helper_BloodOxygen.getInstance(getActivity().getApplicationContext());
        db_helper_bloodOxygen.insertRow(bloodOxygenLevel);
        getDialog().dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the one after a save, so a listener must have been
        // set before then.
        onMassageRecievedListener.onMassageRecieved("dismissed");
    }

}
