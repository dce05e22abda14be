/*
 * A compound view pairing a label with a Switch. Each checked-state change is forwarded as a
 * boolean to an optional listener, and IsSwithChecked reads the current state directly. In the XML
 * constructors the label text comes from the first attribute of the ui_switch styleable.
 */
package zenneTro;

import Listener.OnSwitchValueChangedListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import connected.healthcare.chief.R;

public class UI_Switch extends LinearLayout {
private Context mContext;
	
	private TextView lbl1;
	private Switch switch1;
	public UI_Switch(Context context) {
        super(context);
        init();
        this.mContext = context;
    }
 
    public UI_Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // mContext must be assigned before setAttributes, which calls obtainStyledAttributes on
        // it; init uses getContext instead because it runs earlier.
        this.mContext = context;
        setAttributes(attrs);
    }
 
    public UI_Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        this.mContext = context;
        setAttributes(attrs);
    }
    
    private OnSwitchValueChangedListener onSwitchValueChangedListener;
     
    public void setOnSwitchValueChangedListener(OnSwitchValueChangedListener onSwitchValueChangedListener) {
        this.onSwitchValueChangedListener = onSwitchValueChangedListener;
    }
    
    private void init() {
        inflate(getContext(), R.layout.custome_ui_switch_item, this);
 
        lbl1 = (TextView) findViewById(R.id.Lbl1);
        switch1 = (Switch) findViewById(R.id.Switch1);
        
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// Changes that happen before a listener has been set are not reported and are not
				// replayed later.
				if (onSwitchValueChangedListener != null) {
                    onSwitchValueChangedListener.onSwitchValueRecieved(isChecked);
                }
			}
		});
    }
 
    
    private void setAttributes(AttributeSet attrs) {
    	
    	// Index 0 is the first attribute declared in the ui_switch styleable.
    	TypedArray a = mContext.obtainStyledAttributes(attrs,
                R.styleable.ui_switch);
     
        // label text attribute
        String lbl_text = a.getString(0);
        // When the attribute is absent, getString returns null and the label keeps its layout
        // text.
        if(lbl_text != null)
        {
        	lbl1.setText(lbl_text);
        }
        
        // The TypedArray is returned to the system here, so it must not be read after this call.
        a.recycle();
        
    }
    
    public boolean IsSwithChecked()
    {
    	return switch1.isChecked();
    }
    
}
