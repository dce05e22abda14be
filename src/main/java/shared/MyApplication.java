/*
 * Application subclass that keeps process-wide static state: the active user and that user's
 * step-counter and scale devices read from SQLite, the shared Bluetooth service and its listeners,
 * and sync flags read by other classes. onCreate stores the application context and seeds
 * placeholder objects. checkResultFromBLE then reloads the user, then the devices, and starts
 * Bluetooth when the adapter is on. The class also maps colour levels to resources for the gauge
 * setups, schedules a repeating sync broadcast, builds one-shot upload and download threads, and
 * wipes the measurement tables. Nearly all static helpers depend on applicationContext, so they
 * only work after onCreate has run.
 */
package shared;

import DorleLin.Goal;
import DorleLin.User;
import DorleLin.UserDevice;

import SqLite.DbHelper_Activity;
import SqLite.DbHelper_ActivityHistory;
import SqLite.DbHelper_BMR;
import SqLite.DbHelper_BP;
import SqLite.DbHelper_BodyTemperature;
import SqLite.DbHelper_BoneDensity;
import SqLite.DbHelper_BrainTask;
import SqLite.DbHelper_BrainTaskHistory;
import SqLite.DbHelper_Fat;
import SqLite.DbHelper_Food;
import SqLite.DbHelper_FoodHistory;
import SqLite.DbHelper_HeartRate;
import SqLite.DbHelper_Muscle;
import SqLite.DbHelper_Sleep;
import SqLite.DbHelper_SleepStep;
import SqLite.DbHelper_Step;
import SqLite.DbHelper_User;
import SqLite.DbHelper_UserDevice;
import SqLite.DbHelper_VisceralFat;
import SqLite.DbHelper_WaterDensity;
import SqLite.DbHelper_Weight;
import SqLite.Db_Helper_BloodGlucose;
import SqLite.Db_Helper_BloodOxygen;

import WebService.OnMassageRecievedListener;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import ble.OnBleGattListener;

import connected.healthcare.chief.R;

import zenneTro.SpeedometerGauge;

import java.util.Stack;

import receivers.SyncDataService;

import services.BluetoothServices;
import services.DownloadDataManager;
import services.UploadDataManager;

public class MyApplication extends Application {

    public static BluetoothServices bluetoothServices;
    private static User mActiveUser;
    private static UserDevice mUserDeviceStepCounter;
    private static UserDevice mUserDeviceScale;
    private static String THIS_FILE = "MyApplication";
    /**
     * Fifteen minutes in milliseconds: 1000 * 60 * 15 = 900,000.
     */
    private static long BLE_INTERVAL = 1000 * 60 * 15;
    public static Boolean IsUsingScale = false;
    public static Boolean IsPairing = false;
    public static boolean IsBleDeviceChanged = false;
    public static long ScaleSyncTime = 0;
    /**
     * Codes 1 and 2 tell the two device kinds apart; both sync markers start on the tracker code.
     */
    public static int ScaleDevice = 1;
    public static int TrackerDevice = 2;
    public static int CurrentSyncDevice = TrackerDevice;
    public static int PrevSyncDevice = TrackerDevice;
    public static boolean needToReconnect = false;
    static PendingIntent syncDataPendingIntent;
    static AlarmManager alarmManager;
    public static boolean isDebugMode = true;

    /**
     * Volatile so the context written in onCreate is visible to the worker threads and
     * alarm-driven code that read it.
     */
    public static volatile android.content.Context applicationContext = null;
    public static volatile ActionBarActivity applicationActivity = null;

    /**
     * Raw, untyped stack shared by the whole process; any caller can push or pop entries.
     */
    public static Stack fragmentStack = new Stack();
    public static Goal goal;

    public static OnBleGattListener onBleGattListener;
    public static OnMassageRecievedListener onStepCountRecievedListener;

    /**
     * Only stores the listener; it reaches the Bluetooth service on the next setBluetoothListener
     * call, which initiateBluetoothService makes.
     */
    public static void setOnBleGattListener(OnBleGattListener listener) {
        onBleGattListener = listener;
    }

    public static void setonStepCountRecievedListener(OnMassageRecievedListener listener) {
        onStepCountRecievedListener = listener;
    }

    @Override
    public void onCreate() {
        Log.d(THIS_FILE, "start application");
        // Stored first because every static helper below reads applicationContext instead of
        // taking a context argument.
        applicationContext = getApplicationContext();
        goal = new Goal();
        // Empty placeholders let the getters return objects rather than null until
        // checkResultFromBLE loads real rows.
        mActiveUser = new User();
        mUserDeviceStepCounter = new UserDevice();
        mUserDeviceScale = new UserDevice();
        super.onCreate();
    }

    /**
     * Synchronized on the class so two callers cannot interleave the user reload, the device
     * reload and the Bluetooth start.
     */
    public synchronized static void checkResultFromBLE() {
        Log.d(THIS_FILE, "check Result from BLE");
        SetActiveUser(applicationContext);
        // Must follow SetActiveUser, because the device queries are built from the active user's
        // ID.
        SetActiveUserDevice(applicationContext);
        if (BluetoothServices.isBluetoothEnabled()) {
            initiateBluetoothService();
        }
    }

    /**
     * Both branches reattach the current listeners and restart the service; only the first call
     * fetches the service object, so later calls reuse it.
     */
    public static void initiateBluetoothService() {
        if (bluetoothServices == null) {
            Log.d(THIS_FILE, "bluetooth create new services");
            bluetoothServices = BluetoothServices.getBluetoothServices();
            setBluetoothListener();
            bluetoothServices.startBluetoothServices();
        } else {
            Log.d(THIS_FILE, "bluetooth start existing services");
            setBluetoothListener();
            bluetoothServices.startBluetoothServices();
        }
    }

    public static void setBluetoothListener() {
        if (bluetoothServices != null) {
            synchronized (bluetoothServices) {
                // Each listener is pushed only when set, so a null field leaves whatever listener
                // the service already holds unchanged.
                if (onBleGattListener != null)
                    bluetoothServices.setOnBleGattListener(onBleGattListener);
                if (onStepCountRecievedListener != null)
                    bluetoothServices.setonStepCountRecievedListener(onStepCountRecievedListener);
            }
        }
    }

    public static void SetActiveUser(android.content.Context context) {
        // Takes the first row of the user view whose isActive column is 1, then passes the context
        // to ApplicationSettings.
        mActiveUser = DbHelper_User.getInstance(context).getFirstUserFromView("isActive=1");
        ApplicationSettings.setActiveUser(context);
    }

    public static void SetActiveUserDevice(android.content.Context context) {
        DbHelper_UserDevice dbUD = DbHelper_UserDevice.getInstance(context);
        // Builds a SQL filter from the active user's ID; for ID 7 the step-counter filter is
        // "userID=7 and deviceTypeID=1 " and the scale filter ends in deviceTypeID=2.
        mUserDeviceStepCounter = dbUD.getFirstUserDevice("userID=" + String.valueOf(mActiveUser.getUserID()) + " and " +
                "deviceTypeID" + "=1 ");
        mUserDeviceScale = dbUD.getFirstUserDevice("userID=" + String.valueOf(mActiveUser.getUserID()) + " and " +
                "deviceTypeID" + "=2  ");
    }

    public static User GetActiveUser() {
        return mActiveUser;
    }

    public static UserDevice GetActiveUserDeviceStepCounter() {
        return mUserDeviceStepCounter;
    }

    public static UserDevice GetActiveUserDeviceScale() {
        return mUserDeviceScale;
    }

    // return colors by level
    public static int GetSportColor(int level) {
        // Returns a colour resource ID, not a colour value; callers resolve it with
        // getResources().getColor. Levels 0 to 3 pick their own shade and any other value, such as
        // -1 or 5, falls back to shade 1, the same rule used by every colour method below.
        int colorID = 0;
        switch (level) {
            case 0:
                colorID = R.color.CustomeBlue0;
                break;
            case 1:
                colorID = R.color.CustomeBlue1;
                break;
            case 2:
                colorID = R.color.CustomeBlue2;
                break;
            case 3:
                colorID = R.color.CustomeBlue3;
                break;
            default:
                colorID = R.color.CustomeBlue1;
                break;
        }
        return colorID;
    }

    public static int GetBodyColor(int level) {
        int colorID = 0;
        switch (level) {
            case 0:
                colorID = R.color.CustomeOrange0;
                break;
            case 1:
                colorID = R.color.CustomeOrange1;
                break;
            case 2:
                colorID = R.color.CustomeOrange2;
                break;
            case 3:
                colorID = R.color.CustomeOrange3;
                break;
            default:
                colorID = R.color.CustomeOrange1;
                break;
        }
        return colorID;
    }

    public static int GetFoodColor(int level) {
        int colorID = 0;
        switch (level) {
            case 0:
                colorID = R.color.CustomeGreen0;
                break;
            case 1:
                colorID = R.color.CustomeGreen1;
                break;
            case 2:
                colorID = R.color.CustomeGreen2;
                break;
            case 3:
                colorID = R.color.CustomeGreen3;
                break;
            default:
                colorID = R.color.CustomeGreen1;
                break;
        }
        return colorID;
    }

    public static int GetBrainColor(int level) {
        int colorID = 0;
        switch (level) {
            case 0:
                colorID = R.color.CustomePurple0;
                break;
            case 1:
                colorID = R.color.CustomePurple1;
                break;
            case 2:
                colorID = R.color.CustomePurple2;
                break;
            case 3:
                colorID = R.color.CustomePurple3;
                break;
            default:
                colorID = R.color.CustomePurple1;
                break;
        }
        return colorID;
    }

    public static int GetSocialColor(int level) {
        int colorID = 0;
        switch (level) {
            case 0:
                colorID = R.color.CustomeGold0;
                break;
            case 1:
                colorID = R.color.CustomeGold1;
                break;
            case 2:
                colorID = R.color.CustomeGold2;
                break;
            case 3:
                colorID = R.color.CustomeGold3;
                break;
            default:
                colorID = R.color.CustomeGold1;
                break;
        }
        return colorID;
    }

    public static int GetGoldColor(int level) {
        int colorID = 0;
        switch (level) {
            case 0:
                colorID = R.color.CustomeGold0;
                break;
            case 1:
                colorID = R.color.CustomeGold1;
                break;
            case 2:
                colorID = R.color.CustomeGold2;
                break;
            case 3:
                colorID = R.color.CustomeGold3;
                break;
            default:
                colorID = R.color.CustomeGold1;
                break;
        }
        return colorID;
    }

    public static int GetBabyScaleColor(int level) {
        int colorID = 0;
        switch (level) {
            case 0:
                colorID = R.color.CustomeGreen0;
                break;
            case 1:
                colorID = R.color.CustomeGreen1;
                break;
            case 2:
                colorID = R.color.CustomeGreen2;
                break;
            case 3:
                colorID = R.color.CustomeGreen3;
                break;
            default:
                colorID = R.color.CustomeGreen1;
                break;
        }
        return colorID;
    }

    // Set Speedometer graphical color by range
    public static void SetSportGaugePrefrences(android.content.Context mContext, SpeedometerGauge gaugeSport) {
        // Banner and needle text use shade 1. With a maximum of 100 and a major step of 50, major
        // ticks fall at 0, 50 and 100, and the colour bands split the dial into 0–40 (shade 3),
        // 40–70 (shade 2) and 70–100 (shade 1). The other gauge setups follow the same layout with
        // their own palette and banner text.
        gaugeSport.setBannerColor(mContext.getResources().getColor(GetSportColor(1)));
        gaugeSport.setNeedleTextColor(mContext.getResources().getColor(GetSportColor(1)));
        gaugeSport.setBannerText("Activity");
        gaugeSport.setMaxSpeed(100);
        gaugeSport.setMajorTickStep(50);
        gaugeSport.addColoredRange(0, 40, mContext.getResources().getColor(GetSportColor(3)));
        gaugeSport.addColoredRange(40, 70, mContext.getResources().getColor(GetSportColor(2)));
        gaugeSport.addColoredRange(70, 100, mContext.getResources().getColor(GetSportColor(1)));
    }

    // Set Speedometer graphical color by range
    public static void SetBodyGaugePrefrences(android.content.Context mContext, SpeedometerGauge gaugeBody) {
        // Same dial layout as the activity gauge, using the orange palette.
        gaugeBody.setBannerColor(mContext.getResources().getColor(GetBodyColor(1)));
        gaugeBody.setNeedleTextColor(mContext.getResources().getColor(GetBodyColor(1)));
        gaugeBody.setBannerText("Body");
        gaugeBody.setMaxSpeed(100);
        gaugeBody.setMajorTickStep(50);
        gaugeBody.addColoredRange(0, 40, mContext.getResources().getColor(GetBodyColor(3)));
        gaugeBody.addColoredRange(40, 70, mContext.getResources().getColor(GetBodyColor(2)));
        gaugeBody.addColoredRange(70, 100, mContext.getResources().getColor(GetBodyColor(1)));
    }

    // Set Speedometer graphical color by range
    public static void SetFoodGaugePrefrences(android.content.Context mContext, SpeedometerGauge gaugeFood) {
        gaugeFood.setBannerColor(mContext.getResources().getColor(GetFoodColor(1)));
        gaugeFood.setNeedleTextColor(mContext.getResources().getColor(GetFoodColor(1)));
        gaugeFood.setBannerText("Food");
        gaugeFood.setMaxSpeed(100);
        gaugeFood.setMajorTickStep(50);
        gaugeFood.addColoredRange(0, 40, mContext.getResources().getColor(GetFoodColor(3)));
        gaugeFood.addColoredRange(40, 70, mContext.getResources().getColor(GetFoodColor(2)));
        gaugeFood.addColoredRange(70, 100, mContext.getResources().getColor(GetFoodColor(1)));
    }

    // Set Speedometer graphical color by range
    public static void SetBrainGaugePrefrences(android.content.Context mContext, SpeedometerGauge gaugeBrain) {
        // Same dial layout, using the purple palette under the "Mind" banner.
        gaugeBrain.setBannerColor(mContext.getResources().getColor(GetBrainColor(1)));
        gaugeBrain.setNeedleTextColor(mContext.getResources().getColor(GetBrainColor(1)));
        gaugeBrain.setBannerText("Mind");
        gaugeBrain.setMaxSpeed(100);
        gaugeBrain.setMajorTickStep(50);
        gaugeBrain.addColoredRange(0, 40, mContext.getResources().getColor(GetBrainColor(3)));
        gaugeBrain.addColoredRange(40, 70, mContext.getResources().getColor(GetBrainColor(2)));
        gaugeBrain.addColoredRange(70, 100, mContext.getResources().getColor(GetBrainColor(1)));
    }

    // Set Speedometer graphical color by range
    public static void SetSocialGaugePrefrences(android.content.Context mContext, SpeedometerGauge gaugeSocial) {
        gaugeSocial.setBannerColor(mContext.getResources().getColor(GetSocialColor(1)));
        gaugeSocial.setNeedleTextColor(mContext.getResources().getColor(GetSocialColor(1)));
        gaugeSocial.setBannerText("Social");
        gaugeSocial.setMaxSpeed(100);
        gaugeSocial.setMajorTickStep(50);
        gaugeSocial.addColoredRange(0, 40, mContext.getResources().getColor(GetSocialColor(3)));
        gaugeSocial.addColoredRange(40, 70, mContext.getResources().getColor(GetSocialColor(2)));
        gaugeSocial.addColoredRange(70, 100, mContext.getResources().getColor(GetSocialColor(1)));
    }

    /**
     * alarmManager and syncDataPendingIntent are assigned only in startBackgroundServices, so that
     * method must run first.
     */
    public static void stopAlarm() {
        alarmManager.cancel(syncDataPendingIntent);
    }

    // Schedule a repeating broadcast to the sync data receiver
    public static void startBackgroundServices() {
        // One minute between broadcasts: 1000 * 60 = 60,000 ms.
        long interval = 1000 * 60;
        Intent syncDataIntent = new Intent(applicationContext, SyncDataService.class);
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before creating a new
        // one, so calling this again leaves a single live schedule built on the new intent.
        syncDataPendingIntent = PendingIntent.getBroadcast(applicationContext, 0, syncDataIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        // The trigger time is measured on the elapsed-since-boot clock, so 1000 ms has already
        // passed on a running device and the first broadcast goes out at once, then repeats every
        // 60,000 ms; the WAKEUP type wakes the device to deliver it.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, interval, syncDataPendingIntent);
    }

    /**
     * Returns the thread without starting it; the caller must call start().
     */
    public static Thread getBackgroundUploadService() {

        Thread r = new Thread(new Runnable() {

            @Override
            public void run() {
                Log.d("services", "run background services to upload data from server");
                try {
                    Thread.sleep(1000);
                    // Constructing the manager is the thread's only work after the 1 second pause;
                    // the object is not kept. If the sleep is interrupted, the trace is printed
                    // and no manager is created.
                    new UploadDataManager(null, null, null);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        return r;
    }

    /**
     * Same pattern as the upload thread: the thread is not started, and after a 1 second pause it
     * only constructs a DownloadDataManager with three null arguments.
     */
    public static Thread getBackgroundDownloadService() {
        Log.d("services", "get background download services");

        Thread r = new Thread(new Runnable() {

            @Override
            public void run() {
                Log.d("services", "run background services to download data from server");
                try {
                    Thread.sleep(1000);
                    new DownloadDataManager(null, null, null);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        return r;
    }

    public static void clearDatabase() {

        // Every helper is obtained from applicationContext, so this must run after onCreate.
        DbHelper_Step Db_step = DbHelper_Step.getInstance(applicationContext);
        DbHelper_Weight.getInstance(applicationContext);
        DbHelper_Sleep Db_sleep = DbHelper_Sleep.getInstance(applicationContext);
        DbHelper_SleepStep Db_sleepStep = DbHelper_SleepStep.getInstance(applicationContext);
        DbHelper_HeartRate Db_heart = DbHelper_HeartRate.getInstance(applicationContext);

        DbHelper_BP.getInstance(applicationContext);
        DbHelper_Activity.getInstance(applicationContext);
        DbHelper_ActivityHistory DbActHist = DbHelper_ActivityHistory.getInstance(applicationContext);

        DbHelper_Food.getInstance(applicationContext);
        DbHelper_FoodHistory DbFoodHist = DbHelper_FoodHistory.getInstance(applicationContext);

        DbHelper_BrainTask.getInstance(applicationContext);
        DbHelper_BrainTaskHistory Db_BrTaskHist = DbHelper_BrainTaskHistory.getInstance(applicationContext);

        DbHelper_BoneDensity Db_boneDensity = DbHelper_BoneDensity.getInstance(applicationContext);
        DbHelper_WaterDensity Db_waterDensity = DbHelper_WaterDensity.getInstance(applicationContext);
        DbHelper_VisceralFat Db_visceralFat = DbHelper_VisceralFat.getInstance(applicationContext);
        DbHelper_Muscle Db_muscle = DbHelper_Muscle.getInstance(applicationContext);
        DbHelper_BMR Db_bmr = DbHelper_BMR.getInstance(applicationContext);
        DbHelper_Fat Db_fat = DbHelper_Fat.getInstance(applicationContext);
        Db_Helper_BloodGlucose db_BloodGlucose = Db_Helper_BloodGlucose.getInstance(applicationContext);
        DbHelper_BodyTemperature db_BodyTemperature = DbHelper_BodyTemperature.getInstance(applicationContext);
        Db_Helper_BloodOxygen db_helper_bloodOxygen = Db_Helper_BloodOxygen.getInstance(applicationContext);

        // Deletes all rows from sixteen tables: step, sleep, sleep-step, heart-rate,
        // body-composition, blood-glucose, body-temperature and blood-oxygen data, plus food,
        // activity and brain-task history. The user and user-device tables are not touched.
        Db_step.deleteAllRows();
        Db_sleep.deleteAllRows();
        Db_sleepStep.deleteAllRows();
        Db_heart.deleteAllRows();
        Db_boneDensity.deleteAllRows();
        Db_waterDensity.deleteAllRows();
        Db_visceralFat.deleteAllRows();
        Db_muscle.deleteAllRows();
        Db_bmr.deleteAllRows();
        Db_fat.deleteAllRows();
        db_BloodGlucose.deleteAllRows();
        db_BodyTemperature.deleteAllRows();
        db_helper_bloodOxygen.deleteAllRows();
        DbFoodHist.deleteAllRows();
        DbActHist.deleteAllRows();
        Db_BrTaskHist.deleteAllRows();
    }

}
