/*
 * Drives the Link Device screens and the tracker's Bluetooth LE protocol against Robolectric
 * shadows. The test acts as both the user and the device. pairTracker and the scale test tap
 * through the drawer. scanFinds passes devices to the app's LE scan callback. serve then connects
 * the app's GATT client and replies to every command the app writes with notifications chosen by
 * the test. The records sent are built with the date and time encoders in this file. The tests
 * check the command sequence, the stored UserDevice, Step and Sleep rows, and the app's static
 * state in MyApplication and BluetoothServices.
 */
package connected.healthcare.chief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import DorleLin.Height;
import DorleLin.Sleep;
import DorleLin.Step;
import DorleLin.UserDevice;
import SqLite.DbHelper_Height;
import SqLite.DbHelper_Sleep;
import SqLite.DbHelper_SleepStep;
import SqLite.DbHelper_Step;
import SqLite.DbHelper_UserDevice;

import iChoice.iChoiceBatteryLevel;
import iChoice.iChoiceTime;

import connected.healthcare.chief.fragments.Fragment_Dashboard_CHIEF;
import connected.healthcare.chief.fragments.Fragment_Device_Pairing_List;
import connected.healthcare.chief.fragments.Fragment_Device_Pairing_Scale;
import connected.healthcare.chief.fragments.Fragment_Device_Pairing_Tracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import services.BluetoothServices;
import shared.MyApplication;
import shared.SharedFunc;

/** Link Device: the device list, pairing the tracker over GATT and the scale by name, removing a pairing. */
public class DevicePairingTest extends RobolectricBase {

    /**
     * Both addresses share one prefix; the scale test finds the scale by its advertised name, not
     * by its address.
     */
    static final String TRACKER = "C4:BE:84:00:00:01", SCALE = "C4:BE:84:00:00:02";

    /**
     * BluetoothServices.STATE and MyApplication.bluetoothServices are static, so they are reset
     * before each test; the LE feature flag lets the app's scan path run.
     */
    @Before
    public void bluetoothLe() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        MyApplication.bluetoothServices = null;
        BluetoothServices.STATE = BluetoothServices.STATE_INACTIVE;
    }

    @Test
    public void theDeviceListShowsEachDeviceAndOpensItsPairingScreen() {
        Activity_MainFragments main = startAsDemoUser();
        pairTracker(main);
        drawer(main, "Link Device");
        assertTrue(shown(main) instanceof Fragment_Device_Pairing_List);
        // Rows show "Paired" once a device is stored for the user, and "Tap to pair" when none is
        // stored.
        assertNotNull(findText(row(main, "Activity Tracker"), "Paired"));
        assertNotNull(findText(row(main, "Weighing Scale"), "Tap to pair"));
        row(main, "Weighing Scale").performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_Device_Pairing_Scale);
        assertEquals("pair_scale", MyApplication.fragmentStack.peek());
        assertNotNull(findText(main.getWindow().getDecorView(), "Pair scale"));
    }

    @Test
    public void pairingTheTrackerRunsTheSettingsExchangeAndStoresIt() {
        Activity_MainFragments main = startAsDemoUser();
        List<String> commands = pairTracker(main);
        // password, time, basic info (male, 1990-12-10, height, weight), metric, 12 h, goal 10000, get time
        assertEquals(Arrays.asList("01", "02", "03", "04", "05", "06", "07"), codes(commands));
        assertEquals("03" + "00" + "07C6" + "0C" + "0A" + hex(MyApplication.GetActiveUser().getHeight()) + hex(MyApplication.GetActiveUser().getWeight()), commands.get(2));
        assertEquals("0400", commands.get(3));
        assertEquals("06002710", commands.get(5));
        assertTrue(shown(main) instanceof Fragment_Dashboard_CHIEF);
        UserDevice stored = DbHelper_UserDevice.getInstance(main).getFirstUserDevice("userID=1 and deviceTypeID=1");
        assertEquals(TRACKER, stored.getDeviceUUID());
        assertEquals("iChoice A40", stored.getDeviceName());
    }

    @Test
    public void theTrackerIsPairedForAUserWhoseHeightHasDecimals() {
        Activity_MainFragments main = startAsDemoUser();
        dropTodaysDemoRows("height", "scaleDate");
        // 182.88 cm rounds to 183 = B7, the height byte expected in the basic-info command.
        Height height = new Height();   // as the profile stores a height given in feet
        height.setUserID(1);
        height.setHeightQty(182.88f);
        height.setDistanceUnitID(1);
        height.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
        DbHelper_Height.getInstance(main).insertRow(height);
        // Reloads the active user so that the new latest height reaches the command.
        MyApplication.SetActiveUser(main);
        List<String> commands = pairTracker(main);
        assertEquals("03" + "00" + "07C6" + "0C" + "0A" + "B7" + hex(MyApplication.GetActiveUser().getWeight()), commands.get(2));
        assertEquals(TRACKER, DbHelper_UserDevice.getInstance(main).getFirstUserDevice("userID=1 and deviceTypeID=1").getDeviceUUID());
    }

    @Test
    public void theScaleIsPairedByItsNameAndATrackerNearbyIsNotTakenForIt() {
        Activity_MainFragments main = startAsDemoUser();
        drawer(main, "Link Device");
        row(main, "Weighing Scale").performClick();
        idle();
        clickText(main, "Pair scale");
        // A device named "iChoice A40" does not count as a scale; after about 11 seconds with no
        // match the screen reports that nothing was found, and the scale pairing stays at ID 0.
        scanFinds(device(TRACKER, "iChoice A40"));
        later(11);
        assertNotNull(findText(main.getWindow().getDecorView(), "Device not found, Please try again!"));
        assertEquals(0, MyApplication.GetActiveUserDeviceScale().getUserDeviceID());

        clickText(main, "Pair scale");
        // A device with an unrelated name comes first and is skipped; the one named "Electronic
        // Scale" is paired at once and the dashboard returns.
        scanFinds(device("00:11:22:33:44:55", "Headphones"), device(SCALE, "Electronic Scale"));
        assertTrue(shown(main) instanceof Fragment_Dashboard_CHIEF);
        assertEquals(SCALE, MyApplication.GetActiveUserDeviceScale().getDeviceUUID());
        assertTrue(MyApplication.IsUsingScale);
    }

    @Test
    public void removingThePairingDeletesTheTrackerAndOffersPairingAgain() {
        Activity_MainFragments main = startAsDemoUser();
        pairTracker(main);
        drawer(main, "Link Device");
        row(main, "Activity Tracker").performClick();
        idle();
        assertNotNull(findText(main.getWindow().getDecorView(), "Paired device: iChoice A40 \n" + TRACKER));
        clickText(main, "Remove pairing");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button confirms the removal. The user-device row is kept with an empty UUID,
        // and the active tracker's ID drops to 0.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, MyApplication.GetActiveUserDeviceStepCounter().getUserDeviceID());
        assertTrue(DbHelper_UserDevice.getInstance(main).getFirstUserDevice("userID=1 and deviceTypeID=1").getDeviceUUID().isEmpty());
        drawer(main, "Link Device");
        assertNotNull(findText(row(main, "Activity Tracker"), "Tap to pair"));
        row(main, "Activity Tracker").performClick();
        idle();
        assertNotNull(findText(main.getWindow().getDecorView(), "Pair activity tracker"));
        // After removal, the tracker's pairing screen opens rather than the scale's.
        assertNull(findText(main.getWindow().getDecorView(), "Pair scale"));
    }

    @Test
    public void syncWithNoPairedDeviceAsksToPairAndYesOpensTheDeviceList() {
        Activity_MainFragments main = startAsDemoUser();
        main.findViewById(R.id.sync_button).performClick();
        idle();
        DialogFragment ask = (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        assertEquals("Step counter is not paired", shadowOf(ask.getDialog()).getTitle());
        findText(ask.getDialog().getWindow().getDecorView(), "Yes").performClick();
        idle();
        assertTrue(shown(main) instanceof Fragment_Device_Pairing_List);
        assertEquals("pair", MyApplication.fragmentStack.peek());
    }

    @Test
    public void theFirstSyncAfterPairingStoresTheTrackersStepsAndSleepOfTheLastTwoMonths() throws Exception {
        Activity_MainFragments main = startAsDemoUser();
        pairTracker(main);
        // a record counts only when the user has none later: the demo steps reach 10 h ahead
        DbHelper_Step.getInstance(main).deleteAllRows();
        DbHelper_SleepStep.getInstance(main).deleteAllRows();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // y is yesterday's date plus a space, so times can be appended to it. The records start
        // with twelve empty 16-bit words.
        String y = String.format("%tF ", day), records = "";
        for (int i = 0; i < 12; i++)
            records += "0000";
        // yesterday: 08:30 100 and 150 steps, 23:00 sleep 5 and 3, 23:30 20 steps
        records += date(day) + time(8 * 60 + 30) + "0064" + "0096" + time(23 * 60) + "0BFF" + "07FF" + time(23 * 60 + 30) + "0014";
        // 100 days back and then 102 days forward gives a record 100 days old (012C = 300 steps)
        // and one for tomorrow (004D = 77 steps); the test expects neither one to be stored.
        day.add(Calendar.DAY_OF_MONTH, -100);
        records += date(day) + time(600) + "012C";
        day.add(Calendar.DAY_OF_MONTH, 102);
        records += date(day) + time(600) + "004D";
        // Five header bytes, 24 zero bytes, 54 record bytes and one trailing byte make 60 bytes in
        // total. The regex puts a space after each pair of hex digits for bytes(), and the frame
        // is sent as three 20-byte notifications followed by a {1}.
        final byte[] frame = bytes(("0000000000" + records + "00").replaceAll("(..)", "$1 "));
        List<String> commands = serve(device(TRACKER, "iChoice A40"), command -> command.equals("08")
                ? new byte[][] {Arrays.copyOfRange(frame, 0, 20), Arrays.copyOfRange(frame, 20, 40), Arrays.copyOfRange(frame, 40, 60), {1}}
                : new byte[][] {{1}});
        assertEquals(Arrays.asList("01", "08"), commands);
        waitFor(() -> BluetoothServices.STATE == BluetoothServices.STATE_SYNC_COMPLETED);
        // Two step counts in the same minute are expected at :00 and :01, so the second record is
        // shifted by one second.
        List<Step> steps = DbHelper_Step.getInstance(main).getAllData("userID=1 and startTime in ('" + y + "08:30:00', '" + y + "08:30:01', '" + y + "23:30:00') order by startTime", 0);
        assertEquals(3, steps.size());
        assertEquals(Arrays.asList(100, 150, 20), Arrays.asList(steps.get(0).getStepQty(), steps.get(1).getStepQty(), steps.get(2).getStepQty()));
        assertEquals(0, DbHelper_Step.getInstance(main).getDataRowCount("userID=1 and stepQty in (300, 77)"));
        List<Sleep> sleep = DbHelper_Sleep.getInstance(main).getAllData("userID=1 and startTime='" + y + "23:00:00'", 0);
        // The sleep that starts at 23:00 is expected to end at 23:30, the time of the next record.
        // Its sleep steps are expected to sum to 8.
        assertEquals(y + "23:30:00", sleep.get(0).getEndTime());
        assertEquals(8, DbHelper_SleepStep.getInstance(main).getSumOfStepCount("userID=1", y + "23:00:00", y + "23:00:01"));
        assertNotNull(findText(main.getWindow().getDecorView(), "Synced"));
    }

    @Test
    public void aTrackerThatRefusesThePasswordIsToldAndTheNextTapTriesAgain() throws Exception {
        Activity_MainFragments main = startAsDemoUser();
        pairTracker(main);
        // Answering the password command with {0} stops the exchange after "01", shows a toast and
        // sets the connection state to failed.
        assertEquals(Arrays.asList("01"), serve(device(TRACKER, "iChoice A40"), command -> new byte[][] {{0}}));
        assertEquals("password failure", ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothServices.STATE_CONNECTING_FAILED, BluetoothServices.STATE);
        main.findViewById(R.id.sync_button).performClick();
        // The next tap on sync sends the password again and goes on to the data request "08".
        assertEquals(Arrays.asList("01", "08"), serve(device(TRACKER, "iChoice A40"), command -> new byte[][] {{1}}));
        waitFor(() -> BluetoothServices.STATE == BluetoothServices.STATE_SYNC_COMPLETED);
    }

    @Test
    public void aFragmentThatRunsPastItsFrameIsDroppedAndTheNextFrameIsRead() {
        iChoiceBatteryLevel battery = new iChoiceBatteryLevel();
        // The first string has one byte more than the frame holds; the parser drops it, and the
        // complete second frame gives the level.
        battery.AddNewDataString("AA 55 03 02 01 64 00 ");
        battery.AddNewDataString("AA 55 03 02 01 64 ");
        assertEquals(iChoiceBatteryLevel.BATTERY_LOW, battery.getBatteryLevel());
        iChoiceTime time = new iChoiceTime();
        // As with the battery frames, the overlong first fragment is dropped, and the six bytes
        // after the four leading zeros of the next frame form the command.
        time.AddNewDataString("00 00 00 00 1A 0C 10 08 1E 00 00 00 ");
        time.AddNewDataString("00 00 00 00 1A 0C 10 08 1E 00 00 ");
        assertEquals("1A0C10081E00", time.GetTotalHexCommand());
    }

    // ---- the person's taps, and the devices' side of the radio

    static String date(Calendar c) {
        return String.format("%04X", 0xC000 | (c.get(Calendar.YEAR) - 2014) << 9 | (c.get(Calendar.MONTH) + 1) << 5 | c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A minute of the day with bit 15 set; for example, 08:30 is 510 = 0x1FE, which gives "81FE".
     */
    static String time(int minuteOfDay) {
        return String.format("%04X", 0x8000 | minuteOfDay);
    }


    /** A row of the Link Device list. */
    static View row(Activity_MainFragments main, String title) {
        return child((ListView) main.findViewById(R.id.device_pair_list), title);
    }

    /**
     * Returns the first visible child whose views contain the text; it throws AssertionError when
     * none does, so a missing row fails the test at once.
     */
    static View child(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (findText(list.getChildAt(i), text) != null)
                return list.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }

    /**
     * The shadow lets the test give the device a name; the app sees this name when the device
     * turns up in a scan.
     */
    static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** Lets seconds pass (one screen frame a second: the progress dialogs spin). */
    static void later(int seconds) {
        ShadowChoreographer.setFrameDelay(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(15));
    }

    /**
     * Each device is passed to the single LE scan callback the app registered, with RSSI -60 and
     * an empty scan record.
     */
    static void scanFinds(BluetoothDevice... devices) {
        BluetoothAdapter.LeScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
        for (BluetoothDevice d : devices)
            scan.onLeScan(d, -60, new byte[0]);
        idle();
    }

    /** Link Device, Activity Tracker, Pair: the tracker answers every command with yes and its time. */
    static List<String> pairTracker(Activity_MainFragments main) {
        drawer(main, "Link Device");
        row(main, "Activity Tracker").performClick();
        idle();
        clickText(main, "Pair activity tracker");
        BluetoothDevice tracker = device(TRACKER, "iChoice A40");
        scanFinds(tracker);
        // Only the get-time command ("07") gets a data notification before the acknowledgement;
        // every other command gets just {1}.
        return serve(tracker, command -> command.startsWith("07")
                ? new byte[][] {bytes("00 00 00 00 1A 0C 10 08 1E 00 00"), {1}} : new byte[][] {{1}});
    }

    /** Connects the device's last GATT client and answers each command it writes (hex) with the given notifications. */
    static List<String> serve(BluetoothDevice device, Function<String, byte[][]> answer) {
        // The most recent GATT client is used because each scan or sync tap may open a new one.
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        // Builds one service with a notify characteristic, carrying the standard
        // client-configuration descriptor, and a writable one, both under random UUIDs.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).notifyConnection(device.getAddress());
        List<String> commands = new ArrayList<>();
        byte[] last = null;
        // The loop runs while the app has written a new byte array since the last round and the
        // client is still open. Each write is recorded as hex, and the answers are delivered as
        // characteristic-changed callbacks before the next idle. The comparison is by reference,
        // so a repeated command counts as new if it arrives in a new array.
        for (idle(); shadowOf(gatt).getLatestWrittenBytes() != last && !shadowOf(gatt).isClosed(); idle()) {
            last = shadowOf(gatt).getLatestWrittenBytes();
            String command = hex(last);
            commands.add(command);
            for (byte[] value : answer.apply(command)) {
                notify.setValue(value);
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
            }
        }
        return commands;
    }

    /**
     * Splits on runs of spaces and parses each part as base 16; the cast keeps the low 8 bits, so
     * "FF" becomes -1.
     */
    static byte[] bytes(String spacedHex) {
        String[] parts = spacedHex.trim().split(" +");
        byte[] b = new byte[parts.length];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(parts[i], 16);
        return b;
    }

    /**
     * Masking with 0xFF prints each byte as two unsigned hex digits, so -1 is written as "FF".
     */
    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b)
            s.append(String.format("%02X", x & 0xFF));
        return s.toString();
    }

    /**
     * Parses a decimal string and rounds it to the nearest integer; for example, "182.88" gives
     * 183, written as "B7". Values of 256 or more produce more than two digits.
     */
    static String hex(String number) {
        return String.format("%02X", Math.round(Float.parseFloat(number)));
    }

    /**
     * The first two hex digits of each written command are its command code.
     */
    static List<String> codes(List<String> commands) {
        List<String> codes = new ArrayList<>();
        for (String c : commands)
            codes.add(c.substring(0, 2));
        return codes;
    }
}
