/*
 * A compound row view that shows a care-network member's picture, name and call button. Every
 * constructor inflates the layout, wires the call button and then calls SetNetMember(null), so the
 * row starts with all three views hidden until a member is supplied. Tapping the call icon first
 * registers a call-state listener with the TelephonyManager and then starts an ACTION_CALL intent
 * for a fixed number.
 */
package zenneTro;

import DorleLin.NetMember;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import connected.healthcare.chief.R;

public class Custom_CareNet_User extends LinearLayout {

    private View view;
    private TextView lblUserName;
    private ImageView imageViewPic, imageViewCall;

    private CircularProgressBar progress1;
    private Context mContext;

    // netMember
    private NetMember netMember;

    private PhoneStateListener phoneListener;

    public Custom_CareNet_User(Context context) {
        super(context);
        init();
        // mContext is assigned after init(); the click listener only reads it when the icon is
        // tapped, which happens after construction finishes.
        mContext = context;
        SetNetMember(null);
    }

    public Custom_CareNet_User(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mContext = context;
        setAttributes(attrs);
        SetNetMember(null);
    }

    public Custom_CareNet_User(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        mContext = context;
        setAttributes(attrs);
        SetNetMember(null);
    }

    private void init() {
        inflate(getContext(), R.layout.custome_carenet_user, this);

        this.view = this;
        this.lblUserName = (TextView)findViewById(R.id.LblUserName);
        this.imageViewPic = (ImageView)findViewById(R.id.ImageViewPic);

        this.imageViewCall = (ImageView)findViewById(R.id.ImageViewCall);
        imageViewCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Exceptions raised here are printed and swallowed, so a failed call leaves the
                // view unchanged. One example is a SecurityException from ACTION_CALL when the
                // CALL_PHONE permission is missing.
                try {
                    // Each tap replaces the previous call-state listener with a new one.
                    TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    // The old listener is unregistered with LISTEN_NONE before the new one is
                    // created, so only one listener from this view receives call-state events
                    // after repeated taps.
                    if (phoneListener != null) telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                    phoneListener = new MyPhoneListener();
                    telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);

                    String number = "tel:0100000000";
                    // ACTION_CALL dials immediately rather than opening the dialer, which is why
                    // the listener is registered before the activity starts.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
                    mContext.startActivity(callIntent);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void setAttributes(AttributeSet attrs) {
    }

    /**
     * A non-null member is stored and the three views are shown with a fixed two-line label; the
     * member's own fields are not read for the label. A null member hides the views but leaves the
     * previously stored member in place.
     */
    public void SetNetMember(NetMember netMem) {
        if (netMem != null) {
            this.netMember = netMem;
            this.imageViewCall.setVisibility(VISIBLE);
            this.imageViewPic.setVisibility(VISIBLE);
            this.lblUserName.setVisibility(VISIBLE);

            this.lblUserName.setText("Alex\nMorgan");
        }
        else {
            // INVISIBLE keeps the views' space in the layout, so the row keeps its size whether or
            // not a member is set.
            this.imageViewCall.setVisibility(INVISIBLE);
            this.imageViewPic.setVisibility(INVISIBLE);
            this.lblUserName.setVisibility(INVISIBLE);
        }
    }

    // Phone Listener
    private class MyPhoneListener extends PhoneStateListener {
        /**
         * Set by an OFFHOOK event and cleared by the following IDLE event, so it is true only
         * while a call placed or answered after registration is in progress.
         */
        private boolean onCall = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // one call exists that is dialing, active, or on hold
                    onCall = true;
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    // in initialization of the class and at the end of phone call

                    // detect flag from CALL_STATE_OFFHOOK
                    if (onCall == true) {
                        onCall = false;
                    }
                    break;

                default:
                    break;
            }

        }
    }
}
