/*
 * Keeps one shared Bluetooth LE session to the user's step counter or scale, tracks its progress
 * in the static STATE field, and turns the tracker's hex data into step, sleep and sleep-step
 * rows. connectTodevice builds a BleConnector once and installs a wrapper listener that updates
 * STATE and forwards each event to the listener set through setOnBleGattListener. An accepted
 * password reply asks the connector for data. Step packs then start a background insert task,
 * guarded by the static insertIntoDb flag so a new pack is not inserted while an earlier insert is
 * pending. The insert tasks walk 4-character records and queue rows in batches. On completion they
 * mark the sync done, store the BLE sync time, notify the step-count listener and broadcast
 * INTENT_ACTION_RELOAD_STEP.
 */
package services;

import DorleLin.Sleep;
import DorleLin.SleepStep;
import DorleLin.Step;

import SqLite.DbHelper_Sleep;
import SqLite.DbHelper_SleepStep;
import SqLite.DbHelper_Step;

import WebService.OnMassageRecievedListener;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import ble.BleConnector;
import ble.OnBleGattListener;

import iChoice.iChoiceBatteryLevel;
import iChoice.iChoiceDataPack;
import iChoice.iChoiceSubData;
import iChoice.iChoiceTime;

import java.util.Calendar;
import java.util.List;

import shared.MyApplication;
import shared.SharedFunc;

public class BluetoothServices {
	/**
	 * Values held in STATE. The connector callbacks below move between them, and
	 * startBluetoothServices and getBLEState branch on them.
	 */
	public static int STATE_INACTIVE = 0,
			STATE_DISCOVERED=1,
			STATE_CONNECTING = 2,
			STATE_CONNECTING_FAILED = 3,
			STATE_CONNECTED = 4,
			STATE_DISCONNECTED = 5,
			STATE_SYNCING = 6,
			STATE_SYNCING_GETTING_DATA = 7,
			STATE_SYNCING_UPDATE_DB = 8,
			STATE_SYNC_COMPLETED = 9;
	public static String INTENT_ACTION_RELOAD_STEP="connected.healtcare.chief.step";
	public static String INTENT_ACTION_RELOAD_WEIGHT="connected.healtcare.chief.weight";
	/**
	 * Static, so shared by the whole process. It is written from connector callbacks and from the
	 * insert tasks' onPostExecute, and read when deciding whether a new connect is allowed.
	 */
	public static int STATE=STATE_INACTIVE;
	/**
	 * 30 × 60 × 1000 = 1,800,000 milliseconds.
	 */
	public static final long BLE_SYNC_INTERVAL=30l*60*1000;// 30 MIN
	private static BluetoothServices bleServicesInstance;
	/**
	 * Created once by connectTodevice and reused for reconnects. destroyBle sets it back to null
	 * so the next connect builds a fresh one.
	 */
	private static BleConnector mBleConnector;
	/**
	 * Outside listener that receives every forwarded connector event; replaced by
	 * setOnBleGattListener.
	 */
	private static OnBleGattListener onBleGattListener;
	/**
	 * Receives the step total string produced by either insert task.
	 */
	private static OnMassageRecievedListener onStepCountRecievedListener;
	/**
	 * True from the moment an insert task is constructed until its onPostExecute runs. Step packs
	 * that arrive in between are forwarded to the listener but not written to the database.
	 */
	private static boolean insertIntoDb=false;
	BluetoothAdapter mBluetoothAdapter;
	boolean IsDeviceConnected=false;
	private static String THIS_FILE="Bluetooth Services";
	/**
	 * Lazily creates the single instance. It is synchronized so two threads calling it first at
	 * the same time cannot create two.
	 */
	public static synchronized BluetoothServices getBluetoothServices(){
		if(bleServicesInstance==null){
			bleServicesInstance=new BluetoothServices();
		}
		return bleServicesInstance;
		
	}
	/**
	 * Cloning is refused so the singleton cannot be duplicated.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	private BluetoothServices(){}
	
	/**
	 * Replaces the listener and immediately replays the current STATE to it through getBLEState,
	 * so a screen that attaches mid-sync still learns where the session stands.
	 */
	public void setOnBleGattListener(OnBleGattListener listener){
		BluetoothServices.onBleGattListener=listener;
		Log.d(THIS_FILE, "Set bluetooth service onBLEGAttListener");
		getBLEState();
		
	}
	
	public void setonStepCountRecievedListener(OnMassageRecievedListener listener){
		BluetoothServices.onStepCountRecievedListener=listener;
		Log.d(THIS_FILE, "Set bluetooth service onStepCountListener");
		
	}
	
	/**
	 * Attempts a connection only when a scale or step-counter UUID is stored for the active user.
	 * The stored UUIDs only gate the call; a fixed literal is passed as the identifier. Connecting
	 * is allowed from the idle, failed, finished, disconnected and still-connecting states. While
	 * discovered, connected or syncing it only logs, so an active transfer is not interrupted.
	 */
	public	 void startBluetoothServices(){
		if((MyApplication.GetActiveUserDeviceScale().getDeviceUUID().length()!=0 
				|| MyApplication.GetActiveUserDeviceStepCounter().getDeviceUUID().length()!=0)){
			if(STATE==STATE_CONNECTING || STATE==STATE_CONNECTING_FAILED || STATE==STATE_INACTIVE||STATE==STATE_SYNC_COMPLETED || STATE==STATE_DISCONNECTED){
				connectTodevice("12345678");
				Log.d(THIS_FILE, "bluetooth connecting to scale device");
			}else{
				Log.d(THIS_FILE, "bluetooth is sycning data. Cannot reconnect until data syncing complete");
			}
		}
	}
	
	/**
	 * Request code passed to startActivityForResult; the activity's result callback receives this
	 * value.
	 */
	private static final int REQUEST_ENABLE_BT = 1;
	/** Returns false only when the enable request was shown to the user. */
	public static boolean askToTurnOnBluetooth(Activity from){
		BluetoothManager bluetoothManager =
		        (BluetoothManager) MyApplication.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter mBluetoothAdapter=bluetoothManager.getAdapter();		
		boolean isEnable=true;
		// With no activity to launch from, no prompt is possible, and true is returned even if the
		// adapter is off.
		if(!mBluetoothAdapter.isEnabled() && from!=null){			
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				from.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);				
				isEnable=false;
		}
		return isEnable;
	}
	public static boolean isBluetoothEnabled(){
		boolean isEnable=false;
		// BluetoothManager is only available from API level 18, so older releases report disabled
		// without querying.
		if(Build.VERSION.SDK_INT < 18){
			return isEnable;
		}
		else{
			BluetoothManager bluetoothManager =
			        (BluetoothManager) MyApplication.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter mBluetoothAdapter=bluetoothManager.getAdapter();		
			isEnable=mBluetoothAdapter.isEnabled();
	}
		return isEnable;
	}
	public	 void destroyBle(){
		// Disconnects only when at least one device UUID is stored; with neither set, the
		// connector is left as it is.
		if(!(MyApplication.GetActiveUserDeviceStepCounter().getDeviceUUID().length()==0 && MyApplication.GetActiveUserDeviceScale().getDeviceUUID().length()==0)){
			if(BluetoothServices.mBleConnector !=null){
				// DisConnect is called statically on BleConnector. The reference is then cleared
				// so the next connectTodevice creates and configures a new connector.
				BleConnector.DisConnect();
				
				mBleConnector=null;
			}
		}
	
	}
	
	/**
	 * On the first call, builds a connector for deviceUUID and installs a wrapper listener. Most
	 * wrapper callbacks set STATE first and then forward the event, so an outside listener reading
	 * STATE sees the new value. The exception is onScaleDataReceived, which forwards before
	 * setting. Later calls reuse the existing connector and call Reconnect, ignoring deviceUUID.
	 */
	public void connectTodevice( String deviceUUID) {    	
    	Log.d(THIS_FILE, "bluetooth setup with device uuid : "+ deviceUUID);
    	if(mBleConnector==null){
    		mBleConnector=new BleConnector(deviceUUID);
    		
    		mBleConnector.setOnBleGattListener(new OnBleGattListener() {		
    		@Override
    		public void onMsgReceived(String msg) {
    			// Any message from the device marks the session as syncing.
    			STATE=STATE_SYNCING;
    			if(BluetoothServices.onBleGattListener!=null){
    				BluetoothServices.onBleGattListener.onMsgReceived(msg);
    			}
    		}
    		
    		@Override
    		public void onGattDiscovered() {
    			// IsDeviceConnected follows GATT discovery and disconnect, not the connected
    			// callback.
    			IsDeviceConnected=true;
    			STATE=STATE_DISCOVERED;
    			if(BluetoothServices.onBleGattListener!=null){
    				BluetoothServices.onBleGattListener.onGattDiscovered();
    			}
    		}
    		
    		@Override
    		public void onDisConnected() {
    			IsDeviceConnected=false;
    			STATE=BluetoothServices.STATE_DISCONNECTED;
    			if(BluetoothServices.onBleGattListener!=null){
    				BluetoothServices.onBleGattListener.onDisConnected();
    			}
    		}
    		
    		@Override
    		public void onConnected() {
    			STATE=BluetoothServices.STATE_CONNECTED;			
    			if(BluetoothServices.onBleGattListener!=null){
    				BluetoothServices.onBleGattListener.onConnected();
    			}
    			
    		}
    		
    		@Override
    		public void onConnecting() {
    			STATE = BluetoothServices.STATE_CONNECTING;
    			Log.d(THIS_FILE, ".....connecting : "+ STATE);
    			if(BluetoothServices.onBleGattListener!=null){
    				BluetoothServices.onBleGattListener.onConnecting();
    			}
    		}

			@Override
			public void onStepDataReceived(iChoiceDataPack dtPack) {
				// Starts an insert task only if none is pending; the pack is forwarded to the
				// listener either way.
				STATE = BluetoothServices.STATE_SYNCING_UPDATE_DB;
				if(!insertIntoDb)
					new InsertStepDataInDatabse(dtPack).execute();
				
				
				if(BluetoothServices.onBleGattListener!=null){
					BluetoothServices.onBleGattListener.onStepDataReceived(dtPack);;
				}
			}

			@Override
			public void onPasswordRespondReceived(boolean respond) {
				// An accepted password moves on to fetching data: the screen hook runs and the
				// connector is asked for the device data. A rejected password leaves STATE at
				// CONNECTING_FAILED, from which startBluetoothServices may connect again.
				if(respond){
					STATE = BluetoothServices.STATE_SYNCING_GETTING_DATA;
					StartWakingUpScreen();
					mBleConnector.StartGettingDataFromDevice();
				}else{
	    			STATE=BluetoothServices.STATE_CONNECTING_FAILED;
	    			
	    			Toast.makeText(MyApplication.applicationContext, "password failure", Toast.LENGTH_SHORT).show();
				}
				if(BluetoothServices.onBleGattListener!=null){				
					BluetoothServices.onBleGattListener.onPasswordRespondReceived(respond);
				}
				
			}

			@Override
			public void onSettingRespondReceived(boolean respond) {
				// STATE goes back to CONNECTING whatever the respond value is.
				STATE = BluetoothServices.STATE_CONNECTING;
				if(BluetoothServices.onBleGattListener!=null){				
					BluetoothServices.onBleGattListener.onSettingRespondReceived(respond);
				}
				
			}

			@Override
			public void onReceivingDataStarted() {
				STATE = BluetoothServices.STATE_SYNCING;
				if(BluetoothServices.onBleGattListener!=null){	
					BluetoothServices.onBleGattListener.onReceivingDataStarted();
				}
				
			}

			// Time and battery replies are accepted but not acted on here.
			@Override
			public void onTimeReceived(iChoiceTime iTime) {
				
				
			}

			@Override
			public void onBatteryLevelReceived(
					iChoiceBatteryLevel battery_level) {
				
			}

			@Override
			public void onScaleDataReceived() {
				if(BluetoothServices.onBleGattListener!=null){	
					BluetoothServices.onBleGattListener.onScaleDataReceived();
				}
				// Set after notifying, so the listener still sees the previous STATE during
				// onScaleDataReceived.
				BluetoothServices.this.STATE=BluetoothServices.STATE_SYNC_COMPLETED;
				
			}

			@Override
			public void onRealTimeStepDataReceived(iChoiceDataPack dtPack) {
				// Real-time packs use the lighter insert task but are reported through the same
				// onStepDataReceived callback as full packs.
				STATE = BluetoothServices.STATE_SYNCING_UPDATE_DB;
				if(!insertIntoDb)
					new InsertRealTimeStepDataInDatabse(dtPack).execute();
				
				
				if(BluetoothServices.onBleGattListener!=null){
					BluetoothServices.onBleGattListener.onStepDataReceived(dtPack);;
				}
				
			}
    		
    	});
    	
		// Connect and Reconnect are both called while holding the connector's monitor, so the two
		// cannot overlap on the same connector.
		synchronized (BluetoothServices.mBleConnector) {
			Log.d(THIS_FILE, "ble connector connect");
			BluetoothServices.mBleConnector.Connect();
		}
    		
    	}else{
    		synchronized (BluetoothServices.mBleConnector){
    			Log.d(THIS_FILE, "ble connector reconnect");
    			mBleConnector.Reconnect();
    		}
    	}
    	
    }
	/**
	 * Called once the password is accepted and before data is requested. releaseWakingUpScreen is
	 * its counterpart at the end of each insert task.
	 */
	public void StartWakingUpScreen(){
	}
	public void releaseWakingUpScreen(){
	}
	
	/**
	 * Parses a full history pack on a background thread and writes steps, sleep sessions and sleep
	 * steps. The result string is the step total for the last date record seen.
	 */
	private class InsertStepDataInDatabse extends AsyncTask<Void, Void, String>{
		iChoiceDataPack ichoiceDataList;
		
		/**
		 * Sets insertIntoDb on construction, so the guard is up before execute() is even called.
		 */
		public InsertStepDataInDatabse(iChoiceDataPack lst){
			insertIntoDb=true;
			Log.d(THIS_FILE, "Insert Retreive data into database");
			this.ichoiceDataList=lst;
			
		}
		
		/**
		 * True only when now − time is strictly between 0 and GetTwoMonthValidity(), which rules
		 * out future times and times older than the window. A timestamp whose int cast is 0 is
		 * forced to −1 and fails.
		 */
		private boolean validateDate(final int year,final int month,final int day,final int hour,final int minute,final int seconds){
			Log.d("BLE",year +" "+month+" "+day+" "+hour+" "+minute+" "+seconds);
			final long time=SharedFunc.GetFormattedDateTimeStamp(year, month, day, hour, minute, seconds);
			final long validity_period=SharedFunc.GetTwoMonthValidity();
			long validity=System.currentTimeMillis() - time;
			if((int)time==0){
				validity=-1;
			}
			return (validity<validity_period &&  validity>0)?true:false;
		}
		
		
		@Override
		 protected String doInBackground(Void... arg0) {
			int counter=0;
			try{
				DbHelper_Step dbStep=DbHelper_Step.getInstance(MyApplication.applicationContext);
				DbHelper_Sleep dbSleep=DbHelper_Sleep.getInstance(MyApplication.applicationContext);
				DbHelper_SleepStep dbSleepStep=DbHelper_SleepStep.getInstance(MyApplication.applicationContext);
				
				if (!this.ichoiceDataList.equals("")) {
					
					String LastDate = "";
					String LastHHMI = "";
					String LastHHMI_Sleep = "";
					int LastYY = 0;
					int LastMM = 0;
					int LastDD = 0;
					int LastHH = 0;
					int LastMI = 0;
					int LastSS = 0;
					int LastSS_Sleep = 0;
					
					String LastSleepStartDate="";
					String LastSleepEndDate="";

					int CurYY = SharedFunc.GetCurrentDatetime().get(Calendar.YEAR);
					int CurMM = SharedFunc.GetCurrentDatetime().get(Calendar.MONTH) + 1;

					String HexString = "";
					String TotalHexString = this.ichoiceDataList.GetTotalHexCommand();					
					int CurrentIndex = 0;
					int  TotalCounter=0;
					{
						//First Date Check: first date record that lies within the validity period
						boolean isFirstDateFound = false;
						int Size = 4;
						// Slides 2 characters (one byte) at a time until a 4-character window is a
						// date record inside the validity window, so the main loop begins aligned
						// on that record. The loop only exits through break. If nothing matches,
						// CurrentIndex ends within the last 3 characters and the main loop reads
						// nothing.
						while (!isFirstDateFound) {
							if (TotalHexString.length() - CurrentIndex < Size) {
								break;
							}
							HexString = TotalHexString.substring(CurrentIndex, CurrentIndex + Size);
							iChoiceSubData subData = new iChoiceSubData(HexString);
							if (subData.Data_IsF4) {
								long time = SharedFunc.GetFormattedDateTimeStamp(subData.Data_Year,
										subData.Data_Month, subData.Data_Day, 0, 0, 0);
								long validity_period = SharedFunc.GetTwoMonthValidity();
								long time_validity_diff = System.currentTimeMillis() - time;
								Log.d(THIS_FILE , "Time "+time + " "+ time_validity_diff);
								if((int)time==0){
									time_validity_diff=-1;
									Log.d(THIS_FILE , "Time Diff "+ time_validity_diff);
								}
								if (time_validity_diff < validity_period
										&& time_validity_diff > 0) {
									Log.d(THIS_FILE, "First Date Index "+ CurrentIndex);
									break;
								}
							}
							CurrentIndex = CurrentIndex + 2;
						}
					}


					int Size = 4;
					// From here the index advances by 4 per record.
					while (TotalHexString.length() - CurrentIndex >= Size) {
						HexString = TotalHexString.substring(CurrentIndex,CurrentIndex + Size);
						iChoiceSubData subData = new iChoiceSubData(HexString);

						if (subData.Data_IsF1) {
							
							// Step records before the first date record have no day to attach to
							// and are skipped; the same holds for sleep and time records below.
							if(LastYY==0){
								CurrentIndex = CurrentIndex + Size;
								continue;
							}
							
							// counter is cleared whenever the date changes, so it ends as the
							// total for the last date. Counting happens before the validity and
							// sync-time checks, so filtered records still add to it.
							counter = counter + subData.Data_Steps;
							TotalCounter=TotalCounter+subData.Data_Steps;
							
							// Gives several step records in one minute distinct seconds; LastHHMI
							// holds the last stored hour and minute as joined digits. Example:
							// after time record 10:05 (LastSS 0), the first step record finds
							// LastHHMI different from "105", keeps second 0, then stores "105".
							// The next step record matches and uses second 1.
							if (LastHHMI.equals(String.valueOf(LastHH)+ String.valueOf(LastMI))) {
								LastSS = LastSS + 1;
							}

							
							if(validateDate(LastYY, LastMM, LastDD, LastHH, LastMI, LastSS)){
								Log.d(THIS_FILE, "Step data");
								Step s=new Step();
								s.setUserID(MyApplication.GetActiveUser().getUserID());
								s.setActivityID(1);
								s.setEndTime("");
								s.setIsUploadedToWeb(0);
								s.setStepQty(subData.Data_Steps);
								s.setStartTime(SharedFunc.GetFormattedDateTime(LastYY,LastMM,LastDD,LastHH,LastMI,LastSS));
								// A sync time of 0 means no previous sync, so every valid record
								// is queued. Otherwise only records strictly later than the stored
								// sync time are queued, which skips data already imported.
								if(SharedFunc.getTrackerSyncTime()==0){
									Log.d(THIS_FILE, "Insert data 0");
									dbStep.prepareBatch(s);
								}
								else{
									long diff=SharedFunc.GetFormattedDateTimeStamp(LastYY,LastMM,LastDD,LastHH,LastMI,LastSS)-SharedFunc.getTrackerSyncTime();
									if(diff>0){
										Log.d(THIS_FILE, "Tracker data Time"+SharedFunc.GetFormattedDateTimeStamp(LastYY,LastMM,LastDD,LastHH,LastMI,LastSS));
										Log.d(THIS_FILE, "Tracker Sync Time"+SharedFunc.getTrackerSyncTime());
										Log.d(THIS_FILE, "Diff"+diff);
										Log.d(THIS_FILE, "Insert data");
										dbStep.prepareBatch(s);										
									}
								}
								LastHHMI =String.valueOf(LastHH)+ String.valueOf(LastMI);
								
								//Set End Of Sleep time
								if(!LastSleepStartDate.equals("") && !LastSleepEndDate.equals("")){
									LastSleepEndDate=SharedFunc.GetFormattedDateTime(LastYY,LastMM,LastDD,LastHH,LastMI,0);
									List<Sleep> ls=dbSleep.getAllData("userID="+MyApplication.GetActiveUser().getUserID()+ " and startTime =Datetime('"+LastSleepStartDate +"')",1);
									ls.get(0).setEndTime(LastSleepEndDate);
									dbSleep.updateRow(ls.get(0));
									LastSleepStartDate="";
									LastSleepEndDate="";
								}
							}



						} else if (subData.Data_IsF2) {
							if(LastYY==0){
								CurrentIndex = CurrentIndex + Size;
								continue;
							}
							//Start Of Sleep Time	
							if(LastSleepStartDate.equals("") && validateDate(LastYY, LastMM, LastDD, LastHH, LastMI, LastSS)){

								LastSleepStartDate=SharedFunc.GetFormattedDateTime(LastYY,LastMM,LastDD,LastHH,LastMI,0);
								Log.d(THIS_FILE, "Sleep data "+LastSleepStartDate);
								Sleep s=new Sleep();
								s.setInputTypeID(1);
								s.setIsUploadedToWeb(0);
								s.setStartTime(LastSleepStartDate);
								s.setUserID(MyApplication.GetActiveUser().getUserID());
								dbSleep.insertRow(s);
								

							}
							// A nonzero sleep value is stored as a sleep step linked to the open
							// session. It uses its own per-minute seconds counter, kept apart from
							// the step one, and the same sync-time filter.
							if(subData.Data_SleepData!=0){
								if(LastHHMI_Sleep.equals(String.valueOf(LastHH)+ String.valueOf(LastMI))){
									LastSS_Sleep++;
								}

								if(validateDate(LastYY, LastMM, LastDD, LastHH, LastMI, LastSS_Sleep)){
									List<Sleep> s=dbSleep.getAllData("userID="+MyApplication.GetActiveUser().getUserID()+ " and startTime =Datetime('"+LastSleepStartDate +"')",1);
									SleepStep ss=new SleepStep();
									Log.d(THIS_FILE, "Sleep Step data "+subData.Data_SleepData);
									ss.setStepTime(SharedFunc.GetFormattedDateTime(LastYY,LastMM,LastDD,LastHH,LastMI,LastSS_Sleep));
									ss.setStepQty(subData.Data_SleepData);
									ss.setIsUploadedToWeb(0);
									ss.setSleepID(s.get(0).getSleepID());
									ss.setUserID(MyApplication.GetActiveUser().getUserID());
									if(SharedFunc.getTrackerSyncTime()==0){
										Log.d(THIS_FILE, "Insert sleep data 0");
										dbSleepStep.prepareBatch(ss);
									}else{
										long diff=SharedFunc.GetFormattedDateTimeStamp(LastYY,LastMM,LastDD,LastHH,LastMI,LastSS_Sleep)-SharedFunc.getTrackerSyncTime();
										if(diff>0){
											Log.d(THIS_FILE, "Tracker sleep data Time"+SharedFunc.GetFormattedDateTimeStamp(LastYY,LastMM,LastDD,LastHH,LastMI,LastSS_Sleep));
											Log.d(THIS_FILE, "Tracker Sync Time"+SharedFunc.getTrackerSyncTime());
											Log.d(THIS_FILE, "Diff"+diff);
											Log.d(THIS_FILE, "Insert data");
											dbSleepStep.prepareBatch(ss);											
										}
									}
								}
							}
							// Every sleep record, even a zero one, moves the end marker to its
							// minute. This non-empty marker is what lets the next step record
							// close the session.
							LastHHMI_Sleep =String.valueOf(LastHH)+ String.valueOf(LastMI);
							LastSleepEndDate=SharedFunc.GetFormattedDateTime(LastYY,LastMM,LastDD,LastHH,LastMI,0);


						} else if (subData.Data_IsF3) {
							if(LastYY==0){
								CurrentIndex = CurrentIndex + Size;
								continue;
							}
							// A time record sets hour and minute and restarts both seconds
							// counters.
							LastHH = subData.Data_Hour;
							LastMI = subData.Data_Minute;
							LastSS = 0;
							LastSS_Sleep = 0;

						} else if (subData.Data_IsF4) {
							
							LastYY = subData.Data_Year;
							LastMM = subData.Data_Month;
							LastDD = subData.Data_Day;
							String CurDate = String.valueOf(LastYY) + "-"
									+ String.valueOf(LastMM) + "-"
									+ String.valueOf(LastDD);
							// A new date resets the per-day step total; repeating the same date
							// does not.
							if (!LastDate.equals(CurDate)) {
								
								counter = 0;
								LastDate = CurDate;
							}

						}
						CurrentIndex = CurrentIndex + Size;
					}
					
					Log.d(THIS_FILE,"Set Sync Time " +SharedFunc.GetFormattedDateTime(LastYY,LastMM,LastDD,LastHH,LastMI,LastSS));
					// The last parsed date and time become the new tracker sync time, which the
					// next sync uses to drop records up to that point.
					SharedFunc.setTrackerSyncTime(SharedFunc.GetFormattedDateTimeStamp(LastYY,LastMM,LastDD,LastHH,LastMI,LastSS));
					
					//Batch Insert 
					dbStep.insertBatch();
					dbSleepStep.insertBatch();
					
					
				}
			}catch(Exception e){
				// Any exception, such as a missing sleep row, reports 0 steps, and the insertBatch
				// calls are not reached.
				counter=0;
				e.printStackTrace();
			}
			return String.valueOf(counter);
		}	
	
		
		@Override
		protected void onPostExecute(String result){
			Log.d(THIS_FILE, "Complete Insert Retreive data into database");
			BluetoothServices.this.STATE=BluetoothServices.STATE_SYNC_COMPLETED;
			insertIntoDb=false;
			Toast.makeText(MyApplication.applicationContext, String.valueOf(result), Toast.LENGTH_SHORT).show();
			if(BluetoothServices.onStepCountRecievedListener!=null){
				BluetoothServices.onStepCountRecievedListener.onMassageRecieved(result);
			}
			SharedFunc.setBleSyncTime(System.currentTimeMillis());
			releaseWakingUpScreen();
			
			if(MyApplication.applicationContext!=null){
				Intent intentStep = new Intent();
				intentStep.setAction(INTENT_ACTION_RELOAD_STEP);
				MyApplication.applicationContext.sendBroadcast(intentStep);
				Log.d("body", "reload step broadcast");
			}
		}


	}	
	/**
	 * Handles real-time packs with the same record walk as the full task, with these differences:
	 * it takes the first date record without checking its age, applies no validateDate check to
	 * steps, ignores sleep records, and does not update the tracker sync time.
	 */
	private class InsertRealTimeStepDataInDatabse extends AsyncTask<Void, Void, String>{
		iChoiceDataPack ichoiceDataList;
		
		public InsertRealTimeStepDataInDatabse(iChoiceDataPack lst){
			insertIntoDb=true;
			Log.d(THIS_FILE, "Insert Retreive data into database");
			this.ichoiceDataList=lst;
			
		}
		
		@Override
		 protected String doInBackground(Void... arg0) {
			int counter=0;
			try{
				DbHelper_Step dbStep=DbHelper_Step.getInstance(MyApplication.applicationContext);
				DbHelper_Sleep dbSleep=DbHelper_Sleep.getInstance(MyApplication.applicationContext);
				DbHelper_SleepStep dbSleepStep=DbHelper_SleepStep.getInstance(MyApplication.applicationContext);
				
				if (!this.ichoiceDataList.equals("")) {
					
					String LastDate = "";
					String LastHHMI = "";

					int LastYY = 0;
					int LastMM = 0;
					int LastDD = 0;
					int LastHH = 0;
					int LastMI = 0;
					int LastSS = 0;
					
					String LastSleepStartDate="";
					String LastSleepEndDate="";

					int CurYY = SharedFunc.GetCurrentDatetime().get(Calendar.YEAR);
					int CurMM = SharedFunc.GetCurrentDatetime().get(Calendar.MONTH) + 1;

					String HexString = "";
					String TotalHexString = this.ichoiceDataList.GetTotalHexCommand();					
					int CurrentIndex = 0;
					int  TotalCounter=0;
					{
						//First Date Check
						boolean isFirstDateFound = false;
						int Size = 4;
						// Stops at the first 4-character window that is a date record, stepping
						// one byte at a time.
						while (!isFirstDateFound) {
							if (TotalHexString.length() - CurrentIndex < Size) {
								break;
							}
							HexString = TotalHexString.substring(CurrentIndex, CurrentIndex + Size);
							iChoiceSubData subData = new iChoiceSubData(HexString);
							if (subData.Data_IsF4) {
								Log.d(THIS_FILE, "First Date Index "+ CurrentIndex);								
								break;
							}
							CurrentIndex = CurrentIndex + 2;
						}
					}


					int Size = 4;
					while (TotalHexString.length() - CurrentIndex >= Size) {
						HexString = TotalHexString.substring(CurrentIndex,CurrentIndex + Size);
						iChoiceSubData subData = new iChoiceSubData(HexString);

						if (subData.Data_IsF1) {
							
							if(LastYY==0){
								CurrentIndex = CurrentIndex + Size;
								continue;
							}
							
							counter = counter + subData.Data_Steps;
							TotalCounter=TotalCounter+subData.Data_Steps;
							
							if (LastHHMI.equals(String.valueOf(LastHH)+ String.valueOf(LastMI))) {
								LastSS = LastSS + 1;
							}

							
							
								Log.d(THIS_FILE, "Step data");
								Step s=new Step();
								s.setUserID(MyApplication.GetActiveUser().getUserID());
								s.setActivityID(1);
								s.setEndTime("");
								s.setIsUploadedToWeb(0);
								s.setStepQty(subData.Data_Steps);
								s.setStartTime(SharedFunc.GetFormattedDateTime(LastYY,LastMM,LastDD,LastHH,LastMI,LastSS));
								Log.d(THIS_FILE, "Step Date Time" +SharedFunc.GetFormattedDateTime(LastYY,LastMM,LastDD,LastHH,LastMI,LastSS));
								// Only the sync-time filter guards insertion here. Records
								// strictly later than the last full sync are queued, or all
								// records if no sync has happened.
								if(SharedFunc.getTrackerSyncTime()==0){
									Log.d(THIS_FILE, "Insert data 0");
									dbStep.prepareBatch(s);
								}
								else{
									long diff=SharedFunc.GetFormattedDateTimeStamp(LastYY,LastMM,LastDD,LastHH,LastMI,LastSS)-SharedFunc.getTrackerSyncTime();
									if(diff>0){
										Log.d(THIS_FILE, "Tracker data Time"+SharedFunc.GetFormattedDateTimeStamp(LastYY,LastMM,LastDD,LastHH,LastMI,LastSS));
										Log.d(THIS_FILE, "Tracker Sync Time"+SharedFunc.getTrackerSyncTime());
										Log.d(THIS_FILE, "Diff"+diff);
										Log.d(THIS_FILE, "Insert data");
										dbStep.prepareBatch(s);										
									}
								}
								LastHHMI =String.valueOf(LastHH)+ String.valueOf(LastMI);
								
								//Set End Of Sleep time
								if(!LastSleepStartDate.equals("") && !LastSleepEndDate.equals("")){
									LastSleepEndDate=SharedFunc.GetFormattedDateTime(LastYY,LastMM,LastDD,LastHH,LastMI,0);
									List<Sleep> ls=dbSleep.getAllData("userID="+MyApplication.GetActiveUser().getUserID()+ " and startTime =Datetime('"+LastSleepStartDate +"')",1);
									ls.get(0).setEndTime(LastSleepEndDate);
									dbSleep.updateRow(ls.get(0));
									LastSleepStartDate="";
									LastSleepEndDate="";
								}
							
						} else if (subData.Data_IsF3) {
							if(LastYY==0){
								CurrentIndex = CurrentIndex + Size;
								continue;
							}
							LastHH = subData.Data_Hour;
							LastMI = subData.Data_Minute;
							LastSS = 0;

						} else if (subData.Data_IsF4) {
							
							LastYY = subData.Data_Year;
							LastMM = subData.Data_Month;
							LastDD = subData.Data_Day;
							String CurDate = String.valueOf(LastYY) + "-"
									+ String.valueOf(LastMM) + "-"
									+ String.valueOf(LastDD);
							if (!LastDate.equals(CurDate)) {
								
								counter = 0;
								LastDate = CurDate;
							}

						}
						CurrentIndex = CurrentIndex + Size;
					}
					
					// Flushes the queued steps; this task queues no sleep steps itself.
					dbStep.insertBatch();
					dbSleepStep.insertBatch();
					
					
				}
			}catch(Exception e){
				counter=0;
				e.printStackTrace();
			}
			return String.valueOf(counter);
		}	
	
		
		@Override
		protected void onPostExecute(String result){
			Log.d(THIS_FILE, "Complete Insert Retreive data into database");
			BluetoothServices.this.STATE=BluetoothServices.STATE_SYNC_COMPLETED;
			insertIntoDb=false;
			Toast.makeText(MyApplication.applicationContext, String.valueOf(result), Toast.LENGTH_SHORT).show();
			if(BluetoothServices.onStepCountRecievedListener!=null){
				BluetoothServices.onStepCountRecievedListener.onMassageRecieved(result);
			}
			SharedFunc.setBleSyncTime(System.currentTimeMillis());
			releaseWakingUpScreen();
			
			if(MyApplication.applicationContext!=null){
				Intent intentStep = new Intent();
				intentStep.setAction(INTENT_ACTION_RELOAD_STEP);
				MyApplication.applicationContext.sendBroadcast(intentStep);
				Log.d("body", "reload step broadcast");
			}
		}


	}
	
	
	
	/**
	 * Replays the current STATE as the matching callback. The syncing sub-states pass null for the
	 * message or pack, so listeners must accept null there. INACTIVE, CONNECTING_FAILED, SYNCING
	 * and SYNC_COMPLETED produce no call.
	 */
	private void getBLEState() {
		
		if(STATE == BluetoothServices.STATE_CONNECTING){
			if(BluetoothServices.onBleGattListener!=null){
    				BluetoothServices.onBleGattListener.onConnecting();
    			}
		}else if(STATE == BluetoothServices.STATE_CONNECTED){
			if(BluetoothServices.onBleGattListener!=null){
    				BluetoothServices.onBleGattListener.onConnected();
    			}	
		}else if(STATE == BluetoothServices.STATE_DISCONNECTED){
			if(BluetoothServices.onBleGattListener!=null){
    				BluetoothServices.onBleGattListener.onDisConnected();
    			}	
		}else if(STATE==BluetoothServices.STATE_SYNCING_GETTING_DATA){
			
			if(BluetoothServices.onBleGattListener!=null){
				BluetoothServices.onBleGattListener.onMsgReceived(null);
			}
		}else if(STATE==BluetoothServices.STATE_SYNCING_UPDATE_DB){
			if(BluetoothServices.onBleGattListener!=null){
				BluetoothServices.onBleGattListener.onStepDataReceived(null);;
			}
		}else if(STATE==BluetoothServices.STATE_DISCOVERED){
			if(BluetoothServices.onBleGattListener!=null){
				BluetoothServices.onBleGattListener.onGattDiscovered();
			}
		}
		
	}
	
	
	
}
