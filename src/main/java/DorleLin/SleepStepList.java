/*
 * Wraps a list of SleepStep entries under BasicList. GetSize returns 0 instead of throwing while
 * no list has been set.
 */
package DorleLin;

import java.util.List;

public class SleepStepList extends BasicList {

    private List<SleepStep> sleepstep;

    /**
     * The list is stored by reference.
     */
    public List<SleepStep> getSleepStep() {
        return sleepstep;
    }
    public void setSleepStep(List<SleepStep> sleepstep) {
        this.sleepstep = sleepstep;
    }

    public int GetSize()
    {
        return this.sleepstep != null ? this.sleepstep.size() : 0;
    }
}
