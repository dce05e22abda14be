package DorleLin;

/**
 * One challenge: a row of the local challenges table. Only read (by Db_HelperChallenges); the
 * strings are null and challengeid 0 unless filled from JSON by field name.
 */
public class ChallengeInfo {

    private int challengeid;

    private String challengename;

    private String startdate;

    private String enddate;

    private String insertiondate;

    public int getChallengeid() {
        return challengeid;
    }

    public String getChallengename() {
        return challengename;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getInsertiondate() {
        return insertiondate;
    }
}
