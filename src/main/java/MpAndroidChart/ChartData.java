/*
 * Holds up to one bar, line and pie dataset from the MPAndroidChart library, each set and read on
 * its own.
 */
package MpAndroidChart;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;

public class ChartData {

	/**
	 * These fields are package-private and start as null, so each getter returns null until its
	 * setter has been called.
	 */
	BarData barData;
	LineData lineData;
	PieData pieData;
	
	public void setBarData(BarData barData) {
		this.barData = barData;
	}

	public void setLineData(LineData lineData) {
		this.lineData = lineData;
	}
	
	public void setPieData(PieData pieData) {
		this.pieData = pieData;
	}

	public BarData getBarData() {
		return barData;
	}

	public LineData getLineData() {
		return lineData;
	}
	
	public PieData getPieData() {
		return pieData;
	}
}
