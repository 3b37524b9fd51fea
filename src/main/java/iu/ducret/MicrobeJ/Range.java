package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * A closed interval [min, max]. A max of NaN, infinity or Double.MAX_VALUE means no upper bound
 * and reads as "max". An exclusive range contains the values outside the interval instead.
 */
public class Range implements Serializable {

    private static final long serialVersionUID = 1L;
    public double min;
    public double max;
    private boolean exclusif;

    /**
     * No range yet: both ends NaN.
     */
    public Range() {
        this(Double.NaN, Double.NaN);
    }

    public Range(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /**
     * "min-max" text such as "1-max" or "-1.5-3"; a word end gives 0 for min and Double.MAX_VALUE
     * for max, and a single number sets both ends.
     */
    public Range(String text) {
        Property p = new Property();
        p.setRange("min", "max", text);
        min = p.getD("min", 0);
        max = p.getD("max", Double.MAX_VALUE);
    }

    public void setExclusif(boolean exclusif) {
        this.exclusif = exclusif;
    }

    /**
     * A NaN max counts as unbounded; a NaN value is never contained.
     */
    public boolean contains(double value) {
        boolean in = value >= min && (isUnbounded() || value <= max);
        // An exclusive range is true outside the interval, so with [2, 5] both 1 and 6 are
        // contained. NaN stays out either way.
        return exclusif ? !in && !Double.isNaN(value) : in;
    }

    private boolean isUnbounded() {
        // max >= MAX_VALUE also covers the Double.MAX_VALUE that a word end in Range(String)
        // produces.
        return Double.isNaN(max) || max == Double.POSITIVE_INFINITY || max >= Double.MAX_VALUE;
    }

    /**
     * True for the untouched range: min at most 0 and no upper bound, so it lets every value
     * through.
     */
    public boolean isMax() {
        // !(min > 0) also accepts a NaN min, so new Range() counts as untouched.
        return !exclusif && !(min > 0) && isUnbounded();
    }

    public boolean isNotMax() {
        return !isMax();
    }

    /**
     * The smallest range that covers all the given ones; an empty array gives a NaN range.
     */
    public static Range merge(Range[] ranges) {
        Range r = new Range();
        boolean unbounded = false;
        for (Range range : ranges) {
            if (range != null) {
                r.min = Double.isNaN(r.min) ? range.min : Math.min(r.min, range.min);
                // One unbounded input makes the result unbounded. The bounded maxima are still
                // merged but are then replaced.
                if (range.isUnbounded()) {
                    unbounded = true;
                } else {
                    r.max = Double.isNaN(r.max) ? range.max : Math.max(r.max, range.max);
                }
            }
        }
        if (unbounded) {
            r.max = Double.MAX_VALUE;
        }
        return r;
    }

    @Override
    public String toString() {
        return Property.text(min) + "-" + (isUnbounded() ? "max" : Property.text(max));
    }
}
