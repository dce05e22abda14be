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

import iChoice.iChoiceBatteryLevel;
import iChoice.iChoiceDataPack;
import iChoice.iChoiceTime;

import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

import shared.ConversionFunctions;
import shared.MyApplication;

/**
 * GATT connection to the activity tracker or the scale, and the commands sent to it.
 *
 * The device offers service FFF0 with characteristic FFF2 for commands and FFF1 for
 * notifications. Every command and reply frame is A5, a command code, the payload and a checksum
 * (XOR of code and payload). A reply carries the command's code with bit 7 set and, after the
 * header, a status byte where 00 means accepted. Reply frames by length:
 * - 4 bytes:  A5 8x status chk                       (password and setting replies)
 * - 11 bytes: A5 87 06 status yy mm dd hh mi ss chk  (device time)
 * - 6 bytes:  A5 88 01 status level chk              (battery level)
 * - 60 bytes: A5 89|8A index total count, 54 bytes of 16-bit records, chk (stored / real-time
 *   step and sleep data; stored data comes as total frames, index 0 first)
 * A frame may come in several notifications; it is handed on as "%02X " text, as the iChoice
 * classes read it. A notification of 16 bytes or more that does not start with A5 is a
 * body-composition reading of the scale: it opens the main screen with the reading as hex, then
 * onScaleDataReceived is called.
 *
 * There is one connection at a time (DisConnect is static). Every listener call runs on the main
 * thread; after DisConnect only onDisConnected still reaches the listener.
 */
public class BleConnector {

	private static String THIS_FILE = "BleConnector";

	// Command codes, as two hex digits. LastCommandSent holds the last one written.
	public static String CMD_SET_TIME = "02";
	public static String CMD_SET_INFO = "03";
	public static String CMD_SET_DEVICE_DISTANCE_UNIT = "04";
	public static String CMD_SET_DEVICE_TIME_MODE = "05";
	public static String CMD_SET_STEP_GOAL = "06";
	public static String CMD_GET_DEVICE_TIME = "07";
	private static final String CMD_PASSWORD = "01";
	private static final String CMD_GET_DATA = "09";

	private static final int FRAME_HEADER = 0xA5;
	private static final int REPLY_PASSWORD = 0x81;
	private static final int REPLY_TIME = 0x87;
	private static final int REPLY_BATTERY = 0x88;
	private static final int REPLY_DATA = 0x89;
	private static final int REPLY_REAL_TIME_DATA = 0x8A;
	private static final int SCALE_FRAME_MIN_LENGTH = 16;

	private static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	private static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	private static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	// Listener events
	private static final int EVENT_CONNECTING = 0, EVENT_CONNECTED = 1, EVENT_DISCONNECTED = 2,
			EVENT_GATT_DISCOVERED = 3, EVENT_PASSWORD = 4, EVENT_SETTING = 5, EVENT_DATA_STARTED = 6,
			EVENT_STEP_DATA = 7, EVENT_REAL_TIME_DATA = 8, EVENT_TIME = 9, EVENT_BATTERY = 10,
			EVENT_MSG = 11, EVENT_SCALE_DATA = 12;

	/**
	 * The open connection and the connector that owns it.
	 */
	private static BluetoothGatt mBluetoothGatt;
	private static BleConnector mActiveConnector;

	public boolean isConnected = false;
	public String LastCommandSent = "";

	private final String mDeviceAddress;
	private OnBleGattListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private BluetoothGattCharacteristic mWriteCharacteristic;
	private byte[] mFrame = new byte[0];
	private iChoiceDataPack mDataPack;

	/**
	 * deviceAddress is the device's Bluetooth address. Any other text (BluetoothServices passes a
	 * placeholder) stands for the active user's paired tracker, or else the paired scale.
	 */
	public BleConnector(String deviceAddress) {
		this.mDeviceAddress = deviceAddress;
	}

	public void setOnBleGattListener(OnBleGattListener listener) {
		this.mListener = listener;
	}

	/**
	 * Closes any open connection first, then connects to this connector's device.
	 */
	public void Connect() {
		DisConnect();
		mActiveConnector = this;
		notifyListener(EVENT_CONNECTING, null);

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		String address = getDeviceAddress();
		if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			Log.d(THIS_FILE, "no device to connect to: " + address);
			notifyListener(EVENT_DISCONNECTED, null);
			return;
		}
		Log.d(THIS_FILE, "connecting to " + address);
		BluetoothDevice device = adapter.getRemoteDevice(address);
		mBluetoothGatt = device.connectGatt(MyApplication.applicationContext, false, mGattCallback);
	}

	/**
	 * Starts a new session: on a live connection the password exchange runs again, a dropped
	 * connection is re-opened, and without one this is Connect().
	 */
	public void Reconnect() {
		if (mActiveConnector != this || mBluetoothGatt == null) {
			Connect();
		} else if (isConnected) {
			sendCommand(CMD_PASSWORD, "");
		} else {
			notifyListener(EVENT_CONNECTING, null);
			mBluetoothGatt.connect();
		}
	}

	/**
	 * Closes the open connection, whichever connector made it.
	 */
	public static void DisConnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		if (mActiveConnector != null) {
			BleConnector connector = mActiveConnector;
			mActiveConnector = null;
			if (connector.isConnected) {
				connector.isConnected = false;
				connector.notifyListener(EVENT_DISCONNECTED, null);
			}
		}
	}

	public void SendSetTimeToDevice() {
		Calendar c = Calendar.getInstance();
		sendCommand(CMD_SET_TIME,
				ConversionFunctions.DecimalToHexString(c.get(Calendar.YEAR) - 2000, 2)
				+ ConversionFunctions.DecimalToHexString(c.get(Calendar.MONTH) + 1, 2)
				+ ConversionFunctions.DecimalToHexString(c.get(Calendar.DAY_OF_MONTH), 2)
				+ ConversionFunctions.DecimalToHexString(c.get(Calendar.HOUR_OF_DAY), 2)
				+ ConversionFunctions.DecimalToHexString(c.get(Calendar.MINUTE), 2)
				+ ConversionFunctions.DecimalToHexString(c.get(Calendar.SECOND), 2));
	}

	/**
	 * gender 0 for male, 1 for female; birthDate "yyyy-MM-dd" (sent as zeros when shorter);
	 * height in cm and weight in kg, one byte each.
	 */
	public void SendSetBasicInfoToDevice(int gender, String birthDate, int height, int weight) {
		int year = 0, month = 0, day = 0;
		if (birthDate != null && birthDate.length() >= 10) {
			year = Integer.parseInt(birthDate.substring(0, 4));
			month = Integer.parseInt(birthDate.substring(5, 7));
			day = Integer.parseInt(birthDate.substring(8, 10));
		}
		sendCommand(CMD_SET_INFO,
				ConversionFunctions.DecimalToHexString(gender, 2)
				+ ConversionFunctions.DecimalToHexString(year, 4)
				+ ConversionFunctions.DecimalToHexString(month, 2)
				+ ConversionFunctions.DecimalToHexString(day, 2)
				+ ConversionFunctions.DecimalToHexString(height & 0xFF, 2)
				+ ConversionFunctions.DecimalToHexString(weight & 0xFF, 2));
	}

	/**
	 * unitCode is one of the iChoiceGeneral metric codes, e.g. "00".
	 */
	public void SendSetDistanceUnitToDevice(String unitCode) {
		sendCommand(CMD_SET_DEVICE_DISTANCE_UNIT, unitCode);
	}

	/**
	 * modeCode is one of the iChoiceGeneral time format codes, e.g. "01" for 12 hours.
	 */
	public void SendTimeDisplayUnitToDevice(String modeCode) {
		sendCommand(CMD_SET_DEVICE_TIME_MODE, modeCode);
	}

	/**
	 * Daily step goal, three bytes.
	 */
	public void SendSetStepGoalToDevice(int steps) {
		sendCommand(CMD_SET_STEP_GOAL, ConversionFunctions.DecimalToHexString(steps, 6));
	}

	/**
	 * The reply gives onTimeReceived, then onSettingRespondReceived.
	 */
	public void SendGetDeviceTime() {
		sendCommand(CMD_GET_DEVICE_TIME, "");
	}

	/**
	 * Asks for the stored records: onReceivingDataStarted, then onStepDataReceived with all of
	 * them.
	 */
	public void StartGettingDataFromDevice() {
		sendCommand(CMD_GET_DATA, "");
	}

	//-------------------------------------------------------------------------------

	private String getDeviceAddress() {
		if (BluetoothAdapter.checkBluetoothAddress(mDeviceAddress))
			return mDeviceAddress;
		String address = MyApplication.GetActiveUserDeviceStepCounter().getDeviceUUID();
		if (address.length() == 0)
			address = MyApplication.GetActiveUserDeviceScale().getDeviceUUID();
		return address;
	}

	/**
	 * Writes A5, code, payload and checksum. Without a discovered connection nothing is written
	 * and no reply comes.
	 */
	private void sendCommand(String code, String payloadHex) {
		LastCommandSent = code;
		byte[] body = ConversionFunctions.getHexBytes(code + payloadHex);
		int checksum = 0;
		for (byte b : body)
			checksum ^= b & 0xFF;
		byte[] frame = ConversionFunctions.getHexBytes("A5" + code + payloadHex
				+ ConversionFunctions.DecimalToHexString(checksum, 2));
		BluetoothGatt gatt = mBluetoothGatt;
		if (mActiveConnector != this || gatt == null || mWriteCharacteristic == null) {
			Log.d(THIS_FILE, "not connected, command " + code + " not sent");
			return;
		}
		Log.d(THIS_FILE, "send " + ConversionFunctions.bytesToHex(frame));
		mWriteCharacteristic.setValue(frame);
		gatt.writeCharacteristic(mWriteCharacteristic);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				isConnected = true;
				notifyListener(EVENT_CONNECTED, null);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				isConnected = false;
				mFrame = new byte[0];
				notifyListener(EVENT_DISCONNECTED, null);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(SERVICE_UUID);
			BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
			mWriteCharacteristic = service == null ? null : service.getCharacteristic(WRITE_UUID);
			if (status != BluetoothGatt.GATT_SUCCESS || notify == null || mWriteCharacteristic == null) {
				Log.d(THIS_FILE, "device has no data service");
				gatt.disconnect();
				return;
			}
			notifyListener(EVENT_GATT_DISCOVERED, null);
			gatt.setCharacteristicNotification(notify, true);
			BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG_UUID);
			if (config != null) {
				config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(config);
			} else {
				sendCommand(CMD_PASSWORD, "");
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			// Notifications are on: the session starts with the password exchange.
			if (CLIENT_CONFIG_UUID.equals(descriptor.getUuid()))
				sendCommand(CMD_PASSWORD, "");
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			if (NOTIFY_UUID.equals(characteristic.getUuid()))
				onNotification(characteristic.getValue());
		}
	};

	/**
	 * Collects notifications into frames (see the class comment).
	 */
	private void onNotification(byte[] value) {
		if (value == null || value.length == 0)
			return;
		if (mFrame.length == 0 && (value[0] & 0xFF) != FRAME_HEADER) {
			String hex = ConversionFunctions.bytesToHex(value);
			notifyListener(value.length >= SCALE_FRAME_MIN_LENGTH ? EVENT_SCALE_DATA : EVENT_MSG, hex);
			return;
		}
		byte[] buffer = new byte[mFrame.length + value.length];
		System.arraycopy(mFrame, 0, buffer, 0, mFrame.length);
		System.arraycopy(value, 0, buffer, mFrame.length, value.length);
		mFrame = buffer;
		// A notification may also end one frame and start the next.
		while (mFrame.length >= 2 && mFrame.length >= frameLength(mFrame[1] & 0xFF)) {
			int length = frameLength(mFrame[1] & 0xFF);
			byte[] frame = Arrays.copyOfRange(mFrame, 0, length);
			mFrame = Arrays.copyOfRange(mFrame, length, mFrame.length);
			if (mFrame.length > 0 && (mFrame[0] & 0xFF) != FRAME_HEADER)
				mFrame = new byte[0];
			onFrame(frame);
		}
	}

	private static int frameLength(int replyCode) {
		switch (replyCode) {
			case REPLY_TIME:
				return 11;
			case REPLY_BATTERY:
				return 6;
			case REPLY_DATA:
			case REPLY_REAL_TIME_DATA:
				return 60;
			default:
				return 4;
		}
	}

	private void onFrame(byte[] frame) {
		String hex = spacedHex(frame);
		int replyCode = frame[1] & 0xFF;
		Log.d(THIS_FILE, "frame " + hex);
		switch (replyCode) {
			case REPLY_PASSWORD:
				notifyListener(EVENT_PASSWORD, frame[2] == 0);
				break;
			case REPLY_TIME:
				iChoiceTime time = new iChoiceTime();
				time.AddNewDataString(hex);
				notifyListener(EVENT_TIME, time);
				notifyListener(EVENT_SETTING, frame[3] == 0);
				break;
			case REPLY_BATTERY:
				iChoiceBatteryLevel battery = new iChoiceBatteryLevel();
				battery.AddNewDataString(hex);
				notifyListener(EVENT_BATTERY, battery);
				break;
			case REPLY_DATA:
				int index = frame[2] & 0xFF;
				int total = frame[3] & 0xFF;
				if (index == 0 || mDataPack == null) {
					mDataPack = new iChoiceDataPack();
					notifyListener(EVENT_DATA_STARTED, null);
				}
				mDataPack.AddNewDataString(hex);
				if (index + 1 >= total) {
					notifyListener(EVENT_STEP_DATA, mDataPack);
					mDataPack = null;
				}
				break;
			case REPLY_REAL_TIME_DATA:
				iChoiceDataPack pack = new iChoiceDataPack();
				pack.AddNewDataString(hex);
				notifyListener(EVENT_REAL_TIME_DATA, pack);
				break;
			default:
				if (replyCode > 0x81 && replyCode < REPLY_TIME)
					notifyListener(EVENT_SETTING, frame[2] == 0);
				else
					notifyListener(EVENT_MSG, hex);
				break;
		}
	}

	/**
	 * "%02X " per byte, e.g. "A5 81 00 81 ".
	 */
	private static String spacedHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes)
			hex.append(ConversionFunctions.DecimalToHexString(b & 0xFF, 2)).append(' ');
		return hex.toString();
	}

	/**
	 * Calls the listener on the main thread, unless this connector's connection has been closed
	 * meanwhile (onDisConnected always goes through).
	 */
	private void notifyListener(final int event, final Object arg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				OnBleGattListener listener = mListener;
				if (listener == null || (event != EVENT_DISCONNECTED && mActiveConnector != BleConnector.this))
					return;
				switch (event) {
					case EVENT_CONNECTING:
						listener.onConnecting();
						break;
					case EVENT_CONNECTED:
						listener.onConnected();
						break;
					case EVENT_DISCONNECTED:
						listener.onDisConnected();
						break;
					case EVENT_GATT_DISCOVERED:
						listener.onGattDiscovered();
						break;
					case EVENT_PASSWORD:
						listener.onPasswordRespondReceived((Boolean) arg);
						break;
					case EVENT_SETTING:
						listener.onSettingRespondReceived((Boolean) arg);
						break;
					case EVENT_DATA_STARTED:
						listener.onReceivingDataStarted();
						break;
					case EVENT_STEP_DATA:
						listener.onStepDataReceived((iChoiceDataPack) arg);
						break;
					case EVENT_REAL_TIME_DATA:
						listener.onRealTimeStepDataReceived((iChoiceDataPack) arg);
						break;
					case EVENT_TIME:
						listener.onTimeReceived((iChoiceTime) arg);
						break;
					case EVENT_BATTERY:
						listener.onBatteryLevelReceived((iChoiceBatteryLevel) arg);
						break;
					case EVENT_MSG:
						listener.onMsgReceived((String) arg);
						break;
					case EVENT_SCALE_DATA:
						// The main screen shows and stores the reading it is opened with.
						Intent intent = new Intent(MyApplication.applicationContext, Activity_MainFragments.class);
						intent.setAction(Activity_MainFragments.INTENT_ACTION_DATA_AVAILABLE);
						intent.putExtra(Activity_MainFragments.INTENT_ACTION_DATA, (String) arg);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.applicationContext.startActivity(intent);
						listener.onScaleDataReceived();
						break;
				}
			}
		});
	}
}
