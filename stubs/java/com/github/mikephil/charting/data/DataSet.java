// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
// Base of the data sets: keeps the entries (the caller's list itself), label, colours and value flag.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

	private List<T> mYVals;
	private String mLabel;
	private List<Integer> mColors = new ArrayList<Integer>();
	private boolean mDrawValues = true;

	public DataSet(List<T> yVals, String label) {
		mYVals = yVals;
		mLabel = label;
	}

	public List<T> getYVals() {
		return mYVals;
	}

	/** Largest value of the entries, 0 when there are none. */
	public float getYMax() {
		if (mYVals.isEmpty())
			return 0;
		float max = -Float.MAX_VALUE;
		for (T e : mYVals)
			max = Math.max(max, e.getVal());
		return max;
	}

	public void setColor(int color) {
		mColors = new ArrayList<Integer>();
		mColors.add(color);
	}

	public void setColors(int[] colors) {
		mColors = new ArrayList<Integer>();
		for (int c : colors)
			mColors.add(c);
	}

	public void setColors(List<Integer> colors) {
		mColors = colors;
	}

	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}
}
