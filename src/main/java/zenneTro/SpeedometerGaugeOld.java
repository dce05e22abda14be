package zenneTro;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import connected.healthcare.chief.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Semicircular gauge drawn over 160 degrees, from 10 to 170 degrees, measured from the left. The
 * value 0 sits at the left end and maxSpeed at the right end. A banner runs along the diameter.
 * Every size derives from gaugeMaxWidth, which onDraw recomputes first on each pass.
 */
public class SpeedometerGaugeOld extends View {
    private static final String TAG = SpeedometerGaugeOld.class.getSimpleName();


    public static final double DEFAULT_MAX_SPEED = 100;
    public static final double DEFAULT_MIN_SPEED = 0;
    public static final double DEFAULT_MAJOR_TICK_STEP = 20;
    public static final int DEFAULT_MINOR_TICKS = 1;
    public static final int DEFAULT_LABEL_TEXT_SIZE_DP = 12;
    public static final int DEFAULT_BANNER_TEXT_SIZE_DP = 20;

    private Paint txtTickPaint;
    private Paint txtBannerPaint;
    private Paint txtNeedlePaint;
    private Paint ticksPaint;
    private Paint colorLinePaint;
    private Paint needlePaint;
    private Paint needleCirlcePaint;
    private Paint bannerPaint;
    private double maxSpeed = DEFAULT_MAX_SPEED;
    private double minSpeed = DEFAULT_MIN_SPEED;
    private double speed = DEFAULT_MIN_SPEED;
    private int defaultColor = Color.rgb(180, 180, 180);
    private int defaultBannerColor = Color.GRAY;
    private double majorTickStep = DEFAULT_MAJOR_TICK_STEP;
    private int minorTicks = DEFAULT_MINOR_TICKS;
    private int labelTextSize;
    private int bannerTextSize;
    private List<ColoredRange> ranges = new ArrayList<>();
    /**
     * Last speed set; for an animated setSpeed call, its target. The value text shows this number,
     * not the moving needle position.
     */
    private double needleValue = 0;
    private ValueAnimator speedAnimator;
    private boolean ShowNeedleValue = true;
    private String BannerTxt = "Banner Text";
    private int gaugeMaxWidth;
    private int canvasWidth;
    private int canvasHeight;
    private Bitmap mMask;
    private Context mContext;


    //classes
    public interface LabelConverter {
        String getLabelFor(double progress, double maxProgress);
    }

    public static class ColoredRange {
        private int color;
        private double begin;
        private double end;

        public ColoredRange(int color, double begin, double end) {
            this.color = color;
            this.begin = begin;
            this.end = end;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public double getBegin() {
            return begin;
        }

        public void setBegin(double begin) {
            this.begin = begin;
        }

        public double getEnd() {
            return end;
        }

        public void setEnd(double end) {
            this.end = end;
        }
    }


    public void SetShowNeedleValue(boolean show) {
        ShowNeedleValue = show;
    }

    public void setBannerText(String txt) {
        BannerTxt = txt;
    }

    /**
     * Initialise a new instance of a SpeedometerGaugeOld useful when constructing a view from code, and not from a view hierarchy markup xml document.
     *
     * @param context The context to use for this view.
     */
    public SpeedometerGaugeOld(Context context) {
        super(context);
        mContext = context;
        init();
        float scale = getResources().getDisplayMetrics().density;
        setLabelTextSize(Math.round(DEFAULT_LABEL_TEXT_SIZE_DP * scale));
        setBannerTextSize(Math.round(DEFAULT_BANNER_TEXT_SIZE_DP * scale));
    }

    /**
     * Initialise a new instance of a SpeedometerGaugeOld for a xml view hierarchy document.
     *
     * @param context The context to use for this view.
     * @param attrs   The attributes set in the xml view hierarchy document.
     */
    public SpeedometerGaugeOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        float scale = getResources().getDisplayMetrics().density;
        setLabelTextSize(Math.round(DEFAULT_LABEL_TEXT_SIZE_DP * scale));
        setBannerTextSize(Math.round(DEFAULT_BANNER_TEXT_SIZE_DP * scale));
        setAttributes(attrs);
    }

    /**
     * Set further attributes defined in the view hierarchy xml document.
     *
     * @param attrs The attribute set.
     */
    private void setAttributes(AttributeSet attrs) {
        // A banner_text attribute replaces the default only when present. The TypedArray must be
        // recycled after reading.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.ui_gauge);
        String s = a.getString(R.styleable.ui_gauge_banner_text);
        if (s != null) {
            BannerTxt = s;
        }
        a.recycle();
    }

    /**
     * Get the maximum speed the gauge can show.
     *
     * @return The maximum speed
     */
    public double getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Sets the gauges maximum speed.
     *
     * @param maxSpeed The maximum speed.
     */
    public void setMaxSpeed(double maxSpeed) {
        if (maxSpeed <= 0) {
            throw new IllegalArgumentException("Non-positive value specified as max speed.");
        }
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    /**
     * Sets the gauges minimum speed.
     *
     * @param minSpeed The minimum speed.
     */
    public void setMinSpeed(double minSpeed) {
        if (minSpeed > maxSpeed) {
            throw new IllegalArgumentException("Non-positive value specified as max speed.");
        }
        this.minSpeed = minSpeed;
        invalidate();
    }

    /**
     * Get the current gauges speed.
     *
     * @return The speed
     */
    public double getSpeed() {
        return speed;
    }

    /**
     * Sets the gauges current speed.
     *
     * @param speed The speed
     */
    public void setSpeed(double speed) {
        // Out-of-range speeds are clamped rather than rejected, so the needle never leaves the
        // scale.
        if (speed < minSpeed) {
            speed = minSpeed;
        }
        if (speed > maxSpeed) {
            speed = maxSpeed;
        }
        this.speed = speed;
        needleValue = speed;
        invalidate();
    }

    /**
     * Set the current speed and animate.
     *
     * @param progress  Speed to show
     * @param duration  Duration of animation
     * @param startTime Start delay
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ValueAnimator setSpeed(double progress, long duration, long startTime) {
        if (progress < minSpeed) {
            progress = minSpeed;
        }
        if (progress > maxSpeed) {
            progress = maxSpeed;
        }
        // The value text jumps to the target at once, while the needle travels there over the
        // animation.
        needleValue = progress;
        final double target = progress;
        if (speedAnimator != null) {
            speedAnimator.cancel();
        }
        // Linear interpolation between Doubles. The start is the current speed, so a new animation
        // continues from wherever the needle is.
        ValueAnimator va = ValueAnimator.ofObject(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                return (Double) startValue + fraction * ((Double) endValue - (Double) startValue);
            }
        }, getSpeed(), progress);
        va.setDuration(duration);
        va.setStartDelay(startTime);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Double value = (Double) animation.getAnimatedValue();
                if (value != null) {
                    // Each frame goes through the clamping setter, which also invalidates the
                    // view.
                    setSpeed(value);
                    needleValue = target;
                }
            }
        });
        speedAnimator = va;
        va.start();
        return va;
    }

    /**
     * Set the current speed and animate.
     *
     * @param progress Speed to show
     * @param animate  Unused; the speed is always animated
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ValueAnimator setSpeed(double progress, boolean animate) {
        // Fixed timing: 1500 ms animation after a 200 ms delay.
        return setSpeed(progress, 1500, 200);
    }

    /**
     * Get the default color of the gauge.
     *
     * @return Default color of the gauge.
     */
    public int getDefaultColor() {
        return defaultColor;
    }

    /**
     * Set the default color of the gauge.
     *
     * @param defaultColor Default color of the gauge.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        ticksPaint.setColor(defaultColor);
        invalidate();
    }

    /**
     * Set the banner background color.
     *
     * @param defaultColor Background color of the banner.
     */
    public void setBannerColor(int defaultColor) {
        bannerPaint.setColor(defaultColor);
        invalidate();
    }

    /**
     * Get the distance between major ticks.
     *
     * @return Major tick step.
     */
    public double getMajorTickStep() {
        return majorTickStep;
    }

    /**
     * Set the distance between major ticks.
     *
     * @param majorTickStep Major tick step.
     */
    public void setMajorTickStep(double majorTickStep) {
        if (majorTickStep <= 0) {
            throw new IllegalArgumentException("Non-positive value specified as a major tick step.");
        }
        this.majorTickStep = majorTickStep;
        invalidate();
    }

    /**
     * Get the number of invisible minor ticks per major tick.
     *
     * @return Minor ticks per major
     */
    public int getMinorTicks() {
        return minorTicks;
    }

    /**
     * Set the number of invisible minor ticks per major tick.
     *
     * @param minorTicks Minor ticks per major
     */
    public void setMinorTicks(int minorTicks) {
        this.minorTicks = minorTicks;
        invalidate();
    }

    /**
     * Remove all colored ranges.
     */
    public void clearColoredRanges() {
        ranges.clear();
        invalidate();
    }

    /**
     * Add a speed range with the specified color.
     *
     * @param begin Start speed of the range
     * @param end   Stop speed of the range
     * @param color Color of the range
     */
    public void addColoredRange(double begin, double end, int color) {
        if (begin >= end) {
            throw new IllegalArgumentException("Incorrect number range specified!");
        }
        // Ranges may overhang the scale by 1/32 of maxSpeed at each end. With maxSpeed 100 they
        // are clamped to -3.125 and 103.125.
        if (begin < -0.03125 * maxSpeed) {
            begin = -0.03125 * maxSpeed;
        }
        if (end > 1.03125 * maxSpeed) {
            end = 1.03125 * maxSpeed;
        }
        ranges.add(new ColoredRange(color, begin, end));
        invalidate();
    }


    /**
     * Get the corresponding text size of the labels in pixel.
     *
     * @return Label text size in pixel.
     */
    public int getLabelTextSize() {
        return labelTextSize;
    }

    /**
     * Set the text size of the tick labels.
     *
     * @param labelTextSize Label text size in pixel.
     */
    public void setLabelTextSize(int labelTextSize) {
        this.labelTextSize = labelTextSize;
        if (txtTickPaint != null) {
            txtTickPaint.setTextSize(labelTextSize);
            invalidate();
        }
    }

    /**
     * Get the Banner Text Size
     *
     * @return Banner Text Size
     */
    public int getBannerTextSize() {
        return bannerTextSize;
    }

    /**
     * Set the text size of the Banner Text.
     *
     * @param TextSize Label text size in pixel.
     */
    public void setBannerTextSize(int TextSize) {
        this.bannerTextSize = TextSize;
        if (txtBannerPaint != null) {
            txtBannerPaint.setTextSize(TextSize);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run first, because every draw method reads canvasWidth, canvasHeight and
        // gaugeMaxWidth. The drawing order puts ticks and colored arcs under the banner, and the
        // needle and value text on top.
        SetGaugeMaxDrawingWidth(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        drawTicks(canvas);
        drawBannerLabel(canvas);
        drawNeedle(canvas);
        //write value of needle
        if (ShowNeedleValue) {
            drawNiddleValue(canvas, needleValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The gauge has no intrinsic size and asks for all the space the spec offers.
        int desiredWidth = widthSize;
        int desiredHeight = heightSize;

        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);

    }


    private void drawNeedle(Canvas canvas) {
        RectF oval = getOval(canvas, 1f);
        float diameter = oval.width() * 0.3f;
        // Needle length is 30% of the outer oval width plus 10 px. The needle starts at the edge
        // of the hub circle, which is 7% of the oval width.
        float radius = diameter + 10;
        //
        RectF oval2 = getOval(canvas, 0.07f);
        needlePaint.setStrokeWidth(oval2.width() / 4);
        // Example with maxSpeed 100: speed 0 gives 10 degrees, so the needle points left, slightly
        // above horizontal. Speed 50 gives 90 degrees, straight up, and speed 100 gives 170
        // degrees.
        float angle = (float) (getSpeed() / getMaxSpeed() * 160) + 10;
        canvas.drawLine((float) (oval.centerX() + Math.cos((180 - angle) / 180 * Math.PI) * oval2.width() * 0.5),
                (float) (oval.centerY() - Math.sin(angle / 180 * Math.PI) * oval2.width() * 0.5),
                (float) (oval.centerX() + Math.cos((180 - angle) / 180 * Math.PI) * radius),
                (float) (oval.centerY() - Math.sin(angle / 180 * Math.PI) * radius), needlePaint);
        canvas.drawArc(oval2, 0, 360, true, needleCirlcePaint);
    }

    private void SetGaugeMaxDrawingWidth(Canvas canvas) {
        canvasWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        canvasHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        // A half circle is twice as wide as it is high, so the usable width is min(width, 2 *
        // height). For example, a 400x150 content area gives 300.
        if ((canvasHeight * 2) >= canvasWidth) {
            gaugeMaxWidth = canvasWidth;
        } else {
            gaugeMaxWidth = canvasHeight * 2;
        }
    }

    private void drawBannerLabel(Canvas canvas) {
        // Pill-shaped banner: two circles of diameter wA joined by a rectangle. Its bottom edge
        // sits on the bottom of the content area. With gaugeMaxWidth 300, wA is 40.
        int wA = 0;
        //draw Background square
        if ((canvasHeight * 2) >= canvasWidth) {
            wA = canvasWidth / 10;
        } else {
            wA = (canvasHeight * 2) / 10;
        }
        wA = wA + 10;
        //left and right circles
        RectF oval = new RectF(0, 0, wA, wA);
        oval.offset(((canvasWidth - gaugeMaxWidth) / 2 + getPaddingLeft()) + wA / 2, (float) ((canvasHeight * 2) - oval.height()) / 2 + getPaddingTop() - (wA / 2));
        canvas.drawArc(oval, 0, 360, true, bannerPaint);
        oval = new RectF(0, 0, wA, wA);
        oval.offset(((canvasWidth + getPaddingLeft()) - (canvasWidth - gaugeMaxWidth) / 2 - wA - (wA / 2)), (float) ((canvasHeight * 2) - oval.height()) / 2 + getPaddingTop() - (wA / 2));
        canvas.drawArc(oval, 0, 360, true, bannerPaint);
        //banner rectangle
        oval = new RectF(0, 0, (gaugeMaxWidth - wA - wA), wA);
        oval.offset(((canvasWidth - gaugeMaxWidth) / 2 + getPaddingLeft()) + (wA / 2) + (wA / 2), (float) ((canvasHeight * 2) - oval.height()) / 2 + getPaddingTop() - (wA / 2));
        canvas.drawRect(oval, bannerPaint);
        //draw text on Background
        setTextSizeForWidth(txtBannerPaint, gaugeMaxWidth / 3, "-----------------");
        drawTxtOnCanvas(BannerTxt, canvas, oval, txtBannerPaint);
    }

    private void drawTxtOnCanvas(String txt, Canvas canvas, RectF area, Paint txtPaint) {
        int xPos = (int) (area.width() / 2);
        // Ascent is negative, so subtracting half of (descent + ascent) lowers the baseline. This
        // places the middle of the text at two thirds of the area height. Horizontal centering
        // relies on Align.CENTER.
        int yPos = (int) ((area.height() / 1.5) - ((txtPaint.descent() + txtPaint.ascent()) / 2));
        canvas.drawText(txt, area.left + xPos, area.top + yPos, txtPaint);
    }

    private void drawTicks(Canvas canvas) {
        float availableAngle = 160;
        float startAngle = 10;
        // Default example: 20 / 100 * 160 = 32 degrees. This gives ticks at 10, 42, 74, 106, 138
        // and 170 degrees, labelled 0 to 100.
        float majorTickAngle = (float) (majorTickStep / maxSpeed * availableAngle);
        float majorTicksLength = 35;

        //Draw Number on ticks
        RectF oval = getOval(canvas, 1f);
        float radius = oval.width() * 0.35f;
        double curProgress = 0.0;
        for (float angle = startAngle; angle <= startAngle + availableAngle; angle += majorTickAngle) {
            canvas.drawLine((float) (oval.centerX() + Math.cos((180 - angle) / 180 * Math.PI) * (radius - majorTicksLength / 2)),
                    (float) (oval.centerY() - Math.sin(angle / 180 * Math.PI) * (radius - majorTicksLength / 2)),
                    (float) (oval.centerX() + Math.cos((180 - angle) / 180 * Math.PI) * (majorTicksLength / 2 + radius)),
                    (float) (oval.centerY() - Math.sin(angle / 180 * Math.PI) * (majorTicksLength / 2 + radius)), ticksPaint);
            //draw text
            setTextSizeForWidth(txtTickPaint, gaugeMaxWidth / 10, "000");
            canvas.save();
            // Rotating by 180 + angle turns the x axis along the tick. The next 90-degree turn
            // about the label point makes the text tangent to the arc. The label sits 8 px beyond
            // the outer end of the tick.
            canvas.rotate(180 + angle, oval.centerX(), oval.centerY());
            float txtX = (oval.centerX() + radius + majorTicksLength / 2 + 8);
            float txtY = (oval.centerY());
            canvas.rotate(90, txtX, txtY);
            // Labels are truncated to whole numbers.
            canvas.drawText(String.valueOf((int) curProgress), txtX, txtY, txtTickPaint);
            canvas.restore();

            // Update current progress
            curProgress += majorTickStep;
        }
        //Draw Color Bar
        oval = getOval(canvas, 0.55f);
        colorLinePaint.setColor(defaultColor);
        // Stroke width is a fifth of the gauge width, centered on an oval of 55% width.
        colorLinePaint.setStrokeWidth(gaugeMaxWidth / 5);
        for (ColoredRange range : ranges) {
            colorLinePaint.setColor(range.getColor());
            // drawArc measures clockwise from 3 o'clock, so the gauge's 10-degree start is 190
            // here. A range beginning exactly at 0 starts at 180 and gets 10 extra degrees to
            // cover the gap before the first tick. A range ending exactly at maxSpeed gets 15
            // extra degrees past the last tick.
            int StartAngle = 0;
            int StopAngle = 0;
            int correctAngle = 15;
            if (range.getBegin() == 0) {
                StartAngle = 180;
                StopAngle = 10;
            } else {
                StartAngle = 190;
            }

            if (range.getEnd() == maxSpeed) {
                StopAngle = StopAngle + correctAngle;
            }

            // Start is moved back 1 degree and sweep extended by 1, so the arc keeps its end but
            // overlaps the previous range. With max 100, range 0-50 draws from 179 over 91
            // degrees, ending at 270, straight up. Range 50-100 draws from 269 over 96 degrees.
            // Ranges are drawn in insertion order, so later ones cover earlier ones.
            canvas.drawArc(oval, (float) (StartAngle + range.getBegin() * (availableAngle / maxSpeed) - 1), (float) ((availableAngle / maxSpeed) * (range.getEnd() - range.getBegin()) + StopAngle + 1), false, colorLinePaint);
        }
    }

    private void drawNiddleValue(Canvas canvas, double value) {
        float startAngle = 10;
        float majorTicksLength = 35;

        //Draw needle value
        RectF oval = getOval(canvas, 1f);
        float radius = oval.width() * 0.35f;

        double curProgress = value;
        float majorTickAngle = (float) (curProgress / maxSpeed * 160);
        float angle = startAngle + majorTickAngle;
        //draw text
        setTextSizeForWidth(txtNeedlePaint, gaugeMaxWidth / 8, "000");
        canvas.save();
        canvas.rotate(180 + angle, oval.centerX(), oval.centerY());
        float txtX = (oval.centerX() + radius + majorTicksLength / 2 + 8);
        float txtY = (oval.centerY());
        canvas.rotate(90, txtX, txtY);
        String val;
        // Whole values print without decimals, for example 72. Others print with one decimal in
        // the default locale, for example 72.5.
        if ((curProgress - Math.floor(curProgress)) > 0) {
            val = String.format("%.1f", curProgress);
        } else {
            val = String.valueOf((int) Math.floor(curProgress));
        }
        canvas.drawText(val, txtX, txtY, txtNeedlePaint);
        canvas.restore();
    }


    private RectF getOval(Canvas canvas, float factor) {
        RectF oval;
        if ((canvasHeight * 2) >= canvasWidth) {
            oval = new RectF(0, 0, (canvasWidth * factor), (canvasWidth * factor));
        } else {
            oval = new RectF(0, 0, (canvasHeight * 2 * factor), (canvasHeight * 2 * factor));
        }
        // Every oval shares one center: horizontally centered, and raised a tenth of the gauge
        // width above the bottom of the content area. Only the factor changes its size.
        oval.offset((float) (canvasWidth - oval.width()) / 2 + getPaddingLeft(), (float) ((canvasHeight * 2) - oval.height()) / 2 + getPaddingTop() - gaugeMaxWidth / 10);
        return oval;
    }

    /**
     * Set the text size of a Paint object so a given text with a given font family and style will
     * match a desired width.
     */
    private static void setTextSizeForWidth(Paint paint, float desiredWidth,
                                            String text) {

        // Pick a reasonably large value for the test. Larger values produce
        // more accurate results, but may cause problems with hardware
        // acceleration.
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Linear scaling. If "000" measures 80 px at size 48 and 30 px is wanted, the size becomes
        // 18. The text must be non-empty, because a zero measured width would divide by zero.
        float desiredTextSize = testTextSize * desiredWidth / bounds.width();
        // Set the paint for that size.
        paint.setTextSize(desiredTextSize);
    }

    private void init() {
        // Hardware layers are skipped in the layout editor preview.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !isInEditMode()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        //backGroundpainter
        bannerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bannerPaint.setStyle(Paint.Style.FILL);
        bannerPaint.setColor(defaultBannerColor);
        //Tick Text Painter
        txtTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtTickPaint.setColor(Color.BLACK);
        // labelTextSize and bannerTextSize are still 0 here. The constructors call init first so
        // these paints exist when the setters assign the real sizes.
        txtTickPaint.setTextSize(labelTextSize);
        txtTickPaint.setTextAlign(Paint.Align.CENTER);
        txtTickPaint.setLinearText(true);
        //Banner Text Painter
        txtBannerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtBannerPaint.setColor(Color.WHITE);
        txtBannerPaint.setTextSize(bannerTextSize);
        txtBannerPaint.setTextAlign(Paint.Align.CENTER);
        txtBannerPaint.setLinearText(true);
        txtBannerPaint.setFakeBoldText(true);
        //Needle Text Painter
        txtNeedlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtNeedlePaint.setColor(getResources().getColor(R.color.DeepSkyBlue));
        txtNeedlePaint.setTextAlign(Paint.Align.CENTER);
        txtNeedlePaint.setLinearText(true);
        txtNeedlePaint.setFakeBoldText(true);
        //Tick Painter
        ticksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ticksPaint.setStrokeWidth(3);
        ticksPaint.setStyle(Paint.Style.STROKE);
        ticksPaint.setColor(defaultColor);
        //Range color Painter
        colorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorLinePaint.setStyle(Paint.Style.STROKE);
        colorLinePaint.setStrokeWidth(50);
        colorLinePaint.setColor(defaultColor);
        //Needle Painter
        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setColor(Color.DKGRAY);
        //Needle Circle Painter
        needleCirlcePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needleCirlcePaint.setStyle(Paint.Style.FILL);
        needleCirlcePaint.setColor(Color.GRAY);
    }
}
