/*
 * Stores each user's water density readings in the "waterDensity" table of the shared database
 * file, and reads them back as objects, counts, a latest value or chart data. Callers normally get
 * one helper through getInstance, which holds the application context. Readings are written singly
 * through insertRow, which rejects a second reading for the same user and date and derives the
 * added amount from the previous reading. They can also be queued with prepareBatch and written
 * together by insertBatch in one transaction. Every Cond argument is raw SQLite text appended
 * after "where" or "and", so callers must pass a valid expression over this table's columns.
 */
package SqLite;

import DorleLin.WaterDensity;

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

public class DbHelper_WaterDensity extends SQLiteOpenHelper {
    //database info
    public static final String TABLE_NAME = "waterDensity";
    /**
     * Raising this value makes onUpgrade drop and recreate the table, so every stored reading is
     * lost.
     */
    public static final int DB_VERSION = 1;
    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String PRIMARY_KEY_NAME = "waterDensityID";

    //batch volume loading
    ArrayList<WaterDensity> waterDensityList = new ArrayList<>();

    //this is so we can use same connection from all activities
    private static DbHelper_WaterDensity mInstance = null;
    /**
     * When the helper comes from getInstance this is the application context, not the caller's.
     */
    Context mContext;

    //constructor
    public DbHelper_WaterDensity(Context context) {
        // A null cursor factory gives the default cursors; the database file is opened lazily on
        // the first get*Database call.
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.mContext = context;
    }

    //should call this instead of DbHelper  so we can use same connection from all activities
    public static synchronized DbHelper_WaterDensity getInstance(Context ctx) {
        // The method is synchronized, so two threads racing here still create only one helper.
        // Keeping the application context avoids holding on to a short-lived caller context.
        if (mInstance == null) {
            mInstance = new DbHelper_WaterDensity(ctx.getApplicationContext());
        }
        return mInstance;
    }

    //if database not created yet it will call this
    @Override
    public void onCreate(SQLiteDatabase db) {

        // deviceTypeID is declared without a type, so SQLite stores its values without converting
        // them. scaleDate is text, and every date filter below compares it against Datetime(?)
        // output.
        db.execSQL(
                "create table " + TABLE_NAME +
                        "(" + PRIMARY_KEY_NAME + " integer primary key,userID integer, scaleDate text," +
                        "waterDensityQty integer,waterDensityQtyAdded integer,waterDensityUnitID integer,entryType integer,deviceTypeID,isUploadedToWeb integer)"
        );
    }

    //if it a new version and database exist it will call this
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    // recreate the table
    public void reCreateTable() {
        // Unlike deleteAllRows, this also rebuilds the schema, while still discarding all rows.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        this.onCreate(db);
    }

    // batch part
    //prepare data first so we can send the data in one shot
    public void prepareBatch(WaterDensity obj) {
        // Null readings are silently skipped, so the queue never holds null.
        if (obj != null) {
            waterDensityList.add(obj);
        }
    }

    //add all at once, delete everything from temp array ArrayList<> waterDensityList
    public void insertBatch() {
        // With an empty queue no database is opened and nothing happens.
        if (waterDensityList.size() > 0) {
            //transaction dont need to open and close each row
            SQLiteDatabase db = this.getWritableDatabase();
            // The insert statement is compiled once, and the column indexes below are looked up
            // once, then reused for every queued row.
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);

            try {
                db.setLockingEnabled(false);
                db.beginTransaction();
                int userID = ih.getColumnIndex("userID");
                int waterDensityUnitID = ih.getColumnIndex("waterDensityUnitID");
                int scaleDate = ih.getColumnIndex("scaleDate");
                int waterDensityQty = ih.getColumnIndex("waterDensityQty");
                int waterDensityQtyAdded = ih.getColumnIndex("waterDensityQtyAdded");
                int entryType = ih.getColumnIndex("entryType");
                int deviceTypeId = ih.getColumnIndex("deviceTypeID");
                int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");


                // Rows are written with their own waterDensityQtyAdded and isUploadedToWeb values,
                // so unlike insertRow nothing is derived or reset here and no duplicate-date check
                // is made.
                for (int i = 0; i < waterDensityList.size(); i++) {
                    ih.prepareForInsert();
                    ih.bind(userID, waterDensityList.get(i).getUserID());
                    ih.bind(waterDensityUnitID, waterDensityList.get(i).getWaterDensityUnitID());
                    ih.bind(scaleDate, waterDensityList.get(i).getScaleDate());
                    ih.bind(waterDensityQty, waterDensityList.get(i).getWaterDensityQty());
                    ih.bind(waterDensityQtyAdded, waterDensityList.get(i).getWaterDensityQtyAdded());
                    ih.bind(entryType, waterDensityList.get(i).getEntryType());
                    ih.bind(deviceTypeId, waterDensityList.get(i).getDeviceTypeID());
                    ih.bind(isUploadedToWeb, waterDensityList.get(i).getIsUploadedToWeb());
                    ih.execute();
                }

                // The queue is cleared only after the transaction is marked successful. If a bind
                // or execute throws, endTransaction rolls back and the queue keeps its rows for
                // another attempt.
                db.setTransactionSuccessful();
                waterDensityList.clear();

            } finally {
                // The transaction ends before locking is turned back on and the compiled statement
                // is released.
                db.endTransaction();
                db.setLockingEnabled(true);
                ih.close();
            }
        }
    }

    /**
     * Returns false without writing when the user already has a row whose scaleDate equals
     * Datetime of the given date; otherwise inserts and returns true.
     */
    public boolean insertRow(WaterDensity obj) {
        boolean Success = false;
        //check if this date exists
        String Condition = "userID=" + String.valueOf(obj.getUserID()) + " and scaleDate = Datetime(?)";
        long existing = DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_NAME, Condition, new String[]{String.valueOf(obj.getScaleDate())});
        if (existing == 0) {
            //we need the latest waterDensity
            float PrevWaterDensity = getLatestWaterDensityQty(obj.getUserID(), "", obj.getScaleDate());

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", obj.getUserID());
            contentValues.put("waterDensityUnitID", obj.getWaterDensityUnitID());
            contentValues.put("scaleDate", obj.getScaleDate());
            contentValues.put("waterDensityQty", obj.getWaterDensityQty());
            // The added amount is the change from the previous reading times 1000. For example, a
            // previous 1.2 and a new 1.5 give about 300. A user's first reading stores its whole
            // quantity times 1000.
            contentValues.put("waterDensityQtyAdded", (obj.getWaterDensityQty() - PrevWaterDensity) * 1000);
            contentValues.put("entryType", obj.getEntryType());
            contentValues.put("deviceTypeID", obj.getDeviceTypeID());
            // New rows always start as not uploaded, whatever the object's own flag says.
            contentValues.put("isUploadedToWeb", 0);
            db.insert(TABLE_NAME, null, contentValues);
            Success = true;
        }

        return Success;
    }

    //get a cursor all rows
    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns the returned cursor and must close it.
        return db.rawQuery("select * from " + TABLE_NAME, null);
    }

    public int GetNumberOfRows() {
        //This function returns the number of rows in the table
        return (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_NAME);
    }

    // edit row
    public boolean updateRow(WaterDensity obj) {
        //look up the latest waterDensity (result is not used)
        getLatestWaterDensityQty(obj.getUserID(), "", obj.getScaleDate());

        // Only these five columns are rewritten; entryType, deviceTypeID and waterDensityQtyAdded
        // keep their stored values. The row is matched by waterDensityID, and true is returned
        // whether or not a row matched.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", obj.getUserID());
        contentValues.put("scaleDate", obj.getScaleDate());
        contentValues.put("waterDensityQty", obj.getWaterDensityQty());
        contentValues.put("waterDensityUnitID", obj.getWaterDensityUnitID());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(obj.getWaterDensityID())});

        return true;
    }

    //delete row
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows were removed: 0 when the id is absent, 1 when it matches.
        return db.delete(TABLE_NAME, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(id)});

    }

    // delete all rows
    public boolean deleteAllRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        // This removes the rows but keeps the table and its schema.
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }

    //get number of rows
    public int getDataRowCount(String Cond) {
        // Starting from "1=1" lets an optional condition always be joined with "and".
        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res;
        res = db.rawQuery("select count(*) as cnt from " + TABLE_NAME + Condition, null);
        // count(*) always yields exactly one row, so an empty table or an unmatched condition
        // gives 0.
        res.moveToFirst();
        int count = 0;
        if (!res.isAfterLast()) {
            String cntStr = res.getString(res.getColumnIndex("cnt"));
            if (cntStr != null) {
                count = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            }
        }
        res.close();

        return count;
    }

    //get data for chart
    public LineData getGroupByWaterDensityDataForChart(String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit) {

        // Readings of 0 or below are kept out of the chart.
        String Condition = " where waterDensityQty>0";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        // Both date bounds are inclusive and are bound in order as the two dateArgs.
        Condition = Condition + " and " + " scaleDate>= Datetime(?)";
        Condition = Condition + " and " + " scaleDate<= Datetime(?)";
        String[] dateArgs = new String[]{String.valueOf(StartDate), String.valueOf(EndDate)};


        String GroupByCol;
        // GroupByType picks the bucket each average covers. "sec" and any unknown value group by
        // the full timestamp. "week" yields labels like the year, then "-week", then the two-digit
        // Monday-based week number (00 to 53).
        switch (GroupByType) {
            case "sec":
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', scaleDate) ";
                break;
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', scaleDate) ";
                break;
            case "week":
                GroupByCol = " strftime('%Y-week%W', scaleDate) ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', scaleDate) ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', scaleDate) ";
                break;
            default:
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', scaleDate) ";
                break;
        }

        String LimitConidtion = "";
        // A RowLimit of 0 or less means no limit. A positive limit caps the number of groups, not
        // raw rows.
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select AVG(waterDensityQty) as avgQty , " + GroupByCol + " as dateStr from " + TABLE_NAME + Condition + " group by " + GroupByCol + LimitConidtion, dateArgs);

        res.moveToFirst();
        int counter = 0;
        while (!res.isAfterLast()) {
            String sumStepStr = res.getString(res.getColumnIndex("avgQty"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));

            float avgQty = 0;
            if (sumStepStr != null) {
                avgQty = Float.parseFloat(res.getString(res.getColumnIndex("avgQty")));
            }

            if (dateStr == null) {
                dateStr = "";
            }

            xVals.add(dateStr);
            // The x index is the row counter, so entry i pairs with label i in xVals. A null
            // average is plotted as 0 and a null bucket gets an empty label.
            yVals.add(new BarEntry(avgQty, counter));

            counter++;
            res.moveToNext();
        }
        res.close();

        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

        dataSets.add(set1);

        // The labels and a single data set named "DataSet 1" together form the chart data.
        LineData data = new LineData(xVals, dataSets);
        return data;
    }
    //get latest waterDensityQty
    public float getLatestWaterDensityQty(int userID, String Cond, String EndDate) {
        String Condition = " where 1=1 and userID=" + userID;
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        String[] dateArgs = null;
        // An empty EndDate drops the upper date bound, so the user's newest reading overall is
        // used.
        if (!"".equals(EndDate)) {
            Condition = Condition + " and  scaleDate<= Datetime(?)";
            dateArgs = new String[]{String.valueOf(EndDate)};
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res;
        // The newest row by scaleDate wins. LIMIT 1 means the loop runs at most once, and the
        // result stays 0 when the user has no matching rows.
        res = db.rawQuery("select waterDensityQty from " + TABLE_NAME + Condition + " ORDER BY  scaleDate DESC LIMIT 1 ", dateArgs);
        res.moveToFirst();
        float Qty = 0;
        while (!res.isAfterLast()) {
            String QtyStr = res.getString(res.getColumnIndex("waterDensityQty"));
            if (QtyStr != null) {
                Qty = Float.valueOf(QtyStr);
            }
            res.moveToNext();
        }
        res.close();

        return Qty;
    }


    // get all data
    public List<WaterDensity> getAllData(String Cond, int RowLimit) {
        // Here Cond becomes the whole where clause. An empty or null Cond with no limit returns
        // every row.
        String Condition = "";
        if (Cond != null && !Cond.equals("")) {
            Condition = " where " + Cond;
        }

        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }


        List<WaterDensity> ls = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res;
        res = db.rawQuery("select * from " + TABLE_NAME + Condition + LimitConidtion, null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            WaterDensity obj = new WaterDensity();
            // Each column is read as text and parsed into the object's type. waterDensityQtyAdded
            // is not copied into the object.
            obj.setEntryType(Integer.parseInt(res.getString(res.getColumnIndex("entryType"))));
            obj.setWaterDensityUnitID(Integer.parseInt(res.getString(res.getColumnIndex("waterDensityUnitID"))));
            obj.setWaterDensityID(Integer.parseInt(res.getString(res.getColumnIndex("waterDensityID"))));
            obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            obj.setWaterDensityQty(Float.valueOf(res.getString(res.getColumnIndex("waterDensityQty"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setDeviceTypeID(Integer.parseInt(res.getString(res.getColumnIndex("deviceTypeID"))));
            // scaleDate is kept exactly as stored, in the text form that Datetime(?) produced or
            // was given.
            obj.setScaleDate(res.getString(res.getColumnIndex("scaleDate")));
            ls.add(obj);
            res.moveToNext();
        }

        res.close();
        return ls;
    }
}
