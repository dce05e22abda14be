/*
 * Stores each user's activity records (activity id, length, date-time text and an uploaded flag)
 * in the activityHistory table. It reads them back as lists, day groups, totals and MPAndroidChart
 * data. The VWactivityHistory view adds activityName and fileName by left-joining the activity
 * table, and only reCreateViews builds it, so that call has to come before getAllData,
 * getAllDataGroupedByDate and the chart query. Rows added locally get isUploadedToWeb 0, while
 * rows loaded from JSON by insertBatch get 1.
 */
package SqLite;

import DorleLin.ActivityHistory;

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

import shared.ActivityHistoryList;
import shared.ApplicationSettings;

public class DbHelper_ActivityHistory extends SQLiteOpenHelper {
	public static final String PRIMARY_KEY_NAME = "activityHistoryID";
	public static final String TABLE_NAME = "activityHistory";
	/**
	 * parse stops after the pattern, so only the leading yyyy-MM-dd of a value is read, and a text
	 * in the form 'yyyy-MM-dd HH:mm:ss' yields midnight of its day. Being static, one instance is
	 * shared by all callers.
	 */
	public static SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");

	public DbHelper_ActivityHistory(Context context) {
		super(context, 
				DATABASE_NAME, null, DB_VERSION );
	 
	}

	/**
	 * Using Singleton Pattern to prevent multi instance of the database being created.
	 */
	private static DbHelper_ActivityHistory mInstance = null;

	public static synchronized DbHelper_ActivityHistory getInstance(Context ctx) {
		// Use the application context, which will ensure that you 
		// don't accidentally leak an Activity's context.
		if (mInstance == null) {
			mInstance = new DbHelper_ActivityHistory(ctx.getApplicationContext());
		}

		return mInstance;
	}
	/**
	 * As with the other helpers on HealthWare.db version 1, SQLiteOpenHelper runs this only when
	 * the file is first created. In any other case, reCreateTable builds the table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {  
		db.execSQL("create table "+TABLE_NAME+
				"(activityHistoryID integer primary key" +
				",userID integer" +
				",activityID integer" +
				", activityLength integer" +
				", activityDateTime text" +
				",isUploadedToWeb integer)");

		 

	}

	/**
	 * Empties the table but keeps both the table and the view over it.
	 */
	public boolean deleteAllRows(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from "+TABLE_NAME );
		return true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Drops the table with all its rows and rebuilds it empty, leaving the view in place.
	 */
	public void reCreateTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(db);
	}
	
	/**
	 * Replaces the view. The left outer join keeps history rows whose activityID has no activity
	 * row, giving them a null activityName and fileName.
	 */
	public void reCreateViews() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DROP VIEW IF EXISTS VWactivityHistory");
		db.execSQL("create VIEW VWactivityHistory as"
				+ "  SELECT activityHistory.*, activityName, fileName "
				+ " FROM activityHistory"
				+ " LEFT OUTER JOIN activity on activityHistory.activityID = activity.activityID ");
	}

	/**
	 * activityHistoryID is left out so that SQLite assigns it, and isUploadedToWeb is always 0 for
	 * rows made here. True is returned whatever insert reports.
	 */
	public boolean insertRow(ActivityHistory obj){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("activityID",obj.getActivityID());
		contentValues.put("userID",obj.getUserID());
		contentValues.put("activityLength",obj.getActivityLength());
		contentValues.put("activityDateTime",obj.getActivityDateTime());
		contentValues.put("isUploadedToWeb",0);
		db.insert(TABLE_NAME, null, contentValues);
		return true;
	}

	/**
	 * The cursor stays open, and the caller has to close it.
	 */
	public Cursor getAllRows(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  res = db.rawQuery( "select * from "+TABLE_NAME, null );
		return res;
	}
	public int GetNumberOfRows(){
		SQLiteDatabase db = this.getReadableDatabase();
		int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
		return numRows;
	}

	



	/**
	 * Inserts every object of jData inside one transaction. userID comes from the active user
	 * rather than the JSON, the primary key comes from the object's "id", and isUploadedToWeb is
	 * 1.
	 */
	public void insertBatch(JSONArray jData) {
		SQLiteDatabase db = this.getWritableDatabase();
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
		try{

			db.setLockingEnabled(false);
			db.beginTransaction();
			// Column indexes are looked up once and reused for every row that is bound.
			int userID = ih.getColumnIndex("userID");
			int activityID = ih.getColumnIndex("activityID");
			int activityHistoryId = ih.getColumnIndex("activityHistoryID");
			int activityLength = ih.getColumnIndex("activityLength");
			int activityDateTime = ih.getColumnIndex("activityDateTime");
			int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");
			int length = jData.length();
			int userId = ApplicationSettings.getActiveUser().getUserID();
			for (int i = 0; i < length; i++) {
				JSONObject jo = jData.getJSONObject(i);
				ih.prepareForInsert();
				ih.bind(userID, userId);   
				ih.bind(activityID, jo.getInt("activityID"));   
				ih.bind(activityHistoryId , jo.getInt("id"));   
				// activityLength is read as a string and then parsed, so "45" and 45 both store
				// 45. A non-numeric value throws NumberFormatException, which is not caught here,
				// and the finally block then ends the transaction without committing.
				ih.bind(activityLength, Integer.parseInt(jo.getString("activityLength")));
				ih.bind(activityDateTime, jo.getString("activityDateTime")); 
				ih.bind(isUploadedToWeb, 1);   
				ih.execute();	

			}

			// Reached only when every object was inserted. A JSONException skips this line, so
			// endTransaction rolls back the whole batch.
			db.setTransactionSuccessful();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		finally{
			// Runs on every path, restoring locking and releasing the InsertHelper.
			db.endTransaction();
			db.setLockingEnabled(true);
			ih.close();
		}

	}

	/**
	 * Writes all fields, including the object's own isUploadedToWeb, to the row that matches its
	 * activityHistoryID.
	 */
	public boolean updateRow(ActivityHistory obj){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("activityID",obj.getActivityID());
		contentValues.put("userID",obj.getUserID());
		contentValues.put("activityLength",obj.getActivityLength());
		contentValues.put("activityDateTime",obj.getActivityDateTime());
		contentValues.put("isUploadedToWeb",obj.getIsUploadedToWeb());
		db.update(TABLE_NAME, contentValues, "activityHistoryID = ? ", new String[]{Integer.toString(obj.getActivityHistoryID())});
		return true;
	} 

	/**
	 * Returns the number of deleted rows. A null id throws when it is unboxed.
	 */
	public Integer deleteRow(Integer id){
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(TABLE_NAME,"activityHistoryID = ? ", new String[] { Integer.toString(id) });
	}

	/**
	 * Sums activityLength per day, week, month or year from the view and returns bar or line data,
	 * with one x label and one entry per group. A ChartType other than bar or line, in any letter
	 * case, returns null. A null ChartType or GroupByType throws.
	 */
	public ChartData getGroupByActivityLengthForChart(String Cond,String StartDate,String EndDate,String GroupByType,int RowLimit,String ChartType) {
		String Condition="";
		String GroupByCol="";
		ArrayList<String> args = new ArrayList<String>();
		
		// Starting from 1=1 lets each optional filter be appended with " and ". Cond goes in as
		// raw SQL, while the dates go in as bound arguments.
		Condition=" where 1=1";
		if(Cond != null && !Cond.equals("") ){

			Condition=Condition+" and "+Cond;

		}

		if(StartDate != null && !StartDate.equals("") ){

			// Datetime(?) turns a date-only StartDate into midnight of that day. The comparison is
			// on text, so activityDateTime must use the same 'YYYY-MM-DD HH:MM:SS' layout to
			// compare correctly.
			Condition=Condition+" and "+ " activityDateTime>= Datetime(?)";
			args.add(StartDate);
		}

		if(EndDate != null && !EndDate.equals("") ){

			// An EndDate without a time also becomes midnight, so rows later on that day fall
			// outside the range.
			Condition=Condition+" and "+ " activityDateTime<= Datetime(?)";
			args.add(EndDate);
		}
		
		switch (GroupByType) {
		case "day":
			GroupByCol=" strftime('%Y-%m-%d', activityDateTime) ";
			break;
		case "week":
			// %W is the week of the year, from 00 to 53, with weeks starting on Monday. Labels
			// join the year, the word week and that number.
			GroupByCol=" strftime('%Y-week%W', activityDateTime) ";
			break;
		case "month":
			GroupByCol=" strftime('%Y-%m', activityDateTime) ";
			break;
		case "year":
			GroupByCol=" strftime('%Y', activityDateTime) ";
			break;
		// Any other group type falls back to daily groups.
		default:
			GroupByCol=" strftime('%Y-%m-%d', activityDateTime) ";
		}
		
		

		String LimitConidtion = "";
		// LIMIT counts groups, not history rows. Zero or a negative value means no limit.
		if(RowLimit>0){
			LimitConidtion = " LIMIT "+String.valueOf(RowLimit); 
		}
		ArrayList<String> xVals = new ArrayList<>();
		ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
		ArrayList<Entry> yValsL = new ArrayList<Entry>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery( "select  "
				+" sum( activityLength ) as totalValue , "
				+GroupByCol+" as dateStr"
				
				+" from VWactivityHistory "
				+Condition
				+" group by "
				+GroupByCol
				+LimitConidtion, 
				args.toArray(new String[0]) );

		res.moveToFirst();
		int counter = 0;
		while (res.isAfterLast() == false) {
			float totalValue = 0;  
			String totalValueStr = res.getString(res.getColumnIndex("totalValue")); 
			String dateStr = res.getString(res.getColumnIndex("dateStr")); 
			// A group whose lengths are all null sums to null, which is counted as 0. A null date
			// label likewise becomes "".
			if (totalValueStr != null) {
				totalValue = Float.parseFloat(totalValueStr);
			}
			if (dateStr == null) {
				dateStr = "";
			}
			xVals.add(dateStr); 
			// For example, 135 minutes gives 2 whole hours, then 2 + 15/100 = 2.15.
			float totalValueHH = (float) Math.floor(totalValue / 60);      // ... the integer part
			// minutes become hours plus the remaining minutes as hundredths (H.MM)
            float totalValueHHMM = totalValueHH + ( ( totalValue - ( 60 * totalValueHH) ) / 100 );
            
            if (ChartType.toLowerCase().equals("bar")) {
            	// counter is the x index, so it matches the position of dateStr in xVals.
            	yValsB.add(new BarEntry(totalValueHHMM, counter, "1:1"));	
			}
            else if(ChartType.toLowerCase().equals("line")){
            	yValsL.add(new Entry(totalValueHHMM, counter));	
            }
			
			counter = counter + 1;
			res.moveToNext();
		}

		res.close();
		ChartData chartData = null;
		if (ChartType.toLowerCase().equals("bar")) {
			BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
			// Leaves 35 percent of each bar's slot as space between bars.
			set1.setBarSpacePercent(35f);

			ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
			dataSets.add(set1);

			// create a data object with the datasets
			chartData = new BarData(xVals, dataSets);
		}
		else if(ChartType.toLowerCase().equals("line")){
			LineDataSet set1 = new LineDataSet(yValsL, "DataSet");

			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
			dataSets.add(set1);

			// create a data object with the datasets
			chartData = new LineData(xVals, dataSets);
		}
		
		return chartData;
	}



	/**
	 * Returns the total activityLength of the rows that pass the same filters as the chart query.
	 * It reads the table rather than the view, so it works without reCreateViews. Any exception,
	 * such as one from a malformed Cond, yields 0.
	 */
	public int getSumOfTaskLength(String Cond,String StartDate,String EndDate) {
		try{
			String Condition="";
			ArrayList<String> args = new ArrayList<String>();
			
			Condition=" where 1=1";
			if(Cond != null && !Cond.equals("") ){

				Condition=Condition+" and "+Cond;

			}

			if(StartDate != null && !StartDate.equals("") ){

				Condition=Condition+" and "+ " activityDateTime>= Datetime(?)";
				args.add(StartDate);
			}

			if(EndDate != null && !EndDate.equals("") ){

				Condition=Condition+" and "+ " activityDateTime<= Datetime(?)";
				args.add(EndDate);
			}

			SQLiteDatabase db = this.getReadableDatabase();
			Cursor res = db.rawQuery( "select  "
					+" sum( activityLength ) as totalValue "
					+" from activityHistory"
					+Condition,  
					args.toArray(new String[0]) );

			res.moveToFirst();
			int totalValue = 0;
			while (res.isAfterLast() == false) {
				String totalValueStr = res.getString(res.getColumnIndex("totalValue")); 
				// An aggregate without group by returns exactly one row. Its sum is null when no
				// row matches, which leaves the total at 0.
				if (totalValueStr != null) {
					totalValue = Integer.parseInt(totalValueStr);
				} 
				res.moveToNext();
			}


			res.close();
			return totalValue;
		}
		catch(Exception e){
		}
		return 0;
	}



	/**
	 * Reads the view in ascending activityDateTime order and groups consecutive rows by calendar
	 * day. Each row's day is compared with the first row of the last group: a match appends the
	 * row, otherwise a new group begins whose timedate is that row's date-time. For example, rows
	 * on day A, day A and day B give two groups, of two rows and one row.
	 */
	public List<ActivityHistoryList> getAllDataGroupedByDate() {



		List<ActivityHistoryList> lst = new ArrayList<ActivityHistoryList>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  res = db.rawQuery( "select * from VWactivityHistory"+" ORDER BY activityDateTime ASC", null );
		res.moveToFirst();
		while(res.isAfterLast() == false){
			// The first row always opens the first group, and its date is not parsed.
			if(lst.size() == 0){
				ArrayList<ActivityHistory> activityHistory = new ArrayList<ActivityHistory>();
				ActivityHistoryList activityHistoryList = new ActivityHistoryList();
				activityHistoryList.setActivityhistory(activityHistory);
				ActivityHistory obj = new ActivityHistory();
				obj.setActivityHistoryID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
				obj.setActivityID(Integer.valueOf(res.getString(res.getColumnIndex("activityID"))));
				obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
				obj.setActivityLength(Integer.valueOf(res.getString(res.getColumnIndex("activityLength"))));
				obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
				obj.setActivityDateTime(res.getString(res.getColumnIndex("activityDateTime")));
				obj.setActivityName(res.getString(res.getColumnIndex("activityName")));
				obj.setFileName(res.getString(res.getColumnIndex("fileName")));

				activityHistory.add(obj);
				activityHistoryList.setTimedate(obj.getActivityDateTime());
				lst.add(activityHistoryList);

			}
			else{
				try {
					// Only the yyyy-MM-dd prefix is compared, so different times on the same day
					// count as one day.
					Date d = formatDate.parse(res.getString(res.getColumnIndex("activityDateTime")));
					Date d1 = formatDate.parse(lst.get(lst.size()-1).getActivityhistory().get(0).getActivityDateTime()); 
					if(d.compareTo(d1) == 0){

						ActivityHistory obj = new ActivityHistory();
						obj.setActivityHistoryID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
						obj.setActivityID(Integer.valueOf(res.getString(res.getColumnIndex("activityID"))));
						obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
						obj.setActivityLength(Integer.valueOf(res.getString(res.getColumnIndex("activityLength"))));
						obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
						obj.setActivityDateTime(res.getString(res.getColumnIndex("activityDateTime")));
						obj.setActivityName(res.getString(res.getColumnIndex("activityName")));
						obj.setFileName(res.getString(res.getColumnIndex("fileName")));



						lst.get(lst.size()-1).getActivityhistory().add(obj);
					}
					else{

						ArrayList<ActivityHistory> activityHistory = new ArrayList<ActivityHistory>();
						ActivityHistoryList activityHistoryList = new ActivityHistoryList();
						activityHistoryList.setActivityhistory(activityHistory);
						ActivityHistory obj = new ActivityHistory();
						obj.setActivityHistoryID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
						obj.setActivityID(Integer.valueOf(res.getString(res.getColumnIndex("activityID"))));
						obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
						obj.setActivityLength(Integer.valueOf(res.getString(res.getColumnIndex("activityLength"))));
						obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
						obj.setActivityDateTime(res.getString(res.getColumnIndex("activityDateTime")));
						obj.setActivityName(res.getString(res.getColumnIndex("activityName")));
						obj.setFileName(res.getString(res.getColumnIndex("fileName")));

						activityHistory.add(obj);
						activityHistoryList.setTimedate(obj.getActivityDateTime());
						lst.add(activityHistoryList);
					}

				} catch (Exception e) {
					// After the first row, any row whose date fails to parse or whose columns fail
					// to convert is printed and left out of every group.
					e.printStackTrace();
				}
			}


			res.moveToNext();
		}
		res.close();

		return lst;
	}

	/**
	 * Cond is raw SQL placed after " where " on the view, and a null or empty Cond returns all
	 * rows. Numeric columns are read as text and then parsed, so a null in activityID, userID,
	 * activityLength or isUploadedToWeb throws.
	 */
	public List<ActivityHistory> getAllData(String Cond ){
		String Condition = "";
		if(Cond != null && !Cond.equals("")){
			Condition =" where "+Cond;
		}
		List<ActivityHistory> lst = new ArrayList<ActivityHistory>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  res = db.rawQuery( "select * from VWactivityHistory "+Condition, null );
		res.moveToFirst();
		while(res.isAfterLast() == false){
			ActivityHistory obj = new ActivityHistory();
			obj.setActivityHistoryID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
			obj.setActivityID(Integer.valueOf(res.getString(res.getColumnIndex("activityID"))));
			obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));

			obj.setActivityLength(Integer.valueOf(res.getString(res.getColumnIndex("activityLength"))));
			obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
			obj.setActivityDateTime(res.getString(res.getColumnIndex("activityDateTime")));
			obj.setActivityName(res.getString(res.getColumnIndex("activityName")));
			obj.setFileName(res.getString(res.getColumnIndex("fileName")));

			lst.add(obj);
			res.moveToNext();
		}
		res.close();
		return lst;
	}

	/**
	 * Counts the table rows that match Cond. count(*) always returns one row, so the loop reads it
	 * once and then breaks.
	 */
	public int getDataRowCount(String Cond ){
		String Condition = " where 1=1";
		if(Cond != null && !Cond.equals("")){
			Condition =Condition+  " and "+Cond;
		}
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor  res = db.rawQuery( "select count(*) as cnt from "+TABLE_NAME+Condition, null );
		res.moveToFirst();
		int count = 0;
		while(res.isAfterLast() == false){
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
	 * The same name and version as the other helpers, so all of them share one database file.
	 */
	public static final int DB_VERSION = 1;
	public static final String DATABASE_NAME = "HealthWare.db";
}
