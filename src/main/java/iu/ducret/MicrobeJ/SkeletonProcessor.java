/*
 * Reduces a binary mask to a one-pixel skeleton and can keep a distance map of the unthinned mask
 * beside it, so that intensity profiles along lines can be read from that map.
 * getSkeletonProcessor builds everything in order, and setEdm accepts only a map of the same size.
 * The getEdm methods return empty results when no map is stored.
 */
package iu.ducret.MicrobeJ;

import ij.process.Blitter;
import ij.process.ByteBlitter;
import ij.process.ByteProcessor;

public class SkeletonProcessor extends ByteProcessor {

    private ByteProcessor edm;

    public SkeletonProcessor(ByteProcessor bp) {
        super(bp, false);
    }
    
    public void setEdm(ByteProcessor edm) {
        if(edm != null && edm.getWidth() == this.getWidth() && edm.getHeight() == this.getHeight()) {
            this.edm = (ByteProcessor)edm.duplicate();
            // ANDs the map into the skeleton: skeleton pixels take the map's value, still
            // above 0, and the stored copy stays whole for the profile between two tips that
            // Bone.removeForks reads off the skeleton.
            new ByteBlitter(this).copyBits(this.edm, 0, 0, Blitter.AND);
        } else {
            this.edm = null;
        }
    }

    public ByteProcessor getEdm() {
        return this.edm;
    }

    public double[] getEdmLine(int x1, int y1, int x2, int y2) {
        if (edm != null) {
            return edm.getLine(x1, y1, x2, y2);
        }
        return new double[]{};
    }

    public double[][] getEdmProfile(int x1, int y1, int x2, int y2) {
        double[][] p = new double[2][];
        p[1] = getEdmLine(x1, y1, x2, y2);
         //index x axis for the profile
        p[0] = new double[p[1].length];
        // Pairs each value with its index, so a line of 3 samples gives x values 0, 1 and 2. With
        // no map, both arrays are empty.
        for (int i = 0; i < p[1].length; i++) {
            p[0][i] = i;
        }
        return p;
    }

    public static SkeletonProcessor getSkeletonProcessor(ByteProcessor bp) {
        return getSkeletonProcessor(bp, false);
    }

    public static SkeletonProcessor getSkeletonProcessor(ByteProcessor bp, boolean addEdm) {
        // Works on copies so the caller's processor and its LUT stay untouched. The map source is
        // copied before erode so that it keeps the full mask.
        ByteProcessor m = (ByteProcessor) bp.duplicate();
        if (!m.isInvertedLut()) {
            m.invertLut();
        }
        ByteProcessor edm = (ByteProcessor) m.duplicate();
        m.erode();
        m.skeletonize();
        SkeletonProcessor sk = new SkeletonProcessor(m);
        if (addEdm) {
            new EDMSilent().toEDM(edm);
            sk.setEdm(edm);
        }      
        return sk;
    }
    
}
