package iu.ducret.MicrobeJ;

import ij.gui.Overlay;
import ij.gui.PointRoi;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.gui.TextRoi;
import ij.measure.Measurements;
import ij.plugin.filter.EDM;
import ij.process.Blitter;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A detected object: a Boundary with a mode, a category (0 rejected, above 0 accepted by the
 * shape filter at the shape index), an intensity, accessory ROIs, an association to a parent
 * and the properties of each trajectory it belongs to.
 */
public class Particle extends Boundary implements Serializable {

    /**
     * The point of a particle that tracking follows (see getCoord).
     */
    public static final String[] COORDINATE_MODE = new String[]{"Centroid", "Center", "Pole 1", "Pole 2"};

    protected int mode;
    /**
     * Starts at 1, so a particle that no shape filter has tested yet counts as accepted.
     */
    private int category = 1;
    /**
     * NaN until measured; while NaN, getCategory skips the intensity range.
     */
    private double intensity = Double.NaN;
    private int segmentationIndex;
    private boolean segmented;
    private int polarityStatus;
    private Association association;
    /**
     * Insertion order is kept, so accessory ROIs are drawn in the order they were set.
     */
    private final Map<String, Roi> accessoryRois = new LinkedHashMap<>();
    /**
     * Keyed by trajectory id; insertion order makes getTimeProperty() return the first trajectory
     * that was added.
     */
    private final Map<Integer, Property> timeProperties = new LinkedHashMap<>();
    private static final long serialVersionUID = 1L;

    public Particle(String name, Contour contour, Parameter parameters) {
        super(name, contour, parameters);
        // Calls Boundary's getMode explicitly: the override would return this.mode, which is still
        // 0 here.
        mode = super.getMode();
    }

    protected Particle(int mode, String name, Contour contour, Parameter parameters) {
        super(name, contour, parameters);
        this.mode = mode;
    }

    public Particle(String name, Roi roi, int position, ImCalibration calibration, Parameter parameters) {
        super(name, roi, position, calibration, parameters);
        mode = super.getMode();
    }

    public Particle(int mode, String name, Roi roi, int position, ImCalibration calibration, Parameter parameters) {
        super(name, roi, position, calibration, parameters);
        this.mode = mode;
    }

    /**
     * A point particle at (x, y).
     */
    public Particle(String name, double x, double y, int position, ImCalibration calibration, Parameter parameters) {
        super(name, new PointRoi(x, y), position, calibration, parameters);
        mode = super.getMode();
        // Runs after super, so x, y and the centre are the point itself and not values derived
        // from the point ROI.
        setCenter(x, y);
    }

    /**
     * A copy of particle under another name, with its outline, place, length, width, channel,
     * intensity and category.
     */
    public Particle(String name, Particle particle) {
        // The copy keeps the source's mode and parameters.
        this(particle.mode, name, particle, particle.getParameters());
    }

    protected Particle(int mode, String name, Particle particle, Parameter parameters) {
        super(name, particle, parameters);
        this.mode = mode;
        x = particle.x;
        y = particle.y;
        // The centre is a new point built from the copied coordinates, not the source's object.
        center = new FloatPoint(x, y);
        length = particle.length;
        width = particle.width;
        orientation = particle.orientation;
        channel = particle.channel;
        slice = particle.slice;
        frame = particle.frame;
        category = particle.category;
        // Goes through the setter so INTENSITY is also written into properties.
        setIntensity(particle.intensity);
    }

    @Override
    public int getMode() {
        return mode;
    }

    public String getTitle() {
        return "Particle";
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPosition(int slice, int frame) {
        this.slice = slice;
        this.frame = frame;
    }

    public void setCenter(double x, double y) {
        this.x = x;
        this.y = y;
        // A new point each time, so a centre handed out earlier keeps its old value.
        center = new FloatPoint(x, y);
        updateLocation();
    }

    public Rectangle getBounds() {
        return roi.getBounds();
    }

    /**
     * True when (x, y) lies within eps of the particle's bounds.
     */
    public boolean around(double x, double y, double eps) {
        Rectangle r = getBounds();
        // Inclusive and widened by eps on every side. With bounds x 10, width 5 and eps 2, any x
        // from 8 to 17 passes.
        return x >= r.x - eps && x <= r.x + r.width + eps && y >= r.y - eps && y <= r.y + r.height + eps;
    }

    public boolean isRoi() {
        return roi != null && roi.isArea();
    }

    /**
     * The particle's pixels (255) over its bounds.
     */
    public ImageProcessor getMask() {
        Rectangle r = getBounds();
        ImageProcessor mask = roi.getMask();
        if (mask == null) {
            // With no mask from the ROI, the whole bounds count as inside. Math.max keeps at least
            // one pixel when a point or line has zero width or height.
            mask = new ByteProcessor(Math.max(1, r.width), Math.max(1, r.height));
            mask.setColor(255);
            mask.fill();
        }
        return mask;
    }

    public boolean overlaps(Particle particle) {
        // The cheap bounds test runs first; polygons are compared only when the bounds meet.
        return particle != null && getBounds().intersects(particle.getBounds()) && getPolygon().overlaps(particle.getPolygon());
    }

    /**
     * Replaces the outline, keeping the centre. Area mode 0 counts the outline's pixels, any other
     * mode takes the polygon's area.
     */
    public void updateBoundary(DoublePolygon polygon, int modeArea) {
        roi = polygon.getRoi();
        // Pixel area is pixelWidth squared, so square pixels are assumed. A pixelWidth of 0.1
        // gives 0.01 per pixel.
        double pixel = calibration.pixelWidth * calibration.pixelWidth;
        area = modeArea == 0 ? getArea() : getPolygonArea(polygon) * pixel;
        perimeter = calibration.getDistance(roi.getLength());
        // 4πA/P² is 1 for a circle and 0.785 for a square (area 100, perimeter 40). It is capped
        // at 1 because pixel outlines can overshoot. A zero perimeter gives 0 instead of a
        // division by zero.
        circularity = perimeter > 0 ? Math.min(1, 4 * Math.PI * area / (perimeter * perimeter)) : 0;
        properties.set("AREA", area);
        properties.set("PERIMETER", perimeter);
        properties.set("CIRCULARITY", circularity);
    }

    private static double getPolygonArea(DoublePolygon p) {
        double a = 0;
        // Shoelace sum in pixel units. j trails i and starts at the last point, so the closing
        // edge is counted. Corners (0,0), (2,0), (2,2), (0,2) sum to 8, giving area 4. Math.abs
        // makes the winding direction irrelevant.
        for (int i = 0, j = p.npoints - 1; i < p.npoints; j = i++) {
            a += p.xpoints[j] * p.ypoints[i] - p.xpoints[i] * p.ypoints[j];
        }
        return Math.abs(a) / 2;
    }

    //<editor-fold defaultstate="collapsed" desc="Intensity">
    public double getIntensity() {
        return intensity;
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
        properties.setNotNaN("INTENSITY", intensity);
    }

    /**
     * Mean of ip inside the outline.
     */
    public void setIntensity(ImageProcessor ip) {
        setIntensity(ip, null);
    }

    /**
     * Mean of ip inside the outline and, with the image statistics, its z-score against the whole
     * image: (mean - image mean) / image sd.
     */
    public void setIntensity(ImageProcessor ip, ImageStatistics image) {
        // Only an area ROI limits the statistics; a point or line is read at its truncated (x, y)
        // pixel instead.
        ip.setRoi(isRoi() ? roi : null);
        ImageStatistics stats = isRoi() ? ImageStatistics.getStatistics(ip, Measurements.MEAN, null) : null;
        // Clears the ROI so later users of ip do not inherit it.
        ip.resetRoi();
        setIntensity(stats != null ? stats.mean : ip.getPixelValue((int) x, (int) y));
        // ZSCORE is written only for a nonzero spread; otherwise any earlier value stays. Mean 120
        // against an image mean of 100 and sd 10 gives 2.
        if (image != null && image.stdDev > 0) {
            properties.set("ZSCORE", (intensity - image.mean) / image.stdDev);
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Category">
    public boolean isAccepted() {
        return category > 0;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * 1 when the particle fits every range the filter sets (an untouched range lets any value
     * through), else 0. Pole and junction counts are tested only on a skeleton.
     */
    public int getCategory(ShapeFilter filter) {
        if (filter == null) {
            return 0;
        }
        // attributesMax lets every shape and intensity range pass. Holes, poles, junctions and
        // position are still tested below. A missing ZSCORE is read as 0.
        boolean fit = filter.attributesMax
                || (in(filter.area, area) && in(filter.length, length) && in(filter.width, width)
                && in(filter.circularity, circularity) && in(filter.curvature, curvature)
                && in(filter.sinuosity, sinuosity) && in(filter.angularity, angularity)
                && (Double.isNaN(intensity) || in(filter.intensity, intensity))
                && in(filter.zscore, properties.getD("ZSCORE", 0)));
        fit &= in(filter.nbHole, getHolesCount());
        if (skeleton != null) {
            fit &= in(filter.nbPole, skeleton.getPoleCount()) && in(filter.nbJunction, skeleton.getJunctionCount());
        }
        // x and y are calibrated first, so the filter's position ranges are in calibrated units.
        fit &= in(filter.x, calibration.getX(x)) && in(filter.y, calibration.getY(y));
        return fit ? 1 : 0;
    }

    private static boolean in(Range range, double value) {
        // A range left at its maximum accepts any value, including NaN.
        return range.isMax() || range.contains(value);
    }

    /**
     * Tests the filter at index against this particle, which then belongs to that filter.
     */
    public void setCategory(int index, ShapeFilter[] filters) {
        shapeIndex = index;
        // A null filter at index gives category 0. An index outside the array throws.
        category = getCategory(filters[index]);
    }

    /**
     * The first active filter that accepts the particle gives its category; with none, the
     * particle keeps the first active filter and is rejected.
     */
    public void setCategory(ShapeFilter[] filters) {
        // Filters [inactive, rejecting, accepting] end with shapeIndex 2 and category 1. If none
        // accepts, the first active index (1) is kept. With no active filter at all, shapeIndex is
        // 0.
        int first = -1;
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] != null && filters[i].active) {
                first = first < 0 ? i : first;
                setCategory(i, filters);
                if (isAccepted()) {
                    return;
                }
            }
        }
        // Needed because each try at 295 moves shapeIndex to the filter last tested.
        shapeIndex = Math.max(first, 0);
        category = 0;
    }

    public void setCategory() {
        setCategory(shapeIndex, parameters.getShapes());
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Segmentation">
    public int getSegmentationIndex() {
        return segmentationIndex;
    }

    public void setSegmentationIndex(int index) {
        segmentationIndex = index;
    }

    public boolean isSegmented() {
        return segmented;
    }

    public void setSegmented(boolean segmented) {
        this.segmented = segmented;
    }

    /**
     * Only particles of the first pass are split, so a piece is never split again.
     */
    public boolean toSegment() {
        // Pieces get segmentationIndex + 1 at 354, which keeps them out of here.
        return segmentationIndex == 0 && getShapeFilter().isSegmentationActive();
    }

    /**
     * Splits the outline by a watershed of its distance map, so the background does not matter.
     * Each piece is measured on ip and classified with the same shape filter; a particle that does
     * not split is returned alone.
     */
    public ArrayList<Particle> getSegmentation(ImageProcessor ip, Parameter parameter, boolean darkBackground) {
        Rectangle r = getBounds();
        // One pixel of padding on every side keeps objects off the mask edge. The translate by r.x
        // - 1, r.y - 1 undoes it: with bounds at (40, 25), mask pixel (1, 1) maps back to (40,
        // 25).
        ByteProcessor mask = new ByteProcessor(r.width + 2, r.height + 2);
        mask.copyBits(getMask(), 1, 1, Blitter.COPY);
        new EDM().toWatershed(mask);
        ContourRoi[] rois = ListOfRoi.translate(ListOfRoi.getContourRoi(mask, false, false), r.x - 1, r.y - 1, 1, position);
        ArrayList<Particle> pieces = new ArrayList<>();
        for (ContourRoi c : rois) {
            if (c != null) {
                Contour contour = new Contour(c, position, calibration);
                contour.setParent(this);
                // Pieces keep this particle as parent and are tested only against its shape
                // filter, not the whole list.
                contour.setShapeIndex(shapeIndex);
                Particle p = newParticle(contour, parameter);
                p.setPosition(slice, frame);
                p.setChannel(channel);
                p.setSegmentationIndex(segmentationIndex + 1);
                p.setIntensity(ip);
                p.setCategory(shapeIndex, parameter.getShapes());
                pieces.add(p);
            }
        }
        // With zero or one piece this particle itself is returned, keeping its own measurements.
        // Callers can therefore always replace it with the returned list.
        if (pieces.size() <= 1) {
            pieces.clear();
            pieces.add(this);
        }
        return pieces;
    }

    /**
     * A particle of this particle's kind on a contour; used for the pieces of a segmentation.
     */
    protected Particle newParticle(Contour contour, Parameter parameter) {
        // Subclasses override this so the pieces keep their type.
        return new Particle(mode, getName(), contour, parameter);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Overlay">
    public Display getDisplayFilter() {
        return getShapeFilter().display;
    }

    public void setAccessoryRoi(String key, Roi roi) {
        accessoryRois.put(key, roi);
    }

    /**
     * Adds a copy of roi when active. A rejected particle draws it in the rejected colour, made
     * transparent unless noTransparency; bestDisplay shows it on every slice, else on the
     * particle's channel, slice and frame. A width above 0 sets the stroke width.
     */
    public void addToOverlay(Roi roi, Overlay overlay, boolean active, boolean bestDisplay, boolean noTransparency, int width, Color rejected) {
        if (roi != null && active) {
            // Colour, width and position are changed on a clone, leaving the stored ROI as it was.
            Roi r = (Roi) roi.clone();
            if (!isAccepted()) {
                // Alpha 100 out of 255.
                r.setStrokeColor(noTransparency ? rejected : new Color(rejected.getRed(), rejected.getGreen(), rejected.getBlue(), 100));
            }
            if (width > 0) {
                r.setStrokeWidth(width);
            }
            if (bestDisplay) {
                // Position 0 shows the ROI on every slice.
                r.setPosition(0);
            } else {
                // Overlay positions are 1-based, while the particle's channel, slice and frame are
                // 0-based.
                r.setPosition(channel + 1, slice + 1, frame + 1);
            }
            overlay.add(r);
        }
    }

    /**
     * The outline, the skeleton's axes, the accessory ROIs, the link to the parent and the intersection
     * with it (in the LINKER and COLOR_INTERSECTION colours) and the label, as the display asks.
     */
    public Overlay getOverlay() {
        Display d = getDisplayFilter();
        Overlay overlay = new Overlay();
        if (roi != null) {
            Roi outline = (Roi) roi.clone();
            outline.setStrokeColor(d.boundary.color);
            if (d.boundary.thickness > 0) {
                outline.setStrokeWidth(d.boundary.thickness);
            }
            // Width 0 here, so the thickness set above is kept.
            addToOverlay(outline, overlay, d.boundary.active, false, false, 0, d.rejected.color);
        }
        if (skeleton != null) {
            // the axis ROIs carry no position of their own: they show on the particle's
            for (Roi r : skeleton.setToOverlay(new Overlay(), d, isAccepted()).toArray()) {
                // Each axis ROI is placed at the particle's 1-based position.
                r.setPosition(channel + 1, slice + 1, frame + 1);
                overlay.add(r);
            }
        }
        for (Roi r : accessoryRois.values()) {
            addToOverlay(r, overlay, d.accessory.active, false, false, 0, d.rejected.color);
        }
        if (association != null) {
            Roi[] rois = {association.linkRoi, association.intersectionRoi};
            DisplayColor[] colors = {d.link, d.intersection};
            for (int i = 0; i < rois.length; i++) {
                if (rois[i] != null) {
                    rois[i].setStrokeColor(colors[i].color);
                }
                // addToOverlay ignores a null ROI, so a missing link or intersection is simply
                // skipped.
                addToOverlay(rois[i], overlay, colors[i].active, false, false, 0, d.rejected.color);
            }
        }
        if (d.label.active) {
            addToOverlay(getLabelRoi(properties, d.label.name, x, y, d.label.offset, d.label.font, d.label.color),
                    overlay, true, false, false, 0, d.rejected.color);
        }
        return overlay;
    }

    /**
     * A regular polygon of n corners and radius r around (x, y): 6 gives a hexagon, 4 a diamond.
     */
    public Roi getHexagonRoi(double x, double y, int r, int n) {
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            // The first corner sits at angle 0, at (x + r, y). With n 4 and r 5 the corners are
            // (x+5, y), (x, y+5), (x-5, y) and (x, y-5).
            xs[i] = (float) (x + r * Math.cos(2 * Math.PI * i / n));
            ys[i] = (float) (y + r * Math.sin(2 * Math.PI * i / n));
        }
        return new PolygonRoi(xs, ys, n, Roi.POLYGON);
    }

    /**
     * The value of the field named text in p (text itself when p has no such field), drawn at
     * offset pixels from (x, y).
     */
    public static Roi getLabelRoi(Property p, String text, double x, double y, int offset, Font font, Color color) {
        // Without a property set, the label shows text itself.
        String label = p != null ? p.getField(text) : "";
        TextRoi roi = new TextRoi(x + offset, y + offset, label.isEmpty() ? text : label, font);
        roi.setStrokeColor(color);
        return roi;
    }

    /**
     * The property names a label may show.
     */
    public static String[] getListProperty() {
        return new String[]{"NAME", "AREA", "PERIMETER", "CIRCULARITY", "LENGTH", "WIDTH", "SHORT_LENGTH",
            "INTENSITY", "ZSCORE", "LOCATION", "SHAPE", "SHAPE.length", "SHAPE.width", "SHAPE.curvature",
            "SHAPE.sinuosity", "SHAPE.orientation", "SHAPE.angularity"};
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Position and axis">
    /**
     * The point of COORDINATE_MODE at index: the centroid, the axis centre, or a pole's tip (the
     * centroid when the pole is missing).
     */
    public FloatPoint getCoord(int index) {
        switch (index) {
            case 1:
                return center;
            case 2:
            case 3:
                // Index 2 takes pole 0 and index 3 pole 1.
                Pole pole = skeleton != null ? skeleton.getPole(index - 2) : null;
                return pole != null ? pole.tip : getCentroid();
            default:
                return getCentroid();
        }
    }

    public double getDistWith(double x, double y, int coord) {
        return getCoord(coord).getDist(x, y);
    }

    public double getOrientation() {
        return orientation;
    }

    public RelativePosition getRelativePosition(double x, double y) {
        return getRelativePosition(x, y, 0);
    }

    /**
     * Relative to the skeleton's axes, or to the centre when there is none.
     */
    public RelativePosition getRelativePosition(double x, double y, int m) {
        // Without a skeleton, m plays no part.
        return skeleton != null ? skeleton.getRelativePosition(x, y, m) : new RelativePosition(this.x, this.y, x, y);
    }

    public void flipPoles() {
        if (skeleton != null) {
            skeleton.flipPoles();
        }
    }

    public void flipSides() {
        if (skeleton != null) {
            skeleton.flipSides();
        }
    }

    public void updateAxis(Particle previous, TrackingParameters p) {
        if (skeleton != null) {
            // previous must not be null whenever this particle has a skeleton.
            skeleton.updateAxis(previous.skeleton, p);
        }
    }

    /**
     * 0: no hint, 1: undecided, 2: determined.
     */
    public void setPolarityStatus(int status) {
        polarityStatus = status;
        if (skeleton != null) {
            for (Axis a : skeleton.toArray()) {
                if (a != null) {
                    a.setPolarityStatus(status);
                }
            }
        }
    }

    public boolean isPolarityDetermined() {
        // Only status 2 counts; undecided (1) does not.
        return polarityStatus == 2;
    }

    /**
     * Orients the axis like the previous particle's; the polarity status is carried over.
     */
    public void setPolarity(Particle previous) {
        if (skeleton != null && skeleton.setPolarity(previous.skeleton)) {
            // The status is copied only when the skeleton reports that the orientation was
            // applied.
            setPolarityStatus(previous.polarityStatus);
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Properties">
    public void setProperty(String key, double value) {
        properties.set(key, value);
    }

    public boolean fit(Criteria criteria, Object sender) {
        // A TimeParticle sender tests the properties together with that trajectory's, under
        // TRAJECTORY.
        return (sender instanceof TimeParticle ? getProperties((TimeParticle) sender) : properties).fit(criteria);
    }

    /**
     * The particle's properties with, under "TRAJECTORY", those of the trajectory tp.
     */
    public Property getProperties(TimeParticle tp) {
        Property p = properties.duplicate();
        Property time = tp != null ? getTimeProperty(tp.id) : null;
        if (time != null) {
            p.set("TRAJECTORY", time);
        }
        return p;
    }

    /**
     * The properties of the first trajectory the particle belongs to, or null.
     */
    public Property getTimeProperty() {
        return timeProperties.isEmpty() ? null : timeProperties.values().iterator().next();
    }

    public Property getTimeProperty(int id) {
        return timeProperties.get(id);
    }

    public void setTimeProperty(int id, Property p) {
        timeProperties.put(id, p);
    }

    public void setProperty(TimeParticle tp, String key, StringValue value) {
        // Created on the first value, named after the trajectory and keyed by its id.
        Property p = timeProperties.get(tp.id);
        if (p == null) {
            p = new Property(tp.name);
            timeProperties.put(tp.id, p);
        }
        p.set(key, value);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Association">
    public Association getAssociation() {
        return association;
    }

    public void setAssociation(Association association) {
        this.association = association;
    }

    public boolean isAssociated() {
        return association != null && association.hasParent();
    }

    public boolean isInside() {
        return association != null && association.inside;
    }

    /**
     * An accepted particle can be a parent.
     */
    public boolean isRelevant() {
        return isAccepted();
    }

    /**
     * At position, the association is dropped when its parent was rejected, or when the child lies
     * outside a parent whose parameters keep inside children only (insideZscore above 0).
     */
    public void filterAssociation(int position, Parameter parent) {
        if (this.position == position && association != null) {
            Particle p = association.getParent();
            // A child with no parent that lies outside is also dropped when insideZscore is above
            // 0.
            if ((p != null && !p.isAccepted()) || (!association.inside && parent.association.insideZscore > 0)) {
                association = null;
            }
        }
    }

    /**
     * The label of this particle as the parent of child.
     */
    public AssociationValue getParentLabel(Particle child) {
        AssociationValue v = new AssociationValue(getName());
        v.set("name", getName());
        return v;
    }

    /**
     * The points of polygon relative to the skeleton's axes; empty without a skeleton.
     */
    public RelativePolygon getRelativePolygon(DoublePolygon polygon, int m) {
        return skeleton != null ? new RelativePolygon(skeleton, polygon, m) : new RelativePolygon();
    }

    /**
     * From the particle's centre to (x, y).
     */
    public DoublePolygon getLinkPolygon(double x, double y) {
        DoublePolygon link = new DoublePolygon();
        link.addPoint(this.x, this.y);
        link.addPoint(x, y);
        return link;
    }

    /**
     * From the particle's centre to the nearest point of the segment (x1, y1)-(x2, y2).
     */
    public DoublePolygon getLinkPolygon(double x1, double y1, double x2, double y2) {
        double dx = x2 - x1, dy = y2 - y1;
        double l2 = dx * dx + dy * dy;
        // t is the projection of the centre on the segment, clamped to [0, 1]. Segment
        // (0,0)-(10,0) with centre (4,3) gives t 0.4, i.e. (4,0); centre (-2,5) gives (0,0). A
        // zero-length segment links to (x1, y1).
        double t = l2 > 0 ? Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / l2)) : 0;
        return getLinkPolygon(x1 + t * dx, y1 + t * dy);
    }

    /**
     * This particle alone in a list of its kind.
     */
    public ListOfParticle getList() {
        ListOfParticle list = newList();
        list.setParameters(parameters);
        // The particle is added under its own position.
        list.add(position, this);
        return list;
    }

    public ListOfParticle newList() {
        return new ListOfParticle();
    }
    //</editor-fold>
}
