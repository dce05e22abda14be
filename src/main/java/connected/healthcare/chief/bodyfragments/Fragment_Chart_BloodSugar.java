/*
 * Draws the active user's blood sugar readings as a line chart grouped by the checked toggle, and
 * mirrors one value onto the dashboard item and the gauge. onCreateView wires the views, sets up
 * the gauge, checks the "sec" toggle, and then loads the chart through SetAllChartDate and
 * setGraphData. The toggles' checked state is the shared state: a grouping click clears every
 * toggle and checks one, and both the chart's selection listener and SetAllChartDate read it back.
 * setGraphData shows the chart's last value, and tapping a point shows that point's value instead;
 * either way it is rounded to one decimal and sent to ccBloodSugar and SetGaugeNeedle.
 */
package connected.healthcare.chief.bodyfragments;

import WebService.OnMassageRecievedListener;

import android.app.Fragment;
import android.app.FragmentManager;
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

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;
import zenneTro.SpeedometerGauge;

import dialog.Dialog_Glucose_Level;

import java.util.ArrayList;

import shared.ApplicationSettings;
import shared.MyApplication;
import shared.ScaleRangeDS;
import shared.SharedFunc;

/**
 * Blood sugar chart screen. Toggles pick the grouping, and the latest or tapped value feeds both
 * the dashboard item and the glucose gauge. The history toggle opens the blood sugar log.
 */
public class Fragment_Chart_BloodSugar extends Fragment {
   /**
    * onDestroyView sets this to null, so it is only usable between onCreateView and onDestroyView.
    */
   protected Custom_Chart mCustomChart;

   SpeedometerGauge speedometer;
   ToggleButton toggleBtn_Sec, toggleBtn_Day,toggleBtn_Week, toggleBtn_Month, toggleBtn_Year, toggleBtn_History;
   ImageView addBloodSugar;
   Dashboard_Item ccBloodSugar;

   public Fragment_Chart_BloodSugar() { }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View rootView = inflater.inflate(R.layout.fragment_chart_bloodsugar, container, false);
       getActivity().setTitle(R.string.uib_title_bloodsugar);

       toggleBtn_Sec = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_sec);
       toggleBtn_Day =(ToggleButton)rootView.findViewById(R.id.ToggleBtn_day);
       toggleBtn_Week = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_week);
       toggleBtn_Month = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_month);
       toggleBtn_Year = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_year);
       toggleBtn_History = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_history);

       mCustomChart =(Custom_Chart) rootView.findViewById(R.id.CustomChart);
       ccBloodSugar=(Dashboard_Item)rootView.findViewById(R.id.CustomeBloodSugar);
       addBloodSugar = (ImageView) rootView.findViewById(R.id.addBSRecord);

       speedometer = (SpeedometerGauge) rootView.findViewById(R.id.Gauge1);
       // The gauge is set up before any data is loaded, so the needle rests at the minimum until
       // setGraphData moves it.
       SetGaugeParameters();

       // This starts the screen on the "sec" grouping; SetAllChartDate below depends on it,
       // because it reads the checked toggle to choose the grouping.
       ResetAllBtn();
       toggleBtn_Sec.setChecked(true);

       toggleBtn_Sec.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
           		// The click has already flipped this toggle, and tapping the checked toggle would
           		// turn it off. Clearing all toggles and then checking this one leaves exactly one
           		// grouping checked.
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

       // The history toggle does not regroup the chart; it opens the blood sugar log in place of
       // this fragment, the way the sport chart opens the activity log.
       toggleBtn_History.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
        	    Fragment_BloodSugarLog bloodSugarLogFragment = new Fragment_BloodSugarLog();
        	    // This uses the application activity's fragment manager, not getActivity(), to
        	    // swap the content of frame_container.
        	    FragmentManager fragmentManager = MyApplication.applicationActivity.getFragmentManager();
        	    // The name is pushed before the replace. Fragment_Calorie_Log shows the same
        	    // pattern: it pops the name it finds on top when it leaves.
        	    MyApplication.fragmentStack.push("history");
        	    fragmentManager.beginTransaction().replace(R.id.frame_container, bloodSugarLogFragment).commit();
           }
       });

       // The stats toggle opens the period statistics (today to 90 days), as the blood oxygen
       // pages hand on to their dashboard.
       rootView.findViewById(R.id.ToggleBtn_stats).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
        	    FragmentManager fragmentManager = MyApplication.applicationActivity.getFragmentManager();
        	    MyApplication.fragmentStack.push("history");
        	    fragmentManager.beginTransaction().replace(R.id.frame_container, new FragmentDashBoardBloodSugar()).commit();
           }
       });

       // This must run after the toggles are set, so the first load uses "sec" grouping.
       SetAllChartDate();

       mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
    	    @Override
    	    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    		   // The dashboard and the gauge get the tapped point's value, rounded the same way as
    		   // in setGraphData.
    		   double bloodsugar = SharedFunc.round(e.getVal(), 1);
    		   // The branch follows the checked toggle, so the dashboard labels the value with the
    		   // grouping the chart uses. If no grouping is checked, the dashboard is left alone
    		   // but the needle still moves.
    		   if(toggleBtn_Sec.isChecked())
    			   ccBloodSugar.setBloodGlucose(bloodsugar, "sec");
    		   else if(toggleBtn_Day.isChecked())
    			   ccBloodSugar.setBloodGlucose(bloodsugar, "day");
    		   else if(toggleBtn_Week.isChecked())
    			   ccBloodSugar.setBloodGlucose(bloodsugar, "week");
    		   else if(toggleBtn_Month.isChecked())
    			   ccBloodSugar.setBloodGlucose(bloodsugar, "month");
    		   else if(toggleBtn_Year.isChecked())
    			   ccBloodSugar.setBloodGlucose(bloodsugar, "year");
    		   // For example, a tapped 7.5 moves the needle into the middle band, 6.95 to 12.
    		   SetGaugeNeedle(bloodsugar);
    	    }

    	    @Override
    	    public void onNothingSelected() {

    	    }
    	});

       GradientDrawable draw = (GradientDrawable) rootView.getBackground();
       draw.setColorFilter(getResources().getColor( ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);

       addBloodSugar.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
			Dialog_Glucose_Level newFragment =new Dialog_Glucose_Level();
			newFragment.show(getFragmentManager(), "dialog");
			newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
        		    @Override
        		    public void onMassageRecieved(String msg) {
					   	SharedFunc.hideKeyboard(getActivity());
					   	// Reloads under whichever grouping is checked, so a new reading
					   	// appears in any view.
					   	SetAllChartDate();
        		    }
        		});
           }
       });

       return rootView;
   }

	/**
	 * The dial spans 2.6 to 22 mmol/L with the after-meal bands, as on the blood sugar dashboard.
	 */
	private void SetGaugeParameters() {
		speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
		speedometer.setBannerText("Blood Sugar");
		// The dial hides the needle value because SetGaugeNeedle writes the value into the banner
		// text instead.
		speedometer.SetShowNeedleValue(false);
		speedometer.setMaxSpeed(22);
		speedometer.setMinSpeed(2.6);
		speedometer.setMajorTickStep(4);
	    ArrayList<ScaleRangeDS> scaleRangeList =retrieveScaleRanges();
	    for(int i=0; i<scaleRangeList.size(); i++) {
	    	// The bands are painted in list order onto the 2.6 to 22 scale set above.
	    	speedometer.addColoredRange(scaleRangeList.get(i).getStartRange(), scaleRangeList.get(i).getEndRange(), scaleRangeList.get(i).getColor());
	    }
    	// This parks the needle at the minimum of 2.6 and sets the banner to that value until real
    	// data arrives.
    	SetGaugeNeedle(speedometer.getMinSpeed());
	}

	/**
	 * Three adjoining bands, 2.6–6.94, 6.95–12 and 12–22, cover the whole gauge scale.
	 */
	public ArrayList<ScaleRangeDS> retrieveScaleRanges() {
		ArrayList<ScaleRangeDS> scaleRangeList = new ArrayList<ScaleRangeDS>();

		ScaleRangeDS scaleRange = new ScaleRangeDS();
		scaleRange.setStartRange(2.6);
		scaleRange.setEndRange(6.94);
		scaleRange.setColor(getResources().getColor(R.color.bloodsugar));
		scaleRangeList.add(scaleRange);

		scaleRange = new ScaleRangeDS();
		scaleRange.setStartRange(6.95);
		scaleRange.setEndRange(12);
		scaleRange.setColor(getResources().getColor(R.color.bloodsugar1));
		scaleRangeList.add(scaleRange);

		scaleRange = new ScaleRangeDS();
		// The value 12 is both the end of the middle band and the start of the top band.
		scaleRange.setStartRange(12);
		scaleRange.setEndRange(22);
		scaleRange.setColor(getResources().getColor(R.color.bloodsugar2));
		scaleRangeList.add(scaleRange);

		return scaleRangeList;
	}

    private void SetGaugeNeedle(double val){
		// "%.2f" always prints two decimals, so 7.5 appears as "Blood Glucose = 7.50". It uses the
		// default locale, so the decimal mark may be a comma.
		speedometer.setBannerText("Blood Glucose = " + String.format("%.2f", val));
		speedometer.setSpeed(val, 1000L, 300L);
    }

    /**
     * Maps the checked toggle to its grouping string. If none is checked, an empty string is
     * passed on.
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

    	// An empty GroupBy is passed on unchanged to both the chart and the dashboard item.
    	setGraphData(GroupBy);
	}

   private void setGraphData( String GroupByType) {

      // The item type is set again on every load, before the data is fetched.
      mCustomChart.setItemType("bloodsugar");
      int[] Bcolor={ApplicationSettings.GetBodyColor(1)};
      // The user id goes in both as the id and as the filter text " userID=<id>". The dates from
      // 2000 to 2200 set no practical time limit.
      mCustomChart.FillChartWithData(ApplicationSettings.getActiveUser().getUserID(),
    		  " userID=" + ApplicationSettings.getActiveUser().getUserID(), "2000-01-01 00:00:00", "2200-01-01 00:00:00", GroupByType,0,"line",Bcolor);

      // The chart has no data until a reading is loaded. Only the first data set is restyled, and
      // it must exist whenever data is present.
      if(mCustomChart.mChart.getData() != null){
	      ((LineDataSet) mCustomChart.mChart.getLineData().getDataSets().get(0)).setLineWidth(3f);
	      ((LineDataSet) mCustomChart.mChart.getLineData().getDataSets().get(0)).setCircleSize(5.0f);
      }

      // This takes the last y value of data set 0, so the newest point under the current grouping
      // drives the dashboard and the needle.
      double bloodsugar=mCustomChart.GetLastYvalue(0);
      bloodsugar = SharedFunc.round(bloodsugar, 1);

      // The grouping string is passed along so the dashboard item can label the value with its
      // period.
      ccBloodSugar.setBloodGlucose(bloodsugar, GroupByType);
      SetGaugeNeedle(bloodsugar);

      // The chart is redrawn after the line and circle changes so that they show.
      mCustomChart.mChart.invalidate();
   }

   private void ResetAllBtn() {
	toggleBtn_Sec.setChecked(false);
    toggleBtn_Day.setChecked(false);
    toggleBtn_Week.setChecked(false);
    toggleBtn_Month.setChecked(false);
    toggleBtn_Year.setChecked(false);
    // The history toggle is cleared as well, so it never stays checked next to a grouping toggle.
    toggleBtn_History.setChecked(false);
   }

   @Override
   public void onDestroyView() {
       // The chart reference is dropped with the view so the fragment no longer holds it after the
       // view is destroyed.
       if (mCustomChart!=null)
       {mCustomChart=null;}
       super.onDestroyView();
   }

}
