package iu.ducret.MicrobeJ;

import java.awt.Paint;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * XY series whose items are painted by their z value through a colour scale.
 */
public class XYScaleSeriesCollection extends XYSeriesCollection {

    private static final long serialVersionUID = 1L;
    private final ProfilePaintScale scale;

    public XYScaleSeriesCollection(ProfilePaintScale scale) {
        this.scale = scale;
    }

    public ProfilePaintScale getPaintScale() {
        return scale;
    }

    /**
     * Bounds that hold no range (no finite z, or min above max) leave the scale as it is.
     */
    public void setBounds(double min, double max) {
        // A NaN in either bound fails this test too, so the scale keeps its last range.
        if (min <= max) {
            // Equal bounds would give an empty range, so max is widened to min + 1. For example,
            // (5, 5) becomes 5 to 6.
            scale.setRange(min, max > min ? max : min + 1);
        }
    }

    public Paint getPaint(double z) {
        return scale.getPaint(z);
    }
}
