/*
 * Float array value labelled by channel, ch1 to ch4.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.Arrays;

public class ProfileIntensityArrayValue extends FloatArrayValue implements Serializable {

    public static final String[] LABELS = new String[]{"ch1", "ch2", "ch3", "ch4"};

    private static final long serialVersionUID = 1L;

    public ProfileIntensityArrayValue(float[][] values) {
        super(values);
    }

    @Override
    public String[] getLabels() {
        // Trimmed to getSize(): a size of 2 gives ch1 and ch2, and sizes above four are padded
        // with null.
        return Arrays.copyOf(LABELS, getSize());
    }

}
