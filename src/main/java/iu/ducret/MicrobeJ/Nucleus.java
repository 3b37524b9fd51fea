package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.Blitter;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * this class extends Feature class to implement nuclei features.
 */

public class Nucleus extends Feature implements Serializable {

    public static final String[] NUCLEUS_SOURCE = {
            "Channel 1", "Channel 2", "Channel 3", "Channel 4"
    };

    // default nucleus offset
    public static final int OFFSET = 5;

    private static final long serialVersionUID = 1L;

    /**
     * @param s  unique label
     * @param c  contours
     * @param position  associated position
     * @param value  associated value
     * @param parameter  parameter defining the algorithm to compute contours
     */
    public Nucleus(String s, Roi c, int position, double value, Parameter parameter) {
        this(s, c, position, value, null, parameter);
    }

    /**
     * @param s  unique label
     * @param c  contours
     * @param position  associated position
     * @param value  associated value
     * @param calibration  image calibration
     * @param parameter  parameter defining the algorithm to compute contours
     */
    public Nucleus(String s, Roi c, int position, double value, ImCalibration calibration,
                   Parameter parameter) {
        super(1, s, c, position, value, calibration, parameter);
    }

    /**
     * Returns nucleus class title
     * @return class title
     */
    @Override
    public String getTitle() {
        return "Nucleus";
    }

    public static String[] getSourceLabels() {
        return NUCLEUS_SOURCE;
    }

    /**
     * returns mode list for a corresponding channel number
     * @param channel  channel number
     * @return  associated modes
     */
    public static String[] getModeLabels(int channel) {
        // The channel argument is not used; every channel gets the intensity modes.
        return FEATURE_MODE_INTENSITY;
    }

    public static Nucleus[] getNucleus(Axis axis, ImageProcessor[] ip, FeatureParameter parameter) {
        ArrayList<Nucleus> nucleusList = new ArrayList<>();
        ContourRoi[] nucleus;
        double resize = 2., r = 0;
        DoublePolygon axisPoly = axis.get(Axis.MAIN);
        ImageProcessor plane = ip[parameter.sourceChannelIndex];
        int threshold = plane.getAutoThreshold() - parameter.offset;
        Roi roi = axis.getBoundary().getRoi();
        Rectangle roiBounds = roi.getBounds();
        // Crop margin is OFFSET pixels, clipped at the image edge: a boundary starting at x=3 gets
        // x0=3, so the crop begins at column 0.
        int x0 = Math.min(roiBounds.x, OFFSET);
        int y0 = Math.min(roiBounds.y, OFFSET);
        int w = plane.getWidth();
        int h = plane.getHeight();
        int x1 = Math.min(w - (roiBounds.x + roiBounds.width), OFFSET);
        int y1 = Math.min(h - (roiBounds.y + roiBounds.height), OFFSET);
        plane.setRoi(roiBounds.x - x0, roiBounds.y - y0, roiBounds.width + (x0 + x1),
                roiBounds.height + (y0 + y1));
        ImageProcessor cropped = plane.crop();
        // Clear the ROI so the shared plane is not left cropped for later callers.
        plane.setRoi((Roi) null);
        cropped.setInterpolationMethod(ImageProcessor.BILINEAR);
        // After doubling, crop offsets scale too: the mask is placed at (x0*2, y0*2).
        cropped = ImProcessor.resize(cropped, resize);
        w = cropped.getWidth();
        h = cropped.getHeight();
        roi = ListOfRoi.scale(roi, roiBounds, x0, y0, resize);
        ImageProcessor mask = new ByteProcessor(w, h);
        mask.copyBits(roi.getMask(), (int) (x0 * resize), (int) (y0 * resize),
                Blitter.ADD);
        if (parameter.mode == 1) {
            // Mode 1 inverts intensities, so dark regions become maxima.
            cropped.invert();
        }
        cropped.setRoi(roi);
        ByteProcessor nucleusMap = new MaximaFinder().findMaxima(cropped, parameter.toleranceMaxima,
                threshold, 2, true, false);
        if (nucleusMap != null) {
            // If no map is returned, contours are traced from the boundary mask alone.
            mask.copyBits(nucleusMap, 0, 0, Blitter.XOR);
        }
        mask.invertLut();
        nucleus = ListOfRoi.getContourRoi(mask, false, true);
        Roi newRoi;
        int n = 0;
        Boundary boundary = axis.getParent();
        for (ContourRoi cRoi : nucleus) {
            // Contours are shifted back by the crop origin and the scale factor into the
            // coordinates of the full plane.
            newRoi = cRoi.translate(roiBounds.x - x0, roiBounds.y - y0, resize);
            Nucleus nuc = new Nucleus("n" + n, newRoi, axis.getPosition(), Double.NaN,
                    axis.getCalibration(), parameter);
            r = axisPoly.getProjectionOrthogonal(nuc.getX(), nuc.getY()).getRelativePosition();
            // Only nuclei whose projection onto the axis falls inside parameter.position are kept;
            // n counts kept ones, so names run n0, n1, ... without gaps.
            if (parameter.position.contains(r)) {                
                nuc.setRelativePosition(r);
                if(boundary != null){
                    // COVERAGE is nucleus area over boundary area; skipped when the axis has no
                    // parent.
                    nuc.setProperty("COVERAGE", nuc.getArea() / boundary.getArea());
                }            
                nucleusList.add(nuc);
                n++;
            }
        }
        return nucleusList.toArray(new Nucleus[0]);
    }
}
