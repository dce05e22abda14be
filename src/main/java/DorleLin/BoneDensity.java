/*
 * Holds one bone-density reading for a user: a unit id, a scale date, a quantity, an added
 * quantity, an entry type, a device type and an upload flag. Setters store values unchecked.
 * GetAllValuesForJson sends only the email, unit id, date and quantity.
 */
package DorleLin;

public class BoneDensity  extends BasicEntity {
	private int userID=0;
	private int boneDensityID =0;
	private int boneDensityUnitID =0;
	private String scaleDate ="";
	private float boneDensityQty =0.0F;
	/**
	 * Kept apart from boneDensityQty and never read by GetAllValuesForJson, so changing it does
	 * not alter what that method sends.
	 */
	private float boneDensityQtyAdded =0.0f;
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
	public int getBoneDensityID() {
		return boneDensityID;
	}
	public void setBoneDensityID(int id) {
		this.boneDensityID = id;
	}
	public int getBoneDensityUnitID() {
		return boneDensityUnitID;
	}
	public void setBoneDensityUnitID(int id) {
		this.boneDensityUnitID = id;
	}
	public String getScaleDate() {
		return scaleDate;
	}
	public void setScaleDate(String scaleDate) {
		this.scaleDate = scaleDate;
	}
	
	public float getBoneDensityQty() {
		return boneDensityQty;
	}
	public void setBoneDensityQty(float boneDensityQty) {
		this.boneDensityQty = boneDensityQty;
	}
	public float getBoneDensityQtyAdded() {
		return boneDensityQtyAdded;
	}
	public void setBoneDensityQtyAdded(float boneDensityQtyAdd) {
		this.boneDensityQtyAdded = boneDensityQtyAdd;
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
	 * Produces '&'-led query pairs for appending to a query. The email is URL-encoded, spaces in
	 * scaleDate become %20, and other values are appended as they are. The float prints through
	 * String.valueOf, so 2.5f is sent as "2.5".
	 */
	@Override
	 public String GetAllValuesForJson() {
		// userID, boneDensityID, boneDensityQtyAdded, isUploadedToWeb, entryType and deviceTypeID
		// are left out. scaleDate must be non-null, since replace is called on it, while a null
		// email reaches encodeParam as the text "null".
		return "&email=" + encodeParam(this.email) +
			    "&boneDensityUnitID=" + String.valueOf(this.boneDensityUnitID) + 
				"&scaleDate=" + this.scaleDate.replace(" ", "%20")
				+ "&boneDensityQty=" + String.valueOf(this.boneDensityQty)	
				;	
	}
}
