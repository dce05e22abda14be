/*
 * Shows a dialog for editing or deleting a drink entry kept as a FoodHistory row, choosing its
 * size in millilitres on a single UI_SeekBar. The caller must call setFoodHistory before the
 * dialog is shown, because onCreateView reads the drink size right away to place the bar.
 * onCreateView binds the views, wires the OK and delete handlers, then calls SetPrefrences to fill
 * the bar with 50 to 1250 ml and color it by ItemType. onActivityCreated looks up an icon file for
 * sport, brain or water items. Any dismissal reaches onDismiss, which notifies the optional
 * listener.
 */
package dialog;

import DorleLin.Activity;
import DorleLin.BrainTask;
import DorleLin.FoodHistory;

import SqLite.DbHelper_Activity;
import SqLite.DbHelper_BrainTask;
import SqLite.DbHelper_FoodHistory;

import WebService.OnMassageRecievedListener;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import connected.healthcare.chief.R;

import zenneTro.UI_SeekBar;

import shared.ApplicationSettings;

import java.util.List;

/**
 * Dialog in order to update or delete a water consumption entry
 */
public class Dialog_Delete_Update_WaterConsumption extends DialogFragment {

	/**
	 * Matched in lower case in both switches; an unmatched value gets food colors and no icon.
	 */
	public String ItemType = "";
	public int ItemID = 0;									// ID of the task whose icon is shown
	ImageView deleteIcon;
	ImageView dialogIcon;
	TextView lblDesc;
	TextView lblErr;
	TextView okButton;
	/**
	 * Static, so every instance of this dialog shares one bar reference, replaced on each
	 * onCreateView.
	 */
	static UI_SeekBar ui_SeekBar_WC;
	/**
	 * Read in onCreateView and both click handlers, so it has to be set before the view is
	 * created.
	 */
	FoodHistory foodHistory;
	private static final String TAG = "SeekBar";
	private TextView tvDialogTitle;
	String DefaultDesc = "";
	private OnMassageRecievedListener onMassageRecievedListener;

	public void setOnMassageRecievedListener(
			OnMassageRecievedListener listener) {
		this.onMassageRecievedListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.delete_update_waterconsumption, container, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		lblErr = (TextView) v.findViewById(R.id.LblErr);
		lblDesc = (TextView) v.findViewById(R.id.LblDesc);
		okButton = (TextView) v.findViewById(R.id.okButton);
		ui_SeekBar_WC = (UI_SeekBar) v.findViewById(R.id.UI_SeekBarWC);
		deleteIcon = (ImageView) v.findViewById(R.id.deleteicon);
		// The drink size is stored in millilitres as an int.
		int drinkSize = foodHistory.getDrinksize();

		// Called before SetPrefrences, which later supplies the bar's labels and values.
		ui_SeekBar_WC.setSeekBarProgress(drinkSize);



		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DbHelper_FoodHistory foodHistoryDB = new DbHelper_FoodHistory(getActivity());
				// The bar's value is cast to int and stored as the new drink size, for example 250
				// for "250 ml".
				foodHistory.setDrinksize((int) ui_SeekBar_WC.getSeekBarProgressInt());
				foodHistoryDB.updateRow(foodHistory);
				// Closing the dialog here also runs onDismiss, so the listener hears about the
				// update.
				Dialog_Delete_Update_WaterConsumption.this.getDialog().dismiss();
			}
		});

		deleteIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deletes by food-history ID with a fresh helper; the in-memory entry is left
				// unchanged.
				DbHelper_FoodHistory foodHistoryDB = new DbHelper_FoodHistory(getActivity());
				foodHistoryDB.deleteRow(foodHistory.getFoodHistoryID());

				Dialog_Delete_Update_WaterConsumption.this.getDialog().dismiss();
			}
		});

		// Needs lblDesc, okButton and the bar to be bound already, so it runs after them.
		SetPrefrences(v);
		return v;
	}

	/**
	 * Set the FoodHistory entry that the dialog shows or deletes.
	 * @param obj FoodHistory
	 */
	public void setFoodHistory(FoodHistory obj) {
		this.foodHistory = obj;

	}

	/**
	 * on dismiss: notifies the listener, if one is set
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// DialogFragment is registered as its dialog's dismiss listener, so every close path
		// passes through here.
		super.onDismiss(dialog);
		if (onMassageRecievedListener != null) {
			onMassageRecievedListener.onMassageRecieved("dismissed");
		}
	}

	/**
	 * Set the dialog box visual prefrences and its seekBar's properties;
	 * @param v dialog view whose background is set
	 */
	private void SetPrefrences(View v) {
		lblDesc.setText(DefaultDesc);
		// Twenty-five labels and values paired by index, in 50 ml steps: index 0 is 50 ml and
		// index 24 is 1250 ml.
		String[] houresStr = new String[] { "50 ml", "100 ml","150 ml","200 ml", "250 ml", "300 ml", "350 ml","400 ml","450 ml",
                "500 ml", "550 ml","600 ml","650 ml", "700 ml", "750 ml","800 ml","850 ml",
                "900 ml", "950 ml","1000 ml","1050 ml", "1100 ml", "1150 ml","1200 ml","1250 ml"};
		float[] houresInt = new float[] { 50, 100, 150, 200, 250, 300, 350, 400, 450, 500, 550,
                600, 650, 700, 750, 800, 850, 900, 950, 1000, 1050, 1100, 1150,
				1200, 1250};

		ui_SeekBar_WC.SetSeekBarParameters(houresStr,houresInt,0,"ml");
		int TextColorID,BackColorID;
        // Lower-cased once so that "Water" and "water" match the same case.
        String itemType = ItemType.toLowerCase();
		switch (itemType) {
		case "sport":
			TextColorID =  getResources().getColor(ApplicationSettings.GetSportColor(1));
			BackColorID =  getResources().getColor(ApplicationSettings.GetSportColor(3));
			break;
		case "body":
			TextColorID =  getResources().getColor(ApplicationSettings.GetBodyColor(1));
			BackColorID =  getResources().getColor(ApplicationSettings.GetBodyColor(3));
			break;
		case "food":
			TextColorID =  getResources().getColor(ApplicationSettings.GetFoodColor(1));
			BackColorID =  getResources().getColor(ApplicationSettings.GetFoodColor(3));
			break;
		case "brain":
			TextColorID =  getResources().getColor(ApplicationSettings.GetBrainColor(1));
			BackColorID =  getResources().getColor(ApplicationSettings.GetBrainColor(3));
			break;
			case "water":
				TextColorID =  getResources().getColor(ApplicationSettings.GetFoodColor(1));
				BackColorID =  getResources().getColor(ApplicationSettings.GetFoodColor(3));
				break;
			case "waterhistory":
				TextColorID =  getResources().getColor(ApplicationSettings.GetFoodColor(1));
				BackColorID =  getResources().getColor(ApplicationSettings.GetFoodColor(3));
				break;
		// Unknown types, like the water types above, use food color 1 for text and food color 3
		// for the background.
		default:
			TextColorID =  getResources().getColor(ApplicationSettings.GetFoodColor(1));
			BackColorID =  getResources().getColor(ApplicationSettings.GetFoodColor(3));
			break;
		}
		ui_SeekBar_WC.SetSeekBarColor(TextColorID);
		okButton.setTextColor(TextColorID);
		GradientDrawable draw = new GradientDrawable();
		draw = (GradientDrawable) getResources().getDrawable(R.drawable.custom_background_solid);
		draw.setColorFilter(BackColorID, PorterDuff.Mode.SRC_ATOP);
		v.setBackground(draw);
	}

	/**
	 * on activity created: loading the Png picture which is the task icon on UI_SeekBar box
	 * @param savedInstanceState Saved instance
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
		// Stays empty for types without a lookup, which skips the icon step below.
		String FileName = "";
		switch(ItemType.toLowerCase()){
		case "sport":
			DbHelper_Activity dbActivity = new DbHelper_Activity(getActivity());
			List<Activity> ActivityArr = dbActivity.getAllData("activityID=" + String.valueOf(ItemID));
			FileName = ActivityArr.get(0).getFileName();
			break;
		case "brain":
			DbHelper_BrainTask dbBrainTask = new DbHelper_BrainTask(getActivity());
			List<BrainTask> BrainArr = dbBrainTask.getAllData("brainTaskID=" + String.valueOf(ItemID));
			FileName = BrainArr.get(0).getFileName();
			break;
			case "water":
				DbHelper_FoodHistory dbFoodHistory = new DbHelper_FoodHistory(getActivity());
				// Filters food history by ItemID, for example "waterTaskID=3", and takes the first
				// row; an empty result makes get(0) throw IndexOutOfBoundsException.
				List<FoodHistory> FoodsArr = dbFoodHistory.getAllData("waterTaskID=" + String.valueOf(ItemID));
				FileName = FoodsArr.get(0).getFileName();
		default:
			break;
		}
		if (FileName != "") {
			// Strips ".png" to form a drawable resource name; getIdentifier returns 0 if none
			// matches.
			String uri = "drawable/" + FileName.replace(".png", "");
			int imageResource = getResources().getIdentifier(uri, null, getActivity().getPackageName());
			// The image is applied only when dialogIcon refers to a view.
			if (dialogIcon != null)
				dialogIcon.setImageResource(imageResource);
		}
	}

}
