/*
 * Lets the user pick one health goal value with a seekbar and saves it into this fragment's Goal
 * object. The "param" argument picks which metric is edited, and onCreateView chooses the seekbar
 * range and unit from it. Weight works differently from the other metrics: it reads the latest
 * weight and any saved weight-loss goal from the database, shows a loss summary table, and can
 * open WeightGoalFragment. Every other metric starts from its Goal getter and mirrors the seekbar
 * progress into txtValue. Save reads txtValue back, validates it, writes it to the matching Goal
 * setter and pops the back stack.
 */
package dialog;

import DorleLin.Goal;
import DorleLin.WeightGoal;

import SqLite.DbHelper_Weight;
import SqLite.Db_HelperWeightLooseGoal;

import WebService.OnMassageRecievedListener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import connected.healthcare.chief.R;
import connected.healthcare.chief.WeightGoalFragment;

import java.util.List;

import shared.MyApplication;
import shared.SharedFunc;

public class Dialog_Preference extends Fragment {
    private static final String TAG = "DIALOG_PREFERENCE";

    /**
     * Metric key taken from the "param" argument in onCreateView; both the setup chain and the
     * save chain compare it case-insensitively.
     */
    String ObjName;
    /**
     * These views belong to this instance. Each onCreateView rebinds them, and
     * the listeners read them when an event fires, not when they were created.
     */
    Button btnSave;
    TextView startWeight;
    TextView weightLoss;
    TextView caloriesDeficit;
    TextView weightLossPerWeek;
    TextView measurement;
    TextView targetDate;
    TextView lblErr;
    TextView txtValue;
    SeekBar seekbar;
    TableLayout tableLayout;
    View separatorA;
    View separatorB;

    /**
     * Created fresh for each fragment instance; it seeds every non-weight seekbar and receives the
     * value on Save.
     */
    private Goal goal = new Goal();

    private OnMassageRecievedListener onMassageRecievedListener;

    public void setOnMassageRecievedListener(OnMassageRecievedListener eventListener) {
        onMassageRecievedListener = eventListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_preference, container, false);
        // The caller must supply arguments containing a "param" string before the fragment is
        // shown, or the lookups below fail on null.
        ObjName = getArguments().getString("param");
        btnSave = (Button) v.findViewById(R.id.BtnSave);
        lblErr = (TextView) v.findViewById(R.id.LblErr);
        txtValue = (TextView) v.findViewById(R.id.tv_indicator);
        measurement = (TextView) v.findViewById(R.id.tv_measurement);
        seekbar = (SeekBar) v.findViewById(R.id.seekBar);
        // A key that matches no branch leaves the seekbar at its layout defaults with no listener,
        // but Save is still wired below.
        if(ObjName.equalsIgnoreCase("weight")) {
            weightLoss = (TextView) v.findViewById(R.id.tv_weight_loss);
            caloriesDeficit = (TextView) v.findViewById(R.id.tv_calories_deficit);
            weightLossPerWeek = (TextView) v.findViewById(R.id.tv_weight_loss_per_week);
            final TextView tvWeightInitial = (TextView) v.findViewById(R.id.tv_start_weight);
            final TextView tvWeightLoss = (TextView) v.findViewById(R.id.tv_weight_to_lose);

            // Latest stored weight for the active user up to now; it becomes both the seekbar
            // maximum and the baseline for the loss figures.
            DbHelper_Weight db = DbHelper_Weight.getInstance(MyApplication.applicationContext);
            final double initial_weight = db.getLatestWeightQty
                    (
                            MyApplication.GetActiveUser().getUserID(),
                            "",
                            SharedFunc.GetFormattedCurrentDatetime()
                    );

            Db_HelperWeightLooseGoal db2 = Db_HelperWeightLooseGoal.getInstance(MyApplication.applicationContext);
            // A count of at least one means a saved goal exists, and the block near the end of
            // this branch loads it.
            int rowNo = db2.getDataRowCount("userID = " + MyApplication.GetActiveUser().getUserID()); //one record consists of start weight, goal weight, difficulty, etc.

            // The cast drops the fraction, so a stored 82.6 is shown as "82".
            txtValue.setText(String.valueOf((int) initial_weight));
            measurement.setText("kg");
            targetDate = (TextView) v.findViewById(R.id.tv_target_date);
            targetDate.setVisibility(View.VISIBLE);
            targetDate.setLinksClickable(true);
            // Opens the weight goal screen in frame_container, passing the current seekbar value
            // as "weight_end" and pushing "weight_goal" onto the app's fragment stack.
            targetDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = MyApplication.applicationActivity.getFragmentManager();
                    Fragment weightGoalFragment = new WeightGoalFragment();
                    Bundle bundle;
                    bundle = new Bundle();
                    // txtValue only ever holds text this class wrote from an int, so the parse
                    // matches the seekbar value.
                    bundle.putInt("weight_end", Integer.parseInt(txtValue.getText().toString()));
                    weightGoalFragment.setArguments(bundle);
                    MyApplication.fragmentStack.push("weight_goal");
                    fragmentManager.beginTransaction().replace(R.id.frame_container, weightGoalFragment).commit();
                }
            });
            tableLayout = (TableLayout) v.findViewById(R.id.table_layout);
            tableLayout.setVisibility(View.VISIBLE);
            separatorA = (View) v.findViewById(R.id.separator_a);
            separatorA.setVisibility(View.VISIBLE);
            // With max set to the current weight, the target can only be at or below it; for 82.6
            // kg the range is 0 to 82.
            seekbar.setMax((int)initial_weight);
            seekbar.setProgress((int)initial_weight);
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                    tvWeightInitial.setText(Double.toString(initial_weight));
                    tvWeightLoss.setText(Double.toString(initial_weight - progress));
                    tvWeightInitial.setTextColor(Color.parseColor("#FF236F99"));
                    tvWeightLoss.setTextColor(Color.parseColor("#FF236F99"));
                }
            });
            // Replaces the defaults with the user's latest saved goal.
            if (rowNo >= 1) {
                List<WeightGoal> weightGoalList;
                weightGoalList = db2.getLatestData("userID = " + MyApplication.GetActiveUser().getUserID());
                // Safe only because rowNo showed that at least one row exists for this user.
                WeightGoal weightGoal = weightGoalList.get(0);
                targetDate.setText("Target Date is " + weightGoal.getEndDate_Format(weightGoal.getEnd_date()));
                txtValue.setText(String.valueOf(weightGoal.getWeight_end()));
                // When this changes the progress, the listener above fires and overwrites the
                // summary with blue preview text. The colour reset and setText calls after it must
                // stay below this line so the saved values win.
                seekbar.setProgress(weightGoal.getWeight_end());
                // Uses the target date label's current colours as the default so the blue preview
                // colour is cleared.
                ColorStateList defaultColor = targetDate.getTextColors();
                tvWeightInitial.setTextColor(defaultColor);
                tvWeightLoss.setTextColor(defaultColor);
                caloriesDeficit.setTextColor(defaultColor);
                weightLossPerWeek.setTextColor(defaultColor);
                WeightGoal weightGoal_calculated;
                // A "Custom" goal is rebuilt from its start and end dates. Any other difficulty is
                // rebuilt from the difficulty name and start date, and that object supplies the
                // deficit and weekly loss figures.
                if (weightGoal.getDifficulties().equals("Custom")) {
                    weightGoal_calculated = new WeightGoal(weightGoal.getStart_date(), weightGoal.getEnd_date(), weightGoal.getWeight_initial(), weightGoal.getWeight_end());
                } else {
                    weightGoal_calculated = new WeightGoal(weightGoal.getDifficulties(), weightGoal.getWeight_initial(), weightGoal.getWeight_end(), weightGoal.getStart_date());
                }
                caloriesDeficit.setText(Integer.toString(weightGoal_calculated.getCalories_deficit()) + "kcal/day");
                weightLossPerWeek.setText(Double.toString(weightGoal_calculated.getWeight_loss_week()) + "kg/week");
                tvWeightLoss.setText(Double.toString(weightGoal_calculated.getWeight_difference()) + "kg");
                tvWeightInitial.setText(Double.toString(weightGoal_calculated.getWeight_initial()) + "kg");
            }
        }  else if(ObjName.equalsIgnoreCase("calorie_burn")){
            txtValue.setText(String.valueOf(goal.getGoal_calorie_burn()));
            measurement.setText("joules");
            // The range for this metric is 0 to 20000 in the unit shown. Each non-weight branch
            // repeats this pattern: set txtValue and the unit from the Goal getter, cap the range,
            // then mirror progress into txtValue.
            seekbar.setMax(20000);
            seekbar.setProgress(goal.getGoal_calorie_burn());
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        }else if(ObjName.equalsIgnoreCase("steps")){
            txtValue.setText(String.valueOf(goal.getGoal_steps()));
            measurement.setText("steps");
            // SeekBar clamps progress to its current maximum, which is 100 by default. Setting
            // progress before the max would cut a larger goal down, so it is set again after the
            // max.
            seekbar.setProgress(goal.getGoal_steps());
            seekbar.setMax(10000);
            seekbar.setProgress(goal.getGoal_steps());
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        } else if(ObjName.equalsIgnoreCase("step_hour")){
            txtValue.setText(String.valueOf(goal.getGoal_step_hour()));
            measurement.setText("minutes");
            // Capped at 600, shown in minutes.
            seekbar.setMax(600);
            seekbar.setProgress(goal.getGoal_step_hour());
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        } else if(ObjName.equalsIgnoreCase("fat_burn")){
            txtValue.setText(String.valueOf(goal.getGoal_fat_burn()));
            measurement.setText("joules");
            seekbar.setMax(10000);
            seekbar.setProgress(goal.getGoal_fat_burn());
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        } else if(ObjName.equalsIgnoreCase("step_distance")){
            txtValue.setText(String.valueOf(goal.getGoal_step_distance()));
            measurement.setText("meters");
            // Allows up to 50000 metres.
            seekbar.setMax(50000);
            seekbar.setProgress(goal.getGoal_step_distance());
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        }  else if(ObjName.equalsIgnoreCase("total_sleep_hour")){
            txtValue.setText(String.valueOf(goal.getGoal_total_sleep_hour()));
            measurement.setText("hours");
            // Capped at 20 hours.
            seekbar.setMax(20);
            seekbar.setProgress(goal.getGoal_total_sleep_hour());
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        } else if(ObjName.equalsIgnoreCase("bmi")){
            txtValue.setText(String.valueOf(goal.getGoal_bmi()));
            measurement.setText("");
            // No unit is shown for this metric, and the range stops at 25.
            seekbar.setMax(25);
            seekbar.setProgress(goal.getGoal_bmi());
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        } else if(ObjName.equalsIgnoreCase("bpm")){
            txtValue.setText(String.valueOf(goal.getGoal_bpm()));
            measurement.setText("bpm");
            // Capped at 150 bpm.
            seekbar.setMax(150);
            seekbar.setProgress(goal.getGoal_bpm());
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        } else if(ObjName.equalsIgnoreCase("sys")){
            txtValue.setText(String.valueOf(goal.getGoal_systolic()));
            measurement.setText("");
            // The systolic range stops at 130 and the diastolic range at 90, both without a unit
            // label.
            seekbar.setMax(130);
            seekbar.setProgress(goal.getGoal_systolic());
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        } else if(ObjName.equalsIgnoreCase("dia")){
            txtValue.setText(String.valueOf(goal.getGoal_diastolic()));
            measurement.setText("");
            seekbar.setMax(90);
            seekbar.setProgress(goal.getGoal_diastolic());
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        } else if(ObjName.equalsIgnoreCase("calorie_intake")){
            // Here the max is set before progress, so a stored goal up to 10000 keeps its value.
            seekbar.setMax(10000);
            seekbar.setProgress(goal.getGoal_calorie_intake());
            txtValue.setText(String.valueOf(goal.getGoal_calorie_intake()));
            measurement.setText("joules");
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        } else if(ObjName.equalsIgnoreCase("brain_time")) {
            txtValue.setText(String.valueOf(goal.getGoal_brain_time()));
            measurement.setText("hours");
            // Capped at 24, the hours in a day.
            seekbar.setMax(24);
            seekbar.setProgress(goal.getGoal_brain_time());
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        } else if(ObjName.equalsIgnoreCase("body_fat")) {
            txtValue.setText(String.valueOf(goal.getGoal_body_fat()));
            measurement.setText("");
            // Range 0 to 500, with no unit label.
            seekbar.setMax(500);
            seekbar.setProgress(goal.getGoal_body_fat());
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    txtValue.setText(Integer.toString(progress));
                }
            });
        }
        // Validates and stores the value when Save is tapped. The error label is cleared first, so
        // only the current problem is shown.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lblErr.setText("");
                // Empty text, or a value of 0 such as a seekbar dragged to its left end, is
                // treated as no value and gives the "Enter <key> Value" error.
                if (txtValue.getText() == null) {
                    lblErr.setText("Enter " + ObjName + " Value");
                } else if (txtValue.getText().toString().equals("")) {
                    lblErr.setText("Enter " + ObjName + " Value");
                } else {
                    int val = Integer.parseInt(txtValue.getText().toString());
                    if (val == 0) {
                        lblErr.setText("Enter " + ObjName + " Value");
                    } else {
                        // Mirrors the setup chain above. A new metric key must be added to both
                        // chains, or its value is validated but never stored.
                        if (ObjName.equalsIgnoreCase("weight")) {
                            goal.setGoal_weight(val);
                        } else if (ObjName.equalsIgnoreCase("calorie_burn")) {
                            goal.setGoal_calorie_burn(val);
                        } else if (ObjName.equalsIgnoreCase("steps")) {
                            goal.setGoal_steps(val);
                        } else if (ObjName.equalsIgnoreCase("step_hour")) {
                            goal.setGoal_step_hour(val);
                        } else if (ObjName.equalsIgnoreCase("fat_burn")) {
                            goal.setGoal_fat_burn(val);
                        } else if (ObjName.equalsIgnoreCase("step_distance")) {
                            goal.setGoal_step_distance(val);
                        } else if (ObjName.equalsIgnoreCase("total_sleep_hour")) {
                            goal.setGoal_total_sleep_hour(val);
                        } else if (ObjName.equalsIgnoreCase("bmi")) {
                            goal.setGoal_bmi(val);
                        } else if (ObjName.equalsIgnoreCase("bpm")) {
                            goal.setGoal_bpm(val);
                        } else if (ObjName.equalsIgnoreCase("sys")) {
                            goal.setGoal_systolic(val);
                        } else if (ObjName.equalsIgnoreCase("dia")) {
                            goal.setGoal_diastolic(val);
                        } else if (ObjName.equalsIgnoreCase("calorie_intake")) {
                            goal.setGoal_calorie_intake(val);
                        } else if (ObjName.equalsIgnoreCase("brain_time")) {
                            goal.setGoal_brain_time(val);
                        } else if(ObjName.equalsIgnoreCase("body_fat")) {
                            goal.setGoal_body_fat(val);
                        }
                        // Closes this screen through the application activity's fragment manager,
                        // which runs only after the value has been written to goal.
                        FragmentManager fragmentManager = MyApplication.applicationActivity.getFragmentManager();
                        fragmentManager.popBackStack();
                    }
                }
            }
        });
        return v;
    }
}
