/*
 * Shows a list of strings as news rows in an AdapterView, reusing row views through a ViewHolder
 * tag and giving alternate rows two background colors. Filtering is declared, but getFilter
 * returns null.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import connected.healthcare.chief.R;

import java.util.ArrayList;

public class CustomNewsAdapter extends BaseAdapter implements Filterable {

    Context mContext;
    ArrayList<String> data;


    public CustomNewsAdapter(Context context, ArrayList<String> items) {
        mContext = context;
        this.data = items;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the string, so callers that want the text must read the
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as a tag, so inflation and view lookups happen
        // only once per row view.
        if (convertView == null) {

            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.list_item_news, null);
            holder = new ViewHolder();

            holder.textViewNews = (TextView)  convertView.findViewById(R.id.TextViewNews);
            holder.linearLayoutNews = (LinearLayout)  convertView.findViewById(R.id.LinearLayoutNews);


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }



        holder.textViewNews.setText(data.get(position));

        // Odd positions get CustomeRed3 and even ones CustomeRed2; for example, position 3 gets
        // CustomeRed3. The color is set on every call because a recycled view keeps its previous
        // row's color.
        if (position %2 ==1)
        {
            // Set a background color for ListView regular row/item
            holder.linearLayoutNews.setBackgroundColor(mContext.getResources().getColor(R.color.CustomeRed3));
        }
        else
        {
            // Set the background color for alternate row/item
            holder.linearLayoutNews.setBackgroundColor(mContext.getResources().getColor(R.color.CustomeRed2));
        }


        return convertView;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    private class ViewHolder {

        TextView textViewNews;
        LinearLayout linearLayoutNews;

    }
}
