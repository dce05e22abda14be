/*
 * Dialog fragment that records an eaten food portion: the user picks one of four meal times and a
 * portion size, and save writes the caller-supplied FoodHistory record to the food history table.
 * Meal selection is kept in four color ints: white marks the chosen meal. Each meal button's click
 * resets any other white meal and then toggles its own, so at most one meal is selected at a time.
 * SetPrefrences loads nine portion steps from 1/4 to 3 into the seek bar and colors the dialog.
 * Save refuses to proceed until a meal is chosen, maps the white meal to a food type code, fills
 * the record and dismisses, after which the listener receives "dismissed".
 */
package dialog;

import DorleLin.FoodHistory;
import DorleLin.FoodList;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import connected.healthcare.chief.R;

import zenneTro.UI_SeekBar;

import shared.ApplicationSettings;
import shared.MyApplication;
import shared.SharedFunc;

public class Dialog_SeekBar_Food extends DialogFragment {

    public Dialog_SeekBar_Food() {
        // Empty constructor required for DialogFragment
    }
    /**
     * Receives "dismissed" on every dismissal; onDismiss calls it without a null check, so it must
     * be set before the dialog can close.
     */
    private OnMassageRecievedListener onMassageRecievedListener;

    /**
     * Per-meal selection state: white means selected, CustomeGreen3 means deselected after a
     * click, and CustomeGreen1 is the starting value; every check below compares only against
     * white.
     */
    int breakFastColor, lunchColor, dinnerColor, teaColor;
    /**
     * The meal buttons map from button1 to button4 as breakfast, lunch, tea and dinner.
     */
    LinearLayout breakFastTime, lunchTime, dinnerTime, teaTime;
    GradientDrawable breakFastDraw,lunchTimeDraw,dinnerTimeDraw,teaTimeDraw;

    /**
     * Save fills in and inserts this record; if it is null, a click on save does nothing and the
     * dialog stays open.
     */
    public FoodHistory foodHistoryData;

    /**
     * Shows the message set when save is pressed with no meal chosen.
     */
    private TextView LblErr;

    public void setOnMassageRecievedListener(OnMassageRecievedListener l) {
        this.onMassageRecievedListener = l;
    }



    private static final String TAG = "SeekBar";

    String DefaultDesc = "";
    public String DialogCaption = "";
    public int ItemID = 0;

    private TextView tvDialogTitle;
    TextView btnSave;
    TextView lblDesc;
    UI_SeekBar ui_SeekBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v= inflater.inflate(R.layout.dialog_seekbar_food, container, false);

        tvDialogTitle = (TextView) v.findViewById(R.id.tv_add_activity_dialog_title);
        tvDialogTitle.setText(DialogCaption);

        btnSave = (TextView) v.findViewById(R.id.BtnSave);
        breakFastTime = (LinearLayout) v.findViewById(R.id.button1);
        lunchTime = (LinearLayout) v.findViewById(R.id.button2);
        teaTime = (LinearLayout) v.findViewById(R.id.button3);
        dinnerTime = (LinearLayout) v.findViewById(R.id.button4);

        // These casts require each meal button's background in the layout to be a
        // GradientDrawable, otherwise onCreateView throws ClassCastException.
        breakFastDraw = (GradientDrawable) breakFastTime.getBackground();
        lunchTimeDraw = (GradientDrawable) lunchTime.getBackground();
        dinnerTimeDraw = (GradientDrawable) dinnerTime.getBackground();
        teaTimeDraw  = (GradientDrawable) teaTime.getBackground();

        // All four start as CustomeGreen1, none of them white, so no meal is selected when the
        // dialog opens.
        breakFastColor = getResources().getColor(R.color.CustomeGreen1);
        teaColor = getResources().getColor(R.color.CustomeGreen1);
        lunchColor = getResources().getColor(R.color.CustomeGreen1);
        dinnerColor = getResources().getColor(R.color.CustomeGreen1);

        LblErr = (TextView) v.findViewById(R.id.LblErr);

        lblDesc = (TextView) v.findViewById(R.id.LblDesc);
        ui_SeekBar = (UI_SeekBar) v.findViewById(R.id.UI_SeekBar);

        // Any other meal that is white is first reset to CustomeGreen3 with the mealchoicebutton
        // background; then breakfast toggles: white goes back to CustomeGreen3, anything else
        // becomes white with mealchoicebutton1. With lunch selected, a tap here resets lunch and
        // selects breakfast.
        breakFastTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lunchColor == getResources().getColor(R.color.white)) {
                    lunchColor = getResources().getColor(R.color.CustomeGreen3);
                    lunchTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }

                if (teaColor == getResources().getColor(R.color.white)) {
                    teaColor = getResources().getColor(R.color.CustomeGreen3);
                    teaTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }
                if (dinnerColor == getResources().getColor(R.color.white)) {
                    dinnerColor = getResources().getColor(R.color.CustomeGreen3);
                    dinnerTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }
                // The clicked button is checked last, after the others are cleared; tapping an
                // already selected breakfast leaves no meal selected.
                if (breakFastColor == getResources().getColor(R.color.white)) {
                    breakFastColor = getResources().getColor(R.color.CustomeGreen3);
                    breakFastTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }
                else {
                    breakFastColor = getResources().getColor(R.color.white);
                    breakFastTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton1));
                }
            }
        });
        // Same pattern as breakfast: breakfast, tea and dinner are cleared first, then lunch
        // toggles.
        lunchTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (breakFastColor == getResources().getColor(R.color.white)) {
                    breakFastColor = getResources().getColor(R.color.CustomeGreen3);
                    breakFastTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }
                if (teaColor == getResources().getColor(R.color.white)) {
                    teaColor = getResources().getColor(R.color.CustomeGreen3);
                    teaTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }
                if (dinnerColor == getResources().getColor(R.color.white)) {
                    dinnerColor = getResources().getColor(R.color.CustomeGreen3);
                    dinnerTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }

                if (lunchColor == getResources().getColor(R.color.white)) {
                    lunchColor = getResources().getColor(R.color.CustomeGreen3);
                    lunchTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }
                else {
                    lunchColor = getResources().getColor(R.color.white);
                    lunchTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton1));
                }

            }
        });
        // Same pattern: breakfast, tea and lunch are cleared, then dinner toggles.
        dinnerTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (breakFastColor == getResources().getColor(R.color.white)) {
                    breakFastColor = getResources().getColor(R.color.CustomeGreen3);
                    breakFastTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }
                    if (teaColor == getResources().getColor(R.color.white)) {
                        teaColor = getResources().getColor(R.color.CustomeGreen3);
                        teaTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                    }
                    if (lunchColor == getResources().getColor(R.color.white)) {
                        lunchColor = getResources().getColor(R.color.CustomeGreen3);
                        lunchTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                    }

                if (dinnerColor == getResources().getColor(R.color.white)) {
                    dinnerColor = getResources().getColor(R.color.CustomeGreen3);
                    dinnerTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }
                else {
                    dinnerColor = getResources().getColor(R.color.white);
                    dinnerTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton1));
                }
            }
        });

        // Same pattern: breakfast, dinner and lunch are cleared, then tea toggles.
        teaTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (breakFastColor == getResources().getColor(R.color.white)) {
                    breakFastColor = getResources().getColor(R.color.CustomeGreen3);
                    breakFastTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }
                if (dinnerColor == getResources().getColor(R.color.white)) {
                    dinnerColor = getResources().getColor(R.color.CustomeGreen3);
                    dinnerTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }
                if (lunchColor == getResources().getColor(R.color.white)) {
                    lunchColor = getResources().getColor(R.color.CustomeGreen3);
                    lunchTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }
                if (teaColor == getResources().getColor(R.color.white)) {
                    teaColor = getResources().getColor(R.color.CustomeGreen3);
                    teaTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton));
                }
                else {
                    teaColor = getResources().getColor(R.color.white);
                    teaTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.mealchoicebutton1));
                }
            }
        });

        btnSave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //save the food information
                        if ((lunchColor != getResources().getColor(R.color.white))&& (breakFastColor != getResources().getColor(R.color.white))
                            && (dinnerColor != getResources().getColor(R.color.white))&& (teaColor != getResources().getColor(R.color.white))
                                ) {
                            LblErr.setText("Please Enter the MealType");
                        }else {
                            if (foodHistoryData != null) {
                                DbHelper_FoodHistory db = DbHelper_FoodHistory.getInstance(getActivity());
                                //Fill up the food history object and save the record
                                foodHistoryData.setFoodDateTime(SharedFunc.GetFormattedCurrentDatetime());
                                // Both the bar's progress index and its progress value are stored;
                                // in SetPrefrences' arrays, index 3 is the label "1 1/2" with the
                                // value 1.5.
                                foodHistoryData.setFoodSizeIndex((int) ui_SeekBar.getSeekBarProgressIndex());
                                foodHistoryData.setFoodPortion(ui_SeekBar.getSeekBarProgressInt());

                                // The click handlers allow at most one white meal, and the check
                                // above ensures at least one, so exactly one branch applies:
                                // breakfast 1, lunch 2, tea 3, dinner 4.
                                if (lunchColor == getResources().getColor(R.color.white))foodHistoryData.setFoodType(2);
                                else if (breakFastColor == getResources().getColor(R.color.white))foodHistoryData.setFoodType(1);
                                else if (dinnerColor == getResources().getColor(R.color.white))foodHistoryData.setFoodType(4);
                                else if (teaColor == getResources().getColor(R.color.white))foodHistoryData.setFoodType(3);

                                foodHistoryData.setIsUploadedToWeb(0);
                                // The drink size is zeroed and the item type is set to "food",
                                // which sets these rows apart from drink entries, whose item type
                                // is "drink".
                                foodHistoryData.setDrinksize(0);
                                foodHistoryData.setItemtype("food");
                                foodHistoryData.setUserID(ApplicationSettings.getActiveUser().getUserID());
                                db.insertRow(foodHistoryData);
                                // Dismissing here runs onDismiss, which notifies the listener.
                                getDialog().dismiss();
                            }
                        }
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

    public void setFoodList(FoodList foodList) {

    }

    public void SetDescription(String desc){
        DefaultDesc = desc;
    }

    private void SetPrefrences(View v){
        lblDesc.setText(DefaultDesc);

        // The nine labels and values are matched by position, so "1 3/4" at index 4 pairs with
        // 1.75.
        String[] houresStr = {"1/4", "1/2", "1", "1 1/2", "1 3/4", "2" ,"2 1/2","2 3/4" , "3"};
        float[] houresInt = {0.25f , 0.5f, 1 , 1.5f ,1.75f ,2 ,2.5f ,2.75f ,3};
        ui_SeekBar.SetSeekBarParameters(houresStr, houresInt, 1, "Size");

        int colorID = this.getResources().getColor(MyApplication.GetFoodColor(1));
        ui_SeekBar.SetSeekBarColor(colorID);

        String chars = DialogCaption;
        SpannableString str = new SpannableString(chars);
        str.setSpan(new ForegroundColorSpan(colorID), 0, chars.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        GradientDrawable draw;
        draw = new GradientDrawable();

        draw = (GradientDrawable)this.getResources().getDrawable(R.drawable.custom_background_solid);
        // SRC_ATOP paints the GetFoodColor(3) color over the drawable's shape, so the dialog keeps
        // its outline in the food color.
        draw.setColorFilter(this.getResources().getColor(MyApplication.GetFoodColor(3)), PorterDuff.Mode.SRC_ATOP);
        v.setBackground(draw);
        // The title is found and set again from DialogCaption, so the caption must be assigned
        // before the view is created.
        tvDialogTitle = (TextView) v.findViewById(R.id.tv_add_activity_dialog_title);
        tvDialogTitle.setText(DialogCaption);
    }

    public void setFoodHistoryData(FoodHistory foodHistory) {
        // Keeps the caller's reference, so save changes and inserts the caller's own object.
        foodHistoryData = foodHistory;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
