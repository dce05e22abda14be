/*
 * Adapts a day's blood glucose readings into list_row rows. Each row shows the glucose level in
 * mmol/L, the record time on a 12-hour clock and a meal label decoded from the reading's meal type
 * code. The list passed to the constructor backs getCount, getItem and getItemId directly, and the
 * inflater is fetched from the activity on the first getView call.
 */
package connected.healthcare.chief.bodyfragments;

import DorleLin.BloodGlucoseLevel;

import android.app.Activity;
import android.content.Context;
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

public class BloodSugarCustomListAdapter extends BaseAdapter 
{
	private Activity activity;
	private LayoutInflater inflater;
	private List<BloodGlucoseLevel> bloodGlucoseList = new ArrayList<BloodGlucoseLevel>();
	SimpleDateFormat dFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdfDate = new SimpleDateFormat("hh:mm a");
	
	public BloodSugarCustomListAdapter(Activity act, List<BloodGlucoseLevel> bloodGlucoseList) 
	{
		this.activity = act;
		// The caller's list replaces the field's initial empty list, and a null list would make
		// getCount throw.
		this.bloodGlucoseList = bloodGlucoseList;
		
	}
	
	@Override
	public int getCount() 
	{
		return bloodGlucoseList.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return bloodGlucoseList.get(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (inflater == null)
	        inflater = (LayoutInflater) activity
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	    if (convertView == null)
	        convertView = inflater.inflate(R.layout.list_row, null);

	    TextView bloodSugar = (TextView) convertView.findViewById(R.id.totalMinutes); // blood sugar level 
        TextView type = (TextView)convertView.findViewById(R.id.name); // meal type
        TextView recordTime = (TextView)convertView.findViewById(R.id.startTime);
        
        ImageView image = (ImageView) convertView.findViewById(R.id.imageView1);
        image.setImageResource(R.drawable.mnu_bg_l);
        
		Date d = null;
		try 
		{
			// The date and time are joined with a space to match dFormater's pattern. On a parse
			// failure the stack trace is printed and the time label keeps its current text.
			d = dFormater.parse(bloodGlucoseList.get(position).getRecorddate() + " "+bloodGlucoseList.get(position).getRecordtime());
			recordTime.setText(sdfDate.format(d)); 
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		int textColor = activity.getResources().getColor(ApplicationSettings.GetBodyColor(1));
		bloodSugar.setText(bloodGlucoseList.get(position).getGlucoselevel() + " mmol/L");
		bloodSugar.setTextColor(textColor);
		recordTime.setTextColor(textColor);
		
		// The meal type is stored as a string, and a non-numeric value makes parseInt throw out of
		// getView.
		int mealType = Integer.parseInt(bloodGlucoseList.get(position).getMealtype());
		
		// Codes 1 to 4 map to BreakFast, Lunch, TeaBreak and Dinner. Any other code sets no text,
		// so the label keeps what the inflated or reused row held.
		if(mealType == 1)
			type.setText("BreakFast");
		else if(mealType == 2)
			type.setText("Lunch");
		else if(mealType == 3)
			type.setText("TeaBreak");
		else if(mealType == 4)
			type.setText("Dinner");
		
		
		return convertView;

	}
}
