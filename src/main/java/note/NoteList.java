package note;

import SqLite.Db_Helper_BloodGlucose;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import connected.healthcare.chief.R;

import java.util.ArrayList;
import java.util.HashMap;

import shared.MyApplication;

/**
 * The active user's notes, newest first, opened by the "+" of any dashboard tile. Notes are typed
 * with a blood sugar, blood oxygen or body temperature reading and stored in the notes column of
 * that reading's table; each row shows the reading with its time above the note.
 */
public class NoteList extends Fragment {

    private static final int KIND_BLOOD_SUGAR = 1;
    private static final int KIND_BLOOD_OXYGEN = 2;
    private static final int KIND_BODY_TEMPERATURE = 3;

    ListView listViewNotes;
    TextView lblEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_note_list, container, false);
        getActivity().setTitle(R.string.note_list_title);

        listViewNotes = (ListView) rootView.findViewById(R.id.ListViewNotes);
        lblEmpty = (TextView) rootView.findViewById(R.id.LblNotesEmpty);
        listViewNotes.setEmptyView(lblEmpty);

        ArrayList<HashMap<String, String>> notes = new ArrayList<>();

        String userID = String.valueOf(MyApplication.GetActiveUser().getUserID());
        // The three reading tables live in the same database file, so one helper reads them all.
        Db_Helper_BloodGlucose db = Db_Helper_BloodGlucose.getInstance(getActivity());
        Cursor res = db.getReadableDatabase().rawQuery(
                "select recorddatetime, " + KIND_BLOOD_SUGAR + " as kind, glucoselevel as value1, mealtype as value2, notes"
                        + " from bloodglucose where userID = ? and notes is not null and notes <> ''"
                        + " union all"
                        + " select recorddatetime, " + KIND_BLOOD_OXYGEN + ", oxygenlevel, pulserate, notes"
                        + " from bloodoxygen where userID = ? and notes is not null and notes <> ''"
                        + " union all"
                        + " select recorddatetime, " + KIND_BODY_TEMPERATURE + ", temperaturelevel, '', notes"
                        + " from bodytemperature where userID = ? and notes is not null and notes <> ''"
                        + " order by recorddatetime desc",
                new String[]{userID, userID, userID});
        res.moveToFirst();
        while (!res.isAfterLast()) {
            String reading;
            switch (res.getInt(1)) {
                case KIND_BLOOD_SUGAR:
                    reading = getString(R.string.note_blood_sugar, res.getString(2), res.getString(3));
                    break;
                case KIND_BLOOD_OXYGEN:
                    reading = getString(R.string.note_blood_oxygen, res.getString(2), res.getString(3));
                    break;
                default:
                    // stored in Fahrenheit whatever unit was picked when it was typed
                    reading = getString(R.string.note_body_temperature, res.getString(2));
                    break;
            }
            HashMap<String, String> note = new HashMap<>();
            note.put("title", res.getString(0) + "  " + reading);
            note.put("note", res.getString(4));
            notes.add(note);
            res.moveToNext();
        }
        res.close();

        SimpleAdapter adapter = new SimpleAdapter(getActivity(), notes, android.R.layout.simple_list_item_2,
                new String[]{"title", "note"}, new int[]{android.R.id.text1, android.R.id.text2});
        listViewNotes.setAdapter(adapter);

        return rootView;
    }
}
