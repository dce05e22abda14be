/*
 * Lets the user pick hours and minutes on two seek bars and, on OK, stores hours times 60 plus
 * minutes as a new activity or brain task history row for ItemID. The fields ItemType, ItemID,
 * DialogCaption and the description are read while the view is built, so they have to be set
 * first. The dialog title shows DialogCaption in the item type's text colour. The two seek bar
 * fields are static, and closing the dialog in any way sends "dismissed" to the listener if one
 * was given.
 */
package dialog;

import DorleLin.Activity;
import DorleLin.ActivityHistory;
import DorleLin.BrainTask;
import DorleLin.BrainTaskHistory;

import SqLite.DbHelper_Activity;
import SqLite.DbHelper_ActivityHistory;
import SqLite.DbHelper_BrainTask;
import SqLite.DbHelper_BrainTaskHistory;

import WebService.OnMassageRecievedListener;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import connected.healthcare.chief.R;

import zenneTro.UI_SeekBar;

import shared.MyApplication;
import shared.SharedFunc;

public class Dialog_Seekbar_brainTime extends DialogFragment {
    private static final String TAG = "SeekBar";
    /**
     * Matched in lower case by three switches; only "sport" and "brain" lead to a database insert
     * or a file name lookup.
     */
    public String ItemType = "";

    /**
     * Identifies the activity or brain task row; it is written into the history row and also used
     * to look up the item's file name.
     */
    public int ItemID = 0;

    String DefaultDesc = "";
    public String DialogCaption = "";
    TextView okButton;
    /**
     * Static, so every instance of this dialog shares these two references; each onCreateView
     * overwrites them, and the OK handler reads whichever seek bars were inflated last.
     */
    static UI_SeekBar ui_SeekBar_hh;
    static UI_SeekBar ui_SeekBar_mm;
    private TextView tvDialogTitle;

    TextView lblErr;
    /**
     * Stays null unless setOnMassageRecievedListener is called, in which case no dismissal is
     * reported.
     */
    private OnMassageRecievedListener onMassageRecievedListener;
    TextView lblDesc;
    public void setOnMassageRecievedListener(OnMassageRecievedListener l) {
        onMassageRecievedListener = l;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This dialog inflates its own layout, dialog_seekbar_braintime, which must contain the
        // ids looked up below.
        final View v = inflater.inflate(R.layout.dialog_seekbar_braintime, container, false);
        lblErr=(TextView)v.findViewById(R.id.LblErr);
        lblDesc=(TextView)v.findViewById(R.id.LblDesc);
        okButton=(TextView)v.findViewById(R.id.okButton);
        ui_SeekBar_hh=(UI_SeekBar)v.findViewById(R.id.UI_SeekBarHH);
        ui_SeekBar_mm=(UI_SeekBar)v.findViewById(R.id.UI_SeekBarMM);


        okButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Any item type except sport and brain skips the insert, and the dialog still
                // closes.
                switch (ItemType.toLowerCase()) {
                    case "sport":
                        DbHelper_ActivityHistory db = DbHelper_ActivityHistory.getInstance(getActivity());
                        ActivityHistory obj = new ActivityHistory();
                        // Each row gets the current formatted time from SharedFunc, upload flag 0
                        // and the active user's ID.
                        obj.setActivityDateTime(SharedFunc.GetFormattedCurrentDatetime());
                        obj.setActivityID(ItemID);
                        // Minutes are hours * 60 plus the minute step: 1 hour and 45 minutes gives
                        // 60 + 45 = 105.
                        obj.setActivityLength(((int) ui_SeekBar_hh.getSeekBarProgressInt() * 60) + (int) ui_SeekBar_mm.getSeekBarProgressInt());
                        obj.setIsUploadedToWeb(0);
                        // MyApplication must have an active user when OK is tapped.
                        obj.setUserID(MyApplication.GetActiveUser().getUserID());
                        db.insertRow(obj);
                        break;
                    case "brain":
                        DbHelper_BrainTaskHistory brainTaskDb = DbHelper_BrainTaskHistory.getInstance(getActivity());
                        BrainTaskHistory brainTaskHistory = new BrainTaskHistory();
                        brainTaskHistory.setBrainTaskDateTime(SharedFunc.GetFormattedCurrentDatetime());
                        brainTaskHistory.setBrainTaskID(ItemID);
                        brainTaskHistory.setBrainTaskLength(((int) ui_SeekBar_hh.getSeekBarProgressInt() * 60) + (int) ui_SeekBar_mm.getSeekBarProgressInt());
                        brainTaskHistory.setIsUploadedToWeb(0);
                        brainTaskHistory.setUserID(MyApplication.GetActiveUser().getUserID());
                        brainTaskDb.insertRow(brainTaskHistory);
                        break;
                }
                // This dismissal leads to onDismiss, so the listener is told only after the row is
                // inserted.
                getDialog().dismiss();
            }

        });


        SetPrefrences(v);
        return v;
    }

    @Override
    public void  onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Sent for every dismissal, with OK or without, so it does not by itself show that a row
        // was written.
        if(onMassageRecievedListener != null) onMassageRecievedListener.onMassageRecieved("dismissed");
    }

    /**
     * Has an effect only if called before the view is built, since SetPrefrences reads it once.
     */
    public void SetDescription(String desc) {
        DefaultDesc = desc;
    }

    private void SetPrefrences(View v) {
        lblDesc.setText(DefaultDesc);
        String Title = "hours";
        // Twenty-five hour labels from 0 to 24, each pairing by position with the value in
        // houresINT.
        String[] houresSTR = {"0 " +Title, "1 "+Title , "2 "+Title,"3 "+Title , "4 "+Title , "5 "+Title,"6 "+Title,"7 "+Title,"8 "+Title,"9 "+Title
                ,"10 "+Title,"11 "+Title,"12 "+Title, "13 "+Title , "14 "+Title , "15 "+Title,"16 "+Title,"17 "+Title,"18 "+Title,"19 "+Title
                ,"20 "+Title,"21 "+Title,"22 "+Title,"23 "+Title, "24 "+Title};
        float[] houresINT = {0, 1, 2,3, 4, 5,6,7,8,9,10,11,12,13, 14, 15,16,17,18,19,20,21,22,23,24};

        Title = "minutes";
        // Twelve minute labels from 0 to 55 in fives, pairing by position with minutesINT.
        String[] minutesSTR = {"0 " +Title, "5 "+Title , "10 "+Title,"15 "+Title , "20 "+Title , "25 "+Title,"30 "+Title,
                "35 "+Title,"40 "+Title,"45 "+Title,"50 "+Title,"55 "+Title};
        float[] minutesINT = {0, 5, 10,15,20 ,25, 30,35,40,45,50,55};

        ui_SeekBar_hh.SetSeekBarParameters(houresSTR, houresINT, 0, "HH");
        ui_SeekBar_mm.SetSeekBarParameters(minutesSTR, minutesINT, 2, "MM");


        int TextColorID;
        int BackColorID;

        // Food and body get their own colours even though the OK handler saves neither; an
        // unrecognised type takes the sport colours.
        switch (ItemType.toLowerCase()) {
            case "sport":
                TextColorID = getResources().getColor(MyApplication.GetSportColor(1));
                BackColorID = getResources().getColor(MyApplication.GetSportColor(3));
                break;
            case "body":
                TextColorID = getResources().getColor(MyApplication.GetBodyColor(1));
                BackColorID = getResources().getColor(MyApplication.GetBodyColor(3));
                break;
            case "food":
                TextColorID = getResources().getColor(MyApplication.GetFoodColor(1));
                BackColorID = getResources().getColor(MyApplication.GetFoodColor(3));
                break;
            case "brain":
                TextColorID = getResources().getColor(MyApplication.GetBrainColor(1));
                BackColorID = getResources().getColor(MyApplication.GetBrainColor(3));
                break;
            default:
                TextColorID = getResources().getColor(MyApplication.GetSportColor(1));
                BackColorID = getResources().getColor(MyApplication.GetSportColor(3));
                break;
        }

        ui_SeekBar_hh.SetSeekBarColor(TextColorID);
        ui_SeekBar_mm.SetSeekBarColor(TextColorID);


        GradientDrawable draw = new GradientDrawable();
        draw = (GradientDrawable) getResources().getDrawable(R.drawable.custom_background_solid);
        // With SRC_ATOP the tint covers only the non-transparent pixels of the shared background,
        // so its outline is kept and only the fill colour changes.
        draw.setColorFilter(BackColorID, PorterDuff.Mode.SRC_ATOP);
        v.setBackground(draw);


        String chars = DialogCaption;
        SpannableString spannable = new SpannableString(chars);
        // One span from 0 to the caption's length colours the whole caption; EXCLUSIVE_EXCLUSIVE
        // stops it from growing over text added at either edge.
        spannable.setSpan(new ForegroundColorSpan(TextColorID), 0, chars.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDialogTitle = (TextView) v.findViewById(R.id.tv_add_activity_dialog_title);
        // Setting the SpannableString keeps the colour span when the title is displayed.
        tvDialogTitle.setText(spannable);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Called after onCreateView; builds a selection such as "brainTaskID=12" from ItemID and
        // reads the file name from the first row returned.
        super.onActivityCreated(savedInstanceState);
        String FileName = "";
        switch (ItemType.toLowerCase()) {
            case "sport":
                DbHelper_Activity db = DbHelper_Activity.getInstance(getActivity());
                FileName = ((Activity) db.getAllData("activityID=" + String.valueOf(this.ItemID)).get(0)).getFileName();
                break;
            case "brain":
                DbHelper_BrainTask brainTaskDb = DbHelper_BrainTask.getInstance(getActivity());
                FileName = ((BrainTask) brainTaskDb.getAllData("brainTaskID=" + String.valueOf(this.ItemID)).get(0)).getFileName();
                break ;
        }

        if (FileName != "") {
            // Dropping ".png" turns a name such as "puzzle.png" into "drawable/puzzle", which
            // getIdentifier resolves in this app's package, giving 0 when no resource matches.
            String uri = "drawable/" + FileName.replace(".png", "");
            int imageResource = getResources().getIdentifier(uri, null, getActivity().getPackageName());
        }

    }

}
