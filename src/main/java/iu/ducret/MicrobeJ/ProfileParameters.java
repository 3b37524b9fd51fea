/*
 * Immutable profile settings read once from a Property, each key with a default; toArray builds
 * one instance per Property.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class ProfileParameters implements Serializable {

    private final boolean active;
    private final String name;
    private final String title;
    private final int index;
    private final double thickness;
    private final double extension;
    private final double resolution;
    private final boolean plot;
    private final int plotMode;
    private final boolean plotRaw;
    private final boolean plotBoundary;
    private final boolean width;
    private final boolean curvature;
    private final int curvatureDelta;
    private final int nbShape;

    private static final long serialVersionUID = 1L;

    public ProfileParameters() {
        this(new Property());
    }

    public ProfileParameters(Property prop) {
        // INDEX picks the same slot in Boundary.PROFILE_NAME and PROFILE_INDEX, so it must be
        // valid in both arrays. The title is the first three letters of the name in lower case, so
        // names need at least three characters.
        int i = prop.getI("INDEX", 0);
        name = Boundary.PROFILE_NAME[i];
        index = Boundary.PROFILE_INDEX[i];
        title = name.substring(0, 3).toLowerCase();

        active = prop.getB("ACTIVE", true);
        thickness = prop.getD("THICKNESS", 20.0);
        // The extension is read from the OFFSET key.
        extension = prop.getD("OFFSET", 0.0);
        resolution = prop.getD("RESOLUTION", 0.0);
        // OPTIONS set to false turns off plotting, curvature and width, whatever their own keys
        // say.
        boolean opt = prop.getB("OPTIONS", true);
        plot = opt && prop.getB("PLOT", false);
        // PLOT_MODE and CURVATURE_DELTA default to 0 and are read even when OPTIONS is off.
        plotMode = prop.getI("PLOT_MODE", 0);
        plotRaw = prop.getB("PLOT_RAW", false);
        plotBoundary = prop.getB("PLOT_BOUNDARY", false);
        curvature = opt && prop.getB("CURVATURE", false);
        curvatureDelta = prop.getI("CURVATURE_DELTA", 0);
        // Width also requires the profile index to equal Pole.MODE_WIDTH, which is 2.
        width = opt && prop.getB("WIDTH", false) && index == Pole.MODE_WIDTH;
        // Counts the active shape measures, 0, 1 or 2; with curvature and width both on it is 2.
        nbShape = (curvature ? 1 : 0) + (width ? 1 : 0);
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPlotActive() {
        return plot;
    }

    public boolean isPlotRawActive() {
        return plotRaw;
    }

    public boolean isPlotBoundaryActive() {
        return plotBoundary;
    }

    public int getPlotMode() {
        return plotMode;
    }

    public double getExtension() {
        return extension;
    }

    public double getThickness() {
        return thickness;
    }

    public double getResolution() {
        return resolution;
    }

    public boolean isCurvatureActive() {
        return curvature;
    }

    public int getCurvatureDelta() {
        return curvatureDelta;
    }

    public boolean isWidthActive() {
        return width;
    }
    
    /**
     * Same result as getShapeCount() > 0.
     */
    public boolean isShapeActive() {
        return width || curvature;
    }

    public int getShapeCount() {
        return nbShape;
    }
    
    @Override
    public String toString() {
        return name + "[" + active + ";" + width + ";" + extension + ";" + isPlotActive() + ";" + isPlotActive() +"]";
    }

    public static ProfileParameters[] toArray(Property[] prop) {
        // A null array gives an empty result rather than null.
        if (prop != null) {
            ProfileParameters[] p = new ProfileParameters[prop.length];
            for (int i = 0; i < prop.length; i++) {
                p[i] = new ProfileParameters(prop[i]);
            }
            return p;
        }
        return new ProfileParameters[]{};
    }
}
