/*
 * Keeps the devices paired to each user in the userDevice table of the same HealthWare.db that
 * DbHelper_User uses, with a shared instance from getInstance. insertRow adds a pairing only when
 * that user has no row with the same device UUID. Updates and single deletes target userDeviceID,
 * while the two-argument deleteAllRows clears one device type for one user. Bond and BLE type are
 * written as text and parsed back to integers when rows are read into UserDevice objects.
 * Conditions passed to the read methods are raw SQL appended after "where".
 */
package SqLite;

import DorleLin.UserDevice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper_UserDevice extends SQLiteOpenHelper {
    public static final String  TABLE_NAME = "userDevice";
    public static final int DB_VERSION = 1;
    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String PRIMARY_KEY_NAME = "userDeviceID";
    /**
     * Column that links a device row to a row in the user table.
     */
    public static final String FOREIGN_KEY_NAME1 = "userID";

    private static DbHelper_UserDevice mInstance=null;

    public DbHelper_UserDevice(Context context) {
        super(context,  DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized lazy creation, so only one helper is built; later calls ignore ctx and return
     * the cached instance.
     */
    public static synchronized DbHelper_UserDevice getInstance(Context ctx) {
        /**
         * use the application context so that an Activity's
         * context is not accidentally leaked.
         */
        if (mInstance == null) {
            mInstance = new DbHelper_UserDevice(ctx.getApplicationContext());
        }
        return mInstance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // userDeviceID is the rowid and is assigned by SQLite, because insertRow never supplies
        // it.
        db.execSQL(
                "create table userDevice(" +
                        "userDeviceID integer primary key," +
                        " userID integer," +
                        "deviceName text,"+
                        "deviceBond text,"+
                        "deviceBleType text,"+
                        "deviceUUID text," +
                        "deviceTypeID integer,"+
                        "firstPairingTime text," +
                        "lastReceivedTime text" +
                        ")"
        );
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // An upgrade drops all pairings and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS userDevice");
        onCreate(db);

    }


    /**
     * Runs the drop and create directly, removing every pairing.
     */
    public void reCreateTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS userDevice");
        onCreate(db);
    }


    /**
     * Returns true after inserting, or false when the same user already has a row with this device
     * UUID. The UUID must not be null.
     */
    public boolean insertRow  (UserDevice obj) {
        GetNumberOfRows();

        boolean res = false;
        // Example: userID 7 and UUID AB give the condition " userID=7 and deviceUUID='AB'";
        // sqlEscapeString adds the quotes and doubles any quote inside.
        if(getAllData(" "+DbHelper_UserDevice.FOREIGN_KEY_NAME1+"="+String.valueOf(obj.getUserID())+" and deviceUUID="+DatabaseUtils.sqlEscapeString(obj.getDeviceUUID().toString())).size()==0) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", obj.getUserID());
            contentValues.put("deviceTypeID", obj.getDeviceTypeID());
            contentValues.put("deviceUUID", obj.getDeviceUUID());
            contentValues.put("firstPairingTime", obj.getFirstPairingTime());
            contentValues.put("lastReceivedTime", obj.getLastReceivedTime());
            contentValues.put("deviceName", obj.getDeviceName());
            // Bond and type are stored as their decimal text, for example 12 becomes "12", and the
            // read methods parse that text back with Integer.valueOf.
            contentValues.put("deviceBond", String.valueOf(obj.getDeviceBond()));
            contentValues.put("deviceBleType", String.valueOf(obj.getDeviceType()));

            db.insert(TABLE_NAME, null, contentValues);


            res = true;
        }else
            res=false;

        return res;
    }

    /**
     * The cursor is returned open and must be closed by the caller.
     */
    public Cursor getAllRows( ) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery("select * from "+TABLE_NAME,  null );
        return res;

    }

    public int GetNumberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * Rewrites every column except the key for the row whose userDeviceID matches, so that ID must
     * come from a row that was read back. Returns true even when no row matched.
     */
    public boolean updateRow  (UserDevice obj) {
        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", obj.getUserID());
        contentValues.put("deviceTypeID", obj.getDeviceTypeID());
        contentValues.put("deviceUUID", obj.getDeviceUUID());
        contentValues.put("firstPairingTime",obj.getFirstPairingTime());
        contentValues.put("lastReceivedTime", obj.getLastReceivedTime());
        contentValues.put("deviceName", obj.getDeviceName());
        contentValues.put("deviceBond", String.valueOf(obj.getDeviceBond()));
        contentValues.put("deviceBleType", String.valueOf(obj.getDeviceType()));
        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[] { Integer.toString(obj.getUserDeviceID()) } );
        return true;

    }

    /**
     * Returns the number of rows removed, 0 when the id is not present.
     */
    public Integer deleteRow (Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,
                PRIMARY_KEY_NAME + " = ? ",
                new String[] { Integer.toString(id) });
    }
    public boolean deleteAllRows(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }
    /**
     * Removes every pairing of one device type for one user. Example: (7, 2) runs "delete from
     * userDevice where userID=7 and deviceTypeID=2".
     */
    public boolean deleteAllRows(int UserID,int DeviceTypeID){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME + " where userID=" + String.valueOf(UserID) + " and deviceTypeID=" + DeviceTypeID);
        return true;
    }


    /**
     * Returns the first matching device, or a blank UserDevice (never null) when none matches.
     * Integer columns are parsed from text, so a NULL in any of them makes Integer.valueOf throw.
     */
    public UserDevice getFirstUserDevice( String Cond) {
        String Condition = "";
        if (Cond != null && ! Cond.equals("")) {
            Condition = " where "+ Cond;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME+Condition, null);
        res.moveToFirst();
        UserDevice obj = new UserDevice();
        if (!res.isAfterLast()) {
            obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
            obj.setUserDeviceID(Integer.valueOf(res.getString(res.getColumnIndex("userDeviceID"))));
            obj.setDeviceTypeID(Integer.valueOf(res.getString(res.getColumnIndex("deviceTypeID"))));
            obj.setDeviceUUID(res.getString(res.getColumnIndex("deviceUUID")));
            obj.setFirstPairingTime(res.getString(res.getColumnIndex("firstPairingTime")));
            obj.setLastReceivedTime(res.getString(res.getColumnIndex("lastReceivedTime")));
            obj.setDeviceName(res.getString(res.getColumnIndex("deviceName")));
            obj.setDeviceBond(Integer.valueOf(res.getString(res.getColumnIndex("deviceBond"))));
            obj.setDeviceType(Integer.valueOf(res.getString(res.getColumnIndex("deviceBleType"))));
        }
        res.close();
        return obj;

    }

    /**
     * Same per-row mapping as getFirstUserDevice, collected into a list that is empty when no row
     * matches.
     */
    public List<UserDevice> getAllData(String Cond) {
        String Condition = "";
        if (Cond != null && ! Cond.equals("")) {
            Condition = " where "+ Cond;
        }
        List<UserDevice> userDeviceList =new ArrayList<UserDevice>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME+Condition, null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            UserDevice obj = new UserDevice();
            obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
            obj.setUserDeviceID(Integer.valueOf(res.getString(res.getColumnIndex("userDeviceID"))));
            obj.setDeviceTypeID(Integer.valueOf(res.getString(res.getColumnIndex("deviceTypeID"))));
            obj.setDeviceUUID(res.getString(res.getColumnIndex("deviceUUID")));
            obj.setFirstPairingTime(res.getString(res.getColumnIndex("firstPairingTime")));
            obj.setLastReceivedTime(res.getString(res.getColumnIndex("lastReceivedTime")));
            obj.setDeviceName(res.getString(res.getColumnIndex("deviceName")));
            obj.setDeviceBond(Integer.valueOf(res.getString(res.getColumnIndex("deviceBond"))));
            obj.setDeviceType(Integer.valueOf(res.getString(res.getColumnIndex("deviceBleType"))));
            userDeviceList.add(obj);
            res.moveToNext();
        }

        res.close();

        return userDeviceList;
    }
}
