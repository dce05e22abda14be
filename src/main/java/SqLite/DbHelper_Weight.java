/*
 * Stores one row per weigh-in in the "weight" table of HealthWare.db and turns those rows into
 * chart series and totals. Rows come in three ways: queued Weight objects written in one
 * transaction by insertBatch(), a JSON array written by insertBatch(JSONArray), or single inserts
 * through insertRow. Every insert path also stores weightQtyAdded, the change from the previous
 * weigh-in times 1000. The chart methods group rows by a strftime label, average weightQty per
 * group, and build MPAndroidChart data as raw weight, BMI or body fat, using the height and
 * birthday read through DbHelper_User.
 */
package SqLite;

import DorleLin.User;
import DorleLin.Weight;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.Calculator;
import shared.MyApplication;
import shared.SharedFunc;

public class DbHelper_Weight extends SQLiteOpenHelper {
    public static final int DB_VERSION = 1;
    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "weight";
    public static final String PRIMARY_KEY_NAME = "weightID";

    /**
     * One shared helper built by getInstance; instances made through the public constructor are
     * separate and have their own queue.
     */
    private static DbHelper_Weight mInstance = null;
    /**
     * Queue filled by prepareBatch and drained by insertBatch(), so both calls must go to the same
     * instance.
     */
    private ArrayList<Weight> weightArray = new ArrayList<Weight>();
    Context mContext;

    public DbHelper_Weight(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        mContext =context;
    }

    /**
     * Passes the application context so the cached helper does not keep an activity alive;
     * synchronized so two threads cannot both see null and build two helpers.
     */
    public static synchronized DbHelper_Weight getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper_Weight(context.getApplicationContext());
        }
        return mInstance;
    }

 @Override
    public void onCreate(SQLiteDatabase db) {
        // weightQtyAdded holds (this weightQty minus the previous weightQty) * 1000, as written by
        // insertRow and both insertBatch overloads.
        db.execSQL("create table weight" + "("
                + PRIMARY_KEY_NAME + " integer primary key,"
                + "userID integer, "
                + "scaleDate text,"
                + "weightQty integer,"
                + "weightQtyAdded integer,"
                + "weightUnitID integer,"
                + "entryType integer,"
                + "deviceTypeID,"
                + "isUploadedToWeb integer"
                + ")");
    }

 @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored weigh-ins and starts with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    //Drop and re-create table
    public void reCreateTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same drop-and-create as onUpgrade but on demand, so every row for every user is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void prepareBatch(Weight obj) {
        // Null objects are ignored, so they never reach insertBatch().
        if(obj!=null) {
            weightArray.add(obj);
        }
    }

    /**
     * Expects each element of jData to be an array whose first object carries "Qty" and "Date";
     * the user ID comes from the active user, not from the JSON.
     */
    public void insertBatch(JSONArray jData)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);

        try{
            // Locking is turned off only for the duration of the batch and switched back on in
            // finally, even when a row fails.
            db.setLockingEnabled(false);
            db.beginTransaction();

            final int userID = ih.getColumnIndex("userID");
            final int weightUnitID = ih.getColumnIndex("weightUnitID");
            final int scaleDate = ih.getColumnIndex("scaleDate");
            final int weightQty = ih.getColumnIndex("weightQty");
            final int wieghtQtyAdded = ih.getColumnIndex("weightQtyAdded");
            final int entryType = ih.getColumnIndex("entryType");
            final int deviceTypeId = ih.getColumnIndex("deviceTypeID");
            final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");
            int userId = MyApplication.GetActiveUser().getUserID();

            int length = jData.length();
            // Previous weight carried between iterations so each row's delta is measured against
            // the row before it in array order.
            float  prevWeight=0;
            for (int i = 0; i < length; i++)
            {
                JSONArray ja = jData.getJSONArray(i);

                JSONObject jo = ja.getJSONObject(0);
                // Seeding with the first row's own Qty makes the first delta 0 instead of the full
                // weight times 1000.
                if(i==0){
                    prevWeight =jo.getInt("Qty");
                }

                ih.prepareForInsert();
                ih.bind(userID ,userId);
                ih.bind(weightUnitID ,1);
                ih.bind(scaleDate ,jo.getString("Date"));  //date
                ih.bind(weightQty ,jo.getInt("Qty"));
                // Example: Qty values 70, 69, 71 give deltas 0, -1000 and 2000; getInt drops any
                // fraction, so 69.6 is read as 69.
                ih.bind(wieghtQtyAdded ,(jo.getInt("Qty")-prevWeight)*1000);
                ih.bind(entryType , 1);
                ih.bind(deviceTypeId ,1);
                // Rows from this path are marked as already uploaded, unlike insertBatch() and
                // insertRow, which store 0.
                ih.bind(isUploadedToWeb ,1);
                ih.execute();

                // Updated after the insert so the next row compares against this one; for i == 0
                // it was already set before binding.
                if(i!=0) {
                    prevWeight =jo.getInt("Qty");
                }

            }
            // Reached only when every row parsed; otherwise endTransaction rolls back and no row
            // of the batch is kept.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            // A malformed element stops the loop, and because the transaction is not marked
            // successful, rows already executed are rolled back too.
            e.printStackTrace();
        }finally{
            db.endTransaction();
            db.setLockingEnabled(true);
            ih.close();
        }
    }

    public void insertBatch()
    {
        // An empty queue opens no database and does nothing.
        if(weightArray.size()>0){
            SQLiteDatabase db = this.getWritableDatabase();

            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);

            try{
                db.setLockingEnabled(false);
                db.beginTransaction();

                final int userID = ih.getColumnIndex("userID");
                final int weightUnitID = ih.getColumnIndex("weightUnitID");
                final int scaleDate = ih.getColumnIndex("scaleDate");
                final int weightQty = ih.getColumnIndex("weightQty");
                final int wieghtQtyAdded = ih.getColumnIndex("weightQtyAdded");
                final int entryType = ih.getColumnIndex("entryType");
                final int deviceTypeId = ih.getColumnIndex("deviceTypeID");
                final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");

                // Each queued row's weightQtyAdded is taken as stored on the object rather than
                // recomputed against earlier rows.
                for (int i = 0; i < weightArray.size(); i++)
                {
                    ih.prepareForInsert();
                    ih.bind(userID ,weightArray.get(i).getUserID());
                    ih.bind(weightUnitID ,weightArray.get(i).getWeightUnitID());
                    ih.bind(scaleDate ,weightArray.get(i).getScaleDate());
                    ih.bind(weightQty ,weightArray.get(i).getWeightQty());
                    ih.bind(wieghtQtyAdded ,weightArray.get(i).getWeightQtyAdded());
                    ih.bind(entryType ,weightArray.get(i).getEntryType());
                    ih.bind(deviceTypeId ,weightArray.get(i).getDeviceTypeID());
                    ih.bind(isUploadedToWeb , 0);
                    ih.execute();
                }
                db.setTransactionSuccessful();
                // The queue is cleared only after success; if any insert throws, the transaction
                // rolls back and the queue keeps its rows for a retry.
                weightArray.clear();
            }finally{
                db.endTransaction();
                db.setLockingEnabled(true);
                ih.close();
            }
        }
    }

    public boolean insertRow(Weight obj) {
        // The user ID is placed into the SQL text while the date is bound; Datetime(?) makes the
        // comparison work on SQLite's normalised date text.
        String Condition = "userID="+String.valueOf(obj.getUserID())+" and scaleDate = Datetime(?)";
        // A second weigh-in for the same user at the same timestamp is refused and the method
        // returns false.
        if(getDataRowCount(Condition, new String[] { obj.getScaleDate() })==0){ //check duplicate
            // Latest weight at or before the new date; returns 0 when the user has no earlier row,
            // so the first entry gets a delta of its full weight times 1000.
            float PrevWeight =getLatestWeightQty(obj.getUserID(),"",obj.getScaleDate());

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", obj.getUserID());
            contentValues.put("weightUnitID", obj.getWeightUnitID());
            contentValues.put("scaleDate", obj.getScaleDate());
            contentValues.put("weightQty", obj.getWeightQty());
            // Example: previous 72.5 and new 71.0 give (71.0 - 72.5) * 1000 = -1500.
            contentValues.put("weightQtyAdded", (float) (obj.getWeightQty() - PrevWeight)*1000);
            contentValues.put("entryType", obj.getEntryType());
            contentValues.put("deviceTypeID", obj.getDeviceTypeID());
            contentValues.put("isUploadedToWeb", 0);
            db.insert(TABLE_NAME, null, contentValues);
            // Returns true once the duplicate check passes; the insert's own result is not
            // checked.
            return true;
        }else{
            return false;
        }
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from " + TABLE_NAME;
        Cursor res = db.rawQuery(sql, null);
        return res;
    }

    public int GetNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts rows of every user, not just the active one.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * Rewrites userID, scaleDate, weightQty, weightUnitID and isUploadedToWeb by primary key;
     * weightQtyAdded, entryType and deviceTypeID keep their stored values.
     */
    public boolean updateRow(Weight obj) {
        getLatestWeightQty(obj.getUserID(),"",obj.getScaleDate());

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", obj.getUserID());
        contentValues.put("scaleDate", obj.getScaleDate());
        contentValues.put("weightQty", obj.getWeightQty());
        contentValues.put("weightUnitID", obj.getWeightUnitID());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[] { Integer.toString(obj.getWeightID()) });
        // Returns true whether or not a row with that ID existed.
        return true;
    }

    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, 0 when the ID is absent.
        return db.delete(TABLE_NAME,
                PRIMARY_KEY_NAME + " = ? ",
                new String[] { Integer.toString(id) });
    }

    public boolean deleteAllRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NAME);
        return true;
    }

    public int getDataRowCount(String Cond) {
        // No bind arguments, so Cond must be complete SQL with no ? placeholders.
        return getDataRowCount(Cond, null);
    }

    private int getDataRowCount(String Cond, String[] selectionArgs) {

        // Starting with "1=1" lets an optional condition always be joined with " and ".
        String Condition = " where 1=1";
        if(Cond!=null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select count(*) as cnt from " + TABLE_NAME + Condition;
        Cursor res = db.rawQuery(sql, selectionArgs);
        res.moveToFirst();

        int count=0;
        // count(*) always yields exactly one row, so the loop reads it once and breaks.
        while(!res.isAfterLast()){
            String result=res.getString(res.getColumnIndex("cnt"));
            if(result!=null){
                count= Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            }
            break;
        }
        res.close();
        return count;
    }
    /**
     * Returns BMI per group; Cond, StartDate and EndDate narrow the rows, and an empty date string
     * drops that bound.
     */
    public ChartData getGroupByBmiDataForChart(int userID,String Cond, String StartDate,String EndDate,String GroupByType,int RowLimit,String ChartType) {
        User u = new User();
        DbHelper_User DbU = DbHelper_User.getInstance(mContext);
        // Height for the BMI comes from this user's record.
        u = DbU.getFirstUserFromView("userID=" + String.valueOf(userID));

        // Rows with zero or negative weight are left out so they do not pull the averages down.
        String Condition = " where weightQty>0";
        if(Cond!=null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        ArrayList<String> args = new ArrayList<String>();
        if(!"".equals(StartDate))
        {
            Condition =Condition + " and "+ " scaleDate>= Datetime(?)";
            args.add(StartDate);
        }

        if(!"".equals(EndDate))
        {
            Condition =Condition + " and "+ " scaleDate<= Datetime(?)";
            args.add(EndDate);
        }

        String GroupByCol;
        // Example labels: "day" gives YYYY-MM-DD, "month" gives YYYY-MM; an unknown type groups by
        // the full second, like "sec".
        switch (GroupByType) {
            case "sec":
                GroupByCol = " strftime('%Y-%m-%d %H:%M:%S', scaleDate) ";
                break;
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', scaleDate) ";
                break;
            case "week":
                // %W is the week of year with Monday as first day, so a week label looks like
                // YYYY-weekNN.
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
        // LIMIT applies to the grouped rows, so it caps the number of chart points, not the raw
        // weigh-ins.
        if(RowLimit>0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        // The group expression is repeated in GROUP BY so each average lines up with its label in
        // dateStr.
        String sql ="select AVG(weightQty) as avgQty , "+ GroupByCol +" as dateStr from " + TABLE_NAME + Condition + " group by "+ GroupByCol +LimitConidtion;
        Cursor res =  db.rawQuery( sql, args.toArray(new String[0]) );
        res.moveToFirst();
        int counter=0;
        while(!res.isAfterLast()) {
            String sumStepStr= res.getString(res.getColumnIndex("avgQty"));
            String dateStr=res.getString(res.getColumnIndex("dateStr"));
            float avgQty =0;
            if(sumStepStr!=null)
            {
                avgQty= Float.parseFloat(res.getString(res.getColumnIndex("avgQty")));
            }
            if(dateStr==null)
            {
                dateStr="";
            }
            // Height is read as text and parsed on every row, so an unparsable height throws here.
            float h =  Float.valueOf(u.getHeight());
            float bmi=Calculator.calculateBMI(h,avgQty);
            xVals.add(dateStr);
            // ChartType is matched ignoring case; a value other than "bar" or "line" fills neither
            // list.
            if(ChartType.toLowerCase().equals("bar")) {
                // counter is the x index, which matches this point's position in xVals.
                yValsB.add(new BarEntry(bmi, counter));
            }else if(ChartType.toLowerCase().equals("line")){
                yValsL.add(new Entry(bmi, counter));
            }
            counter++;
            res.moveToNext();
        }
        res.close();

        ChartData chartData = null;

        // For any other ChartType the method returns null.
        if(ChartType.toLowerCase().equals("bar")) {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            set1.setBarSpacePercent(35f);
            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);
            chartData = new BarData(xVals, dataSets);
        }else if(ChartType.toLowerCase().equals("line")){
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet");
            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);
            chartData = new LineData(xVals, dataSets);
        }
        return chartData;
    }


    /**
     * Returns body-fat values per group; unlike the BMI chart, both date bounds are always bound,
     * so the caller must pass usable dates for both.
     */
    public ChartData getGroupByFatDataForChart(int userID,String Cond, String StartDate,String EndDate,String GroupByType,int RowLimit,String ChartType) {
        User u = new User();
        DbHelper_User DbU = DbHelper_User.getInstance(mContext);
        u = DbU.getFirstUserFromView("userID=" + String.valueOf(userID));

        String Condition = " where weightQty>0";
        if(Cond!=null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        // The ? placeholders are filled in order by StartDate then EndDate in args.
        Condition =Condition + " and "+ " scaleDate>= Datetime(?)";

        Condition =Condition + " and "+ " scaleDate<= Datetime(?)";
        String[] args = new String[] { StartDate, EndDate };

        String GroupByCol;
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
        if(RowLimit>0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        String sql ="select AVG(weightQty) as avgQty , "+ GroupByCol +" as dateStr from " + TABLE_NAME + Condition + " group by "+ GroupByCol +LimitConidtion;
        Cursor res =  db.rawQuery( sql, args );
        res.moveToFirst();
        int counter=0;
        while(!res.isAfterLast()) {
            String sumStepStr= res.getString(res.getColumnIndex("avgQty"));
            String dateStr=res.getString(res.getColumnIndex("dateStr"));
            float avgQty =0;
            if(sumStepStr!=null)
            {
                 avgQty= Float.parseFloat(res.getString(res.getColumnIndex("avgQty")));
            }
            int Age =0;
            if(dateStr==null)
            {
                dateStr="";
            }else{
                // Age is the group label's year minus the birth year, both taken from the first
                // four characters; it ignores month and day.
                int year = Integer.valueOf(dateStr.substring(0,4));
                Age =year-Integer.valueOf(u.getBirthDay().substring(0,4));
            }

            // A birthday later than the group's year would give a negative age, so it is held at
            // 0.
            if(Age<0)
            {
                Age=0;
            }
            float h =  Float.valueOf(u.getHeight());
            // Height is in centimetres: h = 175 and avgQty = 70 give 70 / (1.75 * 1.75), about
            // 22.86.
            float bmi = avgQty / (h / 100*(h / 100));

            // The body-fat result is truncated to a whole number before it is plotted.
            int fat =(int)SharedFunc.getBodyFat(bmi , Age,u.GetGenderInt());
            xVals.add(dateStr);
            if(ChartType.toLowerCase().equals("bar")) {
                yValsB.add(new BarEntry(fat, counter));
            }else if(ChartType.toLowerCase().equals("line")){
                yValsL.add(new Entry(fat, counter));
            }
            counter++;
            res.moveToNext();
        }
        res.close();

        ChartData chartData = null;

        if(ChartType.toLowerCase().equals("bar")) {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            set1.setBarSpacePercent(35f);
            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);
            chartData = new BarData(xVals, dataSets);
        }else if(ChartType.toLowerCase().equals("line")){
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet");
            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);
            chartData = new LineData(xVals, dataSets);
        }
        return chartData;
    }

    /**
     * Always returns a line chart of average weight per group, between the two required date
     * bounds.
     */
    public LineData getGroupByWeightDataForChart(String Cond, String StartDate,String EndDate,String GroupByType,int RowLimit) {

        String Condition = " where weightQty>0";
        if(Cond!=null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        Condition =Condition + " and "+ " scaleDate>= Datetime(?)";

        Condition =Condition + " and "+ " scaleDate<= Datetime(?)";
        String[] args = new String[] { StartDate, EndDate };

        String GroupByCol;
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
        if(RowLimit>0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        String sql ="select AVG(weightQty) as avgQty , "+ GroupByCol +" as dateStr from " + TABLE_NAME + Condition + " group by "+ GroupByCol +LimitConidtion;
        Cursor res =  db.rawQuery( sql, args );
        res.moveToFirst();
        int counter=0;
        while(!res.isAfterLast()) {
            String sumStepStr= res.getString(res.getColumnIndex("avgQty"));
            String dateStr=res.getString(res.getColumnIndex("dateStr"));
            float avgQty =0;
            if(sumStepStr!=null)
            {
                // The conversion is applied on read only, so stored weights stay in the stored
                // unit; 70 becomes 70 * 2.2 = 154.
                if(SharedFunc.getWeightUnit().equals("lbs")){
                    avgQty = (float) (Float.parseFloat(res.getString(res.getColumnIndex("avgQty")))*2.2);
                }else{
                    avgQty = Float.parseFloat(res.getString(res.getColumnIndex("avgQty")));
                }
            }
            if(dateStr==null)
            {
                dateStr="";
            }
            xVals.add(dateStr);
            // A BarEntry is a subclass of Entry, so it can sit in the line dataset.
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
     * Returns total weight lost: only negative deltas are kept and negated, so gains do not cancel
     * losses.
     */
    public float getSumWeightQtyAdded(String Cond, String StartDate,String EndDate) {

        String Condition = " where weightQtyAdded<0 ";
        if(Cond!=null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        ArrayList<String> args = new ArrayList<String>();
        if(!"".equals(StartDate))
        {
            Condition =Condition + " and  scaleDate>= Datetime(?)";
            args.add(StartDate);
        }

        if(!"".equals(EndDate))
        {
            Condition =Condition + " and  scaleDate<= Datetime(?)";
            args.add(EndDate);
        }

        SQLiteDatabase db = this.getReadableDatabase();
        // Example: deltas -1500, 2000 and -500 give 1500 + 500 = 2000, in the same x1000 units as
        // weightQtyAdded.
        String sql ="select SUM(-1 * weightQtyAdded) as sumQty from " + TABLE_NAME + Condition;
        Cursor res =  db.rawQuery( sql, args.toArray(new String[0]) );
        res.moveToFirst();

        // SUM over no rows yields NULL, which leaves the result at 0.
        float sumQty=0;
        while(!res.isAfterLast()){
            String sumStepStr= res.getString(res.getColumnIndex("sumQty"));
            if(sumStepStr!=null) {
                sumQty = Float.valueOf(sumStepStr);
            }
            res.moveToNext();
        }
        res.close();
        return sumQty;
    }

    /**
     * Latest weight for a user at or before EndDate; an empty EndDate means the latest overall,
     * and no match returns 0.
     */
    public float getLatestWeightQty(int userID, String Cond, String EndDate) {

        String Condition = " where userID=" + String.valueOf(userID) + " ";
        if(Cond!=null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        ArrayList<String> args = new ArrayList<String>();
        if(!"".equals(EndDate))
        {
            Condition =Condition + " and  scaleDate<= Datetime(?)";
            args.add(EndDate);
        }

        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by scaleDate text picks the newest entry only because the dates sort as text in
        // time order.
        String sql ="select weightQty from " + TABLE_NAME + Condition +" ORDER BY  scaleDate DESC LIMIT 1 ";
        Cursor res =  db.rawQuery( sql, args.toArray(new String[0]) );
        res.moveToFirst();

        float Qty=0;
        while(!res.isAfterLast()){
            String QtyStr= res.getString(res.getColumnIndex("weightQty"));
            if(QtyStr!=null) {
                Qty = Float.valueOf(QtyStr);
            }
            res.moveToNext();
        }
        res.close();
        return Qty;
    }

    /**
     * Cond is inserted as raw SQL with no bind arguments; RowLimit of 0 or less returns every
     * match.
     */
    public List<Weight> getAllData(String Cond, int RowLimit) {
        String Condition = "";
        if(Cond!=null && !Cond.equals("")) {
            Condition = " where " + Cond;
        }
        String LimitConidtion = "";
        if(RowLimit>0) {
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);
        }

        List<Weight> ls =  new ArrayList<Weight>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from " + TABLE_NAME + Condition + LimitConidtion;
        Cursor res = db.rawQuery(sql, null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            Weight obj  = new Weight();
            // Each column is parsed from text, so a row with NULL in any of these numeric columns
            // throws here; weightQtyAdded is not read into the object.
            obj.setEntryType(Integer.parseInt(res.getString(res.getColumnIndex("entryType"))));
            obj.setWeightUnitID(Integer.parseInt(res.getString(res.getColumnIndex("weightUnitID"))));
            obj.setWeightID(Integer.parseInt(res.getString(res.getColumnIndex("weightID"))));
            obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            obj.setWeightQty(Float.valueOf(res.getString(res.getColumnIndex("weightQty"))));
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
