package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * A thin elongated object whose skeleton gives its length.
 */
public class Filament extends Particle implements Serializable {

    private static final long serialVersionUID = 1L;

    public Filament(Particle particle) {
        super(particle.getMode(), particle.getName(), particle, particle.getParameters());
        setSkeleton();
    }

    public Filament(String name, Contour contour, Parameter parameters) {
        super(name, contour, parameters);
        setSkeleton();
    }

    private void setSkeleton() {
        // Only a particle with an ROI gets a stem and a skeleton.
        if (isRoi()) {
            // With holes, or a parent mask that cuts the bones, the outline's skeleton is kept.
            if (roi.isArea() && getHolesCount() == 0 && getParentMask() == null)
                stem = traceStem(roi);
            skeleton = Skeleton.getSkeleton(this);
        }
    }

    /**
     * The filament's pixels thinned to a line and walked from tip to tip through the pixel
     * centres. The outline's skeleton shrinks the outline by a pixel first, which leaves nothing
     * of a line one or two pixels wide. A forked line gives no stem, so its bones come from the
     * outline.
     */
    private static DoublePolygon traceStem(Roi roi) {
        Rectangle r = roi.getBounds();
        // A one-pixel margin on every side leaves background around the object, so skeletonize
        // does not treat edge pixels as border.
        ByteProcessor bp = new ByteProcessor(r.width + 2, r.height + 2);
        Roi local = (Roi) roi.clone();
        // (1, 1) places the object inside the margin; the offset is taken back when the points are
        // shifted into image coordinates.
        local.setLocation(1, 1);
        bp.setValue(255);
        bp.fill(local);
        // With the inverted LUT, the filled 255 pixels are the foreground that skeletonize thins.
        bp.invertLut();
        bp.skeletonize();
        TailFinder tf = new TailFinder(0);
        tf.set(bp);
        // Exactly two tips and no branch are required; a loop (no tips) or a lone point also
        // returns null.
        if (tf.isBranched() || tf.count() != 2)
            return null;
        Bone bone = Bone.getBone(bp, 0, tf.points);
        DoublePolygon line = new DoublePolygon(Roi.POLYLINE);
        // Bone points are in the padded image: subtracting 1 for the margin and adding 0.5 for the
        // pixel centre gives + r.x - 0.5. For example, x = 1 with r.x = 10 gives 10.5, the centre
        // of the object's first column.
        for (int i = 0; i < bone.npoints; i++)
            line.addPoint(bone.xpoints[i] + r.x - 0.5, bone.ypoints[i] + r.y - 0.5);
        // A line of even width is thinned half a pixel off its middle: each point goes to the
        // middle of the outline across it.
        DoublePolygon outline = new DoublePolygon(roi), stem = new DoublePolygon(Roi.POLYLINE);
        // The stem keeps one point per line point, so its length and order follow the thinned
        // line.
        for (int i = 0; i < line.npoints; i++) {
            DoublePolygon across = line.getOrthogonalIntersections(i, 2, outline);
            // The midpoint is used only with exactly two crossings; near the tips, or where the
            // normal meets more of the outline, the thinned point is kept.
            if (across.npoints == 2)
                stem.addPoint((across.xpoints[0] + across.xpoints[1]) / 2, (across.ypoints[0] + across.ypoints[1]) / 2);
            else
                stem.addPoint(line.xpoints[i], line.ypoints[i]);
        }
        return stem;
    }

    @Override
    public String getTitle() {
        return "Filament";
    }

    /**
     * Moves the axes onto the filament's ridge in ip; the outline follows when the axis changed it.
     */
    public void updateBoundary(ImageProcessor ip) {
        if (skeleton != null) {
            skeleton.update(ip);
            // The outline is replaced only when the axis update reports a change, so an unchanged
            // filament keeps its boundary.
            DoublePolygon boundary = skeleton.isBoundaryChanged() ? skeleton.getBoundary() : null;
            if (boundary != null) {
                updateBoundary(boundary, getShapeFilter().modeArea);
            }
        }
    }

    @Override
    protected Particle newParticle(Contour contour, Parameter parameter) {
        return new Filament(getName(), contour, parameter);
    }

    @Override
    public ListOfParticle newList() {
        return new ListOfFilament();
    }
}
