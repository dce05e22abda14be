/*
 * Drives the baby-scale screen the way a user would. The demo user is made six months old and
 * opens the screen from the drawer. Scale readings arrive as the SDK's broadcast. The test then
 * checks the weight dialog, the stored rows, the chart and the last value, and checks that the
 * Bluetooth adapter is switched back off unless it was on before. A second test unlocks the study
 * panel with twenty taps, then posts a weight to a local BackendServer. The static controller
 * `opened` connects openBabyScale to the tests that end the screen's lifecycle.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import DorleLin.User;
import DorleLin.Weight;
import SqLite.DbHelper_User;
import SqLite.DbHelper_Weight;

import backend.BackendServer;

import com.github.mikephil.charting.data.LineDataSet;
import com.lefu.bluetoothauotpair.BluetoolUtil;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shared.MyApplication;

/** Baby menu: the Lefu scale's readings in the weight dialog, the baby-weight chart, the study server. */
public class DeviceBabyScaleTest extends RobolectricBase {

    @Test
    public void eachReadingOfTheScaleIsShownSavedAndCharted() throws Exception {
        MainActivityBabyScale screen = openBabyScale();
        dropTodaysDemoRows("weight", "scaleDate");
        // Opening the screen turns Bluetooth on even though openBabyScale switched it off first.
        assertTrue(BluetoolUtil.mBluetoothAdapter.isEnabled());
        assertEquals("-", ((TextView) screen.findViewById(R.id.CustomBabyScale).findViewById(R.id.LblVal)).getText().toString());

        // Characters 8-11 of "CF000000015E0000" are 015E = 350, so 350 × 10 g gives the 3.5 shown;
        // the later 0172 = 370 gives 3.7.
        DialogFragment dialog = reading(screen, "CF000000015E0000");
        assertEquals("3.5", text(dialog, R.id.TextViewValue));
        save(dialog);
        dialog.dismiss();
        idle();
        Thread.sleep(1100); // a reading a second later (readings of the same second are one)
        dialog = reading(screen, "CF0000000172AB00");
        save(dialog);
        dialog.dismiss();
        idle();

        // Readings saved from this screen are stored with deviceTypeID 3; ordering by scaleDate
        // puts the 3.5 reading before the 3.7 one.
        List<Weight> stored = DbHelper_Weight.getInstance(screen).getAllData("userID=1 and deviceTypeID=3 order by scaleDate", 0);
        assertEquals(2, stored.size());
        assertEquals(3.5f, stored.get(0).getWeightQty(), 0.001f);
        assertEquals(3.7f, stored.get(1).getWeightQty(), 0.001f);
        assertEquals(2, ((LineDataSet) screen.mCustomChart.mChart.getLineData().getDataSets().get(0)).getYVals().size());
        assertEquals("3.7", ((TextView) screen.findViewById(R.id.CustomBabyScale).findViewById(R.id.LblVal)).getText().toString());

        // Ending the screen's lifecycle turns Bluetooth off again, because it was off when the
        // screen opened.
        opened.pause().stop().destroy();
        assertTrue(!BluetoolUtil.mBluetoothAdapter.isEnabled());
    }

    @Test
    public void twentyTapsOnTheScaleUnlockTheStudyAndSaveAlsoPostsTheWeight() throws Exception {
        BackendServer server = BackendServer.startForApp();
        setNetwork(true);
        MainActivityBabyScale screen = openBabyScale();
        View image = screen.findViewById(R.id.ImageViewBabyScale);
        // Nineteen taps leave the IP panel hidden; only the twentieth shows it and sets the user's
        // IsMonash flag to 1.
        for (int i = 0; i < 19; i++)
            image.performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.LinearLayoutIP).getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LinearLayoutIP).getVisibility());
        assertEquals(1, DbHelper_User.getInstance(screen).getFirstUserFromView("userID=1").getIsMonash());
        ((EditText) screen.findViewById(R.id.EditTextIP)).setText("127.0.0.1");
        ((EditText) screen.findViewById(R.id.EditTextPort)).setText(String.valueOf(server.getPort()));

        // Counts the weights already on the server, so that only the post made by this save is
        // checked.
        int posted = server.babyScaleWeights().size();
        // 0160 = 352 units of 10 g, which is the 3.52 expected on the server.
        DialogFragment dialog = reading(screen, "CF00000001600000");
        save(dialog);
        // Without a study ID the save is refused with a toast. Once the ID is filled in, the same
        // dialog posts the weight and reports success in TextViewErr.
        assertEquals("ID is empty", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getDialog().findViewById(R.id.EditTextID)).setText("P-17");
        save(dialog);
        waitFor(() -> "Saved on server successfully".equals(text(dialog, R.id.TextViewErr)));
        assertEquals(posted + 1, server.babyScaleWeights().size());
        assertEquals("P-17", server.babyScaleWeights().get(posted).get("userID").getAsString());
        assertEquals(3.52, server.babyScaleWeights().get(posted).get("weight").getAsDouble(), 1e-9);
    }

    @Test
    public void bluetoothThatWasOnBeforeTheScreenStaysOnAfterIt() {
        // The adapter is enabled before the screen opens, so destroying the screen must not
        // disable it.
        openBabyScale(true);
        opened.pause().stop().destroy();
        assertTrue(BluetoolUtil.mBluetoothAdapter.isEnabled());
    }

    private static ActivityController<MainActivityBabyScale> opened;

    private static MainActivityBabyScale openBabyScale() {
        return openBabyScale(false);
    }

    /** The demo user, born six months ago, opens "Baby Scale Monitoring" from the baby menu. */
    private static MainActivityBabyScale openBabyScale(boolean bluetoothOn) {
        startAsDemoUser();
        User baby = MyApplication.GetActiveUser();
        Calendar born = Calendar.getInstance();
        born.add(Calendar.MONTH, -6);
        baby.setBirthDay(String.format("%tF", born));
        DbHelper_User.getInstance(RuntimeEnvironment.getApplication()).updateRow(baby);
        Activity_MainFragments main = Robolectric.buildActivity(Activity_MainFragments.class).setup().get();
        idle();
        if (bluetoothOn)
            BluetoolUtil.mBluetoothAdapter.enable();
        else
            BluetoolUtil.mBluetoothAdapter.disable();
        drawer(main, "Baby Scale Monitoring");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivityBabyScale.class.getName(), open.getComponent().getClassName());
        opened = Robolectric.buildActivity(MainActivityBabyScale.class, open).setup();
        idle();
        return opened.get();
    }

    /** The Lefu SDK's broadcast of a reading (weight in hex at characters 8-11, in 10 g). */
    private static DialogFragment reading(MainActivityBabyScale screen, String message) {
        screen.sendBroadcast(new Intent("ACTION_READ_DATA").putExtra("readMessage", message));
        idle();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        return dialog;
    }

    private static void save(DialogFragment dialog) {
        dialog.getDialog().findViewById(R.id.BtnSave).performClick();
        idle();
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }
}
