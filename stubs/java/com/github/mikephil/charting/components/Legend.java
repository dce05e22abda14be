// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendPosition {
		BELOW_CHART_CENTER
	}

	private LegendPosition mPosition;

	public void setPosition(LegendPosition pos) {
		mPosition = pos;
	}
}
