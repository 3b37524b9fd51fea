package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * A point of float coordinates; the no-arg point is empty (NaN coordinates).
 */
public class FloatPoint implements Serializable {

    private static final long serialVersionUID = 1L;
    public float x;
    public float y;

    public FloatPoint() {
        // NaN marks the empty point; test it with isEmpty, since NaN never equals itself.
        this(Double.NaN, Double.NaN);
    }

    public FloatPoint(double x, double y) {
        // The coordinates are stored as float, so doubles lose precision here.
        this.x = (float) x;
        this.y = (float) y;
    }

    public double getDist(double x, double y) {
        return Geometry.getDist(this.x, this.y, x, y);
    }

    public boolean isEmpty() {
        return Float.isNaN(x) || Float.isNaN(y);
    }
}
