// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
// A bar value; may carry an extra object given by the caller.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

	private Object mData;

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}

	public BarEntry(float val, int xIndex, Object data) {
		super(val, xIndex);
		mData = data;
	}
}
