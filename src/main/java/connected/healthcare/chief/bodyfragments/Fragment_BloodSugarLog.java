/*
 * Shows the blood glucose history screen. On creation it reads the stored readings grouped by date
 * from Db_Helper_BloodGlucose. It adds one ListView per group, backed by
 * BloodSugarCustomListAdapter and sized by ListUtils to show every row, or a single message when
 * there are no groups. Two toggle buttons act as tabs: History stays checked and Today swaps in
 * the chart fragment. An add button opens the glucose entry dialog.
 */
package connected.healthcare.chief.bodyfragments;

import DorleLin.BloodGlucoseLevel;

import SqLite.Db_Helper_BloodGlucose;

import WebService.OnMassageRecievedListener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import connected.healthcare.chief.R;

import zenneTro.Dashboard_Item;

import dialog.Dialog_Glucose_Level;

import java.text.SimpleDateFormat;
import java.util.List;

import shared.ApplicationSettings;
import shared.BloodGlucoseHistory;
import shared.MyApplication;
import shared.SharedFunc;

public class Fragment_BloodSugarLog extends Fragment 
{
	SimpleDateFormat dFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
	Dashboard_Item ccBloodSugar;
	ToggleButton toggleBtn_History, toggleBtn_Today;
	ImageView addButton;
	private LinearLayout ll;

	public Fragment_BloodSugarLog() 
	{

	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) 
	{
		
		View rootView = inflater.inflate(R.layout.fragment_acctivity_log, container, false);
		ll = (LinearLayout)rootView.findViewById(R.id.mainLayout);
        
		toggleBtn_Today = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_day);		
		toggleBtn_History = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_week);
		addButton = (ImageView) rootView.findViewById(R.id.addButton);
		ccBloodSugar = (Dashboard_Item) rootView.findViewById(R.id.CustomeSport); // custom control
				
		// This screen is the history tab, so the toggles start with History checked and Today
		// unchecked.
		toggleBtn_Today.setChecked(false);
		toggleBtn_History.setChecked(true);
		
		toggleBtn_Today.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				Fragment_Chart_BloodSugar bloodSugarFragment = new Fragment_Chart_BloodSugar();
				FragmentManager fragmentManager = MyApplication.applicationActivity.getFragmentManager();
				MyApplication.fragmentStack.push("history");
				// The chart fragment takes this fragment's place in frame_container after
				// "history" is pushed onto the app-wide fragment stack.
				fragmentManager.beginTransaction().replace(R.id.frame_container, bloodSugarFragment).commit();
			}
		});
		
		
		toggleBtn_History.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				// A ToggleButton flips its own state before the click listener runs, so setting it
				// back to checked stops a tap from unchecking the current tab.
				toggleBtn_History.setChecked(true);
			}
		});
		
		addButton.setOnClickListener(new OnClickListener() 
        {
			
			@Override
			public void onClick(View view)
			{
				
				final Dialog_Glucose_Level newFragment = new Dialog_Glucose_Level();
				newFragment.show(getFragmentManager(), "dialog");
				
			    newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() 
			    {
					@Override
					public void onMassageRecieved(String msg) 
					{
						// When the dialog sends a message back, the listener hides the soft
						// keyboard and logs a confirmation line.
						SharedFunc.hideKeyboard(getActivity());
						System.out.println("Glucose Level Data Inserted Successfully");
					}
				});
			}
		});
		
		
		Db_Helper_BloodGlucose db_helper_bloodGlucose = Db_Helper_BloodGlucose.getInstance(getActivity());
		List<BloodGlucoseHistory> bloodGlucoseLevelList;
		
		// Each returned BloodGlucoseHistory carries its own list of readings, and createList turns
		// each of those lists into one ListView.
		bloodGlucoseLevelList = db_helper_bloodGlucose.getAllDataGroupedByDate();
		
		// With no groups, a bold 18sp message in body color 1 takes the place of the lists.
		if(bloodGlucoseLevelList.size() == 0)
		{
			TextView eMessage = new TextView(getActivity());
			int textColor = getActivity().getResources().getColor(ApplicationSettings.GetBodyColor(1));
			eMessage.setText("No Glucose Level History Data");
			eMessage.setTextColor(textColor);
			eMessage.setTypeface(Typeface.DEFAULT_BOLD);
			eMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			
			ll.addView(eMessage);
		}
		else
			createList(bloodGlucoseLevelList);
		
   		//get the background view
   		GradientDrawable draw= (GradientDrawable)rootView.getBackground();
   		// The root background is cast to GradientDrawable, so the layout must give it a shape
   		// drawable. The tint uses body color 3.
   		draw.setColorFilter(getResources().getColor(MyApplication.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);
		return rootView;
	}
	
	/**
	 * Builds one ListView per history group, in list order, and appends each to ll, so
	 * onCreateView must set ll before calling this.
	 */
	public void createList(List<BloodGlucoseHistory> bloodGlucoseLevelHistory) 
	{
		
		for(int i=0; i< bloodGlucoseLevelHistory.size(); i++)
		{
			TextView headerTextView = new TextView(getActivity());
			
			double averageGlucoseLevel = 0.0;
			
			// sum the glucose levels for this date 
			for(int k=0; k<bloodGlucoseLevelHistory.get(i).getBloodglucosehistory().size(); k++)
				averageGlucoseLevel += ((BloodGlucoseLevel) bloodGlucoseLevelHistory.get(i).getBloodglucosehistory().get(k)).getGlucoselevel();
			
			ListView lv = new ListView(getActivity());
			bloodGlucoseLevelHistory.get(i).getBloodglucosehistory();
			
			// now attach custom adapter to custom list
			lv.setAdapter(new BloodSugarCustomListAdapter(getActivity(), bloodGlucoseLevelHistory.get(i).getBloodglucosehistory())); 
			ll.addView(lv);
			
			// The list is added to ll before its height is set, because setDynamicHeight reads the
			// layout params that addView gives it.
			ListUtils.setDynamicHeight(lv);
			
			// item clicks are ignored
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) 
				{
				
				}
				});
			}
		}
	
	  public static class ListUtils 
	  {
	        /**
	         * Sets the list's height to the sum of its rows' measured heights plus the dividers
	         * between them, so the list shows every row without scrolling itself. For example, 3
	         * rows of 60 px with a 2 px divider give 3*60 + 2*(3-1) = 184 px.
	         */
	        public static  void setDynamicHeight(ListView mListView) 
	        {
	            android.widget.ListAdapter mListAdapter = mListView.getAdapter();
	            
	            // Without an adapter there are no rows to measure, so the height is left
	            // unchanged.
	            if (mListAdapter == null)
	                // when adapter is null
	                return;
	            
	            int height = 0;
	            // With UNSPECIFIED mode the list's width sets no limit, so each row is measured at
	            // its natural size.
	            int desiredWidth = MeasureSpec.makeMeasureSpec(mListView.getWidth(), MeasureSpec.UNSPECIFIED);
	            
	            for (int i = 0; i < mListAdapter.getCount(); i++) 
	            {
	                // Passing null as convertView makes the adapter inflate a fresh row for each
	                // measurement.
	                View listItem = mListAdapter.getView(i, null, mListView);
	                listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
	                height += listItem.getMeasuredHeight();
	            }
	            
	            ViewGroup.LayoutParams params = mListView.getLayoutParams();
	            params.height = height + (mListView.getDividerHeight() * (mListAdapter.getCount() - 1));
	            mListView.setLayoutParams(params);
	            mListView.requestLayout();        
	        }
	    }

}
