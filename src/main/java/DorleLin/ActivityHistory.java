/*
 * Records one logged session of an activity for a user: which activity, when, for how long, an
 * upload flag, and the email sent with it. Setters store values unchecked. GetAllValuesForJson
 * turns four fields into query pairs and leaves out the history id, user id, name, file name and
 * flag.
 */
package DorleLin;

public class ActivityHistory  extends BasicEntity {
	private int activityHistoryID =0;
	private int userID=0;
	private int activityID =0;
	private String activityName ="";
	private String fileName="";
	private int activityLength =0;
	private String activityDateTime="";
	private int isUploadedToWeb=0;
	private String email ="";
	 
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getActivityHistoryID() {
		return activityHistoryID;
	}
	public void setActivityHistoryID(int id) {
		this.activityHistoryID = id;
	}
	public int getActivityLength() {
		return activityLength;
	}
	public void setActivityLength(int len) {
		this.activityLength = len;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int id) {
		this.userID = id;
	}
	public int getActivityID() {
		return activityID;
	}
	public void setActivityID(int id) {
		this.activityID = id;
	}
	public String getActivityDateTime() {
		return activityDateTime;
	}
	public void setActivityDateTime(String activityDateTime) {
		this.activityDateTime = activityDateTime;
	}
	public int getIsUploadedToWeb() {
		return isUploadedToWeb;
	}
	public void setIsUploadedToWeb(int isUploadedToWeb) {
		this.isUploadedToWeb = isUploadedToWeb;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String name) {
		this.activityName = name;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * Builds four '&'-led pairs in a fixed order: email, activityID, activityDateTime,
	 * activityLength. Only the email goes through encodeParam, and the date-time only has its
	 * spaces turned into %20, so other reserved characters pass through as they are. With
	 * activityID 3 and activityLength 20, those parts read "&activityID=3" and
	 * "&activityLength=20". activityDateTime must be non-null, since replace is called on it.
	 */
	@Override
	 public String GetAllValuesForJson() {
		return "&email=" + encodeParam(this.email) +
			    "&activityID=" + String.valueOf(this.activityID) + 
				"&activityDateTime=" + this.activityDateTime.replace(" ", "%20")
				+ "&activityLength=" + String.valueOf(this.activityLength)	
				;	
	}
}
