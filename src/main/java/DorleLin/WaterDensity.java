/*
 * Holds one water density reading and builds its upload parameters. The setters store values as
 * given. GetAllValuesForJson then joins the email (through encodeParam from BasicEntity), unit id,
 * scale date and quantity into a query-string fragment.
 */
package DorleLin;

public class WaterDensity extends BasicEntity{
    private int userID=0;
    private int waterDensityID=0;
    private int waterDensityUnitID=0;
    /**
     * Starts empty so GetAllValuesForJson can call replace on it when no date was set.
     */
    private String scaleDate="";
    private float waterDensityQty=0;
    /**
     * Stored alongside waterDensityQty but never sent by GetAllValuesForJson.
     */
    private float waterDensityQtyAdded=0;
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

    public int getWaterDensityID() {
        return waterDensityID;
    }

    public void setWaterDensityID(int id) {
        this.waterDensityID = id;
    }

    public int getWaterDensityUnitID() {
        return waterDensityUnitID;
    }

    public void setWaterDensityUnitID(int id) {
        this.waterDensityUnitID = id;
    }

    public String getScaleDate() {
        return scaleDate;
    }

    public void setScaleDate(String scaleDate) {
        this.scaleDate = scaleDate;
    }

    public float getWaterDensityQty() {
        return waterDensityQty;
    }

    public void setWaterDensityQty(float waterDensityQty) {
        this.waterDensityQty = waterDensityQty;
    }

    public float getWaterDensityQtyAdded() {
        return waterDensityQtyAdded;
    }

    public void setWaterDensityQtyAdded(float waterDensityQtyAdd) {
        this.waterDensityQtyAdded = waterDensityQtyAdd;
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
     * Each pair begins with '&' so the result can be appended to other parameters. Only spaces in
     * scaleDate become %20; nothing else in it is escaped, and a null scaleDate throws. The float
     * is written by String.valueOf, so 55.25f gives 55.25. userID, the record id, the added
     * quantity, entryType, deviceTypeID and the upload flag are not sent.
     */
    public String GetAllValuesForJson(){
        return "&email="+encodeParam(email)
                + "&waterDensityUnitID="+String.valueOf(this.waterDensityUnitID)
                + "&scaleDate="+ this.scaleDate.replace(" ", "%20")
                + "&waterDensityQty="+String.valueOf(this.waterDensityQty) ;
    }
}
