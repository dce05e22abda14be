/*
 * Pushes the active user's locally stored health readings that are not yet flagged as uploaded to
 * web services, then flags the rows whose upload was confirmed. The constructor checks
 * connectivity and counts pending rows across fifteen SQLite helpers. Only when both checks pass
 * does it start a background task on the thread-pool executor. That task reads each type's pending
 * rows, sends ten types through WebService_Caller listeners and six more as HTTPRequest posts, and
 * on success sets isUploadedToWeb to 1 and writes each row back. Progress reaches the optional
 * labels and progress bar through publishProgress codes and two shared counters, and ends with a
 * summary in onPostExecute.
 */
package services;

import DorleLin.ActivityHistory;
import DorleLin.BMR;
import DorleLin.BP;
import DorleLin.BasicList;
import DorleLin.BloodGlucoseLevel;
import DorleLin.BodyOxygenLevelDs;
import DorleLin.BodyTemperature;
import DorleLin.BoneDensity;
import DorleLin.BrainTaskHistory;
import DorleLin.Fat;
import DorleLin.HeartRate;
import DorleLin.Muscle;
import DorleLin.SleepStep;
import DorleLin.Step;
import DorleLin.VisceralFat;
import DorleLin.WaterDensity;
import DorleLin.Weight;

import SqLite.DbHelper_ActivityHistory;
import SqLite.DbHelper_BMR;
import SqLite.DbHelper_BP;
import SqLite.DbHelper_BodyTemperature;
import SqLite.DbHelper_BoneDensity;
import SqLite.DbHelper_BrainTaskHistory;
import SqLite.DbHelper_Fat;
import SqLite.DbHelper_FoodHistory;
import SqLite.DbHelper_HeartRate;
import SqLite.DbHelper_Muscle;
import SqLite.DbHelper_SleepStep;
import SqLite.DbHelper_Step;
import SqLite.DbHelper_VisceralFat;
import SqLite.DbHelper_WaterDensity;
import SqLite.DbHelper_Weight;
import SqLite.Db_Helper_BloodGlucose;
import SqLite.Db_Helper_BloodOxygen;

import WebService.OnGsonMassageRecievedListener;
import WebService.WebService_Caller;

import TorlaVex.HTTPRequest;
import TorlaVex.RequestStatusInterface;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.ApplicationSettings;
import shared.MyApplication;
import shared.SharedFunc;
import shared.WebServiceLinks;

/**
 * Holds the three views that show status. Every write to them sits behind a null check, so a
 * caller may pass null for any of them and run the upload with no display at all.
 */
public class UploadDataManager {
    /**
     * Receives phase messages, the running success count and the final summary. The "no data"
     * message also goes here.
     */
    TextView lblSuccess;
    /**
     * Receives the no-internet message and, during a run, the running failure count.
     */
    TextView lblErr;
    /**
     * Made visible by the first progress code and hidden again in onPostExecute.
     */
    ProgressBar progressBar1;

    /**
     * Building a manager is what starts everything: the connectivity check, the pending-row count
     * and, when both pass, the upload. The views are written later from onProgressUpdate and
     * onPostExecute on the UI thread, so they must belong to that thread's view hierarchy.
     */
    public UploadDataManager(TextView lblSuccess, TextView lblErr, ProgressBar progressBar) {
        this.lblSuccess = lblSuccess;
        this.lblErr = lblErr;
        this.progressBar1 = progressBar;

        Log.d("services", "upload data manager");
        // With no network nothing is counted or read. Only the error label changes, and the
        // success label is left untouched.
        if (!SharedFunc.isNetworkAvailable(MyApplication.applicationContext)) {
            Log.d("services", "no internet");
            if (lblErr != null)
                lblErr.setText("you are not connected to internet");
        } else if (IsThereAnyDataForUploading()) {

            // Reached only when the device is online and at least one of the counted tables holds
            // a pending row for the active user.
            Log.d("services", "got things to upload");
            // The field works as a toggle. When it is empty, a new task is created and started.
            // When it already holds a task, that task is cancelled and the field cleared, and this
            // call starts nothing new.
            if (UploadTask == null) {
                UploadTask = new UploadStepDataToWeb2();
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // waiting behind them on the default serial executor.
                UploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                // cancel(true) may interrupt the worker thread while it is inside doInBackground.
                // After a cancel, AsyncTask skips onPostExecute, so that run shows no final
                // summary and the progress bar is not hidden by it.
                UploadTask.cancel(true);
                UploadTask = null;
            }
        } else {
            // None of the counted tables has a pending row, so the web copy is reported as current
            // without starting a task.
            Log.d("services", "nothings to upload");
            if (lblSuccess != null)
                lblSuccess.setText("web data is updated");
        }

    }

    /**
     * Returns true when the fifteen helpers below hold at least one row for the active user whose
     * isUploadedToWeb is still 0, found by summing their getDataRowCount results. The sum is the
     * only test, so a type that is not counted here cannot start an upload on its own. Anyone
     * adding a type to doInBackground has to add its count here for its rows alone to trigger a
     * run. Example: 0 steps, 3 weights and 2 blood pressure rows pending give final_count 5, so
     * the method returns true.
     */
    private boolean IsThereAnyDataForUploading() {

        // Every helper is fetched with the application context rather than a view's context, so
        // this check does not depend on the views passed to the constructor.
        DbHelper_Step dbs = DbHelper_Step.getInstance(MyApplication.applicationContext);
        DbHelper_SleepStep dbss = DbHelper_SleepStep.getInstance(MyApplication.applicationContext);
        DbHelper_Weight dbW = DbHelper_Weight.getInstance(MyApplication.applicationContext);
        DbHelper_BoneDensity dbBD = DbHelper_BoneDensity.getInstance(MyApplication.applicationContext);
        DbHelper_WaterDensity dbWD = DbHelper_WaterDensity.getInstance(MyApplication.applicationContext);
        DbHelper_VisceralFat dbVF = DbHelper_VisceralFat.getInstance(MyApplication.applicationContext);
        DbHelper_Muscle dbM = DbHelper_Muscle.getInstance(MyApplication.applicationContext);
        DbHelper_BMR dbBMR = DbHelper_BMR.getInstance(MyApplication.applicationContext);
        DbHelper_Fat dbFat = DbHelper_Fat.getInstance(MyApplication.applicationContext);
        DbHelper_BP dbBP = DbHelper_BP.getInstance(MyApplication.applicationContext);
        DbHelper_BodyTemperature dbHelper_bodyTemperature = DbHelper_BodyTemperature.getInstance(MyApplication.applicationContext);
        Db_Helper_BloodGlucose db_helper_bloodGlucose = Db_Helper_BloodGlucose.getInstance(MyApplication.applicationContext);
        Db_Helper_BloodOxygen db_helper_bloodOxygen = Db_Helper_BloodOxygen.getInstance(MyApplication.applicationContext);
        DbHelper_BrainTaskHistory dbHelper_brainTaskHistory = DbHelper_BrainTaskHistory.getInstance(MyApplication.applicationContext);
        DbHelper_ActivityHistory dbHelperActivityHistory = DbHelper_ActivityHistory.getInstance(MyApplication.applicationContext);
        // The filter is a raw SQL condition built by string concatenation; for user id 42 it reads
        // userID=42 and isUploadedToWeb=0. GetActiveUser is called again for every count and must
        // return a user each time, or the dereference throws before any upload starts.
        int count1 = dbs.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        // Sleep rows are counted through the plain table filter, while doInBackground reads them
        // through a view with table-prefixed columns. Both select this user's unflagged sleep
        // rows.
        int count2 = dbss.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        int count3 = dbW.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        int count4 = dbBD.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        int count5 = dbWD.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        int count6 = dbVF.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        int count7 = dbM.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        int count8 = dbBMR.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        int count9 = dbFat.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        int count10 = dbBP.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        int count11 = dbHelper_bodyTemperature.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        int count12 = db_helper_bloodGlucose.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        int count13 = db_helper_bloodOxygen.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        // Brain task rows are counted with the same plain filter that doInBackground passes to
        // getAllDataForUpdating.
        int count14 = dbHelper_brainTaskHistory.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        int count15 = dbHelperActivityHistory.getDataRowCount("userID=" + MyApplication.GetActiveUser().getUserID()
                + " and isUploadedToWeb=0");

        // Only whether the total is zero matters. The individual counts are not kept or reported
        // anywhere.
        int final_count = count1 + count2 + count3 + count4 + count5 + count6 + count7 + count8 + count9 + count10 + count11 + count12 + count13 + count14 + count15;

        if (final_count == 0)
            return false;
        else
            return true;

    }

    /**
     * Task started by the constructor. It is set and cleared only there, and finishing the task
     * does not reset it.
     */
    UploadStepDataToWeb2 UploadTask;

    /**
     * Runs the whole upload off the UI thread. doInBackground reads and sends the data. Listener
     * callbacks flag confirmed rows and raise the counters. onProgressUpdate and onPostExecute
     * turn the codes and counters into label text. Progress values are overloaded: zero or more is
     * a success count, -1 to -5 name a phase, and -100 reports a failure.
     */
    private class UploadStepDataToWeb2 extends AsyncTask<Void, Integer, Void> {

        /**
         * Number of WebService_Caller batches answered with "1". It rises once per data type, not
         * once per row, and is also the value published during the flagging loop.
         */
        int SuccessfulNum = 0;
        /**
         * Number of batches whose reply was null, "0" or the empty string. A reply with any other
         * text changes neither counter.
         */
        int UnSuccessfulNum = 0;
        /**
         * Number of the ten WebService_Caller lists (step through fat) that are non-empty, so it
         * counts batches, not rows. It is the denominator in every "N from TotalRow" label and the
         * target that onPostExecute compares SuccessfulNum with.
         */
        int TotalRow = 0;

        /**
         * Reads each type's pending rows, then sends them type by type in a fixed order. Each send
         * is guarded by a non-empty check, so an empty type makes no request. onPostExecute reads
         * the counters as soon as this returns, so only listener callbacks that have run by then
         * affect its summary.
         */
        @Override
        protected Void doInBackground(Void... params) {

            // -1 makes the progress bar visible and shows the step-reading message.
            // onProgressUpdate maps every code.
            publishProgress(-1);
            final DbHelper_Step dbs = DbHelper_Step.getInstance(MyApplication.applicationContext);
            // This filter is the same one IsThereAnyDataForUploading counted with, so the rows
            // read here are the rows that made the run start.
            final List<Step> ls = dbs.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            // -2 to -4 only change the phase message. Nothing else reacts to them.
            publishProgress(-2);
            final DbHelper_SleepStep dbss = DbHelper_SleepStep.getInstance(MyApplication.applicationContext);
            // Sleep rows come from a view query, so the filter names its columns with the
            // sleepStep prefix. The parsed rows are later written back through this same helper's
            // updateRow.
            final List<SleepStep> ls2 = dbss.getAllDataView("sleepStep.userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and sleepStep.isUploadedToWeb=0", 0);

            publishProgress(-3);
            final DbHelper_Weight dbW = DbHelper_Weight.getInstance(MyApplication.applicationContext);
            final List<Weight> ls3 = dbW.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            publishProgress(-4);
            final DbHelper_HeartRate dbHR = DbHelper_HeartRate.getInstance(MyApplication.applicationContext);
            // Heart-rate rows are read and sent here, but IsThereAnyDataForUploading has no
            // heart-rate count. They go out only on runs that some counted table started.
            final List<HeartRate> ls4 = dbHR.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            // From here on no phase code is published until -5, so the label keeps showing the
            // heart-rate message while the remaining lists are read.
            final DbHelper_BoneDensity dbBD = DbHelper_BoneDensity.getInstance(MyApplication.applicationContext);
            final List<BoneDensity> ls5 = dbBD.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            final DbHelper_WaterDensity dbWD = DbHelper_WaterDensity.getInstance(MyApplication.applicationContext);
            final List<WaterDensity> ls6 = dbWD.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            final DbHelper_VisceralFat dbVF = DbHelper_VisceralFat.getInstance(MyApplication.applicationContext);
            final List<VisceralFat> ls7 = dbVF.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            final DbHelper_Muscle dbM = DbHelper_Muscle.getInstance(MyApplication.applicationContext);
            final List<Muscle> ls8 = dbM.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            final DbHelper_BMR dbBMR = DbHelper_BMR.getInstance(MyApplication.applicationContext);
            final List<BMR> ls9 = dbBMR.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            final DbHelper_Fat dbFat = DbHelper_Fat.getInstance(MyApplication.applicationContext);
            final List<Fat> ls10 = dbFat.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            final DbHelper_BP dbBP = DbHelper_BP.getInstance(MyApplication.applicationContext);
            final List<BP> ls11 = dbBP.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            // These helpers lack final but are never reassigned, so they are effectively final and
            // the anonymous HTTPRequest listeners below may still capture them.
            Db_Helper_BloodGlucose db_helper_bloodGlucose = Db_Helper_BloodGlucose.getInstance(MyApplication.applicationContext);
            final List<BloodGlucoseLevel> ls12 = db_helper_bloodGlucose.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            Db_Helper_BloodOxygen db_helper_bloodOxygen = Db_Helper_BloodOxygen.getInstance(MyApplication.applicationContext);
            final List<BodyOxygenLevelDs> ls13 = db_helper_bloodOxygen.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            DbHelper_BodyTemperature dbHelper_bodyTemperature = DbHelper_BodyTemperature.getInstance(MyApplication.applicationContext);
            final List<BodyTemperature> ls14 = dbHelper_bodyTemperature.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0", 0);

            DbHelper_BrainTaskHistory dbHelper_brainTaskHistory = DbHelper_BrainTaskHistory.getInstance(MyApplication.applicationContext);
            // Brain task rows come back as ActivityHistory objects, so they are serialised in that
            // shape. The last listener maps them back to BrainTaskHistory before writing.
            final List<ActivityHistory> ls15 = dbHelper_brainTaskHistory.getAllDataForUpdating("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0");

            DbHelper_ActivityHistory dbHelper_activityHistory = DbHelper_ActivityHistory.getInstance(MyApplication.applicationContext);
            // This getAllData takes only the filter, with no second argument.
            final List<ActivityHistory> ls16 = dbHelper_activityHistory.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0");

            DbHelper_FoodHistory dbHelperFoodHistory = DbHelper_FoodHistory.getInstance(MyApplication.applicationContext);
            dbHelperFoodHistory.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0 and item='food'");

            dbHelperFoodHistory.getAllData("userID=" + MyApplication.GetActiveUser().getUserID()
                    + " and isUploadedToWeb=0 and item='drink'");

            // Each of the ten WebService_Caller lists adds 1 if it has any pending row. Example:
            // 40 steps, 0 sleep and 3 weights pending, with the rest empty, give TotalRow 2
            // regardless of the row counts. The six HTTPRequest types below never change TotalRow
            // or either counter.
            TotalRow = (ls.isEmpty() ? 0 : 1) + (ls2.isEmpty() ? 0 : 1) + (ls3.isEmpty() ? 0 : 1)
                    + (ls4.isEmpty() ? 0 : 1) + (ls5.isEmpty() ? 0 : 1) + (ls6.isEmpty() ? 0 : 1)
                    + (ls7.isEmpty() ? 0 : 1) + (ls8.isEmpty() ? 0 : 1) + (ls9.isEmpty() ? 0 : 1)
                    + (ls10.isEmpty() ? 0 : 1);
            // -5 marks the end of reading; from here the labels only change through send results.
            publishProgress(-5);
            //==== create Jarrays of data

            final JSONArray jStep = new JSONArray();
            // Each row gets the active user's email before it is serialised, so both the upload
            // and the later write-back carry it. The array holds one JSON string per row rather
            // than nested objects, which is why the listener reads entries back with getString.
            for (Step s : ls) {
                s.setEmail(MyApplication.GetActiveUser().getEmail());
                jStep.put(new Gson().toJson(s, Step.class));
            }
            // Logged before the size check, so it appears even when no step rows are sent.
            Log.d("services", "sending JSTEP");
            // An empty list makes no call, so no listener runs and neither counter moves for this
            // type.
            if (jStep.length() > 0) {
                // Each type gets a fresh caller, which ties each listener to its own array and
                // helper so replies cannot be credited to the wrong type.
                final WebService_Caller wCaller = new WebService_Caller(MyApplication.applicationContext, "step");
                // Only onInsertMassageRecieved does any work. Every send here goes through
                // InsertJsonToWeb, and the select, update, delete and query callbacks are left
                // empty.
                wCaller.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                    @Override
                    public void onUpdateMassageRecieved(String result) {

                    }

                    @Override
                    public void onSelectMassageRecieved(BasicList result) {

                    }

                    // Handles the insert reply. null, "0" and "" each count one failure and
                    // publish -100. "1" counts one success and flags every row in jStep. Any other
                    // text is ignored without touching a counter.
                    @Override
                    public void onInsertMassageRecieved(String result) {
                        // null is tested first so that the equals calls below never run on a null
                        // reply.
                        if (result == null) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        } else if (result.equals("1")) {
                            // SuccessfulNum rises before the loop, so each update inside it shows
                            // the already-raised count. Example: with TotalRow 2 and this as the
                            // first success, each of five step rows publishes 1, and the label
                            // reads "1 from 2" five times.
                            SuccessfulNum++;
                            // mark rows as uploaded in sqlite
                            for (int i = 0; i < jStep.length(); i++) {
                                try {
                                    // Rows are rebuilt from the stored strings rather than taken
                                    // from ls, so updateRow gets objects carrying the email set
                                    // above. A string that fails to parse is skipped and shows
                                    // -100, which repeats the unchanged UnSuccessfulNum, while the
                                    // remaining rows are still flagged.
                                    Step s =
                                            new Gson().fromJson(jStep.getString(i), Step.class);
                                    s.setIsUploadedToWeb(1);
                                    // Writing isUploadedToWeb as 1 takes the row out of the
                                    // pending filters, so it is neither counted nor sent on the
                                    // next run.
                                    dbs.updateRow(s);
                                    publishProgress(SuccessfulNum);
                                } catch (JsonSyntaxException | JSONException e) {
                                    e.printStackTrace();
                                    publishProgress(-100);
                                }
                            }
                        } else if (result.equals("0") || result.equals("")) {
                            // An explicit "0" or an empty reply counts as one failed batch. None
                            // of the rows is flagged, so all of them are sent again on a later
                            // run.
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        }
                    }

                    @Override
                    public void onDeleteMassageRecieved(String result) {

                    }

                    @Override
                    public void onQueryMessage(String queryResult) {

                    }
                });
                // The control object tells the service which function to run and what kind of rows
                // the array holds. A JSONException here is only printed, and the send still goes
                // ahead with whatever keys were already set.
                JSONObject jCaller = new JSONObject();
                try {
                    jCaller.put("functionName", "insertUserHealthData");
                    jCaller.put("dataType", "step");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Rows and control object go in as separate arguments. The result comes back only
                // through the listener registered above.
                wCaller.InsertJsonToWeb(true, jStep, jCaller);
            }
            //set jSleepStep
            final JSONArray jSleepStep = new JSONArray();
            // Same pattern as the step block: set the email, serialise each row to a string, and
            // send only if the array is non-empty.
            for (SleepStep ss : ls2) {
                ss.setEmail(MyApplication.GetActiveUser().getEmail());
                jSleepStep.put(new Gson().toJson(ss, SleepStep.class));
            }
            if (jSleepStep.length() > 0) {
                // The caller is built with sleepstep while the control object names the data type
                // sleep. These are separate values, and each is passed exactly as written.
                final WebService_Caller wCaller = new WebService_Caller(MyApplication.applicationContext, "sleepstep");
                wCaller.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                    @Override
                    public void onUpdateMassageRecieved(String result) {

                    }

                    @Override
                    public void onSelectMassageRecieved(BasicList result) {

                    }

                    @Override
                    public void onInsertMassageRecieved(String result) {
                        // Same reply contract as the step listener, so the counters treat a sleep
                        // batch exactly like a step batch.
                        if (result == null) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        } else if (result.equals("1")) {
                            SuccessfulNum++;
                            // mark rows as uploaded in sqlite
                            for (int i = 0; i < jSleepStep.length(); i++) {
                                try {
                                    SleepStep sleepstep =
                                            new Gson().fromJson(jSleepStep.getString(i), SleepStep.class);
                                    sleepstep.setIsUploadedToWeb(1);
                                    // Flags go back through dbss, the helper that read the view,
                                    // so its updateRow receives SleepStep objects parsed from view
                                    // rows.
                                    dbss.updateRow(sleepstep);
                                    publishProgress(SuccessfulNum);
                                } catch (JsonSyntaxException | JSONException e) {
                                    e.printStackTrace();
                                    publishProgress(-100);
                                }
                            }
                        } else if (result.equals("0") || result.equals("")) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        }
                    }

                    @Override
                    public void onDeleteMassageRecieved(String result) {

                    }

                    @Override
                    public void onQueryMessage(String queryResult) {

                    }
                });

                JSONObject jCaller = new JSONObject();
                try {
                    jCaller.put("functionName", "insertUserHealthData");
                    jCaller.put("dataType", "sleep");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Sleep is sent only after the step call has returned control to this method.
                wCaller.InsertJsonToWeb(true, jSleepStep, jCaller);
            }

            //set JWeight

            final JSONArray jWeight = new JSONArray();
            // Weight rows follow the same serialise, send and flag steps, with their own array and
            // helper.
            for (Weight w : ls3) {
                w.setEmail(MyApplication.GetActiveUser().getEmail());
                jWeight.put(new Gson().toJson(w, Weight.class));
            }
            if (jWeight.length() > 0) {
                final WebService_Caller wCaller = new WebService_Caller(MyApplication.applicationContext, "weight");
                wCaller.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                    @Override
                    public void onUpdateMassageRecieved(String result) {

                    }

                    // The SuppressWarnings annotations on these callbacks only silence lint
                    // warnings and do not change behaviour.
                    @SuppressWarnings("unused")
                    @Override
                    public void onSelectMassageRecieved(BasicList result) {

                    }

                    @SuppressWarnings("unused")
                    @Override
                    public void onInsertMassageRecieved(String result) {
                        if (result == null) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        } else if (result.equals("1")) {
                            // A weight success adds one to SuccessfulNum no matter how many weight
                            // rows the array holds.
                            SuccessfulNum++;
                            // mark rows as uploaded in sqlite
                            for (int i = 0; i < jWeight.length(); i++) {
                                try {
                                    Weight weight = new Gson()
                                            .fromJson(jWeight.getString(i), Weight.class);
                                    weight.setIsUploadedToWeb(1);
                                    // dbW is declared final so the anonymous listener can capture
                                    // it. The same applies to every final helper read above.
                                    dbW.updateRow(weight);
                                    publishProgress(SuccessfulNum);
                                } catch (JsonSyntaxException | JSONException e) {
                                    e.printStackTrace();
                                    publishProgress(-100);
                                }
                            }
                        } else if (result.equals("0") || result.equals("")) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        }
                    }

                    @Override
                    public void onDeleteMassageRecieved(String result) {

                    }

                    @Override
                    public void onQueryMessage(String queryResult) {

                    }
                });

                JSONObject jCaller = new JSONObject();
                try {
                    jCaller.put("functionName", "insertUserHealthData");
                    // Each WebService_Caller type sets the same functionName and differs only in
                    // dataType.
                    jCaller.put("dataType", "weight");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                wCaller.InsertJsonToWeb(true, jWeight, jCaller);
            }

            //set JHeartrate

            final JSONArray jHR = new JSONArray();
            // Heart-rate rows are the fourth batch counted in TotalRow.
            for (HeartRate hr : ls4) {
                hr.setEmail(MyApplication.GetActiveUser().getEmail());
                jHR.put(new Gson().toJson(hr, HeartRate.class));
            }
            if (jHR.length() > 0) {
                // Unlike the sleep block, the caller label and the control object's dataType are
                // the same string here.
                final WebService_Caller wCaller = new WebService_Caller(MyApplication.applicationContext, "heartRate");
                wCaller.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                    @Override
                    public void onUpdateMassageRecieved(String result) {

                    }

                    @Override
                    public void onSelectMassageRecieved(BasicList result) {

                    }

                    @Override
                    public void onInsertMassageRecieved(String result) {
                        if (result == null) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        } else if (result.equals("1")) {
                            // Success again counts the batch once and then flags each heart-rate
                            // row in array order.
                            SuccessfulNum++;
                            // mark rows as uploaded in sqlite
                            for (int i = 0; i < jHR.length(); i++) {
                                try {
                                    HeartRate hr = new Gson().fromJson(jHR.getString(i), HeartRate.class);
                                    hr.setIsUploadedToWeb(1);
                                    dbHR.updateRow(hr);
                                    publishProgress(SuccessfulNum);
                                } catch (JsonSyntaxException | JSONException e) {
                                    e.printStackTrace();
                                    publishProgress(-100);
                                }
                            }
                        } else if (result.equals("0") || result.equals("")) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        }
                    }

                    @Override
                    public void onDeleteMassageRecieved(String result) {

                    }

                    @Override
                    public void onQueryMessage(String queryResult) {

                    }
                });

                JSONObject jCaller = new JSONObject();
                try {
                    jCaller.put("functionName", "insertUserHealthData");
                    jCaller.put("dataType", "heartRate");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                wCaller.InsertJsonToWeb(true, jHR, jCaller);
            }

            //set JBD

            final JSONArray jBD = new JSONArray();
            // Bone density uses the same reply contract. A change to how replies are read has to
            // be repeated in all ten listeners, because each one holds its own copy.
            for (BoneDensity bd : ls5) {
                bd.setEmail(MyApplication.GetActiveUser().getEmail());
                jBD.put(new Gson().toJson(bd, BoneDensity.class));
            }
            if (jBD.length() > 0) {
                final WebService_Caller wCaller = new WebService_Caller(MyApplication.applicationContext, "boneDensity");
                wCaller.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                    @Override
                    public void onUpdateMassageRecieved(String result) {

                    }

                    @SuppressWarnings("unused")
                    @Override
                    public void onSelectMassageRecieved(BasicList result) {

                    }

                    @Override
                    public void onInsertMassageRecieved(String result) {
                        if (result == null) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        } else if (result.equals("1")) {
                            SuccessfulNum++;
                            // mark rows as uploaded in sqlite
                            for (int i = 0; i < jBD.length(); i++) {
                                try {
                                    BoneDensity bd =
                                            new Gson().fromJson(jBD.getString(i), BoneDensity.class);
                                    bd.setIsUploadedToWeb(1);
                                    // Only rows that parse back from the stored strings are
                                    // flagged. A row that fails to parse stays pending and is sent
                                    // again next run.
                                    dbBD.updateRow(bd);
                                    publishProgress(SuccessfulNum);
                                } catch (JsonSyntaxException | JSONException e) {
                                    e.printStackTrace();
                                    publishProgress(-100);
                                }
                            }
                        } else if (result.equals("0") || result.equals("")) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        }
                    }

                    @Override
                    public void onDeleteMassageRecieved(String result) {

                    }

                    @Override
                    public void onQueryMessage(String queryResult) {

                    }
                });

                JSONObject jCaller = new JSONObject();
                try {
                    jCaller.put("functionName", "insertUserHealthData");
                    jCaller.put("dataType", "boneDensity");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Each type is sent and judged on its own, so a failed bone density batch does not
                // stop water density or the later types from being sent.
                wCaller.InsertJsonToWeb(true, jBD, jCaller);
            }

            //set JWD

            final JSONArray jWD = new JSONArray();
            // Water density rows start their own array; nothing here depends on earlier batches
            // having succeeded.
            for (WaterDensity wd : ls6) {
                wd.setEmail(MyApplication.GetActiveUser().getEmail());
                jWD.put(new Gson().toJson(wd, WaterDensity.class));
            }
            if (jWD.length() > 0) {
                final WebService_Caller wCaller = new WebService_Caller(MyApplication.applicationContext, "waterDensity");
                wCaller.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                    @Override
                    public void onUpdateMassageRecieved(String result) {

                    }

                    @SuppressWarnings("unused")
                    @Override
                    public void onSelectMassageRecieved(BasicList result) {

                    }

                    @Override
                    public void onInsertMassageRecieved(String result) {
                        if (result == null) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        } else if (result.equals("1")) {
                            SuccessfulNum++;
                            // mark rows as uploaded in sqlite
                            for (int i = 0; i < jWD.length(); i++) {
                                try {
                                    WaterDensity wd =
                                            new Gson().fromJson(jWD.getString(i), WaterDensity.class);
                                    wd.setIsUploadedToWeb(1);
                                    // The flag write reuses the object parsed from the string,
                                    // with its email already set.
                                    dbWD.updateRow(wd);
                                    publishProgress(SuccessfulNum);
                                } catch (JsonSyntaxException | JSONException e) {
                                    e.printStackTrace();
                                    publishProgress(-100);
                                }
                            }
                        } else if (result.equals("0") || result.equals("")) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        }
                    }

                    @Override
                    public void onDeleteMassageRecieved(String result) {

                    }

                    @Override
                    public void onQueryMessage(String queryResult) {

                    }
                });

                JSONObject jCaller = new JSONObject();
                try {
                    jCaller.put("functionName", "insertUserHealthData");
                    jCaller.put("dataType", "waterDensity");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                wCaller.InsertJsonToWeb(true, jWD, jCaller);
            }

            //set JVF
            final JSONArray jVF = new JSONArray();
            // Visceral fat is the seventh of the ten counted types.
            for (VisceralFat vf : ls7) {
                vf.setEmail(MyApplication.GetActiveUser().getEmail());
                jVF.put(new Gson().toJson(vf, VisceralFat.class));
            }
            if (jVF.length() > 0) {
                final WebService_Caller wCaller = new WebService_Caller(MyApplication.applicationContext, "visceralFat");
                wCaller.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                    @Override
                    public void onUpdateMassageRecieved(String result) {

                    }

                    @Override
                    public void onSelectMassageRecieved(BasicList result) {

                    }

                    @Override
                    public void onInsertMassageRecieved(String result) {
                        if (result == null) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        } else if (result.equals("1")) {
                            SuccessfulNum++;
                            // mark rows as uploaded in sqlite
                            for (int i = 0; i < jVF.length(); i++) {
                                try {
                                    VisceralFat vf =
                                            new Gson().fromJson(jVF.getString(i), VisceralFat.class);
                                    vf.setIsUploadedToWeb(1);
                                    // Same write-back as the other types: set the flag to 1 and
                                    // call updateRow with the parsed object.
                                    dbVF.updateRow(vf);
                                    publishProgress(SuccessfulNum);
                                } catch (JsonSyntaxException | JSONException e) {
                                    e.printStackTrace();
                                    publishProgress(-100);
                                }
                            }
                        } else if (result.equals("0") || result.equals("")) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        }
                    }

                    @Override
                    public void onDeleteMassageRecieved(String result) {

                    }

                    @Override
                    public void onQueryMessage(String queryResult) {

                    }
                });

                JSONObject jCaller = new JSONObject();
                try {
                    jCaller.put("functionName", "insertUserHealthData");
                    jCaller.put("dataType", "visceralFat");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                wCaller.InsertJsonToWeb(true, jVF, jCaller);
            }

            //set JM
            final JSONArray jM = new JSONArray();
            // Muscle rows follow the same serialise-then-send pattern.
            for (Muscle m : ls8) {
                m.setEmail(MyApplication.GetActiveUser().getEmail());
                jM.put(new Gson().toJson(m, Muscle.class));
            }
            if (jM.length() > 0) {
                final WebService_Caller wCaller = new WebService_Caller(MyApplication.applicationContext, "muscle");
                wCaller.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                    @Override
                    public void onUpdateMassageRecieved(String result) {

                    }

                    @Override
                    public void onSelectMassageRecieved(BasicList result) {

                    }

                    @Override
                    public void onInsertMassageRecieved(String result) {
                        if (result == null) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        } else if (result.equals("1")) {
                            SuccessfulNum++;
                            // mark rows as uploaded in sqlite
                            for (int i = 0; i < jM.length(); i++) {
                                try {
                                    Muscle m = new Gson().fromJson(jM.getString(i), Muscle.class);
                                    m.setIsUploadedToWeb(1);
                                    // A reply of "1" for the muscle batch flags all of its rows.
                                    // Partial flagging happens only when a stored string fails to
                                    // parse.
                                    dbM.updateRow(m);
                                    publishProgress(SuccessfulNum);
                                } catch (JsonSyntaxException | JSONException e) {
                                    e.printStackTrace();
                                    publishProgress(-100);
                                }
                            }
                        } else if (result.equals("0") || result.equals("")) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        }
                    }

                    @Override
                    public void onDeleteMassageRecieved(String result) {

                    }

                    @Override
                    public void onQueryMessage(String queryResult) {

                    }
                });

                JSONObject jCaller = new JSONObject();
                try {
                    jCaller.put("functionName", "insertUserHealthData");
                    jCaller.put("dataType", "muscle");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                wCaller.InsertJsonToWeb(true, jM, jCaller);
            }

            //set JBMR
            final JSONArray jBMR = new JSONArray();
            // BMR rows are serialised one Gson instance per row, the same as in the earlier
            // blocks.
            for (BMR bmr : ls9) {
                bmr.setEmail(MyApplication.GetActiveUser().getEmail());
                jBMR.put(new Gson().toJson(bmr, BMR.class));
            }
            if (jBMR.length() > 0) {
                final WebService_Caller wCaller = new WebService_Caller(MyApplication.applicationContext, "bmr");
                wCaller.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                    @Override
                    public void onUpdateMassageRecieved(String result) {

                    }

                    @SuppressWarnings("unused")
                    @Override
                    public void onSelectMassageRecieved(BasicList result) {

                    }

                    @Override
                    public void onInsertMassageRecieved(String result) {
                        if (result == null) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        } else if (result.equals("1")) {
                            SuccessfulNum++;
                            // mark rows as uploaded in sqlite
                            for (int i = 0; i < jBMR.length(); i++) {
                                try {
                                    BMR bmr = new Gson().fromJson(jBMR.getString(i), BMR.class);
                                    bmr.setIsUploadedToWeb(1);
                                    // Flagged BMR rows drop out of the count that
                                    // IsThereAnyDataForUploading makes on the next run.
                                    dbBMR.updateRow(bmr);
                                    publishProgress(SuccessfulNum);
                                } catch (JsonSyntaxException | JSONException e) {
                                    e.printStackTrace();
                                    publishProgress(-100);
                                }
                            }
                        } else if (result.equals("0") || result.equals("")) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        }
                    }

                    @Override
                    public void onDeleteMassageRecieved(String result) {

                    }

                    @Override
                    public void onQueryMessage(String queryResult) {

                    }
                });

                JSONObject jCaller = new JSONObject();
                try {
                    jCaller.put("functionName", "insertUserHealthData");
                    jCaller.put("dataType", "bmr");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                wCaller.InsertJsonToWeb(true, jBMR, jCaller);
            }

            //set JFat
            final JSONArray jFat = new JSONArray();
            // Fat is the last of the ten types counted in TotalRow. Nothing after this block
            // changes SuccessfulNum or UnSuccessfulNum.
            for (Fat fat : ls10) {
                fat.setEmail(MyApplication.GetActiveUser().getEmail());
                jFat.put(new Gson().toJson(fat, Fat.class));
            }
            if (jFat.length() > 0) {
                final WebService_Caller wCaller = new WebService_Caller(MyApplication.applicationContext, "fat");
                wCaller.setOnSelectMassageRecievedListener(new OnGsonMassageRecievedListener() {

                    @Override
                    public void onUpdateMassageRecieved(String result) {

                    }

                    @SuppressWarnings("unused")
                    @Override
                    public void onSelectMassageRecieved(BasicList result) {

                    }

                    @Override
                    public void onInsertMassageRecieved(String result) {
                        if (result == null) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        } else if (result.equals("1")) {
                            SuccessfulNum++;
                            // mark rows as uploaded in sqlite
                            for (int i = 0; i < jFat.length(); i++) {
                                try {
                                    Fat fat = new Gson().fromJson(jFat.getString(i), Fat.class);
                                    fat.setIsUploadedToWeb(1);
                                    dbFat.updateRow(fat);
                                    publishProgress(SuccessfulNum);
                                } catch (JsonSyntaxException | JSONException e) {
                                    e.printStackTrace();
                                    publishProgress(-100);
                                }
                            }
                        } else if (result.equals("0") || result.equals("")) {
                            UnSuccessfulNum++;
                            publishProgress(-100);
                        }
                    }

                    @Override
                    public void onDeleteMassageRecieved(String result) {

                    }

                    @Override
                    public void onQueryMessage(String queryResult) {

                    }
                });

                JSONObject jCaller = new JSONObject();
                try {
                    jCaller.put("functionName", "insertUserHealthData");
                    jCaller.put("dataType", "fat");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // After this call, the WebService_Caller sends are all issued; the rest use
                // HTTPRequest.
                wCaller.InsertJsonToWeb(true, jFat, jCaller);
            }

            // The six remaining types use HTTPRequest. Each whole list is serialised at once and
            // posted with the user id and token, and its rows are flagged only when the reply's
            // error field is 0.
            ArrayList<BP> bloodPressure = new ArrayList<BP>();
            // One Gson instance is shared by the remaining blocks. Rows are serialised as a JSON
            // array of objects, not as an array of strings as above, and no email is set on them
            // first.
            Gson gson = new Gson();
            for (BP bp : ls11) {

                // Copies the rows into a local list that the listener captures. The list is never
                // reassigned, which is what lets the anonymous class use it.
                bloodPressure.add(bp);
            }

            // json is assigned again by later blocks. Only the parameter list, built before the
            // next assignment, reads it, and no listener captures it.
            String json;
            if (bloodPressure.size() > 0) {
                json = gson.toJson(bloodPressure);

                //MAKE WEB REQUEST
                HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {
                    @Override
                    public void onResponseRecieved(String serverResponse) {

                        System.out.println("Response Recieved");

                        try {
                            //response processing
                            JSONObject jsonObj = new JSONObject(serverResponse);
                            int error = jsonObj.getInt("error");
                            // The value is discarded, but getString throws when authResponse is
                            // missing, so a reply without it also ends in the catch and every row
                            // stays pending.
                            jsonObj.getString("authResponse");
                            // Only an error value of 0 flags rows. Any other value leaves them
                            // pending for the next run, and nothing is counted or shown in either
                            // case.
                            if (error == 0) {
                                for (int i = 0; i < bloodPressure.size(); i++) {
                                    bloodPressure.get(i).setIsUploadedToWeb(1);
                                    // The same BP objects that were serialised are flagged and
                                    // written back, so updateRow sees exactly the rows that were
                                    // sent.
                                    dbBP.updateRow(bloodPressure.get(i));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

                // Each HTTPRequest type posts to its own address from WebServiceLinks.
                httpRequest.setServiceURL(WebServiceLinks.bloodPressureURL);

                //Parameters for request
                List<NameValuePair> pParameters = new ArrayList<NameValuePair>();
                // The user id and token come from ApplicationSettings, while the filters above use
                // MyApplication's active user. The rows sent are the ones read for MyApplication's
                // user.
                pParameters.add(new BasicNameValuePair("userid", Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
                pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
                // data holds the JSON array text of the whole list, so a single post carries every
                // pending reading of this type.
                pParameters.add(new BasicNameValuePair("data", json));
                httpRequest.setParameters(pParameters);
                // The outcome reaches only the listener given to the constructor. No return value
                // is read here.
                httpRequest.sendPostRequest();
            }

            // Same post-and-flag contract as blood pressure, with its own list, address and
            // helper.
            ArrayList<BloodGlucoseLevel> glucoseLevelData = new ArrayList<BloodGlucoseLevel>();
            for (BloodGlucoseLevel bloodGlucoseLevel : ls12) {
                glucoseLevelData.add(bloodGlucoseLevel);
            }
            // jsonData is a separate variable used only by the glucose block.
            String jsonData;
            if (glucoseLevelData.size() > 0) {
                jsonData = gson.toJson(glucoseLevelData);

                //MAKE WEB REQUEST
                HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {
                    @Override
                    public void onResponseRecieved(String serverResponse) {

                        System.out.println("Response Recieved");

                        try {
                            //response processing
                            JSONObject jsonObj = new JSONObject(serverResponse);
                            int error = jsonObj.getInt("error");
                            jsonObj.getString("authResponse");
                            if (error == 0) {
                                for (int i = 0; i < glucoseLevelData.size(); i++) {
                                    glucoseLevelData.get(i).setIsUploadedToWeb(1);
                                    // db_helper_bloodGlucose is effectively final, which is what
                                    // lets this listener capture it.
                                    db_helper_bloodGlucose.updateRow(glucoseLevelData.get(i));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

                httpRequest.setServiceURL(WebServiceLinks.bloodGlucoseLevelURL);

                //Parameters for request
                List<NameValuePair> pParameters = new ArrayList<NameValuePair>();
                pParameters.add(new BasicNameValuePair("userid", Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
                pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
                pParameters.add(new BasicNameValuePair("data", jsonData));
                httpRequest.setParameters(pParameters);
                httpRequest.sendPostRequest();
            }

            // Oxygen readings use the same contract: one post for the whole list, and flags
            // written only when error is 0.
            ArrayList<BodyOxygenLevelDs> bodyOxygenLevelData = new ArrayList<BodyOxygenLevelDs>();
            for (BodyOxygenLevelDs bodyOxygenLevelDs : ls13) {
                bodyOxygenLevelData.add(bodyOxygenLevelDs);
            }
            if (bodyOxygenLevelData.size() > 0) {
                // json is reassigned here; the blood pressure parameters that used the earlier
                // value were already built.
                json = gson.toJson(bodyOxygenLevelData);

                //MAKE WEB REQUEST
                HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {
                    @Override
                    public void onResponseRecieved(String serverResponse) {

                        System.out.println("Response Recieved");

                        try {
                            //response processing
                            JSONObject jsonObj = new JSONObject(serverResponse);
                            int error = jsonObj.getInt("error");
                            jsonObj.getString("authResponse");
                            if (error == 0) {
                                for (int i = 0; i < bodyOxygenLevelData.size(); i++) {
                                    bodyOxygenLevelData.get(i).setIsUploadedToWeb(1);
                                    // A reply that fails at any step leaves every oxygen row
                                    // pending, because flagging happens only after error has been
                                    // read as 0.
                                    db_helper_bloodOxygen.updateRow(bodyOxygenLevelData.get(i));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

                httpRequest.setServiceURL(WebServiceLinks.bodyOxygenLevelURL);

                //Parameters for request
                List<NameValuePair> pParameters = new ArrayList<NameValuePair>();
                pParameters.add(new BasicNameValuePair("userid", Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
                pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
                pParameters.add(new BasicNameValuePair("data", json));
                httpRequest.setParameters(pParameters);
                httpRequest.sendPostRequest();
            }

            // Temperature readings follow the same pattern with their own address.
            ArrayList<BodyTemperature> bodyTemperatureData = new ArrayList<BodyTemperature>();
            for (BodyTemperature bodyTemperature : ls14) {
                bodyTemperatureData.add(bodyTemperature);
            }
            if (bodyTemperatureData.size() > 0) {
                json = gson.toJson(bodyTemperatureData);

                //MAKE WEB REQUEST
                HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {
                    @Override
                    public void onResponseRecieved(String serverResponse) {

                        System.out.println("Response Recieved");

                        try {
                            //response processing
                            JSONObject jsonObj = new JSONObject(serverResponse);
                            int error = jsonObj.getInt("error");
                            jsonObj.getString("authResponse");
                            if (error == 0) {
                                for (int i = 0; i < bodyTemperatureData.size(); i++) {
                                    bodyTemperatureData.get(i).setIsUploadedToWeb(1);
                                    // dbHelper_bodyTemperature is captured effectively final, like
                                    // the other helpers above.
                                    dbHelper_bodyTemperature.updateRow(bodyTemperatureData.get(i));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

                httpRequest.setServiceURL(WebServiceLinks.bodyTempURL);

                //Parameters for request
                List<NameValuePair> pParameters = new ArrayList<NameValuePair>();
                pParameters.add(new BasicNameValuePair("userid", Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
                pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
                pParameters.add(new BasicNameValuePair("data", json));
                httpRequest.setParameters(pParameters);
                httpRequest.sendPostRequest();
            }

            // Activity history is posted before brain task history, although it was read after it.
            // The two use separate lists, addresses and helpers.
            ArrayList<ActivityHistory> activityHistoryData = new ArrayList<ActivityHistory>();
            for (ActivityHistory actHistory : ls16) {
                activityHistoryData.add(actHistory);
            }
            if (activityHistoryData.size() > 0) {
                json = gson.toJson(activityHistoryData);

                //MAKE WEB REQUEST
                HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {
                    @Override
                    public void onResponseRecieved(String serverResponse) {

                        System.out.println("Response Recieved");

                        try {
                            //response processing
                            JSONObject jsonObj = new JSONObject(serverResponse);
                            int error = jsonObj.getInt("error");
                            jsonObj.getString("authResponse");
                            if (error == 0) {
                                for (int i = 0; i < activityHistoryData.size(); i++) {
                                    activityHistoryData.get(i).setIsUploadedToWeb(1);
                                    // The objects being flagged are the ActivityHistory rows read
                                    // from dbHelper_activityHistory, so they go back to the helper
                                    // that produced them.
                                    dbHelper_activityHistory.updateRow(activityHistoryData.get(i));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

                httpRequest.setServiceURL(WebServiceLinks.activityHistoryServieURL);

                //Parameters for request
                List<NameValuePair> pParameters = new ArrayList<NameValuePair>();
                pParameters.add(new BasicNameValuePair("userid", Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
                pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
                pParameters.add(new BasicNameValuePair("data", json));
                httpRequest.setParameters(pParameters);
                httpRequest.sendPostRequest();
            }

            // Brain task rows travel in ActivityHistory form, both in the posted JSON and in this
            // list.
            ArrayList<ActivityHistory> brainHistoryData = new ArrayList<ActivityHistory>();
            for (ActivityHistory brainTaskHistory : ls15) {
                brainHistoryData.add(brainTaskHistory);
            }
            if (brainHistoryData.size() > 0) {
                json = gson.toJson(brainHistoryData);

                //MAKE WEB REQUEST
                HTTPRequest httpRequest = new HTTPRequest(new RequestStatusInterface() {
                    @Override
                    public void onResponseRecieved(String serverResponse) {

                        System.out.println("Response Recieved");

                        try {
                            //response processing
                            JSONObject jsonObj = new JSONObject(serverResponse);
                            int error = jsonObj.getInt("error");
                            jsonObj.getString("authResponse");
                            if (error == 0) {
                                // One BrainTaskHistory object is reused for every row. All nine
                                // fields are overwritten before each updateRow, so each call sees
                                // only the current row's values.
                                BrainTaskHistory b = new BrainTaskHistory();
                                for (int i = 0; i < brainHistoryData.size(); i++) {
                                    brainHistoryData.get(i).setIsUploadedToWeb(1);
                                    b.setBrainTaskLength(brainHistoryData.get(i).getActivityLength());
                                    // The flag is copied after it was set to 1 on the source row,
                                    // so each written row carries isUploadedToWeb 1.
                                    b.setIsUploadedToWeb(brainHistoryData.get(i).getIsUploadedToWeb());
                                    b.setEmail(brainHistoryData.get(i).getEmail());
                                    b.setFileName(brainHistoryData.get(i).getFileName());
                                    b.setBrainTaskDateTime(brainHistoryData.get(i).getActivityDateTime());
                                    b.setUserID(brainHistoryData.get(i).getUserID());
                                    // Ids are carried across field by field: the activity history
                                    // id becomes the brain task history id, and the activity id
                                    // becomes the brain task id.
                                    b.setBrainTaskHistoryID(brainHistoryData.get(i).getActivityHistoryID());
                                    b.setBrainTaskName(brainHistoryData.get(i).getActivityName());
                                    b.setBrainTaskID(brainHistoryData.get(i).getActivityID());

                                    dbHelper_brainTaskHistory.updateRow(b);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

                // The post goes to the brain history address, while the listener writes through
                // the brain task helper.
                httpRequest.setServiceURL(WebServiceLinks.brainHistoryServiceURL);

                //Parameters for request
                List<NameValuePair> pParameters = new ArrayList<NameValuePair>();
                pParameters.add(new BasicNameValuePair("userid", Integer.toString(ApplicationSettings.getActiveUser().getUserID())));
                pParameters.add(new BasicNameValuePair("token", ApplicationSettings.getActiveUser().getToken()));
                pParameters.add(new BasicNameValuePair("data", json));
                httpRequest.setParameters(pParameters);
                httpRequest.sendPostRequest();
            }
            // Returns the Void result. onPostExecute then runs on the UI thread with the counters
            // as they stand.
            return null;
        }

        /**
         * Runs on the UI thread for each publishProgress value and turns it into label text. Every
         * branch checks its view for null first.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Zero or more is a success count shown against TotalRow; for example, 3 with TotalRow
            // 4 shows "3 from 4".
            if (values[0] >= 0) {
                if (lblSuccess != null) {
                    lblSuccess.setText(values[0] + " from " + String.valueOf(TotalRow));
                }
            } else if (values[0] == -1) {
                // -1 is the first code sent, so the bar becomes visible before any other message.
                if (progressBar1 != null) {
                    progressBar1.setVisibility(View.VISIBLE);
                }
                if (lblSuccess != null)
                    lblSuccess.setText("Reading step data");

            } else if (values[0] == -2) {
                if (lblSuccess != null)
                    lblSuccess.setText("Reading sleep data");
            } else if (values[0] == -3) {
                if (lblSuccess != null)
                    lblSuccess.setText("Reading Weight data");
            } else if (values[0] == -4) {
                if (lblSuccess != null)
                    lblSuccess.setText("Reading Heart Rate date");
            } else if (values[0] == -5) {
                // -5 leaves the ready message in place until a send result replaces it. -100 then
                // writes the current UnSuccessfulNum to the error label.
                if (lblSuccess != null)
                    lblSuccess.setText("Ready for sending data");
            } else if (values[0] == -100) {
                //unsuccesful
                if (lblErr != null)
                    lblErr.setText(String.valueOf(UnSuccessfulNum) + " unsuccessful");
            }

        }

        /**
         * Writes the final summary and hides the bar. It is not called for a cancelled task.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (lblSuccess != null) {
                // Example: TotalRow 3, with step and fat answered "1" and weight answered "0",
                // gives "2 from 3", followed by the retry message.
                lblSuccess.setText(String.valueOf(SuccessfulNum) + " from " + String.valueOf(TotalRow));
            }
            // When none of the ten counted types had rows, both values are 0 and the success
            // message appears, whatever happened to the HTTPRequest types.
            if (SuccessfulNum == TotalRow) {
                if (lblSuccess != null) {
                    // getText is read back, so the outcome is appended on a new line under the
                    // count just written rather than replacing it.
                    lblSuccess.setText(lblSuccess.getText() + "\ntransferring data finished successfully");
                }
            } else {
                if (lblSuccess != null) {
                    lblSuccess.setText(lblSuccess.getText() + "\nfinished uncompletely, please try again");
                }
            }
            if (progressBar1 != null) {
                // GONE takes the bar out of the layout, not just out of sight.
                progressBar1.setVisibility(View.GONE);
            }

        }
    }
}
