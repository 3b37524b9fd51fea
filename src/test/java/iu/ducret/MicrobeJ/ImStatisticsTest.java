package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;

import ij.gui.Roi;
import ij.measure.Measurements;
import ij.process.ByteProcessor;
import ij.process.ImageStatistics;

import org.junit.Test;

public class ImStatisticsTest {

    private static Roi roi(double... xy) {
        DoublePolygon polygon = new DoublePolygon(2);
        for (int i = 0; i < xy.length; i += 2) {
            polygon.addPoint(xy[i], xy[i + 1]);
        }
        return polygon.getRoi();
    }

    /** The statistics of the pixels inside a polygon ROI, as Debug Polygon calls them. */
    @Test
    public void statisticsOfPixelsInsidePolygon() {
        ByteProcessor ip = new ByteProcessor(20, 20);
        ip.setValue(10);
        ip.fill();
        ip.setValue(100);
        ip.setRoi(5, 5, 10, 5);
        ip.fill();
        ip.resetRoi();
        // fully on the bright block: 10 x 5 pixels of 100
        ImageStatistics inside = ImStatistics.getImStatistics(ip, roi(5, 5, 15, 5, 15, 10, 5, 10), Measurements.AREA, 0.0);
        assertEquals(50, inside.pixelCount);
        assertEquals(100, inside.mean, 1e-9);
        // half on the block, half on the background: (25*100 + 25*10) / 50
        ImageStatistics half = ImStatistics.getImStatistics(ip, roi(0, 5, 10, 5, 10, 10, 0, 10), Measurements.AREA, 0.0);
        assertEquals(50, half.pixelCount);
        assertEquals(55, half.mean, 1e-9);
        // the processor's own selection is left as it was
        assertEquals(400, ip.getStatistics().pixelCount);
    }

    /** The background is what lies outside the auto-thresholded foreground. */
    @Test
    public void backgroundStatisticsLeaveTheForegroundOut() {
        ByteProcessor ip = new ByteProcessor(30, 30);
        for (int i = 0; i < 900; i++) {
            // The background cycles 20, 21, 22, 23, 24, so its mean is 22.
            ip.set(i, 20 + (i % 5));
        }
        ip.setValue(200);
        ip.setRoi(10, 10, 6, 6);
        ip.fill();
        ip.resetRoi();
        Signal dark = ImStatistics.getBackgroundStatistics(ip, true, "Triangle");
        assertEquals(22, dark.mean, 0.5);
        // 900 pixels less the 6 x 6 = 36 pixels of the bright block.
        assertEquals(864, dark.count, 0);
        ip.invert();
        Signal light = ImStatistics.getBackgroundStatistics(ip, false, "Triangle");
        // Inverting maps 22 to 255 - 22, and the flag for the light background is flipped to
        // match.
        assertEquals(255 - 22, light.mean, 0.5);
    }
}
