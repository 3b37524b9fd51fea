package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * A trajectory point or vector: x, y in calibrated units, xAbs, yAbs in pixels, and the particle it
 * comes from (null for an interpolated point or a vector).
 */
public class Coordinate implements Serializable {

    private static final long serialVersionUID = 1L;

    public double x, y;
    public double xAbs, yAbs;
    public Particle parent;

    public Coordinate() {
    }

    public Coordinate(float x, float y) {
        // The calibrated and pixel fields get the same values.
        this(x, y, x, y, null);
    }

    public Coordinate(double x, double y, double xAbs, double yAbs, Particle parent) {
        this.x = x;
        this.y = y;
        this.xAbs = xAbs;
        this.yAbs = yAbs;
        this.parent = parent;
    }

    /**
     * The point this + (c - this) * factor; factor 0.5 gives the midpoint.
     */
    public Coordinate getCenter(Coordinate c, double factor) {
        return new Coordinate(x + (c.x - x) * factor, y + (c.y - y) * factor, xAbs + (c.xAbs - xAbs) * factor, yAbs + (c.yAbs - yAbs) * factor, null);
    }

    public Coordinate substract(Coordinate c) {
        // The difference has no parent particle, like every point these methods return.
        return new Coordinate(x - c.x, y - c.y, xAbs - c.xAbs, yAbs - c.yAbs, null);
    }

    /**
     * Length of this vector, in pixels.
     */
    public double getDist() {
        return Math.sqrt(xAbs * xAbs + yAbs * yAbs);
    }

    /**
     * Distance to c, in pixels.
     */
    public double getDist(Coordinate c) {
        return substract(c).getDist();
    }

    /**
     * Direction of this vector in degrees, in (-180, 180], counter-clockwise on the image (y points
     * down).
     */
    public double getSignedAngle() {
        // y is negated because image y points down: a vector of (1, -1) pixels, up and to the
        // right, gives 45.
        return Math.toDegrees(Math.atan2(-yAbs, xAbs));
    }

    /**
     * Unsigned angle in degrees at this vertex between the directions to a and to b.
     */
    public double getAngle(Coordinate a, Coordinate b) {
        return Math.abs(getSignedAngle(this, a, this, b));
    }

    /**
     * Signed angle in degrees, in (-180, 180], that turns the vector a0-a1 onto b0-b1.
     */
    public static double getSignedAngle(Coordinate a0, Coordinate a1, Coordinate b0, Coordinate b1) {
        double d = b1.substract(b0).getSignedAngle() - a1.substract(a0).getSignedAngle();
        // Brings the difference back into (-180, 180]: going from 170 to -170 gives -340, which is
        // reported as 20.
        return d > 180 ? d - 360 : d <= -180 ? d + 360 : d;
    }
}
