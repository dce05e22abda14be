/*
 * Holds one weight reading from a scale or another entry path and turns it into upload parameters.
 * The getters and setters store values as given. GetAllValuesForJson reads email, unit id, scale
 * date and quantity, and encodes the email with encodeParam from BasicEntity.
 */
package DorleLin;

public class Weight extends BasicEntity{
    private int userID=0;
    private int weightID=0;
    private int weightUnitID=0;
    /**
     * Starts empty so the replace call in GetAllValuesForJson works if the date is never set;
     * setting it to null would make that call throw.
     */
    private String scaleDate="";
    private float weightQty=0;
    /**
     * Kept alongside weightQty and changed only through setWeightQtyAdded.
     */
    private float weightQtyAdded=0;
    private int isUploadedToWeb=0;
    private int entryType =0;
    private int deviceTypeID =0;
    /**
     * Starts as an empty string rather than null.
     */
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

    public int getWeightID() {
        return weightID;
    }

    public void setWeightID(int id) {
        this.weightID = id;
    }

    public int getWeightUnitID() {
        return weightUnitID;
    }

    public void setWeightUnitID(int id) {
        this.weightUnitID = id;
    }

    public String getScaleDate() {
        return scaleDate;
    }

    public void setScaleDate(String scaleDate) {
        this.scaleDate = scaleDate;
    }

    public float getWeightQty() {
        return weightQty;
    }

    public void setWeightQty(float weightQty) {
        this.weightQty = weightQty;
    }

    public float getWeightQtyAdded() {
        return weightQtyAdded;
    }

    public void setWeightQtyAdded(float weightQtyAdd) {
        this.weightQtyAdded = weightQtyAdd;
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
     * Overrides the BasicEntity method. Each pair begins with '&'. 70f is sent as 70.0. email is
     * URL-encoded. Spaces in scaleDate become %20 and nothing else in it is escaped. scaleDate must not be null.
     * weightQtyAdded, entryType and deviceTypeID are not included.
     */
    public String GetAllValuesForJson(){
        return "&email="+encodeParam(email)
                + "&weightUnitID="+String.valueOf(this.weightUnitID)
                + "&scaleDate="+ this.scaleDate.replace(" ", "%20")
                + "&weightQty="+String.valueOf(this.weightQty) ;
    }
}
