// Stand-in for the Lefu baby-scale Bluetooth SDK (com.lefu.bluetoothauotpair), a vendor device SDK not served by any
// registry. No radio: nothing is scanned or connected, and no measurement is ever produced.
// The service that PollingUtils starts on each poll to look for the scale. With no radio, each poll reports the
// start of a search and that no scale was found (ACTION_START_DISCOVERY, ACTION_NOT_FOUND_DEVICE), then stops.
package com.lefu.bluetoothauotpair;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ScaneBluetoothService extends Service {

	public static final String ACTION = "com.lefu.bluetoothauotpair.ScaneBluetoothService";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sendBroadcast(new Intent("ACTION_START_DISCOVERY"));
		sendBroadcast(new Intent("ACTION_NOT_FOUND_DEVICE"));
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
