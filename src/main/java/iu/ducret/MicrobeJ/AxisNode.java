package iu.ducret.MicrobeJ;

import ij.gui.OvalRoi;
import ij.gui.Roi;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A junction or a free end of the axes of one object: the axes that start or end there.
 */
public class AxisNode implements Serializable {

    private final ArrayList<Axis> axes = new ArrayList<Axis>();
    public FloatPoint coord = new FloatPoint();

    private static final double RADIUS = 1.5;
    private static final long serialVersionUID = 1L;

    public void add(Axis axis) {
        // Null and repeated axes are ignored, so a loop is held once and size counts distinct
        // axes.
        if (axis != null && !axes.contains(axis))
            axes.add(axis);
    }

    public int size() {
        return axes.size();
    }

    /**
     * Number of axis ends at the node: a loop counts twice.
     */
    public int count() {
        int n = 0;
        for (Axis a : axes)
            n += a.isLoop(this) ? 2 : 1;
        return n;
    }

    /**
     * The node lies at the mean of the axis ends joined there.
     */
    public void setCoord() {
        double sx = 0, sy = 0;
        int n = 0;
        for (Axis a : axes) {
            DoublePolygon p = a.get(Axis.MAIN);
            if (p == null || p.npoints == 0)
                continue;
            if (a.isStart(this)) {
                sx += p.xpoints[0];
                sy += p.ypoints[0];
                n++;
            }
            if (a.isEnd(this)) {
                sx += p.xpoints[p.npoints - 1];
                sy += p.ypoints[p.npoints - 1];
                n++;
            }
        }
        // A loop adds both its ends. Ends at (0, 0), (2, 0) and (1, 3) put the node at (1, 1).
        // With no ends the node falls back to a default point.
        coord = n > 0 ? new FloatPoint(sx / n, sy / n) : new FloatPoint();
    }

    /**
     * A small circle around the node, on the given stack position (0-based).
     */
    public Roi getRoi(int position, Color color) {
        // RADIUS 1.5 gives a circle 3 pixels wide centred on coord.
        Roi roi = new OvalRoi(coord.x - RADIUS, coord.y - RADIUS, 2 * RADIUS, 2 * RADIUS);
        roi.setStrokeColor(color);
        // ImageJ order is channel, slice, frame, so the 0-based position becomes the 1-based
        // frame.
        roi.setPosition(0, 0, position + 1);
        return roi;
    }
}
