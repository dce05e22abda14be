/*
 * A compound view that inflates a goal layout and fills three text fields, a description, a target
 * and a unit, through setGoal.
 */
package zenneTro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import connected.healthcare.chief.R;

public class Custom_Goal extends LinearLayout {

    private TextView GoalDesc;
    private TextView GoalTarget;
    private TextView GoalUnit;
    private Context mContext;

    public Custom_Goal(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public Custom_Goal(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        setAttributes(attrs);
    }

    public Custom_Goal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
        setAttributes(attrs);
    }

    private void init() {
        // The three TextViews are looked up only after inflation adds the layout's children to
        // this view; looking them up earlier would yield null references.
        inflate(getContext(), R.layout.custome_goal, this);

        this.GoalDesc = (TextView)findViewById(R.id.GoalDesc);
        this.GoalTarget = (TextView)findViewById(R.id.GoalTarget);
        this.GoalUnit = (TextView)findViewById(R.id.GoalUnit);
    }

    private void setAttributes(AttributeSet attrs) {
    }

    /**
     * Each argument is written directly into its field without any formatting, so callers pass the
     * target already formatted as text.
     */
    public void setGoal(String GoalDesc, String GoalTarget, String GoalUnit) {
        this.GoalDesc.setText(GoalDesc);
        this.GoalTarget.setText(GoalTarget);
        this.GoalUnit.setText(GoalUnit);
    }
}
