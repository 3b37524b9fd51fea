package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * A value whose main value is an int.
 */
public class IntegerValue extends AbstractValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public IntegerValue(int value) {
        super(value);
    }

    /**
     * The main value as an Integer, or null when it is not one.
     */
    public Integer getI() {
        Object o = get();
        // Any other type, or null, gives null rather than a ClassCastException.
        return o instanceof Integer ? (Integer) o : null;
    }
}
