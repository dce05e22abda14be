/*
 * Builds and seeds the app's local SQLite tables through per-table helper objects, each obtained
 * from its class's getInstance with the Context given to the constructor. reCreateDatabase asks
 * every helper to recreate its table, rebuilds views on seven of them, inserts fixed lookup rows
 * for activities, foods and brain tasks, and then applies the user helper's table changes.
 * CreateDatabaseIfNotExist runs that full rebuild only when the user table has no rows or counting
 * them throws. fillDatabaseForTestingPurpose rebuilds first and then writes a main user with ID 1,
 * several weeks of random health readings for that user, five linked network users, reminders,
 * moods and one mood entry.
 */
package SqLite;

import DorleLin.Activity;
import DorleLin.ActivityHistory;
import DorleLin.BP;
import DorleLin.BrainTask;
import DorleLin.BrainTaskHistory;
import DorleLin.Food;
import DorleLin.FoodHistory;
import DorleLin.HeartRate;
import DorleLin.Mood;
import DorleLin.MoodHistory;
import DorleLin.NetMember;
import DorleLin.Reminder;
import DorleLin.Sleep;
import DorleLin.SleepStep;
import DorleLin.Step;
import DorleLin.User;
import DorleLin.UserHealthScore;
import DorleLin.UserPhone;
import DorleLin.Weight;

import android.content.Context;

import java.util.Calendar;
import java.util.Random;

import shared.SharedFunc;

public class DatabaseCreator
{
    /**
     * Each field holds the helper that its class's getInstance returned for the constructor's
     * Context. The fields are public, so callers reach a single table's helper directly through
     * this object.
     */
    public DbHelper_User Db_user ;
    public DbHelper_UserDevice Db_userDevice;
    public DbHelper_Step Db_step ;
    public DbHelper_Sleep Db_sleep;
    public DbHelper_SleepStep Db_sleepStep ;
    public DbHelper_Weight Db_weight ;
    public DbHelper_Height Db_height;
    public DbHelper_HeartRate Db_heart ;
    public DbHelper_BP Db_bp;
    public DbHelper_Activity Db_act;
    public DbHelper_ActivityHistory Db_actHist;
    public DbHelper_Food Db_food;
    public DbHelper_FoodHistory Db_foodHist ;
    public DbHelper_BrainTask Db_BrTask ;
    public DbHelper_BrainTaskHistory Db_BrTaskHist;
    public DbHelper_NetMember Db_Net ;
    public DbHelper_UserPhone Db_userPhone ;
    public DbHelper_UserHealthScore Db_userHealthS;
    public DbHelper_Reminder Db_reminder ;
    public DbHelper_Mood Db_mood ;
    public DbHelper_MoodHistory Db_moodHist ;
    public DbHelper_BoneDensity Db_boneDensity;
    public DbHelper_WaterDensity Db_waterDensity;
    public DbHelper_VisceralFat Db_visceralFat ;
    public DbHelper_Muscle Db_muscle ;
    public DbHelper_BMR Db_bmr ;
    public DbHelper_Fat Db_fat;
    public Db_Helper_BloodGlucose db_BloodGlucose;
    public DbHelper_BodyTemperature db_BodyTemperature;
    public Db_Helper_BloodOxygen db_helper_bloodOxygen;
    public Db_HelperWeightLooseGoal db_helperWeightLooseGoal;
    public DbHelper_Goal Db_goal;

    /**
     * Kept so that fillDatabaseForTestingPurpose can fetch helpers again through
     * getInstance(mContext) for its local variables.
     */
    private Context mContext ;
    /**
     * Only fetches helpers and stores the Context; no table is created, read or changed until one
     * of the public methods runs.
     */
    public DatabaseCreator( Context ct)
    {
        Db_user = DbHelper_User.getInstance(ct);
        Db_userDevice=DbHelper_UserDevice.getInstance(ct);
        Db_step = DbHelper_Step.getInstance(ct);
        Db_sleep = DbHelper_Sleep.getInstance(ct);
        Db_sleepStep = DbHelper_SleepStep.getInstance(ct);
        Db_weight = DbHelper_Weight.getInstance(ct);
        Db_height = DbHelper_Height.getInstance(ct);
        Db_heart = DbHelper_HeartRate.getInstance(ct);
        Db_bp = DbHelper_BP.getInstance(ct);
        Db_act = DbHelper_Activity.getInstance(ct);
        Db_actHist = DbHelper_ActivityHistory.getInstance(ct);
        Db_food = DbHelper_Food.getInstance(ct);
        Db_foodHist = DbHelper_FoodHistory.getInstance(ct);
        Db_BrTask = DbHelper_BrainTask.getInstance(ct);
        Db_BrTaskHist = DbHelper_BrainTaskHistory.getInstance(ct);
        Db_Net = DbHelper_NetMember.getInstance(ct);
        Db_userPhone = DbHelper_UserPhone.getInstance(ct);
        Db_userHealthS = DbHelper_UserHealthScore.getInstance(ct);
        Db_reminder = DbHelper_Reminder.getInstance(ct);
        Db_mood = DbHelper_Mood.getInstance(ct);
        Db_moodHist = DbHelper_MoodHistory.getInstance(ct);
        Db_boneDensity=DbHelper_BoneDensity.getInstance(ct);
        Db_waterDensity=DbHelper_WaterDensity.getInstance(ct);
        Db_visceralFat=DbHelper_VisceralFat.getInstance(ct);
        Db_muscle=DbHelper_Muscle.getInstance(ct);
        Db_bmr=DbHelper_BMR.getInstance(ct);
        Db_fat=DbHelper_Fat.getInstance(ct);
        db_BloodGlucose=Db_Helper_BloodGlucose.getInstance(ct);
        db_BodyTemperature=DbHelper_BodyTemperature.getInstance(ct);
        db_helper_bloodOxygen=Db_Helper_BloodOxygen.getInstance(ct);
        db_helperWeightLooseGoal=Db_HelperWeightLooseGoal.getInstance(ct);
        Db_goal=DbHelper_Goal.getInstance(ct);
        mContext = ct;
    }

    /**
     * Recreates each table in a fixed order, then the views, then the remaining tables, then the
     * lookup rows. The lookup inserts come after every table has been recreated, so they land in
     * the fresh tables.
     */
    public void reCreateDatabase()
    {
        Db_user.reCreateTable();
        Db_userDevice.reCreateTable();
        Db_step.reCreateTable();
        Db_sleep.reCreateTable();
        Db_sleepStep.reCreateTable();
        Db_height.reCreateTable();
        Db_weight.reCreateTable();
        Db_heart.reCreateTable();
        Db_bp.reCreateTable();
        Db_act.reCreateTable();
        Db_actHist.reCreateTable();
        Db_food.reCreateTable();
        Db_foodHist.reCreateTable();
        Db_BrTask.reCreateTable();
        Db_BrTaskHist.reCreateTable();
        Db_Net.reCreateTable();
        Db_userPhone.reCreateTable();
        Db_userHealthS.reCreateTable();
        Db_reminder.reCreateTable();
        Db_mood.reCreateTable();
        Db_moodHist.reCreateTable();
        // Views are rebuilt only for the user, step, food history, activity history, brain task
        // history, network member and mood history helpers, after all of those helpers' tables
        // have been recreated.
        Db_user.reCreateViews();
        Db_step.reCreateViews();
        Db_foodHist.reCreateViews();
        Db_actHist.reCreateViews();
        Db_BrTaskHist.reCreateViews();
        Db_Net.reCreateViews();
        Db_moodHist.reCreateViews();
        // These body-composition tables, and the glucose, temperature, oxygen, weight-loss-goal
        // and goal tables below, are recreated after the views.
        Db_boneDensity.reCreateTable();
        Db_waterDensity.reCreateTable();
        Db_visceralFat.reCreateTable();
        Db_muscle.reCreateTable();
        Db_bmr.reCreateTable();
        Db_fat.reCreateTable();

        db_BloodGlucose.reCreateTable();
        db_BodyTemperature.reCreateTable();
        db_helper_bloodOxygen.reCreateTable();
        db_helperWeightLooseGoal.reCreateTable();
        Db_goal.reCreateTable();
        // fillDatabaseForTestingPurpose later writes activity IDs 1 to 10, food IDs 1 to 10 and
        // brain task IDs 1 to 4. Those ranges stay within the counts inserted here: 21 activities,
        // 27 foods and 6 brain tasks.
        insertActivities();
        insertFoods();
        insertBrainTask();
        ApplyChangesToTables();
    }

    /**
     * The user table's row count decides whether to rebuild. Zero rows, or any exception thrown
     * while counting, triggers reCreateDatabase. A non-empty user table skips the rebuild even if
     * other tables are empty.
     */
    public void CreateDatabaseIfNotExist()
    {
        try {
            int n = Db_user.numberOfRows();
            if (n == 0)
                reCreateDatabase();
        }
        catch(Exception e)
        {
            reCreateDatabase();
        }
        // Runs whether or not a rebuild happened. After a rebuild, applyChangesToTable therefore
        // runs twice: once at the end of reCreateDatabase and once here.
        ApplyChangesToTables();
    }

    /**
     * Only the user helper's applyChangesToTable is called. No other helper gets a change step
     * here.
     */
    private void ApplyChangesToTables()
    {

        Db_user.applyChangesToTable();
    }

    /**
     * Starts with reCreateDatabase, so the lookup rows exist before the history rows that refer to
     * them by ID. Every history row written below uses user ID 1. Users 2 to 6 appear only as
     * network members.
     */
    public void fillDatabaseForTestingPurpose()
    {
        reCreateDatabase();

        //Create the user
        User usr = new User();
        usr.setBirthDay("1985-08-23");
        usr.setEmail("a@a.a");
        usr.setUsername("a@a.a");
        usr.setPassword("a");
        usr.setFirstName("david");
        usr.setLastName("miller");
        usr.setGender("Male");
        usr.setIsActive(1);
        usr.setImagePath("elder_family_pic1.png");
        usr.setUsertype(3);
        // The ID is set explicitly because every later row in this method refers to user 1.
        usr.setUserID(1);
        // Weight is left as an empty string on the user record; the daily readings go into the
        // weight table instead.
        usr.setWeight("");
        usr.setHeight("180");
        Db_user.insertRow(usr);
        int i,j;
        //Create the weight
        DbHelper_Weight DbW = DbHelper_Weight.getInstance(mContext);
        // A random walk in hundredths of a kg. Each of the 31 days (i = -30..0, today last) adds an
        // integer from -10 to 9. After 31 days the weight lies between 68.90 and 74.79 kg.
        float currW = 7200;
        // i runs from -30 to 0, giving 31 rows, one per day, ending with today.
        for (i = -30; i < 1; i++) {
            Weight W = new Weight();
            W.setUserID(1);
            W.setEntryType(1);
            W.setIsUploadedToWeb(0);
            // A fresh Calendar is taken each pass, so the offset i counts from the current time
            // rather than adding up across passes.
            Calendar c = SharedFunc.GetCurrentDatetime();
            c.add(Calendar.DATE, i);
            W.setScaleDate(SharedFunc.GetFormattedDateTime(c));

            Random r = new Random();
            // nextInt gives a whole number, so the weight stays on whole hundredths of a kg.
            float rand = r.nextInt(20) - 10;
            currW += rand;
            // Worked step: currW 7200 plus a draw of -3 gives 7197, stored as 71.97.
            W.setWeightQty(currW / 100);
            W.setWeightUnitID(1);
            DbW.insertRow(W);

        }

        //Heart Rate
        DbHelper_HeartRate DbH = DbHelper_HeartRate.getInstance(mContext);
        // Writes two rows per day for 31 days. The first rate is 70 plus a value from -10 to 9, so
        // 60 to 79.
        for (i = -30; i < 1; i++) {
            HeartRate H = new HeartRate();
            H.setUserID(1);
            H.setEntryType(1);
            H.setHeartRateTypeID(1);
            H.setIsUploadedToWeb(0);
            Calendar c = SharedFunc.GetCurrentDatetime();
            c.add(Calendar.DATE, i);

            H.setRecordTime(SharedFunc.GetFormattedDateTime(c));
            Random r = new Random();
            // For example, a draw of 4 gives 70 + 4 - 10... no: nextInt(20) returning 14 gives 14
            // - 10 = 4, so currH is 74.
            int rand = r.nextInt(20) - 10;
            int currH = 70 + rand;
            H.setBpmQty(currH);
            DbH.insertRow(H);

            // Second record of the same day with a higher rate and type 2
            rand=r.nextInt(20)+10;
            H.setBpmQty(currH+rand);
            H.setHeartRateTypeID(2);
            DbH.insertRow(H);

        }

        //Blood Pressure
        DbHelper_BP DbB = DbHelper_BP.getInstance(mContext);
        // Runs from i = -30 to 14, so 45 rows, the last 14 of them on future days.
        for (i = -30; i < 15; i++) {
            BP b = new BP();
            b.setUserID(1);
            b.setIsUploadedToWeb(0);
            Calendar c = SharedFunc.GetCurrentDatetime();
            c.add(Calendar.DATE, i);

            String dateTime = SharedFunc.GetFormattedDateTime(c);
            // The split assumes the formatted value has a 10-character date, one separator
            // character, and then the time. The substrings take the first 10 characters as the
            // date and everything from index 11 on as the time.
            b.setRecordDate(dateTime.substring(0, 10));
            b.setRecordTime(dateTime.substring(11));
            Random r = new Random();
            // Systolic ends up between 90 and 129 and diastolic between 50 and 89. The two values
            // are drawn independently, so diastolic can come out close to systolic.
            int rand1 = r.nextInt(40) - 20;
            Random r2 = new Random();
            int rand2 = r2.nextInt(40) - 20;
            b.setDiastolic(rand2 + 70);
            b.setSystolic(rand1 + 110);
            DbB.insertRow(b);
        }

        //Activity History
        DbHelper_ActivityHistory DbA = DbHelper_ActivityHistory.getInstance(mContext);
        // Two entries per day over 31 days makes 62 rows. The activity ID is 1 to 10 and the
        // length is 0 to 99.
        for (i = -30; i < 1; i++) {

            for (j = 0; j < 2; j++) {
                ActivityHistory H = new ActivityHistory();
                H.setUserID(1);
                Calendar c = SharedFunc.GetCurrentDatetime();
                c.add(Calendar.DATE, i);
                H.setActivityDateTime(SharedFunc.GetFormattedDateTime(c));

                Random r = new Random();
                int rand = r.nextInt(10) + 1;
                H.setActivityID(rand);
                rand = r.nextInt(100);
                H.setActivityLength(rand);
                H.setIsUploadedToWeb(0);
                DbA.insertRow(H);
            }

        }

        //Brain Task
        DbHelper_BrainTaskHistory DbBr = DbHelper_BrainTaskHistory.getInstance(mContext);
        // Two entries per day over 31 days. The brain task ID is 1 to 4, within the six tasks
        // inserted by insertBrainTask, and the length is 0 to 99.
        for (i = -30; i < 1; i++) {

            for (j = 0; j < 2; j++) {
                BrainTaskHistory H = new BrainTaskHistory();
                H.setUserID(1);
                Calendar c = SharedFunc.GetCurrentDatetime();
                c.add(Calendar.DATE, i);
                H.setBrainTaskDateTime(SharedFunc.GetFormattedDateTime(c));

                Random r = new Random();
                int rand = r.nextInt(4) + 1;
                H.setBrainTaskID(rand);
                rand = r.nextInt(100);
                H.setBrainTaskLength(rand);
                H.setIsUploadedToWeb(0);
                DbBr.insertRow(H);
            }

        }

        //Food History
        DbHelper_FoodHistory DbF = DbHelper_FoodHistory.getInstance(mContext);
        // Five entries per day make 155 rows. Each picks a food ID from 1 to 10 and always uses
        // size index 2.
        for (i = -30; i < 1; i++) {

            for (j = 0; j < 5; j++) {
                FoodHistory H = new FoodHistory();
                H.setUserID(1);
                Calendar c = SharedFunc.GetCurrentDatetime();
                c.add(Calendar.DATE, i);
                H.setFoodDateTime(SharedFunc.GetFormattedDateTime(c));

                Random r = new Random();
                int rand = r.nextInt(10) + 1;
                H.setFoodID(rand);
                H.setFoodSizeIndex(2);
                H.setIsUploadedToWeb(0);
                DbF.insertRow(H);
            }

        }

        //Step
        DbHelper_Step DbStep = DbHelper_Step.getInstance(mContext);
        // Ten rows per day make 310 rows. Each row sits 0 to 599 minutes after the current time on
        // that day, so an entry can cross into the next calendar day, or lie up to nearly 10 hours
        // ahead for today.
        for (i = -30; i < 1; i++) {

            for (j = 0; j < 10; j++) {
                Step S = new Step();
                S.setUserID(1);
                Calendar c = SharedFunc.GetCurrentDatetime();
                c.add(Calendar.DATE, i);
                Random r2 = new Random();
                int rand2=r2.nextInt(600);
                c.add(Calendar.MINUTE, rand2);

                S.setActivityID(1);
                S.setStartTime(SharedFunc.GetFormattedDateTime(c));
                // Start and end are set to the same moment, so each step row covers no duration.
                S.setEndTime(SharedFunc.GetFormattedDateTime(c));
                S.setIsUploadedToWeb(0);
                Random r = new Random();
                int rand = r.nextInt(200);
                // The step count is 0 to 199 per row.
                S.setStepQty(rand);
                DbStep.insertRow(S);
            }

        }

        //Sleep, SleepSteps
        DbHelper_Sleep DbSleep = DbHelper_Sleep.getInstance(mContext);
        // One sleep per day. It starts at the current time shifted by i days and ends 6 to 9 hours
        // plus 0 to 29 minutes later.
        DbHelper_SleepStep DbSleepStep = DbHelper_SleepStep.getInstance(mContext);
        for (i = -30; i < 1; i++) {
            Sleep sl = new Sleep();
            Calendar c = SharedFunc.GetCurrentDatetime();
            c.add(Calendar.DATE, i);
            sl.setStartTime(SharedFunc.GetFormattedDateTime(c));
            Random r1=new Random();
            int h1=r1.nextInt(4)+6;
            Random r2=new Random();
            int m2=r2.nextInt(30);
            c.add(Calendar.HOUR, h1);
            c.add(Calendar.MINUTE, m2);
            sl.setEndTime(SharedFunc.GetFormattedDateTime(c));
            sl.setInputTypeID(1);
            sl.setIsUploadedToWeb(0);
            sl.setUserID(1);

            // The row ID that insertRow returns becomes the parent ID of this sleep's 60
            // sleep-step rows. It is cast to int for setSleepID.
            long SleepID=DbSleep.insertRow(sl);
            // Step times start at a freshly read current time for the same day and are spaced h1
            // minutes apart. The last one is 59*h1 minutes in, which is less than the sleep length
            // of h1 hours plus m2 minutes. For example, with h1 = 7 the last step is at 413
            // minutes, before the end at 420 minutes or later.
            for (j=0;j<60;j++)
            {
                SleepStep ss=new SleepStep();
                ss.setSleepID((int)SleepID);
                c = SharedFunc.GetCurrentDatetime();
                c.add(Calendar.DATE, i);
                c.add(Calendar.MINUTE, h1*j);
                ss.setStepTime(SharedFunc.GetFormattedDateTime(c));
                ss.setIsUploadedToWeb(0);
                ss.setUserID(1);
                Random Rqt=new Random();
                // The quantity per sleep step is 1 to 50.
                int qty=Rqt.nextInt(50)+1;
                ss.setStepQty(qty);
                DbSleepStep.insertRow(ss);
            }
        }

        //Insert 5 users to network
        User usr2 = new User();
        usr2.setFirstName("david");
        usr2.setLastName("miller");
        usr2.setImagePath("network_people1.png");
        usr2.setUserID(2);
        usr2.setEmail("network2@a.a");
        usr2.setIsActive(0);
        Db_user.insertRow(usr2);

        User usr3 = new User();
        usr3.setFirstName("maria");
        usr3.setLastName("Lopez");
        usr3.setImagePath("network_people2.png");
        usr3.setUserID(3);
        usr3.setEmail("network3@a.a");
        usr3.setIsActive(0);
        Db_user.insertRow(usr3);

        User usr4 = new User();
        usr4.setFirstName("Peter");
        usr4.setLastName("Novak");
        usr4.setImagePath("network_people3.jpg");
        usr4.setUserID(4);
        usr4.setEmail("network4@a.a");
        usr4.setIsActive(0);
        Db_user.insertRow(usr4);

        User usr5 = new User();
        usr5.setFirstName("Sam");
        usr5.setLastName("Carter");
        usr5.setImagePath("network_people4.png");
        usr5.setUserID(5);
        usr5.setEmail("network5@a.a");
        usr5.setIsActive(0);
        Db_user.insertRow(usr5);

        User usr6 = new User();
        usr6.setFirstName("Omar");
        usr6.setLastName("Brandt");
        usr6.setImagePath("network_people5.png");
        usr6.setUserID(6);
        usr6.setEmail("network6@a.a");
        usr6.setIsActive(0);
        Db_user.insertRow(usr6);

        //Insert 5 Phone.
        UserPhone userP2 = new UserPhone();
        userP2.setUserID(2);
        userP2.setUserPhoneNumber("+15550100002");
        Db_userPhone.insertRow(userP2);

        UserPhone userP3 = new UserPhone();
        userP3.setUserID(3);
        userP3.setUserPhoneNumber("+15550100003");
        Db_userPhone.insertRow(userP3);

        UserPhone userP4 = new UserPhone();
        userP4.setUserID(4);
        userP4.setUserPhoneNumber("100000000000004");
        Db_userPhone.insertRow(userP4);

        UserPhone userP5 = new UserPhone();
        userP5.setUserID(5);
        userP5.setUserPhoneNumber("+15550100005");
        Db_userPhone.insertRow(userP5);

        UserPhone userP6 = new UserPhone();
        userP6.setUserID(6);
        userP6.setUserPhoneNumber("+15550100006");
        Db_userPhone.insertRow(userP6);

        //Insert 6 HealthScore.
        UserHealthScore userH1 = new UserHealthScore();
        userH1.setUserID(1);
        userH1.setUserHealthScoreNumber(82);
        Db_userHealthS.insertRow(userH1);

        UserHealthScore userH2 = new UserHealthScore();
        userH2.setUserID(2);
        userH2.setUserHealthScoreNumber(82);
        Db_userHealthS.insertRow(userH2);

        UserHealthScore userH3 = new UserHealthScore();
        userH3.setUserID(3);
        userH3.setUserHealthScoreNumber(63);
        Db_userHealthS.insertRow(userH3);

        UserHealthScore userH4 = new UserHealthScore();
        userH4.setUserID(4);
        userH4.setUserHealthScoreNumber(70);
        Db_userHealthS.insertRow(userH4);

        UserHealthScore userH5 = new UserHealthScore();
        userH5.setUserID(5);
        userH5.setUserHealthScoreNumber(31);
        Db_userHealthS.insertRow(userH5);

        UserHealthScore userH6 = new UserHealthScore();
        userH6.setUserID(6);
        userH6.setUserHealthScoreNumber(24);
        Db_userHealthS.insertRow(userH6);

        //NetMember
        NetMember Nm = new NetMember();
        Nm.setMainUserID(1);
        Nm.setLinkUserID(2);
        Nm.setRelationTypeID(1);
        Nm.setClosenessTypeID(5);
        Nm.setDistanceTypeID(1);
        Db_Net.insertRow(Nm);

        NetMember Nm2 = new NetMember();
        Nm2.setMainUserID(1);
        Nm2.setLinkUserID(3);
        Nm2.setRelationTypeID(1);
        Nm2.setClosenessTypeID(4);
        Nm2.setDistanceTypeID(2);
        Db_Net.insertRow(Nm2);

        NetMember Nm3 = new NetMember();
        Nm3.setMainUserID(1);
        Nm3.setLinkUserID(4);
        Nm3.setRelationTypeID(2);
        Nm3.setClosenessTypeID(3);
        Nm3.setDistanceTypeID(3);
        Db_Net.insertRow(Nm3);

        NetMember Nm4 = new NetMember();
        Nm4.setMainUserID(1);
        Nm4.setLinkUserID(5);
        Nm4.setRelationTypeID(2);
        Nm4.setClosenessTypeID(3);
        Nm4.setDistanceTypeID(4);
        Db_Net.insertRow(Nm4);

        NetMember Nm5 = new NetMember();
        Nm5.setMainUserID(1);
        Nm5.setLinkUserID(6);
        Nm5.setRelationTypeID(2);
        Nm5.setClosenessTypeID(3);
        Nm5.setDistanceTypeID(5);
        Db_Net.insertRow(Nm5);

        //Reminders
        Reminder remind1 = new Reminder();
        remind1.setUserID(1);
        remind1.setExactDate("");
        remind1.setImagePath("");
        remind1.setIsUploadedToWeb(0);
        remind1.setReminderName("Medicine1");
        remind1.setReminderStatus(0);
        remind1.setReminderText("Take 1 Metformin tablet\n" + "At 2 o'clock");
        remind1.setReminderTime("14:00:00");
        remind1.setReminderTypeID(1);
        remind1.setRepeatOnFri(1);
        remind1.setRepeatOnMon(1);
        remind1.setRepeatOnSat(1);
        remind1.setRepeatOnSun(1);
        remind1.setRepeatOnThu(1);
        remind1.setRepeatOnTue(1);
        remind1.setRepeatOnWed(1);
        Db_reminder.insertRow(remind1);

        Reminder remind2 = new Reminder();
        remind2.setUserID(1);
        remind2.setExactDate("");
        remind2.setImagePath("");
        remind2.setIsUploadedToWeb(0);
        remind2.setReminderName("Breakfast");
        remind2.setReminderStatus(0);
        remind2.setReminderText("Breakfast Time\n" + " No Egg, No bread please");
        remind2.setReminderTime("09:30:00");
        remind2.setReminderTypeID(2);
        remind2.setRepeatOnFri(1);
        remind2.setRepeatOnMon(1);
        remind2.setRepeatOnSat(1);
        remind2.setRepeatOnSun(1);
        remind2.setRepeatOnThu(1);
        remind2.setRepeatOnTue(1);
        remind2.setRepeatOnWed(1);
        Db_reminder.insertRow(remind2);


        //Moods
        Mood mood1 = new Mood();
        mood1.setMoodName("Very Happy");
        mood1.setFileName("elder_mood_very_happy.png");
        Db_mood.insertRow(mood1);

        Mood mood2 = new Mood();
        mood2.setMoodName("Happy");
        mood2.setFileName("elder_mood_happy.png");
        Db_mood.insertRow(mood2);

        Mood mood3 = new Mood();
        mood3.setMoodName("UnHappy");
        mood3.setFileName("elder_mood_unhappy.png");
        Db_mood.insertRow(mood3);

        Mood mood4 = new Mood();
        mood4.setMoodName("Sad");
        mood4.setFileName("elder_mood_sad.png");
        Db_mood.insertRow(mood4);

        Mood mood5 = new Mood();
        mood5.setMoodName("Angry");
        mood5.setFileName("elder_mood_angry.png");
        Db_mood.insertRow(mood5);


        //MoodHistory
        MoodHistory moodHist = new MoodHistory();
        moodHist.setIsUploadedToWeb(0);
        moodHist.setMoodDateTime(SharedFunc.GetFormattedCurrentDatetime());
        moodHist.setMoodID(1);
        moodHist.setUserID(1);
        Db_moodHist.insertRow(moodHist);
    }

    /**
     * Inserts 21 activity rows, each with 0 as the third constructor value. Their insert order is
     * the order that the test data's activity IDs 1 to 10 draw from.
     */
    private void insertActivities()
    {
        Db_act.insertRow(new Activity("Yoga","sport_yoga.png",0));
        Db_act.insertRow(new Activity("Warm Up","sport_warmup.png",0));
        Db_act.insertRow(new Activity("Walking","sport_walking.png",0));
        Db_act.insertRow(new Activity("Running","sport_running.png",0));
        Db_act.insertRow(new Activity("Dancing","sport_dance.png",0));
        Db_act.insertRow(new Activity("Climbing","sport_mountain.png",0));
        Db_act.insertRow(new Activity("Soccer","sport_soccer.png",0));
        Db_act.insertRow(new Activity("Basketball","sport_basket.png",0));
        Db_act.insertRow(new Activity("Volleyball","sport_volleyball.png.png",0));
        Db_act.insertRow(new Activity("Ping Pong","sport_pingpong.png",0));
        Db_act.insertRow(new Activity("Badminton","sport_badminton.png",0));
        Db_act.insertRow(new Activity("Tennis","sport_tennis.png",0));
        Db_act.insertRow(new Activity("Swimming","sport_swimming.png",0));

        Db_act.insertRow(new Activity("Boxing","sport_boxing.png",0));
        Db_act.insertRow(new Activity("Taekwondo","sport_taekwondo.png",0));

        Db_act.insertRow(new Activity("Flexions","sport_flexions.png",0));
        Db_act.insertRow(new Activity("Dumbbell","sport_dumbbell.png",0));
        Db_act.insertRow(new Activity("Fitness","sport_fitness.png",0));
        Db_act.insertRow(new Activity("Gymnastics","sport_gymnastics.png",0));
        Db_act.insertRow(new Activity("Bicycle","sport_bicycle.png",0));
        Db_act.insertRow(new Activity("Bowling","sport_bowling.png",0));

    }
    /**
     * Inserts 18 rows tagged "food" and then 9 tagged "drink", 27 in all. Rice, Other Food, Water
     * and the drinks from GreenTea on have zero in the first four numbers. Only the drinks from
     * GreenTea on have a non-zero fifth number.
     */
    private void insertFoods()
    {
        Db_food.insertRow(new Food("Bread","food_bread",21,2,1,95,0,"food"));
        Db_food.insertRow(new Food("Cheese","food_cheese",1,4,6,75,0,"food"));
        Db_food.insertRow(new Food("Vegetable","food_veg",8,4,1,40,0,"food"));
        Db_food.insertRow(new Food("Fruit","food_fruit",32,0,1,125,0,"food"));
        Db_food.insertRow(new Food("Burger","food_burger",28,12,11,245,0,"food"));
        Db_food.insertRow(new Food("Pizza","food_pizza",39,15,9,290,0,"food"));
        Db_food.insertRow(new Food("Fish","food_fish",4,6,3,70,0,"food"));
        Db_food.insertRow(new Food("Chicken","food_chicken",45,15,4,270,0,"food"));
        Db_food.insertRow(new Food("Meat","food_meat",15,16,11,220,0,"food"));
        Db_food.insertRow(new Food("Egg","food_egg",1,6,7,90,0,"food"));
        Db_food.insertRow(new Food("Chocolat","food_chocolat",21,1,3,115,0,"food"));
        Db_food.insertRow(new Food("Ice cream","food_ice",32,5,14,270,0,"food"));
        Db_food.insertRow(new Food("Sweet","food_sweet",28,0,0,110,0,"food"));
        Db_food.insertRow(new Food("Soup","food_soup",4,1,0,20,0,"food"));
        Db_food.insertRow(new Food("Noodle","food_noodle",9,5,3,85,0,"food"));
        Db_food.insertRow(new Food("Snack","food_snack",2,0,1,15,0,"food"));
        Db_food.insertRow(new Food("Rice","riceicon",0,0,0,0,0,"food"));
        Db_food.insertRow(new Food("Other Food","otherfood",0,0,0,0,0,"food"));

        Db_food.insertRow(new Food("Water","food_water",0,0,0,0,0,"drink"));
        Db_food.insertRow(new Food("Cola","food_soft",41,0,0,160,0,"drink"));
        Db_food.insertRow(new Food("GreenTea","cup8",0,0,0,0,150,"drink"));
        Db_food.insertRow(new Food("Tea","cup7",0,0,0,0,100,"drink"));
        Db_food.insertRow(new Food("Juice","cup6",0,0,0,0,500,"drink"));
        Db_food.insertRow(new Food("Soda","cup5",0,0,0,0,800,"drink"));
        Db_food.insertRow(new Food("Milk Shake","cup4",0,0,0,0,700,"drink"));
        Db_food.insertRow(new Food("Milk","cup3",0,0,0,0,600,"drink"));
        Db_food.insertRow(new Food("EnergyDrink","cup2",0,0,0,0,400,"drink"));

    }

    /**
     * Inserts six brain task rows. The test data only uses IDs 1 to 4 from these.
     */
    private void insertBrainTask()
    {
        Db_BrTask.insertRow(new BrainTask("Sleeping","brain_sleeping"));
        Db_BrTask.insertRow(new BrainTask("Meditation","brain_meditation"));
        Db_BrTask.insertRow(new BrainTask("Chat","brain_chat"));
        Db_BrTask.insertRow(new BrainTask("Writing","brain_writing"));
        Db_BrTask.insertRow(new BrainTask("Reading","brain_reading"));
        Db_BrTask.insertRow(new BrainTask("Drawing","brain_drawing"));
    }

}
