/*
 * Dialog that reads a weight from a text field, checks it, and stores a new manual weight record
 * for the active user in the local database before closing. Every dismissal, including by back or
 * outside touch, reports "dismissed" to the registered listener. The save button and unit selector
 * are static, so the static insertNewWeight reads the unit chosen in the most recently created
 * dialog.
 */
package dialog;

import DorleLin.Weight;

import SqLite.DbHelper_Weight;

import WebService.OnMassageRecievedListener;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import connected.healthcare.chief.R;

import zenneTro.UI_Weight_Unit;

import shared.MyApplication;
import shared.SharedFunc;

public class Dialog_Weight_Manual extends DialogFragment {
    private static final String TAG = "HeartRateMonitor";
    /**
     * Used in the title and error text, and it selects the weight branch when saving.
     */
    String ObjName="Weight";
    //View for title
    private TextView tvDialogTitle;
    TextView lblErr;
    EditText txtValue;
    static Button btnSave;
    static UI_Weight_Unit uiWU;
    /**
     * Must be set before the dialog is dismissed, because onDismiss calls it with no null check.
     */
    private OnMassageRecievedListener onMassageRecievedListener;
    public void setOnMassageRecievedListener( OnMassageRecievedListener listner ){
        onMassageRecievedListener = listner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_weight_manual, container, false);
        //Set the title
        tvDialogTitle = (TextView) v.findViewById(R.id.tv_add_activity_dialog_title);
        tvDialogTitle.setText("Enter "+ObjName+" Value");
        btnSave =  (Button) v.findViewById(R.id.BtnSave);
        lblErr = (TextView)  v.findViewById(R.id.LblErr);
        txtValue = (EditText)  v.findViewById(R.id.TxtValue);
        uiWU = (UI_Weight_Unit)  v.findViewById(R.id.UI_Weight_Unit1);


        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lblErr.setText("");
                // Empty, non-numeric and zero input all show the same message and keep the dialog
                // open.
                if(txtValue.getText()==null){
                    lblErr.setText("Enter "+ObjName+" Value");
                    return;
                }
                else if(txtValue.getText().toString().equals("")){
                    lblErr.setText("Enter "+ObjName+" Value");
                    return;
                }
                double val = 0 ;
                try {
                    val = Double.parseDouble(txtValue.getText().toString());
                } catch (NumberFormatException e) {
                    lblErr.setText("Enter "+ObjName+" Value");
                    return;
                }
                if(val == 0){
                    lblErr.setText("Enter "+ObjName+" Value");
                    return;
                }
                else if(ObjName.toLowerCase().equals("weight")){
                    int id = uiWU.getWeghtUnitID();
                    insertNewWeight(val, id);
                }


                // Hides the keyboard before dismissing so it does not stay over the screen
                // underneath.
                SharedFunc.hideKeyboard(getActivity());
                dismiss();

            }
        });
        return v;
    }

    /**
     * Builds a manual entry (entry type 1) that is not yet uploaded (flag 0), stamped with the
     * current time, for the active user.
     */
    public static void insertNewWeight(double val, int unitTypeID){
        Weight w = new Weight();
        w.setWeightQty((float) val);
        w.setUserID(MyApplication.GetActiveUser().getUserID());
        w.setEntryType(1);
        w.setIsUploadedToWeb(0);
        w.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
        // Without a created dialog there is no selector, so the value is stored as given with unit
        // 1.
        if (uiWU == null) {
            w.setWeightUnitID(1);
        }
        else {
            // Unit 2 is converted to unit 1 before storing
            if (uiWU.getWeghtUnitID()==2){
                // For example 150 becomes 67.5 and is stored with unit 1; for any other unit id
                // the unit field is left as the Weight constructor set it.
                double val2 =w.getWeightQty()*0.45;
                w.setWeightQty((float)val2 );
                w.setWeightUnitID(1);
            }
        }

        DbHelper_Weight DbW = DbHelper_Weight.getInstance(MyApplication.applicationContext);
        DbW.insertRow(w);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onMassageRecievedListener.onMassageRecieved("dismissed");
    }
}
