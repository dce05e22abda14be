/*
 * Shows the active user's food intake as a bar chart with a pie of protein, carbohydrate and fat
 * for one bar, plus a dashboard item holding that bar's value. The day toggle reloads the chart.
 * The week toggle, the other button and the add dialog's result each move to another screen.
 * Before each of those replaces frame_container, it pushes a name onto
 * MyApplication.fragmentStack. Loading the chart or tapping a bar sends the label through
 * setChildGraphData, which builds a SQL condition from that label, queries grouped food history
 * and fills or hides the pie.
 */
package connected.healthcare.chief.foodfragments;

import DorleLin.FoodHistory;

import SqLite.DbHelper_FoodHistory;

import WebService.GetFoodInfoListener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;

import dialog.Dialog_Add_FoodDialog;

import alretor.Fragment_ExpectedCalorieIntake;

import java.util.ArrayList;
import java.util.List;

import shared.MyApplication;
import shared.SharedFunc;

public class Fragment_Chart_Food extends Fragment {

    /**
     * The checked toggle decides both the grouping and the date-match clause that
     * setChildGraphData builds.
     */
    ToggleButton toggleBtn_Day, toggleBtn_Week;
    Button startAlreTor;
    ImageView addButton;

    protected PieChart mChartPie;
    protected Custom_Chart mCustomChart;
    Dashboard_Item ccFood;

    float Thr1 = 3;
    float Thr2 = 15;
    float Thr3 = 40;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_chart_food, container, false);
        getActivity().setTitle("Food Intake");

        //initialize controls
        addButton = (ImageView) rootView.findViewById(R.id.addCalorieRecord);
        toggleBtn_Day = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_day);
        toggleBtn_Week = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_week);
        startAlreTor = (Button) rootView.findViewById(R.id.BtnNew2);

        mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);

        mChartPie = (PieChart) rootView.findViewById(R.id.ChartPie);
        ccFood = (Dashboard_Item) rootView.findViewById(R.id.CustomFood);

        ccFood.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());

        ResetAllBtn();
        toggleBtn_Day.setChecked(true);



        /*Events*********************************************************************************/
        //region event - toggleBtn_Day
        toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Day.setChecked(true);
                setMainGraphData("day");
            }
        });

        //region event - toggleBtn_Week
        toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Week.setChecked(true);

                // The week toggle does not regroup this chart; it checks itself and then swaps
                // this fragment out for the log screen.
                Fragment_Calorie_Log fragmentWaterHistoryLog = new Fragment_Calorie_Log();

                FragmentManager fragmentManager = MyApplication.applicationActivity.getFragmentManager();
                // The transaction is not added to the FragmentManager back stack, so the name
                // pushed here is the only navigation record kept by this code.
                MyApplication.fragmentStack.push("foodlog");
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container, fragmentWaterHistoryLog).commit();


            }
        });

        //region event - startAlreTor
        startAlreTor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment_ExpectedCalorieIntake fragmentExpectedCalorieIntake = new Fragment_ExpectedCalorieIntake();

                FragmentManager fragmentManager = MyApplication.applicationActivity.getFragmentManager();
                MyApplication.fragmentStack.push("alretor");
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container, fragmentExpectedCalorieIntake).commit();


            }
        });

        //region event - addButton
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog_Add_FoodDialog addFoodDialog = new Dialog_Add_FoodDialog();
                // show only commits a fragment transaction, so the listener attached on the next
                // lines is set before the dialog can report a result.
                addFoodDialog.show(getFragmentManager(), "food");

                //We set event for item recieved after the food dialog closes
                addFoodDialog.setOnMassageRecievedListener(new GetFoodInfoListener() {
                    @Override
                    public void onMassageRecieved(String msg) {

                    }

                    @Override
                    public void onFoodInfoRecieved(String foodCategory, int position) {

                        // The keyboard is hidden first so it does not stay open over the next
                        // screen.
                        SharedFunc.hideKeyboard(getActivity());

                        // The main chart and pie are reloaded for the day grouping so the new
                        // record is counted before this screen is replaced.
                        setMainGraphData("day");

                        FragmentFoodDetailList fragmentFoodDetailList = new FragmentFoodDetailList();
                        Bundle bundle = new Bundle();
                        bundle.putString("foodname", foodCategory);
                        // The position reported by the dialog is passed as the item id along with
                        // the category name.
                        bundle.putInt("itemid", position);
                        fragmentFoodDetailList.setArguments(bundle);

                        // Unlike the other handlers, this one reaches the FragmentManager through
                        // getActivity().
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        MyApplication.fragmentStack.push("foodlist");
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, fragmentFoodDetailList)
                                .commit();

                    }
                });
            }
        });


        //region event - mCustomChart onchange
        mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int i, Highlight highlight) {
                // The tapped bar's label drives the pie query, and the same value then goes to the
                // dashboard item with the grouping read from the toggles.
                setChildGraphData(mCustomChart.GetXvalue(e.getXIndex()),e.getVal());
                String GroupBy="";
                if (toggleBtn_Day.isChecked())
                    GroupBy = "day";
                else if (toggleBtn_Week.isChecked())
                    GroupBy = "week";
                ccFood.setFoodCalories(e.getVal(),GroupBy);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        //default event - load default data
        setMainGraphData("day");
        /*Events*********************************************************************************/


        //set color
        GradientDrawable draw = (GradientDrawable) rootView.getBackground();
        draw.setColorFilter(getResources().getColor(MyApplication.GetFoodColor(3)),  PorterDuff.Mode.SRC_ATOP);

        return rootView;
    }



    /*Functions*********************************************************************************/

    private void setMainGraphData(String GroupByType) {
        // Fills the bar chart for the active user, highlights its last bar and feeds that bar's
        // label and value to the pie and the dashboard item.
        mCustomChart.setItemType("food");

        int[] Bcolor = new int[1];
        Bcolor[0] = getResources().getColor(MyApplication.GetFoodColor(1));
        mCustomChart.FillChartWithData(MyApplication.GetActiveUser().getUserID(),
                " userID=" + MyApplication.GetActiveUser().getUserID(), "",
                "", GroupByType, 0, "bar", Bcolor);
        mCustomChart.SetHighlightLastValue();

        setChildGraphData(mCustomChart.GetLastXvalue(0), mCustomChart.GetLastYvalue(0));
        // Here the grouping comes from the argument, not from the toggles as it does in the
        // bar-selection listener.
        ccFood.setFoodCalories(mCustomChart.GetLastYvalue(0),GroupByType);
    }

    /**
     * Builds a condition that matches the label's period, so the query returns that one period's
     * nutrient totals for the pie.
     */
    private void setChildGraphData(String Xlabel,float Yval) {

        String Cond=" userID=" + MyApplication.GetActiveUser().getUserID();
        String GroupBy="";
        if (toggleBtn_Day.isChecked()) {
            GroupBy = "day";
            // A day label must have the year-month-day form that strftime('%Y-%m-%d') produces, or
            // no row matches and the pie is hidden.
            Cond+=" and strftime('%Y-%m-%d', foodDateTime) = '" + Xlabel + "'";
        }
        else if (toggleBtn_Week.isChecked()) {
            GroupBy = "week";
            // A week label must read as year, the literal "week", then the two-digit Monday-based
            // week number that SQLite's %W gives.
            Cond += " and strftime('%Y-week%W', foodDateTime) = '" + Xlabel + "'";
        }


        DbHelper_FoodHistory db = DbHelper_FoodHistory.getInstance(getActivity());

        // The grouping is passed so rows come back grouped by the same period as the label; if
        // neither toggle is checked, the condition filters only by user and GroupBy is empty.
        List<FoodHistory> lst = db.getGroupByFoodHistoryAllForChart(Cond, "", "", GroupBy, 1, "bar");

        // Only the first row is used. An empty result makes the pie INVISIBLE, which keeps its
        // layout space, instead of showing stale data.
        if(lst.size()>0) {
            mChartPie.setVisibility(View.VISIBLE);
            setPieChartData((float) lst.get(0).getFoodCarbo(),
                    (float) lst.get(0).getFoodProtein(), (float) lst.get(0).getFoodFat());
        }else{
            mChartPie.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Draws a three-slice macronutrient pie, with the preferences applied before the data is set.
     */
    private void setPieChartData(float carbo,float prot,float fat) {
        Custom_Chart.SetPieChartPreferences(mChartPie,getActivity());

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // The x index gives slice order: protein 0, carbohydrate 1, fat 2, unlike the parameter
        // order. xVals and colors below follow this order, giving protein green, carbohydrate
        // orange and fat red.
        yVals1.add(new Entry(prot, 0));
        yVals1.add(new Entry(carbo, 1));
        yVals1.add(new Entry(fat, 2));

        ArrayList<String> xVals = new ArrayList<String>();

        xVals.add("Protein");
        xVals.add("CarboHydrate");
        xVals.add("Fat");

        PieDataSet set1 = new PieDataSet(yVals1, "");

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.green));
        colors.add(getResources().getColor(R.color.orange));
        colors.add(getResources().getColor(R.color.red));

        set1.setColors(colors);
        PieData data = new PieData(xVals, set1);

        mChartPie.setData(data);

        mChartPie.animateXY(1000, 1000);

        // The legend position is set after setData, and invalidate then redraws with both the data
        // and the legend applied.
        mChartPie.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        mChartPie.invalidate();
    }

    /**
     * Unchecks both toggles; callers check one right after so the grouping lookups never fall
     * through to an empty string.
     */
    private void ResetAllBtn() {
        toggleBtn_Day.setChecked(false);
        toggleBtn_Week.setChecked(false);
    }


    /*Functions*********************************************************************************/
}
