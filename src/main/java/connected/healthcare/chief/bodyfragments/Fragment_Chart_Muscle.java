/*
 * Shows the active user's muscle-mass history as a line chart, with the latest charted value on a
 * banded speedometer gauge whose colour bands come from age and gender tables. onCreateView wires
 * five toggle buttons that act as one exclusive choice of time grouping; each choice reloads the
 * chart through setGraphData, which also moves the gauge needle. Reloads also happen when the
 * manual-entry dialog reports a message and when a reload-weight broadcast arrives. The broadcast
 * receiver is registered in onResume and unregistered in onPause. On creation the default
 * Bluetooth adapter is stored in a shared static field and switched on if it is off.
 */
package connected.healthcare.chief.bodyfragments;

import WebService.OnMassageRecievedListener;

import android.app.DialogFragment;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.mikephil.charting.data.LineDataSet;
import com.lefu.bluetoothauotpair.BluetoolUtil;

import connected.healthcare.chief.R;

import zenneTro.Custom_Chart;
import zenneTro.Dashboard_Item;
import zenneTro.SpeedometerGauge;

import dialog.Dialog_Weight_Manual;

import java.util.ArrayList;

import services.BluetoothServices;

import shared.ApplicationSettings;
import shared.BodyUnitsAndNames;
import shared.ConversionFunctions;
import shared.ScaleRangeDS;
import shared.SharedFunc;

public class Fragment_Chart_Muscle extends Fragment {
    Button btnNew1, btnNew2;
    private TextView MuscleStatus;
    ToggleButton toggleBtn_Sec, toggleBtn_Day, toggleBtn_Week, toggleBtn_Month, toggleBtn_Year;
    double weightVal, last_weightVal;
    /**
     * Rebuilt on every onResume, so it always holds the receiver most recently registered; onPause
     * unregisters that same instance.
     */
    private BroadcastReceiver receiver;
    /**
     * Set to null in onDestroyView, so chart calls are only valid between onCreateView and
     * onDestroyView.
     */
    protected Custom_Chart mCustomChart;
    SpeedometerGauge speedometer;
    Dashboard_Item ccMuscle;
    BluetoothDevice device = null;
    EditText editTextIP, editTextPort;
    private final static String TAG = "MainActivityBabyScale";
    private static final boolean D = true;

    private Intent serveIntent = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chart_muscle, container, false);
        getActivity().setTitle(R.string.title_muscle);
        toggleBtn_Sec = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_sec);
        toggleBtn_Day = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_day);
        toggleBtn_Week = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_week);
        toggleBtn_Month = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_month);
        toggleBtn_Year = (ToggleButton) rootView.findViewById(R.id.ToggleBtn_year);
        mCustomChart = (Custom_Chart) rootView.findViewById(R.id.CustomChart);
        ccMuscle = (Dashboard_Item) rootView.findViewById(R.id.CustomeMuscle);
        speedometer = (SpeedometerGauge) rootView.findViewById(R.id.Gauge1);
        // Runs right after the gauge view is looked up, because SetGaugeParameters reads the
        // speedometer field and the active user's age and gender.
        SetGaugeParameters();
        btnNew1 = (Button) rootView.findViewById(R.id.BtnNew1);
        btnNew2 = (Button) rootView.findViewById(R.id.BtnNew2);
        MuscleStatus = (TextView) rootView.findViewById(R.id.MuscleStatus);
        // Clearing every toggle and then checking only the seconds toggle makes SetAllChartDate
        // further down load the chart grouped by "sec".
        ResetAllBtn();
        toggleBtn_Sec.setChecked(true);
        // Fills the dashboard item from the database for the active user before any chart reload
        // happens.
        ccMuscle.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        btnNew1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        // Both buttons are hidden, so neither the empty btnNew1 handler nor the manual-entry
        // dialog on btnNew2 can be reached from this layout as it stands.
        btnNew1.setVisibility(View.GONE);
        btnNew2.setVisibility(View.GONE);
        btnNew2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new Dialog_Weight_Manual();
                newFragment.show(getFragmentManager(), "dialog");
                // A final copy is needed because the anonymous listener below can only capture
                // final or effectively final locals.
                final DialogFragment finalNewFragment = newFragment;
                ((Dialog_Weight_Manual) newFragment).setOnMassageRecievedListener(new OnMassageRecievedListener() {
                    @Override
                    public void onMassageRecieved(String msg) {
                        // When the dialog reports a message, the keyboard is hidden, the chart and
                        // dashboard are reloaded from the database, and only then is the dialog
                        // dismissed.
                        SharedFunc.hideKeyboard(getActivity());
                        SetAllChartDate();
                        ccMuscle.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
                        finalNewFragment.dismiss();
                    }
                });
            }
        });
        // Each toggle handler clears all five toggles and re-checks only its own, so exactly one
        // grouping stays selected, then reloads the chart with that grouping's key.
        toggleBtn_Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Sec.setChecked(true);
                setGraphData("sec");
            }
        });
        toggleBtn_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Day.setChecked(true);
                setGraphData("day");
            }
        });
        toggleBtn_Week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Week.setChecked(true);
                setGraphData("week");
            }
        });
        toggleBtn_Month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Month.setChecked(true);
                setGraphData("month");
            }
        });
        toggleBtn_Year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetAllBtn();
                toggleBtn_Year.setChecked(true);
                setGraphData("year");
            }
        });

        // Runs after the seconds toggle is checked and all listeners are set, so the first chart
        // load uses the "sec" grouping and also sets the gauge needle.
        SetAllChartDate();

        // The cast requires the layout's root background to be a GradientDrawable; any other
        // drawable type throws ClassCastException here. The tint uses body colour 3, while the
        // chart line uses body colour 1.
        GradientDrawable draw = (GradientDrawable) rootView.getBackground();
        draw.setColorFilter(getResources().getColor(ApplicationSettings.GetBodyColor(3)), PorterDuff.Mode.SRC_ATOP);

        // Stores the adapter in a static field of BluetoolUtil; it is null on devices without
        // Bluetooth, which the check below skips, and enable() is only called when the adapter is
        // off.
        BluetoolUtil.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (BluetoolUtil.mBluetoothAdapter != null) {
            if (!BluetoolUtil.mBluetoothAdapter.isEnabled()) {
                BluetoolUtil.mBluetoothAdapter.enable();
            }
        }
        return rootView;
    }


    /**
     * Sets the gauge to span 10 to 50, adds one coloured band per table entry, and starts the
     * needle at the minimum.
     */
    private void SetGaugeParameters() {
        speedometer.setBannerColor(getResources().getColor(R.color.DeepSkyBlue));
        speedometer.setBannerText("Muscle");
        speedometer.SetShowNeedleValue(false);

        speedometer.setMaxSpeed(50);
        speedometer.setMinSpeed(10);
        speedometer.setMajorTickStep(9);

        // The gauge bands come from the active user's gender table and age group.
        int age = ApplicationSettings.getActiveUser().GetAge();
        // A gender code of 1 selects the male table; any other value selects the female table.
        ArrayList<ScaleRangeDS> scaleDataList = ApplicationSettings.getActiveUser().GetGenderInt() == 1
                ? retrieveMaleScaleRange(age) : retrieveFemaleScaleRange(age);
        // Bands are added in list order, so their start and end values must already be in
        // ascending order.
        for (int i = 0; i < scaleDataList.size(); i++)
            speedometer.addColoredRange(scaleDataList.get(i).getStartRange(), scaleDataList.get(i).getEndRange(), scaleDataList.get(i).getColor());

        // The needle sits at the gauge minimum of 10 until setGraphData moves it to the last
        // charted value.
        SetGaugeNeedle(speedometer.getMinSpeed());
    }

    /**
     * Writes the value into the banner with two decimals, for example 27.456 becomes "Muscle Mass
     * = 27.46" followed by the unit text, then moves the needle to it.
     */
    private void SetGaugeNeedle(double val) {
        speedometer.setBannerText("Muscle Mass = " + String.format("%.2f", val) + BodyUnitsAndNames.muscleMass);
        speedometer.setSpeed(val, 1000, 300);
    }


    /**
     * Registering here and unregistering in onPause keeps the reload broadcast active only while
     * the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        RegisterReceiver();
        Log.e(TAG, "++ ON START ++");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause with no receiver assigned; the field is not cleared, and
        // the next onResume replaces it before registering again.
        if (receiver != null) {
            Log.d("muscle", "unregister body receiver");
            this.getActivity().unregisterReceiver(receiver);
        }
    }


    /**
     * Turns the checked toggle into a grouping key by checking seconds, day, week, month and year
     * in that order, so the first checked one wins.
     */
    private void SetAllChartDate() {
        String GroupBy = "";
        if (toggleBtn_Sec.isChecked())
            GroupBy = "sec";
        else if (toggleBtn_Day.isChecked())
            GroupBy = "day";
        else if (toggleBtn_Week.isChecked())
            GroupBy = "week";
        else if (toggleBtn_Month.isChecked())
            GroupBy = "month";
        else if (toggleBtn_Year.isChecked())
            GroupBy = "year";
        setGraphData(GroupBy);
    }

    /**
     * Reloads the active user's muscle series over a fixed window from 2000 to 2200, grouped by
     * the given key, as one line in body colour 1.
     */
    private void setGraphData(String GroupByType) {
        mCustomChart.setItemType("muscle");
        int[] Bcolor = {ApplicationSettings.GetBodyColor(1)};
        mCustomChart.FillChartWithData(ApplicationSettings.getActiveUser().getUserID(), " userID=" + ApplicationSettings.getActiveUser().getUserID(),
                "2000-01-01 00:00:00",
                "2200-01-01 00:00:00",
                GroupByType, 0, "line", Bcolor);
        // Line and circle styling applies only when data exists, and only to the first data set.
        if (mCustomChart.mChart.getData() != null) {
            ((LineDataSet) mCustomChart.mChart.getLineData().getDataSets().get(0)).setLineWidth(3f);
            ((LineDataSet) mCustomChart.mChart.getLineData().getDataSets().get(0)).setCircleSize(5f);
        }
        // The needle follows the last y value of series 0, so every grouping change also updates
        // the gauge.
        SetGaugeNeedle(mCustomChart.GetLastYvalue(0));
        // Redraws the chart after the styling changes above.
        mCustomChart.mChart.invalidate();
    }

    /**
     * Builds four adjoining bands from 10 to 50 for one of three age groups, 18–40, 41–60 or
     * 61–80, coloured musclemass to musclemass3 in order. For example, age 45 gives 10–33.2,
     * 33.2–39.2, 39.2–43.9 and 43.9–50. Any age outside 18–80 matches no branch and returns an
     * empty list, so the gauge gets no bands.
     */
    public ArrayList<ScaleRangeDS> retrieveFemaleScaleRange(int age) {
        ScaleRangeDS scaleRangeDS;
        ArrayList<ScaleRangeDS> femaleScaleRangeList = new ArrayList<ScaleRangeDS>();
        // Each band's start equals the previous band's end, so the four bands cover 10 to 50
        // without gaps and match the gauge's minimum and maximum.
        if (age >= 18 && age <= 40) {
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(10.0);
            scaleRangeDS.setEndRange(33.4);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass));
            femaleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(33.4);
            scaleRangeDS.setEndRange(39.4);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass1));
            femaleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(39.4);
            scaleRangeDS.setEndRange(44.1);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass2));
            femaleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(44.1);
            scaleRangeDS.setEndRange(50.0);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass3));
            femaleScaleRangeList.add(scaleRangeDS);

        } else if (age >= 41 && age <= 60) {
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(10.0);
            scaleRangeDS.setEndRange(33.2);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass));
            femaleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(33.2);
            scaleRangeDS.setEndRange(39.2);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass1));
            femaleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(39.2);
            scaleRangeDS.setEndRange(43.9);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass2));
            femaleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(43.9);
            scaleRangeDS.setEndRange(50.0);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass3));
            femaleScaleRangeList.add(scaleRangeDS);
        } else if (age >= 61 && age <= 80) {
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(10.0);
            scaleRangeDS.setEndRange(33.0);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass));
            femaleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(33.0);
            scaleRangeDS.setEndRange(38.7);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass1));
            femaleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(38.7);
            scaleRangeDS.setEndRange(43.4);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass2));
            femaleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(43.4);
            scaleRangeDS.setEndRange(50.0);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass3));
            femaleScaleRangeList.add(scaleRangeDS);
        }
        return femaleScaleRangeList;
    }

    /**
     * Same structure as the female table, with lower boundaries. For example, age 30 gives
     * 10–24.4, 24.4–30.2, 30.2–35.2 and 35.2–50. Ages under 18 or over 80 again yield an empty
     * list.
     */
    public ArrayList<ScaleRangeDS> retrieveMaleScaleRange(int age) {
        ScaleRangeDS scaleRangeDS;
        ArrayList<ScaleRangeDS> maleScaleRangeList = new ArrayList<ScaleRangeDS>();
        if (age >= 18 && age <= 40) {
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(10.0);
            scaleRangeDS.setEndRange(24.4);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass));
            maleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(24.4);
            scaleRangeDS.setEndRange(30.2);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass1));
            maleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(30.2);
            scaleRangeDS.setEndRange(35.2);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass2));
            maleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(35.2);
            scaleRangeDS.setEndRange(50.0);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass3));
            maleScaleRangeList.add(scaleRangeDS);

        } else if (age >= 41 && age <= 60) {
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(10.0);
            scaleRangeDS.setEndRange(24.2);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass));
            maleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(24.2);
            scaleRangeDS.setEndRange(30.3);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass1));
            maleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(30.3);
            scaleRangeDS.setEndRange(35.3);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass2));
            maleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(35.3);
            scaleRangeDS.setEndRange(50.0);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass3));
            maleScaleRangeList.add(scaleRangeDS);
        } else if (age >= 61 && age <= 80) {
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(10.0);
            scaleRangeDS.setEndRange(24.0);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass));
            maleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(24.0);
            scaleRangeDS.setEndRange(29.8);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass1));
            maleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(29.8);
            scaleRangeDS.setEndRange(34.8);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass2));
            maleScaleRangeList.add(scaleRangeDS);
            scaleRangeDS = new ScaleRangeDS();
            scaleRangeDS.setStartRange(34.8);
            scaleRangeDS.setEndRange(50.0);
            scaleRangeDS.setColor(getResources().getColor(R.color.musclemass3));
            maleScaleRangeList.add(scaleRangeDS);
        }
        return maleScaleRangeList;
    }


    /**
     * Unchecks all five grouping toggles; callers check one toggle right after, so the choice
     * stays exclusive.
     */
    private void ResetAllBtn() {
        toggleBtn_Sec.setChecked(false);
        toggleBtn_Day.setChecked(false);
        toggleBtn_Week.setChecked(false);
        toggleBtn_Month.setChecked(false);
        toggleBtn_Year.setChecked(false);
    }

    // weight is read from hex characters 8..12 of the scale message
    private int getWeightFromHexString(String hex) {
        // A null input or a string shorter than 12 characters skips parsing and returns 0;
        // otherwise exactly the four characters at indices 8 to 11 are converted.
        int w = 0;
        if (hex != null && hex.length() >= 12) {
            String wS = hex.substring(8, 12);
            w = ConversionFunctions.hex2decimal(wS);
        }

        return w;
    }


    /**
     * Creates a new receiver each time it is called and registers it on the host activity for the
     * reload-weight action only.
     */
    private void RegisterReceiver() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Comparing against the constant means an intent with a null action fails the
                // match instead of throwing, and the action's letter case does not matter.
                if (BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT.equalsIgnoreCase(intent.getAction())) {
                    Log.d("muscle", "receive reload weight");
                    // Reloads the chart with the currently checked grouping, then refreshes the
                    // dashboard item for the active user, the same steps the manual-entry dialog
                    // triggers.
                    SetAllChartDate();
                    ccMuscle.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
                }

            }
        };

        // Registering action Intents
        IntentFilter filter = new IntentFilter();
        // This filter holds only the one reload action, so the check in onReceive above repeats
        // what the filter already ensures.
        filter.addAction(BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT);
        this.getActivity().registerReceiver(receiver, filter);
        Log.d("muscle", "register body receiver");
    }

    /**
     * Drops the chart reference when the view is destroyed; the gauge, toggles and other view
     * fields keep their references until onCreateView assigns them again.
     */
    @Override
    public void onDestroyView() {
        if (mCustomChart != null) {
            mCustomChart = null;
        }
        super.onDestroyView();
    }


}
