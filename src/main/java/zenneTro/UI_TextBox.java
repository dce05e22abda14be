/*
 * A compound view pairing a label with an EditText. After each edit, the whole current text is
 * passed to an optional listener. The XML constructors read initial text, label text and an input
 * type from the ui_textbox styleable, and only the value "decimal" changes the input type.
 * getTxtText reports an empty box as "0".
 */
package zenneTro;

import Listener.OnTextValueChangedListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import connected.healthcare.chief.R;

public class UI_TextBox extends LinearLayout {
	private Context mContext;
	
	private TextView lbl1;
	private EditText txt1;
	public UI_TextBox(Context context) {
        super(context);
        init();
        this.mContext = context;
    }
 
    public UI_TextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        this.mContext = context;
        setAttributes(attrs);
    }
 
    public UI_TextBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        this.mContext = context;
        setAttributes(attrs);
    }
    
    private OnTextValueChangedListener onTextValueChangedListener;
     
    public void setOnTextValueChangedListener(OnTextValueChangedListener onTextValueChangedListener) {
        this.onTextValueChangedListener = onTextValueChangedListener;
    }
    
    // Text Box Initialize
    private void init() {
        inflate(getContext(), R.layout.custome_ui_textbox2, this);
 
        lbl1 = (TextView) findViewById(R.id.Lbl1);
        // init runs before any listener can be set, so the watcher added below checks for null on
        // every change.
        txt1 = (EditText) findViewById(R.id.Txt1);
        
        txt1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (onTextValueChangedListener != null) {
                    onTextValueChangedListener.onTextValueRecieved(s.toString());
                }
			}
		});
    }
 
    
    //TextBox Extract Stylable Attributes From Main Layout
    private void setAttributes(AttributeSet attrs) {
    	TypedArray a = mContext.obtainStyledAttributes(attrs,
                R.styleable.ui_textbox);
 
        // Setting this initial text fires the watcher, but no listener exists yet during
        // construction, so the change is not reported.
        String txt_text = a.getString(0);
        if(txt_text != null)
        {
        	txt1.setText(txt_text);
        }
 
     
        // Index 1 of the styleable holds the label text; a missing attribute leaves the layout's
        // label unchanged.
        String lbl_text = a.getString(1);
        if(lbl_text != null)
        {
        	lbl1.setText(lbl_text);
        }
        
        String txt_inputType = a.getString(2);
        if(txt_inputType != null)
        {
        	// Any other value leaves the input type from the layout in place.
        	if(txt_inputType.equals("decimal"))
        	{
        		// Accepts digits with a decimal point, such as 72.5; without the signed flag, a
        		// minus sign cannot be typed.
        		txt1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        	}
        } 
 
        a.recycle(); 
    }
     
    public String getTxtText()
    {
    	// Defaults to "0", so a cleared box returns "0" instead of an empty string to callers that
    	// parse it as a number.
    	String Val = "0";
    	if(txt1.getText().toString() != null && txt1.getText().toString().length() > 0)
    	{
    		 Val = txt1.getText().toString();
    	}
    	return Val;
    }
    
}
