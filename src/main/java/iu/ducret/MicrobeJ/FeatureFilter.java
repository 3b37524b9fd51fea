/*
 * Holds the feature settings read once from a Property: an on/off switch plus a list of
 * FeatureParameter entries, from which segmentation, filament and colocalization switches and the
 * colocalization tolerance are derived and cached in final fields.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class FeatureFilter implements Serializable, Cloneable {

    private final boolean active;
    private final boolean segmentationActive;
    private final boolean segmentationFilamentActive;
    private final boolean colocalizationActive;
    private final double colocalizationTolerance;
    private final FeatureParameter[] segmentFilter;
    private static final long serialVersionUID = 1L;

    public FeatureFilter() {
        this(new Property());
    }

    public FeatureFilter(Property vFeature) {
        // The overall switch; the derived flags below are computed whether or not it is on.
        active = vFeature.getB("FEATURE", false);
        // Each Property in FEATURES becomes one FeatureParameter, in order.
        segmentFilter = FeatureParameter.toArray(vFeature.getArrayP("FEATURES", new Property[0]));
        // Worked out after segmentFilter is built, since each flag reads it; only the first entry
        // decides them.
        segmentationActive = isSegmentationActive(segmentFilter);
        segmentationFilamentActive = isSegmentationFilamentActive(segmentFilter);
        colocalizationActive = isColocalizationActive(segmentFilter);
        colocalizationTolerance = getColocalizationTolerance(segmentFilter);
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSegmentationActive() {
        return segmentationActive;
    }

    public boolean isSegmentationFilamentActive() {
        return segmentationFilamentActive;
    }

    public boolean isColocalizationActive() {
        return colocalizationActive;
    }

    public double getColocalizationTolerance() {
        return colocalizationTolerance;
    }

    public FeatureParameter[] getFeatureParameters() {
        return segmentFilter;
    }

    /**
     * Reads only the first entry; an empty array or a null first entry gives false.
     */
    public static boolean isSegmentationActive(FeatureParameter[] features) {
        if (features.length > 0 && features[0] != null) {
            return features[0].isSegmentationActive();
        }
        return false;
    }

    public static boolean isSegmentationFilamentActive(FeatureParameter[] features) {
        if (features.length > 0 && features[0] != null) {
            return features[0].isSegmentationFilamentActive();
        }
        return false;
    }

    public static boolean isColocalizationActive(FeatureParameter[] features) {
        if (features.length > 0 && features[0] != null) {
            return features[0].isColocalizationActive();
        }
        return false;
    }

    /**
     * Same first-entry rule as the flags; with no usable entry the tolerance is 0.
     */
    public static double getColocalizationTolerance(FeatureParameter[] features) {
        if (features.length > 0 && features[0] != null) {
            return features[0].colocalizationTolerance;
        }
        return 0;
    }
}
