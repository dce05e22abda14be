/*
 * Holds one reminder as a plain data object on BasicEntity; each getter and setter reads or writes
 * its field directly, with no checks or conversion. The ids start at 0 and the time and date
 * strings start empty. The seven weekday flags and the status have no initializer, so they read 0
 * until set. The text, name and image path also have no initializer, so they read null until set.
 */
package DorleLin;

public class Reminder  extends BasicEntity{

    private int userID=0;
    private int ReminderID=0;
    private int ReminderTypeID=0;
    /**
     * Kept as text; no time format is parsed or checked here.
     */
    private String ReminderTime="";
    /**
     * Starts as an empty string rather than null, like ReminderTime.
     */
    private String ExactDate="";

    /**
     * One int for each weekday, Sunday through Saturday; no range is enforced, so callers decide
     * what a nonzero value means.
     */
    private int RepeatOnSun;
    private int RepeatOnMon;
    private int RepeatOnTue;
    private int RepeatOnWed;
    private int RepeatOnThu;
    private int RepeatOnFri;
    private int RepeatOnSat;
    private String ReminderText;
    private String ReminderName;
    private String ImagePath;
    /**
     * Has no initializer, so it reads 0 until setReminderStatus is called.
     */
    private int ReminderStatus;


    /**
     * Starts at 0 and is changed only through setIsUploadedToWeb.
     */
    private int isUploadedToWeb=0;

    public int getReminderStatus() {
        return ReminderStatus;
    }

    public void setReminderStatus(int reminderStatus) {
        ReminderStatus = reminderStatus;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getReminderID() {
        return ReminderID;
    }

    public void setReminderID(int reminderID) {
        ReminderID = reminderID;
    }

    public int getReminderTypeID() {
        return ReminderTypeID;
    }

    public void setReminderTypeID(int reminderTypeID) {
        ReminderTypeID = reminderTypeID;
    }

    public String getReminderTime() {
        return ReminderTime;
    }

    public void setReminderTime(String reminderTime) {
        ReminderTime = reminderTime;
    }

    public String getExactDate() {
        return ExactDate;
    }

    public void setExactDate(String exactDate) {
        ExactDate = exactDate;
    }

    public int getRepeatOnSun() {
        return RepeatOnSun;
    }

    public void setRepeatOnSun(int repeatOnSun) {
        RepeatOnSun = repeatOnSun;
    }

    public int getRepeatOnMon() {
        return RepeatOnMon;
    }

    public void setRepeatOnMon(int repeatOnMon) {
        RepeatOnMon = repeatOnMon;
    }

    public int getRepeatOnTue() {
        return RepeatOnTue;
    }

    public void setRepeatOnTue(int repeatOnTue) {
        RepeatOnTue = repeatOnTue;
    }

    public int getRepeatOnWed() {
        return RepeatOnWed;
    }

    public void setRepeatOnWed(int repeatOnWed) {
        RepeatOnWed = repeatOnWed;
    }

    public int getRepeatOnThu() {
        return RepeatOnThu;
    }

    public void setRepeatOnThu(int repeatOnThu) {
        RepeatOnThu = repeatOnThu;
    }

    public int getRepeatOnFri() {
        return RepeatOnFri;
    }

    public void setRepeatOnFri(int repeatOnFri) {
        RepeatOnFri = repeatOnFri;
    }

    public int getRepeatOnSat() {
        return RepeatOnSat;
    }

    public void setRepeatOnSat(int repeatOnSat) {
        RepeatOnSat = repeatOnSat;
    }

    public String getReminderText() {
        return ReminderText;
    }

    public void setReminderText(String reminderText) {
        ReminderText = reminderText;
    }

    public String getReminderName() {
        return ReminderName;
    }

    public void setReminderName(String reminderName) {
        ReminderName = reminderName;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public int getIsUploadedToWeb() {
        return isUploadedToWeb;
    }

    public void setIsUploadedToWeb(int isUploadedToWeb) {
        this.isUploadedToWeb = isUploadedToWeb;
    }

}
