/*
 * Shows a weight reading from a baby scale and, on Save, stores it in the local weight table. When
 * the active user's getIsMonash() is 1, Save also sends the weight and a typed ID to a web
 * service, and the reply is shown in textViewErr. The caller sets WeightValue before the view is
 * created, because onCreateView shows it. IP and Port must be set before Save, because the web
 * caller is built from them at that point. On dismissal the dialog sends "dismissed" to the
 * listener from setOnMassageRecievedListener, so that listener must be set before the dialog
 * closes.
 */
package dialog;

import DorleLin.BasicList;
import DorleLin.Weight;

import SqLite.DbHelper_Weight;

import WebService.OnGsonMassageRecievedListener;
import WebService.OnMassageRecievedListener;
import WebService.WebService_Caller_BabyScale;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import connected.healthcare.chief.R;

import java.util.HashMap;
import java.util.Map;

import shared.MyApplication;
import shared.SharedFunc;

public class Dialog_BabyScale_Weight extends DialogFragment {
    private static final String TAG = "BabyScaleWeight";
    String ObjName = "Weight";
    /**
     * View references held by this instance only.
     */
    Button btnSave;
    TextView textViewValue;
    EditText editTextID;
    TextView textViewErr;
    LinearLayout linearLayoutID;

    /**
     * Shown, stored and sent to the server divided by 100, so 352 is 3.52 kg.
     */
    public double WeightValue = 0;

    public String IP ;
    public String Port ;

    private OnMassageRecievedListener onMassageRecievedListener;

    public void setOnMassageRecievedListener(OnMassageRecievedListener listener) {
        onMassageRecievedListener = listener;
    }

    private TextView tvDialogTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_baby_scale_save, container, false);

        tvDialogTitle = (TextView) v.findViewById(R.id.tv_add_activity_dialog_title);

        {
            tvDialogTitle.setText("New Weight Received");
        }


        btnSave = (Button) v.findViewById(R.id.BtnSave);
        editTextID = (EditText) v.findViewById(R.id.EditTextID);
        textViewErr = (TextView) v.findViewById(R.id.TextViewErr);
        linearLayoutID = (LinearLayout) v.findViewById(R.id.LinearLayoutID);

        // The ID row is shown only when getIsMonash() is 1. This matches the test in the Save
        // handler that decides whether to upload.
        if(MyApplication.GetActiveUser().getIsMonash() == 1)
        {
            linearLayoutID.setVisibility(View.VISIBLE);
        }
        else
        {
            linearLayoutID.setVisibility(View.GONE);
        }


        textViewValue = (TextView) v.findViewById(R.id.TextViewValue);

        // The division is done in double, so the fraction is kept: 350 shows as "3.5", not "3.50".
        textViewValue.setText(String.valueOf(WeightValue / 100));

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ObjName is "Weight", which lowercases to "weight", so this branch runs on every
                // Save. It runs before the ID check, so the reading is stored locally even when
                // the ID is empty.
                if (ObjName.toLowerCase().equals("weight")) {
                    insertNewWeight(WeightValue / 100, "kg");
                }

                if(MyApplication.GetActiveUser().getIsMonash() == 1)
                {
                    // An empty ID only raises a toast. Nothing is sent and the dialog stays open.
                    if(editTextID.getText().toString().length() == 0)
                    {
                        Toast.makeText(getActivity(), "ID is empty", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Clears the message from an earlier Save before the new request starts.
                        textViewErr.setText("");
                        // A new caller is built on each Save, using IP and Port as they are at
                        // click time.
                        WebService_Caller_BabyScale uwh = new WebService_Caller_BabyScale(getActivity(),IP ,Port);
                        uwh.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener()  {

                            @Override
                            public void onSelectMassageRecieved(BasicList bs) {
                            }

                            @Override
                            public void onInsertMassageRecieved(String msg) {
                                // Null, "0" and "2" all show the failure text and "1" shows
                                // success. Any other reply leaves the text empty, since it was
                                // cleared at the start of this Save.
                                if (msg == null ) {
                                    textViewErr.setText("Can not save on server");
                                }
                                else if (msg.equals("1"))
                                {
                                    textViewErr.setText("Saved on server successfully");
                                }
                                else if (msg.equals("0"))
                                {
                                    textViewErr.setText("Can not save on server");
                                }
                                else if (msg.equals("2"))
                                {
                                    textViewErr.setText("Can not save on server");
                                }
                            }

                            @Override
                            public void onDeleteMassageRecieved(String msg) {

                            }

                            @Override
                            public void onUpdateMassageRecieved(String msg) {

                            }

                            @Override
                            public void onQueryMessage(String msg) {

                            }

                        });



                        Map< String, Object> params = new HashMap< String, Object>();

                        // The server gets the same kilogram value that is stored locally. userID
                        // is the raw text of the ID field.
                        params.put("weight", (WeightValue / 100));
                        params.put("userID", editTextID.getText().toString());

                        uwh.InsertToWeb(true, params);
                    }
                }
            }
        });


        return v;
    }

    /**
     * Builds a Weight for the active user, stamped with the current formatted date and time, and
     * inserts it through DbHelper_Weight.getInstance.
     */
    private void insertNewWeight(double val, String unitType) {

        Weight w = new Weight();
        // The double is narrowed to float here, so 3.52 may be stored with float precision.
        w.setWeightQty((float)val);
        w.setUserID(MyApplication.GetActiveUser().getUserID());
        w.setEntryType(2);
        w.setIsUploadedToWeb(0);
        w.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
        w.setWeightUnitID(1);
        w.setDeviceTypeID(3);


        DbHelper_Weight DbW = DbHelper_Weight.getInstance(getActivity());
        DbW.insertRow(w);
    } // End of insertNewWeight


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        onMassageRecievedListener.onMassageRecieved("dismissed");

    }

}
