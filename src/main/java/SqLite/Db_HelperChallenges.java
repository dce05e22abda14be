/*
 * Stores challenge records in the challenges table of the HealthWare.db SQLite database and offers
 * insert, update, delete, count and full-table reads on it. Callers get one shared helper from
 * getInstance, and each operation opens the database through the inherited getWritableDatabase or
 * getReadableDatabase. Insert and update copy a ChallengeInfo's fields into ContentValues keyed by
 * column name, and both set isUploadedToWeb to 0. The challengeID is supplied by the caller, not
 * generated here.
 */
package SqLite;

import DorleLin.ChallengeInfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Db_HelperChallenges extends SQLiteOpenHelper{
    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "challenges";
    public static final String PRIMARY_KEY_NAME = "challengeID";
    public static final int DB_VERSION = 1;

    Context mContext;
    public Db_HelperChallenges(Context context){

        super(context, DATABASE_NAME, (SQLiteDatabase.CursorFactory)null, 1);

        mContext = context;
    }
    private static Db_HelperChallenges mInstance = null;

    /**
     * Lazily builds one shared helper. Storing the application context rather than ctx stops the
     * static field from holding on to an Activity. synchronized stops two threads from both seeing
     * null and creating two helpers.
     */
    public static synchronized Db_HelperChallenges getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new Db_HelperChallenges(ctx.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database has no schema yet. challengeID is an integer primary key
        // whose value comes from the caller, and the dates are kept as text.
        db.execSQL("create table challenges(challengeID integer primary key, challengeName text, startDate text, endDate text,insertionDate text,isUploadedToWeb integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all its rows and rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS challenges");
        onCreate(db);
    }
    public void  reCreateTable() {

        // Does the same drop-and-create as onUpgrade but can be called at any time, so every
        // stored challenge is lost.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS challenges");
        onCreate(db);
    }
    public boolean insertRow (ChallengeInfo obj)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("challengeID",obj.getChallengeid());
        contentValues.put("challengeName",obj.getChallengename());
        contentValues.put("startDate",obj.getStartdate());
        contentValues.put("endDate",obj.getEnddate());
        contentValues.put("insertionDate",obj.getInsertiondate());
        contentValues.put("isUploadedToWeb",0);

        // insert returns the new rowid, or -1 on failure, such as a challengeID that already
        // exists; only -1 maps to false.
        long check =  db.insert(TABLE_NAME,null,contentValues);
        System.out.println(check);
        return check != -1;
    }

    // The caller is responsible for closing the returned cursor
    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME, null );
        return res;
    }
    public int GetNumberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }
    public boolean updateRow (ChallengeInfo obj)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("challengeID",obj.getChallengeid());
        contentValues.put("challengeName",obj.getChallengename());
        contentValues.put("startDate",obj.getStartdate());
        contentValues.put("endDate",obj.getEnddate());
        contentValues.put("insertionDate",obj.getInsertiondate());
        contentValues.put("isUploadedToWeb",0);

        // Matches the row by challengeID, and update reports 0 rows when none has that id, giving
        // false. isUploadedToWeb is set back to 0 on every update.
        int updated = db.update(TABLE_NAME, contentValues, "challengeID = ? ", new String[] { Integer.toString(obj.getChallengeid()) } );
        return updated > 0;
    }

    public Integer deleteRow(Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when the id is absent.
        return db.delete(TABLE_NAME,
                "challengeID = ? ",
                new String[] { Integer.toString(id) });
    }
    public boolean deleteAllRows()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the table but keeps its schema, unlike reCreateTable, and reports true.
        db.execSQL("delete from "+ TABLE_NAME);
        return true;
    }

}
