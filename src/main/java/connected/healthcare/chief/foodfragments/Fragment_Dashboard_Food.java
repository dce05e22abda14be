package connected.healthcare.chief.foodfragments;

import SqLite.ScoreCalculator;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import connected.healthcare.chief.R;

import zenneTro.Dashboard_Tile;
import zenneTro.SpeedometerGauge;

import shared.MyApplication;
import shared.SharedFunc;

/**
 * Food dashboard: a gauge of today's food score in percent, and tiles for today's food intake
 * and drinks. Tapping a tile opens its chart.
 */
public class Fragment_Dashboard_Food extends Fragment {
    SpeedometerGauge speedometer;

    Dashboard_Tile ccFood, ccWater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dashboard_food, container, false);
        getActivity().setTitle(R.string.uib_title_food);

        ccFood = (Dashboard_Tile) rootView.findViewById(R.id.CustomeFood);
        ccWater = (Dashboard_Tile) rootView.findViewById(R.id.CustomeWater);

        speedometer = (SpeedometerGauge) rootView.findViewById(R.id.speedometer1);

        // The gauge and tiles are looked up above, so these two calls must stay after the
        // findViewById lines.
        SetGaugeParameters();

        ShowCurrentResultFromDatabase();

        return rootView;
    }

    private void SetGaugeParameters() {
        MyApplication.SetFoodGaugePrefrences(getActivity(), speedometer);
        ScoreCalculator SC = new ScoreCalculator(getActivity());

        int userID = MyApplication.GetActiveUser().getUserID();
        // Today's range runs from the 00 stamp to the 59 stamp.
        String DateFrom = SharedFunc.GetFormattedTodayDatetime00();
        String DateTo = SharedFunc.GetFormattedTodayDatetime59();
        // The float cast keeps the division out of integer math. The result is a percent of the
        // most a day can score, as on the main dashboard's food gauge.
        speedometer.setSpeed((float) SC.getFoodScore(userID, DateFrom, DateTo) /
                ScoreCalculator.getMaxPossibleScoreFor1Day_Food() * 100, 1000, 300);
    }

    private void ShowCurrentResultFromDatabase() {
        ccFood.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());
        ccWater.SetCurrentDataFromDatabase(MyApplication.GetActiveUser());
    }
}
