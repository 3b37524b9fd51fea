/*
 * Detects intensity maxima and turns them into Maxima particles stored per position. The static
 * get takes one of two routes. If the mask has a binary mask processor, each contour becomes one
 * maxima: the full contour in 2D mode, otherwise its centroid. If not, peaks are found with a
 * noise tolerance on an inverted or filtered copy of the image, capped at a cut-off, and in 2D
 * mode grown into area boundaries. Optional steps then run in a fixed order: segmentation of
 * touching areas, removal of overlaps, then sub-pixel fitting.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.plugin.filter.MaximumFinder;
import ij.process.Blitter;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;

import org.apache.commons.lang3.SerializationUtils;

public class ListOfMaxima extends ListOfParticle {

    public ListOfMaxima() {
        this(null);
    }

    public ListOfMaxima(Property property) {
        super(property);
    }

    @Override
    public String getTitle() {return "Maxima";}

    @Override
    public void put(int position, ArrayList<Particle> list) {
        // Wraps any particle that is not already a Maxima, so entries stored through this method
        // pass the cast to Maxima in updateBoundary.
        for (Particle p : list) put(position, p instanceof Maxima ? p : new Maxima(p));
    }

    public static ArrayList<Particle> get(ImMask mask, Particle particle, Parameter parameter) {
        // Takes channel and position from the given particle and passes the particle on as the
        // root.
        return get(mask, particle.getChannel(), particle.getPosition(), parameter, particle);
    }
    public static ArrayList<Particle> get(ImMask mask, int channel, int position, Parameter parameter) {
        return get(mask, channel, position, parameter, null);
    }
    public static ArrayList<Particle> get(ImMask mask, int channel, int position, Parameter parameter, Particle rootParticle) {
        ImageProcessor ipi = mask.getProcessor();
        // Works on a duplicate so the inversion and filtering below never change the mask's own
        // processor.
        ImageProcessor imp = ipi != null ? ipi.duplicate() : null;
        ImageProcessor mask_imp = mask.getMaskProcessor();
        ShapeFilter shape = parameter.getShape();
        // A modeDetection of 0 gives point maxima; 1 or more gives 2D mode, where each maxima also
        // gets an area boundary.
        boolean is2DMode = shape.modeDetection >= 1;
        ArrayList<Particle> list = new ArrayList<>();
        // Mean and standard deviation come from the duplicate before any inversion or filtering,
        // and are used later by setIntensity in 2D mode.
        ImageStatistics statistics = imp != null ? ImageStatistics.getStatistics(imp, ImageStatistics.MEAN + ImageStatistics.STD_DEV, null) : null;
        if (mask_imp != null) {
            mask_imp.setRoi(mask.activeRoi);
            ContourRoi[] rawROI = ListOfRoi.getContourRoi(mask_imp, false, false);
            // Contours are found in mask coordinates, then shifted by the mask offset and scale
            // into image coordinates for this position.
            ContourRoi[] contoursRoi = ListOfRoi.translate(rawROI, mask.deltaX, mask.deltaY, mask.scale, position);
            for (ContourRoi contour : contoursRoi) {
                Maxima maxima;
                if (is2DMode) {
                    maxima = new Maxima("m", new Contour(contour, position, parameter.calibration), parameter);
                    maxima.setPosition(mask.slice, mask.frame);
                    maxima.setChannel(channel);
                    if (imp != null) maxima.setIntensity(imp);
                } else {

                    FloatPoint center = new DoublePolygon(contour).getCentroid();
                    maxima = new Maxima("m", center.x, center.y, position, parameter.calibration, parameter);
                    maxima.setPosition(mask.slice, mask.frame);
                    maxima.setChannel(channel);
                    // The centroid is truncated to a pixel, e.g. a centroid at (10.7, 4.2) reads
                    // the pixel at (10, 4).
                    if (imp != null) maxima.setIntensity((int) imp.getPixelValue((int) center.x, (int) center.y));
                }
                list.add(maxima);
                // Escape aborts the whole detection and returns null rather than a partial list,
                // so callers must handle null.
                if (MJ.escapePressed()) return null;
            }
        } else if (imp != null && shape.tolerance > 0) {
            // The maxima finder looks for bright peaks, so an image with a light background is
            // inverted first.
            if (!ImProcessor.isDarkBackground(imp, parameter)) imp.invert();
            if (shape.imageFilter.isActive()) imp = shape.imageFilter.get(imp, false);
            imp.setRoi(mask.activeRoi);
            Polygon maxima = getMaxima(imp, shape.tolerance, shape.excludeOnEdges);
            // The ROI is cleared so boundary growth and fitting below see the whole image.
            imp.setRoi((Roi) null);
            int nMaxima = maxima.npoints;
            int cutOff = shape.cutOff;
            // Maxima beyond the cut-off are dropped in the finder's order, e.g. 1200 found with a
            // cut-off of 1000 keeps the first 1000 and warns with the position shown one-based.
            if (nMaxima > cutOff) {
                MJ.showWarning("Cut-off (" + cutOff + ") has been reached for position " + (position + 1));
                nMaxima = cutOff;
            }
            // Triangle background statistics are computed only in 2D mode when the allowed area
            // exceeds the image's pixel count, e.g. above 262144 for a 512 by 512 image; otherwise
            // null is passed on.
            Signal signal = (is2DMode && shape.maximaMaxArea > imp.getWidth()*imp.getHeight()) ? ImStatistics.getBackgroundStatistics(imp, true, "Triangle") : null;
            for (int i = 0; i < nMaxima; i++) {
                // The 0.5 offset places the particle at the centre of its pixel after shifting by
                // the mask offset.
                Maxima m = new Maxima("m", mask.deltaX + maxima.xpoints[i] + 0.5, mask.deltaY + maxima.ypoints[i] + 0.5,
                        position, parameter.calibration, parameter);
                m.setPosition(mask.slice, mask.frame);
                m.setChannel(channel);
                m.setIntensity((int) imp.getPixelValue(mask.deltaX + maxima.xpoints[i], mask.deltaY + maxima.ypoints[i]));
                // Category is set here and again after the 2D boundary and intensity update, so it
                // is recomputed on the grown shape.
                m.setCategory(0, parameter.getShapes());
                if (is2DMode) {
                    m.updateBoundary(imp, shape.modeArea, shape.maximaMaxArea, shape.maximaZscore, signal, true);
                    m.setIntensity(imp, statistics);
                    m.setCategory(0, parameter.getShapes());
                }
                list.add(m);
                if (MJ.escapePressed()) return null;
            }
            mask.setMask(list);
            list = is2DMode && shape.maximaSegmentation ?
                    getSegmentation(list, imp, position, shape.modeArea, parameter) : list;
        }
        // Overlap removal applies to the lists from both routes, but only in 2D mode.
        list = is2DMode && shape.maximaOverlapping ?
                removeOverlapping(list, shape.maximaOverlappingProperty) : list;
        return imp != null && shape.maximaFit ? getSubPixelResolution(list, imp, shape) : list;
    }

    /**
     * Returns peak coordinates in full-image space whatever the ROI, e.g. a peak at (3, 4) inside
     * an ROI at (50, 20) is returned as (53, 24).
     */
    public static java.awt.Polygon getMaxima(ImageProcessor imp, double tolerance, boolean excludeOnEdges) {
        Rectangle roi = imp.getRoi();
        //search the cropped region, then shift the maxima back by the roi origin
        if (roi != null && (roi.x > 0 || roi.y > 0 || roi.width < imp.getWidth() || roi.height < imp.getHeight())) {
            imp = imp.crop();
            java.awt.Polygon maxima = new MaximaFinder().getMaxima(imp, tolerance, excludeOnEdges);
            for (int i=0; i < maxima.npoints; i++) {
                maxima.xpoints[i] += roi.x;
                maxima.ypoints[i] += roi.y;
            }
            return maxima;
        } else {
            // With no ROI or one covering the full frame, a duplicate is searched so the finder
            // cannot alter the caller's pixels.
            imp = imp.duplicate();
            return new MaximaFinder().getMaxima(imp, tolerance, excludeOnEdges);
        }
    }

    /**
     * Recomputes the boundary of every maxima at this position with one shared set of settings;
     * each entry is cast to Maxima.
     */
    public void updateBoundary(int position, ImageProcessor imp, int modeArea, double maxArea, double minForeground, Statistics backgroundStatistics, boolean update) {
        Particle[] array = toArray(position);
        for (Particle p : array) {
            Maxima m = (Maxima) p;
            m.updateBoundary(imp, modeArea, maxArea, minForeground, backgroundStatistics, update);
        }
    }

    /**
     * Splits groups of overlapping, not yet segmented particles: their masks are summed in a crop
     * around the group, the maxima finder's segmented output is skeletonized and combined with the
     * hole-filled mask, and each resulting contour that holds a particle's centre becomes that
     * particle's boundary. The list is changed in place and returned.
     */
    public static ArrayList<Particle> getSegmentation(ArrayList<Particle> list, ImageProcessor imp, int position, int modeArea, Parameter parameter) {
        if (imp != null) {
            ShapeFilter shape = parameter.getShape();
            imp = imp.duplicate();
            for (Particle p1 : list) {
                if (p1 != null && !p1.isSegmented()) {
                    ArrayList<Particle> set = new ArrayList<>();
                    for (Particle p2 : list) {
                        // Gathers every other unsegmented particle overlapping the seed; all group
                        // members are marked segmented at the end, so none seeds a second group.
                        if (!p1.equals(p2) && p2 != null && !p2.isSegmented() && p1.overlaps(p2)) {
                            set.add(p2);
                            p2 = null;
                        }
                    }
                    if (set.size() > 0) {
                        set.add(p1);
                        // A 2-pixel margin is added around the group's joint bounds, with left and
                        // top held at zero.
                        int dx = 2; //margin
                        int x1 = imp.getWidth(), x2 = 0, y1 = imp.getHeight(), y2 = 0;
                        for (Particle p : set) {
                            Rectangle r = p.getBounds();
                            x1 = Math.min(r.x, x1);
                            x2 = Math.max(r.x + r.width, x2);
                            y1 = Math.min(r.y, y1);
                            y2 = Math.max(r.y + r.height, y2);
                        }
                        x1 = Math.max(0, x1 - dx);
                        x2 += dx;
                        y1 = Math.max(0, y1 - dx);
                        imp.setRoi(x1, y1, x2 - x1, y2 + dx - y1);
                        ImageProcessor ipt = imp.crop();
                        int w = ipt.getWidth(), h = ipt.getHeight();
                        ByteProcessor rawmask = new ByteProcessor(w, h);
                        for (Particle particle : set) {
                            Rectangle bounds = particle.getBounds();
                            // Masks are added at each particle's offset within the crop, e.g.
                            // bounds.x 40 with x1 38 lands at column 2.
                            rawmask.copyBits(particle.getMask(), bounds.x - x1, bounds.y - y1, Blitter.ADD);
                        }
                        // The upsampling factor is the inverse of the line thickness, e.g. 0.25
                        // gives 4 and 0.5 gives 2; any factor of 1 or less leaves the crop at its
                        // original size.
                        int f = (int) Math.round(1.0 / shape.maximaSegmentationThickness);
                        ImageProcessor maxima = new MaximaFinder().findMaxima(ipt, shape.tolerance,
                                ImageProcessor.NO_THRESHOLD, MaximumFinder.SEGMENTED, true, false);
                        // If the finder returns null, a blank image of the crop size is used
                        // instead.
                        ByteProcessor skeleton = maxima != null ? (ByteProcessor) maxima.duplicate() :
                                new ByteProcessor(w,h);
                        ByteProcessor mask = rawmask;
                        if (f > 1) {
                            // Nearest-neighbour scaling keeps the skeleton's pixels at their
                            // binary values.
                            skeleton.setInterpolationMethod(ImageProcessor.NEAREST_NEIGHBOR);
                            skeleton = (ByteProcessor) skeleton.resize(w * f, h * f, false);
                            mask = (ByteProcessor) mask.resize(w * f, h * f, false);
                        }
                        skeleton.skeletonize();
                        ImProcessor.fillHoles(mask, 255, 0);
                        mask.copyBits(skeleton, 0, 0, Blitter.AND);
                        ContourRoi[] rawROI = ListOfRoi.getContourRoi(mask, false, false);
                        // Contours are mapped back to image coordinates using the crop origin and
                        // the factor f.
                        ContourRoi[] contours = ListOfRoi.translate(rawROI, x1, y1, f, position);
                        for (Particle particle : set) {
                            for (int i = 0; i < contours.length; i++) {
                                // The first contour containing the particle's centre is taken and
                                // cleared, so no two particles share one; a particle with no match
                                // keeps its boundary but is still marked segmented.
                                if (contours[i] != null && new DoublePolygon(contours[i]).contains(particle.getX(), particle.getY())) {
                                    particle.updateBoundary(new DoublePolygon(contours[i]), modeArea);
                                    contours[i] = null;
                                    break;
                                }
                            }
                            particle.setSegmented(true);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Fits each non-null maxima in place with the filter's method, iteration count, radius and
     * threshold, and returns the same list.
     */
    public static ArrayList<Particle> getSubPixelResolution(ArrayList<Particle> list, ImageProcessor imp, ShapeFilter filter) {
        for (Particle p : list)
            if (p != null)
                ((Maxima) p).setSubPixelResolution(imp, filter.maximaFitMethod, filter.maximaFitIteration, filter.maximaFitRadius, filter.maximaFitThreshold);
        return list;
    }

    @Override
    public ListOfMaxima newList() {
        return new ListOfMaxima();
    }

    @Override
    public ParameterPanel newParameterPanel(ParentPanel parentPanel) {
        return new MaximaPanel(parentPanel, parameters.association.isDisplayed());
    }

    @Override
    public Particle newParticle(double x, double y, int position) {
        return new Maxima("m" + getIncrement(), x, y, position, getCalibration(), getParameters());
    }

    @Override
    public Particle newParticle(Roi roi, int position){
        return new Maxima("m" + getIncrement(), roi, position, getCalibration(), getParameters());
    }

    /**
     * Deep copy through Java serialization, so everything reachable from this list must be
     * Serializable.
     */
    @Override
    public ListOfMaxima duplicate() {
        return SerializationUtils.clone(this);
    }

}
