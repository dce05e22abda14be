/*
 * Stores timed step counts in a SQLite table and turns them into totals and MPAndroidChart
 * datasets for step, calorie and distance views. Callers share one helper obtained through
 * getInstance. Rows come in three ways: one at a time through insertRow, queued by prepareBatch
 * and then written together by insertBatch(), or read from a JSON array by insertBatch(JSONArray).
 * Readers append caller-supplied SQL fragments and period filters to a WHERE clause, run the
 * query, and turn each cursor row into an x label plus an entry whose x index is the row's
 * position. StepArray is the only shared state besides the database, and only synchronized methods
 * touch it.
 */
package SqLite;

import DorleLin.Step;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.MyApplication;
import shared.SharedFunc;

/**
 * Open helper for HealthWare.db. The constructor is private, so instances come only from
 * getInstance, and all callers share one database connection and one pending batch list.
 */
public class DbHelper_Step extends SQLiteOpenHelper {


    public static final String TABLE_NAME = "step";//tableName
    public static final String PRIMARY_KEY_NAME = "stepID";//id column name

    public static final String DATABASE_NAME = "HealthWare.db";//database name
    /**
     * Raising this makes onUpgrade drop and rebuild the step table, so every stored row is lost on
     * a version change.
     */
    public static final int DB_VERSION = 1; //dbVersion

    //create database instance..................................
    private static DbHelper_Step mInstance = null;
    //end create database instance..................................



    private DbHelper_Step(Context context) {
        // Passes a null cursor factory, so queries return SQLite's default cursors.
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that two threads arriving while mInstance is null cannot both build a
     * helper.
     */
    public static synchronized DbHelper_Step getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DbHelper_Step(context.getApplicationContext());
        }
        // Once the instance exists, the context passed to later calls is ignored.
        return mInstance;
    }


    /**
     * Steps that passed the duplicate check in prepareBatch and are waiting for insertBatch(). The
     * list is cleared only after a committed batch, so rows from a rolled-back batch stay queued
     * for the next call.
     */
    private ArrayList<Step> StepArray = new ArrayList<Step>();

    /**
     * stepID is an integer primary key, so SQLite assigns it whenever an insert leaves it out, as
     * all three insert paths do. startTime is stored as text but compared through Datetime and
     * strftime. It must therefore be in a form SQLite's date functions parse, such as 'YYYY-MM-DD
     * HH:MM:SS'; otherwise strftime yields NULL and the row drops out of every period filter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //userID>0 -> if loggedIn
        //userID=0 -> if not loggedIn
        // userID>0 and isUploadedToWeb=1 -> if already uploaded to web

        db.execSQL(
                "create table " + TABLE_NAME +
                        "(" +
                        PRIMARY_KEY_NAME + " integer primary key," +
                        "userID integer, " +
                        "activityID integer," +  //user activity like walking/ standing/ running
                        "startTime text," +
                        "endTime text," +
                        "stepQty integer," +
                        "isUploadedToWeb integer" +
                        ")"
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing rows are discarded, not migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


    /**
     * Drops and rebuilds the step table on demand. Afterwards the table is empty and uses the
     * schema from onCreate.
     */
    public void reCreateTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void reCreateViews() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP VIEW IF EXISTS vwStepCalorie");
        // Each step row gets distance = stride * stepQty and calorie = distance * 4.5 / 6000. For
        // example, stride 70 and 1000 steps give distance 70000 and calorie 52.5. The LEFT OUTER
        // JOIN keeps step rows that have no matching VWuser row, with stride, distance and calorie
        // all NULL. step.UserID matches the userID column because SQLite column names are
        // case-insensitive.
        db.execSQL("create VIEW vwStepCalorie as " +
                " SELECT step.*, VWuser.stride, (VWuser.stride * step.stepQty) as distance " +
                " , (((VWuser.stride * step.stepQty) * 4.5) /(100.0 * 60.0)) as calorie " +
                " FROM step " +
                " LEFT OUTER JOIN VWuser on VWuser.userID = step.UserID");

    }


    /**
     * Returns true only when the duplicate check passes and an insert is issued. The check skips a
     * step if the same user already has a row starting strictly later. For example, with a stored
     * row at 10:05, a new 10:00 row is rejected, but a new 10:05 row is accepted because the test
     * is '>' and not '>='. The stored text is compared with Datetime() output as text, so the
     * ordering holds only when stored times use the same format.
     */
    public boolean insertRow(Step obj) {
        boolean result = false;
        //skip if the user already has a record later than this start time
        String Condition = "userID=" + String.valueOf(obj.getUserID()) + " " +
                "and startTime> Datetime('" + obj.getStartTime() + "')";

        if (getDataRowCount(Condition) == 0) {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("activityID", obj.getActivityID());
            contentValues.put("userID", obj.getUserID());
            contentValues.put("startTime", obj.getStartTime());
            contentValues.put("endTime", obj.getEndTime());
            contentValues.put("stepQty", obj.getStepQty());
            // Locally recorded rows start at 0. The table comment marks 1 as already uploaded.
            contentValues.put("isUploadedToWeb", 0);
            // result reflects only the duplicate check. The row id that insert returns is not
            // examined.
            db.insert(TABLE_NAME, null, contentValues);
            result = true;
        }

        return result;
    }

    /**
     * Null steps are ignored. The later-start check runs only against committed rows, so steps
     * already queued in StepArray are not compared with each other.
     */
    public synchronized void prepareBatch(Step obj) {
        if (obj != null) {
            //skip if the user already has a record later than this start time
            String Condition = "userID=" + String.valueOf(obj.getUserID()) + " " +
                    "and startTime> Datetime('" + obj.getStartTime() + "')";

            if (getDataRowCount(Condition) == 0) {
                StepArray.add(obj);
            }

        }
    }

    /**
     * Each element of jData must itself be a JSON array whose first element is an object with a
     * "Date" string and a "Qty" int. For example, [[{"Date": d, "Qty": 120}]] stores one row with
     * startTime d and stepQty 120. Every row gets activityID 1, the active user's id, an empty
     * endTime and isUploadedToWeb 1. Unlike the other insert paths, no later-start check is made.
     */
    public synchronized void insertBatch(JSONArray jData) {

        SQLiteDatabase db = this.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
        try {
            // Locking is switched off for the bulk insert, and the finally block switches it back
            // on whatever happens.
            db.setLockingEnabled(false);
            // The whole array goes in one transaction, so either all rows are stored or none are.
            db.beginTransaction();

            final int activityID = ih.getColumnIndex("activityID");
            final int userID = ih.getColumnIndex("userID");
            final int startTime = ih.getColumnIndex("startTime");
            final int endTime = ih.getColumnIndex("endTime");
            final int stepQty = ih.getColumnIndex("stepQty");
            final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");

            int j = jData.length();
            // The active user is read once, and every row in this batch gets that id.
            int id = MyApplication.GetActiveUser().getUserID();


            for (int i = 0; i < j; i++) {
                    JSONArray item = jData.getJSONArray(i);
                    JSONObject jo = item.getJSONObject(0);

                    ih.prepareForInsert();
                    ih.bind(activityID, 1);
                    ih.bind(userID, id);
                    ih.bind(startTime, jo.getString("Date"));
                    ih.bind(endTime, "");
                    ih.bind(stepQty, jo.getInt("Qty"));
                    ih.bind(isUploadedToWeb, 1);

                    ih.execute();
            }

            // Reached only if every element parsed. A failure leaves the transaction unmarked, so
            // endTransaction rolls it back.
            db.setTransactionSuccessful();

        } catch (JSONException e) {
            // The exception is only printed, and rows already executed in this call are rolled
            // back. The caller gets no signal that nothing was stored.
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the transaction is always ended, locking restored
            // and the insert helper's statement released.
            db.endTransaction();
            db.setLockingEnabled(true);
            ih.close();
        }
    }



    /**
     * Writes every queued step with its own activity, user and times, and isUploadedToWeb 0. Does
     * nothing when the queue is empty. Exceptions are not caught here. They roll the transaction
     * back, leave StepArray untouched and reach the caller.
     */
    public synchronized void insertBatch() {

        if (StepArray.size() > 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
            try {
                db.setLockingEnabled(false);
                db.beginTransaction();

                final int activityID = ih.getColumnIndex("activityID");
                final int userID = ih.getColumnIndex("userID");
                final int startTime = ih.getColumnIndex("startTime");
                final int endTime = ih.getColumnIndex("endTime");
                final int stepQty = ih.getColumnIndex("stepQty");
                final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");

                for (int i = 0; i < StepArray.size(); i++) {
                    ih.prepareForInsert();
                    ih.bind(activityID, StepArray.get(i).getActivityID());
                    ih.bind(userID, StepArray.get(i).getUserID());
                    ih.bind(startTime, StepArray.get(i).getStartTime());
                    ih.bind(endTime, StepArray.get(i).getEndTime());
                    ih.bind(stepQty, StepArray.get(i).getStepQty());
                    ih.bind(isUploadedToWeb, 0);

                    ih.execute();
                }

                db.setTransactionSuccessful();
                // Clearing after the commit mark means a failed batch keeps its rows queued.
                StepArray.clear();
            } finally {
                db.endTransaction();
                db.setLockingEnabled(true);
                ih.close();
            }
        }
    }



    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);
        return res;
    }

    public int GetNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, and the value is narrowed to int.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }



    /**
     * Overwrites every column of the row whose stepID matches, including isUploadedToWeb taken
     * from the object. Returns true even when no row matched, because the update count is not
     * checked.
     */
    public boolean updateRow(Step obj) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("activityID", obj.getActivityID());
        contentValues.put("userID", obj.getUserID());
        contentValues.put("startTime", obj.getStartTime());
        contentValues.put("endTime", obj.getEndTime());
        contentValues.put("stepQty", obj.getStepQty());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(obj.getStepID())});
        return true;
    }

    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows were deleted: 0 or 1, since stepID is the primary key.
        return db.delete(TABLE_NAME, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(id)});
    }

    public boolean deleteAllRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the table but keeps its structure.
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }

    /**
     * Sums stepQty over rows matching Cond and the inclusive startTime bounds. Cond is pasted in
     * as raw SQL, and an empty Cond or bound is skipped. A null bound is not skipped: it becomes
     * Datetime('null'), which is NULL, so no row matches and the result is 0.
     */
    public int getSumOfStepCount(String Cond, String StartDate, String EndDate) {
        int result = 0;
        try {
            String Condition = " where 1=1";
            if (Cond != null && !Cond.equals("")) {
                Condition = Condition + " and " + Cond;
            }

            if (!"".equals(StartDate)) {
                Condition = Condition + " and "+
                        "startTime>= Datetime('" + StartDate + "')";
            }
            if (!"".equals(EndDate)) {
                Condition = Condition + " and "+
                        "startTime<= Datetime('" + EndDate + "')";
            }

            SQLiteDatabase db = this.getReadableDatabase();
            // sum() over zero rows still returns one row, holding NULL, and the null check below
            // handles it.
            Cursor res = db.rawQuery("select sum(stepQty) as sumStep from " + TABLE_NAME + Condition, null);
            res.moveToFirst();

            if (!res.isAfterLast()) {
                String AveStepStr = res.getString(res.getColumnIndex("sumStep"));
                if (AveStepStr != null) {
                    result = Integer.parseInt(res.getString(res.getColumnIndex("sumStep")));
                }
            }
            res.close();

        } catch (Exception e) {
            // Any failure, such as malformed SQL in Cond or a sum too large for Integer.parseInt,
            // yields 0, the same value as having no steps.
            result = 0;
        }

        return result;
    }


    /**
     * Returns one point per stored row, not per group, within the single period named by Time.
     * Each point's label is the row's start time as HH:MM and its value is stepQty. Time must
     * match the pattern for GroupByType. For "week" that is the year, then "-week", then the
     * two-digit %W number, where weeks start on Monday and days before the first Monday fall in
     * week 00.
     */
    public LineData getStepDetailForLineChart(String Cond, String GroupByType, String Time, int RowLimit){

        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        // GroupByType must be non-null, since switching on a null String throws
        // NullPointerException.
        switch (GroupByType) {
            case "day":
                Condition +=  " and strftime('%Y-%m-%d', startTime) = '" + Time + "'";
                break;
            case "week":
                Condition +=  " and strftime('%Y-week%W', startTime) = '" + Time + "'";
                break;
            case "month":
                Condition +=  " and strftime('%Y-%m', startTime) = '" + Time + "'";
                break;
            case "year":
                Condition +=  " and strftime('%Y', startTime) = '" + Time + "'";
                break;
            // Unknown period names filter by day, like "day".
            default:
                Condition +=  " and strftime('%Y-%m-%d', startTime) = '" + Time + "'";
                break;
        }

        String LimitConidtion = "";
        // A RowLimit of 0 or less means no LIMIT clause.
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        // There is no ORDER BY, so the order of points follows whatever order SQLite returns the
        // rows in.
        String query = "select stepQty, strftime('%H:%M', startTime) as stepHM from " + TABLE_NAME +
                " " + Condition + LimitConidtion;
        Cursor res = db.rawQuery(query, null);
        res.moveToFirst();

        int counter = 0;
        while (!res.isAfterLast()) {
            String sumStepStr = res.getString(res.getColumnIndex("stepQty"));
            String dateStr = res.getString(res.getColumnIndex("stepHM"));
            int sumStep=0;
            if (sumStepStr != null) {
                sumStep = Integer.parseInt(res.getString(res.getColumnIndex("stepQty")));
            }

            if (dateStr == null) {
                dateStr ="";
            }
            xVals.add(dateStr);
            // BarEntry is a subclass of Entry, so it fits this list. The first argument is the y
            // value and the second is the x index that pairs it with xVals at the same position.
            yVals.add(new BarEntry(sumStep,counter));

            counter += 1;
            res.moveToNext();
        }
        res.close();

        LineDataSet set1 = new LineDataSet(yVals, "DataSet");

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);

        LineData data = new LineData(xVals, dataSets);
        return data;
    }


    /**
     * Same filtering and row-per-point output as getStepDetailForLineChart. Each row's stepQty is
     * passed to SharedFunc.calculateCalorie as a string and rounded with Math.round before it
     * becomes the point's value.
     */
    public LineData getCalorieDetailForLineChart(String Cond, String GroupByType, String Time, int RowLimit){

        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        switch (GroupByType) {
            case "day":
                Condition +=  " and strftime('%Y-%m-%d', startTime) = '" + Time + "'";
                break;
            case "week":
                Condition +=  " and strftime('%Y-week%W', startTime) = '" + Time + "'";
                break;
            case "month":
                Condition +=  " and strftime('%Y-%m', startTime) = '" + Time + "'";
                break;
            case "year":
                Condition +=  " and strftime('%Y', startTime) = '" + Time + "'";
                break;
            default:
                Condition +=  " and strftime('%Y-%m-%d', startTime) = '" + Time + "'";
                break;
        }

        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select stepQty, strftime('%H:%M', startTime) as stepHM from " + TABLE_NAME +
                " " + Condition + LimitConidtion;
        Cursor res = db.rawQuery(query, null);
        res.moveToFirst();

        int counter = 0;
        while (!res.isAfterLast()) {
            String sumStepStr = res.getString(res.getColumnIndex("stepQty"));
            String dateStr = res.getString(res.getColumnIndex("stepHM"));
            int sumStep=0;
            if (sumStepStr != null) {
                sumStep = Integer.parseInt(res.getString(res.getColumnIndex("stepQty")));
            }
            if (dateStr == null) {
                dateStr ="";
            }

            //convert step to calorie
            sumStep = Math.round(SharedFunc.calculateCalorie(String.valueOf(sumStep)));
            xVals.add(dateStr);
            yVals.add(new BarEntry(sumStep,counter));

            counter += 1;
            res.moveToNext();
        }
        res.close();

        LineDataSet set1 = new LineDataSet(yVals, "DataSet");

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);

        LineData data = new LineData(xVals, dataSets);
        return data;
    }


    /**
     * Same as the step line chart, except each row's stepQty is converted with
     * SharedFunc.calculateDistance and rounded to an int.
     */
    public LineData getDistanceDetailForLineChart(String Cond, String GroupByType, String Time, int RowLimit){

        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        switch (GroupByType) {
            case "day":
                Condition +=  " and strftime('%Y-%m-%d', startTime) = '" + Time + "'";
                break;
            case "week":
                Condition +=  " and strftime('%Y-week%W', startTime) = '" + Time + "'";
                break;
            case "month":
                Condition +=  " and strftime('%Y-%m', startTime) = '" + Time + "'";
                break;
            case "year":
                Condition +=  " and strftime('%Y', startTime) = '" + Time + "'";
                break;
            default:
                Condition +=  " and strftime('%Y-%m-%d', startTime) = '" + Time + "'";
                break;
        }

        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select stepQty, strftime('%H:%M', startTime) as stepHM from " + TABLE_NAME +
                " " + Condition + LimitConidtion;
        Cursor res = db.rawQuery(query, null);
        res.moveToFirst();

        int counter = 0;
        while (!res.isAfterLast()) {
            String sumStepStr = res.getString(res.getColumnIndex("stepQty"));
            String dateStr = res.getString(res.getColumnIndex("stepHM"));
            int sumStep=0;
            if (sumStepStr != null) {
                sumStep = Integer.parseInt(res.getString(res.getColumnIndex("stepQty")));
            }
            if (dateStr == null) {
                dateStr ="";
            }
            //convert step to distance
            sumStep = Math.round(SharedFunc.calculateDistance(String.valueOf(sumStep)));
            xVals.add(dateStr);
            yVals.add(new BarEntry(sumStep,counter));

            counter += 1;
            res.moveToNext();
        }
        res.close();

        LineDataSet set1 = new LineDataSet(yVals, "DataSet");

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);

        LineData data = new LineData(xVals, dataSets);
        return data;
    }


    /**
     * Sums stepQty per period between StartDate and EndDate, both inclusive and both applied
     * unconditionally. Rows with stepQty 0 or less are excluded. The "hour" key, and the default,
     * keep minutes and seconds. For example, rows at 10:00:00 and 10:00:30 form two separate
     * groups, not one hour. ChartType picks a bar or line dataset.
     */
    public ChartData getGroupByStepCountForChart(
            String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit, String ChartType) {

        String Condition = " where stepQty>0";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        Condition = Condition + " and " + " startTime>= Datetime('" + StartDate + "')";
        Condition = Condition + " and " + " startTime<= Datetime('" + EndDate + "')" ;


        String GroupByCol;
        switch (GroupByType) {
            case "hour":
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', startTime) ";
                break;
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', startTime) ";
                break;
            case "week":
                GroupByCol = " strftime('%Y-week%W', startTime) ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', startTime) ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', startTime) ";
                break;
            default:
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', startTime) ";
                break;
        }

        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        // GroupByCol appears twice, once as the label and once as the grouping key, so each label
        // is exactly the group's key. LIMIT keeps the first RowLimit groups returned.
        Cursor res = db.rawQuery("select sum(stepQty) as sumStep , " + GroupByCol + " as dateStr from " + TABLE_NAME +
                Condition + " group by " + GroupByCol + LimitConidtion, null);
        res.moveToFirst();

        int counter = 0;
        while (!res.isAfterLast()) {
            String sumStepStr = res.getString(res.getColumnIndex("sumStep"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));
            int sumStep=0;
            if (sumStepStr != null) {
                sumStep = Integer.parseInt(res.getString(res.getColumnIndex("sumStep")));
            }

            if (dateStr == null) {
                dateStr ="";
            }
            xVals.add(dateStr);

            // ChartType is compared case-insensitively. Values other than "bar" and "line" fill
            // xVals but no entries.
            if (ChartType.toLowerCase().equals("bar")) {
                yValsB.add(new BarEntry(sumStep, counter));
            } else if (ChartType.toLowerCase().equals("line")) {
                yValsL.add(new Entry(sumStep, counter));
            }

            counter += 1;
            res.moveToNext();
        }
        res.close();

        // Stays null when ChartType is neither "bar" nor "line", and null is then returned.
        ChartData chartData = null;

        if (ChartType.toLowerCase().equals("bar")) {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            // Leaves 35 percent of each bar slot as space between bars.
            set1.setBarSpacePercent(35f);

            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);
            chartData = new BarData(xVals, dataSets);
        } else if (ChartType.toLowerCase().equals("line")) {
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet 1");

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);
            chartData = new LineData(xVals, dataSets);
        }
        return chartData;
    }


    /**
     * Same grouping as getGroupByStepCountForChart. The calorie conversion is applied once to each
     * group's summed steps, not row by row. For example, 500 and 700 steps on the same day become
     * a single calculateCalorie call with 1200, rounded once.
     */
    public ChartData getGroupByCalorieForChart(
            String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit, String ChartType) {

        String Condition = " where stepQty>0";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        Condition = Condition + " and " + " startTime>= Datetime('" + StartDate + "')";
        Condition = Condition + " and " + " startTime<= Datetime('" + EndDate + "')" ;

        String GroupByCol;
        switch (GroupByType) {
            case "hour":
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', startTime) ";
                break;
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', startTime) ";
                break;
            case "week":
                GroupByCol = " strftime('%Y-week%W', startTime) ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', startTime) ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', startTime) ";
                break;
            default:
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', startTime) ";
                break;
        }

        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select sum(stepQty) as sumStep , " + GroupByCol + " as dateStr from " + TABLE_NAME +
                Condition + " group by " + GroupByCol + LimitConidtion, null);
        res.moveToFirst();

        int counter = 0;
        while (!res.isAfterLast()) {
            String sumStepStr = res.getString(res.getColumnIndex("sumStep"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));
            int sumStep=0;
            if (sumStepStr != null) {
                sumStep = Integer.parseInt(res.getString(res.getColumnIndex("sumStep")));
            }
            if (dateStr == null) {
                dateStr ="";
            }
            //convert step to calorie
            sumStep = Math.round(SharedFunc.calculateCalorie(String.valueOf(sumStep)));
            xVals.add(dateStr);

            if (ChartType.toLowerCase().equals("bar")) {
                yValsB.add(new BarEntry(sumStep, counter));
            } else if (ChartType.toLowerCase().equals("line")) {
                yValsL.add(new Entry(sumStep, counter));
            }

            counter += 1;
            res.moveToNext();
        }
        res.close();

        ChartData chartData = null;

        if (ChartType.toLowerCase().equals("bar")) {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            set1.setBarSpacePercent(35f);

            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);
            chartData = new BarData(xVals, dataSets);
        } else if (ChartType.toLowerCase().equals("line")) {
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet 1");

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);
            chartData = new LineData(xVals, dataSets);
        }
        return chartData;
    }


    /**
     * Same grouping as getGroupByStepCountForChart, with each group's step sum converted once
     * through SharedFunc.calculateDistance and rounded to an int.
     */
    public ChartData getGroupByDistanceForChart(
            String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit, String ChartType) {

        String Condition = " where stepQty>0";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        Condition = Condition + " and " + " startTime>= Datetime('" + StartDate + "')";
        Condition = Condition + " and " + " startTime<= Datetime('" + EndDate + "')" ;

        String GroupByCol;
        switch (GroupByType) {
            case "hour":
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', startTime) ";
                break;
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', startTime) ";
                break;
            case "week":
                GroupByCol = " strftime('%Y-week%W', startTime) ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', startTime) ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', startTime) ";
                break;
            default:
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', startTime) ";
                break;
        }

        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select sum(stepQty) as sumStep , " + GroupByCol + " as dateStr from " + TABLE_NAME +
                Condition + " group by " + GroupByCol + LimitConidtion, null);
        res.moveToFirst();

        int counter = 0;
        while (!res.isAfterLast()) {
            String sumStepStr = res.getString(res.getColumnIndex("sumStep"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));
            int sumStep=0;
            if (sumStepStr != null) {
                sumStep = Integer.parseInt(res.getString(res.getColumnIndex("sumStep")));
            }
            if (dateStr == null) {
                dateStr ="";
            }
            //convert step to distance
            sumStep = Math.round(SharedFunc.calculateDistance(String.valueOf(sumStep)));
            xVals.add(dateStr);

            if (ChartType.toLowerCase().equals("bar")) {
                yValsB.add(new BarEntry(sumStep, counter));
            } else if (ChartType.toLowerCase().equals("line")) {
                yValsL.add(new Entry(sumStep, counter));
            }

            counter += 1;
            res.moveToNext();
        }
        res.close();

        ChartData chartData = null;

        if (ChartType.toLowerCase().equals("bar")) {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            set1.setBarSpacePercent(35f);

            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);
            chartData = new BarData(xVals, dataSets);
        } else if (ChartType.toLowerCase().equals("line")) {
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet 1");

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);
            chartData = new LineData(xVals, dataSets);
        }
        return chartData;
    }


    /**
     * Counts rows matching Cond, which is pasted in as raw SQL. A null or empty Cond counts every
     * row. insertRow and prepareBatch rely on this for their later-start check. It is
     * synchronized, like prepareBatch, which calls it.
     */
    public synchronized int getDataRowCount(String Cond) {
        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and "+ Cond;
        }
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select count(*) as cnt from " + TABLE_NAME + Condition, null);
        // If no cursor comes back, the count stays 0, which callers read as no conflicting rows.
        if (res != null) {
            res.moveToFirst();
            if (!res.isAfterLast()) {
                String dd = res.getString(res.getColumnIndex("cnt"));
                if (dd != null) {
                    count = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
                }
            }
            res.close();
        }
        return count;
    }

    /**
     * Loads rows as Step objects. Unlike the other readers, a non-empty Cond becomes the whole
     * WHERE clause with no 1=1 prefix. A RowLimit of 0 or less returns every match. Rows come back
     * in the order SQLite returns them.
     */
    public List<Step> getAllData(String Cond, int RowLimit) {
        String Condition = "";
        if (Cond != null && !Cond.equals("")) {
            Condition = " where "+ Cond;
        }

        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        List<Step> ls = new ArrayList<Step>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery("select * from " + TABLE_NAME + Condition + LimitConidtion, null);
        res.moveToFirst();

        while (!res.isAfterLast()) {
            Step obj = new Step();
            // The integer columns are read as text and parsed. A NULL in activityID, userID,
            // stepQty or isUploadedToWeb makes Integer.parseInt throw NumberFormatException, which
            // reaches the caller.
            obj.setActivityID(Integer.parseInt(res.getString(res.getColumnIndex("activityID"))));
            obj.setStepID(Integer.parseInt(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
            obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            obj.setStepQty(Integer.parseInt(res.getString(res.getColumnIndex("stepQty"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setStartTime(res.getString(res.getColumnIndex("startTime")));
            // endTime is copied as stored, so rows from insertBatch(JSONArray) come back with an
            // empty string.
            obj.setEndTime(res.getString(res.getColumnIndex("endTime")));
            ls.add(obj);
            res.moveToNext();
        }

        res.close();

        return ls;
    }




}
