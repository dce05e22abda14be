/*
 * Runs a Bluetooth LE scan of at most four seconds and reports to a listener either the first
 * device whose name matches, or the whole list of devices seen once time runs out. StartScanBle
 * checks support and may show a modal progress dialog, then scanLeDevice starts the scan and posts
 * a timeout. Scan results are moved to the UI thread, stored in mBleDevices and checked by name.
 * The shared mScanning flag lets a match or the timeout end the scan, whichever comes first. The
 * context must be an Activity, because results are cast to one to reach its UI thread.
 */
package ble;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import shared.ConversionFunctions;

public class BleScanner {
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set when a scan starts; cleared by a match, the timeout or a stop, so the later of a match
     * and the timeout does nothing.
     */
    private boolean mScanning;

    private Context mContext;
    private Handler mHandler;

    boolean ShowProgressDialog = true;

    private OnBleSearchListener onBleSearchListener;
    private ProgressDialog dialog;

    private static final long SCAN_PERIOD = 4000;
    private static String THIS_FILE = "BLE Scanner";
    private ArrayList<BluetoothDevice> mBleDevices;

    public BleScanner(Context ctx) {
        // The handler binds to the looper of the thread that builds this scanner, and the timeout
        // runs there.
        mHandler = new Handler();
        this.mContext = ctx;
        final BluetoothManager bluetoothManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mBleDevices = new ArrayList<BluetoothDevice>();
    }

    public void StartScanBle(boolean showProgressDialog) {
        if (!IsBleSupported())
            return;

        this.ShowProgressDialog = showProgressDialog;

        if (ShowProgressDialog)
            dialog = ProgressDialog.show(mContext, "Searching", "search for Device...", true, false);

        scanLeDevice(true);
    }

    public void setOnBleSearchListener(OnBleSearchListener listener) {
        this.onBleSearchListener = listener;
    }

    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Cleared at each start, so the list holds only the current scan's devices.
            mBleDevices.clear();

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            // If a match already cleared mScanning, this timeout neither stops the scan again nor
            // calls SearchIsFineshed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScanning) {

                        mScanning = false;
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);

                        SearchIsFineshed();
                    }
                }
            }, SCAN_PERIOD);

        } else {
            // Stops the scan without calling the listener.
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);

        }
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConversionFunctions.bytesToHex(scanRecord).replace("-", "").toLowerCase();
                    // No duplicate check is made, so a device reported more than once appears in
                    // the list more than once.
                    mBleDevices.add(device);
                    // Stop scanning as soon as a supported device shows up
                    if (mScanning && device !=null && device.getName() != null && (device.getName().toLowerCase().contains("ichoice")
                            || device.getName().toLowerCase().contains("a40")
                            || device.getName().equalsIgnoreCase("Electronic Scale"))) {
                        // The mScanning test passes only the first match, since results already
                        // queued on the UI thread still run after stopLeScan. For example,
                        // "iChoice BP1" matches by case-insensitive substring, while "Electronic
                        // Scale" must match the whole name.
                        DeviceIsFound(device);
                        mScanning = false;
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    }
                }
            });
        }
    };

    private void SearchIsFineshed() {
        // The dialog is dismissed only if it is still showing.
        if (ShowProgressDialog && dialog.isShowing())
            dialog.dismiss();
        Log.d(THIS_FILE, "BLE search complete");
        onBleSearchListener.onBleSearchFinishied(mBleDevices);
    }

    private void DeviceIsFound(BluetoothDevice device) {
        Log.d(THIS_FILE, "BLE device found");
        if (ShowProgressDialog)
            dialog.dismiss();
        onBleSearchListener.onBleFound(device);
    }

    private boolean IsBleSupported() {

            // A missing LE feature or a null adapter each show a toast and return false, so
            // StartScanBle exits before scanning.
            if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(mContext, "Ble is not supported in your phone", Toast.LENGTH_SHORT).show();
            } else if (mBluetoothAdapter == null) {
                Toast.makeText(mContext, "Ble is not supported in your phone", Toast.LENGTH_SHORT).show();
            } else return true;
        return false;
    }
}
