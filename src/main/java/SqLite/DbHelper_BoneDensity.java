/*
 * Stores each user's bone-density readings in one SQLite table and reads them back as objects,
 * counts, a single latest value or averaged chart points. Callers get one shared helper through
 * getInstance. Single rows go through insertRow, which skips a reading whose user and time already
 * exist and fills boneDensityQtyAdded from the latest earlier reading found by
 * getLatestBoneDensityQty. Bulk writes take two steps: prepareBatch queues objects in
 * boneDensityArray, then insertBatch writes the queue in one transaction. Query methods take a raw
 * SQL fragment as their condition and splice it into the statement text.
 */
package SqLite;

import DorleLin.BoneDensity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class DbHelper_BoneDensity extends SQLiteOpenHelper {

    public static final int DB_VERSION=1;
    public static final String DATABASE_NAME = "HealthWare.db";
    public static final String TABLE_NAME = "boneDensity";
    public static final String PRIMARY_KEY_NAME = "boneDensityID";

    /**
     * Created lazily by getInstance, then returned to every later caller of that method.
     */
    private static DbHelper_BoneDensity mInstance = null;
    Context mContext;
    /**
     * Queue filled by prepareBatch and drained by insertBatch. It is public, so other code can
     * also add to it or read it between those calls.
     */
    public ArrayList<BoneDensity> boneDensityArray = new ArrayList<BoneDensity>();

    public DbHelper_BoneDensity(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        mContext=context;
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two helpers. The
     * helper keeps the application context rather than the caller's context, so the shared
     * instance does not hold on to a short-lived one.
     */
    public static synchronized DbHelper_BoneDensity getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper_BoneDensity(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key column is an integer primary key, so SQLite assigns it when an insert leaves it
        // out, as every insert in this class does. The deviceTypeID column has no declared type.
        String query="create table " + TABLE_NAME + "(" + PRIMARY_KEY_NAME + " integer primary key,userID integer, scaleDate text,boneDensityQty integer,boneDensityQtyAdded integer,boneDensityUnitID integer,entryType integer,deviceTypeID,isUploadedToWeb integer)";

        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every stored reading before onCreate rebuilds it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


    /**
     * Empties the table by dropping and re-creating it, which also resets its columns to what
     * onCreate declares.
     */
    public void reCreateTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Null objects are ignored, so insertBatch never reads a null entry.
     */
    public void prepareBatch(BoneDensity obj)
    {
        if (obj!=null)
            boneDensityArray.add(obj);
    }

    /**
     * Writes every queued object inside one transaction and empties the queue only after all
     * inserts have run. If an insert throws, finally ends the transaction without marking it
     * successful, so nothing is committed and the queue keeps its items. Unlike insertRow, it does
     * no duplicate check and stores boneDensityQtyAdded and isUploadedToWeb as the objects carry
     * them. An empty queue opens no database.
     */
    public void insertBatch() {
        if (boneDensityArray.size() > 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
            try {
                db.setLockingEnabled(false);
                db.beginTransaction();

                // Column indexes are looked up once, before the loop, and reused for every row.
                final int userID = ih.getColumnIndex("userID");
                final int boneDensityUnitID = ih.getColumnIndex("boneDensityUnitID");
                final int scaleDate = ih.getColumnIndex("scaleDate");
                final int boneDensityQty = ih.getColumnIndex("boneDensityQty");
                final int boneDensityQtyAdded = ih.getColumnIndex("boneDensityQtyAdded");
                final int entryType = ih.getColumnIndex("entryType");
                final int deviceTypeId = ih.getColumnIndex("deviceTypeID");
                final int isUploadedToWeb = ih.getColumnIndex("isUploadedToWeb");


                for (int i = 0; i < boneDensityArray.size(); i++) {
                    // Starts a fresh set of bindings for this row before its values are bound and
                    // executed.
                    ih.prepareForInsert();
                    ih.bind(userID, boneDensityArray.get(i).getUserID());
                    ih.bind(boneDensityUnitID, boneDensityArray.get(i).getBoneDensityUnitID());
                    ih.bind(scaleDate, boneDensityArray.get(i).getScaleDate());
                    ih.bind(boneDensityQty, boneDensityArray.get(i).getBoneDensityQty());
                    ih.bind(boneDensityQtyAdded, boneDensityArray.get(i).getBoneDensityQtyAdded());
                    ih.bind(entryType, boneDensityArray.get(i).getEntryType());
                    ih.bind(deviceTypeId, boneDensityArray.get(i).getDeviceTypeID());
                    ih.bind(isUploadedToWeb, boneDensityArray.get(i).getIsUploadedToWeb());

                    ih.execute();
                }
                db.setTransactionSuccessful();
                boneDensityArray.clear();
            } finally {
                db.endTransaction();
                db.setLockingEnabled(true);
                ih.close();
            }
        }
    }


    /**
     * Returns false and writes nothing when a row with the same userID and scaleDate exists.
     * Datetime(?) turns the given date into SQLite's 'YYYY-MM-DD HH:MM:SS' text, so the match only
     * hits stored dates kept in that same form.
     */
    public boolean insertRow  (BoneDensity obj)
    {
        boolean Status=false;

        String Condition="userID=? and scaleDate = Datetime(?)";
        String[] ConditionArgs=new String[] { String.valueOf(obj.getUserID()), String.valueOf(obj.getScaleDate()) };

        if (getDataRowCount(Condition, ConditionArgs)==0)
        {
            // This is the latest reading of the user at or before the new date, or 0 when there is
            // none. For example, a previous 1.20 and a new 1.25 give an added value of about 50,
            // while a user's first reading stores its full value times 1000.
            float PrevBoneDensity=getLatestBoneDensityQty(obj.getUserID(),"",obj.getScaleDate());
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put("userID", obj.getUserID());
            contentValues.put("boneDensityUnitID", obj.getBoneDensityUnitID());
            contentValues.put("scaleDate", obj.getScaleDate());
            contentValues.put("boneDensityQty", obj.getBoneDensityQty());
            // difference to the latest earlier measurement, scaled by 1000
            contentValues.put("boneDensityQtyAdded",(obj.getBoneDensityQty()-PrevBoneDensity)*1000);
            contentValues.put("entryType", obj.getEntryType());
            contentValues.put("deviceTypeID", obj.getDeviceTypeID());
            // New rows always start as not uploaded, whatever the object holds.
            contentValues.put("isUploadedToWeb",0);



            db.insert("boneDensity", null, contentValues);
            Status=true;
        }

        return Status;
    }

    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from " + TABLE_NAME, null );
        return res;
    }

    public int GetNumberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return numRows;
    }

    /**
     * Overwrites user, date, quantity, unit and upload flag of the row whose key is the object's
     * boneDensityID. entryType, deviceTypeID and boneDensityQtyAdded keep their stored values.
     * Returns true even when no row has that key.
     */
    public boolean updateRow (BoneDensity obj)
    {
        getLatestBoneDensityQty(obj.getUserID(),"",obj.getScaleDate());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("userID", obj.getUserID());
        contentValues.put("scaleDate", obj.getScaleDate());
        contentValues.put("boneDensityQty", obj.getBoneDensityQty());
        contentValues.put("boneDensityUnitID", obj.getBoneDensityUnitID());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());


        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[] { Integer.toString(obj.getBoneDensityID()) } );
        return true;
    }

    /**
     * Returns how many rows were removed, which is 0 when no row has this key.
     */
    public Integer deleteRow (Integer id) // delete row by id
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,
                PRIMARY_KEY_NAME + " = ? ",
                new String[] { Integer.toString(id) });
    }

    public boolean deleteAllRows ()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
        return true;
    }

    /**
     * Cond must be a raw SQL fragment without '?' placeholders, since no arguments are passed.
     */
    public int getDataRowCount(String Cond) {
        return getDataRowCount(Cond, null);
    }

    /**
     * Starts from ' where 1=1' so that an optional condition can always be appended with ' and '.
     * Args must match the '?' marks in Cond. count(*) yields exactly one row, so the loop reads
     * that row and breaks.
     */
    private int getDataRowCount(String Cond, String[] Args) {
        int numRows=0;

        String Condition=" where 1=1";
        if(Cond !=null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }



        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select count(*) as cnt from " + TABLE_NAME + Condition, Args );

        res.moveToFirst();

        while(res.isAfterLast() == false) {
            String result=res.getString(res.getColumnIndex("cnt"));

            if (result!=null) {
                numRows = Integer.parseInt(res.getString(res.getColumnIndex("cnt")));
            }

            break;
        }

        res.close();

        return numRows;
    }

    /**
     * Averages boneDensityQty per time bucket between StartDate and EndDate, both inclusive and
     * normalized by Datetime, and ignores readings of zero or less. GroupByType picks the bucket
     * (sec, day, week, month or year), and any other value falls back to sec. Each bucket becomes
     * one x label, its strftime text, and one entry whose x index counts up from 0. For example,
     * readings 1.0 and 1.2 on the same day with day grouping give one point of 1.1. A RowLimit
     * above 0 caps the number of buckets.
     */
    public LineData getGroupByBoneDensityDataForChart(String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit) {
        String GroupByCol="";

        String Condition=" where boneDensityQty>0";
        if(Cond !=null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }

        Condition = Condition +  " and " + " scaleDate>= Datetime(?)";
        Condition = Condition +  " and " + " scaleDate<= Datetime(?)";
        String[] ConditionArgs = new String[] { String.valueOf(StartDate), String.valueOf(EndDate) };

        switch(GroupByType){
            case "sec":
                GroupByCol=" strftime('%Y-%m-%d %H:%M:%S', scaleDate) ";
                break;
            case "day":
                GroupByCol=" strftime('%Y-%m-%d', scaleDate) ";
                break;
            case "week":
                // %W counts weeks that start on Monday, so the key is the year, the literal 'week'
                // and a two-digit week number.
                GroupByCol=" strftime('%Y-week%W', scaleDate) ";
                break;
            case "month":
                GroupByCol=" strftime('%Y-%m', scaleDate) ";
                break;
            case "year":
                GroupByCol=" strftime('%Y', scaleDate) ";
                break;
            default:
                GroupByCol=" strftime('%Y-%m-%d %H:%M:%S', scaleDate) ";
                break;
        }

        String LimitConidtion="";
        if (RowLimit>0)
            LimitConidtion= " LIMIT " + String.valueOf(RowLimit);

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select AVG(boneDensityQty) as avgQty , " + GroupByCol + " as dateStr from " + TABLE_NAME + Condition + " group by " + GroupByCol + LimitConidtion, ConditionArgs );
        res.moveToFirst();


        int counter=0;
        while(res.isAfterLast() == false) {
            String sumStepStr=res.getString(res.getColumnIndex("avgQty"));
            String dateStr=res.getString(res.getColumnIndex("dateStr"));

            // A null average falls back to 0 and a null date to an empty label, so every bucket
            // still yields a point.
            float avgQty=0;
            if (sumStepStr!=null) {
                avgQty=Float.parseFloat(res.getString(res.getColumnIndex("avgQty")));
            }

            if (dateStr==null) dateStr="";
            xVals.add(dateStr);

            yVals.add(new BarEntry(avgQty   , counter));
            counter++;
            res.moveToNext();
        }

        res.close();

        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);


        LineData data = new LineData(xVals, dataSets);

        return data;
    }

    /**
     * Returns the boneDensityQty of the user's row with the greatest scaleDate, optionally limited
     * to rows at or before EndDate and to an extra raw Cond. An empty EndDate means no upper
     * bound, and 0 is returned when no row matches. Ordering compares scaleDate as text, so it
     * follows time only for dates stored in one sortable format.
     */
    public float getLatestBoneDensityQty(int userID,String Cond,String EndDate) {
        String Condition=" where 1=1 and userID=? ";


        if(Cond !=null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        String[] ConditionArgs = new String[] { String.valueOf(userID) };
        if (!"".equals(EndDate)) {
            Condition=Condition + " and  scaleDate<= Datetime(?)";
            ConditionArgs = new String[] { String.valueOf(userID), String.valueOf(EndDate) };
        }

        SQLiteDatabase db = this.getReadableDatabase();
        float Qty=0;
        Cursor res =  db.rawQuery( "select boneDensityQty from " + TABLE_NAME + Condition + " ORDER BY  scaleDate DESC LIMIT 1 ", ConditionArgs );
        res.moveToFirst();

        while(res.isAfterLast() == false) {
            String QtyStr=res.getString(res.getColumnIndex("boneDensityQty"));

            if (QtyStr!=null) {
                Qty=Float.valueOf(QtyStr);
            }

            res.moveToNext();
        }

        res.close();
        return Qty;
    }

    /**
     * Builds one BoneDensity per row matching the raw Cond, in no set order, capped at RowLimit
     * when that is above 0. Each numeric column is read as a string and then parsed, and
     * boneDensityQtyAdded is not copied into the objects.
     */
    public List<BoneDensity> getAllData(String Cond,int RowLimit) {
        String Condition="";

        if(Cond !=null && !Cond.equals("")) {
            Condition = " where " + Cond;
        }

        String LimitConidtion="";
        if (RowLimit>0)
            LimitConidtion= " LIMIT " + String.valueOf(RowLimit);

        List<BoneDensity> ls = new ArrayList<BoneDensity>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from " + TABLE_NAME + Condition + LimitConidtion, null );
        res.moveToFirst();

        while(res.isAfterLast() == false) {
            BoneDensity obj=new BoneDensity();

            obj.setEntryType(Integer.parseInt(res.getString(res.getColumnIndex("entryType"))));
            obj.setBoneDensityUnitID(Integer.parseInt(res.getString(res.getColumnIndex("boneDensityUnitID"))));
            obj.setBoneDensityID(Integer.parseInt(res.getString(res.getColumnIndex("boneDensityID"))));
            obj.setUserID(Integer.parseInt(res.getString(res.getColumnIndex("userID"))));
            obj.setBoneDensityQty(Float.valueOf(res.getString(res.getColumnIndex("boneDensityQty"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setDeviceTypeID(Integer.parseInt(res.getString(res.getColumnIndex("deviceTypeID"))));
            obj.setScaleDate(res.getString(res.getColumnIndex("scaleDate")));

            ls.add(obj);

            res.moveToNext();
        }

        res.close();
        return ls;
    }

}
