/*
 * Builds and holds the geometry of an object's axis. It starts from a polyline and the parent's
 * outline, fits the main axis, extends it to the outline at the poles, and measures length, width,
 * curvature, sinuosity, orientation and angularity along it. The constructors store the parent and
 * the outline, then the private setCorrectedAxis adjusts the polyline and hands it to setAxis,
 * which computes the measures, poles, halves and sides. Derived polygons (sides, sub-sides,
 * transversal axis, short axis and others) sit in an array cache indexed by the public constants:
 * get(int) fills slots lazily and set(int, ...) stores them and fixes their ROI type. The flip
 * methods reorder that cache and the pole, half and side arrays so the axis direction can be
 * aligned with hints or with another axis; the other methods export data, overlays, signals and
 * feature detection built on these polygons.
 */
package iu.ducret.MicrobeJ;

import ij.gui.EllipseRoi;
import ij.gui.Overlay;
import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Axis of an object: the main axis together with the polygons derived from it (sides, sub-sides, transversal axis,
 * short axis), the poles, the halves and the sides of the object.
 */
public class Axis implements Serializable {

    private Boundary parent; // Boundary or Particle to which the axis is associated
    private DoublePolygon boundary; // outline used for the axis (the parent polygon, a sheath or a rebuilt outline)
    private DoublePolygon boundaryRaw; // outline before it is rebuilt around the axis
    /**
     * Starts empty; once poles are searched it holds two slots, and the second slot stays null for
     * a unipolar axis because getPoles fills it only for BI_POLE.
     */
    private Pole[] pole;
    /**
     * Two-slot arrays filled by getSides and getHalves only when the shape filter activates
     * section orientation; otherwise both slots are null.
     */
    private Boundary[] side, half;
    /**
     * Interpolation step applied to every axis set through setAxis; the constructor substitutes a
     * Resolution of 1.0 when none is given.
     */
    private Resolution resolution;
    /**
     * Per-channel signals measured on the merged-side region; getSignal reads them only while
     * multiAxis is set, and otherwise defers to the parent.
     */
    protected Channel cSignal;
    /**
     * boundaryChanged marks that boundary is not the parent polygon (a sheath around a line
     * parent, or an outline clipped for a truncated axis); multiAxis makes MERGED_SIDE, setSignal
     * and getSignal work on the two joined sides.
     */
    private boolean boundaryChanged, truncated, multiAxis, circular;
    /**
     * Outcome of setPolarity(String, String): 0 when no hint applied, 1 when a hint was applied
     * but tied or had a missing value, 2 when every applied hint was decisive.
     */
    protected int polarity;
    /**
     * index names the axis in exported rows ("a" followed by index); tPosition is the relative
     * frame written into trajectory data.
     */
    private int index, id, tPosition;

    private FloatPoint center;
    /**
     * Scalar measures stored as float: the setters cast from double, so the getters return float
     * precision; interval is the point spacing of the main axis.
     */
    private float length, width, shortLength, orientation, curvature, sinuosity, angularity, interval;
    private double[] widths, widthsShort, curvatures, angularities; // values for each point of the main axis
    /**
     * Built lazily by getContourShape and reset to null by both flip methods, so it is rebuilt
     * with the new pole and side order.
     */
    private transient ContourShape contourShape;
    /**
     * Setting these also sets the scalar width to the width mean and the scalar angularity to the
     * angularity maximum.
     */
    private Stat widthStat, angularityStat;

    /**
     * Graph nodes at the two ends of the axis; when both refer to the same node the axis forms a
     * loop.
     */
    public AxisNode start, end;

    /**
     * Distance argument passed to getOrthogonalLine when transversal axes are built for width
     * measurement.
     */
    public static final int DELTA_PERPENDICULAR_AXIS = 2;
    /**
     * Number of correction passes applied to each pole extension in addPole when correction is
     * requested.
     */
    public static final int DELTA_PERPENDICULAR_AXIS_2 = 1;
    /**
     * Divisor for the sampling step of the profile lines in getCorrectedAxis: a half-length of 3
     * px gives samples 0.15 px apart.
     */
    public static final int RESOLUTION_AXIS_CORRECTION = 20;

    private int status;
    /**
     * setStatus picks these from the point count of the axis: more than one point gives POLYLINE,
     * one gives POINT, none gives WRONG; UNDEFINED remains when no axis was ever set.
     */
    public static final int WRONG = 3, POLYLINE = 2, POINT = 1, UNDEFINED = 0;
    private int poleType;
    public static final int NO_POLE = 0, UNI_POLE = 1, BI_POLE = 2;

    /**
     * In mode-3 rebuilding with filament segmentation, 1 shrinks the first pole factor to 0.25, 2
     * the second, 3 both; other values keep 1.
     */
    public int poleShape;

    public static final int POLEMODE_AUTO = 0, POLEMODE_POLE_1 = 1, POLEMODE_POLE_2 = 2, POLEMODE_BOTH = 3;

    /**
     * Private copy of the axis handed to setAxis, interpolated and trimmed; the MAIN cache slot
     * points to this same object.
     */
    private DoublePolygon main; // main axis
    /**
     * Cache of derived polygons indexed by the constants below; transient, so after
     * deserialization it is rebuilt lazily by get, and setAxis clears it.
     */
    private transient DoublePolygon[] polygon;

    // Indices of the polygons returned by get(int)
    public static final int SIDE_1 = 1;
    public static final int SIDE_2 = 2;
    public static final int SUB_SIDE_1 = 3;
    public static final int SUB_SIDE_2 = 4;
    public static final int MAIN = 0;
    public static final int MERGED_SIDE = 5;
    public static final int TRANSVERSAL_AXIS = 6;

    public static final int SIDE_BOUNDARY_1 = 7;
    public static final int SIDE_BOUNDARY_2 = 8;
    public static final int HALF_BOUNDARY_1 = 9;
    public static final int HALF_BOUNDARY_2 = 10;

    public static final int POLE_1 = 11;
    public static final int POLE_2 = 12;
    public static final int SHORT_AXIS = 13;
    public static final int MAIN_AXIS = 14;
    public static final int SHEATH_AXIS = 15;

    public static final int RAW_BOUNDARY = 16;

    public static final int MAIN_SIMPLIFIED = 17;

    /**
     * Length of the polygon cache; get returns null for, and set ignores, an index outside 0 to
     * NB_AXIS - 1.
     */
    public static final int NB_AXIS = 17;

    /**
     * Labels for the profileMode of getProfile, in the same order: 0 keeps the smoothed signal, 1
     * to 6 divide it by a global statistic, 7 divides it by a local median.
     */
    public static final String[] PROFILE_MODE = new String[]{"Absolute", "Rel-Mean", "Rel-Median", "Rel-Min", "Rel-Max",
            "Rel-Q1", "Rel-Q3", "Rel-Local Median"};

    /**
     * Labels in the mode order used by getSourceLabels, getModeLabels, getDefaultThickness and
     * getActiveOptions: 0 constriction, 1 septum, 2 section, 3 patch, 4 nucleus.
     */
    public static final String[] FEATURE_DETECTION_MODE = new String[]{"Constriction", "Septa", "Section", "Patch",
            "Nucleus"};
    /**
     * Whether each detection mode, in the order above, works on the multi-axis form.
     */
    public static final boolean[] FEATURE_DETECTION_MULTIAXIS = new boolean[]{true, true, true, false, false};

    private static final long serialVersionUID = 1L;

    /**
     * Delegates with axis correction on, pole shape 0 and no truncation.
     */
    public Axis(Boundary parent, DoublePolygon axis, int poleType, Resolution resolution) {
        this(parent, axis, poleType, resolution, true, 0);
    }

    /**
     * Takes the polyline, pole type and truncation flag from the bone; the polyline is requested
     * at this axis resolution.
     */
    public Axis(Boundary parent, Bone bone, Resolution resolution) {
        this(parent, bone.getFinalPolygon(resolution, true), bone.getType(), resolution, true, 0, bone.isTruncated());
    }

    public Axis(Boundary parent, DoublePolygon axis, int poleType, Resolution resolution, boolean isCorrected,
                int poleShape) {

        this(parent, axis, poleType, resolution, isCorrected, poleShape, false);
    }

    /**
     * Creates the axis of the parent boundary from the given polyline.
     */
    public Axis(Boundary parent, DoublePolygon axis, int poleType, Resolution resolution, boolean isCorrected,
                int poleShape, boolean truncated) {

        this.parent = parent;
        this.poleType = poleType;
        this.poleShape = poleShape;
        this.pole = new Pole[0];
        this.half = new Boundary[2];
        this.side = new Boundary[2];
        // A new axis is numbered 1 until setIndex or setId renumber it.
        this.index = this.id = 1;
        this.resolution = (resolution != null) ? resolution : new Resolution(1.0);

        this.truncated = truncated;
        boundaryChanged = false;
        cSignal = null;

        // Without a parent nothing is computed: main stays null, the status stays UNDEFINED and
        // boundary stays null.
        if (this.parent != null) {
            // A line-shaped parent has no area, so the outline is a sheath around the interpolated
            // axis, 1.5 times the parent width converted to raw pixels; with width 4 the sheath is
            // built for 6 px.
            if (this.parent.isPolyLine()) {
                this.resolution.interpolate(axis);
                boundary = axis
                        .getSheath(this.parent.getCalibration().getRawDistance(parent.getWidth() * 1.5));
                boundaryChanged = true;
            } else if (this.parent.getSkeletonCount() > 1) { // Branch open
                boundary = this.parent.getPolygon();
            } else { // Basic polygon
                boundary = this.parent.getPolygon();
            }
            // The outline is trimmed before the axis is fitted to it, so widths and poles use the
            // trimmed points.
            boundary.trim();
            // The parent mode decides how far the axis is adjusted; isCorrected is the caller's
            // request for curvature trimming and pole correction.
            setCorrectedAxis(getMode(), axis, this.poleType, this.poleShape, isCorrected);
        }
    }

    /**
     * Sets the main axis. If the status is set to POLYLINE, then all axis and poles are calculated.
     */
    public final void setAxis(DoublePolygon main) {
        // Dropping the cache makes every derived polygon recompute from the new main axis on its
        // next get.
        polygon = null;
        // The input is duplicated, so interpolating and trimming here leave the caller's polygon
        // unchanged.
        this.main = main.duplicate();
        resolution.interpolate(this.main);
        // The status is taken from the interpolated point count, before trimming.
        setStatus(this.main);
        this.main.trim();
        this.main.setTipMode(poleType);
        // Measures, poles and stats are computed only for a polyline with points; for POINT or
        // WRONG the previous measures stay.
        if (status == POLYLINE && this.main.npoints > 0) {
            // The centre is the point halfway along the axis length, and the curvature uses it
            // with the first and last points.
            center = this.main.getPointRelative(0.5);
            setLength(this.main.getLength(true));
            setCurvature(DoublePolygon.getCurvature(this.main.getFirst(), center, this.main.getLast()));
            setSinuosity(this.main.getSinuosity());
            setOrientation(Geometry.getOrientation(this.main.getFirst(), this.main.getLast()));
            // Widths are measured along transversal axes on the current outline; their median
            // without outliers sets the scale for the steps below.
            widths = getWidths(this.main);
            double wmed = Geometry.median(Geometry.removeOutliers(widths));
            interval = (float) this.main.getInterval();
            // Converts the median width into a point count along the axis: with wmed 8 px and
            // interval 0.5 px the step is 16, so angularity is measured over 16 points; steps of
            // 0, 1 or 2 fall back to 2.
            int step = (int) Math.round(wmed / interval);
            int anguStep = (step > 2) ? step : 2;
            angularities = getAngularities(this.main, anguStep);
            double amed = Geometry.median(Geometry.removeOutliers(angularities));
            // Poles, short axis, stats, halves and sides need an outline with points; without one
            // they keep their earlier values.
            if (boundary.npoints > 0) {
                if (poleType != NO_POLE) {
                    ShapeFilter filter = getShapeFilter();
                    // Mode 10 passes pole mode -1 to every pole instead of the filter setting.
                    int poleMode = (getMode() == 10) ? -1 : filter.poleMode;
                    pole = getPoles(boundary, this.main, poleType, poleMode, wmed, filter.poleResolution);
                    setPoleIndex();
                } else {
                    pole = new Pole[0];
                }
                double[] widths, angularities;
                // Without two poles the short length is NaN and the statistics use the full-axis
                // arrays; otherwise they are restricted to the stretch of the main axis between
                // the two pole origins.
                if (this.pole.length <= 1 || this.pole[0] == null || this.pole[1] == null) {
                    setShortLength(Double.NaN);
                    widths = this.widths;
                    angularities = this.angularities;
                } else {
                    DoublePolygon dp = this.main.sub(this.pole[0].origin, this.pole[1].origin);
                    set(SHORT_AXIS, dp);
                    setShortLength(dp.getLength(true));
                    widths = getWidths(dp);
                    angularities = getAngularities(dp, anguStep);
                }

                // checkArray makes sure Stat receives at least one value, falling back to the
                // medians computed above.
                widths = checkArray(widths, wmed);
                angularities = checkArray(angularities, amed);

                // Separate copy used for the contour shape; flipPoles reverses it so it follows
                // the pole order.
                widthsShort = Arrays.copyOf(widths, widths.length);
                // The amplitude comes from the signed angles, before the absolute values below are
                // taken.
                double amp = Math.abs(Geometry.amplitude(angularities));
                setWidthStat((widths != null) ? new Stat(widths) : null);
                // Statistics are taken on absolute angles, so bends in either direction count
                // equally; a NaN amplitude is stored as 0.
                Stat astat = (angularities != null) ? new Stat(Geometry.abs(angularities)) : null;
                if (astat != null) {
                    astat.amplitude = Double.isNaN(amp) ? 0f : (float) amp;
                }
                setAngularityStat(astat);

                ShapeFilter filter = getShapeFilter();
                // Halves and sides are built only when section orientation is active; halves cut
                // MERGED_SIDE, which is the whole outline unless multiAxis is set.
                boolean hasHalf = (filter != null) && filter.isSectionOrientationActive();
                half = (hasHalf) ? getHalves(parent, get(MAIN), get(TRANSVERSAL_AXIS),
                        get(MERGED_SIDE), resolution) : new Boundary[2];
                side = (hasHalf) ? getSides(parent, get(MAIN), get(SIDE_1), get(SIDE_2)) : new Boundary[2];

            }
        }
    }

    public String getPoleTypeLabel() {
        switch (poleType) {
            case NO_POLE:
                return "Segment";
            case UNI_POLE:
                return "Unipolar";
            case BI_POLE:
                return "Bipolar";
            default:
                return "Undefined";
        }
    }

    /**
     * Builds one exported row: name, shape measures, pole-type label, calibrated centre location,
     * and, for a particle with a time property, a trajectory entry named after the parent followed
     * by ".a" and the index.
     */
    public Data getData() {
        Data row = new Data();
        row.set("NAME", new NameValue("a" + index));
        ImCalibration cal = getCalibration();
        ShapeValue shape = new ShapeValue(1);
        shape.setLength(length);
        // The full width and angularity statistics are exported when present; otherwise only the
        // scalar values.
        if (widthStat != null) {
            shape.setWidth(widthStat);
        } else {
            shape.setWidth(width);
        }
        shape.setCurvature(curvature);
        shape.setSinuosity(sinuosity);
        shape.setOrientation(orientation);
        if (angularityStat != null) {
            shape.setAngularity(angularityStat);
        } else {
            shape.setAngularity(angularity);
        }

        row.set("SHAPE", shape);
        row.set("TYPE", getPoleTypeLabel());
        if (center != null)
            row.set("LOCATION", new CoordinateValue(cal.getX(center.x), cal.getY(center.y)));
        if (parent != null) {
            if (parent instanceof Particle) {
                row.set("PARENT", ((Particle) parent).getParentLabel(null));
                Property time = ((Particle) parent).getTimeProperty();
                if (time != null) {
                    String parentId = time.getS("name");
                    String name = parentId + ".a" + getIndex();
                    Property particle = new TextValue(name);
                    particle.set("name", name);
                    PositionValue position = new PositionValue(parent.getPosition());
                    position.setRelative(tPosition);
                    particle.set("frame", position);
                    particle.set("time", new TimePositionValue((float) cal.getTime(tPosition),
                            (float) cal.getTime(parent.getPosition())));
                    row.set("TRAJECTORY", particle);
                }
            }
            row.set("POSITION", parent.getPositionValue());
            row.setImage(parent.getImage());
            Overlay overlay = new Overlay();
            // The overlay holds the main axis in the long-axis display colour; the parent slice
            // and frame are shifted by one for the ROI position while the channel is passed as is.
            Roi roi = getRoi(MAIN, parent.getShapeFilter().display.longAxis.color, 0);

            roi.setPosition(parent.getChannel(), parent.getSlice() + 1, parent.getFrame() + 1);
            overlay.add(roi);
            row.setOverlay(overlay);

        }

        return row;
    }

    public void updateOrientation() {
        DoublePolygon dp = get(MAIN);
        setOrientation(Geometry.getOrientation(dp.getFirst(), dp.getLast()));
    }

    /**
     * Returns an array Stat can use: an empty input becomes a single-value array, so {} with
     * default 4.2 yields {4.2}; when Geometry.isNaN flags the array, its entries are zeroed in
     * place, so the caller's array changes too. The input must not be null.
     */
    public static double[] checkArray(double[] array, double defValue) {
        if (array.length == 0) {
            array = new double[1];
            array[0] = defValue;
        } else if (Geometry.isNaN(array)) {
            for (int i = 0; i < array.length; i++) {
                array[i] = 0;
            }
        }
        return array;
    }

    public void setStart(AxisNode node) {
        start = node;
    }

    public void setEnd(AxisNode node) {
        end = node;
    }

    /**
     * Returns an empty point rather than null when no node is attached; getEnd does the same.
     */
    public FloatPoint getStart() {
        return (start != null) ? start.coord : new FloatPoint();
    }

    public FloatPoint getEnd() {
        return (end != null) ? end.coord : new FloatPoint();
    }

    /**
     * The node must not be null, since equals is called on it; the same holds for isEnd, isLoop
     * and getOtherNode.
     */
    public boolean isStart(AxisNode node) {
        return node.equals(start);
    }

    public boolean isEnd(AxisNode node) {
        return node.equals(end);
    }

    public boolean isLoop(AxisNode node) {
        return node.equals(start) && node.equals(end);
    }

    public AxisNode getOtherNode(AxisNode node) {
        // Returns end for the start node and start for any other node, including one attached to
        // neither end.
        return (node.equals(start)) ? end : start;
    }

    public Boundary getParent() {
        return parent;
    }

    public int getChannel() {
        return (parent != null) ? parent.getChannel() : 0;
    }

    public int getPosition() {
        return (parent != null) ? parent.getPosition() : 0;
    }

    public ImCalibration getCalibration() {
        return (parent != null) ? parent.getCalibration() : new ImCalibration();
    }

    public int getPoletype() {
        return poleType;
    }

    public boolean isBiPole() {
        return poleType == BI_POLE;
    }

    public Property getAxisProperty() {
        return getAxisProperty(1);
    }

    /**
     * Exports calibrated measures under "axis" followed by id: width and length in calibrated
     * distance, curvature in inverse distance; setNotNaN skips NaN measures. The parent must be
     * present, since its calibration is read directly.
     */
    public Property getAxisProperty(int id) {
        Property result = new Property("axis" + id);
        ImCalibration cal = parent.getCalibration();
        if (center != null) {
        }
        if (!Double.isNaN(width)) {
            Value pw = new Value(cal.getDistance(width));
            if (widthStat != null) {
                // Width statistics are scaled by the pixel width; angularity statistics below use
                // factor 1 because angles carry no unit.
                widthStat.setToProperty(pw, cal.pixelWidth);
            }
            result.set("width", pw);

        }
        if (!Double.isNaN(angularity)) {
            Value pa = new Value(angularity);
            if (angularityStat != null) {
                angularityStat.setToProperty(pa, 1);
            }
            result.set("angularity", pa);
        }
        result.setNotNaN("length", cal.getDistance(length));

        result.setNotNaN("curvature", cal.getInvDistance(curvature));
        result.setNotNaN("sinuosity", sinuosity);
        result.setNotNaN("orientation", orientation);

        return result;
    }

    public int getStatus() {
        return status;
    }

    public boolean isStatusPoint() {
        return status == POINT;
    }

    /**
     * For example, a 2-point axis is POLYLINE, a 1-point axis POINT, and an empty axis WRONG.
     */
    private void setStatus(DoublePolygon main) {
        if (main.npoints > 1) {
            status = POLYLINE;
        } else if (main.npoints == 1) {
            status = POINT;
        } else {
            status = WRONG;
        }
    }

    public boolean isBoundaryChanged() {
        return boundaryChanged;
    }

    public boolean isCircular() {
        return circular;
    }

    public void setCircular(boolean isCircular) {
        circular = isCircular;
    }

    public double getX() {
        return (center != null) ? center.x : Double.NaN;
    }

    public double getY() {
        return (center != null) ? center.y : Double.NaN;
    }

    public final void setCenter(FloatPoint point) {
        center = point;
    }

    public final void setCenter(double x, double y) {
        center = new FloatPoint(x, y);
    }

    public FloatPoint getCenter() {
        return center;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getTimePosition() {
        return tPosition;
    }

    public void setTimePosition(int position) {
        tPosition = position;
    }

    public DoublePolygon getBoundary() {
        return boundary;
    }

    /**
     * Divides the boundary into two halves along the transversal axis.
     */
    public static Boundary[] getHalves(Boundary parent, DoublePolygon main, DoublePolygon transversal,
                                       DoublePolygon boundary, Resolution resolution) {
        // The transversal axis needs its three points (side hit, centre, side hit); otherwise both
        // halves are null.
        if (!isActive(main) || !isActive(transversal, 3) || !isActive(boundary)) {
            return new Boundary[2];
        }
        // Outline indices nearest to the two ends of the transversal axis mark where the outline
        // is cut.
        int intersection_1 = boundary.getNearestIndex(transversal.xpoints[0], transversal.ypoints[0]);
        int intersection_2 = boundary.getNearestIndex(transversal.xpoints[2], transversal.ypoints[2]);

        // The outline point nearest the first axis point marks the tip of the first pole and
        // decides which arc becomes half 0.
        int middle = boundary.getNearestIndex(main.xpoints[0], main.ypoints[0]);

        DoublePolygon[] newBoundary = new DoublePolygon[2];
        // If that tip index lies between the cut indices, the arc between them is half 0 and the
        // arc taken with the ends swapped is half 1; with cuts at 20 and 80 and the tip at 5, the
        // swapped arc becomes half 0 instead.
        newBoundary[0] = (middle >= intersection_1 && middle <= intersection_2)
                ? boundary.sub(intersection_1, intersection_2)
                : boundary.sub(intersection_2, intersection_1);
        newBoundary[1] = (middle >= intersection_1 && middle <= intersection_2)
                ? boundary.sub(intersection_2, intersection_1) : boundary.sub(intersection_1, intersection_2);

        DoublePolygon[] newSkeleton = new DoublePolygon[2];
        // The main axis is split at its median index, so half i receives the axis piece that
        // starts at its own pole.
        newSkeleton[0] = main.sub(0, main.getMedIndex());
        newSkeleton[1] = main.sub(main.getMedIndex(), main.npoints);

        Boundary[] halves = new Boundary[2];
        double t = transversal.getLength(true);

        for (int i = 0; i < 2; i++) {
            newBoundary[i].setType(Roi.POLYGON);
            halves[i] = new Boundary("h", newBoundary[i].getRoi(), parent.getPosition(), parent.getCalibration(),
                    parent.getParameters());
            // The closed half includes the transversal cut, so its length is subtracted: an arc of
            // 60 px with a 12 px cut gives a perimeter of 48 px, then calibrated.
            halves[i].setPerimeter(parent.getCalibration().getDistance((newBoundary[i].getLength(true)) - t));
            // Each half gets its own non-polar axis built from its piece of the main axis.
            halves[i].setSkeleton(new Axis(halves[i], newSkeleton[i], NO_POLE, resolution));

        }
        return halves;
    }

    public Boundary getHalf(int index) {
        return (half != null && index >= 0 && index < half.length) ? half[index] : null;
    }

    public Boundary getSide(int index) {
        return (side != null && index >= 0 && index < side.length) ? side[index] : null;
    }

    /**
     * Joins each side polyline to the main axis to close it into a region; the perimeter subtracts
     * the main-axis length, so only the outline part is counted.
     */
    public static Boundary[] getSides(Boundary parent, DoublePolygon main, DoublePolygon side1, DoublePolygon side2) {
        if (!isActive(main) || !isActive(side1) || !isActive(side2)) {
            return new Boundary[2];
        }
        DoublePolygon[] newBoundary = new DoublePolygon[2];
        newBoundary[0] = side1.duplicate();
        newBoundary[1] = side2.duplicate();
        Boundary[] sides = new Boundary[2];
        double t = main.getLength(true);
        for (int i = 0; i < 2; i++) {
            newBoundary[i].concatenate(main);
            newBoundary[i].setType(Roi.POLYGON);
            sides[i] = new Boundary("s", newBoundary[i].getRoi(), parent.getPosition(), parent.getCalibration(),
                    parent.getParameters());
            sides[i].setPerimeter(parent.getCalibration().getDistance((newBoundary[i].getLength(true)) - t));
        }
        return sides;
    }

    /**
     * Builds pole 0 from a copy of the axis as given and, for a bipolar axis, pole 1 from the same
     * copy reversed; the duplicate keeps the main axis direction unchanged. A no-pole type or
     * empty outline gives two null slots.
     */
    public static Pole[] getPoles(DoublePolygon boundary, DoublePolygon main, int poleType, int poleMode, double wmed,
                                  double poleResolution) {
        Pole[] result = new Pole[2];
        if (boundary.npoints > 0) {
            DoublePolygon axis = main.duplicate();
            if (poleType == UNI_POLE || poleType == BI_POLE) {

                result[0] = new Pole(boundary, axis, poleMode, wmed, poleResolution);
                if (poleType == BI_POLE) {
                    axis.reverse();
                    result[1] = new Pole(boundary, axis, poleMode, wmed, poleResolution);

                }
            }
        }
        return result;
    }

    /**
     * Dispatch follows the detection mode order: 1 septum, 2 section, 3 patch, 4 nucleus, anything
     * else constriction; getModeLabels below follows the same order.
     */
    public static String[] getSourceLabels(int mode) {
        switch (mode) {
            case 1:
                return Septum.getSourceLabels();
            case 2:
                return Section.getSourceLabels();
            case 3:
                return Patch.getSourceLabels();
            case 4:
                return Nucleus.getSourceLabels();

        }
        return Constriction.getSourceLabels();
    }

    public static String[] getModeLabels(int mode, int source) {
        switch (mode) {
            case 1:
                return Septum.getModeLabels(source);
            case 2:
                return Section.getModeLabels(source);
            case 3:
                return Patch.getModeLabels(source);
            case 4:
                return Nucleus.getModeLabels(source);
        }
        return Constriction.getModeLabels(source);
    }

    /**
     * Every mode defaults to 0.5 except mode 4, which defaults to 0.
     */
    public static double getDefaultThickness(int mode) {
        switch (mode) {

            case 2:
                return 0.5;
            case 3:
                return 0.5;
            case 4:
                return 0;
        }
        return 0.5;
    }

    /**
     * Returns four option flags per mode; in the default mode they depend on the pole type, with
     * type 0 (no pole) enabling three of the four.
     */
    public static boolean[] getActiveOptions(int mode, int poleType) {
        switch (mode) {
            case 1:
                return new boolean[]{true, false, true, true};
            case 2:
            case 3:
                return new boolean[]{false, false, true, true};
            case 4:
                return new boolean[]{false, true, false, true};
        }
        if (poleType == 0) {
            return new boolean[]{true, false, true, true};
        } else {
            return new boolean[]{false, false, true, false};
        }
    }

    /**
     * In mode 0 every label except "length" is multi-axis; modes 3 and 4 never are; other modes
     * always are.
     */
    public static boolean isFeatureMultiAxis(int mode, String label) {
        switch (mode) {
            case 0:
                return !"length".equals(label);
            case 2:
                return true;
            case 3:
                return false;
            case 4:
                return false;
            default:
                return true;
        }
    }

    /**
     * The calibration is set on the parameters first, so detectors measure in calibrated units;
     * types 0 and 1 both go to the septum detector, an unknown type gives an empty array, and each
     * non-null feature gets category 0 with the parameters' shapes.
     */
    public Feature[] getFeatures(ImageProcessor[] ips, FeatureParameter fp) {
        fp.setCalibration(getCalibration());
        Feature[] result;
        switch (fp.type) {
            case 0:
            case 1:
                result = Septum.getSepta(this, ips, fp);
                break;
            case 2:
                result = Section.getSection(this, ips, fp);
                break;
            case 3:
                result = Patch.getPatches(this, ips, fp);
                break;
            case 4:
                result = Nucleus.getNucleus(this, ips, fp);
                break;

            default:
                result = new Feature[0];
        }
        for (Feature f : result) {
            if (f != null) {
                f.setCategory(0, fp.getShapes());
            }
        }
        return result;
    }

    public double[] getProfile(double[] signal, int profileMode) {
        // The signal is mean-filtered with radius 2 and shifted by one position before any mode is
        // applied.
        double[] mean = Geometry.shift(Geometry.meanFilter(signal, 2.0), -1);
        switch (profileMode) {
            // Mode 0 and any value outside 1 to 7 return the smoothed signal unchanged.
            default:
                return mean;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Mode 2 uses the median through the default branch; each value is divided by the
                // reference, so the mean of the result is 1 in mode 1.
                double ref;
                switch (profileMode) {
                    case 1:
                        ref = Geometry.mean(mean);
                        break;
                    case 3:
                        ref = Geometry.min(mean);
                        break;
                    case 4:
                        ref = Geometry.max(mean);
                        break;
                    case 5:
                        ref = Geometry.lowerQuartile(mean);
                        break;
                    case 6:
                        ref = Geometry.higherQuartile(mean);
                        break;
                    default:
                        ref = Geometry.median(mean);
                }
                double[] result = new double[mean.length];
                for (int i = 0; i < mean.length; i++) {
                    result[i] = mean[i] / ref;
                }
                return result;
            case 7:
                // The median window scales with the width-to-length ratio: width 10, length 100
                // and 200 samples give a window of 20 points.
                double[] filtered = Geometry.medianFilter(mean,
                        Math.round((width / length) * mean.length));
                double[] result_2 = new double[mean.length];
                for (int i = 0; i < mean.length; i++) {
                    result_2[i] = mean[i] / filtered[i];
                }
                return result_2;
        }
    }

    public void setCorrectedAxis(ImageProcessor ip) {
        if (parent != null) {
            ShapeFilter filter = parent.getShapeFilter();
            // The correction width comes from the filter in calibrated units and is converted to
            // raw pixels; 0 falls back to the current mean width, and interval 0 keeps the point
            // spacing.
            double rawWidth = parent.calibration.getRawDistance(filter.axisCorrectionWidth);
            double correctionWidth = (rawWidth == 0) ? width : rawWidth;
            setAxis(getCorrectedAxis(get(MAIN), ip, correctionWidth, filter.axisCorrectionTolerance, 0,
                    filter.axisSmooth));
        } else {
            // Without a parent, fixed settings apply: half-width 2, tolerance 0, resampling every
            // 0.5 and one smoothing pass.
            setAxis(getCorrectedAxis(get(MAIN), ip, 2, 0, 0.5, 1));
        }
    }

    /**
     * Moves each point of the axis to the intensity maximum closest to the middle of its orthogonal profile.
     */
    public static DoublePolygon getCorrectedAxis(DoublePolygon axis, ImageProcessor ip, double width, double tolerance,
                                                 double interval, int smooth) {
        // Returns the input itself, not a copy, when there is no image or fewer than two points.
        if (axis == null || ip == null || axis.npoints <= 1) {
            return axis;
        }
        DoublePolygon result = new DoublePolygon(Roi.POLYLINE);
        if (width > 0) {
            if (axis.npoints >= 5) {
            }
            // The profile half-length is the width rounded up, so width 5.2 gives 6.
            double halfLength = Math.ceil(width);
            for (int i = 0; i < axis.npoints; i++) {
                int peak = -1;
                // Each orthogonal line is resampled at halfLength divided by
                // RESOLUTION_AXIS_CORRECTION, giving about 40 samples across the profile.
                DoublePolygon line = axis.getOrthogonalLine(i, 2, halfLength)
                        .interpolate(halfLength / RESOLUTION_AXIS_CORRECTION);
                if (line.getLength(true) > 2) {
                    // Bilinear interpolation lets the profile be read between pixel centres.
                    ip.setInterpolationMethod(ImageProcessor.BILINEAR);
                    double[] profile = Geometry.medianFilter(Profile.getRawProfile(ip, line), 2.0);
                    // Maxima are searched on the normalized, median-filtered profile, with
                    // tolerance controlling how prominent a peak must be.
                    int[] maxima = Geometry.findMaxima(Geometry.normalize(profile), tolerance, true);
                    double minDist = Double.MAX_VALUE;
                    double last = profile.length - 1;
                    for (int j = 0; j < maxima.length; j++) {
                        // Distance of a maximum from the profile centre as a fraction: with last
                        // index 40, a peak at 18 gives |0.5 - 0.45| = 0.05; the most central peak
                        // wins, so the point moves to the nearest ridge.
                        double dist = Math.abs(0.5 - maxima[j] / last);
                        if (dist < minDist) {
                            minDist = dist;
                            peak = maxima[j];
                        }
                    }
                }
                // Without a usable peak the original point is kept, so the result has as many
                // points as the input.
                result.addPoint(peak >= 0 ? line.xpoints[peak] : axis.xpoints[i],
                        peak >= 0 ? line.ypoints[peak] : axis.ypoints[i]);
            }
        } else {
            result = axis.duplicate();
        }
        // Simplifying before re-interpolating at the given interval evens out the spacing after
        // points have moved.
        if (interval > 0) {
            result.simplify(4, interval);
            result.interpolate(interval);
        }
        if (smooth > 0) {
            result.smooth(smooth);
        }
        return result;
    }

    /**
     * Adjusts the axis to the boundary and adds the poles. In mode 3, the boundary is rebuilt around the axis.
     */
    private void setCorrectedAxis(int mode, DoublePolygon axis, int poleType, int poleShape, boolean isCorrected) {
        // Modes below 2, or an empty outline or axis, take the polyline as given.
        if (mode < 2 || boundary == null || boundary.npoints <= 0
                || axis.npoints <= 0) {
            setAxis(axis);
            return;
        }
        int simplifySize = 2;

        boolean isBranch = parent.getSkeletonCount() > 1;
        boolean hasHole = parent.getHolesCount() > 0;
        // Curvature trimming and pole correction are skipped for branched skeletons and outlines
        // with holes, even when requested.
        boolean correct = isCorrected && !isBranch && !hasHole;

        if (axis.npoints == 0) {
            setAxis(boundary.getCentroid());
        } else if (axis.npoints == 1) {
            // A single point is turned into a short axis across the outline by
            // setAxis(FloatPoint).
            setAxis(axis.getFirst());
        } else if (axis.npoints > 1) {
            // The adjuster fits the polyline to the outline; its filtered widths give the median
            // axis width used below.
            AxisAdjuster adjuster = new AxisAdjuster(axis, resolution);
            adjuster.run(boundary, 3, parent.getShapeFilter().axisSimplification, simplifySize);

            double[] widths = adjuster.getFilteredWidths();
            DoublePolygon correctAxis;
            double axisWidth = Geometry.median(widths);

            if (correct) {
                correctAxis = adjuster.getAdjustedPolygon(true);

                /* Remove curved part of the correct polygon */
                double curvatureThreshold = .3; // curvature threshold
                // The bend search covers a third of the axis width from the start: width 9 gives 3
                // px.
                double maxSearchDist = axisWidth / 3d; // define the maximum dist to search for curvature

                // Trimming applies only to polar axes with more than 3 points whose half-length
                // exceeds that search distance.
                if (poleType != NO_POLE && correctAxis.npoints > 3 && correctAxis.getLength(true) / 2 > maxSearchDist) {
                    // getIndex returns the sharpest bend above 0.3 near the start, or 0 when none
                    // qualifies; the axis then starts there, dropping a hooked end.
                    int cutIndex = getIndex(correctAxis, curvatureThreshold, maxSearchDist, true);
                    correctAxis = correctAxis.sub(cutIndex, correctAxis.npoints - 1);
                }
                correctAxis.smooth(1, false);
            } else {
                correctAxis = axis.duplicate();

            }
            // If the adjusted axis has collapsed to a single point, the first point of the input
            // axis is used instead.
            if (correctAxis.npoints == 1) {
                setAxis(axis.getFirst());
                return;
            }

            if (truncated) {
                // A truncated axis keeps only the outline inside a sheath twice the axis width:
                // width 8 gives 16.
                DoublePolygon sheath = correctAxis.getSheath(axisWidth * 2);
                boundary = boundary.keepPointsInside(sheath);
                boundaryChanged = true;
            }

            ShapeFilter shapeFilter = (parent != null) ? parent.getShapeFilter() : new ShapeFilter();
            // Mode 3 rebuilds the outline around the axis: the axis is extended to the outline,
            // resampled at 1 px and smoothed, and the original outline is kept as boundaryRaw.
            if (mode == 3) {
                DoublePolygon conCave = addPole(boundary, correctAxis, poleType, false);
                conCave.interpolate(1);
                conCave.smooth(2);
                boundaryRaw = boundary.duplicate();
                int widthMode = shapeFilter.interpolationWidthMode;
                double factor1 = 1, factor2 = 1, sideFactor = 0;
                double newWidth;
                // Interpolation modes: 1 uses fixed pole factors chosen by poleShape, 2 uses the
                // filter's pole and side factors, others use factors 1, side factor 0 and the mean
                // width; widthMode 0 always takes the fixed interpolation width.
                switch (shapeFilter.interpolationMode) {
                    case 1:
                        if (shapeFilter.feature.isSegmentationFilamentActive()) {
                            // pole factors of the first and second pole
                            switch (poleShape) {
                                case 1:
                                    factor1 = 0.25;
                                    factor2 = 1;
                                    break;
                                case 2:
                                    factor1 = 1;
                                    factor2 = 0.25;
                                    break;
                                case 3:
                                    factor1 = 0.25;
                                    factor2 = 0.25;
                                    break;
                                default:
                                    break;
                            }
                        }
                        parent.getParent();
                        if (widthMode == 0) {
                            newWidth = shapeFilter.interpolationWidth;
                        } else {
                            newWidth = Geometry.getStat(widthMode, widths);
                        }
                        sideFactor = 0;
                        break;
                    case 2:
                        newWidth = (widthMode == 0) ? shapeFilter.interpolationWidth : Geometry.getStat(widthMode, widths);
                        factor1 = factor2 = shapeFilter.poleFactor;
                        sideFactor = shapeFilter.sideFactor;
                        break;
                    default:
                        newWidth = (widthMode == 0) ? shapeFilter.interpolationWidth : Geometry.mean(widths);
                        break;
                }
                // The axis is passed through skrink with 0.925 of half the new width: a width of
                // 10 gives 4.625.
                conCave = conCave.skrink((newWidth * 0.925) / 2);
                conCave.interpolate(1);
                // The outline is rebuilt from the axis, width and factors; an empty result leaves
                // the raw outline in place.
                DoublePolygon newBoundary = conCave.getBoundary(newWidth, sideFactor, factor1, factor2);
                if (newBoundary.npoints > 0) {
                    boundary = newBoundary;
                    boundary.setColor(boundaryRaw.getColor());
                }
                // The axis is extended again to the rebuilt outline, without correction passes.
                correctAxis = addPole(boundary, conCave, poleType, false);
            } else {
                // In other modes the poles are corrected only when correction is allowed.
                correctAxis = addPole(boundary, correctAxis, poleType, correct);
            }
            setAxis(correctAxis);
        }
    }

    /**
     * Marks the axis as circular and builds a 3-point axis from the top and bottom crossings of a
     * vertical line through the point, with their midpoint between; with fewer than two crossings
     * it falls back to the outline's Feret polygon.
     */
    private void setAxis(FloatPoint point) {
        circular = true;
        DoublePolygon feretPoles = DoublePolygon.getVerticalIntersections(point, boundary);
        if (feretPoles.npoints > 1) {
            DoublePolygon axis = new DoublePolygon(Roi.POLYLINE);
            axis.addPoint(feretPoles.xpoints[0], feretPoles.ypoints[0], true);
            axis.addPoint((feretPoles.xpoints[0] + feretPoles.xpoints[1]) / 2,
                    (feretPoles.ypoints[0] + feretPoles.ypoints[1]) / 2);
            axis.addPoint(feretPoles.xpoints[1], feretPoles.ypoints[1]);
            setAxis(axis);
        } else {
            setAxis(boundary.getFeretPolygon());
        }

    }

    /**
     * Finds the sharpest bend within dist of one end: curvature is computed over that stretch, and
     * the maximum is returned if it exceeds angle, otherwise the end index (0 or the last). For
     * the start end the range begins at 0, so the returned position is also an axis index.
     */
    public static int getIndex(DoublePolygon axis, double angle, double dist, boolean start) {
        int startIndex = axis.getNearestIndex(dist, start);
        double[] angles = axis.getCurvature(2, false, true, (start) ? 0 : axis.npoints - startIndex + 1,
                (start) ? startIndex + 1 : axis.npoints);
        startIndex = Geometry.maxIndex(angles);
        if (startIndex >= 0 && startIndex < angles.length && angles[startIndex] > angle) {
            return startIndex;
        } else {
            if (start) {
                return 0;
            } else {
                return axis.npoints - 1;
            }
        }
    }

    public static DoublePolygon addPole(DoublePolygon boundary, DoublePolygon axis, int poleType, boolean correct) {
        // The current point spacing is reused for the extension, so added points match the axis
        // density.
        double d = axis.getInterval();
        switch (poleType) {
            case Axis.UNI_POLE:
                // addPoleAxis extends the last point, so a unipolar axis is reversed to extend its
                // first point and then reversed back.
                axis.reverse();
                axis = addPoleAxis(boundary, axis, correct ? DELTA_PERPENDICULAR_AXIS_2 : 0, d);
                axis.reverse();
                break;
            case Axis.BI_POLE:
                // Bipolar: extend the last end, reverse and extend the other end, then reverse
                // again to restore the original direction.
                DoublePolygon extended = addPoleAxis(boundary, axis, correct ? DELTA_PERPENDICULAR_AXIS_2 : 0, d);
                extended.reverse();
                axis = addPoleAxis(boundary, extended, correct ? DELTA_PERPENDICULAR_AXIS_2 : 0, d);
                axis.reverse();
                break;
        }
        return axis;
    }

    /**
     * Projects the last axis point onto the outline, resamples the segment to it at spacing d,
     * optionally corrects it, and appends it to main in place; without a projection main is
     * returned unchanged.
     */
    public static DoublePolygon addPoleAxis(DoublePolygon bdry, DoublePolygon main, int corrections, double d) {
        if (main.npoints >= 2) {
            FloatPoint point = getAxisProjection(main, bdry);
            if (point != null) {
                DoublePolygon newAxis = new DoublePolygon(Roi.POLYLINE);
                newAxis.addPoint(main, main.npoints - 1);
                newAxis.addPoint(point);
                newAxis.interpolate(d);
                if (corrections > 0) {
                    for (int j = 0; j < corrections; j++) {
                        newAxis = getCorrectedPoleAxis(newAxis, bdry, d);
                    }
                }
                // main is resized by -1 before the extension, which starts with main's last point,
                // is appended.
                main.resize(-1);
                int n = main.npoints;
                main.addPoint(newAxis);
                // Smoothing from the join to the end blends the extension into the axis.
                main.smooth(1, n - 1, main.npoints - 1);
            }
        }
        return main;
    }

    public static FloatPoint getAxisProjection(DoublePolygon axis) {
        return getAxisProjection(axis, null);
    }

    /**
     * Projects the end of the axis onto the boundary, following the bending of its last points when it is regular.
     */
    public static FloatPoint getAxisProjection(DoublePolygon axis, DoublePolygon bdry) {
        // Casts the line through the last two axis points onto the outline or, without one, onto
        // the earlier part of the axis; null means fewer than two points or no hit.
        DoublePolygon main;
        if (axis.npoints >= 2) {
            int last_index = axis.npoints - 1;
            int preLast_index = last_index - 1;
            FloatPoint end = axis.getPoint(last_index);
            FloatPoint preEnd = axis.getPoint(preLast_index);
            FloatLine la = new FloatLine(preEnd, end, 3);
            main = (bdry != null) ? bdry : axis.sub(0, preLast_index);

            FloatPoint newEnd = la.getIntersection(main);
            if (!newEnd.isEmpty()) {
                // With at least three points, the bending of the last points is measured over a
                // length up to the gap d to the straight hit; a 6 px gap with 1 px spacing covers
                // about 6 angles.
                if (axis.npoints >= 3) {
                    double d = Geometry.getDist(end, newEnd);
                    double distance = 0;
                    double[] angularities = new double[axis.npoints];
                    for (int i = 0; i < axis.npoints - 2; i++) {
                        int k = last_index - i;
                        distance += Geometry.getDist(axis.xpoints[k], axis.ypoints[k], axis.xpoints[k - 1],
                                axis.ypoints[k - 1]);
                        if (distance > d) {
                            angularities = Arrays.copyOf(angularities, i);
                            break;
                        }
                        angularities[i] = Geometry.getSignedAngle(axis.xpoints[k], axis.ypoints[k], axis.xpoints[k - 1],
                                axis.ypoints[k - 1], axis.xpoints[k - 2], axis.ypoints[k - 2]);
                        // Each angle is turned into its signed deviation from a straight line (pi
                        // minus its magnitude), so a straight run gives 0.
                        angularities[i] = (angularities[i] < 0)
                                ? -(Math.PI - Math.abs(angularities[i]))
                                : Math.PI - Math.abs(angularities[i]);
                    }
                    double[] w = new double[angularities.length];
                    // Weights start at 10 and drop by one per point, so angles nearest the end
                    // count most.
                    double wi = 10;
                    for (int i = 0; i < w.length; i++) {
                        w[i] = wi;
                        wi--;
                    }
                    double meanAngle = -Geometry.meanW(angularities, w);
                    // moy is the coefficient of variation of the angles; below 1 the bending is
                    // steady enough to follow, and the direction is rotated by the mean angle and
                    // cast over twice the gap.
                    double moy = Math.abs(Geometry.stdev(angularities) / meanAngle);
                    meanAngle = (meanAngle < 0) ? -(Math.PI - Math.abs(meanAngle)) : Math.PI - Math.abs(meanAngle);

                    if (moy < 1) {
                        double length = d * 2;
                        FloatPoint point = new FloatPoint(
                                end.x + ((preEnd.x - end.x) * Math.cos(meanAngle) * (length)
                                        + (preEnd.y - end.y) * Math.sin(meanAngle) * (length)),
                                end.y - (preEnd.x - end.x) * Math.sin(meanAngle) * (length)
                                        + (preEnd.y - end.y) * Math.cos(meanAngle) * (length));
                        FloatLine lb = new FloatLine(end, point, 3);
                        // The rotated hit replaces the straight one only when it exists; otherwise
                        // the straight hit is returned.
                        FloatPoint rotatedEnd = lb.getIntersection(main, end);
                        if (!rotatedEnd.isEmpty()) {
                            return rotatedEnd;
                        }
                    }
                }
                return newEnd;
            }
        }
        return null;
    }

    /**
     * Fits the extension segment to the outline, pins its first point to the original start, and
     * extends its last segment to meet the outline; a result with fewer than three points leaves
     * the input unchanged.
     */
    public static DoublePolygon getCorrectedPoleAxis(DoublePolygon axis, DoublePolygon bdry, double resolution) {
        AxisAdjuster adjuster = new AxisAdjuster(axis, resolution);
        adjuster.run(bdry, 3, 1.0);
        DoublePolygon correctAxis = adjuster.getAdjustedPolygon();
        correctAxis.setFirst(axis.getFirst());
        if (correctAxis.npoints > 2) {
            FloatPoint end = correctAxis.getSegment(correctAxis.npoints - 2, correctAxis.npoints - 1)
                    .getIntersection(bdry);
            if (!end.isEmpty()) {
                correctAxis.addPoint(end);
            }
            return correctAxis;
        }
        return axis;
    }

    public DoublePolygon getSimplified(DoublePolygon axis) {
        return axis;
    }

    /**
     * Returns the width of the object along each transversal axis (defined by the given axis).
     *
     */
    public double[] getWidths(DoublePolygon axis) {
        // Uses the current outline for both sides of each transversal axis.
        return getWidths(boundary, axis);
    }

    public double[] getWidths(DoublePolygon axis, ImCalibration cal) {
        return getWidths(boundary, axis, cal);
    }

    public static double[] getWidths(DoublePolygon bdry, DoublePolygon axis) {
        return getWidths(bdry, axis, null);
    }

    public static double[] getWidths(DoublePolygon bdry, DoublePolygon axis, ImCalibration cal) {
        // Returns an empty array for fewer than two axis points; otherwise one entry per point,
        // NaN where the transversal axis could not reach both sides of the outline.
        if (bdry == null || axis == null || axis.npoints <= 1) {
            return new double[0];
        }
        double[] result = new double[axis.npoints];
        for (int index = 0; index < axis.npoints; index++) {
            DoublePolygon transversalAxis = getTranservalAxis(index, axis, bdry);
            if (transversalAxis.npoints > 2) {
                result[index] = (cal != null) ? cal.getDistance(transversalAxis.getLength(true))
                        : transversalAxis.getLength(true);
            } else {
                result[index] = Double.NaN;
            }
        }
        return result;
    }

    public static double[] getCurvatures(DoublePolygon axis, int step) {
        return getCurvatures(axis, step, null);
    }

    public static double[] getCurvatures(DoublePolygon axis, int step, ImCalibration cal) {
        // Curvature is scaled by the pixel width when a calibration is given, and kept in raw
        // units otherwise.
        double rawFactor = (cal != null) ? cal.pixelWidth : 1.0;
        return axis.getCurvature(step, false, true, 0, axis.npoints, rawFactor);
    }

    /**
     * Returns the angle for each point (defined by a given step) along the axis.
     *
     */
    public static double[] getAngularities(DoublePolygon axis, int step) {
        return axis.getAngularity(step, false, 0, axis.npoints);
    }

    /**
     * Signed distance from each axis point to the outline along its orthogonal line; the sign
     * comes from the cross product of the previous segment with the vector to the hit, the first
     * point gets -1, and points without a hit stay NaN.
     */
    public double[] getProfilVariation(DoublePolygon bdry, DoublePolygon axis) {
        if (axis == null || bdry == null || bdry.npoints <= 1) {
            return new double[0];
        }
        DoublePolygon pl = new DoublePolygon(Roi.POLYLINE);
        double[] result = new double[axis.npoints];
        Arrays.fill(result, Double.NaN);
        for (int index = 0; index < axis.npoints; index++) {
            FloatLine transversalAxis = axis.getOrthogonalLine(index, 2);
            FloatPoint intersection = transversalAxis.getIntersection(bdry);
            if (!intersection.isEmpty()) {
                double d = Geometry.getDist(axis.xpoints[index], axis.ypoints[index], intersection.x, intersection.y);
                double direction = -1;
                if (index > 0) {
                    double cross = (axis.xpoints[index] - axis.xpoints[index - 1]) * (intersection.y - axis.ypoints[index - 1])
                            - (axis.ypoints[index] - axis.ypoints[index - 1])
                            * (intersection.x - axis.xpoints[index - 1]);
                    direction = cross >= 0 ? 1 : -1;
                }
                result[index] = direction * d;
            }
        }
        return result;
    }

    public boolean active(int i) {
        return active(i, 1);
    }

    public boolean active(int i, int threshold) {
        return isActive(get(i), threshold);
    }

    public static boolean isActive(DoublePolygon polygon) {
        return isActive(polygon, 1);
    }

    public static boolean isActive(DoublePolygon polygon, int threshold) {
        // True when the polygon exists and has at least threshold points.
        return polygon != null && polygon.npoints >= threshold;
    }

    public final int getMode() {
        // Without a parent the mode is 0, so setCorrectedAxis uses the polyline unchanged.
        return (parent != null) ? parent.getMode() : 0;
    }

    public final ShapeFilter getShapeFilter() {
        return (parent != null) ? parent.getShapeFilter() : new ShapeFilter();
    }

    public final Parameter getParameters() {
        return (parent != null) ? parent.getParameters() : null;
    }

    public void setCurvature(double curvature) {
        this.curvature = (float) curvature;
    }

    public double getCurvature() {
        return curvature;
    }

    public void setAngularity(double angularity) {
        this.angularity = (float) angularity;
    }

    public double getAngularity() {
        return angularity;
    }

    public void setSinuosity(double sinuosity) {
        this.sinuosity = (float) sinuosity;
    }

    public double getSinuosity() {
        return sinuosity;
    }

    public void setWidthStat(Stat widthStat) {
        this.widthStat = widthStat;
        // Keeps the scalar width in step with the statistics: NaN when they are removed.
        setWidth((this.widthStat != null) ? widthStat.mean : Double.NaN);
    }

    public Stat getWidthStat() {
        return widthStat;
    }

    public Stat getWidthStat(ImCalibration cal) {
        return (widthStat != null) ? widthStat.duplicate(cal) : null;

    }

    public void setAngularityStat(Stat angularityStat) {
        this.angularityStat = angularityStat;
        // The scalar angularity is the maximum absolute angle, not the mean.
        setAngularity((this.angularityStat != null) ? this.angularityStat.max : Double.NaN);
    }

    public Stat getAngularityStat() {
        return angularityStat;
    }

    public void setWidth(double width) {
        this.width = (float) width;
    }

    public double getWidth() {
        return width;
    }

    public void setLength(double length) {
        this.length = (float) length;
    }

    public double getLength() {
        return length;
    }

    public double getShortLength() {
        return shortLength;
    }

    public void setShortLength(double shortLength) {
        this.shortLength = (float) shortLength;
    }

    public void setOrientation(double orientation) {
        this.orientation = (float) orientation;
    }

    public double getOrientation() {
        return orientation;
    }

    public double[] getWidths() {
        return (widths != null) ? widths : new double[0];
    }

    /**
     * Widths along the short axis, or the full-axis widths when there are no two poles, as stored
     * by setAxis.
     */
    private double[] getShortWidths() {
        return (widthsShort != null) ? widthsShort : new double[0];
    }

    public double[] getCurvatures() {
        return (curvatures != null) ? curvatures : new double[0];
    }

    public double[] getAngularities() {
        return (angularities != null) ? angularities : new double[0];
    }

    public void setPoleIndex() {
        if (pole != null) {
            for (int i = 0; i < pole.length; i++) {
                if (pole[i] != null) {
                    pole[i].setIndex(i);
                }
            }
        }
    }

    public Pole getPole(int index) {
        return (pole != null && index >= 0 && index < pole.length) ? pole[index] : null;
    }

    public Pole[] getPoles() {
        return (pole != null) ? pole : new Pole[0];
    }

    public Boundary[] getHalves() {
        return (half != null) ? half : new Boundary[0];
    }

    public Boundary[] getSides() {
        return (side != null) ? side : new Boundary[0];
    }

    public DoublePolygon get() {
        return get(MAIN);
    }

    public DoublePolygon get(int index) {
        return get(index, true);

    }

    /**
     * Returns the polygon at the given index, computing it on demand if create is set.
     *
     */

    public DoublePolygon get(int index, boolean create) {
        // The cache array is created on first use; an index outside it returns null.
        polygon = (polygon != null) ? polygon : new DoublePolygon[NB_AXIS];
        if (index < 0 || index >= polygon.length) {
            return null;
        }
        // A slot is computed only when empty and create is set; branches whose inputs are inactive
        // leave it null, so later calls retry.
        if (polygon[index] == null && create) {
            switch (index) {
                case MAIN:
                    set(MAIN, main);
                    break;
                case SIDE_1:
                // Sides come from cutting the outline at the axis ends; both slots are set
                // together.
                case SIDE_2:
                    if (active(MAIN)) {
                        DoublePolygon side_1 = null, side_2 = null;
                        DoublePolygon skl = get(MAIN);
                        if (poleType == UNI_POLE || poleType == BI_POLE) {
                            // The closed outline is split at the first axis point, the tip of pole
                            // 1, giving an open outline.
                            DoublePolygon[] newObjets = boundary.split(skl.getPoint(0));
                            if (newObjets.length > 0) {
                                DoublePolygon newObjet_1 = newObjets[0];
                                if (poleType == BI_POLE) {
                                    newObjet_1.setType(Roi.POLYLINE);
                                    // A bipolar outline is split again at the last axis point, and
                                    // side 2 is reversed to match the direction of side 1.
                                    DoublePolygon[] boundaries = newObjet_1.split(skl.getLast());
                                    if (boundaries.length > 1) {
                                        side_1 = boundaries[0];
                                        side_2 = boundaries[1];
                                        side_2.reverse();
                                    }
                                } else {
                                    // A unipolar outline is cut by the orthogonal at the last axis
                                    // point: side 1 runs from the start to the lower hit, side 2
                                    // from the higher hit to the end; a missing hit counts as
                                    // index 0.
                                    DoublePolygon sides = skl.getOrthogonalIntersections(skl.npoints - 1, 2, newObjet_1);
                                    int end1 = (sides.npoints > 0)
                                            ? newObjet_1.getNearestIndex(sides.xpoints[0], sides.ypoints[0])
                                            : 0;
                                    int end2 = (sides.npoints > 1)
                                            ? newObjet_1.getNearestIndex(sides.xpoints[1], sides.ypoints[1])
                                            : 0;
                                    side_1 = newObjet_1.sub(0, (Math.min(end1, end2)));
                                    side_2 = newObjet_1.sub((Math.max(end1, end2)), (newObjet_1.npoints));
                                }
                            }
                        } else {
                            // Without poles, the orthogonal at the first axis point cuts the
                            // outline, which is opened at the lower hit; the start and end hits
                            // are then found again on the open outline.
                            DoublePolygon sides = skl.getOrthogonalIntersections(0, 2, boundary);
                            int startHit1 = (sides.npoints > 0) ? boundary.getNearestIndex(sides.xpoints[0], sides.ypoints[0])
                                    : 0;
                            int startHit2 = (sides.npoints > 1) ? boundary.getNearestIndex(sides.xpoints[1], sides.ypoints[1])
                                    : 0;

                            DoublePolygon newBoundary = boundary.split(Math.min(startHit1, startHit2))[0];

                            DoublePolygon newSides = skl.getOrthogonalIntersections(0, 2, newBoundary);
                            int start1 = (newSides.npoints > 0)
                                    ? newBoundary.getNearestIndex(newSides.xpoints[0], newSides.ypoints[0])
                                    : 0;
                            int start2 = (newSides.npoints > 1)
                                    ? newBoundary.getNearestIndex(newSides.xpoints[1], newSides.ypoints[1])
                                    : 0;

                            newSides = skl.getOrthogonalIntersections((skl.npoints - 1), 2, newBoundary);
                            int end1 = (newSides.npoints > 0)
                                    ? newBoundary.getNearestIndex(newSides.xpoints[0], newSides.ypoints[0])
                                    : 0;
                            int end2 = (newSides.npoints > 1)
                                    ? newBoundary.getNearestIndex(newSides.xpoints[1], newSides.ypoints[1])
                                    : 0;

                            // When both end hits lie between the start hits, the sides are taken
                            // directly: start hits 0 and 100 with end hits 40 and 60 give sides 0
                            // to 40 and 60 to 100; otherwise they are taken from the other arcs
                            // and side 1 is reversed.
                            if ((end1 > start1) && (end1 < start2) && (end2 > start1) && (end2 < start2)) {
                                side_1 = newBoundary.sub(0, Math.min(end1, end2));
                                side_2 = newBoundary.sub(Math.max(end1, end2), Math.max(start1, start2));
                            } else {
                                side_1 = newBoundary.sub(Math.max(end1, end2), (newBoundary.npoints));
                                side_1.reverse();
                                side_2 = newBoundary.sub(Math.max(start1, start2), (Math.min(end1, end2)));
                            }
                        }
                        set(SIDE_1, side_1);
                        set(SIDE_2, side_2);
                    }
                    break;
                case SUB_SIDE_1:
                case SUB_SIDE_2:
                    // Each sub-side lies halfway between the axis and one side: every inner axis
                    // point is paired with its nearest orthogonal hit on that side, so (10,10) and
                    // (10,16) give (10,13); both ends are pinned to the axis ends.
                    if (active(MAIN, 2) && getMode() >= 2) {
                        int[] from = new int[]{SIDE_1, SIDE_2};
                        int[] to = new int[]{SUB_SIDE_1, SUB_SIDE_2};
                        DoublePolygon line = get(MAIN);
                        for (int k = 0; k < from.length; k++) {
                            DoublePolygon side = get(from[k]);
                            DoublePolygon axis = new DoublePolygon(Roi.POLYLINE);
                            axis.addPoint(line.xpoints[0], line.ypoints[0]);
                            for (int i = 1; i < line.npoints - 1; i++) {
                                DoublePolygon intersections = line.getOrthogonalIntersections(i, 2, side);
                                if (intersections.npoints > 0) {
                                    int nearest = intersections.npoints == 1 ? 0
                                            : intersections.getNearestIndex(line.xpoints[i], line.ypoints[i]);
                                    axis.addPoint((intersections.xpoints[nearest] + line.xpoints[i]) / 2,
                                            (intersections.ypoints[nearest] + line.ypoints[i]) / 2);

                                }
                            }
                            axis.addPoint(line.xpoints[line.npoints - 1], line.ypoints[line.npoints - 1]);
                            set(to[k], axis);
                        }
                    }
                    break;
                case HALF_BOUNDARY_1:
                case HALF_BOUNDARY_2:
                    break;
                case SIDE_BOUNDARY_1:
                case SIDE_BOUNDARY_2:
                    // Each side is closed with the main axis into a region.
                    if (active(MAIN) && active(SIDE_1) && active(SIDE_2)) {
                        DoublePolygon newObjet_1 = get(SIDE_1).duplicate();
                        newObjet_1.concatenate(get(MAIN));
                        newObjet_1.setType(Roi.POLYGON);
                        set(SIDE_BOUNDARY_1, newObjet_1);

                        DoublePolygon newObjet_2 = get(SIDE_2).duplicate();
                        newObjet_2.concatenate(get(MAIN));
                        newObjet_2.setType(Roi.POLYGON);
                        set(SIDE_BOUNDARY_2, newObjet_2);
                    }
                    break;
                case MERGED_SIDE:
                    // Without multiAxis the slot holds the outline object itself, so the polygon
                    // type set there applies to the outline too.
                    if (multiAxis && active(SIDE_1) && active(SIDE_2)) {
                        DoublePolygon middle = get(SIDE_1).duplicate();
                        middle.concatenate(get(SIDE_2));
                        set(MERGED_SIDE, middle);
                    } else {
                        set(MERGED_SIDE, boundary);
                    }
                    break;
                case TRANSVERSAL_AXIS:
                    // With an empty outline the transversal axis is the orthogonal line at the
                    // median index; otherwise it crosses both sides at half the axis length.
                    if (boundary.npoints == 0 && active(MAIN)) {
                        set(TRANSVERSAL_AXIS,
                                get(MAIN).getOrthogonalLine(get(MAIN).getMedIndex(), 2).getPolygon());
                    } else if (active(MAIN) && active(SIDE_1) && active(SIDE_2)) {
                        set(TRANSVERSAL_AXIS, getTranservalAxisRel(0.5));
                    }
                    break;
                case POLE_1:
                case POLE_2:
                    // Pole polygons are returned directly from the poles and not cached.
                    int poleIndex = (index == POLE_1) ? 0 : 1;
                    if (poleIndex < pole.length && pole[poleIndex] != null) {
                        return pole[poleIndex].getPolygon();
                    }
                    break;
                case SHORT_AXIS:
                    // The short axis runs between the two pole origins along the main axis.
                    if (main != null && pole != null && pole.length == 2) {
                        if (pole != null && pole.length == 2) {
                            FloatPoint p1 = (pole[0] != null) ? pole[0].origin : null;
                            FloatPoint p2 = (pole[1] != null) ? pole[1].origin : null;

                            set(SHORT_AXIS, main.sub(p1, p2));
                        } else {
                            set(SHORT_AXIS, main.duplicate());
                        }
                    }
                    break;

                case MAIN_AXIS:

                    // Mode 10 gives a smoothed Bezier version of the axis; other modes from 2 up
                    // give a straight segment between the two ends; lower modes reuse the main
                    // axis.
                    if (getMode() == 10) {
                        DoublePolygon dp = get(MAIN).duplicate();
                        dp.simplify(0, dp.getLength(true) / 20);
                        dp = DoublePolygon.getBezierCurve(5, dp);
                        dp.smooth(1);
                        dp.interpolate(0.5);
                        set(MAIN_AXIS, dp);
                    } else if (getMode() >= 2) {

                        DoublePolygon axis = get(MAIN);

                        DoublePolygon mainAxis = new DoublePolygon(Roi.POLYLINE);


                        mainAxis.addPoint(axis.xpoints[0], axis.ypoints[0]);
                        mainAxis.addPoint(axis.xpoints[axis.npoints - 1], axis.ypoints[axis.npoints - 1]);

                        set(MAIN_AXIS, mainAxis);

                    } else {
                        set(MAIN_AXIS, get(Axis.MAIN));
                    }

                    break;
                case RAW_BOUNDARY:
                    set(RAW_BOUNDARY, boundaryRaw);
                    break;
                default:
                    break;
            }
        }
        return polygon[index];
    }

    public Roi getRoi(int index) {
        // Returns null for an inactive polygon; callers adding it to an overlay must allow for
        // that.
        return active(index) ? get(index).getRoi() : null;

    }

    public Roi getRoi(int index, Color color, double width) {
        return getRoi(index, color, width, false);

    }

    public Roi getRoi(int index, Color color, double width, boolean arrow) {
        return active(index) ? get(index).getRoi("", color, width, arrow) : null;
    }

    /**
     * With an outline the rings follow it around the centre; otherwise circles of radius
     * resolution*(i+0.5) are used, and width 10, stepDist 1 and resolution 2 give 3 circles of
     * radii 1, 3 and 5. No centre gives an empty array.
     */
    public DoublePolygon[] getConcentricAxis(double resolution, double stepDist) {
        DoublePolygon[] result = new DoublePolygon[0];
        if (center != null) {
            if (boundary != null) {
                result = boundary.getConcentricPolygon(center, resolution);
            } else {
                int ncircles = (int) Math.ceil((width / 2 + stepDist) / resolution);
                result = new DoublePolygon[ncircles];
                for (int i = 0; i < ncircles; i++) {
                    result[i] = DoublePolygon.getOval(center.x, center.y, resolution * (i + 0.5), 90);
                    result[i].setType(Roi.POLYLINE);
                }
            }
        }
        return result;
    }

    private void flip(int index, int index2) {
        // Both slots are created through get before swapping, so a swap never exchanges an
        // uncomputed slot.
        DoublePolygon tempP = get(index);
        set(index, get(index2));
        set(index2, tempP);
    }

    private void flip(Object[] list) {
        if (list != null && list.length > 1) {
            Object tempO = list[0];
            list[0] = list[1];
            list[1] = tempO;
        }
    }

    /**
     * Stores a polygon and sets its ROI type: sides, sub-sides, transversal, short and main axes
     * become open polylines; merged side, side regions and halves become closed polygons; MAIN and
     * pole slots keep their type.
     */
    public void set(int index, DoublePolygon polygon) {
        this.polygon = (this.polygon != null) ? this.polygon : new DoublePolygon[NB_AXIS];
        if (index < 0 || index >= this.polygon.length) {
            return;
        }
        this.polygon[index] = polygon;
        if (polygon != null) {
            switch (index) {
                case Axis.MAIN:
                    break;
                case Axis.SIDE_1:
                case Axis.SIDE_2:
                    polygon.setType(Roi.POLYLINE);
                    break;
                case Axis.SUB_SIDE_1:
                case Axis.SUB_SIDE_2:
                    polygon.setType(Roi.POLYLINE);
                    break;
                case Axis.MERGED_SIDE:
                    polygon.setType(Roi.POLYGON);
                    break;
                case Axis.TRANSVERSAL_AXIS:
                    polygon.setType(Roi.POLYLINE);
                    break;
                case Axis.SIDE_BOUNDARY_1:
                case Axis.SIDE_BOUNDARY_2:
                    polygon.setType(Roi.POLYGON);
                    break;
                case Axis.HALF_BOUNDARY_1:
                case Axis.HALF_BOUNDARY_2:
                    polygon.setType(Roi.POLYGON);
                    break;
                case Axis.POLE_1:
                    break;
                case Axis.POLE_2:
                    break;
                case Axis.SHORT_AXIS:
                    polygon.setType(Roi.POLYLINE);
                    break;
                case Axis.MAIN_AXIS:
                    polygon.setType(Roi.POLYLINE);
                    break;
            }

        }
    }

    /**
     * Ratio of the segment length to the distance from its first point to a side: a 3 px segment
     * with the side 12 px away gives 0.25; a zero distance gives 0.
     */
    public double getRelDistFromBoundary(double x1, double y1, double x2, double y2) {
        double dist = getDistFromBoundary(x1, y1, x2, y2);
        return dist != 0 ? Geometry.getDist(x1, y1, x2, y2) / dist : 0;
    }

    /**
     * Casts the line through the two points onto both sides from its first end; returns the
     * positive distance to side 1 when that hit is nearer, otherwise the negative distance to side
     * 2, and NaN without a hit.
     */
    public double getDistFromBoundary(double x1, double y1, double x2, double y2) {

        FloatLine newLine = new FloatLine(x1, y1, x2, y2, 3);
        FloatPoint point_1 = active(SIDE_1, 1) ? newLine.getIntersection(get(SIDE_1), newLine.t1) : new FloatPoint();
        FloatPoint point_2 = active(SIDE_2, 1) ? newLine.getIntersection(get(SIDE_2), newLine.t1) : new FloatPoint();
        double dist_1 = !point_1.isEmpty() ? Geometry.getDist(x1, y1, point_1.x, point_1.y) : Double.MAX_VALUE;
        double dist_2 = !point_2.isEmpty() ? Geometry.getDist(x1, y1, point_2.x, point_2.y) : Double.MAX_VALUE;
        if (dist_1 < dist_2 && !point_1.isEmpty()) {
            return Geometry.getDist(x1, y1, point_1.x, point_1.y);
        } else if (!point_2.isEmpty()) {
            return -Geometry.getDist(x1, y1, point_2.x, point_2.y);
        } else {
            return Double.NaN;
        }
    }

    /**
     * For a bipolar axis, maps the relative position 0..1 onto 1..-1 around the centre: 0.25 gives
     * 0.5, 0.5 gives 0, 1 gives -1.
     */
    public double getXrel(double xrel) {
        switch (poleType) {
            case Axis.BI_POLE:
                return -(xrel - 0.5) * 2d;
            default:
                return xrel;
        }
    }

    public RelativePosition getRelativePosition(double xp, double yp, int nmax) {
        return new RelativePosition(this, xp, yp, nmax);
    }

    /**
     * Built once from the calibrated short widths, the calibrated short-axis length and each
     * pole's eccentricity, then cached until a flip resets it.
     */
    public ContourShape getContourShape() {
        if (contourShape == null) {
            ImCalibration cal = getCalibration();
            double[] w = cal.getDistance(getShortWidths());
            DoublePolygon shortAxis = get(SHORT_AXIS);
            double l = (shortAxis != null) ? cal.getDistance(shortAxis.getLength(true)) : Double.NaN;
            Pole[] c = getPoles();
            double[][] po = new double[c.length][];
            for (int i = 0; i < po.length; i++) {
                if (c[i] != null) {
                    po[i] = c[i].getEccentricity();
                }
            }
            contourShape = new ContourShape(l, w, po);
        }
        return contourShape;
    }

    /**
     * Returns the pole whose centre is nearest to the point, or null when there are none.
     */
    public Pole getPole(double x, double y) {
        if (pole != null) {
            Pole nearest = null;
            double dist = Double.MAX_VALUE;
            for (Pole p : pole) {
                if (p != null) {
                    double d = p.getCenterDistWith(x, y);
                    if (d < dist) {
                        dist = d;
                        nearest = p;
                    }
                }
            }
            return nearest;
        } else {
            return null;
        }
    }

    /**
     * Aligns this axis with another: the other axis is shifted so its centre lies on this one's,
     * then whichever end lies nearer the other's first point decides the flips. With htc_1 = 8 and
     * htc_2 = 2 the poles are flipped. Both centres must be set.
     */
    public boolean setPolarity(Axis axis) {
        if (axis != null && active(MAIN, 2) && active(TRANSVERSAL_AXIS, 2) && axis.active(MAIN, 2)
                && axis.active(TRANSVERSAL_AXIS, 2)) {
            DoublePolygon transversalAxis = get(TRANSVERSAL_AXIS);
            DoublePolygon mainAxis = get(MAIN);
            DoublePolygon otherTransversalAxis = axis.get(TRANSVERSAL_AXIS);
            DoublePolygon otherMainAxis = axis.get(MAIN);

            double dX, dY;
            dX = axis.getCenter().x - center.x;
            dY = axis.getCenter().y - center.y;

            double htc_1 = Geometry.getDist(mainAxis.xpoints[0], mainAxis.ypoints[0], otherMainAxis.xpoints[0] - dX,
                    otherMainAxis.ypoints[0] - dY);
            double htc_2 = Geometry.getDist(mainAxis.xpoints[mainAxis.npoints - 1],
                    mainAxis.ypoints[mainAxis.npoints - 1], otherMainAxis.xpoints[0] - dX, otherMainAxis.ypoints[0] - dY);

            double hcD_1 = Geometry.getDist(transversalAxis.xpoints[0], transversalAxis.ypoints[0],
                    otherTransversalAxis.xpoints[0] - dX, otherTransversalAxis.ypoints[0] - dY);
            double hcD_2 = Geometry.getDist(transversalAxis.xpoints[transversalAxis.npoints - 1],
                    transversalAxis.ypoints[transversalAxis.npoints - 1], otherTransversalAxis.xpoints[0] - dX,
                    otherTransversalAxis.ypoints[0] - dY);

            if (htc_1 > htc_2) {
                flipPoles();
            }
            if (hcD_1 > hcD_2) {
                flipSides();
            }

            return true;
        }
        return false;
    }

    /**
     * Each hint names a property compared between the two sides or halves; a leading "-" swaps the
     * comparison. With hint "-mean" and side values 3 and 5, v1 is 5 and v2 is 3, so the sides
     * flip and the higher value comes first. Returns true when anything was flipped.
     */
    public boolean setPolarity(String sideHint, String orientationHint) {
        boolean sidesFlipped = false, hinted = false, equal = false, polesFlipped = false;
        if (sideHint.length() > 0 && side != null && side[0] != null && side[1] != null) {
            boolean isInverted = sideHint.startsWith("-");
            String p = isInverted ? sideHint.substring(1) : sideHint;
            double v1 = isInverted ? side[1].getProperties().getD(p, Double.NaN)
                    : side[0].getProperties().getD(p, Double.NaN);
            double v2 = isInverted ? side[0].getProperties().getD(p, Double.NaN)
                    : side[1].getProperties().getD(p, Double.NaN);
            if (!Double.isNaN(v1) && !Double.isNaN(v2)) {
                if (v1 > v2) {
                    sidesFlipped = true;
                    flipSides();
                } else if (v1 == v2) {
                    equal = true;
                }
            } else {
                equal = true;
            }

            hinted = true;
        }

        if (orientationHint.length() > 0 && half != null && half[0] != null && half[1] != null) {
            boolean isInverted = orientationHint.startsWith("-");
            String p = isInverted ? orientationHint.substring(1) : orientationHint;
            double v1 = isInverted ? half[1].getProperties().getD(p, Double.NaN)
                    : half[0].getProperties().getD(p, Double.NaN);
            double v2 = isInverted ? half[0].getProperties().getD(p, Double.NaN)
                    : half[1].getProperties().getD(p, Double.NaN);
            if (!Double.isNaN(v1) && !Double.isNaN(v2)) {
                if (v1 > v2) {
                    polesFlipped = true;
                    flipPoles();
                } else if (v1 == v2) {
                    equal = true;
                }
            } else {
                equal = true;
            }

            hinted = true;
        }

        // Status 0 when no hint applied, 2 when every applied hint decided, 1 when a value tied or
        // was missing.
        if (!hinted) {
            setPolarityStatus(0);
        } else if (!equal) {
            setPolarityStatus(2);
        } else {
            setPolarityStatus(1);
        }
        return sidesFlipped || polesFlipped;
    }

    public void setPolarityStatus(int mode) {
        polarity = mode;
    }

    public int gePolarityStatus() {
        return polarity;
    }

    public void flipPoles() {
        // Only polygons already computed are reversed, since reverse reads the cache without
        // creating slots.
        reverse(new int[]{Axis.MAIN, Axis.SIDE_1, Axis.SIDE_2, Axis.SUB_SIDE_1, Axis.SUB_SIDE_2,
                Axis.SHORT_AXIS});
        set(Axis.MERGED_SIDE, null);
        flip(pole);
        setPoleIndex();
        flip(half);
        // Orientation is recomputed from the reversed axis, whose first and last points have
        // swapped.
        updateOrientation();
        Geometry.reverse2(widthsShort);
        contourShape = null;
    }

    public void flipSides() {
        // The transversal axis is reversed, and the side, sub-side and side-region slots are
        // swapped, so side 1 becomes the former side 2.
        reverse(new int[]{Axis.TRANSVERSAL_AXIS});
        flip(Axis.SIDE_1, Axis.SIDE_2);
        flip(Axis.SUB_SIDE_1, Axis.SUB_SIDE_2);
        flip(side);
        contourShape = null;
    }

    private void reverse(int[] list) {
        for (int i : list) {
            DoublePolygon dp = get(i, false);
            if (dp != null) {
                dp.reverse();
            }
        }
    }

    public Overlay setToOverlay(Overlay ol) {
        return setToOverlay(ol, null, true);
    }

    public Overlay setToOverlay(Overlay ol, Display display) {
        return setToOverlay(ol, display, true);
    }

    /**
     * Without a display, the parent's display settings are used, so a parent is needed; a rejected
     * object (active false) shows only its main axis in the rejected colour.
     */
    public Overlay setToOverlay(Overlay ol, Display display, boolean active) {
        Overlay result = (ol != null) ? ol : new Overlay();
        Display f = (display != null) ? display : parent.getShapeFilter().display;
        double thickness = 0;
        if (active && f.rawBoundary.active) {
            result.add(getRoi(RAW_BOUNDARY, f.rawBoundary.color, thickness));
        }
        if (f.longAxis.active) {
            if (active) {
                result.add(getRoi(MAIN, f.longAxis.color, thickness));
            } else {
                result.add(getRoi(MAIN, f.rejectedTransparent.color, thickness));
            }
        }
        if (active && f.shortAxis.active) {
            result.add(getRoi(SHORT_AXIS, f.shortAxis.color, thickness));
        }
        if (active && f.side1.active) {
            // Sides and sub-sides are drawn with arrows, which show their direction.
            result.add(getRoi(SIDE_1, f.side1.color, thickness, true));
        }
        if (active && f.longSubAxis.active) {
            result.add(getRoi(SUB_SIDE_1, f.longSubAxis.color, thickness, true));
            result.add(getRoi(SUB_SIDE_2, f.longSubAxis.color, thickness, true));
        }
        if (active && f.side2.active) {
            result.add(getRoi(SIDE_2, f.side2.color, thickness, true));
        }
        // The transversal axis is not drawn for unipolar axes.
        if (active && poleType != UNI_POLE && f.transAxis.active) {
            result.add(getRoi(TRANSVERSAL_AXIS, f.transAxis.color, thickness));
        }
        if (active && f.mainAxis.active) {
            result.add(getRoi(MAIN_AXIS, f.mainAxis.color, thickness));
        }

        if (active && f.pole1.active && pole != null && pole.length > 0 && pole[0] != null) {
            pole[0].setToOverlay(result, f.pole1.color, thickness, true);
        }
        if (active && f.pole2.active && pole != null && pole.length > 1 && pole[1] != null) {
            pole[1].setToOverlay(result, f.pole2.color, thickness, true);
        }
        return result;
    }

    public DoublePolygon getTranservalAxisRel(double xrel) {
        return getTranservalAxisRel(xrel, get(MAIN), get(SIDE_1), get(SIDE_2));
    }

    public static DoublePolygon getTranservalAxisRel(double xrel, DoublePolygon axis, DoublePolygon side_1,
                                                     DoublePolygon side_2) {
        DoublePolygon result = new DoublePolygon(Roi.POLYLINE);
        // getAxisRelative returns a 3-point piece around the relative position; the orthogonal at
        // its middle is intersected with each side, giving side 1 hit, centre and side 2 hit, or
        // an empty polyline.
        DoublePolygon tmpAxis = axis.getAxisRelative(xrel);
        if (tmpAxis != null && tmpAxis.npoints == 3) {
            FloatPoint ori = tmpAxis.getPoint(1);
            FloatLine line = tmpAxis.getOrthogonalLine(1, 2);
            result.addPoint(line.getIntersection(side_1, ori));
            result.addPoint(ori);
            result.addPoint(line.getIntersection(side_2, ori));
        }
        return result;
    }

    public DoublePolygon getTranservalAxis(double x, double y) {
        // The point is projected onto the main axis to get its relative position; without a main
        // axis the position is NaN.
        double xr = active(MAIN) ? get(MAIN).getProjectionOrthogonal(x, y).getRelativePosition() : Double.NaN;
        return getTranservalAxisRel(xr);
    }

    public DoublePolygon getTranservalAxis(int n) {
        return getTranservalAxis(n, get(MAIN), get(SIDE_1), get(SIDE_2));
    }

    public DoublePolygon getTranservalAxis(int n, DoublePolygon axis) {
        return getTranservalAxis(n, axis, get(SIDE_1), get(SIDE_2));
    }

    public static DoublePolygon getTranservalAxis(int n, DoublePolygon axis, DoublePolygon side_1,
                                                  DoublePolygon side_2) {
        // Intersections are searched from the axis point outward along its orthogonal line.
        FloatPoint ori = axis.getPoint(n);
        FloatLine line = axis.getOrthogonalLine(n, 2);
        FloatPoint p1 = line.getIntersection(side_1, ori);
        FloatPoint p2 = line.getIntersection(side_2, ori);
        DoublePolygon result = new DoublePolygon(Roi.POLYLINE);
        result.addPoint(p1);
        result.addPoint(ori);
        result.addPoint(p2);
        return result;
    }

    /**
     * Median over this axis's points of the distance to the nearest point of the other axis;
     * distances 1, 2 and 10 give 2. The measure is not symmetric between the two axes.
     */
    public double getSimilarity(Axis axis) {
        DoublePolygon axis_1 = get(MAIN);
        DoublePolygon axis_2 = axis.get(MAIN);
        if (axis_1 == null || axis_2 == null) {
            return Double.NaN;
        } else {
            double[] distances = new double[axis_1.npoints];
            for (int i = 0; i < axis_1.npoints; i++) {
                FloatPoint p = axis_1.getPoint(i);
                distances[i] = Geometry.getDist(p, axis_2.getNearestPoint(p));
            }
            return Geometry.median(distances);
        }
    }

    /**
     * For each model point, the orthogonal line is crossed with every other main axis and the
     * crossings are averaged; points without a crossing are skipped, so the result can be shorter
     * than the model.
     */
    public static DoublePolygon getMeanAxisPolygon(DoublePolygon models, Axis[] otherAxis) {
        DoublePolygon result = new DoublePolygon(Roi.POLYLINE);
        for (int i = 0; i < models.npoints; i++) {
            FloatLine line = models.getOrthogonalLine(i, 2);
            DoublePolygon coord = new DoublePolygon();
            for (Axis axis : otherAxis) {
                if (axis != null) {
                    FloatPoint p = line.getIntersection(axis.get(MAIN));
                    if (p != null && !p.isEmpty()) {
                        coord.addPoint(p);
                    }
                }
            }
            if (coord.npoints > 0) {
                FloatPoint m = coord.getMeanPosition();
                if (!m.isEmpty()) {
                    result.addPoint(m);
                }
            }
        }
        return result;
    }

    /**
     * Returns the SectorRoi defined by the 2 transversal axis
     *
     * @param index_1 Start of the Roi
     * @param index_2 End of the Roi
     * @param line    Line for which the Roi is built
     * @return the section between the two transversal axis
     */

    public SectorRoi getTranservalSectionRoi(int index_1, int index_2, DoublePolygon line) {
        // The section polygon becomes a SectorRoi that keeps the line as its axis.
        DoublePolygon sectionPolygon = getTranservalSection(index_1, index_2, line);
        SectorRoi s = new SectorRoi(sectionPolygon.xpoints, sectionPolygon.ypoints, sectionPolygon.npoints);
        s.setAxis(line.getFloatPolygon());
        return s;
    }

    public DoublePolygon getTranservalSection(int index_1, int index_2, DoublePolygon line) {
        return getTranservalSection(index_1, index_2, line, get(SIDE_1), get(SIDE_2));
    }

    public static DoublePolygon getTranservalSection(int index_1, int index_2, DoublePolygon line, DoublePolygon side_1,
                                                     DoublePolygon side_2) {
        // Indices are ordered first, so 10 and 4 give the same section as 4 and 10.
        int i_1 = Math.min(index_1, index_2);
        int i_2 = Math.max(index_1, index_2);
        FloatPoint p_1_0, p_1_1, p_2_0, p_2_1;
        // Interior indices are cut by orthogonals to the sides; at the first or last index both
        // sides meet at the line's end point.
        if (i_1 > 0) {
            FloatLine line2 = line.getOrthogonalLine(i_1, 2);
            p_1_0 = line2.getIntersection(side_1, line.getPoint(i_1));
            p_2_0 = line2.getIntersection(side_2, line.getPoint(i_1));
        } else {
            p_1_0 = p_2_0 = line.getFirst();
        }
        if (i_2 < line.npoints - 1) {
            FloatLine line2 = line.getOrthogonalLine(i_2, 2);
            p_1_1 = line2.getIntersection(side_1, line.getPoint(i_2));
            p_2_1 = line2.getIntersection(side_2, line.getPoint(i_2));
        } else {
            p_1_1 = p_2_1 = line.getLast();
        }
        // The polygon goes along side 1 between the cuts, to the line point at i_2, back along
        // reversed side 2, then to the line point at i_1.
        DoublePolygon sideA = side_1.sub(p_1_0, p_1_1);
        DoublePolygon sideB = side_2.sub(p_2_0, p_2_1);
        sideB.reverse();
        sideA.addPoint(line, i_2);
        sideA.addPoint(sideB);
        sideA.addPoint(line, i_1);
        sideA.setType(Roi.POLYGON);
        return sideA;
    }

    public static double getTranservalWidth(int index, DoublePolygon line, DoublePolygon side_1) {
        DoublePolygon t = getTranservalAxis(index, line, side_1);
        // A width is returned only when both side hits exist, giving a 3-point transversal axis;
        // otherwise NaN.
        return (t.npoints == 3) ? t.getLength(true) : Double.NaN;
    }

    /**
     * Returns the transversal axis at the given index, projected on the boundary.
     *
     * @param index Index of the transversal axis
     * @return the transversal axis (3 points)
     */

    public static DoublePolygon getTranservalAxis(int index, DoublePolygon line, DoublePolygon side_1) {
        return getTranservalAxis(index, line, side_1, Axis.DELTA_PERPENDICULAR_AXIS);
    }

    /**
     * Both ends are projected onto the same outline from the axis point, one toward each end of
     * the orthogonal, so one closed outline serves both sides.
     */
    public static DoublePolygon getTranservalAxis(int index, DoublePolygon line, DoublePolygon side_1, int dist) {
        FloatLine orthogonal = line.getOrthogonalLine(index, dist);
        FloatPoint origin = line.getPoint(index);
        FloatPoint p1 = DoublePolygon.getProjection(orthogonal.t2, origin, side_1);
        FloatPoint p2 = DoublePolygon.getProjection(orthogonal.t1, origin, side_1);
        DoublePolygon result = new DoublePolygon(Roi.POLYLINE);
        result.addPoint(p1);
        result.addPoint(origin);
        result.addPoint(p2);
        return result;
    }

    public static DoublePolygon getTranservalAxis(int index, DoublePolygon axis, DoublePolygon boundary, double deviationRel,
                                                  int dist) {
        // Variant whose transversal direction comes from the axis with a relative deviation
        // allowed.
        DoublePolygon transversal = axis.getTransversalAxis(index, dist, deviationRel, true);
        FloatPoint origin = transversal.getPoint(1);
        FloatPoint p1 = DoublePolygon.getProjection(transversal.getPoint(2), origin, boundary);
        FloatPoint p2 = DoublePolygon.getProjection(transversal.getPoint(0), origin, boundary);
        DoublePolygon result = new DoublePolygon(Roi.POLYLINE);
        result.addPoint(p1);
        result.addPoint(origin);
        result.addPoint(p2);
        return result;
    }

    public void setSignal(int ci, ImageProcessor ip, SignalParameter p, Statistics statistics) {
        // No signal is measured on an axis with status WRONG.
        if (status == WRONG) {
            return;
        }
        if (multiAxis) {
            // With multiAxis, the merged-side region is measured and stored per channel; halves,
            // sides and poles then measure their own regions.
            setSignal(ci, Boundary.getSignal(ip, getRoi(MERGED_SIDE), p, statistics));
        }
        if (half != null) {
            for (Boundary b : half) {
                if (b != null) {
                    b.setSignal(ci, ip, p, statistics);
                }
            }
        }
        if (side != null) {
            for (Boundary b : side) {
                if (b != null) {
                    b.setSignal(ci, ip, p, statistics);
                }
            }
        }
        if (pole != null) {
            for (Pole b : pole) {
                if (b != null) {
                    b.setSignal(ci, ip, p, statistics);
                }
            }
        }
    }

    public Signal getSignal(int ci) {
        // The per-channel signal is used only with multiAxis; otherwise the parent's signal for
        // that channel is returned.
        if (multiAxis && cSignal != null) {
            return cSignal.get(ci);
        } else if (parent != null) {
            return parent.getSignal(ci);
        }
        return null;
    }

    public void setSignal(int ci, Signal s) {
        if (cSignal == null) {
            cSignal = new Channel();
        }
        cSignal.set(ci, s);
    }

    /**
     * Returns the pole tips: the first axis point for a unipolar axis, both ends for a bipolar
     * one, none otherwise.
     */
    public DoublePolygon getExtremities() {
        DoublePolygon p = new DoublePolygon();
        if (active(MAIN)) {
            DoublePolygon dp = get(MAIN);
            switch (poleType) {
                case UNI_POLE:
                    p.addPoint(dp.xpoints[0], dp.ypoints[0]);
                    break;
                case BI_POLE:
                    p.addPoint(dp.xpoints[0], dp.ypoints[0]);
                    p.addPoint(dp.xpoints[dp.npoints - 1], dp.ypoints[dp.npoints - 1]);
                    break;
            }
        }
        return p;
    }

    public static boolean isPolyLine(Roi roi) {
        // A null ROI is treated as a rectangle and therefore not as a line.
        int type = (roi != null) ? roi.getType() : Roi.RECTANGLE;
        return type == Roi.LINE || type == Roi.POLYLINE || type == Roi.FREELINE;
    }

    public static boolean isEllipse(Roi roi) {
        return roi instanceof EllipseRoi;
    }

    public static ArrayList<String> getListProperty() {
        // Property names are returned with the "SHAPE." prefix used in exported data.
        String[] list = new String[]{"curvature", "sinuosity", "angularity", "width.min", "width.max", "width.mean",
                "width.median", "width.mid", "width.stdev", "width.variation"};
        ArrayList<String> result = new ArrayList<>();
        for (String l : list) {
            result.add("SHAPE." + l);
        }
        return result;
    }

    @Override
    public String toString() {
        // Drops the package prefix from the default string and appends the main-axis point count.
        return super.toString().replace("iu.ducret.MicrobeJ.", "") + " [" + ((main != null) ? main.npoints : 0) + "] ";
    }
}
