// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
// Base of the chart data: keeps the x labels and the data sets (the caller's lists themselves, so they stay mutable).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

	private List<String> mXVals;
	private List<T> mDataSets;
	private float mValueTextSize;
	private int mValueTextColor;

	public ChartData(List<String> xVals) {
		this(xVals, new ArrayList<T>());
	}

	public ChartData(List<String> xVals, List<T> dataSets) {
		mXVals = xVals;
		mDataSets = dataSets;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public int getXValCount() {
		return mXVals.size();
	}

	public List<T> getDataSets() {
		return mDataSets;
	}

	public T getDataSetByIndex(int index) {
		return mDataSets.get(index);
	}

	/** Smallest value over all entries of all data sets, 0 when there are none. */
	public float getYMin() {
		boolean found = false;
		float min = Float.MAX_VALUE;
		for (T set : mDataSets) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				found = true;
			}
		}
		return found ? min : 0;
	}

	public void setDrawValues(boolean enabled) {
		for (T set : mDataSets)
			set.setDrawValues(enabled);
	}

	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}

	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}
}
