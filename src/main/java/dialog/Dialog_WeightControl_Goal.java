/*
 * Declares a DialogFragment subclass that adds no fields or methods.
 */
package dialog;

import android.app.DialogFragment;

public class Dialog_WeightControl_Goal extends DialogFragment {

}
