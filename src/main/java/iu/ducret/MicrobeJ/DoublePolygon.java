package iu.ducret.MicrobeJ;

import ij.IJ;
import ij.gui.Arrow;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.process.FloatPolygon;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Arrays;

/**
 * A polygon or polyline of double coordinates. The type is an ImageJ Roi type: RECTANGLE to TRACED_ROI (and
 * COMPOSITE) are closed, the line types are open. Methods that change the points work in place; methods that
 * return a DoublePolygon build a new one unless they say otherwise.
 */
public class DoublePolygon implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Only the first npoints entries of xpoints and ypoints are points, and the arrays may be
     * longer.
     */
    public int npoints;
    public double[] xpoints;
    public double[] ypoints;
    private int type;
    private int tipMode;
    private Color color;

    public DoublePolygon() {
        this(Roi.POLYLINE);
    }

    public DoublePolygon(int type) {
        this.type = type;
        xpoints = new double[16];
        ypoints = new double[16];
    }

    /** The pixels of the bone, as a polyline. */
    public DoublePolygon(Bone bone) {
        this(bone, Roi.POLYLINE);
    }

    public DoublePolygon(Bone bone, int type) {
        this(type);
        for (int i = 0; i < bone.npoints; i++) {
            addPoint(bone.xpoints[i], bone.ypoints[i]);
        }
    }

    public DoublePolygon(FloatPolygon fp, int type) {
        this(type);
        for (int i = 0; i < fp.npoints; i++) {
            addPoint(fp.xpoints[i], fp.ypoints[i]);
        }
    }

    public DoublePolygon(Roi roi) {
        this(roi.getFloatPolygon(), roi.getType());
    }

    public boolean isClosed() {
        // This relies on ImageJ numbering the area types RECTANGLE through TRACED_ROI below the
        // line types, with COMPOSITE after them.
        return type <= Roi.TRACED_ROI || type == Roi.COMPOSITE;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTipMode(int tipMode) {
        this.tipMode = tipMode;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    // ---- points

    public void addPoint(double x, double y) {
        if (npoints == xpoints.length) {
            // Capacity grows to 2n + 1 (16, 33, 67, ...), and the + 1 lets a zero-length array
            // grow too.
            xpoints = Arrays.copyOf(xpoints, npoints * 2 + 1);
            ypoints = Arrays.copyOf(ypoints, npoints * 2 + 1);
        }
        xpoints[npoints] = x;
        ypoints[npoints] = y;
        npoints++;
    }

    /** Adds the point at the start when first is set, else at the end. */
    public void addPoint(double x, double y, boolean first) {
        addPoint(x, y);
        if (first) {
            // The point is appended first so the array grows. The old points then shift right over
            // that copy, and the point is written at index 0.
            System.arraycopy(xpoints, 0, xpoints, 1, npoints - 1);
            System.arraycopy(ypoints, 0, ypoints, 1, npoints - 1);
            xpoints[0] = x;
            ypoints[0] = y;
        }
    }

    /** Adds a point at the end; a null or empty point is skipped. */
    public void addPoint(FloatPoint p) {
        addPoint(p, false);
    }

    public void addPoint(FloatPoint p, boolean first) {
        if (p != null && !p.isEmpty()) {
            addPoint(p.x, p.y, first);
        }
    }

    /** Appends all the points of p, in their order. */
    public void addPoint(DoublePolygon p) {
        for (int i = 0; i < p.npoints; i++) {
            addPoint(p.xpoints[i], p.ypoints[i]);
        }
    }

    /** Appends the point of p at index. */
    public void addPoint(DoublePolygon p, int index) {
        addPoint(p.xpoints[index], p.ypoints[index]);
    }

    /** Appends p in the direction that goes on from the last point (reversed when its last point is nearer). */
    public void concatenate(DoublePolygon p) {
        // An empty path, or a p of one point, is appended as it stands.
        if (npoints > 0 && p.npoints > 1) {
            double x = xpoints[npoints - 1], y = ypoints[npoints - 1];
            // This compares the distance from this path's last point to both ends of p, and a tie
            // keeps p's order.
            if (Geometry.getDist(x, y, p.xpoints[p.npoints - 1], p.ypoints[p.npoints - 1])
                    < Geometry.getDist(x, y, p.xpoints[0], p.ypoints[0])) {
                // A duplicate is reversed so that p itself stays unchanged.
                DoublePolygon r = p.duplicate();
                r.reverse();
                addPoint(r);
                return;
            }
        }
        addPoint(p);
    }

    public FloatPoint getPoint(int index) {
        // A negative index counts from the end, so -1 is the last point.
        int i = index < 0 ? npoints + index : index;
        return new FloatPoint(xpoints[i], ypoints[i]);
    }

    public FloatPoint getFirst() {
        return getPoint(0);
    }

    public FloatPoint getLast() {
        return getPoint(npoints - 1);
    }

    public void setFirst(FloatPoint p) {
        xpoints[0] = p.x;
        ypoints[0] = p.y;
    }

    public DoublePolygon duplicate() {
        return duplicate(type);
    }

    public DoublePolygon duplicate(int type) {
        DoublePolygon p = new DoublePolygon(type);
        // The copy's arrays hold exactly npoints, at least one, and later addPoint calls grow
        // them.
        p.xpoints = Arrays.copyOf(xpoints, Math.max(npoints, 1));
        p.ypoints = Arrays.copyOf(ypoints, Math.max(npoints, 1));
        p.npoints = npoints;
        p.tipMode = tipMode;
        p.color = color;
        return p;
    }

    public void reverse() {
        for (int i = 0, j = npoints - 1; i < j; i++, j--) {
            double t = xpoints[i];
            xpoints[i] = xpoints[j];
            xpoints[j] = t;
            t = ypoints[i];
            ypoints[i] = ypoints[j];
            ypoints[j] = t;
        }
    }

    /** Removes -n points from the end (n < 0). */
    public void resize(int n) {
        resize(2, n);
    }

    /** Removes -n points (n < 0) from the start (ends bit 1) and/or the end (bit 2). */
    public void resize(int ends, int n) {
        int k = Math.max(0, -n);
        // The end is cut first and the start is then cut from what remains, so a cut past the
        // count empties the path. 10 points with ends 3 and n = -2 leave 6, and n >= 0 changes
        // nothing.
        if ((ends & 2) != 0) {
            npoints = Math.max(0, npoints - k);
        }
        if ((ends & 1) != 0) {
            int m = Math.min(k, npoints);
            System.arraycopy(xpoints, m, xpoints, 0, npoints - m);
            System.arraycopy(ypoints, m, ypoints, 0, npoints - m);
            npoints -= m;
        }
    }

    /** Removes repeated consecutive points (and a closing point equal to the first for closed types). */
    public void trim() {
        int n = 0;
        for (int i = 0; i < npoints; i++) {
            // Each point is compared with the last one kept, so a run of any length collapses to
            // one point.
            if (n == 0 || xpoints[i] != xpoints[n - 1] || ypoints[i] != ypoints[n - 1]) {
                xpoints[n] = xpoints[i];
                ypoints[n] = ypoints[i];
                n++;
            }
        }
        // Only one closing duplicate is dropped, and a single point is always kept.
        if (isClosed() && n > 1 && xpoints[0] == xpoints[n - 1] && ypoints[0] == ypoints[n - 1]) {
            n--;
        }
        npoints = n;
    }

    public void translate(double dx, double dy) {
        for (int i = 0; i < npoints; i++) {
            xpoints[i] += dx;
            ypoints[i] += dy;
        }
    }

    public void scale(double s) {
        for (int i = 0; i < npoints; i++) {
            xpoints[i] *= s;
            ypoints[i] *= s;
        }
    }

    /**
     * Moves each point by d (d < 0 shrinks) along the bisector of its two edges' outward normals, so that
     * no edge tilts with the lengths of its neighbours (a pixel outline moves by d / sqrt 2 at each step);
     * along the normal of the chord between its neighbours where an edge has no length or turns straight back.
     */
    public void dilate(int d) {
        // Fewer than three points have no area and stay unchanged.
        if (npoints < 3) {
            return;
        }
        // The sign follows the winding of the points, so a positive d moves the points outward
        // whichever way the outline runs.
        double sign = getSignedArea() > 0 ? 1 : -1;
        // All normals are taken first and applied in a second pass, so each one is measured on
        // unmoved neighbours.
        double[] nx = new double[npoints], ny = new double[npoints];
        for (int i = 0; i < npoints; i++) {
            int a = (i - 1 + npoints) % npoints, b = (i + 1) % npoints;
            double ax = xpoints[i] - xpoints[a], ay = ypoints[i] - ypoints[a], la = Math.sqrt(ax * ax + ay * ay);
            double bx = xpoints[b] - xpoints[i], by = ypoints[b] - ypoints[i], lb = Math.sqrt(bx * bx + by * by);
            // c is 1 + cos of the turn between the two edges. It is 2 when straight and 1 at a
            // right angle. It is 0 when the path turns straight back or an edge has no length.
            double c = la > 0 && lb > 0 ? 1 + (ay * by + ax * bx) / (la * lb) : 0;
            if (c > 0) {
                // The two unit normals sum to a vector of length sqrt(2c), so dividing gives a
                // unit bisector. At a right angle c = 1 and each edge moves d / sqrt 2.
                nx[i] = sign * (ay / la + by / lb) / Math.sqrt(2 * c);
                ny[i] = -sign * (ax / la + bx / lb) / Math.sqrt(2 * c);
                continue;
            }
            // Fallback for c <= 0 uses the normal of the chord from the previous to the next
            // point. A zero chord leaves the point in place.
            double tx = xpoints[b] - xpoints[a], ty = ypoints[b] - ypoints[a];
            double l = Math.sqrt(tx * tx + ty * ty);
            nx[i] = l > 0 ? sign * ty / l : 0;
            ny[i] = l > 0 ? -sign * tx / l : 0;
        }
        for (int i = 0; i < npoints; i++) {
            xpoints[i] += d * nx[i];
            ypoints[i] += d * ny[i];
        }
    }

    /**
     * This is the shoelace formula, and its sign gives the winding order of the points.
     */
    private double getSignedArea() {
        double a = 0;
        for (int i = 0; i < npoints; i++) {
            int j = (i + 1) % npoints;
            a += xpoints[i] * ypoints[j] - xpoints[j] * ypoints[i];
        }
        return a / 2;
    }

    // ---- measures

    public double getLength() {
        return getLength(true);
    }

    /** Path length; with closed set, a closed type also counts the segment back to the first point. */
    public double getLength(boolean closed) {
        double l = 0;
        for (int i = 1; i < npoints; i++) {
            l += Geometry.getDist(xpoints[i - 1], ypoints[i - 1], xpoints[i], ypoints[i]);
        }
        // This needs more than two points, so a two-point closed type is not counted there and
        // back.
        if (closed && isClosed() && npoints > 2) {
            l += Geometry.getDist(xpoints[npoints - 1], ypoints[npoints - 1], xpoints[0], ypoints[0]);
        }
        return l;
    }

    /** Mean distance between consecutive points. */
    public double getInterval() {
        return npoints > 1 ? getLength(false) / (npoints - 1) : 0;
    }

    /** Path length over the distance between the ends (1 for a straight line). */
    public double getSinuosity() {
        double d = npoints > 1 ? Geometry.getDist(xpoints[0], ypoints[0], xpoints[npoints - 1], ypoints[npoints - 1]) : 0;
        // The result is NaN when the ends coincide, as on a loop, or when there are fewer than two
        // points.
        return d > 0 ? getLength(false) / d : Double.NaN;
    }

    public double getMaxDist(double x, double y) {
        double max = 0;
        for (int i = 0; i < npoints; i++) {
            max = Math.max(max, Geometry.getDist(x, y, xpoints[i], ypoints[i]));
        }
        return max;
    }

    public Rectangle2D.Float getFloatBounds() {
        double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
        for (int i = 0; i < npoints; i++) {
            x0 = Math.min(x0, xpoints[i]);
            y0 = Math.min(y0, ypoints[i]);
            x1 = Math.max(x1, xpoints[i]);
            y1 = Math.max(y1, ypoints[i]);
        }
        // An empty polygon gives an empty rectangle instead of one built from the MAX_VALUE
        // starting bounds.
        return npoints > 0 ? new Rectangle2D.Float((float) x0, (float) y0, (float) (x1 - x0), (float) (y1 - y0))
                : new Rectangle2D.Float();
    }

    public FloatPoint getMeanPosition() {
        // Only npoints values are averaged, so spare capacity does not skew the mean.
        return new FloatPoint(Geometry.mean(Arrays.copyOf(xpoints, npoints)), Geometry.mean(Arrays.copyOf(ypoints, npoints)));
    }

    /** Mean of the points (NaN coordinates skipped); empty if there is none. */
    public static FloatPoint getMeanPosition(float[] x, float[] y) {
        return new FloatPoint(Geometry.mean(x, Float.NaN), Geometry.mean(y, Float.NaN));
    }

    /** Area centroid of a closed polygon; the mean position for an open or flat one. */
    public FloatPoint getCentroid() {
        // A zero area would divide by zero, so open, flat or empty shapes fall back to the mean
        // position.
        double a = isClosed() ? getSignedArea() : 0;
        if (a == 0) {
            return getMeanPosition();
        }
        double cx = 0, cy = 0;
        for (int i = 0; i < npoints; i++) {
            int j = (i + 1) % npoints;
            double c = xpoints[i] * ypoints[j] - xpoints[j] * ypoints[i];
            cx += (xpoints[i] + xpoints[j]) * c;
            cy += (ypoints[i] + ypoints[j]) * c;
        }
        // Dividing by the signed area cancels the winding sign, so either point order gives the
        // same centroid.
        return new FloatPoint(cx / (6 * a), cy / (6 * a));
    }

    /** Point-in-polygon test (even-odd rule). */
    public boolean contains(double x, double y) {
        boolean inside = false;
        for (int i = 0, j = npoints - 1; i < npoints; j = i++) {
            // The crossing test ensures the two y values differ, so the division that follows
            // never divides by zero.
            if ((ypoints[i] > y) != (ypoints[j] > y)
                    && x < (xpoints[j] - xpoints[i]) * (y - ypoints[i]) / (ypoints[j] - ypoints[i]) + xpoints[i]) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** True when the two outlines cross or one holds a point of the other. */
    public boolean overlaps(DoublePolygon p) {
        if (npoints == 0 || p.npoints == 0) {
            return false;
        }
        // This is tested first because one outline can hold the other without any edges crossing.
        if (contains(p.xpoints[0], p.ypoints[0]) || p.contains(xpoints[0], ypoints[0])) {
            return true;
        }
        for (int i = 0; i < npoints; i++) {
            int i2 = (i + 1) % npoints;
            for (int j = 0; j < p.npoints; j++) {
                int j2 = (j + 1) % p.npoints;
                // Every pair of edges is tested, including each edge from the last point back to
                // the first.
                double[] t = intersect(xpoints[i], ypoints[i], xpoints[i2], ypoints[i2], p.xpoints[j], p.ypoints[j],
                        p.xpoints[j2], p.ypoints[j2]);
                // Both parameters in 0..1 mean the two segments themselves meet, end points
                // included.
                if (t != null && t[0] >= 0 && t[0] <= 1 && t[1] >= 0 && t[1] <= 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The overlap of the two polygons; empty when they do not overlap. */
    public DoublePolygon intersection(DoublePolygon p) {
        // Clipping runs only when the outlines overlap.
        return overlaps(p) ? PolygonClipper.intersection(this, p) : new DoublePolygon(Roi.POLYGON);
    }

    /** The points of this polygon that lie inside p. */
    public DoublePolygon keepPointsInside(DoublePolygon p) {
        DoublePolygon r = new DoublePolygon(type);
        for (int i = 0; i < npoints; i++) {
            if (p.contains(xpoints[i], ypoints[i])) {
                r.addPoint(xpoints[i], ypoints[i]);
            }
        }
        return r;
    }

    // ---- nearest points and arc length

    public int getNearestIndex(double x, double y) {
        int index = -1;
        double min = Double.MAX_VALUE;
        for (int i = 0; i < npoints; i++) {
            double d = Geometry.getDist(x, y, xpoints[i], ypoints[i]);
            if (d < min) {
                min = d;
                index = i;
            }
        }
        return index;
    }

    /**
     * The index of the first point at least dist along the path from the start, or, when start is false, the
     * number of points from the end to the first point at least dist from the end.
     */
    public int getNearestIndex(double dist, boolean start) {
        double l = 0;
        for (int k = 1; k < npoints; k++) {
            // With start false the walk runs backward from the last point and k still counts
            // steps, so the index is npoints - 1 - k.
            int i = start ? k : npoints - 1 - k;
            int prev = start ? i - 1 : i + 1;
            l += Geometry.getDist(xpoints[prev], ypoints[prev], xpoints[i], ypoints[i]);
            // Points at x = 0, 1, 2, 3 with dist 1.5 give k = 2 from either end.
            if (l >= dist) {
                return k;
            }
        }
        // A path shorter than dist gives its full step count, and a path of one or no points gives
        // 0.
        return Math.max(0, npoints - 1);
    }

    /** Index of the point nearest to half the path length. */
    public int getMedIndex() {
        // This is the first point at or past half the length.
        return getNearestIndex(getLength(false) / 2, true);
    }

    /** The nearest point on the path (segments included). */
    public FloatPoint getNearestPoint(FloatPoint p) {
        return getProjectionOrthogonal(p.x, p.y).ref;
    }

    /** The orthogonal projection of (x, y) on the path. */
    public RelativePosition getProjectionOrthogonal(double x, double y) {
        return new RelativePosition(this, x, y);
    }

    /** The point at the fraction r (0..1) of the path length. */
    public FloatPoint getPointRelative(double r) {
        return getPointAt(r * getLength(false));
    }

    private FloatPoint getPointAt(double s) {
        if (npoints == 0 || Double.isNaN(s)) {
            return new FloatPoint();
        }
        double arc = 0;
        for (int i = 1; i < npoints; i++) {
            double l = Geometry.getDist(xpoints[i - 1], ypoints[i - 1], xpoints[i], ypoints[i]);
            // Zero-length segments are skipped so t never divides by zero. s past the length gives
            // the last point, and s < 0 gives the first.
            if (arc + l >= s && l > 0) {
                double t = Math.max(0, (s - arc) / l);
                return new FloatPoint(xpoints[i - 1] + t * (xpoints[i] - xpoints[i - 1]),
                        ypoints[i - 1] + t * (ypoints[i] - ypoints[i - 1]));
            }
            arc += l;
        }
        return getLast();
    }

    /** Three points around the fraction r of the path: one interval before, at, and one interval after. */
    public DoublePolygon getAxisRelative(double r) {
        DoublePolygon p = new DoublePolygon(Roi.POLYLINE);
        double l = getLength(false), s = r * l, d = getInterval();
        // This needs r within 0..1 and a non-zero interval, or the result is empty. Near the ends
        // the outer points clamp onto the end points.
        if (!Double.isNaN(s) && s >= 0 && s <= l && d > 0) {
            p.addPoint(getPointAt(Math.max(0, s - d)));
            p.addPoint(getPointAt(s));
            p.addPoint(getPointAt(Math.min(l, s + d)));
        }
        return p;
    }

    // ---- sub-parts

    /** Points start..end (inclusive, clamped); when start > end the path wraps round through the last point. */
    public DoublePolygon sub(int start, int end) {
        DoublePolygon p = new DoublePolygon(type);
        // Indices are clamped before the empty check. A start after the end wraps round: 10 points
        // with sub(8, 1) give 8, 9, 0, 1.
        int s = Math.max(0, Math.min(npoints - 1, start)), e = Math.max(0, Math.min(npoints - 1, end));
        if (npoints == 0) {
            return p;
        }
        if (s <= e) {
            for (int i = s; i <= e; i++) {
                p.addPoint(xpoints[i], ypoints[i]);
            }
        } else {
            for (int i = s; i < npoints; i++) {
                p.addPoint(xpoints[i], ypoints[i]);
            }
            for (int i = 0; i <= e; i++) {
                p.addPoint(xpoints[i], ypoints[i]);
            }
        }
        return p;
    }

    /** Points from the one nearest p1 to the one nearest p2 (a null point stands for the start or the end). */
    public DoublePolygon sub(FloatPoint p1, FloatPoint p2) {
        return sub(p1 != null ? getNearestIndex(p1.x, p1.y) : 0, p2 != null ? getNearestIndex(p2.x, p2.y) : npoints - 1);
    }

    public DoublePolygon sub(double x1, double y1, double x2, double y2) {
        return sub(getNearestIndex(x1, y1), getNearestIndex(x2, y2));
    }

    /**
     * Cuts at index: a closed polygon opens into one polyline that starts and ends there; an open one gives the
     * two polylines before and after it (both hold the cut point).
     */
    public DoublePolygon[] split(int index) {
        if (index < 0 || index >= npoints) {
            return new DoublePolygon[0];
        }
        if (isClosed()) {
            // The wrapped sub runs from index round to the point before it, and adding index again
            // ends the polyline where it starts. For example, 5 points cut at 2 give 2, 3, 4, 0,
            // 1, 2.
            DoublePolygon p = sub(index, index - 1 < 0 ? npoints - 1 : index - 1);
            p.addPoint(xpoints[index], ypoints[index]);
            p.setType(Roi.POLYLINE);
            return new DoublePolygon[]{p};
        }
        // Both halves hold the cut point.
        return new DoublePolygon[]{sub(0, index), sub(index, npoints - 1)};
    }

    public DoublePolygon[] split(FloatPoint p) {
        return split(getNearestIndex(p.x, p.y));
    }

    public DoublePolygon[] split(double x, double y) {
        return split(getNearestIndex(x, y));
    }

    /** A copy with the path shortened by d at both ends. */
    public DoublePolygon skrink(double d) {
        DoublePolygon p = new DoublePolygon(type);
        double l = getLength(false);
        // A path no longer than 2d collapses to its midpoint.
        if (l <= 2 * d) {
            p.addPoint(getPointAt(l / 2));
            return p;
        }
        p.addPoint(getPointAt(d));
        double arc = 0;
        for (int i = 0; i < npoints; i++) {
            arc += i > 0 ? Geometry.getDist(xpoints[i - 1], ypoints[i - 1], xpoints[i], ypoints[i]) : 0;
            // Only points strictly between the two cuts are kept, so the exact cut points added
            // around them are not doubled.
            if (arc > d && arc < l - d) {
                p.addPoint(xpoints[i], ypoints[i]);
            }
        }
        p.addPoint(getPointAt(l - d));
        return p;
    }

    // ---- resampling and smoothing

    /** Resamples the path in place at the given step, keeping its ends; returns this polygon. */
    public DoublePolygon interpolate(double step) {
        if (npoints < 2 || step <= 0) {
            return this;
        }
        // The copy is read while this polygon is rebuilt from zero points.
        DoublePolygon src = duplicate();
        // For a closed type the first point is appended so the closing segment is resampled too.
        // The sample at i = n then repeats the first point and is skipped.
        if (isClosed()) {
            src.addPoint(xpoints[0], ypoints[0]);
        }
        double l = src.getLength(false);
        // The step is rounded to fit the length. Length 10 at step 3 gives n = 3, points 3.33
        // apart, and 4 points on an open path.
        int n = Math.max(1, (int) Math.round(l / step));
        npoints = 0;
        for (int i = 0; i <= n; i++) {
            if (!(isClosed() && i == n)) {
                addPoint(src.getPointAt(l * i / n));
            }
        }
        return this;
    }

    public void smooth(int radius) {
        smooth(radius, true);
    }

    /** Moving mean over i - radius .. i + radius; open paths keep their end points when keepEnds is set. */
    public void smooth(int radius, boolean keepEnds) {
        if (isClosed()) {
            smooth(radius, 0, npoints - 1, true);
        } else {
            smooth(radius, keepEnds ? 1 : 0, keepEnds ? npoints - 2 : npoints - 1, false);
        }
    }

    /** Smooths only the points from..to (inclusive); the end points of an open path stay. */
    public void smooth(int radius, int from, int to) {
        boolean closed = isClosed();
        smooth(radius, closed ? from : Math.max(1, from), closed ? to : Math.min(npoints - 2, to), closed);
    }

    private void smooth(int radius, int from, int to, boolean wrap) {
        // Means are taken from the unsmoothed copies, so points smoothed earlier in the loop do
        // not feed later ones.
        double[] x = Arrays.copyOf(xpoints, npoints), y = Arrays.copyOf(ypoints, npoints);
        for (int i = Math.max(0, from); i <= to && i < npoints; i++) {
            double sx = 0, sy = 0;
            int n = 0;
            for (int k = i - radius; k <= i + radius; k++) {
                // With wrap, indices past either end go round. Without it, the window is cut at
                // the ends and n counts only the points inside.
                int j = wrap ? ((k % npoints) + npoints) % npoints : k;
                if (j >= 0 && j < npoints) {
                    sx += x[j];
                    sy += y[j];
                    n++;
                }
            }
            xpoints[i] = sx / n;
            ypoints[i] = sy / n;
        }
    }

    /** Douglas-Peucker simplification at the tolerance, which is halved until at least minPoints remain. */
    public void simplify(int minPoints, double tolerance) {
        if (npoints < 3) {
            return;
        }
        boolean[] keep;
        int count;
        double tol = tolerance;
        // The tolerance halves (2, 1, 0.5, ...) until at least minPoints are kept, capped at the
        // point count, or until it reaches 1e-6.
        do {
            keep = new boolean[npoints];
            // The first and last points are always kept, whatever the tolerance.
            keep[0] = keep[npoints - 1] = true;
            simplify(0, npoints - 1, tol, keep);
            count = 0;
            for (boolean k : keep) {
                count += k ? 1 : 0;
            }
            tol /= 2;
        } while (count < Math.min(minPoints, npoints) && tol > 1e-6);
        int n = 0;
        for (int i = 0; i < npoints; i++) {
            if (keep[i]) {
                xpoints[n] = xpoints[i];
                ypoints[n] = ypoints[i];
                n++;
            }
        }
        npoints = n;
    }

    private void simplify(int a, int b, double tol, boolean[] keep) {
        double max = 0;
        int index = -1;
        double dx = xpoints[b] - xpoints[a], dy = ypoints[b] - ypoints[a], l = Math.sqrt(dx * dx + dy * dy);
        for (int i = a + 1; i < b; i++) {
            // This is the distance to the line through a and b. When a and b coincide, as on a
            // path that ends where it starts, the distance to a is used instead.
            double d = l > 0 ? Math.abs(dy * (xpoints[i] - xpoints[a]) - dx * (ypoints[i] - ypoints[a])) / l
                    : Geometry.getDist(xpoints[a], ypoints[a], xpoints[i], ypoints[i]);
            if (d > max) {
                max = d;
                index = i;
            }
        }
        // index stays -1 when a and b are adjacent, which ends the recursion.
        if (index > 0 && max > tol) {
            keep[index] = true;
            simplify(a, index, tol, keep);
            simplify(index, b, tol, keep);
        }
    }

    /** Bezier curve through the control points, sampled at n points per control segment. */
    public static DoublePolygon getBezierCurve(int n, DoublePolygon control) {
        DoublePolygon p = new DoublePolygon(Roi.POLYLINE);
        // This gives m + 1 samples: n = 10 with 4 control points gives 31.
        int m = Math.max(1, n * (control.npoints - 1));
        for (int s = 0; s <= m; s++) {
            double t = (double) s / m;
            // The arrays are copied for every sample because the reduction overwrites them.
            double[] x = Arrays.copyOf(control.xpoints, control.npoints), y = Arrays.copyOf(control.ypoints, control.npoints);
            // De Casteljau reduction: each pass blends neighbours at t until x[0], y[0] holds the
            // curve point.
            for (int k = control.npoints - 1; k > 0; k--) {
                for (int i = 0; i < k; i++) {
                    x[i] = (1 - t) * x[i] + t * x[i + 1];
                    y[i] = (1 - t) * y[i] + t * y[i + 1];
                }
            }
            if (control.npoints > 0) {
                p.addPoint(x[0], y[0]);
            }
        }
        return p;
    }

    // ---- angles and curvature

    private int neighbour(int i, int step) {
        return neighbour(i, step, isClosed());
    }

    /** The index step away from i, wrapped round when wrap is set, else clamped to the ends. */
    private int neighbour(int i, int step, boolean wrap) {
        int j = i + step;
        // The double modulo keeps negative offsets in range: 10 points, i = 0, step -2 gives 8.
        // Without wrap, clamping makes an end point its own neighbour.
        return wrap ? ((j % npoints) + npoints) % npoints : Math.max(0, Math.min(npoints - 1, j));
    }

    /**
     * Signed turn angle (radians, 0 when straight) at each point from..to-1, between the points step before and
     * after; NaN elsewhere and where a neighbour is missing. closed wraps an open path round.
     */
    public double[] getAngularity(int step, boolean closed, int from, int to) {
        double[] r = new double[npoints];
        Arrays.fill(r, Double.NaN);
        boolean wrap = closed || isClosed();
        // to is exclusive, and the slots outside from..to-1 stay NaN.
        for (int i = Math.max(0, from); i < to && i < npoints; i++) {
            int a = neighbour(i, -step, wrap), b = neighbour(i, step, wrap);
            // On an open path only the end points themselves get a neighbour equal to i. Points
            // nearer an end than step use that end as their neighbour.
            if (a != i && b != i) {
                double angle = Geometry.getSignedAngle(xpoints[a], ypoints[a], xpoints[i], ypoints[i], xpoints[b], ypoints[b]);
                // The result keeps the sign of the angle with magnitude pi - |angle|: an angle of
                // pi gives 0, and pi/2 gives pi/2.
                r[i] = angle < 0 ? -(Math.PI - Math.abs(angle)) : Math.PI - angle;
            }
        }
        return r;
    }

    public double[] getCurvature(int step, boolean closed, boolean absolute, int from, int to) {
        return getCurvature(step, closed, absolute, from, to, 1);
    }

    /**
     * Curvature (1 / radius of the circle through the points step before, at and after) at each point from..to-1,
     * divided by factor (the pixel size gives 1 / calibrated unit); signed by the turn unless absolute. NaN
     * elsewhere.
     */
    public double[] getCurvature(int step, boolean closed, boolean absolute, int from, int to, double factor) {
        double[] r = new double[npoints];
        Arrays.fill(r, Double.NaN);
        boolean wrap = closed || isClosed();
        for (int i = Math.max(0, from); i < to && i < npoints; i++) {
            int a = neighbour(i, -step, wrap), b = neighbour(i, step, wrap);
            if (a != i && b != i) {
                // Aligned points give an infinite radius, so their curvature is 0.
                double c = 1 / getCurvatureRadius(xpoints[a], ypoints[a], xpoints[i], ypoints[i], xpoints[b], ypoints[b]);
                // The sign of this cross product of the two steps gives the direction of the turn.
                double cross = (xpoints[i] - xpoints[a]) * (ypoints[b] - ypoints[i]) - (ypoints[i] - ypoints[a]) * (xpoints[b] - xpoints[i]);
                r[i] = (absolute || cross >= 0 ? c : -c) / factor;
            }
        }
        return r;
    }

    /** Curvature (1 / radius) of the circle through three points; 0 when they are aligned. */
    public static double getCurvature(FloatPoint p1, FloatPoint p2, FloatPoint p3) {
        return 1 / getCurvatureRadius(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
    }

    /** Radius of the circle through three points (infinite when they are aligned). */
    public static double getCurvatureRadius(double x1, double y1, double x2, double y2, double x3, double y3) {
        double a = Geometry.getDist(x1, y1, x2, y2), b = Geometry.getDist(x2, y2, x3, y3), c = Geometry.getDist(x1, y1, x3, y3);
        double area2 = Math.abs((x2 - x1) * (y3 - y1) - (y2 - y1) * (x3 - x1));
        // For (0,0), (1,1), (2,0) the sides are sqrt 2, sqrt 2 and 2, area2 = 2, and the radius is
        // 1.
        return area2 > 0 ? a * b * c / (2 * area2) : Double.POSITIVE_INFINITY;
    }

    /** Centre of the circle through three points (empty when they are aligned). */
    public static FloatPoint getCurvatureCenter(double x1, double y1, double x2, double y2, double x3, double y3) {
        double d = 2 * (x1 * (y2 - y3) + x2 * (y3 - y1) + x3 * (y1 - y2));
        // d is zero when the points are aligned. For (0,0), (1,1), (2,0), d = -4 and the centre is
        // (1,0).
        if (d == 0) {
            return new FloatPoint();
        }
        double s1 = x1 * x1 + y1 * y1, s2 = x2 * x2 + y2 * y2, s3 = x3 * x3 + y3 * y3;
        return new FloatPoint((s1 * (y2 - y3) + s2 * (y3 - y1) + s3 * (y1 - y2)) / d,
                (s1 * (x3 - x2) + s2 * (x1 - x3) + s3 * (x2 - x1)) / d);
    }

    // ---- lines across the path

    /** Unit normal at index, from the direction between the points step before and after. */
    private double[] getNormal(int index, int step) {
        int a = neighbour(index, -step), b = neighbour(index, step);
        // The direction is a central difference over the points step apart, and coinciding points
        // give the normal (0, 1).
        double dx = xpoints[b] - xpoints[a], dy = ypoints[b] - ypoints[a], l = Math.sqrt(dx * dx + dy * dy);
        return l > 0 ? new double[]{-dy / l, dx / l} : new double[]{0, 1};
    }

    /** The line through the point at index, orthogonal to the path; t1 and t2 lie 1 px on either side. */
    public FloatLine getOrthogonalLine(int index, int step) {
        double[] n = getNormal(index, step);
        // The normal has unit length, so the two ends lie 1 px from the point.
        return new FloatLine(xpoints[index] - n[0], ypoints[index] - n[1], xpoints[index] + n[0], ypoints[index] + n[1],
                FloatLine.LINE);
    }

    /** Three-point polyline orthogonal to the path at index, reaching halfLength on either side. */
    public DoublePolygon getOrthogonalLine(int index, int step, double halfLength) {
        double[] n = getNormal(index, step);
        return across(index, n[0] * halfLength, n[1] * halfLength);
    }

    /**
     * Three-point polyline across the path at index: 1 px arms (dist px unless unit), turned from the orthogonal
     * by deviationRel quarter turns.
     */
    public DoublePolygon getTransversalAxis(int index, int dist, double deviationRel, boolean unit) {
        double[] n = getNormal(index, dist);
        // deviationRel 1 turns the arms a quarter turn, so they run along the path. dist serves
        // both as the normal's step and as the arm length.
        double a = deviationRel * Math.PI / 2, len = unit ? 1 : dist;
        return across(index, (n[0] * Math.cos(a) - n[1] * Math.sin(a)) * len, (n[0] * Math.sin(a) + n[1] * Math.cos(a)) * len);
    }

    /** Three-point polyline from the point at index less (dx, dy), through it, to it plus (dx, dy). */
    private DoublePolygon across(int index, double dx, double dy) {
        DoublePolygon p = new DoublePolygon(Roi.POLYLINE);
        p.addPoint(xpoints[index] - dx, ypoints[index] - dy);
        p.addPoint(xpoints[index], ypoints[index]);
        p.addPoint(xpoints[index] + dx, ypoints[index] + dy);
        return p;
    }

    /** Where the orthogonal line at index meets p: the nearest hit on the t1 side, then on the t2 side. */
    public DoublePolygon getOrthogonalIntersections(int index, int step, DoublePolygon p) {
        return getIntersections(getOrthogonalLine(index, step), p);
    }

    /** The part of the path from point i1 to i2, as a ray from i1 through i2. */
    public FloatLine getSegment(int i1, int i2) {
        return new FloatLine(getPoint(i1), getPoint(i2), FloatLine.RAY);
    }

    /** Where the ray from origin through dir meets p first. */
    public static FloatPoint getProjection(FloatPoint origin, FloatPoint dir, DoublePolygon p) {
        return new FloatLine(origin, dir, FloatLine.RAY).getIntersection(p);
    }

    /** As getProjection, with the ray turned by angle (radians) around origin. */
    public static FloatPoint getProjection(FloatPoint origin, FloatPoint dir, DoublePolygon p, double angle) {
        double dx = dir.x - origin.x, dy = dir.y - origin.y;
        // The direction point is rotated around origin by angle.
        FloatPoint d = new FloatPoint(origin.x + dx * Math.cos(angle) - dy * Math.sin(angle),
                origin.y + dx * Math.sin(angle) + dy * Math.cos(angle));
        return getProjection(origin, d, p);
    }

    /** Where the vertical line through point meets p: the nearest hit above, then below. */
    public static DoublePolygon getVerticalIntersections(FloatPoint point, DoublePolygon p) {
        return getIntersections(new FloatLine(point.x, point.y - 1, point.x, point.y + 1, FloatLine.LINE), p);
    }

    /** The nearest hits of the line on p, on the t1 side then on the t2 side (a side without one is left out). */
    private static DoublePolygon getIntersections(FloatLine line, DoublePolygon p) {
        DoublePolygon r = new DoublePolygon(Roi.POLYLINE);
        // addPoint skips a null or empty hit, so the result holds 0 to 2 points. A single point
        // does not tell which side it came from.
        r.addPoint(line.getIntersection(p, -1));
        r.addPoint(line.getIntersection(p, 1));
        return r;
    }

    /** Intersection parameters {t along a1-a2, u along b1-b2} of two lines, null if parallel. */
    static double[] intersect(double ax1, double ay1, double ax2, double ay2, double bx1, double by1, double bx2, double by2) {
        double dax = ax2 - ax1, day = ay2 - ay1, dbx = bx2 - bx1, dby = by2 - by1;
        // den is zero for parallel lines or for a segment of zero length.
        double den = dax * dby - day * dbx;
        if (den == 0) {
            return null;
        }
        // This solves a1 + t (a2 - a1) = b1 + u (b2 - b1) by cross products.
        double t = ((bx1 - ax1) * dby - (by1 - ay1) * dbx) / den;
        double u = ((bx1 - ax1) * day - (by1 - ay1) * dax) / den;
        return new double[]{t, u};
    }

    /** The two points farthest apart, with their midpoint between them. */
    public DoublePolygon getFeretPolygon() {
        int a = 0, b = 0;
        double max = -1;
        for (int i = 0; i < npoints; i++) {
            // Every pair is compared, so the cost grows with the square of the point count. A
            // single point gives three equal points.
            for (int j = i + 1; j < npoints; j++) {
                double d = Geometry.getDist(xpoints[i], ypoints[i], xpoints[j], ypoints[j]);
                if (d > max) {
                    max = d;
                    a = i;
                    b = j;
                }
            }
        }
        DoublePolygon p = new DoublePolygon(Roi.POLYLINE);
        if (npoints > 0) {
            p.addPoint(xpoints[a], ypoints[a]);
            p.addPoint((xpoints[a] + xpoints[b]) / 2, (ypoints[a] + ypoints[b]) / 2);
            p.addPoint(xpoints[b], ypoints[b]);
        }
        return p;
    }

    // ---- outlines built around a path

    /** A closed outline of the given width around the path, with round caps. */
    public DoublePolygon getSheath(double width) {
        return getBoundary(width, 0, 1, 1);
    }

    /**
     * A closed outline around the path: half-width w/2, widened towards the middle by sideFactor (w/2 ×
     * sideFactor × sin), with elliptic caps reaching factor1 × w/2 beyond the first point and factor2 × w/2 beyond
     * the last.
     */
    public DoublePolygon getBoundary(double width, double sideFactor, double factor1, double factor2) {
        DoublePolygon p = new DoublePolygon(Roi.POLYGON);
        if (npoints < 2 || width <= 0) {
            return p;
        }
        double h = width / 2, l = getLength(false);
        double[] hw = new double[npoints];
        double arc = 0;
        for (int i = 0; i < npoints; i++) {
            arc += i > 0 ? Geometry.getDist(xpoints[i - 1], ypoints[i - 1], xpoints[i], ypoints[i]) : 0;
            // The half-width grows as sin(pi * arc / l). For width 10 and sideFactor 0.5 it is 5
            // at both ends and 7.5 at mid-length.
            hw[i] = h * (1 + sideFactor * Math.sin(Math.PI * arc / l));
        }
        int caps = 12;
        // The order gives one non-crossing loop: left side forward, cap past the last point, right
        // side backward, then cap before the first.
        for (int i = 0; i < npoints; i++) {
            double[] n = getNormal(i, 1);
            p.addPoint(xpoints[i] + n[0] * hw[i], ypoints[i] + n[1] * hw[i]);
        }
        addCap(p, npoints - 1, hw[npoints - 1], factor2 * h, caps, 1);
        for (int i = npoints - 1; i >= 0; i--) {
            double[] n = getNormal(i, 1);
            p.addPoint(xpoints[i] - n[0] * hw[i], ypoints[i] - n[1] * hw[i]);
        }
        addCap(p, 0, hw[0], factor1 * h, caps, -1);
        return p;
    }

    private void addCap(DoublePolygon p, int index, double half, double reach, int count, int dir) {
        double[] n = getNormal(index, 1);
        // The tangent along the path is flipped by dir, so the cap bulges past the last point (dir
        // 1) or before the first (dir -1).
        double tx = n[1] * dir, ty = -n[0] * dir;
        // k runs from 1 to count - 1 because k = 0 and k = count fall on side points already
        // added, so each cap adds 11 points.
        for (int k = 1; k < count; k++) {
            double a = Math.PI * k / count;
            // This traces a half ellipse with semi-axis half across the path and reach along it.
            double c = Math.cos(a) * half, s = Math.sin(a) * reach;
            p.addPoint(xpoints[index] + dir * n[0] * c + tx * s, ypoints[index] + dir * n[1] * c + ty * s);
        }
    }

    /** Circle of n points. */
    public static DoublePolygon getOval(float x, float y, double radius, int n) {
        DoublePolygon p = new DoublePolygon(Roi.POLYGON);
        for (int i = 0; i < n; i++) {
            // n <= 0 gives an empty polygon.
            double a = 2 * Math.PI * i / n;
            p.addPoint(x + radius * Math.cos(a), y + radius * Math.sin(a));
        }
        return p;
    }

    /** Copies of the outline scaled towards center, one every step of distance from the center. */
    public DoublePolygon[] getConcentricPolygon(FloatPoint center, double step) {
        // A max distance of 10 at step 3 gives 4 copies at 0.25, 0.5, 0.75 and 1, the last being
        // the outline itself. A step of 0 or less gives none.
        int n = step > 0 ? (int) Math.ceil(getMaxDist(center.x, center.y) / step) : 0;
        DoublePolygon[] r = new DoublePolygon[n];
        for (int k = 0; k < n; k++) {
            double f = (k + 1.0) / n;
            r[k] = new DoublePolygon(type);
            for (int i = 0; i < npoints; i++) {
                r[k].addPoint(center.x + (xpoints[i] - center.x) * f, center.y + (ypoints[i] - center.y) * f);
            }
        }
        return r;
    }

    // ---- ImageJ

    public FloatPolygon getFloatPolygon() {
        // The arrays are cut to npoints so spare capacity does not reach ImageJ.
        return new FloatPolygon(Geometry.toFloat(Arrays.copyOf(xpoints, npoints)),
                Geometry.toFloat(Arrays.copyOf(ypoints, npoints)), npoints);
    }

    /** A PolygonRoi through the points (POLYGON for closed types, POLYLINE otherwise). */
    public Roi getRoi() {
        return new PolygonRoi(getFloatPolygon(), isClosed() ? Roi.POLYGON : Roi.POLYLINE);
    }

    public Roi getRoi(String name, Color color, double width) {
        return getRoi(name, color, width, false);
    }

    /** The ROI with a name, stroke colour and width; with arrow set a two-point path is drawn as an arrow. */
    public Roi getRoi(String name, Color color, double width, boolean arrow) {
        // The arrow is drawn only for exactly two points, and any other count gives the plain ROI.
        Roi roi = arrow && npoints == 2 ? new Arrow(xpoints[0], ypoints[0], xpoints[1], ypoints[1]) : getRoi();
        roi.setName(name);
        roi.setStrokeColor(color);
        roi.setStrokeWidth(width);
        return roi;
    }

    public static void log(Bone bone) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bone.npoints; i++) {
            s.append(bone.xpoints[i]).append(',').append(bone.ypoints[i]).append(' ');
        }
        IJ.log(s.toString());
    }
}
