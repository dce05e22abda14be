package zenneTro;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows a percentage of a goal: a faint full circle, an arc for the part reached and
 * the percentage as text in the middle. setProgress(percent, duration) moves the arc to the new
 * value over duration milliseconds; a value above 100 fills the ring and still prints its own
 * number.
 */
public class CircularProgressBar extends View {

    private static final int DEFAULT_SIZE_DP = 64;

    private int progress = 0;
    private float shownProgress = 0;
    private int color = Color.BLACK;
    private int textColor = Color.BLACK;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private ValueAnimator animator;

    public CircularProgressBar(Context context) {
        super(context);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        trackPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        applyColors();
    }

    /**
     * progress is a percentage of the goal; duration is the length of the animation in
     * milliseconds (0 jumps straight to the value).
     */
    public void setProgress(int progress, int duration) {
        this.progress = progress;
        float target = Math.max(0, Math.min(100, progress));
        if (animator != null) {
            animator.cancel();
        }
        if (duration <= 0) {
            shownProgress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(shownProgress, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        applyColors();
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        applyColors();
        invalidate();
    }

    private void applyColors() {
        arcPaint.setColor(color);
        // the track is the ring colour at a quarter of its opacity
        trackPaint.setColor(Color.argb(64, Color.red(color), Color.green(color), Color.blue(color)));
        textPaint.setColor(textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int w = resolveSize(defaultSize, widthMeasureSpec);
        int h = resolveSize(defaultSize, heightMeasureSpec);
        // a ring is round: keep the view square
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size * 0.1f;
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size * 0.25f);

        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.drawCircle(cx, cy, radius, trackPaint);
        // starts at twelve o'clock and runs clockwise
        canvas.drawArc(arcRect, -90, 360f * shownProgress / 100f, false, arcPaint);

        float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", cx, textY, textPaint);
    }
}
