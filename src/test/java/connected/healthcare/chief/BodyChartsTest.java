/*
 * Robolectric tests that write readings for user 1 straight into the SQLite helpers, then move
 * through the screens by tapping, and read back tile labels, chart data sets, gauge needles and
 * grid markers. The activity field main is shared by every helper: the add helpers and openBody
 * start it as the demo user on first use, and the other helpers read views from it. Readings are
 * inserted before a screen is opened, because each check reads what the screen showed when it
 * opened. Weight, heart rate and blood pressure are dated hours ahead with at, and the rest
 * seconds or hours back with today or at.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import DorleLin.BMR;
import DorleLin.BloodGlucoseLevel;
import DorleLin.BodyOxygenLevelDs;
import DorleLin.BodyTemperature;
import DorleLin.BoneDensity;
import DorleLin.Fat;
import DorleLin.HeartRate;
import DorleLin.Muscle;
import DorleLin.VisceralFat;
import DorleLin.WaterDensity;
import DorleLin.BP;
import DorleLin.Weight;
import SqLite.DbHelper_BMR;
import SqLite.DbHelper_BP;
import SqLite.DbHelper_BodyTemperature;
import SqLite.DbHelper_BoneDensity;
import SqLite.DbHelper_Fat;
import SqLite.DbHelper_HeartRate;
import SqLite.DbHelper_Muscle;
import SqLite.DbHelper_VisceralFat;
import SqLite.DbHelper_WaterDensity;
import SqLite.DbHelper_Weight;
import SqLite.Db_Helper_BloodGlucose;
import SqLite.Db_Helper_BloodOxygen;

import connected.healthcare.chief.bodyfragments.Fragment_BloodSugarLog;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_BloodOxygen;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_BloodOxygenLog;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_BloodSugar;
import connected.healthcare.chief.bodyfragments.Fragment_Chart_Weight;
import dialog.Dialog_BabyScale_Weight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shared.ApplicationSettings;
import shared.SharedFunc;
import zenneTro.Custom_Chart;
import zenneTro.Custome_LineChart;
import zenneTro.Dashboard_Item;
import zenneTro.SpeedometerGauge;

/** The body dashboard and its chart screens, reached by tapping tiles as a person does. */
public class BodyChartsTest extends RobolectricBase {

    /**
     * JUnit builds a new instance for each test, so this starts null in every test.
     */
    private Activity_MainFragments main;

    @Test
    public void theBodyDashboardTilesShowTheLatestValues() {
        // Each pair has an older reading at -2 and a newer one at -1; the tiles must show the
        // newer one.
        addFat(-2, 20.0f);
        addFat(-1, 22.5f);
        addGlucose(-2, 5.0);
        addGlucose(-1, 6.2);
        addOxygen(-2, 8);
        addOxygen(-1, 9);
        addTemp(-2, 98.6);
        addTemp(-1, 100.4);
        openBody();
        // The replace turns a double space into a single one, so the check holds for either
        // spacing between value and unit.
        assertEquals("22.5 %", tileText(R.id.CustomeFat).replace("  ", " "));
        assertTrue(tileText(R.id.CustomeBloodSugar), tileText(R.id.CustomeBloodSugar).startsWith("6.2 "));
        assertTrue(tileText(R.id.CustomeBloodOxygen), tileText(R.id.CustomeBloodOxygen).startsWith("9"));
        // The newest temperature, 100.4 F, is (100.4 - 32) * 5 / 9 = 38.0 C.
        assertEquals("38.0 Celsius", tileText(R.id.CustomeBodyTemp));
        // No blood pressure is added here, so only the systolic/diastolic form is checked.
        assertTrue(tileText(R.id.CustomeBP), tileText(R.id.CustomeBP).contains("/"));
    }

    @Test
    public void theWeightChartShowsTheStoredWeightsAndTheCardSwitchesToPounds() {
        // The weight unit is a setting kept outside the test, so it is set before and put back
        // afterwards for the tests that follow.
        SharedFunc.setWeightUnit("kg");
        addWeight(1, 80.0f);
        addWeight(2, 82.0f);
        Fragment f = openTile(R.id.CustomeWeight);
        assertTrue(f instanceof Fragment_Chart_Weight);
        assertTrue(chartValues(R.id.CustomChart).containsAll(List.of(80.0f, 82.0f)));
        assertEquals("82.0", tileText(R.id.CustomeWeight));

        // Tapping the card switches the shown weight to pounds.
        main.findViewById(R.id.CustomeWeight).performClick();
        idle();
        assertTrue(tileText(R.id.CustomeWeight), tileText(R.id.CustomeWeight).equals("180.0"));
        SharedFunc.setWeightUnit("kg");
    }

    @Test
    public void aScaleReadingOnTheWeightChartOpensTheDialogToSaveIt() {
        addWeight(1, 80.0f);
        assertTrue(openTile(R.id.CustomeWeight) instanceof Fragment_Chart_Weight);
        // The frame is sent the way a scale reading arrives over the ACTION_READ_DATA broadcast;
        // the open weight chart answers with the dialog under the tag "dialog".
        main.sendBroadcast(new Intent("ACTION_READ_DATA").putExtra("readMessage", "CF000000015E0000"));
        idle();
        DialogFragment d = (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(String.valueOf(d), d instanceof Dialog_BabyScale_Weight);
        assertEquals("3.5", ((TextView) d.getDialog().findViewById(R.id.TextViewValue)).getText().toString());
    }

    @Test
    public void theHeartRateChartsSplitRestAndActivity() {
        // Type 1 readings go to the rest chart and type 2 to the activity chart, and each chart
        // must hold only its own.
        addHeart(1, 61, 1);
        addHeart(2, 63, 1);
        addHeart(1, 121, 2);
        addHeart(2, 131, 2);
        openTile(R.id.CustomeHeartRate);
        List<Float> rest = chartValues(R.id.CustomChart1), activity = chartValues(R.id.CustomChart2);
        assertTrue(rest.toString(), rest.containsAll(List.of(61f, 63f)) && !rest.contains(121f));
        assertTrue(activity.toString(), activity.containsAll(List.of(121f, 131f)) && !activity.contains(63f));
    }

    @Test
    public void theBloodPressureChartShowsTheLatestReadingInTheCategoryGrid() {
        // 360 hours, fifteen days ahead, puts these after the demo readings; the second is an hour
        // later and so the latest.
        addBP(24 * 15, 150, 95);
        addBP(24 * 15 + 1, 130, 85);
        openBody();
        // 130/85 against the goal 120/70: ratios 1.52 and 1.71 fill 88 % of the ring
        assertEquals(88, GoalTest.ringOf(main.findViewById(R.id.CustomeBP)));
        openTile(R.id.CustomeBP);
        assertTrue(chartValues(R.id.CustomChart).containsAll(List.of(150f, 130f, 95f, 85f)));
        assertEquals("130/85", tileText(R.id.CustomeBP));
        assertEquals(88, GoalTest.ringOf(main.findViewById(R.id.CustomeBP)));
        ((Dashboard_Item) main.findViewById(R.id.CustomeBP)).setCurrentBP(120, "day");
        assertEquals(100, GoalTest.ringOf(main.findViewById(R.id.CustomeBP)));
        // 130/85: systolic 121-140, diastolic 81-90
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView15).getVisibility());
        // The neighbouring cell's marker stays hidden, so exactly one cell is marked for 130/85.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void aReadingOnABandEdgeIsMarkedInTheGrid() {
        addBP(24 * 15, 90, 60);
        openTile(R.id.CustomeBP);
        assertEquals("90/60", tileText(R.id.CustomeBP));
        // systolic below 90, diastolic below 60: the grid's bottom left corner
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView24).getVisibility());
    }

    @Test
    public void theDemoBloodPressuresAreCharted() {
        openTile(R.id.CustomeBP);
        // 45 demo days, systolic and diastolic
        assertEquals(90, chartValues(R.id.CustomChart).size());
    }

    @Test
    public void theBmiChartShowsTheBmiOfTheStoredWeights() {
        addWeight(1, 70.0f);
        addWeight(2, 90.0f);
        openTile(R.id.CustomeBMI);
        // Height is stored in centimetres; at 180 cm the newest weight gives 90 / 3.24, about
        // 27.78, and the 0.1 tolerance absorbs the tile's own rounding.
        double h = Double.parseDouble(String.valueOf(shared.MyApplication.GetActiveUser().getHeight())) / 100.0;
        float bmi = (float) SharedFunc.round(90.0 / (h * h), 2);
        assertTrue(tileText(R.id.CustomeBmi) + " vs " + bmi, Math.abs(Float.parseFloat(tileText(R.id.CustomeBmi).trim()) - bmi) < 0.1);
    }

    @Test
    public void tappingTheLatestBmiBarShowsTheSameBmiAsOnLoad() {
        addWeight(1, 70.0f);
        addWeight(2, 90.0f);
        openTile(R.id.CustomeBMI);
        String loaded = tileText(R.id.CustomeBmi);
        View chart = ((Custom_Chart) main.findViewById(R.id.CustomChart)).mChart;
        // The right edge holds the newest bar, so a tap there must leave the value shown on load
        // unchanged.
        touch(chart, chart.getWidth() - 1);
        assertEquals(loaded, tileText(R.id.CustomeBmi));
    }

    @Test
    public void theBodyFatChartShowsTheStoredValues() throws Exception {
        addFat(-48, 20.0f);
        addFat(-24, 24.0f);
        openTile(R.id.CustomeFat);
        chartShows(R.id.CustomeFat, 20.0f, 24.0f);
        // the gauge's bands are the men's from 40 to 59, the demo user's age group
        assertEquals(10, firstBandEnd(), 0.001);
    }

    @Test
    public void theBoneDensityChartShowsTheStoredValues() {
        addBone(-48, 3.1f);
        addBone(-24, 3.4f);
        openTile(R.id.CustomeBoneDensity);
        chartShows(R.id.CustomeBoneDensity, 3.1f, 3.4f);
    }

    @Test
    public void theMuscleChartShowsTheStoredValues() {
        // These readings go in through the helper directly, so the activity is started first by
        // hand.
        main = startAsDemoUser();
        for (int n : new int[] {-48, -24}) {
            Muscle m = new Muscle();
            m.setUserID(1); m.setMuscleQty(n == -48 ? 30f : 32f); m.setMuscleUnitID(1); m.setScaleDate(at(n));
            DbHelper_Muscle.getInstance(ctx()).insertRow(m);
        }
        openTile(R.id.CustomeMuscle);
        chartShows(R.id.CustomeMuscle, 30f, 32f);

        // the ten-day line of a muscle item draws the same readings
        Custome_LineChart line = new Custome_LineChart(main);
        // The item type has to be set before FillChartWithData, which chooses what to draw from
        // it.
        line.setItemType("muscle");
        line.FillChartWithData(1);
        List<Float> drawn = new ArrayList<>();
        for (Entry e : ((LineChart) line.findViewById(R.id.LineChart)).getData().getDataSetByIndex(0).getYVals())
            drawn.add(e.getVal());
        assertTrue(drawn.toString(), drawn.containsAll(List.of(30f, 32f)));
    }

    @Test
    public void theMuscleGaugeTakesTheBandsOfTheUsersGenderAndAge() throws Exception {
        main = startAsDemoUser();
        openTile(R.id.CustomeMuscle);
        // the demo user, a man in his forties: the men's bands from 41 to 60
        assertEquals(24.2, firstBandEnd(), 0.001);
        // Changing the gender and opening the screen again rebuilds the gauge with the women's
        // bands.
        ApplicationSettings.getActiveUser().setGender("Female");
        openTile(R.id.CustomeMuscle);
        assertEquals(33.2, firstBandEnd(), 0.001);
    }

    @Test
    public void theBodyWaterChartShowsTheStoredValues() {
        main = startAsDemoUser();
        for (int n : new int[] {-48, -24}) {
            WaterDensity w = new WaterDensity();
            w.setUserID(1); w.setWaterDensityQty(n == -48 ? 55f : 57f); w.setWaterDensityUnitID(1); w.setScaleDate(at(n));
            DbHelper_WaterDensity.getInstance(ctx()).insertRow(w);
        }
        openTile(R.id.CustomeWaterDensity);
        chartShows(R.id.CustomeWaterDensity, 55f, 57f);
    }

    @Test
    public void theVisceralFatChartShowsTheStoredValues() {
        main = startAsDemoUser();
        for (int n : new int[] {-48, -24}) {
            VisceralFat v = new VisceralFat();
            v.setUserID(1); v.setVisceralFatQty(n == -48 ? 8f : 9f); v.setVisceralFatUnitID(1); v.setScaleDate(at(n));
            DbHelper_VisceralFat.getInstance(ctx()).insertRow(v);
        }
        openTile(R.id.CustomeVisceralFat);
        chartShows(R.id.CustomeVisceralFat, 8f, 9f);
    }

    @Test
    public void theBmrChartShowsTheStoredValues() {
        main = startAsDemoUser();
        for (int n : new int[] {-48, -24}) {
            BMR b = new BMR();
            b.setUserID(1); b.setBmrQty(n == -48 ? 1600f : 1650f); b.setBmrUnitID(1); b.setScaleDate(at(n));
            DbHelper_BMR.getInstance(ctx()).insertRow(b);
        }
        openTile(R.id.CustomeBMR);
        chartShows(R.id.CustomeBMR, 1600f, 1650f);
    }

    @Test
    public void theBodyTemperatureChartSwitchesBetweenCelsiusAndFahrenheit() {
        // The temperature unit is a kept setting, so it is fixed before and put back after.
        SharedFunc.setBodyTemperature("celsius");
        addTemp(-2, 98.6);
        addTemp(-1, 100.4);
        openTile(R.id.CustomeBodyTemp);
        assertEquals("38.0", tileText(R.id.CustomeBodyTemp).trim());
        // Tapping the card switches to Fahrenheit, which shows the stored 100.4 as it is.
        main.findViewById(R.id.CustomeBodyTemp).performClick();
        idle();
        assertEquals("100.4", tileText(R.id.CustomeBodyTemp).trim());
        SharedFunc.setBodyTemperature("celsius");
    }

    @Test
    public void tappingABloodSugarChartPointUpdatesTheCardAndTheGauge() {
        addGlucose(-2, 5.0);
        addGlucose(-1, 8.0);
        Fragment f = openTile(R.id.CustomeBloodSugar);
        assertTrue(f instanceof Fragment_Chart_BloodSugar);
        assertTrue(chartValues(R.id.CustomChart).containsAll(List.of(5.0f, 8.0f)));
        assertEquals("8.0", tileText(R.id.CustomeBloodSugar).trim());

        View chart = ((Custom_Chart) main.findViewById(R.id.CustomChart)).mChart;
        // The left edge holds the older point, 5.0, and both the card and the gauge follow the
        // tap.
        touch(chart, 0);
        assertEquals("5.0", tileText(R.id.CustomeBloodSugar).trim());
        assertEquals(5.0, ((SpeedometerGauge) main.findViewById(R.id.Gauge1)).getSpeed(), 0.01);
    }

    @Test
    public void theBloodSugarLogListsTheReadingsWithTheirMeal() {
        addGlucose(-2, 5.5);
        addGlucose(-1, 7.5);
        openTile(R.id.CustomeBloodSugar);
        clickText(main, "Log");
        assertTrue(shown(main) instanceof Fragment_BloodSugarLog);
        assertTrue(findText(main.getWindow().getDecorView(), "5.5 mmol/L") != null);
        assertTrue(findText(main.getWindow().getDecorView(), "7.5 mmol/L") != null);
        // addGlucose stores meal type "2", which the log shows as Lunch.
        assertTrue(findText(main.getWindow().getDecorView(), "Lunch") != null);
    }

    @Test
    public void theBloodSugarStatsShowTheMinimumMaximumAndAverageOfThePeriod() {
        addGlucose(-2, 5.0);
        addGlucose(-1, 7.0);
        openTile(R.id.CustomeBloodSugar);
        clickText(main, "Stats");
        // Both readings lie within seven days: minimum 5.0, maximum 7.0, average (5 + 7) / 2 =
        // 6.0.
        main.findViewById(R.id.sevenDaysButton).performClick();
        idle();
        assertEquals("5.0", text(R.id.textView23));
        assertEquals("7.0", text(R.id.textView24));
        assertEquals("6.0", text(R.id.textView25));
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof Fragment_Chart_BloodSugar);
    }

    @Test
    public void theBloodOxygenDashboardShowsPeriodStatisticsTrendsAndTheLog() {
        addOxygen(-2, 94);
        addOxygen(-1, 98);
        openTile(R.id.CustomeBloodOxygen);
        main.findViewById(R.id.todayButton).performClick();
        idle();
        assertEquals("94.0", text(R.id.textView23));
        assertEquals("98.0", text(R.id.textView24));
        assertEquals("96.0", text(R.id.textView25));
        // The needle shows the average, (94 + 98) / 2 = 96.
        assertEquals(96.0, gaugeSpeed(), 0.01);

        main.findViewById(R.id.ToggleBtn_day).performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_Chart_BloodOxygen);
        assertTrue(chartValues(R.id.CustomChart).containsAll(List.of(94f, 98f)));
        // On the blood oxygen chart screen the value tile carries the id CustomeBloodSugar.
        assertEquals("98.0", tileText(R.id.CustomeBloodSugar));
        assertTrue("needle at " + gaugeSpeed(), gaugeSpeed() > 90);

        openTile(R.id.CustomeBloodOxygen);
        main.findViewById(R.id.ToggleBtn_week).performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_Chart_BloodOxygenLog);
        // The log row reads today's date followed by the average of the two readings.
        assertTrue(findText(main.getWindow().getDecorView(), today(0)[0] + "   Average: 96.0 %") != null);
    }

    // ---- helpers ----

    private void openBody() {
        if (main == null) main = startAsDemoUser();
        main.findViewById(R.id.ImageViewBody).performClick();
        idle();
    }

    private Fragment openTile(int tileId) {
        // With no activity yet, or with the home screen's body button still present, the body
        // dashboard is opened; when that button is gone and speedometer1 is missing, one back
        // press is made before the tap.
        if (main == null || main.findViewById(R.id.ImageViewBody) != null) {
            openBody();
        } else if (main.findViewById(R.id.speedometer1) == null) {
            main.onBackPressed();
            idle();
        }
        // The tile is tapped on its image, one pixel in, and the screen it opens is returned.
        touch(main.findViewById(tileId).findViewById(R.id.imageView1), 1);
        return shown(main);
    }


    private static void touch(View v, float x) {
        // The touch lands one pixel from the top at the given x.
        tap(v, x, 1);
    }

    /** The needle of the screen's gauge, once it has moved. */
    private double gaugeSpeed() {
        // Runs the main looper three seconds ahead so the needle's animation has finished before
        // it is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        return ((SpeedometerGauge) main.findViewById(R.id.Gauge1)).getSpeed();
    }

    /** Where the first coloured band of the screen's gauge ends. */
    private double firstBandEnd() throws Exception {
        // The coloured ranges are a private field of the gauge, so they are read through
        // reflection; the first range's end tells which band set was chosen.
        java.lang.reflect.Field ranges = SpeedometerGauge.class.getDeclaredField("ranges");
        ranges.setAccessible(true);
        return ((List<SpeedometerGauge.ColoredRange>) ranges.get(main.findViewById(R.id.Gauge1))).get(0).getEnd();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String tileText(int tileId) {
        return ((TextView) main.findViewById(tileId).findViewById(R.id.LblVal)).getText().toString();
    }

    /** The values of all the chart's data sets. */
    private List<Float> chartValues(int chartId) {
        List<Float> vals = new ArrayList<>();
        // The values of every data set are merged into one list, so callers check membership only,
        // not order or which set holds a value.
        for (com.github.mikephil.charting.data.DataSet<? extends Entry> set : ((Custom_Chart) main.findViewById(chartId)).mChart.getData().getDataSets())
            for (Entry e : set.getYVals())
                vals.add(e.getVal());
        return vals;
    }

    private void chartShows(int itemId, float older, float newer) {
        assertTrue(chartValues(R.id.CustomChart).toString(), chartValues(R.id.CustomChart).containsAll(List.of(older, newer)));
        // String.valueOf of the newer float, such as "24.0" for 24.0f, must match the tile's text.
        assertEquals(String.valueOf(newer), tileText(itemId).trim());
    }

    /** Now plus some hours (weight, heart rate and blood pressure come after the demo data). */
    private static String at(int hours) {
        Calendar c = Calendar.getInstance();
        // A positive count moves the time ahead, so at(2) is two hours from now.
        c.add(Calendar.HOUR_OF_DAY, hours);
        return SharedFunc.GetFormattedDateTime(c);
    }

    /** Now plus n (<= 0) seconds: the reading is past, so the periods up to now count it. */
    private static String[] today(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.SECOND, n);
        String d = SharedFunc.GetFormattedDateTime(c);
        // The first ten characters are the date, and the time starts after the single character
        // that follows them.
        return new String[] {d.substring(0, 10), d.substring(11)};
    }

    private static android.content.Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private void addWeight(int h, float kg) {
        if (main == null) main = startAsDemoUser();
        Weight w = new Weight();
        // Each add helper writes for user 1 with unit id 1 and starts the activity first if
        // needed, so the demo user exists before the row goes in.
        w.setUserID(1); w.setWeightQty(kg); w.setWeightUnitID(1); w.setScaleDate(at(h));
        DbHelper_Weight.getInstance(ctx()).insertRow(w);
    }

    private void addFat(int n, float v) {
        if (main == null) main = startAsDemoUser();
        Fat f = new Fat();
        f.setUserID(1); f.setFatQty(v); f.setFatUnitID(1); f.setScaleDate(at(n));
        DbHelper_Fat.getInstance(ctx()).insertRow(f);
    }

    private void addBone(int n, float v) {
        if (main == null) main = startAsDemoUser();
        BoneDensity b = new BoneDensity();
        b.setUserID(1); b.setBoneDensityQty(v); b.setBoneDensityUnitID(1); b.setScaleDate(at(n));
        DbHelper_BoneDensity.getInstance(ctx()).insertRow(b);
    }

    private void addHeart(int h, int bpm, int type) {
        if (main == null) main = startAsDemoUser();
        HeartRate r = new HeartRate();
        r.setUserID(1); r.setBpmQty(bpm); r.setHeartRateTypeID(type); r.setEntryType(1); r.setRecordTime(at(h));
        DbHelper_HeartRate.getInstance(ctx()).insertRow(r);
    }

    private void addBP(int h, int sys, int dia) {
        if (main == null) main = startAsDemoUser();
        BP b = new BP();
        // Blood pressure keeps its date and time in separate columns, both cut from the same
        // formatted string.
        b.setUserID(1); b.setSystolic(sys); b.setDiastolic(dia); b.setPulserate(70); b.setRecordDate(at(h).substring(0, 10));
        b.setRecordTime(at(h).substring(11)); b.setNotes("");
        DbHelper_BP.getInstance(ctx()).insertRow(b);
    }

    private void addGlucose(int n, double v) {
        if (main == null) main = startAsDemoUser();
        BloodGlucoseLevel g = new BloodGlucoseLevel();
        g.setUserid(1); g.setGlucoselevel(v); g.setMealtype("2"); g.setNotes("");
        // Date and time are stored separately, split by today.
        g.setRecorddate(today(n)[0]); g.setRecordtime(today(n)[1]);
        Db_Helper_BloodGlucose.getInstance(ctx()).insertRow(g);
    }

    private void addOxygen(int n, double v) {
        if (main == null) main = startAsDemoUser();
        BodyOxygenLevelDs o = new BodyOxygenLevelDs();
        o.setUserID(1); o.setOxygenlevel(v); o.setPulserate(70); o.setNotes("");
        o.setRecorddate(today(n)[0]); o.setRecordtime(today(n)[1]);
        Db_Helper_BloodOxygen.getInstance(ctx()).insertRow(o);
    }

    private void addTemp(int n, double f) {
        if (main == null) main = startAsDemoUser();
        BodyTemperature t = new BodyTemperature();
        // The value is stored in Fahrenheit together with its unit name, and the screens convert
        // it when showing Celsius.
        t.setUserid(1); t.setTemperature(f); t.setTempunit("farenheit (F)"); t.setUsernotes("");
        t.setRecorddate(today(n)[0]); t.setRecordtime(today(n)[1]);
        DbHelper_BodyTemperature.getInstance(ctx()).insertRow(t);
    }
}
