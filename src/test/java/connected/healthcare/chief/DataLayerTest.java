/*
 * Checks the SQLite layer against Robolectric's application context: creating and seeding the
 * HealthWare database, the demo data, grouping weights by day for a line chart, and the BMI and
 * body-fat charts worked out from stored weights. Each test first builds the database with
 * DatabaseCreator and then reads it back through the per-table singleton helpers. The weight
 * helper at the end makes rows for user 1, which is the demo user's ID.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;

import DorleLin.Height;
import DorleLin.User;
import DorleLin.Weight;
import SqLite.DatabaseCreator;
import SqLite.DbHelper_Activity;
import SqLite.DbHelper_BrainTask;
import SqLite.DbHelper_Fat;
import SqLite.DbHelper_Goal;
import SqLite.DbHelper_Height;
import SqLite.DbHelper_Food;
import SqLite.DbHelper_User;
import SqLite.DbHelper_Weight;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shared.SharedFunc;

public class DataLayerTest extends RobolectricBase {

    /**
     * One application context is shared by every helper singleton, so all of them open the same
     * database file.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartCreatesAndSeedsTheDatabaseAndASecondStartKeepsIt() {
        // On a fresh run this call creates HealthWare.db and fills the reference tables:
        // activities, foods and exactly six brain tasks, with no goals.
        new DatabaseCreator(ctx).CreateDatabaseIfNotExist();
        assertTrue(ctx.getDatabasePath("HealthWare.db").exists());
        int activities = DbHelper_Activity.getInstance(ctx).getAllData("").size();
        assertTrue(activities > 0);
        assertTrue(DbHelper_Food.getInstance(ctx).getAllData("").size() > 0);
        assertEquals(6, DbHelper_BrainTask.getInstance(ctx).getAllData("").size());
        assertEquals(0, DbHelper_Goal.getInstance(ctx).GetNumberOfRows());

        User u = new User();
        u.setEmail("kept@example.com");
        u.setPassword("pw");
        DbHelper_User.getInstance(ctx).insertRow(u);
        // A second call must leave existing data alone: the user inserted above survives as the
        // only row, and the activity count taken before is unchanged.
        new DatabaseCreator(ctx).CreateDatabaseIfNotExist();
        assertEquals(1, DbHelper_User.getInstance(ctx).numberOfRows());
        assertEquals(activities, DbHelper_Activity.getInstance(ctx).getAllData("").size());
    }

    @Test
    public void demoDataLeavesTheDemoUserWithAMonthOfWeights() {
        new DatabaseCreator(ctx).fillDatabaseForTestingPurpose();
        User demo = DbHelper_User.getInstance(ctx).getFirstUser("email='a@a.a' and password='a'");
        assertEquals(1, demo.getUserID());
        assertEquals(3, demo.getUsertype());
        assertEquals(31, DbHelper_Weight.getInstance(ctx).getAllData("userID=1", 0).size());
        Height height = DbHelper_Height.getInstance(ctx).getAllData("userID=1", 1).get(0);
        // Stride is derived from height as ceil(height × 0.414); for example, a height of 170
        // gives 70.38, stored as 71.
        assertEquals((int) Math.ceil(height.getHeightQty() * 0.414), height.getStride());
    }

    @Test
    public void aWeightIsKeptAndChartedByDay() {
        new DatabaseCreator(ctx).CreateDatabaseIfNotExist();
        DbHelper_Weight db = DbHelper_Weight.getInstance(ctx);
        db.insertRow(weight("2026-03-01 08:00:00", 80));
        db.insertRow(weight("2026-03-01 20:00:00", 82));
        db.insertRow(weight("2026-03-02 08:00:00", 79));
        assertEquals(3, db.getAllData("userID=1", 0).size());

        // Grouping by "day" averages each day's weights: 80 and 82 on the first day give 81, and
        // the single 79 on the second day stays 79, so there are two x values.
        LineData chart = db.getGroupByWeightDataForChart("userID=1", "2026-03-01 00:00:00", "2026-03-03 00:00:00", "day", 0);
        assertEquals(2, chart.getXVals().size());
        assertEquals(81f, chart.getDataSetByIndex(0).getYVals().get(0).getVal(), 0.001);
        assertEquals(79f, chart.getDataSetByIndex(0).getYVals().get(1).getVal(), 0.001);
    }

    @Test
    public void theBmiAndBodyFatChartsOfTheFatHelperAreWorkedOutFromTheStoredWeights() {
        new DatabaseCreator(ctx).fillDatabaseForTestingPurpose();
        DbHelper_Weight.getInstance(ctx).insertRow(weight("2026-03-01 08:00:00", 81));
        DbHelper_Fat fat = DbHelper_Fat.getInstance(ctx);
        // The view returns height in centimetres as a string; dividing by 100 gives metres for BMI
        // = weight / height².
        float h = Float.valueOf(DbHelper_User.getInstance(ctx).getFirstUserFromView("userID=1").getHeight()) / 100;
        ChartData<?> bmi = fat.getGroupByBmiDataForChart(1, "userID=1", "2026-03-01 00:00:00", "2026-03-02 00:00:00", "day", 0, "line");
        assertEquals(81 / (h * h), bmi.getDataSetByIndex(0).getYVals().get(0).getVal(), 0.01);
        ChartData<?> bodyFat = fat.getGroupByFatCalculatedDataForChart(1, "userID=1", "2026-03-01 00:00:00", "2026-03-02 00:00:00", "day", 0, "line");
        // the demo user: a man, born in 1985
        assertEquals((int) SharedFunc.getBodyFat(81 / (h * h), 2026 - 1985, 1), bodyFat.getDataSetByIndex(0).getYVals().get(0).getVal(), 0.001);
    }

    /**
     * Builds a weight row for user 1 with entry type 1 at the given "yyyy-MM-dd HH:mm:ss" time.
     */
    private static Weight weight(String date, float qty) {
        Weight w = new Weight();
        w.setUserID(1);
        w.setScaleDate(date);
        w.setWeightQty(qty);
        w.setEntryType(1);
        return w;
    }
}
