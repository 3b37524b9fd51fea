package iu.ducret.MicrobeJ;

import ij.process.ImageProcessor;

/**
 * Intensities along a path.
 */
public class Profile {

    /** The value of the image at each point of the path (bilinear interpolation, pixel centres on integers). */
    public static double[] getRawProfile(ImageProcessor ip, DoublePolygon path) {
        double[] profile = new double[path.npoints];
        for (int i = 0; i < path.npoints; i++) {
            profile[i] = ip.getInterpolatedValue(path.xpoints[i], path.ypoints[i]);
        }
        return profile;
    }
}
