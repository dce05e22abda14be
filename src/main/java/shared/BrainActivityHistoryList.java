/*
 * Holder that pairs a list of brain task history entries with a timedate string.
 */
package shared;

import DorleLin.BrainTaskHistory;

import java.util.List;

public class BrainActivityHistoryList
{
    List<BrainTaskHistory> brainactivityhistory;
    String timedate;

    public List<BrainTaskHistory> getBrainactivityhistory() {
        return brainactivityhistory;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through
     * getBrainactivityhistory.
     */
    public void setBrainactivityhistorylist(List<BrainTaskHistory> brainactivityhistorylist) {
        this.brainactivityhistory = brainactivityhistorylist;
    }

    public String getTimedate() {
        return timedate;
    }

    public void setTimedate(String timedate) {
        this.timedate = timedate;
    }

}
