/*
 * Tests how Parameter reads shape filters from Property maps, and how Particle, Bacteria, Chain
 * and Association use them: which filter is chosen, area ranges, acceptance, intensity z-score,
 * skeleton measures, splitting, links to parent cells and per-track properties. The helpers shape
 * and parameter build every filter. Most particles come from plain ImageJ Rois on small synthetic
 * ByteProcessor images, so each expected number can be traced from rectangle or disc sizes. Each
 * test builds its own objects and shares no state with the others.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ij.gui.OvalRoi;
import ij.gui.Overlay;
import ij.gui.Roi;
import ij.gui.ShapeRoi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import org.apache.commons.lang3.SerializationUtils;
import org.junit.Test;

public class ParticleTest {

    /**
     * Builds one shape filter map with only the three keys these tests vary; every other key is
     * left unset.
     */
    private static Property shape(boolean active, double minArea, double maxArea) {
        Property p = new Property();
        p.set("ACTIVE", active);
        p.set("MIN_AREA", minArea);
        p.set("MAX_AREA", maxArea);
        return p;
    }

    /**
     * Wraps the filters in a SHAPES array in the order given, so indices into getShapes() in the
     * tests follow the argument order.
     */
    private static Parameter parameter(Property... shapes) {
        Property p = new Property();
        p.set("SHAPES", shapes);
        return new Parameter(p);
    }

    @Test
    public void parameterReadsShapeFiltersAndAreaRange() {
        // The inactive filter comes first, so index 1 is the first active one. Its 5 to 5000 range
        // would widen the area range if inactive filters counted, so the 50 to 500 result shows
        // they are ignored.
        Property active = shape(true, 50, 500);
        Parameter p = parameter(shape(false, 5, 5000), active);
        assertEquals(2, p.getShapes().length);
        assertEquals(1, p.getActiveShapesCount());
        assertEquals(1, p.getFirstActiveShape());
        assertSame(p.getShapes()[1], p.getShape());
        // only active filters make the area range
        assertEquals(50, p.area.min, 0);
        assertEquals(500, p.area.max, 0);
        assertEquals(500, p.getAreaMax(), 0);
        assertFalse(p.includeHoles);
        assertTrue(p.isThresholdActive());
        // 10000 is the cut-off expected when no CUTOFF key has been set.
        assertEquals(10000, p.getCutOff());

        // segmentation lifts the upper area limit; a hole range lets holes in; a tolerance detects by maxima
        active.set("SEGMENTATION", true);
        active.set("MAX_HOLE_COUNT", 2.0);
        active.set("TOLERANCE", 10.0);
        // The Parameter is rebuilt so the keys just added to active are read again.
        p = parameter(shape(false, 5, 5000), active);
        assertEquals(Double.MAX_VALUE, p.getAreaMax(), 0);
        assertTrue(p.includeHoles);
        assertTrue(p.isSegmentationActive());
        assertFalse(p.isThresholdActive());

        // without SHAPES the property itself is the one filter; no active filter gives -1
        Parameter single = new Parameter(shape(false, 1, 2));
        assertEquals(1, single.getShapes().length);
        assertEquals(-1, single.getFirstActiveShape());
        assertFalse(single.isActive());
        // FeatureParameter builds through Parameter.setParameter; a feature that segments makes
        // the cell's feature filter segment
        assertEquals(0.1, new FeatureParameter(new Property()).tolerance, 1e-9);
        Property feature = new Property();
        feature.set("SEGMENTATION", true);
        Property cell = new Property();
        cell.set("FEATURES", new Property[]{feature});
        assertTrue(new FeatureFilter(cell).isSegmentationActive());
    }

    @Test
    public void categoryComesFromTheFirstAcceptingShapeFilter() {
        // Filter 0 is active for 200 to 500, filter 1 is inactive for 50 to 150, and filter 2 is
        // active for 50 to 150. The 10 by 10 square has area 100, so it fits only filter 2,
        // because filter 1 is off.
        Parameter p = parameter(shape(true, 200, 500), shape(false, 50, 150), shape(true, 50, 150));
        Particle square = new Particle("p", new Roi(10, 10, 10, 10), 0, null, p);
        assertEquals(100, square.area, 1e-9);
        square.setCategory(p.getShapes());
        assertTrue(square.isAccepted());
        assertSame(p.getShapes()[2], square.getShapeFilter());

        // A 30 by 30 square has area 900, above every range. It is rejected, yet filter 0, the
        // first in the array, is still recorded as its filter.
        Particle big = new Particle("q", new Roi(0, 0, 30, 30), 0, null, p);
        big.setCategory(p.getShapes());
        assertFalse(big.isAccepted());
        assertSame(p.getShapes()[0], big.getShapeFilter());

        // an untouched z-score range accepts a particle darker than the image; a set one does not
        ByteProcessor ip = new ByteProcessor(40, 40);
        ip.setColor(200);
        ip.fill();
        ip.setColor(10);
        ip.fill(new Roi(10, 10, 10, 10));
        square.setIntensity(ip, ip.getStats());
        assertTrue(square.getProperties().getD("ZSCORE", 0) < 0);
        square.setCategory(p.getShapes());
        assertTrue(square.isAccepted());
        // A single filter whose z-score range starts at 1.0 rejects the same dark square, even
        // though its area of 100 fits 50 to 150.
        Property zscore = shape(true, 50, 150);
        zscore.set("MIN_ZSCORE", 1.0);
        Parameter pz = parameter(zscore);
        Particle dark = new Particle("z", new Roi(10, 10, 10, 10), 0, null, pz);
        dark.setIntensity(ip, ip.getStats());
        dark.setCategory(pz.getShapes());
        assertFalse(dark.isAccepted());

        // the outline of a rejected particle is drawn in the rejected colour, made transparent
        Overlay overlay = big.getOverlay();
        assertTrue(overlay.size() > 0);
        Color c = overlay.get(0).getStrokeColor();
        // An alpha of 100 out of 255, with the red channel of Color.pink, marks the rejected
        // outline.
        assertEquals(100, c.getAlpha());
        assertEquals(Color.pink.getRed(), c.getRed());
    }

    @Test
    public void bacteriaFromRodGetsAreaAndAxis() {
        Parameter p = parameter(shape(true, 0, 10000));
        // An arc size of 10 rounds the 40 by 10 box with corners of radius 5. The area is 400,
        // minus the four corner squares (100), plus one full circle of radius 5 (about 78.5), near
        // 378.5. The tolerance of 15 allows for pixel rounding.
        Bacteria b = new Bacteria(2, "b", new Roi(10, 10, 40, 10, 10), 0, null, p);
        assertEquals(400 - 100 + Math.PI * 25, b.area, 15);
        assertNotNull(b.skeleton);
        assertEquals(1, b.skeleton.size());
        // In mode 2 the rod gets a one-axis skeleton whose length and width come out near the
        // box's 40 and 10.
        assertEquals(40, b.length, 4);
        assertEquals(10, b.width, 2);
        b.setCategory(0, p.getShapes());
        assertTrue(b.isAccepted());
        // list copies go through serialization
        Bacteria copy = SerializationUtils.clone(b);
        assertEquals(b.length, copy.length, 1e-9);
        assertTrue(copy.isAccepted());

        // mode 1 measures the Feret diameters and traces no skeleton
        Bacteria round = new Bacteria(1, "r", new Roi(10, 10, 30, 12, 12), 0, null, p);
        assertEquals(30, round.length, 1e-6);
        assertEquals(12, round.width, 1e-6);
        assertEquals(null, round.skeleton);
    }

    @Test
    public void chainCountsItsCells() {
        Property s = shape(true, 0, 10000);
        // CHAIN turns on chain handling, and CHAINS gives it an empty settings map.
        s.set("CHAIN", true);
        s.set("CHAINS", new Property());
        Parameter p = new Parameter(s);
        // Two rounded 30 by 12 rods start at x 10 and x 36, so they overlap by 4 px. Their union
        // is one outline made of two cells.
        Roi twoCells = new ShapeRoi(new Roi(10, 10, 30, 12, 12)).or(new ShapeRoi(new Roi(36, 10, 30, 12, 12)));
        ByteProcessor ip = new ByteProcessor(80, 40);
        ip.setColor(255);
        // The union is painted at 255 into the image that setChain receives.
        ip.fill(twoCells);
        Bacteria chain = new Chain(2, "c", new Contour(twoCells, 0, null), p);
        chain.setCategory(0, p.getShapes());
        assertTrue(chain.isAccepted());
        chain.setChain(0, new ImageProcessor[]{ip}, p.getShape(), true);
        // The CHAIN property holds the number of cells found, here 2.
        assertEquals(2, chain.getProperties().getD("CHAIN", 0), 0);
    }

    @Test
    public void clumpOfTwoDiscsSplitsInTwo() {
        Parameter p = parameter(shape(true, 0, 10000));
        // Two discs of diameter 20 start at x 10 and x 26 and overlap by 4 px. Each disc alone has
        // an area of about 314, which the 250 to 400 bounds below bracket.
        Roi clump = new ShapeRoi(new OvalRoi(10, 10, 20, 20)).or(new ShapeRoi(new OvalRoi(26, 10, 20, 20)));
        Bacteria b = new Bacteria(0, "b", clump, 0, null, p);
        // The clump is a mode 0 Bacteria, and each returned piece is expected to be a Bacteria
        // with segmentation index 1.
        ArrayList<Particle> pieces = b.getSegmentation(new ByteProcessor(60, 40), p, true);
        assertEquals(2, pieces.size());
        for (Particle piece : pieces) {
            assertTrue(piece instanceof Bacteria);
            assertEquals(1, piece.getSegmentationIndex());
            assertTrue(piece.area > 250 && piece.area < 400);
        }
    }

    @Test
    public void associationLinkAndFilter() {
        Parameter p = parameter(shape(true, 0, 10000));
        Particle parent = new Bacteria(2, "b", new Roi(10, 10, 40, 10, 10), 0, null, p);
        parent.setCategory(0, p.getShapes());
        // A point particle at (45, 15) lies inside the parent rod, which spans x 10 to 50 and y 10
        // to 20.
        Particle child = new Particle("m", 45, 15, 0, null, p);
        // a link to a segment ends at its nearest point, clamped to the segment's ends
        DoublePolygon link = child.getLinkPolygon(0, 0, 20, 0);
        assertEquals(20, link.xpoints[1], 1e-9);
        link = child.getLinkPolygon(40, 0, 50, 0);
        assertEquals(45, link.xpoints[1], 1e-9);
        assertEquals(0, link.ypoints[1], 1e-9);

        child.setAssociation(new Association(parent, child, parent.getX(), parent.getY(), Double.NaN, Double.NaN, true, true, false));
        assertTrue(child.isAssociated());
        // numbered from pole 2 (x = 50) along the cell; one without a relative position (rejected parent) only counts in N
        Particle rejected = new Bacteria(2, "b", new Roi(10, 30, 40, 10, 10), 0, null, p);
        rejected.setCategory(0);
        Particle near = new Particle("m", 15, 15, 0, null, p);
        RelativePosition far = child.getAssociation().getRelativePosition();
        Association inRejected = new Association(rejected, near, rejected.getX(), rejected.getY(), Double.NaN, Double.NaN, true, true, false);
        Association inCell = new Association(parent, near, parent.getX(), parent.getY(), Double.NaN, Double.NaN, true, true, false);
        // setAssociationIndex numbers the whole list in one pass. Counted from pole 2 at x 50, the
        // point at x 45 gets 1 and the point at x 15 gets 2. The count of 3 also includes the
        // entry in the rejected rod.
        Association.setAssociationIndex(new ArrayList<>(Arrays.asList(child.getAssociation(), inRejected, inCell)));
        assertEquals(1, far.index);
        assertEquals(2, inCell.getRelativePosition().index);
        assertEquals(3, far.count);
        assertTrue(child.isInside());
        child.filterAssociation(1, p); // another position: kept
        assertTrue(child.isAssociated());
        // Calling setCategory with only an index, as was done for the rejected rod, now leaves the
        // parent not accepted.
        parent.setCategory(0);
        child.filterAssociation(0, p); // rejected parent: dropped
        assertFalse(child.isAssociated());
    }

    @Test
    public void trajectoryPropertiesAreKeptPerTrack() {
        Parameter p = parameter(shape(true, 0, 10000));
        // An area of 100 satisfies the AREA > 50 term of the criteria below.
        Particle q = new Particle("q", new Roi(0, 0, 10, 10), 0, null, p);
        TimeParticle t1 = new TimeParticle(1, p);
        TimeParticle t2 = new TimeParticle(2, p);
        // The lineage value goes into track 1's map, and getTimeProperty without an index returns
        // that map here.
        q.setProperty(t1, "lineage", new StringValue("L1"));
        Property time2 = new Property("T2");
        time2.set("speed", 3.0);
        q.setTimeProperty(2, time2);
        assertSame(time2, q.getTimeProperty(2));
        assertEquals("L1", q.getTimeProperty().getField("lineage"));
        // criteria see the particle's properties and, under TRAJECTORY, those of the sender's track
        assertTrue(q.fit(new Criteria("AREA > 50 and TRAJECTORY.speed > 2"), t2));
        assertFalse(q.fit(new Criteria("TRAJECTORY.speed > 2"), t1));
        assertFalse(q.getProperties().getField("TRAJECTORY").length() > 0);
    }
}
