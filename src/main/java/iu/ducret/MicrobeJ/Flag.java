package iu.ducret.MicrobeJ;

import ij.gui.Overlay;
import ij.gui.PolygonRoi;
import ij.gui.Roi;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A numbered mark set by hand on one frame of a trajectory.
 */
public class Flag implements Serializable {

    private static final long serialVersionUID = 1L;

    public final int index;
    public final Color color;

    public Flag(int index, Color color) {
        this.index = index;
        this.color = color;
    }

    /**
     * Draws each flag as a small pennant above (x, y), side by side; c, z, t are 0-based.
     */
    public static void setToOverlay(ArrayList<Flag> flags, Overlay overlay, double x, double y, int c, int z, int t) {
        for (int i = 0; i < flags.size(); i++) {
            Flag f = flags.get(i);
            // Pennants are 4 pixels apart: each is 3 wide, leaving a 1-pixel gap.
            float x0 = (float) x + 4 * i;
            float y0 = (float) y;
            // The pole runs from y0 up to y0 - 6, then the line goes out to (x0 + 3, y0 - 5) and
            // back to the pole at y0 - 4, forming the pennant.
            Roi roi = new PolygonRoi(new float[]{x0, x0, x0 + 3, x0}, new float[]{y0, y0 - 6, y0 - 5, y0 - 4}, Roi.POLYLINE);
            roi.setStrokeColor(f.color);
            // The name carries the flag index, so each overlay ROI can be matched to its flag.
            roi.setName("flag" + f.index);
            // +1 because ImageJ overlay positions are 1-based.
            roi.setPosition(c + 1, z + 1, t + 1);
            overlay.add(roi);
        }
    }
}
