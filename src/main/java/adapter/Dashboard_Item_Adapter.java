/*
 * Feeds a list or grid with icon-and-text cells for one of nine item types, picked by a type
 * string that ignores case. Five types are catalog entries: fooditem, food, sport, brain and
 * water. The other four are food, sport, brain and water history entries between two dates. The
 * constructor loads the matching rows once through the database helper singletons, and getCount
 * sizes the list from that same type. getView builds or reuses a Custome_IconAndText cell, picks
 * its drawable by file name and its colors from MyApplication, and formats history times,
 * durations and drink sizes. Nothing in the class changes the type after construction, so every
 * switch takes the same branch, and getters hand the loaded lists to callers.
 */
package adapter;

import DorleLin.Activity;
import DorleLin.ActivityHistory;
import DorleLin.BrainTask;
import DorleLin.BrainTaskHistory;
import DorleLin.Food;
import DorleLin.FoodHistory;

import SqLite.DbHelper_Activity;
import SqLite.DbHelper_ActivityHistory;
import SqLite.DbHelper_BrainTask;
import SqLite.DbHelper_BrainTaskHistory;
import SqLite.DbHelper_Food;
import SqLite.DbHelper_FoodHistory;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import connected.healthcare.chief.R;

import zenneTro.Custome_IconAndText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import shared.MyApplication;
import shared.SharedFunc;

public class Dashboard_Item_Adapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Every switch lowercases this value, so "FoodHistory" and "foodhistory" pick the same branch.
	 * Only the list or lists for this type get filled, and the others stay null.
	 */
	String ItemType;
	private List<Food> lstFood;
	private List<Activity> lstSport;
	private List<BrainTask> lstBrain;
	private List<FoodHistory> lstFoodHistory;
	private List<ActivityHistory> lstSportHistory;
	private List<Food> lstWater;
	private List<FoodHistory> lstWaterHistory;
	private List<BrainTaskHistory> lstBrainHistory;

	/**
	 * Parses stored history timestamps in 24-hour form with seconds. sdfDate then renders the
	 * parsed time for display.
	 */
	SimpleDateFormat dFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdfDate = new SimpleDateFormat("hh:mm a");

	/**
	 * StartDate and EndDate are used only by the history types. They go straight into SQLite
	 * Datetime() bounds, so they need a form Datetime accepts, such as the dFormater pattern.
	 */
	public Dashboard_Item_Adapter(Context c, String itemType, String StartDate,String EndDate) {

		mContext = c;
		ItemType = itemType;
		initializeIconAndImages(StartDate, EndDate);
	}

	/**
	 * Runs once from the constructor and fills only the list or lists the type needs. A type with
	 * no matching case loads nothing, and getCount then reports zero rows.
	 */
	private void initializeIconAndImages(String StartDate, String EndDate) {
		switch (ItemType.toLowerCase()) {
		case "fooditem":
			// fooditem keeps only rows whose item column is 'food', while the food case passes an
			// empty condition to the same table.
			lstFood = DbHelper_Food.getInstance(mContext).getAllData(
					"item='food'");
			break;
		case "food":
			lstFood = DbHelper_Food.getInstance(mContext).getAllData("");
			break;
		case "foodhistory":
			DbHelper_FoodHistory dbFoodH = DbHelper_FoodHistory
					.getInstance(mContext);
			// Both bounds are inclusive (>= and <=). The extra item='food' term keeps drink
			// entries out of the food history, since drinks share this history table.
			lstFoodHistory = dbFoodH.getAllData(" foodDateTime>= Datetime('"
					+ StartDate + "')  and foodDateTime<= Datetime('" + EndDate
					+ "') and item='food'");
			break;
		case "sport":
			lstSport = DbHelper_Activity.getInstance(mContext).getAllData("");
			break;
		case "sporthistory":
			DbHelper_ActivityHistory dbSportH = DbHelper_ActivityHistory
					.getInstance(mContext);
			lstSportHistory = dbSportH
					.getAllData(" activityDateTime>= Datetime('" + StartDate
							+ "')  and activityDateTime<= Datetime('" + EndDate
							+ "')");
			break;
		case "brain":
			lstBrain = DbHelper_BrainTask.getInstance(mContext).getAllData("");
			break;
		case "brainhistory":
			DbHelper_BrainTaskHistory dbBrainH = DbHelper_BrainTaskHistory
					.getInstance(mContext);
			lstBrainHistory = dbBrainH
					.getAllData(" brainTaskDateTime>= Datetime('" + StartDate
							+ "')  and brainTaskDateTime<= Datetime('" + EndDate
							+ "')");
			break;
		case "water":
			lstWater = DbHelper_Food.getInstance(mContext).getAllData(
					"item='drink'");
			// falls through: the water history is loaded as well
		case "waterhistory":
			DbHelper_FoodHistory dbWaterH = DbHelper_FoodHistory
					.getInstance(mContext);
			// Uses the same table and date range as foodhistory but keeps only item='drink'. In
			// the water case this fills lstWaterHistory alongside lstWater, though getCount and
			// getView for water read only lstWater.
			lstWaterHistory = dbWaterH
					.getAllData(" foodDateTime>= Datetime('" + StartDate
							+ "')  and foodDateTime<= Datetime('" + EndDate
							+ "') and item='drink'");
			break;

		}
	}

	/**
	 * The row count comes from whichever list the type loaded, and fooditem and food both count
	 * lstFood. A type with no case returns 0, so no rows are requested for it.
	 */
	public int getCount() {
		int i = 0;
		switch (ItemType.toLowerCase()) {
		case "fooditem":
			i = lstFood.size();
			break;
		case "food":
			i = lstFood.size();
			break;
		case "sport":
			i = lstSport.size();
			break;
		case "brain":
			i = lstBrain.size();
			break;
		case "foodhistory":
			i = lstFoodHistory.size();
			break;
		case "sporthistory":
			i = lstSportHistory.size();
			break;
		case "brainhistory":
			i = lstBrainHistory.size();
			break;
		case "water":
			i = lstWater.size();
			break;
		case "waterhistory":
			i = lstWaterHistory.size();
			break;
		}
		return i;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Cell size is set only when a new cell is created. A recycled convertView keeps its earlier
	 * size and only gets a new image, text and colors. Catalog types use 80x120 dp, foodhistory
	 * uses a 26x26 dp icon, and the other histories use 76x94 dp.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		Custome_IconAndText obj;
		if (convertView == null) {

			obj = new Custome_IconAndText(mContext);
			// set layout parameters from here
			switch (ItemType.toLowerCase()) {
			case "fooditem":
				obj.setLayoutParams(new AbsListView.LayoutParams(
						SharedFunc.dp(80), SharedFunc.dp(120)));

				break;
			case "food":
				obj.setLayoutParams(new AbsListView.LayoutParams(
						SharedFunc.dp(80), SharedFunc.dp(120)));

				break;
			case "sport":
				obj.setLayoutParams(new AbsListView.LayoutParams(
						SharedFunc.dp(80), SharedFunc.dp(120)));

				break;
			case "brain":
				obj.setLayoutParams(new AbsListView.LayoutParams(
						SharedFunc.dp(80), SharedFunc.dp(120)));

				break;
			case "foodhistory":
				obj.setLayoutParams(new AbsListView.LayoutParams(
						SharedFunc.dp(26), SharedFunc.dp(26)));

				break;
			case "sporthistory":
				obj.setLayoutParams(new AbsListView.LayoutParams(
						SharedFunc.dp(76), SharedFunc.dp(94)));

				break;
			case "brainhistory":
				obj.setLayoutParams(new AbsListView.LayoutParams(
						SharedFunc.dp(76), SharedFunc.dp(94)));

				break;
			case "water":
				obj.setLayoutParams(new AbsListView.LayoutParams(
						SharedFunc.dp(80), SharedFunc.dp(120)));

				break;
			case "waterhistory":
				obj.setLayoutParams(new AbsListView.LayoutParams(
						SharedFunc.dp(76), SharedFunc.dp(94)));

				break;

			}
		} else {
			obj = (Custome_IconAndText) convertView;
		}
		// All three colors are resource ids resolved through getColor. The number passed to
		// GetFoodColor, GetSportColor or GetBrainColor picks the shade, and every case uses 3 for
		// the border. Types that set no second line leave text1 empty, so setImageText1 always
		// gets an empty string rather than a previous row's value.
		int ColorBorder = 0;
		int ColorImg = 0;
		int ColorTxt = 0;
		String uri = "";
		String txt = "";
		String text1 = "";
		switch (ItemType.toLowerCase()) {
		case "fooditem":
			// The stored file name becomes a resource path by dropping .png, e.g. "apple.png"
			// gives "drawable/apple", which getIdentifier resolves further down.
			uri = "drawable/"
					+ lstFood.get(position).getFileName().replace(".png", "");
			ColorImg = mContext.getResources().getColor(
					MyApplication.GetFoodColor(1));
			ColorBorder = mContext.getResources().getColor(
					MyApplication.GetFoodColor(3));
			ColorTxt = mContext.getResources().getColor(
					MyApplication.GetFoodColor(1));
			txt = lstFood.get(position).getFoodName();
			break;
		case "food":
			uri = "drawable/"
					+ lstFood.get(position).getFileName().replace(".png", "");
			ColorImg = mContext.getResources().getColor(
					MyApplication.GetFoodColor(1));
			ColorBorder = mContext.getResources().getColor(
					MyApplication.GetFoodColor(3));
			ColorTxt = mContext.getResources().getColor(
					MyApplication.GetFoodColor(1));
			txt = lstFood.get(position).getFoodName();
			break;
		case "sport":
			uri = "drawable/"
					+ lstSport.get(position).getFileName().replace(".png", "");
			ColorImg = mContext.getResources().getColor(
					MyApplication.GetSportColor(1));
			ColorBorder = mContext.getResources().getColor(
					MyApplication.GetSportColor(3));
			ColorTxt = mContext.getResources().getColor(
					MyApplication.GetSportColor(1));
			// Shows the exact stored name Bicycle as Cycling. The rename is written into the
			// loaded Activity object, so later binds of that row in this adapter read Cycling
			// directly.
			if( lstSport.get(position).getActivityName().equals("Bicycle")) {
				lstSport.get(position).setActivityName("Cycling");
			}
			txt = lstSport.get(position).getActivityName();
			break;
		case "brain":
			uri = "drawable/"
					+ lstBrain.get(position).getFileName().replace(".png", "");
			ColorImg = mContext.getResources().getColor(
					MyApplication.GetBrainColor(1));
			ColorBorder = mContext.getResources().getColor(
					MyApplication.GetBrainColor(3));
			ColorTxt = mContext.getResources().getColor(
					MyApplication.GetBrainColor(1));
			txt = lstBrain.get(position).getBrainTaskName();
			break;
		case "foodhistory":
			uri = "drawable/"
					+ lstFoodHistory.get(position).getFileName()
							.replace(".png", "");
			// Food history alone uses shade 2 for the icon and shade 3 for its text. Both text
			// lines stay empty, so the cell shows just the small icon inside the border added at
			// the end.
			ColorImg = mContext.getResources().getColor(
					MyApplication.GetFoodColor(2));
			ColorBorder = mContext.getResources().getColor(
					MyApplication.GetFoodColor(3));
			ColorTxt = mContext.getResources().getColor(
					MyApplication.GetFoodColor(3));
			break;
		case "sporthistory":
			uri = "drawable/"
					+ lstSportHistory.get(position).getFileName()
							.replace(".png", "");
			ColorImg = mContext.getResources().getColor(
					MyApplication.GetSportColor(1));
			ColorBorder = mContext.getResources().getColor(
					MyApplication.GetSportColor(3));
			ColorTxt = mContext.getResources().getColor(
					MyApplication.GetSportColor(1));
			// The stored time must match dFormater. If parsing fails, txt stays empty and the row
			// shows no time. sdfDate uses a 12-hour hour with a marker, so 14:05:00 shows as
			// "02:05 PM".
			try {
				Date d = dFormater.parse(lstSportHistory.get(position)
						.getActivityDateTime());
				txt = sdfDate.format(d);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The duration is appended in minutes, e.g. a stored length of 30 shows as "30 mins".
			// Brain history below formats its time and length the same way.
			text1 = lstSportHistory.get(position).getActivityLength() + " mins";
			break;
		case "brainhistory":
			uri = "drawable/"
					+ lstBrainHistory.get(position).getFileName()
							.replace(".png", "");
			ColorImg = mContext.getResources().getColor(
					MyApplication.GetBrainColor(1));
			ColorBorder = mContext.getResources().getColor(
					MyApplication.GetBrainColor(3));
			ColorTxt = mContext.getResources().getColor(
					MyApplication.GetBrainColor(1));
			try {
				Date d = dFormater.parse(lstBrainHistory.get(position)
						.getBrainTaskDateTime());
				txt = sdfDate.format(d);
			} catch (Exception e) {
				e.printStackTrace();
			}
			text1 = lstBrainHistory.get(position).getBrainTaskLength()
					+ " mins";
			break;
		case "water":
			uri = "drawable/"
					+ lstWater.get(position).getFileName().replace(".png", "");
			ColorImg = mContext.getResources().getColor(
					MyApplication.GetFoodColor(1));
			ColorBorder = mContext.getResources().getColor(
					MyApplication.GetFoodColor(3));
			ColorTxt = mContext.getResources().getColor(
					MyApplication.GetFoodColor(1));
			txt = lstWater.get(position).getFoodName();
			break;
		case "waterhistory":
			uri = "drawable/"
					+ lstWaterHistory.get(position).getFileName()
							.replace(".png", "");
			ColorImg = mContext.getResources().getColor(
					MyApplication.GetFoodColor(1));
			ColorBorder = mContext.getResources().getColor(
					MyApplication.GetFoodColor(3));
			ColorTxt = mContext.getResources().getColor(
					MyApplication.GetFoodColor(1));
			txt = lstWaterHistory.get(position).getFoodName();
			// Drink size is shown in millilitres under the drink name, e.g. a size of 250 becomes
			// "250 ml".
			text1 = lstWaterHistory.get(position).getDrinksize() + " ml";
			break;
		}
		// With a null type argument, getIdentifier reads the type from the "drawable/" prefix and
		// looks the name up in this app's package. A name that is not found yields 0.
		int imageResource = mContext.getResources().getIdentifier(uri, null,
				mContext.getPackageName());
		obj.setImageResource(imageResource, ColorImg);
		obj.setImageText(txt, ColorTxt);
		obj.setImageText1(text1, ColorTxt);

		// Only food and brain history cells get the custom_border background. The cast needs that
		// drawable to load as a GradientDrawable, and setStroke then draws a 1-pixel outline in
		// the border shade.
		if (ItemType.toLowerCase().equals("foodhistory") || ItemType.toLowerCase().equals("brainhistory")) {
			obj.setBackground(mContext.getResources().getDrawable(
					R.drawable.custom_border));
			GradientDrawable drawable = (GradientDrawable) obj.getBackground();
			drawable.setStroke(1, ColorBorder);
		}

		return obj;
	}

	/**
	 * These getters return the adapter's own lists, not copies, and return null for types the
	 * constructor did not load.
	 */
	public List<ActivityHistory> getLstSportHistory() {
		return lstSportHistory;
	}

	public List<BrainTaskHistory> getBrainHistory() {
		return lstBrainHistory;
	}

	public List<Food> getFood() {
		return lstFood;
	}

	public List<FoodHistory> getLstFoodHistory() {
		return lstFoodHistory;
	}

	public List<Food> getLstWater() {
		return lstWater;
	}

	public List<FoodHistory> getLstWaterHistory() {
		return lstWaterHistory;
	}
}
