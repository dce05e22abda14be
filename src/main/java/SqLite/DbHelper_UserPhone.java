/*
 * Stores per-user phone numbers in the userPhone table and maps rows to and from UserPhone
 * objects. getInstance hands out one shared helper. insertRow, updateRow and the delete methods
 * write, while getAllData and getFirstUserPhone read with an optional raw WHERE fragment.
 * insertRow first queries getAllData with an escaped number, so it does not add a number the user
 * already has. onUpgrade and reCreateTable drop and rebuild the table, losing all rows.
 */
package SqLite;

import DorleLin.UserPhone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper_UserPhone extends SQLiteOpenHelper {

    /**
     * This helper uses the same file name and version as DbHelper_UserHealthScore, so this table
     * lives in the same database file.
     */
    public static final String DATABASE_NAME ="HealthWare.db";
    public static final String TABLE_NAME = "userPhone";
    public static final String PRIMARY_KEY_NAME = "userPhoneID";
    public static final String FOREIGN_KEY_NAME1 = "userID";
    public static final int DB_VERSION = 1;
    private static DbHelper_UserPhone mInstance = null;


    public DbHelper_UserPhone(final Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    public static synchronized DbHelper_UserPhone getInstance(final Context context) {
        if (mInstance == null) {
            // Wraps the application context so that the static field holds no Activity.
            mInstance = new DbHelper_UserPhone(context.getApplicationContext());
        }
        return mInstance;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // userPhoneNumber is text, so leading zeros and symbols are kept as stored;
        // isUploadedToWeb has no declared type.
        db.execSQL(
                "create table " + TABLE_NAME +
                        "(" + PRIMARY_KEY_NAME + " integer primary key, userID integer," +
                        " userPhoneNumber text," +
                        " isUploadedToWeb)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void reCreateTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Drops all phone rows and rebuilds the empty table without a version change.
        onCreate(db);
    }

    public boolean insertRow(UserPhone obj) {
        GetNumberOfRows();
        boolean result = false;

        // Only insert when this user does not already have the same phone number stored
        List<UserPhone> myObj = getAllData(" userID=" + String.valueOf(obj.getUserID()) + " and " + "userPhoneNumber=" + DatabaseUtils.sqlEscapeString(obj.getUserPhoneNumber().toString()));
        // sqlEscapeString quotes the number and doubles any inner quotes, so userID 4 with 12'3
        // filters on userPhoneNumber='12''3'; a null number throws at toString before any query
        // runs.
        if (myObj.size() == 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put(FOREIGN_KEY_NAME1, obj.getUserID());
            contentValues.put("userPhoneNumber", obj.getUserPhoneNumber());
            contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());
            db.insert(TABLE_NAME, null, contentValues);
            result = true;

        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returns an open cursor over all rows, which the caller must close.
     */
    public Cursor getAllRows() {

        SQLiteDatabase dbb = getReadableDatabase();

        Cursor res = dbb.rawQuery("select * from " + TABLE_NAME, null);

        return res;

    }

    /**
     * queryNumEntries returns a long, which is narrowed here to int.
     */
    public int GetNumberOfRows() {

        int numRows = (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_NAME);
        return numRows;
    }

    public boolean updateRow(UserPhone obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(FOREIGN_KEY_NAME1, obj.getUserID());
        contentValues.put("userPhoneNumber", obj.getUserPhoneNumber());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());

        // Only the row whose userPhoneID equals the object's id changes; true is returned even if
        // no row did.
        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(obj.getUserPhoneID())});


        return true;
    }

    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns the count of deleted rows, at most one because the key is the primary key.
        return db.delete(TABLE_NAME,
                PRIMARY_KEY_NAME + " = ? ",
                new String[]{Integer.toString(id)});
    }


    public boolean deleteAllRows(int UserID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes all phone rows of the user and always returns true after the statement runs.
        db.execSQL("delete from " + TABLE_NAME + " where " + FOREIGN_KEY_NAME1 + "=" + String.valueOf(UserID));

        return true;
    }


    /**
     * Cond follows the same rules as in getAllData; a filter that matches nothing returns a
     * UserPhone with no setters applied.
     */
    public UserPhone getFirstUserPhone(String Cond) {

        String Condition = "";


        if(Cond != null && !Cond.equals("")){
            Condition = " where "+Cond;
        }

        SQLiteDatabase dbb = this.getReadableDatabase();
        Cursor res = dbb.rawQuery("select * from " + TABLE_NAME + Condition, null);
        res.moveToFirst();
        UserPhone obj = new UserPhone();

        if (!res.isAfterLast()) {
            obj.setUserPhoneID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
            obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex(FOREIGN_KEY_NAME1))));
            // The number is read back as a string, unlike the id columns, which are parsed as
            // integers and throw NumberFormatException on NULL.
            obj.setUserPhoneNumber(res.getString(res.getColumnIndex("userPhoneNumber")));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));

        }


        res.close();
        return obj;
    }

    /**
     * Cond is appended after WHERE unchanged, e.g. userID=4 gives select * from userPhone where
     * userID=4; a null or empty Cond returns every row.
     */
    public List<UserPhone> getAllData(String Cond) {
        String Condition = "";


        if(Cond != null && !Cond.equals("")){
            Condition = " where "+Cond;
        }

        List<UserPhone> userDeviceList = new ArrayList<UserPhone>();

        SQLiteDatabase dbb = this.getReadableDatabase();
        Cursor res = dbb.rawQuery("select * from " + TABLE_NAME + Condition, null);
        res.moveToFirst();

        while (!res.isAfterLast()) {
            UserPhone obj = new UserPhone();
            obj.setUserPhoneID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
            obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex(FOREIGN_KEY_NAME1))));
            obj.setUserPhoneNumber(res.getString(res.getColumnIndex("userPhoneNumber")));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            userDeviceList.add(obj);
            res.moveToNext();

        }
        res.close();

        return userDeviceList;
    }
}
