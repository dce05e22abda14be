// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
// Base of the chart views. Nothing is drawn: the view keeps the data and settings it is given and hands them
// back; animations are no-ops. A tap (ACTION_UP) selects the entry nearest the tap's x across the x range and
// tells the OnChartValueSelectedListener, as the real chart's touch handling does.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

	private T mData;
	private String mDescription = "";
	private Legend mLegend = new Legend();
	private OnChartValueSelectedListener mSelectionListener;
	private boolean mTouchEnabled = true;
	private Highlight[] mIndicesToHighlight;

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(T data) {
		mData = data;
		mIndicesToHighlight = null;
	}

	public T getData() {
		return mData;
	}

	/** Drops the data and any highlight. */
	public void clear() {
		mData = null;
		mIndicesToHighlight = null;
		invalidate();
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		mSelectionListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled)
			return super.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP && mSelectionListener != null) {
			int xIndex = mData == null ? 0 : Math.round(event.getX() / Math.max(1, getWidth()) * (mData.getXValCount() - 1));
			Entry best = null;
			int bestSet = -1;
			for (int i = 0; mData != null && i < mData.getDataSets().size(); i++) {
				for (Entry e : mData.getDataSetByIndex(i).getYVals()) {
					if (best == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(best.getXIndex() - xIndex)) {
						best = e;
						bestSet = i;
					}
				}
			}
			if (best == null) {
				mSelectionListener.onNothingSelected();
			} else {
				Highlight h = new Highlight(best.getXIndex(), bestSet);
				highlightValues(new Highlight[] { h });
				mSelectionListener.onValueSelected(best, bestSet, h);
			}
		}
		return true;
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
	}

	public void animateY(int durationMillis) {
	}

	/** Keeps the given highlights; null clears them. The listener is not called. */
	public void highlightValues(Highlight[] highs) {
		mIndicesToHighlight = highs;
		invalidate();
	}

	public void highlightValue(int xIndex, int dataSetIndex) {
		highlightValues(new Highlight[] { new Highlight(xIndex, dataSetIndex) });
	}

	public String getXValue(int index) {
		return mData.getXVals().get(index);
	}

	/**
	 * One entry per data set that has entries: the one at xIndex, or else the one whose x index is
	 * nearest to it.
	 */
	public List<Entry> getEntriesAtIndex(int xIndex) {
		List<Entry> vals = new ArrayList<Entry>();
		for (DataSet<? extends Entry> set : mData.getDataSets()) {
			Entry nearest = null;
			for (Entry e : set.getYVals()) {
				if (nearest == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(nearest.getXIndex() - xIndex))
					nearest = e;
			}
			if (nearest != null)
				vals.add(nearest);
		}
		return vals;
	}
}
