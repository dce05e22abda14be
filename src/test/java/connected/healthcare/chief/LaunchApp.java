/*
 * Starts the backend replacement, then asks the package manager for the app's launch intent and
 * runs that activity through Robolectric's lifecycle. It drains the main looper and prints every
 * visible TextView in the window as an indented tree. When the "shot" system property is set, it
 * also draws the window into a PNG at that path.
 */
package connected.healthcare.chief;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The start: runs the app under Robolectric with the backend replacement, launches the launcher
 * activity of the manifest and prints the texts its screen shows. `mvn -B -q test -Dtest=LaunchApp`
 * (add -Dshot=file.png for a screenshot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Started before the activity is built, so it is already running while setup() creates and
        // resumes the screen.
        BackendServer.startForApp();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is looked up by name at runtime, so the test follows whatever the
        // manifest declares; asSubclass throws ClassCastException if that class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs the work queued on the main thread during setup, so the printed tree is the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + cls.getName() + " ==");
        print(activity.getWindow().getDecorView(), "");
        String shot = System.getProperty("shot");
        if (shot != null) {
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; the class's NATIVE graphics mode is
            // what lets draw() put real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone ends the recursion here, so its whole subtree is left
        // out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // Non-empty text is printed as it is, an empty field falls back to its hint in
            // brackets, and a view with neither prints nothing; EditText is a TextView, so form
            // fields are covered too.
            if (t.getText().length() > 0) System.out.println(indent + view.getClass().getSimpleName() + ": " + t.getText());
            else if (t.getHint() != null) System.out.println(indent + view.getClass().getSimpleName() + ": [" + t.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            // Each level of children is indented two more spaces than its parent.
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
