// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
// Base of the charts with x and y axes (LineChart, CombinedChart): keeps the axes, the zoom and the view centre.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

	private YAxis mAxisLeft = new YAxis();
	private YAxis mAxisRight = new YAxis();
	private XAxis mXAxis = new XAxis();
	private int mBorderColor;
	private boolean mDrawBorders;
	private boolean mDrawGridBackground = true;
	private boolean mDoubleTapToZoomEnabled = true;
	private boolean mPinchZoomEnabled;
	private int mMaxVisibleCount = 100;
	private float mScaleX = 1f;
	private float mScaleY = 1f;
	private float mCenterX;
	private float mCenterY;
	private YAxis.AxisDependency mCenterAxis;

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
	}

	public void setDrawBorders(boolean enabled) {
		mDrawBorders = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
		mDoubleTapToZoomEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		mPinchZoomEnabled = enabled;
	}

	public void setMaxVisibleValueCount(int count) {
		mMaxVisibleCount = count;
	}

	/** Multiplies the current scale; x and y are the point zoomed on. */
	public void zoom(float scaleX, float scaleY, float x, float y) {
		mScaleX *= scaleX;
		mScaleY *= scaleY;
	}

	/** Back to no zoom. */
	public void fitScreen() {
		mScaleX = 1f;
		mScaleY = 1f;
	}

	public void centerViewTo(float xIndex, float yVal, YAxis.AxisDependency axis) {
		mCenterX = xIndex;
		mCenterY = yVal;
		mCenterAxis = axis;
	}
}
