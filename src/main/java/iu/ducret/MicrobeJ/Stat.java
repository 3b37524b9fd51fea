/*
 * Summarizes a series of values as floats: min, max, middle sample, mean, stdev, median,
 * coefficient of variation and amplitude. A Stat can be built from raw values, from a single
 * value, as an average of other Stats, or as a scaled copy, which duplicate uses to apply a
 * calibration. setToProperty writes the fields into a Property under fixed names and multiplies
 * every value that carries a unit by a coefficient.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class Stat implements Serializable {

    private static final long serialVersionUID = 1L;

    public final float min;
    public final float max;
    public final float mid;
    public final float mean;
    public final float stdev;
    public final float median;
    public final float variation;
    /**
     * Unlike the other fields this one is not final, so callers may overwrite it after
     * construction.
     */
    public float amplitude;
    public final int count;

    public Stat(double[] pixels) {        
        // The statistics use the filtered values and count is the filtered length, but mid below
        // reads the unfiltered array.
        double[] p = Geometry.removeNullValues(pixels);
        this.count = p.length;
        if (p.length > 0) {
            median = (float) Geometry.median(p, Double.NaN);
            mean = (float) Geometry.mean(p, Double.NaN);
            stdev = (float) Geometry.stdev(p, Double.NaN);
            min = (float) Geometry.min(p, Double.NaN);
            max = (float) Geometry.max(p, Double.NaN);
            // Example: mean 10 and stdev 2 give 0.2. A zero mean gives 0 instead of a division.
            variation = mean != 0 ? stdev / mean : 0;
            amplitude = max - min;
            if (pixels.length > 3) {
                // Takes the element at index (length-1)/2 of the input, which is index 2 for both
                // 5 and 6 values. With three or fewer values, mid is the mean.
                mid = (float) pixels[(pixels.length - 1) / 2];
            } else {
                mid = mean;
            }
        } else {
            median = Float.NaN;
            mean = Float.NaN;
            stdev = Float.NaN;
            min = Float.NaN;
            max = Float.NaN;
            variation = Float.NaN;
            mid = Float.NaN;
            amplitude = Float.NaN;
        }
    }

    public Stat(double x) {
        median = (float) x;
        mean = (float) x;
        stdev = 0;
        min = (float) x;
        max = (float) x;
        variation = 0;
        amplitude = 0;
        mid = (float) x;
        count = 1;
    }

    // averages mean, median and stdev over the non-null stats
    public Stat(Stat[] stats) {
        double sumMean = 0;
        double sumMedian = 0;
        double sumStdev = 0;
        double n = 0;
        double minValue = Double.MAX_VALUE;
        double maxValue = -Double.MAX_VALUE;
        for (Stat s : stats) {
            if (s != null) {
                sumMean += s.mean;
                sumMedian += s.median;
                sumStdev += s.stdev;
                n += 1;
                minValue = Math.min(minValue, s.min);
                maxValue = Math.max(maxValue, s.max);
            }
        }
        // Means, medians and stdevs are plain averages over the non-null entries, so means 2 and 4
        // give 3, while min and max span all entries. count is the number of Stats averaged, not
        // the number of values.
        mean = (float) (sumMean / n);
        median = (float) (sumMedian / n);
        stdev = (float) (sumStdev / n);
        min = (float) minValue;
        max = (float) maxValue;
        amplitude = max - min;
        variation = stdev / mean;
        mid = mean;
        count = (int) n;
    }

    public Stat(Stat s, float coeff) {
        if (s != null) {
            median = s.median * coeff;
            mean = s.mean * coeff;
            stdev = s.stdev * coeff;
            min = s.min * coeff;
            max = s.max * coeff;
            mid = s.mid * coeff;
            // Variation is stdev divided by mean, so scaling both by coeff leaves it unchanged.
            variation = s.variation;
            amplitude = max - min;
            count = s.count;
        } else {
            median = Float.NaN;
            mean = Float.NaN;
            stdev = Float.NaN;
            min = Float.NaN;
            max = Float.NaN;
            variation = Float.NaN;
            mid = Float.NaN;
            amplitude = Float.NaN;
            count = 0;
        }
    }

    public Stat duplicate() {
        return duplicate(1f);
    }

    public Stat duplicate(float coeff) {
        return new Stat(this, coeff);
    }

    public Stat duplicate(ImCalibration calibration) {
        // Scales every field that carries a unit by the pixel width, which turns pixel units into
        // calibrated units.
        return new Stat(this, (float) calibration.pixelWidth);
    }

    public void setToProperty(Property prop) {
        setToProperty(prop, 1);
    }

    public void setToProperty(Property prop, ImCalibration calibration) {
        setToProperty(prop, calibration.pixelWidth);
    }

    public void setToProperty(Property prop, double coeff) {
        if (prop != null) {
            prop.set("mean", mean * coeff);
            prop.set("min", min * coeff);
            prop.set("max", max * coeff);
            prop.set("mid", mid * coeff);
            prop.set("median", median * coeff);
            prop.set("stdev", stdev * coeff);
            // variation is written without the coefficient: it has no unit.
            prop.set("variation", variation);
            prop.set("amplitude", amplitude * coeff);
        }
    }

    /**
     * Writes a single measurement px as a degenerate distribution: every location field is px
     * times the calibration, and every spread field is 0.
     */
    public static void setToProperty(Property prop, double px, double calibration) {
        if (prop != null) {
            prop.set("mean", px * calibration);
            prop.set("min", px * calibration);
            prop.set("max", px * calibration);
            prop.set("mid", px * calibration);
            prop.set("median", px * calibration);
            prop.set("stdev", 0);
            prop.set("variation", 0);
             prop.set("amplitude", 0);
        }
    }

    @Override
    public String toString() {
        return mean+" ["+min+"-"+max+"]"+variation;        
    }
        
    public double getGaussian(double x) {
        double lx = x - this.mean;
        // Normal density with this mean and stdev. At x equal to the mean with stdev 1, it is
        // 1/sqrt(2π), about 0.399.
        return Math.exp(-(lx*lx)/(2*this.stdev*this.stdev)) / (this.stdev*Math.sqrt(Math.PI*2));
    }
}
