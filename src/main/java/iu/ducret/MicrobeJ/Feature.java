/*
 * A particle that also carries a ratio and a relative position, kept both as fields and as
 * properties; getCategory sorts it into SEGMENTATION or NORMAL against a ShapeFilter.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Roi;

import java.io.Serializable;

public class Feature extends Particle implements Serializable {

    public double ratio;
    public double rPosition;
    public final static int NORMAL = 0;
    public final static int SEGMENTATION = 1;
    public static final String[] FEATURE_MODE_EMPTY = new String[]{"", ""};
    public static final String[] FEATURE_MODE_WIDTH = new String[]{"Normal", "Inverted"};
    public static final String[] FEATURE_MODE_INTENSITY = new String[]{"Bright", "Dark"};
    public static final String[] FEATURE_MODE_POSITION = new String[]{"Inclusive", "Exclusive"};
    private static final long serialVersionUID = 1L;

    public Feature(String source, Roi roi, int mode, double ratio, Parameter p) {
        // Chains with id -1, then on to a null calibration.
        this(-1, source, roi, mode, ratio, p);
    }

    public Feature(int id, String source, Roi roi, int mode, double ratio, Parameter p) {
        this(id, source, roi, mode, ratio, null, p);
    }

    public Feature(int id, String source, Roi roi, int mode, double ratio, ImCalibration calibration, Parameter p) {
        super(id, source, roi, mode, calibration, p);
        this.ratio = ratio;
        // Kept both as a field, used by getCategory, and as the RATIO property.
        setProperty("RATIO", ratio);
    }

    public void setRelativePosition(double p) {
        rPosition = p;
        setProperty("RELATIVE_POSITION", rPosition);
    }

    @Override
    public int getCategory(ShapeFilter rf) {
        // SEGMENTATION needs area, width and length inside the filter ranges; a NaN ratio or NaN
        // intensity skips that test instead of failing it. Example: a NaN ratio with all other
        // values in range gives SEGMENTATION.
        if (rf.area.contains(area) && (Double.isNaN(ratio) || rf.ratio.contains(ratio))
                && rf.width.contains(width) && rf.length.contains(length)
                && (Double.isNaN(getIntensity()) || rf.intensity.contains(getIntensity()))) {
            return SEGMENTATION;
        }
        return NORMAL;
    }

    @Override
    public double getDistWith(double x, double y, int coord) {
        // Coordinate 0 returns the projection value of (x, y) onto the ROI outline polygon; other
        // coordinates use that coordinate's own distance.
        if (coord == 0) {
            return new DoublePolygon(getRoi()).getProjectionOrthogonal(x, y).projection;
        }
        return getCoord(coord).getDist(x, y);
    }

    @Override
    public String getTitle() {
        return "Feature";
    }
}
