/*
 * A dashboard tile that shows one health measure as an icon, a value label, a caption and a
 * circular progress bar, and opens that measure's chart screen when touched. The itemType string,
 * read from XML attributes, drives four parallel chains: the caption, icon and colors in
 * SetDashboardPrefrence, the press highlight in changeBackground, the loader chosen by
 * SetCurrentDataFromDatabase, and the fragment chosen by changeThePage. Constructors run init,
 * then setAttributes, then SetDashboardPrefrence. A host later calls SetCurrentDataFromDatabase,
 * which stores the user every loader reads; each loader fills lblVal and passes a value and a goal
 * to SetCurrentProgressFromDatabase.
 */
package zenneTro;

import DorleLin.BMR;
import DorleLin.BP;
import DorleLin.BloodGlucoseLevel;
import DorleLin.BodyOxygenLevelDs;
import DorleLin.BodyTemperature;
import DorleLin.BoneDensity;
import DorleLin.Fat;
import DorleLin.HeartRate;
import DorleLin.Muscle;
import DorleLin.User;
import DorleLin.VisceralFat;
import DorleLin.WaterDensity;
import DorleLin.Weight;

import SqLite.DbHelper_ActivityHistory;
import SqLite.DbHelper_BMR;
import SqLite.DbHelper_BP;
import SqLite.DbHelper_BodyTemperature;
import SqLite.DbHelper_BoneDensity;
import SqLite.DbHelper_BrainTaskHistory;
import SqLite.DbHelper_Fat;
import SqLite.DbHelper_FoodHistory;
import SqLite.DbHelper_HeartRate;
import SqLite.DbHelper_Muscle;
import SqLite.DbHelper_Sleep;
import SqLite.DbHelper_Step;
import SqLite.DbHelper_User;
import SqLite.DbHelper_VisceralFat;
import SqLite.DbHelper_WaterDensity;
import SqLite.DbHelper_Weight;
import SqLite.Db_Helper_BloodGlucose;
import SqLite.Db_Helper_BloodOxygen;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import connected.healthcare.chief.R;
import connected.healthcare.chief.activityfragments.Fragment_Chart_Distance;
import connected.healthcare.chief.activityfragments.Fragment_Chart_Sport;
import connected.healthcare.chief.activityfragments.Fragment_Chart_Step;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_BMR;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_BP;
import connected.healthcare.chief.bodyfragments.Fragment_Dashboard_BloodOxygen;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_BloodSugar;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_Bmi;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_BodyTemp;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_Bone_Density;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_Fat;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_HeartRate;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_Muscle;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_VisceralFat;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_Water_Density;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_Weight;
import connected.healthcare.chief.foodfragments.Fragment_Chart_Calorie;
import connected.healthcare.chief.foodfragments.Fragment_Chart_Food;
import connected.healthcare.chief.foodfragments.Fragment_Chart_WaterConsumption;
import connected.healthcare.chief.fragments.Fragment_Goal;
import connected.healthcare.chief.mindfragments.Fragment_Chart_Brain;
import connected.healthcare.chief.mindfragments.Fragment_Chart_Sleep;

import java.util.List;

import note.NoteList;

import shared.ApplicationSettings;
import shared.BodyUnitsAndNames;
import shared.MyApplication;
import shared.SharedFunc;

/**
 * Extends LinearLayout so that init can inflate the tile layout straight into this view as its own
 * children. The tile itself is also the surface whose background changeBackground swaps during a
 * press.
 */
public class Dashboard_Tile extends LinearLayout {


    //views
    private TextView lblVal;
    /**
     * Caption under the value. SetDashboardPrefrence fills it per item type; for baby_scale it
     * holds the unit "Kg" instead of a name.
     */
    private TextView lblMeasure;
    /**
     * Always refers to this tile, assigned in init; changeBackground replaces its background
     * drawable to draw or clear the press highlight.
     */
    private View view;
    private ImageView btnAddVal;
    private ImageView imageView1;
    /**
     * Ring that shows progress toward a goal. It is only updated through setProgress with a
     * percentage and 1000, from SetCurrentProgressFromDatabase or setCurrentDistance.
     */
    private CircularProgressBar progress1;
    //attributes

    private String itemType="";
    /**
     * Display flags parsed by setAttributes and applied once by SetDashboardPrefrence. When the
     * tile is built without attributes, each keeps the initializer shown here.
     */
    private boolean showChart=false;
    private boolean showValue=true;
    private boolean showProgress=true;
    private boolean showBtnMsgAdd=false;
    private boolean showBtnValueAdd=true;
    /**
     * Used for resources and cast to Activity to reach the FragmentManager, so navigation from
     * this tile needs an Activity context or the cast throws ClassCastException.
     */
    private Context mContext;
    /**
     * Set by SetCurrentDataFromDatabase just before it dispatches. Each loader builds its query
     * from user.getUserID(), so passing null there throws NullPointerException in the chosen
     * loader.
     */
    private User user;
    /**
     * A single listener instance, built in init and shared by four child views so that they all
     * behave alike on touch.
     */
    private View.OnTouchListener onTouchListener;
    /**
     * Set to true after this tile replaces the main frame, either through the add button or
     * through changeThePage. Nothing in this class clears it, so from then on changeBackground
     * only draws the plain background.
     */
    boolean IsNewFragmentCalled = false;
    /**
     * Code-built tile: no AttributeSet, so setAttributes is skipped and SetDashboardPrefrence sees
     * an empty itemType, black colors and "-" labels.
     */
    public Dashboard_Tile(Context context) {
        super(context);
        mContext = context;
        init();
        SetDashboardPrefrence();
    }

    /**
     * XML inflation path. init must run first because SetDashboardPrefrence writes to the child
     * views it looks up, and setAttributes must precede SetDashboardPrefrence so that itemType and
     * the flags are known.
     */
    public Dashboard_Tile(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
        setAttributes(attrs);
        SetDashboardPrefrence();
    }

    /**
     * Same order as the two-argument constructor, with a default style passed to LinearLayout.
     */
    public Dashboard_Tile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        init();
        setAttributes(attrs);
        SetDashboardPrefrence();
    }

    /**
     * Inflates custome_dashboard_tile2 into this tile and caches its children. Each findViewById
     * result is used right away for listener setup, so an id missing from the layout makes init
     * throw NullPointerException.
     */
    private void init() {
        inflate(getContext(), R.layout.custome_dashboard_tile2, this);
        //get views
        view=this;
        lblVal=(TextView)findViewById(R.id.LblVal);
        lblMeasure=(TextView)findViewById(R.id.LblMeasure);
        imageView1=(ImageView)findViewById(R.id.imageView1) ;
        progress1=(CircularProgressBar)findViewById(R.id.progress1) ;
        btnAddVal=(ImageView)findViewById(R.id.BtnAddVal) ;

        //Events
        btnAddVal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment=new NoteList();
                if (fragment != null) {
                    FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                    // The key goes onto MyApplication.fragmentStack before the replace, so the
                    // app-level stack names the screen now shown. changeThePage pushes the
                    // lower-cased item type the same way.
                    MyApplication.fragmentStack.push("notelist");
                    // Replaces whatever is in frame_container without adding the transaction to
                    // the FragmentManager back stack, so the pushed key is the only record of this
                    // step.
                    fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
                    // From here on, presses on this tile no longer draw the highlighted
                    // background.
                    IsNewFragmentCalled = true;
                }
            }
        });

        // The icon, value, caption and ring share this listener, so a touch on any of them
        // highlights the tile and, on release, navigates. The add button is left out and keeps its
        // own click handler.
        onTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchReciever(v,event) ;
            }
        };
        imageView1.setOnTouchListener(onTouchListener);
        lblVal.setOnTouchListener(onTouchListener);
        lblMeasure.setOnTouchListener(onTouchListener);
        progress1.setOnTouchListener(onTouchListener);

    }

    /**
     * Picks a palette by item type using color index 1. The sport palette covers calorie, step,
     * distance and sport; brain covers sleep and brain; food covers food and totalwater;
     * baby_scale has its own; every other type, including unknown ones, uses body colors. It then
     * draws either the stroked highlight or the plain background.
     */
    private void changeBackground(boolean isClicked)
    {
        // Palette indices for the ApplicationSettings color getters. The highlight stroke uses
        // index 1, while SetDashboardPrefrence tints with indices 4 and 2.
        int pos = 1;
        int pos2 = 2;
        int colorID1;
        if (itemType.toLowerCase().equals("calorie")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetSportColor(pos2));
        }
        else if (itemType.toLowerCase().equals("sleep")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBrainColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBrainColor(pos2));
        }
        else if (itemType.toLowerCase().equals("step")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetSportColor(pos2));
        }
        else if (itemType.toLowerCase().equals("weight")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos2));
        }
        else if (itemType.toLowerCase().equals("distance")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetSportColor(pos2));
        }
        else if (itemType.toLowerCase().equals("heart")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos2));
        }
        else if (itemType.toLowerCase().equals("bp")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos2));
        }
        else if (itemType.toLowerCase().equals("bmi")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos));
        }
        else if (itemType.toLowerCase().equals("fat")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos2));
        }
        else if(itemType.toLowerCase().equals("food")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetFoodColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetFoodColor(pos2));
        }
        else if(itemType.toLowerCase().equals("brain")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBrainColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBrainColor(pos2));
        }
        else if(itemType.toLowerCase().equals("sport")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetSportColor(pos2));
        }
        else if(itemType.toLowerCase().equals("baby_scale")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBabyScaleColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBabyScaleColor(pos2));
        }
        else if (itemType.toLowerCase().equals("bonedensity")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos2));
        }
        else if (itemType.toLowerCase().equals("muscle")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos2));
        }
        else if (itemType.toLowerCase().equals("waterdensity")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos2));
        }
        else if (itemType.toLowerCase().equals("visceralfat")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos2));
        }
        else if (itemType.toLowerCase().equals("bmr")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos2));
        }
        else if (itemType.toLowerCase().equals("totalwater")) {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetFoodColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetFoodColor(pos2));
        }
        else {
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos));
            mContext.getResources().getColor(ApplicationSettings.GetBodyColor(pos2));
        }

        // The highlight shows only during a press, and only until this tile has navigated once.
        // After IsNewFragmentCalled is set, every event lands in the plain branch.
        if(isClicked && !IsNewFragmentCalled) {
            // setStroke is called on the background just set, so custom_background2 must be a
            // shape drawable, or the GradientDrawable cast throws ClassCastException. The stroke
            // width of 4 is in pixels.
            view.setBackground(getResources().getDrawable(R.drawable.custom_background2));
            ((GradientDrawable) view.getBackground()).setStroke(4, colorID1);
        }
        else {
            // Used for CANCEL and OUTSIDE events, and for every press once the tile has navigated.
            view.setBackground(getResources().getDrawable(R.drawable.custom_background1));
        }
    }

    /**
     * Maps the lower-cased item type to a chart or goal screen and swaps it into frame_container.
     */
    private void changeThePage()
    {
        // Only a hint to the runtime to collect garbage before the new fragment is built; it does
        // not change what happens next.
        System.gc();
        Fragment fragment = null;

        // goal has a screen here but no loader branch in SetCurrentDataFromDatabase. baby_scale
        // and unknown types have no case, which leaves fragment null.
        switch (itemType.toLowerCase())
        {
            case "step" : fragment = new Fragment_Chart_Step(); break;
            case "distance" : fragment = new Fragment_Chart_Distance(); break;
            case "sleep" : fragment = new Fragment_Chart_Sleep(); break;
            case "weight" : fragment = new Fragment_Chart_Weight(); break;
            case "bmi" : fragment = new Fragment_Chart_Bmi(); break;
            case "fat" : fragment = new Fragment_Chart_Fat(); break;
            case "calorie" : fragment = new Fragment_Chart_Calorie(); break;
            case "heart" : fragment = new Fragment_Chart_HeartRate(); break;
            case "bp" : fragment = new Fragment_Chart_BP(); break;
            case "food" : fragment = new Fragment_Chart_Food(); break;
            case "brain" : fragment = new Fragment_Chart_Brain(); break;
            case "sport" : fragment = new Fragment_Chart_Sport(); break;
            case "goal" : fragment = new Fragment_Goal(); break;
            case "bonedensity" : fragment = new Fragment_Chart_Bone_Density(); break;
            case "muscle" : fragment = new Fragment_Chart_Muscle(); break;
            case "waterdensity" : fragment = new Fragment_Chart_Water_Density(); break;
            case "visceralfat" : fragment = new Fragment_Chart_VisceralFat(); break;
            case "bmr": fragment = new Fragment_Chart_BMR(); break;
            case "bloodsugar": fragment =  new Fragment_Chart_BloodSugar(); break;
            case "bloodoxygen" : fragment =  new Fragment_Dashboard_BloodOxygen(); break;
            case "bodytemp" : fragment = new Fragment_Chart_BodyTemp(); break;
            case "totalwater" : fragment = new Fragment_Chart_WaterConsumption(); break;
        }

        // With no matching case nothing happens: no push, no replace, and the flag is left as it
        // was. ACTION_UP does not call changeBackground, so the highlight drawn on DOWN stays
        // until a CANCEL or OUTSIDE event.
        if (fragment != null) {
            FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
            // The key is the lower-cased type, so an item_type of "BloodSugar" is pushed as
            // "bloodsugar".
            MyApplication.fragmentStack.push(itemType.toLowerCase());
            // Same replace-without-back-stack pattern as the add button, so only the app-level
            // stack records the step.
            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
            IsNewFragmentCalled = true;
        }
    }

    /**
     * DOWN and MOVE draw the highlight, UP navigates, and CANCEL or OUTSIDE clear it; other
     * actions are ignored.
     */
    private boolean onTouchReciever(View v, MotionEvent event) {
        switch(event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:  changeBackground(true); break;
            case MotionEvent.ACTION_UP : changeThePage(); break;
            case MotionEvent.ACTION_MOVE:
                changeBackground(true);
                break;
            case MotionEvent.ACTION_CANCEL:  changeBackground(false); break;
            case MotionEvent.ACTION_OUTSIDE:  changeBackground(false); break;
        }
        // Returning false leaves the event unconsumed, so each touched child's own touch handling
        // still runs after this listener.
        return false;
    }

    /**
     * Reads the ui_dashboard attributes by position: 0 item type, 1 chart, 2 value, 3 progress, 4
     * message button, 5 value button. It resets every flag to its default before applying them, so
     * the result does not depend on the field initializers.
     */
    private void setAttributes(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.ui_dashboard);

        //item_type     0
        String item_type = a.getString(0);
        // The original case is kept. Most comparisons lower-case itemType first, but the
        // totalwater check in SetDashboardPrefrence compares it as stored.
        if(item_type!=null){itemType=item_type;}

        //showProgress 3
        String ShowProgess = a.getString(3);
        //ShowValue     2
        String ShowValue = a.getString(2);
        //ShowChart     1
        String ShowChart = a.getString(1);
        //showBtnMsgAdd 4
        String ShowMsgAdd = a.getString(4);
        //showBtnValueAdd 5
        String ShowValueAdd = a.getString(5);

        // Defaults: value, progress and add button shown; chart and message button off.
        showProgress=true;
        showValue=true;
        showChart=false;
        showBtnMsgAdd=false;
        showBtnValueAdd=true;

        // Only the exact word false or true (in any case) changes a flag. Any other string, such
        // as "no" or "0", leaves the default, and a missing attribute gives null, which also
        // leaves the default.
        if(ShowProgess!=null && ShowProgess.toLowerCase().equals("false")){showProgress=false;}
        if(ShowValue!=null && ShowValue.toLowerCase().equals("false")){showValue=false;}
        if(ShowChart!=null && ShowChart.toLowerCase().equals("true")){showChart=true;}
        if(ShowMsgAdd!=null && ShowMsgAdd.toLowerCase().equals("true")){showBtnMsgAdd=true;}
        if(ShowValueAdd!=null && ShowValueAdd.toLowerCase().equals("false")){showBtnValueAdd=false;}

        // A TypedArray from obtainStyledAttributes has to be recycled after reading, and nothing
        // may read from it after this line.
        a.recycle();
    }

    /**
     * Shows the raw double in the value label and scales the progress goal by the period length. A
     * groupType that matches none of the four branches updates the label only; a null groupType
     * throws NullPointerException at the first equals call.
     */
    public void setCurrentDistance(double distance, String groupType){
        lblVal.setText(Double.toString(distance));

        if(groupType.equals("day")){
            double value = distance;
            // A day compares against one daily distance goal; with a goal of 5000 and 2500 walked,
            // the ring gets 50.
            int prog = (int) ((value / (ApplicationSettings.goal.getGoal_step_distance())* 100));
            progress1.setProgress(prog,1000);
        }else if(groupType.equals("week")){
            double value = distance;
            // A week compares against seven daily goals: goal 5000 and distance 17500 give 17500 /
            // 35000 * 100 = 50.
            int prog = (int) ((value / (ApplicationSettings.goal.getGoal_step_distance() * 7.0)) * 100);
            progress1.setProgress(prog,1000);
        }else if(groupType.equals("month")){
            double value = distance;
            // A month counts as 30 daily goals.
            int prog = (int) ((value / (ApplicationSettings.goal.getGoal_step_distance() * 30.0)) * 100);
            progress1.setProgress(prog,1000);
        }else if(groupType.equals("year")){
            double value = distance;
            // A year counts as 360 daily goals, not 365, so goal 5000 and 900000 walked give
            // 900000 / 1800000 * 100 = 50.
            int prog = (int) ((value / (ApplicationSettings.goal.getGoal_step_distance() * 360.0)) * 100);
            progress1.setProgress(prog,1000);
        }


    }

    public void setBtnMsgEventHandler(Fragment fragment) {

    }

    /**
     * Sets the caption, icon and placeholder value for the item type, then applies the visibility
     * flags and tints. colorID1 tints the icons and the ring; colorID2 colors the two labels.
     */
    private void SetDashboardPrefrence()
    {
        // Palette indices for the dark and light shades. Body-category types pass the dark index
        // for both colors, so their labels match their icon.
        int colordark = 4;
        int colorlight = 2;
        int colorID1;
        int colorID2;
        if(itemType.toLowerCase().equals("calorie")){
            lblVal.setText("-");
            lblMeasure.setText("Calories Burned");
            imageView1.setImageResource(R.drawable.mnu_calorie);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(colorlight));
        }
        else if(itemType.toLowerCase().equals("sleep")){
            lblVal.setText("-:-");
            lblMeasure.setText("Sleep Quality");
            imageView1.setImageResource(R.drawable.mnu_sleep);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBrainColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBrainColor(colorlight));
        }
        else if(itemType.toLowerCase().equals("step")){
            lblVal.setText("-");
            lblMeasure.setText("Steps");
            imageView1.setImageResource(R.drawable.mnu_walk);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(colorlight));
        }
        else if(itemType.toLowerCase().equals("weight")){
            lblVal.setText("-");
            lblMeasure.setText("Body Weight");
            imageView1.setImageResource(R.drawable.mnu_bweight_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }
        else if(itemType.toLowerCase().equals("distance")){
            lblVal.setText("-");
            lblMeasure.setText("Walking Distance");
            imageView1.setImageResource(R.drawable.mnu_distance);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(colorlight));
        }
        else if(itemType.toLowerCase().equals("heart")){
            lblVal.setText("-");
            lblMeasure.setText("Heart Rate");
            imageView1.setImageResource(R.drawable.mnu_heartrate_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }
        else if(itemType.toLowerCase().equals("bp")){
            lblVal.setText("-");
            lblMeasure.setText("Blood Pressure");
            imageView1.setImageResource(R.drawable.mnu_bp_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }
        else if(itemType.toLowerCase().equals("bmi")){
            lblVal.setText("-");
            lblMeasure.setText("BMI");
            imageView1.setImageResource(R.drawable.mnu_bmi_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }
        else if(itemType.toLowerCase().equals("fat")){
            lblVal.setText("-");
            lblMeasure.setText("Body Fat");
            imageView1.setImageResource(R.drawable.mnu_bodyfatt_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }
        else if(itemType.toLowerCase().equals("food")) {
            lblVal.setText("-");
            lblMeasure.setText("Food Intake");
            imageView1.setImageResource(R.drawable.mnu_food);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetFoodColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetFoodColor(colorlight));
        }
        else if(itemType.toLowerCase().equals("brain")){
            lblVal.setText("-");
            lblMeasure.setText("Brain Activity");
            // The showValue block below runs later, so it decides the caption's final visibility
            // here as well.
            lblMeasure.setVisibility(VISIBLE);
            imageView1.setImageResource(R.drawable.mnu_brain);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBrainColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBrainColor(colorlight));
        }
        else if(itemType.toLowerCase().equals("sport")){
            lblVal.setText("-");
            lblMeasure.setText("Activity");
            imageView1.setImageResource(R.drawable.mnu_activity);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetSportColor(colorlight));
        }

        else if(itemType.toLowerCase().equals("baby_scale")){
            lblMeasure.setText("Kg");
            imageView1.setImageResource(R.drawable.mnu_scale);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBabyScaleColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBabyScaleColor(colordark));
        }
        else if (itemType.toLowerCase().equals("bonedensity")){
            lblMeasure.setText("Bone Density");
            imageView1.setImageResource(R.drawable.mnu_bd_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }

        else if (itemType.toLowerCase().equals("muscle")){
            lblMeasure.setText("Muscle Mass");
            imageView1.setImageResource(R.drawable.mnu_bmm_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }

        else if (itemType.toLowerCase().equals("waterdensity")){
            lblMeasure.setText("Body Water");
            imageView1.setImageResource(R.drawable.mnu_bp_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }

        else if (itemType.toLowerCase().equals("visceralfat")){
            lblMeasure.setText("Visceral Fat");
            imageView1.setImageResource(R.drawable.mnu_vf_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }

        else if (itemType.toLowerCase().equals("bmr")){
            lblMeasure.setText("BMR");
            imageView1.setImageResource(R.drawable.mnu_bmr_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }

        else if (itemType.toLowerCase().equals("bloodsugar")){
            lblVal.setText("-");
            lblMeasure.setText("Blood Glucose");
            imageView1.setImageResource(R.drawable.mnu_bg_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }

        else if(itemType.toLowerCase().equals("bloodoxygen") ){
            lblVal.setText("-");
            lblMeasure.setText("Blood Oxygen");
            imageView1.setImageResource(R.drawable.mnu_bo_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }

        else if(itemType.toLowerCase().equals("bodytemp")){
            lblVal.setText("-");
            lblMeasure.setText("Body Temperature");
            imageView1.setImageResource(R.drawable.mnu_bt_l);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetBodyColor(colordark));
        }

        else if(itemType.equals("totalwater")){
            lblVal.setText("-");
            lblMeasure.setText("Water Intake");
            imageView1.setImageResource(R.drawable.food_soft);
            colorID1 = mContext.getResources().getColor(ApplicationSettings.GetFoodColor(colordark));
            colorID2 = mContext.getResources().getColor(ApplicationSettings.GetFoodColor(colorlight));
        }
        else{
            lblVal.setText("-");
            lblMeasure.setText("-");
            imageView1.setImageResource(R.drawable.mnu_walk);
            colorID1 = mContext.getResources().getColor(R.color.Black);
            colorID2 = mContext.getResources().getColor(R.color.Black);
        }

        // The value label and the caption are shown or hidden together; there is no flag for
        // either one alone.
        if(showValue){
            lblVal.setVisibility(VISIBLE);
            lblMeasure.setVisibility(VISIBLE);
        }
        else{
            lblVal.setVisibility(GONE);
            lblMeasure.setVisibility(GONE);
        }

        if(showProgress){
            progress1.setVisibility(VISIBLE);
        }
        else{
            progress1.setVisibility(GONE);
        }
        if(showBtnMsgAdd){
        }
        if(showBtnValueAdd){
            btnAddVal.setVisibility(VISIBLE);
        }
        else {
            btnAddVal.setVisibility(GONE);
        }

        // SRC_ATOP paints colorID1 over the opaque pixels of the button and icon images, so their
        // shapes stay and only their color changes.
        if(mContext!=null) {
            btnAddVal.setColorFilter(colorID1, PorterDuff.Mode.SRC_ATOP);
            imageView1.setColorFilter(colorID1, PorterDuff.Mode.SRC_ATOP);
            lblVal.setTextColor(colorID2);
            lblMeasure.setTextColor(colorID2);
            progress1.setTextColor(colorID1);
            progress1.setColor(colorID1);
        }
    }

    /**
     * Public entry that refreshes the tile's value and ring. It stores usr first because every
     * loader reads it, then picks one loader by type. goal, an empty type and unknown types match
     * nothing here and leave the tile unchanged.
     */
    public void SetCurrentDataFromDatabase(User usr){
        user = usr;
        if(itemType.toLowerCase().equals("calorie")){
            SetCurrentCalorieFromDatabase();
        }
        else if(itemType.toLowerCase().equals("sleep")){
            SetCurrentSleepDurationFromDatabase();
        }
        else if(itemType.toLowerCase().equals("step")){
            SetCurrentStepFromDatabase();
        }
        else if(itemType.toLowerCase().equals("weight")){
            SetCurrentWeightFromDatabase();
        }
        else if(itemType.toLowerCase().equals("distance")){
            SetCurrentDistanceFromDatabase();
        }
        else if(itemType.toLowerCase().equals("heart")){
            SetCurrentHeartRateFromDatabase();
        }
        else if(itemType.toLowerCase().equals("bp")){
            SetCurrentBpFromDatabase();
        }
        else if(itemType.toLowerCase().equals("bmi")){
            SetCurrentBmiFromDatabase();
        }
        else if(itemType.toLowerCase().equals("fat")){
            SetCurrentFatFromDatabase();
        }
        else if(itemType.toLowerCase().equals("food"))
        {
            SetCurrentFoodCalorieFromDatabase();
        }
        else if(itemType.toLowerCase().equals("brain")) {
            SetCurrentBrainTaskLengthFromDatabase();
        }
        else if(itemType.toLowerCase().equals("sport")) {
            SetCurrentSportLengthFromDatabase();
        }
        else if(itemType.toLowerCase().equals("baby_scale")) {
            SetCurrentBabyWeightFromDatabase();
            
        }   else if(itemType.toLowerCase().equals("bonedensity")) {
            SetCurrentBoneDensityFromDatabase();

        }   else if(itemType.toLowerCase().equals("muscle")) {
            SetCurrentMuscleFromDatabase();

        }   else if(itemType.toLowerCase().equals("waterdensity")) {
            SetCurrentWaterDensityFromDatabase();

        }   else if(itemType.toLowerCase().equals("visceralfat")) {
            SetCurrentVisceralFatFromDatabase();
        }   else if(itemType.toLowerCase().equals("bmr")) {
            SetCurrentBMRFromDatabase();
        }
        else if(itemType.toLowerCase().equals("totalwater")) {
            SetCurrentWaterConsumption();
        }
        else if(itemType.toLowerCase().equals("bloodsugar")) {
            setCurrentGlucoseLevel();
        }
        else if(itemType.toLowerCase().equals("bodytemp")) {
            setCurrentBodyTemperature();
        }
        else if(itemType.toLowerCase().equals("bloodoxygen")){
            setCurrentBloodOxygen();
        }
    }

    /**
     * Shows the largest activity bar recorded today as hh:mm and compares its rounded value with
     * the hourly step goal.
     */
    private void SetCurrentSportLengthFromDatabase(){
        DbHelper_ActivityHistory db=DbHelper_ActivityHistory.getInstance(mContext);

        String Cond = " userID="+user.getUserID();
        // Today's bounds come from SharedFunc, and the other arguments are forwarded as "day", 1
        // and "bar". The result is cast to BarData, so a helper returning another chart data type
        // throws ClassCastException.
        BarData data= (BarData)db.getGroupByActivityLengthForChart(Cond, SharedFunc.GetFormattedTodayDatetime00(),SharedFunc.GetFormattedTodayDatetime59(), "day", 1, "bar");

        if(data!=null) {
            // Reads the first data set and takes its highest y value as today's figure.
            BarDataSet s=(BarDataSet) data.getDataSets().get(0);
            float f = s.getYMax();
            // The whole part becomes hours and the decimal digits times 100 become minutes, so
            // 1.30 reads as 1 hour 30 minutes.
            int H = (int) Math.floor(f);
            int M = Math.round((f - H)*100);
            // Digit counts via log10. For 0 the log is negative infinity, and the cast gives
            // Integer.MIN_VALUE, which is why the branches below also test H and M for zero.
            int hLength=(int)(Math.log10(H)+1);
            int mLength=(int) (Math.log10(M)+1);
            // Traces: 1.05 gives H 1, M 5 and "01:05"; 12.30 gives "12:30"; 12.05 takes the
            // hLength==2 branch and gives "12:05"; 0.45 falls through to mLength==2 and gives
            // "00:45"; 0.0 gives "00:00".
            if((hLength==1 && mLength==1) || (H==0 && M==0)){
                lblVal.setText("0"+String.valueOf(H)+":"+"0"+String.valueOf(M)+" hh:mm");
            }
            else if(hLength!=1 && H!=0){
                if(mLength!=1 && M!=0)
                {
                    lblVal.setText(String.valueOf(H)+":"+String.valueOf(M)+" hh:mm");
                }
                else if(hLength==2)
                {
                    lblVal.setText(String.valueOf(H)+":"+"0"+String.valueOf(M)+" hh:mm");
                }
                else
                {
                    lblVal.setText("0"+String.valueOf(H)+":"+"0"+String.valueOf(M)+" hh:mm");
                }
            }
            else if(mLength==2){
                lblVal.setText("0"+String.valueOf(H)+":"+String.valueOf(M)+" hh:mm");
            }
            else{
                lblVal.setText("0"+String.valueOf(H)+":"+"0"+String.valueOf(M)+" hh:mm");
            }
            // The ring uses Math.round of the hh.mm value, so 1.30 counts as 1 against the hourly
            // goal.
            SetCurrentProgressFromDatabase(Math.round(f),ApplicationSettings.goal.getGoal_step_hour());
        }else
        {
            // With no data, (0,1) sets the ring to 0 and the value label keeps its previous text.
            SetCurrentProgressFromDatabase(0,1);
        }
    }

    /**
     * Same hh.mm reading as the sport tile, with a slightly different padding chain, and the ring
     * counts in hundredths.
     */
    private void SetCurrentBrainTaskLengthFromDatabase(){
        DbHelper_BrainTaskHistory db = DbHelper_BrainTaskHistory.getInstance(mContext);

        String Cond = " userID="+user.getUserID();
        BarData data= (BarData)db.getGroupByBrainTaskLengthForChart(Cond,SharedFunc.GetFormattedTodayDatetime00(),SharedFunc.GetFormattedTodayDatetime59(), "day", 1, "bar");

        if(data!=null) {
            BarDataSet s=(BarDataSet) data.getDataSets().get(0);
            float f = s.getYMax();
            int H = (int) Math.floor(f);
            int M = Math.round((f - H)*100);
            int hLength=(int)(Math.log10(H)+1);
            int mLength=(int) (Math.log10(M)+1);
            // Traces: 1.05 gives "01:05"; 0.45 skips the first two tests because M has two digits
            // and H is 0, and gives "00:45"; 10.05 reaches the inner else and gives "10:05"; 10.45
            // gives "10:45".
            if((hLength==1 || H==0) && (mLength==1 || M==0)){
                lblVal.setText("0"+String.valueOf(H)+":"+"0"+String.valueOf(M)+" hh:mm");
            }
            else if(hLength!=1 && H!=0){
                if(mLength!=1 && M!=0){
                    lblVal.setText(String.valueOf(H)+":"+String.valueOf(M)+" hh:mm");
                }
                else{
                    lblVal.setText(String.valueOf(H)+":"+"0"+String.valueOf(M)+" hh:mm");
                }
            }
            else{
                lblVal.setText("0"+String.valueOf(H)+":"+String.valueOf(M)+" hh:mm");
            }
            // Multiplying by 100 makes 1.30 count as 130 against the brain-time goal.
            SetCurrentProgressFromDatabase(Math.round(f*100),ApplicationSettings.goal.getGoal_brain_time());
        }else
        {
            SetCurrentProgressFromDatabase(0,1);
        }
    }

    /**
     * Shows the largest calorie bar for today, rounded, in kcal. It is compared with the daily
     * calorie-intake goal; with no data only the ring is reset.
     */
    private void SetCurrentFoodCalorieFromDatabase(){
        DbHelper_FoodHistory db = DbHelper_FoodHistory.getInstance(mContext);
        String Cond = " userID="+user.getUserID();
        BarData data= (BarData)db.getGroupByFoodHistoryCalorieForChart(Cond,SharedFunc.GetFormattedTodayDatetime00(),SharedFunc.GetFormattedTodayDatetime59(), "day", 1, "bar");

        if(data!=null) {
            BarDataSet s=(BarDataSet) data.getDataSets().get(0);
            float f = s.getYMax();
            lblVal.setText(String.valueOf(Math.round(f)) + " kcal");
            SetCurrentProgressFromDatabase(Math.round(f),ApplicationSettings.goal.getGoal_calorie_intake());
        }else
        {
            SetCurrentProgressFromDatabase(0,1);
        }
    }

    /**
     * Shows the newest fat reading and compares its rounded value with the body-fat goal.
     */
    private void SetCurrentFatFromDatabase(){
        DbHelper_Fat dbF=DbHelper_Fat.getInstance(mContext);

        // The condition sorts newest first, and only element 0 of the result is read, so it is the
        // latest reading.
        String Cond = " userID="+user.getUserID()+" order by scaleDate desc ";
        List<Fat> lst=dbF.getAllData(Cond, 1);

        // An empty list shows "-" with an empty ring; the helper is expected to return a list, not
        // null, or size() throws.
        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0,1);lblVal.setText("-");
        }
        else {
            float w = lst.get(0).getFatQty();
            int Munit = lst.get(0).getFatUnitID();
            lblVal.setText(String.valueOf(w) + BodyUnitsAndNames.bodyFat);
            SetCurrentProgressFromDatabase(Math.round(w),ApplicationSettings.goal.getGoal_body_fat());
        }
    }

    /**
     * Computes BMI from the height and weight stored on the user row rather than from the weight
     * table.
     */
    private void SetCurrentBmiFromDatabase(){
        DbHelper_User dbU=DbHelper_User.getInstance(mContext);

        String Cond = " userID="+user.getUserID();
        User u =dbU.getFirstUserFromView(Cond);

        // If no user row matches, the method returns without touching the label or the ring.
        if(u!=null){
            float h=Float.valueOf(u.getHeight());
            float w=Float.valueOf(u.getWeight());
            // A zero height or weight shows "-" and leaves the ring as it was, which also avoids
            // dividing by zero height.
            if(h == 0 || w == 0){
                lblVal.setText("-");
            } else {
                // Height is divided by 100, so it is read as centimetres: h 175 and w 70 give 70 /
                // 3.0625 = 22.86, displayed as 23.
                float bmi = (w / (((h) / 100) * ((h) / 100)));
                lblVal.setText(String.valueOf(Math.round(bmi)) + " " + BodyUnitsAndNames.bmiUnit);
                // Above the goal the ring shows goal / rounded BMI, so it shrinks as BMI rises:
                // goal 22 and BMI 22.86 give 22 / 23 = 95. At or below the goal it shows BMI /
                // goal.
                if (bmi > ApplicationSettings.goal.getGoal_bmi()) {
                    int bmi_diff = Math.round(bmi) - ApplicationSettings.goal.getGoal_bmi();
                    SetCurrentProgressFromDatabase(ApplicationSettings.goal.getGoal_bmi(), (ApplicationSettings.goal.getGoal_bmi() + bmi_diff));
                } else {
                    SetCurrentProgressFromDatabase(Math.round(bmi), ApplicationSettings.goal.getGoal_bmi());
                }
            }
        }
    }

    /**
     * Estimates calories burned from today's step total through SharedFunc.calculateCalorie and
     * compares the rounded kcal with the calorie-burn goal.
     */
    private void SetCurrentCalorieFromDatabase(){
        DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
        String str = " userID="+user.getUserID();
        float f = SharedFunc.calculateCalorie(GetCurrentStepFromDatabase());
        lblVal.setText(String.valueOf(Math.round(f)) + " kcal");
        SetCurrentProgressFromDatabase(Math.round(f),ApplicationSettings.goal.getGoal_calorie_burn());
    }

    /**
     * Estimates today's walking distance in meters from the step total. It is compared with the
     * same distance goal that setCurrentDistance uses for a day.
     */
    private void SetCurrentDistanceFromDatabase(){
        DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
        String str = " userID="+user.getUserID();
        float f = SharedFunc.calculateDistance(GetCurrentStepFromDatabase());
        lblVal.setText(String.valueOf(Math.round(f)) + " meters");
        SetCurrentProgressFromDatabase(Math.round(f),ApplicationSettings.goal.getGoal_step_distance());
    }

    /**
     * Shows today's sleep as hh:mm from fractional hours and compares it in tenths of an hour with
     * the sleep goal.
     */
    private void SetCurrentSleepDurationFromDatabase(){
        DbHelper_Sleep dbS=DbHelper_Sleep.getInstance(mContext);
        // The date filter sits inside the condition, matching sessions whose endTime falls on
        // today's date, so the empty date bounds below add no range.
        String Cond = " userID="+user.getUserID()+ " and" +
                " Date(endTime) = Date('"+SharedFunc.GetFormattedTodayDatetime00()+"')";
        BarData data= (BarData)dbS.getGroupBySleepDurationForChart(Cond, "", "","day", 0, "bar");
        if(data!=null) {
            // getYMin over the whole chart data takes the smallest y value across all data sets as
            // the displayed duration.
            float Val = data.getYMin();
            int H = (int) Math.floor(Val);
            // Unlike the activity tiles, the fraction here is hours, turned into minutes with
            // floor: 7.5 gives H 7, M 30 and "07:30", and 7.25 gives "07:15".
            int M = (int) Math.floor((Val - H)*60);
            int hLength=(int)(Math.log10(H)+1);
            int mLength=(int) (Math.log10(M)+1);
            if((hLength==1 || H==0) && (mLength==1 || M==0)){
                lblVal.setText("0"+String.valueOf(H)+":"+"0"+String.valueOf(M)+" hh:mm");
            }
            else if(hLength!=1 && H!=0){
                if(mLength!=1 && M!=0){
                    lblVal.setText(String.valueOf(H)+":"+String.valueOf(M)+" hh:mm");
                }
                else{
                    lblVal.setText(String.valueOf(H)+":"+"0"+String.valueOf(M)+" hh:mm");
                }
            }
            else{
                lblVal.setText("0"+String.valueOf(H)+":"+String.valueOf(M)+" hh:mm");
            }
            // Tenths of an hour: 7.5 becomes 75, compared with the total-sleep goal.
            SetCurrentProgressFromDatabase((int)(Val*10),ApplicationSettings.goal.getGoal_total_sleep_hour());
        }else
        {
            // With no chart data, the label shows a message instead of "-" and the ring goes to 0.
            lblVal.setText("No sleep data for today");
            SetCurrentProgressFromDatabase(0,1);
        }
    }

    /**
     * Sums today's steps between the start and end of day and compares the total with the step
     * goal.
     */
    private void SetCurrentStepFromDatabase(){
        DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
        String Con = " userID="+user.getUserID();
        String dt1 =SharedFunc.GetFormattedTodayDatetime00();
        String dt2 = SharedFunc.GetFormattedTodayDatetime59();
        int currVal = dbS.getSumOfStepCount(Con,dt1,dt2);

        lblVal.setText(String.valueOf(currVal) + " steps");
        SetCurrentProgressFromDatabase(currVal,ApplicationSettings.goal.getGoal_steps());
    }

    /**
     * Runs the same sum as SetCurrentStepFromDatabase and returns it as a string, because the
     * SharedFunc calorie and distance calculators take the count in that form.
     */
    private String GetCurrentStepFromDatabase(){
        DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
        String Con = " userID="+user.getUserID();
        String dt1 =SharedFunc.GetFormattedTodayDatetime00();
        String dt2 = SharedFunc.GetFormattedTodayDatetime59();
        int currVal = dbS.getSumOfStepCount(Con,dt1,dt2);

        return String.valueOf(currVal);
    }

    /**
     * Shows the newest weight, converted to pounds when the weight unit setting is lbs, and
     * compares the shown value with the weight goal.
     */
    private void SetCurrentWeightFromDatabase(){
        DbHelper_Weight dbW=DbHelper_Weight.getInstance(mContext);

        String Cond = " userID="+user.getUserID()+" order by scaleDate desc ";
        List<Weight> lst=dbW.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0,1);
            lblVal.setText("-");
        }
        else {
            float w = lst.get(0).getWeightQty();
            int Munit = lst.get(0).getWeightUnitID();
            // The stored value is treated as kilograms and multiplied by 2.2, so 70 becomes 154.0
            // lbs.
            if(SharedFunc.getWeightUnit().equals("lbs")){
                w = (float) (w*2.2);
            }
            lblVal.setText(String.valueOf(w) + " " + SharedFunc.getWeightUnit());
            // The rounded value after any conversion is compared with the goal, so the goal is
            // read in the unit currently shown.
            SetCurrentProgressFromDatabase(Math.round(w),ApplicationSettings.goal.getGoal_weight());

        }
    }

    /**
     * Shows the newest bone-density reading and draws the ring against a fixed 100 rather than a
     * user goal.
     */
    private void SetCurrentBoneDensityFromDatabase(){
        DbHelper_BoneDensity dbBD=DbHelper_BoneDensity.getInstance(mContext);

        String Cond = " userID="+user.getUserID()+" order by scaleDate desc ";
        List<BoneDensity> lst=dbBD.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0,1);
            lblVal.setText("-");
        }
        else {
            float BD = lst.get(0).getBoneDensityQty();
            int Munit = lst.get(0).getBoneDensityUnitID();
            lblVal.setText(String.valueOf(BD) + BodyUnitsAndNames.boneDensity);
            SetCurrentProgressFromDatabase(Math.round(BD),100);
        }
    }

    /**
     * Newest body-water reading; it is labelled with the same unit string as the fat tile and
     * ringed against a fixed 100.
     */
    private void SetCurrentWaterDensityFromDatabase(){
        DbHelper_WaterDensity dbBD=DbHelper_WaterDensity.getInstance(mContext);

        String Cond = " userID="+user.getUserID()+" order by scaleDate desc ";
        List<WaterDensity> lst=dbBD.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0,1);lblVal.setText("-");
        }
        else {
            float WD = lst.get(0).getWaterDensityQty();
            int Munit = lst.get(0).getWaterDensityUnitID();
            lblVal.setText(String.valueOf(WD) + BodyUnitsAndNames.bodyFat);
            SetCurrentProgressFromDatabase(Math.round(WD),100);
        }
    }

    /**
     * Newest visceral-fat reading, ringed against a fixed 100.
     */
    private void SetCurrentVisceralFatFromDatabase(){
        DbHelper_VisceralFat dbBD=DbHelper_VisceralFat.getInstance(mContext);

        String Cond = " userID="+user.getUserID()+" order by scaleDate desc ";
        List<VisceralFat> lst=dbBD.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0,1);lblVal.setText("-");
        }
        else {
            float VF = lst.get(0).getVisceralFatQty();
            int Munit = lst.get(0).getVisceralFatUnitID();
            lblVal.setText(String.valueOf(VF) + BodyUnitsAndNames.visceralFat);
            SetCurrentProgressFromDatabase(Math.round(VF),100);
        }
    }

    /**
     * Newest muscle-mass reading, ringed against a fixed 100.
     */
    private void SetCurrentMuscleFromDatabase(){
        DbHelper_Muscle dbBD=DbHelper_Muscle.getInstance(mContext);

        String Cond = " userID="+user.getUserID()+" order by scaleDate desc ";
        List<Muscle> lst=dbBD.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0,1);lblVal.setText("-");
        }
        else {
            float MU = lst.get(0).getMuscleQty();
            int Munit = lst.get(0).getMuscleUnitID();
            lblVal.setText(String.valueOf(MU) + BodyUnitsAndNames.muscleMass);
            SetCurrentProgressFromDatabase(Math.round(MU),100);
        }
    }

    private void SetCurrentWaterConsumption(){
      DbHelper_FoodHistory dbFoodHistory = DbHelper_FoodHistory.getInstance(mContext);
      // The condition limits the sum to the current user. A zero total is
      // treated as no data and shown as "-".
      int totalWater = dbFoodHistory.getSumOfWaterData(" userID="+user.getUserID(),SharedFunc.GetFormattedTodayDatetime00(),SharedFunc.GetFormattedTodayDatetime59());

        if(totalWater == 0){
            SetCurrentProgressFromDatabase(0,1);lblVal.setText("-");
        } else {
            lblVal.setText(String.valueOf(totalWater) + " ml" );
            // The ring uses a fixed 3000 ml rather than a stored goal, so 1500 ml gives 50.
            SetCurrentProgressFromDatabase(Math.round(totalWater),3000);
        }
    }

    /**
     * Shows the newest oxygen reading, rounded, with its unit, and draws the ring against 100, so
     * a reading of 97.4 gives 97.
     */
    private void setCurrentBloodOxygen(){
        Db_Helper_BloodOxygen db_helper_bloodOxygen =  Db_Helper_BloodOxygen.getInstance(mContext);

        // Blood oxygen, temperature and glucose tables sort on recorddatetime, while the scale
        // tables use scaleDate and blood pressure and heart rate use recordTime.
        String Cond = " userID="+user.getUserID()+" order by recorddatetime desc ";
        List<BodyOxygenLevelDs> lst=db_helper_bloodOxygen.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0,1);lblVal.setText("-");
        }
        else {
            lblVal.setText(Math.round(lst.get(0).getOxygenlevel()) + BodyUnitsAndNames.bloodOxygenLevel);
            SetCurrentProgressFromDatabase((int) Math.round(lst.get(0).getOxygenlevel()),100);
        }

    }

    /**
     * Shows the newest temperature in the unit chosen in settings. The stored value is treated as
     * Fahrenheit and converted only for Celsius.
     */
    private void setCurrentBodyTemperature(){
        DbHelper_BodyTemperature dbHelper_bodyTemperature = DbHelper_BodyTemperature.getInstance(mContext);

        String Cond = " userID="+user.getUserID()+" order by recorddatetime desc ";
        List<BodyTemperature> lst=dbHelper_bodyTemperature.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0,1);
            lblVal.setText("-");
        }
        else
        {
            float bodyTemp = (float ) lst.get(0).getTemperature();

            // Only the exact setting string "celsius" converts; any other value shows the stored
            // number as Fahrenheit.
            if(SharedFunc.getBodyTemperature().equals("celsius")){
                // Subtracts 32 and multiplies by 0.555: 98.6 becomes 66.6 * 0.555 = 36.96.
                bodyTemp = (float)((bodyTemp-32)*0.555);
                lblVal.setText(String.valueOf(SharedFunc.round(bodyTemp,1)) + " Celsius");
                // Compared with 37, so 36.96 rounds to 37 and fills the ring.
                SetCurrentProgressFromDatabase(Math.round(bodyTemp),37);
            }
            else {
                lblVal.setText(String.valueOf(SharedFunc.round(bodyTemp,1)) + " Farenheit");
                // Compared with 98, so a reading of 98.6 rounds to 99 and gives 101, over a full
                // ring.
                SetCurrentProgressFromDatabase(Math.round(bodyTemp),98);
            }

        }
    }

    /**
     * Shows the newest glucose reading, rounded by SharedFunc to one place and labelled with the
     * sugar unit from settings.
     */
    private void setCurrentGlucoseLevel(){
        Db_Helper_BloodGlucose dbBloodGlucoseHistory = Db_Helper_BloodGlucose.getInstance(mContext);

        String Cond = " userID="+user.getUserID()+" order by recorddatetime desc ";
        List<BloodGlucoseLevel> lst=dbBloodGlucoseHistory.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0,1);
            lblVal.setText("-");
        }
        else
        {
            float glucoseLevel = (float) lst.get(0).getGlucoselevel();
            lblVal.setText(String.valueOf(SharedFunc.round(glucoseLevel ,1)) + " " + SharedFunc.getSugarUnitType());
            // Compared with a fixed 6, so 5.4 rounds to 5 and gives 83.
            SetCurrentProgressFromDatabase(Math.round(glucoseLevel),6);
        }
    }

    /**
     * Newest BMR reading, ringed against a fixed 100.
     */
    private void SetCurrentBMRFromDatabase(){
        DbHelper_BMR dbBD=DbHelper_BMR.getInstance(mContext);

        String Cond = " userID="+user.getUserID()+" order by scaleDate desc ";
        List<BMR> lst=dbBD.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0,1);lblVal.setText("-");
        }
        else {
            float BMR = lst.get(0).getBmrQty();
            int Munit = lst.get(0).getBmrUnitID();
            lblVal.setText(String.valueOf(BMR) + BodyUnitsAndNames.bmr);
            SetCurrentProgressFromDatabase(Math.round(BMR),100);
        }
    }

    /**
     * Shows the newest weight from the baby scale: the same weight table, narrowed by device type.
     */
    private void SetCurrentBabyWeightFromDatabase(){
        DbHelper_Weight dbW=DbHelper_Weight.getInstance(mContext);

        // deviceTypeID=3 restricts the rows to that device type, and the newest of them comes
        // first.
        String Cond = " userID="+user.getUserID()+" and deviceTypeID=3  order by scaleDate desc ";
        List<Weight> lst=dbW.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0,1);
            lblVal.setText("-");
        }
        else {
            float w = lst.get(0).getWeightQty();
            int Munit = lst.get(0).getWeightUnitID();
            // No unit suffix or pound conversion here; the caption already shows "Kg".
            lblVal.setText(String.valueOf(w));
            SetCurrentProgressFromDatabase(Math.round(w),ApplicationSettings.goal.getGoal_weight());
        }
    }

    /**
     * Shows the newest systolic/diastolic pair and turns their ratio into ring progress against
     * the goal ratio.
     */
    private void SetCurrentBpFromDatabase(){
        DbHelper_BP dbBP=DbHelper_BP.getInstance(mContext);

        String Cond = " userID="+user.getUserID()+" order by recordTime desc ";
        List<BP> lst=dbBP.getAllData(Cond, 1);

        if(lst.size()==0){
            SetCurrentProgressFromDatabase(0,1);
            lblVal.setText("-");
        }
        else {
            int S =lst.get(0).getSystolic();
            int D = lst.get(0).getDiastolic();

            // Displayed as systolic/diastolic followed by the blood-pressure unit string, for
            // example 120/80 and the unit.
            lblVal.setText(String.valueOf(S) + "/" + String.valueOf(D) + BodyUnitsAndNames.bloodPressureUnit);

            // Both ratios are in hundredths: 120/80 gives 150. The diastolic values must be
            // nonzero, or the division throws ArithmeticException.
            int sys_dias_ratio = S*100/D;
            int goal_sys_dias_ratio = ApplicationSettings.goal.getGoal_systolic()*100/ApplicationSettings.goal.getGoal_diastolic();
            // A ratio below the goal ratio is drawn against the goal ratio. Otherwise the bar
            // shows goal/(goal+overshoot), so it shrinks as the overshoot grows. Equal ratios
            // give 100.
            if (sys_dias_ratio < goal_sys_dias_ratio)
            {
                SetCurrentProgressFromDatabase(sys_dias_ratio,goal_sys_dias_ratio);
            } else {
                int diff_bp;
                diff_bp = sys_dias_ratio - goal_sys_dias_ratio;
                SetCurrentProgressFromDatabase(goal_sys_dias_ratio,goal_sys_dias_ratio + diff_bp);
            }
        }
    }



    /**
     * Shows the newest pulse reading and draws the ring so it peaks when the reading equals the
     * heart-rate goal.
     */
    private void SetCurrentHeartRateFromDatabase(){
        DbHelper_HeartRate dbW=DbHelper_HeartRate.getInstance(mContext);

        String Cond = " userID="+user.getUserID()+" order by recordTime desc ";
        List<HeartRate> lst=dbW.getAllData(Cond, 1);

        // With no reading, only the label resets; the ring keeps whatever it showed before.
        if(lst.size()==0){
            lblVal.setText("-");
        }
        else {
            int w = lst.get(0).getBpmQty();
            int bpm_unit = 0;
            int diff_bpm;
            int bpm_goal;

            lblVal.setText(String.valueOf(w) + BodyUnitsAndNames.heartrate);

            // Below the goal the ring shows reading / goal: 60 with goal 70 gives 85. At or above
            // it shows goal / reading, since goal + difference equals the reading: 90 gives 70 /
            // 90 = 77.
            if(w < ApplicationSettings.goal.getGoal_bpm()) {
                bpm_unit = w;
                bpm_goal = ApplicationSettings.goal.getGoal_bpm();
                SetCurrentProgressFromDatabase(bpm_unit, bpm_goal);
            } else {
                diff_bpm = w - ApplicationSettings.goal.getGoal_bpm();
                bpm_goal = ApplicationSettings.goal.getGoal_bpm() ;
                SetCurrentProgressFromDatabase(ApplicationSettings.goal.getGoal_bpm(),bpm_goal + diff_bpm);
            }
        }
    }

    /**
     * Shared by every loader: converts a value and a goal into a whole percentage for the ring.
     * Values above the goal give more than 100, and callers pass (0,1) to show an empty ring.
     */
    private void SetCurrentProgressFromDatabase(int currVal,int goal){
        // The division is done in double, so a zero goal does not throw: a positive value gives
        // Infinity, cast to Integer.MAX_VALUE, and 0/0 gives NaN, cast to 0. The cast truncates,
        // so 2 of 3 gives 66.
        int prog = (int) ((((double)currVal)/(goal))*100);
        // The percentage and 1000 are passed unchanged to the ring's setProgress.
        progress1.setProgress(prog,1000);
    }
}
