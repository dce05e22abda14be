/*
 * Shows the sport dashboard for the active user: four summary tiles loaded from the database, a
 * gauge with today's sport score as a percentage of the highest possible daily score, and a grid
 * of sport items. Tapping an item opens a time dialog to add a new record, and when the dialog
 * returns its message the tiles are refreshed and the dialog is closed. While the fragment is
 * resumed, a reload-step broadcast also refreshes the tiles. The gauge is set only once, when the
 * view is created, and neither refresh path updates it.
 */
package connected.healthcare.chief.activityfragments;

import SqLite.ScoreCalculator;

import WebService.OnMassageRecievedListener;

import adapter.Dashboard_Item_Adapter;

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
import android.widget.AdapterView;
import android.widget.GridView;

import connected.healthcare.chief.Activity_MainFragments;
import connected.healthcare.chief.R;

import zenneTro.Dashboard_Tile;
import zenneTro.SpeedometerGauge;

import dialog.Dialog_SeekBar_Time;

import services.BluetoothServices;

import shared.MyApplication;
import shared.SharedFunc;

public class Fragment_Dashboard_Sport extends Fragment {
    GridView gridViewSmall;
    SpeedometerGauge speedometer;

    Dashboard_Tile ccStep, ccCalorie, ccDistance, ccSport;

    private BroadcastReceiver receiver;

    /**
     * The cast requires the host activity to be an Activity_MainFragments; any other host throws a
     * ClassCastException in onCreateView.
     */
    Activity_MainFragments mActivity_MainFragments;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dashboard_sport, container, false);

        mActivity_MainFragments = (Activity_MainFragments) getActivity();
        getActivity().setTitle(R.string.title_sport);

        ccStep = (Dashboard_Tile) rootView.findViewById(R.id.CustomeStep);
        ccCalorie = (Dashboard_Tile) rootView.findViewById(R.id.CustomeCalorie);
        ccDistance = (Dashboard_Tile) rootView.findViewById(R.id.CustomeDistance);
        ccSport = (Dashboard_Tile) rootView.findViewById(R.id.CustomeSport);

        speedometer = (SpeedometerGauge) rootView.findViewById(R.id.speedometer1);

        SetGaugeParameters();

        ShowCurrentResultFromDatabase();

        GridView gridview = (GridView) rootView.findViewById(R.id.gridview);
        gridview.setVisibility(View.VISIBLE);

        // The adapter fills the grid with the "sport" item type; the two further arguments are
        // passed as empty strings.
        gridview.setAdapter(new Dashboard_Item_Adapter(getActivity(), "sport", "", ""));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                final Dialog_SeekBar_Time newFragment = new Dialog_SeekBar_Time();
                newFragment.DialogCaption = "New Record";
                newFragment.ItemType = "sport";
                // The dialog's item IDs start at 1 while grid positions start at 0, so the first
                // cell (position 0) records item 1.
                newFragment.ItemID = position + 1;
                newFragment.show(getFragmentManager(), "dialog");
                newFragment.SetDescription("Specify The Length of Activity");
                newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {
                    @Override
                    public void onMassageRecieved(String msg) {
                        // The keyboard is hidden and the tiles are reloaded so the new record
                        // shows up before the dialog is closed.
                        SharedFunc.hideKeyboard(getActivity());
                        ShowCurrentResultFromDatabase();
                        newFragment.dismiss();
                    }
                });


            }
        });

        return rootView;
    }

    private void StartGettingDataFromDevice() {

    }

    /**
     * Sets the gauge from today's score, taken between the formatted start and end of the current
     * day; the float cast makes the division fractional, so a score of 30 against a maximum of 120
     * gives 25, not 0.
     */
    private void SetGaugeParameters() {
        MyApplication.SetSportGaugePrefrences(getActivity(), speedometer);
        ScoreCalculator SC = new ScoreCalculator(getActivity());

        int userID = MyApplication.GetActiveUser().getUserID();
        String DateFrom = SharedFunc.GetFormattedTodayDatetime00();
        String DateTo = SharedFunc.GetFormattedTodayDatetime59();
        speedometer.setSpeed((float) SC.getSportScore(userID, DateFrom, DateTo) /
                ScoreCalculator.getMaxPossibleScoreFor1Day_Sport() * 100, 1000, 300);
    }

    /**
     * All four tiles receive the same active user, so they always show one person's data.
     */
    private void ShowCurrentResultFromDatabase() {
        ccStep.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());
        ccCalorie.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());
        ccDistance.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());
        ccSport.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());
    }

    @Override
    public void onResume() {
        super.onResume();
        RegisterReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters only after a receiver has been created in RegisterReceiver.
        if (receiver != null) getActivity().unregisterReceiver(receiver);
    }

    private void RegisterReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the tiles are reloaded here; the gauge keeps the value it got in
                // SetGaugeParameters.
                if (BluetoothServices.INTENT_ACTION_RELOAD_STEP.equalsIgnoreCase(intent.getAction())) {
                    Log.d("sport", "receive reload step");
                    ShowCurrentResultFromDatabase();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothServices.INTENT_ACTION_RELOAD_STEP);
        getActivity().registerReceiver(receiver, filter);
    }
}
