/*
 * Declares a Fragment subclass with no members, so all Fragment behaviour is inherited unchanged.
 */
package connected.healthcare.chief.foodfragments;

import android.app.Fragment;

public class FoodGroup extends Fragment {
};
