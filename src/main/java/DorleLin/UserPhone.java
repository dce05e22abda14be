/*
 * Holds one phone number for a user as a BasicEntity with plain getters and setters. The number
 * starts as an empty string, not null, and the ids and upload flag start at 0; no value is
 * validated.
 */
package DorleLin;

public class UserPhone  extends BasicEntity{
    private int userPhoneID =0;
    private int userID = 0;
    private String userPhoneNumber ="";
    private int isUploadedToWeb=0;

    public int getUserPhoneID() {
        return userPhoneID;
    }

    public void setUserPhoneID(int userPhoneID) {
        this.userPhoneID = userPhoneID;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public int getIsUploadedToWeb() {
        return isUploadedToWeb;
    }

    public void setIsUploadedToWeb(int isUploadedToweb) {
        this.isUploadedToWeb = isUploadedToweb;
    }

    public int getUserID(){ return userID ;}

    public void setUserID(int id){ this.userID = id;}

}
