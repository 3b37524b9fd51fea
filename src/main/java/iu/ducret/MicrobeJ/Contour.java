/*
 * Holds an ImageJ outline and its hole outlines, the stack position and the image calibration,
 * plus links to the owning particle and to a parent mask. Area is found by counting the mask
 * pixels of the outline, subtracting those of each hole, then scaling by the pixel width. The Roi
 * fields are transient; writeObject and readObject carry them as ImageJ ROI bytes, so a
 * deserialized contour gets its outline and holes back, while parentMask comes back null.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.io.RoiDecoder;
import ij.io.RoiEncoder;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * An outline with its holes, at a stack position, with the calibration of its image.
 */
public class Contour implements Serializable {

    protected transient Roi roi;
    protected transient Roi[] holes;
    protected int position;
    public ImCalibration calibration;
    protected boolean onEdge;
    protected Particle parent;
    protected int shapeIndex;
    protected transient ImageProcessor parentMask;

    private static final long serialVersionUID = 1L;

    public Contour(ContourRoi roi, int position, ImCalibration calibration) {
        this((Roi) roi, position, calibration);
        // Holes and the edge flag come from the ContourRoi; when roi is null, the empty holes
        // array set by the delegated constructor stays.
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
        // pixelWidth is used for both axes, so 10 pixels with pixelWidth 0.5 give 2.5.
        return getRawArea() * calibration.pixelWidth * calibration.pixelWidth;
    }

    private static int getPixelCount(Roi r) {
        if (r == null || !r.isArea())
            return 0;
        Rectangle b = r.getBounds();
        ImageProcessor mask = r.getMask();
        // Without a mask the Roi is taken as its whole bounding rectangle, e.g. 4 by 3 gives 12
        // pixels.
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

    /**
     * A Roi keeps its last mask and its stroke, which cannot be serialized: the outline and its
     * holes are written in ImageJ's ROI format instead.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Slot 0 holds the outline and slots 1..n the holes, so the array always has one more
        // entry than holes; a null Roi is written as a null entry.
        byte[][] b = new byte[getHolesCount() + 1][];
        for (int i = 0; i < b.length; i++) {
            Roi r = i == 0 ? roi : holes[i - 1];
            b[i] = r != null ? RoiEncoder.saveAsByteArray(r) : null;
        }
        out.writeObject(b);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[][] b = (byte[][]) in.readObject();
        // Mirrors the writeObject layout: entry 0 becomes roi and the remaining entries fill holes
        // in order.
        holes = new Roi[b.length - 1];
        for (int i = 0; i < b.length; i++) {
            Roi r = b[i] != null ? RoiDecoder.openFromByteArray(b[i]) : null;
            if (i == 0)
                roi = r;
            else
                holes[i - 1] = r;
        }
    }
}
