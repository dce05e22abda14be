/*
 * Display-only progress bar: a SeekBar inflated from a layout, with a TextView label showing the
 * same integer. Every update goes through the two-int SetProgressBarParameters, which the animated
 * overload also calls on each frame, so ProgressVal, the label and the bar stay in step.
 * ProgressVal holds the last value set and is where the next animation starts.
 */
package zenneTro;

import Listener.OnTextValueChangedListener;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import connected.healthcare.chief.R;

public class UI_ProgressBar extends LinearLayout {
    private OnTextValueChangedListener onTextValueChangedListener;
    private SeekBar progressBar;
    private TextView lblVal;
    int ProgressVal = 0;
    String ItemName = "";
    private  Context mContext;

    public UI_ProgressBar(Context context) {
        super(context);
        init();
        mContext=context;
    }

    public UI_ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mContext=context;
        setAttributes(attrs);
    }

    public UI_ProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        mContext=context;
        setAttributes(attrs);
    }

    public void setOnTextValueChangedListener(OnTextValueChangedListener listener) {
        this.onTextValueChangedListener = listener;
    }

    private void init() {
        inflate(getContext(), R.layout.custome_ui_progressbar, this);
        lblVal = (TextView) findViewById(R.id.LblVal);
        progressBar = (SeekBar) findViewById(R.id.ProgressBar);
        // Returning true consumes every touch, so the user cannot drag the bar; only code changes
        // its value.
        progressBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Starts with max 1 and value 0, so the label reads 0.
        SetProgressBarParameters(1, 0);
    }

    private void setAttributes(AttributeSet attrs) {
    }

    public void SetProgressBarParameters(int maxVal, int currentVal) {
        ProgressVal = currentVal;
        lblVal.setText(String.valueOf(currentVal));
        // Max is set before progress because SeekBar clamps progress to the current max; with old
        // max 1, setting 5 first would leave the bar at 1.
        progressBar.setMax(maxVal);
        progressBar.setProgress(currentVal);
    }

    /**
     * The target value comes first here, unlike the two-int overload. Animates from ProgressVal to
     * currentVal as floats after a 300 ms delay; each frame truncates, so going from 0 to 10, a
     * frame at 4.7 shows 4.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ValueAnimator SetProgressBarParameters(final int currentVal, final int maxVal, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(ProgressVal, currentVal).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float f = (Float) animation.getAnimatedValue();
                SetProgressBarParameters(maxVal, f.intValue());
            }
        });
        animator.setStartDelay(300);
        animator.start();
        return animator;
    }

    public void SetProgressBarBackgroundColor(int colorID) {
        LayerDrawable DrawableSport = (LayerDrawable) getResources().getDrawable(R.drawable.custom_progressbar_background);
        // Only layer index 2 of the LayerDrawable is tinted; SRC_ATOP keeps that layer's shape and
        // paints it with colorID, which is passed as a color value.
        Drawable progressDrawable = DrawableSport.getDrawable(2);
        progressDrawable.setColorFilter(colorID, PorterDuff.Mode.SRC_ATOP);
        progressBar.setProgressDrawable(DrawableSport);

    }

    public void SetProgressBarTextColor(int colorID) {
        lblVal.setTextColor(colorID);
    }

    /**
     * During an animation this is the truncated value of the latest frame.
     */
    public int getProgressBarValue() {
        return progressBar.getProgress();
    }


}
