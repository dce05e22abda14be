/*
 * A compound view for one device tile that shows a title, a status line and an image. setDevice
 * fills all three, and the title and status are recoloured orange for one specific device title.
 */
package zenneTro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import connected.healthcare.chief.R;

public class Custome_Device extends LinearLayout {

    private TextView DeviceTitle;
    private TextView DeviceStatus;
    private ImageView DeviceImage;
    private Context mContext;

    public Custome_Device(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public Custome_Device(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        setAttributes(attrs);
    }

    public Custome_Device(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
        setAttributes(attrs);
    }

    private void init() {
        // The layout is inflated into this view, so the three lookups that follow find children of
        // this view.
        inflate(getContext(), R.layout.custome_device, this);

        this.DeviceTitle = (TextView)findViewById(R.id.DeviceTitle);
        this.DeviceStatus = (TextView)findViewById(R.id.DeviceStatus);
        this.DeviceImage = (ImageView)findViewById(R.id.DeviceImage);
    }

    private void setAttributes(AttributeSet attrs) {
    }

    /**
     * DeviceImage is a drawable resource id. The title comparison is exact and case-sensitive, so
     * only the string "Weighing Scale" triggers the orange colour. Any other title keeps whatever
     * text colours the two labels already have, including orange from an earlier call on the same
     * view.
     */
    public void setDevice(String DeviceTitle, String DeviceStatus, int DeviceImage) {
        if (DeviceTitle.equals("Weighing Scale")) {
            this.DeviceTitle.setTextColor(getResources().getColor(R.color.CustomeOrange1));
            this.DeviceStatus.setTextColor(getResources().getColor(R.color.CustomeOrange1));
        }

        this.DeviceTitle.setText(DeviceTitle);
        this.DeviceStatus.setText(DeviceStatus);
        this.DeviceImage.setImageResource(DeviceImage);
    }
}
