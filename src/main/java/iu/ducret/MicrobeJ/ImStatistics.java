package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.plugin.RoiEnlarger;
import ij.process.AutoThresholder;
import ij.process.ByteProcessor;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

import java.awt.Rectangle;

/**
 * Intensity statistics of an image region, computed by ImageJ's own ImageStatistics.
 */
public class ImStatistics {

    /**
     * Statistics of the pixels inside roi (the whole image when roi is null) under the given
     * Measurements flags. The roi is first enlarged by enlarge pixels (shrunk when negative); 0
     * keeps it as it is. The processor's own roi and mask are restored afterwards.
     */
    public static ImageStatistics getImStatistics(ImageProcessor ip, Roi roi, int measurements, double enlarge) {
        // Saved before setRoi replaces them, so the caller gets back the roi and mask it had.
        Rectangle rect = ip.getRoi();
        ImageProcessor mask = ip.getMask();
        if (roi != null && enlarge != 0) {
            // A null roi or an enlarge of 0 skips RoiEnlarger and measures the roi as given.
            roi = RoiEnlarger.enlarge(roi, enlarge);
        }
        ip.setRoi(roi);
        ImageStatistics stats = ImageStatistics.getStatistics(ip, measurements, null);
        ip.setRoi(rect);
        ip.setMask(mask);
        return stats;
    }

    /**
     * Signal of the pixels inside roi, with a copy of the roi kept in it.
     */
    public static Signal getStatistics(ImageProcessor ip, Roi roi, int measurements) {
        Signal signal = new Signal(getImStatistics(ip, roi, measurements, 0));
        signal.setRoi(roi);
        return signal;
    }

    /**
     * Signal of the background pixels: the image is thresholded with the auto-threshold method
     * (one of ImageJ's AutoThresholder methods, e.g. "Triangle") and the pixels outside the
     * foreground are measured. With a dark background the foreground is the bright side (in pixel
     * values, whatever the LUT). When no pixel is left for the background the mean is NaN.
     */
    public static Signal getBackgroundStatistics(ImageProcessor ip, boolean darkBackground, String method) {
        // Colour images are measured on their luminance.
        ImageProcessor ipt = ip instanceof ColorProcessor ? ip.convertToByte(false) : ip.duplicate();
        // The threshold is computed from the whole image, not from a selection the caller had set.
        ipt.resetRoi();
        // darkBackground tells the pixel values apart, so an inverted LUT must not turn it round
        ipt.setColorModel(null);
        ipt.setAutoThreshold(AutoThresholder.Method.valueOf(method), darkBackground, ImageProcessor.NO_LUT_UPDATE);
        double lower = ipt.getMinThreshold();
        double upper = ipt.getMaxThreshold();
        int width = ipt.getWidth(), height = ipt.getHeight();
        // A pixel outside [lower, upper] is background and gets 255 in the mask. For example, with
        // a threshold of 40 to 255 on a dark background, only pixels below 40 are measured.
        ByteProcessor mask = new ByteProcessor(width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double v = ipt.getPixelValue(x, y);
                if (v < lower || v > upper) {
                    mask.set(x, y, 255);
                }
            }
        }
        // The threshold is cleared so the mask alone chooses the pixels measured.
        ipt.resetThreshold();
        // The mask is full-size, so it is paired with a roi rectangle covering the whole image.
        ipt.setRoi(new Rectangle(0, 0, width, height));
        ipt.setMask(mask);
        return new Signal(ImageStatistics.getStatistics(ipt, ImageStatistics.MEAN + ImageStatistics.STD_DEV
                + ImageStatistics.MIN_MAX + ImageStatistics.MEDIAN, null));
    }
}
