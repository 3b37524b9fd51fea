/*
 * Pairs an integer frame count with a duration in seconds and gives it back in frames, seconds,
 * minutes or hours through get.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class LifespanValue extends IntegerValue implements Serializable {

    public Float time;
    public static final String[] LABELS = new String[] { "f", "s", "min", "h" };

    private static final long serialVersionUID = 1L;

    public LifespanValue(final int value, final double time) {
        super(value);
        this.time = new Float(time);
    }

    @Override
    public Object get(final String key) {
        if ("f".equals(key)) {
            return getI();
        }
        if ("s".equals(key)) {
            return time;
        }
        // Minutes and hours are computed on each call: a time of 5400 s gives 90 min and 1.5 h.
        // "m" is accepted as an alias, although getLabels offers only "min".
        if ("m".equals(key) || "min".equals(key)) {
            return new Float(time.floatValue() / 60);
        }
        if ("h".equals(key)) {
            return new Float(time.floatValue() / 3600);
        }

        return super.get(key);

    }

    @Override
    public String[] getLabels() {
        return LABELS;
    }

}
