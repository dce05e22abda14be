/*
 * Shows five weight-loss goal choices and stores the one the user picks. The constructor reads the
 * user's latest weight and the current date once. onActivityCreated builds Easy, Medium, Hard,
 * Aggressive and Custom goals from these and the "weight_end" argument, then hands them to
 * CustomWeightGoalAdapter. A click rebuilds the goals with a yyyy-MM-dd date; for a preset row it
 * replaces all goals stored in Db_HelperWeightLooseGoal with the chosen one, while the Custom row
 * opens Dialog_DatePicker with the start and end weights. Both callbacks need arguments that hold
 * "weight_end".
 */
package connected.healthcare.chief;

import DorleLin.WeightGoal;

import SqLite.DbHelper_Weight;
import SqLite.Db_HelperWeightLooseGoal;

import adapter.CustomWeightGoalAdapter;

import android.app.DialogFragment;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dialog.Dialog_DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import shared.MyApplication;
import shared.SharedFunc;

public class WeightGoalFragment extends ListFragment {

    WeightGoal weightGoal, weightGoal2, weightGoal3, weightGoal4, weightGoal5;
    ArrayList<WeightGoal> weightGoalList;
    DbHelper_Weight db;
    Db_HelperWeightLooseGoal db2;
    /**
     * Fixed at construction, so a weight stored while the fragment exists does not change the
     * goals it builds.
     */
    double user_initial_weight;
    String current_date;
    SimpleDateFormat sdf;

    private static final String TAG = "WEIGHT_GOAL_CHALLENGES";

    public WeightGoalFragment(){
        db = DbHelper_Weight.getInstance(MyApplication.applicationContext); // instance of weight database
        db2 = Db_HelperWeightLooseGoal.getInstance(MyApplication.applicationContext); // instance of goal database
        // Takes the latest weight up to now as the starting weight of every goal, which needs
        // MyApplication to have an active user and a context before the fragment is constructed.
        user_initial_weight = db.getLatestWeightQty(MyApplication.GetActiveUser().getUserID(), "", SharedFunc.GetFormattedCurrentDatetime());
        current_date = SharedFunc.GetFormattedCurrentDatetime();
        sdf = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        Bundle b = getArguments();
        // getArguments must not be null here; a missing "weight_end" key reads as 0.
        int endWeight = b.getInt("weight_end");
        // setup goal objects
        weightGoal = new WeightGoal("Easy", user_initial_weight, endWeight, current_date);
        weightGoal2 = new WeightGoal("Medium", user_initial_weight, endWeight, current_date);
        weightGoal3 = new WeightGoal("Hard", user_initial_weight, endWeight, current_date);
        weightGoal4 = new WeightGoal("Aggressive", user_initial_weight, endWeight, current_date);
        weightGoal5 = new WeightGoal("Custom", user_initial_weight, endWeight, current_date);
        // The order of the adds below fixes each goal's list position, which onListItemClick maps
        // back by index 0 to 4 to the goal it inserts.
        weightGoalList = new ArrayList<>(5);    // initial capacity of 5
        // add goals to array
        weightGoalList.add(weightGoal);
        weightGoalList.add(weightGoal2);
        weightGoalList.add(weightGoal3);
        weightGoalList.add(weightGoal4);
        weightGoalList.add(weightGoal5);

        setListAdapter(new CustomWeightGoalAdapter(MyApplication.applicationActivity, weightGoalList));  // setup list of goals
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id){
        Bundle b = getArguments();
        int endWeight = b.getInt("weight_end"); // obtain data previously passed to this fragment
        // Parsing with yyyy-MM-dd reads only the leading date and ignores any trailing time, so
        // formatting it back keeps just the date. A later click reformats the already short value
        // unchanged, and on ParseException the previous value stays.
        try {
            current_date = sdf.format(sdf.parse(current_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // rebuild goal objects with the reformatted date
        weightGoal = new WeightGoal("Easy", user_initial_weight, endWeight, current_date);
        weightGoal2 = new WeightGoal("Medium", user_initial_weight, endWeight, current_date);
        weightGoal3 = new WeightGoal("Hard", user_initial_weight, endWeight, current_date);
        weightGoal4 = new WeightGoal("Aggressive", user_initial_weight, endWeight, current_date);
        weightGoal5 = new WeightGoal("Custom", user_initial_weight, endWeight, current_date);

        // Preset clicks clear all goals first. The Custom row clears them only when it opens
        // the date picker, and inserts nothing here.
        if(position != 4){
            db2.deleteAllRows();    // delete old goals
        }

        super.onListItemClick(l, v, position, id);

        if(position == 0){
            Toast.makeText(MyApplication.applicationContext, "Easy mode is selected", Toast.LENGTH_SHORT).show();
            db2.insertRow(weightGoal);  // insert goal into database
        }
        else if(position == 1){
            Toast.makeText(MyApplication.applicationContext, "Medium mode is selected", Toast.LENGTH_SHORT).show();
            db2.insertRow(weightGoal2);  // insert goal into database
        }
        else if(position == 2){
            Toast.makeText(MyApplication.applicationContext, "Hard mode is selected", Toast.LENGTH_SHORT).show();
            db2.insertRow(weightGoal3);  // insert goal into database
        }
        else if(position == 3){
            Toast.makeText(MyApplication.applicationContext, "Aggressive mode is selected", Toast.LENGTH_SHORT).show();
            db2.insertRow(weightGoal4);  // insert goal into database
        }
        else if(position == 4){
            // display custom creation dialog
            TextView tv = (TextView) v.findViewById(R.id.tv_days_needed);
            // The Custom row's days-needed text must be a plain integer, or parseInt throws
            // NumberFormatException; any value other than 0 makes the click do nothing.
            int days_needed = Integer.parseInt(tv.getText().toString());
            if(days_needed == 0){
                db2.deleteAllRows();    // delete old goals
                Bundle bundle = new Bundle();
                bundle.putDouble("weight_initial", user_initial_weight);
                bundle.putInt("weight_end", endWeight);
                // The clicked row view goes to the dialog, and the bundle carries the starting
                // weight as a double and the end weight as an int.
                DialogFragment newFragment = new Dialog_DatePicker(v);
                newFragment.setArguments(bundle);
                newFragment.show(getFragmentManager(), "datePicker");
                l.setItemChecked(position, true); // highlight the custom option
            }


        }
    }



}
