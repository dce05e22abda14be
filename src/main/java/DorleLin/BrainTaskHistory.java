/*
 * Records one logged brain-task session for a user: which task, when, for how long, an upload
 * flag, and the email sent with it. Values are stored unchecked. GetAllValuesForJson sends four of
 * these fields as '&'-led query pairs and leaves out the history id, user id, name, file name and
 * flag.
 */
package DorleLin;

public class BrainTaskHistory extends BasicEntity {
	private int brainTaskHistoryID =0;
	private int userID=0;
	private int brainTaskID =0;
	private String brainTaskName ="";
	private String fileName="";
	private int brainTaskLength =0;
	private String brainTaskDateTime="";
	private int isUploadedToWeb=0;
	private String email ="";
	 
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getBrainTaskHistoryID() {
		return brainTaskHistoryID;
	}
	public void setBrainTaskHistoryID(int id) {
		this.brainTaskHistoryID = id;
	}
	public int getBrainTaskLength() {
		return brainTaskLength;
	}
	public void setBrainTaskLength(int len) {
		this.brainTaskLength = len;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int id) {
		this.userID = id;
	}
	public int getBrainTaskID() {
		return brainTaskID;
	}
	public void setBrainTaskID(int id) {
		this.brainTaskID = id;
	}
	public String getBrainTaskDateTime() {
		return brainTaskDateTime;
	}
	public void setBrainTaskDateTime(String brainTaskDateTime) {
		this.brainTaskDateTime = brainTaskDateTime;
	}
	public int getIsUploadedToWeb() {
		return isUploadedToWeb;
	}
	public void setIsUploadedToWeb(int isUploadedToWeb) {
		this.isUploadedToWeb = isUploadedToWeb;
	}
	public String getBrainTaskName() {
		return brainTaskName;
	}
	public void setBrainTaskName(String name) {
		this.brainTaskName = name;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * The pairs follow the order email, brainTaskID, brainTaskDateTime, brainTaskLength. Only the
	 * email is URL-encoded, and the date-time has just its spaces replaced by %20. For brainTaskID
	 * 4 and brainTaskLength 90, the tail reads "&brainTaskID=4" and "&brainTaskLength=90".
	 * brainTaskDateTime must be non-null, since replace is called on it.
	 */
	@Override
	 public String GetAllValuesForJson() {
		return "&email=" + encodeParam(this.email) +
			    "&brainTaskID=" + String.valueOf(this.brainTaskID) + 
				"&brainTaskDateTime=" + this.brainTaskDateTime.replace(" ", "%20")
				+ "&brainTaskLength=" + String.valueOf(this.brainTaskLength)	
				;	
	}
}
