/*
 * Records the user's mood. Tapping any of five image buttons stores a MoodHistory row with a mood
 * ID from 1 to 5, the current time and the active user's ID, then highlights only that button.
 * When the view is created, the latest stored row for the active user is read back, and its mood
 * ID selects the button to highlight. The listeners and the switch use the same ID mapping, so the
 * two must change together.
 */
package connected.healthcare.chief.CareNetFragments;

import DorleLin.MoodHistory;

import SqLite.DbHelper_MoodHistory;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import connected.healthcare.chief.R;

import java.util.List;

import shared.MyApplication;
import shared.SharedFunc;

public class Fragment_CareNet_Emotion extends Fragment {

	/**
	 * Obtained from getInstance in onCreateView and shared by all five click listeners.
	 */
	DbHelper_MoodHistory db;
	
	ImageView imageViewVeryHappy;
	ImageView imageViewHappy;
	ImageView imageViewUnHappy;
	ImageView imageViewSad;
	ImageView imageViewAngry;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_care_net_emotion, container, false);

		db = DbHelper_MoodHistory.getInstance(getActivity());
		
		imageViewVeryHappy = (ImageView) rootView.findViewById(R.id.ImageViewVeryHappy);
		imageViewHappy = (ImageView) rootView.findViewById(R.id.ImageViewHappy);
		imageViewUnHappy = (ImageView) rootView.findViewById(R.id.ImageViewUnHappy);
		imageViewSad = (ImageView) rootView.findViewById(R.id.ImageViewSad);
		imageViewAngry = (ImageView) rootView.findViewById(R.id.ImageViewAngry);

		imageViewVeryHappy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoodHistory moodHist = new MoodHistory();
				moodHist.setMoodDateTime(SharedFunc.GetFormattedCurrentDatetime());
				// Mood IDs run VeryHappy 1, Happy 2, UnHappy 3, Sad 4, Angry 5. The switch below
				// reads them back with the same numbers.
				moodHist.setMoodID(1);
				moodHist.setUserID(MyApplication.GetActiveUser().getUserID());
				// Each tap inserts a new row, so tapping the same button twice stores two rows.
				// The row is stored before the highlight changes.
				db.insertRow(moodHist);

				// Clearing all five first leaves exactly one button highlighted after the tap.
				resetButtonColor();
				imageViewVeryHappy.setBackgroundColor(getActivity().getResources().getColor(R.color.LightGreen));
			}
		});

		imageViewHappy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MoodHistory moodHist = new MoodHistory();
				moodHist.setMoodDateTime(SharedFunc.GetFormattedCurrentDatetime());
				moodHist.setMoodID(2);
				moodHist.setUserID(MyApplication.GetActiveUser().getUserID());
				db.insertRow(moodHist);

				resetButtonColor();
				imageViewHappy.setBackgroundColor(getActivity().getResources().getColor(R.color.LightGreen));
			}
		});
		
		imageViewUnHappy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MoodHistory moodHist = new MoodHistory();
				moodHist.setMoodDateTime(SharedFunc.GetFormattedCurrentDatetime());
				moodHist.setMoodID(3);
				moodHist.setUserID(MyApplication.GetActiveUser().getUserID());
				db.insertRow(moodHist);

				resetButtonColor();
				imageViewUnHappy.setBackgroundColor(getActivity().getResources().getColor(R.color.LightGreen));
			}
		});
	
		imageViewSad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MoodHistory moodHist = new MoodHistory();
				moodHist.setMoodDateTime(SharedFunc.GetFormattedCurrentDatetime());
				moodHist.setMoodID(4);
				moodHist.setUserID(MyApplication.GetActiveUser().getUserID());
				db.insertRow(moodHist);

				resetButtonColor();
				imageViewSad.setBackgroundColor(getActivity().getResources().getColor(R.color.LightGreen));
			}
		});
	
		imageViewAngry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MoodHistory moodHist = new MoodHistory();
				moodHist.setMoodDateTime(SharedFunc.GetFormattedCurrentDatetime());
				moodHist.setMoodID(5);
				moodHist.setUserID(MyApplication.GetActiveUser().getUserID());
				db.insertRow(moodHist);

				resetButtonColor();
				imageViewAngry.setBackgroundColor(getActivity().getResources().getColor(R.color.LightGreen));
			}
		});

		// Starts with every button transparent, so nothing is highlighted when the user has no
		// stored mood.
		resetButtonColor();
		
		// The filter is built by concatenation; for example, user ID 7 gives userID=7. Rows are
		// ordered by moodDateTime descending, and only the first element is read as the latest
		// mood.
		List<MoodHistory> list = db.getAllData("userID=" + MyApplication.GetActiveUser().getUserID(), "moodDateTime Desc", 1);
		
		// An empty result leaves all buttons transparent.
		if(list.size() > 0)
		{
			switch (list.get(0).getMoodID()) {
			case 1:
				imageViewVeryHappy.setBackgroundColor(getActivity().getResources().getColor(R.color.LightGreen));
				break;
			case 2:
				imageViewHappy.setBackgroundColor(getActivity().getResources().getColor(R.color.LightGreen));
				break;
			case 3:
				imageViewUnHappy.setBackgroundColor(getActivity().getResources().getColor(R.color.LightGreen));
				break;
			case 4:
				imageViewSad.setBackgroundColor(getActivity().getResources().getColor(R.color.LightGreen));
				break;
			case 5:
				imageViewAngry.setBackgroundColor(getActivity().getResources().getColor(R.color.LightGreen));
				break;
			
			// An ID outside 1 to 5 highlights nothing.
			default:
				break;
			}
		}

		return rootView;
	}

	/**
	 * Sets all five buttons to the Transparent color. It is called before any single button is
	 * given LightGreen.
	 */
	private void resetButtonColor() {
		imageViewVeryHappy.setBackgroundColor(getActivity().getResources().getColor(R.color.Transparent));
		imageViewHappy.setBackgroundColor(getActivity().getResources().getColor(R.color.Transparent));
		imageViewUnHappy.setBackgroundColor(getActivity().getResources().getColor(R.color.Transparent));
		imageViewSad.setBackgroundColor(getActivity().getResources().getColor(R.color.Transparent));
		imageViewAngry.setBackgroundColor(getActivity().getResources().getColor(R.color.Transparent));
	}
	
	
	
}
