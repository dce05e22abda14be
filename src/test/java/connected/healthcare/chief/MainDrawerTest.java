/*
 * Checks the main activity's navigation drawer for the demo user and for a user born this year.
 * Titles are read by building each adapter row, and entries are chosen through the base class's
 * two-argument drawer helper. Each choice is checked either against the fragment now shown or
 * against the activity the main screen started, read from Robolectric's shadow. Log out is checked
 * against the stored active flag, the scheduled alarms and a fresh login screen.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import DorleLin.User;
import SqLite.DbHelper_User;

import connected.healthcare.chief.fragments.Fragment_Dashboard_CHIEF;
import connected.healthcare.chief.fragments.Fragment_Dashboard_For_Trainer;
import connected.healthcare.chief.fragments.Fragment_Device_Pairing_List;
import connected.healthcare.chief.fragments.Fragment_Goal;
import connected.healthcare.chief.fragments.Fragment_Profile;
import connected.healthcare.chief.fragments.Fragment_Risk_Calculation;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The drawer: its entries per user, the screens they open, Back, About Us, User Manual, Log out. */
public class MainDrawerTest extends RobolectricBase {

    /**
     * Returns the drawer's ListView; the tests' drawer(main, title) is a separate overload taking
     * a title.
     */
    private static ListView drawer(Activity_MainFragments main) {
        return (ListView) main.findViewById(R.id.list_slidermenu);
    }

    /**
     * Builds every row through the adapter's getView with no recycled view, so all titles are
     * read, including rows that are not laid out on screen.
     */
    private static List<String> titles(Activity_MainFragments main) {
        ListView list = drawer(main);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.drawer_title)).getText().toString());
        return titles;
    }


    /**
     * getNextStartedActivity removes the intent it returns, so each call reports only what was
     * started since the previous one; null means nothing was started.
     */
    private static String started(Activity_MainFragments main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Joins the text of every TextView under the view, depth first, one per line; unlike the
     * launch printer, it ignores visibility and hints.
     */
    private static String visibleText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                all.append(visibleText(((android.view.ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /**
     * True while at least one alarm is scheduled on the shadow AlarmManager.
     */
    private static boolean alarmSet(Activity_MainFragments main) {
        return !shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty();
    }

    @Test
    public void theDemoUserSeesTheFullMenu() {
        Activity_MainFragments main = startAsDemoUser();
        // The whole list is compared, so both the labels and their order are fixed.
        assertEquals(Arrays.asList("CHIEF", "Checklist For Trainers", "Link Device", "Sync Data with Web", "Medical Report",
                "Care Net", "Profile", "Goal", "User Manual", "About Us", "Log Out"), titles(main));
    }

    @Test
    public void aUserUnderTwoSeesTheBabyMenuAndItOpensTheBabyScale() {
        setNetwork(false);
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        User baby = new User();
        baby.setUserID(7);
        baby.setEmail("baby@example.org");
        baby.setPassword("secret");
        // A birthday on 1 January of the current year makes the user less than a year old on every
        // day the test can run.
        baby.setBirthDay(new SimpleDateFormat("yyyy").format(Calendar.getInstance().getTime()) + "-01-01");
        DbHelper_User.getInstance(login).insertRow(baby);
        ((EditText) login.findViewById(R.id.Txt1)).setText("baby@example.org");
        ((EditText) login.findViewById(R.id.TxtPass)).setText("secret");
        clickText(login, "Log in");
        Activity_MainFragments main = Robolectric.buildActivity(Activity_MainFragments.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        idle();

        // The shorter menu is pinned with its exact labels, which differ from the full menu's.
        assertEquals(Arrays.asList("CHIEF", "Baby Scale Monitoring", "Profile", "User Manual", "Aboutus", "Log Out"), titles(main));
        drawer(main, "Baby Scale Monitoring");
        // The baby scale opens as a separate activity, so it is checked through the started intent
        // and not the shown fragment.
        assertEquals(MainActivityBabyScale.class.getName(), started(main));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Activity_MainFragments main = startAsDemoUser();
        String[] fragmentRows = {"Checklist For Trainers", "Link Device", "Medical Report", "Profile", "Goal", "About Us", "CHIEF"};
        // Parallel to fragmentRows; each entry is chosen from whatever screen the previous one
        // left, and CHIEF last brings the dashboard back. The row title is the failure message.
        Class<?>[] fragments = {Fragment_Dashboard_For_Trainer.class, Fragment_Device_Pairing_List.class,
                Fragment_Risk_Calculation.class, Fragment_Profile.class, Fragment_Goal.class, AboutUS.class,
                Fragment_Dashboard_CHIEF.class};
        for (int i = 0; i < fragmentRows.length; i++) {
            drawer(main, fragmentRows[i]);
            assertEquals(fragmentRows[i], fragments[i], shown(main).getClass());
        }
        // Care Net and the user manual start activities instead of replacing the shown fragment.
        drawer(main, "Care Net");
        assertEquals(Activity_CareNet2.class.getName(), started(main));
        drawer(main, "User Manual");
        assertEquals(Fragment_UserManual.class.getName(), started(main));
    }

    @Test
    public void backReturnsThroughTheScreens() {
        Activity_MainFragments main = startAsDemoUser();
        // Three screens are stacked over the dashboard, and each Back below removes them in
        // reverse order: Profile, then Link Device, then the dashboard.
        drawer(main, "Link Device");
        drawer(main, "Profile");
        drawer(main, "Goal");
        Class<?>[] back = {Fragment_Profile.class, Fragment_Device_Pairing_List.class, Fragment_Dashboard_CHIEF.class};
        for (Class<?> expected : back) {
            main.onBackPressed();
            idle();
            assertEquals(expected, shown(main).getClass());
        }
        // With the dashboard reached, one more Back finishes the activity instead of changing the
        // screen.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backFromAScreenOpenedOverAboutUsShowsAboutUsAgain() {
        Activity_MainFragments main = startAsDemoUser();
        drawer(main, "About Us");
        // Profile opened over About Us; Back brings About Us back, so About Us is kept on the back
        // stack like the other screens.
        drawer(main, "Profile");
        main.onBackPressed();
        idle();
        assertEquals(AboutUS.class, shown(main).getClass());
    }

    @Test
    public void aboutUsAndTheUserManualShowTheirContent() {
        Activity_MainFragments main = startAsDemoUser();
        drawer(main, "About Us");
        // Collects the text under the shown fragment's root view, which must contain the about-us
        // string resource.
        String about = visibleText(shown(main).getView());
        assertTrue(about, about.contains(main.getString(R.string.about_us_text)));

        drawer(main, "User Manual");
        Intent next = shadowOf(main).getNextStartedActivity();
        // The manual's intent is used to build its activity, so its own window can be searched;
        // Back there finishes it.
        Fragment_UserManual manual = Robolectric.buildActivity(Fragment_UserManual.class, next).setup().get();
        String text = visibleText(manual.getWindow().getDecorView());
        assertTrue(text, text.contains(main.getString(R.string.user_manual_text)));
        manual.onBackPressed();
        assertTrue(manual.isFinishing());
    }

    @Test
    public void logOutAsksThenReturnsToTheLoginScreen() {
        Activity_MainFragments main = startAsDemoUser();
        // The demo login leaves an alarm scheduled, which log out must remove.
        assertTrue(alarmSet(main));

        drawer(main, "Log Out");
        DialogFragment ask = (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(ask.getDialog().isShowing());
        // No keeps the session: nothing is started, the activity stays open, and user 1 is still
        // the active row.
        ask.getDialog().findViewById(R.id.btnNo).performClick();
        idle();
        assertNull(started(main));
        assertFalse(main.isFinishing());
        assertEquals(1, DbHelper_User.getInstance(main).getFirstUser("isActive=1").getUserID());

        drawer(main, "Log Out");
        ask = (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        // Yes starts the login screen, finishes this one, leaves no active user (getFirstUser then
        // reports ID 0), and cancels the alarm.
        ask.getDialog().findViewById(R.id.BtnYes).performClick();
        idle();
        assertEquals(Activity_Login.class.getName(), started(main));
        assertTrue(main.isFinishing());
        assertEquals(0, DbHelper_User.getInstance(main).getFirstUser("isActive=1").getUserID());
        assertFalse(alarmSet(main));

        // A new login screen must stay open, because no active user is left to forward.
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNotNull(findText(login.getWindow().getDecorView(), "Log in"));
    }
}
