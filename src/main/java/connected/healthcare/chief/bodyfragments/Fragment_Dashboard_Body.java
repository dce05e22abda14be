/*
 * Shows the body dashboard. onCreateView inflates the layout, binds thirteen measurement tiles and
 * a speedometer gauge, and sets the gauge to today's body score as a share of the one-day maximum.
 * It then has each tile load its latest stored value for the active user. While the fragment is
 * resumed, a broadcast receiver listens for the reload-weight action and reloads every tile,
 * though not the gauge. The receiver is created and registered in onResume and unregistered in
 * onPause, so those two calls must stay paired.
 */
package connected.healthcare.chief.bodyfragments;

import SqLite.ScoreCalculator;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import connected.healthcare.chief.Activity_MainFragments;
import connected.healthcare.chief.R;

import zenneTro.Dashboard_Tile;
import zenneTro.SpeedometerGauge;

import services.BluetoothServices;

import shared.ApplicationSettings;
import shared.MyApplication;
import shared.SharedFunc;

public class Fragment_Dashboard_Body extends Fragment {

    /**
     * Host activity, cast and set only in onCreateView.
     */
    Activity_MainFragments mActivity_MainFragments;

    /**
     * Each tile is filled by its own SetCurrentDataFromDatabase call in
     * ShowCurrentResultFromDatabase, so a new tile also needs a findViewById line and a call
     * there.
     */
    Dashboard_Tile ccWeight, ccHeartRate, ccBP, ccBMI, ccFat, ccBoneDensity, ccMuscle, ccWaterDensity, ccVisceralFat, ccBMR,
            ccBloodSugar, ccBloodOxygen, ccBodyTemperature;
    SpeedometerGauge speedometer;
    /**
     * Replaced by a new instance on every onResume; onPause unregisters whichever instance is
     * current.
     */
    private BroadcastReceiver receiver;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard_body, container, false);

        //to control mainview activity
        mActivity_MainFragments = (Activity_MainFragments) getActivity();

        ccWeight = (Dashboard_Tile)rootView.findViewById(R.id.CustomeWeight);
        ccHeartRate = (Dashboard_Tile)rootView.findViewById(R.id.CustomeHeartRate);
        ccBP = (Dashboard_Tile)rootView.findViewById(R.id.CustomeBP);
        ccBMI = (Dashboard_Tile)rootView.findViewById(R.id.CustomeBMI);
        ccFat = (Dashboard_Tile)rootView.findViewById(R.id.CustomeFat);
        ccBoneDensity = (Dashboard_Tile)rootView.findViewById(R.id.CustomeBoneDensity);
        ccMuscle = (Dashboard_Tile)rootView.findViewById(R.id.CustomeMuscle);
        ccWaterDensity = (Dashboard_Tile)rootView.findViewById(R.id.CustomeWaterDensity);
        ccVisceralFat = (Dashboard_Tile)rootView.findViewById(R.id.CustomeVisceralFat);
        ccBMR = (Dashboard_Tile)rootView.findViewById(R.id.CustomeBMR);
        ccBloodSugar = (Dashboard_Tile)rootView.findViewById(R.id.CustomeBloodSugar);
        ccBloodOxygen = (Dashboard_Tile)rootView.findViewById(R.id.CustomeBloodOxygen);
        ccBodyTemperature = (Dashboard_Tile)rootView.findViewById(R.id.CustomeBodyTemp);
        speedometer = (SpeedometerGauge) rootView.findViewById(R.id.speedometer1);

        // Both calls use the fields bound above, so they must stay after the findViewById lines;
        // the gauge is set before the tiles load.
        SetGaugeParameters();

        ShowCurrentResultFromDatabase();

        getActivity().setTitle(R.string.title_body);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        RegisterReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // receiver is null only before the first onResume; after that, each pause unregisters the
        // instance registered by the matching resume.
        if(null != receiver) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    private void StartGettingDataFromDevice() {
    }



    private void SetGaugeParameters () {

        // Applies the stored gauge preferences first, then sets the reading.
        MyApplication.SetBodyGaugePrefrences(getActivity(), speedometer);

        ScoreCalculator SC = new ScoreCalculator(getActivity());
        // The gauge takes its user from MyApplication, while the tiles take theirs from
        // ApplicationSettings; these are separate calls.
        int userID = MyApplication.GetActiveUser().getUserID();
        // DateFrom and DateTo are passed to getBodyScore as the range the score covers.
        String DateFrom = SharedFunc.GetFormattedTodayDatetime00();
        String DateTo = SharedFunc.GetFormattedTodayDatetime59();

        // The score is divided by the one-day maximum and multiplied by 100 to give the gauge a
        // percentage; the last two arguments go to setSpeed unchanged.
        speedometer.setSpeed(SC.getBodyScore(userID, DateFrom, DateTo) / ScoreCalculator.getMaxPossibleScoreFor1Day_Body() * 100, 1000, 300);
    }

    private void ShowCurrentResultFromDatabase () {
        // Each tile queries on its own with the active user fetched afresh, so this method can be
        // rerun at any time to refresh all thirteen tiles; the receiver does this on each reload
        // broadcast.
        ccWeight.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        ccHeartRate.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        ccBP.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        ccBMI.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        ccFat.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        ccBoneDensity.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        ccMuscle.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        ccWaterDensity.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        ccVisceralFat.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        ccBMR.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        ccBloodSugar.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        ccBodyTemperature.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());
        ccBloodOxygen.SetCurrentDataFromDatabase(ApplicationSettings.getActiveUser());

    }


    private void RegisterReceiver() {

        // onReceive runs on the main thread for a receiver registered this way, so it may update
        // the tiles directly.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // The filter admits only this action, so the check matters only if more actions
                // are added; the comparison ignores case.
                if(BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT.equalsIgnoreCase(action)) {
                    Log.d("body", "receive reload weight");
                    ShowCurrentResultFromDatabase();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT);
        // Registered on the activity, so it must be unregistered there as well, which onPause
        // does.
        getActivity().registerReceiver(receiver, filter);
    }
}
