package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.measure.Measurements;
import ij.process.FloatPolygon;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

/**
 * A Contour with its shape measures, its signals and its skeleton. The shape measures are pushed
 * here by the Skeleton (updateParentProperty) and copied into the properties by
 * updateShapeProperty.
 */
public class Boundary extends Contour {

    /**
     * The profiles that can be taken on an object and their kind: 0 along the outline, 1 across
     * the object at midcell, 2 along the medial axis (the only one with a width at each point).
     */
    public static final String[] PROFILE_NAME = new String[]{"Contour", "Transversal", "Medial"};
    public static final int[] PROFILE_INDEX = new int[]{0, 1, 2};

    protected String name;
    protected Parameter parameters;
    public Property properties;
    public Skeleton skeleton;
    protected Channel cSignal;
    protected DoublePolygon stem; // the stem of a filament, when one has been traced

    public int channel;
    protected int slice, frame;
    protected double x, y;
    public double area, circularity, length, width;
    protected double perimeter, shortLength, curvature, sinuosity, angularity, orientation;
    protected double centerDist = Double.NaN;
    protected FloatPoint center;
    protected Stat widthStat, angularityStat;
    protected int status, skeletonCount;
    private transient ShapeFilter defaultFilter;

    private static final long serialVersionUID = 1L;

    /**
     * Without a calibration, the parameters' one is used.
     */
    public Boundary(String name, Roi roi, int position, ImCalibration calibration, Parameter parameters) {
        // A given calibration wins. The parameters' calibration is used only when the calibration
        // is null and parameters exist; otherwise null is passed on.
        super(roi, position, calibration != null || parameters == null ? calibration : parameters.getCalibration());
        init(name, parameters);
    }

    public Boundary(String name, Contour contour, Parameter parameters) {
        super(contour.getRoi(), contour.getPosition(), contour.calibration);
        holes = contour.getHoles();
        onEdge = contour.isOnEdge();
        parent = contour.parent;
        shapeIndex = contour.shapeIndex;
        parentMask = contour.getParentMask();
        init(name, parameters);
    }

    private void init(String name, Parameter parameters) {
        this.name = name;
        this.parameters = parameters;
        this.properties = new Property(name);
        // The frame is the stack position, and slice stays 0 here.
        this.frame = position;
        if (roi != null) {
            double[] c = roi.getContourCentroid();
            x = c[0];
            y = c[1];
            area = getArea();
            perimeter = calibration.getDistance(roi.getLength());
            // 4πA/P², capped at 1: a circle gives 1 and a unit square 0.785. A zero perimeter
            // gives 0.
            circularity = perimeter > 0 ? Math.min(1, 4 * Math.PI * area / (perimeter * perimeter)) : 0;
            // A line has no area: its width is the stroke width.
            if (isPolyLine())
                width = calibration.getDistance(Math.max(1, roi.getStrokeWidth()));
        }
        // The centre starts at the contour centroid until setCenter moves it.
        center = new FloatPoint(x, y);
        properties.set("NAME", name);
        properties.set("AREA", area);
        properties.set("PERIMETER", perimeter);
        properties.set("CIRCULARITY", circularity);
    }

    public String getName() {
        return name;
    }

    public ImCalibration getCalibration() {
        return calibration;
    }

    public Parameter getParameters() {
        return parameters;
    }

    public Property getProperties() {
        return properties;
    }

    public ImPlus getImage() {
        return parameters != null ? parameters.getImage() : null;
    }

    /**
     * The shape filter picked by the shape index, else the parameters' first one, else defaults.
     */
    public ShapeFilter getShapeFilter() {
        if (parameters != null) {
            ShapeFilter[] shapes = parameters.getShapes();
            // shapeIndex must be in range and point to a non-null entry. Otherwise the parameters'
            // own shape is used.
            if (shapes != null && shapeIndex >= 0 && shapeIndex < shapes.length && shapes[shapeIndex] != null)
                return shapes[shapeIndex];
            ShapeFilter s = parameters.getShape();
            if (s != null)
                return s;
        }
        // Built once and kept out of serialization, so it is rebuilt on first use after loading.
        if (defaultFilter == null)
            defaultFilter = new ShapeFilter();
        return defaultFilter;
    }

    public int getMode() {
        return getShapeFilter().mode;
    }

    public Particle getParent() {
        return parent;
    }

    public int getChannel() {
        return channel;
    }

    public int getSlice() {
        return slice;
    }

    public int getFrame() {
        return frame;
    }

    public PositionValue getPositionValue() {
        return new PositionValue(position);
    }

    public NameValue getNameLabel() {
        return new NameValue(name);
    }

    public DoublePolygon getPolygon() {
        return new DoublePolygon(roi);
    }

    public FloatPolygon getStem() {
        return stem != null ? stem.getFloatPolygon() : null;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public FloatPoint getCentroid() {
        return new FloatPoint(x, y);
    }

    public boolean isEllipse() {
        return Axis.isEllipse(roi);
    }

    public boolean isPolyLine() {
        return Axis.isPolyLine(roi);
    }

    public Skeleton getSkeleton() {
        // Traced on the first call, then kept.
        if (skeleton == null)
            skeleton = Skeleton.getSkeleton(this);
        return skeleton;
    }

    public void setSkeleton(Axis axis) {
        skeleton = new Skeleton();
        skeleton.set(this, axis);
    }

    public int getSkeletonCount() {
        return skeletonCount;
    }

    public void setSkeletonCount(int count) {
        skeletonCount = count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isWrong() {
        return status == Axis.WRONG;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setWidthStat(Stat stat) {
        widthStat = stat;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setShortLength(double length) {
        shortLength = length;
    }

    public void setPerimeter(double perimeter) {
        this.perimeter = perimeter;
        // Unlike the other shape setters, this one updates the property at once. The rest wait for
        // updateShapeProperty.
        properties.set("PERIMETER", perimeter);
    }

    public void setCurvature(double curvature) {
        this.curvature = curvature;
    }

    public void setSinuosity(double sinuosity) {
        this.sinuosity = sinuosity;
    }

    public void setAngularity(double angularity) {
        this.angularity = angularity;
    }

    public void setAngularityStat(Stat stat) {
        angularityStat = stat;
    }

    public void setOrientation(double orientation) {
        this.orientation = orientation;
    }

    public void setCenter(FloatPoint center) {
        // A null centre keeps the current one.
        if (center != null)
            this.center = center;
    }

    /**
     * For several axes the centre is the centroid, and d its distance to the nearest axis.
     */
    public void setCenter(double d) {
        centerDist = d;
        // The centre goes back to the centroid, replacing an earlier setCenter(FloatPoint).
        center = getCentroid();
    }

    public void updateLocation() {
        // The centre in calibrated coordinates.
        properties.set("LOCATION", new CoordinateValue(calibration.getX(center.x), calibration.getY(center.y)));
    }

    public void updateShapeProperty() {
        ShapeValue shape = new ShapeValue(1);
        shape.setLength((float) length);
        // A width or angularity statistic takes precedence over the single value.
        if (widthStat != null)
            shape.setWidth(widthStat);
        else
            shape.setWidth((float) width);
        shape.setCurvature((float) curvature);
        shape.setSinuosity((float) sinuosity);
        shape.setOrientation((float) orientation);
        if (angularityStat != null)
            shape.setAngularity(angularityStat);
        else
            shape.setAngularity((float) angularity);
        properties.set("SHAPE", shape);
        properties.setNotNaN("LENGTH", length);
        properties.setNotNaN("WIDTH", width);
        properties.setNotNaN("SHORT_LENGTH", shortLength);
    }

    /**
     * Drops the profiles measured along the old skeleton.
     */
    public void resetProfile() {
        properties.set("PROFILE", new Property("PROFILE"));
    }

    public Signal getSignal(int channel) {
        return cSignal != null ? cSignal.get(channel) : null;
    }

    public void setSignal(int channel, ImageProcessor ip, SignalParameter p, Statistics background) {
        setSignal(channel, getSignal(ip, roi, p, background));
    }

    /**
     * The mean of each channel is kept as INTENSITY.chN, and channel 0's also as INTENSITY, so
     * that polarity hints can compare halves and sides.
     */
    public void setSignal(int channel, Signal signal) {
        if (cSignal == null)
            cSignal = new Channel();
        cSignal.set(channel, signal);
        if (signal != null) {
            // Channels are 0-based and keys 1-based, so channel 0 gives INTENSITY.ch1.
            properties.set("INTENSITY.ch" + (channel + 1), (double) signal.mean);
            if (channel == 0)
                properties.set("INTENSITY", (double) signal.mean);
        }
    }

    /**
     * With regions, the intensities of the halves, sides and poles are attached.
     */
    public IntensityValue getIntensityValue(boolean regions) {
        Signal s = getSignal(0);
        // NaN when channel 0 has no signal.
        double v = s != null ? s.mean : Double.NaN;
        // Regions need a skeleton. Without one, only the channel signals are attached.
        if (regions && skeleton != null)
            return new IntensityValue(v, cSignal, skeleton.getIntensityValues(getShapeFilter().signal));
        return new IntensityValue(v, cSignal);
    }

    /**
     * Statistics of ip inside roi (the whole image when roi is null), compared with the
     * background when one is given.
     */
    public static Signal getSignal(ImageProcessor ip, Roi roi, SignalParameter p, Statistics background) {
        // No processor gives no signal.
        if (ip == null)
            return null;
        // A null roi measures the whole image. The roi is reset afterwards so the processor is not
        // left holding it.
        ip.setRoi(roi);
        ImageStatistics stats = ImageStatistics.getStatistics(ip, Measurements.ALL_STATS, null);
        ip.resetRoi();
        Signal s = new Signal(stats);
        if (background != null && p != null)
            s.setBackground(background, p.zscore);
        s.setRoi(roi);
        return s;
    }
}
