/*
 * Describes one selectable mood by an ID, a name and an image file name. It holds no user or time
 * data and has no serializer.
 */
package DorleLin;

public class Mood extends BasicEntity {
    private int moodID=0;
    private String moodName="";
    private String fileName="";

    public Mood()
    {

    }

    /**
     * Fills the name and file name through the setters. The ID stays 0 until setMoodID is called.
     */
    public Mood(String actName, String FileName,double actMET)
    {
        setMoodName(actName);
        setFileName(FileName);
    }

    public int getMoodID() {
        return moodID;
    }

    public void setMoodID(int id) {
        this.moodID = id;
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


}
