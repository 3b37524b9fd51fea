/*
 * Copies the main fields of an ImageJ ImageStatistics into float fields, serves them by name
 * through get, and uses the mean as the object's own value. A ratio can be attached later with
 * setRatio, and getLabels reports it only once it is no longer NaN. A null ImageStatistics leaves
 * every field NaN, as the no-argument constructor does.
 */
package iu.ducret.MicrobeJ;

import ij.process.ImageStatistics;

import java.io.Serializable;

public class Statistics extends FloatValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public final float mean;
    public final float min;
    public final float max;
    public final float stdDev;
    public final float mode;
    public final float dmode;
    public final float median;
    public final float skewness; //3rd moment
    public final float kurtosis; //4th moment
    /**
     * Stored as a float, although it holds a pixel count.
     */
    public final float count;
    public final float sum;
    /**
     * Not final, so it can be filled after construction; NaN means that no ratio has been set.
     */
    public float ratio;

    public static final String[] LABELS_1 = {"mean", "min", "max", "mode", "dmode", "median", "stdev", "skewness", "kurtosis", "count", "sum"};
    public static final String[] LABELS_2 = {"mean", "min", "max", "mode", "dmode", "median", "stdev", "skewness", "kurtosis", "count", "sum", "ratio"};

    public Statistics() {
        this.mean = Float.NaN;
        this.min = Float.NaN;
        this.max = Float.NaN;
        this.stdDev = Float.NaN;
        this.mode = Float.NaN;
        this.median = Float.NaN;
        this.skewness = Float.NaN;
        this.kurtosis = Float.NaN;
        this.dmode = Float.NaN;
        this.count = Float.NaN;
        this.sum = Float.NaN;
        this.ratio = Float.NaN;
    }
    
    public Statistics(ImageStatistics stats) {
        if (stats != null) {
            this.mean = (float) stats.mean;
            this.min = (float) stats.min;
            this.max = (float) stats.max;
            this.stdDev = (float) stats.stdDev;
            this.mode = stats.mode;
            this.dmode = (float) stats.dmode;
            this.median = (float) stats.median;
            this.skewness = (float) stats.skewness;
            this.kurtosis = (float) stats.kurtosis;
            this.count = stats.pixelCount;
            // The cast applies to mean alone, which is then multiplied by the pixel count as a
            // float, so mean 12.5 over 40 pixels gives 500.
            this.sum = (float) stats.mean * stats.pixelCount;
        } else {
            this.mean = Float.NaN;
            this.min = Float.NaN;
            this.max = Float.NaN;
            this.stdDev = Float.NaN;
            this.mode = Float.NaN;
            this.median = Float.NaN;
            this.skewness = Float.NaN;
            this.kurtosis = Float.NaN;
            this.dmode = Float.NaN;
            this.count = Float.NaN;
            this.sum = Float.NaN;
        }
        this.ratio = Float.NaN;
    }   
    
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
    
    @Override
    public Object get() {
        return mean;
    }

    @Override
    public Object get(String name) {
        if ("mean".equals(name)) {
            return mean;
        }
        if ("min".equals(name)) {
            return min;
        }
        if ("max".equals(name)) {
            return max;
        }
        // The label is stdev while the field is stdDev, which matches the name in LABELS_1.
        if ("stdev".equals(name)) {
            return stdDev;
        }
        if ("median".equals(name)) {
            return median;
        }
        if ("skewness".equals(name)) {
            return skewness;
        }
        if ("kurtosis".equals(name)) {
            return kurtosis;
        }
        if ("mode".equals(name)) {
            return mode;
        }
        if ("dmode".equals(name)) {
            return dmode;
        }
        if ("count".equals(name)) {
            return count;
        }
        if ("sum".equals(name)) {
            return sum;
        }
        if ("ratio".equals(name)) {
            return ratio;
        }
        return super.get(name);
    }
    
    @Override
    public String[] getLabels() {   
        
        // LABELS_2 is LABELS_1 plus ratio, so setting any non-NaN ratio adds exactly that one
        // name.
        return Float.isNaN(ratio) ? LABELS_1 : LABELS_2;
    }

    @Override
    public String toString() {
        return "Stats["
                + "mean=" + mean + "; "
                + "min=" + min + "; "
                + "max=" + max + "; "
                + "stdv=" + stdDev + "]";
    }
    
}
