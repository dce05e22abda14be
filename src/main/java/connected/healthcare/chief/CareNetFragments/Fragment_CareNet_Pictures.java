package connected.healthcare.chief.CareNetFragments;

import DorleLin.User;

import SqLite.DbHelper_NetMember;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import connected.healthcare.chief.R;

import java.util.ArrayList;
import java.util.HashMap;

import shared.MyApplication;

/**
 * The Family tile's page: the active user's own picture and the pictures of the members of the
 * care network, each under its name. Pictures are stored by file name (user.imagePath, or the
 * member's own netMember.imagePath) and shown from the drawable of that name.
 */
public class Fragment_CareNet_Pictures extends Fragment {

	GridView gridViewPictures;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_care_net_pictures, container, false);

		gridViewPictures = (GridView) rootView.findViewById(R.id.GridViewPictures);

		ArrayList<HashMap<String, Object>> pictures = new ArrayList<>();

		User user = MyApplication.GetActiveUser();
		AddPicture(pictures, user.getImagePath(), user.getFirstName() + " " + user.getLastName());

		DbHelper_NetMember dbNet = DbHelper_NetMember.getInstance(getActivity());
		Cursor res = dbNet.getReadableDatabase().rawQuery(
				"select ifnull(user.firstName, ''), ifnull(user.lastName, ''),"
						+ " ifnull(nullif(netMember.imagePath, ''), user.imagePath)"
						+ " from netMember inner join user on user.userID = netMember.linkUserID"
						+ " where netMember.mainUserID = ? order by netMember.distanceTypeID",
				new String[] { String.valueOf(user.getUserID()) });
		res.moveToFirst();
		while (!res.isAfterLast()) {
			AddPicture(pictures, res.getString(2), res.getString(0) + " " + res.getString(1));
			res.moveToNext();
		}
		res.close();

		SimpleAdapter adapter = new SimpleAdapter(getActivity(), pictures, R.layout.list_item_picture,
				new String[] { "image", "name" }, new int[] { R.id.ImageViewPicture, R.id.TextViewPictureName });
		gridViewPictures.setAdapter(adapter);

		return rootView;
	}

	/**
	 * A person with no picture stored is left out. "pic.png" or "pic.jpg" is looked up as
	 * drawable/pic; getIdentifier gives 0 when there is no such drawable.
	 */
	private void AddPicture(ArrayList<HashMap<String, Object>> pictures, String imagePath, String name) {
		if (imagePath == null || imagePath.equals("")) {
			return;
		}
		String fileName = imagePath;
		if (fileName.lastIndexOf('.') > 0) {
			fileName = fileName.substring(0, fileName.lastIndexOf('.'));
		}
		int imageResource = getResources().getIdentifier("drawable/" + fileName, null, getActivity().getPackageName());

		HashMap<String, Object> picture = new HashMap<>();
		picture.put("image", imageResource);
		picture.put("name", name.trim());
		pictures.add(picture);
	}
}
