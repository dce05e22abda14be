/*
 * Draws a half-circle gauge as an Android View: a ring of labelled major ticks, colored arcs for
 * value ranges, a pill-shaped banner with text along the bottom, a needle with a round hub, and
 * the value printed beside the needle tip. Setters check or clamp their input, store it in fields
 * and call invalidate, and onDraw rebuilds the whole picture from those fields each time. onDraw
 * first measures the padded canvas into canvasWidth, canvasHeight and gaugeMaxWidth, which getOval
 * and every draw helper then read, so that step must come first. The animated setSpeed calls the
 * plain setSpeed once per frame through a ValueAnimator, while needleValue holds the target so the
 * printed value shows the destination as the needle moves.
 */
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
import android.util.TypedValue;
import android.view.View;

import connected.healthcare.chief.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements a custom view, which represents a {@code
 * TextView}-like speedometer gauge (aka car dashboard).
 */
@SuppressWarnings({"UnusedDeclaration"})
public class SpeedometerGauge extends View {

    /**
     * An object, which controls the way the labels are shown around the gauge.
     * Allows custom text formatting to be applied to the values (like adding
     * units of measure, etc.)
     */
    public interface LabelConverter {
        /**
         * This method should return the label string for the specific value on
         * the gauge
         *
         * @param progress
         *         progress value
         * @param maxProgress
         *         maximum progress value
         * @return desired string representation of the progress
         */
        String getLabelFor(double progress, double maxProgress);
    }

    /**
     * Defines the range of values colored specific color.
     */
    public static class ColoredRange {
        /**
         * The color is an int passed straight to Paint.setColor; begin and end use the gauge's
         * speed units, which drawTicks maps onto the 160-degree dial sweep.
         */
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


    private static final String TAG = SpeedometerGauge.class.getSimpleName();
    public static final double DEFAULT_MAX_SPEED = 100;
    public static final double DEFAULT_MIN_SPEED = 0;
    public static final double DEFAULT_MAJOR_TICK_STEP = 20;
    public static final int DEFAULT_MINOR_TICKS = 1;
    public static final int DEFAULT_LABEL_TEXT_SIZE_DP = 12;
    public static final int DEFAULT_BANNER_TEXT_SIZE_DP = 20;

    // Width of the square that bounds the dial: the smaller of the padded width and twice the
    // padded height, so a half circle fits. Set at the start of each onDraw.
    private int gaugeMaxWidth;
    private int canvasWidth;
    private int canvasHeight;

    private double maxSpeed = DEFAULT_MAX_SPEED;
    private double minSpeed = DEFAULT_MIN_SPEED;
    // Value the needle points at; during an animation this is the interpolated value, while
    // needleValue holds the end value.
    private double speed = DEFAULT_MIN_SPEED;
    private int defaultColor = Color.rgb(180, 180, 180);

    private Context mContext;
    private int defaultNeedleTextColor = Color.BLUE;
    private int defaultBannerColor = Color.GRAY;

    private Paint ticksPaint;
    private Paint colorLinePaint;
    private Paint needlePaint;
    private Paint needleCirlcePaint;
    private Paint txtTickPaint;
    private Paint txtBannerPaint;
    private Paint txtNeedlePaint;
    private Paint bannerPaint;

    private Bitmap mMask;
    private double majorTickStep = DEFAULT_MAJOR_TICK_STEP;
    private int minorTicks = DEFAULT_MINOR_TICKS;
    private int labelTextSize;
    private int bannerTextSize;

    // Arcs are drawn in insertion order, so a later range paints over an earlier one where they
    // overlap.
    private List<ColoredRange> ranges = new ArrayList<>();

    // Value printed by drawNiddleValue; equals speed except while an animation runs, when it holds
    // the animation's end value.
    private double needleValue = 0.0;
    // The running animation, kept so a new animated setSpeed can cancel it before starting
    // another.
    private ValueAnimator speedAnimator;
    private boolean ShowNeedleValue = true;
    private String BannerTxt = "Banner Text";

    // init must run before the text-size setters, since they only push the size into a Paint that
    // already exists; with density 2.0 the label size becomes round(12 * 2.0) = 24 px.
    public SpeedometerGauge(Context context) {
        super(context);
        mContext = context;
        init();
        float scale = getResources().getDisplayMetrics().density;
        setLabelTextSize(Math.round(DEFAULT_LABEL_TEXT_SIZE_DP * scale));
        setBannerTextSize(Math.round(DEFAULT_BANNER_TEXT_SIZE_DP * scale));
    }

    public SpeedometerGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        float scale = getResources().getDisplayMetrics().density;
        setLabelTextSize(Math.round(DEFAULT_LABEL_TEXT_SIZE_DP * scale));
        setBannerTextSize(Math.round(DEFAULT_BANNER_TEXT_SIZE_DP * scale));
        setAttributes(attrs);
    }

    // Get values from XML interface
    private void setAttributes(AttributeSet attributes) {
        // Only index 0 of the styleable is read, as the banner text; when the attribute is absent
        // getString returns null and the default text stays. recycle hands the TypedArray back
        // once read.
        TypedArray a = mContext.obtainStyledAttributes(attributes, R.styleable.ui_gauge);
        String tmp = a.getString(0);
        if (tmp != null)
            BannerTxt = tmp;
        a.recycle();
    }

    // No invalidate here or in setBannerText, so the change shows at the next redraw.
    public void SetShowNeedleValue(boolean b) {
        ShowNeedleValue = b;
    }

    public void setBannerText(String s) {
        BannerTxt = s;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public double getMinSpeed() {
        return minSpeed;
    }

    // Only positivity is checked; the current speed and stored ranges are not re-clamped to the
    // new bound.
    public void setMaxSpeed(double maxSpeed) {
        if (maxSpeed <= 0.0) {
            throw new IllegalArgumentException("Non-positive value specified as max speed.");
        }
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    // Equal bounds pass this check; only a minimum above the current maximum is rejected.
    public void setMinSpeed(double minSpeed) {
        if (minSpeed > maxSpeed) {
            throw new IllegalArgumentException("Non-positive value specified as max speed.");
        }
        this.minSpeed = minSpeed;
        invalidate();
    }

    public double getSpeed() {
        return speed;
    }

    // Clamps into [minSpeed, maxSpeed], e.g. 130 with max 100 becomes 100, and keeps needleValue
    // in step so the printed value matches the needle.
    public void setSpeed(double speed) {
        if (speed < this.minSpeed) speed = this.minSpeed;
        this.speed = (speed > this.maxSpeed ? this.maxSpeed : speed);
        needleValue = this.speed;
        invalidate();
    }

    // Animates from the current needle position to the clamped target; since getSpeed returns the
    // interpolated value mid-flight, calling again while animating continues from where the needle
    // is instead of jumping back.
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ValueAnimator setSpeed(double speed, long duration, long startDelay) {
        if (speed < this.minSpeed) speed = this.minSpeed;
        if (speed > this.maxSpeed) speed = this.maxSpeed;

        needleValue = speed;    // Last Needle Value
        final double target = speed;
        // Cancelling first keeps two animators from calling setSpeed in turn and making the needle
        // jump between them.
        if (speedAnimator != null) {
            speedAnimator.cancel();
        }

        // Linear interpolation between Double values: at fraction 0.5 from 20 to 80 it yields 20 +
        // 0.5 * 60 = 50.
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<Double>() {
            @Override
            public Double evaluate(float fraction, Double startValue, Double endValue) {
                return startValue + fraction * (endValue - startValue);
            }
        }, getSpeed(), speed);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Double value = (Double) animation.getAnimatedValue();
                if (value != null) {
                    // setSpeed overwrites needleValue with the frame's value, so the next line
                    // puts the target back; the printed value stays on the destination while the
                    // needle moves.
                    setSpeed(value);
                    needleValue = target;
                }
            }
        });
        speedAnimator = animator;
        animator.start();
        // Returned so callers can attach listeners or cancel it.
        return animator;
    }

    // Animates when the flag is set, otherwise jumps with a zero-length animation
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ValueAnimator setSpeed(double speed, boolean withAnimation) {
        // Both branches go through the animator and return it.
        return setSpeed(speed, withAnimation ? 1500 : 0, withAnimation ? 200 : 0);
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    // Changes bannerPaint directly; defaultBannerColor keeps its initial value.
    public void setBannerColor(int defaultColor) {
        bannerPaint.setColor(defaultColor);
        invalidate();
    }

    public void setNeedleTextColor(int defaultColor) {
        defaultNeedleTextColor = defaultColor;
        txtNeedlePaint.setColor(defaultNeedleTextColor);
        invalidate();
    }

    public double getMajorTickStep() {
        return majorTickStep;
    }

    public void setMajorTickStep(double majorTickStep) {
        if (majorTickStep <= 0.0) {
            throw new IllegalArgumentException("Non-positive value specified as a " +
                    "major tick step.");
        }
        this.majorTickStep = majorTickStep;
        invalidate();
    }

    public int getMinorTicks() {
        return minorTicks;
    }

    public void setMinorTicks(int minorTicks) {
        this.minorTicks = minorTicks;
        invalidate();
    }

    public void clearColoredRanges() {
        ranges.clear();
        invalidate();
    }

    // Clamping uses minSpeed and maxSpeed as they are now; changing the bounds later does not
    // touch ranges already added. The begin >= end check runs on the values as given, before
    // clamping.
    public void addColoredRange(double begin, double end, int color) {
        if (begin >= end) {
            throw new IllegalArgumentException("Incorrect number range specified!");
        }
        if (begin < minSpeed) {
            begin = minSpeed;
        }
        if (end > maxSpeed) {
            end = maxSpeed;
        }
        ColoredRange range = new ColoredRange(color, begin, end);
        ranges.add(range);
        invalidate();
    }

    public int getLabelTextSize() {
        return labelTextSize;
    }

    // The null check covers calls made before init has built the paint; then only the field is
    // stored.
    public void setLabelTextSize(int labelTextSize) {
        this.labelTextSize = labelTextSize;
        if (txtTickPaint != null) {
            txtTickPaint.setTextSize(labelTextSize);
            invalidate();
        }
    }

    public int getBannerTextSize() {
        return bannerTextSize;
    }

    // drawBannerLabel refits txtBannerPaint's size to the gauge width on every draw, so the size
    // stored here is replaced when the banner is drawn.
    public void setBannerTextSize(int textSize) {
        this.bannerTextSize = textSize;
        if (txtBannerPaint != null) {
            txtBannerPaint.setTextSize(textSize);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Sizes must be computed before any helper runs, since getOval and the text fitting read
        // them. Later steps draw over earlier ones: ticks and range arcs, then the banner, the
        // needle and its hub, and last the value text.
        SetGaugeMaxDrawingWidth(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        drawTicks(canvas);

        drawBannerLabel(canvas);
        drawNeedle(canvas);
        if (ShowNeedleValue) {
            drawNiddleValue(canvas, needleValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Modes are read but only the sizes are used, so the view takes whatever size the parent's
        // spec carries.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // TODO: consider doing something with them...
        int width = widthSize;
        int height = heightSize;

        setMeasuredDimension(width, height);
    }

    private void drawNeedle(Canvas canvas) {
        // Full-size dial square; the needle reaches from the hub edge to 0.3 of its width plus 10
        // px, inside the 0.35 radius at which the value text is placed.
        RectF oval = getOval(canvas, 1);
        float radius = oval.width() * 0.3f + 10;

        // Bolted Middle Ellipse
        RectF oval1 = getOval(canvas, 0.07f);  // Plaatsing Needle circle
        // Needle stroke is a quarter of the hub's diameter, so it scales with the gauge.
        needlePaint.setStrokeWidth((oval1.width()) / 4);

        // Maps the value onto 10..170 degrees: with min 0 and max 100, speed 50 gives 10 + 0.5 *
        // 160 = 90, straight up.
        float ang = 10 + (float) (((getSpeed() - minSpeed) / (maxSpeed - minSpeed) * 160.0));   // De eerste nog 10 graden naar rechts

        // cos(180 - ang) equals -cos(ang) and y is subtracted, so 10 degrees lies left of and just
        // above the centre and 170 degrees right of and just above it; the dial opens upward.
        canvas.drawLine((float) (oval.centerX() + Math.cos((180 - ang) / 180.0f * Math.PI) * oval1.width() * 0.5),
                (float) (oval.centerY() - Math.sin(ang / 180.0f * Math.PI) * oval1.width() * 0.5),
                (float) (oval.centerX() + Math.cos((180 - ang) / 180.0f * Math.PI) * radius),
                (float) (oval.centerY() - Math.sin(ang / 180.0f * Math.PI) * radius), needlePaint);

        // Drawn after the line so the filled hub covers the needle's base.
        canvas.drawArc(oval1, 0, 360, true, needleCirlcePaint);
    }

    // Taking the smaller of the padded width and twice the padded height lets a half circle of
    // that diameter fit: a 400 x 300 area gives min(400, 600) = 400.
    private void SetGaugeMaxDrawingWidth(Canvas canvas) {
        canvasWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        canvasHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();

        if (canvasHeight * 2 >= canvasWidth) {
            gaugeMaxWidth = canvasWidth;
        } else {
            gaugeMaxWidth = canvasHeight * 2;
        }
    }

    private void drawBannerLabel(Canvas canvas) {
        // Banner height from the limiting gauge dimension
        int mH = 0;
        // Same test as SetGaugeMaxDrawingWidth, so mH is a tenth of gaugeMaxWidth (integer
        // division), plus 10 px below.
        if (canvasHeight * 2 >= canvasWidth) {
            mH = canvasWidth / 10;
        } else {
            mH = canvasHeight * 2 / 10;
        }

        mH += 10;
        RectF b1 = new RectF(0, 0, mH, mH);
        // The vertical offset works out to canvasHeight - mH below the top padding, so the
        // banner's bottom edge sits on the bottom of the padded area; with gaugeMaxWidth 400, mH =
        // 50 and b1 spans y 250..300 in a 300 px area. b1 starts half a banner height in from the
        // gauge's left edge.
        b1.offset((canvasWidth - gaugeMaxWidth) / 2 + getPaddingLeft() + mH / 2, (canvasHeight * 2
                - b1.height()) / 2f + getPaddingTop() - mH / 2);
        canvas.drawArc(b1, 0, 360, true, bannerPaint);

        RectF b2 = new RectF(0, 0, mH, mH);
        // b2 mirrors b1, ending half a banner height in from the right edge of the gauge.
        b2.offset(canvasWidth + getPaddingLeft() - (canvasWidth - gaugeMaxWidth) / 2 - mH - mH / 2,
                (canvasHeight * 2 - b2.height()) / 2f + getPaddingTop() - mH / 2);
        canvas.drawArc(b2, 0, 360, true, bannerPaint);

        // The rectangle runs from the centre of b1 to the centre of b2, so the two round caps and
        // the bar form one pill shape.
        RectF b3 = new RectF(0, 0, gaugeMaxWidth - mH - mH, mH);
        b3.offset((canvasWidth - gaugeMaxWidth) / 2 + getPaddingLeft() + mH / 2 + mH / 2,
                (canvasHeight * 2 - b3.height()) / 2f + getPaddingTop() - mH / 2);
        canvas.drawRect(b3, bannerPaint);

        // Draw banner text
        setTextSizeForWidth(txtBannerPaint, gaugeMaxWidth / 3, "-----------------");
        // The text size was just refitted so a 17-dash string spans a third of the gauge width.
        drawTxtOnCanvas(BannerTxt, canvas, b3, txtBannerPaint);
    }

    // The callers' paints use CENTER alignment, so r.left plus half the width is the text's
    // middle.
    private void drawTxtOnCanvas(String txt, Canvas canvas, RectF r, Paint p) {
        int xPos = (int) (r.width() / 2);
        // Subtracting half of ascent + descent centres the glyphs vertically on the chosen point,
        // which here is two thirds down the rectangle rather than its middle.
        int yPos = (int) ((r.height() / 1.5) - ((p.descent() + p.ascent()) / 2));
        canvas.drawText(txt, r.left + xPos, r.top + yPos, p);
    }


    private void drawTicks(Canvas canvas) {
        float currentTickAngle = 10;  // geeft verschuiving van schaal
        float maxTickAngle = 170;    // geeft verschuiving van schaal
        float tickAngleRange = maxTickAngle - currentTickAngle;
        // Ticks span 10..170 degrees, matching drawNeedle's mapping; with the defaults (step 20,
        // range 0..100) the step is 20 / 100 * 160 = 32 degrees, giving ticks at 10, 42, 74, 106,
        // 138 and 170 labelled 0 to 100.
        float tickAngleStep = (float) (majorTickStep / (maxSpeed - minSpeed) * tickAngleRange);
        // Tick length in pixels, centred on arcRadius.
        float majorTickRadius = 8 + 27;
        double curProgress = this.minSpeed;

        TypedValue typedValue = new TypedValue();
        // The dial size factor comes from a float dimension resource, resolved with getValue and
        // read with getFloat.
        getResources().getValue(R.dimen.tickposition, typedValue, true);

        RectF oval = getOval(canvas, typedValue.getFloat());

        float arcRadius = oval.width() * 0.35f;

        // Draw labels + lines
        while (currentTickAngle <= maxTickAngle && tickAngleStep > 0) {
            // The positivity check stops the loop from running without advancing when the step is
            // zero or negative, as when maxSpeed sits below minSpeed. Each tick is a radial line
            // from arcRadius - 17.5 to arcRadius + 17.5 px.
            canvas.drawLine((float) (oval.centerX() + Math.cos((180 - currentTickAngle) / 180.0f * Math.PI) * (arcRadius - majorTickRadius / 2.0f)),
                    (float) (oval.centerY() - Math.sin(currentTickAngle / 180.0f * Math.PI) * (arcRadius - majorTickRadius / 2.0f)),
                    (float) (oval.centerX() + Math.cos((180 - currentTickAngle) / 180.0f * Math.PI) * (majorTickRadius / 2.0f + arcRadius)),
                    (float) (oval.centerY() - Math.sin(currentTickAngle / 180.0f * Math.PI) * (majorTickRadius / 2.0f + arcRadius)), ticksPaint);

            // Draw small text surrounding dial, sized to fit three digits
            setTextSizeForWidth(txtTickPaint, gaugeMaxWidth / 10, "000");
            // save and restore undo the two rotations so they do not carry into the next tick or
            // later drawing.
            canvas.save();
            // rotate canvas so the label follows the dial
            canvas.rotate(180 + currentTickAngle, oval.centerX(), oval.centerY());
            // After rotating by 180 + angle the x axis points from the centre toward the tick, so
            // this point lies 8 px past the tick's outer end.
            float xPos = oval.centerX() + arcRadius + majorTickRadius / 2.0f + 8;
            float yPos = oval.centerY();
            // A further quarter turn lays the text along the arc instead of pointing out from the
            // centre.
            canvas.rotate(90, xPos, yPos);
            // Labels are truncated to integers, so a step of 2.5 labels the value 2.5 as 2.
            canvas.drawText(String.valueOf((int) curProgress), xPos, yPos, txtTickPaint);
            canvas.restore();

            currentTickAngle += tickAngleStep;
            curProgress += majorTickStep;
        }

        // Color arc
        TypedValue typedValue2 = new TypedValue();
        // A second float dimension sets the size of the square the range arcs are drawn on.
        getResources().getValue(R.dimen.arcposition, typedValue2, true);
        oval = getOval(canvas, typedValue2.getFloat());

        colorLinePaint.setColor(defaultColor);
        // Arc thickness is a fifth of the gauge width, after integer division.
        colorLinePaint.setStrokeWidth(gaugeMaxWidth / 5);
        for (ColoredRange range : ranges) {
            colorLinePaint.setColor(range.getColor());
            // drawArc measures degrees clockwise from 3 o'clock, so 180 is the left end of the
            // dial and 190 the first tick's 10-degree offset. A range starting at minSpeed keeps
            // 180 and adds those 10 degrees to its sweep so it begins at the dial's edge; one
            // reaching maxSpeed gets 15 more.
            int firstdeg = 180, corr = 0;
            if (range.getBegin() <= this.minSpeed) {
                corr = 10;
            } else firstdeg = firstdeg + 10;
            if (range.getEnd() >= this.maxSpeed) {
                corr += 15;
            }

            // The -1 and +1 make neighbouring ranges overlap by a degree. With 0..100, range 0..50
            // starts at 179 and sweeps 10 + 80 + 1 = 91 to 270, the top; range 50..100 starts at
            // 190 + 80 - 1 = 269 and sweeps 15 + 80 + 1 = 96 to 365.
            canvas.drawArc(oval, (float) (firstdeg + (range.getBegin() - minSpeed) * (tickAngleRange / (maxSpeed - minSpeed)) - 1), corr + ((float) ((range.getEnd() - range.getBegin()) * (tickAngleRange / (maxSpeed - minSpeed))) + 1), false, colorLinePaint);
        }
    }

    // Places the value at the angle of speed_, which is the animation target while the needle
    // moves, at the tick-label radius of the full-size dial, and prints it along the arc like the
    // tick labels.
    private void drawNiddleValue(Canvas canvas, double speed_) {
        float startTickAngle = 10; // 10 graden voor start tick
        // Uses (speed_ - min) / (max - min), like drawNeedle.
        float tickAngle = startTickAngle + (float) ((speed_ - minSpeed) / (maxSpeed - minSpeed) * 160.0);
        float majorTickRadius = 8 + 27;

        RectF oval = getOval(canvas, 1);

        final float arcRadius = oval.width() * 0.35f;
        // Fitted to an eighth of the gauge width, larger than the tick labels' tenth.
        setTextSizeForWidth(txtNeedlePaint, gaugeMaxWidth / 8, "000"); // factor wat grotere letters
        canvas.save();
        // rotate canvas so the value follows the dial
        canvas.rotate(180 + tickAngle, oval.centerX(), oval.centerY());
        float xPos = oval.centerX() + arcRadius + majorTickRadius / 2.0f + 8;
        float yPos = oval.centerY();
        canvas.rotate(90, xPos, yPos);

        // Whole values print without decimals, others with one: 42.0 gives "42" and 42.34 gives
        // "42.3". String.format uses the default locale, so the decimal separator follows it.
        String msgSnehlheid;

        // Druk meer decimaal af als nodig
        if (speed_ - Math.floor(speed_) > 0.0)
            msgSnehlheid = String.format("%.1f", speed_);
        else
            msgSnehlheid = String.valueOf((int) Math.floor(speed_));

        canvas.drawText(msgSnehlheid, xPos, yPos, txtNeedlePaint);

        canvas.restore();
    }

    // rect id Gauge Dashboard
    private RectF getOval(Canvas canvas, float factor) {
        // factor scales the dial square: 1 is the whole gauge, 0.07 the needle hub.
        RectF oval2;
        // The square is centred horizontally in the padded area, and its centre sits at the bottom
        // of that area less a tenth of gaugeMaxWidth: in a 400 x 300 area with factor 1 it lands
        // at y = 300 - 40 = 260.
        if (canvasHeight * 2 >= canvasWidth) {
            oval2 = new RectF(0, 0, canvasWidth * factor, canvasWidth * factor);
        } else {
            oval2 = new RectF(0, 0, canvasHeight * 2 * factor, canvasHeight * 2 * factor);
        }
        // Centreer
        oval2.offset((canvasWidth - oval2.width()) / 2 + getPaddingLeft(), (canvasHeight * 2
                - oval2.height()) / 2 + getPaddingTop() - gaugeMaxWidth / 10);

        return oval2;
    }

    // Measures text at 48 px and scales linearly: if "000" is 60 px wide at 48 px and 40 px is
    // wanted, the size becomes 48 * 40 / 60 = 32.
    private static void setTextSizeForWidth(Paint paint, float desiredWidth,
                                            String text) {
        // Pick a reasonably large value for the test.
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Calculate the desired size as a proportion of our testTextSize.
        float desiredTextSize = testTextSize * desiredWidth / bounds.width();

        // Set the paint for that size.
        paint.setTextSize(desiredTextSize);
    }

    // Called by both constructors before any setter touches a Paint. The needle stroke width and
    // the drawn text sizes are set later, at draw time, from gaugeMaxWidth.
    private void init() {
        // use a hardware layer outside the layout editor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !isInEditMode()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        bannerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bannerPaint.setStyle(Paint.Style.FILL);
        bannerPaint.setColor(defaultBannerColor);


        txtTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtTickPaint.setColor(Color.BLACK);
        // labelTextSize is still 0 here; the constructors apply the real size right after init
        // returns.
        txtTickPaint.setTextSize(labelTextSize);
        txtTickPaint.setTextAlign(Paint.Align.CENTER);
        txtTickPaint.setLinearText(true);

        txtBannerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtBannerPaint.setColor(Color.WHITE);
        txtBannerPaint.setTextSize(bannerTextSize);
        txtBannerPaint.setTextAlign(Paint.Align.CENTER);
        txtBannerPaint.setLinearText(true);
        txtBannerPaint.setFakeBoldText(true);

        txtNeedlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtNeedlePaint.setColor(defaultNeedleTextColor);
        txtNeedlePaint.setTextAlign(Paint.Align.CENTER);
        txtNeedlePaint.setLinearText(true);
        txtNeedlePaint.setFakeBoldText(true);

        ticksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ticksPaint.setStrokeWidth(3);
        ticksPaint.setStyle(Paint.Style.STROKE);
        ticksPaint.setColor(defaultColor);

        colorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorLinePaint.setStyle(Paint.Style.STROKE);
        colorLinePaint.setStrokeWidth(50.0f);
        colorLinePaint.setColor(defaultColor);

        // Stroke width is set in drawNeedle from the hub size.
        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setColor(Color.DKGRAY);

        needleCirlcePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needleCirlcePaint.setStyle(Paint.Style.FILL);
        needleCirlcePaint.setColor(Color.GRAY);
    }
}
