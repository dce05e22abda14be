/*
 * Edits or deletes one stored brain task history entry through a dialog with an hours seek bar and
 * a minutes seek bar. The caller must pass the entry through setBrainActivityHistory before the
 * view is created, because onCreateView reads its length to place the bars. The OK text saves the
 * bars' total as minutes and resets the entry's upload flag to 0; the delete icon removes the
 * entry by ID. Both dismiss the dialog, which sends "dismissed" to the listener if one is set.
 * ItemType selects the colours and, together with ItemID, the icon file looked up after the
 * activity is created.
 */
package dialog;

import DorleLin.Activity;
import DorleLin.BrainTask;
import DorleLin.BrainTaskHistory;

import SqLite.DbHelper_Activity;
import SqLite.DbHelper_BrainTask;
import SqLite.DbHelper_BrainTaskHistory;

import WebService.OnMassageRecievedListener;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import connected.healthcare.chief.R;

import zenneTro.UI_SeekBar;

import java.util.ArrayList;
import java.util.List;

import shared.ApplicationSettings;
import shared.MyApplication;

public class Dialog_Delete_Update_BrainActivity extends DialogFragment {



    /**
     * Optional; onDismiss skips the call when it is null.
     */
    private OnMassageRecievedListener onMassageRecievedListener;
    public void setOnMassageRecievedListener(OnMassageRecievedListener onMassageRecievedListener){
        this.onMassageRecievedListener = onMassageRecievedListener;
    }

    private static final String TAG = "SeekBar";
    private TextView tvDialogTitle;
    TextView okButton;

    ImageView deleteIcon;

    TextView lblErr;
    TextView lblDesc;

    /**
     * Matched ignoring case against "sport", "body", "food" and "brain" for colours; only "sport"
     * and "brain" load an icon file, from the table row whose ID is ItemID.
     */
    public String ItemType="";
    public int ItemID=0;
    /**
     * Shown in lblDesc; stays empty unless the caller sets it.
     */
    String DefaultDesc = "";
    ImageView dialogIcon;

    BrainTaskHistory brainTaskHistory;
    /**
     * Static, so all instances share these two fields; each onCreateView points them at its own
     * view.
     */
    static UI_SeekBar ui_SeekBar_hh;
    static UI_SeekBar ui_SeekBar_mm;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_delete_update_braintaskactivity, container, false);

        // Drops the title bar; the request has to come before the dialog content is shown, which
        // holds in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        lblErr = (TextView) v.findViewById(R.id.LblErr);
        lblDesc = (TextView) v.findViewById(R.id.LblDesc);
        okButton = (TextView) v.findViewById(R.id.okButton);
        ui_SeekBar_hh = (UI_SeekBar) v.findViewById(R.id.UI_SeekBarHH);
        ui_SeekBar_mm = (UI_SeekBar) v.findViewById(R.id.UI_SeekBarMM);
        deleteIcon = (ImageView)v.findViewById(R.id.deleteicon);

        // Length in minutes: 45 sets only the minutes bar to 45 and leaves hours untouched; 135
        // sets hours to 2 and minutes to 15.
        int duration = brainTaskHistory.getBrainTaskLength();
        if(duration < 60) {
            ui_SeekBar_mm.setSeekBarProgress(duration);
        }
        else {

            int hours = duration / 60;
            int minutes = duration % 60;
            ui_SeekBar_hh.setSeekBarProgress(hours);
            ui_SeekBar_mm.setSeekBarProgress(minutes);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbHelper_BrainTaskHistory brainTaskHistoryDB =
                        DbHelper_BrainTaskHistory.getInstance(getActivity().getApplicationContext());

                // Reverses the split above: 2 hours and 15 minutes give 2 × 60 + 15 = 135.
                brainTaskHistory.setBrainTaskLength(((int)ui_SeekBar_hh.getSeekBarProgressInt() * 60) +
                        (int)ui_SeekBar_mm.getSeekBarProgressInt());
                // The upload flag goes back to 0 and the user ID is refreshed to the active user
                // before the row is updated.
                brainTaskHistory.setIsUploadedToWeb(0);
                brainTaskHistory.setUserID(MyApplication.GetActiveUser().getUserID());

                brainTaskHistoryDB.updateRow(brainTaskHistory);
                getDialog().dismiss();
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbHelper_BrainTaskHistory brainHistoryDB =
                        DbHelper_BrainTaskHistory.getInstance(getActivity().getApplicationContext());
                // Only the history ID is used to delete; the other fields of the object play no
                // part.
                brainHistoryDB.deleteRow(brainTaskHistory.getBrainTaskHistoryID());
                getDialog().dismiss();

            }
        });

        SetPrefrences(v);
        return v;

    }

    public void setBrainActivityHistory(BrainTaskHistory obj)
    {
        this.brainTaskHistory = obj;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(onMassageRecievedListener != null)
            onMassageRecievedListener.onMassageRecieved("dismissed");
    }

    /**
     * Each label array lines up index by index with its value array, so the lengths must match: 25
     * hour steps from 0 to 24, and 12 minute steps from 0 to 55 in fives.
     */
    private void SetPrefrences(View v) {
        lblDesc.setText(DefaultDesc);
        String Title = "hours";
        String[] houresSTR = new String[] { 0+" "+Title,  1+" "+Title,  2+" "+Title,  3+" "+Title,
                4+" "+Title, 5+" "+Title,  6+" "+Title,  7+" "+Title,  8+" "+Title,  9+" "+Title,
                10+" "+Title, 11+" "+Title,  12+" "+Title,  13+" "+Title,  14+" "+Title,  15+" "+Title,
                16+" "+Title, 17+" "+Title,  18+" "+Title,  19+" "+Title,  20+" "+Title,  21+" "+Title,
                22+" "+Title, 23+" "+Title, 24+" "+Title};

        float[] houresINT = new float[] { 0,  1,  2,  3,  4,  5,  6,  7,  8,  9,
                10,  11,  12,  13,  14,  15,  16,  17,  18,  19,
                20,  21,  22,  23,  24};
        Title = "minutes";
        String[] minutesSTR = new String[] {
                0+" "+Title,
                5+" "+Title,
                10+" "+Title,
                15+" "+Title,
                20+" "+Title,
                25+" "+Title,
                30+" "+Title,
                35+" "+Title,
                40+" "+Title,
                45+" "+Title,
                50+" "+Title,
                55+" "+Title};

        float[] minutesINT = new float[] {  0, 5, 10, 15,
                20,25,30,
                35,40,
                45,50,55};

        ui_SeekBar_hh.SetSeekBarParameters(houresSTR, houresINT, 0, "HH");
        ui_SeekBar_mm.SetSeekBarParameters(minutesSTR, minutesINT, 2, "MM");

        //Change Colors
        int TextColorID,BackColorID;
        // Index 1 gives the text colour and index 3 the background; "brain" and any unmatched type
        // share the brain colours.
        switch (ItemType.toLowerCase()){
            case "sport":
                TextColorID = getResources().getColor(ApplicationSettings.GetSportColor(1));
                BackColorID = getResources().getColor(ApplicationSettings.GetSportColor(3));
                break;
            case "body":
                TextColorID = getResources().getColor(ApplicationSettings.GetBodyColor(1));
                BackColorID = getResources().getColor(ApplicationSettings.GetBodyColor(3));
                break;
            case "food":
                TextColorID = getResources().getColor(ApplicationSettings.GetFoodColor(1));
                BackColorID = getResources().getColor(ApplicationSettings.GetFoodColor(3));
                break;
            case "brain":
                TextColorID = getResources().getColor(ApplicationSettings.GetBrainColor(1));
                BackColorID =  getResources().getColor(ApplicationSettings.GetBrainColor(3));
                break;
                //brain task color
            default:
                TextColorID = getResources().getColor(ApplicationSettings.GetBrainColor(1));
                BackColorID =  getResources().getColor(ApplicationSettings.GetBrainColor(3));
                break;
        }

        ui_SeekBar_hh.SetSeekBarColor(TextColorID);
        ui_SeekBar_mm.SetSeekBarColor(TextColorID);
        okButton.setTextColor(TextColorID);

        GradientDrawable gradientDrawable = new GradientDrawable();
        GradientDrawable draw= (GradientDrawable)getResources().getDrawable(R.drawable.custom_background_solid);
        // SRC_ATOP keeps the drawable's shape and alpha but paints it with BackColorID.
        draw.setColorFilter(BackColorID, PorterDuff.Mode.SRC_ATOP);

        v.setBackground(draw);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String FileName = "";
        // Each matched case reads the first row with that ID, so a missing row throws from get(0).
        switch (ItemType.toLowerCase()){
            case "sport":
                DbHelper_Activity db = new DbHelper_Activity(getActivity());
                List<Activity> res = db.getAllData("activityID=" + String.valueOf(ItemID));
                Activity obj = res.get(0);
                FileName = obj.getFileName();
                break;
            case "brain":
                DbHelper_BrainTask db2 = new DbHelper_BrainTask(getActivity());
                List<BrainTask> res2 = db2.getAllData("brainTaskID=" + String.valueOf(ItemID));
                BrainTask obj2 = res2.get(0);
                FileName = obj2.getFileName();
                break;
            default:
                FileName = "";
                break;
        }
        if(FileName != ""){
            // Removes ".png" so a file name resolves as a drawable name; getIdentifier returns 0
            // when no drawable matches.
            String uri = "drawable/"+FileName.replace(".png", "");
            int imageResource = getResources().getIdentifier(uri, null, getActivity().getPackageName());
            if(dialogIcon != null)
                dialogIcon.setImageResource(imageResource);
        }

    }
}
