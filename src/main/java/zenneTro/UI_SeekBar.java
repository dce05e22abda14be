/*
 * A compound view made of a name label, a value label, a max label and a seek bar, where the bar's
 * progress is an index into two parallel arrays supplied through SetSeekBarParameters. The string
 * array gives the text shown as "name : value", and the float array gives the numeric value read
 * back through getSeekBarProgressInt. The constructors inflate the layout and bind the views in
 * init, and SetSeekBarParameters must be called before the bar is moved or read, because the
 * change handler and the getters all index the arrays. SetSeekBarColor tints the labels and the
 * bar's progress layer with one color.
 */
package zenneTro;

import Listener.OnTextValueChangedListener;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import connected.healthcare.chief.R;

public class UI_SeekBar extends LinearLayout {
	private Context mContext;
	
	private TextView lblName;
	private TextView lblVal;
	private TextView lblMax;
	private SeekBar seekBarVal;
	int duration;
	String ItemName = "";
	 
	/**
	 * Parallel arrays: index i holds both the label text and the numeric value for bar position i,
	 * so both need at least as many entries as there are bar positions.
	 */
	String [] ValListStr;
	float [] ValListInt;
	
	public UI_SeekBar(Context context) {
        super(context);
        init();
        this.mContext = context;
    }
 
    public UI_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        this.mContext = context;
        setAttributes(attrs);
    }
 
    public UI_SeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        this.mContext = context;
        setAttributes(attrs);
    }
    
    private OnTextValueChangedListener onTextValueChangedListener;
     
    public void setOnTextValueChangedListener(OnTextValueChangedListener onTextValueChangedListener) {
        this.onTextValueChangedListener = onTextValueChangedListener;
    }
    
    // Seek Bar Initialize
    private void init() {
        inflate(getContext(), R.layout.custome_ui_seekbar, this);
 
        lblVal = (TextView) findViewById(R.id.LblVal);
        lblName = (TextView) findViewById(R.id.LblName);
        lblMax = (TextView) findViewById(R.id.LblMax);
        
        seekBarVal = (SeekBar) findViewById(R.id.SeekBarVal);
        
        seekBarVal.setMax(60);
        // init runs inside the constructor, so duration is still 0 here, and the bar starts at 0
        // out of 60.
        seekBarVal.setProgress(duration);
        
        seekBarVal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Looks up the text for the new position; the array is null until
				// SetSeekBarParameters has run.
				lblVal.setText(ItemName + " : " + ValListStr[progress]);
			}
		});
        
    }
 
    
    private void setAttributes(AttributeSet attrs) {
    }
     
    public void setSeekBarProgress(int value)
    {
    	duration = value;
    }
    
    public void SetSeekBarParameters(String [] strNbArray,float [] fNbArray,int SelectedValue,String itemName)
    {
    	ValListStr = strNbArray;
    	ValListInt = fNbArray;
    	ItemName = itemName;
    	
    	// SelectedValue must lie between 0 and strNbArray.length - 1; with five entries the
    	// maximum position is 4.
    	lblVal.setText(ItemName + " : " + ValListStr[SelectedValue]);
    	// Setting the maximum to the last index keeps every position the user can reach inside the
    	// arrays.
    	seekBarVal.setMax(strNbArray.length - 1);
    	seekBarVal.setProgress(SelectedValue);
    }
    
    public void SetSeekBarColor(int colorTxt)
    {
    	lblName.setTextColor(colorTxt);
    	lblVal.setTextColor(colorTxt);
    	lblMax.setTextColor(colorTxt);
    	
    	LayerDrawable DrawableSport = (LayerDrawable)getResources().getDrawable(R.drawable.custom_seekbar_progress);
    	// Tints the layer at index 2 of the progress drawable, and SRC_ATOP keeps that layer's
    	// shape while replacing its color.
    	DrawableSport.getDrawable(2).setColorFilter(colorTxt, PorterDuff.Mode.SRC_ATOP);
    	
    	seekBarVal.setProgressDrawable(DrawableSport);
    }
    
    public float getSeekBarProgressIndex()
    {
    	// Returns the bar position itself, as a float, rather than the value looked up from it.
    	return seekBarVal.getProgress();
    }
    public String getSeekBarProgressStr()
    {
    	return ValListStr[seekBarVal.getProgress()];
    }
    public float getSeekBarProgressInt()
    {
    	return ValListInt[seekBarVal.getProgress()];
    }
    
}
