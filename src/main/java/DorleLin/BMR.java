/*
 * Holds one BMR reading for a user: a unit id, a scale date, a quantity, an added quantity, an
 * entry type, a device type and an upload flag, plus the email sent with it. Values are stored as
 * given. GetAllValuesForJson serializes the email, unit id, date and quantity into '&'-led query
 * pairs.
 */
package DorleLin;

public class BMR  extends BasicEntity {
	private int userID=0;
	private int bmrID =0;
	private int bmrUnitID =0;
	private String scaleDate ="";
	private float bmrQty =0.0F;
	private float bmrQtyAdded =0.0f;
	private int isUploadedToWeb=0;
	private int entryType=0;
	private int deviceTypeID=0;
	private String email ="";
	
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
	public int getBmrID() {
		return bmrID;
	}
	public void setBmrID(int id) {
		this.bmrID = id;
	}
	public int getBmrUnitID() {
		return bmrUnitID;
	}
	public void setBmrUnitID(int id) {
		this.bmrUnitID = id;
	}
	public String getScaleDate() {
		return scaleDate;
	}
	public void setScaleDate(String scaleDate) {
		this.scaleDate = scaleDate;
	}
	
	public float getBmrQty() {
		return bmrQty;
	}
	public void setBmrQty(float bmrQty) {
		this.bmrQty = bmrQty;
	}
	public float getBmrQtyAdded() {
		return bmrQtyAdded;
	}
	public void setBmrQtyAdded(float bmrQtyAdd) {
		this.bmrQtyAdded = bmrQtyAdd;
	}
	public int getIsUploadedToWeb() {
		return isUploadedToWeb;
	}
	public void setIsUploadedToWeb(int isUploadedToWeb) {
		this.isUploadedToWeb = isUploadedToWeb;
	}
	public int getEntryType() {
		return entryType;
	}
	public void setEntryType(int EntryType) {
		this.entryType = EntryType;
	}
	public int getDeviceTypeID() {
		return deviceTypeID;
	}
	public void setDeviceTypeID(int deviceTypeID) {
		this.deviceTypeID = deviceTypeID;
	}
	/**
	 * userID, bmrID, bmrQtyAdded, isUploadedToWeb, entryType and deviceTypeID stay out of the
	 * string. The float prints through String.valueOf, so a bmrQty of 1500 is sent as "1500.0".
	 * scaleDate must be non-null because replace is called on it, while a null email reaches
	 * encodeParam as the text "null".
	 */
	@Override
	 public String GetAllValuesForJson() {
		return "&email=" + encodeParam(this.email) +
			    "&bmrUnitID=" + String.valueOf(this.bmrUnitID) + 
				"&scaleDate=" + this.scaleDate.replace(" ", "%20")
				+ "&bmrQty=" + String.valueOf(this.bmrQty)	
				;	
	}
}
