/*
 * Binds WeightGoal objects to list rows showing calorie deficit, weekly weight loss, difficulty,
 * end date and days needed. The same list is given to ArrayAdapter, which serves getItem, while
 * getCount reads the kept reference. A holder stored as the row tag avoids repeated view lookups.
 */
package adapter;

import DorleLin.WeightGoal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import connected.healthcare.chief.R;

import java.util.ArrayList;

public class CustomWeightGoalAdapter extends ArrayAdapter<WeightGoal> {

    ArrayList<WeightGoal> weightGoals;
    Context context;

    public CustomWeightGoalAdapter(Context context, ArrayList<WeightGoal> weightGoals) {
        super(context, R.layout.list_view_item_weight_goal, weightGoals);
        this.weightGoals = weightGoals;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts the same list ArrayAdapter holds, so both stay in step as long as the list object
        // is not replaced.
        return this.weightGoals.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeightGoal weightGoal = getItem(position);
        Holder holder = null;

        // The inflater is fetched on every call but is used only when no row view is recycled.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_view_item_weight_goal, null);
            holder = new Holder();

            holder.tvCaloriesDeficit = (TextView) convertView.findViewById(R.id.tv_calories_deficit_prediction);
            holder.tvWeightLoss = (TextView) convertView.findViewById(R.id.tv_weight_loss_prediction);
            holder.tvEndDate = (TextView) convertView.findViewById(R.id.tv_end_date);
            holder.tvDifficulty = (TextView) convertView.findViewById(R.id.tv_difficulties);
            holder.tvDaysNeeded = (TextView) convertView.findViewById(R.id.tv_days_needed);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Numbers are shown with Java's default formatting; for example, a weekly loss of 0.5
        // appears as "0.5" and 1.0 as "1.0".
        holder.tvCaloriesDeficit.setText(Integer.toString(weightGoal.getCalories_deficit()));
        holder.tvWeightLoss.setText(Double.toString(weightGoal.getWeight_loss_week()));
        holder.tvDifficulty.setText(weightGoal.getDifficulties());
        // The end date text is formatted by the goal object itself from its own end date value.
        holder.tvEndDate.setText(weightGoal.getEndDate_Format(weightGoal.getEnd_date()));
        holder.tvDaysNeeded.setText(Integer.toString(weightGoal.getDays_needed()));
        return convertView;
    }

    public class Holder {
        TextView tvCaloriesDeficit;
        TextView tvWeightLoss;
        TextView tvEndDate;
        TextView tvDifficulty;
        TextView tvDaysNeeded;

    }

}
