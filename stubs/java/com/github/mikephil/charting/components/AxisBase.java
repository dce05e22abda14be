// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
// Base of XAxis and YAxis: keeps the grid, axis line, label and limit line settings.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

	private List<LimitLine> mLimitLines = new ArrayList<LimitLine>();
	private int mAxisLineColor;
	private int mGridColor;
	private boolean mDrawAxisLine = true;
	private boolean mDrawGridLines = true;
	private boolean mDrawLabels = true;

	public void addLimitLine(LimitLine l) {
		mLimitLines.add(l);
	}

	public void removeAllLimitLines() {
		mLimitLines.clear();
	}

	public void setAxisLineColor(int color) {
		mAxisLineColor = color;
	}

	public void setDrawAxisLine(boolean enabled) {
		mDrawAxisLine = enabled;
	}

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public void setDrawLabels(boolean enabled) {
		mDrawLabels = enabled;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}
}
