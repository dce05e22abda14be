/*
 * Holds one height measurement as a mutable bean: user and record IDs, a unit ID, a date string, a
 * float quantity, a stride, an upload flag and an email. GetAllValuesForJson serializes email,
 * unit ID, date and quantity as "&name=value" pairs. Stride, IDs and the flag stay out of the
 * output.
 */
package DorleLin;

public class Height extends BasicEntity
{
    private int userID=0;
    private int heightID=0;
    private int distanceUnitID=0;
    private String scaleDate="";
    /**
     * Kept as a float, so String.valueOf always prints a decimal point. For example, 170f is
     * serialized as "170.0".
     */
    private float heightQty=0;
    private int isUploadedToWeb=0;
    /**
     * An int, so a stride with a fractional part cannot be stored here.
     */
    private int stride=0;

    private String email="";

    public Height()
    {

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

    public int getHeightID() {
        return heightID;
    }

    public void setHeightID(int id) {
        this.heightID = id;
    }

    public int getDistanceUnitID() {
        return distanceUnitID;
    }

    public void setDistanceUnitID(int id) {
        this.distanceUnitID = id;
    }

    public String getScaleDate() {
        return scaleDate;
    }

    public void setScaleDate(String scaleDate) {
        this.scaleDate = scaleDate;
    }

    public float getHeightQty() {
        return heightQty;
    }

    public void setHeightQty(float heightQty) {
        this.heightQty = heightQty;
    }
    public  int getStride()
    {
        return this.stride;
    }
    public void setStride(int stride)
    {
        this.stride = stride;
    }



    public int getIsUploadedToWeb()
    {
        return this.isUploadedToWeb;
    }

    public void setIsUploadedToWeb(int isUploadedToWeb)
    {
        this.isUploadedToWeb=isUploadedToWeb;
    }

    public String GetAllValuesForJson()
    {
        // Spaces in scaleDate become %20 and no other characters are touched. A null scaleDate
        // makes replace throw.
        return "&email="+encodeParam(this.email)+"&distanceUnitID="+String.valueOf(this.distanceUnitID)+"&scaleDate="+this.scaleDate.replace(" ","%20")+"&heightQty="+String.valueOf(this.heightQty);
    }
}
