/*
 * Holds one heart-rate reading as a mutable bean: user and record IDs, a time string, a count,
 * entry and type IDs, an upload flag and an email. GetAllValuesForJson turns four of these into an
 * "&name=value" parameter string. The email goes through encodeParam inherited from BasicEntity,
 * and spaces in the time become %20.
 */
package DorleLin;

public class HeartRate extends BasicEntity
{
    private int userID=0;
    private int heartRateID=0;
    private String recordTime="";
    /**
     * Read and written through getBpmQty and setBpmQty, but serialized under the name
     * heartRateQty.
     */
    private int heartRateQty=0;
    private int isUploadedToWeb=0;
    /**
     * Stored only; it is not part of the serialized string.
     */
    private int entryType=0;
    private int heartRateTypeID=0;

    private String email="";

    public HeartRate() {

    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getUserID()
     {
            return userID;
     }

     public void setUserID(int id)
     {
            this.userID = id;
     }

    public int getHeartRateID() {
        return heartRateID;
    }

    public void setHeartRateID(int id) {
        this.heartRateID = id;
    }

    public String getRecordTime() {
        return recordTime;
    }
    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public int getBpmQty() {
        return heartRateQty;
    }

    public void setBpmQty(int Qty) {
        this.heartRateQty = Qty;
    }
    public int getIsUploadedToWeb()
    {
        return this.isUploadedToWeb;
    }

    public void setIsUploadedToWeb(int isUploadedToWeb)
    {
        this.isUploadedToWeb = isUploadedToWeb;
    }

    public int getEntryType()
    {
        return this.entryType;
    }

    public void setEntryType(int EntryType)
    {
        this.entryType = EntryType;
    }

    public int getHeartRateTypeID()
    {
        return this.heartRateTypeID;
    }

    public void setHeartRateTypeID(int heartRateTypeID)
    {
        this.heartRateTypeID = heartRateTypeID;
    }




    /**
     * Example: heartRateQty 72, heartRateTypeID 1 and recordTime "x y" give
     * "&email=...&recordTime=x%20y&heartRateQty=72&heartRateTypeID=1". A null recordTime makes
     * replace throw.
     */
    public String GetAllValuesForJson()
    {
        return "&email="+encodeParam(this.email)+"&recordTime="+this.recordTime.replace(" ", "%20")+"&heartRateQty="+String.valueOf(this.heartRateQty)+"&heartRateTypeID="+String.valueOf(this.heartRateTypeID);
    }
}
