package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Number of associations in each localization class, read by class name
 * (Association.LOCALISATION_NAME).
 */
public class LocalizationTypeCountValue extends CountMultiValue implements Serializable {

    private final int[] count;
    private static final long serialVersionUID = 1L;

    public LocalizationTypeCountValue(int[] count) {
        super(count);
        this.count = count;
        setName("localization");
    }

    @Override
    public Object get(String field) {
        for (int i = 0; i < Association.LOCALISATION_NAME.length && i < count.length; i++) {
            if (Association.LOCALISATION_NAME[i].equals(field)) {
                return count[i];
            }
        }
        return super.get(field);
    }

    @Override
    public String[] getLabels() {
        return Association.LOCALISATION_NAME;
    }
}
