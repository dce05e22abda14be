/*
 * Holds one muscle measurement as a mutable bean: user and record IDs, a unit ID, a date string,
 * two float quantities, an upload flag, entry and device type IDs and an email.
 * GetAllValuesForJson serializes email, unit ID, date and muscleQty as "&name=value" pairs.
 */
package DorleLin;

public class Muscle extends BasicEntity
{
    private int userID=0;
    private int muscleID=0;
    private int muscleUnitID=0;
    private String scaleDate="";
    private float muscleQty=0;
    /**
     * A separate value from muscleQty. Nothing in this class updates it when muscleQty changes,
     * and it is not serialized.
     */
    private float muscleQtyAdded=0;
    private int isUploadedToWeb=0;
    /**
     * The entry and device type IDs are stored only and never reach the serialized string.
     */
    private int entryType=0;
    private int deviceTypeID=0;

    private String email="";

    public Muscle()
    {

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

    public int getMuscleID() {
        return muscleID;
    }
    public void setMuscleID(int id) {
        this.muscleID = id;
    }

    public int getMuscleUnitID() {
        return muscleUnitID;
    }

    public void setMuscleUnitID(int id) {
        this.muscleUnitID = id;
    }

    public String getScaleDate() {
        return scaleDate;
    }

    public void setScaleDate(String scaleDate) {
        this.scaleDate = scaleDate;
    }

    public float getMuscleQty() {
        return muscleQty;
    }

    public void setMuscleQty(float muscleQty) {
        this.muscleQty = muscleQty;
    }

    public float getMuscleQtyAdded() {
        return muscleQtyAdded;
    }

    public void setMuscleQtyAdded(float muscleQtyAdd) {
        this.muscleQtyAdded = muscleQtyAdd;
    }

    public int getIsUploadedToWeb()
    {
        return this.isUploadedToWeb;
    }

    public void setIsUploadedToWeb(int isUploadedToWeb)
    {
        this.isUploadedToWeb=isUploadedToWeb;
    }

    public int getEntryType()
    {
        return this.entryType;
    }

    public void setEntryType(int EntryType)
    {
        this.entryType = EntryType;
    }

    public int getDeviceTypeID()
    {
        return this.deviceTypeID;
    }

    public void setDeviceTypeID(int deviceTypeID)
    {
        this.deviceTypeID = deviceTypeID;
    }

    public String GetAllValuesForJson()
    {
        // Example: muscleUnitID 1, scaleDate "d t" and muscleQty 30.5f give
        // "&email=...&muscleUnitID=1&scaleDate=d%20t&muscleQty=30.5". A null scaleDate makes
        // replace throw.
        return "&email="+encodeParam(this.email)+"&muscleUnitID="+String.valueOf(this.muscleUnitID)+"&scaleDate="+this.scaleDate.replace(" ","%20")+"&muscleQty="+String.valueOf(this.muscleQty);
    }
}
