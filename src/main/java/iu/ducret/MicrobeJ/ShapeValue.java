package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Shape measures of an object, read by name: "length", "width", "curvature", "sinuosity",
 * "orientation", "angularity". Width and angularity given as a Stat are StatValues, so
 * "width.mean" and the other statistics can be read. The main value is the number of axes.
 */
public class ShapeValue extends AbstractValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShapeValue(int axisCount) {
        // The axis count is the main value of this measure.
        super(axisCount);
    }

    public void setLength(float length) {
        set("length", length);
    }

    public void setWidth(float width) {
        set("width", width);
    }

    /**
     * Stored as a StatValue so that "width.mean" and the other statistics can be read by name; a
     * float width has no such fields.
     */
    public void setWidth(Stat width) {
        set("width", new StatValue(width));
    }

    public void setCurvature(float curvature) {
        set("curvature", curvature);
    }

    public void setSinuosity(float sinuosity) {
        set("sinuosity", sinuosity);
    }

    public void setOrientation(float orientation) {
        set("orientation", orientation);
    }

    public void setAngularity(float angularity) {
        set("angularity", angularity);
    }

    public void setAngularity(Stat angularity) {
        set("angularity", new StatValue(angularity));
    }
}
