/*
 * Shows the active user's body-fat history as a bar chart, with the selected or latest value also
 * shown on a gauge and a dashboard item. Four toggle buttons act as a single-choice period
 * selector. Each click reloads the chart grouped by that period through setGraphData, which also
 * pushes the chart's last value to the dashboard item and the gauge needle. Tapping a bar sends
 * that bar's value to the same two views, and clearing the selection drops the needle to zero. The
 * gauge's colored bands are built once in onCreateView from the user's gender and age.
 */
package connected.healthcare.chief.bodyfragments;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;
import zenneTro.SpeedometerGauge;

import java.util.ArrayList;

import shared.ApplicationSettings;
import shared.ScaleRangeDS;

public class Fragment_Chart_Fat  extends Fragment
{
	/**
	 * Chart wrapper whose inner mChart gets the selection listener; it is nulled in onDestroyView.
	 */
	protected Custom_Chart mCustomChart;
	ToggleButton toggleBtn_Day;
	ToggleButton toggleBtn_Week;
	ToggleButton toggleBtn_Month;
	ToggleButton toggleBtn_Year;
	SpeedometerGauge speedometer;
    /**
     * Dashboard panel that shows the current fat value, labelled with the period whose toggle is
     * checked.
     */
    Dashboard_Item ccFat;
    /**
     * Read only inside SetGaugeParameters during onCreateView, so setAge has to be called before
     * the view is created to change the gauge scale. It starts as the active user's age.
     */
    private int age = ApplicationSettings.getActiveUser().GetAge();
	
	/**
	 * Order matters here: the views must be looked up before SetGaugeParameters, ResetAllBtn and
	 * setGraphData use them, and the Day toggle must be checked before the final setGraphData call
	 * so that it labels the value as "day".
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_chart_fat, container, false);
		getActivity().setTitle(R.string.title_fat);
		
		toggleBtn_Day = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_day);
		toggleBtn_Week = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_week);
		toggleBtn_Month = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_month);
		toggleBtn_Year = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_year);
		mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);

        speedometer = (SpeedometerGauge) rootView.findViewById(R.id.Gauge1);
        // Reads the age field only now, so the colored bands are fixed for the life of this view.
        SetGaugeParameters();

		ccFat = (Dashboard_Item) rootView.findViewById(R.id.CustomeFat);
		// Starts in Day mode with only the Day toggle checked, matching the setGraphData("day")
		// call further down.
		ResetAllBtn();
		toggleBtn_Day.setChecked(true);
		// setGraphData at the end of this method then calls setCurrentFat with the chart's last
		// day value, so that value is what ccFat shows once the view is built.
		ccFat.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
		
		toggleBtn_Day.setOnClickListener(new View.OnClickListener()  
        {  
            public void onClick(View v)  
            { 
            	// A ToggleButton flips its own checked state when clicked, so clicking the
            	// already-checked button would uncheck it. Clearing all four and then re-checking
            	// this one keeps exactly one toggle checked either way. The same pattern appears
            	// in the three listeners below.
            	ResetAllBtn();
            	toggleBtn_Day.setChecked(true);
    			setGraphData("day");
            }  
        });
		
		toggleBtn_Week.setOnClickListener(new View.OnClickListener()  
        {  
            public void onClick(View v)  
            { 
            	ResetAllBtn();
            	toggleBtn_Week.setChecked(true);
    			setGraphData("week");
            }  
        });
		
		toggleBtn_Month.setOnClickListener(new View.OnClickListener()  
        {  
            public void onClick(View v)  
            { 
            	ResetAllBtn();
            	toggleBtn_Month.setChecked(true);
    			setGraphData("month");
            }  
        });
		
		toggleBtn_Year.setOnClickListener(new View.OnClickListener()  
        {  
            public void onClick(View v)  
            { 
            	ResetAllBtn();
            	toggleBtn_Year.setChecked(true);
    			setGraphData("year");
            }  
        });
		
		// The period label comes from whichever toggle is checked; if none is checked, ccFat is
		// left unchanged but the needle still moves to the tapped bar's value.
		mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
		    @Override
		    public void onValueSelected(Entry e, int dataSetIndex,Highlight h) {
		    	if(toggleBtn_Day.isChecked())
		    		ccFat.setCurrentFat(e.getVal(),"day");
		    	else if(toggleBtn_Week.isChecked())
		    		ccFat.setCurrentFat(e.getVal(),"week");
		    	else if(toggleBtn_Month.isChecked())
		    		ccFat.setCurrentFat(e.getVal(),"month");
		    	else if(toggleBtn_Year.isChecked())
		    		ccFat.setCurrentFat(e.getVal(),"year");
		    	
		    	// The tapped bar's value moves the same gauge that setGraphData drives, so the
		    	// needle follows the user's selection.
		    	double bmi=e.getVal();
		    	SetGaugeNeedle(bmi);
		    }

		    @Override
		    public void onNothingSelected() {
		    	// With no bar selected, the needle and banner show zero rather than the last
		    	// value.
		    	SetGaugeNeedle(0);
		    }
		});
		
		// Loads the first chart and sets the gauge and ccFat to the latest day value.
		setGraphData("day");  
		// The layout's root background must be a GradientDrawable, or this cast throws. SRC_ATOP
		// tints the shape with body color 3, while the chart bars use body color 2.
		GradientDrawable draw = (GradientDrawable)rootView.getBackground(); 
		draw.setColorFilter(getResources().getColor(ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);
		
		return rootView;
	}
	
	/**
	 * Configures the dial as 0 to 50 with a tick step of 9, then adds the colored bands for the
	 * user's gender and age. Any gender value other than 0 takes the male branch.
	 */
	private void SetGaugeParameters()
	{
		speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
	    // This plain banner text lasts only until the SetGaugeNeedle(0) call at the end, which
	    // replaces it with the formatted reading.
	    speedometer.setBannerText("Body Fat");
	    speedometer.SetShowNeedleValue(false);

        int personAge=getAge();

		// A gender value of 0 picks the female bands and 1 (male) picks the male ones. Both
		// use the same 0–50 dial, so only the colored bands differ.
		if(ApplicationSettings.getActiveUser().GetGenderInt() == 0)
		{
			speedometer.setMaxSpeed(50);
		    speedometer.setMinSpeed(0);
		    speedometer.setMajorTickStep(9);
            // Each band is drawn in the order returned. If the age is outside 20 to 79, the list
            // is empty and the dial has no colored bands.
            ArrayList<ScaleRangeDS> scaleRangeList = retriveFemaleScale(personAge);
            for(int i=0;i<scaleRangeList.size();i++)
            {
                speedometer.addColoredRange(scaleRangeList.get(i).getStartRange(), scaleRangeList.get(i).getEndRange(), scaleRangeList.get(i).getColor());
            }
            // Only the female branch makes this call, but both branches reach SetGaugeNeedle(0)
            // below, so each ends with the needle at 0.
            SetGaugeNeedle(speedometer.getMinSpeed());
		}
		else
		{
            speedometer.setMaxSpeed(50);
            speedometer.setMinSpeed(0);
            speedometer.setMajorTickStep(9);
            ArrayList<ScaleRangeDS> scaleRangeList = retrieveMaleScale(personAge);
            for(int i=0;i<scaleRangeList.size();i++)
            {
                speedometer.addColoredRange(scaleRangeList.get(i).getStartRange(), scaleRangeList.get(i).getEndRange(), scaleRangeList.get(i).getColor());
            }
		}
        // Sets the banner to "Body Fat = 0.00 %" and puts the needle at zero until setGraphData
        // supplies a real value.
        SetGaugeNeedle(0);
	}

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Returns six contiguous bands that together cover 0 to 50, each starting where the previous
     * one ends and colored fatcolor through fatcolor5. The boundaries rise with the age bracket.
     * For example, at age 45 the 40–59 branch applies, and a reading of 31 falls in the 30–34
     * band, which is colored fatcolor3. The bounds are inclusive: 39 and 40 land in different
     * brackets, while 19 and 80 match no branch and give an empty list.
     */
    private ArrayList<ScaleRangeDS> retriveFemaleScale(int age)
    {
        ArrayList<ScaleRangeDS> femaleScaleList = new ArrayList<>();
        if(age >= 20 && age <= 39)
        {
            ScaleRangeDS scaleRange = new ScaleRangeDS();
            scaleRange.setStartRange(0);
            scaleRange.setEndRange(20);
            scaleRange.setColor(getResources().getColor(R.color.fatcolor));
            femaleScaleList.add(scaleRange);

            ScaleRangeDS scaleRange1 = new ScaleRangeDS();
            scaleRange1.setStartRange(20);
            scaleRange1.setEndRange(24);
            scaleRange1.setColor(getResources().getColor(R.color.fatcolor1));
            femaleScaleList.add(scaleRange1);

            ScaleRangeDS scaleRange2 = new ScaleRangeDS();
            scaleRange2.setStartRange(24);
            scaleRange2.setEndRange(28);
            scaleRange2.setColor(getResources().getColor(R.color.fatcolor2));
            femaleScaleList.add(scaleRange2);

            ScaleRangeDS scaleRange3 = new ScaleRangeDS();
            scaleRange3.setStartRange(28);
            scaleRange3.setEndRange(33);
            scaleRange3.setColor(getResources().getColor(R.color.fatcolor3));
            femaleScaleList.add(scaleRange3);

            ScaleRangeDS scaleRange4 = new ScaleRangeDS();
            scaleRange4.setStartRange(33);
            scaleRange4.setEndRange(39);
            scaleRange4.setColor(getResources().getColor(R.color.fatcolor4));
            femaleScaleList.add(scaleRange4);

            ScaleRangeDS scaleRange5 = new ScaleRangeDS();
            scaleRange5.setStartRange(39);
            scaleRange5.setEndRange(50);
            scaleRange5.setColor(getResources().getColor(R.color.fatcolor5));
            femaleScaleList.add(scaleRange5);
        }
        else if(age >= 40 && age <= 59)
        {
            ScaleRangeDS scaleRange = new ScaleRangeDS();
            scaleRange.setStartRange(0);
            scaleRange.setEndRange(22);
            scaleRange.setColor(getResources().getColor(R.color.fatcolor));
            femaleScaleList.add(scaleRange);

            ScaleRangeDS scaleRange1 = new ScaleRangeDS();
            scaleRange1.setStartRange(22);
            scaleRange1.setEndRange(26);
            scaleRange1.setColor(getResources().getColor(R.color.fatcolor1));
            femaleScaleList.add(scaleRange1);

            ScaleRangeDS scaleRange2 = new ScaleRangeDS();
            scaleRange2.setStartRange(26);
            scaleRange2.setEndRange(30);
            scaleRange2.setColor(getResources().getColor(R.color.fatcolor2));
            femaleScaleList.add(scaleRange2);

            ScaleRangeDS scaleRange3 = new ScaleRangeDS();
            scaleRange3.setStartRange(30);
            scaleRange3.setEndRange(34);
            scaleRange3.setColor(getResources().getColor(R.color.fatcolor3));
            femaleScaleList.add(scaleRange3);

            ScaleRangeDS scaleRange4 = new ScaleRangeDS();
            scaleRange4.setStartRange(34);
            scaleRange4.setEndRange(40);
            scaleRange4.setColor(getResources().getColor(R.color.fatcolor4));
            femaleScaleList.add(scaleRange4);

            ScaleRangeDS scaleRange5 = new ScaleRangeDS();
            scaleRange5.setStartRange(40);
            scaleRange5.setEndRange(50);
            scaleRange5.setColor(getResources().getColor(R.color.fatcolor5));
            femaleScaleList.add(scaleRange5);
        }
        else if(age >= 60 && age <= 79)
        {
            ScaleRangeDS scaleRange = new ScaleRangeDS();
            scaleRange.setStartRange(0);
            scaleRange.setEndRange(23);
            scaleRange.setColor(getResources().getColor(R.color.fatcolor));
            femaleScaleList.add(scaleRange);

            ScaleRangeDS scaleRange1 = new ScaleRangeDS();
            scaleRange1.setStartRange(23);
            scaleRange1.setEndRange(28);
            scaleRange1.setColor(getResources().getColor(R.color.fatcolor1));
            femaleScaleList.add(scaleRange1);

            ScaleRangeDS scaleRange2 = new ScaleRangeDS();
            scaleRange2.setStartRange(28);
            scaleRange2.setEndRange(32);
            scaleRange2.setColor(getResources().getColor(R.color.fatcolor2));
            femaleScaleList.add(scaleRange2);

            ScaleRangeDS scaleRange3 = new ScaleRangeDS();
            scaleRange3.setStartRange(32);
            scaleRange3.setEndRange(36);
            scaleRange3.setColor(getResources().getColor(R.color.fatcolor3));
            femaleScaleList.add(scaleRange3);

            ScaleRangeDS scaleRange4 = new ScaleRangeDS();
            scaleRange4.setStartRange(36);
            scaleRange4.setEndRange(42);
            scaleRange4.setColor(getResources().getColor(R.color.fatcolor4));
            femaleScaleList.add(scaleRange4);

            ScaleRangeDS scaleRange5 = new ScaleRangeDS();
            scaleRange5.setStartRange(42);
            scaleRange5.setEndRange(50);
            scaleRange5.setColor(getResources().getColor(R.color.fatcolor5));
            femaleScaleList.add(scaleRange5);
        }
        return femaleScaleList;
    }

    /**
     * Same six-band layout as the female scale with lower boundaries. For example, at age 30 a
     * reading of 12 falls in the 10–15 band (fatcolor2), and the top band runs from 25 up to the
     * dial's maximum of 50. Ages outside 20 to 79 yield an empty list.
     */
    private ArrayList<ScaleRangeDS> retrieveMaleScale(int age)
    {
        ArrayList<ScaleRangeDS> maleScaleList = new ArrayList<>();

        if(age >= 20 && age <= 39)
        {
            ScaleRangeDS scaleRange = new ScaleRangeDS();
            scaleRange.setStartRange(0);
            scaleRange.setEndRange(7);
            scaleRange.setColor(getResources().getColor(R.color.fatcolor));
            maleScaleList.add(scaleRange);

            ScaleRangeDS scaleRange1 = new ScaleRangeDS();
            scaleRange1.setStartRange(7);
            scaleRange1.setEndRange(10);
            scaleRange1.setColor(getResources().getColor(R.color.fatcolor1));
            maleScaleList.add(scaleRange1);

            ScaleRangeDS scaleRange2 = new ScaleRangeDS();
            scaleRange2.setStartRange(10);
            scaleRange2.setEndRange(15);
            scaleRange2.setColor(getResources().getColor(R.color.fatcolor2));
            maleScaleList.add(scaleRange2);

            ScaleRangeDS scaleRange3 = new ScaleRangeDS();
            scaleRange3.setStartRange(15);
            scaleRange3.setEndRange(20);
            scaleRange3.setColor(getResources().getColor(R.color.fatcolor3));
            maleScaleList.add(scaleRange3);

            ScaleRangeDS scaleRange4 = new ScaleRangeDS();
            scaleRange4.setStartRange(20);
            scaleRange4.setEndRange(25);
            scaleRange4.setColor(getResources().getColor(R.color.fatcolor4));
            maleScaleList.add(scaleRange4);

            ScaleRangeDS scaleRange5 = new ScaleRangeDS();
            scaleRange5.setStartRange(25);
            scaleRange5.setEndRange(50);
            scaleRange5.setColor(getResources().getColor(R.color.fatcolor5));
            maleScaleList.add(scaleRange5);
        }
        else if(age >= 40 && age <= 59)
        {
            ScaleRangeDS scaleRange = new ScaleRangeDS();
            scaleRange.setStartRange(0);
            scaleRange.setEndRange(10);
            scaleRange.setColor(getResources().getColor(R.color.fatcolor));
            maleScaleList.add(scaleRange);

            ScaleRangeDS scaleRange1 = new ScaleRangeDS();
            scaleRange1.setStartRange(10);
            scaleRange1.setEndRange(14);
            scaleRange1.setColor(getResources().getColor(R.color.fatcolor1));
            maleScaleList.add(scaleRange1);

            ScaleRangeDS scaleRange2 = new ScaleRangeDS();
            scaleRange2.setStartRange(14);
            scaleRange2.setEndRange(18);
            scaleRange2.setColor(getResources().getColor(R.color.fatcolor2));
            maleScaleList.add(scaleRange2);

            ScaleRangeDS scaleRange3 = new ScaleRangeDS();
            scaleRange3.setStartRange(18);
            scaleRange3.setEndRange(22);
            scaleRange3.setColor(getResources().getColor(R.color.fatcolor3));
            maleScaleList.add(scaleRange3);

            ScaleRangeDS scaleRange4 = new ScaleRangeDS();
            scaleRange4.setStartRange(22);
            scaleRange4.setEndRange(28);
            scaleRange4.setColor(getResources().getColor(R.color.fatcolor4));
            maleScaleList.add(scaleRange4);

            ScaleRangeDS scaleRange5 = new ScaleRangeDS();
            scaleRange5.setStartRange(28);
            scaleRange5.setEndRange(50);
            scaleRange5.setColor(getResources().getColor(R.color.fatcolor5));
            maleScaleList.add(scaleRange5);
        }
        else if(age >= 60 && age <= 79)
        {
            ScaleRangeDS scaleRange = new ScaleRangeDS();
            scaleRange.setStartRange(0);
            scaleRange.setEndRange(12);
            scaleRange.setColor(getResources().getColor(R.color.fatcolor));
            maleScaleList.add(scaleRange);

            ScaleRangeDS scaleRange1 = new ScaleRangeDS();
            scaleRange1.setStartRange(12);
            scaleRange1.setEndRange(16);
            scaleRange1.setColor(getResources().getColor(R.color.fatcolor1));
            maleScaleList.add(scaleRange1);

            ScaleRangeDS scaleRange2 = new ScaleRangeDS();
            scaleRange2.setStartRange(16);
            scaleRange2.setEndRange(20);
            scaleRange2.setColor(getResources().getColor(R.color.fatcolor2));
            maleScaleList.add(scaleRange2);

            ScaleRangeDS scaleRange3 = new ScaleRangeDS();
            scaleRange3.setStartRange(20);
            scaleRange3.setEndRange(25);
            scaleRange3.setColor(getResources().getColor(R.color.fatcolor3));
            maleScaleList.add(scaleRange3);

            ScaleRangeDS scaleRange4 = new ScaleRangeDS();
            scaleRange4.setStartRange(25);
            scaleRange4.setEndRange(30);
            scaleRange4.setColor(getResources().getColor(R.color.fatcolor4));
            maleScaleList.add(scaleRange4);

            ScaleRangeDS scaleRange5 = new ScaleRangeDS();
            scaleRange5.setStartRange(30);
            scaleRange5.setEndRange(50);
            scaleRange5.setColor(getResources().getColor(R.color.fatcolor5));
            maleScaleList.add(scaleRange5);
        }
        return maleScaleList;
    }

    /**
     * Shared by the chart listener, setGraphData and SetGaugeParameters so that the banner text
     * and needle always show the same value. For example, 23.456 becomes "Body Fat = 23.46 %".
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    private void SetGaugeNeedle(double val)
	{
        speedometer.setBannerText("Body Fat = "+String.format("%.2f", val)+" %");
		speedometer.setSpeed(val, 1000, 300);
	} 
	
	/**
	 * Each call reloads the chart for the active user, grouped by the given period, then copies
	 * the chart's last value to ccFat and the gauge. It must run after the toggles, ccFat and
	 * speedometer are set, since it reads and updates all of them.
	 */
	private void setGraphData(String GroupByType)
	{
        // Sets the item type before loading so the chart fetches fat data.
        mCustomChart.setItemType("fat");
		int[] Bcolor={getResources().getColor(ApplicationSettings.GetBodyColor(2))};
		
		// Passes the user ID plus a filter string built from it, fixed start and end timestamps
		// spanning the full stored history, dataset index 0 and a bar style in the single body
		// color 2.
		mCustomChart.FillChartWithData(ApplicationSettings.getActiveUser().getUserID(), " userID="+ApplicationSettings.getActiveUser().getUserID(), "2000-01-01 00:00:00", "2200-01-01 00:00:00", GroupByType, 0, "bar", Bcolor);
		// Both the highlight and GetLastYvalue(0) read the data loaded just above, so they must
		// follow FillChartWithData.
		mCustomChart.SetHighlightLastValue();
		double val = mCustomChart.GetLastYvalue(0);
    	// The checked toggle decides the period label; callers check the matching toggle before
    	// calling this.
    	if(toggleBtn_Day.isChecked())
    		ccFat.setCurrentFat(val,"day");
    	else if(toggleBtn_Week.isChecked())
    		ccFat.setCurrentFat(val,"week");
    	else if(toggleBtn_Month.isChecked())
    		ccFat.setCurrentFat(val,"month");
    	else if(toggleBtn_Year.isChecked())
    		ccFat.setCurrentFat(val,"year");
    	SetGaugeNeedle(val);
	}
	
	/**
	 * Unchecks all four period toggles; callers then check the one they want so that only one
	 * stays selected.
	 */
	private void ResetAllBtn()
	{
		toggleBtn_Day.setChecked(false);
    	toggleBtn_Week.setChecked(false);
    	toggleBtn_Month.setChecked(false);
    	toggleBtn_Year.setChecked(false);
	}
	
	@Override
	public void onDestroyView() 
	{
		// Drops the chart reference when the view is destroyed; onCreateView assigns it again when
		// the view is rebuilt.
		if(mCustomChart != null)
		{
			mCustomChart = null;
		}
		super.onDestroyView();
	}
}
