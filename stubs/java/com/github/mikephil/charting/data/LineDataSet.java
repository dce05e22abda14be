// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Keeps line style settings that nothing here reads; unlike MPAndroidChart, setLineWidth stores
 * its argument without clamping it or converting dp to pixels.
 */
public class LineDataSet extends DataSet<Entry> {

	private int mCircleColor;
	private float mCircleSize;
	private boolean mDrawCircles = true;
	private boolean mDrawCubic;
	private boolean mDrawFilled;
	private int mFillAlpha;
	private int mFillColor;
	private float mLineWidth;

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public void setCircleSize(float size) {
		mCircleSize = size;
	}

	public void setDrawCircles(boolean enabled) {
		mDrawCircles = enabled;
	}

	public void setDrawCubic(boolean enabled) {
		mDrawCubic = enabled;
	}

	public void setDrawFilled(boolean filled) {
		mDrawFilled = filled;
	}

	public void setFillAlpha(int alpha) {
		mFillAlpha = alpha;
	}

	public void setFillColor(int color) {
		mFillColor = color;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}
}
