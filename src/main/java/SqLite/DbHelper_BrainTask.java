/*
 * Keeps a list of named brain tasks, each with a file name, in a table of the HealthWare.db
 * database, and offers insert, update, delete and listing. Callers use the single helper from
 * getInstance. Rows get their brainTaskID from SQLite on insert, and updateRow and deleteRow then
 * address rows by that key.
 */
package SqLite;

import DorleLin.BrainTask;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper_BrainTask extends SQLiteOpenHelper {

    public static final int DB_VERSION=1;
    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "brainTask";
    public static final String PRIMARY_KEY_NAME = "brainTaskID";

    private static DbHelper_BrainTask mInstance = null;


    public DbHelper_BrainTask(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized lazy creation, so all callers share one helper built on the application
     * context.
     */
    public static synchronized DbHelper_BrainTask getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper_BrainTask(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // brainTaskID is an integer primary key, so SQLite assigns it when insertRow leaves it
        // out.
        String query="create table " + TABLE_NAME + "(" + PRIMARY_KEY_NAME + " integer primary key,brainTaskName text,fileName text)";

        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards all stored tasks before onCreate builds the new one.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


    /**
     * Empties the table by dropping it and running onCreate on the open writable database.
     */
    public void reCreateTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


    /**
     * There is no duplicate check, so inserting the same name twice gives two rows. Always returns
     * true, because the result of insert is not examined.
     */
    public boolean insertRow  (BrainTask obj)
    {
        boolean Status=false;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("brainTaskName", obj.getBrainTaskName());
        contentValues.put("fileName", obj.getFileName());

        db.insert(TABLE_NAME, null, contentValues);
        Status=true;

        return Status;
    }

    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from " + TABLE_NAME, null );
        return res;
    }

    public int GetNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * Rewrites the name and file name of the row keyed by the object's brainTaskID, and returns
     * true even when no row has that key.
     */
    public boolean updateRow (BrainTask obj)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("brainTaskName", obj.getBrainTaskName());
        contentValues.put("fileName", obj.getFileName());

        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[] { Integer.toString(obj.getBrainTaskID()) } );
        return true;
    }

    /**
     * Returns the number of removed rows, which is 0 when the key is absent.
     */
    public Integer deleteRow (Integer id) // delete row by id
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,
                PRIMARY_KEY_NAME + " = ? ",
                new String[] { Integer.toString(id) });
    }




    /**
     * Cond is placed after ' where ' as raw SQL. A null or empty Cond returns every row, in no set
     * order.
     */
    public List<BrainTask> getAllData(String Cond) {
        String Condition="";

        if(Cond !=null && !Cond.equals("")) {
            Condition = " where " + Cond;
        }



        List<BrainTask> lst = new ArrayList<BrainTask>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from " + TABLE_NAME + Condition, null );
        res.moveToFirst();

        while(res.isAfterLast() == false) {
            BrainTask obj=new BrainTask();
            // The key is read as text and parsed back into a number for the object.
            obj.setBrainTaskID(Integer.valueOf(res.getString(res.getColumnIndex("brainTaskID"))));
            obj.setBrainTaskName(res.getString(res.getColumnIndex("brainTaskName")));
            obj.setFileName(res.getString(res.getColumnIndex("fileName")));
            lst.add(obj);
            res.moveToNext();
        }

        res.close();
        return lst;
    }


}
