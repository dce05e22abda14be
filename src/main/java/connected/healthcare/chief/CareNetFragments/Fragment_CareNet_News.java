package connected.healthcare.chief.CareNetFragments;

import SqLite.DbHelper_MoodHistory;
import SqLite.DbHelper_NetMember;
import SqLite.DbHelper_Reminder;

import adapter.CustomNewsAdapter;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import connected.healthcare.chief.R;

import java.util.ArrayList;

import shared.MyApplication;

/**
 * The News tile's page: what is stored for the active user, one line each, listed by
 * CustomNewsAdapter: the user's reminders by time of day, the last mood recorded on the Moods page,
 * and the latest health score of each member of the care network.
 */
public class Fragment_CareNet_News extends Fragment {

	ListView listViewNews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_care_net_news, container, false);

		listViewNews = (ListView) rootView.findViewById(R.id.ListViewNews);

		String[] userID = new String[] { String.valueOf(MyApplication.GetActiveUser().getUserID()) };
		ArrayList<String> news = new ArrayList<>();

		// reminders
		Cursor res = DbHelper_Reminder.getInstance(getActivity()).getReadableDatabase().rawQuery(
				"select reminderTime, reminderName, reminderText from reminder where userID = ? order by reminderTime",
				userID);
		res.moveToFirst();
		while (!res.isAfterLast()) {
			String time = res.getString(0) == null ? "" : res.getString(0);
			// stored as "HH:mm:ss"; the seconds are left out
			if (time.length() > 5) {
				time = time.substring(0, 5);
			}
			news.add(getString(R.string.carenet_news_reminder, time, res.getString(1), res.getString(2)));
			res.moveToNext();
		}
		res.close();

		// last mood; ids 1 to 5 are the five images of Fragment_CareNet_Emotion
		String[] moodNames = getResources().getStringArray(R.array.carenet_mood_names);
		res = DbHelper_MoodHistory.getInstance(getActivity()).getReadableDatabase().rawQuery(
				"select moodID, moodDateTime from moodHistory where userID = ? order by moodDateTime desc limit 1",
				userID);
		if (res.moveToFirst()) {
			int moodID = res.getInt(0);
			if (moodID >= 1 && moodID <= moodNames.length) {
				news.add(getString(R.string.carenet_news_mood, moodNames[moodID - 1], res.getString(1)));
			}
		}
		res.close();

		// health score of every network member that has one
		res = DbHelper_NetMember.getInstance(getActivity()).getReadableDatabase().rawQuery(
				"select ifnull(user.firstName, ''), ifnull(user.lastName, ''), userHealthScore.userHealthScoreNumber"
						+ " from netMember"
						+ " inner join user on user.userID = netMember.linkUserID"
						+ " inner join userHealthScore on userHealthScore.userHealthScoreID ="
						+ " (select max(userHealthScoreID) from userHealthScore where userHealthScore.userID = netMember.linkUserID)"
						+ " where netMember.mainUserID = ? order by netMember.distanceTypeID",
				userID);
		res.moveToFirst();
		while (!res.isAfterLast()) {
			String name = (res.getString(0) + " " + res.getString(1)).trim();
			news.add(getString(R.string.carenet_news_member, name, res.getString(2)));
			res.moveToNext();
		}
		res.close();

		if (news.size() == 0) {
			news.add(getString(R.string.carenet_news_none));
		}

		CustomNewsAdapter adapter = new CustomNewsAdapter(getActivity(), news);
		listViewNews.setAdapter(adapter);

		return rootView;
	}
}
