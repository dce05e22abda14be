package DorleLin;

import java.util.List;

public class SleepStepList extends BasicList {

    private List<SleepStep> sleepstep;

    /**
     * The getter and setter are named Step but hold the sleepstep list, and the list is stored by
     * reference.
     */
    public List<SleepStep> getStep() {
        return sleepstep;
    }
    public void setStep(List<SleepStep> sleepstep) {
        this.sleepstep = sleepstep;
    }

    /**
     * Returns 0 instead of throwing when no list has been set.
     */
    public int GetSize()
    {
        return this.sleepstep != null ? this.sleepstep.size() : 0;
    }
}
