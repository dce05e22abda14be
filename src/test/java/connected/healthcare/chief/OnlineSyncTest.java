/*
 * Exercises background sync, the profile screen and gateway sign-up under Robolectric against a
 * BackendServer started before each test. A login, either online or as the demo user, schedules a
 * repeating alarm whose PendingIntent targets SyncDataService, and tick() sends that PendingIntent
 * so tests can run sync rounds on demand. Readings are written straight through the SQLite
 * helpers. The tests then poll isUploadedToWeb counts, server rows, answered-request counters and
 * dialog state until the asynchronous upload or download has finished. The profile tests edit
 * fragment fields, switch units and check the saved values both in the local user table and on the
 * server.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Locale;

import connected.healthcare.chief.bodyfragments.Fragment_Dashboard_Body;
import connected.healthcare.chief.fragments.Fragment_Profile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import DorleLin.BP;
import DorleLin.BloodGlucoseLevel;
import DorleLin.BodyOxygenLevelDs;
import DorleLin.BodyTemperature;
import DorleLin.Step;
import DorleLin.Weight;
import SqLite.DbHelper_BP;
import SqLite.DbHelper_BodyTemperature;
import SqLite.DbHelper_Step;
import SqLite.DbHelper_User;
import SqLite.DbHelper_Weight;
import SqLite.Db_Helper_BloodGlucose;
import SqLite.Db_Helper_BloodOxygen;
import backend.BackendServer;
import receivers.SyncDataService;

/** The sync alarm, upload, download, manual sync, the profile and the gateway sign-up. */
public class OnlineSyncTest extends RobolectricBase {

    private BackendServer server;
    /**
     * Application context shared by the database helpers and the alarm manager lookup.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void backend() {
        server = BackendServer.startForApp();
    }

    @Test
    public void theSyncAlarmIsSetAfterLoginAndCancelledOnLogOut() {
        Activity_MainFragments main = startAsDemoUser();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The sync alarm repeats every 60000 ms, and the intent saved in its PendingIntent names
        // SyncDataService.
        assertEquals(60000, alarm.interval);
        assertEquals(SyncDataService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        drawer(main, "Log Out");
        // Log out asks for confirmation; pressing BtnYes must cancel every scheduled alarm and
        // finish the main activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnYes).performClick();
        idle();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theSyncTickUploadsNewRecordsAndMarksThemUploaded() throws Exception {
        JsonObject u = server.register("uma@sync.test", "pw-uma");
        loginOnline("uma@sync.test", "pw-uma");
        // The first tick after login runs the download, which replaces local measurements with the
        // server's rows, so it is awaited before the rows below are inserted.
        tick();
        waitForDownload();
        int id = u.get("userID").getAsInt();
        // These four rows are what pending() counts until the second tick uploads them.
        weight(id, "2024-03-01 08:00:00", 70.5f);
        weight(id, "2024-03-02 08:00:00", 70.1f);
        bp(id, "2024-03-01", "09:00:00", 121);
        bp(id, "2024-03-02", "09:00:00", 118);

        tick();
        waitFor(() -> pending(id) == 0);
        // Weights are recorded under "weight" and blood pressure under the "/addbp" path; index 1
        // holding 70.1 shows the two weights arrive in insertion order.
        assertEquals(2, server.rows(u, "weight").size());
        assertEquals(70.1f, server.rows(u, "weight").get(1).get("weightQty").getAsFloat(), 0.001);
        assertEquals(2, server.rows(u, "/addbp").size());
    }

    @Test
    public void uploadedBloodSugarOxygenAndTemperatureReadingsKeepTheirDateAndTime() throws Exception {
        JsonObject u = server.register("gil@sync.test", "pw-gil");
        loginOnline("gil@sync.test", "pw-gil");
        tick();
        waitForDownload();
        int id = u.get("userID").getAsInt();
        BloodGlucoseLevel g = new BloodGlucoseLevel();
        g.setUserid(id); g.setGlucoselevel(5.4); g.setMealtype("2"); g.setNotes("");
        g.setRecorddate("2024-03-01"); g.setRecordtime("09:00:00");
        Db_Helper_BloodGlucose.getInstance(app).insertRow(g);
        BodyOxygenLevelDs o = new BodyOxygenLevelDs();
        o.setUserID(id); o.setOxygenlevel(97); o.setPulserate(70); o.setNotes("");
        o.setRecorddate("2024-03-01"); o.setRecordtime("09:00:00");
        Db_Helper_BloodOxygen.getInstance(app).insertRow(o);
        BodyTemperature t = new BodyTemperature();
        t.setUserid(id); t.setTemperature(98.6); t.setTempunit("farenheit (F)"); t.setUsernotes("");
        t.setRecorddate("2024-03-01"); t.setRecordtime("09:00:00");
        DbHelper_BodyTemperature.getInstance(app).insertRow(t);

        tick();
        // Condition strings shared by the three helpers: first the rows still waiting for upload,
        // then the rows that kept their combined timestamp.
        String pending = "userID=" + id + " and isUploadedToWeb=0";
        waitFor(() -> Db_Helper_BloodGlucose.getInstance(app).getDataRowCount(pending)
                + Db_Helper_BloodOxygen.getInstance(app).getDataRowCount(pending)
                + DbHelper_BodyTemperature.getInstance(app).getDataRowCount(pending) == 0);
        // Each reading was stored with a separate date and time; after upload exactly one row per
        // table must still match the combined '2024-03-01 09:00:00'.
        String kept = "userID=" + id + " and recorddatetime='2024-03-01 09:00:00'";
        assertEquals(1, Db_Helper_BloodGlucose.getInstance(app).getDataRowCount(kept));
        assertEquals(1, Db_Helper_BloodOxygen.getInstance(app).getDataRowCount(kept));
        assertEquals(1, DbHelper_BodyTemperature.getInstance(app).getDataRowCount(kept));
    }

    @Test
    public void afterAnOnlineLoginTheFirstTickReplacesLocalMeasurementsWithTheServersRows() throws Exception {
        JsonObject u = server.register("dora@sync.test", "pw-dora");
        // Seeds the server with two steps, two weights and one blood-pressure row before login,
        // built from row() key-value pairs.
        server.upload(u, "step", row("stepID", 1, "startTime", "2024-03-01 10:00:00", "stepQty", 500),
                row("stepID", 2, "startTime", "2024-03-02 10:00:00", "stepQty", 800));
        server.upload(u, "weight", row("weightID", 1, "scaleDate", "2024-03-01 08:00:00", "weightQty", 64),
                row("weightID", 2, "scaleDate", "2024-03-02 08:00:00", "weightQty", 63));
        server.upload(u, "/addbp", row("bpID", 1, "recordDate", "2024-03-01", "record_time", "09:00:00",
                "systolic", 125, "diastolic", 82, "pulserate", 70, "notes", "calm"));
        loginOnline("dora@sync.test", "pw-dora");
        int id = u.get("userID").getAsInt();
        // A local step with quantity 99, dated before any server row; after the download the user
        // has only the server's two steps, so local rows are replaced, not merged.
        Step own = new Step();
        own.setUserID(id);
        own.setStartTime("2024-02-01 10:00:00");
        own.setStepQty(99);
        DbHelper_Step.getInstance(app).insertRow(own);

        tick();
        waitForDownload();
        assertEquals(2, DbHelper_Step.getInstance(app).getDataRowCount("userID=" + id));
        assertEquals(1, DbHelper_Step.getInstance(app).getDataRowCount("userID=" + id + " and stepQty=800"));
        assertEquals(2, DbHelper_Weight.getInstance(app).getDataRowCount("userID=" + id));
        assertEquals(1, DbHelper_BP.getInstance(app).getDataRowCount("systolic=125 and diastolic=82"));
    }

    @Test
    public void syncDataWithWebRunsTheUploadAndARefusedUploadLeavesTheRowsPending() throws Exception {
        // the demo user's token is unknown to the server, so it refuses the upload
        Activity_MainFragments main = startAsDemoUser();
        // The network is raised only after the demo start, so the demo login itself runs offline.
        setNetwork(true);
        tick();
        waitForDownload();
        // Waits for the automatic round's blood-pressure request, then settles until the gateway
        // is quiet, so later counts reflect only the manual sync.
        waitFor(() -> server.answered("/addbp") > 0);
        settle();
        weight(1, "2024-03-01 08:00:00", 80.5f);
        weight(1, "2024-03-02 08:00:00", 80.1f);
        // The gateway counter is taken before the drawer tap, so the wait below passes only on a
        // new request.
        int before = server.answered("/ws.php");

        drawer(main, "Sync Data with Web");
        waitFor(() -> server.answered("/ws.php") > before);
        // After the refused answer the response handling still has to run; the sleep and idle let
        // it finish before the check that both weights are still pending.
        Thread.sleep(300);
        idle();
        // The date pattern limits the count to the two rows inserted in this test.
        assertEquals(2, DbHelper_Weight.getInstance(app).getDataRowCount("userID=1 and isUploadedToWeb=0 and scaleDate like '2024-03-0%'"));
    }

    @Test
    public void theProfileShowsTheUserAndSavesItLocallyAndOnTheServer() throws Exception {
        JsonObject u = server.register("pia@sync.test", "pw-pia");
        // Set on the object register returned, before login; the profile fields below are expected
        // to show these values.
        u.addProperty("firstName", "Pia");
        u.addProperty("lastName", "Berg");
        u.addProperty("birthDay", "1990-05-17");
        u.addProperty("gender", "F");
        u.addProperty("height", "168");
        Activity_MainFragments main = loginOnline("pia@sync.test", "pw-pia");
        drawer(main, "Profile");
        View profile = ((Fragment_Profile) main.getFragmentManager().findFragmentById(R.id.frame_container)).getView();
        assertEquals("Pia", text(profile, R.id.TxtFname));
        assertEquals("Berg", text(profile, R.id.TxtLname));
        assertEquals("1990-05-17", text(profile, R.id.TxtBirth));
        assertTrue(((CheckBox) profile.findViewById(R.id.ChkGenderFemale)).isChecked());
        assertEquals("168", text(profile, R.id.TxtHeight));
        // A height typed as 168 comes with the unit label "cm".
        assertEquals("cm", text(profile, R.id.SwitchHeight));

        ((EditText) profile.findViewById(R.id.TxtFname)).setText("Pia Maria");
        ((EditText) profile.findViewById(R.id.TxtWeight)).setText("61.5");
        // Saving must update both the local active user and the server record, and the weight
        // field keeps the text as typed.
        profile.findViewById(R.id.BtnSave).performClick();
        waitFor(() -> "Profile is saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Pia Maria", DbHelper_User.getInstance(app).getFirstUser("isActive=1").getFirstName());
        assertEquals("Pia Maria", server.user("pia@sync.test").get("firstName").getAsString());
        assertEquals(61.5f, server.user("pia@sync.test").get("weight").getAsFloat(), 0.001);
        assertEquals("61.5", text(profile, R.id.TxtWeight));
    }

    @Test
    public void aNewUserCompletesTheProfileThroughThePickerAndTheUnitSwitchesAndThenOpensBody() throws Exception {
        server.register("nell@sync.test", "pw-nell");
        Activity_MainFragments main = loginOnline("nell@sync.test", "pw-nell");
        drawer(main, "Profile");
        View profile = shown(main).getView();
        ((EditText) profile.findViewById(R.id.TxtFname)).setText("Nell");
        // Performing the click checks the female box, the same as a user tap.
        profile.findViewById(R.id.ChkGenderFemale).performClick();
        ((EditText) profile.findViewById(R.id.TxtWeight)).setText("70");
        ((EditText) profile.findViewById(R.id.TxtHeight)).setText("182.9");
        tap(profile.findViewById(R.id.TxtBirth));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May and the field reads 1990-05-17; reopening
        // the picker must start from the year already in the field.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-05-17", text(profile, R.id.TxtBirth));
        tap(profile.findViewById(R.id.TxtBirth));
        assertEquals(1990, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
        ShadowDialog.getLatestDialog().dismiss();

        // Converts in one decimal: 70 kg × 2.2046 ≈ 154.32, shown as 154.3 lb; 182.9 cm / 30.48 ≈
        // 6.0007, shown as 6.0 ft. Switching back gives 70.0 and 6.0 × 30.48 = 182.88, shown as
        // 182.9.
        tap(profile.findViewById(R.id.SwitchWeight));
        assertEquals("154.3", text(profile, R.id.TxtWeight));
        tap(profile.findViewById(R.id.SwitchHeight));
        assertEquals("6.0", text(profile, R.id.TxtHeight));
        tap(profile.findViewById(R.id.SwitchWeight));
        tap(profile.findViewById(R.id.SwitchHeight));
        assertEquals("70.0", text(profile, R.id.TxtWeight));
        assertEquals("182.9", text(profile, R.id.TxtHeight));
        profile.findViewById(R.id.BtnSave).performClick();
        waitFor(() -> "Profile is saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(70f, server.user("nell@sync.test").get("weight").getAsFloat(), 0.001);

        // "CHIEF" returns to the dashboard, and tapping the body gauge must swap in the body
        // dashboard fragment.
        drawer(main, "CHIEF");
        tap(main.findViewById(R.id.GaugeBody));
        assertTrue(shown(main) instanceof Fragment_Dashboard_Body);
    }

    @Test
    public void withADecimalCommaTheUnitSwitchesConvertAndAHeightInFeetIsSavedInCm() throws Exception {
        // The German default locale writes decimals with a comma; the conversions must still show
        // 154.3 and 6.0, and the finally block restores the previous locale for later tests.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            server.register("kai@sync.test", "pw-kai");
            Activity_MainFragments main = loginOnline("kai@sync.test", "pw-kai");
            drawer(main, "Profile");
            View profile = shown(main).getView();
            ((EditText) profile.findViewById(R.id.TxtFname)).setText("Kai");
            ((EditText) profile.findViewById(R.id.TxtBirth)).setText("1990-05-17");
            ((EditText) profile.findViewById(R.id.TxtWeight)).setText("70");
            ((EditText) profile.findViewById(R.id.TxtHeight)).setText("182.9");
            tap(profile.findViewById(R.id.SwitchWeight));
            tap(profile.findViewById(R.id.SwitchHeight));
            assertEquals("154.3", text(profile, R.id.TxtWeight));
            assertEquals("6.0", text(profile, R.id.TxtHeight));
            profile.findViewById(R.id.BtnSave).performClick();
            waitFor(() -> "Profile is saved".equals(ShadowToast.getTextOfLatestToast()));
            // Saved while the units are lb and ft: 154.3 / 2.2046 ≈ 69.99 kg, hence the 0.1
            // tolerance, and 6.0 × 30.48 = 182.88 cm on both the server and the local user view.
            assertEquals(70f, server.user("kai@sync.test").get("weight").getAsFloat(), 0.1);
            assertEquals(182.88f, server.user("kai@sync.test").get("height").getAsFloat(), 0.01);
            assertEquals(182.88f, Float.parseFloat(DbHelper_User.getInstance(app).getFirstUserFromView("isActive=1").getHeight()), 0.01);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aProfileSaveTheServerRefusesSaysSo() throws Exception {
        // The demo user's token is unknown to the server, so the save is refused and a failure
        // toast is expected.
        Activity_MainFragments main = startAsDemoUser();
        setNetwork(true);
        drawer(main, "Profile");
        View profile = main.getFragmentManager().findFragmentById(R.id.frame_container).getView();
        ((EditText) profile.findViewById(R.id.TxtFname)).setText("Ann");
        ((EditText) profile.findViewById(R.id.TxtWeight)).setText("70");
        ((EditText) profile.findViewById(R.id.TxtHeight)).setText("170");
        ((EditText) profile.findViewById(R.id.TxtBirth)).setText("1980-01-01");
        profile.findViewById(R.id.BtnSave).performClick();
        waitFor(() -> "Failed to save profile".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gatewaySignUpRegistersValidatesAndOpensTheMainScreenAndATakenEmailIsTold() throws Exception {
        setNetwork(true);
        // getActivityInfo throws NameNotFoundException when the activity is not declared, so this
        // fails the test early.
        app.getPackageManager().getActivityInfo(new ComponentName(app, Activity_SetupProfile.class), 0);
        Activity_SetupProfile setup = gatewaySignUp("gus@sync.test");
        waitFor(setup::isFinishing);
        assertEquals(Activity_MainFragments.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.user("gus@sync.test").get("token").getAsString(),
                DbHelper_User.getInstance(app).getFirstUser("isActive=1").getToken());

        // A second sign-up with the same email must show the toast and leave the activity open.
        Activity_SetupProfile again = gatewaySignUp("gus@sync.test");
        waitFor(() -> "Sorry! This email has already an account".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
    }

    private Activity_SetupProfile gatewaySignUp(String email) {
        Activity_SetupProfile setup = Robolectric.buildActivity(Activity_SetupProfile.class).setup().get();
        ((EditText) setup.findViewById(R.id.Txt1)).setText(email);
        ((EditText) setup.findViewById(R.id.TxtPass)).setText("pw-gus");
        clickText(setup, "Register");
        return setup;
    }

    /**
     * Logs in online, waits for the login screen to finish, then builds the main activity from the
     * intent it started.
     */
    private static Activity_MainFragments loginOnline(String email, String password) throws Exception {
        setNetwork(true);
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.Txt1)).setText(email);
        ((EditText) login.findViewById(R.id.TxtPass)).setText(password);
        clickText(login, "Log in");
        waitFor(login::isFinishing);
        Activity_MainFragments main = Robolectric.buildActivity(Activity_MainFragments.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        idle();
        return main;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm goes off: its broadcast reaches SyncDataService. */
    private void tick() throws Exception {
        // Dialogs are reset first so that waitForDownload can react only to the progress dialog of
        // this round.
        ShadowDialog.reset();
        // Assumes a login has already scheduled the sync alarm; the next scheduled alarm's
        // PendingIntent is sent as if it had gone off.
        alarms().peekNextScheduledAlarm().operation.send();
        idle();
    }

    /** The download shows a progress dialog and closes it at the end of its chain. */
    private static void waitForDownload() throws Exception {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Passes once the latest dialog is a ProgressDialog that has closed.
            return d instanceof ProgressDialog && !d.isShowing();
        });
    }

    /** Until the gateway gets no more requests for half a second. */
    private void settle() throws Exception {
        // Samples the gateway counter, waits half a second and compares; the loop exits only when
        // no request was answered during the pause.
        int n;
        do {
            n = server.answered("/ws.php");
            Thread.sleep(500);
            idle();
        } while (n != server.answered("/ws.php"));
    }


    private void weight(int userID, String date, float kg) {
        Weight w = new Weight();
        w.setUserID(userID);
        w.setScaleDate(date);
        w.setWeightQty(kg);
        w.setWeightUnitID(1);
        DbHelper_Weight.getInstance(app).insertRow(w);
    }

    private void bp(int userID, String date, String time, int systolic) {
        BP b = new BP();
        b.setUserID(userID);
        b.setRecordDate(date);
        b.setRecordTime(time);
        b.setSystolic(systolic);
        // Diastolic is fixed at 80 because the tests vary only the systolic value.
        b.setDiastolic(80);
        DbHelper_BP.getInstance(app).insertRow(b);
    }

    private int pending(int userID) {
        // Sums the weight and blood-pressure rows of this user still marked isUploadedToWeb=0;
        // zero means the upload round has finished for both tables.
        return DbHelper_Weight.getInstance(app).getDataRowCount("userID=" + userID + " and isUploadedToWeb=0")
                + DbHelper_BP.getInstance(app).getDataRowCount("userID=" + userID + " and isUploadedToWeb=0");
    }

    private static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        // Reads the arguments as key-value pairs: number values use the Number overload and any
        // other value is cast to String, and an odd count throws on the missing value.
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        return o;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
