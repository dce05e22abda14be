/*
 * Stores per-user health score records in the 'goal' table of the shared HealthWare.db file, which
 * the heart rate and height helpers also open under the same name and version. Callers get the
 * process-wide helper through getInstance, then insert, update, delete or query rows. The readers
 * turn each cursor row into a UserHealthScore by parsing its text values. Only userID,
 * userHealthScoreNumber and isUploadedToWeb are written, so the other columns in the schema stay
 * null, and query conditions are raw SQL fragments placed after 'where'.
 */
package SqLite;

import DorleLin.UserHealthScore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper_Goal extends SQLiteOpenHelper {

    // Database Version
    public static final int DB_VERSION = 1;
    // Database Name
    public static final String DATABASE_NAME = "HealthWare.db";
    //name of table
    public static final String TABLE_NAME = "goal";
    //name of user key column
    public static final String PRIMARY_KEY_NAME = "userID";

    /**
     * Created lazily by getInstance; the public constructor can still build separate helpers over
     * the same file.
     */
    private static DbHelper_Goal mInstance = null;

    /**
     * Synchronized so two threads cannot both see null and create two helpers; it keeps the
     * application context rather than the caller's, so an activity context is not held for the
     * life of the process.
     */
    public static synchronized DbHelper_Goal getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper_Goal(context.getApplicationContext());
        }
        return mInstance;
    }

    public DbHelper_Goal(Context context)
    {
        super(context, DATABASE_NAME , null, DB_VERSION);
    }
    // Method is called during creation of the database
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Android calls onCreate only when the database file does not exist yet, so this runs once
        // per fresh file; reCreateTable runs it on demand.
        String query  = "create table "+TABLE_NAME+"(" +
                "userHealthScoreID integer primary key,"+PRIMARY_KEY_NAME+" integer, userHealthScoreNumber integer, isUploadedToWeb integer, weight text,calorie_burn text," +
                "steps text,step_hour text,fat_burn text, step_distance text, total_sleep_hour text, bmi text, bpm text," +
                " sys text, dia text, calorie_intake text, brain_time text, body_fat text)";
        database.execSQL(query);
    }
    // Method is called during an upgrade of the database,
    @Override
    public void onUpgrade(SQLiteDatabase database,int oldVersion,int newVersion){
        // Every stored row of this table is dropped before the rebuild; nothing is migrated.
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
    //Create table again
    public void reCreateTable()
    {
        // getWritableDatabase may itself trigger onCreate on a fresh file; the drop that follows
        // means the rebuild ends with an empty table either way.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
    /**insert row to table
     * @param  (obj) : UserHealthScore object which contain required data for insert
     */
    public boolean insertRow (UserHealthScore obj)
    {
        boolean added = false;
        int numOfRows = GetNumberOfRows();
        //check if health score number exists for this user or not
        //prevent duplicate entry
        List<UserHealthScore> checkDuplicate = getAllData(" userID="+String.valueOf(obj.getUserID())+
                " and userHealthScoreNumber='"+String.valueOf(obj.getUserHealthScoreNumber()) +"'");
        // A row is a duplicate when both userID and userHealthScoreNumber match, e.g. user 5 with
        // number 3 already stored makes this return false and insert nothing; SQLite converts the
        // quoted number to match the integer column.
        if (checkDuplicate.size() == 0)
        {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", obj.getUserID());
            contentValues.put("userHealthScoreNumber", obj.getUserHealthScoreNumber());
            contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());

            // added becomes true whenever no duplicate was found; the row id returned by insert is
            // not consulted.
            database.insert(TABLE_NAME, null, contentValues);
            added =true;
        }

        return added;
    }
    //return all data of specified table
    public  Cursor getAllRows()
    {
        SQLiteDatabase database = this.getReadableDatabase();   //open db connection in read mode
        // The caller owns the returned cursor and must close it.
        Cursor res =  database.rawQuery( "select * from "+TABLE_NAME, null );
        return res;
    }
    //return number of rows of the table
    public  int GetNumberOfRows()
    {
        SQLiteDatabase database = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        int numRows = (int) DatabaseUtils.queryNumEntries(database, TABLE_NAME);
        return numRows;
    }
    /**update info of the specified row
     * @param  (obj) : UserHealthScore object which contain required data for insert
     */
    public boolean updateRow (UserHealthScore obj)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", obj.getUserID());
        contentValues.put("userHealthScoreNumber", obj.getUserHealthScoreNumber());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
        // Rows are matched by userHealthScoreID, so the object must carry the id read back from
        // the table; the method returns true even when no row matched.
        database.update(TABLE_NAME, contentValues, "userHealthScoreID = ? ", new String[] { Integer.toString(obj.getUserHealthScoreID()) });

        return true;
    }

    public Integer deleteRow(Integer id)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        // PRIMARY_KEY_NAME here is userID, so this removes every row of that user and returns how
        // many were deleted; a null id fails on unboxing.
        return database.delete(TABLE_NAME, PRIMARY_KEY_NAME + " = ? ", new String[] { Integer.toString(id) });
    }

    public boolean deleteAllRows(int UserID)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        // Same effect as deleteRow for one user, but the number of deleted rows is not reported.
        database.execSQL("delete from "+ TABLE_NAME +" where userID="+String.valueOf(UserID));

        return true;
    }

    public UserHealthScore getFirstUserHealthScore(String Cond)
    {
        String Condition = "";
        if (Cond != null && !Cond.equals(""))
        {
            // A null or empty Cond leaves the query unfiltered.
            Condition = " where "+ Cond;
        }

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor res =  database.rawQuery( "select * from "+TABLE_NAME + Condition, null ); //get rows from query
        try {
        res.moveToFirst();
        UserHealthScore obj = new UserHealthScore();
        // The break limits the body to one pass, so only the first row is mapped; on an empty
        // result the freshly built object is returned unfilled.
        while(res.isAfterLast() == false){
            // Each value is read as text and parsed, so a null column makes the parse throw
            // NumberFormatException.
            obj.setUserHealthScoreID(Integer.valueOf(res.getString(res.getColumnIndex("userHealthScoreID"))));
            obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
            obj.setUserHealthScoreNumber(Integer.valueOf(res.getString(res.getColumnIndex("userHealthScoreNumber"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            break;
        }
        return obj;
        } finally {
        // The finally closes the cursor both on the normal return and when parsing throws.
        res.close();
        }
    }
    public List<UserHealthScore> getAllData(String Cond)
    {
        String Condition = "";
        if (Cond != null && !Cond.equals(""))
        {
            Condition = " where "+ Cond;
        }
        List<UserHealthScore> userDeviceList = new ArrayList<UserHealthScore>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor res =  database.rawQuery( "select * from "+TABLE_NAME + Condition, null ); //get rows from query
        try {
        res.moveToFirst();

        // Walks every row in cursor order and builds a new object for each; an empty result gives
        // an empty list.
        while(res.isAfterLast() == false){
            UserHealthScore obj = new UserHealthScore();
            obj.setUserHealthScoreID(Integer.valueOf(res.getString(res.getColumnIndex("userHealthScoreID"))));
            obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
            obj.setUserHealthScoreNumber(Integer.valueOf(res.getString(res.getColumnIndex("userHealthScoreNumber"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));

            userDeviceList.add(obj);
            res.moveToNext();
        }
        } finally {
        res.close();
        }
        return userDeviceList;
    }
}
