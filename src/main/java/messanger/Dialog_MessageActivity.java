/*
 * Shows a chat with one user as a dialog. The list starts with fixed sample messages, and each
 * typed message is appended before SendMessage runs in the background; its result is then added as
 * a reply. Every change goes through the messages list and then the adapter, on the UI thread.
 */
package messanger;

import DorleLin.User;

import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import connected.healthcare.chief.R;

import java.util.ArrayList;
import java.util.Random;

public class Dialog_MessageActivity extends DialogFragment //subclass of DialogFragment
{//chatDialog
    //declare the dialog fields
    ListView list;
    EditText text;
    ArrayList<Message> messages;
    AwesomeAdapter adapter;
    User toUser;
    Button btnSend;

    static Random rand = new Random();

    /**
     * The framework re-creates the dialog through this after a rotation or a restore; the title
     * comes back from the arguments.
     */
    public Dialog_MessageActivity()
    {
        super();
    }

    /**
     * toUser must be non-null, since its names make the title.
     */
    public Dialog_MessageActivity(User user)
    {
        super();
        toUser = user;
        Bundle args = new Bundle();
        args.putString("title", user.getFirstName() + " " + user.getLastName());
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {//chatDialog
        View v = inflater.inflate(R.layout.chat_dialog, container, false);
        // getDialog() is null when the fragment is not shown as a dialog, so this line needs it to
        // be shown that way.
        this.getDialog().setTitle(getArguments().getString("title"));
        //initialize the dialog fields

        text = (EditText) v.findViewById(R.id.text);
        list = (ListView) v.findViewById(R.id.list);
        btnSend = (Button) v.findViewById(R.id.btnSend);

        // The list is rebuilt from the sample items each time the view is created, so messages
        // added before the view was recreated are not kept.
        messages = new ArrayList<>();
        //sample item add
        messages.add(new Message("Hi Alex, Good Job :)", true));
        messages.add(new Message("Hii, Thank you", false));
        messages.add(new Message("Should i change my goal?", false));
        messages.add(new Message("not yet", true));
        messages.add(new Message("keep going", true));

        adapter = new AwesomeAdapter(getActivity(), messages);
        list.setAdapter(adapter);

        //send message
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newMessage = text.getText().toString().trim();
                // Blank or whitespace-only input is ignored, and the field is left as it is.
                if (newMessage.length() > 0) {
                    text.setText("");
                    addNewMessage(new Message(newMessage, true));
                    new SendMessage().execute();
                }
            }
        });

        return v;
    }

    /**
     * The adapter must be told of each change to messages before the list redraws; setSelection
     * then scrolls to the newest entry.
     */
    void addNewMessage(Message m) {
        messages.add(m);
        adapter.notifyDataSetChanged();
        list.setSelection(messages.size() - 1);
    }

    private class SendMessage extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            //sending is not implemented yet; the answer text is empty
            return "";
        }


        @Override
        public void onProgressUpdate(String... v) {
            // Needs a non-empty list. If the last entry is a status message, its text is replaced
            // in place, so repeated progress updates keep a single status line.
            if (messages.get(messages.size() - 1).isStatusMessage) {
                messages.get(messages.size() - 1).setMessage(v[0]);
                adapter.notifyDataSetChanged();
                list.setSelection(messages.size() - 1);
            } else addNewMessage(new Message(true, v[0]));
        }

        @Override
        protected void onPostExecute(String text) {
            // Runs on the UI thread, so the list and adapter may be touched here. A trailing
            // status line is dropped before the reply is appended.
            if (messages.get(messages.size() - 1).isStatusMessage)
                messages.remove(messages.size() - 1);
            addNewMessage(new Message(text, false));
        }
    }
}
