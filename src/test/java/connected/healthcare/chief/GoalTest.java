/*
 * Exercises the demo user's goals: defaults seeded into default shared preferences at start, the
 * fourteen-row goal list, and the Dialog_Preference slider that saves each goal. setGoal opens the
 * list from the dashboard cup when needed, slides, saves, checks that no error is shown and goes
 * back, so calls can be chained. Values are read back both from the list rows and from
 * preferences. One test follows a steps goal through to the ring on the sport dashboard.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import connected.healthcare.chief.activityfragments.Fragment_Dashboard_Sport;
import connected.healthcare.chief.fragments.Fragment_Goal;

import DorleLin.Step;

import SqLite.DbHelper_Step;

import dialog.Dialog_Preference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shared.SharedFunc;

import zenneTro.CircularProgressBar;
import zenneTro.Custom_Goal;

/** Goals: the defaults, the list of goals and setting each goal through Dialog_Preference. */
public class GoalTest extends RobolectricBase {

    /**
     * A second startAsDemoUser keeps 6500 rather than resetting it to 10000, so defaults are
     * written only where no value is stored. Untouched keys such as goal_fat_burn still hold their
     * defaults.
     */
    @Test
    public void firstStartSeedsTheDefaultsAndALaterStartKeepsWhatTheUserSet() {
        Activity_MainFragments main = startAsDemoUser();
        assertEquals(10000, pref("goal_steps"));
        assertEquals(70, pref("goal_weight"));
        assertEquals(120, pref("goal_systolic"));
        setGoal(main, "Number of steps/day", 6500);

        main = startAsDemoUser();
        assertEquals(6500, pref("goal_steps"));
        assertEquals(300, pref("goal_fat_burn"));
    }

    /**
     * Goals without a unit show a trailing space, as Body fat's "28 " does, because rowText joins
     * target and unit with one space.
     */
    @Test
    public void theDrawerGoalRowListsTheFourteenGoalsWithTheirValues() {
        Activity_MainFragments main = startAsDemoUser();
        drawer(main, "Goal");
        assertTrue(shown(main) instanceof Fragment_Goal);
        ListView list = (ListView) main.findViewById(R.id.goal_list);
        assertEquals(14, list.getCount());
        assertEquals("70 kg", rowText(main, "Weight"));
        assertEquals("10000 steps", rowText(main, "Number of steps/day"));
        assertEquals("2000 joules", rowText(main, "Calorie intake"));
        assertEquals("28 ", rowText(main, "Body fat"));
    }

    /**
     * The walking-duration row's label says hours, but the value 45 is shown in minutes.
     */
    @Test
    public void activityGoalsAreKeptAndShownOnTheListAndTheStepRing() {
        Activity_MainFragments main = startAsDemoUser();
        setGoal(main, "Number of steps/day", 5000);
        setGoal(main, "Walking duration/day (hours)", 45);
        setGoal(main, "Walking distance/day (meters)", 12000);
        setGoal(main, "Calorie burn/day (joules)", 9000);
        setGoal(main, "Fat burn/day (joules)", 450);
        assertEquals("5000 steps", rowText(main, "Number of steps/day"));
        assertEquals("45 minutes", rowText(main, "Walking duration/day (hours)"));
        assertEquals("12000 meters", rowText(main, "Walking distance/day (meters)"));
        assertEquals("9000 joules", rowText(main, "Calorie burn/day (joules)"));
        assertEquals("450 joules", rowText(main, "Fat burn/day (joules)"));

        // today's steps of my own in place of the random demo steps: 2000 of the 5000 goal
        DbHelper_Step.getInstance(main).deleteAllRows();
        String today = SharedFunc.GetFormattedTodayDatetime00().substring(0, 11);
        for (String[] s : new String[][] {{"08:00:00", "1200"}, {"09:30:00", "800"}}) {
            Step row = new Step();
            row.setUserID(1);
            row.setStartTime(today + s[0]);
            row.setEndTime(today + s[0]);
            row.setStepQty(Integer.parseInt(s[1]));
            DbHelper_Step.getInstance(main).insertRow(row);
        }
        // Back returns to the dashboard, whose sport icon opens the sport tiles. The ring shows
        // 2000 of the 5000 goal, 2000 / 5000 = 40 percent, and the label shows the 1200 + 800
        // steps inserted above.
        main.onBackPressed();
        idle();
        main.findViewById(R.id.ImageViewSport).performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_Dashboard_Sport);
        View step = main.findViewById(R.id.CustomeStep);
        assertEquals("2000 steps", ((TextView) step.findViewById(R.id.LblVal)).getText().toString());
        assertEquals(40, ringOf(step));
    }

    /**
     * Setting Body fat to 24 leaves goal_fat_burn at its default 300, so the two goals are stored
     * under separate keys.
     */
    @Test
    public void bodyGoalsAreKeptAndShownOnTheList() {
        Activity_MainFragments main = startAsDemoUser();
        setGoal(main, "BMI", 22);
        setGoal(main, "Heart rate", 80);
        setGoal(main, "Systolic", 115);
        setGoal(main, "Diastolic", 75);
        setGoal(main, "Body fat", 24);
        assertEquals("22 ", rowText(main, "BMI"));
        assertEquals("80 bpm", rowText(main, "Heart rate"));
        assertEquals("115 ", rowText(main, "Systolic"));
        assertEquals("75 ", rowText(main, "Diastolic"));
        assertEquals("24 ", rowText(main, "Body fat"));
        assertEquals(300, pref("goal_fat_burn"));
    }

    @Test
    public void intakeSleepAndBrainGoalsAreKeptAndShownOnTheList() {
        Activity_MainFragments main = startAsDemoUser();
        setGoal(main, "Calorie intake", 1800);
        setGoal(main, "Hours of sleep/day", 8);
        setGoal(main, "Brain activity/day", 3);
        assertEquals("1800 joules", rowText(main, "Calorie intake"));
        assertEquals("8 hours", rowText(main, "Hours of sleep/day"));
        assertEquals("3 hours", rowText(main, "Brain activity/day"));
    }

    /**
     * The slider opens at the stored 2000. Moving it to 0 and saving shows the error and leaves
     * the stored value untouched.
     */
    @Test
    public void aGoalOfZeroIsRefusedAndTheOldValueKept() {
        Activity_MainFragments main = startAsDemoUser();
        main.findViewById(R.id.ImageViewCup).performClick();
        idle();
        goalRow(main, "Calorie intake").performClick();
        idle();
        SeekBar bar = (SeekBar) main.findViewById(R.id.seekBar);
        assertEquals(2000, bar.getProgress());
        bar.setProgress(0);
        main.findViewById(R.id.BtnSave).performClick();
        idle();
        assertEquals("Enter calorie_intake Value", ((TextView) main.findViewById(R.id.LblErr)).getText().toString());
        assertEquals(2000, pref("goal_calorie_intake"));
    }

    // private helpers

    /** Dashboard cup, the goal's row, the slider, Save, then Back to the list. */
    private static void setGoal(Activity_MainFragments main, String row, int value) {
        // The list is opened only when it is not already shown, so consecutive calls stay on it.
        // An empty error label is the sign that the save was accepted.
        if (!(shown(main) instanceof Fragment_Goal)) {
            main.findViewById(R.id.ImageViewCup).performClick();
            idle();
        }
        goalRow(main, row).performClick();
        idle();
        assertTrue(shown(main) instanceof Dialog_Preference);
        ((SeekBar) main.findViewById(R.id.seekBar)).setProgress(value);
        main.findViewById(R.id.BtnSave).performClick();
        idle();
        assertEquals("", ((TextView) main.findViewById(R.id.LblErr)).getText().toString());
        main.onBackPressed();
        idle();
    }

    private static Custom_Goal goalRow(Activity_MainFragments main, String desc) {
        ListView list = (ListView) main.findViewById(R.id.goal_list);
        // A ListView holds views only for visible rows, so the loop scrolls to each position in
        // turn and searches the children laid out after idle(). Every child is cast to
        // Custom_Goal.
        for (int p = 0; p < list.getCount(); p++) {
            list.setSelection(p);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                Custom_Goal row = (Custom_Goal) list.getChildAt(i);
                if (desc.contentEquals(((TextView) row.findViewById(R.id.GoalDesc)).getText())) return row;
            }
        }
        throw new AssertionError("no goal row " + desc);
    }

    private static String rowText(Activity_MainFragments main, String desc) {
        Custom_Goal row = goalRow(main, desc);
        // Joins target and unit with one space, so an empty unit leaves a trailing space.
        return ((TextView) row.findViewById(R.id.GoalTarget)).getText() + " " + ((TextView) row.findViewById(R.id.GoalUnit)).getText();
    }


    private static int pref(String key) {
        // -1 stands for a key that was never written.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -1);
    }

    static int ringOf(View tile) {
        // Reads CircularProgressBar's private progress field by reflection from the tile's
        // progress1 view. A missing field or refused access fails the test with an AssertionError.
        try {
            java.lang.reflect.Field f = CircularProgressBar.class.getDeclaredField("progress");
            f.setAccessible(true);
            return f.getInt(tile.findViewById(R.id.progress1));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
