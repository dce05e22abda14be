/*
 * Holder that pairs a list of activity history entries with a timedate string.
 */
package shared;

import DorleLin.ActivityHistory;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistoryList
{

    List<ActivityHistory> activityhistory;
    String timedate;

    public List<ActivityHistory> getActivityhistory() {
        return activityhistory;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the getter.
     */
    public void setActivityhistory(ArrayList<ActivityHistory> readingslist1)
    {
        this.activityhistory = readingslist1;
    }

    public String getTimedate() {
        return timedate;
    }

    public void setTimedate(String timedate) {
        this.timedate = timedate;
    }

}
