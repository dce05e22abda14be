/*
 * Plain holder that pairs a numeric range, given as a start and an end value, with an int colour;
 * nothing checks that start precedes end, so callers set each field.
 */
package shared;

// Value range and the color used to draw it
public class ScaleRangeDS {

    private double startrange;
    private double endrange;
    private int color;


    public void setStartRange(double startrange) {
        this.startrange = startrange;
    }

    public double getStartRange() {
        return this.startrange;
    }

    public void setEndRange(double endrange) {
        this.endrange = endrange;
    }

    public double getEndRange() {
        return this.endrange;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }

}
