/*
 * Runs a screen that listens to a Bluetooth scale, shows its connection state and charts the
 * active user's stored weight readings. onCreate builds the views and switches Bluetooth on if it
 * is off. onStart starts TimeService, registers the broadcast receiver and starts polling
 * ScaneBluetoothService; onDestroy or the back key undo these. Status broadcasts update the
 * connection text, while a read-data broadcast is parsed into a weight that opens a dialog, and
 * when the dialog reports a message the tile and chart reload from the database. The five toggle
 * buttons act as a single choice of grouping, which SetAllChartDate reads back whenever the chart
 * must be redrawn.
 */
package connected.healthcare.chief;

import SqLite.DbHelper_User;

import WebService.OnMassageRecievedListener;

import android.app.Activity;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.mikephil.charting.data.LineDataSet;
import com.lefu.bluetoothauotpair.BluetoolUtil;
import com.lefu.bluetoothauotpair.PollingUtils;
import com.lefu.bluetoothauotpair.ScaneBluetoothService;
import com.lefu.bluetoothauotpair.TimeService;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Tile;

import dialog.Dialog_BabyScale_Weight;

import java.util.Calendar;

import shared.ConversionFunctions;
import shared.MyApplication;
import shared.SharedFunc;

public class MainActivityBabyScale extends Activity {
	private static final String TAG = "MainActivityBabyScale";
	/**
	 * Gates the start-up log in onStart; as a constant true it always logs.
	 */
	private static final boolean D = true;
	private TextView txtViewConnection;
	private Intent serveIntent;
	ToggleButton toggleBtn_Sec, toggleBtn_Day, toggleBtn_Week, toggleBtn_Month,
			toggleBtn_Year;
	protected Custom_Chart mCustomChart;
	Dashboard_Tile ccBabyScale;
	/**
	 * Counts taps on the scale image and is never reset, so every tap from the twentieth onward
	 * writes the user row again.
	 */
	int ClickCount = 0;
	Button btnNew1, btnNew2;
	ImageView imageViewBabyScale;
	LinearLayout linearLayoutMain, linearLayoutIP;
	EditText editTextIP, editTextPort;
	/**
	 * Set only when onCreate itself enabled the adapter, so onDestroy leaves Bluetooth on if it
	 * was already on when the screen opened.
	 */
	boolean enabledBluetooth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_chart_baby_scale);

		initview();
		// The adapter goes into a static field of BluetoolUtil, where onDestroy reads it back; it
		// is null on a device without Bluetooth, and then neither enable nor disable is called.
		BluetoolUtil.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (BluetoolUtil.mBluetoothAdapter != null
				&& (!BluetoolUtil.mBluetoothAdapter.isEnabled())) {
			BluetoolUtil.mBluetoothAdapter.enable();
			enabledBluetooth = true;
		}
		LastWeightDateTime=SharedFunc.GetCurrentDatetime();

	}

	@Override
	public void onStart() {
		super.onStart();
		if (D)
			Log.e(TAG, "++ ON START ++");

		// The intent is kept in serveIntent so that onDestroy and the back key can stop the same
		// service.
		serveIntent = new Intent(this, TimeService.class);
		startService(serveIntent);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_NOT_FOUND_DEVICE");
		intentFilter.addAction("ACTION_FOUND_DEVICE");
		intentFilter.addAction("ACTION_DATA_TO_GAME");
		intentFilter.addAction("ACTION_CONNECT_SUCCESS");
		intentFilter.addAction("ACTION_CONNECT_ERROR");
		intentFilter.addAction("ACTION_READ_DATA");
		registerReceiver(broadcastReceiver, intentFilter);
		// The same service class and action must be passed to stopPollingService in onDestroy and
		// onKeyDown for the polling to be cancelled.
		PollingUtils.startPollingService(this, 10, ScaneBluetoothService.class,
				ScaneBluetoothService.ACTION);

	}

	
	@Override
	protected void onDestroy() {
		// Sends a plain ACTION_STOP_SERVICE broadcast, then stops polling and the time service;
		// the receiver is unregistered last, after Bluetooth may already have been disabled.
		Intent startService = new Intent("ACTION_STOP_SERVICE");
		sendBroadcast(startService);
		PollingUtils.stopPollingService(this, ScaneBluetoothService.class,
				ScaneBluetoothService.ACTION);
		if (serveIntent != null)
			stopService(serveIntent);
		// Bluetooth is turned off again only when this screen turned it on.
		if (BluetoolUtil.mBluetoothAdapter != null && enabledBluetooth){
		BluetoolUtil.mBluetoothAdapter.disable();}
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}


	void initview() {
		txtViewConnection = (TextView) findViewById(R.id.TextViewConnection);

		toggleBtn_Sec = (ToggleButton) findViewById(R.id.ToggleBtn_sec);
		toggleBtn_Day = (ToggleButton) findViewById(R.id.ToggleBtn_day);
		toggleBtn_Week = (ToggleButton) findViewById(R.id.ToggleBtn_week);
		toggleBtn_Month = (ToggleButton) findViewById(R.id.ToggleBtn_month);
		toggleBtn_Year = (ToggleButton) findViewById(R.id.ToggleBtn_year);
		mCustomChart = (Custom_Chart) findViewById(R.id.CustomChart);
		ccBabyScale = (Dashboard_Tile) findViewById(R.id.CustomBabyScale);

		btnNew1 = (Button) findViewById(R.id.BtnNew1);
		btnNew2 = (Button) findViewById(R.id.BtnNew2);

		linearLayoutMain = (LinearLayout) findViewById(R.id.LinearLayoutMain);
		linearLayoutIP = (LinearLayout) findViewById(R.id.LinearLayoutIP);

		// The IP and port fields are shown only when the active user's getIsMonash flag is 1, but
		// the weight dialog reads both fields either way.
		if (MyApplication.GetActiveUser().getIsMonash() == 1) {
			linearLayoutIP.setVisibility(View.VISIBLE);
		} else {
			linearLayoutIP.setVisibility(View.GONE);
		}

		editTextIP = (EditText) findViewById(R.id.EditTextIP);
		editTextPort = (EditText) findViewById(R.id.EditTextPort);

		imageViewBabyScale = (ImageView) findViewById(R.id.ImageViewBabyScale);

		// Starts with only the seconds grouping checked, which SetAllChartDate below reads to draw
		// the first chart.
		ResetAllBtn();
		toggleBtn_Sec.setChecked(true);
		ccBabyScale.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());

		// Each toggle handler clears all five buttons and then checks its own, so exactly one
		// stays checked even when an already checked toggle is tapped again and has flipped itself
		// off.
		toggleBtn_Sec.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Sec.setChecked(true);
				setGraphData("sec");
			}
		});

		toggleBtn_Day.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Day.setChecked(true);
				setGraphData("day");
			}
		});

		toggleBtn_Week.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Week.setChecked(true);
				setGraphData("week");
			}
		});

		toggleBtn_Month.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Month.setChecked(true);
				setGraphData("month");
			}
		});

		toggleBtn_Year.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Year.setChecked(true);
				setGraphData("year");
			}
		});

		// after 20 taps the IP settings are unlocked for the active user
		imageViewBabyScale.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				ClickCount++;
				if (ClickCount >= 20) {
					// The flag is written through DbHelper_User so it outlives this screen, and
					// the IP panel is shown at once without reopening it.
					MyApplication.GetActiveUser().setIsMonash(1);
					DbHelper_User DbU = DbHelper_User
							.getInstance(getApplicationContext());
					DbU.updateRow(MyApplication.GetActiveUser());
					linearLayoutIP.setVisibility(View.VISIBLE);
				}

			}
		});


		SetAllChartDate();
		// The layout background must be a GradientDrawable or this cast throws ClassCastException;
		// the filter tints it with the colour MyApplication gives for index 3.
		GradientDrawable draw = (GradientDrawable) linearLayoutMain
				.getBackground();
		draw.setColorFilter(
				getResources().getColor(MyApplication.GetBabyScaleColor(3)),
				PorterDuff.Mode.SRC_ATOP);

	}


	/**
	 * Shows the scale connection state and handles weight readings
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every status branch except the first two also needs BluetoolUtil.lastDevice; while
			// that static is null the connection text is left unchanged.
			String action = intent.getAction();
			if ("ACTION_START_DISCOVERY".equals(action)) {
				txtViewConnection.setText("Start Scaning..");
			} else if ("ACTION_NOT_FOUND_DEVICE"
					.equals(action)) {
				txtViewConnection.setText("Not Connected!");
			} else if ("ACTION_FOUND_DEVICE"
					.equals(action)) {
				if (BluetoolUtil.lastDevice != null) {
					String name = BluetoolUtil.lastDevice.getName();
					txtViewConnection.setText("Found");
					Log.e("add+name2", "name=" + name);

				}
			} else if ("ACTION_CONNECT_SUCCESS"
					.equals(action)) {

				if (BluetoolUtil.lastDevice != null) {
					String name = BluetoolUtil.lastDevice.getName();
					txtViewConnection.setText("Connected");
					Log.e("add+name2", "name=" + name);

				}
			} else if ("ACTION_DATA_TO_GAME"
					.equals(action)) {
				if (BluetoolUtil.lastDevice != null) {
					String name = BluetoolUtil.lastDevice.getName();
					txtViewConnection.setText("Recived dates from:" + "  "+ name);
					Log.e("add+name2", "name=" + name);


				}
			} else if ("ACTION_CONNECT_ERROR"
					.equals(action)) {
				if (BluetoolUtil.lastDevice != null) {
					String name = BluetoolUtil.lastDevice.getName();
					txtViewConnection.setText("Connected failed:" + "  "
							+ name);
					Log.e("add+name2", "name=" + name);

				}
			} else if ("ACTION_READ_DATA".equals(action)) {
				// A null readMessage or one shorter than 12 characters yields weight 0 and so
				// opens no dialog.
				String msg = intent.getStringExtra("readMessage");
				weightVal = getWeightFromHexString(msg);
				// last_weightVal works as a latch: the dialog opens only for the first positive
				// reading, and later readings only overwrite weightVal until the dialog's listener
				// sets the latch back to 0.
				if (last_weightVal == 0 && weightVal > 0) {
					last_weightVal = weightVal;
					Dialog_BabyScale_Weight newFragment = new Dialog_BabyScale_Weight();
					// The dialog gets the weight and the IP and port text exactly as they stand at
					// this moment.
					newFragment.show(getFragmentManager(), "dialog");
					newFragment.WeightValue = weightVal;
					newFragment.IP = editTextIP.getText().toString();
					newFragment.Port = editTextPort.getText().toString();

					newFragment
							.setOnMassageRecievedListener(new OnMassageRecievedListener() {
								@Override
								public void onMassageRecieved(String msg) {
									// After the dialog reports a message, the tile and chart are
									// rebuilt from the database so the stored reading shows, and
									// clearing the latch lets the next weighing open a new dialog.
									ccBabyScale.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());
									SetAllChartDate();
									newFragment.dismiss();
									last_weightVal = 0;
								}

							});

				}
			}
		}

	};

	double last_weightVal;
	double weightVal;
	BluetoothDevice device = null;
	Calendar LastWeightDateTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press is handled here: it stops the time service and
		// polling, finishes and ends the process, and returns true so nothing else runs; repeat
		// events go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (serveIntent != null) {
				stopService(serveIntent);
			}
			PollingUtils
					.stopPollingService(this, ScaneBluetoothService.class,
							ScaneBluetoothService.ACTION);
			finish();
			System.exit(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes the four characters at indexes 8 to 11 and converts them with
	 * ConversionFunctions.hex2decimal; for "A0B1C2D301F4E5", substring(8, 12) is "01F4".
	 */
	private int getWeightFromHexString(String hex) {
		int w = 0;
		if (hex != null && hex.length() >= 12) {
			String wS = hex.substring(8, 12);
			w = ConversionFunctions.hex2decimal(wS);
		}

		return w;
	}

	private void ResetAllBtn() {
		toggleBtn_Sec.setChecked(false);
		toggleBtn_Day.setChecked(false);
		toggleBtn_Week.setChecked(false);
		toggleBtn_Month.setChecked(false);
		toggleBtn_Year.setChecked(false);
	}

	/**
	 * Maps the checked toggle to its grouping name; if none is checked, the empty string is passed
	 * on.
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

	private void setGraphData(String GroupByType) {
		// Loads the active user's rows with deviceTypeID 3 between two fixed bounding timestamps,
		// grouped by GroupByType and drawn as one line in body colour 1.
		mCustomChart.setItemType("weight");
		int[] Bcolor = { MyApplication.GetBodyColor(1), };
		mCustomChart.FillChartWithData(MyApplication.GetActiveUser()
				.getUserID(), " userID="
				+ MyApplication.GetActiveUser().getUserID()
				+ " and deviceTypeID=3 ", "2000-01-01 00:00:00",
				"2200-01-01 00:00:00", GroupByType, 0, "line", Bcolor);

		// Styling runs only when the chart has data and assumes its first data set is a
		// LineDataSet; invalidate redraws in both cases.
		if(mCustomChart.mChart.getData()!=null)
		{
		((LineDataSet) mCustomChart.mChart.getLineData().getDataSets().get(0))
				.setLineWidth(3f);
		((LineDataSet) mCustomChart.mChart.getLineData().getDataSets().get(0))
				.setCircleSize(5f);
		}
		mCustomChart.mChart.invalidate();

	}
}
