/*
 * Shows which step counter (type 1) and scale (type 2) the active user has paired, and runs a
 * Bluetooth LE scan to pair a new one. Each pair button tears down the app-wide Bluetooth service,
 * builds a new scanner, and either asks the user to turn Bluetooth on (the scan then starts in
 * onActivityResult) or scans at once. A step counter is connected, and its GATT listener sends a
 * chain of settings commands, each acknowledgement triggering the next. A scale is accepted by its
 * name alone. FinalizePairingWithDevice stores the device, refreshes the app's active device and
 * moves to the dashboard, while a 20-second timer reports failure if IsPaired is still false. Both
 * flows share the fields bleConnector, dialog and IsPaired, and each new attempt overwrites them.
 */
package connected.healthcare.chief.fragments;

import DorleLin.UserDevice;

import SqLite.DbHelper_UserDevice;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ble.BleConnector;
import ble.BleScanner;
import ble.OnBleGattListener;
import ble.OnBleSearchListener;

import connected.healthcare.chief.Activity_MainFragments;
import connected.healthcare.chief.R;

import iChoice.iChoiceBatteryLevel;
import iChoice.iChoiceDataPack;
import iChoice.iChoiceGeneral;
import iChoice.iChoiceTime;

import java.util.ArrayList;

import shared.MyApplication;
import shared.SharedFunc;

public class Fragment_Device_Pairing extends Fragment {

	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult to
	 * resume the scan after the enable-Bluetooth prompt.
	 */
	private final static int REQUEST_ENABLE_BT = 1;
	Activity_MainFragments mActivity_MainFragments;

	private TextView lblSuccess, lblErr;
	private TextView lblSuccessScale, lblErrScale;
	private ProgressDialog dialog;

	private Button buttonPairStepCounter;
	private Button buttonPairScale;
	private BleScanner mBleScanner;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Holds at most one live connection; every exit path (timeout, search finished empty, pairing
	 * finalized, removal, destroy) disconnects it and sets it to null.
	 */
	BleConnector bleConnector;
	/**
	 * Shared by both pairing flows: cleared for each found device and set only when pairing
	 * succeeds, so a pending timeout knows whether to report failure.
	 */
	boolean IsPaired = false;

	private LinearLayout existing_device_layout_stepcounter;
	private LinearLayout existing_device_layout_scale;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_device_pairing,
				container, false);
		// The cast requires the host activity to be Activity_MainFragments; the reference is used
		// at the end of FinalizePairingWithDevice to switch to the dashboard.
		mActivity_MainFragments = (Activity_MainFragments) getActivity();

		lblSuccess = (TextView) rootView.findViewById(R.id.LblSuccess);
		lblErr = (TextView) rootView.findViewById(R.id.LblErr);
		lblSuccessScale = (TextView) rootView
				.findViewById(R.id.LblSuccessScale);
		lblErrScale = (TextView) rootView.findViewById(R.id.LblErrScale);
		existing_device_layout_stepcounter = (LinearLayout) rootView
				.findViewById(R.id.device_pairing_existing_stepcounter);
		existing_device_layout_scale = (LinearLayout) rootView
				.findViewById(R.id.device_pairing_existing_scale);

		buttonPairStepCounter = (Button) rootView.findViewById(R.id.btnStart);

		buttonPairStepCounter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// BluetoothManager and the LE APIs used below need API level 18, so older devices
				// only get a toast.
				if (Build.VERSION.SDK_INT < 18) {
					Toast.makeText(getActivity(),
							R.string.bluetooth_not_supported, Toast.LENGTH_SHORT)
							.show();

				} else {
					lblErr.setText("");
					// Indeterminate and not cancelable, so it stays up until an empty search, the
					// timeout, a finished pairing or a declined enable prompt dismisses it.
					dialog = ProgressDialog.show(getActivity(),
							"Searching activity tracker", "Please wait...",
							true, false);
					if (MyApplication.bluetoothServices != null)
						MyApplication.bluetoothServices.destroyBle();
					BluetoothManager bluetoothManager = (BluetoothManager) getActivity()
							.getSystemService(Context.BLUETOOTH_SERVICE);
					mBluetoothAdapter = bluetoothManager.getAdapter();

					mBleScanner = new BleScanner(getActivity());
					mBleScanner
							.setOnBleSearchListener(new OnBleSearchListener() {
								// Per-scan flag set on the first found device, so
								// onBleSearchFinishied reports failure only when the scan found
								// nothing at all.
								protected boolean IsFound = false;
								// Created inside onClick on the UI thread, so the posted timeout
								// runs there and can touch the dialog and labels; keeping one
								// handler lets each found device cancel the previous timeout.
								protected Handler mHandler = new Handler();

								@Override
								public void onBleSearchFinishied(
										ArrayList<BluetoothDevice> bleDevices) {
									if (!IsFound) {
										if (bleConnector != null) {
											bleConnector.DisConnect();
											bleConnector = null;
										}
										dialog.dismiss();
										lblErr.setText("Device not found, Please try again!");
									}
								}

								@Override
								public void onBleFound(
										final BluetoothDevice device) {
									// Every found device resets the shared flag and replaces any
									// timeout posted for an earlier device with its own.
									IsPaired = false;
									// Give up if pairing has not completed within 20 seconds
									mHandler.removeCallbacksAndMessages(null);
									mHandler.postDelayed(new Runnable() {
										public void run() {
											if (!IsPaired) {
												if (bleConnector != null) {
													bleConnector.DisConnect();
													bleConnector = null;
												}
												dialog.dismiss();
												lblErr.setText("Device not found, Please try again!");
											}
										}
									}, 20000);
									IsFound = true;

									// Any existing connector is closed and replaced with one for
									// this device's address.
									if (bleConnector == null)
										bleConnector = new BleConnector(device
												.getAddress());
									else {
										bleConnector.DisConnect();
										bleConnector = null;
										bleConnector = new BleConnector(
												device.getAddress());
									}
									// Only the connection toasts and the password and settings
									// responses do anything; the remaining callbacks are left
									// empty during pairing.
									bleConnector
											.setOnBleGattListener(new OnBleGattListener() {
												@Override
												public void onDisConnected() {
													// Callbacks can arrive after the fragment has
													// detached, when getActivity returns null; 0 is
													// Toast.LENGTH_SHORT.
													if (getActivity() != null)
														Toast.makeText(
																getActivity(),
																"DisConnected",
																0).show();
												}

												@Override
												public void onConnected() {
													if (getActivity() != null)
														Toast.makeText(
																getActivity(),
																"Connected", 0)
																.show();
												}

												@Override
												public void onGattDiscovered() {

												}

												@Override
												public void onStepDataReceived(
														iChoiceDataPack ichoiceDataList) {

												}

												@Override
												public void onTimeReceived(
														iChoiceTime iTime) {

												}

												@Override
												public void onRealTimeStepDataReceived(
														iChoiceDataPack ichoiceData) {

												}

												@Override
												public void onPasswordRespondReceived(
														boolean respond) {
													Log.d("BLE",
															"Password Response Received");
													// An accepted password starts the settings chain
													// with the time; a refused one sends nothing more,
													// so the 20-second timeout reports failure.
													if (respond) {
														bleConnector
																.SendSetTimeToDevice();
													}

												}

												// Each acknowledged setting sends the next one; the step goal completes pairing
												@Override
												public void onSettingRespondReceived(
														boolean respond) {
													Log.d("BLE",
															"Settings Response Received");
													if (respond) {
														// LastCommandSent identifies which command this
														// acknowledgement answers, giving the order time,
														// basic info, distance unit, time display mode, step
														// goal, then finalize; a refused response stops the
														// chain.
														if (bleConnector.LastCommandSent
																.equalsIgnoreCase(BleConnector.CMD_SET_TIME)) {
															// Any gender text starting with "m" in any case maps
															// to 0, and everything else to 1: "Male" gives 0,
															// while "Female" or an empty string gives 1.
															int GenderValue;
															if (MyApplication
																	.GetActiveUser()
																	.getGender()
																	.toLowerCase()
																	.startsWith(
																			"m"))
																GenderValue = 0;
															else
																GenderValue = 1;

															// The birthday is passed on as the stored string,
															// without parsing.
															String BirthValue = MyApplication
																	.GetActiveUser()
																	.getBirthDay();
															// Height and weight may be decimal and are
															// rounded, so "70.5" becomes 71.
															int HeightValue = Math
																	.round(Float.valueOf(MyApplication
																			.GetActiveUser()
																			.getHeight()));
															// Float.valueOf throws NumberFormatException for
															// empty or non-numeric text, which would end this
															// callback before the info command is sent.
															int WeightValue = Math
																	.round(Float.valueOf(MyApplication
																			.GetActiveUser()
																			.getWeight()));
															bleConnector
																	.SendSetBasicInfoToDevice(
																			GenderValue,
																			BirthValue,
																			HeightValue,
																			WeightValue);
														} else if (bleConnector.LastCommandSent
																.equalsIgnoreCase(BleConnector.CMD_SET_INFO)) {
															bleConnector
																	.SendSetDistanceUnitToDevice(iChoiceGeneral.PUBLIC_METRIC);
														} else if (bleConnector.LastCommandSent
																.equalsIgnoreCase(BleConnector.CMD_SET_DEVICE_DISTANCE_UNIT)) {
															bleConnector
																	.SendTimeDisplayUnitToDevice(iChoiceGeneral.HOUR12);
														} else if (bleConnector.LastCommandSent
																.equalsIgnoreCase(BleConnector.CMD_SET_DEVICE_TIME_MODE)) {
															bleConnector
																	.SendSetStepGoalToDevice(10000);
														} else if (bleConnector.LastCommandSent
																.equalsIgnoreCase(BleConnector.CMD_SET_STEP_GOAL)) {
															// Set before finalizing so that the pending timeout,
															// when it fires, finds the pairing done and does
															// nothing.
															IsPaired = true;
															dialog.dismiss();
															FinalizePairingWithDevice(
																	device, 1);
														}
													}
												}

												@Override
												public void onMsgReceived(
														String msg) {

												}

												@Override
												public void onReceivingDataStarted() {

												}

												@Override
												public void onBatteryLevelReceived(
														iChoiceBatteryLevel battery_level) {

												}

												@Override
												public void onScaleDataReceived() {

												}

												@Override
												public void onConnecting() {									

												}
											});
									// The listener is attached before connecting so that no
									// callback from the connection is missed.
									bleConnector.Connect();
								}
							});
					// Set before the scan starts; it is cleared in FinalizePairingWithDevice or
					// when the user declines to turn Bluetooth on.
					MyApplication.IsPairing = true;
					// With Bluetooth off, the scan does not start here; onActivityResult starts it
					// after the system prompt returns.
					if (!mBluetoothAdapter.isEnabled()) {

						if (!mBluetoothAdapter.isEnabled()) {
							Intent enableBtIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableBtIntent,
									REQUEST_ENABLE_BT);
						} else
							mBleScanner.StartScanBle(false);
					} else {
						mBleScanner.StartScanBle(false);
					}
				}
			}
		});

		buttonPairScale = (Button) rootView.findViewById(R.id.BtnScale);
		buttonPairScale.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Build.VERSION.SDK_INT < 18) {
					Toast.makeText(getActivity(),
							R.string.bluetooth_not_supported, Toast.LENGTH_SHORT)
							.show();

				} else {
					lblErrScale.setText("");

					dialog = ProgressDialog.show(getActivity(),
							"Searching scale devices", "Please wait...", true,
							false);

					if (MyApplication.bluetoothServices != null)
						MyApplication.bluetoothServices.destroyBle();
					BluetoothManager bluetoothManager = (BluetoothManager) getActivity()
							.getSystemService(Context.BLUETOOTH_SERVICE);
					mBluetoothAdapter = bluetoothManager.getAdapter();

					mBleScanner = new BleScanner(getActivity());
					mBleScanner
							.setOnBleSearchListener(new OnBleSearchListener() {
								// Here IsFound becomes true only for a device named as a scale, so
								// a scan that saw only other devices still reports failure.
								protected boolean IsFound = false;

								@Override
								public void onBleSearchFinishied(
										ArrayList<BluetoothDevice> bleDevices) {
									if (!IsFound) {
										if (bleConnector != null) {
											bleConnector.DisConnect();
											bleConnector = null;
										}
										dialog.dismiss();
										lblErrScale
												.setText("Device not found, Please try again!");
									}
								}

								@Override
								public void onBleFound(
										final BluetoothDevice device) {
									// Every found device, scale or not, clears IsPaired and posts
									// its own timeout on a fresh Handler, so earlier timeouts are
									// not cancelled and each one checks the shared flag.
									IsPaired = false;
									// Give up if pairing has not completed within 20 seconds
									Handler mHandler = new Handler();
									mHandler.postDelayed(new Runnable() {
										public void run() {
											if (!IsPaired) {
												if (bleConnector != null) {
													bleConnector.DisConnect();
													bleConnector = null;
												}
												dialog.dismiss();
												lblErrScale
														.setText("Device not found, Please try again!");
											}
										}
									}, 20000);
									if (device != null)
										Log.d("Scanner",
												"device found "
														+ device.getName());
									// A scale is recognised only by its advertised name, ignoring
									// case, and no connection is made; equalsIgnoreCase returns
									// false for a null name, so unnamed devices are skipped.
									if ("Electronic Scale"
											.equalsIgnoreCase(
													device.getName())) {
										IsFound = true;
										IsPaired = true;										
										dialog.dismiss();
										FinalizePairingWithDevice(device, 2);
									}
								}
							});
					// Set only in the scale flow and not cleared in this class.
					MyApplication.IsUsingScale = true;
					MyApplication.IsPairing = true;
					if (!mBluetoothAdapter.isEnabled()) {

						if (!mBluetoothAdapter.isEnabled()) {
							Intent enableBtIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableBtIntent,
									REQUEST_ENABLE_BT);
						} else
							mBleScanner.StartScanBle(false);
					} else {
						mBleScanner.StartScanBle(false);
					}
				}
			}
		});

		validateDeviceStatus();
		return rootView;
	}

	/**
	 * An empty stored UUID means no device of that type is paired, which shows the pair button;
	 * otherwise it shows the name and address, hides the button and makes the label open the
	 * repair/remove dialog.
	 */
	private void validateDeviceStatus() {

		if (MyApplication.GetActiveUserDeviceStepCounter().getDeviceUUID()
				.length() != 0) {
			lblSuccess.setText("Paired device: "
					+ MyApplication.GetActiveUserDeviceStepCounter()
							.getDeviceName()
					+ " \n"
					+ MyApplication.GetActiveUserDeviceStepCounter()
							.getDeviceUUID());
			lblErr.setVisibility(View.GONE);
			buttonPairStepCounter.setVisibility(View.GONE);
			lblSuccess.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPairDialog(1);
				}
			});
		} else {
			lblErr.setText("");
			lblErr.setVisibility(View.VISIBLE);
			lblSuccess.setText("");
			buttonPairStepCounter.setVisibility(View.VISIBLE);
		}

		if (MyApplication.GetActiveUserDeviceScale().getDeviceUUID().length() != 0) {
			lblSuccessScale.setText("Paired device : "
					+ MyApplication.GetActiveUserDeviceScale().getDeviceName()
					+ " \n"
					+ MyApplication.GetActiveUserDeviceScale().getDeviceUUID());
			lblErrScale.setVisibility(View.GONE);
			buttonPairScale.setVisibility(View.GONE);
			lblSuccessScale.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPairDialog(2);
				}
			});
		} else {
			lblErrScale.setText("");
			lblErrScale.setVisibility(View.VISIBLE);
			lblSuccessScale.setText("");
			buttonPairScale.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Replaces the user's stored device of this type: all existing rows for the user and type are
	 * deleted before the new row is inserted, so this path leaves one row per type. The device's
	 * MAC address is stored as its UUID. It then reloads the app's active devices, clears the
	 * connection and switches to the dashboard.
	 */
	private void FinalizePairingWithDevice(BluetoothDevice device,
			int DeviceType) {

		dialog.dismiss();
		SharedFunc.setDeviceJustPaired();
		DbHelper_UserDevice dbUSerDevice = DbHelper_UserDevice
				.getInstance(getActivity());
		dbUSerDevice.deleteAllRows(MyApplication.GetActiveUser().getUserID(),DeviceType);

		UserDevice UD = new UserDevice();
		UD.setUserID(MyApplication.GetActiveUser().getUserID());
		UD.setDeviceTypeID(DeviceType);
		UD.setDeviceUUID(device.getAddress());
		UD.setDeviceName(device.getName());
		UD.setDeviceBond(device.getBondState());
		UD.setDeviceType(device.getType());
		UD.setFirstPairingTime(SharedFunc.GetFormattedCurrentDatetime());
		UD.setLastReceivedTime("");
		dbUSerDevice.insertRow(UD);
		MyApplication.SetActiveUserDevice(getActivity());
		MyApplication.IsPairing = false;
		if (bleConnector != null) {
			bleConnector.DisConnect();
			bleConnector = null;
		}
		// Only step counters and scales raise the change flag.
		if(DeviceType == 1 || DeviceType == 2 )MyApplication.IsBleDeviceChanged = true;
		validateDeviceStatus();
		
		mActivity_MainFragments
				.switchFragment(new Fragment_Dashboard_CHIEF(), "main", 0, getActivity());		
	}
	
	/**
	 * Deletes the stored rows for this type and reloads the active device, then refreshes the
	 * labels and buttons from the reloaded data.
	 */
	private void RemoveDevicePairing(int DeviceType) {
		DbHelper_UserDevice dbUSerDevice = DbHelper_UserDevice
				.getInstance(getActivity());
		dbUSerDevice.deleteAllRows(MyApplication.GetActiveUser().getUserID(),DeviceType);
		MyApplication.SetActiveUserDevice(getActivity());
		if (bleConnector != null) {
			bleConnector.DisConnect();
			bleConnector = null;
		}
		validateDeviceStatus();
	}

	/**
	 * Pairing again reuses the hidden pair button's click handler through performClick, with its
	 * click sound turned off; removing a device calls RemoveDevicePairing; cancel just closes the
	 * dialog.
	 */
	private void showPairDialog(final int deviceTypeID) {
		
		final Button buttonPair = deviceTypeID==1?buttonPairStepCounter:buttonPairScale;
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				getActivity());		
		alertBuilder.setTitle(R.string.pairing_ask);

		alertBuilder.setPositiveButton(R.string.pairing_pair,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						buttonPair.setSoundEffectsEnabled(false);
						buttonPair.performClick();
					}
				});
		alertBuilder.setNeutralButton(R.string.pairing_remove,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						RemoveDevicePairing(deviceTypeID);
					}
				});		
		alertBuilder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		alertBuilder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A resultCode of 0 is Activity.RESULT_CANCELED: only a declined enable request ends the
		// attempt, and any other result or request code starts the scan.
		if (requestCode != REQUEST_ENABLE_BT || resultCode != 0) {
			mBleScanner.StartScanBle(false);
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			dialog.dismiss();
			MyApplication.IsPairing = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any open connection so that it does not outlive the fragment.
		if (bleConnector != null) {
			bleConnector.DisConnect();
			bleConnector = null;
		}
	}

}
