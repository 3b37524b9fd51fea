package iu.ducret.MicrobeJ;

import ij.process.ImageProcessor;

/**
 * Intensities along a path.
 */
public class Profile {

    /** The value of the image at each point of the path (bilinear interpolation). */
    public static double[] getRawProfile(ImageProcessor ip, DoublePolygon path) {
        double[] profile = new double[path.npoints];
        for (int i = 0; i < path.npoints; i++) {
            profile[i] = getValue(ip, path.xpoints[i], path.ypoints[i]);
        }
        return profile;
    }

    /**
     * Outlines and axes put pixel (i, j) on the square from (i, j) to (i + 1, j + 1), while ImageJ
     * interpolates between pixel centres on integers: the point is moved by half a pixel.
     */
    public static double getValue(ImageProcessor ip, double x, double y) {
        // Example: the centre of pixel (3, 4) is at (3.5, 4.5) in path coordinates and is read at
        // (3, 4), which gives that pixel's own value.
        return ip.getInterpolatedValue(x - 0.5, y - 0.5);
    }
}
