/*
 * Charts a user's blood pressure history as a line chart and marks the latest or tapped reading on
 * a five-by-five grid of marker images. onCreateView binds the views, checks the "sec" grouping,
 * wires the five grouping toggles so one stays checked, and loads the chart through setGraphData.
 * Both setGraphData and the chart's value-selected listener end in setBloodPressure, which picks
 * the one grid cell matching the systolic and diastolic bands. A reading sent back by the
 * manual-entry dialog reloads the chart only while "sec" is the checked grouping.
 */
package connected.healthcare.chief.bodyfragments;

import WebService.OnMassageRecievedListener;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;

import dialog.Dialog_BloodPressure_Manual;

import shared.ApplicationSettings;
import shared.SharedFunc;

public class Fragment_Chart_BP extends Fragment {
	protected Custom_Chart mCustomChart;

	ToggleButton toggleBtn_Sec, toggleBtn_Day,toggleBtn_Week, toggleBtn_Month, toggleBtn_Year;	
	ImageView addBloodPressureRecord;
	Dashboard_Item ccBP;



	TextView textView, textView1, textView2;
	/**
	 * Holds the 25 grid markers, and the array index sets the cell, not the resource id number.
	 * Each group of five (0–4, 5–9, … 20–24) is one systolic band, running from highest to lowest.
	 * The position inside a group is the diastolic band, running from lowest to highest.
	 */
	private ImageView[] images =  new ImageView[25];

	public Fragment_Chart_BP() { }
	
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
        View rootView = inflater.inflate(R.layout.fragment_chart_bp, container, false); 
        
           toggleBtn_Sec = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_sec);
           toggleBtn_Day =(ToggleButton)rootView.findViewById(R.id.ToggleBtn_day);	
		   toggleBtn_Week = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_week);
           toggleBtn_Month = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_month);
           toggleBtn_Year = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_year);
 
           mCustomChart =(Custom_Chart) rootView.findViewById(R.id.CustomChart);
      
           addBloodPressureRecord = (ImageView) rootView.findViewById(R.id.addBPRecord);     
          
           getActivity().setTitle(R.string.title_bp);
           
           images[0] = (ImageView) rootView.findViewById(R.id.imageView);
           
           images[1] = (ImageView) rootView.findViewById(R.id.imageView2);
           images[2] = (ImageView) rootView.findViewById(R.id.imageView3);
           images[3] = (ImageView) rootView.findViewById(R.id.imageView4);
           images[4] = (ImageView) rootView.findViewById(R.id.imageView5);
          
           images[5] = (ImageView) rootView.findViewById(R.id.imageView7);
           images[6] = (ImageView) rootView.findViewById(R.id.imageView8);
           images[7] = (ImageView) rootView.findViewById(R.id.imageView9);
           images[8] = (ImageView) rootView.findViewById(R.id.imageView10);
           images[9] = (ImageView) rootView.findViewById(R.id.imageView11);
          
           images[10] = (ImageView) rootView.findViewById(R.id.imageView12);
           images[11] = (ImageView) rootView.findViewById(R.id.imageView14);
           images[12] = (ImageView) rootView.findViewById(R.id.imageView15);
           images[13] = (ImageView) rootView.findViewById(R.id.imageView16);
           images[14] = (ImageView) rootView.findViewById(R.id.imageView17);
          
           images[15] = (ImageView) rootView.findViewById(R.id.imageView19);
           images[16] = (ImageView) rootView.findViewById(R.id.imageView20);
           images[17] = (ImageView) rootView.findViewById(R.id.imageView21);
           images[18] = (ImageView) rootView.findViewById(R.id.imageView22);
           images[19] = (ImageView) rootView.findViewById(R.id.imageView23);
          
           images[20] = (ImageView) rootView.findViewById(R.id.imageView24);
           images[21] = (ImageView) rootView.findViewById(R.id.imageView25);
           images[22] = (ImageView) rootView.findViewById(R.id.imageView26);
           images[23] = (ImageView) rootView.findViewById(R.id.imageView27);
           images[24] = (ImageView) rootView.findViewById(R.id.imageView28);
           
           ccBP=(Dashboard_Item)rootView.findViewById(R.id.CustomeBP);
           
           // Clearing every toggle before checking one keeps a single grouping selected. The click
           // listeners below repeat this pattern, and the dialog listener relies on it when it
           // tests toggleBtn_Sec.
           ResetAllBtn();
           toggleBtn_Sec.setChecked(true);
            
           // Fills the dashboard item from the active user's stored data before the chart is
           // loaded. The setGraphData call below replaces this value with the chart's last reading
           // when both values are non-zero.
           ccBP.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
           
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
           
           // The first load uses "sec" to match the toggle checked above.
           setGraphData("sec");
           
           addBloodPressureRecord.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
       			// Each tap creates a new dialog. When the dialog sends back a message, the
       			// keyboard is hidden and the chart is reloaded only if "sec" is checked, so other
       			// groupings keep their shown data until a toggle is tapped.
       			Dialog_BloodPressure_Manual newFragment =new Dialog_BloodPressure_Manual();
       			newFragment.show(getFragmentManager(), "dialog");
       			newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
           		    @Override
           		    public void onMassageRecieved(String msg) {
	    			   	SharedFunc.hideKeyboard(getActivity());
	    			   	if(toggleBtn_Sec.isChecked())
	    			   	{setGraphData("sec");}
           		    }
           		});	
               }
           });
           // The root layout's background must be a GradientDrawable or this cast throws. SRC_ATOP
           // tints it with body color 3 while keeping its shape.
           GradientDrawable draw = (GradientDrawable) rootView.getBackground();
           draw.setColorFilter(getResources().getColor(ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);   
           
           mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
        	    @Override
        	    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {      		   
        		   // Both data sets are read at the tapped point's x index, data set 0 as systolic
        		   // and data set 1 as diastolic. The dashboard and grid then follow the selected
        		   // point instead of the latest one.
        		   double systolic = mCustomChart.GetYvalue(e.getXIndex(), 0);
        		   double diastolic = mCustomChart.GetYvalue(e.getXIndex(), 1);
        		   System.out.println( systolic +" "+ diastolic);
        		   ccBP.setCurrentBp(systolic,diastolic);
        		   // The int cast drops the fraction, so 120.9 counts as 120 and lands in the
        		   // 91–120 systolic band.
        		   setBloodPressure((int)systolic,(int)diastolic);
        	    }
        	    
        	    @Override
        	    public void onNothingSelected() {

        	    }
        	});
           
           return rootView;  
    } 
	
	private void setGraphData( String GroupByType) {
		mCustomChart.setItemType("bp");
      int[] Bcolor = { getResources().getColor(ApplicationSettings.GetBodyColor(1))};
      // The filter limits rows to the active user, and the 2000-01-01 to 2200-01-01 window takes
      // in every reading in that span. GroupByType is one of the five names passed by the toggles.
      mCustomChart.FillChartWithData(ApplicationSettings.getActiveUser().getUserID(),
    		  " userID=" + ApplicationSettings.getActiveUser().getUserID(), "2000-01-01 00:00:00", "2200-01-01 00:00:00", GroupByType,0,"line", Bcolor);
      
      // Takes the last point of data set 0 as systolic and of data set 1 as diastolic.
      double systolic=mCustomChart.GetLastYvalue(0);
      double diastolic=mCustomChart.GetLastYvalue(1);
      // The dashboard keeps its earlier value when either reading is 0, but the grid is still
      // updated. With 0 and 0, diastolic ≤ 60 and systolic ≤ 90 select images[20].
      if (systolic!=0 && diastolic!=0)
      {ccBP.setCurrentBp(systolic,diastolic);}
      
      setBloodPressure((int)systolic,(int)diastolic);
  
	}
	
	private void ResetAllBtn() {
		toggleBtn_Sec.setChecked(false);
		toggleBtn_Day.setChecked(false);	
		toggleBtn_Week.setChecked(false);
		toggleBtn_Month.setChecked(false);
		toggleBtn_Year.setChecked(false);
	}
	
	/**
	 * Divides the rendered width of newText by the view's measured width, so a 150-pixel string in
	 * a 100-pixel view gives 1.5. Before layout the measured width is 0, and the float result is
	 * infinite, or NaN for empty text.
	 */
	private float computeRatio(TextView text, String newText){
	     float textWidth = text.getPaint().measureText(newText);
	     float ratio = textWidth / text.getMeasuredWidth();
	     return ratio;
	}
	
	/**
	 * Hides all 25 markers, so setBloodPressure, which calls this first, leaves exactly one
	 * visible.
	 */
	public void changeVisibility(){
		for(int i=0; i<images.length; i++){
			images[i].setVisibility(View.INVISIBLE);
		}
	}

	// Shows only the grid marker matching the diastolic row and systolic column of the reading
	public void setBloodPressure(int systolic, int diastolic){
		// Systolic picks the group and diastolic the offset within it. For example, systolic 130
		// and diastolic 85 fall in 121–140 (group starting at 10) and 81–90 (offset 2), so
		// images[12] is shown. For integer input the diastolic bands ≤60, 61–80, 81–90, 91–100,
		// >100 and the systolic bands ≤90, 91–120, 121–140, 141–160, >160 leave no gaps.
		changeVisibility();
		if((diastolic<= 60) ){
			if(systolic<= 90){
				images[20].setVisibility(View.VISIBLE);
			}else if((systolic> 90)&&(systolic<  121)){
				images[15].setVisibility(View.VISIBLE);
				
			}else if((systolic> 120)&&(systolic< 141)){
				images[10].setVisibility(View.VISIBLE);
				
			}else if((systolic> 140)&&(systolic<= 160)){
				images[5].setVisibility(View.VISIBLE);
				
			}else if((systolic> 160)){
				images[0].setVisibility(View.VISIBLE);
				
			}
		}else if((diastolic> 60)&&(diastolic<  81)){
			if(systolic<= 90){
				images[21].setVisibility(View.VISIBLE);
				
			}else if((systolic> 90)&&(systolic<  121)){
				images[16].setVisibility(View.VISIBLE);
				
			}else if((systolic> 120)&&(systolic< 141)){
				images[11].setVisibility(View.VISIBLE);
				
			}else if((systolic> 140)&&(systolic<= 160)){
				images[6].setVisibility(View.VISIBLE);
			
			}else if((systolic> 160)){
				images[1].setVisibility(View.VISIBLE);
				
			}
		}else if((diastolic> 80)&&(diastolic< 91)){
			if(systolic<= 90){
				images[22].setVisibility(View.VISIBLE);
				
			}else if((systolic> 90)&&(systolic<  121)){
				images[17].setVisibility(View.VISIBLE);
				
			}else if((systolic> 120)&&(systolic< 141)){
				
				images[12].setVisibility(View.VISIBLE);
				
			}else if((systolic> 140)&&(systolic<= 160)){
				images[7].setVisibility(View.VISIBLE);
				
			}else if((systolic> 160)){
				images[2].setVisibility(View.VISIBLE);
				
			}
		}else if((diastolic> 90)&&(diastolic< 101)){
			if(systolic<= 90){
				images[23].setVisibility(View.VISIBLE);
				
			}else if((systolic> 90)&&(systolic<  121)){
				images[18].setVisibility(View.VISIBLE);
				
			}else if((systolic> 120)&&(systolic< 141)){
				images[13].setVisibility(View.VISIBLE);
				
			}else if((systolic> 140)&&(systolic<= 160)){
				images[8].setVisibility(View.VISIBLE);
				
			}else if((systolic> 160)){
				images[3].setVisibility(View.VISIBLE);
				
			}
		}else if((diastolic> 100)){
			if(systolic<= 90){
				images[24].setVisibility(View.VISIBLE);
				
			}else if((systolic> 90)&&(systolic<  121)){
				images[19].setVisibility(View.VISIBLE);
				
			}else if((systolic> 120)&&(systolic< 141)){
				images[14].setVisibility(View.VISIBLE);
				
			}else if((systolic> 140)&&(systolic<= 160)){
				images[9].setVisibility(View.VISIBLE);
				
			}else if((systolic> 160)){
				images[4].setVisibility(View.VISIBLE);
				
			}
		}
	}
	
	@Override
	public void onDestroyView() {

        // Drops the fragment's reference to the chart view once its hierarchy is torn down; the
        // next onCreateView looks it up again.
        if (mCustomChart!=null)
         {mCustomChart=null;}
      
        super.onDestroyView();
	}
}
