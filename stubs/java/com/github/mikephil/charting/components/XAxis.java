// Stand-in for the MPAndroidChart 2.0 API (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		BOTTOM
	}

	private XAxisPosition mPosition;

	public void setPosition(XAxisPosition pos) {
		mPosition = pos;
	}
}
