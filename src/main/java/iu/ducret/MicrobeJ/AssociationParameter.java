package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Association settings of a child list, read once from a Property.
 */
public class AssociationParameter implements Serializable {

    /** Whether the particles of this list are associated with the parent particles. */
    public final boolean active;
    public final boolean displayed;
    public final boolean location;
    public final boolean distance;
    public final boolean localization;
    /** When set, a child outside every parent is linked to the nearest parent within outsideDistance. */
    public final boolean outside;
    public final double outsideDistance;
    public final int locationOrigin;
    public final boolean polarLocalisationAuto;
    public final Range polarLocalisation;
    public final Range midCellLocalisation;
    public final double insideZscore;
    public final boolean result;
    private static final long serialVersionUID = 1L;

    /**
     * Each setting is read once, so later changes to the Property do not reach this object.
     * Missing keys take the defaults shown.
     */
    public AssociationParameter(Property p) {
        active = p.getB("ASSOCIATION_ACTIVE", false);
        displayed = p.getB("ASSOCIATION_DISPLAY", true);
        location = p.getB("ASSOCIATION_LOCATION", true);
        distance = p.getB("ASSOCIATION_DISTANCE", true);
        localization = p.getB("ASSOCIATION_LOCALIZATION", true);
        outside = p.getB("ASSOCIATION_OUTSIDE", false);
        // 0 when the key is missing.
        outsideDistance = p.getD("ASSOCIATION_OUTSIDE_DISTANCE", 0);
        // Measured from midcell unless the Property says otherwise.
        locationOrigin = p.getI("ASSOCIATION_ORIGIN", Association.REF_MIDCELL);
        polarLocalisationAuto = p.getB("ASSOCIATION_POLAR_AUTO", true);
        // Defaults are 0.8 to 1 for the poles and 0 to 0.2 for midcell when the keys are missing.
        polarLocalisation = p.getRange("ASSOCIATION_POLAR_MIN", "ASSOCIATION_POLAR_MAX", 0.8, 1);
        midCellLocalisation = p.getRange("ASSOCIATION_MIDCELL_MIN", "ASSOCIATION_MIDCELL_MAX", 0, 0.2);
        insideZscore = p.getD("ASSOCIATION_INSIDE_ZSCORE", 0);
        result = p.getB("ASSOCIATION_RESULT", false);
    }

    /**
     * Whether the detection panels offer the association settings.
     */
    public boolean isDisplayed() {
        return displayed;
    }

    public boolean isDistanceActive() {
        return distance;
    }

    public boolean isLocalizationActive() {
        return localization;
    }

    public boolean isLocationActive() {
        return location;
    }
}
