/*
 * A compound view holding two radio buttons that choose a weight unit, read back as a numeric ID
 * by getWeghtUnitID.
 */
package zenneTro;

import Listener.OnSwitchValueChangedListener;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import connected.healthcare.chief.R;

public class UI_Weight_Unit extends LinearLayout {
	private Context mContext;
	
	private RadioButton rbo1;
	private RadioButton rbo2;
	
	public UI_Weight_Unit(Context context) {
        super(context);
        init();
        this.mContext = context;
    }
 
    public UI_Weight_Unit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        this.mContext = context;
        setAttributes(attrs);
    }
 
    public UI_Weight_Unit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        this.mContext = context;
        setAttributes(attrs);
    }
    
    private OnSwitchValueChangedListener onSwitchValueChangedListener;
     

    public void setOnSwitchValueChangedListener(OnSwitchValueChangedListener onSwitchValueChangedListener) {
        this.onSwitchValueChangedListener = onSwitchValueChangedListener;
    }
    
    /**
     * Only binds the two buttons; their initial checked state comes from the layout.
     */
    private void init() {
        inflate(getContext(), R.layout.custome_ui_weight_unit, this);
        

        rbo1 = (RadioButton) findViewById(R.id.radio0);
        rbo2 = (RadioButton) findViewById(R.id.radio1);
    }
    
    private void setAttributes(AttributeSet attrs) {
        
    }
    
    public int getWeghtUnitID()
    {
    	// Returns 1 only when the first button is checked; every other state, including neither
    	// button checked, returns 2.
    	if(rbo1.isChecked())
    	{
    		return 1;
    	}
    	else
    	{
    		return 2;
    	}
    }
    
}
