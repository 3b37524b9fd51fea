package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.plugin.RoiScaler;
import ij.plugin.filter.RankFilters;
import ij.plugin.frame.RoiManager;
import ij.process.AutoThresholder;
import ij.process.ByteProcessor;
import ij.process.ColorProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * An image with its binary mask (objects 255 on 0). The image is a region of a larger image
 * starting at (deltaX, deltaY); the mask is made at scale times its size. With thresholding active
 * the mask is the thresholded image, otherwise it stays null until setMask draws particles in it.
 */
public class ImMask {

    private final ImageProcessor processor;
    private ByteProcessor mask;
    /** the region analysed, in the coordinates of the image (null for all of it) */
    public Roi activeRoi;
    public int deltaX;
    public int deltaY;
    public int scale;
    public int slice;
    public int frame;

    /**
     * The active region is the rectangular selection of ip, when it has one.
     */
    public ImMask(ImageProcessor ip, int deltaX, int deltaY, int scale, Parameter parameter) {
        this.processor = ip;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        // A scale below 1 is taken as 1, so the mask is never smaller than the image.
        this.scale = Math.max(1, scale);
        Rectangle r = ip.getRoi();
        // A selection covering the whole image is not kept, so activeRoi stays null and getContour
        // does not clip.
        if (r.width < ip.getWidth() || r.height < ip.getHeight()) {
            activeRoi = new Roi(r);
        }
        if (parameter.isThresholdActive()) {
            mask = threshold(ip, parameter.threshold, ImProcessor.isDarkBackground(ip, parameter));
        }
    }

    private ByteProcessor threshold(ImageProcessor ip, ThresholdParameter t, boolean dark) {
        double lower = ip.getMinThreshold();
        double upper = ip.getMaxThreshold();
        // Manual detection needs thresholds set on ip; without them the automatic method below is
        // used.
        boolean manual = t.isManualDetection() && lower != ImageProcessor.NO_THRESHOLD;
        // Colour images are thresholded on their grey version. The work copy is reset to its full
        // frame so the whole image is thresholded, whatever the selection of ip.
        ImageProcessor work = ip instanceof ColorProcessor ? ip.convertToByte(false) : ip.duplicate();
        work.resetRoi();
        // dark already reads the pixel values, so an inverted LUT must not turn the threshold round
        work.setColorModel(null);
        // Resizing before thresholding makes this mask scale times the image size, the size
        // setMask uses and getContour expects.
        if (scale > 1) {
            work.setInterpolationMethod(t.interpolationMethod);
            work = work.resize(work.getWidth() * scale, work.getHeight() * scale);
        }
        int width = work.getWidth(), height = work.getHeight();
        ByteProcessor m = new ByteProcessor(width, height);
        if (t.isRoiManagerActive()) {
            RoiManager manager = RoiManager.getInstance();
            m.setValue(255);
            // Without an open ROI Manager the mask stays empty.
            for (Roi roi : manager != null ? manager.getRoisAsArray() : new Roi[0]) {
                Roi local = (Roi) roi.clone();
                // Manager ROIs are in the coordinates of the larger image; they are shifted into
                // this region before scaling, and the clone keeps the managed ROI where it was.
                local.setLocation(local.getXBase() - deltaX, local.getYBase() - deltaY);
                m.fill(RoiScaler.scale(local, scale, scale, false));
            }
        } else if (t.autoLocal) {
            float[] local = getLocalThreshold((FloatProcessor) work.convertToFloat(), t, dark);
            for (int i = 0; i < local.length; i++) {
                float v = work.getf(i);
                // On a dark background objects are brighter than their local threshold, on a light
                // one darker; a pixel equal to it is never an object.
                m.set(i, (dark ? v > local[i] : v < local[i]) ? 255 : 0);
            }
        } else {
            if (t.binary) {
                // the image is a mask already: every non-zero pixel is an object
                lower = Double.MIN_VALUE;
                upper = Double.MAX_VALUE;
            } else if (!manual) {
                // NO_LUT_UPDATE leaves the display of work alone; only the levels are read back.
                work.setAutoThreshold(AutoThresholder.Method.valueOf(t.defaultMethod), dark, ImageProcessor.NO_LUT_UPDATE);
                // The offset always narrows the object range: levels 100 to 255 on a dark
                // background with offset 10 become 110 to 255.
                lower = work.getMinThreshold() + (dark ? t.offset : 0);
                upper = work.getMaxThreshold() - (dark ? 0 : t.offset);
            }
            for (int i = 0; i < width * height; i++) {
                float v = work.getf(i);
                m.set(i, v >= lower && v <= upper ? 255 : 0);
            }
        }
        // Calculator actions run in list order on the finished mask, however it was made.
        if (t.calculator) {
            for (ImMaskAction action : t.calculatorActions) {
                action.apply(m);
            }
        }
        return m;
    }

    /**
     * The local threshold of each pixel over a circle of the local radius, for the method of
     * ImProcessor.LOCAL_METHODS: Bernsen (mid-grey, and no object where the local contrast is
     * below parameter 1), Mean, Median and MidGrey (less parameter 1 on a dark background, plus
     * it on a light one), Niblack (mean + parameter 1 x standard deviation, less parameter 2).
     */
    private static float[] getLocalThreshold(FloatProcessor fp, ThresholdParameter t, boolean dark) {
        double radius = Math.max(1, t.localRadius);
        // The sign turns the parameters round for a light background, so they move the threshold
        // away from the objects in both cases.
        double sign = dark ? 1 : -1;
        FloatProcessor a = (FloatProcessor) fp.duplicate();
        FloatProcessor b = (FloatProcessor) fp.duplicate();
        RankFilters rank = new RankFilters();
        int index = t.autoLocalIndex;
        // Bernsen and MidGrey use the local minimum and maximum, the others the local mean or
        // median and the variance.
        if (index == 0 || index == 3) {
            rank.rank(a, radius, RankFilters.MIN);
            rank.rank(b, radius, RankFilters.MAX);
        } else {
            rank.rank(a, radius, index == 2 ? RankFilters.MEDIAN : RankFilters.MEAN);
            rank.rank(b, radius, RankFilters.VARIANCE);
        }
        float[] local = new float[fp.getPixelCount()];
        for (int i = 0; i < local.length; i++) {
            float u = a.getf(i), v = b.getf(i);
            switch (index) {
                case 0:
                    // With contrast below parameter 1 the threshold is out of reach on either
                    // background: minimum 40 and maximum 50 with parameter 15 give no object.
                    local[i] = v - u < t.localParameter1 ? (dark ? Float.MAX_VALUE : -Float.MAX_VALUE) : (u + v) / 2;
                    break;
                case 3:
                    local[i] = (float) ((u + v) / 2 - sign * t.localParameter1);
                    break;
                case 4:
                    // The square root of the variance is the standard deviation: mean 100,
                    // variance 25, parameters 0.5 and 2 on a dark background give 100.5.
                    local[i] = (float) (u + sign * (t.localParameter1 * Math.sqrt(v) - t.localParameter2));
                    break;
                default:
                    // Mean 80 with parameter 5 gives 75 on a dark background (objects above it)
                    // and 85 on a light one (objects below it).
                    local[i] = (float) (u - sign * t.localParameter1);
            }
        }
        return local;
    }

    public ImageProcessor getProcessor() {
        return processor;
    }

    /**
     * The mask, at scale times the size of the image; null when none has been made.
     */
    public ImageProcessor getMaskProcessor() {
        return mask;
    }

    public boolean isDarkBackground(Parameter parameter) {
        return ImProcessor.isDarkBackground(processor, parameter);
    }

    /**
     * Replaces the mask with the particles (in the coordinates of the larger image), each drawn
     * over its outline, or over its pixel when it is a point.
     */
    public void setMask(ArrayList<Particle> particles) {
        // The mask is rebuilt from nothing, so any thresholded mask is dropped.
        mask = new ByteProcessor(processor.getWidth() * scale, processor.getHeight() * scale);
        mask.setValue(255);
        for (Particle particle : particles) {
            if (particle != null) {
                Roi roi = particle.getRoi();
                // Points and lines have no area to fill; their bounds, at least 1 x 1, are filled
                // instead.
                if (!roi.isArea()) {
                    Rectangle r = roi.getBounds();
                    roi = new Roi(r.x, r.y, Math.max(1, r.width), Math.max(1, r.height));
                } else {
                    // The clone is moved, not the particle's own ROI.
                    roi = (Roi) roi.clone();
                }
                roi.setLocation(roi.getXBase() - deltaX, roi.getYBase() - deltaY);
                mask.fill(RoiScaler.scale(roi, scale, scale, false));
            }
        }
    }

    /**
     * The outlines of the mask objects (inside the active region), in the coordinates of the larger
     * image, at the position, with pixel areas between minArea and maxArea. Objects touching the
     * edge of the mask are left out with excludeOnEdges, and holes are kept with includeHoles.
     */
    public Contour[] getContour(int position, boolean excludeOnEdges, boolean includeHoles, int minArea, int maxArea,
            ImCalibration calibration) {
        if (mask == null) {
            return new Contour[0];
        }
        ImageProcessor m = mask;
        if (activeRoi != null) {
            // The copy is cleared outside the active region, so the stored mask stays whole.
            m = mask.duplicate();
            m.setValue(0);
            m.fillOutside(RoiScaler.scale(activeRoi, scale, scale, false));
        }
        ArrayList<Contour> contours = new ArrayList<>();
        for (ContourRoi roi : ListOfRoi.translate(ListOfRoi.getContourRoi(m, excludeOnEdges, false), deltaX, deltaY,
                scale, position)) {
            Contour contour = includeHoles ? new Contour(roi, position, calibration)
                    : new Contour(new ContourRoi(roi, null, roi.isOnEdge()), position, calibration);
            double area = contour.getRawArea();
            // Both limits are inclusive and compared with the area in pixels, not in calibrated
            // units.
            if (area >= minArea && area <= maxArea) {
                contours.add(contour);
            }
        }
        return contours.toArray(new Contour[0]);
    }

    public Contour[] getContour(int position, Parameter parameter) {
        // No area limits: every contour is kept.
        return getContour(position, parameter.isExcludeOnEdges(), parameter.includeHoles, 0, Integer.MAX_VALUE,
                parameter.calibration);
    }
}
