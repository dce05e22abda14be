/*
 * Tests the dashboard reached through an offline login. Each test stores user 7 and that user's
 * step and sleep rows through the app's database helpers while the login screen is open. It then
 * fills in the login form and builds the main activity from the intent that the login started. The
 * rows are stored before logInAnn, so they are in the database when the main screen is set up and
 * its gauges are filled. All timestamps are built from today's local date, so a row lands on
 * "today" or "yesterday" whenever the test runs.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import DorleLin.Sleep;
import DorleLin.Step;
import DorleLin.User;
import SqLite.DbHelper_Sleep;
import SqLite.DbHelper_Step;
import SqLite.DbHelper_User;

import connected.healthcare.chief.activityfragments.Fragment_Dashboard_Sport;
import connected.healthcare.chief.bodyfragments.Fragment_Dashboard_Body;
import connected.healthcare.chief.foodfragments.Fragment_Dashboard_Food;
import connected.healthcare.chief.fragments.Fragment_Dashboard_CHIEF;
import connected.healthcare.chief.fragments.Fragment_Dashboard_For_Trainer;
import connected.healthcare.chief.fragments.Fragment_Goal;
import connected.healthcare.chief.mindfragments.Fragment_Dashboard_Brain;

import org.junit.Test;
import org.robolectric.Robolectric;

import zenneTro.SpeedometerGauge;

/** The main screen: the dashboard with the active user's day, its gauges and tiles. */
public class MainDashboardTest extends RobolectricBase {

    /**
     * Shared by the stored user and every step and sleep row, so all rows belong to the user who
     * logs in.
     */
    private static final int ANN = 7;

    /**
     * Builds a "yyyy-MM-dd" date for the local day daysAgo before today and appends the caller's
     * time; day(1, "10:00:00") is yesterday at ten o'clock.
     */
    private static String day(int daysAgo, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + time;
    }

    /** Opens the login screen, lets the caller store data, then logs ann in offline. */
    private static Activity_MainFragments logInAnn(Activity_Login login) {
        ((EditText) login.findViewById(R.id.Txt1)).setText("ann@example.org");
        ((EditText) login.findViewById(R.id.TxtPass)).setText("secret");
        clickText(login, "Log in");
        // The login is expected to have started the main screen; its intent is taken from the
        // shadow and used to build that activity.
        Intent next = shadowOf(login).getNextStartedActivity();
        Activity_MainFragments main = Robolectric.buildActivity(Activity_MainFragments.class, next).setup().get();
        // Moves the paused main looper's clock three seconds ahead, so delayed work posted during
        // setup runs before the gauges are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return main;
    }

    /**
     * Turns the network off first so the login takes the offline path against the stored row, and
     * returns the still-open login screen so the caller can add rows before logging in.
     */
    private static Activity_Login loginWithAnn(String firstName, String weight, int usertype) {
        setNetwork(false);
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        User u = new User();
        u.setUserID(ANN);
        u.setEmail("ann@example.org");
        u.setPassword("secret");
        u.setFirstName(firstName);
        u.setGender("Female");
        u.setBirthDay("1980-05-01");
        u.setHeight("170");
        u.setWeight(weight);
        u.setUsertype(usertype);
        DbHelper_User.getInstance(login).insertRow(u);
        return login;
    }

    private static void step(Activity_Login login, String start, int qty) {
        Step s = new Step();
        s.setUserID(ANN);
        s.setStartTime(start);
        // A step row is one instant: its start and end are the same timestamp.
        s.setEndTime(start);
        s.setStepQty(qty);
        DbHelper_Step.getInstance(login).insertRow(s);
    }

    private static void sleep(Activity_Login login, String start, String end) {
        Sleep s = new Sleep();
        s.setUserID(ANN);
        s.setStartTime(start);
        s.setEndTime(end);
        DbHelper_Sleep.getInstance(login).insertRow(s);
    }

    /**
     * Reads the gauge's current speed value, which the asserts treat as a percentage.
     */
    private static double gauge(Activity_MainFragments main, int id) {
        return ((SpeedometerGauge) main.findViewById(id)).getSpeed();
    }


    @Test
    public void theDashboardShowsTheActiveUsersDay() {
        Activity_Login login = loginWithAnn("Ann", "35", 3);
        // Yesterday's 9000 steps fall outside today, so only 3000 + 2000 = 5000 reach the sport
        // gauge.
        step(login, day(1, "10:00:00"), 9000);
        step(login, day(0, "00:10:00"), 3000);
        step(login, day(0, "00:20:00"), 2000);
        // The two spans run 01:00–04:00 and 04:30–08:30, so 3 + 4 = 7 hours are counted; the
        // half-hour gap between them is not.
        sleep(login, day(0, "01:00:00"), day(0, "04:00:00"));
        sleep(login, day(0, "04:30:00"), day(0, "08:30:00"));
        Activity_MainFragments main = logInAnn(login);

        assertTrue(shown(main) instanceof Fragment_Dashboard_CHIEF);
        assertEquals("Dashboard", main.getSupportActionBar().getTitle().toString());
        assertEquals(50, gauge(main, R.id.GaugeSport), 0.01);   // 5000 steps today of a 10000 goal
        assertEquals(50, gauge(main, R.id.GaugeBody), 0.01);    // 35 kg of the 70 goal
        assertEquals(0, gauge(main, R.id.GaugeFood), 0.01);
        assertEquals(100, gauge(main, R.id.GaugeBrain), 0.01);  // 7 hours of sleep
        assertEquals(0, gauge(main, R.id.GaugeSocial), 0.01);
    }

    @Test
    public void theTotalGaugeShowsTheDaysShareOfTheMaximumScore() {
        Activity_Login login = loginWithAnn("Ann", "35", 3);
        // With 5000 steps the sport part is 50 of 100, and a 01:00–08:00 night gives 420 minutes;
        // the expected total is 505 / 1070 × 100 ≈ 47.20.
        step(login, day(0, "00:10:00"), 5000);
        sleep(login, day(0, "01:00:00"), day(0, "08:00:00"));
        Activity_MainFragments main = logInAnn(login);
        // 50 (steps) + 35 (kg) + 0 (food) + 420 (sleep minutes) of 100 + 70 + 100 + 800
        assertEquals(505f / 1070 * 100, gauge(main, R.id.GaugeTotal), 0.01);
    }

    @Test
    public void aTapOnEachGaugeOpensItsCategoryAndBackReturnsToTheDashboard() {
        Activity_MainFragments main = startAsDemoUser();
        // The two arrays run in parallel: index i pairs a tile with the screen it must open, for
        // example the cup image with the goal screen.
        int[] tiles = {R.id.GaugeSport, R.id.GaugeBody, R.id.GaugeFood, R.id.GaugeBrain, R.id.GaugeSocial, R.id.ImageViewCup};
        Class<?>[] screens = {Fragment_Dashboard_Sport.class, Fragment_Dashboard_Body.class, Fragment_Dashboard_Food.class,
                Fragment_Dashboard_Brain.class, Fragment_Dashboard_For_Trainer.class, Fragment_Goal.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(main.findViewById(tiles[i]));
            assertEquals(screens[i], shown(main).getClass());
            // Back after each tap must return to the dashboard, so every tile is tried from the
            // same starting screen.
            main.onBackPressed();
            idle();
            assertTrue(shown(main) instanceof Fragment_Dashboard_CHIEF);
        }
    }

    @Test
    public void anIncompleteProfileOrAnotherUsertypeKeepsTheDashboard() {
        // An empty first name and weight give an incomplete profile, and usertype 1 differs from
        // the demo user's usertype, with which the social gauge opens the trainer checklist.
        Activity_Login login = loginWithAnn("", "", 1);
        Activity_MainFragments main = logInAnn(login);

        // With the profile incomplete, the sport icon shows a dialog tagged "dialog" instead of a
        // category; answering No keeps the dashboard.
        main.findViewById(R.id.ImageViewSport).performClick();
        idle();
        DialogFragment ask = (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(ask.getDialog().isShowing());
        ask.getDialog().findViewById(R.id.btnNo).performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_Dashboard_CHIEF);

        // For this usertype, the social gauge leaves the dashboard in place.
        main.findViewById(R.id.GaugeSocial).performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_Dashboard_CHIEF);
    }
}
