/*
 * Stores each user's step readings taken during sleep in the sleepStep table, and reads them back
 * joined with a sleep table that supplies startTime and endTime. Rows arrive by three routes.
 * insertRow writes one reading at once. prepareBatch queues readings in memory, and the
 * no-argument insertBatch later writes the queue in one transaction. insertBatch(JSONArray) writes
 * a whole array of rows marked as uploaded. The single-reading routes drop a reading when that
 * user already has a row with a later stepTime, so readings must be fed in time order. Query
 * methods append caller-supplied condition text to their SQL, and the chart query also writes the
 * first and last step times into two TextViews.
 */
package SqLite;

import DorleLin.SleepStep;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.MyApplication;

public class DbHelper_SleepStep extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "HealthWare.db";
    /**
     * Raising DB_VERSION makes onUpgrade drop and rebuild this table, which loses every stored
     * reading.
     */
    public static final String  TABLE_NAME = "sleepStep";
    public static final String PRIMARY_KEY_NAME = "sleepStepID";
    public static final int DB_VERSION = 1;

    /**
     * Queue of readings that passed prepareBatch's time check; it belongs to this instance and is
     * emptied only after insertBatch() commits them.
     */
    private ArrayList<SleepStep> SleepStepArray = new ArrayList<SleepStep>();

    /**
     * Lazily created shared instance handed out by getInstance; the public constructor can still
     * create separate instances, each with its own queue.
     */
    private static DbHelper_SleepStep mInstance = null;

    public DbHelper_SleepStep(Context context)
    {
        super(context, DATABASE_NAME , null, DB_VERSION);
    }


    /**
     * Synchronized so two threads cannot each create an instance. The application context is
     * stored, so the shared helper does not hold on to the caller's Activity.
     */
    public static synchronized DbHelper_SleepStep getInstance(Context ctx) {

        if (mInstance == null) {
            mInstance = new DbHelper_SleepStep(ctx.getApplicationContext());
        }
        return mInstance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // sleepStepID is an integer primary key and aliases the rowid, so inserts that omit it get
        // a new id assigned. stepTime is plain text and is compared through Datetime().
        // isUploadedToWeb holds 0 or 1.
        db.execSQL(
                "create table sleepStep(" +
                        "sleepStepID integer primary key," +
                        "userID integer, " +
                        "sleepID integer," +
                        "stepTime text," +
                        "stepQty integer," +
                        "isUploadedToWeb integer)"
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: any version change discards all existing rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


    //drop&create table
    public  void reCreateTable(){
        // Wipes every row and rebuilds the schema from onCreate on the open database.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    //insert row, only if the user has no later step entry
    public boolean insertRow(SleepStep obj){
        boolean status= false;

            // The comparison is on text, so stored stepTime values must use the same layout
            // Datetime() returns for ordering to hold. The test is strict: a reading at 02:00 is
            // refused once that user has one at 03:00, but a second reading at exactly 03:00 is
            // accepted.
            String Condition = "userID="+ String.valueOf(obj.getUserID()) + " and stepTime> Datetime(?)";
            if (countRows(Condition, new String[]{ String.valueOf(obj.getStepTime()) }) == 0){
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues contentValues = new ContentValues();

                contentValues.put("sleepID", obj.getSleepID());
                contentValues.put("userID", obj.getUserID());
                contentValues.put("stepTime", obj.getStepTime());
                contentValues.put("stepQty", obj.getStepQty());
                // Rows created on the device always start as not uploaded.
                contentValues.put("isUploadedToWeb", 0);
                db.insert(TABLE_NAME, null, contentValues);
                status = true;
            }

        return status;
    }

    /**
     * Runs the same later-time check as insertRow, but only against rows already in the database.
     * Queued readings are not compared with each other, so two queued readings can be out of
     * order. A null reading is ignored.
     */
    public void prepareBatch(SleepStep obj){
        if(obj!= null){
            String Condition = "userID="+ String.valueOf(obj.getUserID()) + " and stepTime> Datetime(?)";
            if (countRows(Condition, new String[]{ String.valueOf(obj.getStepTime()) }) == 0){
                SleepStepArray.add(obj);
            }
        }

    }


    /**
     * Each element of jData is itself an array whose first object carries sleepID as a string,
     * Date and Qty. userID comes from the active user, not from the data, and no later-time check
     * is made. If a JSONException occurs, the transaction is never marked successful, so
     * endTransaction rolls back every row of the batch.
     */
    public void insertBatch(JSONArray jData){
        SQLiteDatabase db = DbHelper_SleepStep.this.getWritableDatabase();
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db,TABLE_NAME);

        try {
            // Locking is turned off only for the duration of the batch; the finally block turns it
            // back on even when an exception escapes.
            db.setLockingEnabled(false);
            // To start the transation:
            db.beginTransaction();

            // Column indexes are looked up once and reused for every row bound in the loop.
            final int sleepID = ih.getColumnIndex("sleepID");
            final int userID = ih.getColumnIndex("userID");
            final int stepTime = ih.getColumnIndex("stepTime");
            final int stepQty = ih.getColumnIndex("stepQty");
            final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");

            int len = jData.length();
            int userid = MyApplication.GetActiveUser().getUserID();

            for(int i = 0 ; i < len ; i++){
                // Example element: [{"sleepID":"7","Date":"…","Qty":12}]; only index 0 of the
                // inner array is read. A non-numeric sleepID string throws out of parseInt, and
                // the finally block then rolls the batch back.
                JSONObject jo = jData.getJSONArray(i).getJSONObject(0);
                ih.prepareForInsert();

                ih.bind(sleepID, Integer.parseInt(jo.getString("sleepID")));
                ih.bind(userID, userid);
                ih.bind(stepTime, jo.getString("Date"));
                ih.bind(stepQty, jo.getInt("Qty"));
                // Rows written by this method are marked as already uploaded.
                ih.bind(isUploadedToWeb, 1);

                ih.execute();
            }

            // Reached only after every element has been executed; anything short of this makes
            // endTransaction roll back.
            db.setTransactionSuccessful();

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            Log.d("Sleep Step", "Insert Batch Sleep Step Complete");
            db.endTransaction();
            db.setLockingEnabled(true);
            ih.close();
        }
    }

    /**
     * Does nothing when the queue is empty. If an exception escapes, the finally block rolls back
     * and the queue is left intact, so a later call writes the same readings again.
     */
    public void insertBatch(){

        if (SleepStepArray.size() > 0){
            SQLiteDatabase db = DbHelper_SleepStep.this.getWritableDatabase();
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db,TABLE_NAME);

            try {
                db.setLockingEnabled(false);
                // To start the transation:
                db.beginTransaction();

                final int sleepID = ih.getColumnIndex("sleepID");
                final int userID = ih.getColumnIndex("userID");
                final int stepTime = ih.getColumnIndex("stepTime");
                final int stepQty = ih.getColumnIndex("stepQty");
                final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");

                for(int i = 0 ; i < SleepStepArray.size() ; i++){

                    ih.prepareForInsert();

                    ih.bind(sleepID, SleepStepArray.get(i).getSleepID());
                    ih.bind(userID, SleepStepArray.get(i).getUserID());
                    ih.bind(stepTime, SleepStepArray.get(i).getStepTime());
                    ih.bind(stepQty, SleepStepArray.get(i).getStepQty());
                    ih.bind(isUploadedToWeb, 0);

                    ih.execute();
                }
                db.setTransactionSuccessful();
                // The queue is cleared only once the transaction is marked successful, so queued
                // readings are not lost to a failed write.
                SleepStepArray.clear();
            }finally {
                Log.d("Sleep Step", "Insert Batch Sleep Step Complete");
                db.endTransaction();
                db.setLockingEnabled(true);
                ih.close();
            }

        }
    }


    //get table rows; the caller closes the cursor
    public  Cursor getAllRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery( "select * from " + TABLE_NAME, null );
    }
    public int GetNumberOfRows() {
        // Counts every row regardless of user; the long result is narrowed to int.
        int numRows = (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), DbHelper_SleepStep.TABLE_NAME);

        return numRows;
    }
    //update  row
    public boolean updateRow(SleepStep obj){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("sleepID", obj.getSleepID());
        contentValues.put("userID", obj.getUserID());
        contentValues.put("stepTime", obj.getStepTime());
        contentValues.put("stepQty", obj.getStepQty());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());

        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String []{ Integer.toString(obj.getSleepStepID())
        });
        return true;
    }


    /**
     * Returns the number of rows removed, which is 0 when no row has that id.
     */
    public Integer deleteRow(Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,
                PRIMARY_KEY_NAME+" = ? ",
                new String[] { Integer.toString(id) });
    }

    public  boolean deleteAllRows()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }

    /**
     * Both date bounds are inclusive and bound as parameters, while Cond is inserted as raw SQL.
     * When no row matches, sum() yields NULL, which is read as null and returned as 0. For
     * example, rows with stepQty 4 and 6 inside the range give 10.
     */
    public  int getSumOfStepCount(String Cond,String StartDate,String EndDate)
    {
        String Condition = " where 1=1";
        if(Cond!=null && !Cond.equals("")){
            Condition +=" and "+ Cond;
        }

        // Wrapping the bound in Datetime(?) lets callers pass any form SQLite's datetime parser
        // accepts, such as a date without a time.
        Condition +=" and  stepTime>= Datetime(?)";

        Condition +=" and  stepTime<= Datetime(?)";

        int sum = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select sum(stepQty) as sumStep from " + TABLE_NAME + Condition,
                new String[]{ String.valueOf(StartDate), String.valueOf(EndDate) } );
        res.moveToFirst();
        if(!res.isAfterLast()){
            String result = res.getString(res.getColumnIndex("sumStep"));
            if(result != null){
                sum = Integer.parseInt(res.getString(res.getColumnIndex("sumStep")));
            }
        }

        res.close();
        return sum;
    }

    /**
     * No arguments are bound, so Cond must not contain ? placeholders.
     */
    public  int getDataRowCount(String Cond)
    {
        return countRows(Cond, null);
    }

    private int countRows(String Cond, String[] args)
    {
        // "where 1=1" lets an optional condition be appended with "and" whether or not one is
        // given.
        String Condition = " where 1=1";

        if(Cond!=null && !Cond.equals("")){
            Condition +=" and "+ Cond;
        }
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // count(*) returns one row even on an empty table, so the cursor always has a row to read.
        Cursor res =  db.rawQuery( "select count(*) as cnt from " + TABLE_NAME + Condition, args );
        res.moveToFirst();
        if(!res.isAfterLast()){
            String result = res.getString(res.getColumnIndex("cnt"));
            if(result != null){
                count = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            }
        }

        res.close();
        return count;
    }

    /**
     * endTime here is the joined sleep.endTime, formatted by GroupByType and compared with
     * EndTime. EndTime must therefore already be in that shape: YYYY-MM for "month" and
     * YYYY-weekNN for "week". Because of the LEFT OUTER JOIN, steps with no matching sleep row get
     * a null endTime, fail the equality and are left out.
     */
    public LineData getSleepStepForChart(String Cond,String GroupByType,String EndTime,int RowLimit,TextView fallAsleep,TextView wokeUp)
    {
        String Condition = " where 1=1";

        if(Cond!=null && !Cond.equals("")){
            Condition +=" and "+ Cond;
        }

        switch (GroupByType)
        {
            case "day":
                Condition +=" and strftime('%Y-%m-%d', endTime) = ?";
                break;
            case "week":
                Condition +=" and strftime('%Y-week%W', endTime) = ?";
                break;
            case "month":
                Condition +=" and strftime('%Y-%m', endTime) = ?";
                break;
            case "year":
                Condition +=" and strftime('%Y', endTime) = ?";
                break;
            // Unrecognised group types fall back to matching by day.
            default:
                Condition +=" and strftime('%Y-%m-%d', endTime) = ?";
                break;
        }

        // A RowLimit of 0 or less means no limit.
        String LimitConidtion = "";
        if(RowLimit > 0){
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry>  yVals = new ArrayList<Entry>();

        int counter =0;

        SQLiteDatabase db = this.getReadableDatabase();
        // The query has no ORDER BY, so "first" and "last" below follow whatever order SQLite
        // returns the rows in.
        Cursor res =  db.rawQuery( "select sleepStep.stepQty, strftime('%H:%M', sleepStep.stepTime) as stepHM, sleep.startTime,sleep.endTime from " +
                                    "sleepStep LEFT OUTER JOIN sleep on sleepStep.sleepID = sleep.sleepID " +
                Condition + LimitConidtion, new String[]{ String.valueOf(EndTime) } );
        res.moveToFirst();
        String sumStepStr = "";
        String dateStr = "";
        while(!res.isAfterLast()){
            sumStepStr = res.getString(res.getColumnIndex("stepQty"));
            dateStr = res.getString(res.getColumnIndex("stepHM"));
            int stepQty = 0;

            // A NULL stepQty is plotted as 0 rather than skipped.
            if(sumStepStr != null){
                stepQty = Integer.parseInt(res.getString(res.getColumnIndex("stepQty")));
            }

            // A missing time becomes an empty label, so x labels stay aligned with the y entries.
            if(dateStr == null){
                dateStr = "";
            }

            // first and last step times mark falling asleep and waking up
            if(res.isFirst()){
                // With a single row, both TextViews show the same time. With no rows, neither
                // TextView is touched and the chart data is empty.
                fallAsleep.setText(dateStr);
            }
            if(res.isLast()){
                wokeUp.setText(dateStr);
            }

            xVals.add( dateStr);
            // The x position is the row's index: the third row has counter 2 and pairs with the
            // third label in xVals.
            yVals.add(new BarEntry(stepQty, counter));
            counter++;
            res.moveToNext();
        }

        res.close();



        // All points go into one data set, which is wrapped in the list that LineData expects.
        LineDataSet set1 = new LineDataSet(yVals, "DataSet");

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        LineData data = new LineData(xVals, dataSets);
        return data;
    }

    /**
     * Cond is used as the whole where clause, and RowLimit is applied as in the other queries.
     * Integer columns are read as strings and parsed, which assumes they hold numeric values.
     */
    public  List<SleepStep> getAllData(String Cond,int RowLimit)
    {
        String Condition = "";
        if(Cond!=null && !Cond.equals("")){
            Condition = " where "+ Cond;
        }

        String LimitConidtion = "";
        if(RowLimit > 0){
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        List<SleepStep> ls = new ArrayList<SleepStep>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from " + TABLE_NAME + Condition + LimitConidtion, null );
        res.moveToFirst();

        while(!res.isAfterLast()){
            SleepStep obj = new SleepStep();

            obj.setSleepID(Integer.parseInt( res.getString(res.getColumnIndex("sleepID")) ));
            obj.setSleepStepID(Integer.parseInt( res.getString(res.getColumnIndex("sleepStepID")) ));
            obj.setUserID(Integer.parseInt( res.getString(res.getColumnIndex("userID")) ));
            obj.setStepQty(Integer.parseInt( res.getString(res.getColumnIndex("stepQty")) ));
            obj.setIsUploadedToWeb(Integer.parseInt( res.getString(res.getColumnIndex("isUploadedToWeb")) ));
            obj.setStepTime(res.getString(res.getColumnIndex("stepTime")));
            ls.add(obj);
            res.moveToNext();
        }

        res.close();

        return ls;
    }

    /**
     * The INNER JOIN keeps only steps whose sleepID has a sleep row. Since both tables have a
     * sleepID column, a Cond that mentions sleepID must qualify it with a table name.
     */
    public  List<SleepStep> getAllDataView(String Cond,int RowLimit)
    {
        String Condition = "";
        if(Cond!=null && !Cond.equals("")){
            Condition = " where "+ Cond;
        }

        String LimitConidtion = "";
        if(RowLimit > 0){
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        List<SleepStep> ls = new ArrayList<SleepStep>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select sleepStep.* ,sleep.startTime,sleep.endTime from " + TABLE_NAME +
                " INNER JOIN sleep on sleepStep.sleepID = sleep.sleepID" + Condition + LimitConidtion, null );
        res.moveToFirst();

        while(!res.isAfterLast()){
            SleepStep obj = new SleepStep();

            obj.setSleepID(Integer.parseInt( res.getString(res.getColumnIndex("sleepID")) ));
            obj.setSleepStepID(Integer.parseInt( res.getString(res.getColumnIndex("sleepStepID")) ));
            obj.setUserID(Integer.parseInt( res.getString(res.getColumnIndex("userID")) ));
            obj.setStepQty(Integer.parseInt( res.getString(res.getColumnIndex("stepQty")) ));
            obj.setIsUploadedToWeb(Integer.parseInt( res.getString(res.getColumnIndex("isUploadedToWeb")) ));

            obj.setStartTime(res.getString(res.getColumnIndex("startTime")));
            obj.setEndTime(res.getString(res.getColumnIndex("endTime")));
            obj.setStepTime(res.getString(res.getColumnIndex("stepTime")));

            ls.add(obj);
            res.moveToNext();
        }

        res.close();

        return ls;
    }


//-----------------------------spacial functions------------------------------------------------------------------------



    public  List<SleepStep> getAwakendStepForChart(String Cond,int RowLimit)
    {
        String Condition = "";
        if(Cond!=null && !Cond.equals("")){
            Condition = " where "+ Cond;
        }

        String LimitConidtion = "";
        if(RowLimit > 0){
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        List<SleepStep> ls = new ArrayList<SleepStep>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select sleepStep.* ,sleep.startTime,sleep.endTime from " + TABLE_NAME +
                " INNER JOIN sleep on sleepStep.sleepID = sleep.sleepID" + Condition + LimitConidtion, null );
        res.moveToFirst();

        while(!res.isAfterLast()){
            SleepStep obj = new SleepStep();

            obj.setSleepID(Integer.parseInt( res.getString(res.getColumnIndex("sleepID")) ));
            obj.setSleepStepID(Integer.parseInt( res.getString(res.getColumnIndex("sleepStepID")) ));
            obj.setUserID(Integer.parseInt( res.getString(res.getColumnIndex("userID")) ));
            obj.setStepQty(Integer.parseInt( res.getString(res.getColumnIndex("stepQty")) ));
            obj.setIsUploadedToWeb(Integer.parseInt( res.getString(res.getColumnIndex("isUploadedToWeb")) ));

            obj.setStartTime(res.getString(res.getColumnIndex("startTime")));
            obj.setEndTime(res.getString(res.getColumnIndex("endTime")));
            obj.setStepTime(res.getString(res.getColumnIndex("stepTime")));

            ls.add(obj);
            res.moveToNext();
        }

        res.close();

        return ls;
    }













}
