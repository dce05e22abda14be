/*
 * Lists food entries with their English and Malay names, energy in kcal and edible portion in
 * grams. It uses a view holder so each row's text views are looked up only once. The adapter keeps
 * its own list, filled by copying the constructor's list. filter and setFoodBasicInfoData clear
 * that list, refill it from a list the caller passes, then notify the view, so the caller keeps
 * the full list and hands it to filter on each query.
 */
package connected.healthcare.chief.foodfragments;

import DorleLin.FoodList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import connected.healthcare.chief.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FoodsDetailListAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Backing list. filter and setFoodBasicInfoData clear it before copying from their argument,
     * so passing this same list, for example from getFoodBasicInfoList, leaves it empty.
     */
    ArrayList<FoodList> mArrayList;


    public FoodsDetailListAdapter(Context c, List<FoodList> flist) {
        mContext = c;
        mArrayList = new ArrayList<FoodList>();
        mArrayList.addAll(flist);
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the food entry; the entry is read from
        // getFoodBasicInfoList instead.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView = view;
        ViewHolder viewHolder;
        // Only new rows inflate the layout and cache their three text views in a ViewHolder tag;
        // recycled rows take the holder from their tag.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.foodinfolistview, null);

            viewHolder = new ViewHolder();
            viewHolder.foodName = (TextView) rowView.findViewById(R.id.title);
            viewHolder.foodWeight = (TextView) rowView.findViewById(R.id.weight);
            viewHolder.foodCalories =(TextView)rowView.findViewById(R.id.energy);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.foodName.setText(mArrayList.get(position).getFoodEnglishName() + " " + mArrayList.get(position).getFoodMalayName());
        viewHolder.foodCalories.setText(mArrayList.get(position).getEnergy() + " " + "kcal");
        viewHolder.foodWeight.setText(mArrayList.get(position).getEdibleportion() + " " + "g");

        return rowView;
    }

    public class ViewHolder {
        TextView foodName;
        TextView foodWeight;
        TextView foodCalories;
    }

    // Keeps the items whose name, energy or edible portion contains the text
    public void filter(String charText, ArrayList<FoodList> foodInfoList) {
        // Case is folded with the default locale on both sides. An empty query restores the full
        // list. Otherwise only the English name and the Double.toString form of energy and edible
        // portion are searched, so "52" matches an energy of 152.0. The else-if chain adds each
        // entry at most once.
        charText = charText.toLowerCase(Locale.getDefault());
        mArrayList.clear();
        if (charText.length() == 0) {
            mArrayList.addAll(foodInfoList);
        } else {
            for (FoodList fb :foodInfoList) {
                if (charText.length() != 0 && (fb.getFoodEnglishName().toLowerCase(Locale.getDefault())).contains(charText)) {
                    mArrayList.add(fb);
                } else if (charText.length() != 0 && (Double.toString(fb.getEnergy())).toLowerCase(Locale.getDefault()).contains(charText)) {
                    mArrayList.add(fb);
                } else if (charText.length() != 0 && (Double.toString(fb.getEdibleportion())).toLowerCase(Locale.getDefault()).contains(charText)) {
                    mArrayList.add(fb);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setFoodBasicInfoData(ArrayList<FoodList> foodList){
        mArrayList.clear();
        mArrayList.addAll(foodList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made through it reach the screen only after
     * notifyDataSetChanged.
     */
    public ArrayList<FoodList> getFoodBasicInfoList(){
        return mArrayList;
    }


}
