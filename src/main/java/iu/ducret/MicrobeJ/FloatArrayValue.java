/*
 * Holds a table of float rows and answers key lookups against it. get splits a key at its first
 * dot and matches the part before it against the row labels. Those labels are just the 1-based row
 * numbers, so "2" returns the second row and "2.3" returns the third float of that row. Keys that
 * match no row are passed on to the superclass.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Rows of floats, one per label: get(label) gives the row, and "label.n" its n-th value
 * (1-based). The main value is the whole array.
 */
public class FloatArrayValue extends AbstractValue implements Serializable {

    private static final long serialVersionUID = 1L;
    private final float[][] values;

    public FloatArrayValue(float[][] values) {
        super(values);
        // The superclass receives the array as given, even null, while the field falls back to an
        // empty array so getSize and get see 0 rows.
        this.values = values != null ? values : new float[0][];
    }

    public int getSize() {
        return values.length;
    }

    @Override
    public Object get(String key) {
        // A key starting with a dot keeps the dot inside its tag, so it matches no row label.
        int dot = key.indexOf('.');
        String tag = dot > 0 ? key.substring(0, dot) : key;
        String[] labels = getLabels();
        for (int i = 0; i < labels.length && i < values.length; i++) {
            if (tag.equals(labels[i])) {
                if (dot < 0) {
                    return values[i];
                }
                // For the key "2.3", i is 1 and n is 2, so the result is values[1][2].
                int n = Property.toInt(key.substring(dot + 1)) - 1;
                // A null row or an index out of range gives null instead of throwing.
                return values[i] != null && n >= 0 && n < values[i].length ? values[i][n] : null;
            }
        }
        return super.get(key);
    }

    /**
     * "1", "2"... one per row.
     */
    @Override
    public String[] getLabels() {
        String[] labels = new String[values.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = Integer.toString(i + 1);
        }
        return labels;
    }
}
