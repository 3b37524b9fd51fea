package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A cell. Mode 0 keeps the outline only, mode 1 measures length and width as the Feret
 * diameters, mode 2 and above trace the skeleton, whose axes set the shape measures.
 */
public class Bacteria extends Particle implements Serializable {

    private final ArrayList<Particle> features = new ArrayList<>();
    private final ArrayList<Particle> septa = new ArrayList<>();
    private static final long serialVersionUID = 1L;

    public Bacteria(int mode, Particle particle) {
        this(mode, particle.getName(), particle, particle.getParameters());
    }

    public Bacteria(int mode, String name, Particle particle, Parameter parameters) {
        super(mode, name, particle, parameters);
        setShape();
    }

    public Bacteria(int mode, String name, Contour contour, Parameter parameters) {
        super(mode, name, contour, parameters);
        setShape();
    }

    public Bacteria(int mode, String name, Roi roi, int position, ImCalibration calibration, Parameter parameters) {
        super(mode, name, roi, position, calibration, parameters);
        setShape();
    }

    private void setShape() {
        // Objects without a ROI get no shape measures here.
        if (!isRoi()) {
            return;
        }
        if (mode >= 2) {
            // The skeleton pushes the shape measures itself.
            skeleton = Skeleton.getSkeleton(this);
        } else if (mode == 1) {
            // Feret values: max diameter, its angle, min diameter.
            double[] feret = roi.getFeretValues();
            // Feret diameters come in pixels and are calibrated. The angle is kept as given.
            length = calibration.getDistance(feret[0]);
            width = calibration.getDistance(feret[2]);
            orientation = feret[1];
            updateShapeProperty();
        }
    }

    @Override
    public String getTitle() {
        return "Bacteria";
    }

    /**
     * Besides the intensity, measures the signal of the cell and its axes when the shape filter
     * asks for it, then orients the poles by the filter's criteria.
     */
    @Override
    public void setIntensity(ImageProcessor ip, ImageStatistics image) {
        super.setIntensity(ip, image);
        ShapeFilter filter = getShapeFilter();
        if (filter.isSignalActive() && isRoi()) {
            // Without image statistics the signal is not compared with a background.
            Statistics background = image != null ? new Statistics(image) : null;
            setSignal(channel, ip, filter.signal, background);
            if (skeleton != null) {
                skeleton.setSignal(channel, ip, filter.signal, background);
            }
        }
        if (filter.isOrientationActive() && skeleton != null) {
            // Poles are oriented only when a skeleton exists.
            setPolarityStatus(skeleton.setPolarity(filter.orientationLateral, filter.orientationLongitudinal));
        }
    }

    /**
     * Finds the features of each feature parameter along the axes.
     */
    public void setFeature(ImageProcessor[] channels, FeatureFilter filter) {
        // Features of an earlier call are dropped first.
        features.clear();
        if (skeleton != null) {
            for (FeatureParameter fp : filter.getFeatureParameters()) {
                features.addAll(skeleton.getFeatures(channels, fp));
            }
        }
        // Accessory ROIs are numbered FEATURE0, FEATURE1 and so on, skipping null and rejected
        // entries. FEATURE then holds the accepted count.
        int count = 0;
        for (Particle f : features) {
            if (f != null && f.isAccepted()) {
                setAccessoryRoi("FEATURE" + count++, f.getRoi());
            }
        }
        properties.set("FEATURE", count);
    }

    /**
     * The category kept once the features are known: rejected when the count of accepted features
     * is outside the filter's range.
     */
    public int getFeatureCategory(ShapeFilter shape) {
        int count = 0;
        for (Particle f : features) {
            if (f != null && f.isAccepted()) {
                count++;
            }
        }
        // Counts the features of the last setFeature call, so 0 before it. A cell already rejected
        // stays rejected.
        return isAccepted() && shape.nbFeature.contains(count) ? 1 : 0;
    }

    /**
     * Finds the septa of a chain of cells along its axes with the filter's chain parameters; the
     * chain counts one cell more than its accepted septa. The source channel of the chain
     * parameters is read from channels, the mask's own channel otherwise; on a light background
     * the signal is inverted first, so septa stay the darker places.
     */
    public void setChain(int channel, ImageProcessor[] channels, ShapeFilter shape, boolean darkBackground) {
        septa.clear();
        if (skeleton != null && shape.chainFilter != null) {
            // The array copy plus the duplicate keep the caller's processors uninverted. Only the
            // source channel is copied.
            ImageProcessor[] ips = channels.clone();
            int source = shape.chainFilter.sourceChannelIndex >= 0 ? shape.chainFilter.sourceChannelIndex : channel;
            // A source index out of range, or a missing channel, is passed on uninverted.
            if (!darkBackground && source < ips.length && ips[source] != null) {
                ips[source] = ips[source].duplicate();
                ips[source].invert();
            }
            septa.addAll(skeleton.getFeatures(ips, shape.chainFilter));
        }
        // Starts at 1: two accepted septa give SEPTUM1, SEPTUM2 and CHAIN 3, while no septa give
        // CHAIN 1.
        int count = 1;
        for (Particle s : septa) {
            if (s != null && s.isAccepted()) {
                setAccessoryRoi("SEPTUM" + count++, s.getRoi());
            }
        }
        properties.set("CHAIN", count);
    }

    @Override
    protected Particle newParticle(Contour contour, Parameter parameter) {
        return new Bacteria(mode, getName(), contour, parameter);
    }

    @Override
    public ListOfParticle newList() {
        return new ListOfBacteria(mode);
    }
}
