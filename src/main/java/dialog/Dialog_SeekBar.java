/*
 * Shows a dialog with a title, a description label, a custom seekbar and a Save button that only
 * dismisses it. Callers set the caption, description and seekbar parameters on the instance before
 * it is shown, because onCreateView reads them then.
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

import zenneTro.UI_SeekBar;

public class Dialog_SeekBar extends DialogFragment {
    private static final String TAG = "SeekBar";
    String DefaultDesc = "";
    int DefaultMin = 0,DefaultMax = 10,DefaultVal = 0;
    public String DialogCaption = "";

    /**
     * Static, so every instance shares this button and seekbar, and they refer to the views of the
     * most recently created dialog.
     */
    static Button btnSave;
    TextView lblDesc;
    TextView lblErr;
    static UI_SeekBar ui_SeekBar;
    private TextView tvDialogTitle;


    private OnMassageRecievedListener onMassageRecievedListener;
    public void setOnMassageRecievedListener(OnMassageRecievedListener eventListener) {
        onMassageRecievedListener = eventListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_seekbar, container, false);
        // DialogCaption has to be assigned before the dialog is shown, because the title is read
        // only here.
        getDialog().setTitle(DialogCaption);
        btnSave = (Button) v.findViewById(R.id.BtnSave);
        lblErr = (TextView) v.findViewById(R.id.LblErr);
        lblDesc = (TextView) v.findViewById(R.id.LblDesc);
        ui_SeekBar = (UI_SeekBar) v.findViewById(R.id.UI_SeekBar);


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save performs no validation and stores nothing, it only closes the dialog.
                Dialog_SeekBar.this.dismiss();
            }
        });

        SetPrefrences();
        return v;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    /**
     * Stores the minimum, maximum and value in the default fields.
     */
    public void SetSeekBarParameters(int Min,int Max,int Val){
        DefaultMin = Min;
        DefaultMax = Max;
        DefaultVal = Val;
    }

    public void SetDescription(String desc){
        DefaultDesc = desc;
    }

    private void SetPrefrences() {
        lblDesc.setText(DefaultDesc);
    }
}
