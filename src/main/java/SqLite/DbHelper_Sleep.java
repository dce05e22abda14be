/*
 * Stores sleep periods, each a start and end time for a user, in the "sleep" table of
 * HealthWare.db and derives durations from them for totals and charts. insertRow adds one period
 * and skips a start time the user already has. insertBatch adds many in one transaction: either
 * from a JSON array of received records, marked as uploaded, or from Sleep objects queued with
 * prepareBatch, marked as not uploaded. The query methods start their where clause with 1=1 and
 * append a raw condition and optional endTime bounds, so a period counts toward the range in which
 * it ends. Durations are computed in SQL from strftime('%s') seconds.
 */
package SqLite;

import DorleLin.Sleep;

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

import shared.MyApplication;

public class DbHelper_Sleep extends SQLiteOpenHelper {

	//db info
    public static final String DATABASE_NAME = "HealthWare.db";
    /**
     * Moving past version 1 makes onUpgrade drop the sleep table and every row in it.
     */
    public static final int DB_VERSION = 1;
    private static DbHelper_Sleep mInstance = null;
    
    //table info
    public static final String TABLE_NAME = "sleep";
    public static final String PRIMARY_KEY_NAME = "sleepID";

	/**
	 * Queue filled by prepareBatch and written by the no-argument insertBatch. It is instance
	 * state, so only the helper that queued the objects can write them.
	 */
	private ArrayList<Sleep> SleepArray = new ArrayList<Sleep>();

    public DbHelper_Sleep(Context context)
    {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }
    
    /**
     * Same lazy, synchronized singleton as the reminder helper, holding the application context.
     */
    public static synchronized DbHelper_Sleep getInstance(Context ctx) {

        if (mInstance == null) {
            mInstance = new DbHelper_Sleep(ctx.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // startTime and endTime are text; the date queries need them in a form SQLite's Datetime
        // and strftime accept, such as YYYY-MM-DD HH:MM:SS.
        db.execSQL("create table "+TABLE_NAME+"("+PRIMARY_KEY_NAME+" integer primary key,userID integer,inputTypeID integer,startTime text,endTime text,isUploadedToWeb integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);

    }

    public void  reCreateTable()
    {
    	SQLiteDatabase db = this.getWritableDatabase();
    	db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns the new row ID, or -1 when this user already has a sleep starting at the same time.
     */
    public long insertRow(Sleep obj)
    {

        //check for duplication
        String Condition = "userID="+String.valueOf(obj.getUserID()) + " and startTime = Datetime("+DatabaseUtils.sqlEscapeString(String.valueOf(obj.getStartTime()))+")";
        long insertedID = -1;
        // The duplicate test compares the stored text with Datetime(start), so it matches only
        // when the stored start is in Datetime's YYYY-MM-DD HH:MM:SS form. The escaped value keeps
        // any quotes inside the literal.
        int cnt = getDataRowCount(Condition);
        if(cnt==0)
    	{

    	    SQLiteDatabase db = this.getWritableDatabase();
    	    ContentValues contentValues = new ContentValues();

    		contentValues.put("userID", obj.getUserID());
    		contentValues.put("startTime", obj.getStartTime());
    		contentValues.put("endTime", obj.getEndTime());
    		contentValues.put("inputTypeID", obj.getInputTypeID());
    		// A newly inserted local row is always marked not uploaded, whatever obj says.
    		contentValues.put("isUploadedToWeb", 0);

    	    insertedID = db.insert(TABLE_NAME, null, contentValues);
    	}
        return insertedID;
    }


    /**
     * Null objects are dropped; nothing reaches the database until insertBatch() runs.
     */
    public void prepareBatch(Sleep obj)
    {
        if(obj!=null)
            SleepArray.add(obj);
    }

    /**
     * Each element of jData is itself an array whose first object carries sleepID, start and end.
     * Every row gets the active user's ID, inputTypeID 1 and isUploadedToWeb 1.
     */
    public void insertBatch(JSONArray jData) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Get the InsertHelper with your writable database
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);

        try
        {

            db.setLockingEnabled(false);
            // Get the numeric indexes for each of the columns that you're updating
            db.beginTransaction();

            JSONObject jo;

            // Bind positions are looked up once, before the loop, and reused for every row.
            int userID = ih.getColumnIndex("userID");
            int startTime = ih.getColumnIndex("startTime");
            int endTime = ih.getColumnIndex("endTime");
            int inputTypeID = ih.getColumnIndex("inputTypeID");
            int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");
            int sleepID = ih.getColumnIndex("sleepID");

            int length = jData.length();

            int userid = MyApplication.GetActiveUser().getUserID();
            for (int i = 0; i < length; i++) {

                jo = jData.getJSONArray(i).getJSONObject(0);
                ih.prepareForInsert();
                ih.bind(userID, userid);
                // The received sleepID becomes the local primary key. A NumberFormatException here
                // is not caught, so it propagates after finally has ended the transaction without
                // committing the batch.
                ih.bind(sleepID, Integer.parseInt(jo.getString("sleepID")));
                ih.bind(startTime, jo.getString("start"));
                ih.bind(endTime, jo.getString("end"));
                ih.bind(inputTypeID, 1);
                ih.bind(isUploadedToWeb, 1);
                ih.execute();
            }

            // Reached only when every element parsed; after a JSONException, endTransaction rolls
            // back all rows inserted so far.
            db.setTransactionSuccessful();

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // Runs on every path, so the transaction is always ended and the insert helper closed.
            db.endTransaction();
            db.setLockingEnabled(true);
            ih.close();
        }

    }

    /**
     * Writes every queued object in one transaction, keeping each object's sleepID and inputTypeID
     * and marking it not uploaded; an empty queue never opens the database.
     */
    public void insertBatch() {

        //ignore if array is empty
        if(SleepArray.size()>0) {

            SQLiteDatabase db = this.getWritableDatabase();

            // Get the InsertHelper with your writable database
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);

            try {
                db.setLockingEnabled(false);
                // Get the numeric indexes for each of the columns that you're updating
                db.beginTransaction();

                int userID = ih.getColumnIndex("userID");
                int startTime = ih.getColumnIndex("startTime");
                int endTime = ih.getColumnIndex("endTime");
                int inputTypeID = ih.getColumnIndex("inputTypeID");
                int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");
                int sleepID = ih.getColumnIndex("sleepID");

                for (int i = 0; i < SleepArray.size(); i++) {
                    ih.prepareForInsert();
                    ih.bind(userID, SleepArray.get(i).getUserID());
                    ih.bind(sleepID, SleepArray.get(i).getSleepID());
                    ih.bind(startTime, SleepArray.get(i).getStartTime());
                    ih.bind(endTime, SleepArray.get(i).getEndTime());
                    ih.bind(inputTypeID, SleepArray.get(i).getInputTypeID());
                    ih.bind(isUploadedToWeb, 0);
                    ih.execute();
                }

                // An exception in the loop skips this call, so finally rolls back the whole queue.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.setLockingEnabled(true);
                ih.close();
            }
        }

    }
    
    /**
     * Every row is returned unfiltered; the caller owns the cursor and must close it.
     */
    public Cursor getAllRows()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME, null );
        return res;
    }

    /**
     * The long count from queryNumEntries is narrowed to int, which is exact below 2^31.
     */
    public int GetNumberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * Rewrites the row with obj's sleepID and resets isUploadedToWeb to 0, so an edited period
     * counts as not uploaded again.
     */
    public boolean updateRow(Sleep obj)
    {
        SQLiteDatabase db = this.getWritableDatabase();
	    ContentValues contentValues = new ContentValues();

		contentValues.put("userID", obj.getUserID());
		contentValues.put("startTime", obj.getStartTime());
		contentValues.put("endTime", obj.getEndTime());
		contentValues.put("inputTypeID", obj.getInputTypeID());
		contentValues.put("isUploadedToWeb", 0);
				
		db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME+" = ? ", new String[]{Integer.toString(obj.getSleepID()) });
        return true;
    }


    /**
     * Returns the number of rows removed, 0 or 1 since sleepID is the primary key.
     */
    public Integer deleteRow(Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,
        		PRIMARY_KEY_NAME+" = ? ",
                new String[] { Integer.toString(id) });
    }
    
    /**
     * Removes every row but keeps the table.
     */
    public boolean deleteAllRows()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+TABLE_NAME);
		return true;
    }
    
    /**
     * Sums hours per date group and returns bar or line chart data with one entry per group.
     * ChartType is matched ignoring case, and any other value returns null.
     */
    public ChartData getGroupBySleepDurationForChart(String Cond,String StartDate, String EndDate,String GroupByType , int RowLimit,String ChartType)
    {

        String GroupByCol = "";

    	// Starting with 1=1 lets each optional filter be appended with a leading and.
    	String Condition = " where 1=1";
    	
    	//Cond
    	if(Cond!=null && !Cond.equals(""))
    		Condition+= " and "+ Cond;
    	
    	//start date
    	if(StartDate!="")
    		Condition+= " and "+" endTime>= Datetime("+DatabaseUtils.sqlEscapeString(String.valueOf(StartDate))+")";
    	
    	//end date
    	if(EndDate!="")
    		Condition+= " and "+" endTime<= Datetime("+DatabaseUtils.sqlEscapeString(String.valueOf(EndDate))+")";
    	
    	
    	// day groups by year-month-day, week by year plus the literal text week plus the
    	// Monday-based week number 00 to 53, month by year-month and year by year; any other value
    	// falls back to day. A null GroupByType throws, as a switch on a null string does.
    	switch (GroupByType) {
	        case "day":
	        	GroupByCol = " strftime('%Y-%m-%d', endTime) "; 
	            break;
	        case "week":
	        	GroupByCol = " strftime('%Y-week%W', endTime) "; 
	            break;
	        case "month":
	        	GroupByCol = " strftime('%Y-%m', endTime) ";
	            break;
	        case "year":
	        	GroupByCol = " strftime('%Y', endTime) ";
	            break;
	        default:
	        	GroupByCol = " strftime('%Y-%m-%d', endTime) ";

	    }      	
    	
    	String LimitConidtion="";
    	// LIMIT follows the group by, so it caps the number of groups, not sleep rows.
    	if(RowLimit>0)
    	{
    		LimitConidtion=" LIMIT "+String.valueOf(RowLimit);
    	}
    	ArrayList<String> xVals = new ArrayList<>();

    	ArrayList<BarEntry> yValsB = new ArrayList<>();
    	ArrayList<Entry> yValsL = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();
        // Each row adds (end seconds minus start seconds)/3600.0 hours, e.g. 23:00 to 07:00 the
        // next day is 28800 s, or 8.0 h; rows sharing a group key are summed.
        Cursor res =  db.rawQuery( "select sum(   (strftime('%s',endTime)-strftime('%s',startTime))/3600.0 ) as duration , "+GroupByCol +" as dateStr from "+TABLE_NAME+Condition+" group by "+GroupByCol+LimitConidtion, null );
        
        res.moveToFirst();
        String sumStepStr,dateStr;
        int counter = 0;
        while(res.isAfterLast() == false){

        	sumStepStr = res.getString(res.getColumnIndex("duration"));
			dateStr = res.getString(res.getColumnIndex("dateStr"));
			float duration =0;
			// A NULL sum, as when strftime cannot read the stored times, is plotted as 0.
			if(sumStepStr!=null)
				duration=Float.parseFloat(res.getString(res.getColumnIndex("duration")));
			
			if(dateStr==null)
				dateStr="";

        	xVals.add(dateStr);

        	// counter is the x index, so each value lines up with the label just added at the same
        	// position in xVals.
        	if(ChartType.toLowerCase().equals("bar"))
                yValsB.add(new BarEntry(duration, counter));
        	else if(ChartType.toLowerCase().equals("line"))
                yValsL.add(new Entry(duration,counter));
        	
        	counter++;
        	res.moveToNext();
        }
        
        res.close();
        
        ChartData chartData = null;
        
        if(ChartType.toLowerCase().equals("bar"))
        {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            // Sets the MPAndroidChart bar spacing to 35 percent.
            set1.setBarSpacePercent(35f);

            ArrayList<BarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            chartData = new BarData(xVals, dataSets);
        }
        else if(ChartType.toLowerCase().equals("line"))
        {
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet");

            ArrayList<LineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            chartData = new LineData(xVals, dataSets);
        }
    	
    	return chartData;
    }

    /**
     * Counts rows matching a raw SQL condition; null or an empty string counts every row.
     */
    public int getDataRowCount(String Cond)
    {
        String Condition = " where 1=1";
        //Cond
        if(Cond!=null && !Cond.equals(""))
            Condition+= " and "+ Cond;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select count(*) as cnt from "+TABLE_NAME+Condition, null );

        res.moveToFirst();
        int count=0;
        // count(*) returns one row even when nothing matches, giving 0.
        if(res.isAfterLast() == false){

            String result = res.getString(res.getColumnIndex("cnt"));

            if(result!=null)
                count=Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
        }

        res.close();

        return count;
    }

    /**
     * Returns whole minutes slept over periods ending within the given bounds, with any optional
     * raw condition applied.
     */
    public int getSumSleepLength(String Cond,String StartDate, String EndDate)
    {
        String Condition = " where 1=1";

        //Cond
        if(Cond!=null && !Cond.equals(""))
            Condition+= " and "+ Cond;

        //start date
        if(StartDate!="")
            Condition+= " and  endTime>= Datetime("+DatabaseUtils.sqlEscapeString(String.valueOf(StartDate))+")";

        //end date
        if(EndDate!="")
            Condition+= " and  endTime<= Datetime("+DatabaseUtils.sqlEscapeString(String.valueOf(EndDate))+")";


        SQLiteDatabase db = this.getReadableDatabase();
        // Dividing by 60.0 yields minutes as a real number; when no row matches, sum is NULL and
        // the method returns 0.
        Cursor res =  db.rawQuery( "select sum(   (strftime('%s',endTime)-strftime('%s',startTime))/60.0 ) as durationMM from "+TABLE_NAME+Condition, null );

        res.moveToFirst();
        String sumStepStr;
        int duration =0;
        // The aggregate yields a single row, so the loop runs once; the cast truncates toward
        // zero, e.g. 480.75 minutes becomes 480.
        while(res.isAfterLast() == false){

            sumStepStr = res.getString(res.getColumnIndex("durationMM"));
            // the sum is a real value, e.g. "480.0"
            if(sumStepStr!=null)
                duration=(int) Double.parseDouble(sumStepStr);

            res.moveToNext();
        }

        res.close();

        return duration;
    }

    /**
     * Cond is raw SQL placed after where; a RowLimit of 0 or less returns every match, and a
     * positive one adds LIMIT.
     */
    public List<Sleep> getAllData(String Cond,int RowLimit){

    	String Condition="";
    	if(Cond!=null && !Cond.equals(""))
    		Condition = " where "+Cond;
    	
    	String LimitConidtion="";
    	if(RowLimit>0)
    	{
    		LimitConidtion=" LIMIT "+String.valueOf(RowLimit);
    	}
    	
        List<Sleep> ls = new ArrayList<Sleep>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME+Condition +LimitConidtion, null );
        res.moveToFirst();
        while(res.isAfterLast() == false){

        	Sleep obj = new Sleep();
        	// Integer columns are parsed from strings, so a NULL in any of them makes parseInt
        	// throw NumberFormatException.
        	obj.setSleepID(Integer.parseInt(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
			obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
			obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
			obj.setInputTypeID(Integer.parseInt(res.getString(res.getColumnIndex("inputTypeID"))));
			obj.setStartTime(res.getString(res.getColumnIndex("startTime")));	
			obj.setEndTime(res.getString(res.getColumnIndex("endTime")));	
        	
			ls.add(obj);
        	res.moveToNext();
        }
        
        res.close();
        return ls;
    }
}
