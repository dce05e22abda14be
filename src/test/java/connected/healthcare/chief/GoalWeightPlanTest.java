/*
 * Tests the target-weight dialog and the weight-loss plan list for the demo user, starting from
 * two weights of its own. The Weight row of the goal list opens Dialog_Preference. Its slider sets
 * the target, and its target-date text opens WeightGoalFragment with one row per plan. A plan is
 * chosen by clicking its row, and Custom also opens a date picker. Results are read back from the
 * views, from default shared preferences and from Db_HelperWeightLooseGoal, whose row count shows
 * that a new plan replaces the last one.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import DorleLin.Weight;
import DorleLin.WeightGoal;
import SqLite.DbHelper_Weight;
import SqLite.Db_HelperWeightLooseGoal;

import connected.healthcare.chief.fragments.Fragment_Goal;

import dialog.Dialog_Preference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenneTro.Custom_Goal;

/** Goals: the target weight, its breakdown, the weight-loss plans and a custom target date. */
public class GoalWeightPlanTest extends RobolectricBase {

    /**
     * The latest weight, 84.5, sets both the indicator and the slider maximum to 84. At target 80
     * the breakdown shows 84.5 to start and 84.5 - 80 = 4.5 to lose. Saving writes goal_weight,
     * and the list's first row then shows the new target.
     */
    @Test
    public void theTargetWeightShowsTheBreakdownFromTheLatestWeightAndIsKept() {
        Activity_MainFragments main = startWithMyWeights();
        openTargetWeight(main);
        assertEquals("84", text(main, R.id.tv_indicator));
        assertEquals(84, seekBar(main).getMax());
        seekBar(main).setProgress(80);
        assertEquals("84.5", text(main, R.id.tv_start_weight));
        assertEquals("4.5", text(main, R.id.tv_weight_to_lose));

        main.findViewById(R.id.BtnSave).performClick();
        idle();
        assertEquals(80, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("goal_weight", 0));
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof Fragment_Goal);
        assertEquals("80", text(weightRow(main), R.id.GoalTarget));
    }

    /**
     * Choosing Hard then Medium leaves one stored row: the Medium plan with end weight 80. When
     * the target weight is opened again the figures carry units, 500 kcal a day for 0.5 kg a week,
     * whereas the fresh breakdown shows bare numbers.
     */
    @Test
    public void eachPlanIsStoredInPlaceOfTheLastAndShownWhenTheTargetWeightIsOpenedAgain() {
        Activity_MainFragments main = startWithMyWeights();
        openPlans(main, 80);
        ListView plans = (ListView) main.findViewById(android.R.id.list);
        assertEquals(5, plans.getCount());
        assertEquals("Easy", ((WeightGoal) plans.getItemAtPosition(0)).getDifficulties());
        assertEquals("Aggressive", ((WeightGoal) plans.getItemAtPosition(3)).getDifficulties());
        choosePlan(main, "Hard");
        choosePlan(main, "Medium");
        assertEquals("Medium mode is selected", ShadowToast.getTextOfLatestToast());
        Db_HelperWeightLooseGoal db = Db_HelperWeightLooseGoal.getInstance(main);
        assertEquals(1, db.GetNumberOfRows());
        WeightGoal stored = db.getLatestData("userID = 1").get(0);
        assertEquals("Medium", stored.getDifficulties());
        assertEquals(80, stored.getWeight_end());

        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof Dialog_Preference);
        assertEquals("80", text(main, R.id.tv_indicator));
        assertEquals("500kcal/day", text(main, R.id.tv_calories_deficit));
        assertEquals("0.5kg/week", text(main, R.id.tv_weight_loss_per_week));
        assertEquals("84.5kg", text(main, R.id.tv_start_weight));
        assertEquals("4.5kg", text(main, R.id.tv_weight_to_lose));
        assertTrue(text(main, R.id.tv_target_date).startsWith("Target Date is "));
    }

    /**
     * A date 3 days ahead is refused with a toast and nothing is stored. A date 30 days ahead is
     * stored, and its row shows 31 days needed. The row view returned by the first choosePlan is
     * read after the second, so the test relies on the list keeping that view.
     */
    @Test
    public void aCustomTargetDateIsStoredOnlyWhenMoreThanAWeekAhead() {
        Activity_MainFragments main = startWithMyWeights();
        openPlans(main, 80);
        View custom = choosePlan(main, "Custom");
        pickDate(3);
        assertEquals("Please choose a target date after a week", ShadowToast.getTextOfLatestToast());
        Db_HelperWeightLooseGoal db = Db_HelperWeightLooseGoal.getInstance(main);
        assertEquals(0, db.GetNumberOfRows());

        choosePlan(main, "Custom");
        String end = pickDate(30);
        assertEquals("31", text(custom, R.id.tv_days_needed));
        WeightGoal stored = db.getLatestData("userID = 1").get(0);
        assertEquals("Custom", stored.getDifficulties());
        assertEquals(end, stored.getEnd_date());

        main.onBackPressed();
        idle();
        assertTrue(text(main, R.id.tv_target_date).endsWith(new WeightGoal().getEndDate_Format(end)));
    }

    /**
     * Day counts are cut to whole days, so 157.5 shows as 157. As with 30 days showing 31, a pick
     * 44 days ahead counts as 45 days, the same span as the Hard plan.
     */
    @Test
    public void thePlansShowTheDaysAndTheDeficitOfTheirWeeklyLoss() {
        Activity_MainFragments main = startWithMyWeights();
        openPlans(main, 80);
        // 4.5 kg to lose: 22.5 weeks (157.5 days) at 0.2 kg a week, 6.43 weeks (45 days) at 0.7
        assertEquals("157", text(planRow(main, "Easy"), R.id.tv_days_needed));
        assertEquals("45", text(planRow(main, "Hard"), R.id.tv_days_needed));

        // 45 days for 4.5 kg is 0.7 kg a week, the loss of the 750 kcal plan
        View custom = choosePlan(main, "Custom");
        pickDate(44);
        assertEquals("0.7", text(custom, R.id.tv_weight_loss_prediction));
        assertEquals("750", text(custom, R.id.tv_calories_deficit_prediction));
    }

    /**
     * Tapping Custom again while a custom plan is stored neither adds a row nor changes its end
     * date, even though no new date is picked.
     */
    @Test
    public void tappingTheCustomRowOfASetCustomPlanKeepsThePlan() {
        Activity_MainFragments main = startWithMyWeights();
        openPlans(main, 80);
        choosePlan(main, "Custom");
        String end = pickDate(30);
        choosePlan(main, "Custom");
        Db_HelperWeightLooseGoal db = Db_HelperWeightLooseGoal.getInstance(main);
        assertEquals(1, db.GetNumberOfRows());
        assertEquals(end, db.getLatestData("userID = 1").get(0).getEnd_date());
    }

    // private helpers

    /** The demo user with two weights of my own: 90 yesterday morning, 84.5 yesterday evening. */
    private static Activity_MainFragments startWithMyWeights() {
        // Clears every stored weight first so that only these two count. Both are dated yesterday
        // in yyyy-MM-dd HH:mm:ss form with unit id 1; the evening one, 84.5, is the latest.
        Activity_MainFragments main = startAsDemoUser();
        DbHelper_Weight db = DbHelper_Weight.getInstance(main);
        db.deleteAllRows();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
        db.insertRow(weight(day + " 07:00:00", 90f));
        db.insertRow(weight(day + " 19:00:00", 84.5f));
        return main;
    }

    private static Weight weight(String date, float kg) {
        Weight w = new Weight();
        w.setUserID(1);
        w.setScaleDate(date);
        w.setWeightQty(kg);
        w.setWeightUnitID(1);
        return w;
    }

    /** Dashboard cup, then the "Weight" row of the goal list. */
    private static void openTargetWeight(Activity_MainFragments main) {
        // The Weight row is taken as the list's first child.
        main.findViewById(R.id.ImageViewCup).performClick();
        idle();
        weightRow(main).performClick();
        idle();
        assertTrue(shown(main) instanceof Dialog_Preference);
    }

    /** Target weight on the slider, then a tap on the target date text. */
    private static void openPlans(Activity_MainFragments main, int target) {
        // The target is set before the tap so the plans are worked out from it, 4.5 kg below the
        // latest weight for a target of 80.
        openTargetWeight(main);
        seekBar(main).setProgress(target);
        main.findViewById(R.id.tv_target_date).performClick();
        idle();
        assertTrue(shown(main) instanceof WeightGoalFragment);
    }

    private static View choosePlan(Activity_MainFragments main, String difficulty) {
        // Only rows currently laid out are searched. The clicked row view is returned so its
        // labels can be read after the plan is set.
        ListView plans = (ListView) main.findViewById(android.R.id.list);
        for (int i = 0; i < plans.getChildCount(); i++) {
            View row = plans.getChildAt(i);
            if (findText(row, difficulty) != null) {
                plans.performItemClick(row, i, plans.getItemIdAtPosition(i));
                idle();
                return row;
            }
        }
        throw new AssertionError("no plan " + difficulty);
    }

    private static View planRow(Activity_MainFragments main, String difficulty) {
        // Same search as choosePlan, but without clicking the row.
        ListView plans = (ListView) main.findViewById(android.R.id.list);
        for (int i = 0; i < plans.getChildCount(); i++)
            if (findText(plans.getChildAt(i), difficulty) != null)
                return plans.getChildAt(i);
        throw new AssertionError("no plan " + difficulty);
    }

    /** Sets the open date picker to this many days from today and presses its OK button. */
    private static String pickDate(int daysAhead) {
        // The latest dialog must be a DatePickerDialog that is showing. Calendar months are
        // 0-based, which is what updateDate expects. The returned yyyy-MM-dd string is the form
        // compared with the stored end date.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static Custom_Goal weightRow(Activity_MainFragments main) {
        // Relies on Weight being the first visible row, which holds while the list is unscrolled.
        ListView list = (ListView) main.findViewById(R.id.goal_list);
        return (Custom_Goal) list.getChildAt(0);
    }

    private static SeekBar seekBar(Activity_MainFragments main) {
        return (SeekBar) main.findViewById(R.id.seekBar);
    }

    private static String text(Activity_MainFragments main, int id) {
        // These lookups throw when the view is missing or is not a TextView, so the test fails at
        // that point.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}
