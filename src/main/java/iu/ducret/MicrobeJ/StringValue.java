/*
 * Wraps a piece of text as a value, and getS casts the stored value back to a String.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class StringValue extends AbstractValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public StringValue() {
    }

    public StringValue(String text) {
        super();
        set(text);
    }

    public String getS() {
        return (String)get();
    }

}
