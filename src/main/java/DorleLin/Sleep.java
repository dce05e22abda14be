/*
 * Holds a sleep record's ids, times and upload flag in plain fields behind getters and setters,
 * with no check on any value.
 */
package DorleLin;

/**
 * One night of sleep: a row of the local sleep table. Times are "yyyy-MM-dd HH:mm:ss". Strings
 * start empty and ints at 0.
 */
public class Sleep {

    /**
     * Stays 0 until setSleepID is called; nothing in this class assigns a row id.
     */
    private int sleepID=0;
    private int userID=0;
    private int inputTypeID=0;
    /**
     * Kept as text, so the setters accept any string without checking its format.
     */
    private String startTime="";
    private String endTime="";
    private int isUploadedToWeb=0;

    public int getSleepID() {
        return sleepID;
    }

    public void setSleepID(int sleepID) {
        this.sleepID = sleepID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getInputTypeID() {
        return inputTypeID;
    }

    public void setInputTypeID(int inputTypeID) {
        this.inputTypeID = inputTypeID;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Stores the text as given, without checking it against endTime.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsUploadedToWeb(int isUploadedToWeb) {
        this.isUploadedToWeb = isUploadedToWeb;
    }
}
