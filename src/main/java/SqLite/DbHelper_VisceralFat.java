/*
 * Keeps visceral fat readings in a SQLite table inside a shared database file, normally reached
 * through one process-wide instance. A reading can be inserted on its own, with a duplicate check
 * on user and scale date and a stored change from the latest earlier reading. Readings can also be
 * queued with prepareBatch and written by insertBatch in one transaction; the queue is instance
 * state shared by those two calls. Read methods build WHERE clauses by appending caller-supplied
 * condition text to a base clause. getDataRowCount and getLatestVisceralFatQty feed insertRow, and
 * the chart method averages readings per strftime bucket.
 */
package SqLite;

import DorleLin.VisceralFat;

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

public class DbHelper_VisceralFat extends SQLiteOpenHelper {
    //region Feilds
    public static final String DATABASE_NAME = "HealthWare.db";
    /**
     * Raising this value makes onUpgrade run, which drops the table and every stored reading.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "visceralFat";
    public static final String PRIMARY_KEY_NAME = "visceralFatID";
    /**
     * Created lazily by getInstance; the public constructor can still create separate instances,
     * each with its own empty batch queue.
     */
    private static DbHelper_VisceralFat mInstance = null;
    Context mContext;
    /**
     * Batch queue filled by prepareBatch and emptied by insertBatch only after a committed
     * transaction; access to it is not synchronized.
     */
    ArrayList<VisceralFat> visceralFatArray=new ArrayList();
    //endregion

    //region Initialize
    public DbHelper_VisceralFat(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.mContext = context;
    }
    /**
     * Synchronized so concurrent first calls create only one instance; it holds the application
     * context rather than the caller's context.
     */
    public static synchronized DbHelper_VisceralFat getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DbHelper_VisceralFat(ctx.getApplicationContext());
        }
        return mInstance;
    }
    //endregion

    @Override
    public void onCreate(SQLiteDatabase db) {
        // visceralFatID is an integer primary key, so SQLite assigns it when an insert omits it;
        // deviceTypeID has no declared type, so values are stored as bound.
        db.execSQL(
                "create table visceralFat(visceralFatID integer primary key,userID integer, " +
                        "scaleDate text,visceralFatQty integer,visceralFatQtyAdded integer,visceralFatUnitID integer,entryType integer,deviceTypeID," +
                        "isUploadedToWeb integer)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data migration: an upgrade discards all rows and rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    //region recreate database
    public void reCreateTable() {
        // Empties the table the same way an upgrade does, without changing the version.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
    //endregion

    //region Multiple Records: prepare, insert
    public void prepareBatch(VisceralFat obj){
            // Null readings are skipped; unlike insertRow, no duplicate check on user and scale
            // date happens here.
            if(obj!=null) {
                visceralFatArray.add(obj);
            }
    }

       public void insertBatch() {
           // With an empty queue, no database is opened and nothing happens.
           if(visceralFatArray.size()>0) {
               SQLiteDatabase db = this.getWritableDatabase();
               // InsertHelper compiles one INSERT for the table and rebinds column values per row
               // instead of building a new statement each time.
               final DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
               try {
                   // Locking is switched off for the batch and switched back on in the finally
                   // block, whether or not the inserts succeed.
                   db.setLockingEnabled(false);
                   db.beginTransaction();
                   // Column indexes are resolved once, before the loop, and reused for every row.
                   final int userID = ih.getColumnIndex("userID");
                   final int visceralFatUnitID = ih.getColumnIndex("visceralFatUnitID");
                   final int scaleDate = ih.getColumnIndex("scaleDate");
                   final int visceralFatQty = ih.getColumnIndex("visceralFatQty");
                   final int visceralFatQtyAdded = ih.getColumnIndex("visceralFatQtyAdded");
                   final int entryType = ih.getColumnIndex("entryType");
                   final int deviceTypeId = ih.getColumnIndex("deviceTypeID");
                   final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");
                   for (int i = 0; i < visceralFatArray.size(); i++) {
                       // Resets the bindings so no value carries over from the previous row.
                       ih.prepareForInsert();
                       ih.bind(userID, visceralFatArray.get(i).getUserID());
                       ih.bind(visceralFatUnitID, visceralFatArray.get(i).getVisceralFatUnitID());
                       ih.bind(scaleDate, visceralFatArray.get(i).getScaleDate());
                       ih.bind(visceralFatQty, visceralFatArray.get(i).getVisceralFatQty());
                       ih.bind(visceralFatQtyAdded, visceralFatArray.get(i).getVisceralFatQtyAdded());
                       ih.bind(entryType, visceralFatArray.get(i).getEntryType());
                       ih.bind(deviceTypeId, visceralFatArray.get(i).getDeviceTypeID());
                       // Batch rows keep visceralFatQtyAdded and isUploadedToWeb exactly as the
                       // objects hold them, whereas insertRow computes the change and forces
                       // not-uploaded.
                       ih.bind(isUploadedToWeb, visceralFatArray.get(i).getIsUploadedToWeb());
                       ih.execute();
                   }
                   db.setTransactionSuccessful();
                   // Cleared only after the commit is marked; if an insert throws, the transaction
                   // rolls back and the queue keeps every item, so the next call writes them all
                   // again.
                   visceralFatArray.clear();
               } finally {
                   // Ending a transaction that was never marked successful rolls back every row
                   // inserted in this call.
                   db.endTransaction();
                   db.setLockingEnabled(true);
                   ih.close();
               }
           }
       }
    //endregion

    //region One Record:insert
    public boolean insertRow(VisceralFat obj) {
        boolean Add=false;
        // A duplicate is the same user with the same scale date after Datetime() normalisation;
        // the date text is escaped before being placed in the SQL.
        String Condition="userID="+String.valueOf(obj.getUserID())+" and scaleDate = Datetime("+DatabaseUtils.sqlEscapeString(String.valueOf(obj.getScaleDate()))+")";
        int RowCount =getDataRowCount(Condition);
        // When a matching row exists, nothing is written and false is returned.
        if(RowCount==0) {
            //Get latest visceral fat quantity up to this scale date
            float PrevVisceralFat= getLatestVisceralFatQty(obj.getUserID(),"",obj.getScaleDate());

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", obj.getUserID());
            contentValues.put("visceralFatUnitID", obj.getVisceralFatUnitID());
            contentValues.put("scaleDate", obj.getScaleDate());
            contentValues.put("visceralFatQty", obj.getVisceralFatQty());
            // Stores the change from the latest reading on or before this date, times 1000:
            // previous 9 and new 10 give 1000; with no earlier reading the previous value is 0, so
            // 10 gives 10000.
            contentValues.put("visceralFatQtyAdded", (obj.getVisceralFatQty()-PrevVisceralFat)*1000);
            contentValues.put("entryType", obj.getEntryType());
            contentValues.put("deviceTypeID", obj.getDeviceTypeID());
            // New rows always start as not uploaded, whatever the object holds.
            contentValues.put("isUploadedToWeb",0);
            db.insert(TABLE_NAME, null, contentValues);
            Add=true;
        }
        return Add;
    }
    //endregion

    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns an open cursor; the caller must close it.
        Cursor res = db.rawQuery("select * from visceralFat", null );
        return res;
    }

    //region  Number of rows returns the row count
    public int GetNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is cast to int here.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }
    //endregion

    //region Updating one shot record
    public boolean updateRow(VisceralFat obj) {
        getLatestVisceralFatQty(obj.getUserID(),"",obj.getScaleDate());

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", obj.getUserID());
        contentValues.put("scaleDate", obj.getScaleDate());
        contentValues.put("visceralFatQty", obj.getVisceralFatQty());
        contentValues.put("visceralFatUnitID", obj.getVisceralFatUnitID());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
        // Matches on the primary key only; entryType, deviceTypeID and visceralFatQtyAdded are
        // left as stored, and true is returned even when no row matched.
        db.update(TABLE_NAME, contentValues, "visceralFatID = ? ", new String[]{Integer.toString(obj.getVisceralFatID())});
        return true;
    }
    //endregion

    //region Deleting Records
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 when the id is absent; a null id fails when it is
        // unboxed for Integer.toString.
        return db.delete(TABLE_NAME,PRIMARY_KEY_NAME + " = ? ",new String[] { Integer.toString(id) });
    }

    public boolean deleteAllRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table; the result is always true.
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }
    //endregion

    //region Get Count of total records
    public int getDataRowCount(String Cond) {
        // The always-true "1=1" lets an optional condition be appended with "and"; a null or empty
        // condition counts every row.
        String Condition= " where 1=1";
        if (Cond!=null&&!Cond.equals("")){
            Condition+=" and "+Cond;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select count(*) as cnt from " + TABLE_NAME+Condition, null );
        res.moveToFirst();
        int count=0;
        // Falls back to 0 when the cursor has no row or the count is null.
        if(!res.isAfterLast()) {
            String result=res.getString(res.getColumnIndex("cnt"));
            if (result!=null){
                count=Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            }
        }
        res.close();
        return count;
    }
    //endregion

    //region getting group by data for chart
    public LineData getGroupByVisceralFatDataForChart(String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit) {
        // Readings with a quantity of zero or less never reach the chart.
        String Condition= " where visceralFatQty>0";
        if (Cond!=null&&!Cond.equals("")){
            Condition+=" and "+Cond;
        }
        // Both date bounds are inclusive, normalised by Datetime(), and bound as parameters in
        // start-then-end order.
        Condition+= " and "+" scaleDate>= Datetime(?)";
        Condition+= " and "+" scaleDate<= Datetime(?)";

        String GroupByCol ="";
        // The bucket decides how readings are averaged: "day" merges all readings of one calendar
        // day into one point, and "week" uses %W week numbers. Unknown types fall back to
        // per-second buckets; a null type throws at the switch.
        switch (GroupByType) {
            case "sec":
                GroupByCol=" strftime('%Y-%m-%d %H:%M:%S', scaleDate) ";
                break;
            case "day":
                GroupByCol=" strftime('%Y-%m-%d', scaleDate) ";
                break;
            case "week":
                GroupByCol=" strftime('%Y-week%W', scaleDate) ";
                break;
            case "month":
                GroupByCol=" strftime('%Y-%m', scaleDate) ";
                break;
            case "year":
                GroupByCol=" strftime('%Y', scaleDate) ";
                break;
            default:
                GroupByCol=" strftime('%Y-%m-%d %H:%M:%S', scaleDate) ";
                break;
        }

        String LimitConidtion="";
        // The limit counts groups, not readings; zero or a negative value means no limit.
        if(RowLimit>0) {
             LimitConidtion= " LIMIT "+String.valueOf(RowLimit);
        }
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select AVG(visceralFatQty) as avgQty , " + GroupByCol+" as dateStr from " + TABLE_NAME+Condition+" group by "+GroupByCol+LimitConidtion , new String[]{String.valueOf(StartDate), String.valueOf(EndDate)} );
        res.moveToFirst();
        int counter=0;
        while(!res.isAfterLast()){
            String sumStepStr=res.getString(res.getColumnIndex("avgQty"));
            String dateStr=res.getString(res.getColumnIndex("dateStr"));
            float avgQty=0;
            if(sumStepStr!=null){ avgQty=Float.parseFloat(res.getString(res.getColumnIndex("avgQty")));}
            if(dateStr==null){ dateStr="";}

            xVals.add(dateStr);
            // The x index is the row position, so it matches the label at the same index in xVals;
            // a null average is plotted as 0.
            yVals.add(new BarEntry(avgQty,counter));
            counter+=1;
            res.moveToNext();
        }
        res.close();

        // One dataset with a fixed label and default styling is returned for every call.
        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        LineData data = new LineData(xVals, dataSets);
        return data;
    }
    //endregion

    public float getLatestVisceralFatQty(int userID, String Cond, String EndDate) {
        String Condition = " where 1=1 ";
        Condition += " and userID=" + userID;
        if (Cond != null && !Cond.equals("")) {
            Condition += " and " + Cond;
        }
        String[] args = null;
        // With no end date there is no upper bound, so the newest reading of the user is returned.
        if (EndDate != null && !EndDate.equals("")) {
            Condition += " and  scaleDate<= Datetime(?)";
            args = new String[]{EndDate};
        }

        SQLiteDatabase db = this.getReadableDatabase();
        // Newest reading by scaleDate; LIMIT 1 means the loop runs at most once, and 0 is returned
        // when no row matches.
        Cursor res = db.rawQuery("select visceralFatQty" + " from " + TABLE_NAME+ Condition+" ORDER BY "+" scaleDate DESC LIMIT 1 ", args);
        res.moveToFirst();
        float Qty = 0;
        while (!res.isAfterLast()) {
            String QtyStr = res.getString(res.getColumnIndex("visceralFatQty"));
            if(QtyStr!=null){ Qty=Float.valueOf(QtyStr);}
            res.moveToNext();
        }
        res.close();
        return Qty;
    }

    //region Get All data
    public List<VisceralFat> getAllData(String Cond, int RowLimit) {
        String Condition = "";
        if (Cond != null && !Cond.equals("")) {
            // Unlike the other queries there is no base clause, so the condition text becomes the
            // whole WHERE clause.
            Condition = " where " + Cond;
        }

        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        List<VisceralFat> ls = new ArrayList<VisceralFat>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery("select * from " + TABLE_NAME + Condition + LimitConidtion, null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            VisceralFat obj = new VisceralFat();
            // Every column is read as a string and parsed, so a NULL in any of these numeric
            // columns makes this throw; visceralFatQtyAdded is not copied into the object.
            obj.setEntryType(Integer.parseInt(res.getString(res.getColumnIndex("entryType"))));
            obj.setVisceralFatUnitID(Integer.parseInt(res.getString(res.getColumnIndex("visceralFatUnitID"))));
            obj.setVisceralFatID(Integer.parseInt(res.getString(res.getColumnIndex("visceralFatID"))));
            obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            obj.setVisceralFatQty(Float.valueOf(res.getString(res.getColumnIndex("visceralFatQty"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setDeviceTypeID(Integer.parseInt(res.getString(res.getColumnIndex("deviceTypeID"))));
            obj.setScaleDate(res.getString(res.getColumnIndex("scaleDate")));
            ls.add(obj);
            res.moveToNext();
        }
        res.close();
        return ls;
    }
    //endregion
}
