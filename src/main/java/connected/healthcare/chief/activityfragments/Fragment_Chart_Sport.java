package connected.healthcare.chief.activityfragments;

import DorleLin.ActivityHistory;

import WebService.OnMassageRecievedListener;

import adapter.Dashboard_Item_Adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;

import dialog.Dialog_AddActivityDialog;
import dialog.Dialog_Delete_Update_SeekBar_Time;

import shared.ApplicationSettings;
import shared.MyApplication;
import shared.SharedFunc;

/**
 * 
 * Shows the sport graph and Log of the sport history.
 * The focus of this fragment is to inform the user to his current activity state.
 * 
 * adding button: 
 * Start the Dialog_AddActivityDialog and fill the activitiesGridView with data
 * 
 * Grid view item click:
 * Start the Dialog_Delete_Update_SeekBar_Time Fragment and update the sport history DB.
 * 
 * Main chart click:
 * Filling the activitiesGridView with only the item that was clicked
 * Filling the ccSport with the data from the item (sum up of the data from this day)
 *	
 *
 */
public class Fragment_Chart_Sport extends Fragment {

	/**
	 * Only day and week exist here. Week does not regroup the chart; it opens the activity log.
	 */
	ToggleButton toggleBtn_Day;
	ToggleButton toggleBtn_Week;

	float Thr1 = 3;
	float Thr2 = 15;
	float Thr3 = 40;

	Dashboard_Item ccSport;
	GridView activitiesGridView;
	ImageView addButton;

	protected Custom_Chart mCustomChart;
	protected PieChart mChartPie;

	Dashboard_Item_Adapter dashBoardItemAdapter;
	
	/**
	 * The platform recreates fragments through a public no-argument constructor, so this one must
	 * stay.
	 */
	public Fragment_Chart_Sport() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_chart_sport,
				container, false);

		// control initialization
		addButton = (ImageView) rootView.findViewById(R.id.addButton);
		toggleBtn_Day = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_day);
		toggleBtn_Week = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_week);

		mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);

		activitiesGridView = (GridView) rootView
				.findViewById(R.id.GridViewSmall);
		activitiesGridView.setVisibility(GridView.VISIBLE);

		// set drawable color for adding button
		addButton.setColorFilter(getActivity().getResources().getColor(
				R.color.DeepSkyBlue), PorterDuff.Mode.SRC_ATOP);
		final int colorImg = getActivity().getResources().getColor(
				ApplicationSettings.GetSportColor(1));
		addButton.setColorFilter(colorImg, PorterDuff.Mode.SRC_ATOP);

		// Open the add activity dialog on click
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Dialog_AddActivityDialog addActivityDialog = new Dialog_AddActivityDialog();
				// show() only schedules the dialog, so the listener set right after it is in place
				// before the user can submit anything.
				addActivityDialog.show(getFragmentManager(), "dialog");
				// set massage recived for the adding of new activity
				addActivityDialog
						.setOnMassageRecievedListener(new OnMassageRecievedListener() {
							@Override
							public void onMassageRecieved(String msg) {
								// fill the gridView with the new data
								dashBoardItemAdapter = new Dashboard_Item_Adapter(
										getActivity(), "sporthistory",
										SharedFunc.GetFormattedTodayDatetime00(),
										SharedFunc.GetFormattedTodayDatetime59());
								// The grid gets a fresh adapter for the range given by the two
								// today helpers, so the added entry is listed.
								dashBoardItemAdapter.notifyDataSetChanged();
								activitiesGridView.setAdapter(dashBoardItemAdapter);

								// fill gragh with new data
								String GroupBy = "";
								// With neither button checked, GroupBy stays empty and is passed
								// on as it is.
								if (toggleBtn_Day.isChecked()) {
									GroupBy = "day";
								} else if (toggleBtn_Week.isChecked()) {
									GroupBy = "week";
								}
								// The dialog is dismissed before the chart is reloaded.
								addActivityDialog.dismiss();
								setMainGraphData(GroupBy);
							}
						});
			}
		});

		// fill the gridView with the data
		dashBoardItemAdapter = new Dashboard_Item_Adapter(getActivity(),
				"sporthistory", SharedFunc.GetFormattedTodayDatetime00(),
				SharedFunc.GetFormattedTodayDatetime59());
		activitiesGridView.setAdapter(dashBoardItemAdapter);

		// set click on the grid view item
		activitiesGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Dialog that enables the user to update or delete a
						// selected item
						final Dialog_Delete_Update_SeekBar_Time newFragment = new Dialog_Delete_Update_SeekBar_Time();
						newFragment.show(getFragmentManager(), "dialog");
						// pass the clicked activityHistory object to the fragment
						newFragment.setActivityHistory((ActivityHistory) dashBoardItemAdapter.getLstSportHistory().get(position));

						// when massage given reFill gridView and graph
						newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
									public void onMassageRecieved(String msg) {
										// reFill the gridView
										dashBoardItemAdapter = new Dashboard_Item_Adapter(
												getActivity(),
												"sporthistory",
												SharedFunc.GetFormattedTodayDatetime00(),
												SharedFunc.GetFormattedTodayDatetime59());
										dashBoardItemAdapter.notifyDataSetChanged();
										activitiesGridView.setAdapter(dashBoardItemAdapter);

										// hide the keyboard
										SharedFunc.hideKeyboard(getActivity());

										// dismiss the fragment
										newFragment.dismiss();

										// update the graph data
										String GroupBy = "";
										if (toggleBtn_Day.isChecked()) {
											GroupBy = "day";
										} else if (toggleBtn_Week.isChecked()) {
											GroupBy = "week";
										}
										setMainGraphData(GroupBy);
									}
								});
					}
				});

		// adds a call back listener for main graph values
		mCustomChart.mChart
				.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

					@Override
					public void onValueSelected(Entry arg0, int arg1,
							Highlight arg2) {

						// set the main data for ccSport
						double number = Math.round(arg0.getVal() * 100);
						// The chart value is scaled by 100 and rounded, so 1.234 becomes 123.
						// setMainGraphData scales the last value the same way, so the header
						// agrees either way.
						ccSport.setCurrentActivity(number,
								1);

						// fill the gridView with the data
						dashBoardItemAdapter = new Dashboard_Item_Adapter(
								getActivity(),
								"sporthistory",
								SharedFunc.getFromattedStartDate(mCustomChart
										.GetXvalue(arg0.getXIndex())),
								SharedFunc.getFormattedEndDate(mCustomChart
										.GetXvalue(arg0.getXIndex())));
						dashBoardItemAdapter.notifyDataSetChanged();
						activitiesGridView.setAdapter(dashBoardItemAdapter);
					}

					@Override
					public void onNothingSelected() {
					}
				});

		// set ccSport
		ccSport = (Dashboard_Item) rootView.findViewById(R.id.CustomeSport);
		// ccSport must be assigned before setMainGraphData below, which writes to it. The chart
		// listener above reads it only once a value is tapped.
		ccSport.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());

		// Day must be checked before the first load, so that later dialog callbacks find a
		// grouping to reload with.
		ResetAllBtn();
		toggleBtn_Day.setChecked(true);

		// set click on the toggle buttons
		toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Day.setChecked(true);
				setMainGraphData("day");

			}
		});

		// the week button opens the activity log
		toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The log replaces this fragment in frame_container through the fragment manager
				// of the activity held by MyApplication. "history" is pushed onto
				// MyApplication.fragmentStack before the transaction is committed.
				final Fragment_Activity_Log activityHistoryFragment = new Fragment_Activity_Log();
				final FragmentManager fragmentManager = MyApplication.applicationActivity
						.getFragmentManager();
				MyApplication.fragmentStack.push("history");
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, activityHistoryFragment)
						.commit();

			}
		});

		// set the main graph and the last value data
		setMainGraphData("day");

		// set back ground color for the fragment
		final GradientDrawable draw = (GradientDrawable) rootView
				.getBackground();
		// The cast needs the layout root background to be a shape drawable. SRC_ATOP tints it
		// while keeping its alpha.
		draw.setColorFilter(
				getResources().getColor(MyApplication.GetSportColor(3)),
				PorterDuff.Mode.SRC_ATOP);

		return rootView;
	}

	@Override
	public void onResume() {
		// Nothing is reloaded on resume. Data loads only in onCreateView and in the dialog and
		// chart callbacks.
		super.onResume();
	}

	/**
	 * Fills the graph and the last data according to the group by.
	 * 
	 * @param GroupBy the type of group by (day, week, month, year, nothing) 
	 */
	private void setMainGraphData(String GroupBy) {

		// set item type for main graph
		mCustomChart.setItemType("sport");

		// set the main graph
		int[] Bcolor = { getResources().getColor(
				MyApplication.GetSportColor(1)) };
		// The filter text is " userID=" plus the id, and both dates are passed empty.
		mCustomChart.FillChartWithData(MyApplication.GetActiveUser()
				.getUserID(), " userID="
				+ MyApplication.GetActiveUser().getUserID(), "", "", GroupBy,
				0, "bar", Bcolor);

		// set the main data for ccSport
		double number = Math.round(mCustomChart.GetLastYvalue(0) * 100);
		ccSport.setCurrentActivity(number, 1);
	}

	/**
	 * Resets all the toggle buttons.
	 */
	private void ResetAllBtn() {
		// clear all buttons
		toggleBtn_Day.setChecked(false);
		toggleBtn_Week.setChecked(false);
	}
}
