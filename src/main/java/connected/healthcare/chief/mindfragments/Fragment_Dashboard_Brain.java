/*
 * Brain dashboard showing the sleep and brain tiles, a gauge with today's brain percentage, and a
 * grid of brain activity items. Tapping an item opens a seekbar dialog that records a new activity
 * of that type. When the dialog reports back, the keyboard is hidden, both tiles reload from the
 * database and the dialog closes. The gauge is set only once, in onCreateView.
 */
package connected.healthcare.chief.mindfragments;

import SqLite.ScoreCalculator;

import WebService.OnMassageRecievedListener;

import adapter.Dashboard_Item_Adapter;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import connected.healthcare.chief.Activity_MainFragments;
import connected.healthcare.chief.R;

import zenneTro.Dashboard_Tile;
import zenneTro.SpeedometerGauge;

import dialog.Dialog_Seekbar_brainTime;

import shared.MyApplication;
import shared.SharedFunc;

public class Fragment_Dashboard_Brain extends Fragment {
    Dashboard_Tile ccBrain, ccSleep;
    SpeedometerGauge speedometer;
    Activity_MainFragments mActivity_MainFragments;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard_brain, container, false);
        getActivity().setTitle(R.string.title_brain);
        // The cast requires the host activity to be Activity_MainFragments, otherwise it throws
        // ClassCastException.
        mActivity_MainFragments=(Activity_MainFragments)getActivity();

        ccSleep = (Dashboard_Tile) rootView.findViewById(R.id.CustomeSleep);
        ccBrain = (Dashboard_Tile) rootView.findViewById(R.id.CustomeBrain);


        speedometer = (SpeedometerGauge) rootView.findViewById(R.id.speedometer1);

        speedometer = (SpeedometerGauge) rootView.findViewById(R.id.speedometer1);
        // Must run after speedometer is assigned, since it configures and sets that view.
        SetGaugeParameters();

        ShowCurrentResultFromDatabase();
        GridView gridview = (GridView) rootView.findViewById(R.id.gridview);
        gridview.setVisibility(View.VISIBLE);
        gridview.setAdapter(new Dashboard_Item_Adapter(getActivity(), "brain", "", ""));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                final Dialog_Seekbar_brainTime newFragment = new Dialog_Seekbar_brainTime();
                newFragment.DialogCaption = "New Record";
                newFragment.ItemType = "brain";
                // Item IDs are 1-based: grid position 0 becomes item 1.
                newFragment.ItemID = position + 1;
                newFragment.show(getFragmentManager(), "dialog");
                newFragment.SetDescription("Specify The Length of Activity");

                // The dialog's message callback is the only path that refreshes the tiles after a
                // record is added.
                newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {

                    @Override
                    public void onMassageRecieved(String msg) {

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
     * Applies the shared brain gauge styling, then sets the needle to the percentage
     * ScoreCalculator computes for the active user between today's start-of-day and end-of-day
     * timestamps.
     */
    private void SetGaugeParameters() {
        MyApplication.SetBrainGaugePrefrences(getActivity(), speedometer);
        ScoreCalculator SC = new ScoreCalculator(getActivity());
        int userID = MyApplication.GetActiveUser().getUserID();
        String DateFrom = SharedFunc.GetFormattedTodayDatetime00();
        String DateTo = SharedFunc.GetFormattedTodayDatetime59();
        float SPercentage = (float) SC.getBrainPercentage(userID, DateFrom, DateTo);
        speedometer.setSpeed(SPercentage, 1000L, 300L);

    }

    /**
     * Reloads both tiles for the active user; it runs at creation and again after each recorded
     * activity.
     */
    private void ShowCurrentResultFromDatabase() {
        ccSleep.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());
        ccBrain.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());
    }


}
