/*
 * Keeps timestamped heart rate readings per user in the 'heartRate' table of the shared
 * HealthWare.db file and serves them as model objects, counts or chart data. getInstance hands out
 * one helper per process. insertRow skips a reading whose user, time and type already exist, while
 * updateRow and deleteRow address rows by heartRateID. getGroupByHeartRateDataForChart averages
 * readings into time buckets with SQLite strftime and wraps them in an MPAndroidChart LineData
 * with one x label per bucket. Condition strings from callers are raw SQL appended after 'where'
 * or 'and'.
 */
package SqLite;

import DorleLin.HeartRate;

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

public class DbHelper_HeartRate extends SQLiteOpenHelper {

    // Database Version Information
    public static final int DB_VERSION = 1;
    // Database Name
    public static final String DATABASE_NAME = "HealthWare.db";
    //name of table
    public static final String TABLE_NAME = "heartRate";
    //name of primary key
    public static final String PRIMARY_KEY_NAME = "heartRateID";

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static DbHelper_HeartRate mInstance = null;

    /**
     * Synchronized so concurrent first calls cannot create two helpers; only the application
     * context is kept.
     */
    public static synchronized DbHelper_HeartRate getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper_HeartRate(context.getApplicationContext());
        }
        return mInstance;
    }

    public DbHelper_HeartRate(Context context)
    {
        super(context, DATABASE_NAME , null, DB_VERSION);
    }
    // Method is called during creation of the database
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when Android finds no database file; recordTime is stored as text, so the
        // Datetime() comparisons below work on its string form.
        String query  = "create table "+TABLE_NAME+"(" +
                PRIMARY_KEY_NAME+" integer primary key,userID integer, recordTime text,"+
                "heartRateQty integer," +
                "entryType integer," +
                "heartRateTypeID integer," +
                "isUploadedToWeb integer)"; // 0: no, 1:is uploaded to web
        database.execSQL(query);
    }
    // Method is called during an upgrade of the database,
    @Override
    public void onUpgrade(SQLiteDatabase database,int oldVersion,int newVersion){
        // Discards all stored readings before recreating the table.
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
    //Create table again
    public void reCreateTable()
    {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
    /**insert row to table
     * @param  (obj) : HeartRate object which contain required data for insert
     */
    public boolean insertRow (HeartRate obj)
    {
        boolean added = false;
        //prevent duplicate entry for the same user, time and heart rate type
        String Condition = "userID=? and recordTime = Datetime(?) and heartRateTypeID=?";
        String[] ConditionArgs = new String[] { String.valueOf(obj.getUserID()),
                String.valueOf(obj.getRecordTime()), String.valueOf(obj.getHeartRateTypeID()) };
        // The three values are bound as arguments rather than spliced into the SQL; a count above
        // zero skips the insert and the method returns false.
        if(DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_NAME, Condition, ConditionArgs)== 0)
        {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", obj.getUserID());
            contentValues.put("recordTime", obj.getRecordTime());
            contentValues.put("heartRateQty", obj.getBpmQty());
            contentValues.put("entryType", obj.getEntryType());
            contentValues.put("heartRateTypeID", obj.getHeartRateTypeID());
            // New readings start as not uploaded, whatever the object holds.
            contentValues.put("isUploadedToWeb", 0);
            database.insert(TABLE_NAME, null, contentValues);

            added =true;
        }
        return added;
    }
    //return all data of specified table
    public  Cursor getAllRows()
    {
        SQLiteDatabase database = this.getReadableDatabase();   //open db connection in read mode
        // The caller must close the returned cursor.
        Cursor res =  database.rawQuery( "select * from "+TABLE_NAME, null );
        return res;
    }
    //return number of rows of the table
    public  int GetNumberOfRows()
    {
        SQLiteDatabase database = this.getReadableDatabase();
        // The long row count is narrowed to int.
        int numRows = (int) DatabaseUtils.queryNumEntries(database, TABLE_NAME);
        return numRows;
    }
    /**update info of the specified row
     * @param  (obj) : HeartRate object which contain required data for insert
     */
    public boolean updateRow (HeartRate obj)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", obj.getUserID());
        contentValues.put("entryType", obj.getEntryType());
        contentValues.put("heartRateTypeID", obj.getHeartRateTypeID());
        contentValues.put("recordTime", obj.getRecordTime());
        contentValues.put("heartRateQty", obj.getBpmQty());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());

        // Every column, including the upload flag taken from the object, is overwritten on the row
        // whose heartRateID matches; the method returns true even if none matched.
        database.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[] { Integer.toString( obj.getHeartRateID()) });
        return true;
    }

    public Integer deleteRow(Integer id)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        // Returns the number of rows removed, 0 or 1 since heartRateID is the primary key.
        return database.delete(TABLE_NAME, PRIMARY_KEY_NAME + " = ? ", new String[] { Integer.toString(id) });
    }

    public boolean deleteAllRows()
    {
        SQLiteDatabase database = this.getWritableDatabase();
        // Removes the readings of all users.
        database.execSQL("delete from "+ TABLE_NAME);
        return true;
    }

    public  int getDataRowCount(String Cond)
    {
        // Starting from 'where 1=1' lets an optional Cond be appended with ' and ' without a
        // special case, e.g. Cond 'userID=5' yields ' where 1=1 and userID=5'.
        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals(""))
        {
            Condition = Condition +" and "+ Cond;
        }

        SQLiteDatabase database = this.getReadableDatabase();
        // count(*) yields exactly one row, so the loop below reads it once and breaks; result
        // stays 0 only if that value is null.
        Cursor res =  database.rawQuery( "select count(*) as cnt from "+TABLE_NAME + Condition, null ); //get rows from query
        res.moveToFirst();
        int result = 0;

        while(res.isAfterLast() == false){
            String value = res.getString(res.getColumnIndex("cnt"));
            if (value!=null)
            {
                result = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            }

            break;
        }
        res.close();
        return result;
    }
    public LineData getGroupByHeartRateDataForChart(String Cond,String StartDate,
                                                     String EndDate,String GroupByType,int RowLimit)
    {
        // Readings of 0 or less are left out of every bucket.
        String Condition = " where heartRateQty>0";
        if (Cond != null && !Cond.equals(""))
        {
            Condition = Condition +" and "+ Cond ;
        }

        // StartDate and EndDate are bound to these two placeholders in that order and normalised
        // by Datetime(), so the range is inclusive at both ends.
        Condition = Condition + " and "+" recordTime>= Datetime(?)"; //get all data equal or greater to given date
        Condition = Condition + " and "+" recordTime<= Datetime(?)";//get all data equal or less to given date
        String GroupByCol ="";
        // The bucket key is the formatted recordTime: 'day' groups by calendar date, 'week' by
        // year plus SQLite's %W week number (weeks starting on Monday), and 'month' and 'year' by
        // those parts. 'real' or any other value groups by the full second, so only readings with
        // identical timestamps are averaged together.
        switch (GroupByType)
        {
            case "real":
                GroupByCol =" strftime('%Y-%m-%d %H:%M:%S', recordTime) ";
                break;
            case "day":
                GroupByCol =" strftime('%Y-%m-%d', recordTime) ";
                break;
            case "week":
                GroupByCol =" strftime('%Y-week%W', recordTime) ";
                break;
            case "month":
                GroupByCol =" strftime('%Y-%m', recordTime) ";
                break;
            case "year":
                GroupByCol =" strftime('%Y', recordTime) ";
                break;
            default:
                GroupByCol =" strftime('%Y-%m-%d %H:%M:%S', recordTime) ";
                break;
        }
        String LimitConidtion= "";
        if (RowLimit>0)
        {
            // The limit applies after grouping, so it caps the number of buckets, not readings.
            LimitConidtion = " LIMIT "+String.valueOf(RowLimit);
        }
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        SQLiteDatabase database = this.getReadableDatabase();
        // The same strftime expression is selected as dateStr and used in the group by, so each
        // label names exactly its bucket.
        Cursor res =  database.rawQuery( "select AVG(heartRateQty) as avgQty , "+GroupByCol+" as dateStr from "+TABLE_NAME + Condition
                + " group by "+GroupByCol+LimitConidtion ,
                new String[] { String.valueOf(StartDate), String.valueOf(EndDate) } ); //get rows from query
        res.moveToFirst();
        int counter = 0;
        // Example: readings 60, 70 and 80 on one day with 'day' grouping give one entry of value
        // 70 at x index 0, labelled with that date string; the next day's bucket gets index 1.
        while(res.isAfterLast() == false){
            float YAxisValue = 0;
            float sumQty = 0;
            String sumStepStr = res.getString(res.getColumnIndex("avgQty"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));
            if (sumStepStr!=null)
            {
                // A null average is plotted as 0; a null label becomes an empty string, so xVals
                // and yVals keep the same length.
                sumQty = Float.parseFloat(res.getString(res.getColumnIndex("avgQty")));
            }
            if (dateStr == null)
            {
                dateStr = "";
            }
            YAxisValue = sumQty;
            xVals.add(dateStr);
            // BarEntry serves as the Entry type; its second argument is the x index, which pairs
            // the value with the label at the same position in xVals.
            yVals.add(new BarEntry(YAxisValue,counter));
            counter++;
            res.moveToNext();
        }

        res.close();

        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);

        // The x labels and the single data set are combined into one LineData for the chart.
        LineData data = new LineData(xVals, dataSets);

        return data;
    }
    public List<HeartRate> getAllData(String Cond,int RowLimit)
    {
        String Condition = "";
        if (Cond != null && !Cond.equals(""))
        {
            Condition = " where "+ Cond;
        }
        String LimitConidtion= "";
        if (RowLimit>0)
        {
            LimitConidtion = " LIMIT "+String.valueOf(RowLimit);
        }
        List<HeartRate> ls = new ArrayList<HeartRate>();
        SQLiteDatabase database = this.getReadableDatabase();
        // Cond goes after 'where', and a RowLimit of 0 or less returns all matching rows.
        Cursor res =  database.rawQuery( "select * from "+TABLE_NAME + Condition + LimitConidtion, null ); //get rows from query
        res.moveToFirst();

        while(res.isAfterLast() == false){
            HeartRate obj = new HeartRate();
            // All numeric columns are read as text and parsed, so a null in any of them throws
            // NumberFormatException; recordTime is kept as the stored string.
            obj.setEntryType(Integer.parseInt(res.getString(res.getColumnIndex("entryType"))));
            obj.setHeartRateTypeID(Integer.parseInt(res.getString(res.getColumnIndex("heartRateTypeID"))));
            obj.setHeartRateID(Integer.parseInt(res.getString(res.getColumnIndex("heartRateID"))));
            obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            obj.setBpmQty(Integer.parseInt(res.getString(res.getColumnIndex("heartRateQty"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setRecordTime(res.getString(res.getColumnIndex("recordTime")));
            ls.add(obj);
            res.moveToNext();
        }

        res.close();
        return ls;
    }
}
