/*
 * Shows a list of devices in a ListView, with the rows supplied by a Device_Adapter that is
 * created on each view creation. The fragment keeps a reference to its hosting activity but does
 * nothing else with it.
 */
package connected.healthcare.chief.fragments;

import adapter.Device_Adapter;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import connected.healthcare.chief.Activity_MainFragments;
import connected.healthcare.chief.R;

import shared.MyApplication;

public class Fragment_Device_Pairing_List extends Fragment {

	
	Activity_MainFragments mActivity_MainFragments;
	boolean IsPaired = false;
	private Device_Adapter deviceAdapter;
	private ListView deviceList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_device_pairing_list,
				container, false);
		mActivity_MainFragments = (Activity_MainFragments) getActivity();
		
		deviceList = (ListView) rootView.findViewById(R.id.device_pair_list);
		// The adapter is built from the application-wide context rather than from this fragment's
		// activity.
		deviceAdapter = new Device_Adapter(MyApplication.applicationContext);
		deviceList.setAdapter(deviceAdapter);		
		
		return rootView;
	}	

}
