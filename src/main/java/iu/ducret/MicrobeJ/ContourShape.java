package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * The outline of a rod described along its axis: the length between the pole caps, the widths
 * along it and the eccentricity profile of each pole cap (see Pole.getEccentricity).
 */
public class ContourShape implements Serializable {

    public final double length;
    public final double[] widths;
    public final double[][] poles;

    private static final long serialVersionUID = 1L;

    public ContourShape(double length, double[] widths, double[][] poles) {
        this.length = length;
        // Null arrays become empty, so widths.length and poles.length can always be read.
        this.widths = widths != null ? widths : new double[0];
        this.poles = poles != null ? poles : new double[0][];
    }
}
