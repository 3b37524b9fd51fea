/*
 * Holds nine summary statistics in an array indexed like LABELS, exposes them by name, and uses
 * the mean as the object's own value. It is built either from raw values, with null values
 * filtered out before the statistics are computed, or from an existing Stat, whose fields are
 * copied across.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class StatValue extends FloatValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final float[] stat;

    public static final String[] LABELS = {"mean", "min", "max", "mid", "median", "stdev", "variation", "count", "amplitude"};

    public StatValue(double[] values) {
        this(values, 1);
    }

    public StatValue(double[] values, double calibration) {
        this(values, calibration, Double.NaN);
    }

    public StatValue(double[] v, double calib, double nullValue) {
        this(Geometry.toFloat(v), calib, (float) nullValue);
    }

    public StatValue(float[] values, double calib, float nullValue) {
        super(Double.NaN);
        stat = new float[LABELS.length];
        // mid indexes the unfiltered array, so it is the middle sample of the input as given.
        int mid = (values.length - 1) / 2;
        float[] fvalues = Geometry.removeNullValues(values);
        if (fvalues.length > 0) {
            stat[0] = Geometry.mean(fvalues, nullValue);
            stat[1] = Geometry.min(fvalues, nullValue);
            stat[2] = Geometry.max(fvalues, nullValue);
            stat[3] = values.length > 3 ? values[mid] : stat[0];
            stat[4] = Geometry.median(fvalues, nullValue);
            stat[5] = Geometry.stdev(fvalues, nullValue);
            stat[6] = stat[5] / stat[0];
            // count is the length of the unfiltered input, so filtered-out values are still
            // counted.
            stat[7] = values.length;
            stat[8] = stat[2]-stat[1];
        } else {
            stat[0] = Float.NaN;
            stat[1] = Float.NaN;
            stat[2] = Float.NaN;
            stat[3] = Float.NaN;
            stat[4] = Float.NaN;
            stat[5] = Float.NaN;
            stat[6] = Float.NaN;
            stat[7] = Float.NaN;
            stat[8] = Float.NaN;
        }
        set(stat[0]); //set mean
    }    

    public StatValue(Stat st) {
        super(Double.NaN);
        stat = new float[LABELS.length];
        stat[0] = st.mean;
        stat[1] = st.min;
        stat[2] = st.max;
        stat[3] = st.mid;
        stat[4] = st.median;
        stat[5] = st.stdev;
        stat[6] = st.variation;
        stat[7] = st.count;
        stat[8] = st.amplitude;
        set(st.mean); //set mean
    }

    @Override
    public Object get() {
        return stat[0];
    }

    @Override
    public Object get(String label) {
        if (stat != null) {
            for (int i = 0; i < LABELS.length; i++) {
                // Searches LABELS in order, and the index found is also the slot in stat, so
                // LABELS and the stat assignments must keep the same order.
                if (LABELS[i].equals(label)) {
                    return stat[i];
                }
            }
        }
        return super.get(label);
    }

    @Override
    public String[] getLabels() {
        return LABELS;
    }

}
