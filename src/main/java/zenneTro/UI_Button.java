/*
 * Compound view that inflates a fixed layout into itself and shows, in its ImageView, a drawable
 * looked up by name. Each constructor stores the context before calling init, which needs it for
 * that lookup; the constructors that take an attribute set then read the styled attributes.
 */
package zenneTro;

import Listener.OnTextValueChangedListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import connected.healthcare.chief.R;

public class UI_Button extends LinearLayout {
    private ImageView imageView;
    private OnTextValueChangedListener onTextValueChangedListener;
    private Context mContext;



    public void setOnTextValueChangedListener(OnTextValueChangedListener listener) {
        this.onTextValueChangedListener = listener;
    }

    public UI_Button(Context context) {
        super(context);
        // mContext must be assigned before init runs, since init resolves the image resource
        // through it.
        mContext = context;
        init();
    }

    public UI_Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        setAttributes(attrs);
    }

    public UI_Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
        setAttributes(attrs);
    }

    private void init() {
        inflate(getContext(), R.layout.custome_ui_button, this);
        imageView = (ImageView) findViewById(R.id.ImageView1);
        //image
        String imageURI="drawable/elder_fall";
        // The "type/name" string is resolved to an id at runtime in the app's own package, so
        // renaming the drawable breaks it without a compile error.
        int imageResource = mContext.getResources().getIdentifier(imageURI, null, mContext.getPackageName());
        imageView.setImageResource(imageResource);
    }

    private void setAttributes(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.ui_button);
        a.getString(R.styleable.ui_button_button_image);

        a.recycle();
    }

}
