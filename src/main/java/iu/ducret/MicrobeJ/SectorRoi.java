package iu.ducret.MicrobeJ;

import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.process.FloatPolygon;

/**
 * The part of an object between two transversal axes, with the piece of axis it spans.
 */
public class SectorRoi extends PolygonRoi {

    private FloatPolygon axis;

    private static final long serialVersionUID = 1L;

    public SectorRoi(double[] x, double[] y, int n) {
        // Only the first n points are taken; arrays shorter than n throw.
        super(toFloatPolygon(x, y, n), Roi.POLYGON);
    }

    private static FloatPolygon toFloatPolygon(double[] x, double[] y, int n) {
        FloatPolygon p = new FloatPolygon();
        for (int i = 0; i < n; i++)
            p.addPoint(x[i], y[i]);
        return p;
    }

    /**
     * The polygon is kept as given, so later changes to it show through getAxis.
     */
    public void setAxis(FloatPolygon axis) {
        this.axis = axis;
    }

    public FloatPolygon getAxis() {
        return axis;
    }
}
