/*
 * Measures one end of a shape from its outline mask and its skeleton. getPoleAxes walks the start
 * of the skeleton until a mode-specific rule picks a cut point, and the constructor takes origin,
 * tip, center, length and width from that result. getPolePolygon then cuts the mask along the
 * transverse axis at that point to get the end-cap polygon. The cap polygon backs the ROI, the
 * overlay drawing, the cached eccentricity profile and signal measurement, while the distance
 * helpers compare the stored points with other positions.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Overlay;
import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.io.Serializable;
import java.util.Arrays;

public class Pole implements Serializable {
    private int index;
    /**
     * End-cap polygon cut from the mask; null in MODE_BASIC, and empty when the cut fails.
     */
    private final DoublePolygon pPole;
    /**
     * Skeleton point where the end was cut, taken as the first point of the reversed axis.
     */
    public final FloatPoint origin;
    public final FloatPoint center;
    /**
     * Skeleton's first point, taken as the last point of the reversed axis.
     */
    public final FloatPoint tip;
    public final float width;
    public final float length;
    /**
     * Filled by getEccentricity; transient, so it is rebuilt after deserialization.
     */
    private transient double[] ecentricity;

    protected Channel cSignal;

    /**
     * MODE_BASIC measures the axis only and builds no polygon; any mode other than EQUIDISTANT and
     * WIDTH uses the default cut rule in getPoleAxes.
     */
    public static final int MODE_BASIC = -1;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_EQUIDISTANT = 1;
    public static final int MODE_WIDTH = 2;

    public static final double RESOLUTION = 0.5;

    /**
     * Labels for modes 0 to 2 in mode order; MODE_BASIC has no entry.
     */
    public static final String MODE_NAME[] = new String[]{
            "Default",
            "Equidistant",
            "Width",};

    private static final long serialVersionUID = 1l;

    public Pole(DoublePolygon pMask, DoublePolygon pSkeleton, int mode, double offset) {
        this(pMask, pSkeleton, mode, offset, RESOLUTION);
    }

    public Pole(DoublePolygon pMask, DoublePolygon pSkeleton, int mode, double offset, double resolution) {
        // Zero or negative resolutions fall back to RESOLUTION, so 0 becomes 0.5.
        resolution = resolution<=0?RESOLUTION:resolution;
        DoublePolygon[] poleAxes = getPoleAxes(mode, pMask, pSkeleton, offset, resolution);
        // With no cut point or a one-point axis, every point is a default FloatPoint, and length
        // and width are NaN.
        if (poleAxes[0] != null && poleAxes[0].npoints > 1) {
            this.origin = new FloatPoint(poleAxes[0].xpoints[0], poleAxes[0].ypoints[0]);
            this.tip = new FloatPoint(poleAxes[0].xpoints[poleAxes[0].npoints - 1], poleAxes[0].ypoints[poleAxes[0].npoints - 1]);
            this.center = new FloatPoint((origin.x + tip.x) / 2, (origin.y + tip.y) / 2);
            // Width is the straight span between the ends of the transverse axis at the cut; it is
            // NaN if that axis is missing or has fewer than two points.
            this.width = poleAxes.length > 1 && poleAxes[1] != null && poleAxes[1].npoints > 1
                    ? (float) Geometry.getDist(poleAxes[1].getFirst(), poleAxes[1].getLast()) : Float.NaN;
            // Straight distance from tip to origin, not the arc length along the skeleton.
            this.length = (float) Geometry.getDist(tip, origin);
        } else {
            this.origin = new FloatPoint();
            this.tip = new FloatPoint();
            this.center = new FloatPoint();
            this.length = Float.NaN;
            this.width = Float.NaN;
        }

        pPole = mode != MODE_BASIC ? getPolePolygon(pMask, poleAxes) : null;
        cSignal = null;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public DoublePolygon getPolygon() {
        return pPole;
    }

    /**
     * Gives four ratios of distances measured from origin: to the cap edge at 90, 60 and 30
     * degrees off the axis, and to the tip. Each ratio is divided by the 90 degree distance on the
     * same side. Example: if the edge ends are 2 from origin and the tip is 3 away, the first
     * entry is 1 and the last is 1.5.
     */
    public double[] getEccentricity() {
        if (ecentricity == null) {
            ecentricity = new double[4];
            double[] sign = new double[]{-1, 1};
            double[] dist = new double[2];
            double[] normal = new double[2];
            double[] r = new double[2];
            // For four entries the step is (PI/2)/3, which is 30 degrees.
            double step = (Math.PI / 2) / (ecentricity.length - 1);
            if (pPole != null && pPole.npoints > 2) {
                // Drops the last two points of the cap; the last one is the axis point that
                // getPolePolygon appended.
                DoublePolygon cPole = pPole.sub(0, pPole.npoints - 2);
                // Orients the edge so its first point lies on a fixed side of the tip-origin line,
                // which keeps sign[0] and sign[1] on the same sides for every pole.
                if (Geometry.getSignedAngle(tip, origin, cPole.getFirst()) > 0) {
                    cPole.reverse();
                }
                for (int j = 0; j < ecentricity.length; j++) {
                    double angle = Math.PI / 2 - j * step;
                    for (int i = 0; i < 2; i++) {
                        FloatPoint p;
                        // At 90 degrees the two edge ends are used directly, and their distances
                        // become the normalisers, so entry 0 is 1 whenever both distances are
                        // non-zero.
                        if (j == 0) {
                            p = i == 0 ? cPole.getFirst() : cPole.getLast();
                        } else {
                            // The last entry uses the tip for both sides, so it is the mean of
                            // length divided by each side's normaliser.
                            p = j == ecentricity.length - 1
                                    ? tip
                                    : DoublePolygon.getProjection(origin, tip, cPole, sign[i] * angle);
                        }
                        dist[i] = Geometry.getDist(origin, p);
                        if (j == 0) {
                            normal[i] = dist[i];
                        }
                        r[i] = dist[i] / normal[i];
                    }
                    ecentricity[j] = Geometry.mean(r);
                }
            } else {
                // Without a usable cap, every entry is 1.
                Arrays.fill(ecentricity, 1);
            }
        }
        return ecentricity;
    }

    public Roi getRoi() {
        DoublePolygon polygon = getPolygon();
        return polygon != null ? polygon.getRoi() : null;
    }

    /**
     * With axis set, draws the outline as an open polyline plus a straight segment joining its
     * first and last points; otherwise it draws the closed cap. Reads pPole, so it needs a pole
     * built in a mode other than MODE_BASIC.
     */
    public void setToOverlay(Overlay overlay, Color color, double width, boolean axis) {
        if (axis) {
            DoublePolygon p = pPole.duplicate(Roi.POLYLINE);
            p.resize(-1);
            overlay.add(p.getRoi("", color, width, true));
            DoublePolygon p1 = new DoublePolygon(Roi.POLYLINE);
            p1.addPoint(p, 0);
            p1.addPoint(p, p.npoints - 1);
            overlay.add(p1.getRoi("", color, width, false));
        } else {
            overlay.add(pPole.getRoi("", color, width, false));
        }
    }

    /**
     * Measures the signal inside the cap ROI and stores it under the channel index.
     */
    public void setSignal(int index, ImageProcessor ip, SignalParameter sp, Statistics stats) {
        setSignal(index, Boundary.getSignal(ip, getRoi(), sp, stats));
    }

    public void setSignal(int index, Signal signal) {
        // The Channel is created when the first signal is stored.
        if (cSignal == null) {
            cSignal = new Channel();
        }
        cSignal.set(index, signal);
    }

    /**
     * Mean of channel 0 when that channel exists and is active, NaN otherwise; the channel itself,
     * possibly null, is passed along.
     */
    public IntensityValue getIntensityValue() {
        double val = Double.NaN;
        if (cSignal != null && cSignal.isActive(0)) {
            val = cSignal.get(0).mean;
        }
        return new IntensityValue(val, cSignal);
    }

    /**
     * Returns {axis, transverse axis}. The axis runs from the cut point back to the skeleton's
     * first point. Both stay null when no point meets the mode rule or the skeleton has two points
     * or fewer.
     */
    public static DoublePolygon[] getPoleAxes(int mode, DoublePolygon pMask, DoublePolygon pSkeleton, double offset, double step) {
        DoublePolygon[] pole = new DoublePolygon[2];
        if (pMask != null && pSkeleton.npoints > 2) {
            // Skeletons longer than twice the offset are cut to about their first half before the
            // search, so the cut is taken near the first end.
            DoublePolygon pol = pSkeleton.getLength() > 2 * offset
                    ? pSkeleton.sub(0, (int) Math.ceil(pSkeleton.npoints / 2) + 1)
                    : pSkeleton.duplicate();

            pol.interpolate(step);
            double[] skl = new double[pol.npoints];
            double[] w = new double[pol.npoints];
            double[] dw = new double[pol.npoints];
            DoublePolygon[] pAxis = new DoublePolygon[pol.npoints];
            // prev is the last index with a valid width and serves as the base for the width
            // derivatives.
            int prev = 0;
            Arrays.fill(skl, Double.NaN);
            Arrays.fill(w, Double.NaN);
            Arrays.fill(dw, Double.NaN);
            skl[0] = 0;
            for (int i = 1; i < pol.npoints; i++) {
                int index = -1;
                // skl holds the running arc length from the skeleton's first point.
                skl[i] = skl[i - 1] + Geometry.getDist(pol.xpoints[i], pol.ypoints[i], pol.xpoints[i - 1], pol.ypoints[i - 1]);
                pAxis[i] = Axis.getTranservalAxis(i, pol, pMask);
                // Only a three-point transverse axis counts as a width; any other leaves NaN and
                // does not move prev.
                w[i] = pAxis[i].npoints == 3 ? pAxis[i].getLength(true) : Double.NaN;
                // dw is the change in width per unit of arc length since prev, and ddw is the
                // change in dw: a discrete first and second derivative.
                dw[i] = !Double.isNaN(w[prev]) ? (w[i] - w[prev]) / (skl[i] - skl[prev]) : Double.NaN;
                double ddw = !Double.isNaN(dw[i]) && i > 1 ? (dw[i] - dw[prev]) / (skl[i] - skl[prev]) : Double.NaN;
                if (mode == MODE_EQUIDISTANT) {
                    // Equidistant mode stops at the first valid width where the arc length reaches
                    // half the width, or where the width is already at least the offset.
                    if (!Double.isNaN(w[i]) && (skl[i] >= w[i] / 2 || w[i] >= offset)) {
                        index = i;
                    }
                } else if (mode == MODE_WIDTH) {
                    // Width mode stops when the arc length reaches offset/2 or a width reaches the
                    // offset; with offset 4 that is arc length 2 or width 4.
                    if (skl[i] >= offset / 2 || (!Double.isNaN(w[i]) && w[i] >= offset)) {
                        index = i;
                    }
                } else if (!Double.isNaN(ddw) && ddw > 0) {
                    index = i;
                } else if (skl[i] >= offset / 2) {
                    index = i;
                }
                if (index >= 0) {
                    // Reversed so the cut point comes first and the skeleton's first point last,
                    // which gives origin and tip in the constructor.
                    pole[0] = pol.sub(0, index);
                    pole[0].reverse();
                    pole[1] = pAxis[index] != null ? pAxis[index].duplicate() : null;
                    break;
                } else if (!Double.isNaN(w[i])) {
                    prev = i;
                }
            }
        }
        return pole;
    }

    public static DoublePolygon getPolePolygon(DoublePolygon pMask, DoublePolygon[] pPole) {
        // Needs a non-empty axis and a transverse axis of at least three points; anything else
        // gives an empty polygon.
        if (pMask != null && pMask.npoints > 0 && pPole != null && pPole[0] != null && pPole[0].npoints > 0 && pPole[1] != null && pPole[1].npoints > 2) {
            // Splits the mask at the first end of the transverse axis, then splits the first piece
            // at its third point, so the outline is cut on both sides.
            DoublePolygon[] pSplitMask = pMask.split(pPole[1].xpoints[0], pPole[1].ypoints[0]);
            if (pSplitMask.length > 0) {
                if (pSplitMask[0].npoints > 0) {
                    DoublePolygon[] pSplitMask2 = pSplitMask[0].split(pPole[1].xpoints[2], pPole[1].ypoints[2]);
                    if (pSplitMask2.length > 1) {
                        double x = pPole[0].xpoints[pPole[0].npoints - 1];
                        double y = pPole[0].ypoints[pPole[0].npoints - 1];
                        // Of the two pieces, keeps the one with the smaller getMaxDist from the
                        // skeleton's first point, which is the end being measured.
                        DoublePolygon pod = pSplitMask2[0].getMaxDist(x, y) > pSplitMask2[1].getMaxDist(x, y)
                                ? pSplitMask2[1] : pSplitMask2[0];
                        // Closes the cap through the middle point of the transverse axis and marks
                        // it as a polygon.
                        pod.addPoint(pPole[1].xpoints[1], pPole[1].ypoints[1]);
                        pod.setType(Roi.POLYGON);
                        return pod;
                    }
                }
            }
        }
        return new DoublePolygon();
    }

    /**
     * Distance to origin, or NaN if origin has a NaN coordinate; the helpers below do the same for
     * center and tip.
     */
    public double getDistWith(double x, double y) {
        return !Double.isNaN(origin.x) && !Double.isNaN(origin.y) ? Geometry.getDist(x, y, origin.x, origin.y) : Double.NaN;
    }

    public double getCenterDistWith(double x, double y) {
        return !Double.isNaN(center.x) && !Double.isNaN(center.y) ? Geometry.getDist(x, y, center.x, center.y) : Double.NaN;
    }

    public double getCenterDistWith(Pole pole){
        return !Double.isNaN(center.x) && !Double.isNaN(center.y) && pole != null ? Geometry.getDist(pole.center.x, pole.center.y, center.x, center.y) : Double.NaN;
    }

    public double getTipDistWith(double x, double y) {
        return !Double.isNaN(tip.x) && !Double.isNaN(tip.y) ? Geometry.getDist(x, y, tip.x, tip.y) : Double.NaN;
    }
}
