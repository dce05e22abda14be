/*
 * Drives the body-measurement screens of the main activity under Robolectric: it types readings
 * into each measurement's dialog, saves them, and checks the newest row the SQLite helpers return
 * and the value shown on the tile. Every test reaches its screen through openTile, which stores
 * the activity in main. dialog(), save() and pickEvening() then work on the fragment tagged
 * "dialog", so they are only valid after an add button has been clicked and the looper idled. The
 * pulse tests reach the camera dialog's camera by reflection and feed it synthetic NV21 frames.
 * The scale tests hand a hex reading to the running main screen as a new intent.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import DorleLin.BloodGlucoseLevel;
import DorleLin.BodyOxygenLevelDs;
import DorleLin.BodyTemperature;
import DorleLin.BP;
import DorleLin.HeartRate;
import DorleLin.Weight;
import SqLite.DbHelper_BMR;
import SqLite.DbHelper_BP;
import SqLite.DbHelper_BodyTemperature;
import SqLite.DbHelper_BoneDensity;
import SqLite.DbHelper_Fat;
import SqLite.DbHelper_HeartRate;
import SqLite.DbHelper_Muscle;
import SqLite.DbHelper_VisceralFat;
import SqLite.DbHelper_WaterDensity;
import SqLite.DbHelper_Weight;
import SqLite.Db_Helper_BloodGlucose;
import SqLite.Db_Helper_BloodOxygen;

import alretor.CameraPreview;

import connected.healthcare.chief.bodyfragments.Fragment_BloodSugarLog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** Manual entries, the camera pulse and the scale reading, each saved through its own screen. */
public class BodyEntriesTest extends RobolectricBase {

    /**
     * Filter text handed to getAllData with an order column and "desc" appended and a limit of 1,
     * so get(0) is the demo user's (userID 1) newest row by that column.
     */
    private static final String NEWEST = " userID=1 order by ";
    /**
     * Set by openTile; findViewById calls and dialog() read from it, so it is null until openTile
     * has run.
     */
    private Activity_MainFragments main;

    @Test
    public void aWeightIsRecordedManuallyInKgAndInLb() throws InterruptedException {
        openTile(R.id.CustomeWeight);
        // Clears the demo weight rows of today before entering new ones, so the rows read back are
        // the ones saved here.
        dropTodaysDemoRows("weight", "scaleDate");
        main.findViewById(R.id.addWeight).performClick();
        idle();
        save(R.id.TxtValue, "75");
        // lastWeight orders by weightID, so this is the row just saved, not the latest by date.
        assertEquals(75.0f, lastWeight().getWeightQty(), 0.01);

        // one weight per second is kept: the next entry comes a little later
        Thread.sleep(1100);
        main.findViewById(R.id.addWeight).performClick();
        idle();
        ((RadioButton) dialog().findViewById(R.id.radio1)).setChecked(true);
        save(R.id.TxtValue, "150");
        // 150 lb is expected back as 67.5 kg, a factor of 0.45 per pound; with 0.4536 the result
        // would be 68.04, outside the 0.01 tolerance.
        assertEquals(67.5f, lastWeight().getWeightQty(), 0.01);
        assertEquals(1, lastWeight().getEntryType());
    }

    @Test
    public void anEmptyWeightIsRefusedAndNothingIsStored() {
        openTile(R.id.CustomeWeight);
        // The newest weight and the row count are read before the attempt, so the refusal is
        // checked against whatever the seeded data holds rather than fixed numbers.
        float before = lastWeight().getWeightQty();
        int rows = DbHelper_Weight.getInstance(ctx()).getAllData(" userID=1", 0).size();
        main.findViewById(R.id.addWeight).performClick();
        idle();
        save(R.id.TxtValue, "");
        // Removing "Body " lets the message match with or without that word, e.g. "Enter Body
        // Weight Value" becomes "Enter Weight Value".
        assertEquals("Enter Weight Value", ((TextView) dialog().findViewById(R.id.LblErr)).getText().toString().replace("Body ", ""));
        assertEquals(rows, DbHelper_Weight.getInstance(ctx()).getAllData(" userID=1", 0).size());
        // A tolerance of 0 demands the very same newest value, so no row was added or changed.
        assertEquals(before, lastWeight().getWeightQty(), 0);
    }

    @Test
    public void aRestingAndAnActivityHeartRateAreRecordedManually() {
        openTile(R.id.CustomeHeartRate);
        dropTodaysDemoRows("heartRate", "recordTime");
        main.findViewById(R.id.BtnNew2).performClick();
        idle();
        ((RadioButton) dialog().findViewById(R.id.RboActivity)).setChecked(true);
        save(R.id.TxtValue, "141");
        HeartRate hr = DbHelper_HeartRate.getInstance(ctx()).getAllData(NEWEST + "heartRateID desc", 1).get(0);
        assertEquals(141, hr.getBpmQty());
        assertEquals(2, hr.getHeartRateTypeID());
        // The tile's label may show "141.0"; dropping ".0" and trimming lets either form match the
        // whole number.
        assertEquals("141", ((TextView) main.findViewById(R.id.CustomeHeart).findViewById(R.id.LblVal)).getText().toString().replace(".0", "").trim());
    }

    @Test
    public void theCameraMeasuresAPulseFromPreviewFrames() throws Exception {
        Camera camera = openCamera();
        // Kept to watch the dialog closing; the loop below stops once its dialog is gone.
        DialogFragment d = (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // a fingertip on the lens: red frames whose brightness beats 72 times a minute
        long t0 = SystemClock.elapsedRealtime();
        // Ends when the dialog dismisses itself after saving a result, or after 15 s of the
        // looper's simulated clock, which idleFor advances.
        while (d.getDialog() != null && SystemClock.elapsedRealtime() - t0 < 15000) {
            // Brightness swings 90 ± 12 at 1.2 Hz, which is 72 beats a minute; e.g. 208 ms in, 1.2
            // × 0.208 ≈ 0.25 of a cycle, so sin is 1 and lum is 102.
            double lum = 90 + 12 * Math.sin(2 * Math.PI * 1.2 * (SystemClock.elapsedRealtime() - t0) / 1000.0);
            shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, (int) lum));
            // Each frame moves the clock on 33 ms, about 30 frames per second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
        }
        HeartRate hr = DbHelper_HeartRate.getInstance(ctx()).getAllData(NEWEST + "heartRateID desc", 1).get(0);
        // The measured rate may differ from 72 by up to 3 beats a minute.
        assertEquals(72, hr.getBpmQty(), 3);
        // A camera measurement is expected under type 1, unlike the activity entry's type 2.
        assertEquals(1, hr.getHeartRateTypeID());
        assertEquals(String.valueOf(hr.getBpmQty()), ((TextView) main.findViewById(R.id.CustomeHeart).findViewById(R.id.LblVal)).getText().toString().replace(".0", "").trim());
    }

    @Test
    public void noPulseFoundStaysUntilTheFingertipIsLiftedAndPutBack() throws Exception {
        Camera camera = openCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // a fingertip on the lens whose red never beats, for a little over ten seconds
        for (int i = 0; i < 320; i++) {
            shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, 90));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
        }
        TextView status = (TextView) dialog().findViewById(R.id.LblStatus);
        assertEquals(ctx().getString(R.string.heartrate_cam_no_pulse), status.getText().toString());
        // An all-zero frame has neither brightness nor red tint, which stands for the fingertip
        // being lifted off the lens.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, 90));
        // Putting the red frame back restarts the measurement, so the status is the measuring text
        // formatted with 10 instead of the no-pulse text.
        assertEquals(ctx().getString(R.string.heartrate_cam_measuring, 10), status.getText().toString());
    }

    @Test
    public void aBloodPressureIsRecordedWithItsDateAndTime() {
        openTile(R.id.CustomeBP);
        main.findViewById(R.id.addBPRecord).performClick();
        idle();
        View v = dialog();
        ((EditText) v.findViewById(R.id.sysValue)).setText("128");
        ((EditText) v.findViewById(R.id.diasValue)).setText("84");
        ((EditText) v.findViewById(R.id.pulseValue)).setText("66");
        // Date and time are picked before Save, because the values are read when the Save button
        // is clicked.
        pickEvening(v);
        ((EditText) v.findViewById(R.id.userNotes)).setText("after run");
        v.findViewById(R.id.BtnSave).performClick();
        idle();
        BP bp = DbHelper_BP.getInstance(ctx()).getAllData(NEWEST + "bpID desc", 1).get(0);
        assertEquals(128, bp.getSystolic());
        assertEquals(84, bp.getDiastolic());
        // The stored time is passed as the assertion message so a failure prints it; only the
        // prefix is compared, so seconds are ignored.
        assertTrue(bp.getRecordTime(), bp.getRecordTime().startsWith("2024-03-05 20:15"));
    }

    @Test
    public void aBodyTemperatureInCelsiusIsStoredInFahrenheit() {
        openTile(R.id.CustomeBodyTemp);
        main.findViewById(R.id.addBTRecord).performClick();
        idle();
        ((Spinner) dialog().findViewById(R.id.tempUnit)).setSelection(0);
        pickEvening(dialog());
        save(R.id.tempValue, "37.5");
        BodyTemperature t = DbHelper_BodyTemperature.getInstance(ctx()).getAllData(NEWEST + "recorddatetime desc", 1).get(0);
        // 37.5 °C × 9/5 + 32 = 67.5 + 32 = 99.5 °F, checked within 0.1.
        assertEquals(99.5, t.getTemperature(), 0.1);
        assertTrue(t.getRecordtime(), t.getRecordtime().startsWith("2024-03-05 20:15"));
    }

    @Test
    public void aBloodOxygenLevelAndPulseAreRecorded() {
        openTile(R.id.CustomeBloodOxygen);
        main.findViewById(R.id.addBSRecord).performClick();
        idle();
        ((EditText) dialog().findViewById(R.id.pulseValue)).setText("71");
        ((EditText) dialog().findViewById(R.id.userNotes)).setText("morning");
        pickEvening(dialog());
        save(R.id.oxygenLevelValue, "97.5");
        BodyOxygenLevelDs o = Db_Helper_BloodOxygen.getInstance(ctx()).getAllData(NEWEST + "recorddatetime desc", 1).get(0);
        assertEquals(97.5, o.getOxygenlevel(), 0.01);
        assertEquals(71, o.getPulserate());
        assertEquals("morning", o.getNotes());
        assertTrue(o.getRecordTime(), o.getRecordTime().startsWith("2024-03-05 20:15"));
    }

    @Test
    public void aBloodSugarReadingIsRecordedWithItsMealAndNotes() {
        openTile(R.id.CustomeBloodSugar);
        main.findViewById(R.id.addBSRecord).performClick();
        idle();
        ((Spinner) dialog().findViewById(R.id.mealType)).setSelection(3);
        ((EditText) dialog().findViewById(R.id.userNotes)).setText("after pasta");
        pickEvening(dialog());
        save(R.id.glucoseLevel, "7.4");
        BloodGlucoseLevel g = Db_Helper_BloodGlucose.getInstance(ctx()).getAllData(NEWEST + "recorddatetime desc", 1).get(0);
        assertEquals(7.4, g.getGlucoselevel(), 0.01);
        assertTrue(g.getRecordtime(), g.getRecordtime().startsWith("2024-03-05 20:15"));
        assertEquals("after pasta", g.getNotes());
        // Unlike the heart rate tile, this label is compared without dropping ".0", so the glucose
        // value must be shown with its decimal.
        assertEquals("7.4", ((TextView) main.findViewById(R.id.CustomeBloodSugar).findViewById(R.id.LblVal)).getText().toString().trim());

        // Switches the page to the blood sugar log, where the row's meal must appear somewhere in
        // the window.
        clickText(main, "Log");
        assertNotNull(findText(main.getWindow().getDecorView(), "Dinner"));
    }

    @Test
    public void aBloodSugarOutsideOneTo28IsRefused() {
        openTile(R.id.CustomeBloodSugar);
        main.findViewById(R.id.addBSRecord).performClick();
        idle();
        save(R.id.glucoseLevel, "0.5");
        // 0.5 is below the lower limit of 1 mmol/L, so the dialog stays open with its range
        // message.
        assertEquals("Glucose Level Must be Between 1 mmol/L and 28 mmol/L", ((TextView) dialog().findViewById(R.id.LblErr)).getText().toString());
        // Expects no blood glucose rows at all for the demo user, so this also relies on the
        // seeded data having none.
        assertEquals(0, Db_Helper_BloodGlucose.getInstance(ctx()).getAllData(" userID=1", 0).size());
    }

    @Test
    public void aLoneDecimalPointAsWeightIsRefusedWithItsMessage() {
        openTile(R.id.CustomeWeight);
        int rows = DbHelper_Weight.getInstance(ctx()).getAllData(" userID=1", 0).size();
        main.findViewById(R.id.addWeight).performClick();
        idle();
        save(R.id.TxtValue, ".");
        // A lone "." is not a number, so it is refused with the same message an empty weight gets;
        // this check compares the text as shown, with no removal of "Body ".
        assertEquals("Enter Weight Value", ((TextView) dialog().findViewById(R.id.LblErr)).getText().toString());
        assertEquals(rows, DbHelper_Weight.getInstance(ctx()).getAllData(" userID=1", 0).size());
    }

    @Test
    public void aLoneDecimalPointAsBodyTemperatureIsRefusedWithItsMessage() {
        openTile(R.id.CustomeBodyTemp);
        main.findViewById(R.id.addBTRecord).performClick();
        idle();
        pickEvening(dialog());
        save(R.id.tempValue, ".");
        // Only the message is checked here; the row count of the temperature table is not
        // compared.
        assertEquals("Enter Body Temperature Value", ((TextView) dialog().findViewById(R.id.LblErr)).getText().toString());
    }

    @Test
    public void aLoneDecimalPointAsBloodSugarIsRefusedWithItsMessage() {
        openTile(R.id.CustomeBloodSugar);
        main.findViewById(R.id.addBSRecord).performClick();
        idle();
        save(R.id.glucoseLevel, ".");
        assertEquals("Enter Glucose Level Value", ((TextView) dialog().findViewById(R.id.LblErr)).getText().toString());
        assertEquals(0, Db_Helper_BloodGlucose.getInstance(ctx()).getAllData(" userID=1", 0).size());
    }

    @Test
    public void aScaleReadingArrivingOnTheOpenMainScreenIsSavedThere() throws Exception {
        // Any page of the main screen will do; the blood sugar page is opened so that, at the end,
        // the log can show the page was not changed by the scale dialog.
        openTile(R.id.CustomeBloodSugar);
        dropTodaysDemoRows("weight", "scaleDate");
        // the open main screen is on top and single top: the reading comes to it as a new intent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, main.getPackageManager().getActivityInfo(main.getComponentName(), 0).launchMode);
        // 70.0 kg, fat 20.0 %, bone byte 35, muscle 30.0, visceral 8, water 55.0 %, BMR 1600
        mainScreen.newIntent(new Intent(Activity_MainFragments.INTENT_ACTION_DATA_AVAILABLE)
                .putExtra(Activity_MainFragments.INTENT_ACTION_DATA, "CF00000002BC00C823012C0802260640"));
        idle();
        // The scale reading is shown for confirmation in an alert dialog before anything is
        // stored.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Weighing Scale", shadowOf(d).getTitle().toString());
        // bone byte 35 is 3.5 kg, 5 % of the weight
        assertTrue(Arrays.asList(shadowOf(d).getItems()).contains("Bone:5%"));
        // Confirming stores the weight and each body-composition value in its own table, checked
        // one by one below.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(70.0f, lastWeight().getWeightQty(), 0.01);
        assertEquals(20.0f, DbHelper_Fat.getInstance(ctx()).getAllData(NEWEST + "scaleDate desc", 1).get(0).getFatQty(), 0.01);
        assertEquals(5.0f, DbHelper_BoneDensity.getInstance(ctx()).getAllData(NEWEST + "scaleDate desc", 1).get(0).getBoneDensityQty(), 0.01);
        assertEquals(30.0f, DbHelper_Muscle.getInstance(ctx()).getAllData(NEWEST + "scaleDate desc", 1).get(0).getMuscleQty(), 0.01);
        assertEquals(8.0f, DbHelper_VisceralFat.getInstance(ctx()).getAllData(NEWEST + "scaleDate desc", 1).get(0).getVisceralFatQty(), 0.01);
        assertEquals(55.0f, DbHelper_WaterDensity.getInstance(ctx()).getAllData(NEWEST + "scaleDate desc", 1).get(0).getWaterDensityQty(), 0.01);
        assertEquals(1600.0f, DbHelper_BMR.getInstance(ctx()).getAllData(NEWEST + "scaleDate desc", 1).get(0).getBmrQty(), 0.01);
        clickText(main, "Log");
        // After saving, the log button still opens the blood sugar log, so the scale dialog left
        // the open page in place.
        assertTrue(shown(main) instanceof Fragment_BloodSugarLog);
    }

    @Test
    public void aGramScaleReadingAbove32KgIsSavedWhole() {
        openTile(R.id.CustomeBloodSugar);
        dropTodaysDemoRows("weight", "scaleDate");
        // unit code 202 counts grams: 0x9C40 is 40000 g
        mainScreen.newIntent(new Intent(Activity_MainFragments.INTENT_ACTION_DATA_AVAILABLE)
                .putExtra(Activity_MainFragments.INTENT_ACTION_DATA, "CA0000009C4000C823012C0802260640"));
        // 40000 g is above 32767, the largest signed 16-bit value; the test expects it read
        // unsigned and stored as 40.0 kg.
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(40.0f, lastWeight().getWeightQty(), 0.01);
    }

    // ---- helpers ----

    private void openTile(int tileId) {
        // Starts the demo user's main screen, opens the body page through ImageViewBody, then taps
        // the tile's imageView1 at offset 1,1 inside it.
        main = startAsDemoUser();
        main.findViewById(R.id.ImageViewBody).performClick();
        idle();
        tap(main.findViewById(tileId).findViewById(R.id.imageView1), 1, 1);
    }

    private View dialog() {
        // Throws a NullPointerException if no fragment tagged "dialog" is open.
        return ((DialogFragment) main.getFragmentManager().findFragmentByTag("dialog")).getView();
    }

    /** Opens the heart rate chart's camera measurement and gives its camera. */
    private Camera openCamera() throws Exception {
        openTile(R.id.CustomeHeartRate);
        dropTodaysDemoRows("heartRate", "recordTime");
        // BtnNew1 opens the camera measurement; the manual entry is behind BtnNew2.
        main.findViewById(R.id.BtnNew1).performClick();
        idle();
        // The dialog class is loaded by name and its cameraPreview field made accessible, because
        // the test has no other way to its camera; the field's camera is then fed frames through
        // its shadow.
        java.lang.reflect.Field f = Class.forName("HeartRateCamFinger.Dialog_HeartRate_cam").getDeclaredField("cameraPreview");
        f.setAccessible(true);
        return ((CameraPreview) f.get(main.getFragmentManager().findFragmentByTag("dialog"))).camera;
    }

    /** A past day, and 20:15 picked on the dialog's time picker (24-hour). */
    private static void pickEvening(View v) {
        ((EditText) v.findViewById(R.id.recordDate)).setText("2024-03-05");
        v.findViewById(R.id.recordTime).performClick();
        // Clicking the time field shows a TimePickerDialog, taken as the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestDialog();
        // updateTime sets 20:15, and the positive button hands it to the dialog's time listener.
        picker.updateTime(20, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types the value into the dialog's field and taps Save. */
    private void save(int fieldId, String value) {
        // Fetched once so the field and the Save button come from the same dialog view.
        View v = dialog();
        ((EditText) v.findViewById(fieldId)).setText(value);
        v.findViewById(R.id.BtnSave).performClick();
        idle();
    }

    private static Weight lastWeight() {
        // Ordered by weightID, so get(0) is the last inserted row; it throws if the demo user has
        // no weight rows.
        return DbHelper_Weight.getInstance(ctx()).getAllData(NEWEST + "weightID desc", 1).get(0);
    }

    private static android.content.Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** An NV21 frame: every pixel the same brightness, with a strong red tint. */
    private static byte[] frame(int w, int h, int lum) {
        // NV21 holds w × h luma bytes followed by interleaved V and U at quarter resolution, half
        // as many bytes again; e.g. 640 × 480 gives 307200 + 153600 = 460800.
        byte[] data = new byte[w * h * 3 / 2];
        // The luma plane gets the one brightness, so the whole frame has the same light level.
        java.util.Arrays.fill(data, 0, w * h, (byte) lum);
        // Steps through the chroma bytes in pairs, V first and then U, as NV21 orders them.
        for (int i = w * h; i < data.length; i += 2) {
            // V raised 60 above the neutral 128 gives the red tint; 188 is stored as the byte -68,
            // with the same bits.
            data[i] = (byte) (128 + 60);
            // U stays at the neutral 128, so only red is added.
            data[i + 1] = (byte) 128;
        }
        return data;
    }
}
