/*
 * Drives the demo user's food and drink screens end to end under Robolectric. Helpers either seed
 * FoodHistory rows straight into DbHelper_FoodHistory or log them through the UI's grid, list and
 * seek-bar dialogs, and each test then checks dashboard tiles, charts and stored rows. Navigation
 * starts at the food gauge on the main activity. The helpers call idle() after each click so
 * fragment transactions and dialogs have settled before the next lookup. Dialogs are found by
 * fragment tag, rows by their visible text, and stored rows are read back through
 * getAllDataGroupedByDate and flattened into one list.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.app.Fragment;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import DorleLin.FoodHistory;
import SqLite.DbHelper_FoodHistory;
import SqLite.DbHelper_User;
import alretor.Fragment_AlreTor;
import alretor.Fragment_ExpectedCalorieIntake;
import connected.healthcare.chief.foodfragments.FragmentFoodDetailList;
import connected.healthcare.chief.foodfragments.Fragment_Calorie_Log;
import connected.healthcare.chief.foodfragments.Fragment_Chart_Food;
import connected.healthcare.chief.foodfragments.Fragment_Chart_WaterConsumption;
import connected.healthcare.chief.foodfragments.Fragment_Dashboard_Food;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import zenneTro.SpeedometerGauge;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import shared.SharedFunc;

/** Food and drink: the food dashboard, food and calorie logging, the water log, the meal photo. */
public class FoodAndDrinkTest extends RobolectricBase {

    /**
     * The tile weighs calories by portion, 95 x 2 + 290 = 480. The gauge's 17 is 2 + 15, the
     * protein values added without the portion factor, so Bread's 2 portions do not double its
     * protein.
     */
    @Test
    public void foodDashboardShowsTodaysCaloriesAgainstTheGoal() {
        Activity_MainFragments main = startAsDemoUser();
        eaten("Bread", 95, 2, 2, 2);    // 190 kcal, 2 g protein
        eaten("Pizza", 290, 15, 1, 4);  // 290 kcal, 15 g protein
        main.findViewById(R.id.GaugeFood).performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_Dashboard_Food);
        View tile = main.findViewById(R.id.CustomeFood);
        assertEquals("480 kcal", text(tile, R.id.LblVal));
        // the food score is today's protein, as a percent of the day's best score (100)
        assertEquals(17.0, ((SpeedometerGauge) main.findViewById(R.id.speedometer1)).getSpeed(), 0.01);
    }

    /**
     * The calorie label here has no unit, unlike the dashboard tile's "480 kcal". Each pie slice
     * sums its nutrient once per row, so Bread's 2 portions do not double its 21 g of
     * carbohydrate: 21 + 39 = 60.
     */
    @Test
    public void foodChartShowsTodaysCaloriesAndTheNutrientSplit() {
        Activity_MainFragments main = startAsDemoUser();
        eaten("Bread", 95, 2, 2, 2);
        eaten("Pizza", 290, 15, 1, 4);
        openFoodChart(main);
        assertEquals("480", text(main.findViewById(R.id.CustomFood), R.id.LblVal));
        List<Entry> pie = ((PieChart) main.findViewById(R.id.ChartPie)).getData().getDataSets().get(0).getYVals();
        // protein, carbohydrate, fat: the seeded values of Bread (21/2/1) and Pizza (39/15/9)
        assertEquals(17f, pie.get(0).getVal(), 0.01);
        assertEquals(60f, pie.get(1).getVal(), 0.01);
        assertEquals(10f, pie.get(2).getVal(), 0.01);
    }

    /**
     * Button2 stores meal type 2 and button1 meal type 1; the bar's last position is 3 portions
     * and position 2 is 1 portion.
     */
    @Test
    public void aChosenSeededFoodIsLoggedWithPortionAndMeal() {
        Activity_MainFragments main = startAsDemoUser();
        openFoodChart(main);
        logFood(main, 0, "Bread", -1, R.id.button2);  // the bar's last position: 3 portions, lunch
        assertTrue(shown(main) instanceof Fragment_Chart_Food);
        logFood(main, 5, "Pizza", 2, R.id.button1);   // 1 portion, breakfast
        List<FoodHistory> rows = rows("food");
        assertEquals(2, rows.size());
        // Rows come back grouped by date in an order the test does not rely on, so Bread and Pizza
        // are told apart by name.
        FoodHistory bread = rows.get(0).getFoodName().equals("Bread") ? rows.get(0) : rows.get(1);
        FoodHistory pizza = bread == rows.get(0) ? rows.get(1) : rows.get(0);
        assertEquals(3.0, bread.getFoodPortion(), 0.001);
        assertEquals(2, bread.getFoodType());
        assertEquals(1, pizza.getFoodType());
        assertEquals("575", text(main.findViewById(R.id.CustomFood), R.id.LblVal)); // 3 x 95 + 290
    }

    /**
     * Bread is picked but no meal button is pressed before Save, so the dialog shows its error
     * label and the table stays empty.
     */
    @Test
    public void savingWithoutAMealAsksForItAndStoresNothing() {
        Activity_MainFragments main = startAsDemoUser();
        openFoodChart(main);
        pickFood(main, 0, "Bread");
        DialogFragment d = dialog(main, "dialog");
        d.getView().findViewById(R.id.BtnSave).performClick();
        idle();
        assertEquals("Please Enter the MealType", text(d.getView(), R.id.LblErr));
        assertEquals(0, rows("food").size());
    }

    /**
     * Totals weigh calories by portion: 95 x 1 + 90 x 2 = 275, and after Bread's portion becomes
     * 4, 380 + 180 = 560. The header is matched as the first ten characters of the current
     * datetime, three spaces and the total. ToggleBtn_week on the food chart is what leads to the
     * calorie log.
     */
    @Test
    public void calorieLogListsTheDayAndEditsOrDeletesAFood() {
        Activity_MainFragments main = startAsDemoUser();
        eaten("Bread", 95, 2, 1, 1);
        eaten("Egg", 90, 6, 2, 3);
        openFoodChart(main);
        main.findViewById(R.id.ToggleBtn_week).performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_Calorie_Log);
        assertNotNull(findText(main.getWindow().getDecorView(), SharedFunc.GetFormattedCurrentDatetime().substring(0, 10) + "   Total: 275 kcal"));

        ListView day = dayList(main);
        clickRow(day, "Bread");
        DialogFragment d = dialog(main, "dialog");
        seek(d, R.id.UI_SeekBar, 3);                   // ExtraLarge: portion 4
        d.getView().findViewById(R.id.okButton).performClick();
        idle();
        assertEquals(4.0, byName("Bread").getFoodPortion(), 0.001);
        assertNotNull(findText(main.getWindow().getDecorView(), SharedFunc.GetFormattedCurrentDatetime().substring(0, 10) + "   Total: 560 kcal"));

        // Egg's dialog also carries the "dialog" tag; its delete icon removes only that row, so
        // Bread remains.
        clickRow(dayList(main), "Egg");
        dialog(main, "dialog").getView().findViewById(R.id.deleteicon).performClick();
        idle();
        assertNull(byName("Egg"));
        assertEquals(1, rows("food").size());
    }

    /**
     * The water tile sums drink sizes in ml: 250 + 100 = 350, then 500 + 100 = 600 after the edit,
     * then 500 once Tea is deleted. The water chart is reached through the measure label of the
     * water tile on the food dashboard.
     */
    @Test
    public void drinksAreChartedLoggedEditedAndDeleted() {
        Activity_MainFragments main = startAsDemoUser();
        main.findViewById(R.id.GaugeFood).performClick();
        idle();
        tap(main.findViewById(R.id.CustomeWater).findViewById(R.id.LblMeasure));
        assertTrue(shown(main) instanceof Fragment_Chart_WaterConsumption);
        assertNotNull(findText(main.getWindow().getDecorView(), "No Drink History Data"));

        // logDrink leaves the drink picker open, so the second call reuses it instead of pressing
        // the add icon again.
        logDrink(main, 0, 4);                          // Water, 250 ml
        logDrink(main, 3, 1);                          // Tea, 100 ml
        dialog(main, "dialog").dismiss();              // closes the drink picker
        idle();
        assertEquals("350", text(main.findViewById(R.id.CustomeWater), R.id.LblVal));
        FoodHistory water = byName("Water");
        assertEquals(250, water.getDrinksize());
        assertEquals(19, water.getFoodID());

        // Editing uses a different bar, UI_SeekBarWC in the edit dialog, where position 9 stands
        // for 500 ml.
        clickRow(dayList(main), "Water");
        DialogFragment d = dialog(main, "dialog");
        seek(d, R.id.UI_SeekBarWC, 9);                 // 500 ml
        d.getView().findViewById(R.id.okButton).performClick();
        idle();
        assertEquals(500, byName("Water").getDrinksize());
        assertEquals("600", text(main.findViewById(R.id.CustomeWater), R.id.LblVal));

        clickRow(dayList(main), "Tea");
        dialog(main, "dialog").getView().findViewById(R.id.deleteicon).performClick();
        idle();
        assertNull(byName("Tea"));
        assertEquals("500", text(main.findViewById(R.id.CustomeWater), R.id.LblVal));
    }

    /**
     * Two Water rows are dated now: 250 ml for user 1, the demo user here, and 400 ml for user 2.
     * The tile's 250 ml shows that user 2's row is left out of the total.
     */
    @Test
    public void theWaterTileCountsOnlyTheActiveUsersDrinks() {
        Activity_MainFragments main = startAsDemoUser();
        for (int user : new int[] {1, 2}) {
            FoodHistory h = new FoodHistory();
            h.setUserID(user);
            h.setFoodName("Water");
            h.setFileName("");
            h.setDrinksize(user == 1 ? 250 : 400);
            h.setItemtype("drink");
            h.setFoodDateTime(SharedFunc.GetFormattedCurrentDatetime());
            DbHelper_FoodHistory.getInstance(RuntimeEnvironment.getApplication()).insertRow(h);
        }
        main.findViewById(R.id.GaugeFood).performClick();
        idle();
        assertEquals("250 ml", text(main.findViewById(R.id.CustomeWater), R.id.LblVal));
    }

    /**
     * BtnNew2 on the food chart leads to the expected-intake screen and from there to the camera
     * fragment. A capture must save exactly one new file to external storage and return to the
     * food chart.
     */
    @Test
    public void mealPhotoOpensFromTheFoodChartThroughTheExpectedIntakeScreen() {
        Activity_MainFragments main = startAsDemoUser();
        openFoodChart(main);
        main.findViewById(R.id.BtnNew2).performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_ExpectedCalorieIntake);
        main.findViewById(R.id.expectedCalorieIntake).performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_AlreTor);
        // the phone upright, facing north, its camera tilted 30 degrees down
        double down = Math.toRadians(30);
        // Gravity of 9.81 is split over y and z as cos and sin of 30 degrees (8.50 and 4.91). The
        // magnetic vector is (0, -40, -20) put through the same 30-degree turn, giving about
        // -24.64 and -37.32.
        Fragment_AlreTor camera = (Fragment_AlreTor) shown(main);
        camera.onSensorChanged(sensorEvent(Sensor.TYPE_ACCELEROMETER, 0, 9.81 * Math.cos(down), 9.81 * Math.sin(down)));
        camera.onSensorChanged(sensorEvent(Sensor.TYPE_MAGNETIC_FIELD, 0, 20 * Math.sin(down) - 40 * Math.cos(down), -20 * Math.cos(down) - 40 * Math.sin(down)));
        // Counting files before and after keeps the check valid whether or not earlier files
        // exist; listFiles returns null for a missing directory, which is counted as zero.
        File[] before = Environment.getExternalStorageDirectory().listFiles();
        main.findViewById(R.id.buttonClick).performClick();
        idle();
        File[] after = Environment.getExternalStorageDirectory().listFiles();
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
        assertTrue(shown(main) instanceof Fragment_Chart_Food);
        // The camera logs its estimate under the tag "distance from object", and the last entry
        // must equal half the user's height times tan 30 degrees. For example, a height of 170
        // gives 85 x 0.577 = 49.1, within 0.5.
        double height = Double.parseDouble(DbHelper_User.getInstance(main).getFirstUserFromView("userID=1").getHeight());
        List<ShadowLog.LogItem> distance = ShadowLog.getLogsForTag("distance from object");
        assertEquals(height / 2 * Math.tan(down), Double.parseDouble(distance.get(distance.size() - 1).msg), 0.5);
    }

    private static SensorEvent sensorEvent(int type, double x, double y, double z) {
        // Packs the three axis values into a SensorEvent of the given sensor type with timestamp
        // 1, so onSensorChanged can be called directly without a sensor manager.
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type))
                .setValues(new float[] {(float) x, (float) y, (float) z}).setTimestamp(1).build();
    }

    // ---- helpers ----

    private static void eaten(String name, double kcal, double protein, double portion, int meal) {
        // Inserts one food row for user 1 dated now. Carbohydrate and fat follow the name: Bread
        // 21 and 1, Pizza 39 and 9, any other name 1 and 7. The calorie value is per portion,
        // since the screens multiply it by the portion.
        FoodHistory h = new FoodHistory();
        h.setUserID(1);
        h.setFoodName(name);
        h.setFileName("");
        h.setFoodCalorie(kcal);
        h.setFoodProtein(protein);
        h.setFoodCarbo(name.equals("Bread") ? 21 : name.equals("Pizza") ? 39 : 1);
        h.setFoodFat(name.equals("Bread") ? 1 : name.equals("Pizza") ? 9 : 7);
        h.setFoodPortion(portion);
        h.setFoodType(meal);
        h.setItemtype("food");
        h.setFoodDateTime(SharedFunc.GetFormattedCurrentDatetime());
        DbHelper_FoodHistory.getInstance(RuntimeEnvironment.getApplication()).insertRow(h);
    }

    private static void openFoodChart(Activity_MainFragments main) {
        // Opens the food dashboard from the gauge, then the food chart through the measure label
        // of the food tile.
        main.findViewById(R.id.GaugeFood).performClick();
        idle();
        tap(main.findViewById(R.id.CustomeFood).findViewById(R.id.LblMeasure));
        assertTrue(shown(main) instanceof Fragment_Chart_Food);
    }

    /** The add icon, a tile of the food grid, then the food's row in the detail list. */
    private static void pickFood(Activity_MainFragments main, int tile, String name) {
        // The food grid opens as a dialog tagged "food". performItemClick passes the tile index as
        // both position and id, and the food's row in the detail list is matched by its text.
        main.findViewById(R.id.addCalorieRecord).performClick();
        idle();
        AdapterView<?> grid = (AdapterView<?>) dialog(main, "food").getView().findViewById(R.id.gridview);
        grid.performItemClick(null, tile, tile);
        idle();
        assertTrue(shown(main) instanceof FragmentFoodDetailList);
        clickRow((ListView) main.findViewById(R.id.listFood), name);
    }

    private static void logFood(Activity_MainFragments main, int tile, String name, int size, int mealButton) {
        // A size of -1 moves the bar to its maximum. The meal button is pressed before Save
        // because Save refuses to store a food with no meal chosen.
        pickFood(main, tile, name);
        DialogFragment d = dialog(main, "dialog");
        seek(d, R.id.UI_SeekBar, size);
        d.getView().findViewById(mealButton).performClick();
        d.getView().findViewById(R.id.BtnSave).performClick();
        idle();
    }

    private static void logDrink(Activity_MainFragments main, int tile, int size) {
        // With no "dialog"-tagged fragment open, the add icon opens the drink picker; otherwise
        // the picker left open by an earlier call is reused.
        if (dialog(main, "dialog") == null) {
            main.findViewById(R.id.addWaterRecord).performClick();
            idle();
        }
        DialogFragment picker = dialog(main, "dialog");
        ((AdapterView<?>) picker.getView().findViewById(R.id.gridview)).performItemClick(null, tile, tile);
        idle();
        // The size dialog is found by its type rather than by tag, because the picker holds the
        // "dialog" tag. If several are present the last one in the manager's list is used; if none
        // is present, d stays null and the next line throws.
        DialogFragment d = null;
        for (Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof dialog.Dialog_SeekBar_Drink) d = (DialogFragment) f;
        seek(d, R.id.UI_SeekBar, size);
        d.getView().findViewById(R.id.BtnSave).performClick();
        idle();
    }

    private static DialogFragment dialog(Activity_MainFragments main, String tag) {
        // Returns null when no fragment carries the tag.
        return (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
    }

    /** Moves the dialog's bar to this position (-1: its last position). */
    private static void seek(DialogFragment d, int seekBarId, int position) {
        // The real SeekBar is the SeekBarVal view inside the given custom bar. SeekBar keeps
        // progress within 0 to max.
        SeekBar bar = (SeekBar) d.getView().findViewById(seekBarId).findViewById(R.id.SeekBarVal);
        bar.setProgress(position < 0 ? bar.getMax() : position);
    }

    /** The day's list (the first ListView below the chart or log header). */
    private static ListView dayList(Activity_MainFragments main) {
        // Only direct children of mainLayout are scanned, so a ListView nested deeper is not found
        // and the helper throws.
        android.view.ViewGroup ll = (android.view.ViewGroup) main.findViewById(R.id.mainLayout);
        for (int i = 0; i < ll.getChildCount(); i++)
            if (ll.getChildAt(i) instanceof ListView) return (ListView) ll.getChildAt(i);
        throw new AssertionError("no list");
    }

    private static void clickRow(ListView list, String name) {
        // Each row is built fresh from the adapter with no convert view rather than read from the
        // screen, so rows scrolled out of sight still match. A row matches on any exact text or on
        // a title that begins with the name and a space, and only the first match is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, name) != null || text(row, R.id.title).startsWith(name + " ")) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View parent, int id) {
        // Returns an empty string rather than throwing when the id is absent or is not a TextView,
        // so startsWith checks on it just fail.
        View v = parent.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }


    /** Every stored row of this item, with all its columns. */
    private static List<FoodHistory> rows(String item) {
        // Flattens the per-date groups for this item type ("food" or "drink") into one list.
        List<FoodHistory> all = new java.util.ArrayList<>();
        for (shared.CalorieHistoryList day : DbHelper_FoodHistory.getInstance(RuntimeEnvironment.getApplication()).getAllDataGroupedByDate(item))
            all.addAll(day.getFoodhistorylist());
        return all;
    }

    private static FoodHistory byName(String name) {
        // Food rows are searched before drink rows and the first exact name wins; null means no
        // row of that name is stored.
        List<FoodHistory> all = rows("food");
        all.addAll(rows("drink"));
        for (FoodHistory h : all)
            if (name.equals(h.getFoodName())) return h;
        return null;
    }
}
