/*
 * Holder that pairs an ArrayList of body oxygen readings with a timedate string.
 */
package shared;

import DorleLin.BodyOxygenLevelDs;

import java.util.ArrayList;

public class BodyOxygenHistoryList
{
    ArrayList<BodyOxygenLevelDs> bodyoxygenhistorylist;
    String timedate;

    public String getTimedate() {
        return timedate;
    }

    public void setTimedate(String timedate) {
        this.timedate = timedate;
    }


    public ArrayList<BodyOxygenLevelDs> getBodyOxygenhistorylist() {
        return bodyoxygenhistorylist;
    }

    /**
     * Keeps the passed list reference, so the caller and this holder share one list.
     */
    public void setBodyOxygenhistorylist(ArrayList<BodyOxygenLevelDs> bodyoxygenhistorylist1) {
        this.bodyoxygenhistorylist = bodyoxygenhistorylist1;
    }

}
