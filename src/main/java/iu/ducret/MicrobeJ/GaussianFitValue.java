package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The result of a Gaussian fit of a spot: the main value tells whether the fit was accepted, and
 * the results of SilentGaussianFit are read by name in their order: intensity (peak with
 * background), background, x, y, rms (residual), sigma_x, sigma_y. The array is kept, not copied,
 * so x and y read as Maxima shifts them into image coordinates.
 */
public class GaussianFitValue extends AbstractValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String[] LABELS = {"intensity", "background", "x", "y", "rms", "sigma_x", "sigma_y"};
    private final double[] results;

    public GaussianFitValue(boolean fit, double[] results) {
        super(fit);
        this.results = results != null ? results : new double[0];
    }

    @Override
    public Object get(String key) {
        String[] labels = getLabels();
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(key)) {
                // The labels are cut to the length of results, so i is always in range; missing
                // trailing results fall to the base lookup.
                return results[i];
            }
        }
        // "fit" gives the accept flag; any other key goes to the base class.
        return "fit".equals(key) ? get() : super.get(key);
    }

    @Override
    public String[] getLabels() {
        return Arrays.copyOf(LABELS, Math.min(LABELS.length, results.length));
    }
}
