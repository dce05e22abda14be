package DorleLin;

/**
 * An activity goal as entered in the goal dialog. Like SleepGoal it does not extend BasicEntity.
 * All string fields are null and userid is 0 until set.
 */
public class ActivityGoal {

    private int userid;

    private String targetactivity;

    private String recorddate;

    private String recordtime;

    private String usernotes;

    public void setTargetactivity(String targetactivity) {
        this.targetactivity = targetactivity;
    }

    public void setRecorddate(String recorddate) {
        this.recorddate = recorddate;
    }

    public void setRecordtime(String recordtime) {
        this.recordtime = recordtime;
    }

    public void setUsernotes(String usernotes) {
        this.usernotes = usernotes;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
