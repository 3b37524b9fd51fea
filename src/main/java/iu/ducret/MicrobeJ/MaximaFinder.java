package iu.ducret.MicrobeJ;

import ij.plugin.filter.MaximumFinder;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Polygon;

/**
 * Local maxima that stand out by more than a noise tolerance from their surroundings, found by
 * ImageJ's Find Maxima (MaximumFinder) without any display.
 */
public class MaximaFinder {

    /**
     * Both methods delegate to this one finder.
     */
    private final MaximumFinder finder = new MaximumFinder();

    /**
     * The maxima as an image of the given MaximumFinder output type (e.g. 0 single points, 1 in
     * tolerance, 2 segmented particles); null for the types that give no image. Pixels below
     * threshold (ImageProcessor.NO_THRESHOLD for none) are not taken as maxima.
     */
    public ByteProcessor findMaxima(ImageProcessor ip, double tolerance, double threshold, int outputType,
            boolean excludeOnEdges, boolean isEDM) {
        // Set isEDM when ip is a Euclidean distance map; excludeOnEdges drops maxima whose area
        // within the tolerance touches the image edge.
        return finder.findMaxima(ip, tolerance, threshold, outputType, excludeOnEdges, isEDM);
    }

    /**
     * The maxima inside the roi of ip, from the highest to the lowest.
     */
    public Polygon getMaxima(ImageProcessor ip, double tolerance, boolean excludeOnEdges) {
        // The result holds one point per maximum.
        return finder.getMaxima(ip, tolerance, excludeOnEdges);
    }
}
