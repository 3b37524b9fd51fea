/*
 * Holds the parent's name as a string value, plus three optional sub-values that are set after
 * construction and a list of added properties. get resolves a dotted path in order: the sub-values
 * first, then the string's own fields, then each property. getLabels lists the inherited labels
 * and only those sub-values that are set.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The parent label of an associated particle. Its text is the parent name; the sub-values
 * "location", "distance" and "localization", its own fields and the added properties are read by
 * field, and a path such as "distance.pole1" is passed on to the sub-value.
 */
public class AssociationValue extends StringValue implements Serializable {

    private AssociationLocationValue location;
    private AssociationDistanceValue distance;
    private AssociationLocalizationValue localization;
    private final ArrayList<Property> properties = new ArrayList<>();
    private static final long serialVersionUID = 1L;

    public AssociationValue(String name) {
        super(name);
    }

    public void setLocation(AssociationLocationValue location) {
        this.location = location;
    }

    public void setDistance(AssociationDistanceValue distance) {
        this.distance = distance;
    }

    public void setLocalization(AssociationLocalizationValue localization) {
        this.localization = localization;
    }

    public void add(Property property) {
        properties.add(property);
    }

    @Override
    public Object get(String field) {
        int index = field.indexOf('.');
        String key = index >= 0 ? field.substring(0, index) : field;
        String next = index >= 0 ? field.substring(index + 1) : "";
        // When the key names a sub-value that is still null, the key is treated as unknown and the
        // whole path falls through to the fields below.
        AbstractValue value = "location".equals(key) ? location
                : "distance".equals(key) ? distance
                : "localization".equals(key) ? localization : null;
        if (value != null) {
            // With no remainder the sub-value object itself is returned, not its main value.
            // "distance" gives the AssociationDistanceValue, and "distance.pole1" gives its answer
            // for "pole1".
            return next.isEmpty() ? value : value.get(next);
        }
        Object o = super.get(field);
        // The full path, not just the key, is passed on. Properties are asked in the order they
        // were added, and the first non-null answer wins. Any field the string answers itself
        // hides them.
        for (int i = 0; o == null && i < properties.size(); i++) {
            o = properties.get(i).get(field);
        }
        return o;
    }

    @Override
    public String[] getLabels() {
        // The keys of the added properties are not listed, although get can read them.
        ArrayList<String> labels = new ArrayList<>(Arrays.asList(super.getLabels()));
        String[] names = new String[]{"location", "distance", "localization"};
        AbstractValue[] values = new AbstractValue[]{location, distance, localization};
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) {
                labels.add(names[i]);
            }
        }
        return labels.toArray(new String[0]);
    }
}
