/*
 * Stores per-user health score rows in the userHealthScore table and maps them to and from
 * UserHealthScore objects. Callers get one shared helper from getInstance, write through
 * insertRow, updateRow and the delete methods, and read through getAllData or
 * getFirstUserHealthScore with an optional raw WHERE fragment. insertRow calls getAllData first so
 * that it does not store the same score twice for a user. onUpgrade and reCreateTable drop and
 * rebuild the table, discarding all rows.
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

public class DbHelper_UserHealthScore extends SQLiteOpenHelper {

    /**
     * DbHelper_UserPhone uses the same file name and version, so both helpers open one database
     * and each keeps its own table in it.
     */
    public static final String DATABASE_NAME ="HealthWare.db";
    public static final String TABLE_NAME = "userHealthScore";
    public static final String PRIMARY_KEY_NAME = "userHealthScoreID";
    public static final String FOREIGN_KEY_NAME1 = "userID";
    public static final int DB_VERSION = 1;
    private static DbHelper_UserHealthScore mInstance = null;


    public DbHelper_UserHealthScore(final Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; it keeps the application
     * context rather than the caller's.
     */
    public static synchronized DbHelper_UserHealthScore getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper_UserHealthScore(context.getApplicationContext());
        }
        return mInstance;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // userHealthScoreNumber has text affinity, so an inserted 85 is stored as '85' and lookups
        // compare it as a quoted string; isUploadedToWeb has no declared type.
        db.execSQL(
                "create table " + TABLE_NAME +
                        "(" + PRIMARY_KEY_NAME + " integer primary key, userID integer," +
                        " userHealthScoreNumber text," +
                        " isUploadedToWeb)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change deletes all stored scores; nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void reCreateTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean insertRow(UserHealthScore obj) {
        GetNumberOfRows();
        boolean result = false;

        // Only insert when this user does not already have the same score stored
        List<UserHealthScore> myObj = getAllData(" userID=" + String.valueOf(obj.getUserID()) + " and " + "userHealthScoreNumber='" + String.valueOf(obj.getUserHealthScoreNumber()) + "'");
        // Example: userID 7 with score 85 gives the filter userID=7 and
        // userHealthScoreNumber='85'; a match returns false without writing anything.
        if (myObj.size() == 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put(FOREIGN_KEY_NAME1, obj.getUserID());
            contentValues.put("userHealthScoreNumber", obj.getUserHealthScoreNumber());
            contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
            db.insert(TABLE_NAME, null, contentValues);
            result = true;

        } else {
            result = false;
        }

        return result;
    }

    /**
     * The caller owns the returned open cursor and must close it.
     */
    public Cursor getAllRows() {

        SQLiteDatabase dbb = getReadableDatabase();

        Cursor res = dbb.rawQuery("select * from " + TABLE_NAME, null);

        return res;

    }

    public int GetNumberOfRows() {

        int numRows = (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_NAME);
        return numRows;
    }

    /**
     * Matches the row by userHealthScoreID and overwrites all three data columns; returns true
     * whether or not a row matched.
     */
    public boolean updateRow(UserHealthScore obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(FOREIGN_KEY_NAME1, obj.getUserID());
        contentValues.put("userHealthScoreNumber", obj.getUserHealthScoreNumber());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());

        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(obj.getUserHealthScoreID())});


        return true;
    }

    /**
     * Returns how many rows were removed, which is 0 if the id is absent.
     */
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete(TABLE_NAME,
                PRIMARY_KEY_NAME + " = ? ",
                new String[]{Integer.toString(id)});
    }


    /**
     * Removes every score of that user and always reports true.
     */
    public boolean deleteAllRows(int UserID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME + " where " + FOREIGN_KEY_NAME1 + "=" + String.valueOf(UserID));

        return true;
    }


    /**
     * Cond is raw SQL placed after WHERE, e.g. userID=3; a null or empty Cond reads the whole
     * table, and only the first row is mapped.
     */
    public UserHealthScore getFirstUserHealthScore(String Cond) {

        String Condition = "";


        if(Cond != null && !Cond.equals("")){
            Condition = " where "+Cond;
        }

        SQLiteDatabase dbb = this.getReadableDatabase();
        Cursor res = dbb.rawQuery("select * from " + TABLE_NAME + Condition, null);
        res.moveToFirst();
        UserHealthScore obj = new UserHealthScore();

        // When there is no row, the new object is returned with no setters applied.
        if (!res.isAfterLast()) {
            obj.setUserHealthScoreID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
            obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex(FOREIGN_KEY_NAME1))));
            // A NULL or non-numeric column value makes Integer.valueOf throw
            // NumberFormatException.
            obj.setUserHealthScoreNumber(Integer.valueOf(res.getString(res.getColumnIndex("userHealthScoreNumber"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));

        }


        res.close();
        return obj;
    }

    public List<UserHealthScore> getAllData(String Cond) {
        String Condition = "";


        if(Cond != null && !Cond.equals("")){
            Condition = " where "+Cond;
        }

        List<UserHealthScore> userDeviceList = new ArrayList<UserHealthScore>();

        SQLiteDatabase dbb = this.getReadableDatabase();
        Cursor res = dbb.rawQuery("select * from " + TABLE_NAME + Condition, null);
        res.moveToFirst();

        while (!res.isAfterLast()) {
            UserHealthScore obj = new UserHealthScore();
            obj.setUserHealthScoreID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
            obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex(FOREIGN_KEY_NAME1))));
            obj.setUserHealthScoreNumber(Integer.valueOf(res.getString(res.getColumnIndex("userHealthScoreNumber"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            userDeviceList.add(obj);
            // With zero rows, moveToFirst already leaves the cursor after the last row, so the
            // loop body never runs and the list stays empty.
            res.moveToNext();

        }
        res.close();

        return userDeviceList;
    }
}
