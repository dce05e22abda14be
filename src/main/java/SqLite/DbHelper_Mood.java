/*
 * Stores mood definitions, each a name and a file name keyed by an integer moodID, in the mood
 * table of the HealthWare.db SQLite file. Callers take the shared helper from getInstance, then
 * insert, update, delete or read rows. getAllData maps each row into a Mood object, while
 * getAllRows hands back a raw Cursor. The moodHistory helper opens the same file and joins this
 * table into its view, so the column names here are read there too.
 */
package SqLite;

import DorleLin.Mood;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper_Mood extends SQLiteOpenHelper {

    public  final static int     DB_VERSION      = 1;
    public  final static String  TABLE_NAME          = "mood";
    public  final static String  PRIMARY_KEY_NAME    = "moodID";
    public  final static String  DATABASE_NAME    = "HealthWare.db";

    /**
     * Single shared helper, built lazily by getInstance; the constructor stays public, so other
     * instances can still be made directly.
     */
    private static DbHelper_Mood mInstance = null;

    public DbHelper_Mood(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }


    /**
     * synchronized so two threads calling at once cannot both see null and build two helpers; only
     * the application context is kept, not the caller's.
     */
    public static synchronized DbHelper_Mood getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new DbHelper_Mood(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // moodID is an integer primary key, so SQLite assigns it when insertRow leaves it out.
        db.execSQL("create table mood(moodID integer primary key,moodName text,fileName text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS mood");
        onCreate(db);
    }

    /**
     * Drops and rebuilds the table with the onCreate statement, losing every stored mood; this
     * works on a file that already exists, where the framework will not call onCreate again.
     */
    public void reCreateTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS mood");
        onCreate(db);
    }

    /**
     * moodID is not put, so SQLite picks the next id and the object's own id is ignored; the
     * result of insert is not checked before returning true.
     */
    public boolean insertRow(Mood obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("moodName",   obj.getMoodName());
        contentValues.put("fileName",   obj.getFileName());

        db.insert("mood", null, contentValues);

        return true;
    }

    /**
     * The returned Cursor is left open; the caller must close it.
     */
    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from mood", null );
        return res;
    }

    public int GetNumberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    public boolean updateRow(Mood obj) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("moodName",   obj.getMoodName());
        contentValues.put("fileName",   obj.getFileName());

        // Matches on the object's moodID, so an id not in the table changes nothing and true is
        // still returned.
        db.update("mood", contentValues, "moodID = ? ", new String[] {Integer.toString(obj.getMoodID()) } );

        return true;
    }

    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 when the id is absent; a null id throws
        // NullPointerException when unboxed for Integer.toString.
        return db.delete("mood",  "moodID = ? ", new String[] {Integer.toString(id) });
    }

    public boolean deleteAllRows(int UserID,int DeviceTypeID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row in mood but keeps the table.
        db.execSQL("delete from mood");
        return true;
    }

    public List<Mood> getAllData(String Cond) {
        String Condition = "";
        // Cond is raw SQL appended after where; for example Cond "moodName = 'Calm'" gives select
        // * from mood where moodName = 'Calm'. Null or empty selects every row.
        if(Cond != null && !Cond.equals("")) Condition = " where "+ Cond;

        List<Mood> lst = new ArrayList<Mood>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME + Condition , null );
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        res.moveToFirst();
        while(!res.isAfterLast()) {
            Mood obj = new Mood();

            obj.setMoodID(Integer.valueOf(res.getString(res.getColumnIndex("moodID"))));
            obj.setMoodName(res.getString(res.getColumnIndex("moodName")));
            obj.setFileName(res.getString(res.getColumnIndex("fileName")));

            lst.add(obj);
            res.moveToNext();
        }
        res.close();

        return lst;
    }

}
