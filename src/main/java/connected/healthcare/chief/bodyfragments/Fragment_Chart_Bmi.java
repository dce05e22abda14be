/*
 * Shows the active user's BMI history as a bar chart, with a speedometer gauge and a dashboard
 * item beside it. Five toggle buttons act as one exclusive choice of grouping period: each click
 * clears all five, checks its own and reloads the chart through setGraphData. setGraphData
 * highlights the newest bar and sends its value to the dashboard and the needle. Picking a bar
 * sends that bar's value to both, and clearing the pick sets the needle to zero.
 */
package connected.healthcare.chief.bodyfragments;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;
import zenneTro.SpeedometerGauge;

import java.util.ArrayList;

import shared.ApplicationSettings;
import shared.BodyUnitsAndNames;
import shared.ScaleRangeDS;
import shared.SharedFunc;

public class Fragment_Chart_Bmi extends Fragment {

    protected Custom_Chart mCustomChart;
    ToggleButton toggleBtn_Sec, toggleBtn_Day, toggleBtn_Week, toggleBtn_Month, toggleBtn_Year;
    /**
     * Receives each shown BMI along with the name of the grouping that produced it.
     */
    Dashboard_Item ccBmi;
    SpeedometerGauge speedometer;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_chart_bmi, container, false);
        getActivity().setTitle("BMI");

        toggleBtn_Day = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_day);
        toggleBtn_Week = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_week);
        toggleBtn_Month = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_month);
        toggleBtn_Year = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_year);
        toggleBtn_Sec = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_sec);


        // The chart must be looked up before SetGaugeParameters runs, because that method
        // invalidates mCustomChart.mChart and would dereference null otherwise.
        mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);
        speedometer = (SpeedometerGauge) rootView.findViewById(R.id.bmiGauge);
        SetGaugeParameters();
        ccBmi = (Dashboard_Item) rootView.findViewById(R.id.CustomeBmi);


        // "sec" is the default grouping, matching the first setGraphData("sec") call below.
        ResetAllBtn();
        toggleBtn_Sec.setChecked(true);

        // Loads the dashboard from the database first; setGraphData later overwrites its BMI with
        // the chart's last value.
        ccBmi.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());


        // Each of the five listeners uses the same reset, check, reload order, so exactly one
        // button stays checked.
        toggleBtn_Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Sec.setChecked(true);
                setGraphData("sec");
            }
        });

        toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Day.setChecked(true);
                setGraphData("day");
            }
        });

        toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Week.setChecked(true);
                setGraphData("week");
            }
        });

        toggleBtn_Month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Month.setChecked(true);
                setGraphData("month");
            }
        });

        toggleBtn_Year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Year.setChecked(true);
                setGraphData("year");
            }
        });

        mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
             // With no bar picked, the banner reads "BMI = 0.00" and the needle drops to the gauge
             // minimum.
             SetGaugeNeedle(0);
            }

            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                double value = entry.getVal();
                //update dashboard
                if (toggleBtn_Sec.isChecked())
                {
                    // In sec mode the dashboard gets two decimals, as on load. The further
                    // rounding below is then applied to that value.
                    value= Math.round(value*100.0)/100.0;
                    ccBmi.setCurrentBMI(value, "sec");
                }
                // Sec mode was already sent to the dashboard above and matches none of the
                // branches below. Only the gauge gets this further-rounded value in that mode.
                value = SharedFunc.round(value,1);
                if (toggleBtn_Day.isChecked())
                    ccBmi.setCurrentBMI(value, "day");
                else if (toggleBtn_Week.isChecked())
                    ccBmi.setCurrentBMI(value, "week");
                else if (toggleBtn_Month.isChecked())
                    ccBmi.setCurrentBMI(value, "month");
                else if (toggleBtn_Year.isChecked())
                    ccBmi.setCurrentBMI(value, "year");

                // The needle follows the rounded value in every mode.
                SetGaugeNeedle(value);

            }
        });



        setGraphData("sec");

        // Tints the root background with body colour 3, using SRC_ATOP so the drawable's shape is
        // kept.
        GradientDrawable draw = (GradientDrawable)rootView.getBackground();
        draw.setColorFilter(getResources().getColor(ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);

        return rootView;

    }


    /**
     * Builds a 0 to 45 scale with major ticks every 9, giving 0, 9, 18, 27, 36 and 45. It paints
     * the BMI bands from retrieveScaleRanges and parks the needle at the minimum.
     */
    private void SetGaugeParameters(){

        speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
        speedometer.setBannerText("BMI");
        speedometer.SetShowNeedleValue(false);
        speedometer.setMaxSpeed(45);
        speedometer.setMinSpeed(0);
        speedometer.setMajorTickStep(9);


        ArrayList<ScaleRangeDS> scaleRangeList =  retrieveScaleRanges();
        for (int i=0;i<scaleRangeList.size();i++)
            speedometer.addColoredRange(scaleRangeList.get(i).getStartRange(),scaleRangeList.get(i).getEndRange(),scaleRangeList.get(i).getColor());


        SetGaugeNeedle(speedometer.getMinSpeed());
        mCustomChart.mChart.invalidate();


    }

    /**
     * Formats to two decimals, so 22.5 shows as "BMI = 22.50" followed by the unit.
     */
    private void SetGaugeNeedle(double val){

        speedometer.setBannerText("BMI = " + String.format("%.2f", val) + " " + BodyUnitsAndNames.bmiUnit);
        speedometer.setSpeed(val, 1000, 300);

    }

    /**
     * Reloads the chart for the active user as one bar dataset, with the filter " userID=<id>" and
     * a 2000 to 2200 window that takes in all the user's records. It then highlights the last
     * value and reads dataset 0's last Y.
     */
    private void setGraphData(String GroupByType) {
        mCustomChart.setItemType("bmi");
        int[] Bcolor = {getResources().getColor(ApplicationSettings.GetBodyColor(1)) };
        mCustomChart.FillChartWithData(ApplicationSettings.getActiveUser().getUserID()," userID=" + ApplicationSettings.getActiveUser().getUserID() ,"2000-01-01 00:00:00","2200-01-01 00:00:00",GroupByType,0,"bar",Bcolor);
        mCustomChart.SetHighlightLastValue();

        double bmi = mCustomChart.GetLastYvalue(0);
        // Rounds to two places: 24.678 becomes 2467.8, rounds to 2468 and ends as 24.68.
        bmi = Math.round(bmi*100.0)/100.0;

        // The click listeners leave only one button checked, so at most one branch runs and tells
        // the dashboard which grouping the value belongs to.
        if (toggleBtn_Sec.isChecked())
            ccBmi.setCurrentBMI(bmi, "sec");
       else if (toggleBtn_Day.isChecked())
            ccBmi.setCurrentBMI(bmi, "day");
        else if (toggleBtn_Week.isChecked())
            ccBmi.setCurrentBMI(bmi, "week");
        else if (toggleBtn_Month.isChecked())
            ccBmi.setCurrentBMI(bmi, "month");
        else if (toggleBtn_Year.isChecked())
            ccBmi.setCurrentBMI(bmi, "year");

        SetGaugeNeedle(bmi);

    }

    /**
     * Returns four contiguous bands, each with its own colour: 0 to 18.5, 18.5 to 25, 25 to 30 and
     * 30 to 45. Neighbouring bands share their boundary value, and the last end equals the gauge
     * maximum of 45.
     */
    public ArrayList<ScaleRangeDS> retrieveScaleRanges() {
        ArrayList<ScaleRangeDS> scaleRangesList = new ArrayList<>();

        ScaleRangeDS scaleRange1 = new ScaleRangeDS();
        scaleRange1.setStartRange(0);
        scaleRange1.setEndRange(18.5f);
        scaleRange1.setColor(getResources().getColor(R.color.bmiColor));
        scaleRangesList.add(scaleRange1);

        ScaleRangeDS scaleRange2 = new ScaleRangeDS();
        scaleRange2.setStartRange(18.5f);
        scaleRange2.setEndRange(25f);
        scaleRange2.setColor(getResources().getColor(R.color.bmiColor1));
        scaleRangesList.add(scaleRange2);

        ScaleRangeDS scaleRange3 = new ScaleRangeDS();
        scaleRange3.setStartRange(25f);
        scaleRange3.setEndRange(30f);
        scaleRange3.setColor(getResources().getColor(R.color.bmiColor2));
        scaleRangesList.add(scaleRange3);

        ScaleRangeDS scaleRange4 = new ScaleRangeDS();
        scaleRange4.setStartRange(30);
        scaleRange4.setEndRange(45);
        scaleRange4.setColor(getResources().getColor(R.color.bmiColor3));
        scaleRangesList.add(scaleRange4);

        return scaleRangesList;
    }


    /**
     * Unchecks every grouping button, and each caller then checks one. Clicking an already-checked
     * button still ends with it checked.
     */
    private void ResetAllBtn(){
        toggleBtn_Sec.setChecked(false);
        toggleBtn_Day.setChecked(false);
        toggleBtn_Week.setChecked(false);
        toggleBtn_Month.setChecked(false);
        toggleBtn_Year.setChecked(false);
    }

    /**
     * Drops the fragment's reference to the chart when the view is torn down.
     */
    @Override
    public void  onDestroyView() {

        if (mCustomChart != null) {
            mCustomChart = null;
        }
        super.onDestroyView();

    }



}
