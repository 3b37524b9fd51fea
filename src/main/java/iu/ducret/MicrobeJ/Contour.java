package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * An outline with its holes, at a stack position, with the calibration of its image.
 */
public class Contour implements Serializable {

    protected Roi roi;
    protected Roi[] holes;
    protected int position;
    public ImCalibration calibration;
    protected boolean onEdge;
    protected Particle parent;
    protected int shapeIndex;
    protected transient ImageProcessor parentMask;

    private static final long serialVersionUID = 1L;

    public Contour(ContourRoi roi, int position, ImCalibration calibration) {
        this((Roi) roi, position, calibration);
        if (roi != null) {
            holes = roi.getHoles();
            onEdge = roi.isOnEdge();
        }
    }

    public Contour(Roi roi, int position, ImCalibration calibration) {
        this.roi = roi;
        this.position = position;
        this.calibration = calibration != null ? calibration : new ImCalibration();
        this.holes = new Roi[0];
    }

    public Roi getRoi() {
        return roi;
    }

    public Roi[] getHoles() {
        return holes;
    }

    public int getHolesCount() {
        return holes != null ? holes.length : 0;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Pixel area of the outline minus the pixel area of its holes (0 for a line or a point).
     */
    public double getRawArea() {
        double a = getPixelCount(roi);
        if (holes != null)
            for (Roi h : holes)
                a -= getPixelCount(h);
        return a;
    }

    /**
     * Calibrated area.
     */
    public double getArea() {
        return getRawArea() * calibration.pixelWidth * calibration.pixelWidth;
    }

    private static int getPixelCount(Roi r) {
        if (r == null || !r.isArea())
            return 0;
        Rectangle b = r.getBounds();
        ImageProcessor mask = r.getMask();
        if (mask == null)
            return b.width * b.height;
        int n = 0;
        for (int i = 0; i < mask.getPixelCount(); i++)
            if (mask.get(i) != 0)
                n++;
        return n;
    }

    public boolean isOnEdge() {
        return onEdge;
    }

    public void setParent(Particle parent) {
        this.parent = parent;
    }

    public void setShapeIndex(int index) {
        shapeIndex = index;
    }

    public ImageProcessor getParentMask() {
        return parentMask;
    }

    public void setParentMask(ImageProcessor mask) {
        parentMask = mask;
    }
}
