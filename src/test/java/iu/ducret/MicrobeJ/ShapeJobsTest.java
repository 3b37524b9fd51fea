/*
 * Tests the geometry path from an outline to a Boundary, its Skeleton and Axis objects, and what
 * is measured on them: length, width, curvature, poles, halves, sides, relative positions,
 * polarity, features, profiles, axis indices across frames, and detection on synthetic images.
 * capsule builds a rod polygon around (60, 60), optionally bent on a circle, and boundary wraps
 * such a polygon as a Boundary. cell paints a 16-bit image of a thick spine, and detect runs
 * bacteria detection on it. Skeleton masks are drawn as thick lines on ByteProcessors with
 * inverted LUTs, and outlines come from ThresholdToSelection. Each test builds its own shapes, so
 * every expected number follows from the helper arguments.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import ij.gui.OvalRoi;
import ij.gui.Overlay;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.plugin.filter.ThresholdToSelection;
import ij.process.ByteProcessor;
import ij.process.FloatPolygon;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

import java.awt.Color;
import java.util.List;

import org.junit.Test;

/**
 * Outline -> Boundary -> Skeleton/Axis, and the rules they rest on.
 */
public class ShapeJobsTest {

    /** A rod of length len and width w centred on (60, 60) along x, bent on a radius when bend > 0. */
    static FloatPolygon capsule(double len, double w, double bend) {
        FloatPolygon p = new FloatPolygon();
        // r is the cap radius and half is the distance from the centre to where each cap starts.
        // For len 40 and w 10, r = 5 and half = 15, so the straight edges run from x 45 to 75 and
        // the caps reach x 40 and 80.
        double r = w / 2, half = len / 2 - r;
        // Side 0 draws the straight edge at y = -r from left to right, then the cap at +half. Side
        // 1 mirrors this with s = -1, drawing the edge at +r and the cap at -half, which closes
        // the loop.
        for (int side = 0; side < 2; side++) {
            double s = side == 0 ? 1 : -1;
            // Each straight edge has 41 points including both ends. The cap loop uses i = 1 to 39,
            // so the caps do not repeat the edge end points.
            for (int i = 0; i <= 40; i++)
                add(p, -s * half + s * 2 * half * i / 40, -s * r, bend);
            for (int i = 1; i < 40; i++) {
                double a = -Math.PI / 2 + Math.PI * i / 40;
                add(p, s * half + s * r * Math.cos(a), s * r * Math.sin(a), bend);
            }
        }
        return p;
    }

    static void add(FloatPolygon p, double x, double y, double bend) {
        // With bend > 0, x becomes the angle x / bend on a circle of radius bend centred at (60,
        // 60 + bend), and a point at offset y sits at radius bend - y. The point (0, 0) therefore
        // maps to (60, 60), and lengths along the centre line are kept.
        if (bend > 0)
            p.addPoint(60 + (bend - y) * Math.sin(x / bend), 60 + bend - (bend - y) * Math.cos(x / bend));
        else
            p.addPoint(60 + x, 60 + y);
    }

    static Boundary boundary(FloatPolygon p, Parameter param) {
        return new Boundary("b", new PolygonRoi(p, Roi.POLYGON), 0, null, param);
    }

    /** A rod and a bent rod each give one axis, with its length, width, sinuosity and curvature. */
    @Test
    public void rodAndBentRodGiveOneAxisWithItsShape() {
        // A rod of 40 by 10 running from x 40 to 80 gives one axis and two poles, with length and
        // width within 2 px and 1 px of the drawn size.
        Boundary rod = boundary(capsule(40, 10, 0), null);
        Skeleton s = rod.getSkeleton();
        assertEquals(1, s.size());
        assertEquals(2, s.getPoleCount());
        assertEquals(2, s.getFirst().getPoles().length);
        assertEquals(40, s.getFirst().getLength(), 2);
        assertEquals(10, s.getFirst().getWidth(), 1);
        // the measures are written back into the parent
        assertEquals(40, rod.length, 2);
        assertEquals(10, rod.width, 1);
        // A rod of length 60 bent on a radius of 25 sweeps 60/25 = 2.4 rad. Its centre line keeps
        // a length near 60, and its sinuosity and curvature must rise clearly above those of the
        // straight rod.
        Axis bent = boundary(capsule(60, 10, 25), null).getSkeleton().getFirst();
        assertEquals(60, bent.getLength(), 3);
        assertTrue(bent.getSinuosity() > s.getFirst().getSinuosity() + 0.1);
        assertTrue(bent.getCurvature() > s.getFirst().getCurvature() + 0.02);
    }

    /** A Y-shaped mask gives three single-pole bones ending at one node. */
    @Test
    public void yMaskGivesBonesJoinedAtANode() {
        // Three 7 px strokes meet at (40, 40): one goes down to y 75, and the other two go up to
        // near the top corners.
        ByteProcessor y = new ByteProcessor(80, 80);
        y.setValue(255);
        y.setLineWidth(7);
        y.drawLine(40, 40, 40, 75);
        y.drawLine(40, 40, 10, 10);
        y.drawLine(40, 40, 70, 10);
        // The inverted LUT marks the 255 pixels as the black foreground of an ImageJ binary image.
        y.invertLut();
        // The minimum bone size of 5 is far below each arm's length, so no arm is pruned.
        Bone[] bones = Skeleton.getBones(y, 5);
        assertEquals(3, bones.length);
        for (Bone b : bones) {
            assertEquals(Skeleton.SINGLE_POLE, b.getType());
            assertSame(bones[0].getNode(1), b.getNode(1));
        }
        assertEquals(3, bones[0].getNode(1).count());
        assertEquals(3, Skeleton.getPolesCount(bones));
        // the padded mask supersampled twice
        assertEquals(2 * 82, Skeleton.getRoiMask(y, 1, 2).getWidth());
        // the same shape as an outline: three unipolar axes, one junction drawn on the overlay
        y.setThreshold(255, 255, ImageProcessor.NO_LUT_UPDATE);
        Roi outline = new ThresholdToSelection().convert(y);
        Boundary b = new Boundary("y", new PolygonRoi(outline.getFloatPolygon(), Roi.POLYGON), 0, null, null);
        Skeleton s = b.getSkeleton();
        assertEquals(3, s.size());
        assertEquals(1, s.getJunctionCount());
        // Each unipolar axis ends at the junction near (40, 40).
        for (Axis a : s) {
            assertEquals(Axis.UNI_POLE, a.getPoletype());
            assertEquals(40, a.getEnd().x, 2);
            assertEquals(40, a.getEnd().y, 2);
        }
        Overlay o = s.setToOverlay(new Overlay(), b.getShapeFilter().display, true);
        // Three axes plus one oval for the junction give four overlay items, with the oval last.
        assertEquals(4, o.size());
        assertTrue(o.get(3) instanceof OvalRoi);
    }

    /** The position of a point relative to the axis, at mid-cell and at a tip. */
    @Test
    public void relativePositionAlongTheAxis() {
        Skeleton s = boundary(capsule(40, 10, 0), null).getSkeleton();
        // (60, 62) is 2 px off the rod's centre line at mid-length. This gives a relative position
        // of 0.5, a position of 0 measured from the centre, a distance of 2 from the axis, and a
        // normal y of 0.4, which is 2 over the half-width of 5.
        RelativePosition mid = s.getRelativePosition(60, 62, RelativePosition.ORIGIN_CENTER);
        assertEquals(0.5, mid.getRelativePosition(), 0.05);
        assertEquals(0, mid.position, 0.1);
        assertEquals(2, mid.distAxis, 0.2);
        assertEquals(0.4, mid.norm.y, 0.05);
        // (41, 60) lies 1 px inside the cap tip at x 40, so it reads as one end: a relative
        // position near 0 or 1 and a position near ±1.
        RelativePosition tip = s.getRelativePosition(41, 60, RelativePosition.ORIGIN_CENTER);
        double r = tip.getRelativePosition();
        assertTrue(r < 0.1 || r > 0.9);
        assertEquals(1, Math.abs(tip.position), 0.1);
    }

    /** The dimmer half comes first, with the status rules. */
    @Test
    public void polarityFollowsTheBrighterHalf() {
        Property pr = new Property();
        pr.set("ORIENTATION", true);
        Axis a = boundary(capsule(40, 10, 0), new Parameter(pr)).getSkeleton().getFirst();
        assertEquals(2, a.getHalves().length);
        // Without a signal, setPolarity fails and the status stays 0. A flat image gives status 1,
        // because the two halves cannot be told apart.
        assertFalse(a.setPolarity("", ""));
        assertEquals(0, a.gePolarityStatus());
        FloatProcessor flat = new FloatProcessor(120, 120);
        flat.add(50);
        a.setSignal(0, flat, new SignalParameter(), null);
        assertFalse(a.setPolarity("", "INTENSITY"));
        assertEquals(1, a.gePolarityStatus());
        // The left half (x < 60) is set to 100 and the right half stays 0. Polarity then orders
        // the halves so that half 0 is the dimmer one.
        FloatProcessor ip = new FloatProcessor(120, 120);
        for (int x = 0; x < 60; x++)
            for (int y = 0; y < 120; y++)
                ip.setf(x, y, 100);
        a.setSignal(0, ip, new SignalParameter(), null);
        double first = a.getHalf(0).getX();
        a.setPolarity("", "INTENSITY");
        assertEquals(2, a.gePolarityStatus());
        assertTrue(a.getHalf(0).getProperties().getD("INTENSITY", 0) < a.getHalf(1).getProperties().getD("INTENSITY", 0));
        // The half that started first must have moved to the other side of x 60, and pole 0 must
        // follow half 0.
        assertTrue(first < 60 == a.getHalf(0).getX() > 60);
        assertEquals(a.getHalf(0).getX() > 60, a.getPole(0).tip.x > 60);
    }

    /** A waist gives a constriction; a band, a section; a spot on the outline, a patch. */
    @Test
    public void featuresAlongTheAxis() {
        // Each point's y is pulled toward 60 by up to 35%, with a Gaussian in x centred at 60
        // (factor 0.65 at dx = 0). This makes a waist at mid-cell.
        FloatPolygon p = capsule(40, 10, 0);
        for (int i = 0; i < p.npoints; i++) {
            double dx = p.xpoints[i] - 60;
            p.ypoints[i] = (float) (60 + (p.ypoints[i] - 60) * (1 - 0.35 * Math.exp(-dx * dx / 8)));
        }
        Axis waist = boundary(p, null).getSkeleton().getFirst();
        FeatureParameter fp = new FeatureParameter();
        // The image is blank, so the constriction is found from the outline alone.
        ImageProcessor[] none = {new FloatProcessor(120, 120)};
        Feature[] c = waist.getFeatures(none, fp);
        assertEquals(1, c.length);
        assertTrue(c[0] instanceof Constriction);
        assertEquals(0.5, c[0].rPosition, 0.05);
        assertTrue(c[0].ratio < 0.8);

        Axis rod = boundary(capsule(40, 10, 0), null).getSkeleton().getFirst();
        // A 6 px band covers x 57 to 62 across the middle of the rod.
        FloatProcessor band = new FloatProcessor(120, 120);
        band.setRoi(57, 0, 6, 120);
        band.set(100);
        band.resetRoi();
        // The feature type is switched on the same parameter object: type 1 gives one feature at
        // the band, type 2 gives a Section there, and type 3 looks for patches.
        fp.type = 1;
        Feature[] septa = rod.getFeatures(new ImageProcessor[]{band}, fp);
        assertEquals(1, septa.length);
        assertEquals(0.5, septa[0].rPosition, 0.05);
        fp.type = 2;
        Feature[] sections = rod.getFeatures(new ImageProcessor[]{band}, fp);
        assertEquals(1, sections.length);
        assertTrue(sections[0] instanceof Section);
        assertEquals(0.5, sections[0].rPosition, 0.05);
        FloatProcessor spot = new FloatProcessor(120, 120);
        // The spot covers x 46 to 51 and y 52 to 57, over the rod's edge at y 55, about 0.2 of the
        // way from the end at x 40. Either end may serve as the origin, which is why both 0.25 and
        // 0.75 are accepted.
        spot.setRoi(46, 52, 6, 6);
        spot.set(100);
        spot.resetRoi();
        fp.type = 3;
        Feature[] patches = rod.getFeatures(new ImageProcessor[]{spot}, fp);
        assertEquals(1, patches.length);
        double r = patches[0].rPosition;
        assertTrue(Math.abs(r - 0.25) < 0.1 || Math.abs(r - 0.75) < 0.1);
    }

    /** Rules: tips and forks of a skeleton, and a short branch dropped and merged away. */
    @Test
    public void tailsAndShortBranchCleanUp() {
        // A horizontal stroke runs from x 10 to 70, with a 7 px spur going up from (40, 40) to
        // (40, 33).
        ByteProcessor t = new ByteProcessor(80, 80);
        t.setValue(255);
        t.setLineWidth(5);
        t.drawLine(10, 40, 70, 40);
        t.drawLine(40, 40, 40, 33);
        t.invertLut();
        // TailFinder(0) counts all three free ends. With a minimum of 10, the spur's tip is no
        // longer counted, leaving the two ends of the bar.
        TailFinder tf = new TailFinder(0);
        tf.set(SkeletonProcessor.getSkeletonProcessor(t));
        assertEquals(3, tf.count());
        assertTrue(tf.isBranched());
        assertTrue(tf.higherQuartile() > 20);
        TailFinder longOnly = new TailFinder(10);
        longOnly.set(SkeletonProcessor.getSkeletonProcessor(t));
        assertEquals(2, longOnly.count());
        // the spur is shorter than the minimum size: one bone, both ends free
        Bone[] bones = Skeleton.getBones(t, 10);
        assertEquals(1, bones.length);
        assertEquals(Skeleton.NORMAL_POLE, bones[0].getType());
        // The merged bone runs along the whole bar, so it holds more than 50 points.
        assertTrue(bones[0].npoints > 50);
        // with a small minimum the spur stays: three bones
        assertEquals(3, Skeleton.getBones(t, 2).length);
    }
    /** Rules: a contour's area leaves out its holes; a traced contour maps back from a scaled crop. */
    @Test
    public void contourHolesAndTranslation() {
        // The outer box is 40 by 40 at (10, 10) with a 10 by 10 hole, so the raw area is 1600 -
        // 100 = 1500.
        Roi hole = new Roi(20, 20, 10, 10);
        ContourRoi c = new ContourRoi(new Roi(10, 10, 40, 40), new Roi[]{hole}, true);
        Contour contour = new Contour(c, 0, null);
        assertEquals(1600 - 100, contour.getRawArea(), 1e-9);
        assertTrue(contour.isOnEdge());
        // An open polyline encloses nothing, so getArea returns 0.
        assertEquals(0, new Contour(new PolygonRoi(capsule(40, 10, 0), Roi.POLYLINE), 0, null).getArea(), 0);
        // translate(5, 7, 2) divides by the scale of 2 and then adds the offset: x becomes 10/2 +
        // 5 = 10, y becomes 10/2 + 7 = 12, and the width becomes 40/2 = 20. The area falls by a
        // factor of 4, to 400 - 25.
        ContourRoi back = c.translate(5, 7, 2);
        assertEquals(10, back.getBounds().x);
        assertEquals(12, back.getBounds().y);
        assertEquals(20, back.getBounds().width);
        assertEquals(400 - 25, new Contour(back, 0, null).getRawArea(), 1e-9);
    }

    /** An axis 2 px off a bright ridge moves onto it, through the skeleton's update. */
    @Test
    public void axisSnapsOntoTheRidge() {
        Property pr = new Property();
        pr.set("AXIS_CORRECTION_WIDTH", 4.0);
        Skeleton s = boundary(capsule(40, 10, 0), new Parameter(pr)).getSkeleton();
        FloatProcessor ip = new FloatProcessor(120, 120);
        for (int y = 0; y < 120; y++)
            for (int x = 0; x < 120; x++)
                ip.setf(x, y, (float) (10 + 100 * Math.exp(-(y + 0.5 - 62) * (y + 0.5 - 62) / 4.5)));
        DoublePolygon before = s.getFirst().get(Axis.MAIN);
        assertEquals(60, before.getPointRelative(0.5).y, 0.3);
        // Run on its own, getCorrectedAxis moves the middle of the axis from y 60 to 62. s.update
        // must do the same to the stored axis while keeping x near 60.
        DoublePolygon moved = Axis.getCorrectedAxis(before, ip, 10, 0, 0.5, 1);
        assertEquals(62, moved.getPointRelative(0.5).y, 0.5);
        s.update(ip);
        DoublePolygon after = s.getFirst().get(Axis.MAIN);
        assertEquals(62, after.getPointRelative(0.5).y, 0.5);
        assertEquals(60, after.getPointRelative(0.5).x, 1);
    }

    /** The axes of a Y shifted by 2 px in the next frame keep their indices. */
    @Test
    public void axesKeepTheirIndexInTheNextFrame() {
        TrackingParameters tr = new TrackingParameters(null);
        Particle[] frames = new Particle[2];
        for (int t = 0; t < 2; t++) {
            ByteProcessor y = new ByteProcessor(90, 90);
            y.setValue(255);
            y.setLineWidth(7);
            // Frame t shifts the whole Y right by 2t px, so the matching axis in frame 0 lies 2 px
            // to the left of each axis in frame 1.
            y.drawLine(40 + 2 * t, 40, 40 + 2 * t, 75);
            y.drawLine(40 + 2 * t, 40, 10 + 2 * t, 10);
            y.drawLine(40 + 2 * t, 40, 70 + 2 * t, 10);
            y.setThreshold(255, 255, ImageProcessor.NO_LUT_UPDATE);
            Roi outline = new ThresholdToSelection().convert(y);
            frames[t] = new Particle("y", new PolygonRoi(outline.getFloatPolygon(), Roi.POLYGON), t, null, null);
            frames[t].getSkeleton();
        }
        Axis[] t0 = frames[0].skeleton.toArray(), t1 = frames[1].skeleton.toArray();
        assertEquals(3, t1.length);
        // The distinct values 7, 3 and 5 keep a match from passing by a default 0, 1, 2 numbering.
        int[] index = {7, 3, 5};
        for (int i = 0; i < 3; i++)
            t0[i].setIndex(index[i]);
        // Each axis of frame 1 must take its index from the nearest axis of frame 0 and get time
        // position 1.
        frames[1].updateAxis(frames[0], tr);
        for (Axis a : t1) {
            Axis prev = frames[0].skeleton.getNearestAxis(a.getCenter().x - 2, a.getCenter().y);
            assertEquals(prev.getIndex(), a.getIndex());
            assertEquals(1, a.getTimePosition());
        }
    }

    /** A step profile in each PROFILE_MODE. */
    @Test
    public void profileModes() {
        Axis a = boundary(capsule(40, 10, 0), null).getSkeleton().getFirst();
        // The step signal is 10 for the first 20 samples and 30 for the last 20.
        double[] signal = new double[40];
        for (int i = 0; i < 40; i++)
            signal[i] = i < 20 ? 10 : 30;
        // ref holds the divisor expected for modes 0 to 6. A divisor of 1 leaves the values
        // unchanged, 20 is the mean, 10 the minimum and 30 the maximum of the step.
        double[] ref = {1, 20, 20, 10, 30, 10, 30};
        for (int mode = 0; mode < 7; mode++) {
            double[] p = a.getProfile(signal, mode);
            assertEquals(40, p.length);
            assertEquals(10 / ref[mode], p[5], 1e-9);
            assertEquals(30 / ref[mode], p[35], 1e-9);
            // the smoothing does not move the step
            assertEquals(20 / ref[mode], (p[19] + p[20]) / 2, 1e-9);
        }
        // Mode 7 brings both plateaus to 1.
        double[] local = a.getProfile(signal, 7);
        assertEquals(1, local[5], 1e-9);
        assertEquals(1, local[35], 1e-9);
        assertTrue(Axis.PROFILE_MODE.length == 8);
    }

    /** Rules: a filament 1 to 3 px wide gets one axis, and detected lists duplicate once masks are built. */
    @Test
    public void thinFilamentsAndDuplicatedLists() {
        Property pr = new Property();
        pr.set("ACTIVE", true);
        pr.set("BACKGROUND", 0);
        Parameter p = new Parameter(pr);
        // Lines of width 1, 2 and 3 px run from x 10 to 70. The expected length 61 + w / 2 uses
        // integer division, giving 61, 62 and 62.
        for (int w = 1; w <= 3; w++) {
            ByteProcessor ip = new ByteProcessor(80, 40);
            ip.setColor(255);
            ip.setLineWidth(w);
            ip.drawLine(10, 20, 70, 20);
            ListOfFilament list = new ListOfFilament(p);
            list.set(new ImMask(ip, 0, 0, 1, p), 0, 0, p);
            // The particle is read from a duplicate of the list, so the copy must keep acceptance,
            // skeleton, length and width.
            Particle f = list.duplicate().toArray(0)[0];
            assertTrue(f.isAccepted());
            assertEquals(1, f.skeleton.size());
            assertEquals(61 + w / 2, f.length, 1.5);
            assertEquals(w, f.width, 0.3);
        }
        FloatProcessor spots = new FloatProcessor(60, 40);
        // Two Gaussian spots of height 200 sit at (15, 20) and (45, 20) over a background of 10.
        // With a tolerance of 50, they must give two maxima.
        for (int y = 0; y < 40; y++)
            for (int x = 0; x < 60; x++)
                spots.setf(x, y, (float) (10 + 200 * Math.exp(-(Math.pow(x - 15, 2) + Math.pow(y - 20, 2)) / 4)
                        + 200 * Math.exp(-(Math.pow(x - 45, 2) + Math.pow(y - 20, 2)) / 4)));
        pr.set("TOLERANCE", 50.0);
        ListOfMaxima maxima = new ListOfMaxima(p);
        maxima.set(new ImMask(spots, 0, 0, 1, p), 0, 0, p);
        assertEquals(2, maxima.size());
        Particle m = maxima.toArray(0)[0];
        assertNotNull(m.getRoi().getMask());
        // The copy must match the original's bounds and area exactly.
        Particle copy = maxima.duplicate().toArray(0)[0];
        assertEquals(m.getRoi().getBounds(), copy.getRoi().getBounds());
        assertEquals(m.area, copy.area, 0);
    }

    /** Pole caps, halves and sides of a rod, their intensities over a brighter left half, the overlay. */
    @Test
    public void rodRegionsSignalsAndOverlay() {
        Property pr = new Property();
        pr.set("ORIENTATION", true);
        Skeleton s = boundary(capsule(40, 10, 0), new Parameter(pr)).getSkeleton();
        Pole[] poles = s.getAllPoles();
        assertEquals(2, poles.length);
        // The pole tips sit at the cap ends, x 40 and x 80. Each cap is about 10 wide and shorter
        // than 10 along the axis.
        assertEquals(40, Math.min(poles[0].tip.x, poles[1].tip.x), 1);
        assertEquals(80, Math.max(poles[0].tip.x, poles[1].tip.x), 1);
        assertEquals(10, poles[0].width, 1);
        assertTrue(poles[0].length > 0 && poles[0].length < 10);
        Boundary[] halves = s.getAllHalves();
        Boundary[] sides = s.getAllSides();
        assertEquals(2, halves.length);
        assertEquals(2, sides.length);
        // The two halves differ along x and the two sides differ along y.
        assertTrue(Math.abs(halves[0].getX() - halves[1].getX()) > 10);
        assertTrue(Math.abs(sides[0].getY() - sides[1].getY()) > 3);
        // The left part (x < 60) is set to 100, and the rest stays at 0.
        FloatProcessor ip = new FloatProcessor(120, 120);
        ip.setValue(100);
        ip.setRoi(0, 0, 60, 120);
        ip.fill();
        Property sp = new Property();
        // SIGNAL is switched on together with the pole, side and half regions only.
        for (String k : new String[] {"SIGNAL", "SIGNAL_REGION_POLE", "SIGNAL_REGION_SIDE", "SIGNAL_REGION_HALF"})
            sp.set(k, true);
        SignalParameter par = new SignalParameter(sp);
        assertFalse("the association region has its own key", par.regionAssociation);
        s.setSignal(0, ip, par, null);
        // Going by the assertions, row 0 holds the halves (100 left, 0 right), row 1 holds the
        // sides (near 50, as each side spans both halves), and row 2 holds the poles, the left one
        // at 100.
        IntensityValue[][] v = s.getIntensityValues(par);
        int left = halves[0].getX() < 60 ? 0 : 1;
        assertEquals(100, (Float) v[0][left].get(), 1);
        assertEquals(0, (Float) v[0][1 - left].get(), 1);
        assertEquals(50, (Float) v[1][0].get(), 5);
        assertEquals(100, Math.max((Float) v[2][0].get(), (Float) v[2][1].get()), 1);
        Property d = new Property();
        d.set("POLE_1", new DisplayColor(Color.red, true));
        d.set("POLE_2", new DisplayColor(Color.blue, true));
        // A default Display draws only the long axis. Turning on both pole colours adds a cap and
        // a base for each pole: 1 + 2 × 2 = 5.
        assertEquals(1, s.setToOverlay(new Overlay(), new Display(), true).size());
        // the long axis, and each pole's cap and its base
        assertEquals(5, s.setToOverlay(new Overlay(), new Display(d), true).size());
        // an axis without poles has no cap; one without a cell has no location
        DoublePolygon line = s.getFirst().get(Axis.MAIN);
        assertNull(new Axis(s.getFirst().getParent(), line, Axis.NO_POLE, null).getRoi(Axis.POLE_1));
        assertNull(new Axis(null, line, Axis.BI_POLE, null).getData().get("LOCATION"));
    }

    /** A 16-bit image, background 20, with a cell +160 within 5 px of the spine (x0, y0, x1, y1, ...). */
    static ShortProcessor cell(double... spine) {
        // The distance to each segment uses the projection t clamped to 0..1, so past a segment's
        // end it is measured to the end point, which rounds the caps.
        ShortProcessor ip = new ShortProcessor(192, 192);
        for (int y = 0; y < 192; y++)
            for (int x = 0; x < 192; x++) {
                double d = 1e9;
                // Segments join consecutive points, so the spine needs at least two points. d
                // starts at 1e9, so the first segment always replaces it.
                for (int i = 2; i < spine.length; i += 2) {
                    double ax = spine[i - 2], ay = spine[i - 1], dx = spine[i] - ax, dy = spine[i + 1] - ay;
                    double t = Math.max(0, Math.min(1, ((x - ax) * dx + (y - ay) * dy) / (dx * dx + dy * dy)));
                    d = Math.min(d, Math.hypot(x - ax - t * dx, y - ay - t * dy));
                }
                ip.set(x, y, d <= 5 ? 180 : 20);
            }
        return ip;
    }

    static List<Particle> detect(ShortProcessor ip) {
        Property pr = new Property();
        pr.set("ACTIVE", true);
        pr.set("BACKGROUND", 0);
        return ListOfBacteria.get(ip, 0, 0, new Parameter(pr));
    }

    /** A 38x10 rod at 15 or 75 degrees grows no spur from the shrunk outline. */
    @Test
    public void tiltedRodsGrowNoSpur() {
        for (int deg : new int[]{15, 75}) {
            // A spine half-length of 14 gives 28 px, and a 5 px radius at each end adds 10, so the
            // rod is 38 long and 10 wide.
            double c = 14 * Math.cos(Math.toRadians(deg)), s = 14 * Math.sin(Math.toRadians(deg));
            List<Particle> l = detect(cell(96 - c, 96 - s, 96 + c, 96 + s));
            assertTrue(l.get(0).isAccepted());
            Skeleton sk = l.get(0).skeleton;
            assertEquals(1, sk.getAxisCount());
            assertEquals(2, sk.getPoleCount());
            assertEquals(0, sk.getJunctionCount());
            assertEquals(38, l.get(0).length, 2);
        }
    }

    /** The pole extension of an arc (R 20, 2 rad) keeps along the cell instead of folding back. */
    @Test
    public void curvedCellAxisDoesNotFoldBack() {
        // 60 points lie on a circle of radius 20 around (96, 96), spanning 2 rad from angle pi -
        // 1. The 40 px spine plus the 5 px caps gives the expected length of 50.
        double[] spine = new double[120];
        for (int i = 0; i < 60; i++) {
            double a = Math.PI - 1 + 2 * i / 59.0;
            spine[2 * i] = 96 + 20 * Math.cos(a);
            spine[2 * i + 1] = 96 + 20 * Math.sin(a);
        }
        List<Particle> l = detect(cell(spine));
        assertEquals(1, l.size());
        assertEquals(50, l.get(0).length, 3);
        // A sinuosity under 1.4 shows that the extended ends do not turn back on the cell.
        assertTrue(l.get(0).skeleton.getFirst().getSinuosity() < 1.4);
    }

    /** Patches on a pixel outline: none on a uniform cell, one with its place on a bright spot at the edge. */
    @Test
    public void patchesOnAPixelOutline() {
        // The horizontal cell spans x 71 to 121 and y 91 to 101, with its spine from x 76 to 116
        // at y 96.
        ShortProcessor ip = cell(76, 96, 116, 96);
        Axis a = detect(ip).get(0).skeleton.getFirst();
        FeatureParameter fp = new FeatureParameter();
        fp.type = 3;
        assertEquals(0, a.getFeatures(new ImageProcessor[]{ip}, fp).length);
        // A bright block of 400 covers x 90 to 95 and y 89 to 91, over the upper edge at y 91. The
        // patch must be placed near (93, 91).
        ip.setRoi(90, 89, 6, 3);
        ip.set(400);
        ip.resetRoi();
        Feature[] f = a.getFeatures(new ImageProcessor[]{ip}, fp);
        assertEquals(1, f.length);
        assertEquals(93, f[0].getX(), 2);
        assertEquals(91, f[0].getY(), 2);
    }
}
