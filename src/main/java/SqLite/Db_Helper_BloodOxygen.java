/*
 * Stores blood oxygen readings in one SQLite table and reads them back for lists, dashboards and
 * charts. Each row holds a user ID, oxygen level, pulse rate, notes, an upload flag and the
 * reading's date and time joined into one text column. Rows are written either one at a time by
 * insertRow, which picks the next ID itself, or in bulk: prepareBatch queues objects in memory and
 * insertBatch writes the whole queue in one transaction and then empties it. Reads rebuild
 * BodyOxygenLevelDs objects, compute min, average and max over a recent window, average readings
 * per time period for a line chart, or group readings by calendar day. The range filters compare
 * the stored text with SQLite datetime() strings, so they only order correctly when the text uses
 * the same YYYY-MM-DD HH:MM:SS layout.
 */
package SqLite;

import DorleLin.BodyOxygenLevelDs;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import shared.BodyOxygenHistoryList;
import shared.DashboardDS;

public class Db_Helper_BloodOxygen extends SQLiteOpenHelper {
    // Database version. If you change the database schema, you must increment the database version.
    public static final int DB_VERSION = 1;
    // Database Name
    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "bloodoxygen";
    public static final String PRIMARY_KEY_NAME = "boxygenID";
    /**
     * Static, so every instance shares it; it parses only a leading yyyy-MM-dd, and because
     * parse(String) does not need to consume the whole string, any time text after the date is
     * ignored.
     */
    public static SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Queue of readings waiting for insertBatch; it is per instance, so every caller that goes
     * through getInstance shares the same queue.
     */
    ArrayList<BodyOxygenLevelDs> bloodOxygenList = new ArrayList<>();
    Context mContext;
    /**
     * Created on the first getInstance call and reused by all later ones.
     */
    private static Db_Helper_BloodOxygen mInstance = null;


    /**
     * Public, so code may also build its own instance, which gets its own empty batch queue and
     * does not share the queue of the instance from getInstance.
     */
    public Db_Helper_BloodOxygen(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        mContext = context;

    }

    /**
     * Synchronized so that two threads calling at the same time cannot both see null and create
     * two instances; the context is only used on the first call and ignored afterwards.
     */
    public static synchronized Db_Helper_BloodOxygen getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new Db_Helper_BloodOxygen(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * SQLiteOpenHelper calls this only when the database has no schema yet; boxygenID is an
     * integer primary key, and every insert in this class supplies it explicitly.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        final String SQL_CREATE_PRESSURE_TABLE = "create table " + TABLE_NAME + "(" + PRIMARY_KEY_NAME + " integer primary key," +
                "userID integer ," +
                "oxygenlevel integer, " +
                "pulserate integer," +
                "recorddatetime text," +
                "notes text," +
                "isUploadedToWeb integer" +
                ")";

        db.execSQL(SQL_CREATE_PRESSURE_TABLE);
    }

    /**
     * Any version change discards all readings instead of migrating them, because the table is
     * dropped and then rebuilt empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the table if the old version present
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Create tables again
        onCreate(db);
    }

    /**
     * Unlike onUpgrade, this can be called at any time; it deletes every reading for every user
     * and leaves an empty table with the same columns.
     */
    public void reCreateTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Null objects are skipped; nothing reaches the database until insertBatch runs.
     */
    public void prepareBatch(BodyOxygenLevelDs obj)
    {
        if(obj!=null)
        {
            bloodOxygenList.add(obj);
        }
    }

    /**
     * With an empty queue this returns at once and does not open the database.
     */
    public void insertBatch() {

        if(bloodOxygenList.size()>0)
        {
            SQLiteDatabase db = this.getWritableDatabase();
            // InsertHelper keeps one compiled insert for the table, so each row in the loop below
            // only binds values and runs it.
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
            try {
                // Locking is turned off only for the duration of the batch; the finally block
                // turns it back on even if an insert throws.
                db.setLockingEnabled(false);
                // One transaction for all rows, so either the whole queue is committed or, if an
                // exception leaves the loop, none of it is.
                db.beginTransaction();

                // Column positions are looked up once here and reused for every row in the loop.
                final int userID = ih.getColumnIndex("userID");
                final int boxygenID = ih.getColumnIndex("boxygenID");
                final int oxygenlevel = ih.getColumnIndex("oxygenlevel");
                final int notes = ih.getColumnIndex("notes");
                final int pulserate = ih.getColumnIndex("pulserate");
                final int recorddatetime = ih.getColumnIndex("recorddatetime");
                final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");

                    //  this step can be very quick as it only need to compile sql at first time.
                    for (int i = 0; i < bloodOxygenList.size(); i++) {
                        // Starts a fresh set of bindings, so values from the previous row are not
                        // carried over.
                        ih.prepareForInsert();
                        // Date and time are joined with a single space to fill the one
                        // recorddatetime column.
                        String recordDateTime = bloodOxygenList.get(i).getRecorddate() + " " + bloodOxygenList.get(i).getRecordTime();
                        // every batch row is stored under its own user ID
                        ih.bind(userID, bloodOxygenList.get(i).getUserID());
                        // The ID comes from the object itself, unlike insertRow which computes it,
                        // so the caller must supply IDs that are not already stored.
                        ih.bind(boxygenID, bloodOxygenList.get(i).getBoID());
                        ih.bind(oxygenlevel, bloodOxygenList.get(i).getOxygenlevel());
                        ih.bind(notes, bloodOxygenList.get(i).getNotes());
                        ih.bind(pulserate, bloodOxygenList.get(i).getPulserate());
                        ih.bind(recorddatetime, recordDateTime);
                        ih.bind(isUploadedToWeb, bloodOxygenList.get(i).getIsUploadedToWeb());

                        // this will commit the binding data to a statement related to a table
                        // and then execute it
                        ih.execute();
                    }

                // endTransaction commits only when this has been reached; any exception before it
                // makes the finally block roll the batch back.
                db.setTransactionSuccessful();
                bloodOxygenList.clear();
            } finally {
                db.endTransaction();
                db.setLockingEnabled(true);
                ih.close();

                // Cleared again here so the queue is also emptied when the batch failed; failed
                // rows are dropped, not kept for a retry.
                bloodOxygenList.clear();
            }
        }
    }

    // Insertion of data in database
    public boolean insertRow(BodyOxygenLevelDs obj) {
        // The new ID is the highest stored ID plus one, so with ID 5 as the highest the reading
        // gets ID 6. The ID is also written back into obj. False is returned if the insert fails.
        String recordDateTime = obj.getRecorddate() + " " + obj.getRecordTime();
        // On an empty table ifnull turns the NULL from max into 0, so the first reading gets ID 1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        int rows = (int) DatabaseUtils.longForQuery(db, "select ifnull(max(" + PRIMARY_KEY_NAME + "),0) from " + TABLE_NAME, null);
        rows = rows + 1;
        obj.setBoID(rows);
        contentValues.put("boxygenID", obj.getBoID());
        contentValues.put("userID", obj.getUserID());
        contentValues.put("oxygenlevel", obj.getOxygenlevel());
        contentValues.put("notes", obj.getNotes());
        contentValues.put("pulserate", obj.getPulserate());
        contentValues.put("recorddatetime", recordDateTime);
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, which is what the
        // boolean result below reports.
        long check = db.insert(TABLE_NAME, null, contentValues);
        System.out.println(check);
        return check != -1;
    }

    // get all data
    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);
        return res;
    }

    // get number of rows
    public int GetNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * Returns min, average and max oxygen level for one user from days days ago up to the current
     * local time; for example days = 7 sets the lower bound to datetime('now', 'localtime', '-7
     * days'). When no reading falls in the window, each value is -1.0.
     */
    public DashboardDS getBloodOxygenLevelDashboardValue(int userID, int days)
    {
        getAllData("",0);
        String retrieveBloodOxygenLevel = "SELECT MAX(oxygenlevel) " +
                "as maxoxygenlevel,AVG(oxygenlevel) " +
                "as averageoxygenlevel ,MIN(oxygenlevel) " +
                "as minoxygenlevel FROM " + TABLE_NAME + " WHERE userID="+userID+" AND "
                + "recorddatetime BETWEEN datetime('now', 'localtime', '-" + days + " days') " +
                "AND datetime('now', 'localtime')" + ";";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery(retrieveBloodOxygenLevel, null);
        // An aggregate query without GROUP BY always yields exactly one row, so the loop below
        // runs once; with no matching readings that row holds NULLs.
        res.moveToFirst();
        String maxOxygenLevel,averageOxygenLevel,minOxygenlevel;

        DashboardDS dashboardDs = new DashboardDS();

        while (res.isAfterLast() == false) {
            maxOxygenLevel = res.getString(res.getColumnIndex("maxoxygenlevel"));
            averageOxygenLevel = res.getString(res.getColumnIndex("averageoxygenlevel"));
            minOxygenlevel = res.getString(res.getColumnIndex("minoxygenlevel"));


            if (maxOxygenLevel != null) {
                // AVG returns a real, so the text can be fractional (such as 95.5) and is parsed
                // as a float.
                dashboardDs.setMaximum(Float.valueOf(maxOxygenLevel));
            } else
                dashboardDs.setMaximum(-1.0);

            if (averageOxygenLevel != null) {
                dashboardDs.setAverage(Float.valueOf(averageOxygenLevel));
            } else
                dashboardDs.setAverage(-1.0);

            if (minOxygenlevel != null) {
                dashboardDs.setMinimum(Float.valueOf(minOxygenlevel));
            } else
                dashboardDs.setMinimum(-1.0);

            res.moveToNext();
        }
        res.close();
        return dashboardDs;
    }

    public boolean updateRow(BodyOxygenLevelDs obj) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The row is matched on boxygenID. If no row has that ID, nothing changes and true is
        // still returned. A row read by getAllData carries the whole stored date-time in recorddate.
        String recordDateTime = obj.getRecorddate();


        ContentValues contentValues = new ContentValues();
        contentValues.put("boxygenID", obj.getBoID());
        contentValues.put("userID", obj.getUserID());
        contentValues.put("oxygenlevel", obj.getOxygenlevel());
        contentValues.put("notes", obj.getNotes());
        contentValues.put("pulserate", obj.getPulserate());
        contentValues.put("recorddatetime", recordDateTime);
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());

        // Every column is overwritten, including boxygenID with its own value; the row is found by
        // its ID passed as a string argument.
        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(obj.getBoID())});
        return true;
    }

    // delete row by specific identifier
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete(TABLE_NAME, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(id)});
    }

    //delete all rows
    public boolean deleteAllRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }

    //returns line data eg bloodOxygenLevel to show on line chart
    public LineData getGroupByBloodOxygenDataForChart(String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit) {
        getAllData("",0);

        String GroupByCol = "";
        // Readings with an oxygen level of 0 or below are excluded, so they never pull an average
        // down.
        String Condition = " where oxygenlevel >0";
        if (Cond != null && !Cond.equals("")) {
            Condition += " and " + Cond;
        }
        // SQLite Datetime() gives NULL for text it cannot parse, and a comparison with NULL
        // excludes the row, so a malformed StartDate or EndDate yields no points.
        Condition += " and " + " " + "recorddatetime" + ">= Datetime('" + StartDate + "')";
        Condition += " and " + " " + "recorddatetime" + "<= Datetime('" + EndDate + "')";
        switch (GroupByType) {
            case "sec":
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', " + "recorddatetime" + ") ";
                break;
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', " + "recorddatetime" + ") ";
                break;
            case "week":
                // %W is the week of the year (00 to 53) with Monday as its first day, so labels
                // take the form YYYY-weekNN.
                GroupByCol = " strftime('%Y-week%W', " + "recorddatetime" + ") ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', " + "recorddatetime" + ") ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', " + "recorddatetime" + ") ";
                break;
            // Any other type, including an unknown one, buckets by the full second, which gives
            // one point per distinct timestamp.
            default:
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', " + "recorddatetime" + ") ";
        }

        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select AVG(oxygenlevel) as avgOxygenLevel , " + GroupByCol + " as dateStr from " + TABLE_NAME + Condition + " group by " + GroupByCol + LimitConidtion;
        System.out.println(query);
        Cursor res = db.rawQuery(query, null);
        res.moveToFirst();
        int counter = 0;
        while (res.isAfterLast() == false) {
            String sumStepStr = res.getString(res.getColumnIndex("avgOxygenLevel"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));

            // A bucket whose average is NULL is plotted as 0.
            float avgQty = 0;
            if (sumStepStr != null) {
                avgQty = Float.parseFloat(res.getString(res.getColumnIndex("avgOxygenLevel")));
            }
            if (dateStr == null) {
                dateStr = "";
            }
            xVals.add(dateStr);
            // BarEntry is a subclass of Entry; counter is the x index, so the third bucket gets
            // index 2 and the label stored at xVals index 2.
            yVals.add(new BarEntry(avgQty, counter));

            counter++;
            res.moveToNext();
        }
        res.close();

        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");

        // create a data object with the datasets
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        LineData data = new LineData(xVals, dataSets);
        return data;
    }

    // getting data according to a condition
    public List<BodyOxygenLevelDs> getAllData(String Cond, int RowLimit) {
        String Condition = "";
        if (Cond != null && !Cond.equals("")) {
            Condition = " where " + Cond;
        }
        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }
        List<BodyOxygenLevelDs> ls = new ArrayList<BodyOxygenLevelDs>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + Condition+LimitConidtion, null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            BodyOxygenLevelDs obj = new BodyOxygenLevelDs();
            obj.setBoID(Integer.parseInt(res.getString(res.getColumnIndex("boxygenID"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setOxygenlevel(Double.parseDouble(res.getString(res.getColumnIndex("oxygenlevel"))));
            obj.setNotes(res.getString(res.getColumnIndex("notes")));
            obj.setPulserate(Integer.parseInt(res.getString(res.getColumnIndex("pulserate"))));
            // Both the date and time fields receive the whole stored date-time text; updateRow
            // relies on this when it writes getRecorddate back unchanged.
            obj.setRecorddate(res.getString(res.getColumnIndex("recorddatetime")));
            obj.setRecordtime(res.getString(res.getColumnIndex("recorddatetime")));
            obj.setUserID(res.getInt(res.getColumnIndex("userID")));

            ls.add(obj);
            res.moveToNext();
        }
        res.close();
        return ls;
    }

    // get total data number according to a condition
    public int getDataRowCount(String Cond) {
        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals("")) {
            Condition += " and " + Cond;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select count(*) as cnt from " + TABLE_NAME + Condition, null);
        res.moveToFirst();
        int count = 0;
        while (res.isAfterLast() == false) {
            String result = res.getString(res.getColumnIndex("cnt"));
            if (result != null) {
                count = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            }
            // count(*) returns a single row, so only that first row is read.
            break;
        }
        res.close();
        return count;
    }

    // get all data according to date
    public List<BodyOxygenHistoryList> getAllDataGroupedByDate() {

        List<BodyOxygenHistoryList> lst = new ArrayList<BodyOxygenHistoryList>();
        BodyOxygenLevelDs obj;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + " ORDER BY recorddatetime DESC", null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            //if list is empty
            if (lst.size() == 0) {
                ArrayList<BodyOxygenLevelDs> bloodOxygenLevelHistory = new ArrayList<BodyOxygenLevelDs>();
                BodyOxygenHistoryList oxygenLevelHistoryList = new BodyOxygenHistoryList();
                oxygenLevelHistoryList.setBodyOxygenhistorylist(bloodOxygenLevelHistory);
                // adding data to ds.
                obj = new BodyOxygenLevelDs();
                obj.setBoID(Integer.parseInt(res.getString(res.getColumnIndex("boxygenID"))));
                obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
                obj.setOxygenlevel(Double.parseDouble(res.getString(res.getColumnIndex("oxygenlevel"))));
                obj.setNotes(res.getString(res.getColumnIndex("notes")));
                obj.setPulserate(Integer.parseInt(res.getString(res.getColumnIndex("pulserate"))));
                obj.setRecorddate(res.getString(res.getColumnIndex("recorddatetime")));
                obj.setRecordtime(res.getString(res.getColumnIndex("recorddatetime")));
                obj.setUserID(res.getInt(res.getColumnIndex("userID")));
                bloodOxygenLevelHistory.add(obj);
                // timeData
                oxygenLevelHistoryList.setTimedate(res.getString(res.getColumnIndex("recorddatetime")));
                lst.add(oxygenLevelHistoryList);

            } else {
                try {
                    Date d = formatDate.parse(res.getString(res.getColumnIndex("recorddatetime")));
                    // The last group's first reading holds the full date-time text; formatDate
                    // reads only its date part, so two readings on the same day at different hours
                    // give equal Date values and compareTo returns 0.
                    Date d1 = formatDate.parse(lst.get(lst.size() - 1).getBodyOxygenhistorylist().get(0).getRecorddate());
                    if (d.compareTo(d1) == 0) {
                        obj = new BodyOxygenLevelDs();
                        obj.setBoID(Integer.parseInt(res.getString(res.getColumnIndex("boxygenID"))));
                        obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
                        obj.setOxygenlevel(Double.parseDouble(res.getString(res.getColumnIndex("oxygenlevel"))));
                        obj.setNotes(res.getString(res.getColumnIndex("notes")));
                        obj.setPulserate(Integer.parseInt(res.getString(res.getColumnIndex("pulserate"))));
                        obj.setRecorddate(res.getString(res.getColumnIndex("recorddatetime")));
                        obj.setRecordtime(res.getString(res.getColumnIndex("recorddatetime")));
                        obj.setUserID(res.getInt(res.getColumnIndex("userID")));
                        //adding to previous node
                        lst.get(lst.size() - 1).getBodyOxygenhistorylist().add(obj);

                    } else {
                        ArrayList<BodyOxygenLevelDs> bloodOxygenLevelHistory = new ArrayList<BodyOxygenLevelDs>();
                        BodyOxygenHistoryList oxygenLevelHistoryList = new BodyOxygenHistoryList();
                        oxygenLevelHistoryList.setBodyOxygenhistorylist(bloodOxygenLevelHistory);
                        // adding data to ds.
                        obj = new BodyOxygenLevelDs();
                        obj.setBoID(Integer.parseInt(res.getString(res.getColumnIndex("boxygenID"))));
                        obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
                        obj.setOxygenlevel(Double.parseDouble(res.getString(res.getColumnIndex("oxygenlevel"))));
                        obj.setNotes(res.getString(res.getColumnIndex("notes")));
                        obj.setPulserate(Integer.parseInt(res.getString(res.getColumnIndex("pulserate"))));
                        obj.setRecorddate(res.getString(res.getColumnIndex("recorddatetime")));
                        obj.setRecordtime(res.getString(res.getColumnIndex("recorddatetime")));
                        obj.setUserID(res.getInt(res.getColumnIndex("userID")));
                        bloodOxygenLevelHistory.add(obj);
                        // timeData
                        oxygenLevelHistoryList.setTimedate(res.getString(res.getColumnIndex("recorddatetime")));
                        lst.add(oxygenLevelHistoryList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            res.moveToNext();
        }
        res.close();
        return lst;
    }
}
