/*
 * Holds one sleep goal record: a user id plus strings for sleep start, sleep end, record date and
 * notes, all with plain getters and setters. Unlike the other entities it does not extend
 * BasicEntity, and every string field starts null rather than empty.
 */
package DorleLin;

public class SleepGoal {

    private int userid;

    private String sleepfrom;

    private String sleepto;

    private String recorddate;

    private String usernotes;

    public String getSleepfrom() {
        return sleepfrom;
    }

    public void setSleepfrom(String sleepfrom) {
        this.sleepfrom = sleepfrom;
    }

    public String getSleepto() {
        return sleepto;
    }

    public void setSleepto(String sleepto) {
        this.sleepto = sleepto;
    }

    public String getRecorddate() {
        return recorddate;
    }

    public void setRecorddate(String recorddate) {
        this.recorddate = recorddate;
    }

    public String getUsernotes() {
        return usernotes;
    }

    public void setUsernotes(String usernotes) {
        this.usernotes = usernotes;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
