/*
 * Shows the active user's body-temperature history as a line chart, beside a needle gauge and a
 * dashboard tile. The user can pick a grouping period, switch units and add a manual reading.
 * onCreateView finds the views, sets up the gauge scale, wires the listeners and then loads the
 * chart. Each reload ends in setGraphData, which refills the chart and passes its last value to
 * both the needle and the tile. The five toggles act as one single-choice group that later code
 * reads back to get the grouping key. A broadcast receiver, registered in onResume and removed in
 * onPause, reloads everything when a reload intent arrives.
 */
package connected.healthcare.chief.bodyfragments;

import WebService.OnMassageRecievedListener;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

import dialog.Dialog_BodyTemperature_Manual;

import java.util.ArrayList;

import services.BluetoothServices;

import shared.ApplicationSettings;
import shared.ConversionFunctions;
import shared.ScaleRangeDS;
import shared.SharedFunc;

public class Fragment_Chart_BodyTemp extends Fragment {
	protected Custom_Chart mCustomChart;
	private static final String TAG = "MainActivityBabyScale";
	private static final boolean D = true;
	EditText editTextIP;
	EditText editTextPort;
	Button btnNew1;
	Button btnNew2;
	ToggleButton toggleBtn_Sec, toggleBtn_Day, toggleBtn_Week, toggleBtn_Month,
			toggleBtn_Year;
	Dashboard_Item ccBodyTemp;
	ImageView bodyTempRecord;
	double weightVal = 0;
	double last_weightVal = 0;
	private Intent serveIntent;
	/**
	 * A new receiver is built on every resume and unregistered on every pause, so each one stays
	 * registered only while the fragment is resumed.
	 */
	private BroadcastReceiver receiver;
	SpeedometerGauge speedometer;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_chart_bodytemp, container, false);
		getActivity().setTitle(R.string.title_bodytemp);

		toggleBtn_Sec = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_sec);
		toggleBtn_Day = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_day);
		toggleBtn_Week = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_week);
		toggleBtn_Month = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_month);
		toggleBtn_Year = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_year);
		mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);
		ccBodyTemp = (Dashboard_Item)  rootView.findViewById(R.id.CustomeBodyTemp);
		speedometer = (SpeedometerGauge)  rootView.findViewById(R.id.Gauge1);
		// Must run after speedometer is assigned, because it configures that gauge and parks its
		// needle according to the stored unit.
		SetGaugeParameters();
		bodyTempRecord = (ImageView) rootView.
				findViewById(R.id.addBTRecord);
		btnNew1 = (Button) rootView.findViewById(R.id.BtnNew1);
		btnNew2 = (Button) rootView.findViewById(R.id.BtnNew2);
		// Clearing every toggle and then checking the seconds one means the first load in
		// SetAllChartDate groups by "sec".
		ResetAllBtn();
		toggleBtn_Sec.setChecked(true);
		

		// Any stored unit other than "farenheit" flips to "farenheit", and "farenheit" flips to
		// "celsius". The gauge scale is then rebuilt, which parks the needle at the new minimum,
		// and the chart reload moves the needle back to the latest value.
		ccBodyTemp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(SharedFunc.getBodyTemperature().equals("farenheit")){
					SharedFunc.setBodyTemperature("celsius");
				}
				else{
					SharedFunc.setBodyTemperature("farenheit");
				}
				Fragment_Chart_BodyTemp.this.SetGaugeParameters();
				Fragment_Chart_BodyTemp.this.SetAllChartDate();
			}
		});

		// Each toggle handler clears all five and re-checks itself, so tapping an already checked
		// toggle leaves it checked instead of turning it off.
		toggleBtn_Sec.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Sec.setChecked(true);
				setGraphData("sec");
			}
		});

		toggleBtn_Day.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Day.setChecked(true);
				setGraphData("day");
			}
		});

		toggleBtn_Week.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Week.setChecked(true);
				setGraphData("week");
			}
		});

		toggleBtn_Month.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Month.setChecked(true);
				setGraphData("month");
			}
		});

		toggleBtn_Year.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Year.setChecked(true);
				setGraphData("year");
			}
		});

		// Initial load, grouped by whichever toggle is checked, which is "sec" at this point.
		SetAllChartDate();

		// The listener is attached after show(). When the dialog reports back, the keyboard is
		// hidden and the chart is reloaded so the new record reaches the chart, the needle and the
		// tile.
		bodyTempRecord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Dialog_BodyTemperature_Manual newFragment = new Dialog_BodyTemperature_Manual();
				newFragment.show(getFragmentManager(), "dialog");
				newFragment
						.setOnMassageRecievedListener(new OnMassageRecievedListener() {

							@Override
							public void onMassageRecieved(String msg) {
								SharedFunc.hideKeyboard(getActivity());
								SetGaugeNeedle(mCustomChart.getX());
								SetAllChartDate();
							}
						});

			}
		});

		mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
					@Override
					public void onNothingSelected() {

					}

					@Override
					public void onValueSelected(Entry arg0, int arg1,
							Highlight arg2) {
						// The tapped point is rounded to one decimal, for example 37.26 becomes
						// 37.3, and is shown on the tile with the period key of the checked
						// toggle.
						double bodyTemp = SharedFunc.round(arg0.getVal(), 1);
						if (toggleBtn_Sec.isChecked())
							ccBodyTemp.setBodyTemperature(bodyTemp, "sec");
						else if (toggleBtn_Day.isChecked())
							ccBodyTemp.setBodyTemperature(bodyTemp, "day");
						else if (toggleBtn_Week.isChecked())
							ccBodyTemp.setBodyTemperature(bodyTemp, "week");
						else if (toggleBtn_Month.isChecked())
							ccBodyTemp.setBodyTemperature(bodyTemp, "month");
						else if (toggleBtn_Year.isChecked())
							ccBodyTemp.setBodyTemperature(bodyTemp, "year");
					      
						SetGaugeNeedle(bodyTemp);
					}

				});
		// The root background must be a GradientDrawable for this cast. SRC_ATOP keeps the shape's
		// alpha and replaces its colour with body colour 3.
		GradientDrawable draw = (GradientDrawable) rootView.getBackground();
		draw.setColorFilter(getResources().getColor(ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);

		// Stores the default adapter in a shared static field. It is null on a device without
		// Bluetooth, and enable() switches the radio on without a user prompt.
		BluetoolUtil.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (BluetoolUtil.mBluetoothAdapter != null) {
			if (!BluetoolUtil.mBluetoothAdapter.isEnabled()) {
				BluetoolUtil.mBluetoothAdapter.enable();
			}
		}

		return rootView;
	}

	/**
	 * Old coloured bands are cleared first so that switching units does not stack both scales. The
	 * retrieve methods also set the gauge's min, max and tick step as a side effect, so they must
	 * run before getMinSpeed, which leaves the needle at 20 for Celsius or 60 for Fahrenheit.
	 */
	private void SetGaugeParameters(){
		speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
		speedometer.setBannerText("Body Temp");
		speedometer.SetShowNeedleValue(false);
		speedometer.clearColoredRanges();
		if(SharedFunc.getBodyTemperature().equals("celsius"))
		{
			ArrayList<ScaleRangeDS> scaleRangeList =retrieveCelsiusScaleRanges();
	        for(int i=0;i<scaleRangeList.size();i++)
	        {
	        	speedometer.addColoredRange(scaleRangeList.get(i).getStartRange(), scaleRangeList.get(i).getEndRange(), scaleRangeList.get(i).getColor());
	        }
	        double speed = speedometer.getMinSpeed();
			SetGaugeNeedle(speed);
		}
		else{

			ArrayList<ScaleRangeDS> scaleRangeList =retrieveFarenhietScaleRanges();
	        for(int i=0;i<scaleRangeList.size();i++)
	        {
	        	speedometer.addColoredRange(scaleRangeList.get(i).getStartRange(), scaleRangeList.get(i).getEndRange(), scaleRangeList.get(i).getColor());
	        }
	        double speed = speedometer.getMinSpeed();
			SetGaugeNeedle(speed);
		}
	}
	/**
	 * The banner uses two decimals, so 36.7 becomes "Body Temp = 36.70 C". Any unit other than
	 * "farenheit" gets the C suffix.
	 */
	private void SetGaugeNeedle(double val) {
		if(SharedFunc.getBodyTemperature().equals("farenheit"))
		{ 
			speedometer.setBannerText("Body Temp = "+ String.format("%.2f",val )+" F");
		}
		else{
			speedometer.setBannerText("Body Temp = "+ String.format("%.2f",val )+" C");	
		}
		speedometer.setSpeed(val, 1000L, 300L);
	}

	
	@Override
    public void onResume() {
        super.onResume();
   		// Paired with the unregister in onPause, so reload broadcasts are handled only while the
   		// fragment is visible.
   		RegisterReceiver();
        Log.e(TAG, "++ ON START ++");


    }
	@Override
    public void onPause() {
        super.onPause();
        if(receiver!=null)
        {
	        Log.d("Body Temp", "unregister body receiver");
	        getActivity().unregisterReceiver(receiver);
        }
    }
	/**
	 * Reads the grouping key from the checked toggle. If none is checked, an empty string is
	 * passed on.
	 */
	private void SetAllChartDate() {
		String GroupBy = "";
		if (toggleBtn_Sec.isChecked())
			GroupBy = "sec";
		else if (toggleBtn_Day.isChecked())
			GroupBy = "day";
		else if (toggleBtn_Week.isChecked())
			GroupBy = "week";
		else if (toggleBtn_Month.isChecked())
			GroupBy = "month";
		else if (toggleBtn_Year.isChecked())
			GroupBy = "year";
		setGraphData(GroupBy);
	}

	/**
	 * The fixed bounds from 2000 to 2200 cover all stored records, filtered by the " userID=<id>"
	 * clause. The needle gets the last Y value of data set 0 unrounded, and the tile gets it
	 * rounded to one decimal.
	 */
	private void setGraphData(String GroupByType) {
		mCustomChart.setItemType("bodytemp");
		int[] Bcolor = { ApplicationSettings.GetBodyColor(1) };
		mCustomChart.FillChartWithData(ApplicationSettings.getActiveUser()
				.getUserID(), " userID="
				+ ApplicationSettings.getActiveUser().getUserID(),
				"2000-01-01 00:00:00", "2200-01-01 00:00:00", GroupByType, 0,
				"line", Bcolor);
		SetGaugeNeedle(mCustomChart.GetLastYvalue(0));
		double bodyTemp = SharedFunc.round(mCustomChart.GetLastYvalue(0), 1);
		if (toggleBtn_Sec.isChecked())
			ccBodyTemp.setBodyTemperature(bodyTemp, "sec");
		else if (toggleBtn_Day.isChecked())
			ccBodyTemp.setBodyTemperature(bodyTemp, "day");
		else if (toggleBtn_Week.isChecked())
			ccBodyTemp.setBodyTemperature(bodyTemp, "week");
		else if (toggleBtn_Month.isChecked())
			ccBodyTemp.setBodyTemperature(bodyTemp, "month");
		else if (toggleBtn_Year.isChecked())
			ccBodyTemp.setBodyTemperature(bodyTemp, "year");
		// getData() is null when the chart holds no data. The guard avoids reading data set 0 in
		// that case, and the styling applies only to that first set.
		if(mCustomChart.mChart.getData()!=null ){
			 ((LineDataSet)mCustomChart.mChart.getLineData().getDataSets().get(0)).setLineWidth(3.0f);
		        ((LineDataSet)mCustomChart.mChart.getLineData().getDataSets().get(0)).setCircleSize(5.0f);
		        
		}
		// Forces a redraw so the new data and line styling appear.
		mCustomChart.mChart.invalidate();	
	}

	/**
	 * Unchecks all five toggles. Callers then check exactly one to keep the group single-choice.
	 */
	private void ResetAllBtn() {
		toggleBtn_Sec.setChecked(false);
		toggleBtn_Day.setChecked(false);
		toggleBtn_Week.setChecked(false);
		toggleBtn_Month.setChecked(false);
		toggleBtn_Year.setChecked(false);
	}
	/**
	 * Returns 0 for null or any string shorter than 12 characters. Otherwise it parses the four
	 * characters at index 8 to 11 as hex, so a 12-character string ending in "014F" yields 335.
	 */
	private int getWeightFromHexString(String hex) {
		int w = 0;
		if (hex != null && hex.length() >= 12) {
			// 0x 00 01 0001 // 0001 -> 1 gram
			// 0x 00 01 00ED // 00ED -> 237 gram
			// 0x 00 01 014F // 014F ->335 gram
			hex = hex.substring(8, 12);
			w = ConversionFunctions.hex2decimal(hex);
		}
		return w;
	}

	/**
	 * Receivers registered this way are called on the main thread, so it is fine that onReceive
	 * touches views. The receiver ignores any action other than the reload one, and reloads both
	 * the chart and the tile's current data for the active user.
	 */
	private void RegisterReceiver() {
		receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				if (BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT
						.equalsIgnoreCase(intent.getAction())) {
					Log.d("body temperature", "receive reload weight");
					SetAllChartDate();
					ccBodyTemp.SetCurrentDataFromDatabase(ApplicationSettings
							.getActiveUser());
				}
			}

		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT);
		getActivity().registerReceiver(receiver, filter);
		Log.d("body temperature", "register body receiver");
	}
    /**
     * Sets the gauge to 20–45 with a tick every 5. It returns three bands, 20–36, 36–38 and 38–45,
     * whose shared endpoints leave no gap across the scale.
     */
    public ArrayList<ScaleRangeDS> retrieveCelsiusScaleRanges()
    {
		speedometer.setMaxSpeed(45);
		speedometer.setMinSpeed(20);
		speedometer.setMajorTickStep(5);
        ArrayList<ScaleRangeDS> scaleRangeList =new ArrayList<ScaleRangeDS>();
      
        
        ScaleRangeDS scaleRange = new ScaleRangeDS();
        scaleRange.setStartRange(20);
        scaleRange.setEndRange(36);
        scaleRange.setColor(getResources().getColor(R.color.bodytemp));
        scaleRangeList.add(scaleRange);
    
        ScaleRangeDS scaleRange1 = new ScaleRangeDS();
        scaleRange1.setStartRange(36);
        scaleRange1.setEndRange(38);
        scaleRange1.setColor(getResources().getColor(R.color.bodytemp1));
        scaleRangeList.add(scaleRange1);
     
        ScaleRangeDS scaleRange2 = new ScaleRangeDS();
        scaleRange2.setStartRange(38);
        scaleRange2.setEndRange(45);
        scaleRange2.setColor(getResources().getColor(R.color.bodytemp2));
        scaleRangeList.add(scaleRange2);
     
		return scaleRangeList;
    }
    /**
     * The Fahrenheit counterpart: 60–120 with a tick every 10, and bands split at 96.5 and 100.5
     * using the same three colours.
     */
    public ArrayList<ScaleRangeDS> retrieveFarenhietScaleRanges()
    {
		speedometer.setMaxSpeed(120);
		speedometer.setMinSpeed(60);
		speedometer.setMajorTickStep(10);
        ArrayList<ScaleRangeDS> scaleRangeList =new ArrayList<ScaleRangeDS>();
      
        
        ScaleRangeDS scaleRange = new ScaleRangeDS();
        scaleRange.setStartRange(60);
        scaleRange.setEndRange(96.5);
        scaleRange.setColor(getResources().getColor(R.color.bodytemp));
        scaleRangeList.add(scaleRange);
    
        ScaleRangeDS scaleRange1 = new ScaleRangeDS();
        scaleRange1.setStartRange(96.5);
        scaleRange1.setEndRange(100.5);
        scaleRange1.setColor(getResources().getColor(R.color.bodytemp1));
        scaleRangeList.add(scaleRange1);
     
        ScaleRangeDS scaleRange2 = new ScaleRangeDS();
        scaleRange2.setStartRange(100.5);
        scaleRange2.setEndRange(120);
        scaleRange2.setColor(getResources().getColor(R.color.bodytemp2));
        scaleRangeList.add(scaleRange2);
		
		return scaleRangeList;
    }
	/**
	 * Drops the chart reference when the view is torn down. Listeners that still use mCustomChart
	 * would then see null.
	 */
	@Override
	public void onDestroyView() {
		if (mCustomChart != null)
			mCustomChart = null;

		super.onDestroyView();

	}

}
