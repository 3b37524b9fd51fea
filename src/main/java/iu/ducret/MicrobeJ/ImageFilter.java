package iu.ducret.MicrobeJ;

import ij.plugin.filter.BackgroundSubtracter;
import ij.plugin.filter.GaussianBlur;
import ij.plugin.filter.RankFilters;
import ij.process.ImageProcessor;

import java.io.Serializable;

/**
 * The filter applied to an image before its maxima are searched, read from the keys IMAGE_FILTER
 * (on/off), IMAGE_FILTER_TYPE (one of TYPES) and IMAGE_FILTER_RADIUS (pixels).
 */
public class ImageFilter implements Serializable {

    /** the filter types, by IMAGE_FILTER_TYPE */
    public static final String[] TYPES = {"Gaussian Blur", "Median", "Subtract Background"};
    private static final long serialVersionUID = 1L;
    private boolean active;
    private final int type;
    private final double radius;

    public ImageFilter(Property property) {
        // get does not read active; the caller checks isActive before filtering.
        active = property.getB("IMAGE_FILTER", false);
        type = property.getI("IMAGE_FILTER_TYPE", 0);
        radius = property.getD("IMAGE_FILTER_RADIUS", 1);
    }

    /**
     * Filters ip, or a copy of it when duplicate is set, and returns the result. The image is taken
     * to have a dark background (bright objects), as it has once inverted for maxima detection.
     * Gaussian Blur uses radius as sigma, Median as the kernel radius and Subtract Background as
     * the rolling-ball radius.
     */
    public ImageProcessor get(ImageProcessor ip, boolean duplicate) {
        // Without duplicate, the caller's processor is changed in place.
        ImageProcessor filtered = duplicate ? ip.duplicate() : ip;
        // Any type other than 1 or 2, including an out-of-range index, falls back to a Gaussian
        // blur.
        switch (type) {
            case 1:
                new RankFilters().rank(filtered, radius, RankFilters.MEDIAN);
                break;
            case 2:
                // The false lightBackground argument matches the dark background that get expects.
                // No separate background image is created.
                new BackgroundSubtracter().rollingBallBackground(filtered, radius, false, false, false, false, false);
                break;
            default:
                // Here radius is the sigma in both x and y, and 0.01 is the kernel accuracy.
                new GaussianBlur().blurGaussian(filtered, radius, radius, 0.01);
        }
        return filtered;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
