/*
 * Shows a grid of food items in a dialog and reports the one the user taps back to the host.
 * onCreateView sets the title and fills the grid from a Dashboard_Item_Adapter. A tap reads the
 * Food at that position from the same adapter, sends its name and a one-based position to the
 * GetFoodInfoListener, then dismisses the dialog. Every dismissal also sends "dismissed" to that
 * listener through onDismiss, so a tap gives two callbacks in that order.
 * setOnMassageRecievedListener must be called before an item is tapped.
 */
package dialog;

import DorleLin.Food;

import WebService.GetFoodInfoListener;

import adapter.Dashboard_Item_Adapter;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import connected.healthcare.chief.R;

import java.util.List;

public class Dialog_Add_FoodDialog extends DialogFragment {


	private TextView tvDialogTitle;
	TextView cancelButton;
	Dashboard_Item_Adapter dashboardItems;
	/**
	 * Static, so the last chosen name and position are shared by all instances of this dialog and
	 * outlive each one.
	 */
	static String foodCategory = "";
	static int fposition = 0;

	private GetFoodInfoListener onMassageRecievedListener;

	public void setOnMassageRecievedListener(GetFoodInfoListener listener) {

		onMassageRecievedListener = listener;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		View v = inflater.inflate(R.layout.dialog_addfood, container, false);

		String chars = "Tap on below Food";
		SpannableString str = new SpannableString(chars);
		str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.CustomeGreen1)), 0, chars.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvDialogTitle = (TextView) v.findViewById(R.id.tv_add_activity_dialog_title);

			{
			tvDialogTitle.setText(str.toString());
	}

		GridView gridview = (GridView) v.findViewById(R.id.gridview);
		gridview.setVisibility(View.VISIBLE);
		// The grid shows this adapter's items, and the tap handler reads back this same adapter's
		// list, so a grid position indexes the matching Food.
		dashboardItems = new Dashboard_Item_Adapter(getActivity(),"fooditem","","");
		gridview.setAdapter(dashboardItems);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {


				List<Food> foodHist = dashboardItems.getFood();
				// Grid positions start at 0 but the listener gets them plus one, so the first cell
				// is reported as 1.
				fposition =position+1;
				foodCategory =foodHist.get(position).getFoodName();
				onMassageRecievedListener.onFoodInfoRecieved(foodCategory , fposition);
				getDialog().dismiss();

			}
		});


		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		if (onMassageRecievedListener != null) {
			onMassageRecievedListener.onMassageRecieved("dismissed");
		}
	}

}
