/*
 * Stores reminders in the "reminder" table of the HealthWare.db SQLite file and maps its rows to
 * and from Reminder objects. Callers get the shared helper through getInstance, then insert,
 * update, delete or query through it. Each method opens the database through the SQLiteOpenHelper
 * getters. insertRow refuses a reminder whose name is already stored, by first asking getAllData
 * for rows with that reminderName. getAllData turns each matching row into a Reminder, while
 * getAllRows hands back the open cursor instead.
 */
package SqLite;

import DorleLin.Reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * One shared helper is reached through getInstance, but the public constructor also lets callers
 * build extra instances on the same database file.
 */
public class DbHelper_Reminder extends SQLiteOpenHelper {

 	//db info
    public static final String DATABASE_NAME = "HealthWare.db";
    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade, which drops the reminder table
     * together with its rows.
     */
    public static final int DB_VERSION = 1;
    /**
     * Lazily created shared instance, only ever assigned inside the synchronized getInstance.
     */
    private static DbHelper_Reminder mInstance = null;
    
    //table info
    public static final String TABLE_NAME = "reminder";
    /**
     * Declared integer primary key, so SQLite assigns the value itself when insertRow leaves the
     * column out.
     */
    public static final String PRIMARY_KEY_NAME = "reminderID";
    
    /**
     * Context passed to the constructor; when built through getInstance this is the application
     * context.
     */
    Context context;

    public DbHelper_Reminder(Context context)
    {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.context = context;
    }
    
    /**
     * Synchronized so that two threads making the first call at once cannot create two helpers.
     * The application context is kept rather than ctx, so the long-lived instance does not hold on
     * to a short-lived activity.
     */
    public static synchronized DbHelper_Reminder getInstance(Context ctx) {

        if (mInstance == null) {
            mInstance = new DbHelper_Reminder(ctx.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The repeatOn columns are declared text, yet getAllData reads them back with
        // Integer.parseInt, so they must hold integer strings such as "1" or "0".
        db.execSQL("create table "+TABLE_NAME+"("+PRIMARY_KEY_NAME+" integer primary key,userID integer,reminderTypeID integer,reminderTime text,exactDate text,repeatOnSun text,repeatOnMon text,repeatOnTue text,repeatOnWed text,repeatOnThu text,repeatOnFri text,repeatOnSat text,reminderName text, reminderText text,imagePath text,reminderStatus integer,isUploadedToWeb integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
        // An upgrade discards every stored reminder rather than migrating it, then rebuilds the
        // empty table.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
        
    }
    
    /**
     * Empties the table by dropping it and running onCreate again, which also resets its schema;
     * deleteAllRows only removes the rows.
     */
    public void  reCreateTable()
    {
    	SQLiteDatabase db = this.getWritableDatabase();
    	db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }
    
    public void  reCreateViews()
    {

    }
    
    public void  applyChangesToTable()
    {
    	reCreateViews();
    }

    /**
     * Returns false without writing when a reminder with the same name exists. The name is escaped
     * with sqlEscapeString so quotes stay inside the SQL literal, e.g. Don't forget becomes
     * 'Don''t forget'.
     */
    public boolean insertRow(Reminder obj)
    {
    	boolean inserted = false;
    	
    	// skip if a reminder with the same name already exists
    	ArrayList<Reminder> ls = getAllData("reminderName="+DatabaseUtils.sqlEscapeString(obj.getReminderName().toString()));
    	// Only an exact, case-sensitive match on reminderName counts as a duplicate; no other
    	// field is compared.
    	if(ls.size()==0)
    	{

    	    SQLiteDatabase db = this.getWritableDatabase();
    	    ContentValues contentValues = new ContentValues();

    		// reminderID is not put, so SQLite gives the new row the next integer key.
    		contentValues.put("exactDate", obj.getExactDate());
    		contentValues.put("imagePath", obj.getImagePath());
    		contentValues.put("reminderName", obj.getReminderName());
    		contentValues.put("reminderTime", obj.getReminderTime());
    		contentValues.put("reminderText", obj.getReminderText());
    		contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
    		contentValues.put("reminderStatus", obj.getReminderStatus());
    		contentValues.put("reminderTypeID", obj.getReminderTypeID());
    		contentValues.put("repeatOnFri", obj.getRepeatOnFri());
    		contentValues.put("repeatOnMon", obj.getRepeatOnMon());
    		contentValues.put("repeatOnSat", obj.getRepeatOnSat());
    		contentValues.put("repeatOnSun", obj.getRepeatOnSun());
    		contentValues.put("repeatOnThu", obj.getRepeatOnThu());
    		contentValues.put("repeatOnTue", obj.getRepeatOnTue());
    		contentValues.put("repeatOnWed", obj.getRepeatOnWed());
    		contentValues.put("userID", obj.getUserID());
    		
    	    db.insert(TABLE_NAME, null, contentValues);
    	    inserted = true;
    	}
        return inserted;
    }

    /**
     * Every row is returned unfiltered; the caller owns the returned cursor and must close it.
     */
    public Cursor getAllRows()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME, null );
        return res;
    }

    /**
     * queryNumEntries returns a long; the cast to int keeps the exact value for any count below
     * 2^31.
     */
    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * Rewrites every non-key column of the row whose reminderID equals obj's ID; when no row has
     * that ID, nothing changes.
     */
    public boolean updateRow(Reminder obj)
    {
        SQLiteDatabase db = this.getWritableDatabase();
	    ContentValues contentValues = new ContentValues();

		contentValues.put("exactDate", obj.getExactDate());
		contentValues.put("imagePath", obj.getImagePath());
		contentValues.put("reminderName", obj.getReminderName());
		contentValues.put("reminderTime", obj.getReminderTime());
		contentValues.put("reminderText", obj.getReminderText());
		contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
		contentValues.put("reminderStatus", obj.getReminderStatus());
		contentValues.put("reminderTypeID", obj.getReminderTypeID());
		contentValues.put("repeatOnFri", obj.getRepeatOnFri());
		contentValues.put("repeatOnMon", obj.getRepeatOnMon());
		contentValues.put("repeatOnSat", obj.getRepeatOnSat());
		contentValues.put("repeatOnSun", obj.getRepeatOnSun());
		contentValues.put("repeatOnThu", obj.getRepeatOnThu());
		contentValues.put("repeatOnTue", obj.getRepeatOnTue());
		contentValues.put("repeatOnWed", obj.getRepeatOnWed());
		contentValues.put("userID", obj.getUserID());
				
		db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME+" = ? ", new String[]{Integer.toString(obj.getReminderID()) });
        return true;
    }
    
    public boolean ResetAllIsActiveField()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("update "+TABLE_NAME+" set isActive=0, token=''");
        return true;
    }

    /**
     * Returns the number of rows removed, which is 0 or 1 because reminderID is the primary key.
     */
    public Integer deleteRow(Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,
        		PRIMARY_KEY_NAME+" = ? ",
                new String[] { Integer.toString(id) });
    }
    
    /**
     * Removes all rows but keeps the table and its schema.
     */
    public boolean deleteAllRows()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+TABLE_NAME);
		return true;
    }

    
    /**
     * Cond is appended after where as raw SQL, so callers must escape any values inside it; null
     * or an empty string selects every reminder.
     */
    public ArrayList<Reminder> getAllData(String Cond)
    {
    	String Condition="";
    	if(Cond!=null && !Cond.equals(""))
    		Condition = " where "+Cond;
    	
        ArrayList<Reminder> userList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME+Condition, null );

        // On an empty result moveToFirst leaves the cursor past the end, so the loop never runs
        // and an empty list is returned.
        res.moveToFirst();
        
        while(res.isAfterLast() == false){

        	Reminder obj = new Reminder();
        	// Integer columns are read as strings and parsed. A NULL there makes getString return
        	// null, and parseInt then throws NumberFormatException.
        	obj.setReminderID(Integer.parseInt(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
			obj.setExactDate(res.getString(res.getColumnIndex("exactDate")));
			obj.setImagePath(res.getString(res.getColumnIndex("imagePath")));
			obj.setReminderName(res.getString(res.getColumnIndex("reminderName")));
			obj.setReminderTime(res.getString(res.getColumnIndex("reminderTime")));
			obj.setReminderText(res.getString(res.getColumnIndex("reminderText")));	
			obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));	
			obj.setReminderStatus(Integer.parseInt(res.getString(res.getColumnIndex("reminderStatus"))));	
			obj.setReminderTypeID(Integer.parseInt(res.getString(res.getColumnIndex("reminderTypeID"))));	
			obj.setRepeatOnFri(Integer.parseInt(res.getString(res.getColumnIndex("repeatOnFri"))));	
			obj.setRepeatOnMon(Integer.parseInt(res.getString(res.getColumnIndex("repeatOnMon"))));	
			obj.setRepeatOnSat(Integer.parseInt(res.getString(res.getColumnIndex("repeatOnSat"))));	
			obj.setRepeatOnSun(Integer.parseInt(res.getString(res.getColumnIndex("repeatOnSun"))));	
			obj.setRepeatOnThu(Integer.parseInt(res.getString(res.getColumnIndex("repeatOnThu"))));	
			obj.setRepeatOnTue(Integer.parseInt(res.getString(res.getColumnIndex("repeatOnTue"))));	
			obj.setRepeatOnWed(Integer.parseInt(res.getString(res.getColumnIndex("repeatOnWed"))));	
			obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));	

        	userList.add(obj);
        	res.moveToNext();
        }
        
        res.close();
        return userList;
    }
}
