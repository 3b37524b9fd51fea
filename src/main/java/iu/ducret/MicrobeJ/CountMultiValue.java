/*
 * Keeps its own copy of several integer counts and stores their sum as the main value; a 1-based
 * numeric key returns one count, and getLabels lists those keys.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Several counts: the main value is their total, and "1", "2"... give each count.
 */
public class CountMultiValue extends AbstractValue implements Serializable {

    private static final long serialVersionUID = 1L;
    private final int[] counts;

    public CountMultiValue(int[] counts) {
        // The array is cloned so that later changes by the caller cannot put the counts out of
        // step with the stored total.
        this.counts = counts != null ? counts.clone() : new int[0];
        int total = 0;
        for (int c : this.counts) {
            total += c;
        }
        set(total);
    }

    @Override
    public Object get(String key) {
        if (Property.isNumeric(key)) {
            int i = Property.toInt(key) - 1;
            if (i >= 0 && i < counts.length) {
                return counts[i];
            }
        }
        return super.get(key);
    }

    @Override
    public String[] getLabels() {
        String[] labels = new String[counts.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = Integer.toString(i + 1);
        }
        return labels;
    }
}
