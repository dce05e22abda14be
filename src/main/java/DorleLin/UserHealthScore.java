/*
 * Holds one health score for a user as a BasicEntity with plain getters and setters. The id, user
 * id and upload flag start at 0. The score number has no initializer, so it also reads 0 until
 * set.
 */
package DorleLin;

public class UserHealthScore extends BasicEntity {
    private int userHealthScoreID=0;
    private int userHealthScoreNumber;
    private int userID =0;
    private int isUploadedToWeb=0;


    public int getUserHealthScoreID() {
        return userHealthScoreID;
    }

    public void setUserHealthScoreID(int userHealthScoreID) {
        this.userHealthScoreID = userHealthScoreID;
    }

    public int getUserHealthScoreNumber() {
        return userHealthScoreNumber;
    }

    public void setUserHealthScoreNumber(int userHealthScoreNumber) {
        this.userHealthScoreNumber = userHealthScoreNumber;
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
