/*
 * Stores app users in the user table of HealthWare.db and maps its rows to and from User objects,
 * with callers sharing one instance through getInstance. insertRow keeps at most one row per
 * email, makes the new row the only active one, then records any starting height and weight
 * through the height and weight helpers. Reads come either from the plain table or from vwUser,
 * which adds each user's latest weight, height and stride. applyChangesToTable adds columns that
 * an older table lacks and rebuilds that view. Query methods take a raw SQL condition and append
 * it after "where".
 */
package SqLite;

import DorleLin.Height;
import DorleLin.User;
import DorleLin.Weight;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import shared.SharedFunc;

public class DbHelper_User  extends SQLiteOpenHelper {
    public static final String  TABLE_NAME = "user";
    public static final String PRIMARY_KEY_NAME = "userID";
    // All Static variables
    // Database Version
    public static final int DB_VERSION = 1;
    /**
     * DbHelper_UserDevice opens this same file name, so both tables live in one database with one
     * version number.
     */
    public static final String DATABASE_NAME = "HealthWare.db";
    /**
     * Single shared helper handed out by getInstance; the public constructor still allows separate
     * instances.
     */
    private static DbHelper_User mInstance=null;
    SimpleDateFormat dateFormatter = new SimpleDateFormat("");
    /**
     * Kept so applyChangesToTable can build a DbHelper and insertRow can fetch the height and
     * weight helpers.
     */
    Context context;

    public DbHelper_User(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.context=context;
    }

    /**
     * Synchronized so two threads calling this for the first time cannot each build a helper;
     * later calls return the cached one.
     */
    public static synchronized DbHelper_User getInstance(Context ctx) {
        /**
         * use the application context so that an Activity's
         * context is not accidentally leaked.
         */
        if (mInstance == null) {
            mInstance = new DbHelper_User(ctx.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Because userID is "integer primary key", SQLite uses it as the rowid, so an insert that
        // supplies a userID stores that exact value.
        db.execSQL(
                "create table user(" +
                        "userID integer primary key," +
                        "username text," +
                        "email text," +
                        "password text," +
                        "firstName text, " +
                        "lastName text," +
                        "gender text," +
                        "birthDay text," +
                        "isActive integer," +
                        "imagePath text," +
                        "token text," +
                        "usertype integer," +
                        "isMonash integer" +
                        ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored user and rebuilds an empty table; no rows are carried
        // over.
        db.execSQL("DROP TABLE IF EXISTS user");
        onCreate(db);

    }
    /**
     * Runs the drop and create directly on the open database, so it works whether or not onCreate
     * ran for this file, and it removes all users.
     */
    public void reCreateTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS user");
        onCreate(db);
    }
    public void reCreateViews()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP VIEW IF EXISTS vwUser");
        // For each user the view joins only the weight and height rows with the highest ID for
        // that user, and ifnull turns a missing row into 0. Example: weight rows 3 and 8 for user
        // 5 and no height rows give weightQty from row 8, heightQty 0 and stride 0.
        db.execSQL("create VIEW vwUser as "+
                " SELECT "+DbHelper_User.TABLE_NAME+".*, ifnull(weight.weightQty,0) as weightQty, ifnull(height.heightQty,0) as heightQty,ifnull(height.stride,0) as stride"+
                " FROM "+DbHelper_User.TABLE_NAME+
                " "+
                " LEFT OUTER JOIN weight on weight.userID = "+DbHelper_User.TABLE_NAME+".UserID AND weight.weightID = (select max(w2.weightID) from weight w2 where w2.userID = "+DbHelper_User.TABLE_NAME+".UserID) "+
                " LEFT OUTER JOIN height on height.userID = "+DbHelper_User.TABLE_NAME+".UserID AND height.heightID = (select max(h2.heightID) from height h2 where h2.userID = "+DbHelper_User.TABLE_NAME+".UserID) "

        );
    }
    /**
     * Brings an existing user table up to the current column set by adding each missing column in
     * turn, then rebuilds vwUser, which getFirstUserFromView reads.
     */
    public void applyChangesToTable(){
        // Column existence is checked through DbHelper against the same table name.
        DbHelper DbH = new DbHelper(context);
        if(!DbH.isFieldExist("user", "isMonash")) {
            SQLiteDatabase db = this.getWritableDatabase();
            // Older rows get 0 here, while the other added columns start as NULL, which the read
            // methods handle with null checks.
            db.execSQL("ALTER TABLE user ADD COLUMN  isMonash integer DEFAULT 0");
        }
        if(!DbH.isFieldExist("user", "imagePath")) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("ALTER TABLE user ADD COLUMN  imagePath text");
        }
        if(!DbH.isFieldExist("user", "token")) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("ALTER TABLE user ADD COLUMN  token text");
        }
        if(!DbH.isFieldExist("user", "usertype")) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("ALTER TABLE user ADD COLUMN  usertype integer");
        }
        reCreateViews();
    }
    /**
     * Returns false without writing anything when a row with the same email already exists;
     * otherwise inserts, adds optional height and weight records, and returns true. The email must
     * not be null.
     */
    public boolean insertRow  (User obj) {
        User u;
        boolean res = false;
        // sqlEscapeString wraps the email in single quotes and doubles any quote inside it, so it
        // can be placed straight into the raw condition.
        if(getAllData("email="+DatabaseUtils.sqlEscapeString(obj.getEmail().toString())).size()==0) {
            // Clearing every isActive flag before inserting with isActive 1 leaves the new user as
            // the only active row.
            ResetAllIsActiveField();
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", obj.getUserID());
            contentValues.put("email", obj.getEmail());
            contentValues.put("password", obj.getPassword());
            contentValues.put("firstName", obj.getFirstName());
            contentValues.put("username",obj.getUsername());
            contentValues.put("lastName", obj.getLastName());
            contentValues.put("gender", obj.getGender());
            contentValues.put("birthDay", obj.getBirthDay());
            contentValues.put("isActive", 1);
            contentValues.put("isMonash", obj.getIsMonash());
            contentValues.put("imagePath", obj.getImagePath());
            contentValues.put("token", obj.getToken());
            contentValues.put("usertype", obj.getUsertype());

            db.insert(TABLE_NAME, null, contentValues);

            // Reads the row back by email so the height and weight records use the userID as it
            // was stored.
            u=getFirstUser("email="+DatabaseUtils.sqlEscapeString(obj.getEmail()));
            // An empty string skips the height record; any other text must parse as a float or
            // Float.valueOf throws.
            if(!obj.getHeight().equals("")) {
                DbHelper_Height Db_height = DbHelper_Height.getInstance(context);
                Height h = new Height();
                h.setDistanceUnitID(1);
                h.setHeightQty(Float.valueOf(obj.getHeight()));
                // Stride is 0.414 of the height, rounded up. Example: height "175" gives 72.45,
                // stored as 73.
                double stride = h.getHeightQty() * 0.414;
                h.setStride((int) Math.ceil(stride));
                h.setIsUploadedToWeb(0);
                h.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());

                h.setUserID(u.getUserID());
                Db_height.insertRow(h);

            }
            // The same rule applies to weight: empty text means no weight record.
            if(!obj.getWeight().equals("")) {
                DbHelper_Weight Db_weight = DbHelper_Weight.getInstance(context);
                Weight w = new Weight();
                w.setWeightUnitID(1);
                w.setWeightQty(Float.valueOf(obj.getWeight()));
                w.setIsUploadedToWeb(0);
                w.setScaleDate(SharedFunc.GetFormattedCurrentDatetime());
                w.setEntryType(1);
                w.setUserID(u.getUserID());
                Db_weight.insertRow(w);
            }
            // True only on the path where the insert ran; the insert's own result is not checked.
            res = true;
        }else
            res=false;

        return res;
    }

    /**
     * The cursor is returned open and the caller must close it.
     */
    public Cursor getAllRows( ) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery("select * from "+TABLE_NAME,  null );
        return res;

    }

    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * Matches the row by userID and overwrites the listed columns, leaving username and userID as
     * they are. Returns true even when no row matched.
     */
    public boolean updateRow  (User obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("email", obj.getEmail());
        contentValues.put("password", obj.getPassword());
        contentValues.put("firstName", obj.getFirstName());
        contentValues.put("lastName", obj.getLastName());
        contentValues.put("gender", obj.getGender());
        contentValues.put("birthDay", obj.getBirthDay());
        contentValues.put("isActive",obj.getIsActive());
        contentValues.put("isMonash", obj.getIsMonash());
        contentValues.put("imagePath", obj.getImagePath());
        contentValues.put("token", obj.getToken());
        contentValues.put("usertype", obj.getUsertype());
        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(obj.getUserID())});
        return true;

    }

    /**
     * Sets isActive to 0 on every row; insertRow relies on this to keep one active user.
     */
    public boolean ResetAllIsActiveField(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("update "+TABLE_NAME+" set "+ "isActive" +"=0");

        return true;
    }

    /**
     * Returns how many rows were removed, 0 when the id is absent.
     */
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(id)});
    }

    public boolean deleteAllRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }

    /**
     * Returns the first matching row as a User, or a blank User (never null) when nothing matches.
     * Cond is raw SQL placed after "where"; empty or null reads the whole table.
     */
    public User getFirstUser( String Cond) {
        String Condition = "";

        getAllData(Condition);
        if (Cond != null && ! Cond.equals("")) {
            Condition = " where "+ Cond;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME+Condition, null);
        res.moveToFirst();
        User obj = new User();
        if (!res.isAfterLast()) {
            obj.setBirthDay(res.getString(res.getColumnIndex("birthDay")));
            obj.setEmail(res.getString(res.getColumnIndex("email")));
            obj.setFirstName(res.getString(res.getColumnIndex("firstName")));
            obj.setGender(res.getString(res.getColumnIndex("gender")));
            obj.setLastName(res.getString(res.getColumnIndex("lastName")));
            obj.setPassword(res.getString(res.getColumnIndex("password")));
            obj.setUsername(res.getString(res.getColumnIndex("username")));
            obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            // isActive is parsed without a null check, so every row read here needs a value in
            // that column.
            obj.setIsActive(Integer.parseInt(res.getString(res.getColumnIndex("isActive"))));
            String isMonashStr=res.getString(res.getColumnIndex("isMonash"));
            // A NULL isMonash leaves whatever default the User object already has.
            if(isMonashStr!=null)
                obj.setIsMonash(Integer.parseInt(isMonashStr));

            String TokenStr = res.getString(res.getColumnIndex("token"));
            if(TokenStr!=null)
                obj.setToken(TokenStr);

            // A NULL usertype, as on rows from before the column was added, is read as 1.
            String UserType = res.getString(res.getColumnIndex("usertype"));
            if(UserType!=null)
                obj.setUsertype(Integer.parseInt(UserType));
            else
                obj.setUsertype(1);

            obj.setImagePath(res.getString(res.getColumnIndex("imagePath")));



        }
        res.close();
        return obj;

    }
    /**
     * Same mapping as getFirstUser but reads vwUser, so it also fills weight and height, which
     * come back as "0" when the user has no such record.
     */
    public User getFirstUserFromView( String Cond) {
        String Condition = "";
        if (Cond != null && ! Cond.equals("")) {
            Condition = " where "+ Cond;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from vwUser " + Condition, null);
        res.moveToFirst();
        User obj = new User();
        if (!res.isAfterLast()) {
            obj.setBirthDay(res.getString(res.getColumnIndex("birthDay")));
            obj.setEmail(res.getString(res.getColumnIndex("email")));
            obj.setFirstName(res.getString(res.getColumnIndex("firstName")));
            obj.setGender(res.getString(res.getColumnIndex("gender")));
            obj.setLastName(res.getString(res.getColumnIndex("lastName")));
            obj.setPassword(res.getString(res.getColumnIndex("password")));
            obj.setUsername(res.getString(res.getColumnIndex("username")));
            obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            obj.setIsActive(Integer.parseInt(res.getString(res.getColumnIndex("isActive"))));
            // The view's columns hold numbers, and they reach the User as text.
            obj.setWeight(res.getString(res.getColumnIndex("weightQty")));
            obj.setHeight(res.getString(res.getColumnIndex("heightQty")));
            obj.setImagePath(res.getString(res.getColumnIndex("imagePath")));
            String isMonashStr=res.getString(res.getColumnIndex("isMonash"));
            if(isMonashStr!=null)
                obj.setIsMonash(Integer.parseInt(isMonashStr));

            String TokenStr = res.getString(res.getColumnIndex("token"));
            if(TokenStr!=null)
                obj.setToken(TokenStr);

            String UserType = res.getString(res.getColumnIndex("usertype"));
            if(UserType!=null)
                obj.setUsertype(Integer.parseInt(UserType));
            else
                obj.setUsertype(1);
        }
        res.close();
        return obj;

    }
    /**
     * Builds one User per matching row in cursor order; an empty result gives an empty list. Cond
     * follows the same raw-SQL rule as getFirstUser.
     */
    public List<User> getAllData( String Cond) {
        String Condition = "";
        if (Cond != null && ! Cond.equals("")) {
            Condition = " where "+ Cond;
        }
        List<User> userList =new ArrayList<User>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME+Condition, null );
        res.moveToFirst();

        // Walks forward until the cursor passes the last row; moveToFirst on an empty result
        // leaves it after the last row at once, so the loop body never runs.
        while(res.isAfterLast() == false){
            User obj = new User();
            obj.setBirthDay(res.getString(res.getColumnIndex("birthDay")));
            obj.setEmail(res.getString(res.getColumnIndex("email")));
            obj.setFirstName(res.getString(res.getColumnIndex("firstName")));
            obj.setGender(res.getString(res.getColumnIndex("gender")));
            obj.setLastName(res.getString(res.getColumnIndex("lastName")));
            obj.setPassword(res.getString(res.getColumnIndex("password")));
            obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            obj.setIsActive(Integer.parseInt(res.getString(res.getColumnIndex("isActive"))));
            obj.setImagePath(res.getString(res.getColumnIndex("imagePath")));
            String isMonashStr=res.getString(res.getColumnIndex("isMonash"));
            if(isMonashStr!=null)
                obj.setIsMonash(Integer.parseInt(isMonashStr));

           String TokenStr = res.getString(res.getColumnIndex("token"));
            if(TokenStr!=null)
                obj.setToken(TokenStr);

            String UserType = res.getString(res.getColumnIndex("usertype"));
            if(UserType!=null)
                obj.setUsertype(Integer.parseInt(UserType));
            else
                obj.setUsertype(1);

            userList.add(obj);
            res.moveToNext();
        }

        res.close();

        return userList;
    }
}
