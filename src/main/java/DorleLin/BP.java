/*
 * Holds one blood-pressure reading: systolic, diastolic and pulse values, a record date and time,
 * notes, an upload flag and an email. It does not override GetAllValuesForJson, so the inherited
 * method returns an empty string for it. The fields are declared after the first accessors, which
 * Java allows.
 */
package DorleLin;

public class BP extends BasicEntity {

	public String getRecordDate() {
		return recordDate;
	}
	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}
	private int userID=0;
	private int bpID =0;
	/**
	 * Read and written through getRecordTime and setRecordTime, whose names do not match this
	 * field's name.
	 */
	private String record_time ="";
	private String recordDate ="";
	private int systolic =0;
	private int diastolic=0;
	private int pulserate=0;
	private int isUploadedToWeb=0;
	private String notes ="";
	private String email ="";
	
	public void setPulserate(int pRate) {
		this.pulserate = pRate;
	}
	public int getPulserate() {
		return pulserate;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int id) {
		this.userID = id;
	}
	public int getBpID() {
		return bpID;
	}
	public void setBpID(int id) {
		this.bpID = id;
	}
	public String getRecordTime() {
		return record_time;
	}
	public void setRecordTime(String recordTime) {
		this.record_time = recordTime;
	}
	public int getSystolic() {
		return systolic;
	}
	public void setSystolic(int Qty) {
		this.systolic = Qty;
	}
	public int getDiastolic() {
		return diastolic;
	}
	public void setDiastolic(int Qty) {
		this.diastolic = Qty;
	}
	public int getIsUploadedToWeb() {
		return isUploadedToWeb;
	}
	public void setIsUploadedToWeb(int isUploadedToWeb) {
		this.isUploadedToWeb = isUploadedToWeb;
	}
}
