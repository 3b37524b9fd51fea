/*
 * Reads the settings of one feature detection from its Property: type, threshold and position
 * ranges, source channel, detection tolerances, profile options and segmentation switches.
 * setParameter fills the fields, starting with the parent's own settings, and toArray turns a list
 * of Properties into one FeatureParameter each.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class FeatureParameter extends Parameter implements Serializable {

    public int type;
    public Range treshold;
    public Range position;
    public int mode;
    public int method;
    public double tolerance;
    public int offset;
    public int toleranceMaxima;
    public double profileResolution;
    public double profileThickness;
    public int profileMethod;
    public int profileDelta;
    public boolean profileBoundary;
    public String source;
    public int sourceChannelIndex;
    public boolean segmentationAxis;
    public boolean segmentationAxisFilament;
    public boolean chart;
    private static final long serialVersionUID = 1L;

    public FeatureParameter() {
        this(new Property());
    }

    public FeatureParameter(Property p) {
        super(p);
    }

    @Override
    public final void setParameter() {
        // The parent's settings are loaded first, then this class's fields on top.
        super.setParameter();
        getI("MODE_DETECTION", 0);
        type = getI("FEATURE_TYPE", 0);
        treshold = getRange("FEATURE_MIN_THRESHOLD", "FEATURE_MAX_THRESHOLD", 0.0d, Double.MAX_VALUE);
        // Position is on a 0 to 1 scale by default; a nonzero FEATURE_MODE_POSITION marks the
        // range exclusive, matching the Inclusive and Exclusive order of
        // Feature.FEATURE_MODE_POSITION.
        position = getRange("FEATURE_MIN_POSITION", "FEATURE_MAX_POSITION", 0.0d, 1.0d);
        position.setExclusif(getI("FEATURE_MODE_POSITION", 0) != 0);
        // Lowercased so the channel prefix matches any case: "Channel 2" becomes "channel 2", then
        // "2", then index 1. Any other source gives -1.
        source = getS("FEATURE_SOURCE").toLowerCase();
        if (source.startsWith("channel ")) {
            sourceChannelIndex = Property.toInt(source.replace("channel ", "")) - 1;
        } else {
            sourceChannelIndex = -1;
        }
        this.mode = getI("FEATURE_MODE", 0);
        method = getI("FEATURE_METHOD", 0);
        tolerance = getD("FEATURE_TOLERANCE", 0.1);
        offset = getI("FEATURE_OFFSET", 0);
        toleranceMaxima = getI("FEATURE_TOLERANCE_MAXIMA", 1000);
        profileResolution = getD("FEATURE_PROFILE_RESOLUTION", 0.5);
        profileThickness = getD("FEATURE_PROFILE_THICKNESS", 0.0);
        profileMethod = getI("FEATURE_PROFILE_METHOD", 0);
        profileDelta = getI("FEATURE_PROFILE_DELTA", 2);
        profileBoundary = getB("FEATURE_PROFILE_BOUNDARY", false);
        chart = getB("FEATURE_CHART", false);
        segmentationAxis = getB("SEGMENTATION_AXIS", true);
        segmentationAxisFilament = getB("SEGMENTATION_AXIS_FILAMENT", true);
    }

    /**
     * A null input gives an empty array; otherwise one entry per Property, in the same order.
     */
    public static FeatureParameter[] toArray(Property[] p) {
        if (p != null) {
            FeatureParameter[] fp = new FeatureParameter[p.length];
            for (int i = 0; i < p.length; i++) {
                fp[i] = new FeatureParameter(p[i]);
            }
            return fp;
        } else {
            return new FeatureParameter[0];
        }
    }

    public boolean isSegmentationFilamentActive() {
        return segmentationAxisFilament;
    }

    public boolean isChartActive() {
        return chart;
    }

    /**
     * Depends on both the type and the lowercased source.
     */
    public boolean isMultiAxis() {
        return Axis.isFeatureMultiAxis(type, source);
    }
}
