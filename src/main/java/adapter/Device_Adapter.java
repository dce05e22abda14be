/*
 * Shows two device cells, the activity tracker and the weighing scale, each with its pairing
 * state, and opens the matching pairing screen when one is tapped. Pairing state is read from the
 * active user's devices in MyApplication on every getView call, and a user device id other than
 * zero counts as paired.
 */
package adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import connected.healthcare.chief.R;
import connected.healthcare.chief.fragments.Fragment_Device_Pairing_Scale;
import connected.healthcare.chief.fragments.Fragment_Device_Pairing_Tracker;

import zenneTro.Custome_Device;

import shared.MyApplication;

public class Device_Adapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Row order and count come from this array. "tracker" is matched ignoring case, and any other
	 * entry is treated as the scale.
	 */
	private static String[] device_list = {"tracker","Scale"};

	public Device_Adapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return device_list.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Custome_Device view;
		if (convertView == null) { 

			view = new Custome_Device(mContext);
		} else {
			view = (Custome_Device) convertView;
		}
		
		String type = device_list[position];
		
		if(type.equalsIgnoreCase("tracker")){
			if( MyApplication.GetActiveUserDeviceStepCounter().getUserDeviceID() != 0)
				view.setDevice("Activity Tracker", mContext.getString(R.string.device_paired),
					R.drawable.trackeractivity);
			else
				view.setDevice("Activity Tracker", mContext.getString(R.string.device_click_to_paired),
						R.drawable.trackeractivity);
		}
		else{
			if( MyApplication.GetActiveUserDeviceScale().getUserDeviceID() != 0)
				view.setDevice("Weighing Scale", mContext.getString(R.string.device_paired),
					R.drawable.mnu_bweight_l);
			else
				view.setDevice("Weighing Scale", mContext.getString(R.string.device_click_to_paired),
						R.drawable.mnu_bweight_l);
		}
		
		// A new listener is set on every bind, so a recycled cell opens the screen for its current
		// row rather than the row it was first built for.
		final String onclick_type = type;
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				click(onclick_type);
			}
		});
		

		return view;
	}

	/**
	 * Pushes a tag onto MyApplication.fragmentStack and then replaces the content of
	 * frame_container with the pairing fragment. It goes through the application's stored activity
	 * rather than mContext.
	 */
	private void click(String key) {

		if(key.equalsIgnoreCase("tracker")){
			
			MyApplication.fragmentStack.push("pair_tracker");
			Fragment fragment = new Fragment_Device_Pairing_Tracker();
			FragmentManager fragmentManager = MyApplication.applicationActivity
					.getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();
			
		}
		else{
			MyApplication.fragmentStack.push("pair_scale");
			Fragment fragment = new Fragment_Device_Pairing_Scale();
			FragmentManager fragmentManager = MyApplication.applicationActivity
					.getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();
		}
	}
}
