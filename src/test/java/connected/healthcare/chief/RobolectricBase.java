package connected.healthcare.chief;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import SqLite.DbHelper_Weight;
import shared.MyApplication;
import shared.SharedFunc;

/**
 * Robolectric keeps static state between the tests of one run, and each test gets a new app data
 * folder: the SQLite helpers' shared instances and the screen stack are cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {

    @Before
    public void resetAppState() throws Exception {
        File dir = new File(getClass().getClassLoader().getResource("SqLite/DatabaseCreator.class").toURI()).getParentFile();
        for (String name : dir.list()) {
            if (!name.endsWith(".class") || name.contains("$")) continue;
            Class<?> c = Class.forName("SqLite." + name.substring(0, name.length() - 6));
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        MyApplication.fragmentStack.clear();
    }

    /** Mobile and Wi-Fi both connected, or both gone. */
    protected static void setNetwork(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED) : null);
        }
    }

    /** The main screen of the last start, to hand it what the system would (a new intent). */
    protected static ActivityController<Activity_MainFragments> mainScreen;

    /** The start as a person goes through it: the login screen, "Welcome" (demo data), "Log in" offline. */
    protected static Activity_MainFragments startAsDemoUser() {
        setNetwork(false);
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        clickText(login, "Welcome");
        clickText(login, "Log in");
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) throw new AssertionError("login did not open the main screen: " + ((TextView) login.findViewById(R.id.LblErr)).getText());
        mainScreen = Robolectric.buildActivity(Activity_MainFragments.class, next).setup();
        Activity_MainFragments main = mainScreen.get();
        idle();
        return main;
    }

    /** The screen shown in the frame of the main screen (or of the care hub). */
    protected static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Taps the drawer row with this title. */
    protected static void drawer(Activity main, String title) {
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.drawer_title)).getText().toString())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** Clicks the visible view that shows this text. */
    protected static void clickText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\"");
        v.performClick();
        idle();
    }

    /** A finger's tap at the middle of the view. */
    protected static void tap(View v) {
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /**
     * A finger's tap (down, then up) at this point of the view, handed to its window at the view's
     * place on the screen, once scrolled into view: tiles and charts listen to touches.
     */
    protected static void tap(View v, float x, float y) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        idle();
    }

    protected static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The demo's reading of today may hold this very second, and one reading per second is kept. */
    protected static void dropTodaysDemoRows(String table, String timeColumn) {
        DbHelper_Weight.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete(table, timeColumn + " >= ?", new String[] {SharedFunc.GetFormattedTodayDatetime00()});
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            idle();
        }
    }
}
