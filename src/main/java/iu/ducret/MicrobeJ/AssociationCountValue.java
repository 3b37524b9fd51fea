/*
 * Holds a count as its integer value, along with a small table of per-field numbers and optional
 * child counts, and resolves field paths against them. "count" or an empty field returns the
 * count, and "intensity" or "sum" returns a table entry. A leading position or child name selects
 * a child and passes the rest of the path on to it.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;

public class AssociationCountValue extends IntegerValue implements Serializable {

    private final float[] values;
    private AssociationCountValue[] subCount;
    public static final String[] FIELDS = new String[]{"count", "intensity", "sum"};
    private static final long serialVersionUID = 1L;

    /**
     * The count starts at 0, with a zeroed table one slot longer than FIELDS.
     */
    public AssociationCountValue(String name) {
        super(0);
        this.setName(name);
        this.values = new float[FIELDS.length+1];
    }

    /**
     * val needs at least one entry. For example, {2.6, 10, 4} gives count 3, intensity 10 and sum
     * 4. A shorter val is zero-padded to three entries.
     */
    public AssociationCountValue(String name, float[] val) {
        super(Math.round(val[0]));
        this.setName(name);
        this.values = Arrays.copyOf(val, FIELDS.length);
    }

    public void setSubCount(AssociationCountValue[] children) {
        subCount = Arrays.copyOf(children, children.length);
    }

    @Override
    public Object get(String field) {
        if (field != null) {
            // "count" is caught here, so table entry 0 is never returned by name.
            if (field.isEmpty() || ("count").equals(field)) {
                return get();
            }
            for (int i = 0; i < FIELDS.length; i++) {
                if (FIELDS[i].equals(field)) {
                    return values[i];
                }
            }
            int index = field.indexOf(".");
            String key = index >= 0 ? field.substring(0, index) : field;
            String next = index >= 0 ? field.substring(index + 1) : "";
            int n = -1;
            // A numeric key is a 1-based position, so "2.sum" asks the second child for "sum". Any
            // other key is matched against child names, and the first match wins.
            if (Property.isNumeric(key)) {
                n = Property.toInt(key) - 1;
            } else if (subCount != null) {
                for (int i = 0; i < subCount.length; i++) {
                    if (key.equals(subCount[i].getName())) {
                        n = i;
                        break;
                    }
                }
            }
            if (subCount != null && n >= 0 && n < subCount.length) {
                if (next.isEmpty()) {
                    return subCount[n];
                }
                return subCount[n].get(next);
            }
        }
        return super.get(field);
    }

    @Override
    public String[] getLabels() {
        // Because a set is used, a child named like a field appears only once, and the label order
        // is not fixed.
        HashSet<String> list = new HashSet<>();
        if (subCount != null) {
            for (AssociationCountValue sCV : subCount) {
                list.add(sCV.getName());
            }
        }
        list.addAll(Arrays.asList(FIELDS));
        return list.toArray(new String[0]);
    }
}
