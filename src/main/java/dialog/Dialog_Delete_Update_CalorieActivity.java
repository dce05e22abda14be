/*
 * Shows a dialog for editing or deleting one saved food-history entry, picking a portion size from
 * Small to ExtraLarge on a UI_SeekBar. The caller supplies the entry through setFoodHistory and
 * the text through SetDescription and DialogCaption before the dialog is shown, because
 * onCreateView reads them. onCreateView inflates the layout, binds the views and wires the OK and
 * delete handlers, then calls SetPrefrences to fill the bar and apply food colors. Both buttons
 * change the row through DbHelper_FoodHistory and close the dialog. Any dismissal then reaches
 * onDismiss, which tells the optional listener "dismissed".
 */
package dialog;

import DorleLin.FoodHistory;

import SqLite.DbHelper_FoodHistory;

import WebService.OnMassageRecievedListener;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import connected.healthcare.chief.R;

import zenneTro.UI_SeekBar;

import shared.ApplicationSettings;

/**
 * Display a short dialog, allowing user to update or delete food item in a UI_SeekBar.
 */
public class Dialog_Delete_Update_CalorieActivity extends DialogFragment {
    /**
     * The entry both buttons act on; it must be set before either button is tapped, or the
     * handlers throw a NullPointerException.
     */
    FoodHistory foodHistory;
    ImageView deleteIcon;
    ImageView dialogIcon;
    TextView lblDesc;
    TextView lblErr;
    TextView okButton;
    /**
     * Static, so one reference is shared by every instance of this dialog and is replaced each
     * time onCreateView runs.
     */
    static UI_SeekBar ui_SeekBar;
    private static final String TAG = "SeekBar";
    private TextView tvDialogTitle;
    /**
     * Copied into lblDesc by SetPrefrences, so SetDescription must be called before the view is
     * created.
     */
    String DefaultDesc = "";
    /**
     * Used as the title text in SetPrefrences; the empty default gives an empty title.
     */
    public String DialogCaption = "";
    public int ItemID = 0;
    private OnMassageRecievedListener onMassageRecievedListener;


    /**
     * Optional; when none is set, onDismiss skips the notification.
     */
    public void setOnMassageRecievedListener(
            OnMassageRecievedListener listener) {
        this.onMassageRecievedListener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_update_delete_food, container, false);
        // Must run before the dialog's window is shown, so it is done here while the view is being
        // built.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        lblErr = (TextView) v.findViewById(R.id.LblErr);
        lblDesc = (TextView) v.findViewById(R.id.LblDesc);
        okButton = (TextView) v.findViewById(R.id.okButton);
        ui_SeekBar = (UI_SeekBar) v.findViewById(R.id.UI_SeekBar);
        deleteIcon = (ImageView) v.findViewById(R.id.deleteicon);

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the application context, so the helper does not hold a reference to the
                // hosting activity.
                DbHelper_FoodHistory dbFoodHistory = DbHelper_FoodHistory.getInstance(getActivity().getApplicationContext());
                // The portion is the seek bar's value, and SetPrefrences sets the bar's values to
                // 1 to 4.
                foodHistory.setFoodPortion(ui_SeekBar.getSeekBarProgressInt());
                dbFoodHistory.updateRow(foodHistory);
                // Closing the dialog this way also runs onDismiss, so the listener learns about
                // the update.
                Dialog_Delete_Update_CalorieActivity.this.dismiss();
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DbHelper_FoodHistory dbHistoryDB = DbHelper_FoodHistory.getInstance(getActivity().getApplicationContext());
                // Deletes the row by its food-history ID, so the in-memory entry itself is left
                // unchanged.
                dbHistoryDB.deleteRow(foodHistory.getFoodHistoryID());
                Dialog_Delete_Update_CalorieActivity.this.getDialog().dismiss();
            }
        });

        // Runs last because it needs lblDesc and ui_SeekBar to be bound already.
        SetPrefrences(v);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // DialogFragment registers itself as the dialog's dismiss listener, so this runs after OK,
        // delete, back or an outside tap alike.
        super.onDismiss(dialog);
        if (onMassageRecievedListener != null) {
            onMassageRecievedListener.onMassageRecieved("dismissed");
        }
    }

    /**
     * set the Description of the dialog box.
     *
     * @param desc Description to be set
     */
    public void SetDescription(String desc) {
        DefaultDesc = desc;
    }

    /**
     * Set the FoodHistory entry that the dialog updates or deletes.
     * @param obj FoodHistory
     */
    public void setFoodHistory(FoodHistory obj) {
        this.foodHistory = obj;

    }



    /**
     * Set the dialog box visual prefrences and its seekBar's properties;
     *
     * @param v dialog view
     */
    private void SetPrefrences(View v) {
        lblDesc.setText(DefaultDesc);
        // Labels and values pair by index, so "Medium" stores portion 2.
        String[] houresStr = new String[]{"Small", "Medium", "Large", "ExtraLarge"};
        float[] houresInt = new float[]{1, 2, 3, 4};
        ui_SeekBar.SetSeekBarParameters(houresStr, houresInt, 1, "Size");
        // Color 1 from the food palette colors both the bar and the title text.
        int colorID = getResources().getColor(ApplicationSettings.GetFoodColor(1));
        ui_SeekBar.SetSeekBarColor(colorID);

        GradientDrawable draw = new GradientDrawable();
        // The new GradientDrawable is discarded; the shared background resource is tinted instead.
        draw = (GradientDrawable) getResources().getDrawable(R.drawable.custom_background_solid);
        int BackColorID = getResources().getColor(ApplicationSettings.GetFoodColor(3));
        draw.setColorFilter(BackColorID, PorterDuff.Mode.SRC_ATOP);
        v.setBackground(draw);


        String caption = DialogCaption;
        SpannableString spannableTitle = new SpannableString(caption);
        // The span covers the whole caption, from index 0 to its length, so the entire title takes
        // the food text color.
        spannableTitle.setSpan(new ForegroundColorSpan(colorID),
                0, caption.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getDialog().setTitle(spannableTitle);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


}
