package NavDrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import connected.healthcare.chief.R;

import java.util.ArrayList;

/**
 * Rows of the drawer list. Each row shows the item's icon and title, and carries the item's menu
 * id as its view tag: SlideMenuClickListener reads the tag and hands it to displayView.
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
		}

		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.drawer_icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.drawer_title);

		NavDrawerItem item = navDrawerItems.get(position);
		// An icon id of 0 (no drawable of that name) leaves the image empty.
		imgIcon.setImageResource(item.getIcon());
		txtTitle.setText(item.getTitle());
		// the menu id travels with the row, whatever its position in this user's menu
		convertView.setTag(item.getMenuID());

		return convertView;
	}
}
