package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * A Property with a main number, such as a width with its statistics as entries.
 */
public class Value extends Property implements Serializable {

    private static final long serialVersionUID = 1L;
    private final double value;

    public Value(double value) {
        this.value = value;
    }

    /**
     * Copy constructor behind duplicate(). super(v) takes the Property part and the final number
     * is carried over, so a duplicate keeps its main value.
     */
    private Value(Value v) {
        super(v);
        value = v.value;
    }

    @Override
    public Object get() {
        // The double is boxed as a Double.
        return value;
    }

    @Override
    public Value duplicate() {
        return new Value(this);
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }
}
