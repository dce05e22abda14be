package connected.healthcare.chief.activityfragments;

import SqLite.DbHelper_Step;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;

import shared.MyApplication;

/**
 * Shows distance as a bar chart grouped by day, week, month or year, a line chart with the detail
 * of the selected bar, and a header item with the selected value.
 */
public class Fragment_Chart_Distance extends Fragment {

	protected Custom_Chart mCustomChart;
	protected LineChart mChartDetails;

	ToggleButton toggleBtn_Day;
	ToggleButton toggleBtn_Week;
	ToggleButton toggleBtn_Month;
	ToggleButton toggleBtn_Year;

	Dashboard_Item ccDistance;

	/**
	 * The platform recreates fragments through a public no-argument constructor, so this one must
	 * stay.
	 */
	public Fragment_Chart_Distance() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_chart_distance,
				container, false);

		getActivity().setTitle(R.string.title_distance);

		toggleBtn_Day = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_day);
		toggleBtn_Week = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_week);
		toggleBtn_Month = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_month);
		toggleBtn_Year = (ToggleButton) rootView
				.findViewById(R.id.ToggleBtn_year);

		mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);
		mChartDetails = (LineChart) rootView.findViewById(R.id.ChartDetails);
		ccDistance = (Dashboard_Item) rootView
				.findViewById(R.id.CustomeDistance);

		// The day button must be checked before setGraphData runs at the end of this method,
		// because setChildGraphData picks its grouping from whichever button is checked.
		ResetAllBtn();
		toggleBtn_Day.setChecked(true);
		
		ccDistance.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());

		toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A ToggleButton flips its own state when clicked. Clearing all and checking this
				// one keeps exactly one checked, even when the same button is tapped twice.
				// Checking must come before setGraphData for the reason above.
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

		// adds a call back listener for main graph values
		mCustomChart.mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
					@Override
					public void onValueSelected(Entry arg0, int arg1,
							Highlight arg2) {

						setChildGraphData(mCustomChart.GetXvalue(arg0
								.getXIndex()));
						
						// This stays empty only if no button is checked, and the click handlers
						// never leave that state.
						String GroupBy = "";
						if (toggleBtn_Day.isChecked()) {
					        GroupBy = "day";
					    }
						else if (toggleBtn_Week.isChecked()) {
							GroupBy = "week";
					    }
						else if (toggleBtn_Month.isChecked()) {
							GroupBy = "month";
					    }
						else if (toggleBtn_Year.isChecked()) {
							GroupBy = "year";
					    }
						
						ccDistance.setCurrentDistance(arg0.getVal(), GroupBy);
					}

					@Override
					public void onNothingSelected() {
					}
				});

		// set the main graph and the last value data
		setGraphData("day");

		// set back ground color for the fragment
		GradientDrawable draw = (GradientDrawable) rootView.getBackground();
		// The cast needs the layout root background to be a shape drawable. SRC_ATOP tints it
		// while keeping its alpha.
		draw.setColorFilter(getResources().getColor(
				MyApplication.GetSportColor(3)), PorterDuff.Mode.SRC_ATOP);

		return rootView;
	}

	/**
	 * Sets the main graph data and the last value for the given group by type
	 * 
	 * @param GroupByType
	 *            the group by type: day, week, month, year
	 */
	private void setGraphData(String GroupByType) {

		// set item type for main graph
		mCustomChart.setItemType("distance");
		int[] Bcolor = { getResources().getColor(
				MyApplication.GetSportColor(1)) };
		// The date range spans every stored record. The filter text is " userID=" plus the id, so
		// user 7 gives " userID=7".
		mCustomChart.FillChartWithData(MyApplication.GetActiveUser()
				.getUserID(), " userID="
				+ MyApplication.GetActiveUser().getUserID(), "2000-01-01 00:00:00",
				"2200-01-01 00:00:00", GroupByType, 0, "bar", Bcolor);

		mCustomChart.SetHighlightLastValue();

		// The header shows the value of the last bucket, the same one the detail chart is filled
		// for below.
		ccDistance.setCurrentDistance(mCustomChart.GetLastYvalue(0),GroupByType);

		// set the second graph values for the last xValue
		setChildGraphData(mCustomChart.GetLastXvalue(0));
	}

	/**
	 * Sets the child graph according to the main graphXdata
	 * 
	 * @param mainXData
	 *            Xvalue of the main graph
	 */
	private void setChildGraphData(String mainXData) {

		// find the second graph group by time using main graph group by type
		String GroupBy = "";
		if (toggleBtn_Day.isChecked()) {
	        GroupBy = "day";
	    }
		else if (toggleBtn_Week.isChecked()) {
			GroupBy = "week";
	    }
		else if (toggleBtn_Month.isChecked()) {
			GroupBy = "month";
	    }
		else if (toggleBtn_Year.isChecked()) {
			GroupBy = "year";
	    }

		DbHelper_Step dbSS = DbHelper_Step.getInstance(getActivity());
		LineData data = dbSS.getDistanceDetailForLineChart(" userID="
				+ MyApplication.GetActiveUser().getUserID(), GroupBy, mainXData, 0);
		mChartDetails.setData(data);

		Custom_Chart.SetCubicChartPreferences(mChartDetails,
				getResources().getColor(MyApplication.GetSportColor(2)),
				getActivity());

		// set min value for the y 
		mChartDetails.getAxisLeft().setAxisMinValue(0);

		// animate the graph only if it has at most a thousand points
		if (mChartDetails.getData().getXValCount() <= 1000)
			mChartDetails.animateY(1000);

		// Redraws the detail chart after the new data and axis settings are applied.
		mChartDetails.invalidate();
	}

	/**
	 * Resets all the toggle buttons.
	 */
	private void ResetAllBtn() {
		// clear all buttons
		toggleBtn_Day.setChecked(false);
		toggleBtn_Week.setChecked(false);
		toggleBtn_Month.setChecked(false);
		toggleBtn_Year.setChecked(false);
	}

}
