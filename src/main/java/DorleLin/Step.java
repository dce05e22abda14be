package DorleLin;

/**
 * One step-count record. Strings start empty and ints start at 0.
 */
public class Step extends  BasicEntity{

    private int userID=0;
    private int stepID=0;
    private int activityID=0;
    private String startTime="";
    private String endTime="";
    private int stepQty=0;
    private int isUploadedToWeb=0;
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

    public int getStepID() {
        return stepID;
    }

    public void setStepID(int id) {
        this.stepID = id;
    }

    public int getActivityID() {
        return activityID;
    }

    public void setActivityID(int id) {
        this.activityID = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    /**
     * Overrides BasicEntity, so callers using the base type get this field set.
     */
    @Override
    public String GetAllValuesForJson(){
        // Each pair starts with '&' so the result can be appended to other parameters. The email is
        // URL-encoded, only spaces in startTime become %20, and nothing else is escaped. startTime must
        // be non-null or replace throws. userID, stepID, endTime and isUploadedToWeb are not sent.
        return "&email="+encodeParam(email)
                + "&activityID="+String.valueOf(this.activityID)
                + "&startTime="+ this.startTime.replace(" ", "%20")
                + "&stepQty="+String.valueOf(this.stepQty) ;
    }
}
