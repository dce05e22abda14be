package connected.healthcare.chief.CareNetFragments;

import DorleLin.Reminder;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import connected.healthcare.chief.R;

/**
 * Shows one stored reminder, handed over by Activity_CareNet2: a medicine reminder (type 1, the
 * Medicine tile) or a meal reminder (type 2, the Food tile), with its name, time, text and the
 * days it repeats on.
 */
public class Fragment_CareNet_Reminder extends Fragment {

	Reminder reminder;

	TextView textViewType;
	TextView textViewName;
	TextView textViewTime;
	TextView textViewText;
	TextView textViewRepeat;
	ImageView imageViewReminder;

	public Fragment_CareNet_Reminder() {
		super();
	}

	public Fragment_CareNet_Reminder(Reminder reminder) {
		super();
		this.reminder = reminder;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_care_net_reminder, container, false);

		if (reminder == null) {
			return rootView;
		}

		textViewType = (TextView) rootView.findViewById(R.id.TextViewReminderType);
		textViewName = (TextView) rootView.findViewById(R.id.TextViewReminderName);
		textViewTime = (TextView) rootView.findViewById(R.id.TextViewReminderTime);
		textViewText = (TextView) rootView.findViewById(R.id.TextViewReminderText);
		textViewRepeat = (TextView) rootView.findViewById(R.id.TextViewReminderRepeat);
		imageViewReminder = (ImageView) rootView.findViewById(R.id.ImageViewReminder);

		switch (reminder.getReminderTypeID()) {
		case 1:
			textViewType.setText(R.string.carenet_reminder_medicine);
			break;
		case 2:
			textViewType.setText(R.string.carenet_reminder_meal);
			break;
		default:
			textViewType.setText("");
			break;
		}

		textViewName.setText(reminder.getReminderName());
		textViewText.setText(reminder.getReminderText());

		// stored as "HH:mm:ss"; the seconds are left out
		String time = reminder.getReminderTime();
		if (time.length() > 5) {
			time = time.substring(0, 5);
		}
		textViewTime.setText(getString(R.string.carenet_reminder_at, time));

		textViewRepeat.setText(GetRepeatText());

		// the picture is a drawable named by the stored file name, e.g. "pill.png" -> drawable/pill
		int imageResource = 0;
		if (reminder.getImagePath() != null && !reminder.getImagePath().equals("")) {
			String uri = "drawable/" + reminder.getImagePath().replace(".png", "");
			imageResource = getResources().getIdentifier(uri, null, getActivity().getPackageName());
		}
		if (imageResource != 0) {
			imageViewReminder.setImageResource(imageResource);
			imageViewReminder.setVisibility(View.VISIBLE);
		} else {
			imageViewReminder.setVisibility(View.GONE);
		}

		return rootView;
	}

	/**
	 * "Every day" when all seven days are set, else the set days ("Mon, Wed"), else the exact date
	 * of a one-off reminder.
	 */
	private String GetRepeatText() {
		int[] days = { reminder.getRepeatOnSun(), reminder.getRepeatOnMon(), reminder.getRepeatOnTue(),
				reminder.getRepeatOnWed(), reminder.getRepeatOnThu(), reminder.getRepeatOnFri(),
				reminder.getRepeatOnSat() };
		String[] dayNames = getResources().getStringArray(R.array.carenet_week_days);

		StringBuilder sb = new StringBuilder();
		int count = 0;
		for (int i = 0; i < days.length; i++) {
			if (days[i] == 1) {
				if (count > 0) {
					sb.append(", ");
				}
				sb.append(dayNames[i]);
				count++;
			}
		}
		if (count == days.length) {
			return getString(R.string.carenet_reminder_every_day);
		}
		if (count == 0 && reminder.getExactDate() != null && !reminder.getExactDate().equals("")) {
			return getString(R.string.carenet_reminder_once, reminder.getExactDate());
		}
		return sb.toString();
	}
}
