/*
 * Supplies list rows, one per FoodHistory entry, each showing a tinted drawable, a drink size in
 * ml, a name and a time of day. getView fetches the inflater once and reuses a recycled row when
 * given one. It then reads the entry at that position: the file name picks the drawable, and the
 * stored date string is parsed by one formatter and reformatted by the other. GetFoodColor(1)
 * supplies one colour for the image tint and both labels.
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

public class WaterCustomListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private  List<FoodHistory> foodList;
    /**
     * Parses the stored date strings; a value in any other form makes parse throw, and getView
     * catches that.
     */
    SimpleDateFormat dFormater=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * hh gives a 12-hour value next to the AM/PM marker, so 14:05:00 shows as "02:05 PM".
     */
    SimpleDateFormat sdfDate = new SimpleDateFormat("hh:mm a");

    /**
     * Only the list reference is stored, so every call reads whatever the caller's list holds at
     * that moment.
     */
    public WaterCustomListAdapter(Activity activity, List<FoodHistory> aList ) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a missing row is inflated; a recycled convertView is reused as it is and its views
        // are refilled below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row, null);

        TextView totalCalories = (TextView) convertView.findViewById(R.id.totalMinutes);
        TextView startTime = (TextView) convertView.findViewById(R.id.startTime);
        TextView drinkName = (TextView) convertView.findViewById(R.id.name);

        // A file name of "cup.png" becomes "drawable/cup"; getIdentifier returns 0 when no
        // drawable has that name.
        String uri = "drawable/" + foodList.get(position).getFileName().replace(".png", "");
        int imageResource = activity.getResources().getIdentifier(uri, null, activity.getPackageName());
        int ColorImg = activity.getResources().getColor(ApplicationSettings.GetFoodColor(1));
        ImageView image = (ImageView)  convertView.findViewById(R.id.imageView1);
        image.setColorFilter(ColorImg, PorterDuff.Mode.SRC_ATOP);
        image.setImageResource(imageResource);
        try
        {
            Date d = dFormater.parse(foodList.get(position).getFoodDateTime());
            startTime.setText(sdfDate.format(d));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        int textColor = activity.getResources().getColor(ApplicationSettings.GetFoodColor(1));
        totalCalories.setText(foodList.get(position).getDrinksize()+" ml");
        totalCalories.setTextColor(textColor);
        drinkName.setText(foodList.get(position).getFoodName());
        drinkName.setTextColor(textColor);
        return convertView;
    }
}
