package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Detection parameters read from a Property. The shape filters come from the Property array under
 * "SHAPES"; without it the Property itself is the single shape filter. The tracking settings are
 * the sub-property "TRACKING"; the threshold and association settings are read from the Property
 * itself.
 */
public class Parameter extends Property implements Serializable {

    public Range area;
    public AssociationParameter association;
    public ImCalibration calibration;
    public boolean colocalization;
    public double colocalizationTolerance;
    public boolean includeHoles;
    public ThresholdParameter threshold;
    public TrackingParameters tracking;
    private ShapeFilter[] shapes;
    private static final long serialVersionUID = 1L;

    public Parameter() {
        this(new Property());
    }

    public Parameter(Property p) {
        super(p);
        setParameter();
    }

    public void setParameter() {
        // Each entry of "SHAPES" becomes one filter; an empty array counts as missing.
        Property[] sp = getArrayP("SHAPES", null);
        if (sp != null && sp.length > 0) {
            shapes = new ShapeFilter[sp.length];
            for (int i = 0; i < sp.length; i++) {
                shapes[i] = new ShapeFilter(sp[i]);
            }
        } else {
            // Without "SHAPES" the same keys serve as the only filter, so shapes is never empty.
            shapes = new ShapeFilter[]{new ShapeFilter(this)};
        }
        // Area and colocalization are combined over all filters.
        area = ShapeFilter.area(shapes);
        colocalization = ShapeFilter.colocalization(shapes);
        colocalizationTolerance = ShapeFilter.colocalizationTolerance(shapes);
        // Holes are kept when an active shape accepts at least one hole.
        includeHoles = false;
        for (ShapeFilter shape : shapes) {
            // A filter allowing at most zero holes, or an inactive one, does not turn holes on.
            includeHoles |= shape.active && shape.nbHole.max > 0;
        }
        threshold = new ThresholdParameter(this);
        // A missing calibration gives a new one; a stored value must be an ImCalibration.
        calibration = (ImCalibration) get("CALIBRATION", new ImCalibration());
        association = new AssociationParameter(this);
        tracking = new TrackingParameters(getP("TRACKING"));
    }

    /**
     * True when the image is one of the images these parameters were set for (same instance).
     */
    public boolean contains(ImPlus image) {
        for (ImPlus im : getImages()) {
            // Identity, not equals: an equal copy of the image does not count.
            if (im == image) {
                return true;
            }
        }
        return false;
    }

    public ShapeFilter[] getShapes() {
        return shapes;
    }

    public int getActiveShapesCount() {
        int count = 0;
        for (ShapeFilter shape : shapes) {
            if (shape != null && shape.active) {
                count++;
            }
        }
        return count;
    }

    /**
     * Index of the first active shape filter, or -1 when none is active.
     */
    public int getFirstActiveShape() {
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i] != null && shapes[i].active) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first active shape filter, or the first one when none is active.
     */
    public ShapeFilter getShape() {
        int i = getFirstActiveShape();
        // Index 0 always exists, since setParameter never leaves shapes empty.
        return shapes[i >= 0 ? i : 0];
    }

    /**
     * With segmentation or clump splitting on, particles above the largest area must still reach
     * the shape filters, so no upper area limit applies.
     */
    public double getAreaMax() {
        // Split particles are filtered after splitting, so the raw area must not reject them
        // first.
        if (ShapeFilter.clusterSegmentation(shapes) || ShapeFilter.featureSegmentation(shapes)) {
            return Double.MAX_VALUE;
        }
        for (ShapeFilter shape : shapes) {
            if (shape.active && shape.clump) {
                return Double.MAX_VALUE;
            }
        }
        return area.max;
    }

    public int getCutOff() {
        return ShapeFilter.cutOff(shapes);
    }

    public ImCalibration getCalibration() {
        return calibration;
    }

    public void setCalibration(ImCalibration calibration) {
        // Field and property are kept in step, so anything built from these keys sees the same
        // calibration.
        this.calibration = calibration;
        set("CALIBRATION", calibration);
    }

    public boolean isActive() {
        return ShapeFilter.isActive(shapes);
    }

    /**
     * Particles are found by threshold unless the main shape filter asks for maxima (tolerance
     * above 0).
     */
    public boolean isThresholdActive() {
        // A tolerance of 0 or below means threshold detection.
        return getShape().tolerance <= 0;
    }

    public boolean isExcludeOnEdges() {
        return ShapeFilter.excludeOnEdges(shapes);
    }

    /**
     * Whether the main shape filter splits particles (for a feature: whether it segments cells).
     */
    public boolean isSegmentationActive() {
        return getShape().isSegmentationActive();
    }

    public boolean isSegmentationEdgeActive() {
        return ShapeFilter.clusterEdgeSegmentation(shapes);
    }

    public boolean isColocalizationActive() {
        return colocalization;
    }
}
