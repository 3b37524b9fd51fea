package iu.ducret.MicrobeJ;

import ij.measure.Minimizer;
import ij.measure.UserFunction;
import ij.process.ImageProcessor;

/**
 * Least-squares fit of a 2-D Gaussian to a small image window, for the sub-pixel position of a
 * spot. It writes nothing to the status bar or the log.
 */
public class SilentGaussianFit implements UserFunction {

    /** fit method: one sigma for both axes */
    public static final int SYMMETRIC = 0;
    /** fit method: one sigma for each axis */
    public static final int ELLIPTICAL = 1;

    private final boolean offset;
    private final int method;
    private float[] pixels;
    private int width;

    /**
     * With background 1 a constant background level is fitted with the spot, with 0 the
     * background is taken as zero. The method is SYMMETRIC or ELLIPTICAL.
     */
    public SilentGaussianFit(int background, int method) {
        // Any nonzero background value counts as fitting an offset.
        this.offset = background != 0;
        this.method = method;
    }

    /**
     * Fits the whole of ip in at most maxIter iterations. Coordinates are in pixel indices of the
     * window (the centre of pixel (i, j) is at (i, j)). Returns {peak, background, x, y, rms,
     * sigmaX, sigmaY}: the fitted height at the centre (background included), the background
     * level, the centre, the root-mean-square residual of the fit and the widths; an empty array
     * when the window is smaller than 3 x 3 or the fit cannot start.
     */
    public double[] doGaussianFit(ImageProcessor ip, int maxIter) {
        width = ip.getWidth();
        int height = ip.getHeight();
        if (width < 3 || height < 3) {
            return new double[0];
        }
        // Converted to float so any bit depth is read alike; pixels run row by row, so index i
        // lies at (i % width, i / width).
        pixels = (float[]) ip.convertToFloat().getPixels();
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, sum = 0, sx = 0, sy = 0;
        for (float v : pixels) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        for (int i = 0; i < pixels.length; i++) {
            // Weights are taken above the minimum so a flat background does not pull the centroid;
            // a flat window (sum 0) starts at its centre, (2, 2) for 5 x 5.
            double w = pixels[i] - min;
            sum += w;
            sx += w * (i % width);
            sy += w * (i / width);
        }
        double x0 = sum > 0 ? sx / sum : (width - 1) / 2.0;
        double y0 = sum > 0 ? sy / sum : (height - 1) / 2.0;
        double base = offset ? min : 0;
        // The fit starts with sigma 1 pixel and the height of the brightest pixel above the
        // background.
        double[] start = method == SYMMETRIC ? new double[] {max - base, base, x0, y0, 1}
                : new double[] {max - base, base, x0, y0, 1, 1};
        // The + 1 keeps the first two steps nonzero on a flat window.
        double[] steps = method == SYMMETRIC ? new double[] {(max - min) / 10 + 1, (max - min) / 10 + 1, 0.5, 0.5, 0.3}
                : new double[] {(max - min) / 10 + 1, (max - min) / 10 + 1, 0.5, 0.5, 0.3, 0.3};
        Minimizer minimizer = new Minimizer();
        minimizer.setFunction(this, start.length);
        minimizer.setMaxIterations(maxIter);
        // A fixed seed makes the same window give the same result on every call.
        minimizer.setRandomSeed(1);
        if (minimizer.minimize(start, steps) == Minimizer.INITIALIZATION_FAILURE) {
            return new double[0];
        }
        double[] p = minimizer.getParams();
        // Sigma enters the model only squared, so its sign is free; the absolute value is
        // reported.
        double sigmaX = Math.abs(p[4]);
        double sigmaY = method == SYMMETRIC ? sigmaX : Math.abs(p[5]);
        double background = offset ? p[1] : 0;
        // The function value is a sum of squares over all pixels; dividing by their count and
        // taking the root gives the residual per pixel.
        double rms = Math.sqrt(minimizer.getFunctionValue() / pixels.length);
        return new double[] {p[0] + background, background, p[2], p[3], rms, sigmaX, sigmaY};
    }

    /**
     * Sum of the squared residuals between the window and the Gaussian with parameters
     * {amplitude, background, x, y, sigma[, sigmaY]}.
     */
    @Override
    public double userFunction(double[] params, double unused) {
        // params[5] exists and is read only with ELLIPTICAL, matching the length of the start
        // array.
        double sx2 = 2 * params[4] * params[4];
        double sy2 = method == SYMMETRIC ? sx2 : 2 * params[5] * params[5];
        // Without offset params[1] is still varied by the minimizer but has no effect on the
        // residual.
        double background = offset ? params[1] : 0;
        double sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            double dx = i % width - params[2], dy = i / width - params[3];
            double d = pixels[i] - background - params[0] * Math.exp(-dx * dx / sx2 - dy * dy / sy2);
            sum += d * d;
        }
        return sum;
    }
}
