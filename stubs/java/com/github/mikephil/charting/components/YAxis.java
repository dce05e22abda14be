// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	public enum AxisDependency {
		LEFT
	}

	public enum YAxisLabelPosition {
		OUTSIDE_CHART
	}

	/** Decimal digits of the axis labels. */
	public int mDecimals;

	private float mAxisMinValue;
	private int mLabelCount;
	private YAxisLabelPosition mPosition;
	private boolean mStartAtZero = true;

	public void setAxisMinValue(float min) {
		mAxisMinValue = min;
	}

	public void setLabelCount(int count) {
		mLabelCount = count;
	}

	public void setPosition(YAxisLabelPosition pos) {
		mPosition = pos;
	}

	public void setStartAtZero(boolean startAtZero) {
		mStartAtZero = startAtZero;
	}
}
