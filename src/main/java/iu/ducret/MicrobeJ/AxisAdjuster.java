package iu.ducret.MicrobeJ;

import ij.gui.Roi;

/**
 * Centres an axis inside its boundary: each point is moved, a few times over, to the middle of the
 * chord that crosses the boundary at right angles to the axis there. The chord lengths are the
 * widths along the axis.
 */
public class AxisAdjuster {

    private final DoublePolygon axis;
    private final Resolution resolution;
    private final double interval;
    private DoublePolygon adjusted;
    private double[] widths = new double[0];
    private boolean[] inside = new boolean[0];

    public AxisAdjuster(DoublePolygon axis, Resolution resolution) {
        this.axis = axis;
        this.resolution = resolution;
        // With no resolution and interval 0, the axis is not resampled.
        this.interval = 0;
    }

    public AxisAdjuster(DoublePolygon axis, double interval) {
        this.axis = axis;
        this.resolution = null;
        this.interval = interval;
    }

    public void run(DoublePolygon boundary, int iterations, double simplification) {
        run(boundary, iterations, simplification, 0);
    }

    /**
     * Between iterations the axis is simplified (simplifySize and the tolerance simplification
     * are handed to DoublePolygon.simplify) and resampled.
     */
    public void run(DoublePolygon boundary, int iterations, double simplification, int simplifySize) {
        DoublePolygon p = resample(axis.duplicate());
        // Stops early when the axis has fewer than two points.
        for (int it = 0; it < iterations && p.npoints > 1; it++) {
            p = center(p, boundary);
            // Skipped after the last iteration, so the result is the centred axis rather than a
            // simplified one.
            if (simplification > 0 && it < iterations - 1 && p.npoints > 2) {
                p.simplify(simplifySize, simplification);
                p = resample(p);
            }
        }
        adjusted = p;
        // Runs once more on the kept polygon so that widths and inside match its points. The
        // polygon it returns is dropped.
        center(p, boundary);
    }

    private DoublePolygon resample(DoublePolygon p) {
        if (p.npoints < 2)
            return p;
        if (resolution != null) {
            // The resolution resamples in place. An interval of 0 or less leaves the points as
            // they are.
            resolution.interpolate(p);
            return p;
        }
        return interval > 0 ? p.interpolate(interval) : p;
    }

    /**
     * Returns the centred polygon; records the widths and which points had a chord.
     */
    private DoublePolygon center(DoublePolygon p, DoublePolygon boundary) {
        int n = p.npoints;
        widths = new double[n];
        inside = new boolean[n];
        DoublePolygon result = new DoublePolygon(Roi.POLYLINE);
        for (int i = 0; i < n; i++) {
            // End points take the one-sided tangent to their only neighbour.
            int a = Math.max(0, i - 1), b = Math.min(n - 1, i + 1);
            double tx = p.xpoints[b] - p.xpoints[a], ty = p.ypoints[b] - p.ypoints[a];
            double tl = Math.sqrt(tx * tx + ty * ty);
            double x = p.xpoints[i], y = p.ypoints[i];
            double d1 = Double.NaN, d2 = Double.NaN;
            // Repeated neighbours give no tangent, and the point then keeps its place with a NaN
            // width.
            if (tl > 0) {
                d1 = ray(boundary, x, y, -ty / tl, tx / tl);
                d2 = ray(boundary, x, y, ty / tl, -tx / tl);
            }
            // a chord more than twice as long on one side runs along the cell: it is no width, and the point stays
            inside[i] = !Double.isNaN(d1) && !Double.isNaN(d2);
            if (inside[i] && Math.max(d1, d2) <= 2 * Math.min(d1, d2)) {
                widths[i] = d1 + d2;
                // With d1 = 3 and d2 = 2 the width is 5 and the point moves 0.5 toward the d1
                // side, leaving 2.5 on each side.
                double m = (d1 - d2) / 2;
                result.addPoint(x - ty / tl * m, y + tx / tl * m);
            } else {
                widths[i] = Double.NaN;
                result.addPoint(x, y);
            }
        }
        return result;
    }

    /**
     * Distance from (x, y) along (dx, dy) to the nearest crossing of the closed boundary, NaN when
     * there is none.
     */
    private static double ray(DoublePolygon b, double x, double y, double dx, double dy) {
        double best = Double.NaN;
        int n = b.npoints;
        for (int i = 0; i < n; i++) {
            // Wraps around to close the boundary between the last and first points.
            int j = (i + 1) % n;
            double[] ts = DoublePolygon.intersect(x, y, x + dx, y + dy, b.xpoints[i], b.ypoints[i],
                    b.xpoints[j], b.ypoints[j]);
            // The first value is taken as the distance along the unit direction, the second as the
            // place on the edge from 0 to 1. A point on the boundary gives distance 0.
            if (ts != null && ts[0] >= 0 && ts[1] >= 0 && ts[1] <= 1 && (Double.isNaN(best) || ts[0] < best))
                best = ts[0];
        }
        return best;
    }

    public DoublePolygon getAdjustedPolygon() {
        return getAdjustedPolygon(false);
    }

    /**
     * With trim, the end points whose chord did not cross the boundary on both sides (the parts of
     * the axis lying outside it) are dropped.
     */
    public DoublePolygon getAdjustedPolygon(boolean trim) {
        DoublePolygon p = adjusted != null ? adjusted : axis;
        // Before run, or without trim, a copy of the axis or adjusted polygon is returned as is.
        if (!trim || adjusted == null)
            return p.duplicate();
        int first = 0, last = p.npoints - 1;
        // When no point had a chord, a single point remains.
        while (first < last && !inside[first])
            first++;
        while (last > first && !inside[last])
            last--;
        DoublePolygon r = new DoublePolygon(Roi.POLYLINE);
        for (int i = first; i <= last; i++)
            r.addPoint(p.xpoints[i], p.ypoints[i]);
        return r;
    }

    /**
     * The widths along the adjusted axis, without the points that had no chord and without
     * outliers.
     */
    public double[] getFilteredWidths() {
        double[] w = Geometry.removeNullValues(widths);
        // Outliers are removed only when more than two widths remain.
        return w.length > 2 ? Geometry.removeOutliers(w) : w;
    }
}
