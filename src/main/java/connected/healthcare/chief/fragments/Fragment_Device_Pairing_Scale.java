/*
 * Lets the active user pair a Bluetooth LE activity tracker or a scale and shows or removes the
 * stored scale pairing. Each pair button checks the API level, shows a shared progress dialog,
 * stops the app-wide Bluetooth service, builds a new scanner and then either starts the scan or
 * asks the user to enable Bluetooth, with the scan resumed in onActivityResult. A found tracker is
 * connected and led through a chain of settings commands, each successful reply sending the next;
 * a device named "Electronic Scale" is accepted at once. Both paths end in
 * FinalizePairingWithDevice, which replaces the user's stored row for that device type, refreshes
 * MyApplication's active device state and switches to the dashboard. Failure is shown by the
 * scan-finished callback or by a 10 second timer posted per found device, both gated by the
 * IsFound and IsPaired flags.
 */
package connected.healthcare.chief.fragments;

import DorleLin.UserDevice;

import SqLite.DbHelper_UserDevice;

import android.app.Activity;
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

public class Fragment_Device_Pairing_Scale extends Fragment
{

	/**
	 * Filled by casting getActivity() in onCreateView, so this fragment can only be hosted by
	 * Activity_MainFragments.
	 */
	Activity_MainFragments mActivity_MainFragments;

	private LinearLayout existing_device_layout_stepcounter, existing_device_layout_scale;

	private Button buttonPairStepCounter, buttonPairScale, buttonRemoveDevice;

	private TextView lblSuccess, lblErr, lblSuccessScale, lblErrScale, explanation;

	private BluetoothAdapter mBluetoothAdapter;

	private static final int REQUEST_ENABLE_BT = 1;

	/**
	 * Delay in milliseconds for the timer posted on each found device: 10000 ms gives a device 10
	 * seconds to finish pairing before the error is shown.
	 */
	private static final int TIMEOUT = 10000;

	private BleScanner mBleScanner;

	/**
	 * Shared by both pair paths, the timeout runnables, FinalizePairingWithDevice,
	 * RemoveDevicePairing and onDestroy; it is always disconnected before being set to null so
	 * only one connector is held at a time.
	 */
	BleConnector bleConnector;

	/**
	 * One progress dialog shared by both pair paths; it is dismissed on success, timeout, an empty
	 * scan and a cancelled enable request.
	 */
	private ProgressDialog dialog;

	/**
	 * Shared by both pair paths; onBleFound resets it to false and only a completed pairing sets
	 * it to true, which is what the timeout runnables check.
	 */
	boolean IsPaired = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is not attached here (attachToRoot is false) because the fragment manager adds
		// it to the container.
		View rootView = inflater.inflate(R.layout.fragment_device_pairing_scale, container, false);

		// initialise activity
		mActivity_MainFragments = (Activity_MainFragments) getActivity();

		// initialise textview
		lblSuccess = (TextView) rootView.findViewById(R.id.LblSuccess);
		lblErr = (TextView) rootView.findViewById(R.id.LblErr);
		explanation = (TextView) rootView.findViewById(R.id.device_explanation);
		
		lblSuccessScale = (TextView) rootView.findViewById(R.id.LblSuccessScale);
		lblErrScale = (TextView) rootView.findViewById(R.id.LblErrScale);

		// existing device
		existing_device_layout_stepcounter = (LinearLayout) rootView
				.findViewById(R.id.device_pairing_existing_stepcounter);

                existing_device_layout_scale = (LinearLayout) rootView
                                .findViewById(R.id.device_pairing_existing_scale);

		// Only shown when a scale is stored; its click listener is attached in
		// validateDeviceStatus.
		buttonRemoveDevice = (Button) rootView.findViewById(R.id.device_remove);

		// initialise button pair step counter
		buttonPairStepCounter = (Button) rootView.findViewById(R.id.btnStart);
		// Tracker path: the tracker must accept a connection and acknowledge the whole settings
		// chain before it is stored as device type 1.
		buttonPairStepCounter.setOnClickListener((new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Bluetooth LE needs API level 18, so older systems only get a toast and no scan.
				if (Build.VERSION.SDK_INT < 18)
				{
					Toast.makeText(getActivity(), R.string.bluetooth_not_supported, Toast.LENGTH_SHORT).show();
				}
				else
				{
					lblErr.setText("");
					dialog = ProgressDialog.show(getActivity(), "Searching activity tracker", "Please wait...", true,
							false);
					// The app-wide Bluetooth service is stopped so this fragment's own scanner and
					// connector are the ones talking to devices during pairing.
					if (MyApplication.bluetoothServices != null)
					{
						MyApplication.bluetoothServices.destroyBle();
					}

					// Initializes a Bluetooth adapter.
					final BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(
							Context.BLUETOOTH_SERVICE);
					mBluetoothAdapter = bluetoothManager.getAdapter();

					mBleScanner = new BleScanner(getActivity());
					mBleScanner.setOnBleSearchListener(new OnBleSearchListener()
					{

						// Belongs to this listener instance, so every click starts with IsFound
						// false; once any device is reported, the scan-finished callback stays
						// silent and only the timer can report failure.
						protected boolean IsFound = false;

						@Override
						public void onBleSearchFinishied(ArrayList<BluetoothDevice> bleDevices)
						{
							// Only reports an error when no device at all was reported during the
							// scan.
							if (!IsFound)
							{
								if (bleConnector != null)
								{
									bleConnector.DisConnect();
									bleConnector = null;
								}
								dialog.dismiss();
								lblErr.setVisibility(View.VISIBLE);
								lblErr.setText("Device not found, Please try again!");
							}

						}

						@Override
						public void onBleFound(final BluetoothDevice device)
						{
							// Each reported device resets the shared flag and posts its own timer,
							// so the 10 seconds are counted from the latest device found.
							IsPaired = false;

							Handler mHandler = new Handler();
							mHandler.postDelayed(new Runnable()
							{
								public void run()
								{
									if (!IsPaired)
									{
										if (bleConnector != null)
										{
											bleConnector.DisConnect();
											bleConnector = null;
										}
										dialog.dismiss();
										lblErr.setVisibility(View.VISIBLE);
										lblErr.setText("Device not found, Please try again!");
									}
								}
							}, TIMEOUT);

							// Set as soon as a device is reported, whether or not it later pairs,
							// so the timer is what reports a stalled pairing.
							IsFound = true;
							// A new connector is made for this device. Any existing connector is
							// closed first.
							if (bleConnector == null)
							{
								bleConnector = new BleConnector(device.getAddress());
							}
							else
							{
								bleConnector.DisConnect();
								bleConnector = null;
								bleConnector = new BleConnector(device.getAddress());
							}

							bleConnector.setOnBleGattListener(new OnBleGattListener()
							{
								@Override
								public void onGattDiscovered()
								{
								}

								@Override
								public void onMsgReceived(String msg)
								{
									
								}

								@Override
								public void onStepDataReceived(iChoiceDataPack ichoiceDataList)
								{
									
								}

								@Override
								public void onRealTimeStepDataReceived(iChoiceDataPack ichoiceDataList)
								{
								}

								@Override
								public void onDisConnected()
								{
									if (getActivity() != null)
									{
										Toast.makeText(getActivity(), "DisConnected", Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onConnected()
								{
									if (getActivity() != null)
									{
										Toast.makeText(getActivity(), "Connected", Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onPasswordRespondReceived(boolean IsSuccess)
								{
									Log.d("BLE", "Password Response Received");
									
									// A successful password reply starts the settings chain with
									// the set-time command; a failed reply sends nothing, so the
									// timer ends the attempt.
									if (IsSuccess)
									{
										bleConnector.SendSetTimeToDevice();
									}
								}

								@Override
								public void onSettingRespondReceived(boolean IsSuccess)
								{
									Log.d("BLE", "Settings Response Received");
									if (IsSuccess)
									{
										// LastCommandSent names the command this reply
										// acknowledges, so the order is set time, basic info,
										// distance unit, time display mode, step goal, then
										// finalize. A failed reply breaks the chain and leaves
										// IsPaired false for the timer.
										if(bleConnector.LastCommandSent.equalsIgnoreCase(bleConnector.CMD_SET_TIME)==true){
											int gender = 0;
											
											// Case-insensitive check of the first letter: "Male"
											// gives 0, while "Female" or an empty string gives 1.
											if(MyApplication.GetActiveUser().getGender().toLowerCase().startsWith("m"))
											{
												gender = 0;
											}
											else
											{
												gender = 1;
											}
											
											String birthdate = MyApplication.GetActiveUser().getBirthDay();
											// Height and weight are rounded to the nearest whole
											// number, so "72.6" is sent as 73.
											int height = Math.round(Float.valueOf(MyApplication.GetActiveUser().getHeight()));
											// Float.valueOf needs a numeric string, so a height or
											// weight that is not a number throws
											// NumberFormatException here and the chain stops.
											int weight = Math.round(Float.valueOf(MyApplication.GetActiveUser().getWeight()));
											bleConnector.SendSetBasicInfoToDevice(gender, birthdate, height, weight);
										}else if(bleConnector.LastCommandSent.equalsIgnoreCase(bleConnector.CMD_SET_INFO) == true)
										{
											bleConnector.SendSetDistanceUnitToDevice(iChoiceGeneral.PUBLIC_METRIC);
										}
										else if(bleConnector.LastCommandSent.equalsIgnoreCase(bleConnector.CMD_SET_DEVICE_DISTANCE_UNIT) == true)
										{
											// The tracker is set to metric distance and, in the
											// next step, a 12-hour clock.
											bleConnector.SendTimeDisplayUnitToDevice(iChoiceGeneral.HOUR12);
										}
										else if(bleConnector.LastCommandSent.equalsIgnoreCase(bleConnector.CMD_SET_DEVICE_TIME_MODE) == true)
										{
											// The step goal is fixed at 10000 steps; its
											// acknowledgement is the last step of the chain.
											bleConnector.SendSetStepGoalToDevice(10000);
										}
										else if(bleConnector.LastCommandSent.equalsIgnoreCase(bleConnector.CMD_SET_STEP_GOAL) == true)
										{
											// Set before finalizing so that the pending timer
											// finds the device paired and does nothing.
											IsPaired = true;
											dialog.dismiss();
											FinalizePairingWithDevice(device, 1);
										}
									}
								}

								@Override
								public void onReceivingDataStarted()
								{

								}

								@Override
								public void onBatteryLevelReceived(iChoiceBatteryLevel iBatteryLevel)
								{
									
								}

								@Override
								public void onTimeReceived(iChoiceTime iTime)
								{
									
								}

								@Override
								public void onScaleDataReceived() {
									
								}

								@Override
								public void onConnecting() {
									
								}
							});

							
							// Connect is called only after the GATT listener is attached, so the
							// connect and password callbacks reach it.
							bleConnector.Connect();
						}

					});

					// Set before the scan starts. This fragment clears it in
					// FinalizePairingWithDevice and when the enable request is cancelled.
					MyApplication.IsPairing = true;

					// When Bluetooth is off the user is asked to enable it and the scan starts
					// from onActivityResult; otherwise it starts here.
					if (!mBluetoothAdapter.isEnabled())
					{
						if (!mBluetoothAdapter.isEnabled())
						{
							Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
						}
						else
						{
							mBleScanner.StartScanBle(false);
						}
					}
					else
					{
						mBleScanner.StartScanBle(false);
					}

				}

			}
		}));


                // initialise button pair scale
                buttonPairScale = (Button) rootView.findViewById(R.id.BtnScale);
                // Scale path: no connection is made, and a device is accepted by its advertised
                // name alone and stored as device type 2.
                buttonPairScale.setOnClickListener((new View.OnClickListener()
                {
                        @Override
                                public void onClick(View v)
                                {

                                        if (Build.VERSION.SDK_INT < 18)
                                        {
                                                Toast.makeText(getActivity(), R.string.bluetooth_not_supported, Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {
                                                lblErrScale.setText("");
                                                dialog = ProgressDialog.show(getActivity(), "Searching scale devices", "Please wait...", true,
                                                        false);
                                                if (MyApplication.bluetoothServices != null)
                                                {
                                                        MyApplication.bluetoothServices.destroyBle();
                                                }

                                                // Initializes a Bluetooth adapter.
                                                final BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(
                                                                Context.BLUETOOTH_SERVICE);
                                                mBluetoothAdapter = bluetoothManager.getAdapter();

                                                mBleScanner = new BleScanner(getActivity());
                                                mBleScanner.setOnBleSearchListener(new OnBleSearchListener()
                                                {

                                                        // Reset on every click because a new listener is
                                                        // created; only a device whose name matches sets it.
                                                        protected boolean IsFound = false;

                                                        @Override
                                                                public void onBleSearchFinishied(ArrayList<BluetoothDevice> bleDevices)
                                                                {
                                                                        if (!IsFound)
                                                                        {
                                                                                if (bleConnector != null)
                                                                                {
                                                                                        bleConnector.DisConnect();
                                                                                        bleConnector = null;
                                                                                }
                                                                                dialog.dismiss();
                                                                                lblErrScale.setVisibility(View.VISIBLE);
                                                                                lblErrScale.setText("Device not found, Please try again!");
                                                                        }

                                                                }

                                                        @Override
                                                                public void onBleFound(final BluetoothDevice device)
                                                                {
                                                                        // Every reported device, matching or not, posts a 10
                                                                        // second timer; unless a matching name has set
                                                                        // IsPaired by then, the timer disconnects, dismisses
                                                                        // the dialog and shows the error.
                                                                        IsPaired = false;

                                                                        Handler mHandler = new Handler();
                                                                        mHandler.postDelayed(new Runnable()
                                                                        {
                                                                                public void run()
                                                                                {
                                                                                        if (!IsPaired)
                                                                                        {
                                                                                                if (bleConnector != null)
                                                                                                {
                                                                                                        bleConnector.DisConnect();
                                                                                                        bleConnector = null;
                                                                                                }
                                                                                                dialog.dismiss();
                                                                                                lblErrScale.setVisibility(View.VISIBLE);
                                                                                                lblErrScale.setText("Device not found, Please try again!");
                                                                                        }
                                                                                }
                                                                        }, TIMEOUT);

                                                                        
											if (device != null)
												Log.d("Scanner", "device found " + device.getName());
											
											// Name match ignoring case, so "ELECTRONIC SCALE" is
											// accepted too; a device without a name never matches
											// because equalsIgnoreCase returns false for null.
											if (device != null && "Electronic Scale".equalsIgnoreCase(device.getName()))
											{
												IsFound = true;
												// Both flags are set so neither the scan-finished
												// callback nor any pending timer reports an error
												// after success.
												IsPaired = true;
												dialog.dismiss();
												FinalizePairingWithDevice(device, 2);
											}
										
											
                                                                }

                                                });

                                                // Both flags are global state in MyApplication that
                                                // other parts of the app read; IsPairing is cleared
                                                // by FinalizePairingWithDevice or by a cancelled
                                                // enable request.
                                                MyApplication.IsUsingScale = true;
                                                MyApplication.IsPairing = true;

                                                if (!mBluetoothAdapter.isEnabled())
                                                {
                                                        if (!mBluetoothAdapter.isEnabled())
                                                        {
                                                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                                                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                                                        }
                                                        else
                                                        {
                                                                mBleScanner.StartScanBle(false);
                                                        }
                                                }
                                                else
                                                {
                                                        mBleScanner.StartScanBle(false);
                                                }

                                        }

                                }
                }));

		validateDeviceStatus();

		return rootView;
	}

	private void validateDeviceStatus()
	{

                // An empty UUID means no scale is stored for the active user; a stored one
                // switches the screen to show the device and the remove button instead of the pair
                // button.
                if (MyApplication.GetActiveUserDeviceScale().getDeviceUUID().length() != 0)
                {
        			lblSuccessScale.setText("Paired device : " + MyApplication.GetActiveUserDeviceScale().getDeviceName()
        					+ " \n" + MyApplication.GetActiveUserDeviceScale().getDeviceUUID());
        			lblSuccessScale.setVisibility(View.VISIBLE);
        			
        			buttonRemoveDevice.setVisibility(View.VISIBLE);
        			
        			explanation.setVisibility(View.GONE);
        			lblErrScale.setVisibility(View.GONE);
        			
        			buttonPairScale.setVisibility(View.GONE);
        			
        			// The listener is attached again on each refresh; removal always targets
        			// device type 2, the scale.
        			buttonRemoveDevice.setOnClickListener(new View.OnClickListener() {

        				@Override
        				public void onClick(View arg0) {
        					showPairDialog(2);
        					
        				}
        				
        			});
                }
                else
                {
        			// Only the scale views are reset; the tracker views are left as they are.
        			buttonRemoveDevice.setVisibility(View.GONE);
        			
        			lblErrScale.setText("");
        			lblErrScale.setVisibility(View.GONE);

        			explanation.setVisibility(View.VISIBLE);
        			lblSuccessScale.setVisibility(View.GONE);
        			lblSuccessScale.setText("");

        			buttonPairScale.setVisibility(View.VISIBLE);                       
 
                }
	}

	/**
	 * Called on the main path once a device is accepted; DeviceType is 1 from the tracker path and
	 * 2 from the scale path.
	 */
	private void FinalizePairingWithDevice(BluetoothDevice device, int DeviceType)
	{
		dialog.dismiss();

		// Sets the app's just-paired marker through SharedFunc before the stored row is replaced.
		SharedFunc.setDeviceJustPaired();

		DbHelper_UserDevice dbUSerDevice = DbHelper_UserDevice.getInstance(this.getActivity());
		// Rows for this user and type are deleted before the insert, so a user keeps at most one
		// stored device per type.
		dbUSerDevice.deleteAllRows(MyApplication.GetActiveUser().getUserID(), DeviceType);

		UserDevice UD = new UserDevice();
		UD.setUserID(MyApplication.GetActiveUser().getUserID());
		UD.setDeviceTypeID(DeviceType);
		UD.setDeviceUUID(device.getAddress());
		UD.setDeviceName(device.getName());
		// Bond state and device type are copied as the integer values BluetoothDevice reports.
		UD.setDeviceBond(device.getBondState());
		UD.setDeviceType(device.getType());
		UD.setFirstPairingTime(SharedFunc.GetFormattedCurrentDatetime());
		// Empty because no data has been received from the new device yet.
		UD.setLastReceivedTime("");

		dbUSerDevice.insertRow(UD);
		// Reloads the active device from the database so MyApplication sees the row just inserted.
		MyApplication.SetActiveUserDevice(this.getActivity());
		
		// Pairing is over, so the global flag is cleared before the connector is released.
		MyApplication.IsPairing = false;
		
		if (bleConnector != null)
		{
			bleConnector.DisConnect();
			bleConnector = null;
		}
		
		// Both known device types mark the BLE device as changed; any other value leaves the flag
		// unchanged.
		if (DeviceType == 1 || DeviceType == 2)
		{
			MyApplication.IsBleDeviceChanged = true;
		}

		// The views are refreshed from the new row before the screen switches to the dashboard.
		validateDeviceStatus();
		
		Fragment fragment = new Fragment_Dashboard_CHIEF();
		String fragmentName = "main";
		// Replaces this screen with the dashboard under the name "main".
		Activity_MainFragments.switchFragment(fragment, fragmentName, 0, getActivity());
		
	}

	/**
	 * Deletes the user's stored rows for the type, reloads the active device, releases any open
	 * connector, refreshes the views and then leaves the screen through the back action.
	 */
	private void RemoveDevicePairing(int DeviceType)
	{
		DbHelper_UserDevice dbUSerDevice = DbHelper_UserDevice.getInstance(this.getActivity());
		dbUSerDevice.deleteAllRows(MyApplication.GetActiveUser().getUserID(), DeviceType);		
		
		MyApplication.SetActiveUserDevice(this.getActivity());
		
		if (bleConnector != null)
		{
			bleConnector.DisConnect();
			bleConnector = null;
		}
		
		validateDeviceStatus();
		
		getActivity().onBackPressed();
	}

	
	/**
	 * The dialog offers only removal and cancel; removal runs RemoveDevicePairing for the given
	 * type and cancel closes the dialog without changes.
	 */
	private void showPairDialog(final int deviceTypeID)
	{
		final Button buttonPair = (deviceTypeID == 1 ? buttonPairStepCounter : buttonPairScale);
		
		// Initialize a new instance of Alert Dialog
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.getActivity());
		
        alertBuilder.setTitle(R.string.pairing_ask);


		// The neutral button carries the removal action; nothing else in the dialog changes stored
		// data.
		alertBuilder.setNeutralButton(R.string.pairing_remove, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				RemoveDevicePairing(deviceTypeID);
			}
		});

		// Add Negative Button
		alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});

		// Create Alert Dialog
		AlertDialog alertDialog = alertBuilder.create();

		// Show the Alert Dialog on screen
		alertDialog.show();

		
	}
	
	/**
	 * A cancelled enable request ends the attempt by dismissing the dialog and clearing IsPairing,
	 * returning before super is called. Any other result starts the scan on the scanner built by
	 * the last click.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED)
		{
			dialog.dismiss();
			MyApplication.IsPairing = false;
			return;
		}
		else
		{
			mBleScanner.StartScanBle(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The connector is released with the fragment so a connection opened for pairing does not
		// outlive this screen.
		if (bleConnector != null)
		{
			bleConnector.DisConnect();
			bleConnector = null;
		}
	}
}
