/*
 * Wraps an array of values as one value whose main content is the element count. Each element can
 * be reached by its 1-based position, and a dot path hands the rest of the field on to that
 * element.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ArrayValue extends AbstractValue implements Serializable {

    private final AbstractValue[] values;
    private static final long serialVersionUID = 1L;

    /**
     * The array is copied but its elements are shared, and each non-null element is renamed to its
     * 1-based position. A null array gives an empty array with count 0.
     */
    public ArrayValue(AbstractValue[] values) {
        super(Integer.valueOf(values != null ? values.length : 0));
        this.values = values != null ? Arrays.copyOf(values, values.length) : new AbstractValue[0];
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i] != null) {
                this.values[i].setName(Integer.toString(i + 1));
            }
        }
    }

    /**
     * "2.mean" asks values[1] for "mean", and "2" alone returns values[1]. A non-numeric or
     * out-of-range head goes to the parent lookup with the whole field.
     */
    @Override
    public Object get(String field) {
        String name = field.contains(".") ? field.substring(0, field.indexOf(".")) : field;
        if (Property.isNumeric(name)) {
            int i = Property.toInt(name) - 1;
            if (i >= 0 && i < values.length) {
                if (field.contains(".")) {
                    return values[i].get(field.substring(field.indexOf(".") + 1));
                }
                return values[i];
            }
        }
        return super.get(field);
    }

    /**
     * Null elements leave gaps in the labels: {a, null, c} gives "1" and "3".
     */
    @Override
    public String[] getLabels() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                list.add(Integer.toString(i + 1));
            }
        }
        return list.toArray(new String[0]);
    }
}
