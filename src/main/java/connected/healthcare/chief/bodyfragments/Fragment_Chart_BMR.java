/*
 * Shows a user's basal metabolic rate (BMR) history as a line chart, with a speedometer-style
 * gauge and a dashboard item that track the selected point. onCreateView finds the views and makes
 * five period toggles act as one exclusive group. It also wires chart selection to the gauge and
 * dashboard, draws the first chart with seconds grouping, tints the background and turns on the
 * Bluetooth adapter. Each toggle click reloads the chart grouped by that period and moves the
 * needle to the last value. A broadcast receiver, registered in onResume and unregistered in
 * onPause, reloads the chart and dashboard whenever the weight-reload action is broadcast.
 */
package connected.healthcare.chief.bodyfragments;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.lefu.bluetoothauotpair.BluetoolUtil;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;
import zenneTro.SpeedometerGauge;

import java.util.ArrayList;

import services.BluetoothServices;

import shared.ApplicationSettings;
import shared.BodyUnitsAndNames;
import shared.ConversionFunctions;
import shared.MyApplication;
import shared.ScaleRangeDS;
import shared.SharedFunc;

/**
 * The fragment keeps no chart data of its own; the custom chart view holds the loaded data and the
 * gauge only mirrors a single value from it.
 */
public class Fragment_Chart_BMR extends Fragment {


    /**
     * A new receiver is created on every onResume, and onPause unregisters whichever one is
     * current, so registrations stay paired one to one.
     */
    private BroadcastReceiver receiver;
    private Intent serveIntent;

    double last_weightVal,weightVal;
    EditText editTextIP,editTextPort;
    Button btnNew1 ,btnNew2;
    /**
     * D gates the lifecycle log in onResume.
     */
    private static final String TAG = "MainActivityBabyScale";
    private static final boolean D = true;
    SpeedometerGauge speedometer ;


    /**
     * The wrapped chart is reached through its public mChart field for listeners, styling and
     * redraws. The reference is nulled in onDestroyView.
     */
    protected Custom_Chart mCustomChart;
    Dashboard_Item ccBMR;
    ToggleButton toggleBtn_Sec, toggleBtn_Day, toggleBtn_Week, toggleBtn_Month, toggleBtn_Year;
    private TextView BMRStatus ;

    public Fragment_Chart_BMR() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chart_bmr, container, false);
        getActivity().setTitle("BMR");


        toggleBtn_Sec = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_sec);
        toggleBtn_Day = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_day);
        toggleBtn_Week = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_week);
        toggleBtn_Month = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_month);
        toggleBtn_Year = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_year);

        mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);
        ccBMR = (Dashboard_Item) rootView.findViewById(R.id.CustomeBMR);
        speedometer = (SpeedometerGauge) rootView.findViewById(R.id.Gauge1);
        btnNew1 = (Button)rootView.findViewById(R.id.BtnNew1);
        btnNew2 = (Button)rootView.findViewById(R.id.BtnNew2);

        BMRStatus = (TextView) rootView.findViewById(R.id.BMRStatus);

        // Seconds grouping is the default period. The toggle state must be set here, before
        // SetAllChartDate at the end of this method, because that method reads it to pick the
        // grouping.
        ResetAllBtn();
        toggleBtn_Sec.setChecked(true);
        // Gauge bounds and colored bands must exist before any needle move, because SetGaugeNeedle
        // only sets a value on the existing scale.
        SetGaugeParameters();
        ccBMR.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());


        btnNew1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Both extra buttons are hidden, and their click handlers above do nothing.
        btnNew1.setVisibility(View.GONE);
        btnNew2.setVisibility(View.GONE);
        btnNew2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });




        mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // The selected y value is rounded through SharedFunc.round with 1 as the precision
                // argument, and the same value goes to both the dashboard and the gauge.
                double bmr=SharedFunc.round(entry.getVal(),1);
                // The period label passed to the dashboard comes from whichever toggle is checked.
                // If none is checked, the dashboard is left unchanged but the needle still moves.
                if(toggleBtn_Sec.isChecked())
                    ccBMR.setBMR(bmr,"sec");
                else if(toggleBtn_Day.isChecked())
                    ccBMR.setBMR(bmr,"day");
                else if(toggleBtn_Week.isChecked())
                    ccBMR.setBMR(bmr,"week");
                else if(toggleBtn_Month.isChecked())
                    ccBMR.setBMR(bmr,"month");
                else if(toggleBtn_Year.isChecked())
                    ccBMR.setBMR(bmr,"year");

                SetGaugeNeedle(bmr);
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection drops the needle to 0, not to the last value.
                SetGaugeNeedle(0);

            }
        });

        // Every toggle handler follows the same pattern: clear all five, check itself, then
        // reload. A ToggleButton flips its own state before onClick runs, so re-clicking the
        // active toggle briefly unchecks it. setChecked(true) then restores it, and the chart
        // reloads anyway.
        toggleBtn_Sec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Sec.setChecked(true);
                setGraphData("sec");
            }
        });
        toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Day.setChecked(true);
                setGraphData("day");
            }
        });
        toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Week.setChecked(true);
                setGraphData("week");
            }
        });

        toggleBtn_Month.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Month.setChecked(true);
                setGraphData("month");

            }
        });
        toggleBtn_Year.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Year.setChecked(true);
                setGraphData("year");
            }
        });
        // Initial chart load. It uses the "sec" grouping set above and also positions the needle
        // at the last value.
        SetAllChartDate();


        // The cast assumes the layout root's background is a GradientDrawable; any other drawable
        // throws ClassCastException here. SRC_ATOP keeps the shape's outline and applies the body
        // color at index 3 over it.
        GradientDrawable draw = (GradientDrawable) rootView.getBackground();
        draw.setColorFilter(getResources().getColor(ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);


        //start bluetooth
        BluetoolUtil.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth. The adapter is stored in a
        // static field on BluetoolUtil, so other code reading that field sees this instance.
        if (BluetoolUtil.mBluetoothAdapter != null) {
            if (!BluetoolUtil.mBluetoothAdapter.isEnabled())
                BluetoolUtil.mBluetoothAdapter.enable();
        }



        return rootView;

    }


    /**
     * Applies banner styling, then loads band ranges into the gauge, then rests the needle at the
     * gauge minimum.
     */
    private void SetGaugeParameters() {
        speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
        speedometer.setBannerText("BMR");
        speedometer.SetShowNeedleValue(false);
        // The age is fixed at 60 and the female table is used. That takes the age>50 branch: max
        // 2200, bands 0-1600, 1600-2000 and 2000-2200.
        ArrayList<ScaleRangeDS> scaleRangeList = retrieveFemaleScaleRanges(60);
        for(int i=0;i<scaleRangeList.size();i++){
            speedometer.addColoredRange(scaleRangeList.get(i).getStartRange(),
                    scaleRangeList.get(i).getEndRange(),
                    scaleRangeList.get(i).getColor());
        }
        // This runs after the range method has called setMinSpeed(0), so the needle starts at 0.
        SetGaugeNeedle(speedometer.getMinSpeed());

    }
    /**
     * Has side effects: besides returning three contiguous bands colored with the three
     * bodymetabolicratio colors, it sets the gauge's min, max and tick step. Ages below 19 match
     * no branch, so the list comes back empty and the gauge bounds are left untouched. For
     * example, age 25 gives max 2500 with bands 0-2000, 2000-2200 and 2200-2500.
     */
    public ArrayList<ScaleRangeDS> retrieveFemaleScaleRanges(int age) {

        ArrayList<ScaleRangeDS> femaleScaleRanges=new ArrayList<>();
        if(age>=19&&age<=30){
            speedometer.setMaxSpeed(2500);
            speedometer.setMinSpeed(0);
            speedometer.setMajorTickStep(500);
            ScaleRangeDS scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(0);
            scaleRange.setEndRange(2000);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio));
            femaleScaleRanges.add(scaleRange);
            scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(2000);
            scaleRange.setEndRange(2200);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio1));
            femaleScaleRanges.add(scaleRange);
            scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(2200);
            scaleRange.setEndRange(2500);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio2));
            femaleScaleRanges.add(scaleRange);
        }
        else if(age>=31&&age<=50){
            speedometer.setMaxSpeed(2200);
            speedometer.setMinSpeed(0);
            speedometer.setMajorTickStep(500);
            ScaleRangeDS scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(0);
            scaleRange.setEndRange(1800);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio));
            femaleScaleRanges.add(scaleRange);
            scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(1800);
            scaleRange.setEndRange(2000);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio1));
            femaleScaleRanges.add(scaleRange);
            scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(2000);
            scaleRange.setEndRange(2200);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio2));
            femaleScaleRanges.add(scaleRange);
        }
        else if(age>50){
            speedometer.setMaxSpeed(2200);
            speedometer.setMinSpeed(0);
            speedometer.setMajorTickStep(500);
            ScaleRangeDS scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(0);
            scaleRange.setEndRange(1600);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio));
            femaleScaleRanges.add(scaleRange);
            scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(1600);
            scaleRange.setEndRange(2000);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio1));
            femaleScaleRanges.add(scaleRange);
            scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(2000);
            scaleRange.setEndRange(2200);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio2));
            femaleScaleRanges.add(scaleRange);
        }
        return femaleScaleRanges;
    }

    /**
     * Same structure and side effects as the female table, with higher bands. Ages 19-30 give max
     * 3000 split at 2600 and 2800, ages 31-50 give max 3000 split at 2400 and 2800, and ages over
     * 50 give max 2800 split at 2200 and 2400. Below 19 the list is empty.
     */
    public ArrayList<ScaleRangeDS> retrieveMaleScaleRanges(int age) {

        ArrayList<ScaleRangeDS> maleScaleRanges=new ArrayList<>();
        if(age>=19&&age<=30){
            speedometer.setMaxSpeed(3000);
            speedometer.setMinSpeed(0);
            speedometer.setMajorTickStep(500);
            ScaleRangeDS scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(0);
            scaleRange.setEndRange(2600);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio));
            maleScaleRanges.add(scaleRange);
            scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(2600);
            scaleRange.setEndRange(2800);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio1));
            maleScaleRanges.add(scaleRange);
            scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(2800);
            scaleRange.setEndRange(3000);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio2));
            maleScaleRanges.add(scaleRange);
        }
        else if(age>=31&&age<=50){
            speedometer.setMaxSpeed(3000);
            speedometer.setMinSpeed(0);
            speedometer.setMajorTickStep(500);
            ScaleRangeDS scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(0);
            scaleRange.setEndRange(2400);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio));
            maleScaleRanges.add(scaleRange);
            scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(2400);
            scaleRange.setEndRange(2800);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio1));
            maleScaleRanges.add(scaleRange);
            scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(2800);
            scaleRange.setEndRange(3000);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio2));
            maleScaleRanges.add(scaleRange);
        }
        else if(age>50){
            speedometer.setMaxSpeed(2800);
            speedometer.setMinSpeed(0);
            speedometer.setMajorTickStep(500);
            ScaleRangeDS scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(0);
            scaleRange.setEndRange(2200);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio));
            maleScaleRanges.add(scaleRange);
            scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(2200);
            scaleRange.setEndRange(2400);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio1));
            maleScaleRanges.add(scaleRange);
            scaleRange=new ScaleRangeDS();
            scaleRange.setStartRange(2400);
            scaleRange.setEndRange(2800);
            scaleRange.setColor(getResources().getColor(R.color.bodymetabolicratio2));
            maleScaleRanges.add(scaleRange);
        }
        return maleScaleRanges;
    }

    /**
     * The banner text is formatted to two decimals with the BMR unit appended; for example,
     * 1523.456 shows as "BMR = 1523.46" followed by the unit. The value and the two fixed numeric
     * arguments are passed on to the gauge's setSpeed.
     */
    private void SetGaugeNeedle(double val) {
        speedometer.setBannerText("BMR = " + String.format("%.2f", val) + BodyUnitsAndNames.bmr);
        speedometer.setSpeed(val, 1000, 300);
    }



    /**
     * Registering here rather than in onCreateView means reload broadcasts are only handled while
     * the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        RegisterReceiver();
        if (D) Log.e(TAG, "++ ON START ++");

    }


    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that comes before any resume, when no receiver has been
        // created yet.
        if(receiver != null){
            Log.d("bmr", "unregister body receiver");
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Maps the checked toggle to a grouping label for setGraphData. If no toggle is checked, an
     * empty label is passed through unchanged.
     */
    private void SetAllChartDate() {
        String GroupBy = "";
        if(toggleBtn_Sec.isChecked())
            GroupBy="sec";
        else if(toggleBtn_Day.isChecked())
            GroupBy="day";
        else if(toggleBtn_Week.isChecked())
            GroupBy="week";
        else if(toggleBtn_Month.isChecked())
            GroupBy="month";
        else if(toggleBtn_Year.isChecked())
            GroupBy="year";
        setGraphData(GroupBy );
    }

    /**
     * Loads BMR rows for the active user over a window from 2000 to 2200, so in practice all
     * stored rows are grouped by the given period and drawn as a single line in the body color at
     * index 1. The gauge then jumps to the last y value of dataset 0.
     */
    private void setGraphData(String GroupByType) {
        mCustomChart.setItemType("bmr");
        int[] Bcolor={ApplicationSettings.GetBodyColor(1)};
        mCustomChart.FillChartWithData(ApplicationSettings.getActiveUser().getUserID(),
                " userID=" + ApplicationSettings.getActiveUser().getUserID(),
                 "2000-01-01 00:00:00", "2200-01-01 00:00:00",  GroupByType, 0,"line", Bcolor);
        // Styling runs only when data loaded. It assumes the line data has at least one dataset at
        // index 0, and widens the line to 3 and the circles to 5.
        if (mCustomChart.mChart.getData() != null) {
            ((LineDataSet)mCustomChart.mChart.getLineData().getDataSets().get(0)).setLineWidth(3f);
            ((LineDataSet)mCustomChart.mChart.getLineData().getDataSets().get(0)).setCircleSize(5f);
        }

        SetGaugeNeedle(mCustomChart.GetLastYvalue(0));

        // invalidate forces a redraw so the dataset styling changes show immediately.
        mCustomChart.mChart.invalidate();

    }
    /**
     * Unchecks all five toggles so the caller can check exactly one, keeping the group mutually
     * exclusive.
     */
    private void ResetAllBtn() {
        toggleBtn_Sec.setChecked(false);
        toggleBtn_Day.setChecked(false);
        toggleBtn_Week.setChecked(false);
        toggleBtn_Month.setChecked(false);
        toggleBtn_Year.setChecked(false);
    }

    /**
     * Reads the four characters at positions 8-11 of the string and converts them with
     * ConversionFunctions.hex2decimal. A null string or one shorter than 12 characters yields 0
     * instead of throwing.
     */
    private int getWeightFromHexString(String hex ) {
        int w = 0;
        if (hex != null && hex.length() >= 12) {

            String wS = hex.substring(8, 12);
            w = ConversionFunctions.hex2decimal(wS);
        }
        return w;
    }



    /**
     * The action is matched case-insensitively. On a match the chart reloads with the currently
     * checked grouping, and the dashboard refreshes using MyApplication.GetActiveUser, whereas
     * onCreateView uses ApplicationSettings.getActiveUser.
     */
    private void RegisterReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT.equalsIgnoreCase(intent.getAction())){
                    Log.d("bmr", "receive reload weight");
                    SetAllChartDate();
                    ccBMR.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT);
        // The receiver is registered on the hosting activity, so onPause must unregister it from
        // that same activity.
        getActivity().registerReceiver(receiver, filter);
        Log.d("bmr", "register body receiver");
    }



    /**
     * Dropping the chart reference lets the destroyed view hierarchy be garbage collected while
     * the fragment instance itself survives.
     */
    @Override
    public void onDestroyView(){
        if(mCustomChart != null){
            mCustomChart = null;
        }
        super.onDestroyView();
    }
}
