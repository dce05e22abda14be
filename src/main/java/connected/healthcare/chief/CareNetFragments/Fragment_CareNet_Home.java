package connected.healthcare.chief.CareNetFragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import connected.healthcare.chief.R;

import shared.MyApplication;

/**
 * First page of the Care Net hub, shown again by its Home tile: greets the active user by first
 * name above the running date and clock.
 */
public class Fragment_CareNet_Home extends Fragment {

	TextView textViewGreeting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_care_net_home, container, false);

		textViewGreeting = (TextView) rootView.findViewById(R.id.TextViewGreeting);
		textViewGreeting.setText(getString(R.string.carenet_home_greeting, MyApplication.GetActiveUser().getFirstName()));

		return rootView;
	}
}
