// Stand-in for the Lefu baby-scale Bluetooth SDK (com.lefu.bluetoothauotpair), a vendor device SDK not served by any
// registry. No radio: nothing is scanned or connected, and no measurement is ever produced.
// Shared Bluetooth state of the SDK: the adapter (set by the app) and the last scale found (never set here).
package com.lefu.bluetoothauotpair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BluetoolUtil {

	public static BluetoothAdapter mBluetoothAdapter;

	public static BluetoothDevice lastDevice;
}
