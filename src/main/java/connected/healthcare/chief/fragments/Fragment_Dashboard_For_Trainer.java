/*
 * Builds a dashboard from a layout holding four Dashboard_Item views and one Custome_Profile view,
 * each fed from MyApplication.GetActiveUser(). onCreateView looks up the views first, asks each
 * item for ten chart points, and registers the fragment as each item's message-button handler. It
 * then passes the user's ID to the profile view. The lookups must come before both helper calls
 * because the helpers use the stored fields.
 */
package connected.healthcare.chief.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import connected.healthcare.chief.R;

import zenneTro.Custome_Profile;
import zenneTro.Dashboard_Item;

import java.util.Timer;

import shared.MyApplication;

public class Fragment_Dashboard_For_Trainer extends Fragment {

    Timer timer;
    Custome_Profile customeProfile1;
    Dashboard_Item ccStep;
    Dashboard_Item ccSleep;
    Dashboard_Item ccWeight;
    Dashboard_Item ccCalorie;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_dashboard_for_trainer, container, false);
        ccStep = (Dashboard_Item)rootView.findViewById(R.id.CustomeStep);
        ccSleep = (Dashboard_Item)rootView.findViewById(R.id.CustomeSleep);
        ccWeight = (Dashboard_Item)rootView.findViewById(R.id.CustomeWeight);
        ccCalorie = (Dashboard_Item)rootView.findViewById(R.id.CustomeCalorie);
        customeProfile1 = (Custome_Profile)rootView.findViewById(R.id.CustomeProfile1);

        SetDashboardItem();
        SetBtnMsgEventHandlers();
        customeProfile1.SetProfile(MyApplication.GetActiveUser().getUserID());
        return rootView;
    }

    private void SetDashboardItem()
    {
        // All four items get the same count of 10 as the number of chart points to show.
        int NumOfPoint = 10;
        ccStep.ShowChartData(MyApplication.GetActiveUser(),NumOfPoint);
        ccSleep.ShowChartData(MyApplication.GetActiveUser(), NumOfPoint);
        ccWeight.ShowChartData(MyApplication.GetActiveUser(),NumOfPoint);
        ccCalorie.ShowChartData(MyApplication.GetActiveUser(), NumOfPoint);
    }

    private void SetBtnMsgEventHandlers()
    {
        // The fragment itself, not a separate listener, is handed to each item.
        ccStep.setBtnMsgEventHandler(this);
        ccSleep.setBtnMsgEventHandler(this);
        ccWeight.setBtnMsgEventHandler(this);
        ccCalorie.setBtnMsgEventHandler(this);

    }
}
