package connected.healthcare.chief.bodyfragments;

import DorleLin.BodyOxygenLevelDs;

import SqLite.Db_Helper_BloodOxygen;

import WebService.OnMassageRecievedListener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import connected.healthcare.chief.R;

import zenneTro.Dashboard_Item;

import dialog.Dialog_OxygenLevel_Manual;

import java.text.SimpleDateFormat;
import java.util.List;

import shared.ApplicationSettings;
import shared.BodyOxygenHistoryList;
import shared.MyApplication;
import shared.SharedFunc;

/**
 * Blood oxygen time line. It shows one ListView per day, newest day first, stacked in ll, each
 * under a header with the day and its average. The dashboard and trends toggles swap this screen
 * for the blood oxygen dashboard and chart, and the add button opens the entry dialog.
 */
public class Fragment_Chart_BloodOxygenLog extends Fragment
{
	SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
	Dashboard_Item ccBloodOxygen;
	ToggleButton dashBoard, trends, timeLines;
	ImageView addButton;
	private LinearLayout ll;

	public Fragment_Chart_BloodOxygenLog()
	{

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState)
	{

		View rootView = inflater.inflate(R.layout.fragment_bloodoxygen_log, container, false);
		getActivity().setTitle("Blood Oxygen");
		ll = (LinearLayout)rootView.findViewById(R.id.mainLayout);

		dashBoard = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_sec);
		trends = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_day);
		timeLines = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_week);
		addButton = (ImageView) rootView.findViewById(R.id.addBORecord);
		ccBloodOxygen = (Dashboard_Item) rootView.findViewById(R.id.CustomeBloodOxygen);

		// This page is the time line, so it opens with the time line toggle on.
		dashBoard.setChecked(false);
		trends.setChecked(false);
		timeLines.setChecked(true);

		dashBoard.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				trends.setChecked(false);
				timeLines.setChecked(false);
				dashBoard.setChecked(true);

				Fragment_Dashboard_BloodOxygen fragment_dashboard = new Fragment_Dashboard_BloodOxygen();
				FragmentManager fragmentManager = getActivity().getFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.frame_container, fragment_dashboard).commit();
			}
		});

		trends.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dashBoard.setChecked(false);
				timeLines.setChecked(false);
				trends.setChecked(true);

				Fragment_Chart_BloodOxygen fragment_charts = new Fragment_Chart_BloodOxygen();
				FragmentManager fragmentManager = getActivity().getFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.frame_container, fragment_charts).commit();
			}
		});

		timeLines.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping a ToggleButton flips its state, so it is forced back on to keep the time
				// line selected while on this page.
				timeLines.setChecked(true);
			}
		});

		addButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Dialog_OxygenLevel_Manual newFragment = new Dialog_OxygenLevel_Manual();
				newFragment.show(getFragmentManager(), "dialog");

				newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener()
				{
					@Override
					public void onMassageRecieved(String msg)
					{
						SharedFunc.hideKeyboard(getActivity());
						// The lists are rebuilt so a new reading shows at once.
						ShowHistoryFromDatabase();
					}
				});
			}
		});

		ShowHistoryFromDatabase();

		GradientDrawable draw= (GradientDrawable)rootView.getBackground();
		draw.setColorFilter(getResources().getColor(MyApplication.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);
		return rootView;
	}

	/**
	 * Clears ll and fills it again from the database. With no history, a single bold message
	 * takes the place of the lists.
	 */
	private void ShowHistoryFromDatabase()
	{
		ll.removeAllViews();

		Db_Helper_BloodOxygen db_helper_bloodOxygen = Db_Helper_BloodOxygen.getInstance(getActivity());
		List<BodyOxygenHistoryList> bloodOxygenLevelList = db_helper_bloodOxygen.getAllDataGroupedByDate();

		if(bloodOxygenLevelList.size() == 0)
		{
			TextView eMessage = new TextView(getActivity());
			int textColor = getActivity().getResources().getColor(ApplicationSettings.GetBodyColor(1));
			eMessage.setText("No Oxygen Level History Data");
			eMessage.setTextColor(textColor);
			eMessage.setTypeface(Typeface.DEFAULT_BOLD);
			eMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

			ll.addView(eMessage);
		}
		else
			createList(bloodOxygenLevelList);
	}

	/**
	 * Each day gets a header and its own ListView, added to ll in the order of the list. The
	 * first day is the newest one, and its average is shown on the dashboard item.
	 */
	public void createList(List<BodyOxygenHistoryList> bloodOxygenLevelHistory)
	{
		int textColor = getActivity().getResources().getColor(ApplicationSettings.GetBodyColor(1));

		for(int i=0; i< bloodOxygenLevelHistory.size(); i++)
		{
			List<BodyOxygenLevelDs> dayList = bloodOxygenLevelHistory.get(i).getBodyOxygenhistorylist();

			// average oxygen level of this day
			double averageOxygenLevel = 0.0;
			for(int k=0; k<dayList.size(); k++)
				averageOxygenLevel += dayList.get(k).getOxygenlevel();
			averageOxygenLevel = (double)(Math.round(averageOxygenLevel / dayList.size() * 100)) / 100;

			if(i == 0)
				ccBloodOxygen.setBloodOxygen(averageOxygenLevel, "day");

			// The record date may carry the time as well; the header shows the day only.
			String day = dayList.get(0).getRecorddate();
			try
			{
				day = sdfDate.format(sdfDate.parse(dayList.get(0).getRecorddate()));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			TextView headerTextView = new TextView(getActivity());
			headerTextView.setText(day + "   Average: " + averageOxygenLevel + " %");
			headerTextView.setTextColor(textColor);
			headerTextView.setTypeface(Typeface.DEFAULT_BOLD);
			ll.addView(headerTextView);

			ListView lv = new ListView(getActivity());
			lv.setAdapter(new BloodOxygenCustomListAdapter(getActivity(), dayList));
			ll.addView(lv);

			// This has to run after addView. Before then the ListView has no layout params to set
			// a height on.
			Fragment_BloodSugarLog.ListUtils.setDynamicHeight(lv);
		}
	}
}
