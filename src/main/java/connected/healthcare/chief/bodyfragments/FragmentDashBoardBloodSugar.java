/*
 * Builds a blood glucose dashboard screen with six period buttons, three statistic labels, an
 * add-record button and a gauge. Tapping a period button marks it as selected, unmarks the button
 * that was selected before, and asks the glucose database helper for the active user's minimum,
 * maximum and average over that period. The six int colour fields are the shared selection state,
 * and at most one of them holds white. When the add dialog reports back, the selected button is
 * clicked again through code so its statistics reload. The gauge gets a fixed scale and coloured
 * bands once, in onCreateView, with its needle resting at the scale minimum.
 */
package connected.healthcare.chief.bodyfragments;

import SqLite.Db_Helper_BloodGlucose;

import WebService.OnMassageRecievedListener;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import connected.healthcare.chief.R;

import zenneTro.SpeedometerGauge;

import dialog.Dialog_Glucose_Level;

import java.util.ArrayList;

import shared.ApplicationSettings;
import shared.DashboardDS;
import shared.MyApplication;
import shared.ScaleRangeDS;
import shared.SharedFunc;

public class FragmentDashBoardBloodSugar extends Fragment {

	/**
	 * Gauge bound in onCreateView and configured by SetGaugeParameters, which must run after the
	 * view lookup or it would use a null reference.
	 */
	SpeedometerGauge speedometer;
	/**
	 * Period buttons in display order: today, fourteen, seven, thirty, sixty and ninety days;
	 * fDays is fourteen days and sDays is seven, as their click handlers show.
	 */
	LinearLayout today, fDays, sDays, thirtyDays, sixtyDays, ninteyDays;
	/**
	 * Selection flags stored as resolved colour ints: white means the matching button is selected
	 * and CustomeOrange2 means it is not. They are compared with == against a fresh getColor
	 * result on every check.
	 */
	int todayColor, fDaysColor, sDaysColor, thirtyDaysColor, sixtyDaysColor, ninetyDaysColor;
	ImageView addBloodSugar;
	/**
	 * Targets for the period statistics and for the period name; each period handler fills all
	 * four.
	 */
	TextView minTextValue, maxTextValue, averageTextValue,labelText;

	/**
	 * Inflates the layout, binds every view, wires all seven click listeners, configures the
	 * gauge, sets the activity title and tints the background. No period starts out selected, so
	 * the labels keep their layout text until the first tap.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = null;
		try {
			
			rootView = inflater.inflate(R.layout.fragment_dashboard_bloodsugar, container, false);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		// Everything from here down dereferences rootView, so it depends on the inflate above
		// having succeeded.
		today = (LinearLayout) rootView.findViewById(R.id.todayButton);
		fDays = (LinearLayout) rootView.findViewById(R.id.fDaysButton);
		sDays = (LinearLayout) rootView.findViewById(R.id.sevenDaysButton);
		thirtyDays = (LinearLayout) rootView.findViewById(R.id.thirtyDaysButton);
		sixtyDays = (LinearLayout) rootView.findViewById(R.id.sixtyDaysButton);
		ninteyDays = (LinearLayout) rootView.findViewById(R.id.nintyDaysButton);
		addBloodSugar = (ImageView) rootView.findViewById(R.id.addBSRecord);
		minTextValue = (TextView) rootView.findViewById(R.id.textView23);
		maxTextValue = (TextView) rootView.findViewById(R.id.textView24);
		averageTextValue = (TextView) rootView.findViewById(R.id.textView25);
		labelText = (TextView) rootView.findViewById(R.id.textView12);
		// All six flags start as CustomeOrange2, so no handler finds a white flag on the first tap
		// and only the tapped button changes.
		todayColor = getResources().getColor(R.color.CustomeOrange2);
		fDaysColor = getResources().getColor(R.color.CustomeOrange2);
		thirtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
		sDaysColor = getResources().getColor(R.color.CustomeOrange2);
		sixtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
		ninetyDaysColor = getResources().getColor(R.color.CustomeOrange2);

		// Today handler; the other five period handlers follow the same three steps with their own
		// flag, drawables, day count and label.
		today.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears whichever other button is selected. Since each handler sets only its own
				// flag to white after clearing another, at most one flag is white and the else-if
				// order does not change the result. If today is already selected, no branch
				// matches and it is simply selected again.
				if (sDaysColor == getResources().getColor(R.color.white)) {
					sDaysColor = getResources().getColor(R.color.CustomeOrange2);
					// The unselected background depends on position: tableborder1 for today,
					// tableborder2 for the four middle buttons and tableborder3 for ninety days,
					// each paired with a matching check drawable when selected.
					sDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (fDaysColor == getResources().getColor(R.color.white)) {
					fDaysColor = getResources().getColor(R.color.CustomeOrange2);
					fDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (thirtyDaysColor == getResources().getColor(R.color.white)) {
					thirtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					thirtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (sixtyDaysColor == getResources().getColor(R.color.white)) {
					sixtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					sixtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (ninetyDaysColor == getResources().getColor(R.color.white)) {
					ninetyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					ninteyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder3));
				}

				// Setting the flag after the clearing chain matters: setting it first would not
				// change this handler, but the refresh in the add dialog listener reads these
				// flags to find which button to re-click.
				todayColor = getResources().getColor(R.color.white);
				today.setBackgroundDrawable(getResources().getDrawable(R.drawable.tablebordercheck));
				
				// The count passed as the second argument matches the label set next: 1 for Today,
				// and 7, 14, 30, 60 and 90 in the other handlers. The user id comes from
				// ApplicationSettings.getActiveUser at click time, so a change of active user
				// shows on the next tap.
				Db_Helper_BloodGlucose glucose = Db_Helper_BloodGlucose.getInstance(MyApplication.applicationContext);
				DashboardDS glucoseValue = glucose.getBloodGlucoseDashboardValue(
						ApplicationSettings.getActiveUser().getUserID(), 1);
				labelText.setText("Today");
				// A value of -1 from the helper is shown as a dash; any other value goes through
				// string concatenation, so it appears in Java's default number format with no
				// rounding applied here.
				if(glucoseValue.getMinimum()==-1){
					minTextValue.setText("-");
				}else{
					minTextValue.setText(""+glucoseValue.getMinimum());
				}
				
				if(glucoseValue.getMaximum()==-1){
					maxTextValue.setText("-");
				}else{
					maxTextValue.setText(""+glucoseValue.getMaximum());
				}
				
				if(glucoseValue.getAverage()==-1){
					averageTextValue.setText("-");
				}else{
					averageTextValue.setText(""+glucoseValue.getAverage());
				}

			}
		});

		// Seven day handler; its clearing chain checks today and the four other ranges, never its
		// own flag.
		sDays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (todayColor == getResources().getColor(R.color.white)) {
					todayColor = getResources().getColor(R.color.CustomeOrange2);
					today.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder1));

				} else if (fDaysColor == getResources().getColor(R.color.white)) {
					fDaysColor = getResources().getColor(R.color.CustomeOrange2);
					fDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (thirtyDaysColor == getResources().getColor(R.color.white)) {
					thirtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					thirtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (sixtyDaysColor == getResources().getColor(R.color.white)) {
					sixtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					sixtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (ninetyDaysColor == getResources().getColor(R.color.white)) {
					ninetyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					ninteyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder3));
				}

				sDaysColor = getResources().getColor(R.color.white);
				sDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tablebordercheck2));
				
				Db_Helper_BloodGlucose glucose = Db_Helper_BloodGlucose.getInstance(MyApplication.applicationContext);
				DashboardDS glucoseValue = glucose.getBloodGlucoseDashboardValue(
						ApplicationSettings.getActiveUser().getUserID(), 7);
				labelText.setText("Seven Days");
				if(glucoseValue.getMinimum()==-1){
					minTextValue.setText("-");
				}else{
					minTextValue.setText(""+glucoseValue.getMinimum());
				}
				
				// Average is written before maximum here while the today handler writes maximum
				// first; each setText is independent, so the order has no effect.
				if(glucoseValue.getAverage()==-1){
					averageTextValue.setText("-");
				}else{
					averageTextValue.setText(""+glucoseValue.getAverage());
				}
				
				if(glucoseValue.getMaximum()==-1){
					maxTextValue.setText("-");
				}else{
					maxTextValue.setText(""+glucoseValue.getMaximum());
				}

			}
		});
		// Fourteen day handler; same steps with day count 14 and the label Fourteen Days.
		fDays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (todayColor == getResources().getColor(R.color.white)) {
					todayColor = getResources().getColor(R.color.CustomeOrange2);
					today.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder1));

				} else if (sDaysColor == getResources().getColor(R.color.white)) {
					sDaysColor = getResources().getColor(R.color.CustomeOrange2);
					sDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (thirtyDaysColor == getResources().getColor(R.color.white)) {
					thirtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					thirtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (sixtyDaysColor == getResources().getColor(R.color.white)) {
					sixtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					sixtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (ninetyDaysColor == getResources().getColor(R.color.white)) {
					ninetyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					ninteyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder3));
				}

				fDaysColor = getResources().getColor(R.color.white);
				fDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tablebordercheck2));
				
				Db_Helper_BloodGlucose glucose = Db_Helper_BloodGlucose.getInstance(MyApplication.applicationContext);
				DashboardDS glucoseValue = glucose.getBloodGlucoseDashboardValue(
						ApplicationSettings.getActiveUser().getUserID(), 14);
				labelText.setText("Fourteen Days");
				if(glucoseValue.getMinimum()==-1){
					minTextValue.setText("-");
				}else{
					minTextValue.setText(""+glucoseValue.getMinimum());
				}
				
				if(glucoseValue.getAverage()==-1){
					averageTextValue.setText("-");
				}else{
					averageTextValue.setText(""+glucoseValue.getAverage());
				}
				
				if(glucoseValue.getMaximum()==-1){
					maxTextValue.setText("-");
				}else{
					maxTextValue.setText(""+glucoseValue.getMaximum());
				}

			}
		});
		// Thirty day handler; its chain checks sixty before seven, which still clears the single
		// selected button because only one flag can be white.
		thirtyDays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (todayColor == getResources().getColor(R.color.white)) {
					todayColor = getResources().getColor(R.color.CustomeOrange2);
					today.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder1));

				} else if (fDaysColor == getResources().getColor(R.color.white)) {
					fDaysColor = getResources().getColor(R.color.CustomeOrange2);
					fDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (sixtyDaysColor == getResources().getColor(R.color.white)) {
					sixtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					sixtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (sDaysColor == getResources().getColor(R.color.white)) {
					sDaysColor = getResources().getColor(R.color.CustomeOrange2);
					sDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (ninetyDaysColor == getResources().getColor(R.color.white)) {
					ninetyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					ninteyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder3));
				}

				thirtyDaysColor = getResources().getColor(R.color.white);
				thirtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tablebordercheck2));
				
				Db_Helper_BloodGlucose glucose = Db_Helper_BloodGlucose.getInstance(MyApplication.applicationContext);
				DashboardDS glucoseValue = glucose.getBloodGlucoseDashboardValue(
						ApplicationSettings.getActiveUser().getUserID(), 30);
				labelText.setText("Thirty Days");
				if(glucoseValue.getMinimum()==-1){
					minTextValue.setText("-");
				}else{
					minTextValue.setText(""+glucoseValue.getMinimum());
				}
				
				if(glucoseValue.getAverage()==-1){
					averageTextValue.setText("-");
				}else{
					averageTextValue.setText(""+glucoseValue.getAverage());
				}
				
				if(glucoseValue.getMaximum()==-1){
					maxTextValue.setText("-");
				}else{
					maxTextValue.setText(""+glucoseValue.getMaximum());
				}

			}
		});
		// Sixty day handler with day count 60.
		sixtyDays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (todayColor == getResources().getColor(R.color.white)) {
					todayColor = getResources().getColor(R.color.CustomeOrange2);
					today.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder1));

				} else if (fDaysColor == getResources().getColor(R.color.white)) {
					fDaysColor = getResources().getColor(R.color.CustomeOrange2);
					fDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (thirtyDaysColor == getResources().getColor(R.color.white)) {
					thirtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					thirtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (sDaysColor == getResources().getColor(R.color.white)) {
					sDaysColor = getResources().getColor(R.color.CustomeOrange2);
					sDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (ninetyDaysColor == getResources().getColor(R.color.white)) {
					ninetyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					ninteyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder3));
				}

				sixtyDaysColor = getResources().getColor(R.color.white);
				sixtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tablebordercheck2));
				
				Db_Helper_BloodGlucose glucose = Db_Helper_BloodGlucose.getInstance(MyApplication.applicationContext);
				DashboardDS glucoseValue = glucose.getBloodGlucoseDashboardValue(
						ApplicationSettings.getActiveUser().getUserID(), 60);
				labelText.setText("Sixty days");
				if(glucoseValue.getMinimum()==-1){
					minTextValue.setText("-");
				}else{
					minTextValue.setText(""+glucoseValue.getMinimum());
				}
				
				if(glucoseValue.getAverage()==-1){
					averageTextValue.setText("-");
				}else{
					averageTextValue.setText(""+glucoseValue.getAverage());
				}
				
				if(glucoseValue.getMaximum()==-1){
					maxTextValue.setText("-");
				}else{
					maxTextValue.setText(""+glucoseValue.getMaximum());
				}

			}
		});
		// Ninety day handler; it uses tablebordercheck3 when selected, matching its tableborder3
		// unselected background.
		ninteyDays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (todayColor == getResources().getColor(R.color.white)) {
					todayColor = getResources().getColor(R.color.CustomeOrange2);
					today.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder1));

				} else if (fDaysColor == getResources().getColor(R.color.white)) {
					fDaysColor = getResources().getColor(R.color.CustomeOrange2);
					fDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (thirtyDaysColor == getResources().getColor(R.color.white)) {
					thirtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					thirtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (sixtyDaysColor == getResources().getColor(R.color.white)) {
					sixtyDaysColor = getResources().getColor(R.color.CustomeOrange2);
					sixtyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));

				} else if (sDaysColor == getResources().getColor(R.color.white)) {
					sDaysColor = getResources().getColor(R.color.CustomeOrange2);
					sDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableborder2));
				}

				ninetyDaysColor = getResources().getColor(R.color.white);
				ninteyDays.setBackgroundDrawable(getResources().getDrawable(R.drawable.tablebordercheck3));
				
				Db_Helper_BloodGlucose glucose = Db_Helper_BloodGlucose.getInstance(MyApplication.applicationContext);
				DashboardDS glucoseValue = glucose.getBloodGlucoseDashboardValue(
						ApplicationSettings.getActiveUser().getUserID(), 90);
				labelText.setText("Ninety days");
				if(glucoseValue.getMinimum()==-1){
					minTextValue.setText("-");
				}else{
					minTextValue.setText(""+glucoseValue.getMinimum());
				}
				
				if(glucoseValue.getAverage()==-1){
					averageTextValue.setText("-");
				}else{
					averageTextValue.setText(""+glucoseValue.getAverage());
				}
				
				if(glucoseValue.getMaximum()==-1){
					maxTextValue.setText("-");
				}else{
					maxTextValue.setText(""+glucoseValue.getMaximum());
				}

			}
		});

		// Opens the glucose entry dialog; any message it sends triggers a keyboard hide and a
		// reload of the selected period.
		addBloodSugar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A new dialog is made on each tap. The listener is attached right after show is
				// called, and the message string it receives is not read.
				final Dialog_Glucose_Level newFragment = new Dialog_Glucose_Level();
				newFragment.show(getFragmentManager(), "dialog");
				newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
					
					@Override
					public void onMassageRecieved(String message) {
						// Hides the soft keyboard through the host activity, then prints a console
						// line.
						SharedFunc.hideKeyboard(getActivity());
						System.out.println("Glucose Level Data Inserted Successfully");
						
						// refresh the currently selected period
						if(sixtyDaysColor == getResources().getColor(R.color.white)){
							// performClick runs the selected button's own handler, which clears
							// nothing else, re-marks itself and re-queries the database. For
							// example, with thirty days selected only thirtyDaysColor is white,
							// the third branch fires and the thirty-day statistics reload. If no
							// period was ever tapped, no branch matches and nothing reloads.
							sixtyDays.performClick();
						}else if(ninetyDaysColor == getResources().getColor(R.color.white)){
							ninteyDays.performClick();
						}else if(thirtyDaysColor == getResources().getColor(R.color.white)){
							thirtyDays.performClick();
						}else if(fDaysColor == getResources().getColor(R.color.white)){
							fDays.performClick();
						}else if(sDaysColor == getResources().getColor(R.color.white)){
							sDays.performClick();
						}else if(todayColor == getResources().getColor(R.color.white)){
							today.performClick();
						}
						
					}

					
				});

			}
		});

		// Must be found before SetGaugeParameters, which calls into the gauge right away.
		speedometer = (SpeedometerGauge) rootView.findViewById(R.id.Gauge1);

		SetGaugeParameters();

		// Replaces the host activity's title whenever this view is created.
		getActivity().setTitle("Blood Glucose");

		// The cast requires the layout root background to be a GradientDrawable, or this line
		// throws ClassCastException. SRC_ATOP paints the body colour only over the drawable's own
		// opaque pixels, so its shape and corners are kept.
		GradientDrawable draw = (GradientDrawable) rootView.getBackground();
		draw.setColorFilter(
				getResources().getColor(ApplicationSettings.GetBodyColor(3)),
				PorterDuff.Mode.SRC_ATOP);

		return rootView;
	}

	/**
	 * Sets the gauge scale from 2.6 to 22 with major ticks every 4, paints the after-meal bands,
	 * then moves the needle to the scale minimum. The banner text set first is replaced at once by
	 * SetGaugeNeedle.
	 */
	private void SetGaugeParameters() {

		speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
		speedometer.setBannerText("Blood Sugar");
		speedometer.SetShowNeedleValue(false);
		// To Set Max and Min Speeds
		// Set the max speed, which determines the max value of the speedometer
		speedometer.setMaxSpeed(22);
		// Set the min speed, which determines the min value of the speedometer
		speedometer.setMinSpeed(2.6);
		// To set Major Tick Steps
		// Set the major tick step, for example if major tick step is 10
		// then major ticks will be shown for speedometer value like
		// 0,10,20...100
		speedometer.setMajorTickStep(4);

		// Only the after-meal bands are drawn; retrieveBeforeMealScaleRanges builds a different
		// set that this method does not use.
		ArrayList<ScaleRangeDS> scaleRangeList = retrieveAfterMealScaleRanges();

		// Bands are added in list order, each with its start, end and colour from the ScaleRangeDS
		// object.
		for (int i = 0; i < scaleRangeList.size(); i++) {
			speedometer.addColoredRange(scaleRangeList.get(i).getStartRange(), scaleRangeList.get(i)
					.getEndRange(), scaleRangeList.get(i).getColor());
		}

		// Reads back the minimum just set, 2.6, so the needle starts at the low end of the scale.
		double minimum = speedometer.getMinSpeed();
		SetGaugeNeedle(minimum);

	}

	/**
	 * Shows the value with two decimals in the banner and passes it on to setSpeed along with 1000
	 * and 300. For 2.6 the banner reads Blood Glucose = 2.60; String.format uses the default
	 * locale, so some locales print a comma instead of a dot.
	 */
	private void SetGaugeNeedle(double val) {

		speedometer.setBannerText("Blood Glucose = " + String.format("%.2f", val));
		speedometer.setSpeed(val, 1000, 300);

	}

	/**
	 * Returns three fresh bands: 2.6 to 8.2 in bloodsugar, 8.2 to 10 in bloodsugar1 and 10.1 to 22
	 * in bloodsugar2. The ends match the gauge limits of 2.6 and 22. Colours are resolved through
	 * getResources, so the fragment must be attached when this is called.
	 */
	public ArrayList<ScaleRangeDS> retrieveBeforeMealScaleRanges() {
		ArrayList<ScaleRangeDS> scaleRangeList = new ArrayList<ScaleRangeDS>();

		ScaleRangeDS scaleRange = new ScaleRangeDS();
		scaleRange.setStartRange(2.6);
		scaleRange.setEndRange(8.2);
		scaleRange.setColor(getResources().getColor(R.color.bloodsugar));
		scaleRangeList.add(scaleRange);

		ScaleRangeDS scaleRange1 = new ScaleRangeDS();
		scaleRange1.setStartRange(8.2);
		scaleRange1.setEndRange(10);
		scaleRange1.setColor(getResources().getColor(R.color.bloodsugar1));
		scaleRangeList.add(scaleRange1);

		ScaleRangeDS scaleRange2 = new ScaleRangeDS();
		scaleRange2.setStartRange(10.1);
		scaleRange2.setEndRange(22);
		scaleRange2.setColor(getResources().getColor(R.color.bloodsugar2));
		scaleRangeList.add(scaleRange2);

		return scaleRangeList;
	}

	/**
	 * Returns three fresh bands used by the gauge: 2.6 to 6.94 in bloodsugar, 6.95 to 12 in
	 * bloodsugar1 and 12 to 22 in bloodsugar2. The second and third bands share the boundary value
	 * 12, while the first two are split at 6.94 and 6.95. Like the before-meal list, it needs an
	 * attached fragment to resolve colours.
	 */
	public ArrayList<ScaleRangeDS> retrieveAfterMealScaleRanges() {
		ArrayList<ScaleRangeDS> scaleRangeList = new ArrayList<ScaleRangeDS>();

		ScaleRangeDS scaleRange = new ScaleRangeDS();
		scaleRange.setStartRange(2.6);
		scaleRange.setEndRange(6.94);
		scaleRange.setColor(getResources().getColor(R.color.bloodsugar));
		scaleRangeList.add(scaleRange);

		ScaleRangeDS scaleRange1 = new ScaleRangeDS();
		scaleRange1.setStartRange(6.95);
		scaleRange1.setEndRange(12);
		scaleRange1.setColor(getResources().getColor(R.color.bloodsugar1));
		scaleRangeList.add(scaleRange1);

		ScaleRangeDS scaleRange2 = new ScaleRangeDS();
		scaleRange2.setStartRange(12);
		scaleRange2.setEndRange(22);
		scaleRange2.setColor(getResources().getColor(R.color.bloodsugar2));
		scaleRangeList.add(scaleRange2);

		return scaleRangeList;
	}

}
