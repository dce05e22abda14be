/*
 * Shows the active user's step history as a grouped bar chart on top and a line chart of details
 * for one group below, with a summary item that shows the current value. The four toggle buttons
 * work as one radio group: each click unchecks all of them, checks one, clears the top chart and
 * reloads it with that grouping. The checked button is the only record of the current grouping,
 * and setChildGraphData reads it, so a button must be checked before setGraphData runs. Selecting
 * a bar reloads the detail chart for that bar's x label. While the fragment is resumed, a
 * reload-step broadcast resets the view to the day grouping.
 */
package connected.healthcare.chief.activityfragments;

import SqLite.DbHelper_Step;

import android.app.Fragment;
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
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;

import services.BluetoothServices;

import shared.MyApplication;
import shared.SharedFunc;

public class Fragment_Chart_Step extends Fragment {

    /**
     * Detail line chart, which setChildGraphData fills for the x label of one group.
     */
    protected LineChart mChartDetails;
    /**
     * Top chart built from the layout; the selection listener is attached to its inner mChart.
     */
    protected Custom_Chart mCustomChart;
    /**
     * Only one button is checked at a time, and which one is checked decides the grouping string
     * that setChildGraphData and the selection listener use.
     */
    ToggleButton toggleBtn_Day, toggleBtn_Week, toggleBtn_Month, toggleBtn_Year;

    Dashboard_Item ccStep;

    /**
     * A new receiver is created on each onResume, and onPause unregisters it.
     */
    private BroadcastReceiver receiver;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_chart_step, container, false);

        getActivity().setTitle(R.string.title_step);

        toggleBtn_Day = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_day);
        toggleBtn_Week = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_week);
        toggleBtn_Month = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_month);
        toggleBtn_Year = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_year);

        //create cusom chart by XMl
        mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);
        mChartDetails = (LineChart) rootView.findViewById(R.id.ChartDetails);

        ccStep = (Dashboard_Item) rootView.findViewById(R.id.CustomeStep);

        // Day must be checked before the closing setGraphData("day") call, because
        // setChildGraphData takes its grouping from the checked button; with none checked the
        // grouping would stay an empty string.
        ResetAllBtn();
        toggleBtn_Day.setChecked(true);

        ccStep.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());

        //region Click Group By Btn
        toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ResetAllBtn();
                // Clearing first removes the previous grouping's entries before the chart is
                // refilled with the new grouping.
                mCustomChart.mChart.clear();

                toggleBtn_Day.setChecked(true);
                setGraphData("day");

            }
        });

        toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ResetAllBtn();
                mCustomChart.mChart.clear();

                toggleBtn_Week.setChecked(true);
                setGraphData("week");
            }
        });

        toggleBtn_Month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                mCustomChart.mChart.clear();

                toggleBtn_Month.setChecked(true);
                setGraphData("month");
            }
        });

        toggleBtn_Year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();

                mCustomChart.mChart.clear();
                toggleBtn_Year.setChecked(true);

                setGraphData("year");
            }
        });
        //endregion

        //region Click on a certain bar in chart
        mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
                // Loads the detail chart for the selected entry's x label, using the grouping of
                // the button that is currently checked.
                setChildGraphData(mCustomChart.GetXvalue(entry.getXIndex()));

                double value = entry.getVal();

                String GroupBy = "";
                if (toggleBtn_Day.isChecked())
                    GroupBy = "day";
                else if (toggleBtn_Week.isChecked())
                    GroupBy = "week";
                else if (toggleBtn_Month.isChecked())
                    GroupBy = "month";
                else if (toggleBtn_Year.isChecked())
                    GroupBy = "year";
                // The summary takes the selected bar's y value together with the matching grouping
                // name, so that it follows the user's selection.
                ccStep.setCurrentSteps(entry.getVal(), GroupBy);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        //endregion

        setGraphData("day");


        //set color of background ..
        GradientDrawable draw = (GradientDrawable) rootView.getBackground();
        // The layout root's background must be a GradientDrawable or this cast throws; SRC_ATOP
        // tints it with sport colour index 3.
        draw.setColorFilter(getResources().getColor(MyApplication.GetSportColor(3)), PorterDuff.Mode.SRC_ATOP);

        return rootView;
    }

    /**
     * Fills the top chart with all of the active user's data for one grouping, then highlights the
     * last bar, shows its y value in the summary and loads the detail chart for its x label, so
     * all three show the same group.
     */
    private void setGraphData(String GroupByType) {
        mCustomChart.setItemType("step");

        // One colour, for the single data set drawn.
        int[] Bcolor = new int[1];

        Bcolor[0] = getResources().getColor(MyApplication.GetSportColor(1));

        // The user is filtered with the condition string " userID=<id>"; the dates 2000 to 2200
        // set the range so wide that it covers all of the stored records.
        mCustomChart.FillChartWithData(MyApplication.GetActiveUser().getUserID(), " userID=" + MyApplication.GetActiveUser().getUserID(),
                "2000-01-01 00:00:00", "2200-01-01 00:00:00", GroupByType, 0, "bar", Bcolor);
        mCustomChart.SetHighlightLastValue();
        ccStep.setCurrentSteps(mCustomChart.GetLastYvalue(0), GroupByType);

        // The last x label is used for the details so they match the bar that was just
        // highlighted.
        setChildGraphData(mCustomChart.GetLastXvalue(0));

    }

    /**
     * Finds the grouping from the checked toggle button and not from a parameter, so it works both
     * after a button click and after a bar is selected.
     */
    private void setChildGraphData(String Xlabel) {
        String GroupBy = "";
        if (toggleBtn_Day.isChecked())
            GroupBy = "day";
        else if (toggleBtn_Week.isChecked())
            GroupBy = "week";
        else if (toggleBtn_Month.isChecked())
            GroupBy = "month";
        else if (toggleBtn_Year.isChecked())
            GroupBy = "year";

        // The summary is reloaded from the date range of the label only under the day grouping;
        // for the other groupings it keeps the value its caller set.
        if (GroupBy.equals("day"))
        {
            ccStep.setCurrentDataFromDatabase(MyApplication.GetActiveUser(),
                    SharedFunc.getFromattedStartDate(Xlabel),
                    SharedFunc.getFormattedEndDate(Xlabel));
        }


        DbHelper_Step dbSS = DbHelper_Step.getInstance(getActivity());
        LineData data = dbSS.getStepDetailForLineChart(" userID=" + MyApplication.GetActiveUser().getUserID(),
                GroupBy, Xlabel, 0);

        mChartDetails.setData(data);

        Custom_Chart.SetCubicChartPreferences(mChartDetails,
                getResources().getColor(MyApplication.GetSportColor(2)), getActivity());
        // The y axis starts at 0 and never scales to the data's minimum.
        mChartDetails.getAxisLeft().setAxisMinValue(0);
        // The animation runs only for 1000 x values or fewer; a longer series is drawn at once
        // without animating.
        if (mChartDetails.getData().getXValCount() <= 1000)
            mChartDetails.animateY(1000);
        mChartDetails.invalidate();


    }

    private void ResetAllBtn() {
        toggleBtn_Day.setChecked(false);
        toggleBtn_Week.setChecked(false);
        toggleBtn_Month.setChecked(false);
        toggleBtn_Year.setChecked(false);
    }

    //Receiver Function ====================================================================================
    private void RegisterReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is compared without regard to case; a match reloads the summary and
                // goes back to the day grouping, as on first display.
                if (BluetoothServices.INTENT_ACTION_RELOAD_STEP.equalsIgnoreCase(intent.getAction())) {
                    Log.d("step", "receive reload step");
                    ccStep.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());
                    ResetAllBtn();
                    toggleBtn_Day.setChecked(true);
                    setGraphData("day");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothServices.INTENT_ACTION_RELOAD_STEP);
        getActivity().registerReceiver(receiver, filter);
        Log.d("step", "register step receiver");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so broadcasts reach the fragment only while
        // it is resumed.
        RegisterReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null) {
            Log.d("step", "unregister step receiver");
            getActivity().unregisterReceiver(receiver);
        }
    }
}
