/*
 * Holds one body-oxygen reading: an id, a user, an oxygen level, a pulse rate, a record date and
 * time, notes and an upload flag. It does not extend BasicEntity, and its String fields are null
 * until set.
 */
package DorleLin;

public class BodyOxygenLevelDs {

	private int boID;
	private int userID;
	private double oxygenlevel;
	private int pulserate;
	private String recorddate;
	private String recordtime;
	private String notes;
	private int isUploadedToWeb=0;
	
	public int getBoID() {
		return boID;
	}
	public void setBoID(int boid) {
		this.boID = boid;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int id) {
		this.userID = id;
	}
	public void setOxygenlevel(double oLevel) {
		this.oxygenlevel = oLevel;
	}
	public double getOxygenlevel() {
		return oxygenlevel;
	}
	public void setPulserate(int pulserate) {
		this.pulserate = pulserate;
	}
	public int getPulserate() {
		return pulserate;
	}
	public void setRecorddate(String recorddate) {
		this.recorddate = recorddate;
	}
	public String getRecorddate() {
		return recorddate;
	}
	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}
	/**
	 * The getter is spelled getRecordTime while the setter is setRecordtime, so code that pairs
	 * accessors by name will not match them.
	 */
	public String getRecordTime() {
		return recordtime;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getNotes() {
		return notes;
	}
	public int getIsUploadedToWeb() {
		return isUploadedToWeb;
	}
	public void setIsUploadedToWeb(int isUploadedToWeb) {
		this.isUploadedToWeb = isUploadedToWeb;
	}
	
	
	
}
