/*
 * Charts a user's blood oxygen history and shows the latest or tapped value on a dashboard item
 * and on a 70–100 gauge. onCreateView sets up the gauge, checks the "sec" toggle and wires the
 * five grouping toggles before the first load. SetAllChartDate turns the checked toggle into a
 * grouping name for setGraphData, which fills and styles the chart and then sends its last value
 * to the dashboard and the gauge. A message from the manual-entry dialog reloads the chart under
 * the current grouping.
 */
package connected.healthcare.chief.bodyfragments;

import WebService.OnMassageRecievedListener;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.lefu.bluetoothauotpair.BluetoolUtil;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;
import zenneTro.SpeedometerGauge;

import dialog.Dialog_OxygenLevel_Manual;

import java.util.ArrayList;

import shared.ApplicationSettings;
import shared.BodyUnitsAndNames;
import shared.ScaleRangeDS;
import shared.SharedFunc;

public class Fragment_Chart_BloodOxygen extends Fragment {
   protected Custom_Chart mCustomChart;
   
   SpeedometerGauge speedometer;
   ToggleButton toggleBtn_Sec, toggleBtn_Day,toggleBtn_Week, toggleBtn_Month, toggleBtn_Year;
   ImageView addBloodOxygen;
   Dashboard_Item ccBloodOxygen;

   
       
   public Fragment_Chart_BloodOxygen() { }

   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View rootView =null;
	   try{
		rootView = inflater.inflate(R.layout.fragment_blood_oxygen, container, false);
       }catch(Exception e){e.printStackTrace();}
       getActivity().setTitle("Blood Oxygen");
       toggleBtn_Sec = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_sec);
       toggleBtn_Day =(ToggleButton)rootView.findViewById(R.id.ToggleBtn_day);    
	   toggleBtn_Week = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_week);
       toggleBtn_Month = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_month);
       toggleBtn_Year = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_year);

       mCustomChart =(Custom_Chart) rootView.findViewById(R.id.CustomChart);
  

       
       ccBloodOxygen=(Dashboard_Item)rootView.findViewById(R.id.CustomeBloodSugar);
       
  
       addBloodOxygen = (ImageView) rootView.findViewById(R.id.addBORecord);
       
       speedometer = (SpeedometerGauge) rootView.findViewById(R.id.Gauge1);
       SetGaugeParameters();
       
       // "sec" is checked before the first SetAllChartDate call, which needs a checked toggle to
       // choose a grouping.
       ResetAllBtn();
       toggleBtn_Sec.setChecked(true);
           

       
       toggleBtn_Sec.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) { 
           		ResetAllBtn();
           		toggleBtn_Sec.setChecked(true);
           		setGraphData("sec");
           }
       });
       toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) { 
        	    ResetAllBtn();
          		toggleBtn_Day.setChecked(true);
          		setGraphData("day");
           }
       });
       toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) { 
        	    ResetAllBtn();
          		toggleBtn_Week.setChecked(true);
          		setGraphData("week");
           }
       });
       toggleBtn_Month.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) { 
        	    ResetAllBtn();
          		toggleBtn_Month.setChecked(true);
          		setGraphData("month");
           }
       });
       
       toggleBtn_Year.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) { 
        	    ResetAllBtn();
          		toggleBtn_Year.setChecked(true);
          		setGraphData("year");
           }
       });
        
       // Must run after the toggle setup above; with no toggle checked, the grouping passed on
       // would be an empty string.
       SetAllChartDate(); 
       
       mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
    	    @Override
    	    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {   
    		   // The tapped value goes through SharedFunc.round(…, 1), as in setGraphData. The
    		   // dashboard gets it with the name of the checked grouping, and the gauge needle
    		   // moves even if no toggle is checked.
    		   double bloodoxygen = SharedFunc.round(e.getVal(), 1);
    		   if(toggleBtn_Sec.isChecked())
    			   ccBloodOxygen.setBloodOxygen(bloodoxygen, "sec");
    		   else if(toggleBtn_Day.isChecked())
    			   ccBloodOxygen.setBloodOxygen(bloodoxygen, "day");
    		   else if(toggleBtn_Week.isChecked())
    			   ccBloodOxygen.setBloodOxygen(bloodoxygen, "week");
    		   else if(toggleBtn_Month.isChecked())
    			   ccBloodOxygen.setBloodOxygen(bloodoxygen, "month");
    		   else if(toggleBtn_Year.isChecked())
    			   ccBloodOxygen.setBloodOxygen(bloodoxygen, "year");
    		   SetGaugeNeedle(bloodoxygen);
    	    }
    	    
    	    @Override
    	    public void onNothingSelected() {

    	    }
    	});
       
       GradientDrawable draw = (GradientDrawable) rootView.getBackground();
       draw.setColorFilter(getResources().getColor( ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);   
       addBloodOxygen.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
			// Each tap creates a new dialog. When it sends back a message, the keyboard is hidden
			// and the chart is reloaded under whichever grouping is checked.
			Dialog_OxygenLevel_Manual newFragment =new Dialog_OxygenLevel_Manual();
			newFragment.show(getFragmentManager(), "dialog");
			newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
        		    @Override
        		    public void onMassageRecieved(String msg) {
					   	SharedFunc.hideKeyboard(getActivity());
					   	SetAllChartDate(); 
        		    }
        		});
           }
       }); 
       // Stores the adapter in the static BluetoolUtil.mBluetoothAdapter field. getDefaultAdapter
       // returns null on devices without Bluetooth, so enabling is skipped there and requested
       // only when the adapter is off.
       BluetoolUtil.mBluetoothAdapter =BluetoothAdapter.getDefaultAdapter() ;
		if (BluetoolUtil.mBluetoothAdapter  != null && !BluetoolUtil.mBluetoothAdapter .isEnabled())
		{	BluetoolUtil.mBluetoothAdapter .enable();}
       
       return rootView;  
   }
   
	private void SetGaugeParameters() {
		speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
		speedometer.setBannerText("Blood Oxygen");
		speedometer.SetShowNeedleValue(false);
		speedometer.setMaxSpeed(100);
		speedometer.setMinSpeed(70);
		// A 70–100 % scale with a tick step of 10 gives marks at 70, 80, 90 and 100.
		speedometer.setMajorTickStep(10);	
	    ArrayList<ScaleRangeDS> scaleRangeList =retrieveScaleRanges();
	    for(int i=0; i<scaleRangeList.size(); i++) {
	    	speedometer.addColoredRange(scaleRangeList.get(i).getStartRange(), scaleRangeList.get(i).getEndRange(), scaleRangeList.get(i).getColor());
	    }
    	// Parks the needle at the minimum, 70, until setGraphData moves it. This call also
    	// replaces the plain banner text set above with "Blood Oxygen = 70.00" plus the unit.
    	SetGaugeNeedle(speedometer.getMinSpeed());
	}	
	
	/**
	 * Three adjoining bands, 70–90, 90–95 and 95–100, cover the whole gauge scale; each band ends where
	 * the next one starts.
	 */
	public ArrayList<ScaleRangeDS> retrieveScaleRanges() {
		ArrayList<ScaleRangeDS> scaleRangeList = new ArrayList<ScaleRangeDS>();
		
		ScaleRangeDS scaleRange = new ScaleRangeDS();
		scaleRange.setStartRange((double) 70);
		scaleRange.setEndRange((double) 90);
		scaleRange.setColor(getResources().getColor(R.color.bloodoxygen));
		scaleRangeList.add(scaleRange);
		
		scaleRange = new ScaleRangeDS();
		scaleRange.setStartRange((double) 90);
		scaleRange.setEndRange((double) 95);
		scaleRange.setColor(getResources().getColor(R.color.bloodoxygen1));
		scaleRangeList.add(scaleRange);
		
		scaleRange = new ScaleRangeDS();
		scaleRange.setStartRange((double) 95);
		scaleRange.setEndRange((double) 100);		
		scaleRange.setColor(getResources().getColor(R.color.bloodoxygen2));
		scaleRangeList.add(scaleRange);
		
		return scaleRangeList;
	}
	     	
   
    /**
     * Formats the banner with two decimals, so 97.5 reads "Blood Oxygen = 97.50" followed by the
     * BodyUnitsAndNames unit.
     */
    private void SetGaugeNeedle(double val){
		speedometer.setBannerText("Blood Oxygen = " + String.format("%.2f", val)+ BodyUnitsAndNames.bloodOxygenLevel);
		speedometer.setSpeed(val, 1000L, 300L);
    }
    
    /**
     * The first checked toggle in the order sec, day, week, month, year gives the grouping; an
     * empty name is passed if none is checked.
     */
    private void SetAllChartDate() {
    	String GroupBy="";
        if(toggleBtn_Sec.isChecked())
        	GroupBy="sec";
        else if(toggleBtn_Day.isChecked())
        	GroupBy="day";
        else if(toggleBtn_Week.isChecked())
        	GroupBy="week";
        else if(toggleBtn_Month.isChecked())
        	GroupBy="month";
        else if(toggleBtn_Year.isChecked())
        	GroupBy="year";
        
    	setGraphData(GroupBy);
	}
    
   private void setGraphData( String GroupByType) {

      // Tags the chart "bloodoxygen" before loading. The filter and the 2000-01-01 to 2200-01-01
      // window take in the active user's readings in that span, grouped by GroupByType.
      mCustomChart.setItemType("bloodoxygen");
      int[] Bcolor={ApplicationSettings.GetBodyColor(1)};
      mCustomChart.FillChartWithData(ApplicationSettings.getActiveUser().getUserID(),
    		  " userID=" + ApplicationSettings.getActiveUser().getUserID(), "2000-01-01 00:00:00", "2200-01-01 00:00:00", GroupByType,0,"line",Bcolor);
      
      // getData is null when nothing was loaded, so styling is skipped. The casts assume the first
      // data set is a LineDataSet, as the "line" argument above requests, and only that set gets
      // the 3-pixel line and 5-pixel circles.
      if(mCustomChart.mChart.getData() != null){
	      ((LineDataSet) mCustomChart.mChart.getLineData().getDataSets().get(0)).setLineWidth(3f);
	      ((LineDataSet) mCustomChart.mChart.getLineData().getDataSets().get(0)).setCircleSize(5.0f);
      }
      
      // The value shown is the last point of data set 0, rounded like a tapped point.
      double bloodoxygen=mCustomChart.GetLastYvalue(0); 
      bloodoxygen = SharedFunc.round(bloodoxygen, 1);
      
      ccBloodOxygen.setBloodOxygen(bloodoxygen, GroupByType);
      SetGaugeNeedle(bloodoxygen);
      
      // Redraws the chart so the line width and circle size set above are drawn.
      mCustomChart.mChart.invalidate();
   }
   
   private void ResetAllBtn() {
	toggleBtn_Sec.setChecked(false);
    toggleBtn_Day.setChecked(false);	
    toggleBtn_Week.setChecked(false);
    toggleBtn_Month.setChecked(false);
    toggleBtn_Year.setChecked(false);
   }
   
   @Override
   public void onDestroyView() {
       // Drops the reference to the chart view after its hierarchy is destroyed; onCreateView
       // looks it up again.
       if (mCustomChart!=null)
       {mCustomChart=null;}
       super.onDestroyView();
   }

}
