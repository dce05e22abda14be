package DorleLin;

/**
 * One movement record during a sleep: a row of the local sleepStep table, with startTime and
 * endTime of its sleep when read through the join. Uploaded as Gson JSON, so the field names are
 * the upload's keys, and read back with Gson to mark the row uploaded. Strings start empty and
 * ints at 0.
 */
public class SleepStep {

    private int sleepStepID=0;
    private int userID=0;
    private int sleepID=0;
    private String stepTime="";
    private int stepQty=0;
    private int isUploadedToWeb=0;
    private String startTime="";
    private String endTime="";
    private String email="";

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSleepStepID() {
        return sleepStepID;
    }

    public void setSleepStepID(int sleepStepID) {
        this.sleepStepID = sleepStepID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getSleepID() {
        return sleepID;
    }

    public void setSleepID(int sleepID) {
        this.sleepID = sleepID;
    }

    public String getStepTime() {
        return stepTime;
    }

    public void setStepTime(String stepTime) {
        this.stepTime = stepTime;
    }

    public int getStepQty() {
        return stepQty;
    }

    public void setStepQty(int stepQty) {
        this.stepQty = stepQty;
    }

    public int getIsUploadedToWeb() {
        return isUploadedToWeb;
    }

    public void setIsUploadedToWeb(int isUploadedToWeb) {
        this.isUploadedToWeb = isUploadedToWeb;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
