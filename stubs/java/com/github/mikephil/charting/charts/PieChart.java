// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/**
 * Each setter only stores its value and nothing reads it, whereas the real PieChart uses them to
 * draw the hole, centre text, slices and percent values and to rotate the pie by touch, which this
 * stub never does.
 */
public class PieChart extends Chart<PieData> {

	private String mCenterText = "";
	private Typeface mCenterTextTypeface;
	private boolean mDrawCenterText = true;
	private boolean mDrawHole = true;
	private boolean mDrawSliceText = true;
	private int mHoleColor;
	private float mHoleRadius;
	private float mTransparentCircleRadius;
	private boolean mUsePercentValues;
	private float mRotationAngle;
	private boolean mRotateEnabled = true;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCenterText(String text) {
		mCenterText = text;
	}

	public void setCenterTextTypeface(Typeface t) {
		mCenterTextTypeface = t;
	}

	public void setDrawCenterText(boolean enabled) {
		mDrawCenterText = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
	}

	public void setDrawSliceText(boolean enabled) {
		mDrawSliceText = enabled;
	}

	public void setHoleColor(int color) {
		mHoleColor = color;
	}

	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadius = percent;
	}

	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
		mRotateEnabled = enabled;
	}
}
