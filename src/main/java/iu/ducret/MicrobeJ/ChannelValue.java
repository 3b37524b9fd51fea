/*
 * Serves per-channel floats to key lookups: a key of "ch" plus a 1-based number picks one entry,
 * and getLabels lists exactly the keys that resolve to an entry.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * One float per channel, read as "ch1", "ch2"...; the main value is the array.
 */
public class ChannelValue extends AbstractValue implements Serializable {

    private static final long serialVersionUID = 1L;
    private final float[] values;

    public ChannelValue(float[] values) {
        super(values);
        // A null array is kept as empty so get and getLabels need no null checks; super still
        // receives the argument as given.
        this.values = values != null ? values : new float[0];
    }

    @Override
    public Object get(String key) {
        if (key.startsWith("ch") && Property.isNumeric(key.substring(2))) {
            // Keys are 1-based, so "ch2" reads index 1; "ch0" or a number past the last channel
            // falls through to super.get.
            int i = Property.toInt(key.substring(2)) - 1;
            if (i >= 0 && i < values.length) {
                return values[i];
            }
        }
        return super.get(key);
    }

    @Override
    public String[] getLabels() {
        String[] labels = new String[values.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = "ch" + (i + 1);
        }
        return labels;
    }
}
