/*
 * Keeps links between a main user and a linked user, with relation, closeness and distance type
 * ids and an image path, in the "netMember" table of HealthWare.db. insertRow adds a link only
 * when no row exists yet for that main/link pair, using getAllData for the check. updateRow
 * rewrites a link by its netMemberID. getInstance returns one shared helper built on the
 * application context.
 */
package SqLite;

import DorleLin.NetMember;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper_NetMember extends SQLiteOpenHelper {

    private static DbHelper_NetMember mInstance = null;

    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "netMember";
    public static final String PRIMARY_KEY_NAME = "netMemberID";
    public static final int DB_VERSION = 1;

    Context context;

    public DbHelper_NetMember(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Created once under the class lock and then reused; the application context keeps it from
     * holding the caller's activity.
     */
    public static synchronized DbHelper_NetMember getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DbHelper_NetMember(ctx.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "create table " + TABLE_NAME +
                        "(" + PRIMARY_KEY_NAME + " integer primary key, "
                        + "mainUserID integer, "
                        + "linkUserID integer, "
                        + "relationTypeID integer, "
                        +  "closenessTypeID integer,"
                        + "distanceTypeID integer,"
                        + "healthScore integer,"
                        + "imagePath string,"
                        + "isUploadedToWeb integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, discarding every stored link.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Rebuilds the table on demand from the same schema, losing all rows.
     */
    public void reCreateTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void reCreateViews() {

    }
    public void applyChangesToTable()
    {

    }
    /**
     * Returns false without writing when the main/link pair already exists. The ids are ints, so
     * splicing them into the SQL needs no quoting. SQLite column names ignore case, so
     * "linkUSerID" matches linkUserID.
     */
    public boolean insertRow(NetMember obj) {
        boolean result = false;
        List<NetMember> lst = getAllData("mainUserID=" + String.valueOf(obj.getMainUserID()) + " and linkUSerID=" + String.valueOf(obj.getLinkUserID()));
        if (lst.size() == 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("mainUserID", obj.getMainUserID());
            contentValues.put("linkUserID", obj.getLinkUserID());
            // New links start marked as not uploaded.
            contentValues.put("isUploadedToWeb", 0);
            contentValues.put("relationTypeID", obj.getRelationTypeID());
            contentValues.put("closenessTypeID",obj.getClosenessTypeID());
            contentValues.put("distanceTypeID", obj.getDistanceTypeID());
            contentValues.put("imagePath", obj.getImagePath());
            db.insert(TABLE_NAME, null, contentValues);
            result = true;
        }
        return result;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);
        return res;
    }

    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * Rewrites every link field for the row matching netMemberID and resets isUploadedToWeb to 0,
     * so an edited link counts as not uploaded again. Returns true even when no row matches.
     */
    public boolean updateRow(NetMember obj) {
        // gets the database in writing
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("mainUserID", obj.getMainUserID());
        contentValues.put("linkUserID", obj.getLinkUserID());
        contentValues.put("isUploadedToWeb", 0);
        contentValues.put("relationTypeID", obj.getRelationTypeID());
        contentValues.put("closenessTypeID",obj.getClosenessTypeID());
        contentValues.put("distanceTypeID", obj.getDistanceTypeID());
        contentValues.put("imagePath", obj.getImagePath());
        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(obj.getNetMemberID())});
        return true;
    }
    public boolean ResetAllIsActiveField() {
        // gets the database in writing
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("update " + TABLE_NAME + " set isActive=0");
        return true;
    }

    /**
     * Returns how many rows were removed, which is 0 when the id does not exist.
     */
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(id)});
    }

    public boolean deleteAllRows() {
        // gets the database in writing
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }

    /**
     * The fragment goes after "where" as raw SQL, so string values in it must already be quoted; a
     * null or empty fragment returns every row.
     */
    public List<NetMember> getAllData(String Cond) {
        String Condition = "";
        if (Cond != null && !Cond.equals(""))
        {
            Condition = " where " + Cond ;
        }
        List<NetMember> lst = new ArrayList<NetMember>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + Condition, null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            NetMember obj = new NetMember();
            // Each numeric column is read as text and parsed, so a null in any of them throws
            // NumberFormatException; imagePath is copied as is and may be null.
            obj.setNetMemberID(Integer.parseInt(res.getString(res.getColumnIndex("netMemberID"))));
            obj.setMainUserID(Integer.parseInt(res.getString(res.getColumnIndex("mainUserID"))));
            obj.setLinkUserID(Integer.parseInt(res.getString(res.getColumnIndex("linkUserID"))));
            obj.setRelationTypeID(Integer.parseInt(res.getString(res.getColumnIndex("relationTypeID"))));
            obj.setClosenessTypeID(Integer.parseInt(res.getString(res.getColumnIndex("closenessTypeID"))));
            obj.setDistanceTypeID(Integer.parseInt(res.getString(res.getColumnIndex("distanceTypeID"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setImagePath(res.getString(res.getColumnIndex("imagePath")));
            lst.add(obj);
            res.moveToNext();
        }
        res.close();
        return lst;
    }

}
