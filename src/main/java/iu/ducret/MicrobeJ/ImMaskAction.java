/*
 * Changes a binary mask in place by one step, chosen by an action code and repeated count times.
 * ImMask runs the calculator actions on each thresholded mask, in list order.
 */
package iu.ducret.MicrobeJ;

import ij.plugin.filter.EDM;
import ij.process.ByteProcessor;

import java.io.Serializable;

/**
 * One step applied to a thresholded mask (objects 255 on 0) when the threshold calculator is on:
 * erode, dilate, open, close, fill holes or watershed, repeated count times.
 */
public class ImMaskAction implements Serializable {

    public static final int ERODE = 0, DILATE = 1, OPEN = 2, CLOSE = 3, FILL_HOLES = 4, WATERSHED = 5;
    private static final long serialVersionUID = 1L;
    private final int action;
    private final int count;

    public ImMaskAction(int action, int count) {
        this.action = action;
        this.count = count;
    }

    /**
     * With a count of zero or less, the loop never runs and the mask is left unchanged.
     */
    public void apply(ByteProcessor mask) {
        for (int i = 0; i < count; i++) {
            switch (action) {
                case ERODE:
                    mask.erode(1, 0);
                    break;
                case DILATE:
                    mask.dilate(1, 0);
                    break;
                // Each repeat erodes and then dilates once. A count of 3 alternates erode and
                // dilate three times; it does not erode three times and then dilate three times.
                case OPEN:
                    mask.erode(1, 0);
                    mask.dilate(1, 0);
                    break;
                case CLOSE:
                    mask.dilate(1, 0);
                    mask.erode(1, 0);
                    break;
                case FILL_HOLES:
                    ImProcessor.fillHoles(mask, 255, 0);
                    break;
                // Any action code outside 0 to 4 runs the watershed.
                default:
                    new EDM().toWatershed(mask);
            }
        }
    }
}
