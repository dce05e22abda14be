package connected.healthcare.chief.mindfragments;

import DorleLin.BrainTaskHistory;

import WebService.OnMassageRecievedListener;

import adapter.Dashboard_Item_Adapter;

import android.app.Fragment;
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

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;

import dialog.Dialog_AddBrainActivityDialog;
import dialog.Dialog_Delete_Update_BrainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import shared.MyApplication;
import shared.SharedFunc;

/**
 * Shows the brain activity graph and the list of the brain activities of the chosen period.
 *
 * adding button:
 * Start the Dialog_AddBrainActivityDialog and refill the grid and the graph when it closes
 *
 * Grid view item click:
 * Start the Dialog_Delete_Update_BrainActivity and update the brain task history DB.
 *
 * Main chart click:
 * Filling the brainGridView with the activities of the clicked period
 * Filling the ccBrain with the data from the item (sum up of the data of this period)
 */
public class Fragment_Chart_Brain extends Fragment {

	ToggleButton toggleBtn_Day, toggleBtn_Week, toggleBtn_Month, toggleBtn_Year;

	Dashboard_Item ccBrain;
	GridView brainGridView;
	ImageView addButton;

	protected Custom_Chart mCustomChart;

	Dashboard_Item_Adapter dashBoardItemAdapter;

	/**
	 * Date range of the activities listed in the grid. It starts on today and follows the tapped
	 * bar.
	 */
	String gridStartDate, gridEndDate;

	public Fragment_Chart_Brain() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_chart_brain,
				container, false);
		getActivity().setTitle(R.string.title_brain);

		// control initialization
		addButton = (ImageView) rootView.findViewById(R.id.addButton);
		toggleBtn_Day = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_day);
		toggleBtn_Week = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_week);
		toggleBtn_Month = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_month);
		toggleBtn_Year = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_year);

		mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);

		brainGridView = (GridView) rootView.findViewById(R.id.GridViewSmall);
		brainGridView.setVisibility(GridView.VISIBLE);

		// set drawable color for adding button
		final int colorImg = getActivity().getResources().getColor(
				MyApplication.GetBrainColor(1));
		addButton.setColorFilter(colorImg, PorterDuff.Mode.SRC_ATOP);

		// Open the add brain activity dialog on click
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Dialog_AddBrainActivityDialog addBrainActivityDialog = new Dialog_AddBrainActivityDialog();
				addBrainActivityDialog.show(getFragmentManager(), "dialog");
				// The picker reports when it closes, which happens after the new record was saved
				// by its time dialog, or on cancel.
				addBrainActivityDialog
						.setOnMassageRecievedListener(new OnMassageRecievedListener() {
							@Override
							public void onMassageRecieved(String msg) {
								SharedFunc.hideKeyboard(getActivity());
								// fill the gridView with today's data, which holds the new entry
								gridStartDate = SharedFunc.GetFormattedTodayDatetime00();
								gridEndDate = SharedFunc.GetFormattedTodayDatetime59();
								FillGridWithData();
								// fill graph with new data
								SetAllChartDate();
							}
						});
			}
		});

		// fill the gridView with today's data
		gridStartDate = SharedFunc.GetFormattedTodayDatetime00();
		gridEndDate = SharedFunc.GetFormattedTodayDatetime59();
		FillGridWithData();

		// set click on the grid view item
		brainGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Dialog that enables the user to update or delete a selected item
				Dialog_Delete_Update_BrainActivity newFragment = new Dialog_Delete_Update_BrainActivity();
				newFragment.show(getFragmentManager(), "dialog");
				// pass the clicked brainTaskHistory object to the fragment
				newFragment.setBrainActivityHistory((BrainTaskHistory) dashBoardItemAdapter.getBrainHistory().get(position));

				// when massage given reFill gridView and graph
				newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
					public void onMassageRecieved(String msg) {
						// hide the keyboard
						SharedFunc.hideKeyboard(getActivity());
						// reFill the gridView for the period it showed
						FillGridWithData();
						// update the graph data
						SetAllChartDate();
					}
				});
			}
		});

		// adds a call back listener for main graph values
		mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry arg0, int arg1, Highlight arg2) {
				// The chart value is hours with the minutes in the two decimals, as
				// setBrainDailyActivity reads it. It is rounded to those two decimals first, so
				// that a float such as 0.45 (45 minutes) is not read as 44.99 minutes.
				ccBrain.setBrainDailyActivity(SharedFunc.round(arg0.getVal(), 2));

				// fill the gridView with the activities of the clicked period
				String[] range = GetPeriodRange(mCustomChart.GetXvalue(arg0.getXIndex()), GetGroupBy());
				gridStartDate = range[0];
				gridEndDate = range[1];
				FillGridWithData();
			}

			@Override
			public void onNothingSelected() {
			}
		});

		// ccBrain must be assigned before setMainGraphData below, which writes to it.
		ccBrain = (Dashboard_Item) rootView.findViewById(R.id.CustomeBrain);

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

		toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Week.setChecked(true);
				setMainGraphData("week");
			}
		});

		toggleBtn_Month.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Month.setChecked(true);
				setMainGraphData("month");
			}
		});

		toggleBtn_Year.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ResetAllBtn();
				toggleBtn_Year.setChecked(true);
				setMainGraphData("year");
			}
		});

		// set the main graph and the last value data
		setMainGraphData("day");

		// set back ground color for the fragment
		GradientDrawable draw = (GradientDrawable) rootView.getBackground();
		draw.setColorFilter(getResources().getColor(MyApplication.GetBrainColor(3)),
				PorterDuff.Mode.SRC_ATOP);

		return rootView;
	}

	/**
	 * Fills the grid with the brain activities between gridStartDate and gridEndDate.
	 */
	private void FillGridWithData() {
		dashBoardItemAdapter = new Dashboard_Item_Adapter(getActivity(),
				"brainhistory", gridStartDate, gridEndDate);
		brainGridView.setAdapter(dashBoardItemAdapter);
	}

	/**
	 * Fills the graph and the last data according to the group by.
	 *
	 * @param GroupBy the type of group by (day, week, month, year)
	 */
	private void setMainGraphData(String GroupBy) {

		// set item type for main graph
		mCustomChart.setItemType("brain");

		// set the main graph
		int[] Bcolor = { getResources().getColor(MyApplication.GetBrainColor(1)) };
		mCustomChart.FillChartWithData(MyApplication.GetActiveUser().getUserID(),
				" userID=" + MyApplication.GetActiveUser().getUserID(), "", "",
				GroupBy, 0, "bar", Bcolor);

		// set the main data for ccBrain
		ccBrain.setBrainDailyActivity(SharedFunc.round(mCustomChart.GetLastYvalue(0), 2));
	}

	/**
	 * Reloads the graph under whichever grouping is checked.
	 */
	private void SetAllChartDate() {
		setMainGraphData(GetGroupBy());
	}

	private String GetGroupBy() {
		String GroupBy = "";
		if (toggleBtn_Day.isChecked())
			GroupBy = "day";
		else if (toggleBtn_Week.isChecked())
			GroupBy = "week";
		else if (toggleBtn_Month.isChecked())
			GroupBy = "month";
		else if (toggleBtn_Year.isChecked())
			GroupBy = "year";
		return GroupBy;
	}

	/**
	 * Turns a bar label into the first and last second of its period. The labels are SQLite's
	 * strftime output for the grouping: '%Y-%m-%d', '%Y-week%W', '%Y-%m' or '%Y'. %W counts weeks
	 * from the first Monday of the year (week 01), and the days before it are week 00.
	 */
	private String[] GetPeriodRange(String Xlabel, String GroupBy) {
		String[] range = { SharedFunc.getFromattedStartDate(Xlabel), SharedFunc.getFormattedEndDate(Xlabel) };
		SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar cal = Calendar.getInstance();
			if (GroupBy.equals("month")) {
				cal.setTime(new SimpleDateFormat("yyyy-MM").parse(Xlabel));
				range[0] = SharedFunc.getFromattedStartDate(sdfDay.format(cal.getTime()));
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				range[1] = SharedFunc.getFormattedEndDate(sdfDay.format(cal.getTime()));
			} else if (GroupBy.equals("year")) {
				range[0] = SharedFunc.getFromattedStartDate(Xlabel + "-01-01");
				range[1] = SharedFunc.getFormattedEndDate(Xlabel + "-12-31");
			} else if (GroupBy.equals("week")) {
				int year = Integer.parseInt(Xlabel.substring(0, 4));
				int week = Integer.parseInt(Xlabel.substring(9));
				cal.clear();
				cal.set(year, Calendar.JANUARY, 1);
				// days from the 1st of January to the first Monday of the year
				int toMonday = (Calendar.MONDAY - cal.get(Calendar.DAY_OF_WEEK) + 7) % 7;
				if (week == 0) {
					range[0] = SharedFunc.getFromattedStartDate(sdfDay.format(cal.getTime()));
					cal.add(Calendar.DAY_OF_MONTH, toMonday - 1);
				} else {
					cal.add(Calendar.DAY_OF_MONTH, toMonday + (week - 1) * 7);
					range[0] = SharedFunc.getFromattedStartDate(sdfDay.format(cal.getTime()));
					cal.add(Calendar.DAY_OF_MONTH, 6);
					// the last week of the year stops on the 31st of December
					if (cal.get(Calendar.YEAR) > year)
						cal.set(year, Calendar.DECEMBER, 31);
				}
				range[1] = SharedFunc.getFormattedEndDate(sdfDay.format(cal.getTime()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return range;
	}

	/**
	 * Resets all the toggle buttons.
	 */
	private void ResetAllBtn() {
		toggleBtn_Day.setChecked(false);
		toggleBtn_Week.setChecked(false);
		toggleBtn_Month.setChecked(false);
		toggleBtn_Year.setChecked(false);
	}
}
