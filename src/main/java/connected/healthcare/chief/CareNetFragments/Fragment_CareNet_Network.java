/*
 * Shows the care network view. Tapping it opens the user panel and fills it with the stored
 * network member whose netMemberID is 1. onViewCreated asks the network view to redraw once the
 * layout is in place.
 */
package connected.healthcare.chief.CareNetFragments;

import DorleLin.NetMember;

import SqLite.DbHelper_NetMember;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import connected.healthcare.chief.R;

import zenneTro.CareNet;
import zenneTro.Custom_CareNet_User;

import java.util.List;

public class Fragment_CareNet_Network extends Fragment {

	Custom_CareNet_User customeCareNetUser;
	CareNet careNet;

	DbHelper_NetMember dbNet;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_care_net_network, container, false);

		careNet = (CareNet) rootView.findViewById(R.id.UI_CareNet);
		customeCareNetUser = (Custom_CareNet_User) rootView.findViewById(R.id.Custom_CareNet_User1);

		dbNet = DbHelper_NetMember.getInstance(getActivity());

		careNet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The panel is shown before the lookup, so it stays visible but unfilled when no
				// row is found.
				customeCareNetUser.setVisibility(Custom_CareNet_User.VISIBLE);

				// Always loads netMemberID=1. If no such row exists, no member is loaded.
				List<?> list = dbNet.getAllData("netMemberID=1");
				if (list.isEmpty()) {
					return;
				}
				// The cast from List<?> assumes that rows from this helper are NetMember objects.
				NetMember netMember = (NetMember) list.get(0);
				customeCareNetUser.SetNetMember(netMember);
			}
		});

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		careNet.invalidate();
	}

}
