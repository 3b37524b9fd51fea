package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;

import ij.process.ByteProcessor;

import org.junit.Test;

public class ImMaskTest {

    /** Three rods of 20 x 6 and a fourth that touches the left edge, bright on a dark background. */
    private static ByteProcessor rods() {
        ByteProcessor ip = new ByteProcessor(100, 60);
        ip.setValue(20);
        ip.fill();
        ip.setValue(200);
        // The rod at x 0 touches the left edge; the other three lie clear of every edge.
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
            // 20 x 6 pixels for every rod, the one on the edge included.
            assertEquals(120, c.getRawArea(), 0);
            onEdge += c.isOnEdge() ? 1 : 0;
        }
        assertEquals(1, onEdge);
        // With edge exclusion on, the rod at x 0 is left out.
        assertEquals(3, mask.getContour(0, true, false, 0, Integer.MAX_VALUE, null).length);
        // the same rods, dark on a light background, found with the default (light) background
        ByteProcessor light = rods();
        light.invert();
        // The area limit of 1000 still admits rods of 120.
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
        // Contours come back in full-image coordinates: crop offset 40 plus the rod's x 10 in the
        // crop.
        assertEquals(50, right[0].getRoi().getBounds().x, 1);
        // The wider tolerance allows for the coarser area at twice the size.
        assertEquals(120, right[0].getRawArea(), 12);
        // a selection on the image limits the contours to it
        ByteProcessor selected = rods();
        selected.setRoi(0, 0, 45, 24);
        // The selection spans x 0-45 and y 0-24. Only the rod at (10, 10) lies inside it; the rod
        // at (50, 10) is past x 45, and the rod at (0, 25) starts below y 24.
        assertEquals(1, new ImMask(selected, 0, 0, 1, parameter(0)).getContour(0, false, false, 0, 1000, null).length);
    }
}
