/*
 * Modal yes/no prompt whose title and description come from setters called before it is shown.
 * Each button records "Yes" or "No" and dismisses, and onDismiss passes that string to the
 * listener. Dismissing any other way reports the default "No".
 */
package dialog;

import WebService.OnMassageRecievedListener;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import connected.healthcare.chief.R;

public class Dialog_YesOrNo extends DialogFragment {
    private static final String TAG = "HeartRateMonitor";
    /**
     * The answer defaults to "No" so back or outside-touch dismissal counts as a refusal.
     */
    String YesOrNo = "No";
    String txtTitle ="";
    String txtDesc ="";

    private OnMassageRecievedListener onMassageRecievedListener;
    //View for title
    private TextView tvDialogTitle;

    static Button btnYes;
    static Button btnNo;
    TextView textViewDesc;
    /**
     * Must be set before dismissal, because onDismiss calls the listener unconditionally.
     */
    public void setOnMassageRecievedListener( OnMassageRecievedListener listener ){
        onMassageRecievedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_yes_or_no, container, false);
        //Set the title
        getDialog().setTitle(txtTitle);

        btnYes =  (Button) v.findViewById(R.id.BtnYes);
        btnNo = (Button)  v.findViewById(R.id.btnNo);
        textViewDesc = (TextView)  v.findViewById(R.id.TextViewDesc);
        textViewDesc.setText(txtDesc);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                YesOrNo = "Yes";
                dismiss();

            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                YesOrNo = "No";
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after either button, and also after any other dismissal, so the listener receives
        // exactly one answer per dismissal.
        onMassageRecievedListener.onMassageRecieved(YesOrNo);
    }

    public void setTxtTitle(String txt){
        this.txtTitle =txt;
    }
    public void setTxtDesc(String txt){
        this.txtDesc =txt;
    }
}
