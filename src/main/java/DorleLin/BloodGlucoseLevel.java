/*
 * Holds one blood-glucose reading: an id, a user, a level, a meal type, a record date and time,
 * notes and an upload flag. It does not extend BasicEntity. Its String fields start as null rather
 * than "", so callers must handle null before using them.
 */
package DorleLin;

public class BloodGlucoseLevel {

	private int bgid;
	private int userid;
	private double glucoselevel;
	private String mealtype;
	private String recorddate;
	private String recordtime;
	private String notes;
	/**
	 * Only this field has an explicit initializer. The 0 it gives is the same as the int default.
	 */
	private int isUploadedToWeb=0;
	
	public void setGlucoselevel(double glucoseLevel) {
		this.glucoselevel = glucoseLevel;
	}
	
	public double getGlucoselevel() {
		return glucoselevel;
	}
	public void setUserid(int userID) {
		this.userid = userID;
	}
	public int getUserid() {
		return userid;
	}
	public int getBgid() {
		return bgid;
	}
	public void setBgid(int bgID) {
		this.bgid = bgID;
	}
	public void setMealtype(String mealType) {
		this.mealtype = mealType;
	}
	public String getMealtype() {
		return mealtype;
	}

	public void setRecorddate(String recordDate) {
		this.recorddate = recordDate;
	}

	public String getRecorddate() {
		return recorddate;
	}

	public void setRecordtime(String recordTime) {
		this.recordtime = recordTime;
	}

	public String getRecordtime() {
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
