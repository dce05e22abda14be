/*
 * Shows one health metric as a scrollable MPAndroidChart CombinedChart inside a LinearLayout,
 * picking the metric from the itemType string given by a layout attribute or by setItemType.
 * FillChartWithData drives each draw. It styles the chart, then switches on the lower-cased
 * itemType to a setGraphData method. That method queries the metric's database helper for grouped
 * BarData or LineData and wraps it in CombinedData according to ChartType. Finally the chart is
 * coloured, zoomed, scrolled and redrawn, and several line metrics also get one extra point from a
 * simple regression over their measured values. The highlight and getter methods read back what
 * the last fill left in mChart, so they belong after FillChartWithData, while the static helpers
 * give the same look to separate LineChart, PieChart and LineDataSet objects.
 */
package zenneTro;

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
import SqLite.DbHelper_VisceralFat;
import SqLite.DbHelper_WaterDensity;
import SqLite.DbHelper_Weight;
import SqLite.Db_Helper_BloodGlucose;
import SqLite.Db_Helper_BloodOxygen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import connected.healthcare.chief.R;

import java.util.ArrayList;

import phm.Predictions;

import shared.ApplicationSettings;
import shared.MyApplication;

/**
 * Owns the single CombinedChart found in the inflated layout; each matched fill replaces that
 * chart's data, and SetChartPreferences reapplies the axis and touch settings on every fill.
 */
public class Custom_Chart extends LinearLayout {

    /**
     * Assigned by each constructor only after init() has run, so init() relies on getContext()
     * instead; setAttributes and the data methods read this field afterwards.
     */
    private Context mContext;
    /**
     * These three values are static and not final, so they are shared by every instance;
     * SetLineChartPreferences reads them whenever it styles a line data set, and changing one
     * affects all charts styled later.
     */
    static float chartCircleSize = 4;
    static float chartLineWidth = 3;
    static int chartFillAlpha = 200;

    /**
     * Looked up once in init() and never reassigned; it is public so callers can adjust the chart
     * directly after a fill.
     */
    public CombinedChart mChart;

    /**
     * Chooses the metric FillChartWithData draws; it is lower-cased before each comparison, so it
     * must not be null, and the empty default matches no metric.
     */
    private String itemType = "";

    /**
     * No attributes are read here, so itemType stays empty until setItemType is called.
     */
    public Custom_Chart(Context context) {
        super(context);
        init();
        mContext = context;

    }

    /**
     * setAttributes runs only after mContext is assigned, because it obtains the styled attributes
     * through mContext.
     */
    public Custom_Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mContext = context;
        setAttributes(attrs);
    }

    public Custom_Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        mContext = context;
        setAttributes(attrs);
    }

    /**
     * Inflates the chart layout into this view and keeps its CombinedChart; this runs before
     * mContext is set, which is why it uses getContext().
     */
    private void init() {
        inflate(getContext(), R.layout.custome_combined_chart, this);
        mChart = (CombinedChart) findViewById(R.id.CombinedChart);

    }

    private void setAttributes(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ui_dashboard);

        // Index 0 is the first attribute of the ui_dashboard styleable; when it is absent
        // getString returns null and the empty default is kept.
        String itemtype = typedArray.getString(0);

        if (itemtype != null) {
            itemType = itemtype;
        }

        // Hands the TypedArray back to the framework; it must not be read after this call.
        typedArray.recycle();
    }

    /**
     * Takes effect on the next FillChartWithData call; a null value would make that call fail on
     * toLowerCase.
     */
    public void setItemType(String itemType) {

        this.itemType = itemType;
    }

    /**
     * Sets the shared look before data is attached: no legend, right axis or borders, no pinch or
     * double-tap zoom, a left axis with grey grid lines and no axis line, and an x axis at the
     * bottom without line or grid.
     */
    private void SetChartPreferences() {
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        // Value labels are drawn only while no more than 30 entries are visible; with more on
        // screen the chart hides them.
        mChart.setMaxVisibleValueCount(30);

        mChart.setBorderColor(mContext.getResources().getColor(R.color.Gray));
        mChart.setDrawBorders(false);

        mChart.setPinchZoom(false);

        mChart.setClickable(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setPinchZoom(false);

        mChart.getLegend().setEnabled(false);

        // Loaded from the assets on every call; the same typeface is applied to the left axis and
        // x axis labels.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Regular.ttf");

        mChart.getAxisRight().setEnabled(false);


        // Letting the axis minimum follow the data keeps small differences between values visible
        // instead of pinning the range to zero.
        mChart.getAxisLeft().setStartAtZero(false);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getAxisLeft().setGridColor(mContext.getResources().getColor(R.color.Gray));

        mChart.getAxisLeft().setTypeface(tf);
        mChart.getAxisLeft().setDrawAxisLine(false);


        mChart.getXAxis().setDrawAxisLine(false);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getXAxis().setTypeface(tf);

    }

    /**
     * Styles only the first data set of a LineChart that already holds LineData, as a smooth
     * filled curve without circles or value labels; it fails if getData() is null or has no data
     * sets. ColorID is used directly as a colour value here, whereas SetLineChartPreferences
     * treats its ColorID as a resource id.
     */
    public static void SetCubicChartPreferences(LineChart CubicChart, int ColorID, Context mContext) {
        CubicChart.setDescription("");

        ((LineDataSet) ((LineData) CubicChart.getData()).getDataSets().get(0)).setDrawCubic(true);
        ((LineDataSet) ((LineData) CubicChart.getData()).getDataSets().get(0)).setDrawFilled(true);
        ((LineDataSet) ((LineData) CubicChart.getData()).getDataSets().get(0)).setDrawCircles(false);
        ((LineDataSet) ((LineData) CubicChart.getData()).getDataSets().get(0)).setLineWidth(2);
        (((LineDataSet) ((LineData) CubicChart.getData()).getDataSets().get(0))).setColor(ColorID);
        ((LineDataSet) ((LineData) CubicChart.getData()).getDataSets().get(0)).setFillColor(ColorID);
        ((LineDataSet) ((LineData) CubicChart.getData()).getDataSets().get(0)).setDrawValues(false);

        CubicChart.getAxisLeft().setDrawGridLines(true);
        CubicChart.getAxisLeft().setDrawAxisLine(true);
        CubicChart.getAxisLeft().setGridColor(mContext.getResources().getColor(R.color.Gray));
        CubicChart.getAxisLeft().setAxisLineColor(mContext.getResources().getColor(R.color.Gray));
        // Asks for about three labels on the left axis, drawn outside the plot area, to keep a
        // small chart readable.
        CubicChart.getAxisLeft().setLabelCount(3);
        CubicChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);


        CubicChart.getXAxis().setDrawAxisLine(false);
        CubicChart.getXAxis().setDrawGridLines(false);
        CubicChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);


        CubicChart.getAxisRight().setEnabled(false);
        CubicChart.setDrawGridBackground(false);
        CubicChart.getLegend().setEnabled(false);


    }

    /**
     * Configures a non-interactive donut: the hole covers 50 percent of the radius with a
     * translucent ring out to 55 percent, slice text is hidden, rotation starts at 0 and values
     * are shown as percentages of the total.
     */
    public static void SetPieChartPreferences(PieChart mChartPie, Context mContext) {

        mChartPie.setHoleColor(Color.rgb(235, 235, 235));
        mChartPie.setCenterTextTypeface(Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Light.ttf"));
        mChartPie.setHoleRadius(50f);
        mChartPie.setTransparentCircleRadius(55f);
        mChartPie.setDescription("");
        mChartPie.setDrawCenterText(true);
        mChartPie.setDrawHoleEnabled(true);
        mChartPie.setRotationAngle(0);
        mChartPie.setDrawSliceText(false);
        mChartPie.setRotationEnabled(false);
        mChartPie.setTouchEnabled(false);
        mChartPie.setUsePercentValues(true);
    }

    /**
     * ColorID is a colour resource id, resolved through the context for both line and circle; line
     * width, circle size and fill alpha come from the static fields, and value labels are turned
     * on.
     */
    public static void SetLineChartPreferences(LineDataSet mLineDataSet, int ColorID, Context mContext) {

        mLineDataSet.setLineWidth(chartLineWidth);
        mLineDataSet.setCircleSize(chartCircleSize);
        mLineDataSet.setFillAlpha(chartFillAlpha);
        mLineDataSet.setColor(mContext.getResources().getColor(ColorID));
        mLineDataSet.setCircleColor(mContext.getResources().getColor(ColorID));
        mLineDataSet.setDrawValues(true);
    }

    /**
     * Runs after the data is set; when mChart holds no data nothing here runs, not even
     * invalidate, so a cleared chart is not redrawn by this method.
     */
    private void SetChartPostPreferences(int[] BarColor, String ChartType) {
        if (mChart.getData() != null) {
            mChart.getData().setValueTextSize(10);
            // For bar charts every BarColor value goes to the first bar data set through
            // setColors, which takes them as colour values; line charts keep the colours already
            // set by SetLineChartPreferences.
            switch (ChartType.toLowerCase()) {
                case "bar":
                    ((BarDataSet) (mChart).getBarData().getDataSets().get(0)).setColors(BarColor);
                    break;
                case "line":
                    break;
            }

            // Resets any earlier zoom first, because zoom scales relative to the current state;
            // without it each refill would multiply the previous zoom.
            mChart.fitScreen();

            // show about ten x values at a time, scrolled to the latest one
            mChart.zoom((float) ((CombinedData) mChart.getData()).getXVals().size() / 10, 1f, ((CombinedData) mChart.getData()).getXVals().size(), 1f);

            // Centring on x = size, one step past the last index, pushes the viewport to the right
            // edge. With 40 labels the zoom factor above is 40 / 10 = 4, and centring at 40 leaves
            // the window over roughly indices 30 to 39.
            mChart.centerViewTo(((CombinedData) mChart.getData()).getXVals().size(), 0, YAxis.AxisDependency.LEFT);


            // Bars are animated only when there are at most 20 x values; larger sets are drawn at
            // once.
            if (mChart.getData() != null && ChartType.toLowerCase().equals("bar")) {
                if (mChart.getData().getBarData().getXValCount() <= 20)
                    mChart.animateY(1000);
            }
            mChart.invalidate();
        }
    }

    /**
     * Wraps one kind of data in CombinedData using that data's own x labels, with ChartType
     * deciding which argument is used. If ChartType is neither line nor bar, or the matching
     * argument is null, the chart data becomes null and SetChartPostPreferences then does nothing.
     */
    private void setCombinedChartDataAndPrefrences(BarData barData, LineData lineData, String ChartType, float goal) {

        CombinedData data = null;
        // ChartType is lower-cased, so "Line" and "line" take the same branch.
        switch (ChartType.toLowerCase()) {
            case "line":
                if (lineData != null) {
                    data = new CombinedData();
                    // The draw order lists only one layer type, so only that layer is rendered
                    // from the combined data.
                    mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                            CombinedChart.DrawOrder.LINE
                    });
                    // Taking lineData's x labels includes any Predict and blank labels appended by
                    // the prediction methods, so the axis extends past the measured points.
                    data = new CombinedData(lineData.getXVals());
                    lineData.setDrawValues(true);
                    data.setData(lineData);
                }
                break;
            case "bar":
                if (barData != null) {
                    mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                            CombinedChart.DrawOrder.BAR
                    });
                    data = new CombinedData(barData.getXVals());
                    data.setData(barData);
                }
                break;
        }

        mChart.setData(data);
    }

    /**
     * A goal of -1 means no goal line. Existing limit lines are removed before the new dashed line
     * of width 2 is added, so repeated calls leave a single goal line.
     */
    private void DrawGoalLine(YAxis leftAxis, float goal) {
        if (goal != -1) {
            LimitLine ll1 = new LimitLine(goal);
            ll1.setLineWidth(2.0f);
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLineColor(getResources().getColor(R.color.darkgreen));
            leftAxis.removeAllLimitLines();
            leftAxis.addLimitLine(ll1);
        }
    }

    /*
     * First Section.Database Operation
     */
    private void setGraphData_Step(int userID, String Condition, String DateFrom, String DateTo,
                                   String GroupByType, int TopN, String ChartType) {
        // The condition sent to the helper is built from userID with a leading space, not taken
        // from the Condition parameter.
        DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
        ChartData data = dbS.getGroupByStepCountForChart(" userID=" + userID, DateFrom,
                DateTo, GroupByType, TopN, ChartType);
        // Passed only as bar data, so the helper must return a BarData here; any other ChartData
        // subtype fails this cast.
        setCombinedChartDataAndPrefrences((BarData) data, null, ChartType, -1);
    }


    /**
     * Reads distance from the same step helper with the same userID-based condition, and the
     * result must again be BarData.
     */
    private void setGraphData_Distance(int userID, String Condition, String DateFrom, String DateTo,
                                       String GroupByType, int TopN, String ChartType) {
        DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
        ChartData data = dbS.getGroupByDistanceForChart(" userID=" + userID, DateFrom,
                DateTo, GroupByType, TopN, ChartType);
        setCombinedChartDataAndPrefrences((BarData) data, null, ChartType, -1);
    }

    /**
     * Same bar flow as setGraphData_Step, reading grouped sleep duration from the sleep helper.
     */
    private void setGraphData_Sleep(int userID, String Condition, String DateFrom, String DateTo,
                                    String GroupByType, int TopN, String ChartType) {
        DbHelper_Sleep dbS = DbHelper_Sleep.getInstance(mContext);
        ChartData data = dbS.getGroupBySleepDurationForChart(" userID=" + userID, DateFrom,
                DateTo, GroupByType, TopN, ChartType);
        setCombinedChartDataAndPrefrences((BarData) data, null, ChartType, -1);
    }

    /**
     * Draws measured weight as a line plus one predicted point. The first data set's y values feed
     * Predictions.Predict_SimpleRegression, and the result becomes a second data set holding one
     * larger circle after the measured points. The helper must return at least one data set whose
     * y values are an ArrayList, or get(0) and the cast fail.
     */
    private void setGraphData_Weight(int userID, String Condition, String DateFrom, String DateTo,
                                     String GroupByType, int TopN, String ChartType, int ColorID) {
        DbHelper_Weight db = DbHelper_Weight.getInstance(mContext);
        LineData data = db.getGroupByWeightDataForChart(Condition, DateFrom, DateTo,
                GroupByType, TopN);

        // append a predicted value as a separate point after the measured ones
        double p = Predictions.Predict_SimpleRegression((ArrayList<Entry>) data.getDataSets().get(0).getYVals(), 5);
        // Adding at index size appends to the end. With 7 measured labels at indices 0 to 6,
        // Predict goes to index 7 and the size becomes 8.
        data.getXVals().add(data.getXVals().size(), "Predict");
        // Its x index is size - 1, which is 7 in that example, so the predicted point sits under
        // the Predict label.
        Entry e = new Entry((float) p, data.getXVals().size() - 1);
        // One blank label here (two in the other prediction methods) leaves room to the right of
        // the predicted point. It also makes the last x label blank, which GetLastXvalue then
        // returns.
        data.getXVals().add(data.getXVals().size(), "");
        ArrayList<Entry> yVals = new ArrayList<>();
        yVals.add(e);
        LineDataSet set2;
        set2 = new LineDataSet(yVals, "DataSet 2");
        // GetBodyColor(0) is resolved as a colour resource id for the predicted circle; the rest
        // of set2 keeps the library defaults.
        set2.setCircleColor(getResources().getColor(ApplicationSettings.GetBodyColor(0)));
        set2.setCircleSize(6f);
        // Added to the helper's own data set list after the measured set, so the prediction is
        // data set index 1.
        data.getDataSets().add(set2);
        setCombinedChartDataAndPrefrences(null, data, ChartType, -1);
        // Styling runs after setData and targets index 0 only, so the predicted set keeps its own
        // circle settings.
        SetLineChartPreferences(((LineData) mChart.getLineData()).getDataSetByIndex(0), ColorID, mContext);
    }


    /**
     * Same prediction flow as setGraphData_Weight, but with two blank labels after Predict: with 7
     * measured labels, Predict is at 7 and the blanks at 8 and 9.
     */
    private void setGraphData_BoneDensity(int userID, String Condition, String DateFrom, String DateTo,
                                          String GroupByType, int TopN, String ChartType, int ColorID) {
        DbHelper_BoneDensity db = DbHelper_BoneDensity.getInstance(mContext);
        LineData data = db.getGroupByBoneDensityDataForChart(Condition, DateFrom, DateTo,
                GroupByType, TopN);

        double p = Predictions.Predict_SimpleRegression((ArrayList<Entry>) data.getDataSets().get(0).getYVals(), 5);
        data.getXVals().add(data.getXVals().size(), "Predict");
        Entry e = new Entry((float) p, data.getXVals().size() - 1);
        data.getXVals().add(data.getXVals().size(), "");
        data.getXVals().add(data.getXVals().size(), "");
        ArrayList<Entry> yVals = new ArrayList<>();
        yVals.add(e);
        LineDataSet set2;
        set2 = new LineDataSet(yVals, "DataSet 2");
        set2.setCircleColor(getResources().getColor(ApplicationSettings.GetBodyColor(0)));
        set2.setCircleSize(6f);
        data.getDataSets().add(set2);
        setCombinedChartDataAndPrefrences(null, data, ChartType, -1);
        SetLineChartPreferences(((LineData) mChart.getLineData()).getDataSetByIndex(0), ColorID, mContext);
    }

    /**
     * Same prediction flow with two trailing blank labels; the predicted circle colour comes from
     * MyApplication.GetBodyColor(0) here rather than from ApplicationSettings.
     */
    private void setGraphData_WaterDensity(int userID, String Condition, String DateFrom, String DateTo,
                                           String GroupByType, int TopN, String ChartType, int ColorID) {
        DbHelper_WaterDensity db = DbHelper_WaterDensity.getInstance(mContext);
        LineData data = db.getGroupByWaterDensityDataForChart(Condition, DateFrom, DateTo,
                GroupByType, TopN);

        double p = Predictions.Predict_SimpleRegression((ArrayList<Entry>) data.getDataSets().get(0).getYVals(), 5);
        data.getXVals().add(data.getXVals().size(), "Predict");
        Entry e = new Entry((float) p, data.getXVals().size() - 1);
        data.getXVals().add(data.getXVals().size(), "");
        data.getXVals().add(data.getXVals().size(), "");
        ArrayList<Entry> yVals = new ArrayList<>();
        yVals.add(e);
        LineDataSet set2;
        set2 = new LineDataSet(yVals, "DataSet 2");
        set2.setCircleColor(getResources().getColor(MyApplication.GetBodyColor(0)));
        set2.setCircleSize(6f);
        data.getDataSets().add(set2);
        setCombinedChartDataAndPrefrences(null, data, ChartType, -1);
        SetLineChartPreferences(((LineData) mChart.getLineData()).getDataSetByIndex(0), ColorID, mContext);
    }

    /**
     * Same prediction flow as setGraphData_BoneDensity, reading visceral fat from its helper with
     * the caller's Condition.
     */
    private void setGraphData_VisceralFat(int userID, String Condition, String DateFrom, String DateTo,
                                          String GroupByType, int TopN, String ChartType, int ColorID) {
        DbHelper_VisceralFat db = DbHelper_VisceralFat.getInstance(mContext);
        LineData data = db.getGroupByVisceralFatDataForChart(Condition, DateFrom, DateTo,
                GroupByType, TopN);

        double p = Predictions.Predict_SimpleRegression((ArrayList<Entry>) data.getDataSets().get(0).getYVals(), 5);
        data.getXVals().add(data.getXVals().size(), "Predict");
        Entry e = new Entry((float) p, data.getXVals().size() - 1);
        data.getXVals().add(data.getXVals().size(), "");
        data.getXVals().add(data.getXVals().size(), "");
        ArrayList<Entry> yVals = new ArrayList<>();
        yVals.add(e);
        LineDataSet set2;
        set2 = new LineDataSet(yVals, "DataSet 2");
        set2.setCircleColor(getResources().getColor(ApplicationSettings.GetBodyColor(0)));
        set2.setCircleSize(6f);
        data.getDataSets().add(set2);
        setCombinedChartDataAndPrefrences(null, data, ChartType, -1);
        SetLineChartPreferences(((LineData) mChart.getLineData()).getDataSetByIndex(0), ColorID, mContext);
    }

    /**
     * Same prediction flow as setGraphData_BoneDensity, reading muscle data.
     */
    private void setGraphData_Muscle(int userID, String Condition, String DateFrom, String DateTo,
                                     String GroupByType, int TopN, String ChartType, int ColorID) {
        DbHelper_Muscle db = DbHelper_Muscle.getInstance(mContext);
        LineData data = db.getGroupByMuscleDataForChart(Condition, DateFrom, DateTo,
                GroupByType, TopN);

        double p = Predictions.Predict_SimpleRegression((ArrayList<Entry>) data.getDataSets().get(0).getYVals(), 5);
        data.getXVals().add(data.getXVals().size(), "Predict");
        Entry e = new Entry((float) p, data.getXVals().size() - 1);
        data.getXVals().add(data.getXVals().size(), "");
        data.getXVals().add(data.getXVals().size(), "");
        ArrayList<Entry> yVals = new ArrayList<>();
        yVals.add(e);
        LineDataSet set2;
        set2 = new LineDataSet(yVals, "DataSet 2");
        set2.setCircleColor(getResources().getColor(ApplicationSettings.GetBodyColor(0)));
        set2.setCircleSize(6f);
        data.getDataSets().add(set2);
        setCombinedChartDataAndPrefrences(null, data, ChartType, -1);
        SetLineChartPreferences(((LineData) mChart.getLineData()).getDataSetByIndex(0), ColorID, mContext);
    }

    /**
     * Same prediction flow as setGraphData_BoneDensity, reading body temperature data.
     */
    private void setGraphDataBodyTemperature(int userID, String Condition, String DateFrom, String DateTo, String GroupByType, int TopN, String ChartType, int ColorID) {
        DbHelper_BodyTemperature db_helper_bloodGlucose = DbHelper_BodyTemperature.getInstance(mContext);
        LineData data = db_helper_bloodGlucose.getGroupByBodyTempDataForChart(Condition, DateFrom, DateTo, GroupByType, TopN);

        double p = Predictions.Predict_SimpleRegression((ArrayList<Entry>) data.getDataSets().get(0).getYVals(), 5);
        data.getXVals().add(data.getXVals().size(), "Predict");
        Entry e = new Entry((float) p, data.getXVals().size() - 1);
        data.getXVals().add(data.getXVals().size(), "");
        data.getXVals().add(data.getXVals().size(), "");
        ArrayList<Entry> yVals = new ArrayList<>();
        yVals.add(e);
        LineDataSet set2;
        set2 = new LineDataSet(yVals, "DataSet 2");
        set2.setCircleColor(getResources().getColor(ApplicationSettings.GetBodyColor(0)));
        set2.setCircleSize(6f);
        data.getDataSets().add(set2);
        setCombinedChartDataAndPrefrences(null, data, ChartType, -1);
        SetLineChartPreferences(((LineData) mChart.getLineData()).getDataSetByIndex(0), ColorID, mContext);

    }


    /**
     * Same prediction flow as setGraphData_BoneDensity, reading blood oxygen data.
     */
    private void setGraphDataBloodOxygen(int userID, String Condition, String DateFrom, String DateTo, String GroupByType, int TopN, String ChartType, int ColorID) {
        Db_Helper_BloodOxygen db_helper_bloodOxygen = Db_Helper_BloodOxygen.getInstance(mContext);
        LineData data = db_helper_bloodOxygen.getGroupByBloodOxygenDataForChart(Condition, DateFrom, DateTo, GroupByType, TopN);

        double p = Predictions.Predict_SimpleRegression((ArrayList<Entry>) data.getDataSets().get(0).getYVals(), 5);
        data.getXVals().add(data.getXVals().size(), "Predict");
        Entry e = new Entry((float) p, data.getXVals().size() - 1);
        data.getXVals().add(data.getXVals().size(), "");
        data.getXVals().add(data.getXVals().size(), "");
        ArrayList<Entry> yVals = new ArrayList<>();
        yVals.add(e);
        LineDataSet set2;
        set2 = new LineDataSet(yVals, "DataSet 2");
        set2.setCircleColor(getResources().getColor(ApplicationSettings.GetBodyColor(0)));
        set2.setCircleSize(6f);
        data.getDataSets().add(set2);
        setCombinedChartDataAndPrefrences(null, data, ChartType, -1);
        SetLineChartPreferences(((LineData) mChart.getLineData()).getDataSetByIndex(0), ColorID, mContext);
    }


    /**
     * Same prediction flow as setGraphData_BoneDensity, reading blood glucose data.
     */
    private void setGraphDataBloodGlucose(int userID, String Condition, String DateFrom, String DateTo, String GroupByType, int TopN, String ChartType, int ColorID) {
        Db_Helper_BloodGlucose db_helper_bloodGlucose = Db_Helper_BloodGlucose.getInstance(mContext);
        LineData data = db_helper_bloodGlucose.getGroupByBloodGlucoseDataForChart(Condition, DateFrom, DateTo, GroupByType, TopN);

        double p = Predictions.Predict_SimpleRegression((ArrayList<Entry>) data.getDataSets().get(0).getYVals(), 5);
        data.getXVals().add(data.getXVals().size(), "Predict");
        Entry e = new Entry((float) p, data.getXVals().size() - 1);
        data.getXVals().add(data.getXVals().size(), "");
        data.getXVals().add(data.getXVals().size(), "");
        ArrayList<Entry> yVals = new ArrayList<>();
        yVals.add(e);
        LineDataSet set2;
        set2 = new LineDataSet(yVals, "DataSet 2");
        set2.setCircleColor(getResources().getColor(ApplicationSettings.GetBodyColor(0)));
        set2.setCircleSize(6f);
        data.getDataSets().add(set2);
        setCombinedChartDataAndPrefrences(null, data, ChartType, -1);
        SetLineChartPreferences(((LineData) mChart.getLineData()).getDataSetByIndex(0), ColorID, mContext);
    }

    /**
     * Same prediction flow as setGraphData_BoneDensity, reading BMR data.
     */
    private void setGraphData_BMR(int userID, String Condition, String DateFrom, String DateTo,
                                  String GroupByType, int TopN, String ChartType, int ColorID) {
        DbHelper_BMR db = DbHelper_BMR.getInstance(mContext);
        LineData data = db.getGroupByBMRDataForChart(Condition, DateFrom, DateTo,
                GroupByType, TopN);

        double p = Predictions.Predict_SimpleRegression((ArrayList<Entry>) data.getDataSets().get(0).getYVals(), 5);
        data.getXVals().add(data.getXVals().size(), "Predict");
        Entry e = new Entry((float) p, data.getXVals().size() - 1);
        data.getXVals().add(data.getXVals().size(), "");
        data.getXVals().add(data.getXVals().size(), "");
        ArrayList<Entry> yVals = new ArrayList<>();
        yVals.add(e);
        LineDataSet set2;
        set2 = new LineDataSet(yVals, "DataSet 2");
        set2.setCircleColor(getResources().getColor(ApplicationSettings.GetBodyColor(0)));
        set2.setCircleSize(6f);
        data.getDataSets().add(set2);
        setCombinedChartDataAndPrefrences(null, data, ChartType, -1);
        SetLineChartPreferences(((LineData) mChart.getLineData()).getDataSetByIndex(0), ColorID, mContext);
    }


    /**
     * Calories are read from the step helper, not the food helper, using the userID-based
     * condition.
     */
    private void setGraphData_Calorie(int userID, String Condition, String DateFrom, String DateTo,
                                      String GroupByType, int TopN, String ChartType) {
        DbHelper_Step db = DbHelper_Step.getInstance(mContext);
        ChartData data = db.getGroupByCalorieForChart(" userID=" + userID, DateFrom,
                DateTo, GroupByType, TopN, ChartType);
        setCombinedChartDataAndPrefrences((BarData) data, null, ChartType, -1);
    }

    private void setGraphData_SleepStep(int userID, String Condition, String DateFrom, String DateTo,
                                        String GroupByType, int TopN, String ChartType) {
    }

    /**
     * The helper receives both userID and Condition, and its result must be BarData.
     */
    private void setGraphData_Bmi(int userID, String Condition, String DateFrom, String DateTo,
                                  String GroupByType, int TopN, String ChartType) {
        DbHelper_Weight db = DbHelper_Weight.getInstance(mContext);
        ChartData chartData = db.getGroupByBmiDataForChart(userID, Condition, DateFrom,
                DateTo, GroupByType, TopN, ChartType);
        setCombinedChartDataAndPrefrences((BarData) chartData, null, ChartType, -1);
    }

    /**
     * The helper must return at least two line data sets: index 0 and index 1 get fixed orange
     * colour resources, and no caller colour is used. The condition is built from userID and no
     * prediction point is added.
     */
    private void setGraphData_bp(int userID, String Condition, String DateFrom, String DateTo,
                                 String GroupByType, int TopN, String ChartType) {

        DbHelper_BP dbBP = DbHelper_BP.getInstance(mContext);
        LineData data = dbBP.getGroupByBPDataForChart(" userID=" + userID, DateFrom,
                DateTo, GroupByType, TopN);
        setCombinedChartDataAndPrefrences(null, data, ChartType, -1);
        SetLineChartPreferences(((LineData) mChart.getLineData()).getDataSetByIndex(0), R.color.CustomeOrange1, mContext);
        SetLineChartPreferences(((LineData) mChart.getLineData()).getDataSetByIndex(1), R.color.CustomeOrange0, mContext);
    }
    /**
     * A line chart without a prediction point, so its last x label is a real measurement label;
     * ColorID styles data set 0 only.
     */
    private void setGraphData_heart(int userID, String Condition, String DateFrom, String DateTo,

                                    String GroupByType, int TopN, String ChartType, int ColorID) {
        DbHelper_HeartRate dbH = DbHelper_HeartRate.getInstance(mContext);
        LineData data = dbH.getGroupByHeartRateDataForChart(Condition, DateFrom, DateTo,
                GroupByType, TopN);
        setCombinedChartDataAndPrefrences(null, data, ChartType, -1);
        SetLineChartPreferences(((LineData) mChart.getLineData()).getDataSetByIndex(0), ColorID, mContext);
    }

    /**
     * Bar data from the fat helper, which receives both userID and Condition.
     */
    private void setGraphData_Fat(int userID, String Condition, String DateFrom, String DateTo,
                                  String GroupByType, int TopN, String ChartType) {
        DbHelper_Fat db = DbHelper_Fat.getInstance(mContext);
        ChartData data = db.getGroupByFatDataForChart(userID, Condition, DateFrom,
                DateTo, GroupByType, TopN, ChartType);
        setCombinedChartDataAndPrefrences((BarData) data, null, ChartType, -1);

    }

    /**
     * Uses the caller's Condition unchanged, unlike the step-based methods, and draws food
     * calories as bars.
     */
    private void setGraphData_Food(int userID, String Condition, String DateFrom, String DateTo,
                                   String GroupByType, int TopN, String ChartType) {
        DbHelper_FoodHistory db = DbHelper_FoodHistory.getInstance(mContext);
        ChartData data = db.getGroupByFoodHistoryCalorieForChart(Condition, DateFrom, DateTo, GroupByType, TopN, ChartType);
        setCombinedChartDataAndPrefrences((BarData) data, null, ChartType, -1);

    }

    /**
     * Bar chart of activity length from the activity history helper, using the caller's Condition.
     */
    private void setGraphData_Sport(int userID, String Condition, String DateFrom, String DateTo,
                                    String GroupByType, int TopN, String ChartType) {
        DbHelper_ActivityHistory db = DbHelper_ActivityHistory.getInstance(mContext);
        ChartData data = db.getGroupByActivityLengthForChart(Condition, DateFrom, DateTo, GroupByType, TopN, ChartType);
        setCombinedChartDataAndPrefrences((BarData) data, null, ChartType, -1);

    }

    /**
     * Bar chart of brain task length from its history helper, using the caller's Condition.
     */
    private void setGraphData_Brain(int userID, String Condition, String DateFrom, String DateTo,
                                    String GroupByType, int TopN, String ChartType) {
        DbHelper_BrainTaskHistory db = DbHelper_BrainTaskHistory.getInstance(mContext);
        ChartData data = db.getGroupByBrainTaskLengthForChart(Condition, DateFrom, DateTo, GroupByType, TopN, ChartType);
        setCombinedChartDataAndPrefrences((BarData) data, null, ChartType, -1);

    }

    /**
     * Water history is read from the food helper and drawn as bars.
     */
    private void setGraphData_WaterConsumption(int userID, String Condition, String DateFrom, String DateTo, String GroupByType, int TopN, String ChartType, int ColorID) {

        DbHelper_FoodHistory db = DbHelper_FoodHistory.getInstance(mContext);
        ChartData data = db.getGroupByWaterHistoryForChart(Condition, DateFrom, DateTo, GroupByType, TopN, ChartType);
        setCombinedChartDataAndPrefrences((BarData) data, null, ChartType, -1);
    }


    /*
     * 2.Draw Chart
     * */
    public void FillChartWithData(int userID, String Condition, String DateFrom, String DateTo, String GroupBy, int TopN, String ChartType, int BarColor[]) {

        // The chart is restyled on every call, before any data is set.
        SetChartPreferences();
        // Each comparison lower-cases itemType, so attribute values match regardless of case. If
        // itemType matches no branch, mChart keeps its previous data, which
        // SetChartPostPreferences then re-zooms and redraws.
        if (itemType.toLowerCase().equals("calorie")) {
            setGraphData_Calorie(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType);

        } else if (itemType.toLowerCase().equals("sleep")) {
            setGraphData_Sleep(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType);
        } else if (itemType.toLowerCase().equals("step")) {
            setGraphData_Step(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType);
        } else if (itemType.toLowerCase().equals("weight")) {
            // Line metrics use BarColor[0] as a colour resource id, so BarColor must hold at least
            // one element for them.
            setGraphData_Weight(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType, BarColor[0]);
        } else if (itemType.toLowerCase().equals("distance")) {
            setGraphData_Distance(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType);
        } else if (itemType.toLowerCase().equals("heart")) {
            setGraphData_heart(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType, BarColor[0]);
        } else if (itemType.toLowerCase().equals("bp")) {
            setGraphData_bp(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType);
        } else if (itemType.toLowerCase().equals("bmi")) {
            setGraphData_Bmi(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType);
        } else if (itemType.toLowerCase().equals("fat")) {
            setGraphData_Fat(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType);
        } else if (itemType.toLowerCase().equals("food")) {
            setGraphData_Food(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType);
        } else if (itemType.toLowerCase().equals("sport")) {
            setGraphData_Sport(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType);
        } else if (itemType.toLowerCase().equals("brain")) {
            setGraphData_Brain(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType);
        }
        else if (itemType.toLowerCase().equals("bonedensity")) {
            setGraphData_BoneDensity(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType, BarColor[0]);
        } else if (itemType.toLowerCase().equals("waterdensity")) {
            setGraphData_WaterDensity(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType, BarColor[0]);
        } else if (itemType.toLowerCase().equals("visceralfat")) {
            setGraphData_VisceralFat(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType, BarColor[0]);
        } else if (itemType.toLowerCase().equals("muscle")) {
            setGraphData_Muscle(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType, BarColor[0]);
        } else if (itemType.toLowerCase().equals("bmr")) {
            setGraphData_BMR(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType, BarColor[0]);
        } else if (itemType.toLowerCase().equals("water")) {
            setGraphData_WaterConsumption(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType, BarColor[0]);
        } else if (itemType.toLowerCase().equals("bloodoxygen")) {
            setGraphDataBloodOxygen(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType, BarColor[0]);
        } else if (itemType.toLowerCase().equals("bloodsugar")) {
            setGraphDataBloodGlucose(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType, BarColor[0]);
        } else if (itemType.toLowerCase().equals("bodytemp")) {
            setGraphDataBodyTemperature(userID, Condition, DateFrom, DateTo, GroupBy, TopN, ChartType, BarColor[0]);
        }
        // Runs after whichever branch was taken and receives the full BarColor array for bar
        // colouring.
        SetChartPostPreferences(BarColor, ChartType);
    }


    /**
     * Highlights the last x index in data set 0, and does nothing when there is no data or no x
     * values; on prediction charts that last index is a blank label.
     */
    public void SetHighlightLastValue() {

        if (mChart.getData() != null && mChart.getData().getXValCount() > 0)
            mChart.highlightValue(mChart.getData().getXValCount() - 1, 0);

    }

    /**
     * Only empty data is guarded against, so callers must keep Xindex between 0 and the x value
     * count minus 1.
     */
    public void SetHighlightValue(int Xindex) {

        if (mChart.getData() != null && mChart.getData().getXValCount() > 0)
            mChart.highlightValue(Xindex, 0);

    }

    /**
     * getEntriesAtIndex collects the entries found at Xindex across the data sets, and
     * DataSerieIndex picks one from that list; if the list is too short, get throws.
     */
    public float GetYvalue(int Xindex, int DataSerieIndex) {
        return ((Entry) mChart.getEntriesAtIndex(Xindex).get(DataSerieIndex)).getVal();
    }

    /**
     * Returns the x label at Xindex, which on prediction charts may be the appended Predict or
     * blank label.
     */
    public String GetXvalue(int Xindex) {
        return mChart.getXValue(Xindex);
    }

    /**
     * Returns 0 when there is no data or no x values; otherwise it reads entry DataSerieIndex at
     * the last x index.
     */
    public float GetLastYvalue(int DataSerieIndex) {
        if (mChart.getData() != null)
            return mChart.getData().getXValCount() != 0 ? ((Entry) mChart.getEntriesAtIndex(mChart.getData().getXValCount() - 1).get(DataSerieIndex)).getVal() : 0;
        else
            return 0;
    }

    /**
     * Returns null when there is no data or no x values; otherwise it returns the last x label.
     */
    public String GetLastXvalue(int DataSerieIndex) {
        return mChart.getData() != null ? mChart.getData().getXValCount() != 0 ? mChart.getXValue(mChart.getData().getXValCount() - 1) : null : null;
    }
}
