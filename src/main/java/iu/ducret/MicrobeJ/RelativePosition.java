package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * A point located relative to a line or an axis: its orthogonal projection (ref) on the line,
 * its relative position along it, its distances to the line, the centre, the poles and the
 * sides. Distances are in raw pixels.
 */
public class RelativePosition implements Serializable {

    public static final int ORIGIN_CENTER = 0, ORIGIN_POLE_1 = 1, ORIGIN_POLE_2 = 2;

    public FloatPoint ref = new FloatPoint(Double.NaN, Double.NaN); // projection on the line
    public FloatPoint rel = new FloatPoint(Double.NaN, Double.NaN); // longitudinal, lateral distance
    public FloatPoint norm = new FloatPoint(Double.NaN, Double.NaN); // position, lateral / half width
    public double relative = Double.NaN; // 0 at the first point of the line, 1 at the last
    public double position = Double.NaN; // relative position from the origin
    public double projection = Double.NaN; // distance from the point to its projection
    public double dist = Double.NaN, distAxis = Double.NaN, distCenter = Double.NaN;
    public double distPole1 = Double.NaN, distPole2 = Double.NaN, distSide = Double.NaN;
    public double length = Double.NaN, width = Double.NaN;
    public double a = Double.NaN; // distance to the nearest tip over the half width
    public double z = Double.NaN; // height on a cylinder of the cell's width
    public int axisId, index, count;
    private int segment = -1;

    private static final long serialVersionUID = 1L;

    /**
     * Relative to a single point (x0, y0), for an object with no axis.
     */
    public RelativePosition(double x0, double y0, double x, double y) {
        ref = new FloatPoint(x0, y0);
        rel = new FloatPoint(x - x0, y - y0);
        dist = distCenter = projection = Geometry.getDist(x0, y0, x, y);
    }

    /**
     * Orthogonal projection of (x, y) on the polyline.
     */
    public RelativePosition(DoublePolygon line, double x, double y) {
        if (line == null || line.npoints == 0)
            return;
        double best = Double.MAX_VALUE, arc = 0, bestArc = 0;
        double bx = line.xpoints[0], by = line.ypoints[0];
        int n = line.npoints;
        // At least one pass, so a single-point line is its own projection, with relative 0.5.
        for (int i = 0; i < Math.max(1, n - 1); i++) {
            double x1 = line.xpoints[i], y1 = line.ypoints[i];
            double x2 = line.xpoints[Math.min(i + 1, n - 1)], y2 = line.ypoints[Math.min(i + 1, n - 1)];
            double dx = x2 - x1, dy = y2 - y1, l2 = dx * dx + dy * dy;
            // Clamping t to [0, 1] keeps the projection on the segment; a zero-length segment
            // projects on its start.
            double t = l2 > 0 ? Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / l2)) : 0;
            double px = x1 + t * dx, py = y1 + t * dy;
            double d = Geometry.getDist(px, py, x, y);
            // Strictly smaller, so on a tie the earlier segment wins.
            if (d < best) {
                best = d;
                bx = px;
                by = py;
                // Arc length from the first point of the line to the projection.
                bestArc = arc + t * Math.sqrt(l2);
                segment = i;
            }
            arc += Math.sqrt(l2);
        }
        ref = new FloatPoint(bx, by);
        projection = dist = distAxis = best;
        length = arc;
        relative = arc > 0 ? bestArc / arc : 0.5;
        position = relative;
    }

    /**
     * Position of (x, y) relative to the main axis. The origin (ORIGIN_*) sets where the
     * longitudinal coordinate starts: from the centre it runs from 1 at the first pole to -1 at the
     * second one (as Axis.getXrel); from a pole it runs from 0 to 1. The lateral coordinate is
     * positive on side 1.
     */
    public RelativePosition(Axis axis, double x, double y, int origin) {
        this(axis.get(Axis.MAIN), x, y);
        // With an empty main axis, only the NaN defaults remain.
        if (Double.isNaN(relative))
            return;
        DoublePolygon main = axis.get(Axis.MAIN);
        axisId = axis.getId();
        width = axis.getWidth();
        FloatPoint c = axis.getCenter();
        distCenter = c != null ? Geometry.getDist(c.x, c.y, x, y) : Double.NaN;
        distPole1 = Geometry.getDist(main.xpoints[0], main.ypoints[0], x, y);
        distPole2 = Geometry.getDist(main.xpoints[main.npoints - 1], main.ypoints[main.npoints - 1], x, y);
        double sign;
        DoublePolygon s1 = axis.get(Axis.SIDE_1), s2 = axis.get(Axis.SIDE_2);
        if (Axis.isActive(s1) && Axis.isActive(s2)) {
            double d1 = new RelativePosition(s1, x, y).dist;
            double d2 = new RelativePosition(s2, x, y).dist;
            // With both sides present, the sign comes from the nearer side; a tie counts as side
            // 1.
            sign = d1 <= d2 ? 1 : -1;
            distSide = Math.min(d1, d2);
        } else {
            // Clamped so that i + 1 is always a valid point.
            int i = Math.max(0, Math.min(segment, main.npoints - 2));
            double cross = main.npoints > 1 ? (main.xpoints[i + 1] - main.xpoints[i]) * (y - main.ypoints[i])
                    - (main.ypoints[i + 1] - main.ypoints[i]) * (x - main.xpoints[i]) : 0;
            // A point on the segment's line (cross of 0) counts as side 1.
            sign = cross >= 0 ? 1 : -1;
            DoublePolygon b = axis.getBoundary();
            // The boundary is closed so that the edge from its last point back to its first also
            // counts.
            distSide = b != null && b.npoints > 0 ? new RelativePosition(closed(b), x, y).dist : Double.NaN;
        }
        double half = width / 2;
        double lateral = sign * distAxis;
        // Example with length 10 and relative 0.3: l is 3, so rel.x is 3 from pole 1, 7 from pole
        // 2 and, for a bipolar axis from the centre, 5 - 3 = 2.
        double l = relative * length;
        switch (origin) {
            case ORIGIN_POLE_1:
                position = relative;
                rel = new FloatPoint(l, lateral);
                break;
            case ORIGIN_POLE_2:
                position = 1 - relative;
                rel = new FloatPoint(length - l, lateral);
                break;
            default:
                position = axis.getXrel(relative);
                rel = new FloatPoint(axis.isBiPole() ? length / 2 - l : l, lateral);
        }
        // The lateral part is unsigned here, unlike rel.y.
        norm = new FloatPoint(position, half > 0 ? distAxis / half : Double.NaN);
        // Example: the nearest pole 2 px away and width 4 give a = 1.
        a = half > 0 ? Math.min(distPole1, distPole2) / half : Double.NaN;
    }

    private static DoublePolygon closed(DoublePolygon p) {
        DoublePolygon c = p.duplicate();
        c.addPoint(p.xpoints[0], p.ypoints[0]);
        return c;
    }

    public double getRelativePosition() {
        return relative;
    }

    public boolean isValid() {
        return !Double.isNaN(relative) || !Double.isNaN(dist);
    }

    public void setAxisId(int id) {
        axisId = id;
    }

    /**
     * Rank of the point among count points of the same parent (1 = nearest to pole 2).
     */
    public void setIndex(int index, int count) {
        this.index = index;
        this.count = count;
    }

    /**
     * Height of the point on a cylinder of the cell's width, above or below the image plane.
     */
    public void setZPosition(boolean above) {
        double half = width / 2;
        // rel.y is taken as the lateral distance: width 4 and rel.y 1 give z = ±√3 ≈ 1.73. Beyond
        // the half width, z is 0.
        z = Math.sqrt(Math.max(0, half * half - rel.y * rel.y)) * (above ? 1 : -1);
    }
}
