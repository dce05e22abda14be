/*
 * Stores brain-task history rows in a brainTaskHistory table inside the shared HealthWare.db file
 * and reads them back for lists, totals and charts. Rows come in two ways: insertBatch loads
 * server JSON inside one transaction and marks each row as uploaded, and insertRow adds a local
 * row marked as not uploaded. Most reads go through the VWbrainTaskHistory view, which adds
 * brainTaskName and fileName from the brainTask table, so reCreateViews must have run before any
 * of them. The WHERE fragments that callers pass are pasted into the SQL text as given. Query
 * results are turned into model objects, day groups or MPAndroidChart data.
 */
package SqLite;

import DorleLin.ActivityHistory;
import DorleLin.BrainTaskHistory;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.BrainActivityHistoryList;
import shared.MyApplication;

public class DbHelper_BrainTaskHistory extends SQLiteOpenHelper {

    /**
     * Other helpers open this same file name. SQLiteOpenHelper calls onCreate only when the file
     * is first created, so this table exists only if this helper created the file or reCreateTable
     * has been called.
     */
    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "brainTaskHistory";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. That call drops
     * the table, so every stored row is lost.
     */
    public static final int DB_VERSION = 1; //Table change? increment this number
    public static final String PRIMARY_KEY_NAME = "brainTaskHistoryID";
    /**
     * Used only by getAllDataGroupedByDate to reduce each stored date-time to its calendar day.
     * parse reads just the leading yyyy-MM-dd, so any time part after it is ignored.
     */
    public static SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Created on the first getInstance call and then returned to every later caller. The public
     * constructor still builds separate instances outside this field.
     */
    private static DbHelper_BrainTaskHistory mInstance = null;


    public DbHelper_BrainTaskHistory(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    //singleton
    public static synchronized DbHelper_BrainTaskHistory getInstance(Context ctx) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DbHelper_BrainTaskHistory(ctx.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // brainTaskHistoryID is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves
        // it out, as insertRow does; insertBatch writes it explicitly. isUploadedToWeb holds 0 for
        // rows created on the device and 1 for rows fetched from the web.
        db.execSQL("create table " + TABLE_NAME + "(" + PRIMARY_KEY_NAME + " integer primary key" +
                ",userID integer" +
                ",brainTaskID integer" +
                ", brainTaskLength integer" +
                ", brainTaskDateTime text" +
                ",isUploadedToWeb integer" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards the history rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean deleteAllRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the table but keeps its schema. The view and its join are not touched.
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }

    public void reCreateTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Any existing rows are lost. This call creates the table even when the database file was
        // created by another helper.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void reCreateViews(){

        // Every reader except getDataRowCount selects from this view instead of the table.
        String strViewName ="VW"+TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        String Query = "DROP VIEW IF EXISTS "+strViewName;
        db.execSQL(Query);

         // A LEFT OUTER JOIN keeps history rows that have no matching brainTask row. In those rows
         // brainTaskName and fileName are null, and readers store that null as it stands.
         Query = "create VIEW "+strViewName+" as  SELECT brainTaskHistory.*, brainTaskName, fileName  FROM brainTaskHistory LEFT OUTER JOIN brainTask on brainTask.brainTaskID = brainTaskHistory.brainTaskID ";
        db.execSQL(Query);
    }

    /**
     * Each JSON object must carry id, activityID, activityLength and activityDateTime. The server
     * id becomes the local primary key, and every row is stored under the active user rather than
     * any user in the JSON.
     */
    public void insertBatch(JSONArray jsonData) {
        JSONObject jo;
        SQLiteDatabase db = this.getWritableDatabase();
        // InsertHelper resolves column indexes once, then prepareForInsert, bind and execute are
        // repeated for each JSON object.
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
        try {
            db.setLockingEnabled(false);
            db.beginTransaction();
            final int userID = ih.getColumnIndex("userID");
            final int brainTaskID = ih.getColumnIndex("brainTaskID");
            final int brainTaskHistoryID = ih.getColumnIndex("brainTaskHistoryID");
            final int brainTaskLength = ih.getColumnIndex("brainTaskLength");
            final int brainTaskDateTime = ih.getColumnIndex("brainTaskDateTime");
            final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");

            // The active user is read once, so the whole batch belongs to whoever is active when
            // the call starts.
            int  userid = MyApplication.GetActiveUser().getUserID();

            int niz_len = jsonData.length();
            for (int i = 0; i < niz_len; i++) {
                jo = jsonData.getJSONObject(i);

                ih.prepareForInsert();
                ih.bind(userID, userid);
                ih.bind(brainTaskID, jo.getInt("activityID"));
                ih.bind(brainTaskHistoryID, jo.getInt("id"));
                // The length arrives as a string and is parsed here, so "45" becomes 45. A
                // non-numeric value throws NumberFormatException, which the JSONException handler
                // does not catch: finally rolls the batch back and the exception reaches the
                // caller.
                ih.bind(brainTaskLength, Integer.parseInt(jo.getString("activityLength")));
                ih.bind(brainTaskDateTime, jo.getString("activityDateTime"));
                ih.bind(isUploadedToWeb, 1); //we fetch it from the web, so there is not need to try to upload it

                ih.execute();
            }
            // This line is reached only after every object has been inserted. On any exception,
            // endTransaction in finally discards the whole batch, not just the failing row.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            // After a JSON error the method returns normally and nothing from the batch is stored.
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.setLockingEnabled(true);
            ih.close();
        }
    }

    /**
     * No primary key is supplied, so SQLite picks one. The 0 flag marks the row as not yet sent to
     * the web.
     */
    public boolean insertRow(BrainTaskHistory obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("brainTaskID", obj.getBrainTaskID());
        contentValues.put("userID", obj.getUserID());
        contentValues.put("brainTaskLength", obj.getBrainTaskLength());
        contentValues.put("brainTaskDateTime", obj.getBrainTaskDateTime());
        contentValues.put("isUploadedToWeb", 0);


        db.insert(TABLE_NAME, null, contentValues);
        return true;
    }

    /**
     * The cursor stays open and belongs to the caller, who must close it.
     */
    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);
        return res;
    }

    public int GetNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * The row is matched by getBrainTaskHistoryID, and all five columns are overwritten, including
     * the upload flag. An id with no matching row changes nothing.
     */
    public boolean updateRow(BrainTaskHistory obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("brainTaskID", obj.getBrainTaskID());
        contentValues.put("userID", obj.getUserID());
        contentValues.put("brainTaskLength", obj.getBrainTaskLength());
        contentValues.put("brainTaskDateTime", obj.getBrainTaskDateTime());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());


        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(obj.getBrainTaskHistoryID())});
        return true;
    }

    /**
     * Returns how many rows were deleted, which is 0 or 1 because the key is the primary key. A
     * null id throws NullPointerException when it is unboxed for Integer.toString.
     */
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,
                PRIMARY_KEY_NAME + " = ? ",
                new String[]{Integer.toString(id)});
    }


    /**
     * Groups by determined grouping type (day, week, month, year)
     * Return chart dataset for the appropriate chart type (Line, Bar. etc.)
     *
     * @param Cond Condition appended to WHERE statement
     * @param StartDate Start date for the range
     * @param EndDate End date for the range
     * @param GroupByType Group by day, week, month or year
     * @param RowLimit Shorten the rows
     * @param ChartType Line or Bar currently
     * @return Returns the ChartData of the specified chart type
     */
    public ChartData getGroupByBrainTaskLengthForChart(String Cond, String StartDate, String EndDate,String GroupByType,int RowLimit,String ChartType) {

        // Starting with the always-true 1=1 lets each optional filter below be added with " and "
        // without tracking whether it is the first.
        String Condition = " where 1=1";

        // Cond is raw SQL over the view's columns, for example "userID = 3".
        if(Cond != null && !Cond.equals("")) {
            Condition += " and " + Cond;
        }

        // Only an empty string skips a bound. Datetime('2020-01-05') yields '2020-01-05 00:00:00',
        // and that is compared as text with the stored value, so stored dates need the same
        // yyyy-MM-dd HH:mm:ss layout to order correctly.
        if (!"".equals(StartDate))
            Condition += " and " + " brainTaskDateTime>= Datetime('" + StartDate + "')";

        if (!"".equals(EndDate))
            Condition += " and " + " brainTaskDateTime<= Datetime('" + EndDate + "')";

        String GroupByCol="";
        // Each case picks the label that rows are summed under: a stored '2020-01-06 09:00:00'
        // gives 2020-01-06, 2020-week01, 2020-01 or 2020. %W counts Monday-started weeks from 00.
        // Any other type falls back to day.
        switch (GroupByType){
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', brainTaskDateTime) ";
                break;
            case "week":
                GroupByCol = " strftime('%Y-week%W', brainTaskDateTime) ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', brainTaskDateTime) ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', brainTaskDateTime) ";
                break;
            default:
                GroupByCol = " strftime('%Y-%m-%d', brainTaskDateTime) ";
        }

        String LimitConidtion="";
        // A RowLimit of zero or less returns every group; a positive value caps the number of
        // grouped rows.
        if (RowLimit>0){
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res =  db.rawQuery( "select  sum( brainTaskLength ) as totalValue , "+GroupByCol+" as dateStr from "+"VW"+TABLE_NAME+" " + Condition+ " group by " + GroupByCol+LimitConidtion, null );
        res.moveToFirst();
        int counter=0;
        // When no row matches, no group is produced and the chart comes back with empty labels and
        // entries.
        while(res.isAfterLast() == false){


            String totalValueStr = res.getString(res.getColumnIndex("totalValue"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));

            float totalValue =0;
            // SUM gives NULL when every summed length is null; that group is then plotted as 0.
            if (totalValueStr != null)
                totalValue = Float.parseFloat(totalValueStr);

            if (dateStr==null)
                dateStr="";

            xVals.add(dateStr);

            // The sum is read as minutes and shown as hours with the minutes after the decimal
            // point. For 135: the floor of 135/60 is 2, then 2 + (135 - 120)/100 = 2.15, meaning 2
            // h 15 min. It is not 2.25 hours.
            float totalValueHH = (float) Math.floor(totalValue / 60);
            float totalValueHHMM = totalValueHH + (float)(totalValue - (60 * totalValueHH)) / 100;

            // The type match ignores case. counter is both the entry's x index and the position of
            // its label in xVals, so labels and values stay paired.
            if (ChartType.toLowerCase().equals("bar"))
                yValsB.add(new BarEntry( totalValueHHMM, counter,"1:1"));
            else if (ChartType.toLowerCase().equals("line"))
                yValsL.add(new Entry( totalValueHHMM, counter));
            counter++;
            res.moveToNext();
        }

        res.close();

        // A chart type other than bar or line gets no entries and makes the method return null.
        ChartData chartData = null;
        if (ChartType.toLowerCase().equals("bar")) {
            BarDataSet Dataset = new BarDataSet(yValsB, "DataSet");
            // The bars take up 65 percent of each slot, and 35 percent is left as gap.
            Dataset.setBarSpacePercent(35f);
            ArrayList<BarDataSet> dataSets = new ArrayList<>();
            dataSets.add(Dataset);
            chartData = new BarData(xVals, dataSets);
        }
        else if (ChartType.toLowerCase().equals("line")) {
            LineDataSet Dataset = new LineDataSet(yValsL, "DataSet");
            ArrayList<LineDataSet> dataSets = new ArrayList<>();
            dataSets.add(Dataset);
            chartData = new LineData(xVals, dataSets);
        }
        return chartData;
    }

    /**
     * Returns the summed brainTaskLength over rows of the view that match Cond and the date
     * bounds, which are built the same way as in getGroupByBrainTaskLengthForChart.
     */
    public int getSumOfTaskLength(String Cond, String StartDate, String EndDate) {

        String Condition = " where 1=1";

        if(Cond != null && !Cond.equals("")) {
            Condition += " and " + Cond;
        }

        if (!"".equals(StartDate))
            Condition += " and " + " brainTaskDateTime>= Datetime('" + StartDate + "')";

        if (!"".equals(EndDate))
            Condition += " and " + " brainTaskDateTime<= Datetime('" + EndDate + "')";



        SQLiteDatabase db = this.getReadableDatabase();

        // An aggregate without GROUP BY always yields exactly one row, so the loop runs once.
        Cursor res =  db.rawQuery( "select  sum( brainTaskLength ) as totalValue from "+"VW"+TABLE_NAME+" " + Condition, null);
        res.moveToFirst();
        int totalValue =0;
        while(res.isAfterLast() == false){


            String totalValueStr = res.getString(res.getColumnIndex("totalValue"));

            // With no matching rows SUM is NULL, so the method returns 0.
            if (totalValueStr != null)
                totalValue = Integer.parseInt(totalValueStr);


            res.moveToNext();
        }

        res.close();
        return totalValue;
    }

    /**
     * Reads the same view rows as getAllData but fills ActivityHistory objects, mapping each
     * brainTask column to its activity setter. Cond is inserted after a bare WHERE, so it must be
     * a complete condition.
     */
    public List<ActivityHistory> getAllDataForUpdating(String Cond) {
        String Condition = "";

        if(Cond != null && !Cond.equals("")) {
            Condition = " where " + Cond ;
        }

        List<ActivityHistory> lst = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+"VW"+TABLE_NAME + Condition, null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            ActivityHistory obj = new ActivityHistory();

            // Integer.valueOf on a null column value throws NumberFormatException, so each of
            // these four numeric columns must be non-null in every returned row.
            obj.setActivityHistoryID (Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
            obj.setActivityID (Integer.valueOf(res.getString(res.getColumnIndex("brainTaskID"))));
            obj.setUserID (Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
            obj.setActivityLength (Integer.valueOf(res.getString(res.getColumnIndex("brainTaskLength"))));
            obj.setIsUploadedToWeb (Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setActivityDateTime(res.getString(res.getColumnIndex("brainTaskDateTime")));

            // These two come from the brainTask join and are null when no matching brainTask row
            // exists.
            obj.setActivityName(res.getString(res.getColumnIndex("brainTaskName")));
            obj.setFileName(res.getString(res.getColumnIndex("fileName")));

            lst.add(obj);
            res.moveToNext();
        }
        res.close();

        return  lst;
    }

    /**
     * Builds one BrainTaskHistory per matching view row, in the order SQLite returns them. An
     * empty or null Cond returns every row.
     */
    public List<BrainTaskHistory> getAllData(String Cond) {
        String Condition = "";

        if(Cond != null && !Cond.equals("")) {
            Condition = " where " + Cond ;
        }

        List<BrainTaskHistory> lst = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+"VW"+TABLE_NAME + Condition, null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            BrainTaskHistory obj = new BrainTaskHistory();

            obj.setBrainTaskHistoryID (Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
            obj.setBrainTaskID (Integer.valueOf(res.getString(res.getColumnIndex("brainTaskID"))));
            obj.setUserID (Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
            obj.setBrainTaskLength (Integer.valueOf(res.getString(res.getColumnIndex("brainTaskLength"))));
            obj.setIsUploadedToWeb (Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setBrainTaskDateTime(res.getString(res.getColumnIndex("brainTaskDateTime")));

            obj.setBrainTaskName(res.getString(res.getColumnIndex("brainTaskName")));
            obj.setFileName(res.getString(res.getColumnIndex("fileName")));

            lst.add(obj);
            res.moveToNext();
        }
        res.close();

        return  lst;
    }

    /**
     * Returns the whole view split into day groups, oldest first. Each group holds the rows of one
     * calendar day and is labelled with the full date-time of its first row.
     */
    public List<BrainActivityHistoryList> getAllDataGroupedByDate() {

        List<BrainActivityHistoryList> lst = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ascending order makes same-day rows consecutive, so comparing each row with the latest
        // group is enough to group them.
        Cursor res =  db.rawQuery( "select * from "+"VW"+TABLE_NAME + " ORDER BY brainTaskDateTime ASC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){

            // The first row opens the first group without any date parsing.
            if(lst.size()==0) {

                ArrayList<BrainTaskHistory>brainActivityHistory =new ArrayList<BrainTaskHistory>();
                BrainActivityHistoryList brainActivityHistoryList = new BrainActivityHistoryList();
                brainActivityHistoryList.setBrainactivityhistorylist(brainActivityHistory);
                    BrainTaskHistory obj = new BrainTaskHistory();
                    obj.setBrainTaskHistoryID (Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
                    obj.setBrainTaskID (Integer.valueOf(res.getString(res.getColumnIndex("brainTaskID"))));
                    obj.setUserID (Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
                    obj.setBrainTaskLength (Integer.valueOf(res.getString(res.getColumnIndex("brainTaskLength"))));
                    obj.setIsUploadedToWeb (Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
                    obj.setBrainTaskDateTime(res.getString(res.getColumnIndex("brainTaskDateTime")));

                    obj.setBrainTaskName(res.getString(res.getColumnIndex("brainTaskName")));
                    obj.setFileName(res.getString(res.getColumnIndex("fileName")));

                    brainActivityHistory.add(obj);
                // The group label is the first row's full stored value, time part included.
                brainActivityHistoryList.setTimedate(obj.getBrainTaskDateTime());
                lst.add(brainActivityHistoryList);
            }
            else{

                try {
                    // rows of the same day go into the last group, otherwise a new group is started
                    Date d =  formatDate.parse(res.getString(res.getColumnIndex("brainTaskDateTime")));
                    // The comparison is against the first row of the latest group. '2020-01-05
                    // 10:00:00' and '2020-01-05 18:30:00' both parse to midnight on 2020-01-05, so
                    // they compare equal.
                    Date d1 = formatDate.parse(lst.get(lst.size()-1).getBrainactivityhistory().get(0).getBrainTaskDateTime());

                if(d.compareTo(d1)==0)
                {
                    BrainTaskHistory obj = new BrainTaskHistory();
                    obj.setBrainTaskHistoryID (Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
                    obj.setBrainTaskID (Integer.valueOf(res.getString(res.getColumnIndex("brainTaskID"))));
                    obj.setUserID (Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
                    obj.setBrainTaskLength (Integer.valueOf(res.getString(res.getColumnIndex("brainTaskLength"))));
                    obj.setIsUploadedToWeb (Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
                    obj.setBrainTaskDateTime(res.getString(res.getColumnIndex("brainTaskDateTime")));
                    obj.setBrainTaskName(res.getString(res.getColumnIndex("brainTaskName")));
                    obj.setFileName(res.getString(res.getColumnIndex("fileName")));
                    lst.get(lst.size()-1).getBrainactivityhistory().add(obj);
                }
                else{
                    ArrayList<BrainTaskHistory>brainActivityHistory =new ArrayList<BrainTaskHistory>();
                    BrainActivityHistoryList brainActivityHistoryList = new BrainActivityHistoryList();
                    brainActivityHistoryList.setBrainactivityhistorylist(brainActivityHistory);
                        BrainTaskHistory obj = new BrainTaskHistory();
                        obj.setBrainTaskHistoryID (Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
                        obj.setBrainTaskID (Integer.valueOf(res.getString(res.getColumnIndex("brainTaskID"))));
                        obj.setUserID (Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
                        obj.setBrainTaskLength (Integer.valueOf(res.getString(res.getColumnIndex("brainTaskLength"))));
                        obj.setIsUploadedToWeb (Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
                        obj.setBrainTaskDateTime(res.getString(res.getColumnIndex("brainTaskDateTime")));
                        obj.setBrainTaskName(res.getString(res.getColumnIndex("brainTaskName")));
                        obj.setFileName(res.getString(res.getColumnIndex("fileName")));
                        brainActivityHistory.add(obj);
                    brainActivityHistoryList.setTimedate(obj.getBrainTaskDateTime());
                    lst.add(brainActivityHistoryList);
                }

                } catch (Exception e) {
                    // A row whose date cannot be parsed is skipped, and the loop moves on to the
                    // next row.
                    e.printStackTrace();
                }
            }
            res.moveToNext();
        }
        return  lst;
    }

    /**
     * Counts rows in the base table, not the view, so Cond may refer only to the table's own
     * columns.
     */
    public int getDataRowCount(String Cond) {

        String Condition = " where 1=1";

        if(Cond != null && !Cond.equals("")) {
            Condition += " and " + Cond;
        }

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res =  db.rawQuery( "select count(*) as cnt from "+TABLE_NAME + Condition, null);
        res.moveToFirst();
        int count =0;
        while(res.isAfterLast() == false){


            String result = res.getString(res.getColumnIndex("cnt"));

            if (result != null)
                count = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));


            // count(*) yields a single row, so the loop body runs once.
            break;
        }

        res.close();
        return count;
    }



}
