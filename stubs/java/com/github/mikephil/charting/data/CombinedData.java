// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
// Bar and line data over one x axis; the data sets of each part set are added to this data's own list.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {

	private BarData mBarData;
	private LineData mLineData;

	public CombinedData() {
		super(new ArrayList<String>());
	}

	public CombinedData(List<String> xVals) {
		super(xVals);
	}

	public void setData(BarData data) {
		mBarData = data;
		getDataSets().addAll(data.getDataSets());
	}

	public void setData(LineData data) {
		mLineData = data;
		getDataSets().addAll(data.getDataSets());
	}

	public BarData getBarData() {
		return mBarData;
	}

	public LineData getLineData() {
		return mLineData;
	}
}
