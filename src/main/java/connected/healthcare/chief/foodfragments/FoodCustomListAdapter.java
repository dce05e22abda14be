/*
 * Turns a list of food history entries into list rows. For each row, getView reuses or inflates a
 * view, loads an icon drawable from the entry's file name, formats its time, labels its meal type
 * and shows calories times portion. A coloured indicator reflects the total for that row's meal,
 * not the row's own calories. The four totals are pushed in through setters and start at 0, so
 * they show green until set. The list is held by reference, so the caller changes it and calls
 * notifyDataSetChanged to refresh.
 */
package connected.healthcare.chief.foodfragments;

import DorleLin.FoodHistory;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import connected.healthcare.chief.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import shared.ApplicationSettings;

public class FoodCustomListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<FoodHistory> foodList;
    /**
     * dFormater parses the stored timestamp and sdfDate formats it for display. hh is 12-hour, so
     * a stored time of 13:05:00 shows as "01:05 PM".
     */
    SimpleDateFormat dFormater =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdfDate = new SimpleDateFormat("hh:mm a");
    /**
     * Per-meal totals that getView reads to pick the indicator colour. Set them before the list is
     * shown, or call notifyDataSetChanged after changing them so visible rows are redrawn.
     */
    private double totalbreakfastcalories;

    public double getTotalbreakfastcalories() {
        return totalbreakfastcalories;
    }

    public void setTotalbreakfastcalories(double totalbreakfastcalories) {
        this.totalbreakfastcalories = totalbreakfastcalories;
    }

    private double totallunchcalories;

    public double getTotallunchcalories() {
        return totallunchcalories;
    }

    public void setTotallunchcalories(double totallunchcalories) {
        this.totallunchcalories = totallunchcalories;
    }

    public double getTotalteabreakcalories() {
        return totalteabreakcalories;
    }

    public void setTotalteabreakcalories(double totalteabreakcalories) {
        this.totalteabreakcalories = totalteabreakcalories;
    }

    public double getTotaldinnercalories() {
        return totaldinnercalories;
    }

    public void setTotaldinnercalories(double totaldinnercalories) {
        this.totaldinnercalories = totaldinnercalories;
    }

    /**
     * Tea-break and dinner totals, used the same way as the two above; both default to 0.0.
     */
    private double totalteabreakcalories;
    private double totaldinnercalories;

    /**
     * Stores the caller's list itself, not a copy; the inflater is looked up lazily on the first
     * getView.
     */
    public FoodCustomListAdapter(Activity activity, List<FoodHistory> aList) {
        this.activity = activity;
        this.foodList = aList;
    }

    @Override
    public int getCount() {
        return foodList.size();
    }

    @Override
    public Object getItem(int location) {
        return foodList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView calorieIndicator, icon;

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is; every view in it is looked up again and overwritten
        // below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.foodlist_row, null);
        TextView totalCalories = (TextView) convertView.findViewById(R.id.totalMinutes);
        calorieIndicator = (ImageView) convertView.findViewById(R.id.caloricTraffic);
        TextView mealType = (TextView) convertView.findViewById(R.id.mealType);
        TextView foodName = (TextView) convertView.findViewById(R.id.name);
        TextView startTime = (TextView)convertView.findViewById(R.id.startTime);
        int imageResource = 0;
        // Builds a resource name from the file name, e.g. "rice.png" becomes "drawable/rice";
        // getIdentifier returns 0 when no drawable has that name.
        String uri = "drawable/" + foodList.get(position).getFileName().replace(".png", "");
        imageResource = activity.getResources().getIdentifier(uri, null, activity.getPackageName());
        // Tints the icon with the food colour for code 1 using SRC_ATOP, which keeps the image's
        // shape and replaces its colours.
        int ColorImg = activity.getResources().getColor(ApplicationSettings.GetFoodColor(1));
        icon = (ImageView) convertView.findViewById(R.id.imageView1);
        icon.setColorFilter(ColorImg, PorterDuff.Mode.SRC_ATOP);
        icon.setImageResource(imageResource);

        // Parses the stored text with dFormater and reformats it with sdfDate; on a parse failure
        // the stack trace is printed and the time text is left as it was.
        try{
            Date d = dFormater.parse(foodList.get(position).getFoodDateTime());

            startTime.setText(sdfDate.format(d));
        }catch(Exception e){
            e.printStackTrace();
        }

        // Meal codes match getMealType. Breakfast, lunch and dinner show green below 500, yellow
        // from 500 to 800 inclusive and red above 800; e.g. a lunch total of 650 gives yellow and
        // 800.5 gives red. The indicator uses the meal's total, so every row of one meal shows the
        // same colour.
        if (foodList.get(position).getFoodType() == 1) {
            if (getTotalbreakfastcalories() < 500) {
                calorieIndicator.setImageResource(R.drawable.greenicon);
            } else if (getTotalbreakfastcalories() >= 500 && getTotalbreakfastcalories() <= 800) {
                calorieIndicator.setImageResource(R.drawable.yellowicon);
            } else if (getTotalbreakfastcalories() > 800) {
                calorieIndicator.setImageResource(R.drawable.redicon);
            }
        } else if (foodList.get(position).getFoodType() == 2) {
            if (getTotallunchcalories() < 500) {
                calorieIndicator.setImageResource(R.drawable.greenicon);
            } else if (getTotallunchcalories() >= 500 && getTotallunchcalories() <= 800) {
                calorieIndicator.setImageResource(R.drawable.yellowicon);
            } else if (getTotallunchcalories() > 800) {
                calorieIndicator.setImageResource(R.drawable.redicon);
            }
        } else if (foodList.get(position).getFoodType() == 3) {
            // Tea break uses lower bounds: green below 150, yellow from 150 to 250 and red above
            // 250, so a total of exactly 250 is still yellow.
            if (getTotalteabreakcalories() < 150) {
                calorieIndicator.setImageResource(R.drawable.greenicon);
            } else if (getTotalteabreakcalories() >= 150 && getTotalteabreakcalories() <= 250) {
                calorieIndicator.setImageResource(R.drawable.yellowicon);
            } else if (getTotalteabreakcalories() > 250) {
                calorieIndicator.setImageResource(R.drawable.redicon);
            }
        } else if (foodList.get(position).getFoodType() == 4) {
            if (getTotaldinnercalories() < 500) {
                calorieIndicator.setImageResource(R.drawable.greenicon);
            } else if (getTotaldinnercalories() >= 500 && getTotaldinnercalories() <= 800) {
                calorieIndicator.setImageResource(R.drawable.yellowicon);
            } else if (getTotaldinnercalories() > 800) {
                calorieIndicator.setImageResource(R.drawable.redicon);
            }
        }
        // Text uses the same colour code 1 as the icon tint.
        int textColor = activity.getResources().getColor(ApplicationSettings.GetFoodColor(1));
        // Row calories are the per-unit calorie value times the portion, e.g. 120 and a portion of
        // 2 give 240 before " kcal" is appended.
        totalCalories.setText(foodList.get(position).getFoodCalorie() * foodList.get(position).getFoodPortion() + " kcal");
        totalCalories.setTextColor(textColor);
        foodName.setText(foodList.get(position).getFoodName());
        foodName.setTextColor(textColor);
        mealType.setText(getMealType(foodList.get(position).getFoodType()));
        mealType.setTextColor(textColor);
        return convertView;
    }

    /**
     * Maps the meal codes 1 to 4 used in getView to labels; any other code gives an empty string.
     */
    public String getMealType(int mealCode) {
        String meal = "";
        if (mealCode == 1) {
            meal = "BreakFast";
        } else if (mealCode == 2) {
            meal = "Lunch";
        } else if (mealCode == 3) {
            meal = "TeaBreak";
        } else if (mealCode == 4) {
            meal = "Dinner";
        }
        return meal;
    }
}
