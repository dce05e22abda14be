// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
// Base of the axes and the legend: keeps whether it is shown and its text style.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {

	private boolean mEnabled = true;
	private int mTextColor;
	private Typeface mTypeface;

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public void setTypeface(Typeface tf) {
		mTypeface = tf;
	}
}
