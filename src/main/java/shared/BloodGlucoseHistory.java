/*
 * Holder that pairs a list of blood glucose readings with a timedate string; the setter keeps the
 * caller's list reference rather than a copy.
 */
package shared;

import DorleLin.BloodGlucoseLevel;

import java.util.List;

public class BloodGlucoseHistory
{

    List<BloodGlucoseLevel> bloodglucosehistory;
    String timedate;

    public List<BloodGlucoseLevel> getBloodglucosehistory() {
        return bloodglucosehistory;
    }

    public void setBloodglucosehistory(List<BloodGlucoseLevel> readingslist1)
    {
        this.bloodglucosehistory = readingslist1;
    }

    public String getTimedate() {
        return timedate;
    }

    public void setTimedate(String timedate) {
        this.timedate = timedate;
    }

}
