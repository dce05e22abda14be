/*
 * Tests the mind dashboard and its sleep and brain charts as the demo user. start() logs in and
 * empties the sleep, sleep-step and brain-history tables, so each test sees only the rows its own
 * helpers insert for user 1. Screens are opened after those inserts, so they read that data.
 * Results are read from the tiles' LblVal labels, the Custom_Chart data, the pie entries and the
 * grid adapters, and dialogs are found by the fragment tag "dialog". All days are offsets from
 * today's local date.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import DorleLin.BrainTaskHistory;
import DorleLin.Sleep;
import DorleLin.SleepStep;
import SqLite.DbHelper_BrainTaskHistory;
import SqLite.DbHelper_Sleep;
import SqLite.DbHelper_SleepStep;
import connected.healthcare.chief.mindfragments.Fragment_Chart_Brain;
import connected.healthcare.chief.mindfragments.Fragment_Chart_Sleep;
import connected.healthcare.chief.mindfragments.Fragment_Dashboard_Brain;
import dialog.Dialog_AddBrainActivityDialog;
import dialog.Dialog_Delete_Update_BrainActivity;
import dialog.Dialog_Seekbar_brainTime;
import org.junit.Test;
import zenneTro.Custom_Chart;
import zenneTro.SpeedometerGauge;

/** The mind dashboard, mental-activity time, the sleep chart and the brain chart. */
public class MindTest extends RobolectricBase {

    /**
     * Set by start(), which every test calls first, because each helper and assert reads it.
     */
    private Activity_MainFragments main;

    @Test
    public void theDashboardShowsTodaysSleepBrainTimeAndPercentage() {
        start();
        // Last night, 23:00 to 06:30, gives 7.5 hours, shown as 07:30. The night before ends
        // yesterday and does not count. Today's brain time is 30 + 45 = 75 minutes, or 01:15;
        // yesterday's 60 minutes are left out.
        sleep(-1, "23:00:00", 0, "06:30:00");
        sleep(-2, "22:00:00", -1, "07:00:00");
        brain(0, "09:00:00", 1, 30);
        brain(0, "20:00:00", 5, 45);
        brain(-1, "20:00:00", 5, 60);
        openMindDashboard();

        assertEquals("07:30 hh:mm", label(R.id.CustomeSleep));
        assertEquals("01:15 hh:mm", label(R.id.CustomeBrain));
        // The grid lists six mental activities, as many as the six seeded brainTask rows.
        assertEquals(6, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
        // Moves the clock ahead so the gauge holds its value before it is read; by the formula
        // below, exp(-0.015625) ≈ 0.9845 gives 98.45, which rounds up to 99.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 450 minutes against the ideal 420: 100 * exp(-(30 / 240)^2), rounded up
        assertEquals(99, ((SpeedometerGauge) main.findViewById(R.id.speedometer1)).getSpeed(), 0.01);
    }

    @Test
    public void aNightOfWholeHoursShowsTwoMinuteDigits() {
        start();
        // 23:00 to 06:00 is exactly seven hours, and the label keeps two minute digits; once the
        // tile opens the chart, the same label drops " hh:mm".
        sleep(-1, "23:00:00", 0, "06:00:00");
        openMindDashboard();
        assertEquals("07:00 hh:mm", label(R.id.CustomeSleep));
        touchTile(R.id.CustomeSleep);
        assertEquals("07:00", label(R.id.CustomeSleep));
    }

    @Test
    public void aMentalActivityTappedOnTheDashboardIsStoredAndShown() {
        start();
        brain(0, "09:00:00", 1, 30);
        brain(0, "10:00:00", 3, 10);
        openMindDashboard();

        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // The text of cell 1 is read before the tap so it can be compared with the name stored for
        // brainTaskID 2.
        String tapped = ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.LblDesc)).getText().toString();
        clickItem(grid, 1);
        DialogFragment time = dialog();
        assertTrue(time instanceof Dialog_Seekbar_brainTime);
        // Hour bar at 1 and minute bar at 5 in steps of five give 60 + 25 = 85 minutes, so today's
        // total goes from 40 to 125 minutes, 02:05.
        setTime(time, 1, 5);
        time.getView().findViewById(R.id.okButton).performClick();
        idle();

        List<BrainTaskHistory> rows = DbHelper_BrainTaskHistory.getInstance(main).getAllData("brainTaskID=2");
        assertEquals(1, rows.size());
        assertEquals(85, rows.get(0).getBrainTaskLength());
        assertEquals(tapped, rows.get(0).getBrainTaskName());
        assertEquals("02:05 hh:mm", label(R.id.CustomeBrain));
    }

    @Test
    public void theSleepChartShowsHoursStepsAndTheQualityPie() {
        start();
        // sleep returns the new row's ID, which sleepStep uses to tie each step to its night.
        long earlier = sleep(-2, "22:00:00", -1, "06:15:00");
        sleepStep(earlier, -2, "22:10:00", 20);
        // 23:30 to 07:00 is 450 minutes (07:30), the latest of two nights; the earlier night,
        // 22:00 to 06:15, is 495 minutes.
        long night = sleep(-1, "23:30:00", 0, "07:00:00");
        sleepStep(night, -1, "23:40:00", 1);
        sleepStep(night, 0, "01:00:00", 5);
        sleepStep(night, 0, "03:00:00", 2);
        sleepStep(night, 0, "06:50:00", 30);
        openMindDashboard();
        touchTile(R.id.CustomeSleep);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof Fragment_Chart_Sleep);

        Custom_Chart chart = (Custom_Chart) main.findViewById(R.id.CustomChart);
        // Two nights give two bars, and the last bar is the latest night's 7.5 hours.
        assertEquals(2, chart.mChart.getData().getXValCount());
        assertEquals(7.5f, chart.GetLastYvalue(0), 0.001);
        assertEquals("07:30", label(R.id.CustomeSleep));
        LineChart steps = (LineChart) main.findViewById(R.id.ChartDetails);
        // The x labels are that night's step times in order, and the start and end labels come
        // from the first and last steps, not from the night's 23:30 and 07:00.
        assertEquals("[23:40, 01:00, 03:00, 06:50]", steps.getData().getXVals().toString());
        assertEquals("23:40", ((TextView) main.findViewById(R.id.ChartSleep_startTime)).getText().toString());
        assertEquals("06:50", ((TextView) main.findViewById(R.id.ChartSleep_endTime)).getText().toString());
        // 450 minutes: one step in the sleep band, one awake, the rest deep sleep
        assertEquals("[448.0, 1.0, 1.0]", pie().toString());

        // Selecting the first bar switches to the earlier night: 495 minutes show as 08:15, and
        // its pie adds up to 494 + 0 + 1 = 495.
        tapFirstBar(chart.mChart);
        assertEquals("08:15", label(R.id.CustomeSleep));
        assertEquals("[494.0, 0.0, 1.0]", pie().toString());
    }

    @Test
    public void theBrainChartShowsTimePerPeriodAndTheChosenPeriodsActivities() {
        start();
        // The entry eight days back forms its own period, apart from today's 30 + 45 = 75 minutes;
        // the last bar holds 1.15, shown as 01:15.
        brain(-8, "09:00:00", 4, 50);
        brain(0, "09:00:00", 1, 30);
        brain(0, "20:00:00", 5, 45);
        openBrainChart();

        Custom_Chart chart = (Custom_Chart) main.findViewById(R.id.CustomChart);
        assertEquals(2, chart.mChart.getData().getXValCount());
        assertEquals(1.15f, chart.GetLastYvalue(0), 0.001);
        assertEquals("01:15", label(R.id.CustomeBrain));
        assertEquals("[30 mins, 45 mins]", gridTexts().toString());

        main.findViewById(R.id.ToggleBtn_week).performClick();
        idle();
        // Eight days apart, the two entries still fall into two week periods; the first bar is the
        // older one, with its single 50-minute entry.
        assertEquals(2, chart.mChart.getData().getXValCount());
        assertTrue(chart.GetXvalue(0), chart.GetXvalue(0).contains("-week"));
        tapFirstBar(chart.mChart);
        assertEquals("[50 mins]", gridTexts().toString());
        assertEquals("00:50", label(R.id.CustomeBrain));
    }

    @Test
    public void aMentalActivityAddedFromThePickerIsStoredAndListed() {
        start();
        brain(0, "09:00:00", 1, 30);
        brain(0, "10:00:00", 3, 10);
        openBrainChart();

        // The picker's item 4 maps to brainTaskID 5. Hours at 0 and minute bar at 5 give 25
        // minutes, so today's total is 30 + 10 + 25 = 65, or 01:05. OK also closes the dialog.
        main.findViewById(R.id.addButton).performClick();
        idle();
        DialogFragment picker = dialog();
        assertTrue(picker instanceof Dialog_AddBrainActivityDialog);
        clickItem((GridView) picker.getView().findViewById(R.id.gridview), 4);
        DialogFragment time = dialog();
        assertTrue(time instanceof Dialog_Seekbar_brainTime);
        setTime(time, 0, 5);
        time.getView().findViewById(R.id.okButton).performClick();
        idle();

        assertEquals(null, main.getFragmentManager().findFragmentByTag("dialog"));
        assertEquals(25, DbHelper_BrainTaskHistory.getInstance(main).getAllData("brainTaskID=5").get(0).getBrainTaskLength());
        assertEquals("[30 mins, 10 mins, 25 mins]", gridTexts().toString());
        assertEquals("01:05", label(R.id.CustomeBrain));
    }

    @Test
    public void aLoggedMentalActivityIsEditedAndThenDeleted() {
        start();
        brain(0, "09:00:00", 1, 30);
        brain(0, "10:00:00", 3, 10);
        openBrainChart();

        // Item 1 of the chart's list is the 10-minute entry. Setting it to one hour makes 30 + 60
        // = 90 minutes, 01:30. Deleting item 0, the 30-minute entry, leaves one row.
        clickItem((GridView) main.findViewById(R.id.GridViewSmall), 1);
        DialogFragment edit = dialog();
        assertTrue(edit instanceof Dialog_Delete_Update_BrainActivity);
        setTime(edit, 1, 0);
        edit.getView().findViewById(R.id.okButton).performClick();
        idle();
        assertEquals("[30 mins, 60 mins]", gridTexts().toString());
        assertEquals("01:30", label(R.id.CustomeBrain));

        clickItem((GridView) main.findViewById(R.id.GridViewSmall), 0);
        dialog().getView().findViewById(R.id.deleteicon).performClick();
        idle();
        assertEquals("[60 mins]", gridTexts().toString());
        assertEquals(1, DbHelper_BrainTaskHistory.getInstance(main).GetNumberOfRows());
    }

    @Test
    public void withoutSleepTheGaugeStaysAtZeroAndACancelledEntryStoresNothing() {
        start();
        // This night ended two days ago, so today has no sleep and the gauge stays at 0.
        sleep(-3, "23:00:00", -2, "07:00:00");
        brain(0, "09:00:00", 1, 30);
        brain(0, "10:00:00", 3, 10);
        openMindDashboard();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ((SpeedometerGauge) main.findViewById(R.id.speedometer1)).getSpeed(), 0.01);

        clickItem((GridView) main.findViewById(R.id.gridview), 0);
        // The bars are moved and then the dialog is cancelled, so both rows and the 40-minute
        // total stay unchanged.
        setTime(dialog(), 2, 0);
        dialog().getDialog().cancel();
        idle();
        assertEquals(null, dialog());
        assertEquals(2, DbHelper_BrainTaskHistory.getInstance(main).GetNumberOfRows());
        assertEquals("00:40 hh:mm", label(R.id.CustomeBrain));
    }

    // ---- helpers

    private void start() {
        // The tables are emptied after the demo login, so the demo rows no longer count in any
        // total.
        main = startAsDemoUser();
        DbHelper_Sleep.getInstance(main).deleteAllRows();
        DbHelper_SleepStep.getInstance(main).deleteAllRows();
        DbHelper_BrainTaskHistory.getInstance(main).deleteAllRows();
    }

    private void openMindDashboard() {
        main.findViewById(R.id.ImageViewBrain).performClick();
        idle();
        // The shown fragment is the failure message, so a failing check names the screen that
        // appeared instead.
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof Fragment_Dashboard_Brain);
    }

    private void openBrainChart() {
        openMindDashboard();
        touchTile(R.id.CustomeBrain);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof Fragment_Chart_Brain);
    }


    /** A tile opens its chart on the touch of its icon. */
    private void touchTile(int tileId) {
        // Taps at an offset of 5,5 inside the tile's imageView1 child, not on the tile itself.
        tap(main.findViewById(tileId).findViewById(R.id.imageView1), 5, 5);
    }

    /** A tap at the left edge of the chart selects its first bar. */
    private static void tapFirstBar(Chart<?> chart) {
        tap(chart, 0, 5);
    }

    private static void clickItem(AdapterView<?> grid, int position) {
        // Passes the laid-out child at that position, with the position also used as the ID;
        // getChildAt counts only laid-out children, so the position must be on screen.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    private DialogFragment dialog() {
        // Returns null when no dialog with the tag is attached, which the add and cancel tests
        // rely on.
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
    }

    /** Drags the hour and minute bars to these positions (minutes go in steps of 5). */
    private static void setTime(DialogFragment d, int hourPos, int minutePos) {
        ((SeekBar) d.getView().findViewById(R.id.UI_SeekBarHH).findViewById(R.id.SeekBarVal)).setProgress(hourPos);
        ((SeekBar) d.getView().findViewById(R.id.UI_SeekBarMM).findViewById(R.id.SeekBarVal)).setProgress(minutePos);
    }

    private String label(int tileId) {
        // Each tile is a compound view, and its value sits in the LblVal child.
        return ((TextView) main.findViewById(tileId).findViewById(R.id.LblVal)).getText().toString();
    }

    private List<Float> pie() {
        List<Float> vals = new ArrayList<>();
        // The values of the pie's first data set, in order.
        for (Entry e : ((PieChart) main.findViewById(R.id.ChartPie)).getData().getDataSets().get(0).getYVals()) vals.add(e.getVal());
        return vals;
    }

    /** The second line of each cell of the brain chart's list (the length). */
    private List<String> gridTexts() {
        // Builds each cell with getView and no recycled view, so off-screen cells are read too.
        GridView grid = (GridView) main.findViewById(R.id.GridViewSmall);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            texts.add(((TextView) cell.findViewById(R.id.LblDesc1)).getText().toString());
        }
        return texts;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Only the local date, offset by whole days; callers append the time.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private long sleep(int startDay, String startTime, int endDay, String endTime) {
        Sleep s = new Sleep();
        // Every night is stored for user 1 with input type 1, and insertRow's result is returned
        // as the row ID.
        s.setUserID(1);
        s.setInputTypeID(1);
        s.setStartTime(day(startDay) + " " + startTime);
        s.setEndTime(day(endDay) + " " + endTime);
        return DbHelper_Sleep.getInstance(main).insertRow(s);
    }

    private void sleepStep(long sleepId, int dayOffset, String time, int qty) {
        SleepStep s = new SleepStep();
        s.setUserID(1);
        // The ID from insertRow is narrowed to int to fit the sleep-step field.
        s.setSleepID((int) sleepId);
        s.setStepTime(day(dayOffset) + " " + time);
        s.setStepQty(qty);
        DbHelper_SleepStep.getInstance(main).insertRow(s);
    }

    private void brain(int dayOffset, String time, int taskId, int minutes) {
        BrainTaskHistory b = new BrainTaskHistory();
        b.setUserID(1);
        b.setBrainTaskID(taskId);
        b.setBrainTaskDateTime(day(dayOffset) + " " + time);
        b.setBrainTaskLength(minutes);
        b.setIsUploadedToWeb(1);
        DbHelper_BrainTaskHistory.getInstance(main).insertRow(b);
    }
}
