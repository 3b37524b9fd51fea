package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * NameValue class extends StringValue class to store and retrieve object properties indexed by its name.
 */

public class NameValue extends StringValue implements Serializable {

    public String id;
    public static final String[] LABELS = {
            "name", "id"
    };
    private static final long serialVersionUID = 1L;

    public NameValue(String s) {
        super(s);
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the value associated to a property
     * @param label  property name
     * @return  value associated to the property
     */
    @Override
    public Object get(String label) {
        // "name" maps to getS(), "id" to the id field, which is null until setId; any other label
        // is passed to StringValue.
        if ("name".equals(label)) {
            return getS();
        } else if ("id".equals(label)) {
            return id;
        } else {
            return super.get(label);
        }
    }

    @Override
    public String[] getLabels() {
        return LABELS;
    }
}
