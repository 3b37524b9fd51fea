package iu.ducret.MicrobeJ;

import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.process.FloatPolygon;

/**
 * A traced outline that carries its holes and whether it touches the image edge.
 */
public class ContourRoi extends PolygonRoi {

    private final Roi[] holes;
    private final boolean onEdge;

    private static final long serialVersionUID = 1L;

    public ContourRoi(Roi outline, Roi[] holes, boolean onEdge) {
        // Any outline type is stored as a polygon of its float vertices.
        super(outline.getFloatPolygon(), Roi.POLYGON);
        this.holes = holes != null ? holes : new Roi[0];
        this.onEdge = onEdge;
    }

    public Roi[] getHoles() {
        return holes;
    }

    public boolean isOnEdge() {
        return onEdge;
    }

    /**
     * Maps the contour (and its holes) from an image scaled by scale and cropped at (dx, dy) back
     * to the full image: x / scale + dx.
     */
    public ContourRoi translate(int dx, int dy, double scale) {
        Roi[] h = new Roi[holes.length];
        for (int i = 0; i < h.length; i++)
            h[i] = holes[i] != null ? translate(holes[i], dx, dy, scale) : null;
        // Builds a new ContourRoi; this one is left unchanged.
        return new ContourRoi(translate(this, dx, dy, scale), h, onEdge);
    }

    private static Roi translate(Roi roi, int dx, int dy, double scale) {
        FloatPolygon p = roi.getFloatPolygon();
        FloatPolygon q = new FloatPolygon();
        // Example: with scale 2 and dx 10, x = 40 becomes 30. Holes come back as polygons, and
        // null holes stay null.
        for (int i = 0; i < p.npoints; i++)
            q.addPoint(p.xpoints[i] / scale + dx, p.ypoints[i] / scale + dy);
        return new PolygonRoi(q, Roi.POLYGON);
    }
}
