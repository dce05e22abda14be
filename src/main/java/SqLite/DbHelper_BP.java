/*
 * Keeps per-user systolic and diastolic readings, each with a record time, in a "bp" table of the
 * HealthWare.db file, and returns them as objects, counts and chart data. getInstance hands out
 * one shared helper. insertRow picks the next bpID itself. prepareBatch queues objects that
 * insertBatch writes in one transaction, using the bpID each object already carries. Both insert
 * paths build recordTime by joining the object's date and time with a space, and
 * getGroupByBPDataForChart averages both pressures per time bucket into a two-line LineData.
 */
package SqLite;

import DorleLin.BP;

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

public class DbHelper_BP extends SQLiteOpenHelper  {

    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "bp";
    public static final String PRIMARY_KEY_NAME = "bpID";

    public static final int DB_VERSION = 1;
    /**
     * Shared instance created lazily by getInstance; the public constructor can still build
     * others.
     */
    private static DbHelper_BP mInstance;
    /**
     * Queue filled by prepareBatch and emptied by insertBatch only after a successful transaction.
     */
    ArrayList<BP> bloodPressureList = new ArrayList<BP>();

    public DbHelper_BP(Context context) {
        super(context, DATABASE_NAME , null, DB_VERSION);
    }

    /**
     * Synchronized so concurrent first calls build one instance, and the application context is
     * kept rather than the caller's context.
     */
    public static synchronized DbHelper_BP getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper_BP(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // bpID is an integer primary key; both insert paths set it explicitly instead of letting
        // SQLite assign it.
        db.execSQL(
                "create table "+TABLE_NAME+"(" +
                        "bpID integer primary key,"+
                        "userID integer, " +
                        "systolic integer," +
                        " diastolic integer," +
                        "recordTime text," +
                        "isUploadedToWeb integer)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with its rows and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    /**
     * Empties the table by dropping and recreating it.
     */
    public void reCreateTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    // Insert Bulk Data
    public void prepareBatch(BP obj){
        if (obj!=null){
            bloodPressureList.add(obj);
        }
    }
    /**
     * Writes every queued object in one transaction, all or none; with an empty queue nothing is
     * opened.
     */
    public void insertBatch(){
        if (bloodPressureList.size()>0) {
            SQLiteDatabase db = this.getWritableDatabase();
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);

            try {
                // Locking is disabled for the bulk write and restored in the finally block even
                // when an insert throws.
                db.setLockingEnabled(false);
                db.beginTransaction();

                final int userID = ih.getColumnIndex("userID");
                // Unlike insertRow, bpID comes from the object, so each queued object must carry
                // an id that is not already in the table.
                final int bpID = ih.getColumnIndex("bpID");
                final int recordTime = ih.getColumnIndex("recordTime");
                final int systolic = ih.getColumnIndex("systolic");
                final int diastolic = ih.getColumnIndex("diastolic");
                final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");


                for (int i = 0; i < bloodPressureList.size(); i++) {
                    ih.prepareForInsert();

                    // The date and time are joined with one space, the same layout insertRow
                    // stores.
                    String recordDateTime = bloodPressureList.get(i).getRecordDate() + " " + bloodPressureList.get(i).getRecordTime();

                    ih.bind(userID, bloodPressureList.get(i).getUserID());
                    ih.bind(bpID, bloodPressureList.get(i).getBpID());
                    ih.bind(recordTime, recordDateTime);
                    ih.bind(systolic, bloodPressureList.get(i).getSystolic());
                    ih.bind(diastolic, bloodPressureList.get(i).getDiastolic());

                    ih.bind(isUploadedToWeb, bloodPressureList.get(i).getIsUploadedToWeb());
                    ih.execute();
                }
                db.setTransactionSuccessful();
                // Cleared only after success; on an exception the rows roll back in endTransaction
                // and the queue is kept.
                bloodPressureList.clear();

            } finally {
                db.endTransaction();
                db.setLockingEnabled(true);
                ih.close();
            }
        }
    }

    // Insert One Row Data
    public boolean insertRow(BP obj) {


        SQLiteDatabase db = this.getWritableDatabase();
        String recordDateTime = obj.getRecordDate() + " " + obj.getRecordTime();
        ContentValues contentValues = new ContentValues();

        // The new bpID is the largest stored bpID plus one; for example, a largest id of 3 gives 4.
        // The id is also written back into obj for the caller.
        int rows = (int) DatabaseUtils.longForQuery(db, "select ifnull(max(" + PRIMARY_KEY_NAME + "),0) from " + TABLE_NAME, null);
        rows+=1;
        obj.setBpID(rows);

        contentValues.put("bpID", obj.getBpID());
        contentValues.put("userID", obj.getUserID());
        // The chart query compares this text with Datetime output as text, so it must use the same
        // year-month-day hour:minute:second layout to order and filter correctly.
        contentValues.put("recordTime",recordDateTime);

        contentValues.put("systolic", obj.getSystolic());
        contentValues.put("diastolic", obj.getDiastolic());

        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());

        long result = db.insert(TABLE_NAME, null, contentValues);

        // insert returns -1 when the row could not be written, for example on a bpID conflict.
        return result != -1;
    }

    // Get All Data
    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME, null );
        return res;
    }

    // Get Number of Row
    public int GetNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    // Update Single Row Data
    public boolean updateRow(BP obj) {
        // Overwrites userID, recordTime, both pressures and the upload flag on the row with the
        // matching bpID. It returns true even when no row matches.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("userID", obj.getUserID());
        contentValues.put("recordTime", obj.getRecordTime());

        contentValues.put("systolic", obj.getSystolic());
        contentValues.put("diastolic", obj.getDiastolic());

        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());

        db.update(TABLE_NAME, contentValues, "bpID = ? ", new String[] { Integer.toString(obj.getBpID())} );
        return true;
    }

    // Delete Row
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, which is 0 when no bpID matches.
        return db.delete(TABLE_NAME,
                "bpID = ? ",
                new String[] { Integer.toString(id) });
    }

    // Delete All Rows
    public boolean deleteAllRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table.
        db.execSQL("delete from "+ TABLE_NAME);
        return true;
    }

    // Method to get number of rows based on given condition.
    public int getDataRowCount(String Cond){
        // Cond is a raw SQL fragment; the always-true 1=1 lets it be appended with "and" or left
        // out when null or empty.
        String Condition =" where 1=1";
        if (Cond!=null&&!Cond.equals("")){
            Condition= Condition +" and " + Cond;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select count(*) as cnt from "+TABLE_NAME+Condition, null );
        res.moveToFirst();
        int count = 0;

        // count(*) gives exactly one row, so the loop body runs once.
        while(!res.isAfterLast()){
            String result = res.getString( res.getColumnIndex("cnt") );
            if (result!=null) {
                count = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            }
            res.moveToNext();
        }
        res.close();

        return count;
    }

    // method to return data for chart.
    public LineData getGroupByBPDataForChart(String Cond, String StartDate, String EndDate, String GroupByType,  int RowLimit){

        // Only rows with a systolic value above 0 are averaged; diastolic has no such filter.
        String Condition = " where systolic>0";
        if (Cond!=null&&!Cond.equals("")){
            Condition= Condition +" and " + Cond;
        }
        // StartDate and EndDate are bound and normalized by Datetime, giving an inclusive range on
        // recordTime.
        Condition= Condition + " and "+" recordTime>= Datetime(?)";
        Condition= Condition + " and "+" recordTime<= Datetime(?)";

        String GroupByCol ="";
        // Buckets match the bmr chart except that there is no "sec" case; the default still groups
        // by the full timestamp to the second.
        switch(GroupByType ){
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

        String LimitConidtion = "";
        // A RowLimit of 0 or less applies no limit.
        if (RowLimit>0) {LimitConidtion =" LIMIT " + String.valueOf(RowLimit );}

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        SQLiteDatabase db = this.getReadableDatabase();

        // The same strftime expression is used as the grouping key and returned as the dateStr
        // label.
        Cursor res =  db.rawQuery( "select AVG(systolic) as avgQty1, AVG(diastolic) as avgQty2  , "
                +GroupByCol +" as dateStr from "+TABLE_NAME
                +Condition
                +" group by "+ GroupByCol
                +LimitConidtion, new String[] { String.valueOf(StartDate), String.valueOf(EndDate) } );
        res.moveToFirst();
        int counter=0;
        while(!res.isAfterLast())
        {
            String avgStr1 = res.getString( res.getColumnIndex("avgQty1") );
            String avgStr2 = res.getString( res.getColumnIndex("avgQty2") );

            String dateStr = res.getString( res.getColumnIndex("dateStr") );
            float avgQty1 = 0;
            float avgQty2 = 0;
            // A null average becomes 0, so each group still adds a point to both lines.
            if (avgStr1!=null) { avgQty1 =   Float.parseFloat(res.getString(res.getColumnIndex("avgQty1")) ); }
            if (avgStr2!=null){ avgQty2 =   Float.parseFloat(res.getString(res.getColumnIndex("avgQty2")) );}

            if (dateStr==null){dateStr="";}

            xVals.add(dateStr);
            // Averages are truncated to whole numbers before charting, so 120.7 becomes 120. Both
            // entries share counter as their x index, which keeps the two lines aligned with the
            // labels in xVals.
            yVals1.add(new BarEntry((int)avgQty1,counter));
            yVals2.add(new BarEntry((int)avgQty2,counter));

            counter+=1;
            res.moveToNext();
        }
        res.close();

        LineDataSet set1;
        LineDataSet set2;

        // These names become the legend labels of the two lines, in the order they are added.
        set1 = new LineDataSet(yVals1, "Systolic");
        set2 = new LineDataSet(yVals2, "Diastolic");
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);
        LineData data = new LineData(xVals, dataSets);

        return data ;

    }

    // Get All Data
    public List<BP> getAllData(String Cond, int RowLimit) {

        String Condition ="";
        if (Cond!=null&&!Cond.equals("")){
            Condition= " where "+Cond;
        }
        String LimitConidtion = "";
        if (RowLimit>0){ LimitConidtion =" LIMIT "+String.valueOf(RowLimit); }

        List<BP> ls = new ArrayList<BP>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME+Condition + LimitConidtion, null );
        res.moveToFirst();

        while(!res.isAfterLast()){
            BP obj = new BP();

            // Values are read as text and parsed, so these columns must hold integer text; a NULL
            // makes parsing throw.
            obj.setBpID(Integer.parseInt(res.getString( res.getColumnIndex("bpID") )));
            obj.setUserID(Integer.parseInt(res.getString( res.getColumnIndex("userID") )));

            obj.setSystolic(Integer.parseInt(res.getString( res.getColumnIndex("systolic") )));
            obj.setDiastolic(Integer.parseInt(res.getString( res.getColumnIndex("diastolic") )));

            obj.setIsUploadedToWeb(Integer.parseInt(res.getString( res.getColumnIndex("isUploadedToWeb") )));

            // The stored recordTime, the joined date and time, goes into the object's record time
            // field.
            obj.setRecordTime(res.getString( res.getColumnIndex("recordTime") ));


            ls.add(obj);
            res.moveToNext();
        }
        res.close();
        return ls;
    }

}
