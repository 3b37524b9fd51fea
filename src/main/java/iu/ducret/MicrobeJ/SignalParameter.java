package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Signal-analysis settings read once from a Property. Every field except active is final.
 */
public class SignalParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    // processing options
    private boolean active; //master switch for signal analysis
    public final double zscore; //background threshold in standard deviations
    public final int scale; //subsampling factor derived from resolution
    public final double resolution; //sampling resolution
    public final double dilate; //dilate band around ROI by a certain distance
    
    // optional analyses
    public final boolean ratio;
    public final boolean correlation; //correlation between channels
    public final boolean region; //region analysis on the ROI
    public final boolean rawPixel; //raw pixel output

    // region-use flags
    public final boolean regionPole; //mask poles
    public final boolean regionSide; //mask sides
    public final boolean regionHalf; // mask half
    public final boolean regionMembrane; //mask membranes
    public final boolean regionIntersection; //intersections of poles and sides
    public final boolean regionAssociation;
    // region parameters for the membrane layer
    public final double regionMembraneThickness;



    public SignalParameter() {
        this(new Property());
    }

    /**
     * A null Property is treated as an empty one, so every setting takes its default.
     */
    public SignalParameter(Property p) {
        Property prop = (p != null) ? p : new Property();
        this.active = prop.getB("SIGNAL", false);
        this.zscore = prop.getD("SIGNAL_ZSCORE", 2.0); //signal vs. background threshold
        this.resolution = prop.getD("SIGNAL_RESOLUTION", 1.0); //resolution
        this.dilate = prop.getD("SIGNAL_DILATE", 0.0); //dilate
        // Only resolutions strictly between 0 and 1 subsample. For example, 0.25 gives scale 4 and
        // 0.3 gives round(3.33) = 3. Any other value gives 1.
        this.scale = (resolution > 0 && resolution < 1) ? (int)Math.round(1/resolution) : 1; //pixel count for a certain resolution
        //optional analyses, all enabled only if SIGNAL_OPTIONS is set
        boolean options = prop.getB("SIGNAL_OPTIONS", true);
        // When SIGNAL_OPTIONS is false, these four analyses are off whatever their own keys say.
        this.ratio = options && prop.getB("SIGNAL_RATIO", false); //deactivated per default
        this.correlation = options && prop.getB("SIGNAL_CORRELATION", false); //deactivated per default
        this.region = options && prop.getB("SIGNAL_REGION", false); //deactivated per default
        this.rawPixel = options && prop.getB("SIGNAL_RAW", false); //deactivated per default
        // The region flags ignore SIGNAL_OPTIONS and active. Only isSectionOrientationActive
        // combines them with active.
        this.regionPole = prop.getB("SIGNAL_REGION_POLE", false);
        this.regionSide = prop.getB("SIGNAL_REGION_SIDE", false);
        this.regionHalf = prop.getB("SIGNAL_REGION_HALF", false);
        this.regionMembrane = prop.getB("SIGNAL_REGION_MEMBRANE", false);
        this.regionIntersection = prop.getB("SIGNAL_REGION_INTERSECTION", false);
        this.regionAssociation = prop.getB("SIGNAL_REGION_ASSOCIATION", false);
        this.regionMembraneThickness = prop.getD("SIGNAL_REGION_MEMBRANE_THICKNESS", 1.0); //membrane/wall thickness

    }
    
    public void setActive(boolean active) {
      this.active = active;
    }
    
    public boolean isActive() {
        return active; //internal switch
    }
    
    public boolean isCorrelationActive() {
        return this.active && correlation;
    }
    
    public boolean isRawActive() {
        return this.active && rawPixel;
    }
    
    public boolean isSectionActive() {
        return this.active && region;
    }
    
    public boolean isSectionOrientationActive() {
        return this.active && (regionSide || regionHalf);
    }
    
    /**
     * Unlike the getters above, these region getters do not check active.
     */
    public boolean isPoleSectionActive() {
        return regionPole;
    }
    
    public boolean isSideSectionActive() {
        return regionSide;
    }
    
    public boolean isHalfSectionActive() {
        return regionHalf;
    }
    
    public boolean isIntersectionSectionActive() {
        return regionIntersection;
    }
    
    public boolean isMembraneRegionActive() {
        return regionMembrane;
    }
}
