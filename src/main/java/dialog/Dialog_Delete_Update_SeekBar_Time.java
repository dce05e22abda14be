/*
 * Shows a dialog for editing or deleting one ActivityHistory entry, entering its length as hours
 * and minutes on two UI_SeekBars. The caller must call setActivityHistory and set ItemType and
 * ItemID before the dialog is shown. onCreateView splits the stored minutes across the two bars,
 * wires the OK and delete handlers, then calls SetPrefrences to fill the bars and color them by
 * ItemType. onActivityCreated looks up the sport or brain task by ItemID to find an icon file.
 * Every dismissal reaches onDismiss, which notifies the optional listener.
 */
package dialog;

import DorleLin.Activity;
import DorleLin.ActivityHistory;
import DorleLin.BrainTask;

import SqLite.DbHelper_Activity;
import SqLite.DbHelper_ActivityHistory;
import SqLite.DbHelper_BrainTask;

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
import shared.MyApplication;

import java.util.List;

/**
 * Dialog in order to update or delete an activity History Task
 */
public class Dialog_Delete_Update_SeekBar_Time extends DialogFragment {

	/**
	 * Compared in lower case, so "Sport" and "sport" pick the same colors and icon lookup; any
	 * other value falls to the default branches.
	 */
	public String ItemType = "";
	public int ItemID = 0;									// ID of the activity or brain task shown
	ImageView deleteIcon;
	ImageView dialogIcon;
	TextView lblDesc;
	TextView lblErr;
	TextView okButton;
	UI_SeekBar ui_SeekBar_hh;
	UI_SeekBar ui_SeekBar_mm;
	/**
	 * onCreateView reads its length right away, so it must be set before the view is created.
	 */
	ActivityHistory activityHistory;
	private static final String TAG = "SeekBar";
	private TextView tvDialogTitle;
	String DefaultDesc = "";
	private OnMassageRecievedListener onMassageRecievedListener;

	/**
	 * Optional; onDismiss skips the notification when this is null.
	 */
	public void setOnMassageRecievedListener(
			OnMassageRecievedListener listener) {
		this.onMassageRecievedListener = listener;
	}


    /**
     * Creates the dialog box UI and initializes the seek bars from the activity length
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Saved instance
     * @return View (Dialog view)
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_delete_update_seekbar_time, container, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		lblErr = (TextView) v.findViewById(R.id.LblErr);
		lblDesc = (TextView) v.findViewById(R.id.LblDesc);
		okButton = (TextView) v.findViewById(R.id.okButton);
		ui_SeekBar_hh = (UI_SeekBar) v.findViewById(R.id.UI_SeekBarHH);
		ui_SeekBar_mm = (UI_SeekBar) v.findViewById(R.id.UI_SeekBarMM);
		deleteIcon = (ImageView) v.findViewById(R.id.deleteicon);
		// The stored length is a whole number of minutes, which the two bars show as hours and
		// minutes.
		int duration = activityHistory.getActivityLength();
		// Under an hour only the minutes bar is set, so the hours bar keeps its own starting
		// value.
		if (duration < 60) {
			ui_SeekBar_mm.setSeekBarProgress(duration);
		}
		else {
			// For example, 135 minutes gives 2 hours (135 / 60) and 15 minutes (135 % 60).
			int hours = duration / 60;
			int minutes = duration % 60;
			ui_SeekBar_hh.setSeekBarProgress(hours);
			ui_SeekBar_mm.setSeekBarProgress(minutes);
		}

		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				DbHelper_ActivityHistory db = DbHelper_ActivityHistory.getInstance(getActivity());

				// Joins the bars back into minutes: 2 hours and 15 minutes give 2 * 60 + 15 = 135.
				activityHistory.setActivityLength((int)ui_SeekBar_hh.getSeekBarProgressInt() * 60 + (int) ui_SeekBar_mm.getSeekBarProgressInt());
				// Resets the upload flag to 0 so the edited row reads as not yet uploaded.
				activityHistory.setIsUploadedToWeb(0);
                // Stamps the row with the active user's ID before it is saved.
                activityHistory.setUserID(MyApplication.GetActiveUser().getUserID());
				db.updateRow(activityHistory);

				Dialog_Delete_Update_SeekBar_Time.this.dismiss();
			}
		});

		deleteIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The delete path builds a new helper with the constructor, while the update path
				// uses getInstance.
				DbHelper_ActivityHistory activityHistoryDB = new DbHelper_ActivityHistory(getActivity());
				activityHistoryDB.deleteRow(activityHistory.getActivityHistoryID());

				// Closing through the dialog still runs onDismiss, so the listener is notified of
				// the delete.
				Dialog_Delete_Update_SeekBar_Time.this.getDialog().dismiss();
			}
		});

		// Runs after the bars are bound because it sets their labels, values and colors.
		SetPrefrences(v);
		return v;
	}

	/**
	 * Set the ActivityHistory entry that the dialog updates or deletes.
	 * @param obj ActivityHistory
     */
	public void setActivityHistory(ActivityHistory obj) {
		this.activityHistory = obj;

	}

	/**
	 * on dismiss: notifies the listener, if one is set
     */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// DialogFragment is the dialog's dismiss listener, so OK, delete and cancel all end here.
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
		// The same Title variable is reused below for the minutes labels.
		String Title = "hours";
		String[] houresSTR = new String[] { "0 " + Title, "1 " + Title,"2 " + Title,"3 " + Title,"4 " + Title,"5 " + Title,"6 " + Title,"7 " + Title,"8 " + Title,"9 " + Title,"10 " + Title, "11 " + Title, 
				"12 " + Title, "13 " + Title,"14 " + Title,"15 " + Title,"16 " + Title,"17 " + Title,"18 " + Title,"19 " + Title,"20 " + Title,"21 " + Title,"22 " + Title, "23 " + Title, "24 " + Title};
		float[] houresINT = new float[] { 0,1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
				12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
		
		Title = "minutes";
		String[] minutesSTR = new String[] { "0 " + Title, "5 " + Title,"10 " + Title,"15 " + Title,"20 " + Title,"25 " + Title,"30 " + Title,"35 " + Title,"40 " + Title,"45 " + Title,"50 " + Title, "55 " + Title};
		float[] minutesINT = new float[] {0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55};
		
		// The hours bar offers 0 to 24 in steps of 1, and the minutes bar offers 0 to 55 in steps
		// of 5; labels and values pair by index.
		ui_SeekBar_hh.SetSeekBarParameters(houresSTR,houresINT,0,"HH");
		ui_SeekBar_mm.SetSeekBarParameters(minutesSTR,minutesINT,2,"MM");
		int TextColorID,BackColorID;
		// Color 1 of the chosen palette is used for the bars and the OK text, and color 3 tints
		// the background.
		switch (ItemType.toLowerCase()) {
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
		// An unknown or empty ItemType falls back to the sport colors.
		default:
			TextColorID =  getResources().getColor(ApplicationSettings.GetSportColor(1));
			BackColorID =  getResources().getColor(ApplicationSettings.GetSportColor(3));
			break;
		}
		ui_SeekBar_hh.SetSeekBarColor(TextColorID);
		ui_SeekBar_mm.SetSeekBarColor(TextColorID);
		okButton.setTextColor(TextColorID);
		GradientDrawable draw = new GradientDrawable();
		// The new GradientDrawable is replaced at once; the drawable loaded from resources is the
		// one tinted and set.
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
		
		
		String FileName = "";
		// Only sport and brain items have an icon lookup; other types leave FileName empty and
		// show no icon.
		switch(ItemType.toLowerCase()){
		case "sport":
			DbHelper_Activity dbActivity = new DbHelper_Activity(getActivity());
			// Builds the filter text from ItemID, for example "activityID=7" when ItemID is 7.
			List<Activity> ActivityArr = dbActivity.getAllData("activityID=" + String.valueOf(ItemID));
			// Takes the first matching row; an empty result makes get(0) throw
			// IndexOutOfBoundsException.
			FileName = ActivityArr.get(0).getFileName();
			break;
		case "brain":
			DbHelper_BrainTask dbBrainTask = new DbHelper_BrainTask(getActivity());
			List<BrainTask> BrainArr = dbBrainTask.getAllData("brainTaskID=" + String.valueOf(ItemID));
			FileName = BrainArr.get(0).getFileName();
			break;
		default:
			break;
		}
		if (FileName != "") {
			// Drops ".png" to make a drawable resource name, so "run.png" becomes "drawable/run";
			// getIdentifier returns 0 when no such resource exists.
			String uri = "drawable/" + FileName.replace(".png", "");
			int imageResource = getResources().getIdentifier(uri, null, getActivity().getPackageName());
			// The icon is set only when dialogIcon refers to a view; otherwise the lookup result
			// goes unused.
			if (dialogIcon != null)
				dialogIcon.setImageResource(imageResource);
		}
	}

}
