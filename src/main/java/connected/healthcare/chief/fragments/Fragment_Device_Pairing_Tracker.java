/*
 * Lets the user pair a Bluetooth LE step-counting tracker or scale, store it for the active user,
 * and remove a paired step counter. Each pair button builds a BleScanner whose listener reacts to
 * found devices. The tracker path connects through BleConnector and walks a chain of setting
 * commands, each acknowledged reply sending the next, until the device-time reply finalizes
 * pairing as type 1. The scale path accepts a device advertising the name "Electronic Scale" as
 * type 2 without connecting. Both paths share bleConnector, dialog and IsPaired with a 30-second
 * timer per found device, and FinalizePairingWithDevice replaces the stored device, refreshes
 * MyApplication's cached device and switches to the dashboard.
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

public class Fragment_Device_Pairing_Tracker extends Fragment {
	
	/**
	 * The single live connection shared by the tracker listener, the timeout runnables,
	 * finalization, removal and onDestroy; each of them disconnects it and sets it to null before
	 * dropping it.
	 */
	BleConnector bleConnector;
	
    private Button buttonPairStepCounter;
    private Button buttonPairScale;
    private Button buttonRemoveDevice;
    
    private TextView lblErr;
    private TextView lblSuccess;
    private TextView lblErrScale;
    private TextView lblSuccessScale;
    private TextView explanation;
    
    
    private LinearLayout existing_device_layout_stepcounter;
    private LinearLayout existing_device_layout_scale;

	/**
	 * Progress dialog from whichever pair button was pressed last; it is dismissed by a search
	 * that finds nothing, by a timeout, by finalization or by cancelling the Bluetooth-enable
	 * request.
	 */
	private ProgressDialog dialog;
	
	private BleScanner mBleScanner;
	/**
	 * Request code passed to startActivityForResult and checked again in onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 1;
	private BluetoothAdapter mBluetoothAdapter;
	
	/**
	 * 30 * 1000 = 30000 ms, counted from each onBleFound call, for the whole connect-and-configure
	 * sequence.
	 */
	private static final int TIMEOUT             = 30*1000;
	
	Activity_MainFragments mActivity_MainFragments;
	
	/**
	 * Cleared at each onBleFound and set true once a device is finalized; the delayed runnables
	 * read it to decide whether to report failure, and both pair flows share it.
	 */
	boolean IsPaired = false;
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(R.layout.fragment_device_pairing_tracker, container, false);
        
        // The host must be Activity_MainFragments or this cast throws ClassCastException.
        mActivity_MainFragments = (Activity_MainFragments)getActivity();
        lblSuccess = (TextView)rootView.findViewById(R.id.LblSuccess);
        lblErr = (TextView)rootView.findViewById(R.id.LblErr);
        explanation = (TextView)rootView.findViewById(R.id.device_explanation);
        buttonRemoveDevice =  (Button)rootView.findViewById(R.id.device_remove);
        
        lblSuccessScale = (TextView)rootView.findViewById(R.id.LblSuccessScale);
        lblErrScale = (TextView)rootView.findViewById(R.id.LblErrScale);
        
        existing_device_layout_stepcounter = (LinearLayout)rootView.findViewById(R.id.device_pairing_existing_stepcounter);
        existing_device_layout_scale = (LinearLayout)rootView.findViewById(R.id.device_pairing_existing_scale);
        
        buttonPairStepCounter = (Button) rootView.findViewById(R.id.btnStart);
        buttonPairStepCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// JELLY_BEAN_MR2 is API 18, the first level with BluetoothManager and the platform
            	// BLE APIs used below.
            	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            	{
            		Toast.makeText(getActivity(), R.string.bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            	}
            	else
            	{
            		lblErr.setText("");
            		// The last argument makes the dialog non-cancelable, so it stays on screen
            		// until one of the code paths dismisses it.
            		dialog = ProgressDialog.show(getActivity(), "Searching activity tracker", "Please wait...", true, false);
            		
            		if (MyApplication.bluetoothServices != null)
            		{
            			// Tears down the app-wide BLE service before this fragment starts its own
            			// scan and connection.
            			MyApplication.bluetoothServices.destroyBle();
            		}
            		
            		final BluetoothManager bluetoothManager =
    	                    (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
    	            mBluetoothAdapter = bluetoothManager.getAdapter();
            		
            		// A new scanner and a new listener are built on every click, so the listener's
            		// IsFound starts false for each search.
            		mBleScanner = new BleScanner(getActivity());
            		
            		mBleScanner.setOnBleSearchListener(new OnBleSearchListener() {
    	                protected boolean IsFound = false;
    	                    @Override
    	                    public void onBleSearchFinishied(ArrayList<BluetoothDevice> bleDevices) {
    	                        // Reached when the scan ends; any device reported through
    	                        // onBleFound counts as found here, since this path applies no name
    	                        // filter.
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
    	                    public void onBleFound(final BluetoothDevice device) {
    	                    	IsPaired = false;
    	                    	// Handler() binds to the calling thread's Looper, so the timeout
    	                    	// runs on the thread that delivered onBleFound.
    	                    	Handler mHandler = new Handler();
    							mHandler.postDelayed(new Runnable() {
    								public void run() {
    									// After 30 s, if the setting chain has not reached its
    									// last step, the connection is dropped and the failure
    									// message shown; every found device schedules its own
    									// check against the same shared flag.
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
    							
    	                        // Stops onBleSearchFinishied from reporting "not found" once any
    	                        // device has been seen.
    	                        IsFound = true;
    	                        
    	                        // A connector is created if there is none. An existing connector
    	                        // is disconnected and rebuilt with the found device's address.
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
    	                        
    	                        // Only the connect, disconnect, password and setting callbacks
    	                        // act; the data callbacks are left empty during pairing.
    	                        bleConnector.setOnBleGattListener(new OnBleGattListener() {
    	                            @Override
    	                            public void onConnecting() {
    	
    	                            }
    	
    	                            @Override
    	                            public void onConnected() {
    	                                // Callbacks can arrive after the fragment has detached,
    	                                // when getActivity returns null and a Toast cannot be
    	                                // made.
    	                                if (getActivity() != null)
    	                                {
    	                                	Toast.makeText(getActivity(), "Connected", Toast.LENGTH_SHORT).show();
    	                                }
    	                            }
    	
    	                            @Override
    	                            public void onGattDiscovered() {
    	
    	                            }
    	
    	                            @Override
    	                            public void onBatteryLevelReceived(iChoiceBatteryLevel json) {
    	
    	                            }
    	
    	                            @Override
    	                            public void onTimeReceived(iChoiceTime iTime) {
    	
    	                            }
    	
    	                            @Override
    	                            public void onReceivingDataStarted() {
    	
    	                            }
    	
    	                            @Override
    	                            public void onStepDataReceived(
    	                                    iChoice.iChoiceDataPack ichoiceDataList) {
    	
    	
    	                            }
    	
    	                            @Override
    	                            public void onMsgReceived(String msg) {
    	
    	                            }
    	
    	                            @Override
    	                            public void onDisConnected() {
    	                                if (getActivity() != null)
    	                                {
    	                                	Toast.makeText(getActivity(), "DisConnected", Toast.LENGTH_SHORT).show();
    	                                }
    	                            }
    	
    	                            @Override
    	                            public void onPasswordRespondReceived(boolean respond) {
    	                                Log.d("BLE", "Password Response Received");
    	                                // An accepted password starts the setting chain by sending
    	                                // the current time.
    	                                if (respond && bleConnector != null) {
    	                                    bleConnector.SendSetTimeToDevice();
    	                                }
    	                            }
    	
    	                            @Override
    	                            public void onSettingRespondReceived(boolean respond)
    	                            {
    	                                Log.d("BLE", "Settings Response Received");
    	                                // A rejected setting sends nothing further, so the chain
    	                                // stalls and the 30 s timer reports the failure.
    	                                if (respond)
    	                                {
    	                                    // Each acknowledged setting triggers the next step of the pairing sequence
    	                                    if (bleConnector.LastCommandSent.equalsIgnoreCase(bleConnector.CMD_SET_TIME))
    	                                    {
    	                                        Log.d("BLE", "Device SET Basic Info");
    	
    	                                        int Gender;
    		
    	                                        // Any gender starting with "m" in any case sends 0,
    	                                        // every other value sends 1.
    	                                        if (MyApplication.GetActiveUser().getGender().toLowerCase().startsWith("m"))//male
    	                                        {
    	                                            Gender = 0;
    	                                        }
    	                                        else
    	                                        {
    	                                            Gender = 1;
    	                                        }
    	    
    	                                        // The same birth date is sent for every user.
    	                                        String BirthDate = "1990-12-10";
    	    
    	                                        // Height and weight may have decimals:
    	                                        // "72.6" rounds to 73.
    	                                        int Height = Math.round(Float.valueOf(MyApplication.GetActiveUser().getHeight()));
    	    
    	                                        // Float.valueOf throws NumberFormatException on a
    	                                        // non-numeric value; Math.round rounds halves up, so
    	                                        // "80.5" sends 81.
    	                                        int Weight = Math.round(Float.valueOf(MyApplication.GetActiveUser().getWeight()));
    	    
    	                                        bleConnector.SendSetBasicInfoToDevice(Gender, BirthDate, Height, Weight);
    	                                    }
    	                                    else if (bleConnector.LastCommandSent.equalsIgnoreCase(bleConnector.CMD_SET_INFO))
    	                                    {
    	                                        Log.d("BLE", "Device SET Distance Unit");
    	                                        // Distance is configured in metric units.
    	                                        bleConnector.SendSetDistanceUnitToDevice(iChoiceGeneral.PUBLIC_METRIC);
    	                                    }
    	                                    else if (bleConnector.LastCommandSent.equalsIgnoreCase(bleConnector.CMD_SET_DEVICE_DISTANCE_UNIT))
    	                                    {
    	                                        Log.d("BLE", "Device SET Time Format");
    	                                        // The device clock is set to 12-hour display.
    	                                        bleConnector.SendTimeDisplayUnitToDevice(iChoiceGeneral.HOUR12);
    	                                    }
    	                                    else if (bleConnector.LastCommandSent.equalsIgnoreCase(bleConnector.CMD_SET_DEVICE_TIME_MODE))
    	                                    {
    	                                        Log.d("BLE", "Device SET Goal");
    	                                        // Daily step goal sent as 10000 steps.
    	                                        bleConnector.SendSetStepGoalToDevice(10000);
    	                                    }
    	                                    else if (bleConnector.LastCommandSent.equalsIgnoreCase(bleConnector.CMD_SET_STEP_GOAL))
    	                                    {
    	                                        Log.d("BLE", "Device Get time");
    	                                        bleConnector.SendGetDeviceTime();
    	                                    }
    	                                    else if (bleConnector.LastCommandSent.equalsIgnoreCase(bleConnector.CMD_GET_DEVICE_TIME))
    	                                    {
    	                                    	// Setting the flag before finalizing makes every
    	                                    	// pending timeout runnable skip its failure message.
    	                                    	IsPaired = true;
    	                                    	dialog.dismiss();
    	                                    	FinalizePairingWithDevice(device, 1);
    	                                    }
    	                                }
    	                            }
    	
    	                            @Override
    	                            public void onRealTimeStepDataReceived(
    	                                    iChoiceDataPack ichoiceData) {
    	
    	                            }
    	
    	                            @Override
    	                            public void onScaleDataReceived() {
    	
    	
    	                            }
    	                        });
    	                        // Connect is called only after the listener is attached, so the
    	                        // first connection callbacks reach it.
    	                        bleConnector.Connect();
    	
    	
    	                    }
    	                });
    	
            		
                	// Global flag marking pairing in progress; FinalizePairingWithDevice and a
                	// cancelled Bluetooth request clear it.
                	MyApplication.IsPairing = true;              	
                	
                	if (!mBluetoothAdapter.isEnabled()) {
                        if (!mBluetoothAdapter.isEnabled())
                        {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // With Bluetooth off the scan is deferred: the click returns with the
                            // dialog still shown and onActivityResult starts the scanner built
                            // above.
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                            return;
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
        }); 
        
        buttonPairScale = (Button) rootView.findViewById(R.id.BtnScale);
        buttonPairScale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            	{
            		Toast.makeText(getActivity(), R.string.bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            	}
            	else
            	{
            		lblErrScale.setText("");
            		dialog = ProgressDialog.show(getActivity(), "Searching scale devices", "Please wait...", true, false);
            		
            		if (MyApplication.bluetoothServices != null)
            		{
            			MyApplication.bluetoothServices.destroyBle();
            		}
            		
            		final BluetoothManager bluetoothManager =
    	                    (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
    	            mBluetoothAdapter = bluetoothManager.getAdapter();
            		
            		mBleScanner = new BleScanner(getActivity());
            		
            		mBleScanner.setOnBleSearchListener(new OnBleSearchListener() {
    	                // Per-listener flag, so each click's search tracks its own result.
    	                protected boolean IsFound = false;
    	                    @Override
    	                    public void onBleSearchFinishied(ArrayList<BluetoothDevice> bleDevices) {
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
    	                    public void onBleFound(final BluetoothDevice device) {
    	                    	IsPaired = false;
    	                    	Handler mHandler = new Handler();
    							mHandler.postDelayed(new Runnable() {
    								public void run() {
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
    							
    							// Logs the name of every device the scanner reports.
    							if (device != null)
    	                        {
    	                        	Log.d("Scanner","device found " + device.getName());
    	                        }
    	                        // Devices are matched by their advertised name, ignoring case;
    	                        // calling equalsIgnoreCase on the literal gives false for a null
    	                        // name instead of throwing.
    	                        if ("Electronic Scale".equalsIgnoreCase(device.getName()))
    	                        {
        	                        IsFound = true;
        	                        // The scale is stored without opening any connection; IsPaired
        	                        // makes the timers started for this and earlier devices skip
        	                        // their failure message.
        	                        IsPaired = true;
        	                        dialog.dismiss();
        	                        FinalizePairingWithDevice(device, 2);
    	                        }
    	                    }
    	                });
            		
            		// Both flags are set before the scan starts, including when it is deferred
            		// until Bluetooth is enabled.
            		MyApplication.IsUsingScale = true;  
            		MyApplication.IsPairing = true;           		
                	
                	if (!mBluetoothAdapter.isEnabled()) {
                        if (!mBluetoothAdapter.isEnabled())
                        {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                            return;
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
        }); 
        
        
        
        
        // Runs after both buttons are wired so it can hide or show them to match the stored step
        // counter.
        validateDeviceStatus();
        return rootView;
    }
    
    /**
     * Looks only at the active user's step counter: an empty UUID shows the pair button and
     * explanation, otherwise the paired name and address plus a remove button for device type 1.
     */
    private void validateDeviceStatus() {
        if (MyApplication.GetActiveUserDeviceStepCounter().getDeviceUUID().length() != 0) {
	        lblSuccess.setText("Paired device: " + MyApplication.GetActiveUserDeviceStepCounter().getDeviceName() + " \n" + MyApplication.GetActiveUserDeviceStepCounter().getDeviceUUID());
	        lblSuccess.setVisibility(View.VISIBLE);
	        buttonRemoveDevice.setVisibility(View.VISIBLE);
        	buttonRemoveDevice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPairDialog(1);
				}

        	});
	        explanation.setVisibility(View.GONE);
	        lblErr.setVisibility(View.GONE);
	        buttonPairStepCounter.setVisibility(View.GONE);

	    } else {
	        lblErr.setText("");
	        lblErr.setVisibility(View.GONE);
	        lblSuccess.setText("");
	        lblSuccess.setVisibility(View.GONE);
	        buttonPairStepCounter.setVisibility(View.VISIBLE);
	        buttonRemoveDevice.setVisibility(View.GONE);
	        explanation.setVisibility(View.VISIBLE);
	    }
	}
	
	/**
	 * Replaces the stored device of DeviceType (1 step counter, 2 scale) for the active user,
	 * refreshes the cached device, closes any connection and moves to the dashboard.
	 */
	private void FinalizePairingWithDevice(BluetoothDevice device, int DeviceType)
    {
    	dialog.dismiss();
    	SharedFunc.setDeviceJustPaired();
    	DbHelper_UserDevice dbUSerDevice = DbHelper_UserDevice.getInstance(getActivity());
    	// Deleting every row of this type for the user before inserting leaves one stored device
    	// of that type after pairing.
    	dbUSerDevice.deleteAllRows(MyApplication.GetActiveUser().getUserID(), DeviceType);
    	
    	UserDevice UD = new UserDevice();
    	UD.setUserID(MyApplication.GetActiveUser().getUserID());
    	UD.setDeviceTypeID(DeviceType);
    	// The Bluetooth MAC address is what is stored as the device UUID.
    	UD.setDeviceUUID(device.getAddress());
    	UD.setDeviceName(device.getName());
    	UD.setDeviceBond(device.getBondState());
    	UD.setDeviceType(device.getType());
    	UD.setFirstPairingTime(SharedFunc.GetFormattedCurrentDatetime());
    	// A newly paired device has no received data yet, so the last-received time starts empty.
    	UD.setLastReceivedTime("");
    	
    	dbUSerDevice.insertRow(UD);
    	
    	// Reloads MyApplication's cached device from the database so it picks up the row just
    	// inserted.
    	MyApplication.SetActiveUserDevice(getActivity());
    	MyApplication.IsPairing = false;
    	
    	if (bleConnector != null)
        {
        	bleConnector.DisConnect();
        	bleConnector = null;
        }
    	
    	// Flags the BLE device change only for the two types this fragment pairs.
    	if (DeviceType == 1 || DeviceType ==2)
    	{
    		MyApplication.IsBleDeviceChanged = true;
    	}
    	
    	validateDeviceStatus();
    	
    	// After pairing, the dashboard replaces this fragment through the activity's static switch
    	// helper.
    	Fragment fragment = new Fragment_Dashboard_CHIEF();
    	String fragmentName = "main";
    	Activity_MainFragments.switchFragment(fragment, fragmentName, 0, getActivity());
    }
	
	/**
	 * Deletes the user's stored devices of DeviceType, reloads the cached device, closes any
	 * connection, then navigates back.
	 */
	private void RemoveDevicePairing(int DeviceType)
    {
		DbHelper_UserDevice dbUSerDevice = DbHelper_UserDevice.getInstance(getActivity());
    	dbUSerDevice.deleteAllRows(MyApplication.GetActiveUser().getUserID(), DeviceType);
    	
    	MyApplication.SetActiveUserDevice(getActivity());
    	
    	if (bleConnector != null)
        {
        	bleConnector.DisConnect();
        	bleConnector = null;
        }
    	
    	validateDeviceStatus();
    	getActivity().onBackPressed();
    }
	
	

	
	
	/**
	 * Asks whether to remove the pairing for deviceTypeID; the neutral button removes it and the
	 * negative button only closes the dialog.
	 */
	private void showPairDialog(int deviceTypeID)
	{
		Button buttonToUpdate = new Button(getActivity());
		if (deviceTypeID == 1)
		{
			buttonToUpdate = buttonPairStepCounter;
		}
		else
		{
			buttonToUpdate = buttonPairScale;
		}
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setTitle(R.string.pairing_ask);
		// A final copy is needed because the anonymous click listener captures it.
		final int DeviceTypeID = deviceTypeID;
		
		alertBuilder.setNeutralButton(R.string.pairing_remove, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				RemoveDevicePairing(DeviceTypeID);
			}
		});
		alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = alertBuilder.create();
		alert.show();
	}
	
    /**
     * Handles the Bluetooth-enable request made by either pair button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            dialog.dismiss();
            MyApplication.IsPairing = false;
            return;
        }
        // Any other outcome, including other request codes, starts the scan with the scanner
        // created by the last pair click.
        mBleScanner.StartScanBle(false);
        
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		
		// Closes the connection so it does not outlive the fragment.
		if (bleConnector != null)
        {
        	bleConnector.DisConnect();
        	bleConnector = null;
        }
	}

}
