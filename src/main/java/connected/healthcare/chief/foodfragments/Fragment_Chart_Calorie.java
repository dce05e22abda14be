/*
 * Shows the active user's calorie history as a bar chart grouped by day, week, month or year, with
 * a line chart of details for one bar and a dashboard item showing one bar's value. The four
 * toggle buttons work as a single choice, and their checked state is the only record of the
 * current grouping: setGraphData, setChildGraphData and the bar-selection listener all read it
 * back. Choosing a period refills the main chart and then feeds the last point to the dashboard
 * item and the detail chart. Tapping a bar feeds that bar instead.
 */
package connected.healthcare.chief.foodfragments;

import SqLite.DbHelper_Step;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;

import shared.MyApplication;

public class Fragment_Chart_Calorie extends Fragment {

    /**
     * Exactly one of these is kept checked by ResetAllBtn followed by setChecked; if none were
     * checked, every GroupBy derived from them would stay empty.
     */
    ToggleButton toggleBtn_Day, toggleBtn_Week,toggleBtn_Month,toggleBtn_Year;

    Dashboard_Item ccCalorie;
    protected Custom_Chart mCustomChart;
    protected LineChart mChartDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_chart_calorie, container, false);
        getActivity().setTitle(R.string.title_calorie);

        //initialize controls
        toggleBtn_Day = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_day);
        toggleBtn_Week = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_week);
        toggleBtn_Month = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_month);
        toggleBtn_Year = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_year);
        mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);
        mChartDetails = (LineChart) rootView.findViewById(R.id.ChartDetails);

        ccCalorie = (Dashboard_Item) rootView.findViewById(R.id.CustomeCalorie);

        // Day is checked before any loading because setGraphData and setChildGraphData read the
        // grouping from the toggles, not from their argument.
        ResetAllBtn();
        toggleBtn_Day.setChecked(true);

        ccCalorie.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());

        //region event - toggleBtn_Day
        toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its own state before onClick runs, so a second tap on the
                // checked button would uncheck it; clearing all and re-checking this one keeps it
                // selected.
                ResetAllBtn();
                toggleBtn_Day.setChecked(true);
                setGraphData("day");
            }
        });

        //region event - toggleBtn_Week
        toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Week.setChecked(true);
                setGraphData("week");
            }
        });

        //region event - toggleBtn_Month
        toggleBtn_Month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Month.setChecked(true);
                setGraphData("month");
            }
        });

        //region event - toggleBtn_Year
        toggleBtn_Year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Year.setChecked(true);
                setGraphData("year");
            }
        });

        //region event - mCustomChart onchange
        mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int i, Highlight highlight) {
                // The tapped bar's x index is turned into its label, so the detail chart is
                // reloaded for the period that bar covers.
                setChildGraphData(mCustomChart.GetXvalue(e.getXIndex()));

                //set Current cal
                String GroupBy="";
                if (toggleBtn_Day.isChecked())
                    GroupBy = "day";
                else if (toggleBtn_Week.isChecked())
                    GroupBy = "week";
                else if (toggleBtn_Month.isChecked())
                    GroupBy = "month";
                else if (toggleBtn_Year.isChecked())
                    GroupBy = "year";

                // The dashboard item shows the tapped bar's value together with the grouping taken
                // from the toggles.
                ccCalorie.setCurrentCalories(e.getVal(),GroupBy);

            }
            @Override
            public void onNothingSelected() {
            }
        });

        //default event - load default data
        setGraphData("day");

        //set color
        GradientDrawable draw = (GradientDrawable) rootView.getBackground();
        draw.setColorFilter(getResources().getColor(MyApplication.GetSportColor(3)),  PorterDuff.Mode.SRC_ATOP);

        return rootView;
    }


    /*Functions*********************************************************************************/

    private void setGraphData(String GroupByType) {
        // Refills the main bar chart for the given grouping, then syncs the dashboard item and the
        // detail chart to its last point.
        mCustomChart.setItemType("calorie");

        int[] Bcolor = new int[1];
        Bcolor[0] = getResources().getColor(MyApplication.GetSportColor(1));
        // The filter is a raw SQL fragment with a leading space, and the two timestamps bound the
        // range from below and above.
        mCustomChart.FillChartWithData(MyApplication.GetActiveUser().getUserID(),
                " userID=" + MyApplication.GetActiveUser().getUserID(), "2000-01-01 00:00:00",
                "2200-01-01 00:00:00", GroupByType, 0, "bar", Bcolor);
        mCustomChart.SetHighlightLastValue();

        //set Current cal
        String GroupBy="";
        if (toggleBtn_Day.isChecked())
            GroupBy = "day";
        else if (toggleBtn_Week.isChecked())
            GroupBy = "week";
        else if (toggleBtn_Month.isChecked())
            GroupBy = "month";
        else if (toggleBtn_Year.isChecked())
            GroupBy = "year";

        // Index 0 matches the 0 passed to FillChartWithData, so the value and the label come from
        // the data just loaded.
        ccCalorie.setCurrentCalories(mCustomChart.GetLastYvalue(0),GroupBy);

        setChildGraphData(mCustomChart.GetLastXvalue(0));

    }

    /**
     * Loads the detail line chart for one x label of the main chart, using the grouping read from
     * the toggles.
     */
    private void setChildGraphData(String Xlabel) {
        String GroupBy="";
        if (toggleBtn_Day.isChecked())
            GroupBy = "day";
        else if (toggleBtn_Week.isChecked())
            GroupBy = "week";
        else if (toggleBtn_Month.isChecked())
            GroupBy = "month";
        else if (toggleBtn_Year.isChecked())
            GroupBy = "year";

        DbHelper_Step dbSS = DbHelper_Step.getInstance(getActivity());
        LineData data = dbSS.getCalorieDetailForLineChart(
                " userID=" + MyApplication.GetActiveUser().getUserID(), GroupBy,Xlabel,0);

        // setData comes first because the axis, the preference and the animation calls below act
        // on the chart's current data.
        mChartDetails.setData(data);

        Custom_Chart.SetCubicChartPreferences(mChartDetails, getResources().getColor(MyApplication.GetSportColor(2)), getActivity());

        // The y axis starts at zero whatever the smallest value is.
        mChartDetails.getAxisLeft().setAxisMinValue(0);
        // Only data with at most 1000 x values is animated; with 1500 the chart is drawn at once
        // without the one-second animation.
        if (mChartDetails.getData().getXValCount() <= 1000)
            mChartDetails.animateY(1000);
        mChartDetails.invalidate();
    }

    /**
     * Unchecks all four toggles; callers must check one right after, or the grouping lookups fall
     * through to an empty string.
     */
    private void ResetAllBtn() {
        toggleBtn_Day.setChecked(false);
        toggleBtn_Week.setChecked(false);
        toggleBtn_Month.setChecked(false);
        toggleBtn_Year.setChecked(false);
    }

    /*Functions*********************************************************************************/
}
