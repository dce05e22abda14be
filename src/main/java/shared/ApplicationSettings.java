/*
 * Holds process-wide static state: the active user, that user's two devices and a shared goal. It
 * also styles the five SpeedometerGauge views, maps color-level constants to palette resource IDs
 * and schedules the repeating sync alarm. Each gauge method passes SharedFunc level constants to
 * one Get*Color mapper, so every gauge draws from a single palette. setActiveUser must run before
 * setActiveUserDevice, because the device queries take the user ID from the active user.
 */
package shared;

import DorleLin.Goal;
import DorleLin.User;
import DorleLin.UserDevice;

import SqLite.DbHelper_User;
import SqLite.DbHelper_UserDevice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import connected.healthcare.chief.R;

import zenneTro.SpeedometerGauge;

import receivers.SyncDataService;

import services.UploadDataManager;

public class ApplicationSettings
{
    /**
     * Starts as a blank User, so getActiveUser returns this placeholder rather than null until
     * setActiveUser runs.
     */
    private static User mActiveUser=new User();
    /**
     * Filled by setActiveUserDevice from the active user's row with deviceTypeID=1.
     */
    private static UserDevice mUserDeviceStepCounter;
    /**
     * Filled by setActiveUserDevice from the active user's row with deviceTypeID=2.
     */
    private static UserDevice mUserDeviceScale;

    /**
     * Public and mutable, so any class can replace or change this one shared Goal.
     */
    public static Goal goal =new Goal();


    /**
     * Styles the activity gauge in the blue palette. Banner and needle text use level color1, and
     * the 0–100 scale has three bands: 0–40 in color3, 40–70 in color2 and 70–100 in color1. A
     * major tick step of 50 on a maximum of 100 puts labelled ticks at 0, 50 and 100.
     */
    public static void SetSportGaugePrefrences(Context mContext, SpeedometerGauge gaugeSport)
    {

        // getColor turns the resource ID from GetSportColor into the color value that the gauge
        // setters take.
        gaugeSport.setBannerColor(mContext.getResources().getColor(GetSportColor(SharedFunc.color1)));
        gaugeSport.setNeedleTextColor(mContext.getResources().getColor(GetSportColor(SharedFunc.color1)));

        gaugeSport.setBannerText("Activity");

        gaugeSport.setMaxSpeed(100);
        gaugeSport.setMajorTickStep(50);
        gaugeSport.addColoredRange(0, 40, mContext.getResources().getColor(GetSportColor(SharedFunc.color3)));
        gaugeSport.addColoredRange(40, 70, mContext.getResources().getColor(GetSportColor(SharedFunc.color2)));
        gaugeSport.addColoredRange(70, 100, mContext.getResources().getColor(GetSportColor(SharedFunc.color1)));

    }
    /**
     * Same layout as the activity gauge, with the orange palette and the banner "Body".
     */
    public static void SetBodyGaugePrefrences(Context mContext, SpeedometerGauge gaugeBody)
    {

        gaugeBody.setBannerColor(mContext.getResources().getColor(GetBodyColor(SharedFunc.color1)));
        gaugeBody.setNeedleTextColor(mContext.getResources().getColor(GetBodyColor(SharedFunc.color1)));

        gaugeBody.setBannerText("Body");

        gaugeBody.setMaxSpeed(100);
        gaugeBody.setMajorTickStep(50);
        gaugeBody.addColoredRange(0, 40, mContext.getResources().getColor(GetBodyColor(SharedFunc.color3)));
        gaugeBody.addColoredRange(40, 70, mContext.getResources().getColor(GetBodyColor(SharedFunc.color2)));
        gaugeBody.addColoredRange(70, 100, mContext.getResources().getColor(GetBodyColor(SharedFunc.color1)));

    }
    /**
     * Same layout, with the green palette and the banner "Food".
     */
    public static void SetFoodGaugePrefrences(Context mContext, SpeedometerGauge gaugeFood)
    {

        gaugeFood.setBannerColor(mContext.getResources().getColor(GetFoodColor(SharedFunc.color1)));
        gaugeFood.setNeedleTextColor(mContext.getResources().getColor(GetFoodColor(SharedFunc.color1)));

        gaugeFood.setBannerText("Food");

        gaugeFood.setMaxSpeed(100);
        gaugeFood.setMajorTickStep(50);
        gaugeFood.addColoredRange(0, 40, mContext.getResources().getColor(GetFoodColor(SharedFunc.color3)));
        gaugeFood.addColoredRange(40, 70, mContext.getResources().getColor(GetFoodColor(SharedFunc.color2)));
        gaugeFood.addColoredRange(70, 100, mContext.getResources().getColor(GetFoodColor(SharedFunc.color1)));

    }
    /**
     * Same layout, with the purple palette and the banner "Mind".
     */
    public static void SetBrainGaugePrefrences(Context mContext, SpeedometerGauge gaugeBrain)
    {

        gaugeBrain.setBannerColor(mContext.getResources().getColor(GetBrainColor(SharedFunc.color1)));
        gaugeBrain.setNeedleTextColor(mContext.getResources().getColor(GetBrainColor(SharedFunc.color1)));

        gaugeBrain.setBannerText("Mind");

        gaugeBrain.setMaxSpeed(100);
        gaugeBrain.setMajorTickStep(50);
        gaugeBrain.addColoredRange(0, 40, mContext.getResources().getColor(GetBrainColor(SharedFunc.color3)));
        gaugeBrain.addColoredRange(40, 70, mContext.getResources().getColor(GetBrainColor(SharedFunc.color2)));
        gaugeBrain.addColoredRange(70, 100, mContext.getResources().getColor(GetBrainColor(SharedFunc.color1)));

    }

    /**
     * Same layout, with the gold palette and the banner "Social".
     */
    public static void SetSocialGaugePrefrences(Context mContext, SpeedometerGauge gaugeSocial)
    {

        gaugeSocial.setBannerColor(mContext.getResources().getColor(GetSocialColor(SharedFunc.color1)));
        gaugeSocial.setNeedleTextColor(mContext.getResources().getColor(GetSocialColor(SharedFunc.color1)));

        gaugeSocial.setBannerText("Social");

        gaugeSocial.setMaxSpeed(100);
        gaugeSocial.setMajorTickStep(50);
        gaugeSocial.addColoredRange(0, 40, mContext.getResources().getColor(GetSocialColor(SharedFunc.color3)));
        gaugeSocial.addColoredRange(40, 70, mContext.getResources().getColor(GetSocialColor(SharedFunc.color2)));
        gaugeSocial.addColoredRange(70, 100, mContext.getResources().getColor(GetSocialColor(SharedFunc.color1)));

    }

    /**
     * Returns a blue color resource ID for a level constant; any value other than color0 to color3
     * falls back to CustomeBlue1, the same as color1. Case labels must be distinct compile-time
     * constants, so the SharedFunc levels are constant ints.
     */
    public static int GetSportColor(int SportColor)
    {
        int colorID;


        switch (SportColor)
        {

            case SharedFunc.color0:
                colorID = R.color.CustomeBlue0;
                break;

            case SharedFunc.color1:
                colorID = R.color.CustomeBlue1;
                break;
            case SharedFunc.color2:
                colorID = R.color.CustomeBlue2;
                break;
            case SharedFunc.color3:
                colorID = R.color.CustomeBlue3;
                break;
            default:
                colorID = R.color.CustomeBlue1;
                break;
        }
        return colorID;
    }
    /**
     * Orange counterpart. color4 is listed explicitly but maps to CustomeOrange1, the same result
     * as color1 and the default.
     */
    public static int GetBodyColor(int BodyColor)
    {
        int colorID;


        switch (BodyColor)
        {

            case SharedFunc.color0:
                colorID = R.color.CustomeOrange0;
                break;

            case SharedFunc.color1:
                colorID = R.color.CustomeOrange1;
                break;
            case SharedFunc.color2:
                colorID = R.color.CustomeOrange2;
                break;
            case SharedFunc.color3:
                colorID = R.color.CustomeOrange3;
                break;
            case SharedFunc.color4:
                colorID = R.color.CustomeOrange1;
                break;
            default:
                colorID = R.color.CustomeOrange1;
                break;
        }
        return colorID;
    }
    /**
     * Green counterpart, with the same fallback to level 1.
     */
    public static int GetFoodColor(int FoodColor)
    {
        int colorID;


        switch (FoodColor)
        {

            case SharedFunc.color0:
                colorID = R.color.CustomeGreen0;
                break;

            case SharedFunc.color1:
                colorID = R.color.CustomeGreen1;
                break;
            case SharedFunc.color2:
                colorID = R.color.CustomeGreen2;
                break;
            case SharedFunc.color3:
                colorID = R.color.CustomeGreen3;
                break;
            default:
                colorID = R.color.CustomeGreen1;
                break;
        }
        return colorID;
    }

    /**
     * Purple counterpart, with the same fallback to level 1.
     */
    public static int GetBrainColor(int BrainColor)
    {
        int colorID;


        switch (BrainColor)
        {

            case SharedFunc.color0:
                colorID = R.color.CustomePurple0;
                break;

            case SharedFunc.color1:
                colorID = R.color.CustomePurple1;
                break;
            case SharedFunc.color2:
                colorID = R.color.CustomePurple2;
                break;
            case SharedFunc.color3:
                colorID = R.color.CustomePurple3;
                break;
            default:
                colorID = R.color.CustomePurple1;
                break;
        }
        return colorID;
    }

    /**
     * Gold counterpart; GetGoldColor below returns identical IDs for every input.
     */
    public static int GetSocialColor(int SocialColor)
    {
        int colorID;


        switch (SocialColor)
        {

            case SharedFunc.color0:
                colorID = R.color.CustomeGold0;
                break;

            case SharedFunc.color1:
                colorID = R.color.CustomeGold1;
                break;
            case SharedFunc.color2:
                colorID = R.color.CustomeGold2;
                break;
            case SharedFunc.color3:
                colorID = R.color.CustomeGold3;
                break;
            default:
                colorID = R.color.CustomeGold1;
                break;
        }
        return colorID;
    }
    /**
     * Gives the same mapping as GetSocialColor.
     */
    public static int GetGoldColor(int GoldColor)
    {
        int colorID;


        switch (GoldColor)
        {

            case SharedFunc.color0:
                colorID = R.color.CustomeGold0;
                break;

            case SharedFunc.color1:
                colorID = R.color.CustomeGold1;
                break;
            case SharedFunc.color2:
                colorID = R.color.CustomeGold2;
                break;
            case SharedFunc.color3:
                colorID = R.color.CustomeGold3;
                break;
            default:
                colorID = R.color.CustomeGold1;
                break;
        }
        return colorID;
    }
    /**
     *
     * @param ScaleGreen
     * color level
     * @return
     * the color resource id
     */
    public static int GetBabyScaleColor(int ScaleGreen)
    {
        int colorID;


        // Uses the same green IDs as GetFoodColor, including the CustomeGreen1 fallback.
        switch (ScaleGreen)
        {

            case SharedFunc.color0:
                colorID = R.color.CustomeGreen0;
                break;

            case SharedFunc.color1:
                colorID = R.color.CustomeGreen1;
                break;
            case SharedFunc.color2:
                colorID = R.color.CustomeGreen2;
                break;
            case SharedFunc.color3:
                colorID = R.color.CustomeGreen3;
                break;
            default:
                colorID = R.color.CustomeGreen1;
                break;
        }
        return colorID;
    }

    /**
     * Schedules SyncDataService broadcasts roughly once a minute through AlarmManager; no service
     * or thread is started here directly.
     */
    public static void startBackgroundServices()
    {
        // The elapsed-realtime clock counts from boot, so a first trigger at 1000 ms is normally
        // already past and the alarm fires promptly; the wakeup variant wakes the device to
        // deliver it.
        int ALARM_TYPE = AlarmManager.ELAPSED_REALTIME_WAKEUP;
        long INTERVAL_MILLIS = 1*60*1000;  // 1 minute


        Intent syncDataIntent = new Intent(MyApplication.applicationContext, SyncDataService.class);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same intent and request
        // code 0, so only the one made here can still be delivered.
        PendingIntent syncDataPendingIntent  = PendingIntent.getBroadcast(MyApplication.applicationContext, 0, syncDataIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarms = (AlarmManager) MyApplication.applicationContext.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system shift and batch deliveries, so the 60,000 ms gap is
        // approximate.
        alarms.setInexactRepeating(ALARM_TYPE,
                1000, // 1 seconds the time in millis from when the service should be called for the first time
                INTERVAL_MILLIS, // 1 minutes is the interval between each service iteration
                syncDataPendingIntent);
    }

    /**
     * Builds a thread but does not start it; the caller must call start(). When run, the thread
     * logs, waits one second and then constructs an UploadDataManager with three null arguments.
     */
    public static Thread getBackgroundService()
    {

        Thread backgroundService;
        backgroundService = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("services", "run background services to sync data");
                try {
                    Thread.sleep(1000);
                    UploadDataManager uploadDataManager = new UploadDataManager(null,null,null);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        return backgroundService;
    }

    /**
     * Replaces the cached active user with the first row of the user view matching isActive=1;
     * getActiveUser returns this object until the next call.
     */
    public static void setActiveUser(Context context)
    {
        DbHelper_User DbU = DbHelper_User.getInstance(context);
        mActiveUser = DbU.getFirstUserFromView("isActive=1");
    }
    public static User getActiveUser()
    {
        return mActiveUser;
    }

    /**
     * Looks up the active user's step counter row (deviceTypeID 1) and scale row (deviceTypeID 2).
     * The filters are built by string concatenation, so a user ID of 5 gives "userID=5 and
     * deviceTypeID=1 ". If setActiveUser has not run yet, the placeholder User's ID is used.
     */
    public static void setActiveUserDevice(Context context)
    {
        DbHelper_UserDevice dbUD = DbHelper_UserDevice.getInstance(context);
        mUserDeviceStepCounter = dbUD.getFirstUserDevice("userID=" + ApplicationSettings.getActiveUser().getUserID() + " and deviceTypeID=1 ");
        mUserDeviceScale = dbUD.getFirstUserDevice("userID=" + ApplicationSettings.getActiveUser().getUserID() + " and deviceTypeID=2  ");
    }
}
