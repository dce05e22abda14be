/*
 * Stores per-user height measurements, with stride and distance unit, in the 'height' table of the
 * shared HealthWare.db file. getInstance supplies one helper per process. insertRow adds a
 * measurement unless the user already has one for the same scale date, and updateRow and deleteRow
 * address rows by heightID. getAllData and getDataRowCount filter with caller-supplied SQL
 * fragments. Both insert and edit leave the row's upload flag at 0.
 */
package SqLite;

import DorleLin.Height;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper_Height extends SQLiteOpenHelper {

    // Database Version Information
    public static final int DB_VERSION = 1;
    // Database Name
    public static final String DATABASE_NAME = "HealthWare.db";
    //name of table
    public static final String TABLE_NAME = "height";
    //name of primary key
    public static final String PRIMARY_KEY_NAME = "heightID";

    /**
     * Created lazily by getInstance.
     */
    private static DbHelper_Height mInstance = null;

    /**
     * Synchronized lazy creation, bound to the application context.
     */
    public static synchronized DbHelper_Height getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper_Height(context.getApplicationContext());
        }
        return mInstance;
    }

    public DbHelper_Height(Context context)
    {
        super(context, DATABASE_NAME , null, DB_VERSION);
    }
    // Method is called during creation of the database
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Executed only when Android creates the database file; scaleDate is stored as text so it
        // can be compared through Datetime().
        String query  = "create table "+TABLE_NAME+"(" +
                PRIMARY_KEY_NAME+" integer primary key,userID integer, scaleDate text,"+
                "heightQty integer," +
                "stride integer," +
                "distanceUnitID integer," +
                "isUploadedToWeb integer)"; // 0: no, 1:is uploaded to web
        database.execSQL(query);
    }
    // Method is called during an upgrade of the database,
    @Override
    public void onUpgrade(SQLiteDatabase database,int oldVersion,int newVersion){
        // Old height rows are discarded, not migrated.
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
    //Create table again
    public void reCreateTable()
    {
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
    /**insert row to table
     * @param  (obj) : Height object which contain required data for insert
     */
    public boolean insertRow (Height obj)
    {
        boolean added = false;
        //prevent duplicate entry for the same user and scale date
        String Condition = "userID=? and scaleDate = Datetime(?)";
        String[] ConditionArgs = new String[] { String.valueOf(obj.getUserID()), String.valueOf(obj.getScaleDate()) };
        // A nonzero count skips the insert and the method returns false.
        if(DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_NAME, Condition, ConditionArgs)== 0)
        {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", obj.getUserID());
            contentValues.put("distanceUnitID", obj.getDistanceUnitID());
            contentValues.put("scaleDate", obj.getScaleDate());
            contentValues.put("stride", obj.getStride());
            // Stored from a Float; SQLite keeps a whole value such as 170.0 as an integer in this
            // integer column.
            contentValues.put("heightQty", Float.valueOf(obj.getHeightQty()));
            contentValues.put("isUploadedToWeb", 0);
            database.insert(TABLE_NAME, null, contentValues);
            added =true;
        }
        return added;
    }
    //return all data of specified table
    public  Cursor getAllRows()
    {
        SQLiteDatabase database = this.getReadableDatabase();   //open db connection in read mode
        Cursor res =  database.rawQuery( "select * from "+TABLE_NAME, null );
        return res;
    }
    //return number of rows of the table
    public  int GetNumberOfRows()
    {
        SQLiteDatabase database = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(database, TABLE_NAME);
        return numRows;
    }
    /**update info of the specified row
     * @param  (obj) : Height object which contain required data for insert
     */
    public boolean updateRow (Height obj)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", obj.getUserID());
        contentValues.put("distanceUnitID", obj.getDistanceUnitID());
        contentValues.put("scaleDate", obj.getScaleDate());
        contentValues.put("stride", obj.getStride());
        contentValues.put("heightQty", Float.valueOf(obj.getHeightQty()));
        // The upload flag is reset to 0 on every edit, whatever value the object holds.
        contentValues.put("isUploadedToWeb", 0);

        // Rows are matched by heightID; the method returns true whether or not a row was updated.
        database.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[] { Integer.toString( obj.getHeightID()) });

        return true;
    }

    public Integer deleteRow(Integer id)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        // Returns how many rows were removed, at most one since heightID is the primary key.
        return database.delete(TABLE_NAME, PRIMARY_KEY_NAME + " = ? ", new String[] { Integer.toString(id) });
    }

    public boolean deleteAllRows()
    {
        SQLiteDatabase database = this.getWritableDatabase();
        // Clears the heights of all users.
        database.execSQL("delete from "+ TABLE_NAME);
        return true;
    }
    public  int getDataRowCount(String Cond)
    {
        // 'where 1=1' lets Cond be appended with ' and ' unconditionally, e.g. Cond 'userID=5'
        // gives ' where 1=1 and userID=5'.
        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals(""))
        {
            Condition = Condition +" and "+ Cond;
        }

        SQLiteDatabase database = this.getReadableDatabase();
        // count(*) returns one row, which is read once before the loop breaks.
        Cursor res =  database.rawQuery( "select count(*) as cnt from "+TABLE_NAME + Condition, null ); //get rows from query
        res.moveToFirst();
        int result = 0;

        while(res.isAfterLast() == false){
            String value = res.getString(res.getColumnIndex("cnt"));
            if (value!=null)
            {
                result = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            }

            break;
        }
        res.close();
        return result;
    }
    public List<Height> getAllData(String Cond,int RowLimit)
    {
        String Condition = "";
        if (Cond != null && !Cond.equals(""))
        {
            Condition = " where "+ Cond;
        }
        String LimitConidtion= "";
        if (RowLimit>0)
        {
            // LIMIT is added only for a positive RowLimit; 0 or less returns every match.
            LimitConidtion = " LIMIT "+String.valueOf(RowLimit);
        }
        List<Height> ls = new ArrayList<Height>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor res =  database.rawQuery( "select * from "+TABLE_NAME + Condition + LimitConidtion, null ); //get rows from query
        res.moveToFirst();

        while(res.isAfterLast() == false){
            Height obj = new Height();
            // Each numeric column is parsed from its text value, so a null or non-integer value
            // throws NumberFormatException.
            obj.setDistanceUnitID(Integer.parseInt(res.getString(res.getColumnIndex("distanceUnitID"))));
            obj.setHeightID(Integer.parseInt(res.getString(res.getColumnIndex("heightID"))));
            obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            obj.setHeightQty(Integer.parseInt(res.getString(res.getColumnIndex("heightQty"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setScaleDate(res.getString(res.getColumnIndex("scaleDate")));
            obj.setStride(Integer.parseInt(res.getString(res.getColumnIndex("stride"))));
            ls.add(obj);
            res.moveToNext();
        }

        res.close();
        return ls;
    }
}
