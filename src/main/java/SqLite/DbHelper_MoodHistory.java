/*
 * Records which mood a user logged at a given time in the moodHistory table of the shared
 * HealthWare.db file, and reads those records back either as MoodHistory objects or as
 * MPAndroidChart data. Writes go straight to moodHistory. getAllData and the chart query read
 * VWmoodHistory, a view that adds each entry's mood name and file name, so reCreateViews must have
 * run on the file before those reads. Filters arrive as raw SQL fragments plus optional start and
 * end datetimes bound as parameters. The chart query sums lengths into one point per day, week,
 * month or year.
 */
package SqLite;

import DorleLin.MoodHistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class DbHelper_MoodHistory extends SQLiteOpenHelper {

    public  final static int      DB_VERSION      = 1;
    public  final static String   TABLE_NAME          = "moodHistory";
    public  final static String   PRIMARY_KEY_NAME    = "moodHistoryID";
    public  final static String   DATABASE_NAME    = "HealthWare.db";

    /**
     * Single shared helper, built lazily by getInstance; the public constructor can still make
     * others.
     */
    private static DbHelper_MoodHistory mInstance = null;

    public DbHelper_MoodHistory(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * synchronized so concurrent first calls cannot build two helpers; only the application
     * context is kept.
     */
    public static synchronized DbHelper_MoodHistory getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new DbHelper_MoodHistory(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // isUploadedToWeb is an integer flag: insertRow always stores 0, and updateRow copies the
        // object's value.
        db.execSQL("create table moodHistory(moodHistoryID integer primary key,userID integer,moodID integer, moodDateTime text,isUploadedToWeb integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS moodHistory");
        onCreate(db);
    }

    /**
     * Drops and rebuilds moodHistory with the onCreate statement, losing every entry.
     */
    public void reCreateTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS moodHistory");
        onCreate(db);
    }

    /**
     * The view selects every moodHistory column plus moodName and fileName. The left outer join
     * keeps entries whose moodID has no mood row, leaving those two columns null. Dropping first
     * lets the view be rebuilt after either table is recreated.
     */
    public void reCreateViews(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP VIEW IF EXISTS VWmoodHistory");
        db.execSQL("create VIEW VWmoodHistory as " +
                " SELECT moodHistory.*, moodName, fileName " +
                " FROM moodHistory LEFT OUTER JOIN mood on moodHistory.moodID = mood.moodID " );
    }


    /**
     * isUploadedToWeb starts at 0 whatever the object holds, and moodHistoryID is left for SQLite
     * to assign.
     */
    public boolean insertRow(MoodHistory obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("moodID",   obj.getMoodID());
        contentValues.put("userID",   obj.getUserID());
        contentValues.put("moodDateTime",   obj.getMoodDateTime());
        contentValues.put("isUploadedToWeb",   0);

        db.insert("moodHistory", null, contentValues);

        return true;
    }

    /**
     * The returned Cursor is left open; the caller must close it.
     */
    public Cursor getAllRows() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from moodHistory", null );
        return res;
    }

    public int GetNumberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();

        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);

        return numRows;
    }

    /**
     * Matches on moodHistoryID and overwrites all four data columns; true is returned even if no
     * row matched.
     */
    public boolean updateRow(MoodHistory obj) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("moodID",   obj.getMoodID());
        contentValues.put("userID",   obj.getUserID());
        contentValues.put("moodDateTime",   obj.getMoodDateTime());
        contentValues.put("isUploadedToWeb",   obj.getIsUploadedToWeb());

        db.update("moodHistory", contentValues, "moodHistoryID = ? ", new String[] {Integer.toString(obj.getMoodHistoryID()) } );

        return true;
    }

    /**
     * Returns the number of rows deleted, 0 when the id is absent.
     */
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("moodHistory",  "moodHistoryID = ? ", new String[] {Integer.toString(id) });
    }


    /**
     * Builds one chart data set of summed moodLength per period. Cond, StartDate and EndDate
     * narrow the rows, GroupByType picks the period, and RowLimit caps the number of periods when
     * positive. ChartType, compared case-insensitively, picks bar or line.
     */
    public ChartData getGroupByMoodLengthForChart(String Cond, String StartDate, String EndDate,
                                                  String GroupByType, int RowLimit, String ChartType) {
        // where 1=1 lets each optional filter begin with and, whichever of them are present.
        String Condition = " where 1=1";
        List<String> args = new ArrayList<String>();
        if(Cond != null && !Cond.equals("")) Condition += " and "+ Cond;
        // Only an empty string skips a bound. Each date is bound as a parameter and normalised by
        // Datetime, so it compares as text against moodDateTime.
        if(!"".equals(StartDate)) {
            Condition += " and " +" moodDateTime>= Datetime(?)";
            args.add(String.valueOf(StartDate));
        }
        if(!"".equals(EndDate)) {
            Condition += " and " +" moodDateTime<= Datetime(?)";
            args.add(String.valueOf(EndDate));
        }

        String GroupByCol ;
        // Switching on a null GroupByType throws NullPointerException, and an unrecognised value
        // falls back to grouping by day. The week key is the year, then the word week, then the %W
        // week number.
        switch (GroupByType) {
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', moodDateTime) ";
                break;
            case "week":
                GroupByCol = " strftime('%Y-week%W', moodDateTime) ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', moodDateTime) ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', moodDateTime) ";
                break;

            default:
                GroupByCol = " strftime('%Y-%m-%d', moodDateTime) ";
                break;
        }

        String LimitConidtion = "";
        // The limit follows group by, so it counts periods, not history rows.
        if(RowLimit > 0) LimitConidtion =  " LIMIT " + String.valueOf(RowLimit) ;

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();
        SQLiteDatabase db = this.getReadableDatabase();

        // The same strftime expression is selected as dateStr and used in group by, so each result
        // row is one period label with its total.
        String sql= "select  sum( moodLength ) as totalValue , "+ GroupByCol +" as dateStr" +
                " from VWmoodHistory " + Condition + " group by "+GroupByCol +LimitConidtion;
        Cursor res =  db.rawQuery( sql , args.toArray(new String[0]) );
        res.moveToFirst();
        float totalValue =0;
        int counter=0;
        float totalValueHH, totalValueHHMM;
        while(!res.isAfterLast()) {
            totalValue = 0;
            String totalValueStr = res.getString(res.getColumnIndex("totalValue"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));
            // A null sum, which comes from a group whose moodLength values are all null, leaves
            // the point at 0. A null label becomes an empty string so xVals stays the same length
            // as the entries.
            if (totalValueStr != null)  totalValue = Float.parseFloat(totalValueStr);
            if (dateStr == null)  dateStr = "" ;

            xVals.add(dateStr);

            // minutes shown as hours.minutes
            totalValueHH = (float)Math.floor(totalValue /60);
            // Example: 135 minutes gives totalValueHH 2, then 2 + (135 - 120)/100 = 2.15, read as
            // 2 hours 15 minutes. The fraction never exceeds .59, so the value is not in decimal
            // hours.
            totalValueHHMM = totalValueHH  + ((float)totalValue - 60*totalValueHH )/100;


            // counter is the x index, matching this period's position in xVals; each bar entry
            // carries "1:1" as its data object.
            if(ChartType.toLowerCase().equals("bar")) yValsB.add(new BarEntry(totalValueHHMM, counter, "1:1"));
            else if(ChartType.toLowerCase().equals("line")) yValsL.add(new Entry(totalValueHHMM, counter));

            counter++;
            res.moveToNext();
        }

        res.close();

        // Stays null, and is returned as null, when ChartType is neither bar nor line.
        ChartData cd= null;

        if(ChartType.toLowerCase().equals("bar")) {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            // 35f sets the space between bars as a percentage of the bar width.
            set1.setBarSpacePercent(35f);

            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1); // add the datasets

            cd = new BarData(xVals, dataSets);
        }
        else if(ChartType.toLowerCase().equals("line")) {
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet");

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1); // add the datasets

            cd = new LineData(xVals, dataSets);
        }

        return  cd;
    }

    /**
     * Sums moodLength over matching rows read straight from moodHistory, not the view, so Cond can
     * only name moodHistory columns. The aggregate returns one row; a null sum when nothing
     * matches leaves the result 0. The sum is parsed with Integer.parseInt, so a fractional total
     * throws NumberFormatException.
     */
    public int getSumOfTaskLength(String Cond, String StartDate, String EndDate) {
        String Condition = " where 1=1";
        List<String> args = new ArrayList<String>();
        if(Cond != null && !Cond.equals("")) Condition+= " and " + Cond;
        if(!"".equals(StartDate)) {
            Condition+= " and " + " moodDateTime>= Datetime(?)";
            args.add(String.valueOf(StartDate));
        }
        if(!"".equals(EndDate)) {
            Condition+=  " and " +" moodDateTime<= Datetime(?)";
            args.add(String.valueOf(EndDate));
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select  sum( moodLength ) as totalValue from moodHistory"+ Condition , args.toArray(new String[0]) );

        res.moveToFirst();
        int totalValue = 0;
        while(!res.isAfterLast()) {
            String totalValueStr = res.getString(res.getColumnIndex("totalValue"));
            if (totalValueStr != null)  totalValue = Integer.parseInt(totalValueStr) ;
            res.moveToNext();
        }

        res.close();

        return  totalValue;
    }


    /**
     * Reads VWmoodHistory with optional raw where and order by fragments and a limit applied only
     * when positive. For example Cond "userID = 3", OrderBy "moodDateTime desc" and Limit 10
     * append where userID = 3 Order By moodDateTime desc LIMIT 10.
     */
    public List<MoodHistory> getAllData(String Cond, String OrderBy, int Limit) {
        String Condition = "";
        if(Cond != null && !Cond.equals("")) Condition = " where "+ Cond;

        String LimitConidtion = "";
        if(Limit > 0) LimitConidtion =  " LIMIT " + String.valueOf(Limit) ;

        String OrderByConidtion = "";
        if(OrderBy != null && !OrderBy.equals("")) OrderByConidtion =  " Order By " + OrderBy;

        List<MoodHistory> lst = new ArrayList<MoodHistory>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from VWmoodHistory " + Condition + OrderByConidtion + LimitConidtion, null );
        res.moveToFirst();
        while(!res.isAfterLast()) {
            MoodHistory obj = new MoodHistory();

            // moodHistoryID, moodID, userID and isUploadedToWeb must be non-null, because a null
            // string makes Integer.valueOf or parseInt throw NumberFormatException.
            obj.setMoodHistoryID(Integer.valueOf(res.getString(res.getColumnIndex("moodHistoryID"))));
            obj.setMoodID(Integer.valueOf(res.getString(res.getColumnIndex("moodID"))));
            obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));

            obj.setMoodDateTime(res.getString(res.getColumnIndex("moodDateTime")));
            // moodName and fileName come from the join and are null when the entry's moodID has no
            // mood row.
            obj.setMoodName(res.getString(res.getColumnIndex("moodName")));
            obj.setFileName(res.getString(res.getColumnIndex("fileName")));

            lst.add(obj);
            res.moveToNext();
        }

        // Closing here releases the cursor before the list is returned, so callers only hold plain
        // objects.
        res.close();

        return lst;
    }

}
