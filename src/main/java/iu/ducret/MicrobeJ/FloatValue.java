package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * A value whose main value is a float.
 */
public class FloatValue extends AbstractValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public FloatValue() {
        this(Double.NaN);
    }

    public FloatValue(double value) {
        // The value is narrowed to float so that getF finds a Float.
        super((float) value);
    }

    /**
     * The main value as a Float, or null when it is not one.
     */
    public Float getF() {
        Object o = get();
        // After a set with any other type, this returns null.
        return o instanceof Float ? (Float) o : null;
    }

    /**
     * The value is narrowed to float, as in the constructor, so getF keeps working.
     */
    public void set(double value) {
        set((Object) (float) value);
    }
}
