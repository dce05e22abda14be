/*
 * Shows a blood-oxygen dashboard with six period buttons (1, 7, 14, 30, 60 and 90 days). A tap on
 * one highlights it, reads the active user's minimum, maximum and average for that span from
 * Db_Helper_BloodOxygen, and sends them to three text views, ccBloodOxygen and a speedometer
 * gauge. The selected period is stored only in six int colour fields, where white marks the chosen
 * button. onCreateView wires all listeners, configures the gauge, then simulates a tap on today so
 * the screen opens filled. Toggle buttons swap in chart fragments, and a manual-entry dialog
 * triggers a reload of the selected period after saving.
 */
package connected.healthcare.chief.bodyfragments;

import SqLite.Db_Helper_BloodOxygen;

import WebService.OnMassageRecievedListener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import connected.healthcare.chief.R;

import zenneTro.Dashboard_Item;
import zenneTro.SpeedometerGauge;

import dialog.Dialog_OxygenLevel_Manual;

import java.util.ArrayList;

import shared.ApplicationSettings;
import shared.DashboardDS;
import shared.MyApplication;
import shared.ScaleRangeDS;
import shared.SharedFunc;

/**
 * Holds the views looked up in onCreateView; the anonymous listeners created there read and write
 * these fields, so every field a listener touches must be assigned before the first click,
 * simulated or real.
 */
public class Fragment_Dashboard_BloodOxygen extends Fragment {

    //Variable(s)
    TextView labelText,minTextValue,maxTextValue,averageTextValue;
    /**
     * Each period button is tied to a fixed day count in its click handler: today 1, sDays 7,
     * fDays 14, thirtyDays 30, sixtyDays 60, ninteyDays 90.
     */
    LinearLayout today,fDays,sDays,thirtyDays,sixtyDays,ninteyDays;
    /**
     * Selection flags kept as colours: the field equal to R.color.white belongs to the selected
     * button, the rest hold CustomeOrange2. At most one is white, because every handler clears the
     * previous white field before marking its own. The scheme depends on the two colour resources
     * resolving to different ints.
     */
    int todayColor,fDaysColor,sDaysColor,thirtyDaysColor,sixtyDaysColor,ninetyDaysColor;
    /**
     * Tapping this image opens Dialog_OxygenLevel_Manual, whose callback reloads the selected
     * period.
     */
    ImageView addBloodSugar;
    /**
     * Mode switches: dashBoard stays checked while this fragment is shown, while trends and
     * timeLines replace it in frame_container with chart fragments.
     */
    ToggleButton dashBoard,trends,timeLines;

    /**
     * Receives the period average rounded to two decimals, always together with the period string
     * "day", whichever button was tapped.
     */
    Dashboard_Item ccBloodOxygen;

    /**
     * Configured once by SetGaugeParameters; afterwards only SetGaugeNeedle moves its needle and
     * rewrites its banner.
     */
    SpeedometerGauge speedometer;

    /**
     * Builds the view and wires every listener. The order matters: the final today.performClick
     * runs a handler that writes to the text views, ccBloodOxygen and speedometer, so all of them
     * must already be found and the gauge configured.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Declare the local variable(s)
        View rootView=null;
        // Inflates without attaching to container (the false argument); the framework attaches the
        // returned view itself.
        try
        {
            //Initialize the local variable(s)
            rootView = inflater.inflate(R.layout.fragment_dashboard_bloodoxygen, container, false);


        }
        catch (Exception  e) {
            e.printStackTrace();
            }


        //Toogle button(s) initialization
        dashBoard = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_sec);
        trends = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_day);
        timeLines = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_week);

        //Linear layout initialization
        today = (LinearLayout)rootView.findViewById(R.id.todayButton);
        fDays = (LinearLayout)rootView.findViewById(R.id.fDaysButton);
        sDays = (LinearLayout)rootView.findViewById(R.id.sevenDaysButton);
        thirtyDays = (LinearLayout)rootView.findViewById(R.id.thirtyDaysButton);
        sixtyDays = (LinearLayout)rootView.findViewById(R.id.sixtyDaysButton);
        ninteyDays = (LinearLayout)rootView.findViewById(R.id.nintyDaysButton);


        //ImageView(s) initialization
        addBloodSugar = (ImageView)rootView.findViewById(R.id.addBSRecord);

        //TextView(s) initialization
        minTextValue = (TextView)rootView.findViewById(R.id.textView23);
        // Together with the line above, textView23, textView24 and textView25 hold minimum,
        // maximum and average, and textView12 holds the period label that each click handler
        // rewrites.
        maxTextValue = (TextView)rootView.findViewById(R.id.textView24);
        averageTextValue = (TextView)rootView.findViewById(R.id.textView25);
        labelText = (TextView)rootView.findViewById(R.id.textView12);

        //LinearLayout(s) button(s) color setting
        todayColor = getResources().getColor(R.color.CustomeOrange2);
        // All six begin unselected; white is assigned only inside the period click handlers.
        fDaysColor = getResources().getColor(R.color.CustomeOrange2);
        thirtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
        sDaysColor = getResources().getColor(R.color.CustomeOrange2);
        sixtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
        ninetyDaysColor = getResources().getColor(R.color.CustomeOrange2);

        //Cutome control(s)
        ccBloodOxygen = (Dashboard_Item) rootView.findViewById(R.id.CustomeBloodOxygen);

        //Toogle button(s) state setting
        dashBoard.setChecked(true);
        // The dashboard mode starts checked because this fragment is the dashboard view itself.
        trends.setChecked(false);
        timeLines.setChecked(false);

        //Listeners
        dashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its own checked state before onClick runs, so tapping the
                // already checked dashBoard unchecks it; the check below turns it back on, so this
                // mode can't be switched off and nothing reloads.
                trends.setChecked(false);
                timeLines.setChecked(false);
                if (!dashBoard.isChecked())
                    dashBoard.setChecked(true);
            }
        });
        trends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same self-toggle happens here, so trends is set checked explicitly even when
                // the tap had just unchecked it.
                timeLines.setChecked(false);
                dashBoard.setChecked(false);
                trends.setChecked(true);

                //Code to load the chart
                Fragment_Chart_BloodOxygen fragment_charts = new Fragment_Chart_BloodOxygen();
                // Replaces the content of frame_container through the activity's FragmentManager
                // without adding to the back stack, so this dashboard is removed rather than kept
                // behind the chart.
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment_charts).commit();
            }
        });

        timeLines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashBoard.setChecked(false);
                trends.setChecked(false);
                timeLines.setChecked(true);

                //Code to load the chart
                Fragment_Chart_BloodOxygenLog fragment_charts = new Fragment_Chart_BloodOxygenLog();
                // Same replacement as trends, but with the log chart fragment.
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment_charts).commit();
            }
        });

        // Selects the one-day period. The else-if chain below resets only the first other button
        // found white, which is enough because at most one flag is white at a time. todayColor
        // itself is never checked, so tapping today again just reloads its figures.
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Code to change the value of other side LinearLayout looks
                if(sDaysColor == getResources().getColor(R.color.white)){
                    // Deselected buttons get a border that depends on position: tableborder1 for
                    // today, tableborder2 for the four middle buttons, tableborder3 for
                    // ninteyDays. The checked forms split the same way: tablebordercheck,
                    // tablebordercheck2 and tablebordercheck3.
                    sDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    sDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(fDaysColor == getResources().getColor(R.color.white)){
                    fDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    fDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(thirtyDaysColor == getResources().getColor(R.color.white)){
                    thirtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    thirtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(sixtyDaysColor == getResources().getColor(R.color.white)){
                    sixtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    sixtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(ninetyDaysColor == getResources().getColor(R.color.white)){
                    ninetyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    ninteyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder3));
                }


                //Code to change the value of clicked LinearLayout
                todayColor = getResources().getColor(R.color.white);
                today.setBackgroundDrawable(getResources().getDrawable(R.drawable.tablebordercheck));

                //Code to get the record from the database
                Db_Helper_BloodOxygen db = Db_Helper_BloodOxygen.getInstance(MyApplication.applicationContext);
                // Asks for the active user's figures over 1 day. Each getter that returns -1 is
                // shown as "-" below, while any other value is printed as is.
                DashboardDS dashboardDS = db.getBloodOxygenLevelDashboardValue(ApplicationSettings.getActiveUser().getUserID(), 1);

                //Changing the value of the labels
                labelText.setText("Today");

                //Min
                if(dashboardDS.getMinimum()==-1)
                    minTextValue.setText("-");
                else
                    minTextValue.setText(""+dashboardDS.getMinimum());

                //Max
                if(dashboardDS.getMaximum()==-1)
                    maxTextValue.setText("-");
                else
                    maxTextValue.setText(""+dashboardDS.getMaximum());

                //Average
                if(dashboardDS.getAverage()==-1)
                    averageTextValue.setText("-");
                else
                {
                    // Rounds to two decimals. Math.round(96.456 * 100) returns the long 9646, and
                    // the cast to double makes the division by 100 floating, which gives 96.46;
                    // without the cast the long division would give 96.
                    averageTextValue.setText("" + (double)(Math.round(dashboardDS.getAverage() * 100)) / 100);
                    // ccBloodOxygen gets the rounded value, but the gauge gets the raw average and
                    // formats it itself. When the average is -1 this block is skipped, so the
                    // gauge and ccBloodOxygen keep whatever the previous selection put there.
                    ccBloodOxygen.setBloodOxygen((double)(Math.round(dashboardDS.getAverage() * 100)) / 100,"day");
                    SetGaugeNeedle(dashboardDS.getAverage());
                }

            }
        });

        // Selects the seven-day period with the same steps as today, but with a 7-day query and
        // the text views filled in the order minimum, average, maximum; that order has no effect
        // on what is shown.
        sDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Code to change the value of other side LinearLayout looks
                if(todayColor == getResources().getColor(R.color.white)){
                    // today is the only button that goes back to tableborder1 when it is
                    // deselected.
                    todayColor = getResources().getColor(R.color.CustomeOrange2);
                    today.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder1));
                }
                else if(fDaysColor == getResources().getColor(R.color.white)){
                    fDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    fDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(thirtyDaysColor == getResources().getColor(R.color.white)){
                    thirtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    thirtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(sixtyDaysColor == getResources().getColor(R.color.white)){
                    sixtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    sixtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(ninetyDaysColor == getResources().getColor(R.color.white)){
                    ninetyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    ninteyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder3));
                }


                //Code to change the value of clicked LinearLayout
                sDaysColor = getResources().getColor(R.color.white);
                sDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tablebordercheck2));

                //Code to get the record from the database
                Db_Helper_BloodOxygen db = Db_Helper_BloodOxygen.getInstance(MyApplication.applicationContext);
                // Same query as for today, but with a window of 7 days.
                DashboardDS dashboardDS = db.getBloodOxygenLevelDashboardValue(ApplicationSettings.getActiveUser().getUserID(), 7);

                //Changing the value of the labels
                labelText.setText("Seven Days");

                //Min
                if(dashboardDS.getMinimum()==-1)
                    minTextValue.setText("-");
                else
                    minTextValue.setText(""+dashboardDS.getMinimum());

                //Average
                if(dashboardDS.getAverage()==-1)
                    averageTextValue.setText("-");
                else
                {
                    // Same two-decimal rounding as in the today handler, applied to ccBloodOxygen
                    // and the average label; the needle again receives the unrounded average.
                    ccBloodOxygen.setBloodOxygen((double)(Math.round(dashboardDS.getAverage() * 100)) / 100,"day");
                    averageTextValue.setText("" + (double)(Math.round(dashboardDS.getAverage() * 100)) / 100);
                    SetGaugeNeedle(dashboardDS.getAverage());
                }

                //Max
                if(dashboardDS.getMaximum()==-1)
                    maxTextValue.setText("-");
                else
                    maxTextValue.setText(""+dashboardDS.getMaximum());
            }
        });

        // Selects the 14-day period; apart from the day count and the "Fourteen Days" label, it
        // matches the seven-day handler step for step.
        fDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Code to change the value of other side LinearLayout looks
                if(todayColor == getResources().getColor(R.color.white)){
                    todayColor = getResources().getColor(R.color.CustomeOrange2);
                    today.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder1));
                }
                else if(sDaysColor == getResources().getColor(R.color.white)){
                    sDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    sDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(thirtyDaysColor == getResources().getColor(R.color.white)){
                    thirtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    thirtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(sixtyDaysColor == getResources().getColor(R.color.white)){
                    sixtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    sixtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(ninetyDaysColor == getResources().getColor(R.color.white)){
                    ninetyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    ninteyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder3));
                }


                //Code to change the value of clicked LinearLayout
                fDaysColor = getResources().getColor(R.color.white);
                fDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tablebordercheck2));

                //Code to get the record from the database
                Db_Helper_BloodOxygen db = Db_Helper_BloodOxygen.getInstance(MyApplication.applicationContext);
                // Queries a 14-day window for the active user.
                DashboardDS dashboardDS = db.getBloodOxygenLevelDashboardValue(ApplicationSettings.getActiveUser().getUserID(), 14);

                //Changing the value of the labels
                labelText.setText("Fourteen Days");

                //Min
                if(dashboardDS.getMinimum()==-1)
                    minTextValue.setText("-");
                else
                    minTextValue.setText(""+dashboardDS.getMinimum());

                //Average
                if(dashboardDS.getAverage()==-1)
                    averageTextValue.setText("-");
                else
                {
                    ccBloodOxygen.setBloodOxygen((double)(Math.round(dashboardDS.getAverage() * 100)) / 100,"day");
                    averageTextValue.setText("" + (double)(Math.round(dashboardDS.getAverage() * 100)) / 100);
                    SetGaugeNeedle(dashboardDS.getAverage());
                }

                //Max
                if(dashboardDS.getMaximum()==-1)
                    maxTextValue.setText("-");
                else
                    maxTextValue.setText(""+dashboardDS.getMaximum());

            }
        });

        // Selects the 30-day period. This reset chain checks sixtyDays before sDays, which changes
        // nothing while at most one flag is white.
        thirtyDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Code to change the value of other side LinearLayout looks
                if(todayColor == getResources().getColor(R.color.white)){
                    todayColor = getResources().getColor(R.color.CustomeOrange2);
                    today.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder1));
                }
                else if(fDaysColor == getResources().getColor(R.color.white)){
                    fDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    fDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(sixtyDaysColor == getResources().getColor(R.color.white)){
                    sixtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    sixtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(sDaysColor == getResources().getColor(R.color.white)){
                    sDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    sDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(ninetyDaysColor == getResources().getColor(R.color.white)){
                    ninetyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    ninteyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder3));
                }

                //Code to change the value of clicked LinearLayout
                thirtyDaysColor = getResources().getColor(R.color.white);
                thirtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tablebordercheck2));

                //Code to get the record from the database
                Db_Helper_BloodOxygen db = Db_Helper_BloodOxygen.getInstance(MyApplication.applicationContext);
                // Queries a 30-day window for the active user.
                DashboardDS dashboardDS = db.getBloodOxygenLevelDashboardValue(ApplicationSettings.getActiveUser().getUserID(), 30);

                //Changing the value of the labels
                labelText.setText("Thirty Days");

                //Min
                if(dashboardDS.getMinimum()==-1)
                    minTextValue.setText("-");
                else
                    minTextValue.setText(""+dashboardDS.getMinimum());

                //Average
                if(dashboardDS.getAverage()==-1)
                    averageTextValue.setText("-");
                else
                {
                    ccBloodOxygen.setBloodOxygen((double)(Math.round(dashboardDS.getAverage() * 100)) / 100,"day");
                    averageTextValue.setText("" + (double)(Math.round(dashboardDS.getAverage() * 100)) / 100);
                    SetGaugeNeedle(dashboardDS.getAverage());
                }

                //Max
                if(dashboardDS.getMaximum()==-1)
                    maxTextValue.setText("-");
                else
                    maxTextValue.setText(""+dashboardDS.getMaximum());

            }
        });

        // Selects the 60-day period, following the same clear, mark, query and display steps as
        // the other period handlers.
        sixtyDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Code to change the value of other side LinearLayout looks
                if(todayColor == getResources().getColor(R.color.white)){
                    todayColor = getResources().getColor(R.color.CustomeOrange2);
                    today.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder1));
                }
                else if(fDaysColor == getResources().getColor(R.color.white)){
                    fDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    fDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(thirtyDaysColor == getResources().getColor(R.color.white)){
                    thirtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    thirtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(sDaysColor == getResources().getColor(R.color.white)){
                    sDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    sDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(ninetyDaysColor == getResources().getColor(R.color.white)){
                    ninetyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    ninteyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder3));
                }
                //Code to change the value of clicked LinearLayout
                sixtyDaysColor = getResources().getColor(R.color.white);
                sixtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tablebordercheck2));

                //Code to get the record from the database
                Db_Helper_BloodOxygen db = Db_Helper_BloodOxygen.getInstance(MyApplication.applicationContext);
                // Queries a 60-day window for the active user.
                DashboardDS dashboardDS = db.getBloodOxygenLevelDashboardValue(ApplicationSettings.getActiveUser().getUserID(), 60);

                //Changing the value of the labels
                labelText.setText("Sixty days");

                //Min
                if(dashboardDS.getMinimum()==-1)
                    minTextValue.setText("-");
                else
                    minTextValue.setText(""+dashboardDS.getMinimum());

                //Average
                if(dashboardDS.getAverage()==-1)
                    averageTextValue.setText("-");
                else
                {
                    ccBloodOxygen.setBloodOxygen((double)(Math.round(dashboardDS.getAverage() * 100)) / 100,"day");
                    averageTextValue.setText("" + (double)(Math.round(dashboardDS.getAverage() * 100)) / 100);
                    SetGaugeNeedle(dashboardDS.getAverage());
                }

                //Max
                if(dashboardDS.getMaximum()==-1)
                    maxTextValue.setText("-");
                else
                    maxTextValue.setText(""+dashboardDS.getMaximum());

            }
        });

        // Selects the 90-day period; it is the only handler that never needs to restore
        // tableborder3, since its own button is the one that uses it.
        ninteyDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Code to change the value of other side LinearLayout looks
                if(todayColor == getResources().getColor(R.color.white)){
                    todayColor = getResources().getColor(R.color.CustomeOrange2);
                    today.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder1));
                }
                else if(fDaysColor == getResources().getColor(R.color.white)){
                    fDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    fDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(thirtyDaysColor == getResources().getColor(R.color.white)){
                    thirtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    thirtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(sixtyDaysColor == getResources().getColor(R.color.white)){
                    sixtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    sixtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }
                else if(sDaysColor == getResources().getColor(R.color.white)){
                    sDaysColor = getResources().getColor(R.color.CustomeOrange2);
                    sDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
                }

                //Code to change the value of clicked LinearLayout
                ninetyDaysColor = getResources().getColor(R.color.white);
                // ninteyDays is the only button that uses tablebordercheck3 when selected and
                // tableborder3 when cleared.
                ninteyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tablebordercheck3));

                //Code to get the record from the database
                Db_Helper_BloodOxygen db = Db_Helper_BloodOxygen.getInstance(MyApplication.applicationContext);
                // Queries a 90-day window for the active user.
                DashboardDS dashboardDS = db.getBloodOxygenLevelDashboardValue(ApplicationSettings.getActiveUser().getUserID(), 90);

                //Changing the value of the labels
                labelText.setText("Ninety days");

                //Min
                if(dashboardDS.getMinimum()==-1)
                    minTextValue.setText("-");
                else
                    minTextValue.setText(""+dashboardDS.getMinimum());

                //Average
                if(dashboardDS.getAverage()==-1)
                    averageTextValue.setText("-");
                else
                {
                    ccBloodOxygen.setBloodOxygen((double)(Math.round(dashboardDS.getAverage() * 100)) / 100,"day");
                    averageTextValue.setText("" + (double)(Math.round(dashboardDS.getAverage() * 100)) / 100);
                    SetGaugeNeedle(dashboardDS.getAverage());
                }

                //Max
                if(dashboardDS.getMaximum()==-1)
                    maxTextValue.setText("-");
                else
                    maxTextValue.setText(""+dashboardDS.getMaximum());
            }
        });


        //Dialog(s) listeners
        addBloodSugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Create an instance of the dialog fragment and show it
                Dialog_OxygenLevel_Manual newFragment = new Dialog_OxygenLevel_Manual();
                // Shown through this fragment's own FragmentManager under the tag "dialog"; the
                // callback is attached right after show returns.
                newFragment.show(getFragmentManager(), "dialog");

                // Define the callback that receives information going back from the dialog
                newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
                    @Override
                    public void onMassageRecieved(String msg) {
                        // Runs when the dialog reports a saved entry. It hides the keyboard, then
                        // repeats the tap on whichever period flag is white, so the figures and
                        // gauge include the new record. The msg text is not used. If no flag were
                        // white, nothing would reload.
                        SharedFunc.hideKeyboard(Fragment_Dashboard_BloodOxygen.this.getActivity());
                        // Goes to standard output only; nothing on screen confirms the save.
                        System.out.println("Oxygen Level Data Inserted Successfully");

                        //Refresh the values of the selected period
                        if(sixtyDaysColor == getResources().getColor(R.color.white))
                            sixtyDays.performClick();
                        else if(ninetyDaysColor == getResources().getColor(R.color.white))
                            ninteyDays.performClick();
                        else if(thirtyDaysColor == getResources().getColor(R.color.white))
                            thirtyDays.performClick();
                        else if(fDaysColor == getResources().getColor(R.color.white))
                            fDays.performClick();
                        else if(sDaysColor == getResources().getColor(R.color.white))
                            sDays.performClick();
                        else if(todayColor == getResources().getColor(R.color.white))
                            today.performClick();
                    }
                });
            }
        });

        // Looked up after the listeners are wired but before today.performClick, whose handler
        // calls SetGaugeNeedle on this field.
        speedometer = (SpeedometerGauge)rootView.findViewById(R.id.Gauge1);

        //Call to set gauge parameter
        SetGaugeParameters();

        // Sets the host activity's title while this fragment is shown.
        getActivity().setTitle("Blood Oxygen");

        //Set the body color using the fuction GetBodyColor from ApplicationSetting class
        GradientDrawable draw = (GradientDrawable) rootView.getBackground();
        // The root view's background must be a GradientDrawable, otherwise the cast above throws
        // ClassCastException. SRC_ATOP paints the body colour only where the drawable already has
        // pixels, so the shape and its transparency stay as they are.
        draw.setColorFilter(getResources().getColor(ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);

        // Simulated tap that selects today, fills the text views and moves the needle;
        // performClick calls the listener at once, before the view is returned.
        today.performClick();

        return rootView;
    }

    //Method(s) implementations
    private void SetGaugeParameters()
    {
        //Retrieve the data from DS and Add it to the gauge
        speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
        // Replaced before this method returns, since the closing SetGaugeNeedle call writes its
        // own banner text.
        speedometer.setBannerText("Blood Oxygen");
        // The needle's own value display is turned off; SetGaugeNeedle shows the value in the
        // banner instead.
        speedometer.SetShowNeedleValue(false);

        // The gauge spans 70 to 100 % saturation with a major tick every 10. The coloured ranges
        // added below cover the same span.
        speedometer.setMaxSpeed(100);
        speedometer.setMinSpeed(70);
        speedometer.setMajorTickStep(10);

        // The coloured ranges come from retrieveScaleRanges.
        ArrayList<ScaleRangeDS> scaleRangeList = retrieveScaleRanges();

        // Passes each range to the gauge in list order. After the loop the needle is set to the
        // minimum of 70, so the banner reads "Blood Oxygen = 70.00" until the today click replaces
        // it, which happens only if the day has an average.
        for(int i=0; i<scaleRangeList.size(); i++)
        {
            speedometer.addColoredRange(scaleRangeList.get(i).getStartRange(), scaleRangeList.get(i).getEndRange(), scaleRangeList.get(i).getColor());
        }

        //Set the Initial needle value
        SetGaugeNeedle(speedometer.getMinSpeed());
    }

    /**
     * Shows the value in the banner with two decimals, so 97.456 becomes "Blood Oxygen = 97.46",
     * and passes the unrounded value to the gauge. The two trailing arguments go straight to
     * SpeedometerGauge.setSpeed.
     */
    private void SetGaugeNeedle(double val)
    {
        speedometer.setBannerText("Blood Oxygen = " + String.format("%.2f",val));
        speedometer.setSpeed(val, 1000, 300);
    }

    /**
     * Builds a new list of three adjoining ranges, 2.6 to 8.2, 8.2 to 10 and 10.1 to 22, coloured
     * with the bloodsugar, bloodsugar1 and bloodsugar2 resources and returned in that order.
     */
    public ArrayList<ScaleRangeDS> retrieveBeforeMealScaleRanges()
    {
        ArrayList<ScaleRangeDS> scaleRangeList = new ArrayList<ScaleRangeDS>();

        //Scale Range for Normal
        ScaleRangeDS scaleRange = new ScaleRangeDS();
        scaleRange.setStartRange(2.6);
        scaleRange.setEndRange(8.2);
        scaleRange.setColor(getResources().getColor(R.color.bloodsugar));
        scaleRangeList.add(scaleRange);

        //Scale Range for Moderate
        ScaleRangeDS scaleRange1 = new ScaleRangeDS();
        scaleRange1.setStartRange(8.2);
        scaleRange1.setEndRange(10);
        scaleRange1.setColor(getResources().getColor(R.color.bloodsugar1));
        scaleRangeList.add(scaleRange1);

        //Scale Range for Severe
        ScaleRangeDS scaleRange2 = new ScaleRangeDS();
        scaleRange2.setStartRange(10.1);
        scaleRange2.setEndRange(22);
        scaleRange2.setColor(getResources().getColor(R.color.bloodsugar2));
        scaleRangeList.add(scaleRange2);

        return scaleRangeList;
    }

    /**
     * Three ranges laid end to end from 70 to 100 %, in list order, using the colours bloodoxygen,
     * bloodoxygen1 and bloodoxygen2: below 90, 90 to 95, and 95 to 100.
     */
    public ArrayList<ScaleRangeDS> retrieveScaleRanges()
    {
        // Creates a new list on each call and resolves the colours from resources at that moment,
        // so the fragment must be attached; getResources on a detached Fragment throws
        // IllegalStateException.
        ArrayList<ScaleRangeDS> scaleRangeList = new ArrayList<ScaleRangeDS>();

        //Scale Range for Severe
        ScaleRangeDS scaleRange = new ScaleRangeDS();
        scaleRange.setStartRange(70);
        scaleRange.setEndRange(90);
        scaleRange.setColor(getResources().getColor(R.color.bloodoxygen));
        scaleRangeList.add(scaleRange);

        //Scale Range for Moderate
        ScaleRangeDS scaleRange1 = new ScaleRangeDS();
        // Each range starts where the previous one ends (90, then 95), so the three bands cover 70
        // to 100 with no gap between them.
        scaleRange1.setStartRange(90);
        scaleRange1.setEndRange(95);
        scaleRange1.setColor(getResources().getColor(R.color.bloodoxygen1));
        scaleRangeList.add(scaleRange1);

        //Scale Range for Normal
        ScaleRangeDS scaleRange2 = new ScaleRangeDS();
        scaleRange2.setStartRange(95);
        scaleRange2.setEndRange(100);
        scaleRange2.setColor(getResources().getColor(R.color.bloodoxygen2));
        scaleRangeList.add(scaleRange2);

        return scaleRangeList;
    }
}
