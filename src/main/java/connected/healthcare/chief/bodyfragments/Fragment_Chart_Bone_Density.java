/*
 * Shows the active user's bone density history as a line chart, with a speedometer-style gauge and
 * a dashboard item for the selected value. onCreateView wires the views, sets up the gauge's three
 * colored ranges, fills the chart and turns on the Bluetooth adapter if it is off. The five toggle
 * buttons act as one radio group: ResetAllBtn clears them all, one is checked, and setGraphData
 * refills the chart with that grouping, then moves the needle to the last plotted value. Picking a
 * chart point sends its rounded value to both the dashboard item and the needle. A broadcast
 * receiver, registered in onResume and unregistered in onPause, reloads the chart and the
 * dashboard when the reload-weight action arrives.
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
import android.view.View.OnClickListener;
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
import shared.ScaleRangeDS;
import shared.SharedFunc;

public class Fragment_Chart_Bone_Density extends Fragment {

	protected Custom_Chart mCustomChart;
	Dashboard_Item ccBoneDensity;
	SpeedometerGauge speedometer;
	ToggleButton toggleBtn_Sec, toggleBtn_Day, toggleBtn_Week,
			toggleBtn_Month, toggleBtn_Year;
	Button btnNew1, btnNew2;
 
	EditText editTextIP;
	EditText editTextPort;
	private static final String TAG = "MainActivityBabyScale";
	/**
	 * D is a constant true, so the log line in onResume always runs.
	 */
	private static final boolean D = true;
	/**
	 * A new receiver is built in every onResume, and onPause unregisters that latest instance.
	 */
	private BroadcastReceiver receiver;
	double last_weightVal;
	double weightVal;
	private Intent serveIntent;
	BluetoothDevice device=null;
	private TextView BoneDensityStatus;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_chart_bone_density, container, false);

		getActivity().setTitle(R.string.bone_density);
		 
		toggleBtn_Sec = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_sec );
		toggleBtn_Day = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_day );
		toggleBtn_Week = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_week );
		toggleBtn_Month = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_month );
		toggleBtn_Year = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_year );
		mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart );
		ccBoneDensity = (Dashboard_Item) rootView.findViewById(R.id.CustomeBoneDensity );

		speedometer = (SpeedometerGauge) rootView.findViewById(R.id.Gauge1 );
		
		btnNew1 = (Button) rootView.findViewById(R.id.BtnNew1 );

		btnNew2 = (Button) rootView.findViewById(R.id.BtnNew2 );
		BoneDensityStatus = (TextView) rootView.findViewById(R.id.BoneDensityStatus );
		 
		
		// The gauge is set up here, before SetAllChartDate near the end of this method moves its
		// needle.
		SetGaugeParameters();
		  
		// Sec becomes the default grouping, and ResetAllBtn first makes sure it is the only toggle
		// checked.
		ResetAllBtn();
		
		toggleBtn_Sec.setChecked(true);
		
		ccBoneDensity.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
		mCustomChart.mChart
				.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

					@Override
					public void onValueSelected(Entry e, int dataSetIndex,
							Highlight h) {
						
						// The same rounded value goes to both the dashboard item and the needle.
						// The toggles are tested in order from Sec to Year. If none is checked,
						// the dashboard item is not updated but the needle still moves.
						double bonedensity=SharedFunc.round(e.getVal(), 1);
						if (toggleBtn_Sec.isChecked()) {	 
							ccBoneDensity.setBoneDensity(bonedensity, "sec");
						}else if (toggleBtn_Day.isChecked()) {	 
							ccBoneDensity.setBoneDensity(bonedensity, "day");
						}else if (toggleBtn_Week.isChecked()) {	 
							ccBoneDensity.setBoneDensity(bonedensity, "week");
						}else if (toggleBtn_Month.isChecked()) {	 
							ccBoneDensity.setBoneDensity(bonedensity, "month");
						}else if (toggleBtn_Year.isChecked()) {	 
							ccBoneDensity.setBoneDensity(bonedensity, "year");
						}
						
						SetGaugeNeedle(bonedensity);
						
					}

					@Override
					public void onNothingSelected() {
						// Clearing the selection drops the needle to 0, the gauge minimum.
						SetGaugeNeedle(0);
					}
				});

		 
		btnNew1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				
			}
		});
		// Both extra buttons start hidden, so their listeners only matter if something makes them
		// visible.
		btnNew1.setVisibility(View.GONE);

		btnNew2.setVisibility(View.GONE);
		 
		btnNew2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final DialogFragment newFragment = new Dialog_Weight_Manual();
				newFragment.show(getFragmentManager(),
						"dialog");
				((Dialog_Weight_Manual) newFragment)
						.setOnMassageRecievedListener(new OnMassageRecievedListener() {

							@Override
							public void onMassageRecieved(String msg) {
								// After a manual entry, the chart is refilled with the current
								// grouping and the dashboard item reloads from the database before
								// the dialog closes.
								SharedFunc.hideKeyboard(getActivity());
								SetAllChartDate();
								ccBoneDensity.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
								newFragment.dismiss();
								
							}
						});

			}
		});

		// ************Button chart Event ***************
		toggleBtn_Sec.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clicking a ToggleButton flips its own state, so clicking the checked one would
				// turn it off. Clearing every toggle and re-checking this one keeps exactly one
				// checked.
				ResetAllBtn();
				toggleBtn_Sec.setChecked(true);
				setGraphData("sec"); 
		 
			
			}
		});

		toggleBtn_Day.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ResetAllBtn();
				toggleBtn_Day.setChecked(true);
				setGraphData("day");
			

			}
		});

		toggleBtn_Week.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ResetAllBtn();
				toggleBtn_Week.setChecked(true);
				setGraphData("week");
				

			}
		});
		toggleBtn_Month.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ResetAllBtn();
				toggleBtn_Month.setChecked(true);
				setGraphData("month");

			}
		});

		toggleBtn_Year.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ResetAllBtn();
				toggleBtn_Year.setChecked(true);
				setGraphData("year");

			}
		});

		SetAllChartDate();
		 
		 
	    // The root layout's background must be a GradientDrawable or this cast throws. SRC_ATOP
	    // tints it with body color 3 and keeps the shape's own transparency.
	    GradientDrawable draw =(GradientDrawable)rootView.getBackground();

		draw.setColorFilter(getResources().getColor(ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);

		
		// The adapter is stored in a static field shared with BluetoolUtil. It is null on devices
		// without Bluetooth, and then the enable step is skipped.
		BluetoolUtil.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (BluetoolUtil.mBluetoothAdapter != null) { //맨처음에 해줌
			if (!BluetoolUtil.mBluetoothAdapter.isEnabled()) {
				BluetoolUtil.mBluetoothAdapter.enable();
			}
		}


		return rootView;
	}

	
	private void SetGaugeParameters() {
		speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
		speedometer.setBannerText("Bone Density" );
		speedometer.SetShowNeedleValue(false);
		// The scale runs from 0 to 25 with major ticks every 5, giving labels 0, 5, 10, 15, 20 and
		// 25.
		speedometer.setMaxSpeed(25.0);
		speedometer.setMinSpeed(0.0);
		speedometer.setMajorTickStep(5.0);
		
		
		ArrayList<ScaleRangeDS> scaleRangeList = retrieveScaleRanges();
		 
		// The ranges are added in list order, 0–2.5, 2.5–7 and 7–25, which covers the whole scale
		// with no gaps.
		for (int I = 0; I < scaleRangeList.size(); I++) {
			speedometer.addColoredRange(scaleRangeList.get(I).getStartRange(),scaleRangeList.get(I).getEndRange(), scaleRangeList.get(I).getColor());
		}
		
		SetGaugeNeedle(speedometer.getMinSpeed());

	}

	private void SetGaugeNeedle(double val) {
		
		// The banner shows two decimals, so 3.456 appears as 3.46 followed by the unit.
		speedometer.setBannerText("Bone Density = "+String.format("%.2f", val) +BodyUnitsAndNames.boneDensity );
		speedometer.setSpeed(val, 1000, 300);
		
	

	}
	 
	

	@Override
	public void onResume() {
		super.onResume();

		RegisterReceiver(); 
		if (D)
			Log.e(TAG, "++ ON START ++");

	}
	@Override
	public void onPause() {
		super.onPause();

		// The receiver is null only if onPause runs before any onResume; this check avoids
		// unregistering something that was never registered.
		if (receiver != null) {
			Log.d("body", "unregister body receiver");
		
			getActivity().unregisterReceiver(receiver);
		}
	}
	@Override
	public void onDestroyView() {
		
		// Dropping the chart reference here is safe to combine with the receiver only because
		// onPause has already unregistered it. Otherwise a late reload would reach setGraphData
		// with a null chart.
		if(mCustomChart!=null){
			mCustomChart=null;
		}
	  
		super.onDestroyView();
	}

	private void SetAllChartDate() {

		// Sec has no branch here, so with Sec checked the chart is filled with an empty grouping
		// string rather than "sec".
		String GroupBy = "";

		if (toggleBtn_Day.isChecked()) {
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
	/**
	 * Builds three new range objects on each call. The colors come from resources, so the fragment
	 * must be attached to an activity.
	 */
	public ArrayList<ScaleRangeDS> retrieveScaleRanges() {
	
		
	ArrayList<ScaleRangeDS> scaleRangeList = new ArrayList<ScaleRangeDS>();

		ScaleRangeDS scaleRange = new ScaleRangeDS();
		scaleRange.setStartRange(0.0);
		scaleRange.setEndRange(2.5);
		scaleRange.setColor(this.getResources().getColor( R.color.boneDensity));
		scaleRangeList.add(scaleRange);

		ScaleRangeDS scaleRange1 = new ScaleRangeDS();
		scaleRange1.setStartRange(2.5);
		scaleRange1.setEndRange(7.0);
		scaleRange1.setColor(this.getResources().getColor( R.color.boneDensity1));
		scaleRangeList.add(scaleRange1);


		ScaleRangeDS scaleRange2 = new ScaleRangeDS();
		scaleRange2.setStartRange(7.0);
		scaleRange2.setEndRange(25.0);
		scaleRange2.setColor(this.getResources().getColor( R.color.boneDensity4));
		scaleRangeList.add(scaleRange2);
     
		return scaleRangeList;

		}
	
	private void setGraphData(String GroupByType) {
		mCustomChart.setItemType("bonedensity");
		// A one-entry color array gives the single dataset body color 1. The dates from 2000 to
		// 2200 span all of the user's records, and the filter string is " userID=" followed by the
		// id.
		int BColor[] = { ApplicationSettings.GetBodyColor(1)};

		mCustomChart
				.FillChartWithData(ApplicationSettings.getActiveUser().getUserID(), " userID="
						+ ApplicationSettings.getActiveUser().getUserID(), "2000-01-01 00:00:00",
						"2200-01-01 00:00:00", GroupByType, 0, "line", BColor);
		// getData is null when there are no records. The styling is skipped in that case because
		// get(0) would have no dataset to act on.
		if (mCustomChart.mChart.getData() != null) {
			((LineDataSet) mCustomChart.mChart.getLineData().getDataSets()
					.get(0)).setLineWidth(3f);
			((LineDataSet) mCustomChart.mChart.getLineData().getDataSets()
					.get(0)).setCircleSize(5f);
		}
		
		// The needle follows the last Y value of dataset 0, so a refill always shows the newest
		// reading.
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
	 * Reads the four hex digits at positions 8 to 11 and converts them with
	 * ConversionFunctions.hex2decimal. For example, "0A0B0C0D0E0F" yields the substring "0E0F". A
	 * null input or one shorter than 12 characters returns 0.
	 */
	private int getWeightFromHexString(String hex) {
		String wS = "";
		int w = 0;
		if (hex != null && hex.length()>=12  ) {
			wS = hex.substring(8, 12);
			w = ConversionFunctions.hex2decimal(wS);
		}

		return w;
	}
 
	private void RegisterReceiver() {

		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// The action is compared without regard to case, even though the filter below
				// already admits only this action.
				if (BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT
						.equalsIgnoreCase(intent.getAction())) {
					Log.d("bone density", "receive reload weight");

					SetAllChartDate();
					ccBoneDensity.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
				}
			}

		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT);

		// This registration is paired with the unregister call in onPause; each resume must be
		// followed by a pause before the next resume registers again.
		getActivity().registerReceiver(receiver, filter);
		Log.d("bone density", "register body receiver");

	}
}
