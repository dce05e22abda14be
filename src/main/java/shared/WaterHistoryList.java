/*
 * Pairs a time/date string with the list of WaterHistory entries for it; the setter stores the
 * given list reference and the getter returns that reference.
 */
package shared;

import DorleLin.WaterHistory;

import java.util.ArrayList;

public class WaterHistoryList {

	String timedate;
	ArrayList<WaterHistory> waterhistorylist;
	public String getTimedate() {
		return timedate;
	}
	public void setTimedate(String timedate) {
		this.timedate = timedate;
	}
	public ArrayList<WaterHistory> getWaterhistorylist() {
		return waterhistorylist;
	}
	public void setWaterhistorylist(ArrayList<WaterHistory> waterhistorylist) {
		this.waterhistorylist = waterhistorylist;
	}
	
	
}
