/*
 * Shows a user's heart-rate history in two charts, one for resting readings (type 1) and one for
 * activity readings (type 2), plus a dashboard item with the current value. Five toggle buttons
 * act as one single-choice group that picks the grouping period. Every toggle click and every
 * reading saved from the camera or manual dialog reloads both charts through SetAllChartDate.
 * Selecting a chart point shows its rounded value on the dashboard item, labelled with the unit of
 * the checked toggle.
 */
package connected.healthcare.chief.bodyfragments;

import HeartRateCamFinger.Dialog_HeartRate_cam;

import WebService.OnMassageRecievedListener;

import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;

import dialog.Dialog_HeartRate_Manual;

import shared.ApplicationSettings;
import shared.SharedFunc;

public class Fragment_Chart_HeartRate extends Fragment {
	
	
	/**
	 * Both charts are found in onCreateView and set to null in onDestroyView, so they are only
	 * usable while the view exists.
	 */
	protected Custom_Chart mCustomChart1;
	protected Custom_Chart mCustomChart2;
	Dashboard_Item ccHeart;

	Button btnNew1;
    Button btnNew2;
	
	/**
	 * No RadioGroup is used here; each click handler clears all five toggles and then checks its
	 * own. After any click exactly one is checked, and SetAllChartDate reads which one.
	 */
	ToggleButton toggleBtn_Day ,  toggleBtn_Week , toggleBtn_Month , toggleBtn_Year , toggleBtn_Real;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_chart_heart, container, false);
		getActivity().setTitle(R.string.title_heartrate);
		 
	    
		
		toggleBtn_Day = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_day);
		toggleBtn_Week = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_week);
		toggleBtn_Month = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_month);
		toggleBtn_Year = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_year);
		toggleBtn_Real = (ToggleButton)rootView.findViewById(R.id.ToggleBtnReal);
		mCustomChart1 = (Custom_Chart)rootView.findViewById(R.id.CustomChart1);
		mCustomChart2 = (Custom_Chart)rootView.findViewById(R.id.CustomChart2);
		ccHeart = (Dashboard_Item)rootView.findViewById(R.id.CustomeHeart);
		btnNew1 = (Button)rootView.findViewById(R.id.BtnNew1);
        btnNew2 = (Button)rootView.findViewById(R.id.BtnNew2);
        
        
		
        // Real is the starting grouping, so the first load at the end of onCreateView draws the
        // "real" view.
        ResetAllBtn(); 
        toggleBtn_Real.setChecked(true);
        ccHeart.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());

        
	    	btnNew1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		            
					// Call the dialog 
					final DialogFragment newFragment = new Dialog_HeartRate_cam();

					// The listener is attached right after show. When the camera dialog reports a
					// message, both charts reload, the dashboard re-reads the database, and the
					// dialog closes. The message text itself is ignored.
					newFragment.show(getFragmentManager(), "dialog");
					((Dialog_HeartRate_cam)newFragment).setOnMassageRecievedListener(new OnMassageRecievedListener(){
						@Override
						public void onMassageRecieved(String msg) {
							SetAllChartDate(); 
							ccHeart.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
							newFragment.dismiss();
						}
					});
				}
			}); 
            
            btnNew2.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    	            

                     // Call the dialog 
    		    	final DialogFragment newFragment = new Dialog_HeartRate_Manual();
    				newFragment.show(getFragmentManager(), "dialog");
    				((Dialog_HeartRate_Manual)newFragment).setOnMassageRecievedListener(new OnMassageRecievedListener(){
						@Override
						public void onMassageRecieved(String msg) {
							// This is the same refresh as the camera path, with the soft keyboard
							// hidden first.
							SharedFunc.hideKeyboard(getActivity());
	    					SetAllChartDate();
							ccHeart.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
							newFragment.dismiss();
						}
	    			});
    				 
    			}
    		}); 
            
                mCustomChart1.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
    				@Override
    				public void onValueSelected(Entry arg0, int arg1, Highlight arg2) {
    					// The selected value goes through SharedFunc.round with 1 as its second
    					// argument. The unit label follows the checked toggle, and Real maps to
    					// "sec", not "real". If no toggle is checked, the dashboard is left
    					// unchanged.
    					double bpm = SharedFunc.round(arg0.getVal(), 1); 
    					if(toggleBtn_Real.isChecked())
    						ccHeart.setHeartRate(bpm , "sec");
    					else if(toggleBtn_Day.isChecked())
    						ccHeart.setHeartRate(bpm , "day");
    					else
    						if(toggleBtn_Week.isChecked())
    							ccHeart.setHeartRate(bpm , "week");
    						else
    							if(toggleBtn_Month.isChecked())
    								ccHeart.setHeartRate(bpm , "month");
    							else
    								if(toggleBtn_Year.isChecked())
    									ccHeart.setHeartRate(bpm , "year");
    				}
    				
    				@Override
    				public void onNothingSelected() {
    				}
    			});    
                mCustomChart2.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
    				@Override
    				public void onValueSelected(Entry arg0, int arg1, Highlight arg2) {
    					// This mirrors the first chart's handler, so a point picked on either
    					// chart updates the same dashboard item.
    					double bpm = SharedFunc.round(arg0.getVal(), 1); 
    					if(toggleBtn_Real.isChecked())
    						ccHeart.setHeartRate(bpm , "sec");
    					else if(toggleBtn_Day.isChecked())
    						ccHeart.setHeartRate(bpm , "day");
    					else
    						if(toggleBtn_Week.isChecked())
    							ccHeart.setHeartRate(bpm , "week");
    						else
    							if(toggleBtn_Month.isChecked())
    								ccHeart.setHeartRate(bpm , "month");
    							else
    								if(toggleBtn_Year.isChecked())
    									ccHeart.setHeartRate(bpm , "year");
    				}
    				
    				@Override
    				public void onNothingSelected() {
    				}
    			});   
        	
			// Each period toggle runs the same three steps. Reset comes before check, or two
			// toggles could stay checked.
			toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
			@Override
		     	public void onClick(View v) {
					ResetAllBtn();
					toggleBtn_Day.setChecked(true);
					 SetAllChartDate(); 
					 
	            }
			}); 
			toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ResetAllBtn();
					toggleBtn_Week.setChecked(true);
					 SetAllChartDate(); 
				}
			}); 
			toggleBtn_Month.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ResetAllBtn();
					toggleBtn_Month.setChecked(true);
					 SetAllChartDate();
				}
			});
			toggleBtn_Year.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ResetAllBtn();
					toggleBtn_Year.setChecked(true);
					 SetAllChartDate();
				}
			});
			toggleBtn_Real.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ResetAllBtn();
					toggleBtn_Real.setChecked(true);
					 SetAllChartDate(); 
				}
			}); 

	        // The first load runs only after all listeners and the initial Real state are set.
	        SetAllChartDate(); 

        	
        	// The layout background must be a GradientDrawable, or this cast throws. SRC_ATOP
        	// tints it with body colour 3 while keeping the shape's transparency.
        	GradientDrawable draw = (GradientDrawable) rootView.getBackground();
            draw.setColorFilter( getResources().getColor(ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);
			return rootView;
	    }
 
	/**
	 * Toggles are tested in the order Real, Day, Week, Month, Year. If none is checked, GroupBy
	 * stays an empty string and is passed on as is.
	 */
	private void SetAllChartDate(){
		String GroupBy="";
		  	if(toggleBtn_Real.isChecked())
				GroupBy="real";
			else
				if(toggleBtn_Day.isChecked())
					GroupBy="day";
				else
					if(toggleBtn_Week.isChecked())
						GroupBy="week";
					else
						if(toggleBtn_Month.isChecked())
							GroupBy="month";
						else
							if(toggleBtn_Year.isChecked())
								GroupBy="year";
		  	// The chart number sets the heart-rate type ID in the query: chart 1 gets type 1,
		  	// chart 2 gets type 2.
		  	setGraphData(mCustomChart1 ,GroupBy,1 );
		  	setGraphData(mCustomChart2 ,GroupBy,2);
	}
	
	
	private void setGraphData(Custom_Chart cChart, String GroupByType,int HeartRateTypeID) {
		
		cChart.setItemType("heart");
		// This is a one-element array of colour resource IDs. It stays 0 for any type ID other
		// than 1 or 2.
		int[] Bcolor={0};
		if(HeartRateTypeID==1)
		{
			Bcolor[0] =R.color.CustomeOrange1;
			cChart.mChart.setDescription("Resting Heart Rate");
		}
		else
			if(HeartRateTypeID==2)
			{
				Bcolor[0] =R.color.CustomeOrange0;
				cChart.mChart.setDescription("Activity Heart Rate");
			}
		
		// The filter is built by string concatenation. For user 5 and type 1 it reads " userID=5
		// and heartRateTypeID =1". The fixed date bounds mean no time window is applied beyond
		// them.
		cChart.FillChartWithData(ApplicationSettings.getActiveUser().getUserID()," userID="+ApplicationSettings.getActiveUser().getUserID() + " and heartRateTypeID ="+ String.valueOf(HeartRateTypeID),"2000-01-01 00:00:00", "2200-01-01 00:00:00",GroupByType , 0,"line",Bcolor);
		// The description is set again after filling, so this text is the one in place when
		// setGraphData returns.
		if(HeartRateTypeID==1)
			cChart.mChart.setDescription("Resting Heart Rate");
		else if(HeartRateTypeID==2)
			cChart.mChart.setDescription("Activity Heart Rate");
		
		
	}

	/**
	 * This clears all five toggles. Callers check exactly one afterwards.
	 */
	private  void ResetAllBtn()
	    {
	    	toggleBtn_Real.setChecked(false);
	        toggleBtn_Day.setChecked(false); 
	        toggleBtn_Week.setChecked(false);
	        toggleBtn_Month.setChecked(false);
	        toggleBtn_Year.setChecked(false);
	    }
	
	@Override
	public void onDestroyView() {
		// The chart references are dropped when the view goes away. onCreateView looks them up
		// again when the view is recreated.
		if(mCustomChart1!=null)
			mCustomChart1= null;
		if(mCustomChart2!=null)
			mCustomChart2= null;
		super.onDestroyView();
	}

}
