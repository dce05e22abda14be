/*
 * Lists fourteen goal settings, each with a label, the current value from MyApplication.goal and a
 * unit, and opens a preference dialog for a goal when its cell is tapped. Each row's key string
 * drives both the label chosen in getView and the argument handed to the dialog, so the array
 * below is the single source for rows and dialog parameters.
 */
package adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import connected.healthcare.chief.R;

import zenneTro.Custom_Goal;

import dialog.Dialog_Preference;

import shared.MyApplication;

public class Goal_Adapter extends BaseAdapter{
	private Context mContext;
	/**
	 * The order here is the display order. Each key is passed unchanged to Dialog_Preference and
	 * pushed onto the fragment stack, so renaming a key changes what the dialog receives.
	 */
	private static String[] goal_list = {"weight","calorie_burn","steps","step_hour","fat_burn","step_distance","total_sleep_hour","bmi","bpm","sys","dia","calorie_intake",
		"brain_time","body_fat"};
	
	public Goal_Adapter(Context c) {
		mContext = c;
	}
	
	public int getCount() {
		return goal_list.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		Custom_Goal view;
		
		if (convertView == null) { 
			view = new Custom_Goal(mContext);
		} else {
			view = (Custom_Goal) convertView;
		}
		
		String type = goal_list[position];
		
		// Keys are compared ignoring case, in array order. The final else covers body_fat and
		// would also catch any key added to the array without its own branch. Values become text
		// through String.valueOf, so their format follows each getter's numeric type.
		if(type.equalsIgnoreCase("weight"))
			view.setGoal("Weight", String.valueOf(MyApplication.goal.getGoal_weight()), "kg");
		else if(type.equalsIgnoreCase("calorie_burn"))
			view.setGoal("Calorie burn/day (joules)", String.valueOf(MyApplication.goal.getGoal_calorie_burn()), "joules");
		else if(type.equalsIgnoreCase("steps"))
			view.setGoal("Number of steps/day", String.valueOf(MyApplication.goal.getGoal_steps()), "steps");
		else if(type.equalsIgnoreCase("step_hour"))
			view.setGoal("Walking duration/day (hours)", String.valueOf(MyApplication.goal.getGoal_step_hour()), "minutes");
		else if(type.equalsIgnoreCase("fat_burn"))
			view.setGoal("Fat burn/day (joules)", String.valueOf(MyApplication.goal.getGoal_fat_burn()), "joules");
		else if(type.equalsIgnoreCase("step_distance"))
			view.setGoal("Walking distance/day (meters)", String.valueOf(MyApplication.goal.getGoal_step_distance()), "meters");
		else if(type.equalsIgnoreCase("total_sleep_hour"))
			view.setGoal("Hours of sleep/day", String.valueOf(MyApplication.goal.getGoal_total_sleep_hour()), "hours");
		else if(type.equalsIgnoreCase("bmi"))
			view.setGoal("BMI", String.valueOf(MyApplication.goal.getGoal_bmi()), "");
		else if(type.equalsIgnoreCase("bpm"))
			view.setGoal("Heart rate", String.valueOf(MyApplication.goal.getGoal_bpm()), "bpm");
		else if(type.equalsIgnoreCase("sys"))
			view.setGoal("Systolic", String.valueOf(MyApplication.goal.getGoal_systolic()), "");
		else if(type.equalsIgnoreCase("dia"))
			view.setGoal("Diastolic", String.valueOf(MyApplication.goal.getGoal_diastolic()), "");
		else if(type.equalsIgnoreCase("calorie_intake"))
			view.setGoal("Calorie intake", String.valueOf(MyApplication.goal.getGoal_calorie_intake()), "joules");
		else if(type.equalsIgnoreCase("brain_time"))
			view.setGoal("Brain activity/day", String.valueOf(MyApplication.goal.getGoal_brain_time()), "hours");
		else
			view.setGoal("Body fat", String.valueOf(MyApplication.goal.getGoal_body_fat()), "");
		
		
		// Binding the listener again on every call keeps recycled cells pointed at the goal of
		// their current position.
		final String onclick_type = type;
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				click(onclick_type);
			}
		});
		
		
		return view;
	}


	// Opens the preference dialog for the selected goal
	private void click(String key) {
		// The key reaches the dialog in a Bundle under "param" and is pushed onto
		// MyApplication.fragmentStack before the transaction commits. Any exception in these steps
		// is caught and dropped without a message.
		try {
			Bundle b = new Bundle();
			b.putString("param", key);
			
			Fragment newFragment = new Dialog_Preference();
			newFragment.setArguments(b);
			
			FragmentManager fragmentManager = MyApplication.applicationActivity
					.getFragmentManager();
			MyApplication.fragmentStack.push(key);
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, newFragment).commit();
				
		} catch (Exception ex) {
			
		}
	}

}
