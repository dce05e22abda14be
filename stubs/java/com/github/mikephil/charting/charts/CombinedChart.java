// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

/**
 * Setters only store the draw order, bar shadow and value-above-bar flags and nothing reads them,
 * whereas MPAndroidChart uses them to render bars and lines.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> {

	public enum DrawOrder {
		BAR, LINE
	}

	private DrawOrder[] mDrawOrder = new DrawOrder[] { DrawOrder.BAR, DrawOrder.LINE };
	private boolean mDrawBarShadow;
	private boolean mDrawValueAboveBar = true;

	public CombinedChart(Context context) {
		super(context);
	}

	public CombinedChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BarData getBarData() {
		return getData() == null ? null : getData().getBarData();
	}

	public LineData getLineData() {
		return getData() == null ? null : getData().getLineData();
	}

	public void setDrawOrder(DrawOrder[] order) {
		mDrawOrder = order;
	}

	public void setDrawBarShadow(boolean enabled) {
		mDrawBarShadow = enabled;
	}

	public void setDrawValueAboveBar(boolean enabled) {
		mDrawValueAboveBar = enabled;
	}
}
