package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stretch of the outline where the signal of a channel stays above (Bright) or below (Dark)
 * half of its range along the outline.
 */
public class Patch extends Feature implements Serializable {

    public static final String[] PATCH_SOURCE = Nucleus.NUCLEUS_SOURCE;

    private static final long serialVersionUID = 1L;

    public Patch(String name, Roi roi, int position, double ratio, ImCalibration calibration, Parameter p) {
        super(-1, name, roi, position, ratio, calibration, p);
    }

    @Override
    public String getTitle() {
        return "Patch";
    }

    public static String[] getSourceLabels() {
        return PATCH_SOURCE;
    }

    public static String[] getModeLabels(int source) {
        // Every source offers the same intensity modes; source is not used.
        return FEATURE_MODE_INTENSITY;
    }

    /**
     * The ratio is the patch's mean over the outline's mean; the relative position is that of the
     * patch's middle point projected on the axis.
     */
    public static Feature[] getPatches(Axis axis, ImageProcessor[] ips, FeatureParameter fp) {
        ArrayList<Feature> list = new ArrayList<Feature>();
        DoublePolygon main = axis.get(Axis.MAIN);
        DoublePolygon boundary = axis.getBoundary();
        ImageProcessor ip = Section.getSource(ips, fp);
        // Needs a main axis of at least 2 points and an outline of at least 3; otherwise there are
        // no patches.
        if (ip == null || main == null || main.npoints < 2 || boundary == null || boundary.npoints < 3)
            return new Feature[0];
        // read every pixel along the outline, in the cell's edge pixel half a pixel inside, not half on the background
        boundary = boundary.duplicate().interpolate(1);
        DoublePolygon inner = boundary.duplicate();
        inner.dilate(-1);
        double[] profile = new double[inner.npoints];
        for (int i = 0; i < inner.npoints; i++)
            profile[i] = ip.getPixelValue((int) Math.floor((boundary.xpoints[i] + inner.xpoints[i]) / 2),
                    (int) Math.floor((boundary.ypoints[i] + inner.ypoints[i]) / 2));
        double mean = Geometry.mean(profile);
        int n = 0;
        for (int[] run : Section.getRuns(profile, fp.mode == 0, true)) {
            DoublePolygon p = new DoublePolygon(Roi.POLYLINE);
            // A run may wrap past the end of the outline. Points are added from run[0] through
            // run[1]. The npoints test lets a run that covers the whole outline, where the start
            // equals the stop, add its points. With 100 points, run [95, 3] adds 95-99 and 0-3.
            for (int i = run[0]; p.npoints == 0 || i != (run[1] + 1) % profile.length; i = (i + 1) % profile.length)
                p.addPoint(boundary.xpoints[i], boundary.ypoints[i]);
            FloatPoint mid = p.getPoint(p.npoints / 2);
            double r = new RelativePosition(main, mid.x, mid.y).getRelativePosition();
            // 150 against an outline mean of 100 gives 1.5.
            double ratio = Section.mean(profile, run) / mean;
            if (fp.position.contains(r) && fp.treshold.contains(ratio)) {
                // n counts only kept patches, so the names run p0, p1… with no gaps.
                Patch patch = new Patch("p" + n++, p.getRoi(), axis.getPosition(), ratio, axis.getCalibration(), fp);
                patch.setRelativePosition(r);
                list.add(patch);
            }
        }
        return list.toArray(new Feature[0]);
    }
}
