/*
 * Links a main user ID to a linked user ID. It adds relation, closeness and distance type IDs, an
 * upload flag and an image path. It is a plain bean with no email and no serializer, so everything
 * goes in and out through its getters and setters.
 */
package DorleLin;

public class NetMember extends BasicEntity
{
    /**
     * All IDs default to 0 and the image path to "". Nothing here checks that the main and linked
     * user IDs differ.
     */
    private int netMemberID=0;
    private int mainUserID=0;
    private int linkUserID=0;
    private int relationTypeID=0;
    private int closenessTypeID=0;
    private int distanceTypeID=0;
    private int isUploadedToWeb=0;
    private String imagePath="";

    public NetMember()
    {

    }

    public String getImagePath()
    {
        return imagePath;
    }

    /**
     * Stores the path string as given; no file is read or checked.
     */
    public void setImagePath(String path)
    {
        imagePath = path;
    }

    public int getNetMemberID() {
        return netMemberID;
    }

    public void setNetMemberID(int id) {
        this.netMemberID = id;
    }

    public int getMainUserID() {
        return mainUserID;
    }

    public void setMainUserID(int ID) {
        this.mainUserID = ID;
    }

    public int getLinkUserID() {
        return linkUserID;
    }

    public void setLinkUserID(int ID) {
        this.linkUserID = ID;
    }

    public int getRelationTypeID() {
        return relationTypeID;
    }

    public void setRelationTypeID(int id) {
        this.relationTypeID = id;
    }

    public int getClosenessTypeID() {
        return closenessTypeID;
    }

    public void setClosenessTypeID(int id) {
        this.closenessTypeID = id;
    }

    public int getDistanceTypeID() {
        return distanceTypeID;
    }

    public void setDistanceTypeID(int id) {
        this.distanceTypeID = id;
    }


    public int getIsUploadedToWeb() {
        return this.isUploadedToWeb;
    }

    public void setIsUploadedToWeb(int isUploadedToWeb) {
        this.isUploadedToWeb = isUploadedToWeb;
    }


}
