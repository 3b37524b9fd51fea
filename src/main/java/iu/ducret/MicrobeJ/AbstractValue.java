package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * A named value: a main value from get() and named sub-values from get(String), listed by
 * getLabels(). A path "a.b" asks the sub-value "a" for "b"; an empty path gives the main value.
 */
public class AbstractValue implements Serializable {

    private static final long serialVersionUID = 1L;
    private Object value;
    private String name;
    /**
     * Created on the first set(key, value). Insertion order is kept, so getLabels lists keys in
     * the order they were first set.
     */
    private LinkedHashMap<String, Object> fields;

    public AbstractValue() {
    }

    public AbstractValue(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }

    public void set(Object value) {
        this.value = value;
    }

    public Object get(String key) {
        // A null or empty key gives the main value, never a sub-value.
        if (key == null || key.isEmpty()) {
            return get();
        }
        return fields != null ? Property.get(fields, key) : null;
    }

    public void set(String key, Object value) {
        if (fields == null) {
            fields = new LinkedHashMap<>();
        }
        fields.put(key, value);
    }

    public String[] getLabels() {
        return fields != null ? fields.keySet().toArray(new String[0]) : new String[0];
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // A null main value prints as "null".
        return String.valueOf(get());
    }
}
