/*
 * Shows the active user's visceral fat history as a line chart, a dashboard item and a speedometer
 * gauge, with the chart grouped by second, day, week, month or year. onCreateView wires the views,
 * checks the seconds toggle and loads the chart through SetAllChartDate and setGraphData, which
 * also moves the gauge needle to the newest value. Tapping a chart point pushes its value to the
 * dashboard item and the needle. The chart and dashboard reload when the manual weight dialog
 * reports a message, or when a reload-weight broadcast arrives between onResume and onPause.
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
import shared.ScaleRangeDS;
import shared.SharedFunc;

public class Fragment_Chart_VisceralFat extends Fragment
{
	/**
	 * Wraps an inner mChart, which is used directly for the selection listener, data set styling
	 * and redraws; set to null in onDestroyView.
	 */
	protected Custom_Chart mCustomChart;
	/**
	 * Kept as a single-choice group: every click handler clears all five with ResetAllBtn and then
	 * checks its own, and SetAllChartDate reads the checked one back as a group-by string.
	 */
	ToggleButton toggleBtn_Sec,toggleBtn_Day,toggleBtn_Week,toggleBtn_Month,toggleBtn_Year;
	Dashboard_Item ccVisceralFat;
	SpeedometerGauge speedometer;
	Button btnNew1,btnNew2;
	private TextView VisceralFatStatus;
	EditText editTextIP;
	EditText editTextPort;
	private static final String TAG = "MainActivityBabyScale";
	private static final boolean D = true;

	private Intent serveIntent = null;
	/**
	 * A new receiver is built and registered on each onResume and unregistered in onPause; it
	 * stays null until the first resume.
	 */
	private BroadcastReceiver receiver;



	double weightVal,last_weightVal;
	BluetoothDevice device = null;
	
    @Override
	
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
    	View rootView=null;
		try{
			rootView = inflater.inflate(R.layout.fragment_chart_visceral_fat, container, false);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		getActivity().setTitle(R.string.title_visceral_fat);
		toggleBtn_Sec = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_sec);
        toggleBtn_Day = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_day);
        toggleBtn_Week= (ToggleButton)rootView.findViewById(R.id.ToggleBtn_week);
        toggleBtn_Month = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_month);
        toggleBtn_Year= (ToggleButton)rootView.findViewById(R.id.ToggleBtn_year);
		mCustomChart=(Custom_Chart) rootView.findViewById(R.id.CustomChart);
		ccVisceralFat=(Dashboard_Item) rootView.findViewById(R.id.CustomeVisceralFat);
		speedometer = (SpeedometerGauge)rootView.findViewById(R.id.Gauge1);
		// Needs speedometer to be found first, since it configures the gauge and parks the needle
		// at its minimum.
		SetGaugeParameters();
        btnNew1=(Button)rootView.findViewById(R.id.BtnNew1);
		btnNew2=(Button)rootView.findViewById(R.id.BtnNew2);
		VisceralFatStatus = (TextView) rootView.findViewById(R.id.VisceralFatStatus);
		// Seconds is the starting grouping, so the SetAllChartDate call further down loads the
		// chart with "sec".
		ResetAllBtn();
		toggleBtn_Sec.setChecked(true);
		ccVisceralFat.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
		mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
		{
		    @Override
		    public void onValueSelected(Entry e, int dataSetIndex, Highlight h)
		    {
                // The selected y value is rounded to one decimal place, and the same number then
                // goes to the dashboard item and the needle.
                double tmp = SharedFunc.round(e.getVal(), 1);

				// Passes the checked toggle's grouping to the dashboard item; if no toggle is
				// checked, only the gauge is updated.
				if (toggleBtn_Sec.isChecked())
					ccVisceralFat.setVisceralFat(tmp, "sec");
                else if (toggleBtn_Day.isChecked())
                    ccVisceralFat.setVisceralFat(tmp, "day");
                else if (toggleBtn_Week.isChecked())
                    ccVisceralFat.setVisceralFat(tmp, "week");
                else if (toggleBtn_Month.isChecked())
                    ccVisceralFat.setVisceralFat(tmp, "month");
                else if (toggleBtn_Year.isChecked())
                    ccVisceralFat.setVisceralFat(tmp, "year");

				SetGaugeNeedle(tmp);
		    }

		    @Override
		    public void onNothingSelected()
		    {
				// Clearing the selection drops the needle to 0, which is below the gauge minimum
				// of 1 set in SetGaugeParameters.
				SetGaugeNeedle(0);
		    }
		});


		//btnNew
        btnNew1.setOnClickListener(new View.OnClickListener()
        {
			@Override
            public void onClick(View v)
            {

			}
		});
		// Both listeners stay attached, but the buttons start hidden, so they can't be tapped
		// until something makes them visible.
		btnNew1.setVisibility(View.GONE);
		btnNew2.setVisibility(View.GONE);
		//btnNew2
		btnNew2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is attached after show() and is held in the dialog instance, so it
				// is in place before the user can submit anything.
				DialogFragment newFragment = new Dialog_Weight_Manual();
				newFragment.show(getFragmentManager(), "dialog");

				((Dialog_Weight_Manual) newFragment).setOnMassageRecievedListener(new OnMassageRecievedListener() {
					@Override
					public void onMassageRecieved(String msg) {

						// After a manual entry, hide the keyboard, reload the chart with the
						// current grouping, refresh the dashboard from the database, then close
						// the dialog.
						SharedFunc.hideKeyboard(getActivity());
						SetAllChartDate();
						ccVisceralFat.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
						newFragment.dismiss();
					}
				});
			}
		});

        //toggleBtn_Sec
        toggleBtn_Sec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
            {
                //---------------- Set Indicator --------------------------
                ResetAllBtn();
                // A ToggleButton flips its own state before onClick runs, so checking it again
                // here keeps it on even when the user taps the toggle that was already selected.
                toggleBtn_Sec.setChecked(true);

                //load all data
                setGraphData("sec");
			}
		});

        //toggleBtn_Day
        toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                //---------------- Set Indicator --------------------------
                ResetAllBtn();
                toggleBtn_Day.setChecked(true);

                //load all data
                setGraphData("day");

			}
		});

		//toggleBtn_Week
		toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                //---------------- Set Indicator --------------------------
                ResetAllBtn();
                toggleBtn_Week.setChecked(true);

                //load all data
                setGraphData("week");

			}
		});


		//toggleBtn_Month
		toggleBtn_Month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                //---------------- Set Indicator --------------------------
                ResetAllBtn();
                toggleBtn_Month.setChecked(true);

                //load all data
                setGraphData("month");


			}
		});


		//toggleBtn_Year
		toggleBtn_Year.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                //---------------- Set Indicator --------------------------
                ResetAllBtn();
                toggleBtn_Year.setChecked(true);

                //load all data
                setGraphData("year");
			}
		});

		SetAllChartDate();


		// The root background must be a GradientDrawable. SRC_ATOP paints body color 3 over it
		// while keeping its shape and transparency.
		GradientDrawable draw=(GradientDrawable)rootView.getBackground();
		draw.setColorFilter(getResources().getColor(ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);

		// The default adapter is stored in BluetoolUtil's static field for shared use. It is null
		// on devices without Bluetooth, and enable() is called only when an adapter exists and is
		// off.
		BluetoolUtil.mBluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
		if(BluetoolUtil.mBluetoothAdapter !=null&&!BluetoolUtil.mBluetoothAdapter.isEnabled())
			BluetoolUtil.mBluetoothAdapter.enable();
    return rootView;
    }


	//--------------------------------------------------------------
	private void SetGaugeParameters() {
		speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
		speedometer.setBannerText("Visceral Fat");
		speedometer.SetShowNeedleValue(false);

		//max and min value
		speedometer.setMaxSpeed((double)20);
		speedometer.setMinSpeed((double)1);
		speedometer.setMajorTickStep((double)2);

		ArrayList<ScaleRangeDS> scaleRangesList = retrieveScaleRanges();
		// Each range is drawn as a colored band on the dial, in list order.
		for (int i = 0; i < scaleRangesList.size(); i++) {
			speedometer.addColoredRange(scaleRangesList.get(i).getStartRange(), scaleRangesList.get(i).getEndRange(),
					scaleRangesList.get(i).getColor());
		}

		SetGaugeNeedle(speedometer.getMinSpeed());
	}

	private void SetGaugeNeedle(double val) {
		// Shows two decimals followed by the unit name, for example 7.5 becomes "Visceral Fat =
		// 7.50" plus the unit. String.format uses the default locale, so the separator may be a
		// comma.
		speedometer.setBannerText("Visceral Fat = " + String.format("%.2f", val) + BodyUnitsAndNames.visceralFat);
		speedometer.setSpeed(val, 1000, 300);
	}
	@Override
	public void onResume() {
		super.onResume();
		//---------- Register Reciever ---------------------------
		RegisterReceiver();

		// D is a compile-time true flag, so this log line always runs on resume.
		if (D)
			Log.e(TAG, "++ ON START ++");
	}


	@Override
	public void onPause() {
		super.onPause();

		// The same receiver instance that onResume registered is unregistered here. The null check
		// covers a pause before any resume.
		if (receiver != null) {
			Log.d("visceralfat", "unregister body receiver");
			getActivity().unregisterReceiver(receiver);
		}
	}
//----------------------------------------------------------------------------

	private void SetAllChartDate()
    {
        // Stays empty if no toggle is checked, and the empty string is then passed on to
        // setGraphData unchanged.
        String GroupBy="";
		//---------------- Set Indicator --------------------------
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
	//--------------------------------------------------------------------------------------------------------------------------
	//											retrieve scale ranges
	//--------------------------------------------------------------------------------------------------------------------------

	public ArrayList<ScaleRangeDS> retrieveScaleRanges() {
		// Builds five bands with whole-number bounds: 1–4, 5–8, 9–12, 13–14 and 15–20. A value
		// such as 4.5 falls in the gap between two bands.
		ArrayList<ScaleRangeDS> scaleRangesList = new ArrayList<ScaleRangeDS>();

		// low fat
		ScaleRangeDS scaleRange = new ScaleRangeDS();
		scaleRange.setStartRange(1);
		scaleRange.setEndRange(4);
		scaleRange.setColor(getResources().getColor(R.color.visceralfat));
		scaleRangesList.add(scaleRange);

		// good
		ScaleRangeDS scaleRange1 = new ScaleRangeDS();
		scaleRange1.setStartRange(5);
		scaleRange1.setEndRange(8);
		scaleRange1.setColor(getResources().getColor(R.color.visceralfat1));
		scaleRangesList.add(scaleRange1);

		// high
		ScaleRangeDS scaleRange2 = new ScaleRangeDS();
		scaleRange2.setStartRange(9);
		scaleRange2.setEndRange(12);
		scaleRange2.setColor(getResources().getColor(R.color.visceralfat2));
		scaleRangesList.add(scaleRange2);

		// too high
		ScaleRangeDS scaleRange3 = new ScaleRangeDS();
		scaleRange3.setStartRange(13);
		scaleRange3.setEndRange(14);
		scaleRange3.setColor(getResources().getColor(R.color.visceralfat3));
		scaleRangesList.add(scaleRange3);

		ScaleRangeDS scaleRange4 = new ScaleRangeDS();
		scaleRange4.setStartRange(15);
		scaleRange4.setEndRange(20);
		scaleRange4.setColor(getResources().getColor(R.color.visceralfat4));
		scaleRangesList.add(scaleRange4);

		return scaleRangesList;
	}

	//--------------------------------------------------------------------------------------------------------------------------
    //											setGraphData
    //--------------------------------------------------------------------------------------------------------------------------
	private void setGraphData(String GroupByType)
{
		// Tells the chart which stored measurement to load. It is set again on every reload.
		mCustomChart.setItemType("visceralfat");
		// One color, for the single series this chart draws.
		int[] Bcolor={ApplicationSettings.GetBodyColor(1)};
		// Loads all records of the active user. The 2000 to 2200 window spans every plausible
		// timestamp, and GroupByType controls how points are bucketed.
		mCustomChart.FillChartWithData(ApplicationSettings.getActiveUser().getUserID(), " userID="+ApplicationSettings.getActiveUser().getUserID(),"2000-01-01 00:00:00","2200-01-01 00:00:00",GroupByType, 0,"line", Bcolor);
	// Styling is applied only when data was loaded, and it assumes the first data set exists and
	// is a line set.
	if (mCustomChart.mChart.getData() != null)
	{
		((LineDataSet) mCustomChart.mChart.getLineData().getDataSets().get(0)).setLineWidth(3f);
		((LineDataSet) mCustomChart.mChart.getLineData().getDataSets().get(0)).setCircleSize(5f);
	}

	// After each reload the needle follows the last y value of data set 0, so the gauge shows the
	// newest reading for the chosen grouping.
	SetGaugeNeedle(mCustomChart.GetLastYvalue(0));
	// Redraws the chart so the new data and line styling appear.
	mCustomChart.mChart.invalidate();
}
	//--------------------------------------------------------------------------------------------------------------------------
	//											ResetAllBtn
	//--------------------------------------------------------------------------------------------------------------------------
    private void ResetAllBtn()
    {
        toggleBtn_Sec.setChecked(false);
        toggleBtn_Day.setChecked(false);
        toggleBtn_Week.setChecked(false);
        toggleBtn_Month.setChecked(false);
        toggleBtn_Year.setChecked(false);
    }
	//--------------------------------------------------------------------------------------------------------------------------
	//											getWeightFromHexString
	//--------------------------------------------------------------------------------------------------------------------------
	private int getWeightFromHexString(String hex){
		// Returns 0 for null or for strings shorter than 12 characters. Otherwise the four
		// characters at indices 8 to 11 are handed to ConversionFunctions.hex2decimal.
		int w=0;
		if(hex!=null && hex.length()>=12){
			String wS=hex.substring(8,12);
			w=ConversionFunctions.hex2decimal(wS);
		}
		return w;
	}
	@Override
	public void onDestroyView() {
		// Drops the chart reference with the view. A new one is found when onCreateView runs
		// again.
		if (mCustomChart != null) {
			mCustomChart = null;
		}

		super.onDestroyView();
	}

	//---------------------------------------------------------
	// RegisterReceiver
	//---------------------------------------------------------
	private void RegisterReceiver() {
		// Reacts only to the reload-weight action, compared ignoring case, by reloading the chart
		// with the current grouping and refreshing the dashboard item.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent intent) {
				if (BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT.equalsIgnoreCase(intent.getAction())) {
					Log.d("visceralfat", "receive reload weight");
					SetAllChartDate();
					ccVisceralFat.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
				}
			}
		};
		// The filter carries only that one action, so the receiver is not woken for other
		// broadcasts.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT);
		getActivity().registerReceiver(receiver, filter);
		Log.d("visceralfat", "register body receiver");
    }

}
