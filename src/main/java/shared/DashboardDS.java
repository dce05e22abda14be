package shared;

// Minimum, maximum and average of one measure over a period, as shown on a dashboard
public class DashboardDS {

    /**
     * -1 marks a value with no readings in the period; the dashboards show it as "-". All three
     * start that way until set.
     */
    private double minimum = -1;
    private double maximum = -1;
    private double average = -1;

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public double getMinimum() {
        return this.minimum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public double getMaximum() {
        return this.maximum;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public double getAverage() {
        return this.average;
    }
}
