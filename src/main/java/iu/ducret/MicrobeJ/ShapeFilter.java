/*
 * Turns a key-value Property of detection settings into an immutable bundle of shape criteria and
 * analysis flags for one kind of detected object. Static helpers then combine several such bundles
 * into one pipeline-wide answer. The constructor reads every setting once. A master OPTION flag
 * gates most optional analyses, and branching off overrides the pole and junction ranges. The
 * static aggregators look only at filters whose active flag is set. Boolean aggregators return
 * true as soon as any active filter qualifies, while numeric ones take the maximum across active
 * filters, or 0 when none qualify.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Most fields are final, so a configured filter is changed only through the mutable Range objects
 * it holds or the few non-final maxima, type, tolerance, segmentation and display fields.
 */
public class ShapeFilter implements Serializable, Cloneable {

    public final int mode;
    public final int modeDetection;
    public final int modeArea;
    public final boolean active;
    /**
     * Master switch read from OPTION (default true); when false it forces excludeOnEdges,
     * branching, contact, colocalization, orientation, distance, edge correction, clump, chain,
     * shape, profile, segmentation, overlapping, Gaussian fit and type detection off, whatever
     * their own keys say.
     */
    public final boolean optionActive;
    public final boolean excludeOnEdges;
    public final boolean branchingActive;

    /**
     * Each Range below is built from a MIN_/MAX_ key pair with defaults 0 and Double.MAX_VALUE,
     * except nbHole, whose default upper bound is 0.
     */
    public final Range area;
    /**
     * True only when all 15 basic ranges, from area through solidity, report isMax; the count,
     * hole, skeleton, ratio and position ranges are not part of this test.
     */
    public final boolean attributesMax;
    /**
     * Depends only on the x and y ranges both reporting isMax.
     */
    public final boolean advancedAttributesMax;

    public final Range length;

    public final Range circularity;

    public final Range curvature;

    public final Range width;
    public final Range widthRange;
    public final Range widthVariation;

    public final Range nbPole;
    public final Range nbJunction;

    public final Range sinuosity;

    public final Range angularity;
    public final Range angularityRange;
    public final Range angularityVariation;

    public final Range intensity;
    public final Range intensityAxis;
    public final Range zscore;

    public final Range solidity;
    public final Range skeleton;

    public final Range nbFeature;
    public final Range nbHole;
    public final Range ratio;

    public final Range x;
    public final Range y;

    /**
     * True when the intensityAxis range does not report isMax.
     */
    public final boolean signalAxis;
    public final boolean xActive;
    public final boolean yActive;


    public final boolean edgeCorrection;
    public final double edgeCorrectionSigma;
    public final double edgeCorrectionThickness;
    public final boolean edgeCorrectionDebug;

    /**
     * Private and reachable only through isContactActive, which also counts contact criteria used
     * for orientation.
     */
    private final boolean contact;
    public final double contactThreshold;
    public final boolean contactDistances;
    public final boolean distance;
    public final boolean vicinity;
    public final double vicinityThreshold;
    public final boolean distanceSubParticle;
    public final boolean colocalization;
    public final double colocalizationTolerance;
    public final SignalParameter signal;
    public final FeatureFilter feature;
    public final boolean orientation;
    /**
     * Holds the ORIENTATION_LONGITUDINAL text, prefixed with "-" when the matching sign key is
     * false and the text is non-empty.
     */
    public final String orientationLongitudinal;
    public final String orientationLateral;
    public final boolean orientationIntensity;
    public final boolean orientationContact;
    public final boolean orientationPortion;
    public final ImageFilter imageFilter;
    public final boolean resultWidthVariation;
    public final boolean clump;
    public final double clumpArea;
    public final boolean chain;
    /**
     * Built only when chain is true and null otherwise, so callers must check chain first.
     */
    public final FeatureParameter chainFilter;
    public final boolean profile;
    public final ProfileParameters[] profiles;
    public final boolean contour;
    public final boolean contourFit;
    public final boolean shape;
    public final int areaCutOff;
    public final int cutOff;

    public final boolean boundaryFitSpline;
    public final double boundaryResolution;
    public final int boundarySmoothMode;
    public final int boundarySmoothFactor;
    public final int boundarySmoothOrder;
    public final double boundarySmoothCutoff;
    public final double boundaryDilate;

    public final Resolution axisResolution;
    public final double axisSimplification;
    public final int axisSmooth;
    public final boolean axisCorrection;
    public final double axisCorrectionWidth;
    public final double axisCorrectionTolerance;

    public final double poleResolution;
    public final int poleMode;
    public final int interpolationMode;
    public final int interpolationWidthMode;
    public final double interpolationWidth;
    public final double poleFactor;
    public final double sideFactor;
    public Display display;

    public double maximaZscore;
    public double maximaMaxArea;
    public boolean maximaSegmentation;
    public double maximaSegmentationThickness;
    public boolean maximaOverlapping;
    public String maximaOverlappingProperty;
    public boolean maximaFit;
    public int maximaFitMethod;
    public int maximaFitRadius;
    public int maximaFitIteration;
    public double maximaFitThreshold;
    public boolean excludeBoundary;
    public int excludeBoundaryDilate;
    public boolean type;
    public TypeParameters[] types;

    public final Criteria criteria;
    public double tolerance;
    public SegmentationParameter segmentation;

    /**
     * Fixed serialization id for the Serializable implementation.
     */
    private static final long serialVersionUID = 1L;
    public final boolean showRejected;

    /**
     * Same as passing null, which builds everything from a new, empty Property.
     */
    public ShapeFilter() {
        this(null);
    }

    public ShapeFilter(Property property) {
        // Swapping null for a fresh Property means every later getter call has a receiver, so the
        // constructor never dereferences null.
        Property p = property != null ? property : new Property();
        mode = p.getI("MODE", 2);
        modeDetection = p.getI("MODE_DETECTION", 1);
        modeArea = p.getI("MODE_AREA", 0);

        optionActive = p.getB("OPTION", true);

        active = p.getB("ACTIVE", false);
        // Both switches must be on; with OPTION false this stays false even if EXCLUDE_ON_EDGE is
        // true.
        excludeOnEdges = optionActive && p.getB("EXCLUDE_ON_EDGE", false);

        area = p.getRange("MIN_AREA", "MAX_AREA", 0, Double.MAX_VALUE);
        length = p.getRange("MIN_LENGTH", "MAX_LENGTH", 0, Double.MAX_VALUE);
        circularity = p.getRange("MIN_CIRCULARITY", "MAX_CIRCULARITY", 0, Double.MAX_VALUE);
        curvature = p.getRange("MIN_CURVATURE", "MAX_CURVATURE", 0, Double.MAX_VALUE);
        width = p.getRange("MIN_WIDTH", "MAX_WIDTH", 0, Double.MAX_VALUE);
        widthRange = p.getRange("MIN_RANGE_WIDTH", "MAX_RANGE_WIDTH", 0, Double.MAX_VALUE);
        widthVariation = p.getRange("MIN_VARIATION_WIDTH", "MAX_VARIATION_WIDTH", 0, Double.MAX_VALUE);
        nbPole = p.getRange("MIN_POLE_COUNT", "MAX_POLE_COUNT", 0, Double.MAX_VALUE);
        nbFeature = p.getRange("MIN_FEATURE_COUNT", "MAX_FEATURE_COUNT", 0, Double.MAX_VALUE);
        sinuosity = p.getRange("MIN_SINUOSITY", "MAX_SINUOSITY", 0, Double.MAX_VALUE);
        angularity = p.getRange("MIN_ANGULARITY", "MAX_ANGULARITY", 0, Double.MAX_VALUE);
        angularityRange = p.getRange("MIN_RANGE_ANGULARITY", "MAX_RANGE_ANGULARITY", 0, Double.MAX_VALUE);
        angularityVariation = p.getRange("MIN_VARIATION_ANGULARITY", "MAX_VARIATION_ANGULARITY", 0, Double.MAX_VALUE);
        intensity = p.getRange("MIN_INTENSITY", "MAX_INTENSITY", 0, Double.MAX_VALUE);
        intensityAxis = p.getRange("MIN_INTENSITY_AXIS", "MAX_INTENSITY_AXIS", 0, Double.MAX_VALUE);
        zscore = p.getRange("MIN_ZSCORE", "MAX_ZSCORE", 0, Double.MAX_VALUE);
        solidity = p.getRange("MIN_SOLIDITY", "MAX_SOLIDITY", 0, Double.MAX_VALUE);
        skeleton = p.getRange("MIN_SKELETON_SIZE", "MAX_SKELETON_SIZE", 0, Double.MAX_VALUE);
        ratio = p.getRange("MIN_RATIO", "MAX_RATIO", 0, Double.MAX_VALUE);
        x = p.getRange("MIN_X", "MAX_X", 0, Double.MAX_VALUE);
        y = p.getRange("MIN_Y", "MAX_Y", 0, Double.MAX_VALUE);
        // The upper default of 0 means holes are rejected unless MAX_HOLE_COUNT is set.
        nbHole = p.getRange("MIN_HOLE_COUNT", "MAX_HOLE_COUNT", 0, 0);
        nbJunction = p.getRange("MIN_JUNCTION_COUNT", "MAX_JUNCTION_COUNT", 0, Double.MAX_VALUE);

        // A position filter counts as active only when its range does not report isMax.
        xActive = (!x.isMax());
        yActive = (!y.isMax());

        // With branching off, the Range objects just read are changed in place, so the junction
        // range becomes 0..0 and the pole range 2..2, overriding any MIN_/MAX_ values from the
        // property.
        branchingActive = optionActive && p.getB("BRANCHING", false);
        if (!branchingActive) {
            nbJunction.min = 0.0;
            nbJunction.max = 0.0;
            nbPole.min = 2.0;
            nbPole.max = 2.0;
        }

        feature = new FeatureFilter(p);

        contour = p.getB("SHAPE_CONTOUR", false);
        contourFit = p.getB("SHAPE_FIT", false);

        contact = optionActive && p.getB("CONTACT", false);
        contactThreshold = p.getD("CONTACT_DISTMAX", 0);
        contactDistances = p.getB("CONTACT_DISTANCE");
        colocalization = optionActive && p.getB("COLOCALIZATION", false);
        colocalizationTolerance = p.getD("COLOCALIZATION_THRESHOLD", 0);
        signal = new SignalParameter(p);
        orientation = optionActive && p.getB("ORIENTATION", false);
        // The sign flags default to true, which keeps the criterion text unchanged.
        boolean longitudinalSign = p.getB("ORIENTATION_LONGITUDINAL_SIGN", true);
        boolean lateralSign = p.getB("ORIENTATION_LATERAL_SIGN", true);
        String longitudinal = p.getS("ORIENTATION_LONGITUDINAL", "");
        String lateral = p.getS("ORIENTATION_LATERAL", "");
        // For example, with longitudinal "INTENSITY" and the sign false this gives "-INTENSITY".
        // An empty string is never prefixed, so "" stays "".
        orientationLongitudinal = longitudinal.isEmpty() || longitudinalSign ? longitudinal : "-" + longitudinal;
        orientationLateral = lateral.isEmpty() || lateralSign ? lateral : "-" + lateral;

        // The derived flags are computed only when orientation survived the OPTION gate. Otherwise
        // all three are false, even if the criterion strings mention intensity or contact.
        if (orientation) {
            // This is a substring test, so a "-" prefix added above does not hide the keyword:
            // "-INTENSITY" still matches.
            orientationIntensity = orientationLongitudinal.contains("INTENSITY") || orientationLateral.contains("INTENSITY");
            orientationContact = orientationLongitudinal.contains("CONTACT") || orientationLateral.contains("CONTACT");
            // True when either criterion string contains any of the listed substrings. For
            // example, "s1" matches the first array, and so does any string containing the
            // character 2.
            orientationPortion = contains(orientationLongitudinal, new String[]{"h1", "h2", "s1", "2"}) || contains(orientationLateral, new String[]{"h1", "h2", "s1", "2"});
        } else {
            orientationIntensity = orientationContact = orientationPortion = false;
        }
        distance = optionActive && p.getB("DISTANCE", false);
        // Vicinity and sub-particle distance both require distance to be on, so they inherit the
        // OPTION gate as well.
        vicinity = distance && p.getB("DISTANCE_CENTROID", false);
        vicinityThreshold = p.getD("DISTANCE_CENTROID_THRESHOLD", 0);
        distanceSubParticle = distance && p.getB("DISTANCE_SUBPARTICLE", false);

        resultWidthVariation = optionActive && p.getB("WIDTH_VARIATION", false);

        edgeCorrection = optionActive && p.getB("EDGE_CORRECTION", false);
        edgeCorrectionSigma = p.getD("EDGE_CORRECTION_SIGMA", 1);
        edgeCorrectionThickness = p.getD("EDGE_CORRECTION_THICKNESS", 10);
        edgeCorrectionDebug = p.getB("EDGE_CORRECTION_DEBUG", false);

        clump = optionActive && p.getB("CLUMP", false);
        clumpArea = p.getD("CLUMP_AREA", 0);

        chain = optionActive && p.getB("CHAIN", false);
        // p.getP("CHAINS") is read only when chaining is on.
        chainFilter = chain ? new FeatureParameter(p.getP("CHAINS")) : null;

        shape = optionActive && p.getB("SHAPE", true);

        imageFilter = new ImageFilter(p);
        // The image filter keeps its own active state only when OPTION is on; otherwise it is
        // switched off here.
        imageFilter.setActive(optionActive && imageFilter.isActive());

        profile = optionActive && p.getB("PROFILE", false);
        // When PROFILES is absent, an empty Property array is passed as the default.
        profiles = ProfileParameters.toArray(p.getArrayP("PROFILES", new Property[0]));

        areaCutOff = p.getI("AREA_CUTOFF", 100);
        // Read from the NB_LIMIT key with a default of 10000; the static cutOff helper takes the
        // largest value across active filters.
        cutOff = p.getI("NB_LIMIT", 10000);

        criteria = new Criteria(p.getS("CRITERIA", ""));

        segmentation = new SegmentationParameter(p);
        boundaryResolution = p.getD("BOUNDARY_RESOLUTION", 1.0);
        boundaryDilate = p.getD("BOUNDARY_DILATE", 0.0);
        boundaryFitSpline = p.getB("BOUNDARY_FITSPLINE", false);
        boundarySmoothMode = p.getI("BOUNDARY_SMOOTH_MODE", 0);
        boundarySmoothFactor = p.getI("BOUNDARY_SMOOTH", 1);
        boundarySmoothOrder = p.getI("BOUNDARY_SMOOTH_ORDER", 1);
        boundarySmoothCutoff = p.getD("BOUNDARY_SMOOTH_CUTOFF", 0.1);

        axisResolution = new Resolution(p.getD("AXIS_RESOLUTION", 2.0));
        axisSimplification = p.getD("AXIS_SIMPLIFICATION", 2);
        axisSmooth = p.getI("AXIS_SMOOTH", 1);
        axisCorrection = optionActive && p.getB("AXIS_CORRECTION", false);
        axisCorrectionWidth = p.getD("AXIS_CORRECTION_WIDTH", 2);
        axisCorrectionTolerance = p.getD("AXIS_CORRECTION_TOLERANCE", 0);

        poleResolution = p.getD("POLE_RESOLUTION", 0);
        poleMode = p.getI("POLE_MODE", 0);
        interpolationMode = p.getI("INTERPOLATION_MODE", 0);
        interpolationWidthMode = p.getI("INTERPOLATION_WIDTHMODE", 0);
        interpolationWidth = p.getD("INTERPOLATION_WIDTH", 5);
        poleFactor = p.getD("POLE_FACTOR", 1.3);
        sideFactor = p.getD("SIDE_FACTOR", 0.9);

        display = new Display(p);
        tolerance = p.getD("TOLERANCE", 0);

        excludeBoundary = p.getB("EXCLUDE_BOUNDARY", false);
        excludeBoundaryDilate = p.getI("EXCLUDE_BOUNDARY_DILATE", 1);

        maximaZscore = p.getD("ADJUSTED_ZSCORE", 0);
        maximaMaxArea = p.getD("MAX_BACKGROUND_AREA", Double.MAX_VALUE);
        maximaSegmentation = optionActive && p.getB("SEGMENTATION", false);
        maximaSegmentationThickness = p.getD("SEGMENTATION_THICKNESS", 0.5);
        maximaOverlapping = optionActive && p.getB("OVERLAPPING", false);
        maximaOverlappingProperty = p.getS("OVERLAPPING_PROPERTY", "");
        maximaFit = optionActive && p.getB("GAUSSIAN_FIT", false);
        maximaFitMethod = p.getI("GAUSSIAN_FIT_METHOD", 1);
        maximaFitRadius = p.getI("GAUSSIAN_FIT_RADIUS", 2);
        maximaFitIteration = p.getI("GAUSSIAN_FIT_ITERATION", 200);
        maximaFitThreshold = p.getD("GAUSSIAN_FIT_THRESHOLD", 200);
        type = optionActive && p.getB("TYPE_DETECTION", false);
        types = TypeParameters.toArray(p.getArrayP("TYPES", new Property[0]));

        // Computed after all ranges are read so it reflects the final intensityAxis bounds.
        signalAxis = !intensityAxis.isMax();
        // Uses && across every range, so a single constrained range makes this false.
        attributesMax = area.isMax()
                && length.isMax()
                && circularity.isMax()
                && curvature.isMax()
                && width.isMax()
                && widthRange.isMax()
                && widthVariation.isMax()
                && sinuosity.isMax()
                && angularity.isMax()
                && angularityRange.isMax()
                && angularityVariation.isMax()
                && intensity.isMax()
                && intensityAxis.isMax()
                && zscore.isMax()
                && solidity.isMax();

        // Together with attributesMax, this shows whether any basic or position criterion narrows
        // the default ranges.
        advancedAttributesMax = x.isMax() && y.isMax();

        // Read without a default argument, so the value for a missing key comes from
        // Property.getB.
        showRejected = p.getB("SHOW_REJECTED");
    }

    /**
     * Object.clone gives a shallow copy, so the copy shares the original's Range, parameter and
     * array objects. Changing nbJunction.min on one changes it on the other. If cloning throws,
     * the error is reported through MJ.showError and null is returned.
     */
    public ShapeFilter duplicate() {
        try {
            return (ShapeFilter) this.clone();
        } catch (java.lang.CloneNotSupportedException e) {
            MJ.showError("ShapeFilter.duplicate: " + e);
        }
        return null;
    }

    //<editor-fold defaultstate="collapsed" desc="Contains">
    private boolean contains(String text, String[] terms) {
        // Returns true at the first term found as a substring of text, false for an empty terms
        // array; the orientation flags use it to scan criterion strings.
        for (String term : terms) {
            if (text.contains(term)) {
                return true;
            }
        }
        return false;
    }

    private boolean contains(String[] texts, String term) {
        // Mirror of the helper above: true when any of the texts contains the single term, false
        // for an empty array.
        for (String text : texts) {
            if (text.contains(term)) {
                return true;
            }
        }
        return false;
    }
    //</editor-fold>

    public static boolean isActive(ShapeFilter[] filters) {
        // Skips null entries, so an array holding only nulls or no elements gives false.
        for (ShapeFilter filter : filters) {
            if (filter != null && filter.active) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts either shape segmentation or segmentation requested by the feature filter.
     */
    public boolean isSegmentationActive() {
        return segmentation.active || feature.isSegmentationActive();
    }

    public boolean isChainActive() {
        return chain;
    }

    /**
     * Requires both the segmentation's own active field and the filter's active flag on the same
     * filter.
     */
    public static boolean clusterSegmentation(ShapeFilter[] filters) {
        for (ShapeFilter f : filters) {
            if (f.segmentation.active && f.active) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses segmentation.isActive() rather than the field, and also requires edge segmentation on
     * that filter.
     */
    public static boolean clusterEdgeSegmentation(ShapeFilter[] filters) {
        for (ShapeFilter f : filters) {
            if (f.segmentation.isActive() && f.segmentation.edgeActive && f.active) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at feature-level segmentation only, unlike clusterSegmentation, which reads the shape
     * segmentation settings.
     */
    public static boolean featureSegmentation(ShapeFilter[] filters) {
        for (ShapeFilter f : filters) {
            if (f.active && f.feature.isSegmentationActive()) {
                return true;
            }
        }
        return false;
    }

    public static Range area(ShapeFilter[] filters) {
        // Collects the area ranges of active filters and combines them with Range.merge; inactive
        // filters add nothing to the merge.
        ArrayList<Range> list = new ArrayList<>();
        for (ShapeFilter f : filters) {
            if (f.active) {
                list.add(f.area);
            }
        }
        return Range.merge(list.toArray(new Range[]{}));
    }

    /**
     * Same pattern as area, applied to the width ranges of active filters.
     */
    public static Range width(ShapeFilter[] filters) {
        ArrayList<Range> list = new ArrayList<>();
        for (ShapeFilter f : filters) {
            if (f.active) {
                list.add(f.width);
            }
        }
        return Range.merge(list.toArray(new Range[]{}));
    }

    /**
     * Same pattern as area, applied to the length ranges of active filters.
     */
    public static Range length(ShapeFilter[] filters) {
        ArrayList<Range> list = new ArrayList<>();
        for (ShapeFilter f : filters) {
            if (f.active) {
                list.add(f.length);
            }
        }
        return Range.merge(list.toArray(new Range[]{}));
    }

    /**
     * Same pattern as area, applied to the circularity ranges of active filters.
     */
    public static Range circularity(ShapeFilter[] filters) {
        ArrayList<Range> list = new ArrayList<>();
        for (ShapeFilter f : filters) {
            if (f.active) {
                list.add(f.circularity);
            }
        }
        return Range.merge(list.toArray(new Range[]{}));
    }

    public static boolean signal(ShapeFilter[] filters) {
        for (ShapeFilter filter : filters) {
            // Checks optionActive again, because the signal parameter is built without the OPTION
            // gate.
            if (filter.active && filter.optionActive && filter.signal.isActive()) {
                return true;
            }
        }
        return false;
    }

    public static boolean excludeOnEdges(ShapeFilter[] filters) {
        for (ShapeFilter filter : filters) {
            if (filter.active && filter.excludeOnEdges) {
                return true;
            }
        }
        return false;
    }

    public static int areaCutOff(ShapeFilter[] filters) {
        // Starts at 0 and keeps the maximum over active filters. For example, active filters with
        // 100 and 250 give 250; inactive filters are ignored.
        int cutOff = 0;
        for (ShapeFilter filter : filters) {
            if (filter.active) {
                cutOff = Math.max(cutOff, filter.areaCutOff);
            }
        }
        return cutOff;
    }

    public static int cutOff(ShapeFilter[] filters) {
        // Same maximum rule as areaCutOff. A filter that keeps the default NB_LIMIT contributes
        // 10000.
        int cutOff = 0;
        for (ShapeFilter filter : filters) {
            if (filter.active) {
                cutOff = Math.max(cutOff, filter.cutOff);
            }
        }
        return cutOff;
    }

    public static boolean orientation(ShapeFilter[] filters) {
        for (ShapeFilter filter : filters) {
            // Repeats the optionActive test even though orientation was already ANDed with it at
            // construction.
            if (filter.active && filter.optionActive && filter.orientation) {
                return true;
            }
        }
        return false;
    }

    public static boolean edgeCorrection(ShapeFilter[] filters) {
        for (ShapeFilter filter : filters) {
            if (filter.active && filter.optionActive && filter.edgeCorrection) {
                return true;
            }
        }
        return false;
    }

    public static double edgeCorrectionSigma(ShapeFilter[] filters) {
        // Starts at 0, so with no active edge-correcting filter the result is 0, not the
        // per-filter default of 1. Otherwise it keeps the largest sigma.
        double sigma = 0;
        for (ShapeFilter filter : filters) {
            if (filter.active && filter.optionActive && filter.edgeCorrection) {
                sigma = Math.max(filter.edgeCorrectionSigma, sigma);
            }
        }
        return sigma;
    }

    public static double edgeCorrectionThickness(ShapeFilter[] filters) {
        // Largest thickness among active edge-correcting filters, or 0 when there are none, even
        // though each filter defaults to 10.
        double thickness = 0;
        for (ShapeFilter filter : filters) {
            if (filter.active && filter.optionActive && filter.edgeCorrection) {
                thickness = Math.max(filter.edgeCorrectionThickness, thickness);
            }
        }
        return thickness;
    }

    public static boolean edgeCorrectionDebug(ShapeFilter[] filters) {
        for (ShapeFilter filter : filters) {
            // Debug counts only on a filter that also has edge correction on, because
            // edgeCorrectionDebug itself is not gated by OPTION.
            if (filter.active && filter.optionActive && filter.edgeCorrection && filter.edgeCorrectionDebug) {
                return true;
            }
        }
        return false;
    }

    public static boolean typeDetection(ShapeFilter[] filters) {
        for (ShapeFilter filter : filters) {
            // Type detection must be on after the OPTION gate, on an active filter.
            if (filter.active && filter.optionActive && filter.type) {
                return true;
            }
        }
        return false;
    }

    public static boolean colocalization(ShapeFilter[] filters) {
        for (ShapeFilter filter : filters) {
            // True for the first active filter with colocalization still on after the OPTION gate.
            if (filter.active && filter.optionActive && filter.colocalization) {
                return true;
            }
        }
        return false;
    }

    public static double colocalizationTolerance(ShapeFilter[] filters) {
        // Largest tolerance among active colocalizing filters; 0 when none qualify.
        double tolerance = 0;
        for (ShapeFilter filter : filters) {
            if (filter.active && filter.optionActive && filter.colocalization) {
                tolerance = Math.max(tolerance, filter.colocalizationTolerance);
            }
        }
        return tolerance;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isTypeActive() {
        return type;
    }

    public boolean isSignalActive() {
        // Signal work is needed either for the signal parameter itself or because an orientation
        // criterion mentions INTENSITY.
        return signal.isActive() || orientationIntensity;
    }

    public boolean isOrientationActive() {
        return orientation;
    }

    public boolean isSectionOrientationActive() {
        // Any one of orientation, a portion keyword in the criteria, or the signal's section
        // orientation is enough.
        return orientation || orientationPortion || signal.isSectionOrientationActive();
    }

    public boolean isContactActive() {
        // Combines the private contact switch with contact criteria in the orientation strings.
        return contact || orientationContact;
    }

    public boolean isColocalizationActive() {
        return colocalization;
    }

    public boolean isVicinityActive() {
        return vicinity;
    }

    public boolean isFitSplineActive() {
        return boundaryFitSpline;
    }

    public boolean isProfileActive() {
        return profile;
    }

    public boolean excludeOnEdges() {
        return excludeOnEdges;
    }

    public void log() {
        // Writes a subset of settings to the ImageJ log, one line each with a "name>" prefix; the
        // feature line shows only whether the feature filter is active.
        IJ.log("> " + this);
        IJ.log("active> " + active);
        IJ.log("mode> " + mode);
        IJ.log("modeDetection> " + modeDetection);

        IJ.log("width> " + width);
        IJ.log("length> " + length);
        IJ.log("circularity> " + circularity);
        IJ.log("curvature> " + curvature);
        IJ.log("widthVariation> " + widthVariation);
        IJ.log("sinuosity> " + sinuosity);
        IJ.log("angularity> " + angularity);
        IJ.log("nbPole> " + nbPole);

        IJ.log("feature> " + feature.isActive());
        IJ.log("nbFeature> " + nbFeature);
    }

    @Override
    public String toString() {
        // Object.toString yields the fully qualified class name, an @ and a hash code. Removing
        // the package prefix leaves "ShapeFilter@" followed by the hash, which is what log prints
        // first.
        return super.toString().replace("iu.ducret.MicrobeJ.", "");
    }

}
