/*
 * Holds one body-fat reading for a user: a unit id, a scale date, a quantity, an added quantity,
 * an entry type, a device type and an upload flag. Setters store values unchecked.
 * GetAllValuesForJson turns the email, unit id, date and quantity into '&'-led query pairs.
 */
package DorleLin;

public class Fat  extends BasicEntity {
	private int userID=0;
	private int fatID =0;
	private int fatUnitID =0;
	private String scaleDate ="";
	private float fatQty =0.0F;
	private float fatQtyAdded =0.0f;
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
	public int getFatID() {
		return fatID;
	}
	public void setFatID(int id) {
		this.fatID = id;
	}
	public int getFatUnitID() {
		return fatUnitID;
	}
	public void setFatUnitID(int id) {
		this.fatUnitID = id;
	}
	public String getScaleDate() {
		return scaleDate;
	}
	public void setScaleDate(String scaleDate) {
		this.scaleDate = scaleDate;
	}
	
	public float getFatQty() {
		return fatQty;
	}
	public void setFatQty(float fatQty) {
		this.fatQty = fatQty;
	}
	public float getFatQtyAdded() {
		return fatQtyAdded;
	}
	public void setFatQtyAdded(float fatQtyAdd) {
		this.fatQtyAdded = fatQtyAdd;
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
	 * fatQtyAdded, entryType, deviceTypeID, the ids and the flag are not sent. fatQty prints
	 * through String.valueOf, so 22.5f becomes "22.5". scaleDate must be non-null for replace, and
	 * a null email is sent as the encoded text "null".
	 */
	@Override
	 public String GetAllValuesForJson() {
		return "&email=" + encodeParam(this.email) +
			    "&fatUnitID=" + String.valueOf(this.fatUnitID) + 
				"&scaleDate=" + this.scaleDate.replace(" ", "%20")
				+ "&fatQty=" + String.valueOf(this.fatQty)	
				;	
	}
}
