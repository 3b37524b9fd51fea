package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ij.gui.OvalRoi;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class SpotTest {

    /** Adds a Gaussian spot of the given height and sigma centred at (x, y) in pixel indices. */
    private static void spot(ImageProcessor ip, double x, double y, double height, double sigma) {
        for (int j = 0; j < ip.getHeight(); j++) {
            for (int i = 0; i < ip.getWidth(); i++) {
                // The spot is added onto what is already there, so noise, overlapping spots and
                // any offset all sum.
                double d2 = (i - x) * (i - x) + (j - y) * (j - y);
                ip.putPixelValue(i, j, ip.getPixelValue(i, j) + height * Math.exp(-d2 / (2 * sigma * sigma)));
            }
        }
    }

    /**
     * Spots above the tolerance are found, from the highest; the noise between them is
     * not. A selection limits the search and the maxima come back in image coordinates.
     */
    @Test
    public void maximaAboveToleranceOnly() {
        FloatProcessor ip = new FloatProcessor(60, 40);
        // A fixed seed keeps the noise, and so the asserted counts, the same on every run.
        Random random = new Random(3);
        for (int i = 0; i < 60 * 40; i++) {
            // Noise spans 50 to 60, a range of 10, which stays under the tolerance of 40 used
            // below.
            ip.setf(i, 50 + 10 * random.nextFloat());
        }
        spot(ip, 10, 10, 100, 1.5);
        spot(ip, 45, 12, 200, 1.5);
        spot(ip, 30, 30, 150, 1.5);
        // Expected order is by height: 200 at (45, 12), then 150 at (30, 30), then 100 at (10,
        // 10).
        Polygon maxima = ListOfMaxima.getMaxima(ip, 40, false);
        assertEquals(3, maxima.npoints);
        assertEquals(45, maxima.xpoints[0]);
        assertEquals(12, maxima.ypoints[0]);
        assertEquals(30, maxima.xpoints[1]);
        assertEquals(10, maxima.xpoints[2]);
        // This selection covers x 20 to 59 and y 5 to 39, so it holds the two right spots and not
        // (10, 10).
        ip.setRoi(20, 5, 40, 35);
        Polygon right = ListOfMaxima.getMaxima(ip, 40, false);
        ip.resetRoi();
        assertEquals(2, right.npoints);
        assertEquals(45, right.xpoints[0]);
        assertEquals(30, right.ypoints[1]);
        // Only the spot at (10, 10) lies in x 0 to 29 and y 0 to 19.
        ip.setRoi(0, 0, 30, 20);
        assertEquals(1, ListOfMaxima.getMaxima(ip, 40, false).npoints);
        ip.resetRoi();
        // a tolerance under the noise finds the noise bumps as well
        assertTrue(new MaximaFinder().getMaxima(ip, 2, false).npoints > 10);
    }

    /**
     * Two touching spots are split between their centres, at the image's left edge
     * as away from it, and both are marked done.
     */
    @Test
    public void touchingSpotsSplitAlsoAtTheBorder() {
        for (int x : new int[] {0, 10}) {
            FloatProcessor ip = new FloatProcessor(40, 30);
            spot(ip, x + 3, 5, 100, 1.8);
            spot(ip, x + 10, 5, 100, 1.8);
            Property pr = new Property();
            pr.set("TOLERANCE", 10);
            Parameter p = new Parameter(pr);
            Particle left = new Particle("m", new OvalRoi(x, 1, 8, 8), 0, null, p);
            Particle right = new Particle("m", new OvalRoi(x + 6, 1, 8, 8), 0, null, p);
            ListOfMaxima.getSegmentation(new ArrayList<>(Arrays.asList(left, right)), ip, 0, 0, p);
            assertEquals(x + 6, left.getBounds().x + left.getBounds().width);
            assertEquals(x + 6, right.getBounds().x);
            assertTrue(left.isSegmented() && right.isSegmented());
        }
    }

    /** The Gaussian fit recovers a sub-pixel centre, height and width. */
    @Test
    public void gaussianFitRecoversSubPixelCentre() {
        // The offset of 100 plus a height of 1000 gives a peak near 1100, the value expected in
        // fit[0].
        ShortProcessor ip = new ShortProcessor(7, 7);
        ip.add(100);
        spot(ip, 3.3, 2.6, 1000, 1.2);
        double[] fit = new SilentGaussianFit(1, SilentGaussianFit.ELLIPTICAL).doGaussianFit(ip, 2000);
        assertEquals(3.3, fit[2], 0.05);
        assertEquals(2.6, fit[3], 0.05);
        assertEquals(1100, fit[0], 20);
        assertEquals(100, fit[1], 10);
        assertEquals(1.2, fit[5], 0.05);
        // with no background fitted, the offset is left in the residual
        double[] noOffset = new SilentGaussianFit(0, SilentGaussianFit.SYMMETRIC).doGaussianFit(ip, 2000);
        assertTrue(fit[4] < 5 && noOffset[4] > 20);
        // A 2 by 5 image is expected to give an empty result, not an exception.
        assertEquals(0, new SilentGaussianFit(1, 1).doGaussianFit(new ShortProcessor(2, 5), 100).length);
    }
}
