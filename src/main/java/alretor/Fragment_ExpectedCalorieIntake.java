/*
 * Inflates a screen with one button that swaps the shared frame container for the camera distance
 * fragment, and tints the root background with a colour taken from the app's food colour table.
 */
package alretor;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import connected.healthcare.chief.R;

import shared.MyApplication;

/**
 * Entry screen whose button opens the AlreTor fragment.
 */
public class Fragment_ExpectedCalorieIntake extends Fragment  {
    Button expectedCalorieIntake;
    /**
     * Resources.getColor(int) is deprecated from API 23, which the tint below uses.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater
                .inflate(R.layout.fragment_expectedcalorieintake, container, false);

         expectedCalorieIntake = (Button) rootView.findViewById(R.id.expectedCalorieIntake);
        expectedCalorieIntake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment_AlreTor fragment_AlreTor = new Fragment_AlreTor();
                    FragmentManager frgManager = MyApplication.applicationActivity.getFragmentManager();
                    // Pushes "alretor" before the replace, following the same stack convention as
                    // the food chart navigation.
                    MyApplication.fragmentStack.push("alretor");
                    frgManager.beginTransaction().replace(R.id.frame_container, fragment_AlreTor)
                            .commit();
                }
            });
        // The cast requires the layout's root background to be a GradientDrawable; any other
        // drawable throws ClassCastException here.
        GradientDrawable draw = (GradientDrawable) rootView.getBackground();
        // SRC_ATOP keeps the shape's alpha and replaces its colour with the looked-up resource
        // colour.
        draw.setColorFilter(getResources().getColor(MyApplication.GetFoodColor(3)), PorterDuff.Mode.SRC_ATOP);

        return rootView;

        }



}
