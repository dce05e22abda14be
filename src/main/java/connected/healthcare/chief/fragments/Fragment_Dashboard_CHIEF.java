/*
 * Shows the user's daily health scores and the state of the Bluetooth devices, and routes taps to
 * the detail screens. onCreateView binds every view field, builds SC and fills the gauges and the
 * total progress ring with scores for today's window, measured against the daily maximums. The
 * sync button, or a simulated click from onResume, registers this fragment with MyApplication as
 * the BLE listener and starts a device check. Each BLE callback then re-reads the global
 * BluetoothServices.STATE and repaints the label, LED, button progress and spinner from it. A
 * broadcast receiver registered in onResume and removed in onPause reloads the scores when step or
 * weight data arrive, and an AsyncTask computes the cup and star totals off the main thread.
 */
package connected.healthcare.chief.fragments;

import SqLite.ScoreCalculator;

import WebService.OnMassageRecievedListener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ble.OnBleGattListener;

import com.dd.processbutton.iml.ActionProcessButton;

import connected.healthcare.chief.Activity_MainFragments;
import connected.healthcare.chief.R;
import connected.healthcare.chief.activityfragments.Fragment_Dashboard_Sport;
import connected.healthcare.chief.bodyfragments.Fragment_Dashboard_Body;
import connected.healthcare.chief.foodfragments.Fragment_Dashboard_Food;
import connected.healthcare.chief.mindfragments.Fragment_Dashboard_Brain;

import zenneTro.CircularProgressBar;
import zenneTro.SpeedometerGauge;
import zenneTro.UI_ProgressBar;

import dialog.Dialog_YesOrNo;

import iChoice.iChoiceBatteryLevel;
import iChoice.iChoiceDataPack;
import iChoice.iChoiceTime;

import services.BluetoothServices;

import shared.MyApplication;
import shared.ProgressGenerator;
import shared.SharedFunc;

public class Fragment_Dashboard_CHIEF extends Fragment
        implements OnBleGattListener, OnMassageRecievedListener, ProgressGenerator.OnCompleteListener {

    /**
     * Log tag used by this class's own log lines; the receiver and auto-sync logs use literal tags
     * instead.
     */
    private static String THIS_FILE = "CHIEF Dashboard";

    ImageView imageView;
    TextView lblStatus;
    RelativeLayout dashboard_device_layout;
    ImageView imageViewDevice;
    ImageView imageViewSport;
    ImageView imageViewBody;
    ImageView imageViewFood;
    ImageView imageViewBrain;
    ImageView imageViewSocial;

    SpeedometerGauge gaugeTotal;
    SpeedometerGauge gaugeSport;
    SpeedometerGauge gaugeBody;
    SpeedometerGauge gaugeFood;
    SpeedometerGauge gaugeBrain;
    SpeedometerGauge gaugeSocial;

    CircularProgressBar circularProgressBarTotal;
    CircularProgressBar circularProgressBarSport;
    CircularProgressBar circularProgressBarBody;
    CircularProgressBar circularProgressBarFood;
    CircularProgressBar circularProgressBarBrain;

    LinearLayout linearLayoutSport;
    LinearLayout linearLayoutBody;
    LinearLayout linearLayoutFood;
    LinearLayout linearLayoutBrain;
    LinearLayout linearLayoutSocial;

    ActionProcessButton sync_button;

    ProgressBar bleProgressBar;

    ImageView imageViewCup;
    ImageView imageViewStar;
    UI_ProgressBar progressBarCup;
    UI_ProgressBar progressBarStar;

    /**
     * Created in onCreateView before any score method runs; the gauge, ring and cup/star code all
     * read scores through this one instance.
     */
    private ScoreCalculator SC;

    /**
     * The host activity cast in onCreateView; a host of any other class makes that cast throw
     * ClassCastException, and every fragment replacement goes through this field's
     * FragmentManager.
     */
    Activity_MainFragments mActivity_MainFragments;

    private static int REQUEST_ENABLE_BT = 1;
    /**
     * Null until the first onResume; each resume replaces it with a new instance, and onPause
     * unregisters whichever instance was registered last.
     */
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(
                R.layout.fragment_dashboard_chief3, container, false);

        mActivity_MainFragments = (Activity_MainFragments) getActivity();

        imageViewDevice = (ImageView) rootView.findViewById(R.id.ImageViewDevice);
        lblStatus = (TextView) rootView.findViewById(R.id.LblStatus);
        imageView = (ImageView) rootView.findViewById(R.id.ImgStatus);
        dashboard_device_layout = (RelativeLayout) rootView
                .findViewById(R.id.dashboard_chief_device_layout);

        imageViewSport = (ImageView) rootView.findViewById(R.id.ImageViewSport);
        imageViewBody = (ImageView) rootView.findViewById(R.id.ImageViewBody);
        imageViewFood = (ImageView) rootView.findViewById(R.id.ImageViewFood);
        imageViewBrain = (ImageView) rootView.findViewById(R.id.ImageViewBrain);
        imageViewSocial = (ImageView) rootView.findViewById(R.id.ImageViewSocial);

        gaugeTotal = (SpeedometerGauge) rootView.findViewById(R.id.GaugeTotal);
        gaugeSport = (SpeedometerGauge) rootView.findViewById(R.id.GaugeSport);
        gaugeBody = (SpeedometerGauge) rootView.findViewById(R.id.GaugeBody);
        gaugeFood = (SpeedometerGauge) rootView.findViewById(R.id.GaugeFood);
        gaugeBrain = (SpeedometerGauge) rootView.findViewById(R.id.GaugeBrain);
        gaugeSocial = (SpeedometerGauge) rootView.findViewById(R.id.GaugeSocial);

        circularProgressBarTotal = (CircularProgressBar) rootView
                .findViewById(R.id.CircularProgressBarTotal);
        circularProgressBarSport = (CircularProgressBar) rootView
                .findViewById(R.id.CircularProgressBarSport);
        circularProgressBarBody = (CircularProgressBar) rootView
                .findViewById(R.id.CircularProgressBarBody);
        circularProgressBarFood = (CircularProgressBar) rootView
                .findViewById(R.id.CircularProgressBarFood);
        circularProgressBarBrain = (CircularProgressBar) rootView
                .findViewById(R.id.CircularProgressBarBrain);

        bleProgressBar = (ProgressBar) rootView.findViewById(R.id.dashboard_progress);

        linearLayoutSport = (LinearLayout) rootView.findViewById(R.id.LinearLayoutSport);
        linearLayoutBody = (LinearLayout) rootView.findViewById(R.id.LinearLayoutBody);
        linearLayoutFood = (LinearLayout) rootView.findViewById(R.id.LinearLayoutFood);
        linearLayoutBrain = (LinearLayout) rootView.findViewById(R.id.LinearLayoutBrain);
        linearLayoutSocial = (LinearLayout) rootView.findViewById(R.id.LinearLayoutSocial);

        imageViewCup = (ImageView) rootView.findViewById(R.id.ImageViewCup);
        imageViewStar = (ImageView) rootView.findViewById(R.id.ImageViewStar);

        progressBarCup = (UI_ProgressBar) rootView.findViewById(R.id.UI_ProgressCup);
        progressBarStar = (UI_ProgressBar) rootView.findViewById(R.id.UI_ProgressStar);

        sync_button = (ActionProcessButton) rootView.findViewById(R.id.sync_button);
        // Progress mode lets the setProgress values chosen in interpretBleStatus draw as a fill on
        // the button.
        sync_button.setMode(ActionProcessButton.Mode.PROGRESS);

        // Hands this fragment to ProgressGenerator as its completion listener; onComplete below
        // has an empty body.
        new ProgressGenerator(this);

        //get score object
        SC = new ScoreCalculator(getActivity());

        //set cup and star parameters
        SetCupAndStar();

        //set Progress visibility
        SetProgressVisibility(false);

        // Set Color Parameters
        SetGaugeParameters();
        // SC was created just above, so these score queries can run; they run on the main thread
        // and use today's window, unlike the cup and star total, which is fetched in the
        // background.
        SetProgressBarScores();
        SetImageViewsColor();
        SetBorderColors();

        getActivity().setTitle(R.string.dashboard_name);

        //set listeners
        SetAllTouchListener();

        // The same path runs when onResume calls performClick, so manual and automatic syncs
        // behave alike.
        sync_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDeviceSync();
            }
        });

        return rootView;
    }

    /**
     * Sync proceeds if at least one device has a non-zero user device ID. For example, a step
     * counter ID of 5 with a scale ID of 0 goes to setupBle; only when both are 0 does the pairing
     * dialog appear.
     */
    private void startDeviceSync() {
        if (MyApplication.GetActiveUserDeviceStepCounter()
                .getUserDeviceID() == 0
                && MyApplication.GetActiveUserDeviceScale()
                .getUserDeviceID() == 0) {
            // Neither step counter nor scale is paired: ask user to pair a device
            AskUserToPairDevice();
        } else {
            // Listeners are registered before the check starts, so callbacks fired by
            // checkResultFromBLE reach this instance.
            setupBle();
            MyApplication.checkResultFromBLE();
        }
    }

    /**
     * prepare everything needed to check ble connection
     */
    public void setupBle() {
        // Called on every resume and before every sync, so MyApplication always points its
        // callbacks at the fragment now on screen.
        MyApplication.setOnBleGattListener(this);
        MyApplication.setonStepCountRecievedListener(this);
        MyApplication.setBluetoothListener();
    }

    /**
     * Starts a new AsyncTask on each call: once at creation and again for each batch of step data
     * received.
     */
    private void SetCupAndStar() {
        new updateCupAndStar().execute();
    }

    /**
     * Each category shares one touch listener (press highlight) and one click listener
     * (navigation) between its icon and its gauge. The touch handler returns false, so the click
     * listener still fires after the highlight.
     */
    private void SetAllTouchListener() {

        View.OnTouchListener onTouchListenerSport = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shade 3 of the category colour is the pressed highlight; the border and icon
                // tint use shade 1.
                return OnTouchReciever(linearLayoutSport, event, MyApplication.GetSportColor(3));
            }

        };

        View.OnTouchListener onTouchListenerBody = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return OnTouchReciever(linearLayoutBody, event, MyApplication.GetBodyColor(3));
            }

        };

        View.OnTouchListener onTouchListenerFood = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return OnTouchReciever(linearLayoutFood, event, MyApplication.GetFoodColor(3));
            }
        };

        View.OnTouchListener onTouchListenerBrain = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return OnTouchReciever(linearLayoutBrain, event, MyApplication.GetBrainColor(3));
            }
        };

        View.OnTouchListener onTouchListenerSocial = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return OnTouchReciever(linearLayoutSocial, event, MyApplication.GetSocialColor(3));
            }
        };

        // Only sport and body are blocked until the profile is complete; food and brain open
        // without that check.
        View.OnClickListener onClickListenerSport = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SharedFunc.isProfileSettingCompletted()) {
                    // The screen name is pushed onto MyApplication.fragmentStack before the
                    // replacement; this push is the only record of the move made here, since no
                    // back-stack entry is added.
                    MyApplication.fragmentStack.push("sport");
                    Fragment fragment = new Fragment_Dashboard_Sport();
                    OnClickReciever(fragment);
                } else {
                    AskUserToCompleteProfileSetting();
                }
            }
        };

        View.OnClickListener onClickListenerBody = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SharedFunc.isProfileSettingCompletted()) {
                    MyApplication.fragmentStack.push("body");
                    Fragment fragment = new Fragment_Dashboard_Body();
                    OnClickReciever(fragment);
                } else {
                    AskUserToCompleteProfileSetting();
                }
            }
        };

        View.OnClickListener onClickListenerFood = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                MyApplication.fragmentStack.push("food");
                Fragment fragment = new Fragment_Dashboard_Food();
                OnClickReciever(fragment);

            }
        };

        View.OnClickListener onClickListenerBrain = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MyApplication.fragmentStack.push("brain");
                Fragment fragment = new Fragment_Dashboard_Brain();
                OnClickReciever(fragment);
            }
        };

        View.OnClickListener onClickListenerSocial = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only users whose type is 3 navigate from the social tile; for any other type,
                // the click shows only the touch highlight.
                if (MyApplication.GetActiveUser().getUsertype() == 3) {
                    MyApplication.fragmentStack.push("trainer_checkList");
                    Fragment fragment = new Fragment_Dashboard_For_Trainer();
                    OnClickReciever(fragment);

                }
            }
        };

        imageViewSport.setOnTouchListener(onTouchListenerSport);
        imageViewSport.setOnClickListener(onClickListenerSport);
        gaugeSport.setOnTouchListener(onTouchListenerSport);
        gaugeSport.setOnClickListener(onClickListenerSport);

        imageViewBody.setOnTouchListener(onTouchListenerBody);
        imageViewBody.setOnClickListener(onClickListenerBody);
        gaugeBody.setOnTouchListener(onTouchListenerBody);
        gaugeBody.setOnClickListener(onClickListenerBody);

        imageViewFood.setOnTouchListener(onTouchListenerFood);
        imageViewFood.setOnClickListener(onClickListenerFood);
        gaugeFood.setOnTouchListener(onTouchListenerFood);
        gaugeFood.setOnClickListener(onClickListenerFood);

        imageViewBrain.setOnTouchListener(onTouchListenerBrain);
        imageViewBrain.setOnClickListener(onClickListenerBrain);
        gaugeBrain.setOnTouchListener(onTouchListenerBrain);
        gaugeBrain.setOnClickListener(onClickListenerBrain);

        imageViewSocial.setOnTouchListener(onTouchListenerSocial);
        imageViewSocial.setOnClickListener(onClickListenerSocial);
        gaugeSocial.setOnTouchListener(onTouchListenerSocial);
        gaugeSocial.setOnClickListener(onClickListenerSocial);

        // The cup gets a click listener but no touch listener, so it shows no pressed highlight.
        imageViewCup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.fragmentStack.push("goal");
                Fragment fragment = new Fragment_Goal();
                OnClickReciever(fragment);
            }
        });

    }

    /**
     * Shows a yes/no dialog and attaches the answer listener after show(). Any reply whose
     * lowercase form contains "yes" opens the profile screen in the frame container; any other
     * reply only dismisses the dialog.
     */
    private void AskUserToCompleteProfileSetting() {
        final Dialog_YesOrNo newFragment = new Dialog_YesOrNo();
        newFragment.setTxtTitle("Profile is incomplete");
        newFragment
                .setTxtDesc("Please complete your profile info from 'Profile' menu.\nDo you want to update your profile data now?");
        newFragment.show(getFragmentManager(), "dialog");

        newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {

            @Override
            public void onMassageRecieved(String msg) {
                newFragment.dismiss();
                // Matching is on a substring of the lowercased reply, so "Yes" and "YES" both
                // match.
                if (msg.toLowerCase().contains("yes")) {
                    MyApplication.fragmentStack.push("profile");
                    Fragment fragment;
                    fragment = new Fragment_Profile();
                    FragmentManager fragmentManager = mActivity_MainFragments
                            .getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.frame_container, fragment).commit();
                }
            }

        });
    }

    /**
     * Reached only when neither the step counter nor the scale has a user device ID. It follows
     * the same yes/no pattern as the profile dialog, but a yes opens the device pairing list.
     */
    private void AskUserToPairDevice() {
        // Device is not registered
        final Dialog_YesOrNo newFragment = new Dialog_YesOrNo();
        newFragment.setTxtTitle("Step counter is not paired");
        newFragment
                .setTxtDesc("Please pair your step counter device from 'Link Device' menu.\nDo you want to pair your device now?");
        newFragment.show(getFragmentManager(), "dialog");

        newFragment.setOnMassageRecievedListener(new OnMassageRecievedListener() {

            @Override
            public void onMassageRecieved(String msg) {
                newFragment.dismiss();
                if (msg.toLowerCase().contains("yes")) {
                    MyApplication.fragmentStack.push("pair");
                    Fragment fragment;
                    fragment = new Fragment_Device_Pairing_List();
                    FragmentManager fragmentManager = mActivity_MainFragments
                            .getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.frame_container, fragment).commit();
                }
            }

        });
    }

    /**
     * Swaps the given fragment into frame_container without adding a back-stack entry; a null
     * fragment does nothing.
     */
    private void OnClickReciever(Fragment f) {
        if (f != null) {
            FragmentManager fragmentManager = mActivity_MainFragments
                    .getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, f).commit();
        }
    }

    /**
     * colorID is a colour resource ID, resolved here with getColor. Down and move paint the
     * layout's background fill with it; up, cancel and outside reset it to transparent; other
     * actions leave it unchanged. The background must be a GradientDrawable or the cast throws.
     * The method returns false so the view's own click handling still runs.
     */
    private boolean OnTouchReciever(View v, MotionEvent event, int colorID) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                GradientDrawable gradientDrawableSport = (GradientDrawable) v.getBackground();
                gradientDrawableSport.setColor(getResources().getColor(colorID));
                break;
            case MotionEvent.ACTION_UP:
                gradientDrawableSport = (GradientDrawable) v.getBackground();
                gradientDrawableSport.setColor(getResources()
                        .getColor(R.color.Transparent));
                break;
            case MotionEvent.ACTION_CANCEL:
                gradientDrawableSport = (GradientDrawable) v.getBackground();
                gradientDrawableSport.setColor(getResources()
                        .getColor(R.color.Transparent));
                break;
            case MotionEvent.ACTION_MOVE:
                gradientDrawableSport = (GradientDrawable) v.getBackground();
                gradientDrawableSport.setColor(getResources().getColor(colorID));
                break;
            case MotionEvent.ACTION_OUTSIDE:
                gradientDrawableSport = (GradientDrawable) v.getBackground();
                gradientDrawableSport.setColor(getResources()
                        .getColor(R.color.Transparent));
                break;
        }
        return false;
    }

    /**
     * Gives each category's background a 5 px border in shade 1. This is the same GradientDrawable
     * whose fill OnTouchReciever changes, so the border stays while the fill toggles.
     */
    private void SetBorderColors() {
        GradientDrawable gradientDrawableSport = (GradientDrawable) linearLayoutSport
                .getBackground();
        gradientDrawableSport.setStroke(5, getResources().getColor(
                MyApplication.GetSportColor(1)));

        GradientDrawable gradientDrawableBody = (GradientDrawable) linearLayoutBody
                .getBackground();
        gradientDrawableBody.setStroke(5, getResources().getColor(
                MyApplication.GetBodyColor(1)));

        GradientDrawable gradientDrawableFood = (GradientDrawable) linearLayoutFood
                .getBackground();
        gradientDrawableFood.setStroke(5, getResources().getColor(
                MyApplication.GetFoodColor(1)));

        GradientDrawable gradientDrawableBrain = (GradientDrawable) linearLayoutBrain
                .getBackground();
        gradientDrawableBrain.setStroke(5, getResources().getColor(
                MyApplication.GetBrainColor(1)));

        GradientDrawable gradientDrawableSocial = (GradientDrawable) linearLayoutSocial
                .getBackground();
        gradientDrawableSocial.setStroke(5, getResources().getColor(
                MyApplication.GetSocialColor(1)));
    }

    /**
     * SRC_ATOP tints only the icon's opaque pixels with the category's shade 1 and leaves its
     * transparent areas untouched.
     */
    private void SetImageViewsColor() {
        imageViewSport.setColorFilter(getResources().getColor(
                MyApplication.GetSportColor(1)), android.graphics.PorterDuff.Mode.SRC_ATOP);
        imageViewBody.setColorFilter(
                getResources().getColor(MyApplication.GetBodyColor(1)), android.graphics.PorterDuff.Mode.SRC_ATOP);
        imageViewFood.setColorFilter(
                getResources().getColor(MyApplication.GetFoodColor(1)), android.graphics.PorterDuff.Mode.SRC_ATOP);
        imageViewBrain.setColorFilter(
                getResources().getColor(MyApplication.GetBrainColor(1)), android.graphics.PorterDuff.Mode.SRC_ATOP);
        imageViewSocial.setColorFilter(
                getResources().getColor(MyApplication.GetSocialColor(1)), android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Turns today's total into a percentage of the daily maximum, then passes it with a goal of
     * 100, so the ring shows that same percentage. For example, 150 of 300 gives 50, and
     * 50/100*100 gives 50. Because the division is floating-point, a zero maximum yields Infinity
     * or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    private void SetProgressBarScores() {
        int userID = MyApplication.GetActiveUser().getUserID();
        String DateFrom = SharedFunc.GetFormattedTodayDatetime00();
        String DateTo = SharedFunc.GetFormattedTodayDatetime59();
        int TotalVal = SC.getTotalScore(userID, DateFrom, DateTo);
        int TotalProgress = (int) (((float) TotalVal / ScoreCalculator
                .getMaxPossibleScoreFor1Day_All()) * 100);
        SetProgressBarScore(circularProgressBarTotal, TotalProgress, 100,
                getResources().getColor(MyApplication.GetGoldColor(1)));
    }

    /**
     * Unlike OnTouchReciever, colorID here is an already resolved colour value and not a resource
     * ID. The percentage is computed in double and truncated: 50 against a goal of 200 gives 25.
     */
    private void SetProgressBarScore(CircularProgressBar cpb, int currVal,
                                     int goal, int colorID) {
        int prog = (int) ((double) currVal / (double) goal * 100);
        cpb.setColor(colorID);
        cpb.setTextColor(colorID);
        cpb.setProgress(prog, 1000);
    }

    /**
     * Gauge style preferences are applied first; then each gauge gets its score as a percentage of
     * that category's daily maximum. The receiver re-runs this method, so the total gauge's
     * coloured ranges are cleared before its three bands are added again.
     */
    private void SetGaugeParameters() {
        MyApplication.SetSportGaugePrefrences(getActivity(), gaugeSport);
        MyApplication.SetBodyGaugePrefrences(getActivity(), gaugeBody);
        MyApplication.SetFoodGaugePrefrences(getActivity(), gaugeFood);
        MyApplication.SetBrainGaugePrefrences(getActivity(), gaugeBrain);
        MyApplication.SetSocialGaugePrefrences(getActivity(), gaugeSocial);

        int userID = MyApplication.GetActiveUser().getUserID();
        // Today's window runs from the 00 timestamp to the 59 timestamp produced by SharedFunc;
        // every query in this method uses it.
        String DateFrom = SharedFunc.GetFormattedTodayDatetime00();
        String DateTo = SharedFunc.GetFormattedTodayDatetime59();

        gaugeSport.setSpeed((float) SC.getSportScore(userID, DateFrom, DateTo)
                / ScoreCalculator.getMaxPossibleScoreFor1Day_Sport() * 100,
                1000, 300);
        gaugeBody.setSpeed((float) SC.getBodyScore(userID, DateFrom, DateTo)
                / ScoreCalculator.getMaxPossibleScoreFor1Day_Body() * 100,
                1000, 300);
        gaugeFood.setSpeed((float) SC.getFoodScore(userID, DateFrom, DateTo)
                / ScoreCalculator.getMaxPossibleScoreFor1Day_Food() * 100,
                1000, 300);

        // Brain and social scores come back from SC already as percentages, so they are not
        // divided by a maximum.
        gaugeBrain.setSpeed((float) SC.getBrainPercentage(userID, DateFrom, DateTo),
                1000, 300);
        gaugeSocial.setSpeed((float) SC.getSocialPercentage(userID, DateFrom, DateTo),
                1000, 300);

        gaugeTotal.setBannerColor(getResources().getColor(MyApplication.GetGoldColor(1)));
        gaugeTotal.setBannerText("Total Health Score");
        gaugeTotal.setMaxSpeed(100);
        gaugeTotal.setMajorTickStep(50);
        gaugeTotal.clearColoredRanges();
        // The bands are 0–40 in shade 3, 40–70 in shade 2 and 70–100 in shade 1. A total of 210
        // out of a 300 maximum gives 70, which lands on the top band's start.
        gaugeTotal.addColoredRange(0, 40, getResources().getColor(
                MyApplication.GetGoldColor(3)));
        gaugeTotal.addColoredRange(40, 70, getResources().getColor(
                MyApplication.GetGoldColor(2)));
        gaugeTotal.addColoredRange(70, 100, getResources().getColor(
                MyApplication.GetGoldColor(1)));
        gaugeTotal.setSpeed((float) SC.getTotalScore(userID, DateFrom, DateTo)
                / ScoreCalculator.getMaxPossibleScoreFor1Day_All() * 100,
                1000, 300);
    }

    /**
     * INVISIBLE keeps the spinner's layout space, so hiding it does not shift the other views.
     */
    public void SetProgressVisibility(boolean visibility) {
        if (visibility == true)
            bleProgressBar.setVisibility(View.VISIBLE);
        else
            bleProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * BLE callbacks can arrive after the fragment has detached; on android.app.Fragment,
     * getResources then throws IllegalStateException, so nothing is touched without an activity.
     */
    private void UpdateBleStatus() {
        if (getActivity() != null) {
            // A null service object means no BLE session has been set up, so the idle label and
            // grey LED are shown without reading STATE.
            if (MyApplication.bluetoothServices == null) {//not paired yet
                lblStatus.setText("Tap to sync");
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.led_gray));

            } else {//step counter was paired and something can happen
                interpretBleStatus();
            }
        }
    }

    /**
     * Maps the global STATE to the UI. Button progress is 10 for connecting, 20 for discovered, 30
     * for connected, 40 for the three syncing states, 100 for completed, and 0 for inactive or
     * unknown states. A failure sets an error on the button, and disconnected leaves the button's
     * progress unchanged. The spinner is shown only while connecting, connected or syncing.
     */
    private void interpretBleStatus() {
        Log.d(THIS_FILE, "BLE State " + BluetoothServices.STATE);
        if (BluetoothServices.STATE == BluetoothServices.STATE_CONNECTED) {
            lblStatus.setText("Connected");
            sync_button.setProgress(30);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.led_green));
            SetProgressVisibility(true);
        } else if (BluetoothServices.STATE == BluetoothServices.STATE_CONNECTING) {
            lblStatus.setText("Connecting");
            sync_button.setProgress(10);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.led_green));
            SetProgressVisibility(true);
        } else if (BluetoothServices.STATE == BluetoothServices.STATE_CONNECTING_FAILED) {
            lblStatus.setText("Fail to connect");
            sync_button.setError("Fail to connect");
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.led_red));
            SetProgressVisibility(false);
        } else if (BluetoothServices.STATE == BluetoothServices.STATE_DISCONNECTED) {
            lblStatus.setText("Disconnected");
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.led_green));
            SetProgressVisibility(false);
        } else if (BluetoothServices.STATE == BluetoothServices.STATE_DISCOVERED) {
            lblStatus.setText("Discovered");
            sync_button.setProgress(20);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.led_green));
            SetProgressVisibility(false);
        } else if (BluetoothServices.STATE == BluetoothServices.STATE_INACTIVE) {
            lblStatus.setText("Tap to sync");
            sync_button.setProgress(0);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.led_gray));
            SetProgressVisibility(false);
        } else if (BluetoothServices.STATE == BluetoothServices.STATE_SYNC_COMPLETED) {
            lblStatus.setText("Synced");
            sync_button.setProgress(100);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.led_green));
            SetProgressVisibility(false);
        } else if (BluetoothServices.STATE == BluetoothServices.STATE_SYNCING) {
            lblStatus.setText("Syncing...");
            sync_button.setProgress(40);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.led_green));
            SetProgressVisibility(true);
        } else if (BluetoothServices.STATE == BluetoothServices.STATE_SYNCING_GETTING_DATA) {
            lblStatus.setText("Syncing...");
            sync_button.setProgress(40);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.led_green));
            SetProgressVisibility(true);
        } else if (BluetoothServices.STATE == BluetoothServices.STATE_SYNCING_UPDATE_DB) {
            lblStatus.setText("Syncing...");
            sync_button.setProgress(40);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.led_green));
            SetProgressVisibility(true);
        } else {
            lblStatus.setText("Tap to sync");
            sync_button.setProgress(0);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.led_gray));
            SetProgressVisibility(false);

        }
    }

    /**
     * Each pause unregisters the receiver created by the preceding resume; the null check covers a
     * pause with no earlier registration.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null) {
            Log.d("dashboard", "unregister dashboard receiver");
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupBle(); //in fact, it will just update listener when app is already running
        // The status is refreshed only when a step counter is paired; with only a scale paired,
        // the label keeps its layout default until a callback arrives.
        if (MyApplication.GetActiveUserDeviceStepCounter()
                .getUserDeviceID() != 0) {
            UpdateBleStatus();
        }
        // Right after pairing, a silent simulated click starts a sync once; resetting the flag
        // keeps later resumes from repeating it.
        if (SharedFunc.isDeviceJustPaired()) {
            sync_button.setSoundEffectsEnabled(false);
            sync_button.performClick();
            sync_button.setSoundEffectsEnabled(true);
            SharedFunc.resetDeviceJustPaired(); // reset device just paired
        } else if (SharedFunc.getBleSyncTime() != 0 && System.currentTimeMillis() - SharedFunc.getBleSyncTime() > 1000 * 60 * 30
                && BluetoothServices.isBluetoothEnabled()) { //current time - tracker last sync > 30 minutes if bt is enabled
            // A stored time of 0 means no recorded sync, so the time-based branch never fires
            // then. Otherwise, more than 1,800,000 ms (30 minutes) since the last sync, with
            // Bluetooth on, triggers a resync. The time is stored before the click, so another
            // resume within 30 minutes does not resync again.
            SharedFunc.setBleSyncTime(System.currentTimeMillis());
            Log.d("Ble", "automatically resync as tracker last sync is more than 1 hour");
            sync_button.setSoundEffectsEnabled(false);
            sync_button.performClick();
            sync_button.setSoundEffectsEnabled(true);
        }

        // A new receiver is registered on every resume, matching the unregister in onPause.
        RegisterReceiver();
    }

    /**
     * Clears the listeners directly on the service object, so no callback reaches this fragment
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MyApplication.bluetoothServices != null) {
            MyApplication.bluetoothServices.setOnBleGattListener(null);
            MyApplication.bluetoothServices.setonStepCountRecievedListener(null);
        }
    }

    /**
     * The connection callbacks carry no state of their own; each one re-reads the global STATE
     * through UpdateBleStatus.
     */
    @Override
    public void onConnecting() {
        Log.d(THIS_FILE, ".....connecting Dashboard: " + BluetoothServices.STATE);
        UpdateBleStatus();
    }

    @Override
    public void onConnected() {
        UpdateBleStatus();
    }

    @Override
    public void onDisConnected() {
        UpdateBleStatus();
    }

    @Override
    public void onMsgReceived(String msg) {
        UpdateBleStatus();
    }

    @Override
    public void onGattDiscovered() {
        UpdateBleStatus();
    }

    /**
     * Only the cup and star totals are recomputed here; the gauges refresh when the reload
     * broadcast arrives.
     */
    @Override
    public void onStepDataReceived(iChoiceDataPack ichoiceDataList) {
        SetCupAndStar();
    }

    @Override
    public void onRealTimeStepDataReceived(iChoiceDataPack ichoiceData) {
    }

    @Override
    public void onPasswordRespondReceived(boolean respond) {
    }

    @Override
    public void onSettingRespondReceived(boolean respond) {
    }

    @Override
    public void onReceivingDataStarted() {
        UpdateBleStatus();
    }

    @Override
    public void onScaleDataReceived() {
        UpdateBleStatus();
    }

    /**
     * Messages passed to this fragment as the sync listener also just trigger a status refresh;
     * the text is ignored.
     */
    @Override
    public void onMassageRecieved(String msg) {
        UpdateBleStatus();
    }

    @Override
    public void onBatteryLevelReceived(iChoiceBatteryLevel battery_level) {
    }

    @Override
    public void onTimeReceived(iChoiceTime iTime) {
    }

    /**
     * Both reload actions run the same four refreshes: gauges, total ring, icon tints and borders.
     */
    private void RegisterReceiver() {

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (BluetoothServices.INTENT_ACTION_RELOAD_STEP
                        .equalsIgnoreCase(intent.getAction())) {
                    SetGaugeParameters();
                    SetProgressBarScores();
                    SetImageViewsColor();
                    SetBorderColors();
                    Log.d("dashboard", "receive reload step");
                } else if (BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT.equalsIgnoreCase(intent.getAction())) {
                    SetGaugeParameters();
                    SetProgressBarScores();
                    SetImageViewsColor();
                    SetBorderColors();
                    Log.d("dashboard", "receive reload weight");
                }
            }

        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothServices.INTENT_ACTION_RELOAD_STEP);
        filter.addAction(BluetoothServices.INTENT_ACTION_RELOAD_WEIGHT);
        getActivity().registerReceiver(receiver, filter);
        Log.d("dashboard", "register dashboad receiver");
    }

    @Override
    public void onComplete() {
    }

    /**
     * Fetches the total score on a background thread, then splits it into completed cups of 10000
     * points and the remaining points. For example, 23450 gives cupCount 2 and points 3450, so the
     * cup bar shows 2 against 100 and the star bar shows 3450 against 10000.
     */
    private class updateCupAndStar extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible on the main thread.
         */
        private int totalScore;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Passes empty strings as both dates, not the today window the gauges use; if the
                // query throws, the total falls back to 0.
                totalScore = SC.getTotalScore(MyApplication.GetActiveUser()
                        .getUserID(), "", "");
                Log.d(THIS_FILE, "Total Score " + totalScore);
            } catch (
                    Exception e) {
                totalScore = 0;
                Log.d(THIS_FILE, "Total Score " + totalScore);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            int MaxLevelPoints = 10000;
            int cupCount = totalScore / MaxLevelPoints;
            int points = totalScore - cupCount * MaxLevelPoints;
            // The task can finish after the fragment has detached, so the bars are updated only
            // while an activity is attached.
            if (getActivity() != null) {
                progressBarCup.SetProgressBarParameters(cupCount, 100, 1000);
                progressBarStar.SetProgressBarParameters(points, MaxLevelPoints, 1000);
            }
        }
    }
}
