/*
 * Records one mood logged by a user at a date-time string, with the mood's name and file name, an
 * upload flag and an email. GetAllValuesForJson sends only email, mood ID and date-time. The
 * history and user IDs, name, file name and flag are kept locally.
 */
package DorleLin;

public class MoodHistory extends BasicEntity
{

    private int userID = 0;
    private int moodID = 0;
    private int moodHistoryID = 0;
    /**
     * Defaults to "" so serialization works on a fresh object; setting it to null makes
     * GetAllValuesForJson throw.
     */
    private String moodDateTime = "";
    private String moodName = "";
    private String fileName = "";
    private int isUploadedToWeb = 0;
    private String email = "";

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getMoodHistoryID() {
        return moodHistoryID;
    }

    public void setMoodHistoryID(int id) {
        this.moodHistoryID = id;
    }


    public int getUserID() {
        return userID;
    }

    public void setUserID(int id) {
        this.userID = id;
    }


    public int getMoodID() {
        return moodID;
    }

    public void setMoodID(int id) {
        this.moodID = id;
    }

    public String getMoodDateTime() {
        return moodDateTime;
    }

    public void setMoodDateTime(String moodDateTime) {
        this.moodDateTime = moodDateTime;
    }


    public int getIsUploadedToWeb() {
        return this.isUploadedToWeb;
    }

    public void setIsUploadedToWeb(int isUploadedToWeb) {
        this.isUploadedToWeb = isUploadedToWeb;
    }

    public String getMoodName() {
        return moodName;
    }

    public void setMoodName(String moodName) {
        this.moodName = moodName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Example: moodID 3 and moodDateTime "d t" give "&email=...&moodID=3&moodDateTime=d%20t". Only
     * spaces are escaped, and the email goes through the inherited encodeParam.
     */
    public String GetAllValuesForJson() {
        return "&email=" + encodeParam(this.email)  + "&moodID=" + String.valueOf(this.moodID) + "&moodDateTime=" + this.moodDateTime.replace(" ", "%20");
    }
}
