/*
 * Shows a grid of drinks and, on a tap, opens a Dialog_SeekBar_Drink so the user can set the
 * drink's size. The adapter is kept in a field so the click handler can look up the tapped drink's
 * Food entry by position and pass an image file name derived from its name. Unlike the activity
 * dialogs, the child's message only hides the keyboard, so this dialog stays open and more drinks
 * can be added. Closing this dialog sends "dismissed" to the caller's listener.
 */
package dialog;

import DorleLin.Food;

import WebService.OnMassageRecievedListener;

import adapter.Dashboard_Item_Adapter;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import connected.healthcare.chief.R;

import java.util.List;

import shared.ImageFileName;
import shared.SharedFunc;

public class Dialog_AddWaterConsumption  extends DialogFragment {

	private TextView tvDialogTitle;
	/**
	 * Held as a field because the click handler needs the adapter's water list, not just the grid.
	 */
	Dashboard_Item_Adapter dashboardItem;

	private OnMassageRecievedListener onMassageRecievedListener;
     
    public void setOnMassageRecievedListener(OnMassageRecievedListener onMassageRecievedListener) {
        this.onMassageRecievedListener = onMassageRecievedListener;
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_addwaterconsumption, container,
				false);

		
		String chars = "Tap on below Drinks";           
		SpannableString str = new SpannableString(chars);
		str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.CustomeGreen1)), 0,chars.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       
		// The window title receives the colored span, while the title view below gets only the
		// plain text of the same string.
		getDialog().setTitle(str);
      
        tvDialogTitle = (TextView) v.findViewById(R.id.tv_add_activity_dialog_title);
        tvDialogTitle.setText(str.toString());
		GridView gridview = (GridView) v.findViewById(R.id.gridview);
		gridview.setVisibility(View.VISIBLE);
		dashboardItem = new Dashboard_Item_Adapter(getActivity(),"water", "", "");

		gridview.setAdapter(dashboardItem);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) 
			{
				final Dialog_SeekBar_Drink newFragment = new Dialog_SeekBar_Drink();
				
				newFragment.DialogCaption = "New Record";
				
				// Example: grid position 0 becomes ID 19.
				newFragment.ItemID = position + 1 + 18;													//skip the first 18 item IDs
				// Indexed by the grid position, so the list order is expected to match the tile
				// order the adapter shows.
				List<Food> listWater = dashboardItem.getLstWater();
				
				// The image name comes from the tapped drink's food name via ImageFileName.
				newFragment.setFileName(ImageFileName.imagefileName(listWater.get(position).getFoodName()));
				
				newFragment.show(getFragmentManager(), "dialog");

				newFragment.SetDescription("Specify The Size of Drink");

				newFragment
						.setOnMassageRecievedListener(new OnMassageRecievedListener() {

							@Override
							public void onMassageRecieved(String msg) {
								// Only the keyboard is hidden here; neither the child nor this
								// dialog is closed by this callback.
								SharedFunc.hideKeyboard(getActivity());
							}
						});

			}
		});

		return v;
	}
	
	@Override
    public void onDismiss(DialogInterface dialog) {
		// Runs the superclass dismissal, then notifies the optional listener.
		super.onDismiss(dialog);
        if (onMassageRecievedListener != null) {
        	onMassageRecievedListener.onMassageRecieved("dismissed");
        }
    }

}
