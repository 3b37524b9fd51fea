package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * Tracking settings read from the "TRACKING" property written by TimeParticlePanel. Distances are in
 * calibrated units; the area and intensity ranges bound the ratio current / previous of two linked
 * particles.
 */
public class TrackingParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean active;
    public int mode;
    public int coordinateMode;
    public Range distance;
    public double movingThreshold;
    public Range angle;
    public Range acceleration;
    public Range area;
    public Range intensity;
    public boolean timeCorrection;
    public int timeCorrectionDelta;
    public double timeCorrectionDistance;
    public boolean timeCorrectionArea;
    public boolean timeCorrectionIntensity;
    public boolean division;
    public double divisionDistance;
    public int timePolarityMode;
    public double timePolarityTolerance;
    public boolean axis;
    public Range axisLength;
    public Range axisDistanceRaw;
    public int trajectoryMode;
    public boolean motionDescriptors;
    public boolean lineage;
    public double lineageDistance;
    public Range lineageDeltaX;
    public Range lineageDeltaY;
    public boolean lineageDivisionResult;
    public Color colorTrajectory;
    public Color colorVectorVelocity;
    public Color colorVectorAcceleration;
    public Color colorCurvature;
    public Color colorLinker;
    public Color colorLabel;
    public boolean vectorVelocity;
    public boolean vectorAcceleration;
    public boolean curvature;
    public boolean linker;
    public boolean label;
    public String textLabel;
    public int offsetLabel;
    public Font fontLabel;
    public int markSize;
    /**
     * This array is empty, not null, when types are switched off, because toArray turns null into
     * a zero-length array.
     */
    public TypeParameters[] types;
    /**
     * The criteria of flags 1 to 6 (null when unused), set on the first, every or last fitting frame.
     */
    public Criteria[] flags = new Criteria[6];
    public int flagOccurrence;
    public boolean typeDisplacement;
    public int msdPoints;
    public double msdR2;
    public double msdVelocity;
    public double msdConfinement;
    public boolean typeDisplacementAdvanced;
    public boolean subRun;
    public Range subRunVelocity;
    public int subRunLength;
    public double subRunDistance;
    public int subRunSmooth;

    public TrackingParameters(Property p) {
        p = p != null ? p : new Property();
        active = p.getB("ACTIVE", false);
        mode = p.getI("TRACKING_MODE", 0);
        coordinateMode = p.getI("TRACKING_COORDINATE_MODE", 0);
        // The default linking distance is 0 to 2.
        distance = p.getRange("DIST_MIN", "DIST_MAX", 0, 2);
        // These values are stored as text and converted here, unlike the keys read directly with
        // getI or getD.
        movingThreshold = Property.toDouble(p.getS("DIST_MOVING_THRESHOLD", "1"));
        angle = p.getRange("ANGLE_MIN", "ANGLE_MAX", 0, 180);
        acceleration = p.getRange("ACCELERATION_MIN", "ACCELERATION_MAX", 0.02, 4);
        // An upper bound of positive infinity puts no limit on how much the area ratio can grow
        // between linked particles.
        area = p.getRange("AREA_MIN", "AREA_MAX", 0, Double.POSITIVE_INFINITY);
        intensity = p.getRange("INTENSITY_MIN", "INTENSITY_MAX", 0, Double.POSITIVE_INFINITY);
        timeCorrection = p.getB("TIME_CORRECTION", true);
        timeCorrectionDelta = Property.toInt(p.getS("TIME_CORRECTION_DELTA", "2"));
        timeCorrectionDistance = Property.toDouble(p.getS("TIME_CORRECTION_DISTANCE", "2"));
        timeCorrectionArea = p.getB("TIME_CORRECTION_AREA", true);
        timeCorrectionIntensity = p.getB("TIME_CORRECTION_INTENSITY", true);
        division = p.getB("TIME_DIVISION", false);
        divisionDistance = Property.toDouble(p.getS("TIME_DIVISION_DISTANCE", "2"));
        // Without polarity tracking the poles are left as detected (mode 0).
        timePolarityMode = p.getB("TIME_POLARITY", true) ? p.getI("TIME_POLARITY_MODE", 0) : 0;
        timePolarityTolerance = Property.toDouble(p.getS("TIME_POLARITY_TOLERANCE", "0"));
        axis = p.getB("TIME_AXIS", true);
        // "auto" (not a number) allows a length ratio of 1/1.5 to 1.5 and any axis similarity.
        double ratio = Property.toDouble(p.getS("TIME_AXIS_LENGTH", "auto"));
        // Entering r or 1/r gives the same range. Both 0.5 and 2 give ratio 2, so the range is 0.5
        // to 2. An entry of 0 gives 1/0 = infinity, so the range becomes 0 to infinity.
        ratio = Double.isNaN(ratio) ? 1.5 : Math.max(ratio, 1 / ratio);
        axisLength = new Range(1 / ratio, ratio);
        double axisDist = Property.toDouble(p.getS("TIME_AXIS_DISTANCE", "auto"));
        // A number gives the range 0 to that number, while "auto" leaves the upper bound
        // unlimited.
        axisDistanceRaw = new Range(0, Double.isNaN(axisDist) ? Double.POSITIVE_INFINITY : axisDist);
        trajectoryMode = p.getI("TRAJECTORY_MODE", 0);
        motionDescriptors = p.getB("MOTION_DESCRIPTORS", false);
        lineage = p.getB("LINEAGE", false);
        lineageDistance = Property.toDouble(p.getS("LINEAGE_DIST_MAX", "1"));
        lineageDeltaX = p.getRange("LINEAGE_DELTAX_MIN", "LINEAGE_DELTAX_MAX", 0, Double.POSITIVE_INFINITY);
        lineageDeltaY = p.getRange("LINEAGE_DELTAY_MIN", "LINEAGE_DELTAY_MAX", 0, Double.POSITIVE_INFINITY);
        lineageDivisionResult = p.getB("LINEAGE_DIVISION_RESULT", false);
        // These colour defaults are the same ones TimeParticlePanelColor shows when a key is
        // missing.
        colorTrajectory = p.getC("TRAJECTORY_COLOR", Color.yellow);
        colorVectorVelocity = p.getC("COLOR_VELOCITY", Color.green);
        colorVectorAcceleration = p.getC("COLOR_ACCELERATION", Color.red);
        colorCurvature = p.getC("COLOR_CURVATURE", Color.cyan);
        colorLinker = p.getC("COLOR_LINKER", Color.magenta);
        colorLabel = p.getC("COLOR_LABEL", Color.white);
        vectorVelocity = p.getB("VECTOR_VELOCITY", false);
        vectorAcceleration = p.getB("VECTOR_ACCELERATION", false);
        curvature = p.getB("CURVATURE", false);
        linker = p.getB("LINKER", false);
        label = p.getB("LABEL", false);
        textLabel = p.getS("TEXT_LABEL", "name");
        offsetLabel = p.getI("OFFSET_LABEL", 0);
        Object font = p.get("FONT_LABEL");
        // The font falls back the same way as in TimeParticlePanelColor.
        fontLabel = font instanceof Font ? (Font) font : new Font("SansSerif", Font.PLAIN, 12);
        // The mark size is clamped to a valid index of TimePoint.MARK_SIZE. A stored 9 with four
        // sizes gives 3, a negative value gives 0, and the default is 2.
        markSize = Math.max(0, Math.min(TimePoint.MARK_SIZE.length - 1, p.getI("MARK_SIZE", 2)));
        // The TYPES list is read only when TIMETYPE is on. Otherwise toArray(null) returns an
        // empty array.
        types = TypeParameters.toArray(p.getB("TIMETYPE", false) ? p.getArrayP("TYPES", null) : null);
        for (int i = 0; i < flags.length; i++) {
            // Flag keys run from TIMEFLAG_1 to TIMEFLAG_6. Criteria text is trimmed, so a blank or
            // missing entry leaves that flag null.
            String criteria = p.getS("TIMEFLAG_" + (i + 1), "").trim();
            // The master TIMEFLAG switch must also be on, or all six flags stay null.
            flags[i] = p.getB("TIMEFLAG", false) && !criteria.isEmpty() ? new Criteria(criteria) : null;
        }
        flagOccurrence = p.getI("OCCURENCE", 0);
        typeDisplacement = p.getB("TYPE_DISPLACEMENT", false);
        // These defaults (10 points, R² 0.8, velocity 0.1, confinement 1) are the same ones
        // TypeDisplacementPanel shows.
        msdPoints = p.getI("TYPE_DISPLACEMENT_MSD_POINTS", 10);
        msdR2 = p.getD("TYPE_DISPLACEMENT_R2", 0.8);
        msdVelocity = p.getD("TYPE_DISPLACEMENT_VELOCITY", 0.1);
        msdConfinement = p.getD("TYPE_DISPLACEMENT_CONFINEMENT", 1);
        typeDisplacementAdvanced = p.getB("TYPE_DISPLACEMENT_ADVANCED", false);
        subRun = p.getB("SUBRUN_DETECTION", false);
        // Sub-run velocity is unbounded above by default. Sub-runs default to a length of 3, a
        // distance of 0 and a smoothing of 1.
        subRunVelocity = p.getRange("SUBRUN_VELOCITY_MIN", "SUBRUN_VELOCITY_MAX", 0, Double.POSITIVE_INFINITY);
        subRunLength = p.getI("SUBRUN_LENGTH", 3);
        subRunDistance = p.getD("SUBRUN_DISTANCE", 0);
        subRunSmooth = p.getI("SUBRUN_SMOOTH", 1);
    }

    /**
     * Returns the field as it stands now, which is the ACTIVE key unless a caller has changed it
     * since construction.
     */
    public boolean isActive() {
        return active;
    }
}
