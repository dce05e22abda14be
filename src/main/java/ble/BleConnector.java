package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import connected.healthcare.chief.Activity_MainFragments;

import iChoice.iChoiceDataPack;
import iChoice.iChoiceTime;

import java.util.Calendar;
import java.util.UUID;

import shared.ConversionFunctions;
import shared.MyApplication;

/**
 * GATT session with the paired activity tracker or scale, for the pairing screens and
 * BluetoothServices.
 *
 * What the project's code shows, and this class follows:
 * - the order of a session (OnBleGattListener, the pairing screens, BluetoothServices): Connect
 *   gives onConnecting, onConnected, onGattDiscovered, then the password exchange gives
 *   onPasswordRespondReceived. Each Send* sets LastCommandSent and its reply gives
 *   onSettingRespondReceived, which the callers match against LastCommandSent; the reply to
 *   SendGetDeviceTime also gives onTimeReceived. StartGettingDataFromDevice gives
 *   onReceivingDataStarted, then one onStepDataReceived with the whole download (BluetoothServices
 *   drops a pack that comes while it still stores the one before).
 * - the settings are sent as one-byte hex codes (iChoiceGeneral).
 * - the iChoice classes take the device's frames as "%02X " text and join the pieces themselves
 *   (iChoiceDataPack frames of 60 bytes, iChoiceTime frames of 11 holding 6 bytes of time).
 * - the scale is the device named "Electronic Scale" (BleScanner, the pairing screens). Its
 *   reading reaches the main screen as hex in INTENT_ACTION_DATA (Activity_MainFragments,
 *   ParseUtil), and onScaleDataReceived ends its sync (BluetoothServices).
 * - BluetoothServices passes "12345678" for the device and connects only when the user has a
 *   paired tracker or scale: any text that is not an address stands for that paired device.
 * - DisConnect is static (one connection at a time), and the listeners show Toasts and start
 *   AsyncTasks, so every listener call is made on the main thread.
 *
 * What the code does not show (no UUID, command code or reply layout appears in it), kept plain:
 * - the first characteristic that notifies and the first that can be written, in any service.
 * - a command is written as its code byte followed by its arguments, big-endian, one byte each
 *   unless said otherwise. The codes are numbered in the order a session sends them.
 * - every command is answered by a reply of one byte, 1 for yes and 0 for no. The time frame and
 *   the data frames come before the reply to their command; any other notification is dropped.
 * - the scale takes no command: each of its notifications is one reading.
 * - nothing asks the tracker for its battery level or real-time steps, so onBatteryLevelReceived,
 *   onRealTimeStepDataReceived and onMsgReceived are never called.
 */
public class BleConnector {

	private static String THIS_FILE = "BleConnector";
	private static String SCALE_NAME = "Electronic Scale";

	private static String CMD_PASSWORD = "01";
	public static String CMD_SET_TIME = "02";
	public static String CMD_SET_INFO = "03";
	public static String CMD_SET_DEVICE_DISTANCE_UNIT = "04";
	public static String CMD_SET_DEVICE_TIME_MODE = "05";
	public static String CMD_SET_STEP_GOAL = "06";
	public static String CMD_GET_DEVICE_TIME = "07";
	private static String CMD_GET_DATA = "08";

	// Bluetooth's standard descriptor that switches a characteristic's notifications on.
	private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * The connector whose connection is open.
	 */
	private static BleConnector mOpenConnector;

	public boolean isConnected = false;
	public String LastCommandSent = "";

	private String mDevice;
	private OnBleGattListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private BluetoothGatt mGatt;
	private BluetoothGattCharacteristic mWriteCharacteristic;
	private boolean mIsScale;
	private iChoiceTime mTime;
	private iChoiceDataPack mDataPack;
	private boolean mDataStarted;

	public BleConnector(String device) {
		mDevice = device;
	}

	public void setOnBleGattListener(OnBleGattListener listener) {
		mListener = listener;
	}

	public void Connect() {
		DisConnect();
		mOpenConnector = this;
		onMain(new Runnable() { public void run() { mListener.onConnecting(); } });

		String address = mDevice;
		if (!BluetoothAdapter.checkBluetoothAddress(address)) {
			address = MyApplication.GetActiveUserDeviceStepCounter().getDeviceUUID();
			if (address.length() == 0)
				address = MyApplication.GetActiveUserDeviceScale().getDeviceUUID();
		}
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		mIsScale = SCALE_NAME.equalsIgnoreCase(device.getName());
		Log.d(THIS_FILE, "connect to " + address);
		mGatt = device.connectGatt(MyApplication.applicationContext, false, mGattCallback);
	}

	/**
	 * A new session with the same device.
	 */
	public void Reconnect() {
		Connect();
	}

	public static void DisConnect() {
		BleConnector connector = mOpenConnector;
		mOpenConnector = null;
		if (connector != null && connector.mGatt != null) {
			connector.mGatt.disconnect();
			connector.mGatt.close();
			connector.mGatt = null;
			connector.isConnected = false;
		}
	}

	/**
	 * Year - 2000, month, day, hour, minute, second, as the device's time frame holds them.
	 */
	public void SendSetTimeToDevice() {
		Calendar c = Calendar.getInstance();
		send(CMD_SET_TIME, hex(c.get(Calendar.YEAR) - 2000, 2) + hex(c.get(Calendar.MONTH) + 1, 2)
				+ hex(c.get(Calendar.DAY_OF_MONTH), 2) + hex(c.get(Calendar.HOUR_OF_DAY), 2)
				+ hex(c.get(Calendar.MINUTE), 2) + hex(c.get(Calendar.SECOND), 2));
	}

	/**
	 * Gender (0 male, 1 female), birth year (two bytes), month and day from "yyyy-MM-dd", height
	 * in cm and weight in kg.
	 */
	public void SendSetBasicInfoToDevice(int gender, String birthDate, int height, int weight) {
		send(CMD_SET_INFO, hex(gender, 2) + hex(Integer.parseInt(birthDate.substring(0, 4)), 4)
				+ hex(Integer.parseInt(birthDate.substring(5, 7)), 2)
				+ hex(Integer.parseInt(birthDate.substring(8, 10)), 2) + hex(height, 2) + hex(weight, 2));
	}

	public void SendSetDistanceUnitToDevice(String unitCode) {
		send(CMD_SET_DEVICE_DISTANCE_UNIT, unitCode);
	}

	public void SendTimeDisplayUnitToDevice(String timeModeCode) {
		send(CMD_SET_DEVICE_TIME_MODE, timeModeCode);
	}

	/**
	 * The daily step goal in three bytes.
	 */
	public void SendSetStepGoalToDevice(int steps) {
		send(CMD_SET_STEP_GOAL, hex(steps, 6));
	}

	public void SendGetDeviceTime() {
		mTime = new iChoiceTime();
		send(CMD_GET_DEVICE_TIME, "");
	}

	public void StartGettingDataFromDevice() {
		mDataPack = new iChoiceDataPack();
		mDataStarted = false;
		send(CMD_GET_DATA, "");
	}

	//-------------------------------------------------------------------------------

	private static String hex(int value, int digits) {
		return ConversionFunctions.DecimalToHexString(value, digits);
	}

	private void send(String code, String argumentsHex) {
		LastCommandSent = code;
		Log.d(THIS_FILE, "send " + code + argumentsHex);
		mWriteCharacteristic.setValue(ConversionFunctions.getHexBytes(code + argumentsHex));
		mGatt.writeCharacteristic(mWriteCharacteristic);
	}

	private void onMain(Runnable call) {
		mHandler.post(call);
	}

	private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				isConnected = true;
				onMain(new Runnable() { public void run() { mListener.onConnected(); } });
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				isConnected = false;
				onMain(new Runnable() { public void run() { mListener.onDisConnected(); } });
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattCharacteristic notify = null;
			for (BluetoothGattService service : gatt.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					if (notify == null && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
						notify = c;
					if (mWriteCharacteristic == null && (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0)
						mWriteCharacteristic = c;
				}
			}
			if (status != BluetoothGatt.GATT_SUCCESS || notify == null) {
				Log.d(THIS_FILE, "service discovery gave no notifying characteristic, status " + status);
				gatt.disconnect();
				return;
			}
			onMain(new Runnable() { public void run() { mListener.onGattDiscovered(); } });
			gatt.setCharacteristicNotification(notify, true);
			BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG_UUID);
			if (config != null) {
				config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(config);
			} else if (!mIsScale) {
				send(CMD_PASSWORD, "");
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			// Notifications are on: a tracker's session starts with the password exchange.
			if (!mIsScale)
				send(CMD_PASSWORD, "");
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			onNotification(characteristic.getValue());
		}
	};

	private void onNotification(byte[] value) {
		if (mIsScale) {
			final String reading = ConversionFunctions.bytesToHex(value);
			onMain(new Runnable() {
				public void run() {
					Intent intent = new Intent(MyApplication.applicationContext, Activity_MainFragments.class);
					intent.setAction(Activity_MainFragments.INTENT_ACTION_DATA_AVAILABLE);
					intent.putExtra(Activity_MainFragments.INTENT_ACTION_DATA, reading);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyApplication.applicationContext.startActivity(intent);
					mListener.onScaleDataReceived();
				}
			});
		} else if (value.length == 1) {
			onReply(value[0] == 1);
		} else if (LastCommandSent.equals(CMD_GET_DEVICE_TIME)) {
			mTime.AddNewDataString(spacedHex(value));
		} else if (LastCommandSent.equals(CMD_GET_DATA)) {
			mDataPack.AddNewDataString(spacedHex(value));
			if (!mDataStarted) {
				mDataStarted = true;
				onMain(new Runnable() { public void run() { mListener.onReceivingDataStarted(); } });
			}
		}
	}

	private void onReply(final boolean yes) {
		final String command = LastCommandSent;
		final iChoiceTime time = mTime;
		final iChoiceDataPack dataPack = mDataPack;
		onMain(new Runnable() {
			public void run() {
				if (command.equals(CMD_PASSWORD)) {
					mListener.onPasswordRespondReceived(yes);
				} else if (command.equals(CMD_GET_DATA)) {
					mListener.onStepDataReceived(dataPack);
				} else {
					if (command.equals(CMD_GET_DEVICE_TIME))
						mListener.onTimeReceived(time);
					mListener.onSettingRespondReceived(yes);
				}
			}
		});
	}

	/**
	 * "%02X " per byte, e.g. "A5 01 " (the offsets of the iChoice classes count the spaces).
	 */
	private static String spacedHex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes)
			text.append(hex(b & 0xFF, 2)).append(' ');
		return text.toString();
	}
}
