/*
 * Stores logged food and drink entries in one SQLite table and turns them into chart data, totals
 * and lists grouped by day. Callers get one shared helper from getInstance. insertRow, updateRow
 * and the delete methods write rows, while most read methods build a WHERE clause from an optional
 * caller fragment plus start and end bounds on foodDateTime. Most reads query the view
 * VWfoodHistory, which onCreate does not build, so reCreateViews must run after the table exists
 * and before getAllData, getSumOfData or any chart method. Each row is marked as food or drink by
 * the text in its item column.
 */
package SqLite;

import DorleLin.FoodHistory;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import shared.CalorieHistoryList;

public class DbHelper_FoodHistory extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "foodHistory";
    public static final String PRIMARY_KEY_NAME = "foodHistoryID";
    public static final String  DATABASE_NAME= "HealthWare.db";
    public static final int  DB_VERSION=1;
    /**
     * Only getAllDataGroupedByDate uses this pattern, to reduce foodDateTime to a calendar day.
     * parse reads the leading date and ignores any time text after it.
     */
    public static SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Stays null until the first getInstance call creates the helper. Every later call returns
     * that same object.
     */
    private static DbHelper_FoodHistory mInstance = null;
    public DbHelper_FoodHistory(Context context)
    {
        super(context, DATABASE_NAME , null, DB_VERSION);
    }

    /**
     * Being synchronized stops two threads that arrive together from both seeing null and building
     * two helpers. After the first call, the context passed in is ignored.
     */
    public static synchronized DbHelper_FoodHistory getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DbHelper_FoodHistory(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // foodDateTime is plain text, but the queries compare and group it with SQLite's Datetime
        // and strftime, so it must hold a date-time string SQLite can read. item holds 'food' or
        // 'drink', which the queries filter on. insertRow always supplies foodHistoryID itself.
        db.execSQL(
                "create table " + TABLE_NAME
                        +"("
                        + PRIMARY_KEY_NAME + " integer primary key,"
                        + "userID integer,"
                        + "foodName text,"
                        + "fileName text,"
                        + "foodCategoryID integer,"
                        + "foodID integer, "
                        + "foodPortion integer,"
                        + "foodType integer,"
                        + "foodSizeIndex integer, "
                        + "foodDateTime text,"
                        + "drinksize integer,"
                        + "foodCarbo numeric, "
                        + "foodProtein numeric, "
                        + "foodFat numeric,"
                        + "foodCalorie integer,"
                        + "item text,"
                        + "isUploadedToWeb integer"
                        +")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and every logged row before recreating it, so history
        // does not survive an upgrade. The view is not rebuilt here.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }

    /**
     * Removes every row by dropping and recreating the table, which also resets the columns to
     * those in onCreate. deleteAllRows, by contrast, keeps the table.
     */
    public void reCreateTable()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);
    }
    /**
     * Recreates VWfoodHistory as a pass-through of all foodHistory columns. getAllData,
     * getSumOfData and the chart methods fail with a missing-view error until this has run.
     */
    public void reCreateViews() {
        SQLiteDatabase db = this.getWritableDatabase();
        String vwQuery="";
        db.execSQL("DROP VIEW IF EXISTS VW"+TABLE_NAME);
        vwQuery= "create VIEW VW"+TABLE_NAME+" as "+ " SELECT foodHistory.* FROM foodHistory";
        db.execSQL(vwQuery);
    }

    /**
     * Copies every column of obj into a new row. The key comes from getMaxId, and any
     * foodHistoryID already set on obj is not used.
     */
    public boolean insertRow(FoodHistory obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The new key is one past the current largest. For example, with rows 1, 2 and 41 the next
        // insert gets 42, so gaps left by deletes are not reused.
        int id = getMaxId();
        id += 1;
        contentValues.put("foodID", obj.getFoodID());
        contentValues.put(PRIMARY_KEY_NAME, id );
        contentValues.put("userID", obj.getUserID());
        contentValues.put("foodCategoryID", obj.getFoodCategoryID());
        contentValues.put("foodPortion", obj.getFoodPortion());
        contentValues.put("foodType",obj.getFoodType());
        contentValues.put("foodSizeIndex",obj.getFoodSizeIndex());
        contentValues.put("foodDateTime", obj.getFoodDateTime());
        contentValues.put("drinksize", obj.getDrinksize());
        contentValues.put("foodName", obj.getFoodName());
        contentValues.put("fileName", obj.getFileName());
        contentValues.put("foodCarbo", obj.getFoodCarbo());
        contentValues.put("foodProtein", obj.getFoodProtein());
        contentValues.put("foodFat", obj.getFoodFat());
        contentValues.put("foodCalorie", obj.getFoodCalorie());
        contentValues.put("item", obj.getItemtype());
        contentValues.put("isUploadedToWeb", obj.getIsUploadedToWeb());


        db.insert(TABLE_NAME, null, contentValues);

        return true;
    }

    /**
     * An aggregate with no GROUP BY always returns exactly one row, so moveToFirst lands on a row
     * even when the table is empty. That row then holds NULL.
     */
    public int getMaxId() {
        int id = 0;
        String selectQuery = "SELECT MAX(foodHistoryID) FROM foodHistory";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null) {
            c.moveToFirst();
            id = c.getInt(0);
            c.close();
        }
        return id;
    }

    /**
     * The caller owns the returned cursor and must close it. It reads the base table, so it works
     * before reCreateViews has run.
     */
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
     * Writes every column except the key from obj over the stored row.
     */
    public boolean updateRow(FoodHistory obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("foodID", obj.getFoodID());
        contentValues.put("userID", obj.getUserID());
        contentValues.put("foodSizeIndex", obj.getFoodSizeIndex());
        contentValues.put("foodDateTime", obj.getFoodDateTime());
        contentValues.put("foodCategoryID", obj.getFoodCategoryID());
        contentValues.put("foodPortion", obj.getFoodPortion());
        contentValues.put("foodType", obj.getFoodType());
        contentValues.put("drinksize", obj.getDrinksize());
        contentValues.put("item", obj.getItemtype());
        contentValues.put("foodName", obj.getFoodName());
        contentValues.put("foodCarbo", obj.getFoodCarbo());
        contentValues.put("foodProtein", obj.getFoodProtein());
        contentValues.put("foodFat", obj.getFoodFat());
        contentValues.put("foodCalorie", obj.getFoodCalorie());
        contentValues.put("fileName", obj.getFileName());
        contentValues.put("isUploadedToWeb",obj.getIsUploadedToWeb());
        // The row is matched by obj's foodHistoryID and the key itself is never changed. If no row
        // has that id, nothing is updated.
        db.update(TABLE_NAME, contentValues, PRIMARY_KEY_NAME + " = ? ", new String[]{Integer.toString(obj.getFoodHistoryID())});
        return true;
    }
    public Integer deleteRow(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows were removed, which can only be 0 or 1 because the match is on the
        // primary key. A null id throws NullPointerException when it is unboxed for
        // Integer.toString.
        return db.delete(TABLE_NAME,
                PRIMARY_KEY_NAME + " = ? ",
                new String[]{Integer.toString(id)});
    }

    /**
     * Sums drinksize per day, week, month or year over rows whose item is 'drink', and wraps the
     * totals as bar or line chart data. Cond is pasted into the SQL as it stands and must be a
     * valid boolean expression. An empty StartDate or EndDate leaves that side open. ChartType is
     * matched ignoring case, and any value other than bar or line makes the method return null.
     */
    public ChartData getGroupByWaterHistoryForChart(String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit, String ChartType) {

        String Condition = " where item='drink'";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        // Both bounds are inclusive and are compared after Datetime normalises the given text. A
        // date-only end bound therefore becomes midnight, so entries later that same day fall
        // outside it.
        if (!"".equals(StartDate)) {
            Condition = Condition + " and " + " foodDateTime>= Datetime('" + StartDate + "')";
        }
        if (!"".equals(EndDate)) {
            Condition = Condition + " and " + " foodDateTime<= Datetime('" + EndDate + "')";
        }
        String GroupByCol = "";
        // A null GroupByType throws NullPointerException in the switch, and any unknown value
        // falls back to daily groups. %W is the week of the year counted from Mondays, so week
        // keys read as the year, then "week", then two digits.
        switch (GroupByType) {
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', foodDateTime) ";
                break;
            case "week":
                GroupByCol = " strftime('%Y-week%W', foodDateTime) ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', foodDateTime) ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', foodDateTime) ";
                break;
            default:
                GroupByCol = " strftime('%Y-%m-%d', foodDateTime) ";
                break;
        }

        String LimitConidtion = "";
        // Zero or a negative RowLimit adds no LIMIT. A positive limit keeps the first N groups in
        // whatever order SQLite returns them, because the query has no ORDER BY.
        if (RowLimit > 0)
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Example: with daily grouping, drink rows of 250 and 300 on the same day produce one
        // result row with totalValue 550 and that day as dateStr.
        Cursor res = db.rawQuery("select sum(drinksize) as totalValue , " + GroupByCol + " as dateStr from VW" + TABLE_NAME + " " + Condition + " group by " + GroupByCol + LimitConidtion, null);
        res.moveToFirst();
        int counter = 0;
        while (res.isAfterLast() == false) {
            // Sums are read as text and parsed, so a group whose drinksize values are all NULL
            // yields a NULL sum and is charted as 0 instead of failing.
            String totalValueStr = res.getString(res.getColumnIndex("totalValue"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));
            float totalValue = 0;
            if (totalValueStr != null)
                totalValue = Float.parseFloat(totalValueStr);
            if (dateStr == null)
                dateStr = "";
            xVals.add(dateStr);
            // counter is the x index shared by the labels and the entries. For example, the third
            // group becomes x index 2 and is labelled with its own dateStr.
            if (ChartType.toLowerCase().equals("bar"))
                yValsB.add(new BarEntry(totalValue, counter));
            else if (ChartType.toLowerCase().equals("line"))
                yValsL.add(new Entry(totalValue, counter));
            counter++;
            res.moveToNext();
        }
        res.close();

        ChartData chartData = null;
        if (ChartType.toLowerCase().equals("bar")) {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            // Keeps 35 percent of each bar's slot as space between neighbouring bars.
            set1.setBarSpacePercent(35f);
            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);
            chartData = new BarData(xVals, dataSets);
        } else if (ChartType.toLowerCase().equals("line")) {
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet");
            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);
            chartData = new LineData(xVals, dataSets);
        }

        return chartData;
    }
    /**
     * Follows the same steps as the drink chart method, but over rows whose item is 'food'. Each
     * group's value is the sum of foodCalorie times foodPortion. For example, a 200-calorie entry
     * at portion 1.5 and a 100-calorie entry at portion 2 on one day give 300 + 200 = 500.
     */
    public ChartData getGroupByFoodHistoryCalorieForChart(String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit, String ChartType) {

        String Condition = " where item='food'";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        if (!"".equals(StartDate)) {
            Condition = Condition + " and " + " foodDateTime>= Datetime('" + StartDate + "')";
        }
        if (!"".equals(EndDate)) {
            Condition = Condition + " and " + " foodDateTime<= Datetime('" + EndDate + "')";
        }
        String GroupByCol = "";
        switch (GroupByType) {
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', foodDateTime) ";
                break;
            case "week":
                GroupByCol = " strftime('%Y-week%W', foodDateTime) ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', foodDateTime) ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', foodDateTime) ";
                break;
            default:
                GroupByCol = " strftime('%Y-%m-%d', foodDateTime) ";
                break;
        }
        System.out.println("Food Fucnction Called");
        String LimitConidtion = "";
        if (RowLimit > 0)
        LimitConidtion = " LIMIT " + String.valueOf(RowLimit);

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yValsB = new ArrayList<BarEntry>();
        ArrayList<Entry> yValsL = new ArrayList<Entry>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select sum(foodCalorie*foodPortion) as totalValue , " + GroupByCol + " as dateStr from VW" + TABLE_NAME + " " + Condition + " group by " + GroupByCol + LimitConidtion, null);
        res.moveToFirst();
        int counter = 0;
        while (res.isAfterLast() == false) {
            String totalValueStr = res.getString(res.getColumnIndex("totalValue"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));
            float totalValue = 0;
            if (totalValueStr != null)
                totalValue = Float.parseFloat(totalValueStr);
            if (dateStr == null)
                dateStr = "";
            xVals.add(dateStr);
            if (ChartType.toLowerCase().equals("bar"))
                yValsB.add(new BarEntry(totalValue, counter));
            else if (ChartType.toLowerCase().equals("line"))
                yValsL.add(new Entry(totalValue, counter));
            counter++;
            res.moveToNext();
        }
        res.close();

        ChartData chartData = null;
        if (ChartType.toLowerCase().equals("bar")) {
            BarDataSet set1 = new BarDataSet(yValsB, "DataSet");
            set1.setBarSpacePercent(35f);
            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);
            chartData = new BarData(xVals, dataSets);
        } else if (ChartType.toLowerCase().equals("line")) {
            LineDataSet set1 = new LineDataSet(yValsL, "DataSet");
            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set1);
            chartData = new LineData(xVals, dataSets);
        }

        return chartData;
    }
    /**
     * Groups rows of every item type into the same time buckets and returns one FoodHistory per
     * group, holding calorie, carb, protein and fat totals. Calories are weighted by foodPortion,
     * while carb, protein and fat are plain column sums. The returned objects carry no date, so
     * callers must match each one to its label by its position in the list.
     */
    public  ArrayList<FoodHistory> getGroupByFoodHistoryAllForChart(String Cond, String StartDate, String EndDate, String GroupByType, int RowLimit, String ChartType) {

        // "1=1" lets every later clause begin with " and ", whether or not Cond was given.
        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        if (!"".equals(StartDate)) {
            Condition = Condition + " and " + " foodDateTime>= Datetime('" + StartDate + "')";
        }
        if (!"".equals(EndDate)) {
            Condition = Condition + " and " + " foodDateTime<= Datetime('" + EndDate + "')";
        }
        String GroupByCol = "";
        switch (GroupByType) {
            case "day":
                GroupByCol = " strftime('%Y-%m-%d', foodDateTime) ";
                break;
            case "week":
                GroupByCol = " strftime('%Y-week%W', foodDateTime) ";
                break;
            case "month":
                GroupByCol = " strftime('%Y-%m', foodDateTime) ";
                break;
            case "year":
                GroupByCol = " strftime('%Y', foodDateTime) ";
                break;
            default:
                GroupByCol = " strftime('%Y-%m-%d', foodDateTime) ";
                break;
        }

        String LimitConidtion = "";
        if (RowLimit > 0)
            LimitConidtion = " LIMIT " + String.valueOf(RowLimit);

        ArrayList<FoodHistory> lst = new ArrayList<FoodHistory>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select  sum(foodCalorie*foodPortion) as totalCalorie , sum(foodCarbo) as totalCarbo,sum(foodProtein) as totalProtein,sum(foodFat) as totalFat, " + GroupByCol + " as dateStr from VW" + TABLE_NAME + " " + Condition + " group by " + GroupByCol + LimitConidtion, null);
        res.moveToFirst();
        int counter = 0;
        while (res.isAfterLast() == false) {
            String totalCalorieStr = res.getString(res.getColumnIndex("totalCalorie"));
            String totalCarboStr = res.getString(res.getColumnIndex("totalCarbo"));
            String totalProteinStr = res.getString(res.getColumnIndex("totalProtein"));
            String totalFatStr = res.getString(res.getColumnIndex("totalFat"));
            String dateStr = res.getString(res.getColumnIndex("dateStr"));
            float totalCalorie = 0;
            float totalCarbo=0;
            float totalProtein=0;
            float totalFat=0;
            // Each total stays 0 when its SQL sum is NULL, which happens when every value of that
            // column in the group is NULL.
            if (totalCalorieStr != null)
                totalCalorie= Float.parseFloat(totalCalorieStr);
            if (totalCarboStr != null)
                totalCarbo= Float.parseFloat(totalCarboStr);
            if (totalProteinStr != null)
                totalProtein= Float.parseFloat(totalProteinStr);
            if (totalFatStr != null)
                totalFat= Float.parseFloat(totalFatStr);
            FoodHistory fh = new FoodHistory();
            fh.setFoodCarbo(totalCarbo);
            fh.setFoodFat(totalFat);
            fh.setFoodProtein(totalProtein);
            fh.setFoodCalorie(totalCalorie);
            lst.add(fh);
            counter++;
            res.moveToNext();
        }
        res.close();

        return lst;
    }
    /**
     * Returns one FoodHistory whose calorie, carb, protein and fat fields hold totals over all
     * matching rows, with no item filter. Unlike the grouped calorie queries, calories here are
     * summed without multiplying by foodPortion.
     */
    public FoodHistory getSumOfData(String Cond, String StartDate,String EndDate)
    {
        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        if (!"".equals(StartDate)) {
            Condition = Condition + " and  foodDateTime>= Datetime('" + StartDate + "')";
        }
        if (!"".equals(EndDate)) {
            Condition = Condition + " and  foodDateTime<= Datetime('" + EndDate + "')";
        }
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery("select sum(foodCalorie) as totalCalorie , sum(foodCarbo) as totalCarbo,sum(foodProtein) as totalProtein,sum(foodFat) as totalFat  from VW"+TABLE_NAME+" "+Condition, null);
        // The aggregate has no GROUP BY, so the cursor always holds one row and the loop runs
        // once. When nothing matches, every sum is NULL and each field is set to 0.
        res.moveToFirst();
        FoodHistory fh = new FoodHistory();
        while(res.isAfterLast() == false)
        {
            String totalCalorieStr = res.getString(res.getColumnIndex("totalCalorie"));
            String totalCarboStr = res.getString(res.getColumnIndex("totalCarbo"));
            String totalProteinStr = res.getString(res.getColumnIndex("totalProtein"));
            String totalFatStr = res.getString(res.getColumnIndex("totalFat"));
            float totalCalorie = 0;
            float totalCarbo=0;
            float totalProtein=0;
            float totalFat=0;
            if (totalCalorieStr != null)
                totalCalorie= Float.parseFloat(totalCalorieStr);
            if (totalCarboStr != null)
                totalCarbo= Float.parseFloat(totalCarboStr);
            if (totalProteinStr != null)
                totalProtein= Float.parseFloat(totalProteinStr);
            if (totalFatStr != null)
                totalFat= Float.parseFloat(totalFatStr);
            fh.setFoodCarbo(totalCarbo);
            fh.setFoodFat(totalFat);
            fh.setFoodProtein(totalProtein);
            fh.setFoodCalorie(totalCalorie);
            res.moveToNext();
        }
        res.close();
        return fh;
    }
    /**
     * Sums drinksize over matching rows with no item filter. It reads the base table rather than
     * the view, so it works before reCreateViews has run.
     */
    public int getSumOfWaterData(String Cond, String StartDate,String EndDate)
    {
        String Condition = " where 1=1";
        if (Cond != null && !Cond.equals("")) {
            Condition = Condition + " and " + Cond;
        }
        if (!"".equals(StartDate)) {
            Condition = Condition + " and  foodDateTime>= Datetime('" + StartDate + "')";
        }
        if (!"".equals(EndDate)) {
            Condition = Condition + " and  foodDateTime<= Datetime('" + EndDate + "')";
        }
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery("select sum(drinksize) as totalwater from "+TABLE_NAME+" "+Condition, null);
        res.moveToFirst();
        FoodHistory fh = new FoodHistory();
        float totalCalorie=0;
        while(res.isAfterLast() == false)
        {
            String totalCalorieStr = res.getString(res.getColumnIndex("totalwater"));

            if (totalCalorieStr != null)
                totalCalorie+= Float.parseFloat(totalCalorieStr);
            res.moveToNext();
        }
        res.close();
        return (int)totalCalorie;
    }

    /**
     * Removes every row but keeps both the table and the view.
     */
    public boolean deleteAllRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL ("delete from "+TABLE_NAME);
        return true;
    }

    /**
     * Cond, when given, becomes the whole WHERE clause. Only the columns read below are copied
     * into each FoodHistory.
     */
    public List<FoodHistory> getAllData(String Cond) {
        String Condition = "";
        if (Cond != null && !Cond.equals("")) {
            Condition =" where "+Cond;
        }
        List<FoodHistory> lst = new ArrayList<FoodHistory>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from VW"+TABLE_NAME+" "+Condition, null);
        // On an empty result, moveToFirst fails and isAfterLast is true, so the loop is skipped
        // and an empty list is returned.
        res.moveToFirst();
        while (res.isAfterLast() == false) {

            FoodHistory obj = new FoodHistory();
            // Integer.valueOf throws NumberFormatException when getString returns null.
            // foodHistoryID, foodID, userID, foodSizeIndex, isUploadedToWeb and drinksize must
            // therefore be non-NULL in every returned row.
            obj.setFoodHistoryID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
            obj.setFoodID(Integer.valueOf(res.getString(res.getColumnIndex("foodID"))));
            obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
            obj.setFoodSizeIndex(Integer.valueOf(res.getString(res.getColumnIndex("foodSizeIndex"))));
            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
            obj.setFoodPortion(res.getDouble(res.getColumnIndex("foodPortion")));
            obj.setFoodDateTime(res.getString(res.getColumnIndex("foodDateTime")));
            obj.setFoodName(res.getString(res.getColumnIndex("foodName")));
            obj.setFileName(res.getString(res.getColumnIndex("fileName")));
            obj.setItemtype(res.getString(res.getColumnIndex("item")));
            obj.setDrinksize(Integer.valueOf(res.getString(res.getColumnIndex("drinksize"))));
            lst.add(obj);
            res.moveToNext();
        }
        res.close();
        return lst;
    }



    /**
     * Returns one CalorieHistoryList per calendar day for the given item type, newest day first,
     * each holding that day's entries newest first. Rows arrive sorted by foodDateTime descending,
     * so same-day rows are adjacent and each row only needs comparing with the last group built so
     * far. Each group's timedate is the full foodDateTime of its first, and so latest, entry.
     */
    public List<CalorieHistoryList> getAllDataGroupedByDate(String itemType) {
        List<CalorieHistoryList> lst = new ArrayList<CalorieHistoryList>();
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            // itemType is bound as a query argument rather than pasted into the SQL.
            Cursor res = db.rawQuery("select * from "+TABLE_NAME+" where item=? ORDER BY foodDateTime DESC ", new String[]{String.valueOf(itemType)});
            try {
            res.moveToFirst();
            while (res.isAfterLast() == false) {
                // The first row always opens a new group without any date parsing. Unlike later
                // rows, it sits outside the inner try, so a NULL numeric column here ends the
                // whole call.
                if (lst.size() == 0) {
                    ArrayList<FoodHistory> foodHistory =new ArrayList<FoodHistory>();
                    CalorieHistoryList calorieHistoryList = new CalorieHistoryList();
                    calorieHistoryList.setFoodhistorylist(foodHistory);
                    FoodHistory obj = new FoodHistory();
                    obj.setFoodHistoryID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
                    obj.setFoodID(Integer.valueOf(res.getString(res.getColumnIndex("foodID"))));
                    obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
                    obj.setDrinksize(Integer.valueOf(res.getString(res.getColumnIndex("drinksize"))));
                    obj.setFoodSizeIndex(Integer.valueOf(res.getString(res.getColumnIndex("foodSizeIndex"))));
                    obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));

                    obj.setFoodCalorie(Integer.parseInt(res.getString(res.getColumnIndex("foodCalorie"))));
                    obj.setFoodDateTime(res.getString(res.getColumnIndex("foodDateTime")));
                    obj.setFoodName(res.getString(res.getColumnIndex("foodName")));
                    obj.setFileName(res.getString(res.getColumnIndex("fileName")));
                    obj.setItemtype(res.getString(res.getColumnIndex("item")));
                    obj.setFoodType(res.getInt(res.getColumnIndex("foodType")));
                    obj.setFoodCategoryID(res.getInt(res.getColumnIndex("foodCategoryID")));
                    obj.setFoodPortion(res.getDouble(res.getColumnIndex("foodPortion")));
                    obj.setFoodCarbo(res.getDouble(res.getColumnIndex("foodCarbo")));
                    obj.setFoodProtein(res.getInt(res.getColumnIndex("foodProtein")));
                    obj.setFoodFat(res.getInt(res.getColumnIndex("foodFat")));
                    obj.setFoodCalorie(res.getInt(res.getColumnIndex("foodCalorie")));
                    foodHistory.add(obj);
                    calorieHistoryList.setTimedate(obj.getFoodDateTime());
                    lst.add(calorieHistoryList);

                } else {
                    try {
                        // Both values are cut down to the day, so entries at 08:00 and 19:30 on
                        // the same date compare equal and join one group. The comparison is always
                        // against the first entry of the newest group.
                        Date d = formatDate.parse(res.getString(res.getColumnIndex("foodDateTime")));
                        Date d1 = formatDate.parse(lst.get(lst.size() - 1).getFoodhistorylist().get(0).getFoodDateTime());
                        if (d.compareTo(d1) == 0) {
                            FoodHistory obj = new FoodHistory();
                            obj.setFoodHistoryID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
                            obj.setFoodID(Integer.valueOf(res.getString(res.getColumnIndex("foodID"))));
                            obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
                            obj.setFoodSizeIndex(Integer.valueOf(res.getString(res.getColumnIndex("foodSizeIndex"))));
                            obj.setDrinksize(Integer.valueOf(res.getString(res.getColumnIndex("drinksize"))));
                            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));

                            obj.setFoodDateTime(res.getString(res.getColumnIndex("foodDateTime")));
                            obj.setFoodCalorie(Integer.parseInt(res.getString(res.getColumnIndex("foodCalorie"))));
                            obj.setFoodName(res.getString(res.getColumnIndex("foodName")));
                            obj.setFileName(res.getString(res.getColumnIndex("fileName")));
                            obj.setItemtype(res.getString(res.getColumnIndex("item")));
                            obj.setFoodType(res.getInt(res.getColumnIndex("foodType")));

                            obj.setFoodCategoryID(res.getInt(res.getColumnIndex("foodCategoryID")));
                            obj.setFoodPortion(res.getDouble(res.getColumnIndex("foodPortion")));
                            obj.setFoodCarbo(res.getDouble(res.getColumnIndex("foodCarbo")));
                            obj.setFoodProtein(res.getInt(res.getColumnIndex("foodProtein")));
                            obj.setFoodFat(res.getInt(res.getColumnIndex("foodFat")));
                            obj.setFoodCalorie(res.getInt(res.getColumnIndex("foodCalorie")));

                            lst.get(lst.size()-1).getFoodhistorylist().add(obj);
                        } else {
                            ArrayList<FoodHistory> foodHistory =new ArrayList<FoodHistory>();
                            CalorieHistoryList calorieHistoryList = new CalorieHistoryList();
                            calorieHistoryList.setFoodhistorylist(foodHistory);
                            FoodHistory obj = new FoodHistory();
                            obj.setFoodHistoryID(Integer.valueOf(res.getString(res.getColumnIndex(PRIMARY_KEY_NAME))));
                            obj.setFoodID(Integer.valueOf(res.getString(res.getColumnIndex("foodID"))));
                            obj.setUserID(Integer.valueOf(res.getString(res.getColumnIndex("userID"))));
                            obj.setFoodSizeIndex(Integer.valueOf(res.getString(res.getColumnIndex("foodSizeIndex"))));
                            obj.setIsUploadedToWeb(Integer.parseInt(res.getString(res.getColumnIndex("isUploadedToWeb"))));
                            obj.setDrinksize(Integer.valueOf(res.getString(res.getColumnIndex("drinksize"))));
                            obj.setFoodCalorie(Integer.parseInt(res.getString(res.getColumnIndex("foodCalorie"))));
                            obj.setFoodDateTime(res.getString(res.getColumnIndex("foodDateTime")));
                            obj.setFoodName(res.getString(res.getColumnIndex("foodName")));
                            obj.setFileName(res.getString(res.getColumnIndex("fileName")));
                            obj.setItemtype(res.getString(res.getColumnIndex("item")));
                            obj.setFoodType(res.getInt(res.getColumnIndex("foodType")));

                            obj.setFoodCategoryID(res.getInt(res.getColumnIndex("foodCategoryID")));
                            obj.setFoodPortion(res.getDouble(res.getColumnIndex("foodPortion")));
                            obj.setFoodCarbo(res.getDouble(res.getColumnIndex("foodCarbo")));
                            obj.setFoodProtein(res.getInt(res.getColumnIndex("foodProtein")));
                            obj.setFoodFat(res.getInt(res.getColumnIndex("foodFat")));
                            obj.setFoodCalorie(res.getInt(res.getColumnIndex("foodCalorie")));
                            foodHistory.add(obj);
                            calorieHistoryList.setTimedate(obj.getFoodDateTime());
                            lst.add(calorieHistoryList);
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                        }
                    }
                res.moveToNext();
            }
            } finally {
                // The finally block closes the cursor even when building the first group throws.
                res.close();
            }
        }
        return lst;
    }
}
