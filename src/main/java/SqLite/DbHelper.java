/*
 * Checks whether a column exists in a table of the HealthWare.db file by probing it with a query.
 * Table creation and upgrades are left empty here.
 */
package SqLite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper{
	 
    Context context;
    
 	/**
 	 * Returns true only when selecting fieldName from tableName raises no exception. The cursor is
 	 * closed at once without reading a row.
 	 */
 	public boolean isFieldExist(String tableName, String fieldName) {
        boolean isExist = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try{

            Cursor  res = db.rawQuery("select "+fieldName+" from "+tableName, null);
            res.close();
            isExist = true;
        }
        catch (Exception e) {
            // the query fails when the table or the column does not exist
        }

        return isExist;
    }

    public DbHelper(Context context){
        super(context, DATABASE_NAME, null, DB_VERSION );
        this.context = context;
    }
    
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }
  
 
    /**
     * The version and file name match the other helpers, so all of them open the same database.
     */
    public static final int DB_VERSION = 1;
    public static final String DATABASE_NAME = "HealthWare.db";
}
