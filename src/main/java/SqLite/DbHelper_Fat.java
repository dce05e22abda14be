/*
 * Stores body-fat readings in a SQLite table and turns them, and rows read from the weight table,
 * into chart data. Rows arrive one at a time through insertRow, which derives a change value from
 * the user's previous reading, or in bulk through prepareBatch followed by insertBatch, which
 * share the pending fatList. The grouped chart methods build a WHERE clause from a caller-supplied
 * condition plus date bounds, group rows with strftime into one bucket per second, day, week,
 * month or year, and turn each bucket's average into one chart point. The BMI and calculated-fat
 * charts also read the user's height and birth year through DbHelper_User.
 */
package SqLite;

import DorleLin.Fat;
import DorleLin.User;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import shared.SharedFunc;

/**
 * Database helper for the fat table; one instance is normally shared through getInstance, and its
 * pending batch list makes it stateful between prepareBatch and insertBatch.
 */
public class DbHelper_Fat extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "fat";
    public static final String PRIMARY_KEY_NAME = "fatID";
    public static final int DB_VERSION = 1;

    /**
     * Rows queued by prepareBatch and written by insertBatch; it is cleared only after a batch
     * commits.
     */
    ArrayList<Fat> fatList = new ArrayList<Fat>();
    private static DbHelper_Fat mInstance = null;
    /**
     * Kept so the chart methods can reach DbHelper_User on the same context.
     */
    Context mContext;

    public DbHelper_Fat(Context c) {
        super(c, DATABASE_NAME, null, DB_VERSION);
        mContext = c;

    }

    /**
     * Lazily creates the shared helper under the class lock so concurrent callers get one
     * instance; the application context is stored, so the helper does not hold on to a short-lived
     * Activity.
     */
    public static synchronized DbHelper_Fat getInstance(Context c) {
        if (mInstance == null)
            mInstance = new DbHelper_Fat(c.getApplicationContext());
        return mInstance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The deviceTypeID column is declared without a type, so SQLite gives it no type affinity
        // and stores whatever value is bound.
        db.execSQL("create table " + TABLE_NAME + "(" + PRIMARY_KEY_NAME + " integer primary key,userID integer, scaleDate text,fatQty integer,"
                + "fatQtyAdded integer,fatUnitID integer,entryType integer,deviceTypeID,isUploadedToWeb integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change drops the table and every stored reading before recreating it
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Wipes and rebuilds the fat table on demand, losing all rows, independent of the database
     * version.
     */
    public void reCreateTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Queues a reading in memory only; nothing reaches the database until insertBatch runs, and
     * null objects are ignored.
     */
    public void prepareBatch(Fat obj) {
        if (obj != null) {
            fatList.add(obj);
        }
    }

    /**
     * Writes every queued reading in one transaction, so either all rows are committed or none
     * are.
     */
    public void insertBatch() {
        if (fatList.size() > 0) {
            SQLiteDatabase db = this.getWritableDatabase();

            // The InsertHelper compiles one insert for the table and is reused for each row, which
            // is why column indexes are looked up once before the loop.
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
            try {
                // Locking is turned off for the duration of the batch and restored in the finally
                // block even when an insert throws.
                db.setLockingEnabled(false);
                db.beginTransaction();
                final int userID = ih.getColumnIndex("userID");
                final int fatUnitID = ih.getColumnIndex("fatUnitID");
                final int scaleDate = ih.getColumnIndex("scaleDate");
                final int fatQty = ih.getColumnIndex("fatQty");
                final int fatQtyAdded = ih.getColumnIndex("fatQtyAdded");
                final int entryType = ih.getColumnIndex("entryType");
                final int deviceTypeId = ih.getColumnIndex("deviceTypeID");
                final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");

                for (int i = 0; i < fatList.size(); i++) {
                    // Must be called before each row's binds so values from the previous row do
                    // not carry over.
                    ih.prepareForInsert();
                    ih.bind(userID, fatList.get(i).getUserID());
                    ih.bind(fatUnitID, fatList.get(i).getFatUnitID());
                    ih.bind(scaleDate, fatList.get(i).getScaleDate());
                    ih.bind(fatQty, fatList.get(i).getFatQty());
                    ih.bind(fatQtyAdded, fatList.get(i).getFatQtyAdded());
                    ih.bind(entryType, fatList.get(i).getEntryType());
                    ih.bind(deviceTypeId, fatList.get(i).getDeviceTypeID());
                    ih.bind(isUploadedToWeb, fatList.get(i).getIsUploadedToWeb());
                    ih.execute();
                }

                // The list is cleared only after the transaction is marked successful; if an
                // insert throws, the transaction rolls back and the queued rows remain for another
                // attempt.
                db.setTransactionSuccessful();
                fatList.clear();
            } finally {
                db.endTransaction();
                db.setLockingEnabled(true);
                ih.close();
            }
        }
    }

    public boolean insertRow(Fat obj) {
        boolean status = false;
        // Matches an existing row for the same user whose scaleDate equals the new date after
        // Datetime() normalisation; sqlEscapeString quotes the date text so it can be embedded in
        // the SQL.
        String Condition = "userID=" + String.valueOf(obj.getUserID()) + " and scaleDate = Datetime(" + DatabaseUtils.sqlEscapeString(String.valueOf(obj.getScaleDate())) + ")";

        // only insert when this user has no entry at the same scale date
        if (this.getDataRowCount(Condition) == 0) {
            // Latest reading at or before this date for the user, or 0 when there is none; with no
            // earlier row the stored change equals the whole new quantity times 1000.
            float PrevFat = this.getLatestFatQty(obj.getUserID(), "", obj.getScaleDate());

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", obj.getUserID());
            contentValues.put("fatUnitID", obj.getFatUnitID());
            contentValues.put("scaleDate", obj.getScaleDate());
            contentValues.put("fatQty", obj.getFatQty());
            // Stores the change from the previous reading scaled by 1000, for example a new value
            // 22.5 after 23.0 gives (22.5 - 23.0) * 1000 = -500.
            contentValues.put("fatQtyAdded", (obj.getFatQty() - PrevFat) * 1000);
            contentValues.put("entryType", obj.getEntryType());
            contentValues.put("deviceTypeID", obj.getDeviceTypeID());
            // New rows always start as not uploaded, whatever the object says.
            contentValues.put("isUploadedToWeb", 0);
            db.insert(TABLE_NAME, null, contentValues);
            // Returns true only when a row was inserted; a duplicate date leaves the table
            // unchanged and returns false.
            status = true;
        }
        return status;
    }

    /**
     * Returns an open cursor over every column and row; the caller owns it and must close it.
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
     * Rewrites user, date, quantity, unit and upload flag of the row whose primary key equals the
     * object's fatID; fatQtyAdded, entryType and deviceTypeID are left as stored, and true is
     * returned whether or not a row matched.
     */
    public boolean updateRow(Fat obj) {

        this.getLatestFatQty(obj.getUserID(), "", obj.getScaleDate());

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", obj.getUserID());
        contentValues.put("scaleDate", obj.getScaleDate());
        contentValues.put("fatQty", obj.getFatQty());
        contentValues.put("fatUnitID", obj.getFatUnitID());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(obj.getFatID())});
        return true;
    }

    /**
     * Returns the number of rows removed, 0 when the id does not exist.
     */
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(id)});
    }

    public boolean deleteAllRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }

    /**
     * Counts rows matching an optional raw SQL condition; the "1=1" base lets the condition be
     * appended with "and" whether or not it is empty.
     */
    public int getDataRowCount(String Cond) {
        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        // The condition is concatenated into the SQL text, not bound, so callers must pass SQL
        // that is already quoted.
        Cursor res = db.rawQuery("select count(*) as cnt from " + TABLE_NAME + Condition, null);
        res.moveToFirst();

        int count = 0;
        // count(*) always yields exactly one row, so the loop reads it once and breaks.
        while (res.isAfterLast() == false) {
            String result = res.getString(res.getColumnIndex("cnt"));
            if (result != null) {
                count = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            }
            break;
        }
        res.close();
        return count;
    }

    /**
     * Charts body-mass index per date bucket from the weight table, using the user's stored height
     * for every bucket.
     */
    public ChartData getGroupByBmiDataForChart(int userID, String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit, String ChartType) {
        User u = new User();
        DbHelper_User DbU = DbHelper_User.getInstance(mContext);
        // Loads the user's profile for the height; the result replaces the placeholder User
        // created above.
        u = DbU.getFirstUserFromView("userID=" + String.valueOf(userID));

        String Condition = " where weightQty>0";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        List<String> args = new ArrayList<String>();
        // Here the date bounds are optional, so the argument list grows only with the bounds
        // actually added, keeping placeholders and arguments in step.
        if (StartDate != "") {
            Condition = Condition + " and " + " scaleDate>= Datetime(?)";
            args.add(StartDate);
        }
        if (EndDate != "") {
            Condition = Condition + " and " + " scaleDate<= Datetime(?)";
            args.add(EndDate);
        }

        String GroupByCol = "";
        // Maps the grouping name to a strftime key; the same expression is used both as the label
        // column and in GROUP BY, so rows sharing a key collapse into one average. Unknown names
        // fall back to per-second grouping.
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
        }

        // LIMIT is applied after grouping, so it caps the number of buckets, not raw rows.
        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select AVG(weightQty) as avgQty , " + GroupByCol + " as dateStr from " + DbHelper_Weight.TABLE_NAME + Condition + " group by " + GroupByCol + LimitConidtion, args.toArray(new String[args.size()]));
        res.moveToFirst();
        int counter = 0;
        // Each bucket becomes one point; counter is its x index and dateStr its axis label, so the
        // label list and the entry list stay aligned.
        while (res.isAfterLast() == false) {
            String sumStepStr = res.getString(res.getColumnIndex("avgQty"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));

            float avgQty = 0;
            if (sumStepStr != null) {
                avgQty = Float.parseFloat(res.getString(res.getColumnIndex("avgQty")));
            }
            if (dateStr == null) {
                dateStr = "";
            }

            float h = Float.valueOf(u.getHeight());
            // Height is divided by 100 before squaring, e.g. an average of 70 with height 175
            // gives 70 / (1.75 * 1.75) = about 22.86.
            float bmi = avgQty / ((h / 100) * (h / 100));


            xVals.add(dateStr);
            // ChartType is compared case-insensitively; only "bar" and "line" produce entries, and
            // any other value leaves both lists empty and the method returns null.
            if (ChartType.toLowerCase().equals("bar")) {
                yValsB.add(new BarEntry(bmi, counter));
            } else if (ChartType.toLowerCase().equals("line")) {
                yValsL.add(new Entry(bmi, counter));
            }

            counter++;
            res.moveToNext();
        }
        res.close();

        ChartData chartData = null;
        if (ChartType.toLowerCase().equals("bar")) {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            // Leaves 35 percent of each bar slot as spacing between bars.
            set1.setBarSpacePercent(35f);
            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);
            chartData = new BarData(xVals, dataSets);

        } else if (ChartType.toLowerCase().equals("line")) {
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet");
            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);
            chartData = new LineData(xVals, dataSets);
        }

        return chartData;
    }

    /**
     * Charts an estimated body-fat value per date bucket from average weight, the user's height,
     * the bucket's year minus the birth year, and gender, all passed to SharedFunc.getBodyFat.
     */
    public ChartData getGroupByFatCalculatedDataForChart(int userID, String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit, String ChartType) {
        User u = new User();
        DbHelper_User DbU = DbHelper_User.getInstance(mContext);
        u = DbU.getFirstUserFromView("userID=" + String.valueOf(userID));

        String Condition = " where weightQty>0";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        // Both bounds are always added as placeholders, so StartDate and EndDate must both be
        // given as date strings Datetime() can parse.
        Condition = Condition + " and " + " scaleDate>= Datetime(?)";
        Condition = Condition + " and " + " scaleDate<= Datetime(?)";

        String GroupByCol = "";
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
        }

        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select AVG(weightQty) as avgQty , " + GroupByCol + " as dateStr from " + DbHelper_Weight.TABLE_NAME + Condition + " group by " + GroupByCol + LimitConidtion, new String[]{StartDate, EndDate});
        res.moveToFirst();
        int counter = 0;
        while (res.isAfterLast() == false) {
            String sumStepStr = res.getString(res.getColumnIndex("avgQty"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));

            int fat = 0;
            float avgQty = 0;
            int Age = 0;
            if (sumStepStr != null) {
                avgQty = Float.parseFloat(res.getString(res.getColumnIndex("avgQty")));
            }
            if (dateStr == null) {
                dateStr = "";
            } else {
                // Every strftime key used here starts with the four-digit year, so the first four
                // characters give the bucket's year; the birth date must likewise start with its
                // year.
                int year = Integer.valueOf(dateStr.substring(0, 4));
                Age = year - Integer.valueOf(u.getBirthDay().substring(0, 4));
            }
            // A bucket dated before the birth year would give a negative age, which is clamped to
            // 0.
            if (Age < 0) {
                Age = 0;
            }
            float h = Float.valueOf(u.getHeight());
            // The body-fat estimate is truncated to an int before being charted.
            fat = (int) SharedFunc.getBodyFat(avgQty / ((h / 100) * (h / 100)), Age, u.GetGenderInt());

            xVals.add(dateStr);
            if (ChartType.toLowerCase().equals("bar")) {
                yValsB.add(new BarEntry(fat, counter));
            } else if (ChartType.toLowerCase().equals("line")) {
                yValsL.add(new Entry(fat, counter));
            }
            counter++;
            res.moveToNext();
        }
        res.close();

        ChartData chartData = null;
        if (ChartType.toLowerCase().equals("bar")) {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            set1.setBarSpacePercent(35f);
            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);
            chartData = new BarData(xVals, dataSets);

        } else if (ChartType.toLowerCase().equals("line")) {
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet");
            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);
            chartData = new LineData(xVals, dataSets);
        }

        return chartData;
    }

    /**
     * Charts the stored fat quantities themselves, averaged per date bucket from the fat table and
     * truncated to whole numbers.
     */
    public ChartData getGroupByFatDataForChart(int userID, String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit, String ChartType) {
        Log.d("fat", "set fat data 2");
        User u = new User();
        DbHelper_User DbU = DbHelper_User.getInstance(mContext);
        u = DbU.getFirstUserFromView("userID=" + String.valueOf(userID));

        // Only readings above zero take part, so empty or zero entries do not pull the average
        // down.
        String Condition = " where fatQty>0";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        Condition = Condition + " and " + " scaleDate>= Datetime(?)";
        Condition = Condition + " and " + " scaleDate<= Datetime(?)";

        String GroupByCol = "";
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
        }

        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select fatQty, AVG(fatQty) as avgQty , " + GroupByCol + " as dateStr from " + TABLE_NAME + Condition + " group by " + GroupByCol + LimitConidtion, new String[]{StartDate, EndDate});
        res.moveToFirst();
        int counter = 0;
        while (res.isAfterLast() == false) {
            String sumStepStr = res.getString(res.getColumnIndex("avgQty"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));

            int fat = 0;
            float avgQty = 0;
            int Age = 0;
            if (sumStepStr != null) {
                avgQty = Float.parseFloat(res.getString(res.getColumnIndex("avgQty")));
            }
            if (dateStr == null) {
                dateStr = "";
            } else {
                int year = Integer.valueOf(dateStr.substring(0, 4));
                Age = year - Integer.valueOf(u.getBirthDay().substring(0, 4));
            }
            // Casting truncates toward zero, e.g. a bucket average of 22.8 is charted as 22.
            fat = (int) avgQty;
            Log.d("fat", "set fat data 3 : " + fat);
            xVals.add(dateStr);
            if (ChartType.toLowerCase().equals("bar")) {
                yValsB.add(new BarEntry(fat, counter));
            } else if (ChartType.toLowerCase().equals("line")) {
                yValsL.add(new Entry(fat, counter));
            }
            counter++;
            res.moveToNext();
        }
        res.close();

        ChartData chartData = null;
        if (ChartType.toLowerCase().equals("bar")) {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            set1.setBarSpacePercent(35f);
            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);
            chartData = new BarData(xVals, dataSets);

        } else if (ChartType.toLowerCase().equals("line")) {
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet");
            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);
            chartData = new LineData(xVals, dataSets);
        }

        return chartData;
    }

    /**
     * Charts average weight per date bucket as a single line data set; unlike the other chart
     * methods it takes no user id or chart type and always returns line data.
     */
    public LineData getGroupByWeightDataForChart(String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit) {
        String Condition = " where weightQty>0";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        Condition = Condition + " and " + " scaleDate>= Datetime(?)";
        Condition = Condition + " and " + " scaleDate<= Datetime(?)";

        String GroupByCol = "";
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
        }

        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select AVG(weightQty) as avgQty , " + GroupByCol + " as dateStr from " + DbHelper_Weight.TABLE_NAME + Condition + " group by " + GroupByCol + LimitConidtion, new String[]{StartDate, EndDate});
        res.moveToFirst();
        int counter = 0;
        while (res.isAfterLast() == false) {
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
            // BarEntry is a subclass of Entry, so it fits the line entry list and is plotted as an
            // ordinary point.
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
     * Totals the magnitude of negative changes only, e.g. stored changes of -500, -250 and +300
     * give 750; with no matching rows SUM yields NULL and 0 is returned.
     */
    public float getSumWeightQtyAdded(String Cond, String StartDate, String EndDate) {
        String Condition = " where fatQtyAdded<0 ";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        List<String> args = new ArrayList<String>();
        // Each date bound is optional and adds its own placeholder and argument, keeping the two
        // in the same order.
        if (StartDate != "") {
            Condition = Condition + " and  scaleDate>= Datetime(?)";
            args.add(StartDate);
        }
        if (EndDate != "") {
            Condition = Condition + " and  scaleDate<= Datetime(?)";
            args.add(EndDate);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select SUM(-1 * fatQtyAdded) as sumQty from " + TABLE_NAME + Condition, args.toArray(new String[args.size()]));
        res.moveToFirst();

        float sumQty = 0;
        while (res.isAfterLast() == false) {
            String sumStepStr = res.getString(res.getColumnIndex("sumQty"));
            if (sumStepStr != null) {
                sumQty = Float.valueOf(sumStepStr);
            }
            res.moveToNext();
        }
        res.close();
        return sumQty;
    }

    /**
     * Returns the most recent fatQty for the user at or before EndDate, or 0 when no row matches
     * or its value is NULL.
     */
    public float getLatestFatQty(int userID, String Cond, String EndDate) {
        String Condition = " where userID=? ";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(userID));
        // Without an end bound, the newest reading of all is returned.
        if (EndDate != "") {
            Condition = Condition + " and  scaleDate<= Datetime(?)";
            args.add(EndDate);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorting by scaleDate descending with LIMIT 1 picks the latest reading; this depends on
        // scaleDate text sorting in date order.
        Cursor res = db.rawQuery("select fatQty from " + TABLE_NAME + Condition + " ORDER BY  scaleDate DESC LIMIT 1 ", args.toArray(new String[args.size()]));
        res.moveToFirst();

        float Qty = 0;
        while (res.isAfterLast() == false) {
            String QtyStr = res.getString(res.getColumnIndex("fatQty"));

            if (QtyStr != null) {
                Qty = Float.valueOf(QtyStr);
            }

            res.moveToNext();
        }
        res.close();
        return Qty;
    }

    /**
     * Maps rows of the fat table into Fat objects, with an optional raw condition and row cap; no
     * ORDER BY is given, so row order is whatever SQLite returns.
     */
    public List<Fat> getAllData(String Cond, int RowLimit) {
        String Condition = "";
        if (Cond != null && !Cond.equals("")) {
            Condition = " where " + Cond;
        }
        String LimitConidtion = "";
        if (RowLimit > 0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }
        List<Fat> ls = new ArrayList<Fat>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + Condition + LimitConidtion, null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            Fat obj = new Fat();

            // Each numeric column is read as text and parsed, so every row must hold a numeric
            // value in these columns for the parse to succeed; fatQtyAdded is not copied into the
            // object.
            obj.setEntryType(Integer.parseInt(res.getString(res.getColumnIndex("entryType"))));
            obj.setFatUnitID(Integer.parseInt(res.getString(res.getColumnIndex("fatUnitID"))));
            obj.setFatID(Integer.parseInt(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
            obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            obj.setFatQty(Float.valueOf(res.getString(res.getColumnIndex("fatQty"))));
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
