/*
 * Binds each Message in the shared list to a recycled row. getView inflates list_item_message only
 * when no row can be reused, keeps the row's two views in a ViewHolder tag, and restyles the row
 * from the message's flags.
 */
package messanger;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import connected.healthcare.chief.R;

import java.util.ArrayList;

/**
 * Chat list of Dialog_MessageActivity. The user's own messages sit on the right, the other
 * side's on the left, each in its own colour; status lines are small grey italics in the middle.
 * The list is the dialog's own, so notifyDataSetChanged shows what it added.
 */
public class AwesomeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Message> mMessages;

    public AwesomeAdapter(Context context, ArrayList<Message> messages) {
        super();
        this.mContext = context;
        this.mMessages = messages;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id does not stay with its message when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = (Message) this.getItem(position);

        ViewHolder holder;
        // A tag is set only on a newly inflated row, and a reused row gets its holder back from
        // that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_message, parent, false);
            holder.layoutMessage = (LinearLayout) convertView.findViewById(R.id.LinearLayoutMessage);
            holder.message = (TextView) convertView.findViewById(R.id.TextViewMessage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.message.setText(message.getMessage());

        // The status check comes first, so a status message is centred whatever isMine returns.
        // Both branches set gravity, background, text colour, typeface and size, so a reused row
        // never keeps the look of the message it showed before.
        if (message.isStatusMessage) {
            holder.layoutMessage.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.message.setBackgroundColor(mContext.getResources().getColor(R.color.Transparent));
            holder.message.setTextColor(mContext.getResources().getColor(R.color.Gray));
            holder.message.setTypeface(null, Typeface.ITALIC);
            // setTextSize with one argument is in sp, so status text is 12sp against 16sp for chat
            // text.
            holder.message.setTextSize(12);
        } else {
            holder.message.setTypeface(null, Typeface.NORMAL);
            holder.message.setTextSize(16);
            holder.message.setTextColor(mContext.getResources().getColor(R.color.Black));
            if (message.isMine()) {
                holder.layoutMessage.setGravity(Gravity.RIGHT);
                holder.message.setBackgroundColor(mContext.getResources().getColor(R.color.CustomeBlue1));
            } else {
                holder.layoutMessage.setGravity(Gravity.LEFT);
                holder.message.setBackgroundColor(mContext.getResources().getColor(R.color.CustomeGreen0));
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout layoutMessage;
        TextView message;
    }
}
