package connected.healthcare.chief.activityfragments;

import DorleLin.ActivityHistory;

import SqLite.DbHelper_ActivityHistory;

import WebService.OnMassageRecievedListener;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import connected.healthcare.chief.R;
import connected.healthcare.chief.bodyfragments.Fragment_BloodSugarLog;

import zenneTro.Dashboard_Item;

import dialog.Dialog_AddActivityDialog;
import dialog.Dialog_Delete_Update_SeekBar_Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import shared.ActivityHistoryList;
import shared.ApplicationSettings;
import shared.MyApplication;
import shared.SharedFunc;

/**
 * Activity history page. It shows one ListView per day, stacked in ll, each under a header with
 * the day and its total minutes. The today toggle goes back to the sport chart, the add button
 * opens the activity picker, and tapping an entry opens the edit or delete dialog.
 */
public class Fragment_Activity_Log extends Fragment
{
	SimpleDateFormat dFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
	Dashboard_Item ccSport;
	ToggleButton toggleBtn_History, toggleBtn_Today;
	ImageView addButton;
	private LinearLayout ll;

	public Fragment_Activity_Log()
	{

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState)
	{

		View rootView = inflater.inflate(R.layout.fragment_acctivity_log, container, false);
		getActivity().setTitle(R.string.title_sport);
		ll = (LinearLayout)rootView.findViewById(R.id.mainLayout);

		toggleBtn_Today = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_day);
		toggleBtn_History = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_week);
		addButton = (ImageView) rootView.findViewById(R.id.addButton);
		ccSport = (Dashboard_Item) rootView.findViewById(R.id.CustomeSport);

		// This page is the history view, so it opens with the history toggle on.
		toggleBtn_Today.setChecked(false);
		toggleBtn_History.setChecked(true);

		toggleBtn_Today.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The sport chart pushed "history" when it opened this page, so going back to the
				// chart takes that name off the stack again.
				if (!MyApplication.fragmentStack.isEmpty() && "history".equals(MyApplication.fragmentStack.peek()))
					MyApplication.fragmentStack.pop();
				Fragment_Chart_Sport sportFragment = new Fragment_Chart_Sport();
				FragmentManager fragmentManager = MyApplication.applicationActivity.getFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.frame_container, sportFragment).commit();
			}
		});

		toggleBtn_History.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping a ToggleButton flips its state, so it is forced back on to keep history
				// selected while on this page.
				toggleBtn_History.setChecked(true);
			}
		});

		addButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				final Dialog_AddActivityDialog addActivityDialog = new Dialog_AddActivityDialog();
				addActivityDialog.show(getFragmentManager(), "dialog");
				addActivityDialog.setOnMassageRecievedListener(new OnMassageRecievedListener()
				{
					@Override
					public void onMassageRecieved(String msg)
					{
						SharedFunc.hideKeyboard(getActivity());
						// The lists are rebuilt so a new activity shows at once.
						ShowHistoryFromDatabase();
					}
				});
			}
		});

		ShowHistoryFromDatabase();

		//get the background view
		GradientDrawable draw= (GradientDrawable)rootView.getBackground();
		draw.setColorFilter(getResources().getColor(MyApplication.GetSportColor(3)), PorterDuff.Mode.SRC_ATOP);
		return rootView;
	}

	/**
	 * Clears ll and fills it again from the database. With no history, a single bold message
	 * takes the place of the lists.
	 */
	private void ShowHistoryFromDatabase()
	{
		ll.removeAllViews();

		DbHelper_ActivityHistory db = DbHelper_ActivityHistory.getInstance(getActivity());
		List<ActivityHistoryList> activityHistoryList = db.getAllDataGroupedByDate();

		if(activityHistoryList.size() == 0)
		{
			TextView eMessage = new TextView(getActivity());
			int textColor = getActivity().getResources().getColor(ApplicationSettings.GetSportColor(1));
			eMessage.setText("No Activity History Data");
			eMessage.setTextColor(textColor);
			eMessage.setTypeface(Typeface.DEFAULT_BOLD);
			eMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

			ll.addView(eMessage);
			ccSport.setActivityHistory(0, 1);
		}
		else
			createList(activityHistoryList);
	}

	/**
	 * Each day gets a header and its own ListView, added to ll in the order of the list. The
	 * dashboard item shows the minutes of all days against the goal of that many days.
	 */
	public void createList(List<ActivityHistoryList> activityHistory)
	{
		int textColor = getActivity().getResources().getColor(ApplicationSettings.GetSportColor(1));
		int totalMinutes = 0;

		for(int i=0; i< activityHistory.size(); i++)
		{
			final List<ActivityHistory> dayList = activityHistory.get(i).getActivityhistory();

			// sum the activity lengths of this day
			int dayMinutes = 0;
			for(int k=0; k<dayList.size(); k++)
				dayMinutes += dayList.get(k).getActivityLength();
			totalMinutes += dayMinutes;

			TextView headerTextView = new TextView(getActivity());
			String day = activityHistory.get(i).getTimedate();
			try
			{
				day = sdfDate.format(dFormater.parse(activityHistory.get(i).getTimedate()));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			headerTextView.setText(day + "   Total: " + dayMinutes + " mins");
			headerTextView.setTextColor(textColor);
			headerTextView.setTypeface(Typeface.DEFAULT_BOLD);
			ll.addView(headerTextView);

			ListView lv = new ListView(getActivity());
			lv.setAdapter(new ActivityCustomListAdapter(getActivity(), dayList));
			ll.addView(lv);

			// This has to run after addView. Before then the ListView has no layout params to set
			// a height on.
			Fragment_BloodSugarLog.ListUtils.setDynamicHeight(lv);

			// Dialog that enables the user to update or delete the clicked activity
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
				{
					final Dialog_Delete_Update_SeekBar_Time newFragment = new Dialog_Delete_Update_SeekBar_Time();
					newFragment.show(getFragmentManager(), "dialog");
					newFragment.setActivityHistory(dayList.get(position));
					newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener()
					{
						public void onMassageRecieved(String msg)
						{
							SharedFunc.hideKeyboard(getActivity());
							ShowHistoryFromDatabase();
						}
					});
				}
			});
		}

		ccSport.setActivityHistory(totalMinutes, activityHistory.size());
	}

	/**
	 * One row per logged activity: its icon, name, start time and length in minutes. It holds the
	 * caller's list itself, not a copy.
	 */
	static class ActivityCustomListAdapter extends BaseAdapter
	{
		private Activity activity;
		private LayoutInflater inflater;
		private List<ActivityHistory> activityList;
		SimpleDateFormat dFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfDate = new SimpleDateFormat("hh:mm a");

		public ActivityCustomListAdapter(Activity act, List<ActivityHistory> activityList)
		{
			this.activity = act;
			this.activityList = activityList;
		}

		@Override
		public int getCount()
		{
			return activityList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return activityList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (inflater == null)
				inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null)
				convertView = inflater.inflate(R.layout.list_row, null);

			TextView totalMinutes = (TextView) convertView.findViewById(R.id.totalMinutes);
			TextView activityName = (TextView) convertView.findViewById(R.id.name);
			TextView startTime = (TextView) convertView.findViewById(R.id.startTime);

			// The stored file name loses ".png" and is looked up as a drawable; getIdentifier
			// returns 0 when no such resource exists.
			String uri = "drawable/" + activityList.get(position).getFileName().replace(".png", "");
			int imageResource = activity.getResources().getIdentifier(uri, null, activity.getPackageName());
			int ColorImg = activity.getResources().getColor(ApplicationSettings.GetSportColor(1));
			ImageView image = (ImageView) convertView.findViewById(R.id.imageView1);
			image.setColorFilter(ColorImg, PorterDuff.Mode.SRC_ATOP);
			image.setImageResource(imageResource);

			try
			{
				Date d = dFormater.parse(activityList.get(position).getActivityDateTime());
				startTime.setText(sdfDate.format(d));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			int textColor = activity.getResources().getColor(ApplicationSettings.GetSportColor(1));
			totalMinutes.setText(activityList.get(position).getActivityLength() + " mins");
			totalMinutes.setTextColor(textColor);
			activityName.setText(activityList.get(position).getActivityName());
			activityName.setTextColor(textColor);
			startTime.setTextColor(textColor);

			return convertView;
		}
	}
}
