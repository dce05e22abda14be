/*
 * Dialog fragment that lets the user pick a drink volume on a seek bar and records it as a drink
 * entry in the food history table. The caller sets DialogCaption, ItemID, the description and the
 * file name before the dialog is shown. onCreateView wires the views and the save button,
 * SetPrefrences fills the bar with 50 ml steps and colors the dialog, and onActivityCreated then
 * reads the item's name from the food table by ItemID. Save builds a FoodHistory row from these
 * fields, the bar's value and the active user, inserts it and dismisses. Every dismissal sends
 * "dismissed" to the registered listener.
 */
package dialog;

import DorleLin.Food;
import DorleLin.FoodHistory;

import SqLite.DbHelper_Food;
import SqLite.DbHelper_FoodHistory;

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

import java.util.List;

import connected.healthcare.chief.R;

import zenneTro.UI_SeekBar;

import shared.MyApplication;
import shared.SharedFunc;

public class Dialog_SeekBar_Drink extends DialogFragment {

    /**
     * Receives "dismissed" on every dismissal; onDismiss calls it without a null check, so it must
     * be set before the dialog can close.
     */
    private OnMassageRecievedListener onMassageRecievedListener;

    public void setOnMassageRecievedListener(OnMassageRecievedListener l) {
        this.onMassageRecievedListener = l;
    }

    public Dialog_SeekBar_Drink() {
        // Empty constructor required for DialogFragment
    }

    private static final String TAG = "SeekBar";

    String fileName = "";
    String foodName = "";
    String DefaultDesc = "";
    public String DialogCaption = "";
    /**
     * Key of the item in the food table; onActivityCreated looks the item up by it and save stores
     * it as the food ID.
     */
    public int ItemID = 0;

    private TextView tvDialogTitle;
    TextView btnSave;
    TextView lblDesc;
    static UI_SeekBar ui_SeekBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v= inflater.inflate(R.layout.dialog_seekbar_drink, container, false);

        tvDialogTitle = (TextView) v.findViewById(R.id.tv_add_activity_dialog_title);
        tvDialogTitle.setText(DialogCaption);

        btnSave = (TextView) v.findViewById(R.id.BtnSave);
        lblDesc = (TextView) v.findViewById(R.id.LblDesc);
        ui_SeekBar = (UI_SeekBar) v.findViewById(R.id.UI_SeekBar);

        btnSave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //save the drink information
                        DbHelper_FoodHistory  db = DbHelper_FoodHistory.getInstance(getActivity());

                        FoodHistory obj = new FoodHistory();

                        obj.setFoodDateTime(SharedFunc.GetFormattedCurrentDatetime());
                        obj.setFoodID(ItemID);
                        obj.setFileName(fileName);
                        obj.setFoodName(foodName);
                        // The bar's value is truncated to int for the drink size, so a value of
                        // 250.0 is stored as 250.
                        obj.setDrinksize((int) ui_SeekBar.getSeekBarProgressInt());
                        obj.setIsUploadedToWeb(0);
                        obj.setUserID(MyApplication.GetActiveUser().getUserID());
                        obj.setItemtype("drink");

                        db.insertRow(obj);
                        // Dismissing here runs onDismiss, which notifies the listener.
                        getDialog().dismiss();
                    }
                }
        );

        SetPrefrences(v);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onMassageRecievedListener.onMassageRecieved("dismissed");
    }

    public void SetDescription(String desc){
        DefaultDesc = desc;
    }

    private void SetPrefrences(View v){
        lblDesc.setText(DefaultDesc);

        // Labels and values are matched by position: 25 steps of 50 ml from 50 to 1250, so "250
        // ml" at index 4 pairs with 250.
        String[] houresStr = {"50 ml","100 ml","150 ml","200 ml","250 ml","300 ml","350 ml","400 ml",
                "450 ml","500 ml","550 ml","600 ml","650 ml","700 ml","750 ml","800 ml","850 ml",
                "900 ml","950 ml","1000 ml","1050 ml","1100 ml","1150 ml","1200 ml","1250 ml"};
        float[] houresInt = {50,100,150,200,250,300,350,400,450,500,550,600,650,700,750,
                800,850,900,950,1000,1050,1100,1150,1200,1250};
        ui_SeekBar.SetSeekBarParameters(houresStr, houresInt, 1, "ml");
        int colorID = this.getResources().getColor(MyApplication.GetFoodColor(1));
        ui_SeekBar.SetSeekBarColor(colorID);

        GradientDrawable draw;
        draw = new GradientDrawable();

        draw = (GradientDrawable)this.getResources().getDrawable(R.drawable.custom_background_solid);
        // SRC_ATOP paints the GetFoodColor(3) color over the drawable's existing shape, keeping
        // its outline while replacing its color.
        draw.setColorFilter(this.getResources().getColor(MyApplication.GetFoodColor(3)), PorterDuff.Mode.SRC_ATOP);
        v.setBackground(draw);

        String chars = DialogCaption;
        SpannableString str = new SpannableString(chars);
        // The span covers the whole caption, from 0 to its length, and the colored text becomes
        // the window title.
        str.setSpan(new ForegroundColorSpan(colorID), 0, chars.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getDialog().setTitle(str);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Look up the item's name and image file name
        DbHelper_Food db = DbHelper_Food.getInstance(getActivity());
        // Builds the where clause from ItemID, so ItemID 7 gives "foodID=7"; only the first row is
        // used, and a list with no match makes get(0) throw IndexOutOfBoundsException.
        List<Food> foodData = db.getAllData("foodID="  + String.valueOf(ItemID));
        Food foodObj = foodData.get(0);
        // foodName is set here, after onCreateView, and is later read by the save button; the file
        // name from this row stays local, so the saved fileName is the one given to setFileName.
        foodName = foodObj.getFoodName();
        String FileName = foodObj.getFileName();

        if(FileName != ""){
            String uri = "drawable/" + FileName.replace(".png", "");
            int imageResource = getResources().getIdentifier(uri, null, getActivity().getPackageName());
        }
    }

    public void setFileName(String filename) {
        fileName = filename;
    }
}
