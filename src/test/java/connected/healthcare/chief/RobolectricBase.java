package connected.healthcare.chief;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shared.MyApplication;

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
