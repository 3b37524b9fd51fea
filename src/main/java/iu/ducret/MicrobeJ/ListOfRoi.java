package iu.ducret.MicrobeJ;

import ij.gui.Overlay;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.gui.Wand;
import ij.process.ByteProcessor;
import ij.process.FloatPolygon;
import ij.process.FloodFiller;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Helpers for ROIs and overlays: contour tracing of a binary mask, copy, position and scaling.
 */
public class ListOfRoi {

    /**
     * OBJECT marks pixels not yet traced, DONE the pixels of traced objects and HOLE the pixels of
     * traced holes, so no object or hole is traced twice.
     */
    private static final int OBJECT = 255, DONE = 128, HOLE = 64;

    public static void copyOverlay(Overlay target, Overlay source) {
        for (Roi roi : source.toArray()) {
            target.add(roi);
        }
    }

    /**
     * Adds copies of the ROIs at channel, slice and frame (1-based).
     */
    public static void copyOverlay(Overlay target, Overlay source, int channel, int slice, int frame) {
        for (Roi roi : source.toArray()) {
            Roi copy = (Roi) roi.clone();
            copy.setPosition(channel, slice, frame);
            target.add(copy);
        }
    }

    public static void setPosition(Overlay overlay, int channel, int slice, int frame) {
        for (Roi roi : overlay.toArray()) {
            roi.setPosition(channel, slice, frame);
        }
    }

    /**
     * Traces the 8-connected objects of a mask, each with its 4-connected holes. Objects are the
     * non-zero pixels, or the zero pixels when inverted is set; objects touching the image edge
     * are dropped when excludeOnEdges is set.
     */
    public static ContourRoi[] getContourRoi(ImageProcessor ip, boolean excludeOnEdges, boolean inverted) {
        int w = ip.getWidth(), h = ip.getHeight();
        ByteProcessor work = new ByteProcessor(w, h);
        for (int i = 0; i < w * h; i++) {
            // The != acts as an exclusive or, so inverted swaps which pixels become OBJECT: with
            // inverted set, a zero pixel becomes OBJECT.
            work.set(i, (ip.get(i) != 0) != inverted ? OBJECT : 0);
        }
        FloodFiller filler = new FloodFiller(work);
        Wand wand = new Wand(work);
        ArrayList<ContourRoi> list = new ArrayList<>();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (work.get(x, y) == OBJECT) {
                    // The scan runs row by row, so (x, y) is the first untraced pixel of its
                    // object met from the top left.
                    wand.autoOutline(x, y, OBJECT, OBJECT, Wand.EIGHT_CONNECTED);
                    Roi outline = new PolygonRoi(wand.xpoints, wand.ypoints, wand.npoints, Roi.TRACED_ROI);
                    // The object is filled with DONE before its holes are searched, so the only
                    // zero pixels left inside its outline are holes, and the outer scan skips the
                    // object from here on.
                    work.setValue(DONE);
                    filler.fill8(x, y);
                    Rectangle r = outline.getBounds();
                    // The traced outline runs along pixel borders: an object reaching the last
                    // column of a 100-pixel-wide image has r.x + r.width == 100.
                    boolean onEdge = r.x <= 0 || r.y <= 0 || r.x + r.width >= w || r.y + r.height >= h;
                    if (!excludeOnEdges || !onEdge) {
                        list.add(new ContourRoi(outline, getHoles(work, outline, wand, filler), onEdge));
                    }
                }
            }
        }
        return list.toArray(new ContourRoi[0]);
    }

    private static Roi[] getHoles(ByteProcessor work, Roi outline, Wand wand, FloodFiller filler) {
        ArrayList<Roi> holes = new ArrayList<>();
        Rectangle r = outline.getBounds();
        for (int y = r.y; y < r.y + r.height; y++) {
            for (int x = r.x; x < r.x + r.width; x++) {
                // The contains test rejects zero pixels in concavities outside the outline.
                // Objects nested in a hole keep OBJECT and are traced later by the outer scan.
                if (work.get(x, y) == 0 && outline.contains(x, y)) {
                    wand.autoOutline(x, y, 0, 0, Wand.FOUR_CONNECTED);
                    holes.add(new PolygonRoi(wand.xpoints, wand.ypoints, wand.npoints, Roi.TRACED_ROI));
                    work.setValue(HOLE);
                    // The 4-connected fill matches the 4-connected trace, and HOLE keeps this hole
                    // from being traced again.
                    filler.fill(x, y);
                }
            }
        }
        return holes.toArray(new Roi[0]);
    }

    /**
     * Maps contours traced on a mask cropped at (dx, dy) and scaled by scale back to the image,
     * at the given position (1-based in the ROIs).
     */
    public static ContourRoi[] translate(ContourRoi[] rois, int dx, int dy, int scale, int position) {
        ContourRoi[] translated = new ContourRoi[rois.length];
        for (int i = 0; i < rois.length; i++) {
            translated[i] = rois[i].translate(dx, dy, scale);
            translated[i].setPosition(position + 1);
        }
        return translated;
    }

    /**
     * Maps a ROI into a crop that starts (x0, y0) before its bounds and is resized by resize.
     */
    public static Roi scale(Roi roi, Rectangle bounds, int x0, int y0, double resize) {
        FloatPolygon p = roi.getFloatPolygon();
        FloatPolygon q = new FloatPolygon();
        for (int i = 0; i < p.npoints; i++) {
            q.addPoint((p.xpoints[i] - bounds.x + x0) * resize, (p.ypoints[i] - bounds.y + y0) * resize);
        }
        return new PolygonRoi(q, roi.isArea() ? Roi.POLYGON : Roi.POLYLINE);
    }
}
