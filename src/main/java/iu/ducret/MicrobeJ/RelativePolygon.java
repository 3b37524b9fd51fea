package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * A polygon whose points are located relative to the axes of a parent (see RelativePosition).
 */
public class RelativePolygon implements Serializable {

    public final RelativePosition[] positions;

    private static final long serialVersionUID = 1L;

    /**
     * An empty polygon, for an object with no axis.
     */
    public RelativePolygon() {
        positions = new RelativePosition[0];
    }

    public RelativePolygon(Skeleton skeleton, DoublePolygon polygon, int origin) {
        // A null polygon gives no positions. Each point is placed by the skeleton with the same
        // origin.
        positions = new RelativePosition[polygon != null ? polygon.npoints : 0];
        for (int i = 0; i < positions.length; i++)
            positions[i] = skeleton.getRelativePosition(polygon.xpoints[i], polygon.ypoints[i], origin);
    }
}
