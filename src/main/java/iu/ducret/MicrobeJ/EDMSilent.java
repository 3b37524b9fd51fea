package iu.ducret.MicrobeJ;

import ij.plugin.filter.EDM;
import ij.process.ByteProcessor;
import ij.process.FloatProcessor;

/**
 * Euclidean distance map of a mask without ImageJ dialogs or preferences: non-zero pixels are the object.
 */
public class EDMSilent {

    /** Replaces each object pixel with its distance to the nearest background pixel (rounded, at most 255). */
    public void toEDM(ByteProcessor bp) {
        // The float map keeps fractional distances; they are rounded only when written back into
        // the mask.
        FloatProcessor fp = new EDM().makeFloatEDM(bp, 0, false);
        byte[] pixels = (byte[]) bp.getPixels();
        float[] d = (float[]) fp.getPixels();
        for (int i = 0; i < pixels.length; i++) {
            // Distances above 255 are capped here, because the byte cast keeps only the low eight
            // bits and would wrap them.
            pixels[i] = (byte) Math.min(255, Math.round(d[i]));
        }
    }
}
