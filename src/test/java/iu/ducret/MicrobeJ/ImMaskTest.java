package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ij.process.ByteProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;

public class ImMaskTest {

    /** Three rods of 20 x 6 and a fourth that touches the left edge, bright on a dark background. */
    private static ByteProcessor rods() {
        ByteProcessor ip = new ByteProcessor(100, 60);
        ip.setValue(20);
        ip.fill();
        ip.setValue(200);
        int[][] at = {{10, 10}, {50, 10}, {30, 40}, {0, 25}};
        for (int[] r : at) {
            ip.setRoi(r[0], r[1], 20, 6);
            ip.fill();
        }
        ip.resetRoi();
        return ip;
    }

    private static Parameter parameter(int background) {
        Property p = new Property();
        p.set("BACKGROUND", background);
        return new Parameter(p);
    }

    /** The thresholded mask, its contours in image coordinates, edge and area limits, polarity. */
    @Test
    public void contoursOfTheThresholdedImage() {
        ImMask mask = new ImMask(rods(), 0, 0, 1, parameter(0));
        Contour[] all = mask.getContour(0, false, false, 0, Integer.MAX_VALUE, null);
        assertEquals(4, all.length);
        int onEdge = 0;
        for (Contour c : all) {
            assertEquals(120, c.getRawArea(), 0);
            onEdge += c.isOnEdge() ? 1 : 0;
        }
        assertEquals(1, onEdge);
        assertEquals(3, mask.getContour(0, true, false, 0, Integer.MAX_VALUE, null).length);
        // the same rods, dark on a light background, found with the default (light) background
        ByteProcessor light = rods();
        light.invert();
        assertEquals(4, new ImMask(light, 0, 0, 1, parameter(1)).getContour(0, false, false, 0, 1000, null).length);
        // bright pixels seen through an inverted LUT show a light background too
        light.invert();
        light.invertLut();
        assertEquals(4, new ImMask(light, 0, 0, 1, parameter(1)).getContour(0, false, false, 0, 1000, null).length);
        // a region cropped at (40, 0) and thresholded at twice its size gives the rod in place
        ByteProcessor region = rods();
        region.setRoi(40, 0, 60, 30);
        ImMask cropped = new ImMask(region.crop(), 40, 0, 2, parameter(0));
        Contour[] right = cropped.getContour(3, false, false, 0, Integer.MAX_VALUE, null);
        assertEquals(1, right.length);
        assertEquals(50, right[0].getRoi().getBounds().x, 1);
        assertEquals(120, right[0].getRawArea(), 12);
        // a selection on the image limits the contours to it
        ByteProcessor selected = rods();
        selected.setRoi(0, 0, 45, 24);
        assertEquals(1, new ImMask(selected, 0, 0, 1, parameter(0)).getContour(0, false, false, 0, 1000, null).length);
    }

    /**
     * C15: four Gaussian spots on a noisy background give four maxima at the spots, refined to
     * sub-pixel by the Gaussian fit, and the mask is then drawn from them.
     */
    @Test
    public void maximaOfSpotsWithGaussianFit() {
        FloatProcessor ip = new FloatProcessor(80, 60);
        Random random = new Random(7);
        double[][] spots = {{15.3, 12.6}, {60.7, 15.2}, {20.4, 45.5}, {55.5, 44.8}};
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 80; x++) {
                double v = 100 + 10 * random.nextDouble();
                for (double[] s : spots) {
                    double d2 = (x + 0.5 - s[0]) * (x + 0.5 - s[0]) + (y + 0.5 - s[1]) * (y + 0.5 - s[1]);
                    v += 500 * Math.exp(-d2 / (2 * 1.3 * 1.3));
                }
                ip.setf(x, y, (float) v);
            }
        }
        Property p = new Property();
        p.set("BACKGROUND", 0);
        p.set("TOLERANCE", 100.0);
        p.set("GAUSSIAN_FIT", true);
        p.set("GAUSSIAN_FIT_RADIUS", 3);
        Parameter parameter = new Parameter(p);
        ImMask mask = new ImMask(ip, 0, 0, 1, parameter);
        assertNull(mask.getMaskProcessor());
        ArrayList<Particle> maxima = ListOfMaxima.get(mask, 0, 0, parameter);
        assertEquals(4, maxima.size());
        for (double[] s : spots) {
            double best = Double.MAX_VALUE;
            for (Particle m : maxima) {
                best = Math.min(best, Math.hypot(m.getX() - s[0], m.getY() - s[1]));
            }
            assertTrue(best < 0.2);
        }
        ImageProcessor drawn = mask.getMaskProcessor();
        assertEquals(255, drawn.get(15, 12));
        assertEquals(0, drawn.get(40, 30));
    }
}
