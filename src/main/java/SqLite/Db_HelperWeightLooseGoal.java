/*
 * Keeps weight-loss goal records in the weightgoal table of HealthWare.db and maps them to and
 * from WeightGoal objects. insertRow gets the next id by asking getID for the current maximum,
 * writes that id back onto the object, and then stores the row with isUploadedToWeb set to 0.
 * getAllData and getLatestData splice a caller-supplied SQL condition into their query and rebuild
 * one WeightGoal per row by parsing each column's text. getDataRowCount counts rows under the same
 * kind of condition. Callers get one shared helper from getInstance.
 */
package SqLite;

import DorleLin.WeightGoal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Db_HelperWeightLooseGoal extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "weightgoal";
    public static final String PRIMARY_KEY_NAME = "weightgoalID";
    public static final int DB_VERSION=1;

    public static SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");

    Context mContext;
    public Db_HelperWeightLooseGoal(Context context){

        super(context, DATABASE_NAME, (SQLiteDatabase.CursorFactory)null, 1);

        mContext = context;
    }
    private static Db_HelperWeightLooseGoal mInstance = null;
    /**
     * Lazily builds one shared helper around the application context, so no Activity is held by
     * the static field. synchronized stops two threads from each creating their own helper.
     */
    public static synchronized Db_HelperWeightLooseGoal getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new Db_HelperWeightLooseGoal(ctx.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // weightgoalID is AUTOINCREMENT, but insertRow supplies an explicit id, and SQLite stores
        // that given value.
        db.execSQL("create table weightgoal(weightgoalID integer primary key AUTOINCREMENT,userID integer, startdate text,enddate text,initialweight integer,endweight integer,difficulty text,entryType integer,deviceTypeID integer,isUploadedToWeb integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all its rows and rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS weightgoal");
        onCreate(db);
    }
    public void  reCreateTable() {

        // Does the same drop-and-create as onUpgrade but can be called at any time, so every
        // stored goal is lost.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS weightgoal");
        onCreate(db);
    }
    public boolean insertRow (WeightGoal obj)
    {
        // The next id is the current maximum plus one. With stored ids 1, 2 and 5 the new goal
        // gets 6, and an empty table gives 0 + 1 = 1. The id is set on obj before the insert so
        // the caller's object carries the id that was stored.
        int id = getID() + 1;
        obj.setWeightgoalid(id);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("difficulty",obj.getDifficulties());
        contentValues.put("userID",obj.getUserid())   ;
        contentValues.put("weightgoalID",obj.getWeightgoalid());
        contentValues.put("startdate",obj.getStart_date());
        contentValues.put("enddate",obj.getEnd_date());
        contentValues.put("initialweight",obj.getWeight_initial());
        contentValues.put("endweight",obj.getWeight_end());
        contentValues.put("entryType",obj.getEntrytype());
        contentValues.put("deviceTypeID",obj.getDeviceid());
        contentValues.put("isUploadedToWeb",0);
        // true is returned without looking at the result of insert.
        db.insert(TABLE_NAME,null,contentValues);
        return true;
    }
    public int getID()
    {
        int id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // max() over an empty table still yields one row whose value is NULL, and the null check
        // below then leaves id at 0. An aggregate without GROUP BY returns a single row, so the
        // loop body runs once.
        Cursor res = db.rawQuery("select max("+PRIMARY_KEY_NAME+") as weightgoalid from "+TABLE_NAME, null);
        res.moveToFirst();

        while(res.isAfterLast() == false){
            if(res.getString(res.getColumnIndex("weightgoalid")) != null)
            {
                id = Integer.parseInt( res.getString(res.getColumnIndex("weightgoalid")) );
            }
            res.moveToNext();
        }
        res.close();

        return id;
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
    public boolean updateRow (WeightGoal obj)
    {
        // Unlike insertRow, this keeps the caller's isUploadedToWeb value. The row is matched by
        // obj's weightgoalID, and true is returned whether or not a row matched.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("difficulty",obj.getDifficulties());
        contentValues.put("userID",obj.getUserid())   ;
        contentValues.put("weightgoalID",obj.getWeightgoalid());
        contentValues.put("startdate",obj.getStart_date());
        contentValues.put("enddate",obj.getEnd_date());
        contentValues.put("initialweight",obj.getWeight_initial());
        contentValues.put("endweight",obj.getWeight_end());
        contentValues.put("entryType",obj.getEntrytype());
        contentValues.put("deviceTypeID",obj.getDeviceid());
        contentValues.put("isUploadedToWeb",obj.getIsuploadedtoweb());
        db.update(TABLE_NAME, contentValues, "weightgoalID = ? ", new String[] { Integer.toString(obj.getWeightgoalid()) } );
        return true;
    }

    public Integer deleteRow(Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when the id is absent.
        return db.delete(TABLE_NAME,
                "weightgoalID = ? ",
                new String[] { Integer.toString(id) });
    }
    public boolean deleteAllRows()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the table but keeps its schema, unlike reCreateTable.
        db.execSQL("delete from "+ TABLE_NAME);
        return true;
    }
    public int getDataRowCount(String Cond)
    {
        // Starting from 1=1 lets an optional condition always be appended with "and". For example,
        // Cond "userID = 3" gives select count(*) as cnt from weightgoal where 1=1 and userID = 3,
        // while a null or empty Cond counts every row. Cond is spliced in as raw SQL, so it must
        // be a valid expression over this table's columns.
        String Condition=" where 1=1";
        int count=0;
        if(Cond!=null && !Cond.equals("")) Condition=Condition +" and " +Cond;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select count(*) as cnt from "+TABLE_NAME +Condition, null);
        res.moveToFirst();
        // count(*) always returns one row, so this branch reads it; if the value is null, count
        // stays 0.
        if(res.isAfterLast() == false){
            String result=res.getString(res.getColumnIndex("cnt"));
            if(result!=null)
                count=Integer.parseInt( res.getString(res.getColumnIndex("cnt")) );
        }
        res.close();
        return count;
    }
    public List<WeightGoal> getAllData(String Cond,int RowLimit) //Use this function to fetch data from local
    {
        // Cond is raw SQL placed after "where". A RowLimit above 0 adds LIMIT, and 0 or less
        // returns every match. For example, Cond "userID = 3" with RowLimit 5 runs select * from
        // weightgoal where userID = 3 LIMIT 5. There is no ORDER BY, so SQLite decides which rows
        // fill the limit.
        String Condition="";
        if(Cond!=null && !Cond.equals("")) Condition=" where " +Cond;
        String LimitConidtion="";
        if(RowLimit>0)
            LimitConidtion=" LIMIT "+String.valueOf(RowLimit);

        WeightGoal obj;
        List <WeightGoal> ls= new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAME + Condition+ LimitConidtion, null );

        res.moveToFirst();
        while(res.isAfterLast() == false){
            obj=new WeightGoal();
            // Numeric columns are read as text and then parsed, so a NULL in any of them makes
            // parseInt or parseDouble throw. initialweight is parsed as a double, while endweight
            // must hold integer text.
            obj.setWeightgoalid(Integer.parseInt( res.getString(res.getColumnIndex("weightgoalID")) ));
            obj.setEntrytype(Integer.parseInt( res.getString(res.getColumnIndex("entryType")) ));
            obj.setWeight_initial(Double.parseDouble( res.getString(res.getColumnIndex("initialweight")) ));
            obj.setWeight_end(Integer.parseInt( res.getString(res.getColumnIndex("endweight")) ));
            obj.setDifficulties(res.getString(res.getColumnIndex("difficulty")));
            obj.setUserid(Integer.parseInt( res.getString(res.getColumnIndex("userID")) ));
            obj.setStart_date(res.getString(res.getColumnIndex("startdate")));
            obj.setEnd_date_2(res.getString(res.getColumnIndex("enddate")));
            obj.setIsuploadedtoweb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setDeviceid(Integer.parseInt(res.getString(res.getColumnIndex("deviceTypeID"))));
            ls.add(obj);
            res.moveToNext();
        }
        res.close();
        return ls;

    }
    public List<WeightGoal> getLatestData(String Cond) //Use this function to fetch data from local
    {
        String Condition="";
        if(Cond!=null && !Cond.equals("")) Condition=" where " +Cond;
        // A fixed limit of one with descending id order gives a list holding only the matching
        // goal with the highest weightgoalID, or an empty list when nothing matches. For example,
        // if ids 4 and 7 match, only 7 is returned.
        int RowLimit = 1;
        String LimitCondition="";
        if(RowLimit>0)
            LimitCondition=" LIMIT "+String.valueOf(RowLimit);

        WeightGoal obj;
        List <WeightGoal> ls= new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAME+ Condition+ " ORDER BY "+PRIMARY_KEY_NAME+" DESC"+ LimitCondition, null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            obj=new WeightGoal();
            // Each column is parsed the same way as in getAllData, so a NULL numeric column throws
            // here too.
            obj.setWeightgoalid(Integer.parseInt( res.getString(res.getColumnIndex("weightgoalID")) ));
            obj.setEntrytype(Integer.parseInt( res.getString(res.getColumnIndex("entryType")) ));
            obj.setWeight_initial(Double.parseDouble( res.getString(res.getColumnIndex("initialweight")) ));
            obj.setWeight_end(Integer.parseInt( res.getString(res.getColumnIndex("endweight")) ));
            obj.setDifficulties(res.getString(res.getColumnIndex("difficulty")));
            obj.setUserid(Integer.parseInt( res.getString(res.getColumnIndex("userID")) ));
            obj.setStart_date(res.getString(res.getColumnIndex("startdate")));
            obj.setEnd_date_2(res.getString(res.getColumnIndex("enddate")));
            obj.setIsuploadedtoweb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setDeviceid(Integer.parseInt(res.getString(res.getColumnIndex("deviceTypeID"))));
            ls.add(obj);
            res.moveToNext();
        }
        res.close();
        return ls;

    }
}
