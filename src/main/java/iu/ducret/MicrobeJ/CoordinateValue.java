package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * A point: the main value is the FloatPoint, and "x" and "y" its coordinates. A null point gives
 * NaN coordinates.
 */
public class CoordinateValue extends AbstractValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String[] LABELS = {"x", "y"};

    public CoordinateValue(FloatPoint p) {
        // Both coordinates become NaN when p is null, so a missing point still answers "x" and
        // "y".
        this(p != null ? p.x : Double.NaN, p != null ? p.y : Double.NaN);
    }

    public CoordinateValue(double x, double y) {
        super(new FloatPoint(x, y));
    }

    @Override
    public Object get(String key) {
        FloatPoint p = (FloatPoint) get();
        if ("x".equals(key)) {
            return p.x;
        }
        if ("y".equals(key)) {
            return p.y;
        }
        return super.get(key);
    }

    @Override
    public String[] getLabels() {
        return LABELS;
    }

    @Override
    public String toString() {
        // Gives "NaN, NaN" for a point made from null.
        FloatPoint p = (FloatPoint) get();
        return p.x + ", " + p.y;
    }
}
