/*
 * Holds one body-temperature reading for a user, with a date, a time, a value, a unit string,
 * notes and an upload flag. It does not extend BasicEntity. No conversion happens between units.
 */
package DorleLin;

public class BodyTemperature {

	private int btid;
	private int userid;
	private String recorddate;
	private String recordtime;
	private double temperature;
	/**
	 * Stored as free text beside temperature. The value is never adjusted to match the unit, so
	 * readers must interpret the two together.
	 */
	private String tempunit;
	private String usernotes;
	private int isUploadedToWeb=0;
	
	
	public int getIsUploadedToWeb() {
		return isUploadedToWeb;
	}
	public void setIsUploadedToWeb(int isUploadedToWeb) {
		this.isUploadedToWeb = isUploadedToWeb;
	}
	public int getBtid() {
		return btid;
	}
	public void setBtid(int btid) {
		this.btid = btid;
	}
	public void setTempunit(String tempunit) {
		this.tempunit = tempunit;
	}
	public String getTempunit() {
		return tempunit;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getUserid() {
		return userid;
	}
	public void setRecorddate(String recorddate) {
		this.recorddate = recorddate;
	}
	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}
	public void setUsernotes(String usernotes) {
		this.usernotes = usernotes;
	}
	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}
	public String getRecorddate() {
		return recorddate;
	}
	public String getRecordtime() {
		return recordtime;
	}
	public String getUsernotes() {
		return usernotes;
	}
	public double getTemperature() {
		return temperature;
	}
}
