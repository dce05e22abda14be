/*
 * Shows the active user's body water history as a line chart, a speedometer-style gauge and a
 * dashboard item. Five toggle buttons act as a single choice of grouping: each click clears them
 * all, checks one and calls setGraphData, which reloads the chart and moves the needle to the
 * chart's last Y value. Tapping a chart point updates the dashboard item and the needle. A
 * broadcast receiver, registered in onResume and unregistered in onPause, reloads the chart and
 * dashboard when a reload-weight broadcast arrives. The manual-entry dialog does the same when it
 * sends its message.
 */
package connected.healthcare.chief.bodyfragments;

import WebService.OnMassageRecievedListener;

import android.app.DialogFragment;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.widget.TextView;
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

import dialog.Dialog_Weight_Manual;

import java.util.ArrayList;

import services.BluetoothServices;

import shared.ApplicationSettings;
import shared.BodyUnitsAndNames;
import shared.ConversionFunctions;
import shared.MyApplication;
import shared.ScaleRangeDS;
import shared.SharedFunc;

public class Fragment_Chart_Water_Density extends Fragment {
	protected Custom_Chart mCustomChart;
	EditText editTextIP, editTextPort;
	Button btnNew1, btnNew2;
	private static final String TAG = "MainActivityBabyScale";
	/**
	 * When true, onResume writes a log line under TAG.
	 */
	private static final boolean D = true;
	// Member object for the services
	private Intent serveIntent = null;
 
	/**
	 * These buttons are kept mutually exclusive by ResetAllBtn plus one setChecked(true), and
	 * SetAllChartDate reads them to pick the grouping.
	 */
	ToggleButton toggleBtn_Sec, toggleBtn_Day, toggleBtn_Week,
			toggleBtn_Month, toggleBtn_Year;
	/**
	 * Dashboard item that is filled from the database for the active user and later overwritten
	 * with the value of a selected chart point.
	 */
	Dashboard_Item ccWaterDensity;
	SpeedometerGauge speedometer ;
	private TextView WaterDensityStatus;
	
 

	BluetoothDevice device = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_chart_water_density,
				container, false);

		getActivity().setTitle(R.string.title_water_density);
		toggleBtn_Sec = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_sec);
		toggleBtn_Day = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_day);
		toggleBtn_Week = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_week);
		toggleBtn_Month = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_month);
		toggleBtn_Year = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_year);

		mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);
		ccWaterDensity = (Dashboard_Item) rootView
				.findViewById(R.id.CustomeWaterDensity);
		
		speedometer = (SpeedometerGauge) rootView
				.findViewById(R.id.Gauge1);
		
		// Must run after speedometer is looked up, because it configures the gauge and places its
		// needle.
		SetGaugeParameters();

		btnNew1 = (Button) rootView.findViewById(R.id.BtnNew1);
		btnNew2 = (Button) rootView.findViewById(R.id.BtnNew2);
		WaterDensityStatus = (TextView) rootView.findViewById(R.id.WaterDensityStatus);
		// Clearing every toggle and then checking Sec makes the first SetAllChartDate call below
		// load the chart grouped by "sec".
		ResetAllBtn();
		toggleBtn_Sec.setChecked(true);
		
		ccWaterDensity.SetCurrentDataFromDatabase(MyApplication
				.GetActiveUser());

		mCustomChart.mChart
				.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
					@Override
					public void onValueSelected(Entry entry, int xIndex,
							Highlight dataSetIndex) {
						// The selected value is rounded through SharedFunc.round with precision 1.
						// With the Sec toggle checked, none of the branches match, so only the
						// needle moves.
						double val = SharedFunc.round(entry.getVal(), 1);
						if (toggleBtn_Day.isChecked())
							ccWaterDensity.setBodyWater(val, "day");
						else if (toggleBtn_Week.isChecked())
							ccWaterDensity.setBodyWater(val, "week");
						else if (toggleBtn_Month.isChecked())
							ccWaterDensity.setBodyWater(val, "month");
						else if (toggleBtn_Year.isChecked())
							ccWaterDensity.setBodyWater(val, "year");
						SetGaugeNeedle(val);
					}
					
					@Override public void onNothingSelected() {
						// Clearing the selection sends the needle to 0, which is below the gauge
						// minimum of 35.
						SetGaugeNeedle(0);
					}
				});

		
		 btnNew1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}); 
		 
		// Both extra buttons are hidden, but btnNew2 keeps its listener that opens the manual
		// weight dialog.
		btnNew1.setVisibility(View.GONE);
		btnNew2.setVisibility(View.GONE);
		btnNew2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new Dialog_Weight_Manual();
				newFragment.show(getFragmentManager(), "dialog");
				((Dialog_Weight_Manual) newFragment)
						.setOnMassageRecievedListener(new OnMassageRecievedListener() {
							@Override
							public void onMassageRecieved(String msg) {
								SharedFunc.hideKeyboard(getActivity());
								SetAllChartDate();
								ccWaterDensity
										.SetCurrentDataFromDatabase(MyApplication
												.GetActiveUser());
								newFragment.dismiss();
							}
						});
			}
		});

		toggleBtn_Sec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ResetAllBtn();
				toggleBtn_Sec.setChecked(true);
				setGraphData("sec");
			}
		});

		toggleBtn_Day.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ResetAllBtn();
				toggleBtn_Day.setChecked(true);
				setGraphData("day");
			}
		});

		toggleBtn_Week.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ResetAllBtn();
				toggleBtn_Week.setChecked(true);
				setGraphData("week");
			}
		});

		toggleBtn_Month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ResetAllBtn();
				toggleBtn_Month.setChecked(true);
				setGraphData("month");
			}
		});

		toggleBtn_Year.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ResetAllBtn();
				toggleBtn_Year.setChecked(true);
				setGraphData("year");
			}
		});

		// Initial chart load. It relies on Sec having been checked above.
		SetAllChartDate();
		// The cast requires the layout root's background to be a GradientDrawable. It is tinted
		// with body color index 3 using SRC_ATOP.
		GradientDrawable draw = (GradientDrawable) rootView.getBackground();
		draw.setColorFilter(getResources().getColor(
				ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);
		// Stores the default adapter in BluetoolUtil's shared static field. The adapter is null on
		// devices without Bluetooth, and in that case nothing is enabled.
		BluetoolUtil.mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (BluetoolUtil.mBluetoothAdapter != null) {
			if (!BluetoolUtil.mBluetoothAdapter.isEnabled()) {
				BluetoolUtil.mBluetoothAdapter.enable();
			}
		}
		return rootView;
	}

	/**
	 * The gauge spans 35 to 70 with a major tick every 9. Its colored bands always come from the
	 * male ranges, and the needle starts at the minimum.
	 */
	private void SetGaugeParameters(){
		speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
		speedometer.setBannerText("Water Retention");
		speedometer.SetShowNeedleValue(false);
		speedometer.setMaxSpeed(70);
		speedometer.setMinSpeed(35);
		speedometer.setMajorTickStep(9);

		 ArrayList<ScaleRangeDS> scaleRangeList= retrieveMaleScaleRanges();
		for(int i=0;i<scaleRangeList.size();i++){
			speedometer.addColoredRange(scaleRangeList.get(i).getStartRange(), scaleRangeList.get(i).getEndRange(), scaleRangeList.get(i).getColor());
		}
		SetGaugeNeedle(speedometer.getMinSpeed());
		}
	
	private void SetGaugeNeedle(double val){
		// The banner shows two decimals followed by the unit string, so 52.5 becomes "Body Water =
		// 52.50" plus BodyUnitsAndNames.bodyWater.
		speedometer.setBannerText("Body Water = "+String.format("%.2f", val)+ BodyUnitsAndNames.bodyWater);
		 speedometer.setSpeed(val, 1000, 300);	
	}

	/**
	 * Builds three contiguous bands, 35–50, 50–65 and 65–70, which together cover the whole gauge
	 * range. They are colored bodywater, bodywater1 and bodywater2.
	 */
	public ArrayList<ScaleRangeDS> retrieveMaleScaleRanges(){
		 ArrayList<ScaleRangeDS> scaleRangesList= new ArrayList<ScaleRangeDS>();
		   ScaleRangeDS scaleRange= new  ScaleRangeDS();
		   scaleRange.setStartRange(35);
		   scaleRange.setEndRange(50);
		   scaleRange.setColor(getResources().getColor(R.color.bodywater));
		   scaleRangesList.add(scaleRange);

		   ScaleRangeDS scaleRange1= new  ScaleRangeDS();
		   scaleRange1.setStartRange(50);
		   scaleRange1.setEndRange(65);
		   scaleRange1.setColor(getResources().getColor(R.color.bodywater1));
		   scaleRangesList.add(scaleRange1);
		   
		   ScaleRangeDS scaleRange2= new  ScaleRangeDS();
		   scaleRange2.setStartRange(65);
		   scaleRange2.setEndRange(70);
		   scaleRange2.setColor(getResources().getColor(R.color.bodywater2));
		   scaleRangesList.add(scaleRange2);
		   return scaleRangesList;
	}
	/**
	 * Uses the same three colors as the male ranges, but the band boundaries sit at 45 and 60
	 * instead of 50 and 65.
	 */
	public ArrayList<ScaleRangeDS> retrieveFemaleScaleRanges(){
		 ArrayList<ScaleRangeDS> scaleRangesList= new ArrayList<ScaleRangeDS>();
		   ScaleRangeDS scaleRange= new  ScaleRangeDS();
		   scaleRange.setStartRange(35);
		   scaleRange.setEndRange(45);
		   scaleRange.setColor(getResources().getColor(R.color.bodywater));
		   scaleRangesList.add(scaleRange);

		   ScaleRangeDS scaleRange1= new  ScaleRangeDS();
		   scaleRange1.setStartRange(45);
		   scaleRange1.setEndRange(60);
		   scaleRange1.setColor(getResources().getColor(R.color.bodywater1));
		   scaleRangesList.add(scaleRange1);
		   
		   ScaleRangeDS scaleRange2= new  ScaleRangeDS();
		   scaleRange2.setStartRange(60);
		   scaleRange2.setEndRange(70);
		   scaleRange2.setColor(getResources().getColor(R.color.bodywater2));
		   scaleRangesList.add(scaleRange2);
		   return scaleRangesList;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A new receiver is created on every resume. It is paired with the unregister in onPause,
		// so only one is registered while the fragment is visible.
		RegisterReceiver();
		if (D)
			Log.e(TAG, "++ ON START ++");
	}
	@Override
	public void onPause(){
		super.onPause();
		// The receiver is null only if onPause runs before any onResume has registered one.
		if (receiver != null) {
			Log.d("water density", "unregister body receiver");
			getActivity().unregisterReceiver(receiver);
		}
	}
	double weightVal = 0;
	double last_weightVal = 0;
 
	/**
	 * Maps the checked toggle to its grouping string. If no toggle is checked, an empty string is
	 * passed on to setGraphData.
	 */
	private void SetAllChartDate() {
		
	 
		String GroupBy = "";
		if (toggleBtn_Sec.isChecked()) {
			GroupBy = "sec";
		} else if (toggleBtn_Day.isChecked()) {
			GroupBy = "day";
		} else if (toggleBtn_Week.isChecked()) {
			GroupBy = "week";
		} else if (toggleBtn_Month.isChecked()) {
			GroupBy = "month";
		} else if (toggleBtn_Year.isChecked()) {
			GroupBy = "year";
		}

		setGraphData(GroupBy);
		 
	 
	}

	private void setGraphData(String GroupByType) {
		
		// The item type is set before FillChartWithData so the chart loads water values. The query
		// uses the active user's ID, a " userID=<id>" filter, and a 2000–2200 date window meant to
		// cover all stored records. Body color index 1 is the line color.
		mCustomChart.setItemType("waterdensity");
		int[] Bcolor = { ApplicationSettings.GetBodyColor(1) };
		mCustomChart.FillChartWithData(MyApplication.GetActiveUser()
				.getUserID(), " userID="
				+ MyApplication.GetActiveUser().getUserID(), "2000-01-01 00:00:00",
				"2200-01-01 00:00:00", GroupByType, 0, "line", Bcolor);

		// Styling is applied only when data was loaded. It widens the first dataset's line to 3
		// and its circles to 5.
		if (mCustomChart.mChart.getData() != null) {
			((LineDataSet) mCustomChart.mChart.getLineData().getDataSets()
					.get(0)).setLineWidth(3f);
			((LineDataSet) mCustomChart.mChart.getLineData().getDataSets()
					.get(0)).setCircleSize(5f);
		}
		
		// The needle follows the last Y value of dataset 0, so after a reload it shows the newest
		// reading for the chosen grouping.
		SetGaugeNeedle(mCustomChart.GetLastYvalue(0));
		mCustomChart.mChart.invalidate();
		
	}

	private void ResetAllBtn() {
		toggleBtn_Sec.setChecked(false);
		toggleBtn_Day.setChecked(false);
		toggleBtn_Week.setChecked(false);
		toggleBtn_Month.setChecked(false);
		toggleBtn_Year.setChecked(false);
	}

 

	/**
	 * Get weight from hex String
	 */
	private int getWeightFromHexString(String hex) {
		int w = 0;
		// A null string or one shorter than 12 characters yields 0. Otherwise the four characters
		// at indices 8 to 11 are converted with ConversionFunctions.hex2decimal; for
		// "000000001A2B" the slice is "1A2B".
		if (hex != null && hex.length() >= 12) {
			String wS = hex.substring(8, 12);
			w = ConversionFunctions.hex2decimal(wS);
		}
		return w;
	}

	/**
	 * Assigned in RegisterReceiver and read in onPause for unregistering.
	 */
	private BroadcastReceiver receiver;

	private void RegisterReceiver() {
		// RegisterReceiver
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// The action is compared ignoring case. Other actions cannot arrive, because the
				// filter lists only this one.
				if (BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT
						.equalsIgnoreCase(intent.getAction())) {
					Log.d("water density", "receive reload weight");
					SetAllChartDate();
					ccWaterDensity.SetCurrentDataFromDatabase(MyApplication
							.GetActiveUser());
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT);
		getActivity().registerReceiver(receiver, filter);
		Log.d("water density", "register body receiver");
	}
 
	@Override
	public void onDestroyView() {
		// Drops the chart reference as the view is torn down, before the superclass handles the
		// rest.
		if (mCustomChart != null)
			mCustomChart = null;
		super.onDestroyView();
	}
}
