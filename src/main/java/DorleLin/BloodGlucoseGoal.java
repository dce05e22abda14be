/*
 * Holds a blood-glucose target range for a user, with a target date, a target time and notes.
 * Setters store values as given. Nothing checks that targetfrom is below targetto. It does not
 * extend BasicEntity.
 */
package DorleLin;

public class BloodGlucoseGoal {
	private int userid;
	/**
	 * Both bounds start at 0.0, and the text fields start as null, because no initializers are
	 * given.
	 */
	private double targetfrom;
	private double targetto;
	private String targetdate;
	private String targettime;
	private String usernotes;
	
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public double getTargetfrom() {
		return targetfrom;
	}
	public void setTargetfrom(double targetfrom) {
		this.targetfrom = targetfrom;
	}
	public double getTargetto() {
		return targetto;
	}
	public void setTargetto(double targetto) {
		this.targetto = targetto;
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
	public String getUsernotes() {
		return usernotes;
	}
	public void setUsernotes(String usernotes) {
		this.usernotes = usernotes;
	}
	
}
