/*
 * Stores body temperature readings in the bodytemperature table of HealthWare.db and reads them
 * back as model objects, counts or averaged chart series. One instance is shared through
 * getInstance. Rows are written one at a time by insertRow, which assigns the next ID, or in bulk
 * by queuing objects with prepareBatch and then writing them in one transaction with insertBatch.
 * Record date and time are joined into the single recorddatetime text column. getAllData returns
 * that column in both the date and time fields, and updateRow writes it back from the date field.
 */
package SqLite;

import DorleLin.BodyTemperature;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import shared.SharedFunc;

public class DbHelper_BodyTemperature extends SQLiteOpenHelper {

    Context mContext;
    public static final String DATABASE_NAME = "HealthWare.db";
    /**
     * Raising this value runs onUpgrade, which drops the table and every stored reading.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "bodytemperature";
    public static final String PRIMARY_KEY_NAME = "btempID";

    private static DbHelper_BodyTemperature mInstance = null;

    public DbHelper_BodyTemperature(Context context)
    {
        super(context, DATABASE_NAME , null, DB_VERSION );
        mContext = context;
    }

    /**
     * Synchronized so that two threads calling at once still create only one helper. It wraps the
     * application context so the static instance does not hold on to a short-lived context such as
     * an Activity.
     */
    public static synchronized DbHelper_BodyTemperature getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new DbHelper_BodyTemperature(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // btempID is declared integer primary key, so a second row with an existing ID is rejected
        // rather than stored twice.
        sqLiteDatabase.execSQL(
                "create table bodytemperature(btempID integer primary key,userID integer, temperaturelevel integer, " +
                        "unit text,recorddatetime text,notes text, temperatureunit text,isUploadedToWeb integer)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // The old and new version numbers are ignored, and the table is rebuilt empty whatever the
        // upgrade path.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Unlike deleteAllRows, this also rebuilds the schema from onCreate.
     */
    public void reCreateTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    //region batch insert
    ArrayList<BodyTemperature> bodyTemperatureArray  = new ArrayList<BodyTemperature>();
    /**
     * Queued objects live in the shared instance until insertBatch writes them, and null objects
     * are skipped. Nothing reaches the database here.
     */
    public void prepareBatch(BodyTemperature obj) {
        if (obj != null) {
            bodyTemperatureArray.add(obj);
        }
    }


    /**
     * Does nothing while the queue is empty. IDs come from each object's btid and are not
     * generated here. The queue is cleared only after the transaction is marked successful. If an
     * exception escapes, endTransaction rolls everything back, the queue is kept, and the next
     * call retries every object.
     */
    public void insertBatch()
    {
        if (bodyTemperatureArray.size() > 0) {

            SQLiteDatabase db = this.getWritableDatabase();
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
            try {
                // Locking is switched off only for this bulk write, and the finally block switches
                // it back on even when a bind or execute throws.
                db.setLockingEnabled(false);
                db.beginTransaction();

                // Column indexes are looked up once and reused for every queued row.
                final int userID = ih.getColumnIndex("userID");
                final int btempID = ih.getColumnIndex("btempID");
                final int temperatureunit = ih.getColumnIndex("temperatureunit");
                final int notes = ih.getColumnIndex("notes");
                final int tempLevel = ih.getColumnIndex("temperaturelevel");
                final int recorddatetime = ih.getColumnIndex("recorddatetime");
                final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");

                for (int i = 0; i < bodyTemperatureArray.size(); i++) {
                    // Clears the previous row's bindings, so no value carries over to the next
                    // insert.
                    ih.prepareForInsert();
                    // Date and time are joined with one space into the single recorddatetime
                    // column, the same way insertRow builds it.
                    String recordDateTime = bodyTemperatureArray.get(i).getRecorddate() + " " + bodyTemperatureArray.get(i).getRecordtime();

                    ih.bind(userID, bodyTemperatureArray.get(i).getUserid());
                    ih.bind(btempID, bodyTemperatureArray.get(i).getBtid());
                    ih.bind(temperatureunit, bodyTemperatureArray.get(i).getTempunit());
                    ih.bind(notes, bodyTemperatureArray.get(i).getUsernotes());
                    ih.bind(tempLevel, bodyTemperatureArray.get(i).getTemperature());
                    ih.bind(recorddatetime, recordDateTime);
                    ih.bind(isUploadedToWeb, bodyTemperatureArray.get(i).getIsUploadedToWeb());

                    ih.execute();

                }

                // This must come before endTransaction in finally; without it the whole batch
                // would be rolled back.
                db.setTransactionSuccessful();
                bodyTemperatureArray.clear();

            } finally {
                db.endTransaction();
                db.setLockingEnabled(true);
                ih.close();
            }
        }
    }

    //endregion

    //region insert

    public boolean insertRow(BodyTemperature obj)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // The new ID is the largest stored ID plus one, and it is written back into the caller's
        // object. With 5 as the largest btempID, the row gets btempID 6.
        int rows = (int) DatabaseUtils.longForQuery(db, "select ifnull(max(" + PRIMARY_KEY_NAME + "),0) from " + TABLE_NAME, null);
        rows++;
        obj.setBtid(rows);

        String recordDateTime = obj.getRecorddate() + " " + obj.getRecordtime();

        contentValues.put("btempID", obj.getBtid());
        contentValues.put("userID", obj.getUserid());
        contentValues.put("temperatureunit", obj.getTempunit());
        contentValues.put("notes", obj.getUsernotes());
        contentValues.put("temperaturelevel", obj.getTemperature());
        contentValues.put("recorddatetime", recordDateTime);
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());

        // insert returns the new row ID, or -1 on error. The caller's object keeps the ID assigned
        // above even when the insert fails.
        long check =  db.insert(TABLE_NAME,null, contentValues);
        System.out.println(check);
        return check != -1;
    }
    //endregion

    public Cursor getAllRows()
    {
        // The caller owns the returned cursor and must close it.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from "+TABLE_NAME, null );
        return res;
    }

    public int GetNumberOfRows()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    //region delete/update
    public boolean updateRow(BodyTemperature obj)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // A row read by getAllData carries the whole stored date-time in recorddate.
        String recordDateTime = obj.getRecorddate();
        ContentValues contentValues = new ContentValues();
        contentValues.put("btempID", obj.getBtid());
        contentValues.put("userID", obj.getUserid());
        contentValues.put("temperatureunit", obj.getTempunit());
        contentValues.put("notes", obj.getUsernotes());
        contentValues.put("temperaturelevel", obj.getTemperature());
        contentValues.put("recorddatetime", recordDateTime);
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
        // Rows are matched on btempID alone. When no row has that ID nothing changes, and the
        // method still returns true.
        db.update(TABLE_NAME, contentValues, "btempID = ? ", new String[] { Integer.toString(obj.getBtid()) } );
        return true;
    }

    public Integer deleteRow(Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when the ID is not found.
        return db.delete(TABLE_NAME,
                "btempID = ? ",
                new String[] { Integer.toString(id) });
    }

    public boolean deleteAllRows()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the table but keeps it, unlike reCreateTable.
        db.execSQL("delete from "+TABLE_NAME);
        return true;
    }
    //endregion


    public LineData getGroupByBodyTempDataForChart(String Cond , String StartDate , String EndDate,String GroupByType,int RowLimit){


        // Readings of 0 or less are always excluded. Cond is pasted in as raw SQL and joined with
        // "and".
        String Condition = " where temperaturelevel>0";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition+ " and " +Cond;
        }

        // start and end dates are bound as query arguments
        Condition = Condition+ " and " +" recorddatetime>= Datetime(?)";
        Condition = Condition+ " and " +" recorddatetime<= Datetime(?)";


        String GroupByCol = "";
        // Unknown grouping names fall back to per-second groups. A null GroupByType makes the
        // switch throw NullPointerException. The week key uses strftime %W, which counts weeks
        // starting on Monday.
        switch(GroupByType) {
            case "sec":
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', recorddatetime) ";
                break;
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', recorddatetime) ";
                break;
            case "week":
                GroupByCol = " strftime('%Y-week%W', recorddatetime) ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', recorddatetime) ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', recorddatetime) ";
                break;
            default:
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', recorddatetime) ";
                break;

        }

        String LimitConidtion = "";
        // A RowLimit of 0 or less means no LIMIT clause.
        if(RowLimit > 0){
            LimitConidtion = " LIMIT "+String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();



        // LIMIT applies to the averaged groups, not to individual readings. The same strftime
        // expression is used both as the label column and as the grouping key.
        String query= "select AVG(temperaturelevel) as avgBodyTemp , "+GroupByCol +" as dateStr from "+TABLE_NAME+Condition+" group by "+GroupByCol + LimitConidtion;

        System.out.println(query);
        // The two arguments fill the Datetime(?) placeholders in order: start date first, then end
        // date.
        Cursor res = db.rawQuery(query, new String[] { String.valueOf(StartDate), String.valueOf(EndDate) });

        res.moveToFirst();
        int counter = 0;

        while (res.isAfterLast() == false) {

            String  sumStepStr  = res.getString(res.getColumnIndex("avgBodyTemp"));
            String  dateStr  = res.getString(res.getColumnIndex("dateStr"));
            float avgQty  = 0;

            if (sumStepStr != null) {
                // Stored levels are treated as Fahrenheit. They are shown unchanged for the
                // farenheit setting and converted otherwise.
                if (SharedFunc.getBodyTemperature().equals("farenheit")) {
                    avgQty = Float.parseFloat(res.getString(res.getColumnIndex("avgBodyTemp")));
                } else {
                    // For example, an average of 98.6 becomes (98.6 − 32) × 0.555 = 36.963. A null
                    // average stays 0.
                    avgQty = (float) ((Float.parseFloat(res.getString(res.getColumnIndex("avgBodyTemp"))) - 32) * .555);

                }
            }

            // A null group key becomes an empty label, so xVals and yVals stay the same length.
            if (dateStr == null) dateStr = "";

            xVals.add(dateStr);
            // counter gives each value the x index of its label in xVals. BarEntry is a kind of
            // Entry, so it fits the line data set.
            yVals.add(new BarEntry(avgQty,counter));
            counter++;
            res.moveToNext();
        }

        res.close();

        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // Builds the chart data from the label list and the one data set.
        return new LineData(xVals, dataSets);

    }


    /**
     * Cond is raw SQL placed after "where". A RowLimit of 0 or less returns every matching row.
     */
    public List<BodyTemperature> getAllData(String Cond,int RowLimit)
    {
        String Condition = "";
        if (Cond != null && !Cond.equals("")) {
            Condition = " where "+Cond;
        }

        String LimitConidtion = "";
        if(RowLimit > 0){
            LimitConidtion = " LIMIT "+String.valueOf(RowLimit);
        }

        List<BodyTemperature> ls = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from "+TABLE_NAME+Condition+LimitConidtion, null );
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            BodyTemperature obj = new BodyTemperature();
            // btempID, isUploadedToWeb, temperaturelevel and userID are parsed from strings. A
            // null value in any of them makes parsing throw, so every row needs all four.
            obj.setBtid(Integer.parseInt(res.getString(res.getColumnIndex("btempID"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setTemperature(Double.parseDouble(res.getString(res.getColumnIndex("temperaturelevel"))));
            obj.setUsernotes(res.getString(res.getColumnIndex("notes")));
            obj.setTempunit(res.getString(res.getColumnIndex("temperatureunit")));
            // Both the date and time fields get the full stored date-time. Passing such an object
            // to insertRow would therefore store the date-time twice.
            obj.setRecorddate(res.getString(res.getColumnIndex("recorddatetime")));
            obj.setRecordtime(res.getString(res.getColumnIndex("recorddatetime")));
            obj.setUserid(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            ls.add(obj);
            res.moveToNext();
        }

        res.close();
        return ls;
    }

    //region getDataRowCount

    public int getDataRowCount(String Cond)
    {

        // "1=1" lets Cond always be appended with "and", even when there is no other condition.
        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition+ " and " +Cond;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select count(*) as cnt from "+TABLE_NAME+Condition, null );
        res.moveToFirst();
        int count = 0;
        // count(*) returns exactly one row, so this loop runs once and stops at the break.
        while (res.isAfterLast() == false) {

            String  result  = res.getString(res.getColumnIndex("cnt"));
            if(result!=null) count = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            break;
        }

        res.close();
        return count;
    }
    //endregion


}
