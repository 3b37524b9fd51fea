package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Cluster segmentation settings of a shape filter: split clumps ("SEGMENTATION") and also split
 * clumps touching the image edge ("SEGMENTATION_EDGE").
 */
public class SegmentationParameter implements Serializable {

    public final boolean active;
    public final boolean edgeActive;
    private static final long serialVersionUID = 1L;

    public SegmentationParameter(Property p) {
        // Both settings default to off and are read independently of each other.
        active = p.getB("SEGMENTATION", false);
        edgeActive = p.getB("SEGMENTATION_EDGE", false);
    }

    public boolean isActive() {
        return active;
    }
}
