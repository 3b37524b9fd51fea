package iu.ducret.MicrobeJ;

import ij.CompositeImage;
import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.Overlay;
import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.io.Serializable;

/**
 * An image seen as a series of positions, one for each slice and frame of a hyperstack (channels
 * apart). Positions are 0-based in the instance methods and 1-based in getPosition, as the
 * slice numbers shown to the user are.
 */
public class ImPlus implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The image is transient, so a deserialized ImPlus holds none.
     */
    private final transient ImagePlus imp;

    public ImPlus(ImagePlus imp) {
        this.imp = imp;
    }

    public ImagePlus getImagePlus() {
        return imp;
    }

    /**
     * Processors of every channel at the 0-based position.
     */
    public ImageProcessor[] getChannelProcessors(int position) {
        ImageProcessor[] processors = new ImageProcessor[imp.getNChannels()];
        for (int c = 0; c < processors.length; c++) {
            processors[c] = getProcessorP(c, position);
        }
        return processors;
    }

    /**
     * Processor of the 0-based channel at the 0-based position, or null when either is out of the
     * image.
     */
    public ImageProcessor getProcessorP(int channel, int position) {
        int nSlices = imp.getNSlices();
        // There are nSlices * nFrames positions in all, channels not counted.
        if (channel < 0 || channel >= imp.getNChannels() || position < 0 || position >= nSlices * imp.getNFrames()) {
            return null;
        }
        // Position 7 with 3 slices is slice 2 of frame 3.
        return imp.getStack().getProcessor(imp.getStackIndex(channel + 1, position % nSlices + 1, position / nSlices + 1));
    }

    /**
     * The length unit in short form: "µm" for microns, "p" for pixels, any other unit as it is.
     */
    public String getShortLengthUnit() {
        String unit = imp.getCalibration().getUnit();
        if (unit.startsWith("micron") || unit.equals("um")) {
            return IJ.micronSymbol + "m";
        }
        return unit.startsWith("pixel") ? "p" : unit;
    }

    public void resetOverlay() {
        imp.setOverlay(null);
    }

    /**
     * The current 1-based position: the slice of a plain stack, (frame - 1) * slices + slice of a
     * hyperstack.
     */
    public static int getPosition(ImagePlus imp) {
        // Frame 2, slice 3 with 5 slices gives position 8.
        return (imp.getFrame() - 1) * imp.getNSlices() + imp.getSlice();
    }

    /**
     * Sets the positions of a stack side by side in one image. The positions taken are those of
     * the range (1-based, clipped to the stack, an end of "max" meaning the last) from its start,
     * every increment-th. Horizontal puts them left to right in one row, vertical top to bottom
     * in one column. With montage they fill a near-square grid instead, row by row when
     * horizontal and column by column when vertical. Each channel gives one plane of the result,
     * which keeps the bit depth, calibration and channel display of the source. With overlay, the
     * ROIs of the source overlay that belong to each position taken (or to all positions) are
     * copied onto its tile in the overlay of the result. The source image is left unchanged.
     */
    public static ImagePlus getCombinedStack(ImagePlus imp, boolean overlay, boolean horizontal, boolean montage,
            int increment, Range range) {
        int nSlices = imp.getNSlices();
        int first = (int) Math.max(1, range.min);
        // A range max past the stack ends at its last position.
        int last = (int) Math.min(nSlices * imp.getNFrames(), range.max);
        int step = Math.max(1, increment);
        // Range 1 to 10 with increment 3 takes 1, 4, 7 and 10, a count of 4; a range ending before
        // it starts takes none.
        int count = last >= first ? (last - first) / step + 1 : 0;
        int columns, rows;
        if (montage) {
            // 5 positions give side 3 and other 2: 3 columns by 2 rows when horizontal, 2 columns
            // by 3 rows when vertical.
            int side = (int) Math.ceil(Math.sqrt(count));
            int other = (int) Math.ceil(count / (double) Math.max(1, side));
            columns = horizontal ? side : other;
            rows = horizontal ? other : side;
        } else {
            columns = horizontal ? count : 1;
            rows = horizontal ? 1 : count;
        }
        int width = imp.getWidth(), height = imp.getHeight();
        ImageStack stack = imp.getStack();
        ImageStack combined = new ImageStack(width * columns, height * rows);
        Overlay tiles = new Overlay();
        Overlay source = imp.getOverlay();
        for (int c = 1; c <= imp.getNChannels(); c++) {
            // createProcessor gives each plane the bit depth of the source.
            ImageProcessor plane = stack.getProcessor(1).createProcessor(width * columns, height * rows);
            for (int i = 0; i < count; i++) {
                int position = first + i * step;
                int z = (position - 1) % nSlices + 1, t = (position - 1) / nSlices + 1;
                // Horizontal fills row by row, vertical column by column: vertically with 3 rows,
                // tile 4 (0-based) is column 1, row 1.
                int x = width * (horizontal ? i % columns : i / rows);
                int y = height * (horizontal ? i / columns : i % rows);
                plane.insert(stack.getProcessor(imp.getStackIndex(c, z, t)), x, y);
                // ROIs are copied on the first channel only, so each appears once on its tile.
                if (overlay && source != null && c == 1) {
                    for (Roi roi : source.toArray()) {
                        if (isOnPosition(roi, imp.getStackIndex(c, z, t), z, t)) {
                            Roi copy = (Roi) roi.clone();
                            copy.setLocation(copy.getXBase() + x, copy.getYBase() + y);
                            // Position 0 shows the copy on every plane of the result.
                            copy.setPosition(0);
                            tiles.add(copy);
                        }
                    }
                }
            }
            combined.addSlice(plane);
        }
        ImagePlus result = new ImagePlus(imp.getTitle(), combined);
        result.setCalibration(imp.getCalibration());
        if (imp.isComposite()) {
            // With one slice and one frame, every plane is a channel, as the composite needs.
            result.setDimensions(imp.getNChannels(), 1, 1);
            CompositeImage composite = new CompositeImage(result, ((CompositeImage) imp).getMode());
            // The source LUTs carry the channel colours and display ranges over.
            composite.setLuts(imp.getLuts());
            result = composite;
        }
        if (overlay && tiles.size() > 0) {
            result.setOverlay(tiles);
        }
        return result;
    }

    private static boolean isOnPosition(Roi roi, int index, int z, int t) {
        if (roi.hasHyperStackPosition()) {
            // A hyperstack ROI belongs to its slice and frame, 0 in either matching all; its
            // channel is not checked.
            return (roi.getZPosition() == 0 || roi.getZPosition() == z) && (roi.getTPosition() == 0 || roi.getTPosition() == t);
        }
        // Otherwise the ROI belongs to one stack index, 0 meaning every position.
        return roi.getPosition() == 0 || roi.getPosition() == index;
    }
}
