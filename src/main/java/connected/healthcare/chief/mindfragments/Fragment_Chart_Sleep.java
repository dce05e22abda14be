/*
 * Shows the active user's sleep history as a bar chart grouped by day, week, month or year, chosen
 * with four toggle buttons that act as one single-choice group. Selecting a bar, or the last bar
 * after each regrouping, fills a line chart with that period's sleep-step readings and a pie chart
 * splitting its minutes into deep sleep, sleep and awake. The checked toggle is shared state: the
 * selection listener and setChildGraphData both read it to pick the grouping string. Thr1 to Thr3
 * serve as drawn limit lines, and Thr1 and Thr2 also classify readings.
 */
package connected.healthcare.chief.mindfragments;

import SqLite.DbHelper_SleepStep;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;

import java.util.ArrayList;

import shared.MyApplication;

public class Fragment_Chart_Sleep extends Fragment {
    protected LineChart mChartDetails;
    protected PieChart mChartPie;
    protected Custom_Chart mCustomChart;
    private TextView fall_asleep, woke_up;
    Dashboard_Item ccSleep;
    ToggleButton toggleBtn_Day, toggleBtn_Week, toggleBtn_Month, toggleBtn_Year;
    /**
     * Readings in [Thr1, Thr2) count as sleep minutes and readings at or above Thr2 as awake; Thr3
     * is only drawn as a limit line.
     */
    float Thr1 = 3f;
    float Thr2 = 15f;
    float Thr3 = 40f;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chart_sleep, container, false);
        getActivity().setTitle(R.string.title_sleep);

        toggleBtn_Day = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_day);
        toggleBtn_Week = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_week);
        toggleBtn_Month = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_month);
        toggleBtn_Year = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_year);

        mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);
        mChartDetails = (LineChart) rootView.findViewById(R.id.ChartDetails);
        mChartPie = (PieChart) rootView.findViewById(R.id.ChartPie);

        fall_asleep = (TextView) rootView.findViewById(R.id.ChartSleep_startTime);
        woke_up = (TextView) rootView.findViewById(R.id.ChartSleep_endTime);


        ccSleep = (Dashboard_Item) rootView.findViewById(R.id.CustomeSleep);
        // Loads the tile's values for the active user; later bar selections override its hours
        // through setSleepHours.
        ccSleep.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());

        // Day starts checked so that the setMainGraphData("day") call below matches the state
        // setChildGraphData reads.
        ResetAllBtn();
        toggleBtn_Day.setChecked(true);

        toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A ToggleButton flips itself before onClick runs, so clearing all four and
                // re-checking this one keeps exactly one checked, even when the active button is
                // tapped again.
                ResetAllBtn();
                toggleBtn_Day.setChecked(true);
                setMainGraphData("day");
            }
        });

        toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Week.setChecked(true);
                setMainGraphData("week");
            }
        });

        toggleBtn_Month.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Month.setChecked(true);
                setMainGraphData("month");
            }
        });

        toggleBtn_Year.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Year.setChecked(true);
                setMainGraphData("year");
            }
        });

        mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight h) {
                // The grouping passed to the tile comes from whichever toggle is checked; if none
                // is, the tile is skipped but the detail charts still update.
                if (toggleBtn_Day.isChecked())
                    ccSleep.setSleepHours(entry.getVal(),"day");
                else if (toggleBtn_Week.isChecked())
                    ccSleep.setSleepHours(entry.getVal(),"week");
                else if (toggleBtn_Month.isChecked())
                    ccSleep.setSleepHours(entry.getVal(),"month");
                else if (toggleBtn_Year.isChecked())
                    ccSleep.setSleepHours(entry.getVal(),"year");
                // GetXvalue turns the bar index into its x label, which becomes the period key for
                // the sleep-step query; the bar value is later multiplied by 60, so it is treated
                // as hours.
                setChildGraphData(mCustomChart.GetXvalue(entry.getXIndex()), entry.getVal());
            }

            @Override
            public void onNothingSelected() {
            }
        });

        setMainGraphData("day");

        // The cast requires the layout's root background to be a GradientDrawable; SRC_ATOP paints
        // the brain color only where the drawable already has pixels, keeping its shape.
        GradientDrawable draw = (GradientDrawable) rootView.getBackground();
        draw.setColorFilter(getResources().getColor(MyApplication.GetBrainColor(3)),
                PorterDuff.Mode.SRC_ATOP);

        return rootView;
    }

    /**
     * Reloads the bar chart for the active user under the given grouping, then highlights the last
     * bar and feeds its label and value to the detail charts and the tile, so each regrouping
     * opens on the most recent period.
     */
    private void setMainGraphData(String GroupByType) {
        mCustomChart.setItemType("sleep");
        int[] Bcolor={getResources().getColor(MyApplication.GetBrainColor(1))};
        // A fixed wide date window is passed together with a user filter, so the grouping string
        // is what sets the bar size.
        mCustomChart.FillChartWithData( MyApplication.GetActiveUser().getUserID(), " userID=" + MyApplication.GetActiveUser().getUserID(),
                "2000-01-01 00:00:00", "2200-01-01 00:00:00", GroupByType, 0, "bar", Bcolor);
        mCustomChart.SetHighlightLastValue();
        setChildGraphData(mCustomChart.GetLastXvalue(0), mCustomChart.GetLastYvalue(0));
        ccSleep.setSleepHours(mCustomChart.GetLastYvalue(0),GroupByType);
    }

    private void setChildGraphData(String Xlabel, float Yval) {
        // Stays empty if no toggle is checked, and the empty grouping is then passed to the query.
        String GroupBy = "";
        if (toggleBtn_Day.isChecked())
            GroupBy = "day";
        else if (toggleBtn_Week.isChecked())
            GroupBy = "week";
        else if (toggleBtn_Month.isChecked())
            GroupBy = "month";
        else if (toggleBtn_Year.isChecked())
            GroupBy = "year";

        DbHelper_SleepStep dbSS = DbHelper_SleepStep.getInstance(getActivity());
        // The query is limited to the active user's sleep steps for the period named by Xlabel
        // under the current grouping, and the fall_asleep and woke_up views are passed along with
        // it.
        LineData data =dbSS.getSleepStepForChart(" sleepStep.userID=" + MyApplication.GetActiveUser().getUserID()
                , GroupBy, Xlabel, 0, fall_asleep, woke_up);

        mChartDetails.setData(data);
        // create a custom UI for limit lines
        LimitLine ll1 = new LimitLine(Thr1);
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLineColor(getResources().getColor(R.color.darkgreen));
        ll1.setLabel("");
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);

        LimitLine ll2 = new LimitLine(Thr2);
        ll2.setLineWidth(2f);
        ll2.enableDashedLine(10f, 10f, 0f);
        ll2.setLineColor(getResources().getColor(R.color.orange));
        ll2.setLabel("");
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);

        LimitLine ll3 = new LimitLine(Thr3);
        ll3.setLineWidth(2f);
        ll3.enableDashedLine(10f, 10f, 0f);
        ll3.setLabel("");
        ll3.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);

        // add limit lines to the left axis

        mChartDetails.getAxisLeft().addLimitLine(ll1);
        mChartDetails.getAxisLeft().addLimitLine(ll2);
        mChartDetails.getAxisLeft().addLimitLine(ll3);

        Custom_Chart.SetCubicChartPreferences(mChartDetails,
                getResources().getColor(MyApplication.GetBrainColor(2)), getActivity());
        mChartDetails.setDescription("");
        // A zero minimum and zero decimals keep the left axis in whole numbers starting from 0.
        mChartDetails.getAxisLeft().setAxisMinValue(0);
        mChartDetails.getAxisLeft().mDecimals = 0;
        mChartDetails.fitScreen();

        mChartDetails.animateY(1000);
        mChartDetails.invalidate();

        // Each reading adds one minute to a counter. For example, Yval 7.5 gives 450 minutes (the
        // cast truncates); 60 readings in [3, 15) and 20 at or above 15 give slices of 370 deep,
        // 60 sleep and 20 awake. Readings below Thr1 are not counted, so they end up in deep
        // sleep.
        int TotalMM = (int) (Yval * 60);
        int SleepMM = 0, AwakeMM = 0;
        // Only the first data set is read, so the helper's LineData must contain at least one.
        for (Entry en : data.getDataSets().get(0).getYVals()) {
            if (en.getVal() >= Thr1 && en.getVal() < Thr2)
                SleepMM += 1;
            else if (en.getVal() >= Thr2)
                AwakeMM += 1;
        }

        setPieChartData(TotalMM - SleepMM - AwakeMM, SleepMM, AwakeMM);

    }

    /**
     * The three slices are matched by position, index 0 to 2, to the label list and the color list
     * below, so all three lists must keep the same order.
     */
    private void setPieChartData(float DeppSleep, float sleep, float awake) {
        Custom_Chart.SetPieChartPreferences(mChartPie, getActivity());
        mChartPie.setCenterText("Sleep Quality");

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        yVals1.add(new Entry(DeppSleep, 0));
        yVals1.add(new Entry(sleep, 1));
        yVals1.add(new Entry(awake, 2));

        ArrayList<String> xVals = new ArrayList<String>();
        xVals.add("Deep Sleep");
        xVals.add("Sleep");
        xVals.add("Awake");

        PieDataSet set1 = new PieDataSet(yVals1, "");
        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(getResources().getColor(R.color.green));
        colors.add(getResources().getColor(R.color.LightGreen));
        colors.add(getResources().getColor(R.color.yellow));
        set1.setColors(colors);

        PieData data = new PieData(xVals, set1);
        data.setValueTextColor(getResources().getColor(R.color.DeepSkyBlue));
        data.setValueTextSize(12f);
        mChartPie.setData(data);
        // Clears any slice highlight left from the previous period before the new data animates
        // in.
        mChartPie.highlightValues(null);
        mChartPie.animateXY(1000, 1000);
        mChartPie.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        mChartPie.invalidate();
    }

    /**
     * Unchecks all four toggles; every caller checks exactly one afterwards to restore the
     * single-choice state.
     */
    private void ResetAllBtn() {
        toggleBtn_Day.setChecked(false);
        toggleBtn_Week.setChecked(false);
        toggleBtn_Month.setChecked(false);
        toggleBtn_Year.setChecked(false);
    }


}
