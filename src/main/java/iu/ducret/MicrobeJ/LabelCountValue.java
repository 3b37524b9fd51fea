/*
 * Wraps an int count array as a CountMultiValue and sets its name at construction.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class LabelCountValue extends CountMultiValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public LabelCountValue(String name, final int[] count) {
        super(count);
        setName(name);
    }
}
