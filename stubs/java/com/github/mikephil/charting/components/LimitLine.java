// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
// A horizontal line at a value of an axis, e.g. a goal.
package com.github.mikephil.charting.components;

public class LimitLine {

	public enum LimitLabelPosition {
		POS_RIGHT
	}

	private float mLimit;
	private float mLineWidth;
	private int mLineColor;
	private float[] mDashedLine;
	private String mLabel = "";
	private LimitLabelPosition mLabelPosition;

	public LimitLine(float limit) {
		mLimit = limit;
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		mDashedLine = new float[] { lineLength, spaceLength, phase };
	}

	public void setLabel(String label) {
		mLabel = label;
	}

	public void setLabelPosition(LimitLabelPosition pos) {
		mLabelPosition = pos;
	}

	public void setLineColor(int color) {
		mLineColor = color;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}
}
