/*
 * Holds a blood-pressure goal as systolic and diastolic from/to bounds, with notes, a target date
 * and a target time. Values are stored unchecked. The text fields start as null and the bounds as
 * 0.
 */
package DorleLin;

public class BloodPressureGoal {
	/**
	 * Nothing enforces that a from bound is less than or equal to its matching to bound.
	 */
	private int systolicfrom;
	private int diastolicfrom;
	private int systolicto;
	private int diastolicto;
	private String usernotes;
	private String targetdate;
	private String targettime;
	
	public int getSystolicfrom() {
		return systolicfrom;
	}
	public void setSystolicfrom(int systolicfrom) {
		this.systolicfrom = systolicfrom;
	}
	public int getDiastolicfrom() {
		return diastolicfrom;
	}
	public void setDiastolicfrom(int diastolicfrom) {
		this.diastolicfrom = diastolicfrom;
	}
	public int getSystolicto() {
		return systolicto;
	}
	public void setSystolicto(int systolicto) {
		this.systolicto = systolicto;
	}
	public int getDiastolicto() {
		return diastolicto;
	}
	public void setDiastolicto(int diastolicto) {
		this.diastolicto = diastolicto;
	}
	public String getUsernotes() {
		return usernotes;
	}
	public void setUsernotes(String usernotes) {
		this.usernotes = usernotes;
	}
	public String getTargetdate() {
		return targetdate;
	}
	public void setTargetdate(String targetdate) {
		this.targetdate = targetdate;
	}
	public String getTargettime() {
		return targettime;
	}
	public void setTargettime(String targettime) {
		this.targettime = targettime;
	}
}
