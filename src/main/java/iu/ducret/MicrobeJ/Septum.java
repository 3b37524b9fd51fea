package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A band across the object at one point of its axis. Constrictions (feature type 0) are found on
 * the width profile, septa (type 1) on the intensity across the axis.
 */
public class Septum extends Feature implements Serializable {

    public static final String[] SEPTUM_SOURCE = Nucleus.NUCLEUS_SOURCE;

    private static final long serialVersionUID = 1L;

    public Septum(String name, Roi roi, int position, double ratio, Parameter p) {
        super(name, roi, position, ratio, p);
    }

    @Override
    public String getTitle() {
        return "Septum";
    }

    public static String[] getSourceLabels() {
        return SEPTUM_SOURCE;
    }

    public static String[] getModeLabels(int source) {
        return FEATURE_MODE_INTENSITY;
    }

    /**
     * Constriction with the Width source: the local minima of the width (maxima when Inverted).
     * With the Length source: the point at the middle of the position range. Septa: the maxima of
     * the intensity across the axis (minima when Dark). The ratio is the profile there over its
     * mean; a feature is kept when its relative position and ratio are in range.
     */
    public static Feature[] getSepta(Axis axis, ImageProcessor[] ips, FeatureParameter fp) {
        ArrayList<Feature> list = new ArrayList<Feature>();
        DoublePolygon main = axis.get(Axis.MAIN);
        boolean constriction = fp.type == 0;
        // Fewer than three axis points give no feature; this also keeps the divisor npoints - 1
        // above zero.
        if (main == null || main.npoints < 3)
            return new Feature[0];
        double[] profile;
        int[] peaks;
        if (constriction) {
            profile = fill(axis.getWidths(), main.npoints);
            // One point at the middle of the position range, its upper end capped at 1: min 0.2
            // and max 1.5 on 51 points give (0.2 + 1) / 2 * 50 = 30.
            if ("length".equals(fp.source))
                peaks = new int[]{(int) Math.round((fp.position.min + Math.min(fp.position.max, 1)) / 2
                        * (main.npoints - 1))};
            else
                peaks = findPeaks(profile, fp.mode == 0, fp.tolerance);
        } else {
            ImageProcessor ip = Section.getSource(ips, fp);
            if (ip == null)
                return new Feature[0];
            profile = Section.getTransversalProfile(axis, ip);
            // Here mode 1 (Dark) looks for minima, unlike constrictions where minima go with mode
            // 0.
            peaks = findPeaks(profile, fp.mode == 1, fp.tolerance);
        }
        double mean = Geometry.mean(profile);
        DoublePolygon boundary = axis.getBoundary();
        int n = 0;
        for (int i : peaks) {
            double r = (double) i / (main.npoints - 1);
            double ratio = profile[i] / mean;
            // The ratio is against the mean of the whole profile, so a width half the mean gives
            // 0.5.
            if (!fp.position.contains(r) || !fp.treshold.contains(ratio))
                continue;
            DoublePolygon t = boundary != null ? Axis.getTranservalAxis(i, main, boundary) : new DoublePolygon();
            // A peak whose transversal axis does not give three points is dropped; n is not
            // advanced, so names stay consecutive.
            if (t.npoints != 3)
                continue;
            t.setType(Roi.POLYLINE);
            Roi roi = t.getRoi();
            Septum s = constriction ? new Constriction("c" + n, roi, axis.getPosition(), ratio, fp)
                    : new Septum("s" + n, roi, axis.getPosition(), ratio, fp);
            s.setRelativePosition(r);
            list.add(s);
            n++;
        }
        return list.toArray(new Feature[0]);
    }

    /**
     * NaN widths (the transversal axis missed the outline) take the median.
     */
    private static double[] fill(double[] a, int n) {
        double[] r = new double[n];
        // Widths shorter than the axis are padded with the median as well.
        double m = Geometry.median(a);
        for (int i = 0; i < n; i++)
            r[i] = i < a.length && !Double.isNaN(a[i]) ? a[i] : m;
        return r;
    }

    private static int[] findPeaks(double[] profile, boolean minima, double tolerance) {
        double[] p = new double[profile.length];
        // Negating turns minima into maxima, so one maxima search serves both.
        for (int i = 0; i < p.length; i++)
            p[i] = minima ? -profile[i] : profile[i];
        return Geometry.findMaxima(Geometry.normalize(p), tolerance, true);
    }
}
