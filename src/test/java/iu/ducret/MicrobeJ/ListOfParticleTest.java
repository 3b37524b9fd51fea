/*
 * Tests particle detection and association on synthetic images. It covers bacteria and filaments
 * found from masks, maxima at Gaussian spots, spot outlines and acceptance, localization of spots
 * in a rod cell, colocalization between child lists, overlap removal, and contour tracing with
 * holes. The helpers turn alternating key/value pairs into parameters, draw rounded rods, add
 * Gaussian spots to seeded noise and build a one-cell list. noise and spot are package-visible and
 * are reused by ParameterTesterTest. Each test builds its own lists.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import ij.gui.Overlay;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;

public class ListOfParticleTest {

    /**
     * Keys sit at even indices and must be Strings. An odd-length kv throws
     * ArrayIndexOutOfBoundsException when it reads kv[i + 1].
     */
    private static Property property(Object... kv) {
        Property p = new Property();
        for (int i = 0; i < kv.length; i += 2) {
            p.set((String) kv[i], kv[i + 1]);
        }
        return p;
    }

    /**
     * The association gets its own Property built from the same pairs, so any key set here also
     * reaches p.association.
     */
    private static Parameter parameter(Object... kv) {
        Parameter p = new Parameter(property(kv));
        p.association = new AssociationParameter(property(kv));
        return p;
    }

    /** Three rods 30x8 and a fourth one cut by the right edge. */
    private static ByteProcessor rods() {
        // Each rod is a 30 x 8 rounded rectangle with corner diameter 8. The last one starts at x
        // = 100 and would end at 130, past the image width of 120, so the right edge cuts it.
        ByteProcessor ip = new ByteProcessor(120, 60);
        ip.setColor(255);
        ip.fill(new Roi(5, 8, 30, 8, 8));
        ip.fill(new Roi(50, 8, 30, 8, 8));
        ip.fill(new Roi(20, 35, 30, 8, 8));
        ip.fill(new Roi(100, 35, 30, 8, 8));
        return ip;
    }

    /**
     * Rejected particles stay in the list, so its size and the accepted count can differ.
     */
    private static int accepted(ArrayList<Particle> list) {
        int n = 0;
        for (Particle p : list) {
            n += p.isAccepted() ? 1 : 0;
        }
        return n;
    }

    /** A spot of amplitude a and sigma 1.5 at (x, y). */
    static void spot(ImageProcessor ip, double x, double y, double a) {
        // The Gaussian is added to the existing value, so spots stack on the noise and on each
        // other. It is evaluated at pixel centres (i + 0.5), so a centre of 20.5 falls on pixel
        // 20.
        for (int j = 0; j < ip.getHeight(); j++) {
            for (int i = 0; i < ip.getWidth(); i++) {
                double d2 = (i + 0.5 - x) * (i + 0.5 - x) + (j + 0.5 - y) * (j + 0.5 - y);
                ip.putPixelValue(i, j, ip.getPixelValue(i, j) + a * Math.exp(-d2 / (2 * 1.5 * 1.5)));
            }
        }
    }

    static FloatProcessor noise(int w, int h) {
        FloatProcessor ip = new FloatProcessor(w, h);
        // Seed 3 makes the noise (mean 20, sd 2) identical on every run.
        Random r = new Random(3);
        for (int i = 0; i < w * h; i++) {
            ip.setf(i, (float) (20 + 2 * r.nextGaussian()));
        }
        return ip;
    }

    /** A rod cell 60x12 (centre 50, 26) as the only particle of a bacteria list. */
    private static ListOfBacteria cell(Parameter p) {
        // The rod spans x 20..80 and y 20..32, with centre (50, 26). Its corner diameter equals
        // its height of 12, which rounds the poles.
        ListOfBacteria cells = new ListOfBacteria(p);
        cells.put(0, cells.newParticle(new Roi(20, 20, 60, 12, 12), 0));
        return cells;
    }

    private static ListOfMaxima spots(Parameter p, double... xy) {
        ListOfMaxima list = new ListOfMaxima(p);
        for (int i = 0; i < xy.length; i += 2) {
            list.put(0, list.newParticle(xy[i], xy[i + 1], 0));
        }
        return list;
    }

    // bacteria traced on a binary mask, the one cut by the edge rejected; channel and position kept
    @Test
    public void bacteriaFromThresholdedMask() {
        Parameter p = parameter("ACTIVE", true, "EXCLUDE_ON_EDGE", true, "BINARY", true);
        ListOfBacteria list = new ListOfBacteria(p);
        list.put(0, ListOfBacteria.get(rods(), 0, 0, p));
        assertEquals(4, list.size());
        assertEquals(3, accepted(list.toList()));
        for (Particle b : list.toArray(0)) {
            assertTrue(b instanceof Bacteria);
            if (b.isAccepted()) {
                // Rounded corners of radius 4 remove 4 x 16 x (1 - pi / 4), about 14 px, from the
                // 240 px rectangle; the assertion allows 30 px of tolerance.
                assertEquals(30 * 8 - 14, b.area, 30);
                assertTrue(b.getPolygon().npoints > 4);
                assertTrue(b.length > 2 * b.width);
            }
        }
        // The channel 1 and position 2 passed to get end up on each particle.
        Particle other = ListOfBacteria.get(rods(), 1, 2, p).get(0);
        assertEquals(1, other.getChannel());
        assertEquals(2, other.getPosition());
    }

    // a filament from a thin line
    @Test
    public void filamentFromThinLine() {
        // BACKGROUND 0 is the setting ImMaskTest uses for bright objects on a dark background.
        Parameter p = parameter("ACTIVE", true, "BACKGROUND", 0);
        ByteProcessor ip = new ByteProcessor(80, 40);
        ip.setColor(255);
        ip.setLineWidth(2);
        ip.drawLine(10, 20, 70, 22);
        ListOfFilament list = new ListOfFilament(p);
        list.set(new ImMask(ip, 0, 0, 1, p), 0, 0, p);
        assertEquals(1, list.size());
        assertTrue(list.toArray(0)[0] instanceof Filament);
    }

    // maxima at Gaussian spots over noise, each within 0.3 px of its centre
    @Test
    public void maximaAtGaussianSpots() {
        // The four sub-pixel centres are at least 28 px apart, far more than the sigma of 1.5.
        double[] xy = {15.3, 15.7, 45.6, 16.2, 16.4, 46.5, 47.1, 44.8};
        FloatProcessor ip = noise(64, 64);
        for (int i = 0; i < xy.length; i += 2) {
            spot(ip, xy[i], xy[i + 1], 200);
        }
        Parameter p = parameter("ACTIVE", true, "TOLERANCE", 50.0, "MODE_DETECTION", 0, "BACKGROUND", 0,
                "GAUSSIAN_FIT", true, "GAUSSIAN_FIT_RADIUS", 3, "GAUSSIAN_FIT_THRESHOLD", 10);
        ListOfMaxima list = new ListOfMaxima(p);
        list.set(new ImMask(ip, 0, 0, 1, p), 0, 0, p);
        assertEquals(4, list.size());
        for (int i = 0; i < xy.length; i += 2) {
            // Each true centre is matched to its nearest detection, not one-to-one.
            double best = Double.MAX_VALUE;
            for (Particle m : list.toArray(0)) {
                best = Math.min(best, Geometry.getDist(m.getX(), m.getY(), xy[i], xy[i + 1]));
            }
            assertEquals(0, best, 0.3);
        }
    }

    // a spot outlined around its centre, its category set by the area limits
    @Test
    public void spotOutlineCentreAndAcceptance() {
        FloatProcessor ip = noise(40, 40);
        spot(ip, 20.5, 20.5, 200);
        Parameter p = parameter("ACTIVE", true, "MODE_DETECTION", 1);
        // The centre 20.5 lies on pixel 20, where the spot peaks.
        Maxima m = (Maxima) new ListOfMaxima(p).newParticle(20.5, 20.5, 0);
        m.updateBoundary(ip, 0, 400, 3, null, true);
        assertTrue(m.getPolygon().contains(20.5, 20.5));
        assertTrue(m.area > 4 && m.area < 100);
        // The outline area, between 4 and 100, passes the default shape filter as category 1,
        // while a MIN_AREA of 200 rejects it as category 0.
        assertEquals(1, m.getCategory(p.getShape()));
        assertEquals(0, m.getCategory(new ShapeFilter(property("MIN_AREA", 200.0))));
    }

    // the Particles tab's settings: a focus outlined around its spot; a filament over
    // background 20 found by the tab's threshold, and through its maxima with a tolerance
    @Test
    public void particlesTabFociAndFilaments() {
        // The tab starts from the Particles panel's own defaults and only ACTIVE is overridden, so
        // the expected foci area of 55 +/- 25 depends on those defaults.
        Property tab = new MaximaPanel(null, false).getParameters();
        tab.set("ACTIVE", true);
        FloatProcessor ip = noise(100, 100);
        spot(ip, 30.5, 30.5, 150);
        Parameter p = new Parameter(tab);
        ListOfMaxima foci = new ListOfMaxima(p);
        foci.set(new ImMask(ip, 0, 0, 1, p), 0, 0, p);
        assertEquals(1, foci.size());
        assertEquals(55, foci.toArray()[0].area, 25);
        ip = noise(100, 100);
        // This draws a 2 px polyline of value 120 with three bends, over noise near 20.
        // PARTICLE_TYPE 1 is set before the filament lists below are built.
        ip.setColor(120);
        ip.setLineWidth(2);
        ip.moveTo(10, 50);
        ip.lineTo(40, 35);
        ip.lineTo(70, 60);
        ip.lineTo(90, 45);
        tab.set("PARTICLE_TYPE", 1);
        // Tolerances are set as strings, and a new Parameter is built on each pass so that it
        // reads the updated tab.
        for (String tolerance : new String[]{"0", "10"}) {
            tab.set("TOLERANCE", tolerance);
            p = new Parameter(tab);
            ListOfFilament filaments = new ListOfFilament(p);
            filaments.set(new ImMask(ip, 0, 0, 1, p), 0, 0, p);
            assertEquals(1, filaments.size());
        }
    }

    // spots localized in a rod cell: polar, mid-cell, betwixt, and one outside
    @Test
    public void spotsLocalizedInRodCell() {
        Parameter p = parameter("ACTIVE", true);
        ListOfBacteria cells = cell(p);
        // Spots sit at x 22.5 (2.5 px in from the left pole at 20), x 50.5 (the centre) and x 38.5
        // (in between). The fourth, at (50, 45), lies 13 px below the cell's bottom at y 32.
        ListOfMaxima spots = spots(p, 22.5, 26, 50.5, 26, 38.5, 26, 50, 45);
        new ListOfSubParticle(cells).set(0, spots, p);
        Particle[] m = spots.toArray(0);
        assertTrue(m[0].getAssociation().isPolar());
        assertTrue(m[1].getAssociation().isMidCell());
        assertTrue(m[2].getAssociation().isBetwixt());
        // With default settings the spot outside the cell gets no association.
        assertNull(m[3].getAssociation());
        assertTrue(m[0].getAssociation().dist > m[1].getAssociation().dist);
        StringValue label = m[0].getAssociation().getProperties();
        assertEquals("polar", label.get("localization.title"));
        assertEquals(cells.toArray(0)[0].getName(), label.get("name"));
        // The key is spelled as stored. The polar spot sits 27.5 px left of the centre x of 50.
        assertTrue(Math.abs((Float) label.get("location.othogonal.x")) > 20);
        Property cell = cells.toArray(0)[0].getProperties();
        LocalizationTypeCountValue count = (LocalizationTypeCountValue) cell.get("MAXIMA_1_LOCALIZATION");
        assertEquals(1, count.get("polar"));
        assertEquals(1, count.get("midcell"));
        assertEquals(1, count.get("betwixt"));
        // A spot associated with a cell takes the cell's name plus .m1, while the unassociated
        // spot keeps the bare m1.
        assertEquals(cells.toArray(0)[0].getName() + ".m1", m[0].getName());
        assertEquals("m1", m[3].getName());
    }

    // two child lists colocalized, with their results and overlay
    @Test
    public void twoChildListsColocalizedWithResultsAndOverlay() {
        Parameter p = parameter("ACTIVE", true, "COLOCALIZATION", true, "COLOCALIZATION_THRESHOLD", 2.0,
                "ASSOCIATION_RESULT", true);
        ListOfBacteria cells = cell(p);
        // Green (30, 26) and red (31, 27) are sqrt(2), about 1.41, apart, which is within the
        // threshold of 2. Green (50, 26) and red (55, 26) are 5 apart, which is beyond it.
        ListOfMaxima green = spots(p, 30, 26, 50, 26);
        ListOfMaxima red = spots(p, 31, 27, 55, 26);
        ListOfSubParticle sub = new ListOfSubParticle(cells);
        sub.set(0, green, p);
        sub.set(1, red, p);
        // The update runs twice, and the results below must still hold after the repeated call.
        sub.updateColocalization(0);
        sub.updateColocalization(0);
        assertTrue(green.toArray(0)[0].getProperties().getB("COLOCALIZATION"));
        assertFalse(green.toArray(0)[1].getProperties().getB("COLOCALIZATION"));
        assertEquals(red.toArray(0)[0].getName(), green.toArray(0)[0].getProperties().getS("COLOCALIZATION_NAME"));
        for (Particle s : sub.toList()) {
            assertTrue(s.isAssociated());
        }
        Result result = sub.getResult();
        // Each child list gets its own result table. The second green spot, at x 50, is at the
        // cell centre and so is midcell.
        assertEquals(2, result.getResult("Maxima 1").getData().size());
        assertEquals("midcell", result.getResult("Maxima 1").getData().get(1).get("PARENT.localization.title"));
        assertEquals(2, result.getResult("Maxima 2").getData().size());
        Overlay overlay = sub.getOverlay();
        assertTrue(overlay.size() >= 4);
    }

    // rules: edge exclusion, area limit and cut-off count
    @Test
    public void detectionFilters() {
        // Keeping edge particles accepts all four rods. A MIN_AREA of 300 is above each rod's
        // roughly 226 px, so none pass. NB_LIMIT 2 caps the list at two.
        Parameter keep = parameter("ACTIVE", true, "EXCLUDE_ON_EDGE", false, "BINARY", true);
        assertEquals(4, accepted(ListOfBacteria.get(rods(), 0, 0, keep)));
        Parameter big = parameter("ACTIVE", true, "MIN_AREA", 300.0, "BINARY", true);
        assertEquals(0, accepted(ListOfBacteria.get(rods(), 0, 0, big)));
        Parameter cut = parameter("ACTIVE", true, "NB_LIMIT", 2, "BINARY", true);
        assertEquals(2, ListOfBacteria.get(rods(), 0, 0, cut).size());
    }

    /**
     * Small (10..16) and large (13..23) share a 3 x 3 corner. The larger one (100 px against 36)
     * is kept, along with the disjoint one.
     */
    @Test
    public void overlappingParticlesKeepTheLarger() {
        ListOfMaxima list = new ListOfMaxima(parameter());
        Particle small = list.newParticle(new Roi(10, 10, 6, 6), 0);
        Particle large = list.newParticle(new Roi(13, 13, 10, 10), 0);
        Particle apart = list.newParticle(new Roi(40, 40, 5, 5), 0);
        ArrayList<Particle> all = new ArrayList<>();
        all.add(small);
        all.add(large);
        all.add(apart);
        ArrayList<Particle> kept = ListOfParticle.removeOverlapping(all, "");
        assertEquals(2, kept.size());
        assertTrue(kept.contains(large) && kept.contains(apart));
    }

    /**
     * With a manual polar band of 0.95 to 1, the spot 2.5 px in from the pole counts as betwixt
     * and the centre spot as midcell. Outside association up to 15 px takes (50, 45), 13 px below
     * the cell bottom at y 32, but not (50, 49.5), which is 17.5 px below.
     */
    @Test
    public void localizationLimitsAutomaticAndManualAndOutside() {
        Parameter manual = parameter("ACTIVE", true, "ASSOCIATION_POLAR_AUTO", false,
                "ASSOCIATION_POLAR_MIN", 0.95, "ASSOCIATION_POLAR_MAX", 1.0,
                "ASSOCIATION_MIDCELL_MIN", 0.0, "ASSOCIATION_MIDCELL_MAX", 0.5,
                "ASSOCIATION_OUTSIDE", true, "ASSOCIATION_OUTSIDE_DISTANCE", 15.0);
        ListOfBacteria cells = cell(manual);
        ListOfMaxima spots = spots(manual, 22.5, 26, 38.5, 26, 50, 45, 50, 49.5);
        new ListOfSubParticle(cells).set(0, spots, manual);
        Particle[] m = spots.toArray(0);
        assertTrue(m[0].getAssociation().isBetwixt());
        assertTrue(m[1].getAssociation().isMidCell());
        assertFalse(m[2].getAssociation().inside);
        assertTrue(m[2].getAssociation().dist >= 12);
        assertNull(m[3].getAssociation());
    }

    @Test
    public void colocalizationTolerance() {
        // (10, 10) and (11.5, 10) are 1.5 apart, within 2, so they colocalize and that distance is
        // stored. (30, 10) and (33, 10) are 3 apart, so neither of them is flagged.
        Parameter p = parameter();
        ListOfMaxima a = spots(p, 10, 10, 30, 10);
        ListOfMaxima b = spots(p, 11.5, 10, 33, 10);
        ListOfParticle.setColocalization(a.toArray(0), b.toArray(0), 2);
        assertTrue(a.toArray(0)[0].getProperties().getB("COLOCALIZATION"));
        assertEquals(1.5, a.toArray(0)[0].getProperties().getD("COLOCALIZATION_DIST", 0), 1e-6);
        assertFalse(a.toArray(0)[1].getProperties().getB("COLOCALIZATION"));
        assertFalse(b.toArray(0)[1].getProperties().getB("COLOCALIZATION"));
    }

    @Test
    public void contourTracingWithHolesAndEdges() {
        // The image holds a 12 x 12 square with a 4 x 4 hole (16 px) and a 10 x 6 block ending at
        // x 40, the image width. Only the block touches the edge, so only it is dropped when edges
        // are excluded.
        ByteProcessor ip = new ByteProcessor(40, 30);
        ip.setColor(255);
        ip.fill(new Roi(5, 5, 12, 12));
        ip.setColor(0);
        ip.fill(new Roi(9, 9, 4, 4));
        ip.setColor(255);
        ip.fill(new Roi(30, 10, 10, 6));
        ContourRoi[] all = ListOfRoi.getContourRoi(ip, false, false);
        assertEquals(2, all.length);
        assertEquals(1, all[0].getHoles().length);
        assertEquals(16, all[0].getHoles()[0].getStatistics().pixelCount);
        assertTrue(all[1].isOnEdge() && !all[0].isOnEdge());
        assertEquals(1, ListOfRoi.getContourRoi(ip, true, false).length);
        // The expected x of 102.5 equals the offset 100 plus the original x of 5 halved, within
        // 0.6.
        ContourRoi[] moved = ListOfRoi.translate(all, 100, 50, 2, 0);
        assertEquals(100 + 2.5, moved[0].getBounds().x, 0.6);
    }
}
