/*
 * Keeps the activity table of HealthWare.db, which holds a name, a file name and a MET value per
 * activity, and maps its rows to and from Activity objects. getInstance hands out one shared
 * helper built on the application context. Writes go through ContentValues, and reads go through
 * cursors that are parsed column by column.
 */
package SqLite;

import DorleLin.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper_Activity  extends SQLiteOpenHelper{
public static final String PRIMARY_KEY_NAME = "activityID";
	public static final String TABLE_NAME = "activity";
	 
   public DbHelper_Activity(Context context){
        super(context, 
        		DATABASE_NAME, null, DB_VERSION );
    }
    
    /**
     * Using Singleton Pattern to prevent multi instance of the database being created.
     */
    private static DbHelper_Activity mInstance = null;
    
    public static synchronized DbHelper_Activity getInstance(Context ctx) {
        // Use the application context, which will ensure that you 
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DbHelper_Activity(ctx.getApplicationContext());
        }
        
        return mInstance;
    }
    /**
     * SQLiteOpenHelper runs this only when the database file is first created, and every helper
     * here opens HealthWare.db at version 1. So this method creates the table only if this helper
     * opens the file first; otherwise reCreateTable builds it on demand.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL("create table "+TABLE_NAME+"(activityID integer primary key,activityName text,fileName text,activityMET real)" );
    
    	
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
	}
    
    /**
     * Drops the table with all its rows, then builds it again with the onCreate schema.
     */
    public void reCreateTable() {
    	SQLiteDatabase db = this.getWritableDatabase();
    	db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
	}
    
      
    /**
     * activityID is left out so that SQLite assigns the integer primary key. True is returned
     * whatever insert reports.
     */
    public boolean insertRow(Activity obj){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("activityName",obj.getActivityName());
        contentValues.put("fileName",obj.getFileName());
        contentValues.put("activityMET",obj.getActivityMET());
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
  
    
    public boolean updateRow(Activity obj){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("activityName",obj.getActivityName());
        contentValues.put("fileName",obj.getFileName());
        contentValues.put("activityMET",obj.getActivityMET());
        // Matches rows by the object's activityID, so an id that is not in the table changes no
        // row.
        db.update(TABLE_NAME, contentValues, "activityID = ? ", new String[]{Integer.toString(obj.getActivityID())});
        return true;
    } 
    
    /**
     * Returns the number of deleted rows, which is 0 when the id is absent. A null id throws when
     * it is unboxed.
     */
    public Integer deleteRow(Integer id){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,"activityID = ? ", new String[] { Integer.toString(id) });
    }
    
        
    /**
     * Cond is pasted as raw SQL after " where ", and a null or empty Cond returns every row. Each
     * column is read as a string and then parsed, so an activityMET of "3.5" becomes 3.5.
     */
    public List<Activity> getAllData(String Cond ){
	   	String Condition = "";
	   	if(Cond != null && !Cond.equals("")){
	   		Condition =" where "+Cond;
	   	}
	   	
	   	List<Activity> lst = new ArrayList<Activity>();
	   	SQLiteDatabase db = this.getReadableDatabase();
	   	Cursor  res = db.rawQuery( "select * from "+TABLE_NAME+Condition, null );
	   	res.moveToFirst();
	   	while(res.isAfterLast() == false){
	   		 Activity obj = new Activity();
	   		 obj.setActivityID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
	   		 obj.setActivityName((res.getString(res.getColumnIndex("activityName"))));
	   		 obj.setFileName((res.getString(res.getColumnIndex("fileName"))));
	   		 obj.setActivityMET(Double.valueOf(res.getString(res.getColumnIndex("activityMET"))));
             lst.add(obj);
	            res.moveToNext();
	    }
	   	res.close();
	   	return lst;
	}
    
    
    public static final int DB_VERSION = 1;
    public static final String DATABASE_NAME = "HealthWare.db";
}
