package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;

import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.Overlay;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import org.junit.Test;

public class ImPlusTest {

    /** A stack of 4 slices of 10 x 8 whose slice k is filled with 10 * k. */
    private static ImagePlus stack() {
        ImageStack stack = new ImageStack(10, 8);
        for (int k = 1; k <= 4; k++) {
            ByteProcessor ip = new ByteProcessor(10, 8);
            // Slice k is filled with 10 * k, so every pixel's value names its slice.
            ip.setValue(10 * k);
            ip.fill();
            stack.addSlice(ip);
        }
        return new ImagePlus("cells.tif", stack);
    }

    /** The range's slices set side by side, and the overlay of those slices carried over. */
    @Test
    public void combinesTheRangeSideBySide() {
        ImagePlus imp = stack();
        Overlay overlay = new Overlay();
        Roi inRange = new Roi(1, 2, 3, 3);
        inRange.setPosition(3);
        Roi outOfRange = new Roi(1, 2, 3, 3);
        outOfRange.setPosition(1);
        overlay.add(inRange);
        overlay.add(outOfRange);
        imp.setOverlay(overlay);
        ImagePlus result = ImPlus.getCombinedStack(imp, true, true, false, 1, new Range("2-4"));
        ImageProcessor ip = result.getProcessor();
        // The range 2-4 gives three tiles of width 10 side by side.
        assertEquals(30, result.getWidth());
        assertEquals(8, result.getHeight());
        // Column 0 lies in slice 2 (20), column 15 in slice 3 (30) and column 29 in slice 4 (40).
        assertEquals(20, ip.get(0, 0));
        assertEquals(30, ip.get(15, 4));
        assertEquals(40, ip.get(29, 7));
        // slice 3 is the second tile, so its roi moves 10 px right; slice 1 is left out
        assertEquals(1, result.getOverlay().size());
        // Tile two starts at x 10, so the roi's x moves from 1 to 11.
        assertEquals(11, result.getOverlay().get(0).getBounds().x);
        // The source image's overlay is left with both rois.
        assertEquals(2, imp.getOverlay().size());
    }

    /** Vertical mode, the increment, the "max" end and the montage grid. */
    @Test
    public void incrementModeAndMontage() {
        ImagePlus imp = stack();
        // An increment of 2 over 1-max takes slices 1 and 3, stacked to a height of 2 x 8.
        ImagePlus vertical = ImPlus.getCombinedStack(imp, false, false, false, 2, new Range("1-max"));
        assertEquals(10, vertical.getWidth());
        assertEquals(16, vertical.getHeight());
        // Row 7 is the last row of slice 1 (10), and row 8 the first row of slice 3 (30).
        assertEquals(10, vertical.getProcessor().get(5, 7));
        assertEquals(30, vertical.getProcessor().get(5, 8));
        assertEquals(30, ImPlus.getCombinedStack(imp, false, true, false, 1, new Range("3-3")).getProcessor().get(0, 0));
        // 4 slices make a 2 x 2 grid, filled row by row when horizontal, column by column when not
        ImagePlus rows = ImPlus.getCombinedStack(imp, false, true, true, 1, new Range("1-max"));
        // Four slices make a 2 x 2 grid of 20 x 16.
        assertEquals(16, rows.getHeight());
        // Filled row by row, the top-right tile at x 15 is slice 2.
        assertEquals(20, rows.getProcessor().get(15, 0));
        ImagePlus columns = ImPlus.getCombinedStack(imp, false, false, true, 1, new Range("1-max"));
        // Filled column by column, slice 2 sits below slice 1 and slice 4 sits at the bottom
        // right.
        assertEquals(20, columns.getProcessor().get(0, 10));
        assertEquals(40, columns.getProcessor().get(15, 10));
    }
}
