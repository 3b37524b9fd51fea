package iu.ducret.MicrobeJ;

import ij.measure.Calibration;
import java.io.Serializable;

/**
 * Spatial and time scale of an image: pixel size in units, origin, and frame interval. Without a
 * frame interval, times are in frames.
 */
public class ImCalibration implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A pixel size of 1 with no origin leaves an uncalibrated image measuring in pixels.
     */
    public double pixelWidth = 1;
    public double pixelHeight = 1;
    public double xOrigin;
    public double yOrigin;
    public double frameInterval;
    public String unit = "pixel";

    public ImCalibration() {
    }

    public ImCalibration(Calibration cal) {
        if (cal != null) {
            pixelWidth = cal.pixelWidth;
            pixelHeight = cal.pixelHeight;
            xOrigin = cal.xOrigin;
            yOrigin = cal.yOrigin;
            frameInterval = cal.frameInterval;
            unit = cal.getUnit();
        }
    }

    public double getDistance(double d) {
        return d * pixelWidth;
    }

    public double[] getDistance(double[] d) {
        double[] r = new double[d.length];
        for (int i = 0; i < d.length; i++) {
            r[i] = getDistance(d[i]);
        }
        return r;
    }

    /**
     * Pixels from a distance in units.
     */
    public double getRawDistance(double d) {
        return d / pixelWidth;
    }

    /**
     * A per-pixel quantity (such as a curvature) in per-unit.
     */
    public double getInvDistance(double d) {
        return d / pixelWidth;
    }

    public double getX(double x) {
        // The origin is in pixels and is taken off before scaling: x 12 with origin 2 and pixel
        // width 0.5 gives 5.
        return (x - xOrigin) * pixelWidth;
    }

    public double getY(double y) {
        return (y - yOrigin) * pixelHeight;
    }

    public double getTime(int frame) {
        // A frame interval of 0 or less means none is set: frame 4 at 0.5 gives 2, and at 0 gives
        // 4.
        return frameInterval > 0 ? frame * frameInterval : frame;
    }

    /**
     * A displacement in pixels per frame as units per time unit.
     */
    public double getVelocity(double d) {
        // Without a frame interval the velocity is in units per frame.
        return getDistance(d) / (frameInterval > 0 ? frameInterval : 1);
    }

    public Stat getStat(Stat stat) {
        return stat != null ? stat.duplicate(this) : null;
    }

    /**
     * "µm" for microns, "p" for pixels, otherwise the unit as it is.
     */
    public String getFormattedUnit() {
        // A null unit is read as pixels, and the match ignores case.
        String u = unit != null ? unit.toLowerCase() : "";
        if (u.startsWith("micron") || u.equals("um") || u.equals("µm")) {
            return "µm";
        }
        if (u.isEmpty() || u.startsWith("pixel")) {
            return "p";
        }
        return unit;
    }
}
