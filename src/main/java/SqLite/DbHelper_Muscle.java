/*
 * Stores per-user muscle readings in the "muscle" table of HealthWare.db and reads them back as
 * Muscle objects, single values or averaged chart series. Rows are added one at a time by
 * insertRow, which skips a reading whose user and date already exist and records the change from
 * the previous reading. They can also be added in bulk: prepareBatch queues objects in an
 * in-memory list, and a later insertBatch writes them all in one transaction. getInstance hands
 * out one shared helper, so the batch queue is shared by every caller. Several queries take a
 * caller-built SQL fragment that is spliced into the WHERE clause as raw text.
 */
package SqLite;

import DorleLin.Muscle;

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

/**
 * Every helper opens HealthWare.db at version 1, but onCreate and onUpgrade here build or drop
 * only the muscle table.
 */
public class DbHelper_Muscle extends SQLiteOpenHelper {

    /**
     * Lazily created by getInstance under the class lock, so concurrent first calls still produce
     * a single helper.
     */
    private static DbHelper_Muscle mInstance = null;

    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "muscle";
    public static final String PRIMARY_KEY_NAME = "muscleID";
    /**
     * Raising this value makes onUpgrade drop and rebuild the table, which discards every stored
     * reading.
     */
    public static final int DB_VERSION = 1;


    public DbHelper_Muscle(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.mContext = context;

    }

    /**
     * The helper is built from the application context, so the cached instance keeps no reference
     * to the calling activity or service.
     */
    public static synchronized DbHelper_Muscle getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DbHelper_Muscle(ctx.getApplicationContext());
        }
        return mInstance;
    }

    Context mContext;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // scaleDate is stored as text, which is why the queries below compare and group it through
        // SQLite's Datetime() and strftime().
        db.execSQL(
                "create table " + TABLE_NAME +
                        "(" + PRIMARY_KEY_NAME + " integer primary key,"
                        + "userID integer, "
                        + "scaleDate text,"
                        + "muscleQty integer,"
                        + "muscleQtyAdded integer,"
                        + "muscleUnitID integer,"
                        + "entryType integer,"
                        + "deviceTypeID,"
                        + "isUploadedToWeb integer" +
                        ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done; any version change empties the muscle table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Does the same drop-and-create as an upgrade, but on demand, and loses all rows.
     */
    public void reCreateTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Filled by prepareBatch and drained by insertBatch; because it lives on the shared instance,
     * queued items from any caller end up in the same batch.
     */
    ArrayList<Muscle> muscleDataList = new ArrayList<Muscle>();

    /**
     * A null object is ignored, and nothing is written to the database until insertBatch runs.
     */
    public void prepareBatch(Muscle obj) {
        if (obj != null) {
            muscleDataList.add(obj);
        }
    }

    /**
     * An empty queue opens no database at all. Otherwise every queued row is inserted inside one
     * transaction, through a single InsertHelper statement that is reused for each row.
     */
    public void insertBatch() {
        if (muscleDataList.size() > 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
            try {
                // Locking is turned off only for the duration of this transaction, and the finally
                // block turns it back on even if an insert throws.
                db.setLockingEnabled(false);
                db.beginTransaction();
                // Column positions are looked up once, before the loop, and reused for every row.
                final int userID = ih.getColumnIndex("userID");
                final int muscleUnitID = ih.getColumnIndex("muscleUnitID");
                final int scaleDate = ih.getColumnIndex("scaleDate");
                final int muscleFatQty = ih.getColumnIndex("muscleQty");
                final int muscleQtyAdded = ih.getColumnIndex("muscleQtyAdded");
                final int entryType = ih.getColumnIndex("entryType");
                final int deviceTypeId = ih.getColumnIndex("deviceTypeID");
                final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");


                // Unlike insertRow, rows here are written exactly as queued: there is no duplicate
                // check, and muscleQtyAdded and isUploadedToWeb are taken from each object.
                for (int i = 0; i < muscleDataList.size(); i++) {
                    ih.prepareForInsert();
                    ih.bind(userID, muscleDataList.get(i).getUserID());
                    ih.bind(muscleUnitID, muscleDataList.get(i).getMuscleUnitID());
                    ih.bind(scaleDate, muscleDataList.get(i).getScaleDate());
                    ih.bind(muscleFatQty, muscleDataList.get(i).getMuscleQty());
                    ih.bind(muscleQtyAdded, muscleDataList.get(i).getMuscleQtyAdded());
                    ih.bind(entryType, muscleDataList.get(i).getEntryType());
                    ih.bind(deviceTypeId, muscleDataList.get(i).getDeviceTypeID());
                    ih.bind(isUploadedToWeb, muscleDataList.get(i).getIsUploadedToWeb());
                    ih.execute();
                }

                // The queue is cleared only after every insert has succeeded. If one throws,
                // endTransaction rolls back the whole batch and the objects stay queued for the
                // next call.
                db.setTransactionSuccessful();
                muscleDataList.clear();

            } finally {
                db.endTransaction();
                db.setLockingEnabled(true); // set it back to true after finish transaction.
                ih.close();
            }
        }
    }

    /**
     * Returns false without writing when a row with the same userID and scaleDate already exists.
     * A new row always starts with isUploadedToWeb = 0.
     */
    public boolean insertRow(Muscle obj) {
        boolean result = false;
        // The date is escaped and quoted before being spliced into the SQL. Both sides go through
        // Datetime(), so the match is on the normalised timestamp.
        String Condition = "userID=" + String.valueOf(obj.getUserID()) + " and scaleDate = Datetime(" + DatabaseUtils.sqlEscapeString(String.valueOf(obj.getScaleDate())) + ")";

        if (getDataRowCount(Condition) == 0) {
            // Looks up the latest reading at or before the new date. No row has that exact date,
            // so this is the previous reading, or 0 when the user has none.
            float PrevMuscle = getLatestMuscleQty(obj.getUserID(),"",obj.getScaleDate());

            // gets the database in writing
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", obj.getUserID());
            contentValues.put("muscleUnitID", obj.getMuscleUnitID());
            contentValues.put("scaleDate", obj.getScaleDate());
            contentValues.put("muscleQty", obj.getMuscleQty());
            // Stores the change in thousandths: a reading of 30.5 after 30.2 gives (30.5 - 30.2) *
            // 1000, about 300. A first reading with nothing before it gives 30500.
            contentValues.put("muscleQtyAdded", (obj.getMuscleQty()-PrevMuscle)*1000);
            contentValues.put("entryType", obj.getEntryType());
            contentValues.put("deviceTypeID", obj.getDeviceTypeID());
            contentValues.put("isUploadedToWeb", 0);
            db.insert(TABLE_NAME, null, contentValues);
            // True means the duplicate check passed and the insert was issued.
            result = true;
        }
        return result;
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
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * Rewrites only userID, scaleDate, muscleQty, muscleUnitID and isUploadedToWeb for the row
     * with the object's muscleID; muscleQtyAdded, entryType and deviceTypeID keep their stored
     * values. Returns true even if no row had that id.
     */
    public boolean updateRow(Muscle obj) {
        getLatestMuscleQty(obj.getUserID(),"",obj.getScaleDate());

        // gets the database in writing
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", obj.getUserID());
        contentValues.put("scaleDate", obj.getScaleDate());
        contentValues.put("muscleQty", obj.getMuscleQty());
        contentValues.put("muscleUnitID", obj.getMuscleUnitID());
        contentValues.put("isUploadedToWeb",obj.getIsUploadedToWeb());
        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(obj.getMuscleID())});
        return true;
    }

    /**
     * Returns the number of rows removed, which is 0 when the id is not present.
     */
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(id)});
    }

    public boolean deleteAllRows() {

        // gets the database in writing
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }

    /**
     * The "1=1" base lets an optional fragment always be joined with "and". The fragment is raw
     * SQL, so any string values in it must already be quoted and escaped, as insertRow does.
     */
    public int getDataRowCount(String Cond) {
        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals(""))
        {
            Condition += " and " + Cond;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select count(*) as cnt from " + TABLE_NAME + Condition, null);
        res.moveToFirst();
        String result = "";
        int count = 0;

        // count(*) always yields one row, so these guards only keep the result at 0 if that row is
        // missing or null.
        if (!res.isAfterLast()) {
            result = res.getString(res.getColumnIndex("cnt"));
            if (result != null) {
                count = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            }
        }
        res.close();
        return count;
    }

    /**
     * Averages muscleQty over buckets of scaleDate between StartDate and EndDate, both inclusive,
     * and returns one chart entry per bucket. Rows with muscleQty of 0 or less are excluded before
     * averaging.
     */
    public LineData getGroupByMuscleDataForChart(String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit) {
        String Condition = " where muscleQty>0";
        if (Cond != null && !Cond.equals(""))
        {
            Condition += " and " + Cond;
        }
        // The two dates are bound as query parameters rather than spliced in, and they are
        // normalised with Datetime() just like the stored values.
        Condition += " and " + " scaleDate>= Datetime(?)";
        Condition += " and " + " scaleDate<= Datetime(?)";
        String GroupByCol = "";
        // The strftime pattern decides the bucket. For example, "day" gives year-month-day, "week"
        // gives the year, "-week" and SQLite's Monday-based week number 00 to 53, and any
        // unrecognised type falls back to per-second buckets.
        switch (GroupByType){
            case "sec":
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', " + "scaleDate" + ") ";
                break;
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', " + "scaleDate" + ") ";
                break;
            case "week":
                GroupByCol = " strftime('%Y-week%W', " + "scaleDate" + ") ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', " + "scaleDate" + ") ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', " + "scaleDate" + ") ";
                break;
            default:
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', " + "scaleDate" + ") ";
                break;

        }
        String LimitConidtion =  "";
        // A RowLimit of 0 or less means no LIMIT, so every bucket is returned.
        if (RowLimit>0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select " + "AVG(muscleQty)" + " as avgQty , " + GroupByCol + " as dateStr from " + TABLE_NAME + Condition + " group by " + GroupByCol + LimitConidtion,
                new String[]{String.valueOf(StartDate), String.valueOf(EndDate)});
        res.moveToFirst();
        int counter = 0;
        // Each bucket adds one x label (its strftime text, or "" if null) and one entry whose
        // value is the average, or 0 if null.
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
            // The x index is the bucket's position in the cursor, so the first group is 0, the
            // next 1, and so on; this keeps the entries aligned with xVals.
            yVals.add(new BarEntry(avgQty, counter));
            counter += 1;
            res.moveToNext();
        }
        res.close();
        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        LineData lineData = new LineData(xVals, dataSets);
        return lineData;


    }

    /**
     * Returns muscleQty from the user's row with the greatest scaleDate, sorted as stored text,
     * optionally capped at EndDate and narrowed by a raw SQL fragment. An empty or null EndDate
     * means no upper bound.
     */
    public float getLatestMuscleQty(int userID, String Cond, String EndDate) {
        String Condition = " where 1=1 ";
        Condition += " and userID=" + userID + " ";

        if (Cond != null && !Cond.equals(""))
        {
            Condition += " and " + Cond;
        }
        String[] args = null;
        if (EndDate != null && !EndDate.equals("")) {
            Condition += " and  scaleDate<= Datetime(?)";
            args = new String[]{EndDate};
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select muscleQty from " + TABLE_NAME + Condition + " ORDER BY  scaleDate DESC LIMIT 1 ", args);
        res.moveToFirst();
        float Qty = 0;
        String QtyStr ="";
        // Because of LIMIT 1 the loop body runs at most once. The result stays 0 when nothing
        // matches or the value is null.
        while (!res.isAfterLast()) {
            QtyStr = res.getString(res.getColumnIndex("muscleQty"));
            if (QtyStr != null) {
                Qty = Float.valueOf(QtyStr);
            }
            res.moveToNext();
        }
        res.close();
        return Qty;
    }

    /**
     * A null or empty fragment returns every row. A RowLimit of 0 or less means no limit.
     * muscleQtyAdded is not copied into the objects.
     */
    public List<Muscle> getAllData(String Cond, int RowLimit) {
        String Condition = "";
        if (Cond != null && !Cond.equals(""))
        {
            Condition = " where " + Cond ;
        }
        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        List<Muscle> ls = new ArrayList<Muscle>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + Condition + LimitConidtion, null);
        res.moveToFirst();

        while (!res.isAfterLast()) {
            Muscle obj = new Muscle();
            // Every numeric column is read as text and parsed, so a null or non-numeric value in
            // any of them throws instead of being skipped.
            obj.setEntryType(Integer.parseInt(res.getString(res.getColumnIndex("entryType"))));
            obj.setMuscleUnitID(Integer.parseInt(res.getString(res.getColumnIndex("muscleUnitID"))));
            obj.setMuscleID(Integer.parseInt(res.getString(res.getColumnIndex("muscleID"))));
            obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            obj.setMuscleQty(Float.valueOf(res.getString(res.getColumnIndex("muscleQty"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setDeviceTypeID(Integer.parseInt(res.getString(res.getColumnIndex("deviceTypeID"))));
            obj.setScaleDate(res.getString(res.getColumnIndex("scaleDate")));
            ls.add(obj);
            res.moveToNext();
        }
        res.close();
        return ls;
    }


}
