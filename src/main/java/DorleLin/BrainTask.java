/*
 * Holds one brain task's catalogue entry: an id, a name and a file name. It inherits
 * GetAllValuesForJson unchanged, so that method returns an empty string for it.
 */
package DorleLin;

public class BrainTask extends BasicEntity {
	private int brainTaskID =0;
	private String brainTaskName ="";
	private String fileName="";
	
	public BrainTask()
	{
		
	}
	
	/**
	 * brainTaskID stays 0 until setBrainTaskID is called.
	 */
	public BrainTask(String actName, String actFileName)
	{
		setBrainTaskName(actName);
		setFileName(actFileName);
	}

	public int getBrainTaskID() {
		return brainTaskID;
	}
	public void setBrainTaskID(int id) {
		this.brainTaskID = id;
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
}
