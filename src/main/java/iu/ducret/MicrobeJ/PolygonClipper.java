/*
 * Intersects two DoublePolygons with the Poly clipping library. Each input is copied point by
 * point into a PolyDefault, the two are intersected, and the resulting points are copied back into
 * a POLYGON-type DoublePolygon.
 */
package iu.ducret.MicrobeJ;

import com.seisw.util.geom.Point2D;
import com.seisw.util.geom.Poly;
import com.seisw.util.geom.PolyDefault;
import ij.gui.Roi;

public class PolygonClipper {

    public static DoublePolygon intersection(DoublePolygon pSubject, DoublePolygon pClip) {
        Poly pIntersect = getPoly(pSubject).intersection(getPoly(pClip));
        DoublePolygon pod = new DoublePolygon(Roi.POLYGON);
        for (int i = 0; i < pIntersect.getNumPoints(); i++) {
            pod.addPoint(pIntersect.getX(i), pIntersect.getY(i));
        }
        return pod;
    }

    private static Poly getPoly(DoublePolygon pod) {
        Poly poly = new PolyDefault();
        for (int i = 0; i < pod.npoints; i++) {
            poly.add(new Point2D(pod.xpoints[i], pod.ypoints[i]));
        }
        return poly;
    }
}
