/*
 * Stores blood glucose readings in one SQLite table, bloodglucose, inside HealthWare.db, and turns
 * them into lists, day-grouped history, dashboard statistics and chart data. Readings enter one at
 * a time through insertRow, which takes the next key from getID, or in bulk: callers queue them
 * with prepareBatch and then call insertBatch, which writes them in one transaction. Most read
 * methods build SQL by appending caller-supplied condition fragments, date bounds and LIMIT
 * clauses to a base query. recorddatetime is stored as "date time" text, so SQLite's Datetime and
 * strftime can compare and bucket it. Callers share the singleton from getInstance, its pending
 * batch list and a static date formatter.
 */
package SqLite;

import DorleLin.BloodGlucoseLevel;
import DorleLin.User;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import shared.BloodGlucoseHistory;
import shared.Calculator;
import shared.DashboardDS;

/**
 * Owns creation, upgrade and every query of the bloodglucose table; one instance is normally
 * obtained through getInstance.
 */
public class Db_Helper_BloodGlucose extends SQLiteOpenHelper {
    /**
     * File name given to SQLiteOpenHelper; together with DB_VERSION it decides whether onCreate or
     * onUpgrade runs when the database is first opened.
     */
    public static final String DATABASE_NAME = "HealthWare.db";                 //database name
    public static final String TABLE_NAME = "bloodglucose";
    public static final String PRIMARY_KEY_NAME = "bglucoseID";
    /**
     * Parses only a leading yyyy-MM-dd; SimpleDateFormat.parse stops once the pattern is matched,
     * so a stored "date time" value parses to midnight of its date, which lets
     * getAllDataGroupedByDate compare readings by calendar day.
     */
    public static SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Raising this number makes onUpgrade drop and recreate the table, discarding every stored
     * reading.
     */
    public static final int DB_VERSION = 1;                                     //database version
    /**
     * Kept so getGroupByGlucoseDataForChart can obtain the user helper for the same context.
     */
    Context mContext;

    /**
     * Lazily built singleton returned by getInstance.
     */
    private static Db_Helper_BloodGlucose mInstance = null;

    /**
     * Readings queued by prepareBatch and waiting for insertBatch; the list lives on the helper,
     * so through the singleton every caller shares it until insertBatch empties it.
     */
    ArrayList<BloodGlucoseLevel> bloodGlucoseArray = new ArrayList<>();

    /**
     * Add a record to the batch to be inserted
     *
     * @param obj record to be inserted in batch
     */
    public void prepareBatch(BloodGlucoseLevel obj) {
        // Null readings are dropped here, so insertBatch never has to bind fields of a null
        // object.
        if (obj != null)
            bloodGlucoseArray.add(obj);
    }

    /**
     * Execution of batch insert
     */
    public void insertBatch() {
        // An empty queue returns without opening the database.
        if (bloodGlucoseArray.size() > 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            //Re-use the InsertHelper for each record to insert
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
            try {
                // Turns off the database object's own locking for the batch; the finally block
                // turns it back on whether or not the inserts succeed.
                db.setLockingEnabled(false);
                //Start the transaction
                db.beginTransaction();
                //Get the indexes of columns for binding
                int userID = ih.getColumnIndex("userID");
                // Column indexes are looked up once, before the loop, and reused for every row;
                // each name must match a column created in onCreate.
                int bglucoseID = ih.getColumnIndex("bglucoseID");
                int mealType = ih.getColumnIndex("mealtype");
                int glucoseLevel = ih.getColumnIndex("glucoselevel");
                int recorddatetime = ih.getColumnIndex("recorddatetime");
                int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");
                int notes = ih.getColumnIndex("notes");


                for (int i = 0; i < bloodGlucoseArray.size(); i++) {
                    // Clears the values bound for the previous row, so no field carries over from
                    // one reading to the next.
                    ih.prepareForInsert();
                    // Builds the same "date time" text that insertRow stores, e.g. a date
                    // "yyyy-MM-dd" and a time "HH:mm:ss" give "yyyy-MM-dd HH:mm:ss", the form
                    // Datetime and strftime in the read queries expect.
                    String recordDateTime = bloodGlucoseArray.get(i).getRecorddate() + " " + bloodGlucoseArray.get(i).getRecordtime();
                    //Bind the associated data to each column
                    ih.bind(userID, bloodGlucoseArray.get(i).getUserid());
                    // The key comes from the reading itself rather than from getID as in
                    // insertRow, so queued readings must already carry distinct ids that are not
                    // in the table, because bglucoseID is the primary key.
                    ih.bind(bglucoseID, bloodGlucoseArray.get(i).getBgid());
                    ih.bind(mealType, bloodGlucoseArray.get(i).getMealtype());
                    ih.bind(glucoseLevel, bloodGlucoseArray.get(i).getGlucoselevel());
                    ih.bind(recorddatetime, recordDateTime);
                    ih.bind(isUploadedToWeb, bloodGlucoseArray.get(i).getIsUploadedToWeb());
                    ih.bind(notes, bloodGlucoseArray.get(i).getNotes());
                    ih.execute(); //Execute the insert
                }
                // The transaction is marked successful only after every row has been executed; if
                // anything throws before this, endTransaction rolls the whole batch back.
                db.setTransactionSuccessful(); //Mark the insert as a success, ready to be committed
                // Emptied here on success and again in the finally block, so a failed batch is
                // discarded rather than kept for a later insertBatch call.
                bloodGlucoseArray.clear();
            } finally {
                // Commits if the transaction was marked successful, otherwise rolls back; running
                // in finally guarantees the transaction is closed even when a bind or execute
                // throws.
                db.endTransaction(); //Commit the changes
                db.setLockingEnabled(true);
                // Releases the statement the InsertHelper compiled for this table.
                ih.close();
                bloodGlucoseArray.clear();
            }
        }
    }


    /**
     * Synchronized so two threads cannot both see null and build two helpers; the application
     * context is stored so the singleton does not hold on to a short-lived context.
     */
    public static synchronized Db_Helper_BloodGlucose getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new Db_Helper_BloodGlucose(ctx.getApplicationContext());

        }
        return mInstance;
    }

    /**
     * Public, so code may also build its own instance; such an instance has its own empty batch
     * list, separate from the singleton's.
     */
    public Db_Helper_BloodGlucose(Context c) {
        super(c, DATABASE_NAME, null, DB_VERSION);
        mContext = c;
    }

    /**
     * Create table on the first time database call create
     *
     * @param sqLiteDatabase database to be operated for the execution
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // bglucoseID is an integer primary key, so SQLite rejects a duplicate id; recorddatetime
        // is plain text, which is why writers must use the "date time" format the queries compare
        // against.
        String createQuery = "create table " + TABLE_NAME + "(" + PRIMARY_KEY_NAME + " integer primary key,"
                + "userID integer, glucoselevel real, mealtype text,recorddatetime text,notes text,isUploadedToWeb integer)";
        sqLiteDatabase.execSQL(createQuery);
    }

    /**
     * Drop and recreate table when database loads in new version
     *
     * @param sqLiteDatabase database to be operated for the execution
     * @param i              old database version
     * @param i1             new database version
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Ignores both version numbers: any upgrade drops the table with all its rows and rebuilds
        // it empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Drop and recreate table for a database
     */
    public void reCreateTable() {
        // Same drop-and-create as onUpgrade, but on demand; all stored readings are lost.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Drop view for a database
     */
    public void reCreateViews() {
        // Only drops VWbloodGlucose; nothing here creates it again.
        SQLiteDatabase db = this.getWritableDatabase();
        final String DROP_VIEW = "DROP VIEW IF EXISTS VWbloodGlucose";
        db.execSQL(DROP_VIEW);
    }


    /**
     * Insert the record into database
     *
     * @param obj bloodglucose to be inserted
     * @return always true
     */
    public boolean insertRow(BloodGlucoseLevel obj) {


        // Date and time are joined with a single space into the stored recorddatetime text.
        String rDateTime = obj.getRecorddate() + " " + obj.getRecordtime();

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        //initilal values
        int rows = getID();
        // The new key is the current maximum plus one, e.g. a maximum of 41 gives 42, and an empty
        // table, where getID returns 0, gives 1; it is also written back to obj so the caller
        // learns the key.
        obj.setBgid(rows + 1);
        contentValues.put("bglucoseID", rows + 1);
        contentValues.put("userID", obj.getUserid());
        contentValues.put("mealtype", obj.getMealtype());
        contentValues.put("glucoselevel", obj.getGlucoselevel());
        contentValues.put("recorddatetime", rDateTime);
        contentValues.put("notes", obj.getNotes());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
        // insert returns the new row id, or -1 if the insert failed; the value is only printed.
        long check = db.insert(TABLE_NAME, null, contentValues);
        System.out.println(check);
        return true;
    }

    /**
     * Get the highest ID from bloodglucose
     *
     * @return highest ID
     */
    public int getID() {
        SQLiteDatabase db = this.getReadableDatabase();

        // MAX on an empty table still returns one row whose value is NULL; the result is read
        // under the alias weightgoalid.
        Cursor res = db.rawQuery("select max(" + PRIMARY_KEY_NAME + ") as weightgoalid from " + TABLE_NAME, null);
        res.moveToFirst();
        int id = 0;

        while (!res.isAfterLast()) {
            // The null check covers the empty table, leaving id at 0 so insertRow starts numbering
            // at 1.
            if (res.getString(res.getColumnIndex("weightgoalid")) != null) {
                id = Integer.parseInt(res.getString(res.getColumnIndex("weightgoalid")));
            }
            res.moveToNext();

        }
        res.close();

        return id;
    }

    /**
     * Get all the records from bloodglucose
     *
     * @return all the records
     */
    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The cursor is returned open; the caller must close it.
        Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);
        return res;
    }

    /**
     * Get number of records in blood glucose
     *
     * @return number of rows in bloodglucose
     */
    public int GetNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long count of all rows, narrowed to int here.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * Update a bloodglucose record
     *
     * @param obj bloodglucose record
     * @return  always true
     */
    public boolean updateRow(BloodGlucoseLevel obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A row read by getAllData carries the whole stored date-time in recorddate.
        String recordDateTime = obj.getRecorddate();
        ContentValues contentValues = new ContentValues();
        // The key is written back with its own value; the WHERE clause below picks the row to
        // change.
        contentValues.put("bglucoseID", obj.getBgid());

        contentValues.put("userID", obj.getUserid());
        contentValues.put("mealtype", obj.getMealtype());
        contentValues.put("glucoselevel", obj.getGlucoselevel());
        // notes is never put into contentValues, so an update keeps the note already stored.
        contentValues.put("recorddatetime", recordDateTime);
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
        // Matches the row by primary key; if no row has that id nothing changes.
        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[]{
                Integer.toString(obj.getBgid())});
        return true;
    }

    /**
     * Delete single record from bloodglucose
     *
     * @param id of bloodglucose record
     * @return number of rows deleted
     */
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows were removed: 1 when the id exists, 0 when it does not.
        return db.delete(TABLE_NAME, PRIMARY_KEY_NAME + " = ? ", new String[]{
                Integer.toString(id)});
    }

    /**
     *Delete all records from bloodglucose
     *
     * @return always true
     */
    public boolean deleteAllRows() {

        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table and its schema, unlike reCreateTable.
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }


    /**
     * get all records of bloodglucose data for Chart viewW
     *
     * @param Cond          is the condition
     * @param StartDate     is started date to get chart view of bloodglucose
     * @param EndDate       is end date to get chart view of bloodglucose
     * @param GroupByType   is the group by condition of records
     * @param RowLimit      number of records in chart view of bloodglucose
     * @return data of Chart view
     */
    public LineData getGroupByBloodGlucoseDataForChart(String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit) {

        // Readings with glucoselevel 0 or below are kept out of the averages.
        String Condition = " where glucoselevel>0";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        // Both bounds are always added; Datetime turns a date-only value into midnight, so an
        // EndDate without a time leaves out readings taken later that same day.
        Condition = Condition + " and " + " recorddatetime>= Datetime('" + StartDate + "')";
        Condition = Condition + " and " + " recorddatetime<= Datetime('" + EndDate + "')";

        String GroupByCol;
        // Switching on a null GroupByType throws NullPointerException.
        switch (GroupByType) {
            case "sec":
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', recorddatetime) ";
                break;
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', recorddatetime) ";
                break;
            case "week":
                // %W is the week of the year, 00 to 53, with weeks starting on Monday; labels
                // therefore read like YYYY-weekWW.
                GroupByCol = " strftime('%Y-week%W', recorddatetime) ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', recorddatetime) ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', recorddatetime) ";
                break;
            default:
                // Unknown types fall back to one bucket per distinct second, in practice one point
                // per reading.
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', recorddatetime) ";
                break;
        }

        String LimitConidtion = "";
        // A RowLimit of 0 or less adds no LIMIT; a positive limit counts buckets, not raw
        // readings.
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns one row per bucket: the bucket's average level and its formatted label.
        String query = "select AVG(glucoselevel) as avgBloodGlucose , " + GroupByCol + " as dateStr from " + TABLE_NAME + Condition + " group by " + GroupByCol + LimitConidtion;
        System.out.println(query);
        Cursor res = db.rawQuery(query, null);
        res.moveToFirst();
        // Counter becomes the x index of each entry, so entry i lines up with label i in xVals.
        int counter = 0;
        while (!res.isAfterLast()) {

            String sumStepStr = res.getString(res.getColumnIndex("avgBloodGlucose"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));
            float avgQty = 0f;
            // A NULL average is kept as 0 rather than skipped, so labels and entries stay the same
            // length.
            if (sumStepStr != null) {
                avgQty = Float.parseFloat(res.getString(res.getColumnIndex("avgBloodGlucose")));
            }
            if (dateStr == null) {
                dateStr = "";
            }
            xVals.add(dateStr);
            // BarEntry is a subclass of Entry, so it fits the Entry list; the average is the y
            // value and counter the x index.
            yVals.add(new BarEntry(avgQty, counter));
            counter++;
            res.moveToNext();
        }
        res.close();

        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        LineData data = new LineData(xVals, dataSets);

        return data;
    }

    /**
     * Get bloodglucose dashboard values
     *
     * @param userID    is the ID of user
     * @param days      is the number of days to look back
     * @return DashboardDS data set
     */
    public DashboardDS getBloodGlucoseDashboardValue(int userID, int days) {

        getAllData("", 0);
        // BETWEEN is inclusive; for days 7 the window runs from now minus 7 days to now, both in
        // local time, compared as text against the stored recorddatetime, so stored values must
        // use the same YYYY-MM-DD HH:MM:SS form.
        String retrieveBloodGlucoseLevel = "SELECT MAX(glucoselevel) as maxglucoselevel,AVG(glucoselevel) as averageglucoselevel ,MIN(glucoselevel) as minglucoselevel " +
                "FROM bloodglucose WHERE userID=" + userID + " AND recorddatetime BETWEEN datetime('now', 'localtime', '-" + days + " days') AND datetime('now', 'localtime');";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery(retrieveBloodGlucoseLevel, null);

        res.moveToFirst();
        DashboardDS dashboardDs = new DashboardDS();
        // An aggregate query without GROUP BY yields exactly one row; when no reading falls in the
        // window all three values are NULL and each statistic becomes -1.
        while (!res.isAfterLast()) {
            String maxGlucoseLevel = res.getString(res.getColumnIndex("maxglucoselevel"));
            String averageGlucoseLevel = res.getString(res.getColumnIndex("averageglucoselevel"));
            String minGlucoselevel = res.getString(res.getColumnIndex("minglucoselevel"));

            if (maxGlucoseLevel != null) {
                dashboardDs.setMaximum(Float.valueOf(maxGlucoseLevel));
            } else {
                dashboardDs.setMaximum(-1);
            }
            if (averageGlucoseLevel != null) {
                dashboardDs.setAverage(Float.valueOf(averageGlucoseLevel));
            } else {
                dashboardDs.setAverage(-1);
            }
            if (minGlucoselevel != null) {
                dashboardDs.setMinimum(Float.valueOf(minGlucoselevel));
            } else {
                dashboardDs.setMinimum(-1);
            }
            res.moveToNext();
        }
        res.close();
        return dashboardDs;
    }

    /**
     * Get the latest bloodglucose value
     *
     * @param userID    is the ID of user
     * @param Cond      is the condition
     * @param EndDate   is the ending date
     * @return float value
     */
    public float getLatestBloodGlucoseValue(int userID, String Cond, String EndDate) {

        // 1=1 lets every optional clause be appended with a leading " and ".
        String Condition = " where 1=1 ";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        // An empty EndDate adds no upper bound.
        if (!"".equals(EndDate)) {
            Condition = Condition + " and  recorddatetime<= Datetime('" + EndDate + "')";
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db
                .rawQuery(
                        "select glucoselevel from " + TABLE_NAME + Condition + " ORDER BY  recorddatetime DESC LIMIT 1 ",
                        null);
        res.moveToFirst();
        // Stays 0 when no row matches or the stored level is NULL.
        float glucoseLevel = 0;

        while (!res.isAfterLast()) {
            String QtyStr = res.getString(res.getColumnIndex("glucoselevel"));
            if (QtyStr != null) {
                glucoseLevel = Float.valueOf(QtyStr);
            }
            res.moveToNext();

        }
        res.close();
        return glucoseLevel;
    }

    /**
     * Get all bloodglucose records
     *
     * @param Cond      is the Condition Clause to Apply in Query For Reducing Number of Records.
     * @param RowLimit  is the Number of records to be fetched in the query. Specify 0 for All records
     * @return list of all bloodglucose data
     */
    public List<BloodGlucoseLevel> getAllData(String Cond, int RowLimit) {
        String Condition = "";
        // Cond is a raw SQL fragment placed after WHERE; an empty or null Cond reads every row.
        if (Cond != null && !Cond.equals("")) {
            Condition = " where " + Cond;
        }
        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }
        List<BloodGlucoseLevel> ls = new ArrayList<BloodGlucoseLevel>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + Condition + LimitConidtion, null);
        res.moveToFirst();

        while (!res.isAfterLast()) {
            BloodGlucoseLevel obj = new BloodGlucoseLevel();
            // Every numeric column is read as a string and parsed; a NULL in bglucoseID,
            // isUploadedToWeb, glucoselevel or userID makes the parse throw NumberFormatException.
            obj.setBgid(Integer.parseInt(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));

            obj.setMealtype(res.getString(res.getColumnIndex("mealtype")));
            obj.setNotes(res.getString(res.getColumnIndex("notes")));
            obj.setGlucoselevel(Float.parseFloat(res.getString(res.getColumnIndex("glucoselevel"))));

            // Both recorddate and recordtime receive the full stored "date time" text; updateRow
            // writes recorddate back as the whole value.
            obj.setRecorddate(res.getString(res.getColumnIndex("recorddatetime")));
            obj.setRecordtime(res.getString(res.getColumnIndex("recorddatetime")));
            obj.setUserid(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            ls.add(obj);
            res.moveToNext();
        }
        res.close();
        return ls;

    }


    /**
     * Get all records related to bloodglucose data group by date.
     *
     * @return List of all Blood Glucose records
     */
    public List<BloodGlucoseHistory> getAllDataGroupedByDate() {
        List<BloodGlucoseHistory> lst = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Newest first, so readings from the same day arrive next to each other; the grouping
        // below only compares each row with the last group and depends on this order.
        Cursor res = db.rawQuery(
                "select * from " + TABLE_NAME + " ORDER BY recorddatetime DESC", null);
        res.moveToFirst();

        while (!res.isAfterLast()) {

            // The first row always opens the first group without any date parsing.
            if (lst.size() == 0) {
                ArrayList<BloodGlucoseLevel> bloodGlucoseLevelHistory = new ArrayList<>();
                BloodGlucoseHistory glucoseLevelHistoryList = new BloodGlucoseHistory();
                glucoseLevelHistoryList.setBloodglucosehistory(bloodGlucoseLevelHistory);
                BloodGlucoseLevel obj = new BloodGlucoseLevel();
                obj.setBgid(Integer.parseInt(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
                obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));

                obj.setMealtype(res.getString(res.getColumnIndex("mealtype")));
                obj.setNotes(res.getString(res.getColumnIndex("notes")));
                obj.setGlucoselevel(Float.parseFloat(res.getString(res.getColumnIndex("glucoselevel"))));

                obj.setRecorddate(res.getString(res.getColumnIndex("recorddatetime")));
                obj.setRecordtime(res.getString(res.getColumnIndex("recorddatetime")));
                obj.setUserid(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
                bloodGlucoseLevelHistory.add(obj);

                // The group's time is that of its first reading, which is the newest one of that
                // day.
                glucoseLevelHistoryList.setTimedate(res.getString(res.getColumnIndex("recorddatetime")));
                lst.add(glucoseLevelHistoryList);
            } else {
                try {
                    // Both values are cut to their date by formatDate, so only the calendar day is
                    // compared, never the time.
                    Date d = formatDate.parse(res.getString(res.getColumnIndex("recorddatetime")));
                    Date d1 = formatDate.parse((lst.get(lst.size() - 1).getBloodglucosehistory().get(0).getRecorddate()));
                    // Same day as the last group's first reading: append to that group; otherwise
                    // open a new group. Two readings on one day and one on an earlier day give two
                    // groups, holding two and one readings.
                    if (d.compareTo(d1) == 0) {
                        BloodGlucoseLevel obj = new BloodGlucoseLevel();
                        obj.setBgid(Integer.parseInt(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
                        obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
                        obj.setMealtype(res.getString(res.getColumnIndex("mealtype")));
                        obj.setNotes(res.getString(res.getColumnIndex("notes")));
                        obj.setGlucoselevel(Float.parseFloat(res.getString(res.getColumnIndex("glucoselevel"))));
                        obj.setRecorddate(res.getString(res.getColumnIndex("recorddatetime")));
                        obj.setRecordtime(res.getString(res.getColumnIndex("recorddatetime")));
                        obj.setUserid(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
                        lst.get(lst.size() - 1).getBloodglucosehistory().add(obj);
                    } else {
                        ArrayList<BloodGlucoseLevel> bloodGlucoseLevelHistory = new ArrayList<>();
                        BloodGlucoseHistory glucoseLevelHistoryList = new BloodGlucoseHistory();
                        glucoseLevelHistoryList.setBloodglucosehistory(bloodGlucoseLevelHistory);
                        BloodGlucoseLevel obj = new BloodGlucoseLevel();
                        obj.setBgid(Integer.parseInt(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
                        obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
                        obj.setMealtype(res.getString(res.getColumnIndex("mealtype")));
                        obj.setNotes(res.getString(res.getColumnIndex("notes")));
                        obj.setGlucoselevel(Float.parseFloat(res.getString(res.getColumnIndex("glucoselevel"))));
                        obj.setRecorddate(res.getString(res.getColumnIndex("recorddatetime")));
                        obj.setRecordtime(res.getString(res.getColumnIndex("recorddatetime")));
                        obj.setUserid(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
                        bloodGlucoseLevelHistory.add(obj);
                        glucoseLevelHistoryList.setTimedate(res.getString(res.getColumnIndex("recorddatetime")));
                        lst.add(glucoseLevelHistoryList);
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

    /**
     * get all records of Glucose data for Chart viewW
     *
     * @param Cond          is the condition
     * @param StartDate     is started date to get chart view of glucose
     * @param EndDate       is end date to get chart view of glucose
     * @param GroupByType   is the group by condition of records
     * @param RowLimit      number of records in chart view of glucose
     * @return data of Chart view
     */
    public ChartData getGroupByGlucoseDataForChart(int userID, String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit, String ChartType) {
        User u = new User();
        DbHelper_User DbU = DbHelper_User.getInstance(mContext);
        // The user is looked up by id through the user helper; height is read from it for every
        // bucket below.
        u = DbU.getFirstUserFromView("userID=" + String.valueOf(userID));
        String Condition = " where glucoselevel>0";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        // Unlike getGroupByBloodGlucoseDataForChart, an empty StartDate or EndDate adds no bound
        // here.
        if (!"".equals(StartDate)) {
            Condition = Condition + " and " + " recorddatetime>= Datetime('" + StartDate + "')";
        }
        if (!"".equals(EndDate)) {
            Condition = Condition + " and " + " recorddatetime<= Datetime('" + EndDate + "')";
        }

        String GroupByCol;
        switch (GroupByType) {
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
        // A RowLimit of 0 or less adds no LIMIT; a positive limit counts buckets.
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();


        Cursor res = db
                .rawQuery(
                        "select AVG(glucoselevel) as avgGlucose , " + GroupByCol + " as dateStr from " + TABLE_NAME + Condition + " group by " + GroupByCol + LimitConidtion, null);
        res.moveToFirst();
        int counter = 0;

        while (!res.isAfterLast()) {

            String sumStepStr = res.getString(res.getColumnIndex("avgGlucose"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));
            float avgQty = 0f;
            // A NULL average is kept as 0, so every label still gets an entry.
            if (sumStepStr != null) {
                avgQty = Float.parseFloat(res.getString(res.getColumnIndex("avgGlucose")));
            }
            if (dateStr == null) {
                dateStr = "";
            }


            float h = Float.valueOf(u.getHeight());
            float bmi = Calculator.calculateBMI(h, avgQty);

            xVals.add(dateStr);

            // ChartType is compared in lower case, so "Bar" and "LINE" match too; only the
            // matching list gets the entry.
            if (ChartType.toLowerCase().equals("bar")) {
                yValsB.add(new BarEntry(avgQty, counter));
            } else if (ChartType.toLowerCase().equals("line")) {
                yValsL.add(new Entry(avgQty, counter));
            }

            counter++;
            res.moveToNext();
        }
        res.close();

        ChartData chartData = null;
        // Any ChartType other than bar or line leaves chartData null, which is what the caller
        // receives.
        if (ChartType.toLowerCase().equals("bar")) {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            // Sets 35 percent spacing for the bars.
            set1.setBarSpacePercent(35f);
            ArrayList<BarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            chartData = new BarData(xVals, dataSets);
        } else if (ChartType.toLowerCase().equals("line")) {
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet");
            ArrayList<LineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            chartData = new LineData(xVals, dataSets);

        }
        return chartData;
    }

    /**
     * Get number of rows matching the condition
     *
     * @param Cond is the Condition Clause to Apply in Query For Reducing Number of Records.
     * @return Integer value
     */
    public int getDataRowCount(String Cond) {
        // 1=1 lets an optional Cond be appended with " and ".
        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;

        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db
                .rawQuery("select count(*) as cnt from " + TABLE_NAME + Condition, null);
        res.moveToFirst();
        int count = 0;
        // count(*) always returns exactly one row, so the break ends the loop after reading it;
        // the count is 0 only when no row matches.
        while (!res.isAfterLast()) {
            String result = res.getString(res.getColumnIndex("cnt"));
            if (result != null) {
                count = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            }
            break;
        }
        res.close();
        return count;
    }


}
