package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stretch of the axis where the signal of a channel stays above (Bright) or below (Dark) half
 * of its range; its ROI is the part of the object between the transversal axes at its ends.
 */
public class Section extends Feature implements Serializable {

    public static final String[] SECTION_SOURCE = Nucleus.NUCLEUS_SOURCE;

    private static final long serialVersionUID = 1L;

    public Section(String name, Roi roi, int position, double ratio, ImCalibration calibration, Parameter p) {
        super(-1, name, roi, position, ratio, calibration, p);
    }

    @Override
    public String getTitle() {
        return "Section";
    }

    public static String[] getSourceLabels() {
        return SECTION_SOURCE;
    }

    public static String[] getModeLabels(int source) {
        return FEATURE_MODE_INTENSITY;
    }

    public static Feature[] getSection(Axis axis, ImageProcessor[] ips, FeatureParameter fp) {
        ArrayList<Feature> list = new ArrayList<Feature>();
        DoublePolygon main = axis.get(Axis.MAIN);
        ImageProcessor ip = getSource(ips, fp);
        // Fewer than three axis points give no sections; the check also keeps npoints - 1, the
        // divisor of the relative position, above zero.
        if (ip == null || main == null || main.npoints < 3)
            return new Feature[0];
        double[] profile = getTransversalProfile(axis, ip);
        double mean = Geometry.mean(profile);
        int n = 0;
        // The axis profile is not treated as cyclic, so a run never wraps; mode 0 looks for bright
        // runs, any other mode for dark ones.
        for (int[] run : getRuns(profile, fp.mode == 0, false)) {
            // Relative position of the run's middle along the axis: a run [10, 20] on a 41-point
            // axis gives 15 / 40 = 0.375.
            double r = (run[0] + run[1]) / 2d / (main.npoints - 1);
            double ratio = mean(profile, run) / mean;
            if (fp.position.contains(r) && fp.treshold.contains(ratio)) {
                // With both sides active the ROI is bounded by the transversal axes at the run's
                // ends; otherwise it is the piece of the main axis the run covers.
                Roi roi = axis.active(Axis.SIDE_1) && axis.active(Axis.SIDE_2)
                        ? axis.getTranservalSectionRoi(run[0], run[1], main)
                        : main.sub(run[0], run[1] + 1).getRoi();
                // Only kept sections are numbered, so names run sc0, sc1, ... without gaps.
                Section s = new Section("sc" + n++, roi, axis.getPosition(), ratio, axis.getCalibration(), fp);
                s.setRelativePosition(r);
                list.add(s);
            }
        }
        return list.toArray(new Feature[0]);
    }

    /**
     * The channel named by the parameter, or the first one.
     */
    static ImageProcessor getSource(ImageProcessor[] ips, FeatureParameter fp) {
        if (ips == null || ips.length == 0)
            return null;
        int c = fp.sourceChannelIndex;
        // A negative or too large channel index falls back to the first channel instead of
        // failing.
        return c >= 0 && c < ips.length ? ips[c] : ips[0];
    }

    /**
     * Mean intensity along the transversal axis at each point of the main axis. A point whose
     * transversal axis does not reach the outline takes the intensity under it.
     */
    static double[] getTransversalProfile(Axis axis, ImageProcessor ip) {
        DoublePolygon main = axis.get(Axis.MAIN);
        DoublePolygon boundary = axis.getBoundary();
        double[] profile = new double[main.npoints];
        for (int i = 0; i < main.npoints; i++) {
            // Without a boundary the empty polygon sends every point to the intensity under it.
            DoublePolygon t = boundary != null && boundary.npoints > 0
                    ? Axis.getTranservalAxis(i, main, boundary) : new DoublePolygon();
            // Only the two ends of the three-point transversal axis are used; a NaN end means the
            // axis missed the outline.
            if (t.npoints == 3 && !Double.isNaN(t.xpoints[0]) && !Double.isNaN(t.xpoints[2]))
                profile[i] = getMean(ip, t.xpoints[0], t.ypoints[0], t.xpoints[2], t.ypoints[2]);
            else
                profile[i] = Profile.getValue(ip, main.xpoints[i], main.ypoints[i]);
        }
        return profile;
    }

    static double getMean(ImageProcessor ip, double x1, double y1, double x2, double y2) {
        // About two samples per pixel of length, with at least one step: a length of 3.2 gives n =
        // 7, that is 8 samples counting both ends.
        int n = Math.max(1, (int) Math.ceil(2 * Geometry.getDist(x1, y1, x2, y2)));
        double sum = 0;
        for (int k = 0; k <= n; k++)
            sum += Profile.getValue(ip, x1 + (x2 - x1) * k / n, y1 + (y2 - y1) * k / n);
        return sum / (n + 1);
    }

    static double mean(double[] a, int[] run) {
        double s = 0;
        int n = 0;
        // Walks from run[0] to run[1] round the end of the array, so a wrapped run is averaged
        // too: run {8, 1} on 10 points sums points 8, 9, 0, 1 with n = 4. The n == 0 test lets the
        // first step through when the run covers the whole array.
        for (int i = run[0]; n == 0 || i != (run[1] + 1) % a.length; i = (i + 1) % a.length, n++)
            s += a[i];
        return s / n;
    }

    /**
     * The runs [first, last] of points at or above half of the profile's range (below it when not
     * bright). On a cyclic profile a run may wrap round, with last < first.
     */
    static ArrayList<int[]> getRuns(double[] profile, boolean bright, boolean cyclic) {
        ArrayList<int[]> runs = new ArrayList<int[]>();
        int n = profile.length;
        double[] p = Geometry.normalize(profile);
        boolean[] in = new boolean[n];
        int start = -1;
        for (int i = 0; i < n; i++) {
            // A point exactly at half the range counts as inside for both bright and dark.
            in[i] = bright ? p[i] >= 0.5 : p[i] <= 0.5;
            // start becomes the first point outside; when every point is inside no run is
            // returned.
            if (!in[i] && start < 0)
                start = i;
        }
        if (start < 0)
            return runs;
        // A cyclic scan begins at a point outside, so a run crossing the array end is found whole;
        // a linear scan begins at 0.
        if (!cyclic)
            start = 0;
        int first = -1;
        for (int k = 0; k <= n; k++) {
            int i = (start + k) % n;
            // The extra step k == n closes a run still open at the end.
            boolean inside = k < n && in[i] && (cyclic || k == 0 || i != 0);
            if (inside && first < 0)
                first = i;
            if (!inside && first >= 0) {
                // The run ends at the point before i, wrapping so that i = 0 gives n - 1.
                runs.add(new int[]{first, (i - 1 + n) % n});
                first = -1;
            }
        }
        return runs;
    }
}
