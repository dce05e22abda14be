/*
 * Draws a ten-day, day-grouped line chart of one health measure for one user. The measure is
 * chosen by an item-type string that comes from the XML attribute or from setItemType.
 * FillChartWithData applies fixed chart settings, computes the date window and dispatches on the
 * lower-cased type to a setGraphData_ method. That method loads LineData from the matching SQLite
 * helper and colours its first data set. Each of those paths ends in setPostChartPrefrence, which
 * attaches the data, draws an optional goal line, styles the line, and zooms and centres on the
 * newest entries.
 */
package zenneTro;

import SqLite.DbHelper_BMR;
import SqLite.DbHelper_BoneDensity;
import SqLite.DbHelper_Muscle;
import SqLite.DbHelper_Sleep;
import SqLite.DbHelper_Step;
import SqLite.DbHelper_VisceralFat;
import SqLite.DbHelper_WaterDensity;
import SqLite.DbHelper_Weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import connected.healthcare.chief.R;

import java.util.Calendar;

import shared.SharedFunc;

public class Custome_LineChart extends LinearLayout {

    //BUILT IN CUSTOMES :
    private String itemType = "";

    /**
     * Assigned in the constructors after init(); setAttributes and every data load read it, so it
     * must be set before either runs.
     */
    private Context mContext;
    private LineChart lineChart;

    /**
     * Applied to the first data set in setPostChartPrefrence, after each type-specific method has
     * set its colours.
     */
    float chartCircleSize = 4f;
    float chartLineWidth = 3f;
    int chartFillAlpha = 200;

    public Custome_LineChart(Context context) {
        super(context);
        init();
        mContext = context;
    }

    public Custome_LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mContext = context;
        // setAttributes comes after the mContext assignment because it calls
        // mContext.obtainStyledAttributes.
        setAttributes(attrs);
    }

    public Custome_LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        mContext = context;
        setAttributes(attrs);
    }

    private void init() {
        inflate(getContext(), R.layout.custome_line_chart, this);

        this.lineChart = (LineChart) findViewById(R.id.LineChart);
    }

    private void setAttributes(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ui_dashboard);

            // the item type is the first attribute of ui_dashboard
            String itemtype = typedArray.getString(0);
            // A missing attribute keeps the initial empty string, which matches no branch in
            // FillChartWithData, so no data is loaded.
            if (itemtype != null) {
                this.itemType = itemtype;
            }

        // recycle the typed Array
        typedArray.recycle();
    }

    /**
     * Needed when the view is built in code, because the one-argument constructor never reads
     * attributes. It must be called before FillChartWithData.
     */
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    // CHART one-time preferences
    private void SetChartPreferences() {
        // Don't forget description !
        this.lineChart.setDescription("");

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        this.lineChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        this.lineChart.setPinchZoom(false);

        // Runs at the start of every FillChartWithData, so these settings are reapplied on each
        // reload.
        this.lineChart.setDrawGridBackground(false);
        this.lineChart.setDrawBorders(true);

        // fonts for Y-Axis
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Regular.ttf");

        // Y-AXIS : LEFT
        YAxis leftAxis = this.lineChart.getAxisLeft();
        // Clearing here means a type whose goal is -1 shows no stale goal line from an earlier
        // load.
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        // Turning off start-at-zero lets the axis fit the data range, so small changes in values
        // like weight remain visible.
        leftAxis.setStartAtZero(false);
        leftAxis.setTypeface(tf);
        leftAxis.setTextColor(getResources().getColor(R.color.DeepSkyBlue));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);

        // Hide Y-AXIS : Right
        lineChart.getAxisRight().setEnabled(false);

        // Hide X-AXIS labels and grid lines
        lineChart.getXAxis().setDrawLabels(false);
        lineChart.getXAxis().setDrawGridLines(false);

        // Force Graph Config
        lineChart.setClickable(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setPinchZoom(false);

        // Hide LEGEND ...
        lineChart.getLegend().setEnabled(false);
    }

    // CHART built-In customes
    private void setPostChartPrefrence(LineData data, float goal)
    {
        this.lineChart.setData(data);
        // Called with the axis of the chart that just received the data; a goal of -1 leaves the
        // axis without a limit line.
        DrawGoalLine(this.lineChart.getAxisLeft(), goal);

        // Apply Custom Line Width and CircleRadius
        if (this.lineChart.getData() != null) {
            ((LineDataSet) this.lineChart.getData().getDataSets().get(0)).setLineWidth(this.chartLineWidth);
            ((LineDataSet) this.lineChart.getData().getDataSets().get(0)).setCircleSize(this.chartCircleSize);
            ((LineDataSet) this.lineChart.getData().getDataSets().get(0)).setFillAlpha(this.chartFillAlpha);

            // Point labels are hidden regardless of setMaxVisibleValueCount.
            this.lineChart.getData().setDrawValues(false);
        }

        // fitScreen resets any earlier zoom, so the zoom below is applied from scale 1 and does
        // not compound across reloads.
        this.lineChart.fitScreen();

        // show about 10 entries per screen width
        int maxVal = 10;
        // The horizontal scale is the number of x values divided by 10, so about ten points fit
        // the width. For example, 11 values give a scale of 1.1, and 30 values give 3.
        lineChart.zoom((float)((float)data.getXVals().size() / (float)maxVal), 1f, (float)data.getXVals().size(), 1f);

        // Center the Graph View on Today's Stats
        this.lineChart.centerViewTo((float)data.getXVals().size(), 1f, YAxis.AxisDependency.LEFT);

        if (this.lineChart.getData() != null) ;

        // invalidate requests a redraw so that the new data, zoom and limit line appear.
        this.lineChart.invalidate();
    }
    private void setGraphData_Step(int userID, String DateFrom, String DateTo, String GroupByType) {
        DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);

        // The user filter is passed as a condition string " userID=<id>". Each helper is expected
        // to return data with at least one data set, because index 0 is styled without a check.
        LineData data = (LineData)dbS.getGroupByStepCountForChart(" userID=" + userID , DateFrom, DateTo, GroupByType, 10, "line");

        ((LineDataSet) data.getDataSets().get(0)).setCircleColor(getResources().getColor(R.color.DeepSkyBlue));
        ((LineDataSet) data.getDataSets().get(0)).setColor(getResources().getColor(R.color.DeepSkyBlue));

        // A fixed goal of 10000 is drawn as the dashed limit line.
        setPostChartPrefrence(data, 10000f);
    }
    private void setGraphData_Distance(int userID, String DateFrom, String DateTo, String GroupByType) {
        DbHelper_Step dbS = DbHelper_Step.getInstance(mContext);
        LineData data = (LineData)dbS.getGroupByDistanceForChart(" userID=" + userID, DateFrom, DateTo, GroupByType, 10, "line");
        ((LineDataSet)data.getDataSets().get(0)).setCircleColor(getResources().getColor(R.color.LightYellow));
        ((LineDataSet)data.getDataSets().get(0)).setColor(getResources().getColor(R.color.LightYellow));
        setPostChartPrefrence(data, 8000f);
    }
    private void setGraphData_Sleep(int userID, String DateFrom, String DateTo, String GroupByType) {
        DbHelper_Sleep dbS = DbHelper_Sleep.getInstance(mContext);
        LineData data = (LineData)dbS.getGroupBySleepDurationForChart(" userID=" + userID, DateFrom, DateTo, GroupByType, 10, "line");
        ((LineDataSet)data.getDataSets().get(0)).setCircleColor(getResources().getColor(R.color.LightGreen));
        ((LineDataSet)data.getDataSets().get(0)).setColor(getResources().getColor(R.color.LightGreen));
        setPostChartPrefrence(data, 7f);
    }
    private void setGraphData_Weight(int userID, String DateFrom, String DateTo, String GroupByType) {
        DbHelper_Weight db = DbHelper_Weight.getInstance(mContext);
        LineData data = db.getGroupByWeightDataForChart(" userID=" + userID, DateFrom, DateTo, GroupByType, 10);
        ((LineDataSet)data.getDataSets().get(0)).setCircleColor(getResources().getColor(R.color.blue));
        ((LineDataSet)data.getDataSets().get(0)).setColor(getResources().getColor(R.color.blue));
        setPostChartPrefrence(data, 72f);
    }
    private void setGraphData_Calorie(int userID, String DateFrom, String DateTo, String GroupByType) {
        DbHelper_Step db = DbHelper_Step.getInstance(mContext);
        LineData data = (LineData)db.getGroupByCalorieForChart(" userID=" + userID, DateFrom, DateTo, GroupByType, 10, "line");
        ((LineDataSet)data.getDataSets().get(0)).setCircleColor(getResources().getColor(R.color.orange));
        ((LineDataSet)data.getDataSets().get(0)).setColor(getResources().getColor(R.color.orange));
        // A goal of -1 tells DrawGoalLine to draw no goal line.
        setPostChartPrefrence(data, -1f);
    }
    private void setGraphData_Bmi(int userID, String DateFrom, String DateTo, String GroupByType) {
        DbHelper_Weight db = DbHelper_Weight.getInstance(mContext);
        // Unlike the other helpers, the BMI and fat queries take userID as a separate argument
        // together with an empty condition string.
        LineData data = (LineData)db.getGroupByBmiDataForChart(userID, "", DateFrom, DateTo, GroupByType, 10, "line");
        ((LineDataSet)data.getDataSets().get(0)).setCircleColor(getResources().getColor(R.color.LightGreen));
        ((LineDataSet)data.getDataSets().get(0)).setColor(getResources().getColor(R.color.LightGreen));
        setPostChartPrefrence(data, -1f);
    }
    private void setGraphData_Fat(int userID, String DateFrom, String DateTo, String GroupByType) {
        DbHelper_Weight db = DbHelper_Weight.getInstance(mContext);
        LineData data = (LineData)db.getGroupByFatDataForChart(userID, "", DateFrom, DateTo, GroupByType, 10, "line");
        ((LineDataSet)data.getDataSets().get(0)).setCircleColor(getResources().getColor(R.color.orange));
        ((LineDataSet)data.getDataSets().get(0)).setColor(getResources().getColor(R.color.orange));
        setPostChartPrefrence(data, -1f);
    }
    // Bone density, muscle, water density, visceral fat and BMR: drawn as the fat line is.
    private void setGraphData_Body(LineData data) {
        ((LineDataSet)data.getDataSets().get(0)).setCircleColor(getResources().getColor(R.color.orange));
        ((LineDataSet)data.getDataSets().get(0)).setColor(getResources().getColor(R.color.orange));
        setPostChartPrefrence(data, -1f);
    }
    // Draw GOAL Line on Graph
    private void DrawGoalLine(YAxis leftAxis, float goal) {
        // -1 is the sentinel for no goal. Any other value replaces all existing limit lines with
        // one dashed dark-green line at that y value.
        if (goal != -1) {
            LimitLine ll1 = new LimitLine(goal);
            ll1.setLineWidth(2f);
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLineColor(getResources().getColor(R.color.darkgreen));
            leftAxis.removeAllLimitLines(); // reset all limit lines to avoid
            // overlapping lines

            leftAxis.addLimitLine(ll1);
        }
    }

    public void FillChartWithData(int userID) {
        // Preference
        SetChartPreferences();

        // DateTo is formatted before nowC is moved back ten days, because add() changes the same
        // Calendar. The window is now minus ten days up to now.
        Calendar nowC = SharedFunc.GetCurrentDatetime();
        String DateTo = SharedFunc.GetFormattedDateTime(nowC);
        nowC.add(Calendar.DATE, -10);
        String DateFrom = SharedFunc.GetFormattedDateTime(nowC);

        // Matching ignores case because of toLowerCase. Types that match no branch, and the heart
        // and bp types, leave the chart with preferences but no new data.
        if (itemType.toLowerCase().equals("calorie")) {
            setGraphData_Calorie(userID, DateFrom, DateTo, "day");
        }
        else if (itemType.toLowerCase().equals("sleep")) {
            setGraphData_Sleep(userID, DateFrom, DateTo, "day");
        }
        else if (itemType.toLowerCase().equals("step")) {
            setGraphData_Step(userID, DateFrom, DateTo, "day");
        }
        else if (itemType.toLowerCase().equals("weight")) {
            setGraphData_Weight(userID, DateFrom, DateTo, "day");
        }
        else if (itemType.toLowerCase().equals("distance")) {
            setGraphData_Distance(userID, DateFrom, DateTo, "day");
        }
        else if (itemType.toLowerCase().equals("heart") || itemType.toLowerCase().equals("bp")) {
            // no chart for heart rate and blood pressure
        }
        else if (itemType.toLowerCase().equals("bmi")) {
            setGraphData_Bmi(userID, DateFrom, DateTo, "day");
        }
        else if (itemType.toLowerCase().equals("fat")) {
            setGraphData_Fat(userID, DateFrom, DateTo, "day");
        }
        else if (itemType.toLowerCase().equals("bonedensity")) {
            setGraphData_Body(DbHelper_BoneDensity.getInstance(mContext).getGroupByBoneDensityDataForChart(" userID=" + userID, DateFrom, DateTo, "day", 10));
        }
        else if (itemType.toLowerCase().equals("muscle")) {
            setGraphData_Body(DbHelper_Muscle.getInstance(mContext).getGroupByMuscleDataForChart(" userID=" + userID, DateFrom, DateTo, "day", 10));
        }
        else if (itemType.toLowerCase().equals("waterdensity")) {
            setGraphData_Body(DbHelper_WaterDensity.getInstance(mContext).getGroupByWaterDensityDataForChart(" userID=" + userID, DateFrom, DateTo, "day", 10));
        }
        else if (itemType.toLowerCase().equals("visceralfat")) {
            setGraphData_Body(DbHelper_VisceralFat.getInstance(mContext).getGroupByVisceralFatDataForChart(" userID=" + userID, DateFrom, DateTo, "day", 10));
        }
        else if (itemType.toLowerCase().equals("bmr")) {
            setGraphData_Body(DbHelper_BMR.getInstance(mContext).getGroupByBMRDataForChart(" userID=" + userID, DateFrom, DateTo, "day", 10));
        }
    }
}
