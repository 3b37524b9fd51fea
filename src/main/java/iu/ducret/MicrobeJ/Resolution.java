package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * The sampling of an axis, in points per pixel: a resolution of 2 puts a point every 0.5 px.
 */
public class Resolution implements Serializable {

    private static final long serialVersionUID = 1L;
    private final double resolution;

    public Resolution(double resolution) {
        this.resolution = resolution;
    }

    /** Resamples the polygon in place at 1 / resolution. */
    public void interpolate(DoublePolygon p) {
        interpolate(p, false);
    }

    /** Resamples the polygon in place, then, with smooth set, smooths it over about one pixel keeping its ends. */
    public void interpolate(DoublePolygon p, boolean smooth) {
        // A resolution of 0 or less leaves the polygon unchanged.
        if (resolution > 0) {
            p.interpolate(1 / resolution);
            if (smooth) {
                // The window is half the resolution, rounded: resolution 4 gives 2.
                p.smooth((int) Math.round(resolution / 2), true);
            }
        }
    }
}
