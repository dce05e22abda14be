/*
 * Covers the sport dashboard, the activity and step charts, the activity dialogs and the activity
 * log by driving the screens as a user would and then checking labels, chart data and database
 * rows. Each test first calls start(), which logs in through the offline demo path, stores the
 * main activity in the field main and empties the step and activity history tables. The test then
 * seeds its own rows for user 1 with step() and activity(), at times relative to today through
 * day(). Next it opens a screen and taps tiles, chart bars, grid cells and dialog buttons. Every
 * action is followed by idle(), so posted UI work has finished before anything is asserted.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import DorleLin.ActivityHistory;
import DorleLin.Step;
import SqLite.DbHelper_ActivityHistory;
import SqLite.DbHelper_Step;
import SqLite.ScoreCalculator;
import connected.healthcare.chief.activityfragments.Fragment_Activity_Log;
import connected.healthcare.chief.activityfragments.Fragment_Chart_Sport;
import connected.healthcare.chief.activityfragments.Fragment_Dashboard_Sport;
import dialog.Dialog_AddActivityDialog;
import dialog.Dialog_Delete_Update_SeekBar_Time;
import dialog.Dialog_SeekBar_Time;
import org.junit.Test;
import services.BluetoothServices;
import shared.MyApplication;
import zenneTro.Custom_Chart;
import zenneTro.SpeedometerGauge;

/** The sport dashboard, its charts, the activity dialogs and the activity log. */
public class SportTest extends RobolectricBase {

    /**
     * Set by start(); every instance helper reads its views from this activity, so start() must
     * run before any other helper in a test.
     */
    private Activity_MainFragments main;

    @Test
    public void theDashboardShowsTodaysStepsDistanceActivityAndScore() {
        start();
        step(0, "08:00:00", 1200);
        step(0, "09:30:00", 800);
        // Yesterday's 5000 steps must stay out of the tile: only today's 1200 + 800 = 2000 are
        // counted.
        step(-1, "08:00:00", 5000);
        activity(0, "07:00:00", 1, 30);
        activity(0, "18:00:00", 2, 45);
        openSportDashboard();

        assertEquals("2000 steps", label(R.id.CustomeStep));
        // 180 cm, male: a stride of 1.8 * 0.415 m
        assertEquals("1494 meters", label(R.id.CustomeDistance));
        // The two activities of today add up to 30 + 45 = 75 minutes, which the tile writes as
        // 01:15.
        assertEquals("01:15 hh:mm", label(R.id.CustomeSport));
        assertTrue(label(R.id.CustomeCalorie).endsWith(" kcal"));
        // Moves the main looper's clock three seconds ahead, so delayed work on the gauge has run
        // before its value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Expects 20 points as a percentage of the day's maximum sport score, checked to within
        // 0.01.
        double score = 20.0 / ScoreCalculator.getMaxPossibleScoreFor1Day_Sport() * 100;
        assertEquals(score, ((SpeedometerGauge) main.findViewById(R.id.speedometer1)).getSpeed(), 0.01);
    }

    @Test
    public void anActivityTappedOnTheDashboardIsStoredWithItsLengthAndShown() {
        start();
        activity(0, "07:00:00", 1, 30);
        activity(0, "08:00:00", 1, 10);
        openSportDashboard();

        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // The cell's label is read before the click, so the stored name can be compared with what
        // the user saw.
        String tapped = ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.LblDesc)).getText().toString();
        clickItem(grid, 2);
        DialogFragment time = dialog();
        assertTrue(time instanceof Dialog_SeekBar_Time);
        // The hour bar goes to 1 and the minute bar to 3, in steps of 5: 60 + 15 = 75 minutes, as
        // asserted on the stored row.
        setTime(time, 1, 3);
        time.getView().findViewById(R.id.okButton).performClick();
        idle();

        // Grid position 2 is stored as activityID 3, and no seeded row has that id, so exactly one
        // row is expected.
        List<ActivityHistory> rows = DbHelper_ActivityHistory.getInstance(main).getAllData("activityID=3");
        assertEquals(1, rows.size());
        assertEquals(75, rows.get(0).getActivityLength());
        assertEquals(tapped, rows.get(0).getActivityName());
        // Seeded rows are marked as uploaded (1), so the 0 proves that this row came from the
        // dialog and is still waiting to be uploaded.
        assertEquals(0, rows.get(0).getIsUploadedToWeb());
        // 30 + 10 + 75 = 115 minutes, shown as 01:55.
        assertEquals("01:55 hh:mm", label(R.id.CustomeSport));
    }

    @Test
    public void theActivityChartListsTodayAndATappedDay() {
        start();
        activity(-1, "10:00:00", 4, 50);
        activity(0, "07:00:00", 1, 30);
        activity(0, "18:00:00", 2, 45);
        openSportChart();

        // Yesterday's 50-minute row is not listed; the grid shows only today's rows, in the order
        // they were seeded.
        assertEquals("[30 mins, 45 mins]", gridTexts(R.id.GridViewSmall).toString());
        assertEquals("01:15", label(R.id.CustomeSport));
        Custom_Chart chart = (Custom_Chart) main.findViewById(R.id.CustomChart);
        // There is one x value for each day that has data: yesterday first, then today.
        assertEquals(2, chart.mChart.getData().getXValCount());
        assertEquals(day(-1), chart.GetXvalue(0));
        assertEquals(0.50f, chart.GetYvalue(0, 0), 0.001);

        // A tap at the chart's left edge selects yesterday's bar, and both the grid and the tile
        // switch to that day.
        tapFirstBar(chart.mChart);
        assertEquals("[50 mins]", gridTexts(R.id.GridViewSmall).toString());
        assertEquals("00:50", label(R.id.CustomeSport));
    }

    @Test
    public void anActivityAddedFromTheChartIsStoredAndListed() {
        start();
        activity(0, "07:00:00", 1, 30);
        activity(0, "08:00:00", 2, 20);
        openSportChart();

        main.findViewById(R.id.addButton).performClick();
        idle();
        DialogFragment picker = dialog();
        assertTrue(picker instanceof Dialog_AddActivityDialog);
        // Cell 0 of the picker is activityID 1; choosing it opens the time dialog under the same
        // "dialog" tag.
        clickItem((GridView) picker.getView().findViewById(R.id.gridview), 0);
        DialogFragment time = dialog();
        assertTrue(time instanceof Dialog_SeekBar_Time);
        // Hour 0 and minute position 9, that is 9 * 5 = 45 minutes.
        setTime(time, 0, 9);
        time.getView().findViewById(R.id.okButton).performClick();
        idle();

        // After OK neither the picker nor the time dialog is left under the "dialog" tag.
        assertEquals(null, main.getFragmentManager().findFragmentByTag("dialog"));
        // The seeded 07:00 row also has activityID 1, so the table now holds two such rows.
        assertEquals(2, DbHelper_ActivityHistory.getInstance(main).getAllData("activityID=1").size());
        // The new 45-minute row is listed after the seeded ones, and the total is 30 + 20 + 45 =
        // 95 minutes = 01:35.
        assertEquals("[30 mins, 20 mins, 45 mins]", gridTexts(R.id.GridViewSmall).toString());
        assertEquals("01:35", label(R.id.CustomeSport));
    }

    @Test
    public void aLoggedActivityIsEditedAndThenDeleted() {
        start();
        activity(0, "07:00:00", 1, 30);
        activity(0, "08:00:00", 2, 20);
        openSportChart();

        // Position 1 is the 20-minute row; clicking a logged row opens the dialog that updates or
        // deletes it.
        clickItem((GridView) main.findViewById(R.id.GridViewSmall), 1);
        DialogFragment edit = dialog();
        assertTrue(edit instanceof Dialog_Delete_Update_SeekBar_Time);
        // 2 hours and 1 * 5 minutes = 125 minutes, which replaces the old 20.
        setTime(edit, 2, 1);
        edit.getView().findViewById(R.id.okButton).performClick();
        idle();
        assertEquals("[30 mins, 125 mins]", gridTexts(R.id.GridViewSmall).toString());
        // 30 + 125 = 155 minutes = 02:35.
        assertEquals("02:35", label(R.id.CustomeSport));

        clickItem((GridView) main.findViewById(R.id.GridViewSmall), 0);
        dialog().getView().findViewById(R.id.deleteicon).performClick();
        idle();
        assertEquals("[125 mins]", gridTexts(R.id.GridViewSmall).toString());
        // start() emptied the table, so after deleting the 30-minute row only the edited row is
        // left in the whole table.
        assertEquals(1, DbHelper_ActivityHistory.getInstance(main).GetNumberOfRows());
    }

    @Test
    public void theActivityLogListsTheActivitiesByDay() {
        start();
        activity(-2, "10:00:00", 4, 50);
        activity(0, "07:00:00", 1, 30);
        activity(0, "18:00:00", 2, 45);
        openSportChart();

        main.findViewById(R.id.ToggleBtn_week).performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_Activity_Log);
        // The layout holds a header TextView for each day, followed by that day's ListView; the
        // loop records each header's text and each list's row count.
        ViewGroup days = (ViewGroup) main.findViewById(R.id.mainLayout);
        List<String> shownDays = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            View v = days.getChildAt(i);
            if (v instanceof ListView) shownDays.add(String.valueOf(((ListView) v).getCount()));
            else shownDays.add(((TextView) v).getText().toString());
        }
        // Days are listed oldest first, each with its own total, and the counts 1 and 2 match the
        // rows seeded for each day.
        assertEquals("[" + day(-2) + "   Total: 50 mins, 1, " + day(0) + "   Total: 75 mins, 2]", shownDays.toString());
        // On the log the tile sums every listed day: 50 + 30 + 45 = 125 minutes = 02:05.
        assertEquals("02:05", label(R.id.CustomeSport));

        main.findViewById(R.id.ToggleBtn_day).performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_Chart_Sport);
    }

    @Test
    public void theStepChartShowsDailyTotalsAndTheDetailOfTheTappedDay() {
        start();
        step(-1, "08:00:00", 300);
        step(0, "08:00:00", 1200);
        step(0, "09:30:00", 800);
        openSportDashboard();
        // Tapping the step tile's icon opens the step chart in the frame.
        touchTile(R.id.CustomeStep);

        Custom_Chart chart = (Custom_Chart) main.findViewById(R.id.CustomChart);
        assertEquals(2, chart.mChart.getData().getXValCount());
        // The last bar is today's total, 1200 + 800.
        assertEquals(2000f, chart.GetLastYvalue(0), 0);
        // On the chart screen the tile shows only the number, without the "steps" unit.
        assertEquals("2000", label(R.id.CustomeStep));
        LineChart detail = (LineChart) main.findViewById(R.id.ChartDetails);
        // The detail line chart takes the times of today's separate readings as its x values.
        assertEquals("[08:00, 09:30]", detail.getData().getXVals().toString());

        // Selecting yesterday's bar reloads the detail chart and the tile with that day's single
        // 300-step reading.
        tapFirstBar(chart.mChart);
        assertEquals("[08:00]", detail.getData().getXVals().toString());
        assertEquals(300f, detail.getData().getDataSetByIndex(0).getYVals().get(0).getVal(), 0);
        assertEquals(300, Double.parseDouble(label(R.id.CustomeStep)), 0);
    }

    @Test
    public void theDistanceChartTurnsStepsIntoMeters() {
        start();
        step(-1, "08:00:00", 1000);
        step(0, "08:00:00", 1200);
        step(0, "09:30:00", 800);
        openSportDashboard();
        touchTile(R.id.CustomeDistance);

        Custom_Chart chart = (Custom_Chart) main.findViewById(R.id.CustomChart);
        // Yesterday's 1000 steps * 0.747 m = 747 m; today's 2000 steps give 1494 m.
        assertEquals(747f, chart.GetYvalue(0, 0), 0);
        assertEquals(1494f, chart.GetLastYvalue(0), 0);
        assertEquals("1494", label(R.id.CustomeDistance));
        LineChart detail = (LineChart) main.findViewById(R.id.ChartDetails);
        assertEquals(2, detail.getData().getXValCount());
    }

    @Test
    public void theCalorieChartAddsTheWalkingCaloriesOfEachDay() {
        start();
        step(-1, "08:00:00", 1000);
        step(0, "08:00:00", 1200);
        step(0, "09:30:00", 800);
        openSportDashboard();
        touchTile(R.id.CustomeCalorie);

        Custom_Chart chart = (Custom_Chart) main.findViewById(R.id.CustomChart);
        assertEquals(2, chart.mChart.getData().getXValCount());
        // Both days carry the same resting part; 1000 more steps walk 747 m more.
        float weight = Float.valueOf(MyApplication.GetActiveUser().getWeight());
        // The 747 m difference times 0.0005 per metre times the user's weight, to within 1 kcal.
        assertEquals(0.0005 * 747 * weight, chart.GetLastYvalue(0) - chart.GetYvalue(0, 0), 1);
        // The tile shows today's chart value, rounded to a whole number.
        assertEquals(String.valueOf(Math.round(chart.GetLastYvalue(0))), label(R.id.CustomeCalorie));
        assertEquals(2, ((LineChart) main.findViewById(R.id.ChartDetails)).getData().getXValCount());
    }

    @Test
    public void anEmptyActivityLogSaysSo() {
        start();
        openSportChart();
        main.findViewById(R.id.ToggleBtn_week).performClick();
        idle();
        ViewGroup days = (ViewGroup) main.findViewById(R.id.mainLayout);
        // With no rows at all, a single TextView takes the place of the day headers and lists.
        assertEquals(1, days.getChildCount());
        assertEquals("No Activity History Data", ((TextView) days.getChildAt(0)).getText().toString());
    }

    @Test
    public void stepsSyncedWhileTheDashboardIsOpenReloadItsTiles() {
        start();
        step(0, "08:00:00", 1200);
        step(0, "09:30:00", 800);
        openSportDashboard();
        // This row is added after the dashboard has loaded, so the tiles only change once the
        // reload broadcast arrives.
        step(0, "10:00:00", 500);
        main.sendBroadcast(new Intent(BluetoothServices.INTENT_ACTION_RELOAD_STEP));
        idle();
        assertEquals("2500 steps", label(R.id.CustomeStep));
        // 2500 steps * 0.747 m = 1867.5 m, shown rounded as 1868.
        assertEquals("1868 meters", label(R.id.CustomeDistance));
    }

    @Test
    public void theStepChartsWeekViewDetailsTheWholeWeek() {
        start();
        // A reading eight days back always falls in an earlier week than today, so the week view
        // has two bars.
        step(-8, "08:00:00", 300);
        step(0, "08:00:00", 1200);
        openSportDashboard();
        touchTile(R.id.CustomeStep);
        main.findViewById(R.id.ToggleBtn_week).performClick();
        idle();

        Custom_Chart chart = (Custom_Chart) main.findViewById(R.id.CustomChart);
        assertEquals(2, chart.mChart.getData().getXValCount());
        // The failure message prints the last x label, which must name a week.
        assertTrue(chart.GetLastXvalue(0), chart.GetLastXvalue(0).contains("-week"));
        LineChart detail = (LineChart) main.findViewById(R.id.ChartDetails);
        // The detail chart first shows the current week, whose only reading is today's 1200.
        assertEquals(1200f, detail.getData().getDataSetByIndex(0).getYVals().get(0).getVal(), 0);
        // Selecting the first, earlier week switches both the detail chart and the tile to its 300
        // steps.
        tapFirstBar(chart.mChart);
        assertEquals(300f, detail.getData().getDataSetByIndex(0).getYVals().get(0).getVal(), 0);
        assertEquals(300, Double.parseDouble(label(R.id.CustomeStep)), 0);
    }

    @Test
    public void anActivityEditedInTheLogUpdatesItsDay() {
        start();
        activity(-1, "10:00:00", 4, 50);
        activity(0, "07:00:00", 1, 30);
        openSportChart();
        main.findViewById(R.id.ToggleBtn_week).performClick();
        idle();

        ViewGroup days = (ViewGroup) main.findViewById(R.id.mainLayout);
        // Child 0 is yesterday's header, so child 1 is yesterday's list; its row 0 is the
        // 50-minute activity.
        clickItem((ListView) days.getChildAt(1), 0);
        DialogFragment edit = dialog();
        assertTrue(edit instanceof Dialog_Delete_Update_SeekBar_Time);
        // 1 hour and 2 * 5 minutes = 70 minutes.
        setTime(edit, 1, 2);
        edit.getView().findViewById(R.id.okButton).performClick();
        idle();
        assertEquals(null, dialog());
        // The header of the edited day is rewritten with its new total.
        assertEquals(day(-1) + "   Total: 70 mins", ((TextView) days.getChildAt(0)).getText().toString());
        // 70 + today's 30 = 100 minutes = 01:40.
        assertEquals("01:40", label(R.id.CustomeSport));
    }

    // ---- helpers

    private void start() {
        // The demo login fills the database with sample data; both tables are emptied, so each
        // test sees only the rows it seeds.
        main = startAsDemoUser();
        DbHelper_Step.getInstance(main).deleteAllRows();
        DbHelper_ActivityHistory.getInstance(main).deleteAllRows();
    }

    private void openSportDashboard() {
        main.findViewById(R.id.ImageViewSport).performClick();
        idle();
        // The failure message names the fragment that was shown instead.
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof Fragment_Dashboard_Sport);
    }

    private void openSportChart() {
        openSportDashboard();
        // The activity-time tile opens the activity chart, not the dashboard's other charts.
        touchTile(R.id.CustomeSport);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof Fragment_Chart_Sport);
    }


    /** A tile opens its chart on the touch of its icon. */
    private void touchTile(int tileId) {
        // (5, 5) from the icon's top-left corner keeps the touch inside the icon, whatever its
        // size.
        tap(main.findViewById(tileId).findViewById(R.id.imageView1), 5, 5);
    }

    /** A tap at the left edge of the chart selects its first bar. */
    private static void tapFirstBar(Chart<?> chart) {
        // x = 0 is the chart's left edge, where the first bar starts.
        tap(chart, 0, 5);
    }

    private static void clickItem(AdapterView<?> grid, int position) {
        // Passes the laid-out child at this position as the clicked view, with the position also
        // used as the id, so only positions already laid out can be clicked.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /** The dialog on top: every dialog here is shown under the tag "dialog". */
    private DialogFragment dialog() {
        // Returns null when no dialog is open, which one test asserts.
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
    }

    /** Drags the hour and minute bars to these positions (minutes go in steps of 5). */
    private static void setTime(DialogFragment d, int hourPos, int minutePos) {
        ((SeekBar) d.getView().findViewById(R.id.UI_SeekBarHH).findViewById(R.id.SeekBarVal)).setProgress(hourPos);
        ((SeekBar) d.getView().findViewById(R.id.UI_SeekBarMM).findViewById(R.id.SeekBarVal)).setProgress(minutePos);
    }

    private String label(int tileId) {
        // The value line of the tile with this id.
        return ((TextView) main.findViewById(tileId).findViewById(R.id.LblVal)).getText().toString();
    }

    /** The second line of each grid cell (the length of a logged activity). */
    private List<String> gridTexts(int gridId) {
        GridView grid = (GridView) main.findViewById(gridId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds a fresh view for each adapter position, so cells that are not laid out are
            // also read.
            View cell = grid.getAdapter().getView(i, null, grid);
            texts.add(((TextView) cell.findViewById(R.id.LblDesc1)).getText().toString());
        }
        return texts;
    }

    private static String day(int offset) {
        // Today's date in the local calendar, moved by the offset and formatted as yyyy-MM-dd, the
        // date part of the stored times.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private void step(int dayOffset, String time, int qty) {
        Step s = new Step();
        s.setUserID(1);
        s.setActivityID(1);
        s.setStartTime(day(dayOffset) + " " + time);
        // Start and end are the same instant, so each reading has a single timestamp.
        s.setEndTime(day(dayOffset) + " " + time);
        s.setStepQty(qty);
        DbHelper_Step.getInstance(main).insertRow(s);
    }

    private void activity(int dayOffset, String time, int activityId, int minutes) {
        ActivityHistory a = new ActivityHistory();
        a.setUserID(1);
        a.setActivityID(activityId);
        a.setActivityDateTime(day(dayOffset) + " " + time);
        a.setActivityLength(minutes);
        // Marked as uploaded, so rows created through the dialogs (0) can be told apart from
        // seeded ones.
        a.setIsUploadedToWeb(1);
        DbHelper_ActivityHistory.getInstance(main).insertRow(a);
    }
}
