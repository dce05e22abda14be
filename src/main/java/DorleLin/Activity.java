/*
 * Holds one activity's catalogue entry: an id, a display name, a file name and a MET value. The
 * getters and setters store and return values with no checks, and GetAllValuesForJson is inherited
 * unchanged, so it returns an empty string.
 */
package DorleLin;

public class Activity  extends BasicEntity {
	private int activityID =0;
	private String activityName ="";
	private String fileName="";
	private double activityMET;
	
	public Activity()
	{
		
	}
	
	/**
	 * Each argument goes through its setter, and activityID keeps its default of 0 until
	 * setActivityID is called.
	 */
	public Activity(String actName, String actFileName, double actMET)
	{
		setActivityName(actName);
		setFileName(actFileName);
		setActivityMET(actMET);
	}

	public int getActivityID() {
		return activityID;
	}
	public void setActivityID(int id) {
		activityID = id;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String name) {
		activityName = name;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public double getActivityMET() {
		return activityMET;
	}

	public void setActivityMET(double activityMET) {
		this.activityMET = activityMET;
	}
}
