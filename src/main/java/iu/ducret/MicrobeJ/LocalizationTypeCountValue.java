/*
 * Lets a CountMultiValue of counts be read by localization name, which is mapped to a 1-based
 * index string before the parent lookup.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Number of associations in each localization class, read by class name
 * (Association.LOCALISATION_NAME).
 */
public class LocalizationTypeCountValue extends CountMultiValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public LocalizationTypeCountValue(int[] count) {
        super(count);
        setName("localization");
    }

    @Override
    public Object get(String field) {
        for (int i = 0; i < Association.LOCALISATION_NAME.length; i++) {
            if (Association.LOCALISATION_NAME[i].equals(field)) {
                // The first name maps to field "1"; names not in the list are passed on unchanged.
                return super.get(Integer.toString(i + 1));
            }
        }
        return super.get(field);
    }

    @Override
    public String[] getLabels() {
        return Association.LOCALISATION_NAME;
    }
}
