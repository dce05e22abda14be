/*
 * Keeps per-user readings in a "bmr" table of the HealthWare.db SQLite file and turns them into
 * objects, counts and chart data. getInstance hands out one shared helper. Rows enter in one of
 * two ways. insertRow writes one object, skips a date the user already has and derives bmrQtyAdded
 * from getLatestBMRQty. Alternatively, prepareBatch queues objects in memory until insertBatch
 * writes them all in one transaction. Most read methods take a raw SQL condition fragment from the
 * caller, and getGroupByBMRDataForChart averages bmrQty per time bucket into a one-line LineData.
 */
package SqLite;

import DorleLin.BMR;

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

public class DbHelper_BMR extends SQLiteOpenHelper  {

    /**
     * The file name and version are the same as in DbHelper_BP, so both helpers open one database
     * file.
     */
    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "bmr";
    public static final String PRIMARY_KEY_NAME = "bmrID";

    public static final int DB_VERSION = 1;
    /**
     * Shared instance created lazily by getInstance; the public constructor can still build
     * separate instances.
     */
    private static DbHelper_BMR mInstance;
    Context mContext;
    /**
     * Queue filled by prepareBatch and emptied by insertBatch only after its transaction succeeds;
     * access to it is not synchronized.
     */
    ArrayList<BMR> bmrDataArray = new ArrayList<BMR>();

    public DbHelper_BMR(Context context) {
        super(context, DATABASE_NAME , null, DB_VERSION);
        this.mContext = context;
    }

    /**
     * Synchronized so concurrent first calls build a single instance. The application context is
     * kept so the long-lived singleton does not hold a short-lived context.
     */
    public static synchronized DbHelper_BMR getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper_BMR(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // bmrID is an integer primary key, so SQLite assigns it whenever an insert leaves it out,
        // as both insert paths here do.
        db.execSQL(
                "create table "+TABLE_NAME+"(" +
                        "bmrID integer primary key,"+
                        "userID integer, " +
                        "scaleDate text," +
                        "bmrQty integer," +
                        "bmrQtyAdded integer," +
                        "bmrUnitID integer," +
                        "entryType integer," +
                        "deviceTypeID," +
                        "isUploadedToWeb integer)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all its rows and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    /**
     * Empties the table by dropping and recreating it with the same schema as onCreate.
     */
    public void reCreateTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    // Insert Bulk Data
    public void prepareBatch(BMR obj){
        // Null objects are ignored, so insertBatch never meets one in the queue.
        if (obj!=null){
            bmrDataArray.add(obj);
        }
    }
    /**
     * Writes every queued object, all or none, and opens nothing when the queue is empty. Unlike
     * insertRow, it skips the duplicate-date check and keeps each object's own bmrQtyAdded and
     * isUploadedToWeb values.
     */
    public void insertBatch(){
        if (bmrDataArray.size()>0) {
            SQLiteDatabase db = this.getWritableDatabase();
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);

            try {
                // Locking is turned off for the bulk write and turned back on in the finally
                // block, even if a bind or execute throws.
                db.setLockingEnabled(false);
                db.beginTransaction();

                // Column indexes are looked up once before the loop and reused for every row.
                final int userID = ih.getColumnIndex("userID");
                final int bmrUnitID = ih.getColumnIndex("bmrUnitID");
                final int scaleDate = ih.getColumnIndex("scaleDate");
                final int bmrQty = ih.getColumnIndex("bmrQty");
                final int bmrQtyAdded = ih.getColumnIndex("bmrQtyAdded");
                final int entryType = ih.getColumnIndex("entryType");
                final int deviceTypeId = ih.getColumnIndex("deviceTypeID");
                final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");


                for (int i = 0; i < bmrDataArray.size(); i++) {
                    // Each row must begin with prepareForInsert before its binds and execute.
                    ih.prepareForInsert();

                    ih.bind(userID, bmrDataArray.get(i).getUserID());
                    ih.bind(bmrUnitID, bmrDataArray.get(i).getBmrUnitID());
                    ih.bind(scaleDate, bmrDataArray.get(i).getScaleDate());

                    ih.bind(bmrQty, bmrDataArray.get(i).getBmrQty());
                    ih.bind(bmrQtyAdded, bmrDataArray.get(i).getBmrQtyAdded());

                    ih.bind(entryType, bmrDataArray.get(i).getEntryType());
                    ih.bind(deviceTypeId, bmrDataArray.get(i).getDeviceTypeID());

                    ih.bind(isUploadedToWeb, bmrDataArray.get(i).getIsUploadedToWeb());
                    ih.execute();
                }
                db.setTransactionSuccessful();
                // Cleared only after success. If an exception escapes, endTransaction rolls the
                // rows back and the queued objects stay for a later call.
                bmrDataArray.clear();

            } finally {
                db.endTransaction();
                db.setLockingEnabled(true);
                ih.close();
            }
        }
    }

    // Insert One Row Data, skipped when the user already has a row at that scale date
    public boolean insertRow(BMR obj) {

        boolean insertStatus = false;

        // The date is bound as a parameter and normalized by Datetime, so a match needs the stored
        // text to equal that normalized form.
        String Condition = "userID=" +String.valueOf(obj.getUserID()) +
                " and scaleDate = Datetime(?)";

        int RecCount = (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_NAME, Condition,
                new String[] { String.valueOf(obj.getScaleDate()) });
        // When the user already has a row at this date, nothing is written and false is returned.
        if (RecCount==0){
            // Latest stored quantity for this user at or before the new date, or 0 when there is
            // none.
            float PrevBMR = getLatestBMRQty(obj.getUserID(),"",obj.getScaleDate());
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put("userID", obj.getUserID());
            contentValues.put("bmrUnitID", obj.getBmrUnitID());
            contentValues.put("scaleDate",obj.getScaleDate());

            contentValues.put("bmrQty", obj.getBmrQty());
            // Stores the change from the previous reading scaled by 1000. For example, 1520 after
            // 1500 gives (1520 - 1500) * 1000 = 20000, and a first reading of 1500 gives 1500000.
            contentValues.put("bmrQtyAdded",(obj.getBmrQty()-PrevBMR)*1000);

            contentValues.put("entryType", obj.getEntryType());
            contentValues.put("deviceTypeID", obj.getDeviceTypeID());
            // Single inserted rows always start as not uploaded, whatever the object holds.
            contentValues.put("isUploadedToWeb", 0);


            db.insert(TABLE_NAME, null, contentValues);
            // The result of insert is not checked, so true means only that no duplicate date was
            // found.
            insertStatus = true  ;
        }

        return  insertStatus;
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
    public boolean updateRow(BMR obj) {
        getLatestBMRQty(obj.getUserID(),"",obj.getScaleDate());

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("userID", obj.getUserID());
        contentValues.put("scaleDate", obj.getScaleDate());

        contentValues.put("bmrQty", obj.getBmrQty());
        contentValues.put("bmrUnitID", obj.getBmrUnitID());

        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());

        // Changes only userID, scaleDate, bmrQty, bmrUnitID and isUploadedToWeb on the row whose
        // bmrID matches. It returns true even when no row matches.
        db.update(TABLE_NAME, contentValues, "bmrID = ? ", new String[] { Integer.toString(obj.getBmrID())} );
        return true;
    }

    // Delete Row
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when no bmrID matches.
        return db.delete(TABLE_NAME,
                "bmrID = ? ",
                new String[] { Integer.toString(id) });
    }

    // Delete All Rows
    public boolean deleteAllRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table and its schema.
        db.execSQL("delete from "+ TABLE_NAME);
        return true;
    }


    // Method to get number of rows based on given condition.
    public int getDataRowCount(String Cond){
        // The always-true 1=1 lets Cond be appended with "and" whether or not it is present.
        String Condition =" where 1=1";
        if (Cond!=null&&!Cond.equals("")){
            Condition= Condition +" and " + Cond;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select count(*) as cnt from "+TABLE_NAME+Condition, null );
        res.moveToFirst();
        int count = 0;

        // count(*) yields exactly one row, so this loop body runs once.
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
    public LineData getGroupByBMRDataForChart(String Cond, String StartDate, String EndDate, String GroupByType,  int RowLimit){

        // Rows whose bmrQty is 0 or less are left out of the averages.
        String Condition = " where bmrQty>0";
        if (Cond!=null&&!Cond.equals("")){
            Condition= Condition +" and " + Cond;
        }
        // StartDate and EndDate are bound and normalized by Datetime, so both ends of the range
        // are inclusive.
        Condition= Condition + " and "+" scaleDate>= Datetime(?)";
        Condition= Condition + " and "+" scaleDate<= Datetime(?)";

        String GroupByCol ="";
        // Bucket keys are as follows. "day" gives year-month-day, "week" gives the year followed
        // by "week" and the Monday-based week number, "month" gives year-month and "year" gives
        // the year. "sec" and any other value group by the full timestamp to the second.
        switch(GroupByType ){
            case "sec":
                GroupByCol =" strftime('%Y-%m-%d %H:%M:%S', scaleDate) ";
                break;
            case "day":
                GroupByCol =" strftime('%Y-%m-%d', scaleDate) ";
                break;
            case "week":
                GroupByCol =" strftime('%Y-week%W', scaleDate) ";
                break;
            case "month":
                GroupByCol =" strftime('%Y-%m', scaleDate) ";
                break;
            case "year":
                GroupByCol =" strftime('%Y', scaleDate) ";
                break;
            default:
                GroupByCol =" strftime('%Y-%m-%d %H:%M:%S', scaleDate) ";
                break;
        }
        String LimitConidtion = "";
        // A RowLimit of 0 or less applies no limit.
        if (RowLimit>0) {LimitConidtion =" LIMIT " + String.valueOf(RowLimit );}

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        SQLiteDatabase db = this.getReadableDatabase();

        // The same strftime expression serves as the grouping key and as the returned dateStr
        // label.
        String query = "select AVG(bmrQty) as avgQty , "+ GroupByCol + " as dateStr from "+TABLE_NAME+Condition+" group by "+ GroupByCol +LimitConidtion;
        System.out.println(query);

        Cursor res =  db.rawQuery( query , new String[] { String.valueOf(StartDate), String.valueOf(EndDate) } );
        res.moveToFirst();
        int counter=0;
        while(!res.isAfterLast()){
            String sumStepStr = res.getString( res.getColumnIndex("avgQty") );
            String dateStr = res.getString( res.getColumnIndex("dateStr") );

            float avgQty = 0;
            if (sumStepStr!=null) {
                // A null average becomes 0 and a null label an empty string, so every group still
                // adds one point.
                avgQty =   Float.parseFloat(res.getString(res.getColumnIndex("avgQty")) );
            }
            if (dateStr==null){dateStr="";}

            xVals.add(dateStr);
            // counter is the x index, so each entry lines up with the label just added at the same
            // position in xVals.
            yVals.add(new BarEntry(avgQty,counter));
            counter+=1;

            res.moveToNext();
        }
        res.close();

        LineDataSet set1;
        set1 = new LineDataSet(yVals, "DataSet 1");
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        LineData data = new LineData(xVals, dataSets);

        return data ;


    }

    // Latest BMR quantity on or before EndDate, 0 when there is none.
    public float getLatestBMRQty(int userID, String Cond, String EndDate){
        // Stays 0 when no row matches or the matching bmrQty is NULL.
        float Qty =0;
        String Condition = " where userID=? ";
        if (Cond!=null&&!Cond.equals("")){
            Condition= Condition +" and " + Cond;
        }
        String[] args = new String[] { String.valueOf(userID) };
        // An empty EndDate removes the date bound. A null EndDate becomes the
        // text "null", Datetime returns NULL, no row matches and 0 is returned.
        if (!"".equals(EndDate)){
            Condition= Condition + " and  scaleDate<= Datetime(?)";
            args = new String[] { String.valueOf(userID), String.valueOf(EndDate) };}

        SQLiteDatabase db = this.getReadableDatabase();
        // Sorting newest first with LIMIT 1 returns at most the single latest row.
        Cursor res =  db.rawQuery( "select bmrQty from "+TABLE_NAME+Condition+" ORDER BY  scaleDate DESC LIMIT 1 ", args );
        res.moveToFirst();
        while(!res.isAfterLast()){
            String QtyStr = res.getString( res.getColumnIndex("bmrQty") );
            if (QtyStr!=null) { Qty =  Float.valueOf(  QtyStr); }
            res.moveToNext();
        }
        res.close();
        return Qty;
    }

    // Get All Data
    public List<BMR> getAllData(String Cond, int RowLimit) {

        String Condition ="";
        if (Cond!=null&&!Cond.equals("")){
            Condition= " where "+Cond;
        }
        String LimitConidtion = "";
        if (RowLimit>0){ LimitConidtion =" LIMIT "+String.valueOf(RowLimit); }

        List<BMR> ls = new ArrayList<BMR>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME+Condition + LimitConidtion, null );
        res.moveToFirst();

        while(!res.isAfterLast()){
            BMR obj = new BMR();
            // Values are read as text and parsed, so each of these columns must hold numeric text;
            // a NULL in any of them makes parsing throw.
            obj.setEntryType(Integer.parseInt(res.getString( res.getColumnIndex("entryType") )));
            obj.setBmrUnitID(Integer.parseInt(res.getString( res.getColumnIndex("bmrUnitID") )));

            obj.setBmrID(Integer.parseInt(res.getString( res.getColumnIndex("bmrID") )));
            obj.setUserID(Integer.parseInt(res.getString( res.getColumnIndex("userID") )));
            obj.setBmrQty(  Float.valueOf(  res.getString( res.getColumnIndex("bmrQty") ) ));

            obj.setIsUploadedToWeb(Integer.parseInt(res.getString( res.getColumnIndex("isUploadedToWeb") )));
            obj.setDeviceTypeID(Integer.parseInt(res.getString( res.getColumnIndex("deviceTypeID") )));

            obj.setScaleDate(res.getString( res.getColumnIndex("scaleDate") ));

            ls.add(obj);
            res.moveToNext();
        }
        res.close();
        return ls;
    }
}
