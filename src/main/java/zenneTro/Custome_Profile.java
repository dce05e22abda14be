/*
 * A compound view that shows a user's full name, age and height. init fills the labels with
 * default text, and SetProfile replaces that text with values read from the local user database
 * for the given user id.
 */
package zenneTro;

import DorleLin.User;

import SqLite.DbHelper_User;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import connected.healthcare.chief.R;

public class Custome_Profile extends LinearLayout {

    private TextView lblFullName;
    private TextView lblAge;
    private TextView lblHeight;
    private ImageView imageProfile;

    private Context mContext;

    public Custome_Profile(Context context) {
        super(context);
        init();
        // init() does not use mContext, so assigning it afterwards works. SetProfile needs it, and
        // it is set by the time any caller can reach SetProfile.
        mContext = context;
    }

    public Custome_Profile(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mContext = context;
        setAttributes(attrs);
    }

    public Custome_Profile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        mContext = context;
        setAttributes(attrs);
    }

    private void init() {
        inflate(getContext(), R.layout.custome_profile, this);

        this.lblFullName = (TextView)findViewById(R.id.LblFullName);
        this.lblAge = (TextView)findViewById(R.id.LblAge);
        this.lblHeight = (TextView)findViewById(R.id.LblHeight);

        this.imageProfile = (ImageView)findViewById(R.id.ImageProfile);

        // default txt
        lblFullName.setText("Fname Lname");
        // These defaults stay visible until SetProfile is called.
        lblAge.setText("Age: 00");
        lblHeight.setText("Height: 00 cm");
    }

    private void setAttributes(AttributeSet attrs) {
    }

    /**
     * Reads the first user row matching "userID=<id>" from the helper's view and writes the name
     * as "first last", the age from User.GetAge and the height with a " cm" suffix.
     */
    public void SetProfile(int userID) {
        // get current userprofile from local DB
        DbHelper_User db = DbHelper_User.getInstance(mContext);
        User u = db.getFirstUserFromView(
                "userID=" + userID
        );

        lblFullName.setText(u.getFirstName() + " " + u.getLastName());
        // The age comes from User.GetAge rather than from a stored field read here, and it is
        // converted to text with String.valueOf.
        lblAge.setText("Age: " + String.valueOf(u.GetAge()));
        lblHeight.setText("Height: " + u.getHeight() + " cm");
    }
}
