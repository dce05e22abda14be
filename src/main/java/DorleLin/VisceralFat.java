/*
 * Holds one visceral fat reading and builds its upload parameters. The setters store values as
 * given. GetAllValuesForJson then turns four fields into a query-string fragment, passing the
 * email through encodeParam from BasicEntity.
 */
package DorleLin;

public class VisceralFat extends BasicEntity{
    private int userID=0;
    private int visceralFatID=0;
    private int visceralFatUnitID=0;
    /**
     * Starts empty so the replace call in GetAllValuesForJson works even if it is never set.
     */
    private String scaleDate="";
    private float visceralFatQty=0;
    /**
     * Held separately from visceralFatQty and not sent by GetAllValuesForJson.
     */
    private float visceralFatQtyAdded=0;
    private int isUploadedToWeb=0;
    private int entryType =0;
    private int deviceTypeID =0;
    private String email="";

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

    public int getVisceralFatID() {
        return visceralFatID;
    }

    public void setVisceralFatID(int id) {
        this.visceralFatID = id;
    }

    public int getVisceralFatUnitID() {
        return visceralFatUnitID;
    }

    public void setVisceralFatUnitID(int id) {
        this.visceralFatUnitID = id;
    }

    public String getScaleDate() {
        return scaleDate;
    }

    public void setScaleDate(String scaleDate) {
        this.scaleDate = scaleDate;
    }

    public float getVisceralFatQty() {
        return visceralFatQty;
    }

    public void setVisceralFatQty(float visceralFatQty) {
        this.visceralFatQty = visceralFatQty;
    }

    public float getVisceralFatQtyAdded() {
        return visceralFatQtyAdded;
    }

    public void setVisceralFatQtyAdded(float VisceralFatQtyAdd) {
        this.visceralFatQtyAdded = VisceralFatQtyAdd;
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
     * Each pair begins with '&' so the result can follow other parameters. The email goes through
     * encodeParam, and scaleDate only has spaces turned into %20. String.valueOf writes the float,
     * so 12f becomes 12.0. scaleDate must be non-null. The ids other than the unit, userID, the
     * added quantity, entryType, deviceTypeID and the upload flag are left out.
     */
    public String GetAllValuesForJson(){
        return "&email="+encodeParam(email)
                + "&visceralFatUnitID="+String.valueOf(this.visceralFatUnitID)
                + "&scaleDate="+ this.scaleDate.replace(" ", "%20")
                + "&visceralFatQty="+String.valueOf(this.visceralFatQty) ;
    }

}
