/*
 * Holds intensity statistics for one region and, given background statistics, derives several
 * values: whether the region counts as signal, its signal-to-background ratio,
 * background-corrected and normalized means, and the fraction of its histogram above the
 * background threshold. The ImageStatistics constructor snapshots the histogram that setBackground
 * later reads, and setCorrelation and setRoi attach optional data. get and getLabels extend the
 * parent's named values, so the derived names appear only after setBackground has filled them, and
 * correlation only after setCorrelation.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageStatistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Signal extends Statistics implements Serializable {  

    private static final long serialVersionUID = 1L;

    //true if the mean is above the background threshold
    public boolean signal = false;
    //ratio of the larger to the smaller of signal and background means
    public float snr = Float.NaN;
    //absolute difference from the background mean
    public float mean_c = Float.NaN;
    //mean normalized on the background min/max scale
    public float mean_n = Float.NaN;
    //fraction of the histogram above the background threshold
    public float coverage;    
    //histogram data
    public final transient float histMin;
    /**
     * These fields are transient, so a deserialized object has a null histogram and 0 for both
     * bounds, and setBackground then sets coverage to NaN.
     */
    public final transient float histMax;
    public final transient int[] histogram;
    //correlation data
    public ChannelValue correlation;
    //copy of the roi
    private transient Roi roi;

    public Signal() {
        this.histMin = Float.NaN;
        this.histMax = Float.NaN;
        this.histogram = null;
    }
    
    public Signal(ImageStatistics stats) {
        super(stats);
        if (stats != null) {
            this.histMin = (float) stats.histMin;
            this.histMax = (float) stats.histMax;
            // Copies the array so that later changes to the ImageStatistics histogram do not alter
            // coverage.
            this.histogram = Arrays.copyOf(stats.histogram, stats.histogram.length);
        } else {
            this.histMin = Float.NaN;
            this.histMax = Float.NaN;
            this.histogram = null;
        }
    }    
        
    /**
     * Does nothing when comp is null or zscore is negative, so every derived field keeps its
     * default. The threshold is the background mean plus zscore standard deviations.
     */
    public void setBackground(Statistics comp, double zscore) {
        if (comp != null && zscore >= 0) {
            double threshold = comp.mean + comp.stdDev * zscore;
            mean_c = Math.abs(this.mean - comp.mean);
            // Example: a background with min 50, max 250 and mean 150 gives mean_n 0.5, and a mean
            // above the background max gives a value above 1.
            mean_n = (this.mean - comp.min) / (comp.max - comp.min);
            this.signal = this.mean > threshold;
            // Example: means 300 and 100 give 3 whichever of the two is the background, so snr is
            // never below 1 for positive means.
            this.snr = Math.max(this.mean, comp.mean) / Math.min(this.mean, comp.mean);            
            if (this.histogram != null) {
	            // Maps the threshold onto a 256-step scale between histMin and histMax. With
	            // histMin 0, histMax 1000 and threshold 250, bin is round(64) = 64. A negative bin
	            // counts every bin, and a bin past the end counts none.
	            int bin = (int) Math.round((threshold - this.histMin) * 256 / (this.histMax - this.histMin));                
                float norm = 0;
                float sum = 0;
                for(int i=0; i<this.histogram.length; i++) {
                    norm += this.histogram[i];
                    if(i >= bin) {
                        sum += this.histogram[i]; 
                    }
                }
                // Divides the counts at or above the bin by all counts, so 30 of 120 gives 0.25.
                // An all-zero histogram gives 0/0, which is NaN.
                this.coverage = sum / norm;    
            } else {
                this.coverage = Float.NaN;
            }
        }
    }
    
    public void setCorrelation(float[] corr) {
        // get matches names that start with correlation, and this name is the one it finds.
        this.correlation = new ChannelValue(corr);
        this.correlation.setName("correlation");
    }
    
    public void setRoi(Roi r) {
        // Stores a clone so that later edits to the caller's Roi do not move this one; getRoi
        // hands out that stored clone itself.
        this.roi = r != null ? (Roi)r.clone() : null;
    }
    
    public Roi getRoi() {
        return this.roi;
    }
    
    @Override
    public Object get(String name) {
        if("mean_c".equals(name)) {
            return mean_c;
        }
        if("mean_n".equals(name)) {
            return mean_n;
        }
        if("signal".equals(name)) {
            return signal;
        }
        if("snr".equals(name)) {
            return snr;
        }        
        if("coverage".equals(name)) {
            return coverage;
        }
        // Any name that begins with correlation comes here. correlation.x asks the ChannelValue
        // for x, and a name without a dot returns the whole group. While correlation is null, the
        // name falls through to the parent.
        if(name.startsWith("correlation")) {
            if(correlation != null) {
                if(name.contains(".")) {
                    return correlation.get(name.substring(name.indexOf(".")+1)); //extract field name
                } else {
                    return correlation; //return group
                }
            }
        }
        return super.get(name);
    }

    @Override
    public String[] getLabels() {
        String[] labels = super.getLabels();
        List<String> labels_list = new ArrayList(Arrays.asList(labels));
        // mean_c stays NaN until setBackground runs with a background, so the five derived labels
        // are listed, together, only after that.
        if(!Float.isNaN(mean_c)) {
            labels_list.add("mean_c");
            labels_list.add("mean_n");
            labels_list.add("signal");
            labels_list.add("snr");            
            labels_list.add("coverage");            
        }
        if(correlation != null) {
            labels_list.add("correlation");
        }
        return labels_list.toArray(new String[0]);
    }
    
}
