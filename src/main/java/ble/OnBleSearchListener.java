/*
 * Callbacks for a Bluetooth device scan: one call per device found, then the collected list when
 * the scan ends.
 */
package ble;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

public interface OnBleSearchListener
{
	public void onBleFound(BluetoothDevice device);
	public void onBleSearchFinishied(ArrayList<BluetoothDevice> devices);
}
