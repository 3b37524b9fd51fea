/*
 * Checks geometry and measurement helpers on small inputs whose answers can be worked by hand:
 * polygon clipping, null-skipping statistics, curve fitting, polyline measures and sub-paths, a
 * distance map and a raw profile. Each test builds its own data, mostly squares from the square
 * helper, so the tests share no state.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.gui.Roi;
import ij.measure.CurveFitter;
import ij.process.ByteProcessor;
import ij.process.FloatProcessor;
import java.awt.Rectangle;
import org.junit.Test;

public class GeometryTest {

    /**
     * Corners start at (x, y) and step along x first, then y, forming a closed POLYGON whose sides
     * are all size long.
     */
    private static DoublePolygon square(double x, double y, double size) {
        DoublePolygon p = new DoublePolygon(Roi.POLYGON);
        p.addPoint(x, y);
        p.addPoint(x + size, y);
        p.addPoint(x + size, y + size);
        p.addPoint(x, y + size);
        return p;
    }

    /** The intersection of two overlapping squares is their overlap square. */
    @Test
    public void intersectionOfOverlappingSquares() {
        // Squares over 0..10 and 5..15 overlap on 5..10 in both axes, which is a 5 x 5 square with
        // four corners and area 25.
        DoublePolygon overlap = PolygonClipper.intersection(square(0, 0, 10), square(5, 5, 10));
        assertEquals(4, overlap.npoints);
        Rectangle b = overlap.getRoi().getBounds();
        assertEquals(new Rectangle(5, 5, 5, 5), b);
        assertEquals(25, overlap.getRoi().getStatistics().area, 1e-6);
        // Squares over 0..2 and 5..7 are disjoint, so their intersection has no points.
        assertEquals(0, square(0, 0, 2).intersection(square(5, 5, 2)).npoints);
    }

    /** Statistics skip null values (NaN, and the given null value); Stat goes through them. */
    @Test
    public void statisticsIgnoreNullValues() {
        // Without the NaNs the values are 1, 3, 2, 4. Their mean is 10 / 4 = 2.5 and their median
        // is (2 + 3) / 2 = 2.5. The squared deviations sum to 5, and 5 over n - 1 = 3 gives the
        // stdev sqrt(5 / 3).
        double[] v = {1, Double.NaN, 3, 2, Double.NaN, 4};
        assertArrayEquals(new double[]{1, 3, 2, 4}, Geometry.removeNullValues(v), 0);
        assertEquals(2.5, Geometry.mean(v), 1e-9);
        assertEquals(2.5, Geometry.median(v), 1e-9);
        assertEquals(Math.sqrt(5 / 3.0), Geometry.stdev(v), 1e-9);
        assertEquals(1, Geometry.min(v), 0);
        assertEquals(4, Geometry.max(v), 0);
        // With 0 as the null value only 2 and 4 count, so the mean is 3; the amplitude below is
        // max 4 minus min 1.
        assertEquals(3, Geometry.mean(new float[]{2, 0, 4}, 0f), 1e-6);
        Stat s = new Stat(v);
        assertEquals(4, s.count);
        assertEquals(2.5, s.mean, 1e-6);
        assertEquals(3, s.amplitude, 1e-6);
        assertTrue(Double.isNaN(Geometry.mean(new double[]{Double.NaN})));
        // NaN cells are skipped, so the minimum 2 is found at row 1, column 1.
        Pair p = Geometry.minIndex(new double[][]{{5, Double.NaN}, {Double.NaN, 2}});
        assertEquals(1, p.a);
        assertEquals(1, p.b);
        assertArrayEquals(new double[]{1, 2, 3}, Geometry.removeOutliers(new double[]{1, 2, 3, 100}), 0);
    }

    /** A fit over a straight line gives its slope; the best fit of several types is returned. */
    @Test
    public void fitGivesSlopeOfLine() {
        // y = 3x + 1 over x = 0..11 is an exact line, so the fit returns intercept 1 and slope 3.
        double[] x = new double[12], y = new double[12];
        for (int i = 0; i < x.length; i++) {
            x[i] = i;
            y[i] = 3 * i + 1;
        }
        CurveFitter cf = Geometry.getFit(CurveFitter.STRAIGHT_LINE, 6, x, y);
        assertEquals(3, cf.getParams()[1], 1e-6);
        assertEquals(1, cf.getParams()[0], 1e-6);
        assertTrue(Geometry.getBestFit(new int[]{1, 3}, x, y).getRSquared() > 0.99);
    }

    /** Path measures, sub-parts and the width of a rod measured across its axis. */
    @Test
    public void polygonRules() {
        DoublePolygon rect = square(0, 0, 10);
        // The closed length counts the closing edge, giving 4 x 10 = 40.
        assertEquals(40, rect.getLength(true), 1e-9);
        assertTrue(rect.contains(5, 5));
        assertFalse(rect.contains(11, 5));
        DoublePolygon axis = new DoublePolygon(Roi.POLYLINE);
        axis.addPoint(0, 5);
        axis.addPoint(10, 5);
        // Resampling the 10 px axis every 0.5 px gives 20 steps, hence 21 points, and the halfway
        // point lies at x = 5.
        axis.interpolate(0.5);
        assertEquals(21, axis.npoints);
        assertEquals(0.5, axis.getInterval(), 1e-9);
        assertEquals(5, axis.getPointRelative(0.5).x, 1e-6);
        // The cross-section through the square at the axis runs from y = 0 to y = 10, so its
        // length is 10.
        DoublePolygon width = Axis.getTranservalAxis(10, axis, rect);
        assertEquals(3, width.npoints);
        assertEquals(10, width.getLength(true), 1e-6);
        DoublePolygon[] open = rect.split(2);
        assertEquals(1, open.length);
        assertEquals(5, open[0].npoints);
        assertEquals(2, open[0].split(4).length);
        // Going from vertex 3 to vertex 1 wraps past the end: (0, 10), (0, 0), (10, 0). That is
        // two 10 px sides, 20 px in all without the closing edge.
        DoublePolygon wrap = rect.sub(3, 1);
        assertEquals(3, wrap.npoints);
        assertEquals(20, wrap.getLength(false), 1e-9);
        // The point (2.5, 8) projects onto the axis at x = 2.5, a quarter of the way along its 10
        // px.
        assertEquals(0.25, axis.getProjectionOrthogonal(2.5, 8).getRelativePosition(), 1e-6);
        DoublePolygon grown = square(0, 0, 10);
        grown.dilate(1);
        assertTrue(grown.contains(10.5, 5) && grown.contains(-0.5, 5));
        // A sheath of width 4 reaches 2 px on either side of y = 5 (6.9 is inside, 7.1 outside)
        // and also extends past the axis end at x = 10.
        DoublePolygon sheath = axis.getSheath(4);
        assertTrue(sheath.contains(5, 6.9) && !sheath.contains(5, 7.1) && sheath.contains(11.9, 5));
    }

    /** The distance map is silent and gives distances to the background. */
    @Test
    public void edmAndProfile() {
        // toEDM overwrites the 9 x 9 block over 5..13 in place. The centre pixel 9 lies 5 px from
        // the background at pixel 4, an edge pixel lies 1 px from it, and background pixels read
        // 0.
        ByteProcessor bp = new ByteProcessor(20, 20);
        bp.setValue(255);
        bp.fill(new Roi(5, 5, 9, 9));
        new EDMSilent().toEDM(bp);
        assertEquals(5, bp.get(9, 9));
        assertEquals(1, bp.get(5, 9));
        assertEquals(0, bp.get(2, 2));
        FloatProcessor fp = new FloatProcessor(10, 10);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                // Each pixel holds its own x index. The two samples read 0.5 and 3, each 0.5 below
                // the x of the line end it lies at (1 and 3.5).
                fp.setf(x, y, x);
            }
        }
        DoublePolygon line = new DoublePolygon(Roi.POLYLINE);
        line.addPoint(1, 5);
        line.addPoint(3.5, 5);
        assertArrayEquals(new double[]{0.5, 3}, Profile.getRawProfile(fp, line), 1e-6);
    }
}
