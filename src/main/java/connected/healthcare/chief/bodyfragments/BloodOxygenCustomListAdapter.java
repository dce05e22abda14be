/*
 * Adapts a list of blood oxygen readings into rows of the oxygenlist_row layout. The constructor
 * stores the activity and the caller's list, and getCount, getItem and getItemId index straight
 * into that list. getView fills one row per reading with the oxygen percentage, a 12-hour record
 * time and an icon, all tinted in body color 1.
 */
package connected.healthcare.chief.bodyfragments;

import DorleLin.BodyOxygenLevelDs;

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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import shared.ApplicationSettings;

public class BloodOxygenCustomListAdapter extends BaseAdapter 
{
	private Activity activity;
	private LayoutInflater inflater;
	
	/**
	 * The constructor replaces this with the caller's own list rather than a copy, so later
	 * changes to that list show up in getCount.
	 */
	private List<BodyOxygenLevelDs> bloodOxygenList = new ArrayList<BodyOxygenLevelDs>();
	/**
	 * dFormater reads the stored date and time joined by a space, and sdfDate writes only the
	 * clock time. For example, a time of 14:05:00 becomes 02:05 PM in an English locale.
	 */
	SimpleDateFormat dFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdfDate = new SimpleDateFormat("hh:mm a");
	
	public BloodOxygenCustomListAdapter(Activity act, List<BodyOxygenLevelDs> bodyOxygenLevelList) 
	{
		this.activity = act;
		this.bloodOxygenList = bodyOxygenLevelList;
		
	}
	
	@Override
	public int getCount() 
	{
		return bloodOxygenList.size();
	}
	
	@Override
	public Object getItem(int i) 
	{
		return bloodOxygenList.get(i);
	}
	
	@Override
	public long getItemId(int i) 
	{
		return i;
	}
	
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) 
	{
		// The inflater is fetched from the activity on the first row and reused for every later
		// row.
		if (inflater == null)
	        inflater = (LayoutInflater) activity
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	    if (convertView == null)
	        convertView = inflater.inflate(R.layout.oxygenlist_row, null);

	    TextView bloodOxygen = (TextView) convertView.findViewById(R.id.totalMinutes); //oxygen level
        TextView recordTime = (TextView)convertView.findViewById(R.id.startTime); // record time
				
        ImageView image = (ImageView) convertView.findViewById(R.id.imageView1);
        image.setImageResource(R.drawable.mnu_bo_l);
        
        int ColorImg = activity.getResources().getColor(ApplicationSettings.GetBodyColor(1)); 
		// SRC_ATOP paints the color only over the icon's opaque pixels, so the icon keeps its
		// shape while its color follows the body color.
		image.setColorFilter(ColorImg, PorterDuff.Mode.SRC_ATOP);
        
		// over  here we are manipulating the date
		Date d = null;
		try 
		{
			// If the joined text fails to parse, the stack trace is printed and the time label
			// keeps whatever text the row already had.
			d = dFormater.parse(bloodOxygenList.get(i).getRecorddate() + " "+bloodOxygenList.get(i).getRecordTime());
			recordTime.setText(sdfDate.format(d)); 
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    
		int textColor = activity.getResources().getColor(ApplicationSettings.GetBodyColor(1));
		bloodOxygen.setText(bloodOxygenList.get(i).getOxygenlevel() + " %");
		bloodOxygen.setTextColor(textColor);
		recordTime.setTextColor(textColor);
		
		return convertView;

	}
}
