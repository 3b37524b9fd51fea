/*
 * Holds a cumulative distance as a float value named "cumulative", with two optional variants,
 * signed and filtered, that can be read by key next to the raw value.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.ArrayList;

public class CumulativeDistanceValue extends FloatValue implements Serializable {

    /**
     * Null until setFiltered is called; only then does getLabels list "filtered".
     */
    public Float filtered;
    public Float signed;
    private static final long serialVersionUID = 1L;

    public CumulativeDistanceValue(double value) {
        super(value);
        setName("cumulative");
    }

    @Override
    public Object get(String key) {
        // Keys other than the three handled here fall through to the parent class.
        if ("raw".equals(key)) {
            return getF();
        }
        if ("signed".equals(key)) {
            return signed;
        }
        if ("filtered".equals(key)) {
            return filtered;
        }
        return super.get(key);
    }

    @Override
    public String[] getLabels() {
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("raw");
        if (signed != null) {
            labels.add("signed");
        }
        if (filtered != null) {
            labels.add("filtered");
        }
        return labels.toArray(new String[0]);
    }

    public void setFiltered(float value) {
        filtered = new Float(value);
    }

    public void setSigned(float value) {
        signed = new Float(value);
    }
}
