/*
 * A compound view that pairs a tinted icon with two text labels. init inflates the layout and
 * tints the icon DeepSkyBlue by default. The setters then replace the icon, its tint and each
 * label's text and colour independently.
 */
package zenneTro;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import connected.healthcare.chief.R;

public class Custome_IconAndText extends LinearLayout {

    private TextView lblDesc;
    private TextView lblDesc1;
    private ImageView imageIcon;

    private Context mContext;

    public Custome_IconAndText(Context context) {
        super(context);
        // mContext must be assigned before init(), because init reads the context's resources to
        // resolve the default tint colour.
        mContext = context;
        init();
    }

    public Custome_IconAndText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        setAttributes(attrs);
    }

    public Custome_IconAndText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
        setAttributes(attrs);
    }

    private void init() {
        inflate(getContext(), R.layout.custome_icon_and_text, this);

        this.lblDesc = (TextView)findViewById(R.id.LblDesc);
        this.lblDesc1 = (TextView)findViewById(R.id.LblDesc1);
        this.imageIcon = (ImageView)findViewById(R.id.ImageIcon);
        // SRC_ATOP paints the colour over the icon's opaque pixels only, which keeps its shape;
        // setImageResource replaces this tint.
        this.imageIcon.setColorFilter(mContext.getResources().getColor(R.color.DeepSkyBlue), PorterDuff.Mode.SRC_ATOP);
    }

    private void setAttributes(AttributeSet attrs) {
    }

    /**
     * colorID is passed straight to setColorFilter, which expects a resolved colour value rather
     * than a resource id, so callers pass the result of getColor.
     */
    public void setImageResource(int resID, int colorID) {
        this.imageIcon.setImageResource(resID);
        this.imageIcon.setColorFilter(colorID, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * As in setImageResource, colorID is used as a colour value, not a resource id.
     */
    public void setImageText(String txt, int colorID) {
        this.lblDesc.setText(txt);
        this.lblDesc.setTextColor(colorID);
    }

    public void setImageText1(String txt, int colorID) {
        this.lblDesc1.setText(txt);
        this.lblDesc1.setTextColor(colorID);
    }
}
