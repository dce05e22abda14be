/*
 * Shows an hours seek bar and a minutes seek bar, and on OK saves the chosen length in minutes as
 * a new history row for the item named by ItemType and ItemID. Callers must set ItemType, ItemID,
 * DialogCaption and the description before the view is created, because onCreateView and
 * SetPrefrences read them then. onActivityCreated runs next and looks up the item's file name in
 * its own table. Only "sport" and "brain" items are saved; every way of closing the dialog is
 * reported to the optional listener as "dismissed".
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

public class Dialog_SeekBar_Time extends DialogFragment {
    private static final String TAG = "SeekBar";
    /**
     * Lower-cased before every switch, so "Sport" and "SPORT" pick the same branch in the OK
     * handler, the colour setup and onActivityCreated; the empty default matches no named case.
     */
    public String ItemType = "";

    /**
     * Row ID of the activity or brain task being logged; it goes into the new history row and into
     * the selection string that finds the item's file name.
     */
    public int ItemID = 0;

    /**
     * Held here until SetPrefrences copies it into lblDesc once, so calling SetDescription after
     * the view exists does not change the text on screen.
     */
    String DefaultDesc = "";
    public String DialogCaption = "";
    TextView okButton;
    UI_SeekBar ui_SeekBar_hh;
    UI_SeekBar ui_SeekBar_mm;
    private TextView tvDialogTitle;
    TextView lblErr;
    /**
     * Optional; if it is never set, dismissals are just not reported.
     */
    private OnMassageRecievedListener onMassageRecievedListener;
    TextView lblDesc;
    public void setOnMassageRecievedListener(OnMassageRecievedListener l) {
        onMassageRecievedListener = l;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is looked up before SetPrefrences runs, because that method writes to lblDesc
        // and configures both seek bars.
        final View v = inflater.inflate(R.layout.dialog_seekbar_time, container, false);
        lblErr=(TextView)v.findViewById(R.id.LblErr);
          lblDesc=(TextView)v.findViewById(R.id.LblDesc);
        okButton=(TextView)v.findViewById(R.id.okButton);
        ui_SeekBar_hh=(UI_SeekBar)v.findViewById(R.id.UI_SeekBarHH);
        ui_SeekBar_mm=(UI_SeekBar)v.findViewById(R.id.UI_SeekBarMM);


        okButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // A type other than sport or brain inserts nothing but still falls through to the
                // dismiss below.
                switch (ItemType.toLowerCase()) {
                    case "sport":
                        DbHelper_ActivityHistory db = DbHelper_ActivityHistory.getInstance(getActivity());
                        ActivityHistory obj = new ActivityHistory();
                        // The row is stamped with the current time from SharedFunc, not a picked
                        // date, and its upload flag starts at 0.
                        obj.setActivityDateTime(SharedFunc.GetFormattedCurrentDatetime());
                        obj.setActivityID(ItemID);
                        // Length is hours times 60 plus minutes: hour step 2 with minute step 15
                        // gives 2 * 60 + 15 = 135; the largest pair, 24 and 55, gives 1495.
                        obj.setActivityLength(((int) ui_SeekBar_hh.getSeekBarProgressInt() * 60) + (int) ui_SeekBar_mm.getSeekBarProgressInt());
                        obj.setIsUploadedToWeb(0);
                        // Needs an active user in MyApplication at the moment OK is pressed.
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
                // Dismissing here triggers onDismiss, so the listener hears about it only after
                // the insert has run.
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
        // Runs on every dismissal, from OK or any other path, so this message alone does not say
        // whether a row was saved.
        if(onMassageRecievedListener != null) onMassageRecievedListener.onMassageRecieved("dismissed");
    }

    /**
     * Call before the dialog is shown; the text is applied only once, during view creation.
     */
    public void SetDescription(String desc) {
        DefaultDesc = desc;
    }

    private void SetPrefrences(View v) {
        lblDesc.setText(DefaultDesc);
        // Hours run 0 to 24 in steps of one, 25 entries; each label pairs by index with the float
        // at the same position in houresINT.
        String Title = "hours";
        String[] houresSTR = {"0 " +Title, "1 "+Title , "2 "+Title,"3 "+Title , "4 "+Title , "5 "+Title,"6 "+Title,"7 "+Title,"8 "+Title,"9 "+Title
                ,"10 "+Title,"11 "+Title,"12 "+Title, "13 "+Title , "14 "+Title , "15 "+Title,"16 "+Title,"17 "+Title,"18 "+Title,"19 "+Title
                ,"20 "+Title,"21 "+Title,"22 "+Title,"23 "+Title, "24 "+Title};
        float[] houresINT = {0, 1, 2,3, 4, 5,6,7,8,9,10,11,12,13, 14, 15,16,17,18,19,20,21,22,23,24};

        // Minutes run 0 to 55 in steps of five, 12 labels matched by index to minutesINT.
        Title = "minutes";
        String[] minutesSTR = {"0 " +Title, "5 "+Title , "10 "+Title,"15 "+Title , "20 "+Title , "25 "+Title,"30 "+Title,
                "35 "+Title,"40 "+Title,"45 "+Title,"50 "+Title,"55 "+Title};
        float[] minutesINT = {0, 5, 10,15,20 ,25, 30,35,40,45,50,55};

        ui_SeekBar_hh.SetSeekBarParameters(houresSTR, houresINT, 0, "HH");
        ui_SeekBar_mm.SetSeekBarParameters(minutesSTR, minutesINT, 2, "MM");


        int TextColorID;
        int BackColorID;

        // Body and food have colours here but no branch in the OK handler; any unknown type falls
        // back to the sport colours. The first colour tints both seek bars, the second the
        // background.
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
        // SRC_ATOP paints BackColorID only over the drawable's opaque pixels, so the background
        // keeps its shape and edges while its fill colour changes.
        draw.setColorFilter(BackColorID, PorterDuff.Mode.SRC_ATOP);
        v.setBackground(draw);


        String chars = DialogCaption;
        SpannableString spannable = new SpannableString(chars);
        // The span runs from index 0 to the caption's length, covering every character;
        // EXCLUSIVE_EXCLUSIVE keeps it from spreading to text later inserted at either end.
        spannable.setSpan(new ForegroundColorSpan(TextColorID), 0, chars.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)v.findViewById(R.id.tv_add_activity_dialog_title)).setText("New Record");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView; finds the item with a selection such as "activityID=7" built
        // from ItemID and takes the first row returned.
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
            // A file name such as "run.png" becomes "drawable/run", which getIdentifier resolves
            // by name in this app's package, returning 0 if no such resource exists.
            String uri = "drawable/" + FileName.replace(".png", "");
            int imageResource = getResources().getIdentifier(uri, null, getActivity().getPackageName());
        }

    }

}
