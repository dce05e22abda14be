package connected.healthcare.chief;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The drawer's "About Us" page (menu id 13): a short text on what the app does.
 */
public class AboutUS extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
		getActivity().setTitle(R.string.about_us_title);
		return rootView;
	}
}
