/*
 * Shows a grid of sport items and, when one is tapped, opens a Dialog_SeekBar_Time so the user can
 * set the length of that activity. When the child dialog reports a message, the keyboard is hidden
 * and both the child and this dialog are dismissed. Dismissing this dialog then runs onDismiss,
 * which tells the caller's listener "dismissed".
 */
package dialog;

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

import shared.SharedFunc;

public class Dialog_AddActivityDialog extends DialogFragment {

	private TextView tvDialogTitle;

	/**
	 * Set by the caller and may stay null, in which case a dismissal notifies no one.
	 */
	private OnMassageRecievedListener onMassageRecievedListener;

	public void setOnMassageRecievedListener(
			OnMassageRecievedListener onMassageRecievedListener) {
		this.onMassageRecievedListener = onMassageRecievedListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_addactivity, container,
				false);

		String chars = "Tap on below Activity";
		SpannableString str = new SpannableString(chars);
		// The span covers the whole string, from 0 to its length, so the entire title is drawn in
		// the blue color.
		str.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.CustomeBlue0)), 0, chars.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvDialogTitle = (TextView) v.findViewById(R.id.tv_add_activity_dialog_title);
		tvDialogTitle.setText(str);

		GridView gridview = (GridView) v.findViewById(R.id.gridview);
		gridview.setVisibility(View.VISIBLE);

		gridview.setAdapter(new Dashboard_Item_Adapter(getActivity(), "sport",
				"", ""));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				final Dialog_SeekBar_Time newFragment = new Dialog_SeekBar_Time();
				newFragment.ItemType = "sport";
				// Grid positions start at 0 and item IDs at 1, so the first tile opens the dialog
				// with ID 1.
				newFragment.ItemID = position + 1;
				newFragment.show(getFragmentManager(), "dialog");

				newFragment.SetDescription("Specify The Length of Activity");

				newFragment
						.setOnMassageRecievedListener(new OnMassageRecievedListener() {

							@Override
							public void onMassageRecieved(String msg) {
								SharedFunc.hideKeyboard(getActivity());
								newFragment.dismiss();
								// Closing this dialog as well triggers onDismiss below, which
								// passes the dismissal on to this dialog's own listener.
								getDialog().dismiss();
							}
						});

			}
		});

		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The superclass runs first, then the optional listener is told.
		super.onDismiss(dialog);
		if (onMassageRecievedListener != null) {
			onMassageRecievedListener.onMassageRecieved("dismissed");
		}
	}

}
