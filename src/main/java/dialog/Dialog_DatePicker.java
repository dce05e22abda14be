/*
 * Lets the user pick a target end date for a weight goal, then builds a WeightGoal from today to
 * that date and stores it. The starting and target weights come from the fragment arguments. The
 * date must be more than a week ahead, or only a toast appears. When built with a view, the goal's
 * predicted figures are also written into that view's text fields.
 */
package dialog;

import DorleLin.WeightGoal;

import SqLite.Db_HelperWeightLooseGoal;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import connected.healthcare.chief.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import shared.MyApplication;

@SuppressLint("ValidFragment")
public class Dialog_DatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    /**
     * Fetched when the field is initialised, so MyApplication.applicationContext must already be
     * set when the fragment is created.
     */
    Db_HelperWeightLooseGoal db=  Db_HelperWeightLooseGoal.getInstance(MyApplication.applicationContext);
    View v;
    public Dialog_DatePicker() {
    }

    /**
     * v is the screen whose TextViews get the results; the no-argument constructor leaves it null.
     */
    public Dialog_DatePicker(View v1) {
        v=v1;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {

        // The arguments must hold "weight_initial" as a double and "weight_end" as an int; a
        // missing key reads as 0, and a fragment with no arguments fails here.
        Bundle bundle=getArguments();

        double weight_initial=bundle.getDouble("weight_initial");
        int weight_end = bundle.getInt("weight_end");
        view.setMinDate(System.currentTimeMillis() - 1000);

        Calendar c = Calendar.getInstance();
        c.set(year, month, day);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String end_date = sdf.format(c.getTime());


        Calendar calendar = Calendar.getInstance();

        Calendar calendar2 = Calendar.getInstance();
        try {
            // Formatting and then parsing drops the time of day, so calendar2 sits at midnight of
            // the chosen day while calendar keeps the current time.
            calendar2.setTime(sdf.parse(end_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String start_date=sdf.format(calendar.getTime());




        long milliseconds1 = calendar.getTimeInMillis();
        long milliseconds2 = calendar2.getTimeInMillis();



        long diff = milliseconds2-milliseconds1;

        // Example at 10:00: eight days ahead gives 7 days 14 hours, so 7 + 1 = 8 and it is
        // accepted; seven days ahead gives 6 + 1 = 7 and it is refused, as is any past date.
        int days_needed = (int)((diff / (1000 * 60 * 60 * 24))+1);

        if(days_needed<=7)
            Toast.makeText(MyApplication.applicationContext,"Please choose a target date after a week",Toast.LENGTH_LONG).show();
        else {

            WeightGoal weightGoal4 = new WeightGoal(start_date, end_date, weight_initial, weight_end);
            // v is lost when the system rebuilds the fragment; the goal is still stored.
            if (v == null) {
                db.insertRow(weightGoal4);
                return;
            }
            // Do something with the date chosen by the user
            TextView tvCaloriesDeficit = (TextView) v.findViewById(R.id.tv_calories_deficit_prediction);
            TextView tvWeightLoss = (TextView) v.findViewById(R.id.tv_weight_loss_prediction);
            TextView tvDifficulty = (TextView) v.findViewById(R.id.tv_difficulties);
            TextView tvEndDate = (TextView) v.findViewById(R.id.tv_end_date);
            TextView tvDaysNeeded = (TextView) v.findViewById(R.id.tv_days_needed);

            tvCaloriesDeficit.setText(Integer.toString(weightGoal4.getCalories_deficit()));
            tvDifficulty.setText(weightGoal4.getDifficulties());
            tvWeightLoss.setText(Double.toString(weightGoal4.getWeight_loss_week()));
            tvEndDate.setText(weightGoal4.getEndDate_Format(weightGoal4.getEnd_date()));
            tvDaysNeeded.setText(Integer.toString(weightGoal4.getDays_needed()));
            db.insertRow(weightGoal4);

        }

    }


}
