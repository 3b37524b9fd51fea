package iu.ducret.MicrobeJ;

import ij.measure.Measurements;
import ij.process.ImageProcessor;

import java.io.Serializable;

/**
 * The intensity of a whole image and of its background, kept with the particles found on it.
 */
public class ImSignal implements Serializable {

    private static final long serialVersionUID = 1L;
    public final Signal image;
    public final Signal background;

    /**
     * The background is measured outside the Triangle-thresholded objects.
     */
    public ImSignal(ImageProcessor ip, boolean darkBackground) {
        // The whole image is measured, since a null roi resets any selection on ip before
        // measuring.
        image = ImStatistics.getStatistics(ip, null, Measurements.MEAN | Measurements.STD_DEV | Measurements.MIN_MAX);
        // The background mean is NaN when thresholding leaves no background pixel.
        background = ImStatistics.getBackgroundStatistics(ip, darkBackground, "Triangle");
    }
}
