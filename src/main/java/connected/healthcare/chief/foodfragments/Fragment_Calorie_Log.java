package connected.healthcare.chief.foodfragments;

import DorleLin.FoodHistory;

import WebService.GetFoodInfoListener;
import WebService.OnMassageRecievedListener;

import SqLite.DbHelper_FoodHistory;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import connected.healthcare.chief.R;
import connected.healthcare.chief.bodyfragments.Fragment_BloodSugarLog;

import zenneTro.Dashboard_Item;

import dialog.Dialog_Add_FoodDialog;
import dialog.Dialog_Delete_Update_CalorieActivity;

import java.text.SimpleDateFormat;
import java.util.List;

import shared.ApplicationSettings;
import shared.CalorieHistoryList;
import shared.MyApplication;
import shared.SharedFunc;

/**
 * Food calorie log. It shows one ListView per day, newest day first, stacked in ll, each under a
 * header with the day and its calories. The today toggle goes back to the food chart, the add
 * button opens the food picker, and tapping an entry opens the edit or delete dialog.
 */
public class Fragment_Calorie_Log extends Fragment
{
	SimpleDateFormat dFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
	Dashboard_Item ccFood;
	ToggleButton toggleBtn_History, toggleBtn_Today;
	ImageView addButton;
	private LinearLayout ll;

	public Fragment_Calorie_Log()
	{

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState)
	{

		View rootView = inflater.inflate(R.layout.fragment_calorie_log, container, false);
		getActivity().setTitle("Food Intake");
		ll = (LinearLayout)rootView.findViewById(R.id.mainLayout);

		toggleBtn_Today = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_day);
		toggleBtn_History = (ToggleButton)rootView.findViewById(R.id.ToggleBtn_week);
		addButton = (ImageView) rootView.findViewById(R.id.addCalorieRecord);
		ccFood = (Dashboard_Item) rootView.findViewById(R.id.CustomFood);

		// This page is the log, so it opens with the log toggle on.
		toggleBtn_Today.setChecked(false);
		toggleBtn_History.setChecked(true);

		toggleBtn_Today.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The food chart pushed "foodlog" when it opened this page, so going back to the
				// chart takes that name off the stack again.
				if (!MyApplication.fragmentStack.isEmpty() && "foodlog".equals(MyApplication.fragmentStack.peek()))
					MyApplication.fragmentStack.pop();
				Fragment_Chart_Food foodFragment = new Fragment_Chart_Food();
				FragmentManager fragmentManager = MyApplication.applicationActivity.getFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.frame_container, foodFragment).commit();
			}
		});

		toggleBtn_History.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping a ToggleButton flips its state, so it is forced back on to keep the log
				// selected while on this page.
				toggleBtn_History.setChecked(true);
			}
		});

		addButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Dialog_Add_FoodDialog addFoodDialog = new Dialog_Add_FoodDialog();
				addFoodDialog.show(getFragmentManager(), "food");

				// The chosen food opens the detail list in place of this fragment, as on the food
				// chart.
				addFoodDialog.setOnMassageRecievedListener(new GetFoodInfoListener()
				{
					@Override
					public void onMassageRecieved(String msg)
					{

					}

					@Override
					public void onFoodInfoRecieved(String foodCategory, int position)
					{
						SharedFunc.hideKeyboard(getActivity());

						FragmentFoodDetailList fragmentFoodDetailList = new FragmentFoodDetailList();
						Bundle bundle = new Bundle();
						bundle.putString("foodname", foodCategory);
						bundle.putInt("itemid", position);
						fragmentFoodDetailList.setArguments(bundle);

						FragmentManager fragmentManager = getActivity().getFragmentManager();
						MyApplication.fragmentStack.push("foodlist");
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, fragmentFoodDetailList)
								.commit();
					}
				});
			}
		});

		ShowHistoryFromDatabase();

		GradientDrawable draw= (GradientDrawable)rootView.getBackground();
		draw.setColorFilter(getResources().getColor(MyApplication.GetFoodColor(3)), PorterDuff.Mode.SRC_ATOP);
		return rootView;
	}

	/**
	 * Clears ll and fills it again from the database. With no history, a single bold message
	 * takes the place of the lists.
	 */
	private void ShowHistoryFromDatabase()
	{
		ll.removeAllViews();

		DbHelper_FoodHistory db = DbHelper_FoodHistory.getInstance(getActivity());
		List<CalorieHistoryList> calorieHistoryList = db.getAllDataGroupedByDate("food");

		if(calorieHistoryList.size() == 0)
		{
			TextView eMessage = new TextView(getActivity());
			int textColor = getActivity().getResources().getColor(ApplicationSettings.GetFoodColor(1));
			eMessage.setText("No Food History Data");
			eMessage.setTextColor(textColor);
			eMessage.setTypeface(Typeface.DEFAULT_BOLD);
			eMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

			ll.addView(eMessage);
			ccFood.setCalorieHis(0, 1);
		}
		else
			createList(calorieHistoryList);
	}

	/**
	 * Each day gets a header and its own ListView, added to ll in the order of the list. The
	 * adapter colours each row by the total of its meal on that day. The dashboard item shows the
	 * calories of all days against the intake goal of that many days.
	 */
	public void createList(List<CalorieHistoryList> calorieHistory)
	{
		int textColor = getActivity().getResources().getColor(ApplicationSettings.GetFoodColor(1));
		double totalCalories = 0;

		for(int i=0; i< calorieHistory.size(); i++)
		{
			final List<FoodHistory> dayList = calorieHistory.get(i).getFoodhistorylist();

			// calories of the eaten portions, per meal of this day
			double breakfast = 0, lunch = 0, teabreak = 0, dinner = 0;
			for(int k=0; k<dayList.size(); k++)
			{
				double calories = dayList.get(k).getFoodCalorie() * dayList.get(k).getFoodPortion();
				if(dayList.get(k).getFoodType() == 1)
					breakfast += calories;
				else if(dayList.get(k).getFoodType() == 2)
					lunch += calories;
				else if(dayList.get(k).getFoodType() == 3)
					teabreak += calories;
				else if(dayList.get(k).getFoodType() == 4)
					dinner += calories;
			}
			double dayCalories = breakfast + lunch + teabreak + dinner;
			totalCalories += dayCalories;

			TextView headerTextView = new TextView(getActivity());
			String day = calorieHistory.get(i).getTimedate();
			try
			{
				day = sdfDate.format(dFormater.parse(calorieHistory.get(i).getTimedate()));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			headerTextView.setText(day + "   Total: " + Math.round(dayCalories) + " kcal");
			headerTextView.setTextColor(textColor);
			headerTextView.setTypeface(Typeface.DEFAULT_BOLD);
			ll.addView(headerTextView);

			FoodCustomListAdapter adapter = new FoodCustomListAdapter(getActivity(), dayList);
			adapter.setTotalbreakfastcalories(breakfast);
			adapter.setTotallunchcalories(lunch);
			adapter.setTotalteabreakcalories(teabreak);
			adapter.setTotaldinnercalories(dinner);

			ListView lv = new ListView(getActivity());
			lv.setAdapter(adapter);
			ll.addView(lv);

			// This has to run after addView. Before then the ListView has no layout params to set
			// a height on.
			Fragment_BloodSugarLog.ListUtils.setDynamicHeight(lv);

			// Dialog that enables the user to update or delete the clicked food
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
				{
					Dialog_Delete_Update_CalorieActivity newFragment = new Dialog_Delete_Update_CalorieActivity();
					newFragment.DialogCaption = "Update Record";
					newFragment.SetDescription("Change the size or delete the food");
					newFragment.setFoodHistory(dayList.get(position));
					newFragment.show(getFragmentManager(), "dialog");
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

		ccFood.setCalorieHis(Math.round(totalCalories), calorieHistory.size());
	}
}
