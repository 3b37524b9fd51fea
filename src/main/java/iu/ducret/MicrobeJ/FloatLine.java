package iu.ducret.MicrobeJ;

import ij.gui.Roi;

/**
 * A line through t1 and t2: a SEGMENT between them, an infinite LINE, or a RAY from t1 through t2.
 */
public class FloatLine {

    public static final int SEGMENT = 1;
    public static final int LINE = 2;
    public static final int RAY = 3;
    public FloatPoint t1;
    public FloatPoint t2;
    private final int type;

    public FloatLine(FloatPoint t1, FloatPoint t2, int type) {
        this.t1 = t1;
        this.t2 = t2;
        this.type = type;
    }

    public FloatLine(double x1, double y1, double x2, double y2, int type) {
        this(new FloatPoint(x1, y1), new FloatPoint(x2, y2), type);
    }

    /** The first hit along a ray or segment (nearest t1); for a line, the hit nearest the middle of t1-t2. */
    public FloatPoint getIntersection(DoublePolygon p) {
        // A line has no start to measure from, so its middle is used; a ray or segment measures
        // from t1.
        return type == LINE ? getIntersection(p, 0) : getIntersection(p, t1);
    }

    /** The hit nearest to ref; empty if the line does not meet p. */
    public FloatPoint getIntersection(DoublePolygon p, FloatPoint ref) {
        return nearest(p, ref, 0);
    }

    /** The hit nearest the middle of t1-t2, on the t1 side (side < 0), the t2 side (side > 0) or either (0). */
    public FloatPoint getIntersection(DoublePolygon p, int side) {
        return nearest(p, new FloatPoint((t1.x + t2.x) / 2.0, (t1.y + t2.y) / 2.0), side);
    }

    private FloatPoint nearest(DoublePolygon p, FloatPoint ref, int side) {
        // When nothing is hit, the empty NaN point is returned, never null.
        FloatPoint best = new FloatPoint();
        double min = Double.MAX_VALUE;
        // An open polyline has one edge fewer; for a closed one, the modulo adds the edge from the
        // last point back to the first.
        int n = p.isClosed() ? p.npoints : p.npoints - 1;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % p.npoints;
            double[] tu = DoublePolygon.intersect(t1.x, t1.y, t2.x, t2.y, p.xpoints[i], p.ypoints[i], p.xpoints[j],
                    p.ypoints[j]);
            // tu[0] is the position along t1-t2 (0 at t1, 1 at t2), as the next line uses it, and
            // tu[1] must lie within the edge. A ray drops hits at t1 itself, so a ray starting on
            // the outline finds the next crossing. Side < 0 keeps tu[0] up to 0.5 and side > 0
            // from 0.5.
            if (tu == null || tu[1] < 0 || tu[1] > 1 || (type == RAY && tu[0] < 1e-9)
                    || (type == SEGMENT && (tu[0] < 0 || tu[0] > 1)) || (side < 0 && tu[0] > 0.5)
                    || (side > 0 && tu[0] < 0.5)) {
                continue;
            }
            double x = t1.x + tu[0] * (t2.x - t1.x), y = t1.y + tu[0] * (t2.y - t1.y);
            double d = Geometry.getDist(x, y, ref.x, ref.y);
            // Strictly less, so on a tie the earlier edge wins.
            if (d < min) {
                min = d;
                best = new FloatPoint(x, y);
            }
        }
        return best;
    }

    /** The polyline t1-t2. */
    public DoublePolygon getPolygon() {
        DoublePolygon p = new DoublePolygon(Roi.POLYLINE);
        p.addPoint(t1);
        p.addPoint(t2);
        return p;
    }
}
