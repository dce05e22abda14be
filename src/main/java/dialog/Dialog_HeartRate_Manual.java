/*
 * Records a heart rate typed in by the user, together with whether it was measured at rest or
 * during activity, as a HeartRate row through DbHelper_HeartRate. The save button rejects an empty
 * field or zero. Otherwise it builds the row with the active user from MyApplication, the current
 * time from SharedFunc and an upload flag of 0, inserts it and dismisses. onDismiss then reports
 * "dismissed" to the listener set through setOnMassageRecievedListener, which must be set before
 * any dismissal.
 */
package dialog;

import DorleLin.HeartRate;

import SqLite.DbHelper_HeartRate;

import WebService.OnMassageRecievedListener;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import connected.healthcare.chief.R;

import shared.MyApplication;
import shared.SharedFunc;

public class Dialog_HeartRate_Manual extends DialogFragment{
    private static final String TAG="HeartRateMonitor" ;
    EditText txtValue;
    RadioButton rboRest,rboActivity;
    TextView  lblErr;
    private TextView tvDialogTitle;
    /**
     * Static, so it is held by the class rather than each dialog and is reassigned every time a
     * view is created.
     */
    static Button  btnSave;
    private OnMassageRecievedListener onMassageRecievedListener;
    public void setOnMassageRecievedListener(OnMassageRecievedListener callback) {
        onMassageRecievedListener = callback;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_hr_manual, container, false);


        tvDialogTitle=(TextView)v.findViewById(R.id.tv_add_activity_dialog_title);
        tvDialogTitle.setText("New Heart Rate Value");

        btnSave=(Button)v.findViewById(R.id.BtnSave);
        rboRest=(RadioButton)v.findViewById(R.id.RboRest);
        rboActivity=(RadioButton)v.findViewById(R.id.RboActivity);
        lblErr =(TextView)v.findViewById(R.id.LblErr);
        txtValue=(EditText)v.findViewById(R.id.TxtValue);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous message before this attempt is checked.
                lblErr.setText("");
                if(txtValue.getText()==null){
                    lblErr.setText("Enter Heart Rate Value");
                }
                else if(txtValue.getText().toString().equals("")){
                    lblErr.setText("Enter Heart Rate Value");
                }
                else
                {
                        int val = Integer.parseInt(txtValue.getText().toString());
                        // Zero is treated the same as an empty field.
                        if(val==0){
                            lblErr.setText("Enter Heart Rate Value");
                        }
                        else{

                        HeartRate hr = new HeartRate();
                        hr.setBpmQty(val);
                        hr.setUserID(MyApplication.GetActiveUser().getUserID());
                        // The entry type is fixed at 1 for rows saved here, and the upload flag
                        // below starts at 0.
                        hr.setEntryType(1);
                        // Rest maps to type 1 and activity to type 2. With neither button checked,
                        // no type is set on the row.
                        if(rboRest.isChecked()){
                             hr.setHeartRateTypeID(1);
                        }
                        else if(rboActivity.isChecked()){hr.setHeartRateTypeID(2);}

                        hr.setIsUploadedToWeb(0);
                        // The record time is the moment of saving, since this form has no date or
                        // time field.
                        hr.setRecordTime(SharedFunc.GetFormattedCurrentDatetime());

                        DbHelper_HeartRate DbH = DbHelper_HeartRate.getInstance(getActivity());
                        DbH.insertRow(hr);

                        // Closing here triggers onDismiss and its listener call.
                        dismiss();


                    }

                }

            }


        });




        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, so a listener must have been set before then.
        onMassageRecievedListener.onMassageRecieved("dismissed");
    }

}
