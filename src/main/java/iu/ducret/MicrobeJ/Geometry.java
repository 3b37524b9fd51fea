package iu.ducret.MicrobeJ;

import ij.measure.CurveFitter;
import ij.plugin.filter.MaximumFinder;
import java.util.Arrays;

/**
 * Statistics, filters, fits and planar geometry over arrays and points. Null values are NaN: the statistics skip
 * them, and the forms with a null value also skip that value.
 */
public class Geometry {

    /** Labels of the time filter types; index 0 applies no filter. */
    public static final String[] FILTER_NAME = {"None", "Mean", "Median"};

    public static double[] removeNullValues(double[] a) {
        return removeNullValues(a, Double.NaN);
    }

    public static float[] removeNullValues(float[] a) {
        // Widening to double and narrowing back returns the kept floats unchanged.
        return toFloat(removeNullValues(toDouble(a)));
    }

    private static double[] removeNullValues(double[] a, double nullValue) {
        double[] r = new double[a.length];
        int n = 0;
        for (double v : a) {
            // With a NaN nullValue, v != nullValue is always true, so only NaN is dropped.
            if (!Double.isNaN(v) && v != nullValue) {
                r[n++] = v;
            }
        }
        return Arrays.copyOf(r, n);
    }

    private static double[] toDouble(float[] a) {
        double[] r = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = a[i];
        }
        return r;
    }

    public static float[] toFloat(double[] a) {
        float[] r = new float[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = (float) a[i];
        }
        return r;
    }

    public static boolean isNaN(double[] a) {
        for (double v : a) {
            if (!Double.isNaN(v)) {
                return false;
            }
        }
        // An empty array counts as all NaN.
        return true;
    }

    public static double mean(double[] a) {
        return mean(a, Double.NaN);
    }

    public static double mean(double[] a, double nullValue) {
        double[] v = removeNullValues(a, nullValue);
        double sum = 0;
        for (double d : v) {
            sum += d;
        }
        return v.length > 0 ? sum / v.length : Double.NaN;
    }

    public static float mean(float[] a, float nullValue) {
        return (float) mean(toDouble(a), nullValue);
    }

    /** Mean of a weighted by w. */
    public static double meanW(double[] a, double[] w) {
        double sum = 0, sw = 0;
        for (int i = 0; i < a.length && i < w.length; i++) {
            // Only NaN values of a are skipped; a NaN weight makes the result NaN. Entries beyond
            // the shorter array are ignored.
            if (!Double.isNaN(a[i])) {
                sum += a[i] * w[i];
                sw += w[i];
            }
        }
        // Weights summing to zero, including ones that cancel, give NaN.
        return sw != 0 ? sum / sw : Double.NaN;
    }

    public static double stdev(double[] a) {
        return stdev(a, Double.NaN);
    }

    /** Sample standard deviation (n - 1); 0 for a single value. */
    public static double stdev(double[] a, double nullValue) {
        double[] v = removeNullValues(a, nullValue);
        if (v.length < 2) {
            // No value at all gives NaN.
            return v.length == 1 ? 0 : Double.NaN;
        }
        double m = mean(v), s = 0;
        for (double d : v) {
            s += (d - m) * (d - m);
        }
        return Math.sqrt(s / (v.length - 1));
    }

    public static float stdev(float[] a, float nullValue) {
        return (float) stdev(toDouble(a), nullValue);
    }

    public static double min(double[] a) {
        return min(a, Double.NaN);
    }

    public static double min(double[] a, double nullValue) {
        double[] v = removeNullValues(a, nullValue);
        double m = Double.NaN;
        for (double d : v) {
            // m starts as NaN, so the first kept value sets it.
            m = Double.isNaN(m) || d < m ? d : m;
        }
        return m;
    }

    public static float min(float[] a, float nullValue) {
        return (float) min(toDouble(a), nullValue);
    }

    public static double max(double[] a) {
        return max(a, Double.NaN);
    }

    public static double max(double[] a, double nullValue) {
        double[] v = removeNullValues(a, nullValue);
        double m = Double.NaN;
        for (double d : v) {
            m = Double.isNaN(m) || d > m ? d : m;
        }
        return m;
    }

    public static float max(float[] a, float nullValue) {
        return (float) max(toDouble(a), nullValue);
    }

    /** Index of the largest value (NaN skipped), -1 if there is none. */
    public static int maxIndex(double[] a) {
        int index = -1;
        for (int i = 0; i < a.length; i++) {
            if (!Double.isNaN(a[i]) && (index < 0 || a[i] > a[index])) {
                index = i;
            }
        }
        return index;
    }

    /** Row and column of the smallest value of a matrix (NaN skipped); (0, 0) if all are NaN. */
    public static Pair minIndex(double[][] m) {
        // An all-NaN or empty matrix also gives (0, 0), the same as a real minimum there.
        Pair pair = new Pair(0, 0);
        double min = Double.NaN;
        for (int i = 0; i < m.length; i++) {
            for (int j = 0; j < m[i].length; j++) {
                if (!Double.isNaN(m[i][j]) && (Double.isNaN(min) || m[i][j] < min)) {
                    min = m[i][j];
                    pair = new Pair(i, j);
                }
            }
        }
        return pair;
    }

    /** Signed amplitude: the extreme of largest magnitude minus the opposite extreme. */
    public static double amplitude(double[] a) {
        double min = min(a), max = max(a);
        // For example, {-5, 2}: |2| < |-5|, so the result is -5 - 2 = -7; {-2, 5} gives 5 - (-2) =
        // 7.
        return Math.abs(max) >= Math.abs(min) ? max - min : min - max;
    }

    public static double[] abs(double[] a) {
        double[] r = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = Math.abs(a[i]);
        }
        return r;
    }

    /** Linear-interpolated percentile (0..1) of the non-null values. */
    private static double percentile(double[] a, double nullValue, double q) {
        double[] v = removeNullValues(a, nullValue);
        if (v.length == 0) {
            return Double.NaN;
        }
        Arrays.sort(v);
        // For example, with 4 values at q = 0.25, pos = 0.75, so the result is v[0] + 0.75 * (v[1]
        // - v[0]).
        double pos = q * (v.length - 1);
        int i = (int) Math.floor(pos);
        // At q = 1, i is the last index and there is no neighbour to interpolate with.
        return i + 1 < v.length ? v[i] + (pos - i) * (v[i + 1] - v[i]) : v[i];
    }

    public static double median(double[] a) {
        return percentile(a, Double.NaN, 0.5);
    }

    public static double median(double[] a, double nullValue) {
        return percentile(a, nullValue, 0.5);
    }

    public static float median(float[] a, float nullValue) {
        return (float) percentile(toDouble(a), nullValue, 0.5);
    }

    public static double lowerQuartile(double[] a) {
        return percentile(a, Double.NaN, 0.25);
    }

    public static double higherQuartile(double[] a) {
        return percentile(a, Double.NaN, 0.75);
    }

    /** Statistic by mode: 1 mean, 2 median, 3 min, 4 max, 5 lower quartile, 6 higher quartile (as PROFILE_MODE). */
    public static double getStat(int mode, double[] a) {
        switch (mode) {
            case 2:
                return median(a);
            case 3:
                return min(a);
            case 4:
                return max(a);
            case 5:
                return lowerQuartile(a);
            case 6:
                return higherQuartile(a);
            default:
                return mean(a);
        }
    }

    /** Drops the NaN values and those beyond 1.5 interquartile ranges from the quartiles. */
    public static double[] removeOutliers(double[] a) {
        // For example, q1 = 2 and q3 = 4 give iqr = 2, so values from -1 to 7 are kept. NaN fails
        // both comparisons.
        double q1 = lowerQuartile(a), q3 = higherQuartile(a), iqr = q3 - q1;
        double[] r = new double[a.length];
        int n = 0;
        for (double v : a) {
            if (v >= q1 - 1.5 * iqr && v <= q3 + 1.5 * iqr) {
                r[n++] = v;
            }
        }
        return Arrays.copyOf(r, n);
    }

    /** Rescales to 0..1 between the min and the max. */
    public static double[] normalize(double[] a) {
        double min = min(a), range = max(a) - min;
        double[] r = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            // A flat array, or one with no range (all NaN), gives all zeros.
            r[i] = range > 0 ? (a[i] - min) / range : 0;
        }
        return r;
    }

    /** Reverses the array in place. */
    public static void reverse2(double[] a) {
        for (int i = 0, j = a.length - 1; i < j; i++, j--) {
            double t = a[i];
            a[i] = a[j];
            a[j] = t;
        }
    }

    /** result[i] = a[i - n], the edge values repeated where i - n falls outside. */
    public static double[] shift(double[] a, int n) {
        double[] r = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            // For example, shift({1, 2, 3}, 1) gives {1, 1, 2}.
            r[i] = a[Math.max(0, Math.min(a.length - 1, i - n))];
        }
        return r;
    }

    private static double[] window(double[] a, int i, int radius) {
        // to is exclusive, so the window holds up to 2 * radius + 1 values.
        int from = Math.max(0, i - radius), to = Math.min(a.length, i + radius + 1);
        return Arrays.copyOfRange(a, from, to);
    }

    /**
     * Trailing moving mean over i - radius .. i (cut at the start): it lags by radius / 2, which
     * Axis.getProfile takes back with shift(-1) for a radius of 2.
     */
    public static double[] meanFilter(double[] a, double radius) {
        // The radius is rounded, so 1.5 acts as 2.
        int r = (int) Math.round(radius);
        double[] out = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            // Early windows are shorter, and a window holding only NaN gives NaN.
            out[i] = mean(Arrays.copyOfRange(a, Math.max(0, i - r), i + 1));
        }
        return out;
    }

    /** Moving median over i - radius .. i + radius (cut at the ends). */
    public static double[] medianFilter(double[] a, double radius) {
        int r = (int) Math.round(radius);
        double[] out = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = median(window(a, i, r));
        }
        return out;
    }

    /** Indices of the maxima that stand out by more than tolerance (ImageJ MaximumFinder), highest first. */
    public static int[] findMaxima(double[] a, double tolerance, boolean excludeOnEdges) {
        return MaximumFinder.findMaxima(a, tolerance, excludeOnEdges);
    }

    /** Fits the first count points (at least 3, or all if fewer) with the given CurveFitter type. */
    public static CurveFitter getFit(int fitType, int count, double[] x, double[] y) {
        // For example, on 10 points, count 2 fits 3 and count 20 fits all 10. Fewer than 3 points
        // are fitted as they are.
        int n = Math.min(x.length, Math.max(count, 3));
        CurveFitter cf = new CurveFitter(Arrays.copyOf(x, n), Arrays.copyOf(y, n));
        cf.doFit(fitType);
        return cf;
    }

    /** The fit among the given CurveFitter types with the highest goodness, or null if none fits. */
    public static CurveFitter getBestFit(int[] fitTypes, double[] x, double[] y) {
        CurveFitter best = null;
        for (int type : fitTypes) {
            CurveFitter cf = getFit(type, x.length, x, y);
            double g = cf.getFitGoodness();
            // A NaN goodness never wins, and on a tie the earlier type is kept.
            if (!Double.isNaN(g) && (best == null || g > best.getFitGoodness())) {
                best = cf;
            }
        }
        return best;
    }

    public static double getDist(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    public static double getDist(FloatPoint p1, FloatPoint p2) {
        return getDist(p1.x, p1.y, p2.x, p2.y);
    }

    /** Direction from p1 to p2 in degrees, counterclockwise on screen (y down), in (-180, 180]. */
    public static double getOrientation(FloatPoint p1, FloatPoint p2) {
        // p1.y - p2.y flips the downward screen y, so p2 straight above p1 gives 90 and straight
        // below gives -90.
        return Math.toDegrees(Math.atan2(p1.y - p2.y, p2.x - p1.x));
    }

    /** Angle at the middle point (x2, y2) between the two other points, in radians, 0..PI (PI when straight). */
    public static double getAngle(double x1, double y1, double x2, double y2, double x3, double y3) {
        return Math.abs(getSignedAngle(x1, y1, x2, y2, x3, y3));
    }

    public static double getAngle(FloatPoint p1, FloatPoint p2, FloatPoint p3) {
        return getAngle(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
    }

    /** Angle at the middle point from the ray to point 1 to the ray to point 3, in radians, -PI..PI. */
    public static double getSignedAngle(double x1, double y1, double x2, double y2, double x3, double y3) {
        // For example, (1, 0), (0, 0), (-1, 0) gives PI - 0 = PI, a straight line.
        double a = Math.atan2(y3 - y2, x3 - x2) - Math.atan2(y1 - y2, x1 - x2);
        // The difference of two atan2 values lies in -2PI..2PI, so these loops run at most once.
        while (a > Math.PI) {
            a -= 2 * Math.PI;
        }
        while (a < -Math.PI) {
            a += 2 * Math.PI;
        }
        return a;
    }

    public static double getSignedAngle(FloatPoint p1, FloatPoint p2, FloatPoint p3) {
        return getSignedAngle(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
    }
}
