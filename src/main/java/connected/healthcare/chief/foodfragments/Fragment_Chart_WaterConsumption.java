/*
 * Builds the water screen once in onCreateView and then keeps it current through callbacks. Each
 * period toggle redraws the bar chart through setMainGraphData. When the add dialog or a drink's
 * edit or delete dialog reports back, the chart is redrawn under the checked grouping and the
 * history lists are rebuilt. The four toggles are shared state that GetGroupBy turns back into
 * "day", "week", "month" or "year". The chart and ccWater stay paired, since each redraw and each
 * tapped bar passes the shown value and its grouping on to ccWater.
 */
package connected.healthcare.chief.foodfragments;

import DorleLin.FoodHistory;

import SqLite.DbHelper_FoodHistory;

import WebService.OnMassageRecievedListener;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import connected.healthcare.chief.R;
import connected.healthcare.chief.bodyfragments.Fragment_BloodSugarLog;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;

import dialog.Dialog_AddWaterConsumption;
import dialog.Dialog_Delete_Update_WaterConsumption;

import java.text.SimpleDateFormat;
import java.util.List;

import shared.ApplicationSettings;
import shared.CalorieHistoryList;
import shared.MyApplication;
import shared.SharedFunc;

/**
 * Shows the drinks as a bar chart of millilitres per day, week, month or year, and below it the
 * logged drinks, one list per day with the newest day first. The add button opens the drink
 * picker, and tapping a drink opens the edit or delete dialog.
 */
public class Fragment_Chart_WaterConsumption extends Fragment {

    /**
     * The click handlers keep exactly one of these four checked, and GetGroupBy reads the grouping
     * from whichever one that is.
     */
    ToggleButton toggleBtn_Day, toggleBtn_Week, toggleBtn_Month, toggleBtn_Year;
    ImageView addButton;

    protected Custom_Chart mCustomChart;
    /**
     * Dashboard value shown under the chart, set from one bar's millilitres together with the
     * grouping that bar belongs to.
     */
    Dashboard_Item ccWater;
    private LinearLayout ll;

    /**
     * Parses the full stored stamp of a day group, and sdfDate then keeps only its date part for
     * the list header.
     */
    SimpleDateFormat dFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");

    public Fragment_Chart_WaterConsumption() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_chart_water, container, false);
        getActivity().setTitle(R.string.uib_title_water);

        //initialize controls
        addButton = (ImageView) rootView.findViewById(R.id.addWaterRecord);
        toggleBtn_Day = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_day);
        toggleBtn_Week = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_week);
        toggleBtn_Month = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_month);
        toggleBtn_Year = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_year);

        mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);
        ccWater = (Dashboard_Item) rootView.findViewById(R.id.CustomeWater);
        ll = (LinearLayout) rootView.findViewById(R.id.mainLayout);

        // Checking Day before the first setMainGraphData call keeps the toggles in step with the
        // "day" grouping the chart starts with.
        ResetAllBtn();
        toggleBtn_Day.setChecked(true);

        toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already flipped this ToggleButton, so clearing all four and
                // checking it again keeps it on even when it was already the checked one.
                ResetAllBtn();
                toggleBtn_Day.setChecked(true);
                setMainGraphData("day");
            }
        });

        toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Week.setChecked(true);
                setMainGraphData("week");
            }
        });

        toggleBtn_Month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Month.setChecked(true);
                setMainGraphData("month");
            }
        });

        toggleBtn_Year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Year.setChecked(true);
                setMainGraphData("year");
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog_AddWaterConsumption addWaterDialog = new Dialog_AddWaterConsumption();
                addWaterDialog.show(getFragmentManager(), "dialog");

                // The drink picker reports when it closes; the drinks saved meanwhile are then
                // drawn and listed.
                addWaterDialog.setOnMassageRecievedListener(new OnMassageRecievedListener() {
                    @Override
                    public void onMassageRecieved(String msg) {
                        SharedFunc.hideKeyboard(getActivity());
                        SetAllChartDate();
                        ShowHistoryFromDatabase();
                    }
                });
            }
        });

        mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int i, Highlight highlight) {
                // The dashboard value follows the tapped bar, using the grouping of the checked
                // toggle.
                ccWater.setWaterConsumption(e.getVal(), GetGroupBy());
            }

            @Override
            public void onNothingSelected() {
            }
        });

        //default event - load default data
        setMainGraphData("day");
        // Builds the lists once at start. After this only the dialog callbacks rebuild them,
        // because the toggles change the chart alone.
        ShowHistoryFromDatabase();

        //set color
        GradientDrawable draw = (GradientDrawable) rootView.getBackground();
        // The cast requires the layout's root background to be a GradientDrawable. The filter
        // tints it with food colour 3 and keeps its shape.
        draw.setColorFilter(getResources().getColor(MyApplication.GetFoodColor(3)), PorterDuff.Mode.SRC_ATOP);

        return rootView;
    }

    private void setMainGraphData(String GroupByType) {
        // Set on every call before FillChartWithData, so each fill, including those started by the
        // toggles, runs with "water" as the item type.
        mCustomChart.setItemType("water");

        int[] Bcolor = new int[1];
        Bcolor[0] = getResources().getColor(MyApplication.GetFoodColor(1));
        // The second argument is a condition with a leading space, so a user with ID 7 gives "
        // userID=7". GroupByType picks the period, and Bcolor gives the single bar series food
        // colour 1.
        mCustomChart.FillChartWithData(MyApplication.GetActiveUser().getUserID(),
                " userID=" + MyApplication.GetActiveUser().getUserID(), "",
                "", GroupByType, 0, "bar", Bcolor);
        mCustomChart.SetHighlightLastValue();

        // ccWater starts on the last value of series 0 under the same grouping, matching the last
        // bar of the fresh chart.
        ccWater.setWaterConsumption(mCustomChart.GetLastYvalue(0), GroupByType);
    }

    /**
     * Reloads the graph under whichever grouping is checked.
     */
    private void SetAllChartDate() {
        setMainGraphData(GetGroupBy());
    }

    private String GetGroupBy() {
        // Returns "" when no toggle is checked. The checks run Day, Week, Month, Year, so the
        // first checked one wins.
        String GroupBy = "";
        if (toggleBtn_Day.isChecked())
            GroupBy = "day";
        else if (toggleBtn_Week.isChecked())
            GroupBy = "week";
        else if (toggleBtn_Month.isChecked())
            GroupBy = "month";
        else if (toggleBtn_Year.isChecked())
            GroupBy = "year";
        return GroupBy;
    }

    /**
     * Clears ll and fills it again with the logged drinks. With none, a single bold message takes
     * the place of the lists.
     */
    private void ShowHistoryFromDatabase() {
        // Clearing first lets every refresh rebuild from scratch instead of adding a second copy
        // of the lists below the first.
        ll.removeAllViews();

        DbHelper_FoodHistory db = DbHelper_FoodHistory.getInstance(getActivity());
        // One entry per day of drink records, each holding that day's FoodHistory rows and a
        // stamp.
        List<CalorieHistoryList> waterHistoryList = db.getAllDataGroupedByDate("drink");

        // The header lines and the empty message share food colour 1.
        int textColor = getActivity().getResources().getColor(ApplicationSettings.GetFoodColor(1));
        if (waterHistoryList.size() == 0) {
            TextView eMessage = new TextView(getActivity());
            eMessage.setText("No Drink History Data");
            eMessage.setTextColor(textColor);
            eMessage.setTypeface(Typeface.DEFAULT_BOLD);
            eMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            ll.addView(eMessage);
            return;
        }

        for (int i = 0; i < waterHistoryList.size(); i++) {
            final List<FoodHistory> dayList = waterHistoryList.get(i).getFoodhistorylist();

            // millilitres drunk on this day
            int dayWater = 0;
            // The day's drink sizes add up to the header total. For example, drinks of 250 and 330
            // give "Total: 580 ml", and a day with no rows gives 0.
            for (int k = 0; k < dayList.size(); k++)
                dayWater += dayList.get(k).getDrinksize();

            TextView headerTextView = new TextView(getActivity());
            // The raw stamp stays if parsing fails, so a stamp without a time part is shown as
            // stored rather than dropped.
            String day = waterHistoryList.get(i).getTimedate();
            try {
                day = sdfDate.format(dFormater.parse(waterHistoryList.get(i).getTimedate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            headerTextView.setText(day + "   Total: " + dayWater + " ml");
            headerTextView.setTextColor(textColor);
            headerTextView.setTypeface(Typeface.DEFAULT_BOLD);
            ll.addView(headerTextView);

            // Each day gets its own ListView, filled by WaterCustomListAdapter with that day's
            // rows.
            ListView lv = new ListView(getActivity());
            lv.setAdapter(new WaterCustomListAdapter(getActivity(), dayList));
            ll.addView(lv);

            // This has to run after addView. Before then the ListView has no layout params to set
            // a height on.
            Fragment_BloodSugarLog.ListUtils.setDynamicHeight(lv);

            // Dialog that enables the user to delete the clicked drink
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Dialog_Delete_Update_WaterConsumption newFragment = new Dialog_Delete_Update_WaterConsumption();
                    // position indexes the dayList captured for this day's ListView, so a tap
                    // always opens a drink of the day it is listed under.
                    newFragment.setFoodHistory(dayList.get(position));
                    newFragment.show(getFragmentManager(), "dialog");
                    // This is the same refresh as after adding: the chart is redrawn under the
                    // checked grouping, then the lists are rebuilt, which also removes this
                    // ListView.
                    newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
                        @Override
                        public void onMassageRecieved(String msg) {
                            SharedFunc.hideKeyboard(getActivity());
                            SetAllChartDate();
                            ShowHistoryFromDatabase();
                        }
                    });
                }
            });
        }
    }

    /**
     * Unchecks all four toggles. Every caller checks one again right after.
     */
    private void ResetAllBtn() {
        toggleBtn_Day.setChecked(false);
        toggleBtn_Week.setChecked(false);
        toggleBtn_Month.setChecked(false);
        toggleBtn_Year.setChecked(false);
    }
}
