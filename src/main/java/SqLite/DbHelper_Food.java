/*
 * Stores food rows in a food table inside the shared HealthWare.db file and returns them as Food
 * objects. One instance is held for the app through getInstance. Inserts, deletes and lookups all
 * use the foodID primary key, and getAllData maps each matching row back into a Food with its
 * nutrient values.
 */
package SqLite;

import DorleLin.Food;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for the food table in the shared HealthWare.db file. Each row stores a name, a file name,
 * the Food type, which is kept in the item column, and the food's carbo, protein, fat and calorie.
 */
public class DbHelper_Food extends SQLiteOpenHelper {

    /**
     * Other helpers share this file name. onCreate runs only for the helper that first creates the
     * file, so otherwise the table appears only after reCreateTable.
     */
    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "food";
    /**
     * Raising this number causes onUpgrade to drop the table, so every food row is lost.
     */
    public static final int DB_VERSION = 1; //Table change? increment this number
    public static final String PRIMARY_KEY_NAME = "foodID";

    /**
     * Set on the first getInstance call and returned to every later caller.
     */
    private static DbHelper_Food mInstance = null;


    public DbHelper_Food(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    //singleton
    public static synchronized DbHelper_Food getInstance(Context ctx) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DbHelper_Food(ctx.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // foodID aliases the SQLite rowid, so it is assigned automatically when insertRow leaves
        // it out.
        db.execSQL("create table " + TABLE_NAME + "(" + PRIMARY_KEY_NAME+" integer primary key" +
                ",foodName text" +
                ",fileName text" +
                ",item text" +
                ",foodCarbo numeric,foodProtein numeric,foodFat numeric,foodCalorie numeric" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all food rows instead of migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void reCreateTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Writes every column except foodID, which SQLite fills in.
     */
    public boolean insertRow(Food obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("foodName", obj.getFoodName());
        contentValues.put("fileName", obj.getFileName());
        contentValues.put("item", obj.getType());
        contentValues.put("foodCarbo", obj.getFoodCarbo());
        contentValues.put("foodProtein", obj.getFoodProtein());
        contentValues.put("foodFat", obj.getFoodFat());
        contentValues.put("foodCalorie", obj.getFoodCalorie());


        db.insert(TABLE_NAME, null, contentValues);
        return true;
    }

    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);
        return res;
    }

    public int GetNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * Only the name, file name and type are rewritten. Carbo, protein, fat and calorie keep their
     * stored values. The row is matched by getFoodID, and an id with no match changes nothing.
     */
    public boolean updateRow(Food obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("foodName", obj.getFoodName());
        contentValues.put("fileName", obj.getFileName());
        contentValues.put("item", obj.getType());

        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME+" = ? ", new String[]{Integer.toString(obj.getFoodID())});
        return true;
    }

    /**
     * Returns the number of rows deleted, which is 0 or 1 because foodID is the primary key. A
     * null id throws NullPointerException when it is unboxed.
     */
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,
                PRIMARY_KEY_NAME+" = ? ",
                new String[]{Integer.toString(id)});
    }


    /**
     * Cond is raw SQL inserted after WHERE. A null or empty Cond returns every food row.
     */
    public List<Food> getAllData( String Cond) {
        String Condition = "";

        if(Cond != null && !Cond.equals("")) {
            Condition = " where " + Cond ;
        }

        List<Food> lst = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+TABLE_NAME + Condition, null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            Food obj = new Food();

            // The key is read as a string and parsed, so a null foodID would throw
            // NumberFormatException.
            obj.setFoodID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
            obj.setFoodName(res.getString(res.getColumnIndex("foodName")));
            obj.setFileName(res.getString(res.getColumnIndex("fileName")));
            obj.setType(res.getString(res.getColumnIndex("item")));
            obj.setFoodCarbo(res.getDouble(res.getColumnIndex("foodCarbo")));
            obj.setFoodProtein(res.getDouble(res.getColumnIndex("foodProtein")));
            obj.setFoodFat(res.getDouble(res.getColumnIndex("foodFat")));
            obj.setFoodCalorie(res.getDouble(res.getColumnIndex("foodCalorie")));

            lst.add(obj);
            res.moveToNext();
        }
        res.close();

        return  lst;
    }
}
