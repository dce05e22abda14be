// Stand-in for the Lefu baby-scale Bluetooth SDK (com.lefu.bluetoothauotpair), a vendor device SDK not served by any
// registry. No radio: nothing is scanned or connected, and no measurement is ever produced.
// The SDK's background service, started and stopped by the app. It does no work here; it stops itself when the
// app broadcasts ACTION_STOP_SERVICE.
package com.lefu.bluetoothauotpair;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

public class TimeService extends Service {

	private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopSelf();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter("ACTION_STOP_SERVICE");
		if (Build.VERSION.SDK_INT >= 33)
			registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(stopReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(stopReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
