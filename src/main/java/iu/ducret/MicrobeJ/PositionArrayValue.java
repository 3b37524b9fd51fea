/*
 * Float array value whose labels are x, y and dist, for positions and their distances.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class PositionArrayValue extends FloatArrayValue implements Serializable {

    public static final String DISTANCE_LABEL = "dist";
    /**
     * getLabels returns this shared array itself.
     */
    public static final String[] LABELS = new String[]{"x", "y", DISTANCE_LABEL};

    private static final long serialVersionUID = 1L;

    public PositionArrayValue(float[][] values) {
        super(values);
    }

    @Override
    public String[] getLabels() {
        return LABELS;
    }

}
