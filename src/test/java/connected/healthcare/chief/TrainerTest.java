/*
 * Covers the trainer checklist, the chat dialog, the medical report gauges, the note list, the
 * app's uncaught-exception handler, the weight prediction and the score and body formulas. UI
 * tests start with startAsDemoUser, seed rows through the add helpers and read values from views
 * after idling the main looper. Model tests call WeightPredictionModel, ScoreCalculator,
 * SharedFunc and Calculator directly. Expected values are either computed with the same
 * WellnessScoreSystem methods or written out as formulas, and demoUserAge derives the age from the
 * demo birth date, so the expectations still hold as the current date changes.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DorleLin.BloodGlucoseLevel;
import DorleLin.Sleep;
import DorleLin.Step;
import DorleLin.Weight;

import SqLite.DbHelper_Sleep;
import SqLite.DbHelper_Step;
import SqLite.DbHelper_Weight;
import SqLite.Db_Helper_BloodGlucose;
import SqLite.ScoreCalculator;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import connected.healthcare.chief.bodyfragments.Fragment_Chart_Weight;
import connected.healthcare.chief.fragments.Fragment_Dashboard_For_Trainer;
import connected.healthcare.chief.fragments.Fragment_Risk_Calculation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import messanger.Dialog_MessageActivity;
import messanger.Message;

import note.NoteList;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import phm.WeightPredictionModel;
import phm.WellnessScoreSystem;

import services.ExceptionHandler;

import shared.Calculator;
import shared.MyApplication;
import shared.SharedFunc;

import zenneTro.Custom_Chart;
import zenneTro.SpeedometerGauge;
import zenneTro.UI_TextBox;

public class TrainerTest extends RobolectricBase {

    @Test
    public void theChecklistShowsTheProfileAndTheLastTenDaysOfEachCard() {
        Activity_MainFragments main = startAsDemoUser();
        // Removes the demo weights of user 1, so only the three weights added below remain.
        DbHelper_Weight.getInstance(main).getWritableDatabase().delete("weight", "userID=1", null);
        // Thirty days back lies outside the cards' ten-day window, so only 80 and 79 should reach
        // the weight card.
        addWeight(main, -30, 90f);
        addWeight(main, -2, 80f);
        addWeight(main, -1, 79f);
        // my own steps and sleeps, at the last second of each of the past 12 days: the cards'
        // window (now - 10 days .. now) then holds days -10..-1 whatever the time of day
        DbHelper_Step.getInstance(main).deleteAllRows();
        DbHelper_Sleep.getInstance(main).deleteAllRows();
        for (int d = -12; d < 0; d++) {
            String day = day(d);
            addSteps(main, 1, day + " 23:59:59", 500);
            addSleep(main, 1, day + " 16:00:00", day + " 23:59:59");
        }
        // Opens the checklist by tapping its drawer row.
        drawer(main, "Checklist For Trainers");
        assertTrue(shown(main) instanceof Fragment_Dashboard_For_Trainer);
        assertEquals("david miller", text(main.findViewById(R.id.CustomeProfile1), R.id.LblFullName));
        // the cards keep the last ten days
        for (int card : new int[] {R.id.CustomeStep, R.id.CustomeSleep, R.id.CustomeCalorie})
            assertEquals(10, chartPoints(main.findViewById(card)).size());
        // The weight card plots one point for each weight in the window, oldest first.
        List<Entry> weights = chartPoints(main.findViewById(R.id.CustomeWeight));
        assertEquals(2, weights.size());
        assertEquals(80f, weights.get(0).getVal(), 0.01f);
        assertEquals(79f, weights.get(1).getVal(), 0.01f);
    }

    @Test
    public void theMessageButtonOfACardOpensTheChatAndASentMessageIsAdded() {
        Activity_MainFragments main = startAsDemoUser();
        drawer(main, "Checklist For Trainers");
        // The message button on the weight card opens the chat under the "dialog" tag.
        main.findViewById(R.id.CustomeWeight).findViewById(R.id.BtnMsgAdd).performClick();
        idle();
        Dialog_MessageActivity chat = (Dialog_MessageActivity) main.getFragmentManager().findFragmentByTag("dialog");
        View v = chat.getView();
        ListView list = (ListView) v.findViewById(R.id.list);
        // The chat already lists five messages before anything is sent.
        assertEquals(5, list.getAdapter().getCount());
        EditText box = (EditText) v.findViewById(R.id.text);
        // blank text is not sent
        box.setText("   ");
        v.findViewById(R.id.btnSend).performClick();
        idle();
        assertEquals(5, list.getAdapter().getCount());
        box.setText("Walk 20 minutes more today");
        v.findViewById(R.id.btnSend).performClick();
        idle();
        // The sent message is added at position 5, flagged as the user's own, and the text box is
        // emptied.
        Message sent = (Message) list.getAdapter().getItem(5);
        assertEquals("Walk 20 minutes more today", sent.getMessage());
        assertTrue(sent.isMine());
        assertEquals("", box.getText().toString());
        // turning the phone re-creates the chat with its title
        mainScreen.recreate();
        idle();
        // The chat is fetched again from the recreated activity, because the old reference belongs
        // to the destroyed instance.
        chat = (Dialog_MessageActivity) mainScreen.get().getFragmentManager().findFragmentByTag("dialog");
        // The title is lowercased before it is compared, so its capitalisation does not matter.
        assertEquals("david miller", shadowOf(chat.getDialog()).getTitle().toString().toLowerCase());
    }

    @Test
    public void theMedicalReportFollowsTheRiskFactorsAndTheProfile() {
        Activity_MainFragments main = startAsDemoUser();
        drawer(main, "Medical Report");
        assertTrue(shown(main) instanceof Fragment_Risk_Calculation);
        // Computed from the birth date, so the expected scores stay right as the current date
        // moves on.
        int age = demoUserAge();
        WellnessScoreSystem wss = new WellnessScoreSystem();
        WellnessScoreSystem.Gender male = WellnessScoreSystem.Gender.Male;

        ((Switch) main.findViewById(R.id.UiSwt_smoke).findViewById(R.id.Switch1)).setChecked(true);
        type(main, R.id.UiTxt_TC, "240");
        type(main, R.id.UiTxt_HDL, "40");
        type(main, R.id.UiTxt_SBP, "150");
        type(main, R.id.UiTxt_HighSCRP, "3.5");
        // The expected values come from the same model methods with the typed numbers; the
        // arguments that are not typed here are the screen's starting values as this test takes
        // them.
        double reynolds = wss.risk_reynoldsRiskScoreOfCardiovascular(male, age, 150, 240, 40, true, 3.5f, false, false, 5);
        double chd = wss.coronaryHeartDiseaseUsingRiskFactorCategories(male, age, false, 100, 40, 80, 150, false, true).CHDRisk;
        // Each gauge shows 100 * (1 - risk), so a higher risk gives a lower reading.
        assertEquals(100 * (1 - reynolds), gauge(main, R.id.speedometer1), 0.01);
        assertEquals(100 * (1 - chd), gauge(main, R.id.speedometer2), 0.01);

        // an emptied field counts as 0 and the gauges still follow
        type(main, R.id.UiTxt_LDL, "");
        // Only the fourth argument changes, from 100 to 0, when the LDL box is emptied.
        chd = wss.coronaryHeartDiseaseUsingRiskFactorCategories(male, age, false, 0, 40, 80, 150, false, true).CHDRisk;
        assertEquals(100 * (1 - chd), gauge(main, R.id.speedometer2), 0.01);

        // a number still being typed leaves the gauges where they are
        type(main, R.id.UiTxt_HighSCRP, ".");
        type(main, R.id.UiTxt_SBP, "150.");
        // An unfinished entry such as "." or "150." leaves the last computed value on the gauge.
        assertEquals(100 * (1 - chd), gauge(main, R.id.speedometer2), 0.01);
    }

    @Test
    public void theReynoldsScoreFallsAsTheRiskGrowsAndADecimalHbA1cIsTaken() {
        Activity_MainFragments main = startAsDemoUser();
        drawer(main, "Medical Report");
        // The decimal HbA1c of 6.5 must be accepted for the later readings to fall in range.
        type(main, R.id.UiTxt_HemoA1C, "6.5");
        type(main, R.id.UiTxt_TC, "180");
        type(main, R.id.UiTxt_HDL, "60");
        type(main, R.id.UiTxt_SBP, "115");
        type(main, R.id.UiTxt_HighSCRP, "0.5");
        // The reading for the low-risk inputs; the high-risk inputs are typed over them below.
        double low = gauge(main, R.id.speedometer1);
        ((Switch) main.findViewById(R.id.UiSwt_smoke).findViewById(R.id.Switch1)).setChecked(true);
        type(main, R.id.UiTxt_TC, "280");
        type(main, R.id.UiTxt_HDL, "35");
        type(main, R.id.UiTxt_SBP, "170");
        type(main, R.id.UiTxt_HighSCRP, "6");
        double high = gauge(main, R.id.speedometer1);
        // the demo user, in his forties: under 1% risk for the first, about 13% for the smoker
        assertTrue("low risk " + low, low > 98.5 && low < 100);
        assertTrue("high risk " + high, high > 82 && high < 92);
    }

    @Test
    public void theReynoldsScoreOfAWomanTakesHerAgeInYears() {
        Activity_MainFragments main = startAsDemoUser();
        // The gender is changed on the active user before the report is opened, so the screen
        // computes with the women's score.
        MyApplication.GetActiveUser().setGender("Female");
        drawer(main, "Medical Report");
        ((Switch) main.findViewById(R.id.UiSwt_smoke).findViewById(R.id.Switch1)).setChecked(true);
        type(main, R.id.UiTxt_TC, "260");
        type(main, R.id.UiTxt_HDL, "40");
        type(main, R.id.UiTxt_SBP, "160");
        type(main, R.id.UiTxt_HighSCRP, "4");
        // the women's score: 0.0799 per year of age, then the logs of the measures, and smoking
        double b = 0.0799 * demoUserAge() + 3.137 * Math.log(160) + 0.18 * Math.log(4)
                + 1.382 * Math.log(260) - 1.172 * Math.log(40) + 0.818;
        // risk = 1 - 0.98634^exp(b - 22.325), and the gauge shows 100 * (1 - risk).
        double risk = 1 - Math.pow(0.98634, Math.exp(b - 22.325));
        assertEquals(100 * (1 - risk), gauge(main, R.id.speedometer1), 0.01);
    }

    @Test
    public void thePlusOfATileOpensTheNoteList() {
        Activity_MainFragments main = startAsDemoUser();
        // Two glucose records of user 1 with notes, on two different days.
        addGlucoseNote(main, "2025-03-01", 6.2, "after a walk");
        addGlucoseNote(main, "2025-03-02", 7.9, "big lunch");
        main.findViewById(R.id.ImageViewBody).performClick();
        idle();
        // The plus button of the body screen's weight tile opens the note list.
        main.findViewById(R.id.CustomeWeight).findViewById(R.id.BtnAddVal).performClick();
        idle();
        assertTrue(shown(main) instanceof NoteList);
        ListView notes = (ListView) main.findViewById(R.id.ListViewNotes);
        assertEquals(2, notes.getAdapter().getCount());
        // The record with the later date is listed first.
        View newest = notes.getAdapter().getView(0, null, notes);
        assertEquals("big lunch", text(newest, android.R.id.text2));
        assertTrue(text(newest, android.R.id.text1).startsWith("2025-03-02"));
    }

    @Test
    public void anUncaughtExceptionOnTheMainScreenGoesToTheAppsHandler() throws Exception {
        // The handler in place before the test is saved here and restored in finally, so later
        // tests are not affected.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passedOn = new ArrayList<>();
        // Installed before login, so the handler the app sets up during start must hand exceptions
        // on to this one.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            startAsDemoUser();
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
            final RuntimeException crash = new RuntimeException("crash on the main screen");
            // The exception is thrown on a separate thread, so it reaches the default handler
            // instead of failing the test thread.
            Thread worker = new Thread(() -> { throw crash; });
            worker.start();
            // join returns only after the thread has ended, so the handler has already run when
            // the list is checked.
            worker.join();
            assertEquals(1, passedOn.size());
            assertSame(crash, passedOn.get(0));
            boolean logged = false;
            // The app's handler must also have logged the very same throwable under its tag.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExceptionHandler")) logged |= item.throwable == crash;
            assertTrue(logged);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void theWeightChartAddsAPredictPointFromTheLastFiveWeights() {
        Activity_MainFragments main = startAsDemoUser();
        DbHelper_Weight.getInstance(main).getWritableDatabase().delete("weight", "userID=1", null);
        float[] kg = {90f, 84f, 83f, 82f, 81f, 80f};
        // Offsets i - 6 place the six weights on days -6 to -1, oldest first.
        for (int i = 0; i < kg.length; i++) addWeight(main, i - kg.length, kg[i]);
        main.findViewById(R.id.ImageViewBody).performClick();
        idle();
        tap(main.findViewById(R.id.CustomeWeight).findViewById(R.id.imageView1));
        assertTrue(shown(main) instanceof Fragment_Chart_Weight);
        ChartData<?> data = ((Custom_Chart) main.findViewById(R.id.CustomChart)).mChart.getLineData();
        // The second data set holds the predicted point.
        List<? extends Entry> predicted = data.getDataSets().get(1).getYVals();
        assertEquals("Predict", data.getXVals().get(predicted.get(0).getXIndex()));
        // The last five weights, 84 to 80, fall by 1 kg a day, so the line continues to 79.
        assertEquals(79f, predicted.get(0).getVal(), 0.01f);
    }

    @Test
    public void theWeightModelFillsGapsAndPredictsTheNextWeight() throws Exception {
        // -1 marks a missing value in each series.
        float[] steps = {8000, -1, 9000, 10000};
        float[] sleeps = {420, 400, -1, 380};
        float[] weights = {72, -1, 71, 70.5f};
        float next = new WeightPredictionModel().predictionModel(steps, sleeps, weights, new float[] {1, 1, 1});
        // A gap between two measured values takes their midpoint: (8000 + 9000) / 2 = 8500 and (72
        // + 71) / 2 = 71.5; the arrays are filled in place.
        assertEquals(8500f, steps[1], 0.001f);
        assertEquals(71.5f, weights[1], 0.001f);
        // the line through 72, 71.5, 71, 70.5 goes on to 70
        assertEquals(70f, next, 0.001f);
        // a missing first or last value takes its nearest measured neighbour
        float[] ends = {-1, 72, -1, 71, -1};
        new WeightPredictionModel().solveMissingValues(ends);
        assertArrayEquals(new float[] {72, 72, 71.5f, 71, 71}, ends, 0.001f);
    }

    @Test
    public void theScoresFollowTheirRules() {
        Activity_MainFragments main = startAsDemoUser();
        // User 77, on a day in 2030, keeps these rows apart from the demo user's data.
        int me = 77;
        addSteps(main, me, "2030-01-01 08:00:00", 250);
        addSteps(main, me, "2030-01-01 12:00:00", 1020);
        addSleep(main, me, "2030-01-01 00:00:00", "2030-01-01 03:00:00");
        Weight w = new Weight();
        w.setUserID(me);
        w.setWeightUnitID(1);
        w.setScaleDate("2030-01-01 07:00:00");
        w.setWeightQty(81.5f);
        DbHelper_Weight.getInstance(main).insertRow(w);
        ScoreCalculator sc = new ScoreCalculator(main);
        String from = "2030-01-01 00:00:00", to = "2030-01-01 23:59:59";
        // The sport score for 250 + 1020 = 1270 steps in the day.
        assertEquals(12, sc.getSportScore(me, from, to));
        assertEquals(81.5f, sc.getBodyScore(me, from, to), 0.01f);
        // 00:00 to 03:00 is 180 minutes of sleep, and the brain score is those minutes.
        assertEquals(180, sc.getBrainScore(me, from, to));
        // In the total the body score counts as 82, while getBodyScore returns 81.5.
        assertEquals(12 + 82 + 180, sc.getTotalScore(me, from, to));
        // 180 minutes of sleep against the ideal 420: 100 * e^-1
        assertEquals(37, sc.getBrainPercentage(me, from, to));
        // A day without rows gives 0 for both scores.
        assertEquals(0, sc.getBrainPercentage(me, "2031-01-01 00:00:00", "2031-01-01 23:59:59"));
        assertEquals(0, sc.getSportScore(me, "2031-01-01 00:00:00", "2031-01-01 23:59:59"));
    }

    @Test
    public void theAgeGrowsOnlyOnTheBirthday() {
        startAsDemoUser();
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        // Thirty years back, plus one day, puts the thirtieth birthday tomorrow.
        born.add(Calendar.DATE, 1);
        String birthDay = new java.text.SimpleDateFormat("yyyy-MM-dd").format(born.getTime());
        MyApplication.GetActiveUser().setBirthDay(birthDay);
        // thirty tomorrow, so 29 today
        assertEquals(29, SharedFunc.GetAgeFromBirthDate(birthDay));
        // calculateBMR takes the active user's 180 cm and the age of 29 from the birth date just
        // set.
        assertEquals(10 * 80 + 6.25 * 180 - 5 * 29 + 5, SharedFunc.calculateBMR(80), 0.01);
    }

    @Test
    public void theBodyRulesFollowHeightWeightAgeAndGender() {
        startAsDemoUser();
        int age = demoUserAge();
        // the demo user: male, 180 cm
        assertEquals(10 * 80 + 6.25 * 180 - 5 * age + 5, SharedFunc.calculateBMR(80), 0.01);
        // 180 cm * 0.415 / 100 = 0.747 m per step for a man.
        assertEquals(0.747f, SharedFunc.calculateStepLength(180, "Male"), 0.0001f);
        // calculateDistance uses the active user's step length.
        assertEquals(1000 * 0.747f, SharedFunc.calculateDistance("1000"), 0.01f);
        MyApplication.GetActiveUser().setGender("Female");
        // For a woman the constant is -161 instead of +5.
        assertEquals(10 * 60 + 6.25 * 180 - 5 * age - 161, SharedFunc.calculateBMR(60), 0.01);
        // 160 cm * 0.413 / 100 = 0.6608 m per step for a woman.
        assertEquals(0.6608f, SharedFunc.calculateStepLength(160, "Female"), 0.0001f);
        // 81 / 1.8² = 25.
        assertEquals(25f, Calculator.calculateBMI(180, 81), 0.001f);
        // BMI 25, age 40 and a third argument of 1, which takes off both 10.8 and 5.4.
        assertEquals(1.2 * 25 + 0.23 * 40 - 10.8 - 5.4, SharedFunc.getBodyFat(25, 40, 1), 0.01);
        // At age 12 the other set of factors is used, and the third argument 0 drops its 3.6 term.
        assertEquals(1.51 * 20 - 0.7 * 12 - 3.6 * 0 + 1.4, SharedFunc.getBodyFat(20, 12, 0), 0.01);
    }



    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<Entry> chartPoints(View card) {
        LineChart chart = (LineChart) card.findViewById(R.id.LineChart);
        // A copy of the entries of the card's first data set.
        return new ArrayList<Entry>(chart.getData().getDataSets().get(0).getYVals());
    }

    private static void type(Activity a, int box, String value) {
        ((EditText) a.findViewById(box).findViewById(R.id.Txt1)).setText(value);
        idle();
    }

    private static double gauge(Activity a, int id) {
        // Runs three seconds of delayed main-looper work first, so the gauge has settled before
        // its value is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ((SpeedometerGauge) a.findViewById(id)).getSpeed();
    }

    /** The demo user is born on 1985-08-23: a year older only from that day of the year on. */
    private static int demoUserAge() {
        Calendar now = Calendar.getInstance();
        // The birthday has passed once the month is after August, or it is August and the day is
        // 23 or later.
        boolean hadBirthday = now.get(Calendar.MONTH) > Calendar.AUGUST
                || (now.get(Calendar.MONTH) == Calendar.AUGUST && now.get(Calendar.DAY_OF_MONTH) >= 23);
        return now.get(Calendar.YEAR) - 1985 - (hadBirthday ? 0 : 1);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static void addWeight(Activity a, int daysAgo, float kg) {
        Weight w = new Weight();
        w.setUserID(1);
        w.setWeightUnitID(1);
        // The weight is stored at 07:00 of that day.
        w.setScaleDate(day(daysAgo) + " 07:00:00");
        w.setWeightQty(kg);
        DbHelper_Weight.getInstance(a).insertRow(w);
    }

    private static void addGlucoseNote(Activity a, String day, double level, String note) {
        BloodGlucoseLevel g = new BloodGlucoseLevel();
        g.setUserid(1);
        g.setGlucoselevel(level);
        g.setMealtype("After meal");
        g.setRecorddate(day);
        // Each note is stored for user 1, after a meal, at 09:00 of its day.
        g.setRecordtime("09:00:00");
        g.setNotes(note);
        Db_Helper_BloodGlucose.getInstance(a).insertRow(g);
    }

    private static void addSteps(Activity a, int user, String start, int qty) {
        Step s = new Step();
        s.setUserID(user);
        s.setStartTime(start);
        s.setEndTime(start);
        s.setStepQty(qty);
        // insertRow returns true when the row was stored.
        assertTrue(DbHelper_Step.getInstance(a).insertRow(s));
    }

    private static void addSleep(Activity a, int user, String start, String end) {
        Sleep s = new Sleep();
        s.setUserID(user);
        s.setStartTime(start);
        s.setEndTime(end);
        // insertRow returns -1 when the row could not be stored.
        assertNotEquals(-1, DbHelper_Sleep.getInstance(a).insertRow(s));
    }
}
