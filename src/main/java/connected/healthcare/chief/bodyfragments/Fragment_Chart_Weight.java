/*
 * Shows the active user's weight history as a line chart grouped by sec, day, week, month or year,
 * with a current-weight tile and a BMI gauge, and turns Bluetooth scale readings received by
 * broadcast into a confirmation dialog. onCreateView finds the views, sets up the gauge, wires the
 * click handlers and draws the first chart. Every redraw goes through setGraphData, which fills
 * the chart, updates the tile and moves the gauge needle using the height stored for the user.
 * onResume registers a reload receiver and a scale receiver, and onPause unregisters both, so
 * broadcasts are handled only while the fragment is resumed. The toggle buttons work as a single
 * choice, because each click clears them all with ResetAllBtn and then checks one.
 */
package connected.healthcare.chief.bodyfragments;

import DorleLin.User;

import SqLite.DbHelper_User;

import WebService.OnMassageRecievedListener;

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
import android.widget.ImageView;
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

import dialog.Dialog_BabyScale_Weight;
import dialog.Dialog_Weight_Manual;

import java.util.ArrayList;

import services.BluetoothServices;

import shared.ApplicationSettings;
import shared.BodyUnitsAndNames;
import shared.ConversionFunctions;
import shared.ScaleRangeDS;
import shared.SharedFunc;

public class Fragment_Chart_Weight extends Fragment {

	/**
	 * Status line for the scale connection. It is assigned in onCreateView, and the scale receiver
	 * that writes to it is registered only later, in onResume.
	 */
	private TextView WeightStatus;

	// local instances
	Button btnNew1, btnNew2;
	ToggleButton toggleBtn_Sec, toggleBtn_Day, toggleBtn_Week,
			toggleBtn_Month, toggleBtn_Year;
	protected Custom_Chart mCustomChart;
	Dashboard_Item ccWeight;
	ImageView addButton;
	SpeedometerGauge speedometer;
	BluetoothDevice device = null;
	/**
	 * Holds the latest decoded scale reading.
	 */
	double weightVal;
	/**
	 * Nonzero while a confirmation dialog is open. It gates ACTION_READ_DATA so that further
	 * readings open no second dialog, and it returns to 0 when the dialog reports back.
	 */
	double last_weightVal;
	/**
	 * Maps each scale broadcast action to a status text. The found, connect, data and error
	 * actions update the text only when BluetoolUtil.lastDevice is set. ACTION_READ_DATA decodes a
	 * weight instead of setting a status.
	 */
	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();// 获得action
			if ("ACTION_START_DISCOVERY".equals(action)) {
				WeightStatus.setText("Start Scaning..");
			} else if ("ACTION_NOT_FOUND_DEVICE".equals(action)) {
				WeightStatus.setText("Not Connected!");
			} else if ("ACTION_FOUND_DEVICE".equals(action)) {
				if (BluetoolUtil.lastDevice != null) {
					String name = BluetoolUtil.lastDevice.getName();
					WeightStatus.setText("Found");
					Log.e("add+name2", "name=" + name);
				}
			} else if ("ACTION_CONNECT_SUCCESS".equals(action)) {
				if (BluetoolUtil.lastDevice != null) {
					String name = BluetoolUtil.lastDevice.getName();
					WeightStatus.setText("Connected");
					Log.e("add+name2", "name=" + name);
				}
			} else if ("ACTION_DATA_TO_GAME".equals(action)) {
				if (BluetoolUtil.lastDevice != null) {
					String name = BluetoolUtil.lastDevice.getName();
					WeightStatus.setText("Recived dates from:  " + name);
					Log.e("add+name2", "name=" + name);
				}
			} else if ("ACTION_CONNECT_ERROR".equals(action)) {
				if (BluetoolUtil.lastDevice != null) {
					String name = BluetoolUtil.lastDevice.getName();
					WeightStatus.setText("Connected failed:  " + name);
					Log.e("add+name2", "name=" + name);
				}
			}
			else if ("ACTION_READ_DATA".equals(action)) {
				String msg = intent.getStringExtra("readMessage");
				// A null or too short message decodes to 0, which fails the > 0 test below, so no
				// dialog opens.
				weightVal=getWeightFromHexString(msg);
				// only one dialog at a time until the current one is confirmed
				if (last_weightVal==0 && weightVal >0) {
					last_weightVal=weightVal;
					final Dialog_BabyScale_Weight newFragment = new Dialog_BabyScale_Weight();
					newFragment.show(getFragmentManager(), "dialog");
					newFragment.WeightValue=weightVal;
					newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
						@Override
						public void onMassageRecieved(String msg) {
							newFragment.dismiss();
							// Clearing the gate lets the next positive reading open a new dialog.
							last_weightVal=0;
						}
					});
				}

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		final View rootView = inflater.inflate(
				R.layout.fragment_chart_weight, container, false);
		getActivity().setTitle(R.string.title_weight);

		// init instances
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
		// local references
		mCustomChart = (Custom_Chart) rootView
				.findViewById(R.id.CustomChart);

		ccWeight = (Dashboard_Item) rootView
				.findViewById(R.id.CustomeWeight);
		addButton = (ImageView) rootView.findViewById(R.id.addWeight);

		speedometer = (SpeedometerGauge) rootView.findViewById(R.id.bmiGauge);
		btnNew1 = (Button) rootView.findViewById(R.id.BtnNew1);
		btnNew2 = (Button) rootView.findViewById(R.id.BtnNew2);

		// Must run after speedometer is found above, because it configures that view and places
		// the needle at the gauge minimum.
		SetGaugeParameters();

		WeightStatus = (TextView) rootView.findViewById(R.id.WeightStatus);

		ResetAllBtn();
		// toggles the weight unit between kg and lbs
		ccWeight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips between the two unit strings and redraws, so the chart and the tile pick
				// up the new unit.
				if(SharedFunc.getWeightUnit().equals("kg"))
					SharedFunc.setWeightUnit("lbs");
				else
					SharedFunc.setWeightUnit("kg");
				SetAllChartDate();

			}

		});
		toggleBtn_Sec.setChecked(true);

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// After a manual entry the callback hides the keyboard, redraws so the new weight
				// appears, and dismisses the dialog.
				final Dialog_Weight_Manual newFragment = new Dialog_Weight_Manual();
				newFragment.show(getFragmentManager(), "dialog");
				newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
					@Override
					public void onMassageRecieved(String msg) {
						SharedFunc.hideKeyboard(getActivity());
						SetAllChartDate();
						newFragment.dismiss();
						SharedFunc.hideKeyboard(getActivity());

					}
				});

			}
		});

		// Fills the tile from stored data for the active user. setGraphData later overwrites it
		// with the chart's last value.
		ccWeight.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());

		mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// Rounds the tapped value the same way setGraphData rounds the last value: whole
				// numbers for sec and day, one decimal for week, month and year.
				double value=e.getVal();
				String GroupBy = "";
				if (toggleBtn_Sec.isChecked()) {
					GroupBy = "sec";
					value=Math.round(value);
				}
				if (toggleBtn_Day.isChecked()) {
					GroupBy = "day";
					value=Math.round(value);
				} else if (toggleBtn_Week.isChecked()) {
					GroupBy = "week";
					value = SharedFunc.round(value, 1);
				} else if (toggleBtn_Month.isChecked()) {
					GroupBy = "month";
					value = SharedFunc.round(value, 1);
				} else if (toggleBtn_Year.isChecked()) {
					GroupBy = "year";
					value = SharedFunc.round(value, 1);
				}
				ccWeight.setCurrentWeight(value,
						GroupBy);

				DbHelper_User dbU = DbHelper_User.getInstance(getActivity().getApplicationContext());
				String Cond = " userID=" + ApplicationSettings.getActiveUser().getUserID();
				User u = dbU.getFirstUserFromView(Cond);
				// The height is stored as a string and read as centimetres. Float.valueOf throws
				// on a non-numeric string.
				float h2 = Float.valueOf(u.getHeight());
				float w = (float) (value);

				// BMI from the selected weight and the user's height in cm
				if (h2 != 0) {
					// Divides the weight by the height in metres, squared. For example, 70 and 175
					// give 70 / 1.75 / 1.75 = 22.857 before rounding. A zero height skips the
					// gauge update, which avoids dividing by zero.
					float bmi = w / (h2/100) / (h2/100);

					bmi = (float) SharedFunc.round(bmi, 1);
					SetGaugeNeedle(bmi);
				}

				mCustomChart.mChart.invalidate();
			}

			@Override
			public void onNothingSelected() {

			}
		});

		// btnNew
		btnNew1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		// btnNew1 is hidden, and its listener does nothing.
		btnNew1.setVisibility(View.GONE);
		btnNew2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SetAllChartDate();
			}
		});

		SetAllChartDate();

		// A click on an already checked ToggleButton would uncheck it. Resetting every toggle and
		// then re-checking the clicked one keeps exactly one grouping selected.
		toggleBtn_Sec.setOnClickListener(new ToggleButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Sec.setChecked(true);
				setGraphData("sec");
			}
		});

		toggleBtn_Day.setOnClickListener(new ToggleButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Day.setChecked(true);
				setGraphData("day");
			}
		});

		toggleBtn_Week.setOnClickListener(new ToggleButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Week.setChecked(true);
				setGraphData("week");
			}
		});

		toggleBtn_Month.setOnClickListener(new ToggleButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Month.setChecked(true);
				setGraphData("month");
			}
		});

		toggleBtn_Year.setOnClickListener(new ToggleButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Year.setChecked(true);
				setGraphData("year");
			}
		});

		// SET BACKGROUND COLOR BY USER COLOR
		GradientDrawable draw = (GradientDrawable) rootView.getBackground();
		draw.setColorFilter(getResources().getColor(
				ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);

		// Stores the default adapter in a static field shared with BluetoolUtil. It is null on a
		// device without Bluetooth, and then the enable step is skipped.
		BluetoolUtil.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		//如果设备蓝牙没开，去开启蓝牙
		if (BluetoolUtil.mBluetoothAdapter!=null) {
			if (!BluetoolUtil.mBluetoothAdapter.isEnabled()
					) {
				BluetoolUtil.mBluetoothAdapter.enable();
			}
		}


		return rootView;
	}
	/**
	 * Creates a new receiver on each call and keeps it in receiver, so onPause unregisters the
	 * same instance that was registered.
	 */
	private void RegisterReceiver(){
		// action of listening
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT.equalsIgnoreCase(intent.getAction())) {
					Log.d("body", "receive reload weight");
					// Redraws the chart and refreshes the tile from the database whenever another
					// component broadcasts a weight reload.
					SetAllChartDate();
					ccWeight.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT);
		getActivity().registerReceiver(receiver, filter);
		Log.d("body", "register body receiver");
	}
	private BroadcastReceiver receiver;
	@Override
	public void onResume(){
		super.onResume();
		RegisterReceiver();
		// These actions are the ones broadcastReceiver branches on. An action added here without a
		// matching branch is ignored.
		IntentFilter scaleFilter = new IntentFilter();
		scaleFilter.addAction("ACTION_START_DISCOVERY");
		scaleFilter.addAction("ACTION_NOT_FOUND_DEVICE");
		scaleFilter.addAction("ACTION_FOUND_DEVICE");
		scaleFilter.addAction("ACTION_CONNECT_SUCCESS");
		scaleFilter.addAction("ACTION_DATA_TO_GAME");
		scaleFilter.addAction("ACTION_CONNECT_ERROR");
		scaleFilter.addAction("ACTION_READ_DATA");
		getActivity().registerReceiver(broadcastReceiver, scaleFilter);
		Log.e(TAG, "++ ON START ++");
	}
	@Override
	public void onPause(){
		super.onPause();
		// receiver is set by every onResume, so after the first resume both receivers are
		// unregistered together here.
		if (receiver != null) {
			Log.d("body", "unregister body receiver");
			getActivity().unregisterReceiver(receiver);
			getActivity().unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * Reads the grouping from the checked toggle. If none is checked, GroupBy stays "" and is
	 * passed to setGraphData, where no tile branch matches.
	 */
	private void SetAllChartDate() {
		String GroupBy = "";
		if (toggleBtn_Sec.isChecked())
			GroupBy = "sec";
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

	private void setGraphData(String GroupByType) {
		mCustomChart.setItemType("weight");
		int[] Bcolor = {ApplicationSettings.GetBodyColor(1)};
		// The range from 2000 to 2200 spans all stored records, so the grouping alone decides how
		// the data are bucketed.
		mCustomChart.FillChartWithData(ApplicationSettings.getActiveUser().getUserID(), " userID=" + ApplicationSettings.getActiveUser().getUserID(), "2000-01-01 00:00:00", "2200-01-01 00:00:00", GroupByType, 0, "line", Bcolor);

		// Styles only the first data set, and only when the chart has data, which avoids a null
		// dereference on an empty history.
		if(mCustomChart.mChart.getData() != null) {
			((LineDataSet)mCustomChart.mChart.getLineData().getDataSets().get(0)).setLineWidth(3f);
			((LineDataSet)mCustomChart.mChart.getLineData().getDataSets().get(0)).setCircleSize(5f);
		}

		if (GroupByType.equals("day")){
			ccWeight.setCurrentWeight(
					Math.round(mCustomChart.GetLastYvalue(0)), GroupByType);
		}else if (GroupByType.equals("week")){
			ccWeight.setCurrentWeight(
					SharedFunc.round(mCustomChart.GetLastYvalue(0), 1), GroupByType);
		}else if (GroupByType.equals("month")){
			ccWeight.setCurrentWeight(
					SharedFunc.round(mCustomChart.GetLastYvalue(0), 1), GroupByType);
		}else if (GroupByType.equals("year")){
			ccWeight.setCurrentWeight(
					SharedFunc.round(mCustomChart.GetLastYvalue(0), 1), GroupByType);
		}else if (GroupByType.equals("sec")){
			ccWeight.setCurrentWeight(
					Math.round(mCustomChart.GetLastYvalue(0)), GroupByType);
		}

		DbHelper_User dbU=DbHelper_User.getInstance(getActivity().getApplicationContext());
		String Cond=" userID="+ApplicationSettings.getActiveUser().getUserID();
		User u=dbU.getFirstUserFromView(Cond);
		float h=Float.valueOf(u.getHeight());
		// Computes the BMI from the last y-value of data set 0, unrounded. It uses the same
		// formula and zero-height guard as the selection handler.
		float w=mCustomChart.GetLastYvalue(0);
		if (h != 0) {
			float bmi = w / (h/100) / (h/100);
			SetGaugeNeedle((float) SharedFunc.round(bmi,1));
		}
		mCustomChart.mChart.invalidate();
	}

	private void ResetAllBtn() {
		toggleBtn_Sec.setChecked(false);
		toggleBtn_Day.setChecked(false);
		toggleBtn_Week.setChecked(false);
		toggleBtn_Month.setChecked(false);
		toggleBtn_Year.setChecked(false);
	}

	// the weight is carried in hex characters 8..11 of the scale message
	private int getWeightFromHexString(String hex){
		int w=0;
		// Requires at least 12 characters, so that substring(8,12) can take four hex characters.
		// Otherwise the method returns 0. The result is an int, so weightVal only ever holds whole
		// numbers.
		if(hex != null && hex.length()>=12){
			hex=hex.substring(8,12);
			w=	ConversionFunctions.hex2decimal(hex);
		}
		return w;
	}
	private static final String TAG = "MainActivityBabyScale";
	private static final boolean D = true;

	private void SetGaugeParameters(){

		speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
		speedometer.setBannerText("BMI");
		// CUSTOMIZE METER
		speedometer.SetShowNeedleValue(false);
		// A maximum of 45 matches the end of the last colour band returned by retrieveScaleRanges.
		speedometer.setMaxSpeed(45);
		speedometer.setMinSpeed(0);
		speedometer.setMajorTickStep(9);

		// Each range is drawn as a coloured arc between its start and end values.
		ArrayList<ScaleRangeDS> scaleRangeList = retrieveScaleRanges();
		for (int i = 0; i < scaleRangeList.size(); i++) {
			speedometer.addColoredRange(
					scaleRangeList.get(i).getStartRange(),
					scaleRangeList.get(i).getEndRange(),
					scaleRangeList.get(i).getColor());

		}
		SetGaugeNeedle(speedometer.getMinSpeed());

	}
	// BMI colour ranges shown on the gauge
	public ArrayList<ScaleRangeDS> retrieveScaleRanges() {

		// Four contiguous bands cover 0–18.5, 18.5–25, 25–30 and 30–45, each with its own colour
		// resource.
		ArrayList<ScaleRangeDS> scaleRangesList = new ArrayList<ScaleRangeDS>();

		ScaleRangeDS scaleRange1 = new ScaleRangeDS();
		scaleRange1.setStartRange(0);
		scaleRange1.setEndRange(18.5);
		scaleRange1.setColor(getResources().getColor(R.color.bmiColor));
		scaleRangesList.add(scaleRange1);

		ScaleRangeDS scaleRange2 = new ScaleRangeDS();
		scaleRange2.setStartRange(18.5);
		scaleRange2.setEndRange(25f);
		scaleRange2.setColor(getResources().getColor(R.color.bmiColor1));
		scaleRangesList.add(scaleRange2);

		ScaleRangeDS scaleRange3 = new ScaleRangeDS();
		scaleRange3.setStartRange(25);
		scaleRange3.setEndRange(30);
		scaleRange3.setColor(getResources().getColor(R.color.bmiColor2));
		scaleRangesList.add(scaleRange3);

		ScaleRangeDS scaleRange4 = new ScaleRangeDS();
		scaleRange4.setStartRange(30);
		scaleRange4.setEndRange(45);
		scaleRange4.setColor(getResources().getColor(R.color.bmiColor3));
		scaleRangesList.add(scaleRange4);

		return scaleRangesList;
	}
	private void SetGaugeNeedle(double val){
		// Formats the BMI with two decimals, so 22.9 shows as "BMI = 22.90" followed by the BMI
		// unit.
		speedometer.setBannerText("BMI = "+String.format("%.2f", val)+" "+ BodyUnitsAndNames.bmiUnit);
		speedometer.setSpeed(val, 1000, 300);
	}

	@Override
	public void onDestroyView() {


		// Drops the chart reference when the view is destroyed.
		if (mCustomChart != null) {
			mCustomChart=null;
		}

		super.onDestroyView();
	}


}
