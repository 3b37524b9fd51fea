/*
 * Builds synthetic scenes of rectangular rods, one particle per frame, and checks how
 * ListOfTimeParticle links them into tracks under distance, area, intensity, gap and division
 * rules. Every scene goes through parameters(), whose calibration of 0.5 unit per pixel turns
 * pixel steps into the calibrated distances the ranges are compared against. Further tests cover
 * the motion descriptors and MSD, lineages built by ListOfLineage, and the editor's tools acting
 * at the current image slice. The derived displacement type, sub-run phases, flags and type names
 * of a track are checked as well.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.gui.Roi;

import java.util.ArrayList;

import org.junit.Test;

public class TrackingTest {

    /** Parameters with calibration 0.5 unit/pixel and the tracking keys given as key, value pairs. */
    private static Parameter parameters(Object... keys) {
        // ACTIVE is set first so the tracking section is on whatever keys follow.
        Property tracking = new Property();
        tracking.set("ACTIVE", true);
        for (int i = 0; i < keys.length; i += 2) {
            String key = (String) keys[i];
            // A key ending in _MIN is paired with its _MAX twin and its value must be a "min-max"
            // text such as "0-1.5"; any other key is stored as given, so the value must already
            // have the expected type.
            if (key.endsWith("_MIN")) {
                tracking.setRange(key, key.replace("_MIN", "_MAX"), (String) keys[i + 1]);
            } else {
                tracking.set(key, keys[i + 1]);
            }
        }
        Property p = new Property();
        ImCalibration cal = new ImCalibration();
        // At 0.5 unit per pixel a rod moving 2 px per frame moves 1.0 unit, the step most distance
        // ranges below are set around.
        cal.pixelWidth = cal.pixelHeight = 0.5;
        p.set("CALIBRATION", cal);
        p.set("TRACKING", tracking);
        return new Parameter(p);
    }

    /** A horizontal rod of the given length centred on (x, y). */
    private static Particle rod(double x, double y, double length, int position, Parameter p) {
        // The corner is shifted by half the length and by 2, so the rod is centred on (x, y) and
        // its area is length × 4.
        return new Particle("p", new Roi(x - length / 2, y - 2, length, 4), position, null, p);
    }

    private static TimeParticle trackOf(ListOfTimeParticle list, Particle p) {
        // Matches by identity at the particle's own frame; returns null when no track holds it.
        for (TimeParticle tp : list.timeParticle) {
            if (tp.get(p.getPosition()) == p) {
                return tp;
            }
        }
        return null;
    }

    /** Two rods moving apart 2 px per frame and a still one, over 10 frames. */
    private static Particle[][] scene(Parameter p) {
        Particle[][] rods = new Particle[3][10];
        for (int t = 0; t < 10; t++) {
            // Rod 0 moves left from x 40 and rod 1 right from x 60, so they start 20 px (10 units)
            // apart and never come within a 1.5-unit range of each other; rod 2 stays still at
            // (50, 80).
            rods[0][t] = rod(40 - 2 * t, 30, 10, t, p);
            rods[1][t] = rod(60 + 2 * t, 30, 10, t, p);
            rods[2][t] = rod(50, 80, 10, t, p);
        }
        return rods;
    }

    private static Particle[] all(Particle[][] rods) {
        ArrayList<Particle> list = new ArrayList<>();
        for (Particle[] r : rods) {
            for (Particle q : r) {
                // Empty slots are skipped, so scenes with missing frames can be passed as well.
                if (q != null) {
                    list.add(q);
                }
            }
        }
        return list.toArray(new Particle[0]);
    }

    /** Tracking, the motion descriptors and the MSD of a track. */
    @Test
    public void tracksFollowTheRodsWithTheirMotion() {
        // Steps of 1.0 unit fit inside 0-1.5, so each rod should give one unbroken track over
        // frames 0-9.
        Parameter p = parameters("DIST_MIN", "0-1.5", "MOTION_DESCRIPTORS", true, "TIME_CORRECTION", false);
        Particle[][] rods = scene(p);
        ListOfTimeParticle list = new ListOfTimeParticle(all(rods), p);
        assertEquals(3, list.timeParticle.size());
        for (Particle[] r : rods) {
            TimeParticle tp = trackOf(list, r[0]);
            assertEquals(0, tp.start);
            assertEquals(9, tp.end);
            for (int t = 0; t < 10; t++) {
                assertSame(r[t], tp.get(t));
            }
        }
        TimeParticle moving = trackOf(list, rods[0][0]);
        // Frame 0 has no previous point, so its step distance is NaN.
        assertTrue(Float.isNaN(moving.aTimePoint[0].dist));
        TimePoint tp = moving.aTimePoint[5];
        assertEquals(1.0, tp.dist, 1e-6);
        assertEquals(1.0, tp.velocity, 1e-6);
        assertEquals(0.0, tp.acceleration, 1e-6);
        // Rod 0 moves towards smaller x, reported as 180 degrees; its constant speed gives zero
        // acceleration.
        assertEquals(180.0, tp.angle, 1e-6);
        assertEquals(5 * 1.0, tp.distFromOrigin, 1e-6);
        assertEquals(0.0, trackOf(list, rods[2][0]).aTimePoint[5].velocity, 1e-6);
        // A steady 1.0 unit per frame track gives an MSD velocity of 1.0.
        assertEquals(1.0, ((Value) moving.properties.get("MSD")).getD("velocity", 0), 1e-3);
        ij.gui.Overlay overlay = new ij.gui.Overlay();
        moving.setToOverlay(overlay);
        ij.process.FloatPolygon path = new ij.process.FloatPolygon();
        // The overlay may hold several rois; the one with the most points is taken as the
        // trajectory path.
        for (Roi roi : overlay.toArray()) {
            path = roi.getFloatPolygon().npoints > path.npoints ? roi.getFloatPolygon() : path;
        }
        assertEquals(10, path.npoints);
        // The path stays in pixels: rod 0 is at 40 − 2 × 9 = 22 in frame 9.
        assertEquals(22, path.xpoints[9], 1e-6);

        // A distance range below the step breaks every moving track into single frames.
        Parameter tight = parameters("DIST_MIN", "0-0.5", "TIME_CORRECTION", false);
        ListOfTimeParticle broken = new ListOfTimeParticle(all(scene(tight)), tight);
        // The still rod stays one track, while each of the two moving rods falls apart into 10
        // single-frame tracks: 1 + 20 = 21.
        assertEquals(1 + 2 * 10, broken.timeParticle.size());
    }

    /** A rod dividing at frame 6, whose first daughter divides again at frame 8. */
    @Test
    public void divisionMakesOneLineage() {
        Parameter p = parameters("DIST_MIN", "0-1.5", "TIME_CORRECTION", false, "LINEAGE_DIVISION_RESULT", true);
        ArrayList<Particle> particles = new ArrayList<>();
        for (int t = 0; t < 6; t++) {
            // The mother grows from length 20 to 30 over frames 0-5; from frame 6 two 14-long
            // daughters sit at x 42 and 58.
            particles.add(rod(50, 50, 20 + 2 * t, t, p));
        }
        for (int t = 6; t < 10; t++) {
            particles.add(rod(42, 50, 14, t, p));
            particles.add(rod(58, 50, 14, t, p));
        }
        // the left daughter splits again at frame 8
        particles.removeIf(q -> q.getPosition() >= 8 && q.getX() < 50);
        // The left daughter's frames 8 and 9 have just been removed; two 7-long granddaughters at
        // x 38 and 46 take their place.
        particles.add(rod(38, 50, 7, 8, p));
        particles.add(rod(46, 50, 7, 8, p));
        particles.add(rod(38, 50, 7, 9, p));
        particles.add(rod(46, 50, 7, 9, p));
        ListOfTimeParticle list = new ListOfTimeParticle(particles.toArray(new Particle[0]), p);
        // Five tracks: mother (0-5), right daughter (6-9), left daughter (6-7) and the two
        // granddaughters (8-9).
        assertEquals(5, list.timeParticle.size());

        ListOfLineage lineages = new ListOfLineage(list);
        lineages.setLineage();
        assertEquals(1, lineages.size());
        Lineage lineage = lineages.toArray()[0];
        assertEquals(5, lineage.count);
        // The lineage spans frames 0 to 9, giving a lifespan of 9.
        assertEquals(9, lineage.getValueAt(0, new Heading("LIFESPAN")));
        assertEquals(2, lineage.divisionCount);
        TimeParticle root = lineage.root;
        assertEquals(5, root.end);
        assertEquals(2, root.lineageChilds.size());
        TimeParticle left = root.lineageChilds.get(0).getFirst().getX() < 50 ? root.lineageChilds.get(0) : root.lineageChilds.get(1);
        assertEquals(6, left.start);
        // A child's lineage name is the root's name "1" followed by its child index.
        assertEquals("1." + left.childIndex, left.lineageName);

        Result lineageRows = lineages.getResult();
        assertEquals(1, lineageRows.getData().size());
        Result division = lineageRows.getResult(0).getResult("division");
        assertEquals(1, division.getData().size());
        Data row = division.getData().get(0);
        // The expected doubling time of 2.0 equals the frames between the left daughter's start at
        // 6 and its own division at 8.
        assertEquals(2.0, Property.toDouble(row.get("DOUBLING_TIME")), 1e-9);
        assertEquals(2, row.getI("CHILD_COUNT", 0));
    }

    /** Linking rules: area and intensity ratio ranges, and time correction across a missed frame. */
    @Test
    public void linkingRules() {
        Parameter p = parameters("DIST_MIN", "0-1.5", "AREA_MIN", "0.8-1.25");
        // a0 has area 10 × 4 = 40 and a1 has 80; the ratio 2 lies outside 0.8-1.25, so they stay
        // separate.
        Particle a0 = rod(20, 20, 10, 0, p), a1 = rod(20, 20, 20, 1, p);
        assertEquals(2, new ListOfTimeParticle(new Particle[]{a0, a1}, p).timeParticle.size());
        // Area 44 gives a ratio of 1.1, inside the range, so a0 and b1 form one track.
        Particle b1 = rod(20, 20, 11, 1, p);
        assertEquals(1, new ListOfTimeParticle(new Particle[]{a0, b1}, p).timeParticle.size());

        p = parameters("DIST_MIN", "0-1.5", "INTENSITY_MIN", "0.5-2");
        Particle i0 = rod(20, 20, 10, 0, p), i1 = rod(20, 20, 10, 1, p);
        i0.setIntensity(100);
        // The intensity ratio 300 / 100 = 3 lies outside 0.5-2, so the two rods are not linked.
        i1.setIntensity(300);
        assertEquals(2, new ListOfTimeParticle(new Particle[]{i0, i1}, p).timeParticle.size());

        // frame 2 is missed: joined with the correction, interpolated in the trajectory
        Particle[] gap = new Particle[]{rod(20, 20, 10, 0, p), rod(22, 20, 10, 1, p), rod(26, 20, 10, 3, p)};
        // Across the missed frame the rod moves 4 px, 2 units, beyond the 1.5 limit but within
        // TIME_CORRECTION_DISTANCE 2.5, with one missing frame allowed.
        Parameter on = parameters("DIST_MIN", "0-1.5", "TIME_CORRECTION", true, "TIME_CORRECTION_DELTA", "1", "TIME_CORRECTION_DISTANCE", "2.5");
        ListOfTimeParticle joined = new ListOfTimeParticle(gap, on);
        assertEquals(1, joined.timeParticle.size());
        TimeParticle tp = joined.timeParticle.get(0);
        assertNull(tp.get(2));
        // No particle is stored at frame 2, yet the trajectory places x midway between 22 and 26.
        assertEquals(24, tp.trajectory[2].xAbs, 1e-6);
        Parameter off = parameters("DIST_MIN", "0-1.5", "TIME_CORRECTION", false);
        // Without correction the 2-unit jump exceeds 0-1.5, so the rod splits into two tracks.
        assertEquals(2, new ListOfTimeParticle(gap, off).timeParticle.size());

        // two smaller particles near a rod: one continues it, unless division ends it
        Particle[] split = new Particle[]{rod(50, 50, 20, 0, p), rod(44, 50, 10, 1, p), rod(56, 50, 10, 1, p)};
        // Both small rods lie 6 px, 3 units, from the mother, inside 0-5; one continues its track
        // and the other starts a new one.
        assertEquals(2, new ListOfTimeParticle(split, parameters("DIST_MIN", "0-5")).timeParticle.size());
        Parameter division = parameters("DIST_MIN", "0-5", "TIME_DIVISION", true, "TIME_DIVISION_DISTANCE", "5");
        ListOfTimeParticle divided = new ListOfTimeParticle(split, division);
        assertEquals(3, divided.timeParticle.size());
        // With division on, the mother's track ends at frame 0 and both small rods start their own
        // tracks.
        assertEquals(0, divided.timeParticle.get(0).end);
    }

    /** The editor's tools on the selected tracks at the current slice. */
    @Test
    public void editorToolsOnSelection() {
        Parameter p = parameters("DIST_MIN", "0-1.5");
        Particle[][] rods = scene(p);
        ListOfTimeParticle list = new ListOfTimeParticle(all(rods), p);
        EditListOfTimeParticlePanel panel = new EditListOfTimeParticlePanel(list);
        // With no row selected, the first tool is disabled.
        assertFalse(panel.getTool(0).isEnabled());
        ImageStack stack = new ImageStack(100, 100);
        for (int i = 0; i < 10; i++) {
            stack.addSlice(new ij.process.ByteProcessor(100, 100));
        }
        ImagePlus imp = new ImagePlus("s", stack);
        // Slice 6 of the 10-slice stack becomes current, which the tools read as position 5.
        imp.setPosition(1, 6, 1);
        WindowManager.setTempCurrentImage(imp);
        TimeParticle a = trackOf(list, rods[0][0]);
        panel.table.selectRows(new TimeParticle[]{a});
        assertTrue(panel.getTool(0).isEnabled());
        assertFalse(panel.getTool(1).isEnabled());

        panel.toolAction(1); // cut at position 5
        // The part from position 5 on becomes a new track, and both pieces end up selected, which
        // enables join, flip and whole-track removal.
        assertEquals(4, list.timeParticle.size());
        assertEquals(4, a.end);
        assertEquals(2, panel.table.getSelectedRowCount());
        assertTrue(panel.getTool(1).isEnabled() && panel.getTool(2).isEnabled() && panel.getTool(8).isEnabled());

        panel.toolAction(2); // join them again
        assertEquals(3, list.timeParticle.size());
        // Joining gives a back all 10 particles of the original track.
        assertEquals(10, a.size());

        panel.table.clearSelection();
        TimeParticle b = trackOf(list, rods[1][0]);
        panel.table.selectRows(new TimeParticle[]{a, b});
        panel.toolAction(3); // flip from position 5
        assertSame(rods[1][5], a.get(5));
        assertSame(rods[0][5], b.get(5));

        panel.table.selectRows(new TimeParticle[]{a});
        // Deselects b, so the flag, phase and removal tools below act on a alone.
        panel.table.removeRowSelectionInterval(list.timeParticle.indexOf(b), list.timeParticle.indexOf(b));
        panel.toolAction(6); // flag 1 at position 5
        assertEquals(1, a.aTimePoint[5].flags.size());
        // The flag tool toggles: applying it again removes the flag.
        panel.toolAction(6);
        assertEquals(0, a.aTimePoint[5].flags.size());

        panel.toolAction(4); // a phase starts at position 5
        assertEquals(2, a.getPhases().size());
        // The new second phase is the one attached to the time point at position 5.
        assertSame(a.getPhases().get(1), a.aTimePoint[5].getPhase());

        panel.toolAction(7); // remove the particle at position 5
        assertNull(a.get(5));
        assertEquals(9, a.size());

        TimeParticle c = trackOf(list, rods[2][0]);
        panel.table.clearSelection();
        panel.table.selectRows(new TimeParticle[]{c});
        panel.toolAction(8); // remove the whole track
        assertFalse(list.timeParticle.contains(c));
        // Removing the track also clears the selection.
        assertEquals(0, panel.table.getSelectedRowCount());

        // Splitting b at position 7 gives two pieces; linking them as a lineage makes b the parent
        // of cut[1].
        TimeParticle[] cut = list.split(new TimeParticle[]{b}, 7);
        panel.table.selectRows(cut);
        panel.toolAction(9); // link as lineage
        assertSame(b, cut[1].lineageParent);
        assertEquals(1, b.lineageChilds.size());
    }

    /** One rod per frame at (x[t], y[t]), tracked into one list. */
    private static ListOfTimeParticle track(double[] x, double[] y, Parameter p) {
        Particle[] particles = new Particle[x.length];
        for (int t = 0; t < x.length; t++) {
            particles[t] = rod(x[t], y[t], 10, t, p);
        }
        return new ListOfTimeParticle(particles, p);
    }

    /** 1 px per frame over frames 0-4, then 4 px per frame over frames 5-9. */
    private static ListOfTimeParticle slowThenFast(Parameter p) {
        double[] x = new double[10];
        for (int t = 1; t < 10; t++) {
            // x runs 0, 1, 2, 3, 4, 8, 12, 16, 20, 24: steps of 0.5 unit up to frame 4, then 2
            // units, both inside a 0-3 range.
            x[t] = x[t - 1] + (t <= 4 ? 1 : 4);
        }
        return track(x, new double[10], p);
    }

    @Test
    public void displacementTypeFromTheMsd() {
        // A range of 0-100 keeps even the random walk's larger steps linked into one track.
        Parameter p = parameters("DIST_MIN", "0-100", "TYPE_DISPLACEMENT", true, "TYPE_DISPLACEMENT_VELOCITY", "1");
        double[] x = new double[20], y = new double[20];
        for (int t = 0; t < 20; t++) {
            // A straight run of 4 px, 2 units, per frame is expected to be typed Directed.
            x[t] = 4 * t;
        }
        assertEquals("Directed", track(x, y, p).timeParticle.get(0).properties.getS("DISPLACEMENT"));
        java.util.Random random = new java.util.Random(1);
        // A seeded Gaussian random walk, the same on every run, must not be typed Directed.
        for (int t = 1; t < 20; t++) {
            x[t] = x[t - 1] + random.nextGaussian();
            y[t] = y[t - 1] + random.nextGaussian();
        }
        TimeParticle walk = track(x, y, p).timeParticle.get(0);
        assertFalse("Directed".equals(walk.properties.getS("DISPLACEMENT")));
    }

    @Test
    public void subRunDetectionMakesOnePhase() {
        // Only the 2-unit steps from frame 5 on exceed the 1.5 velocity minimum, and that run of
        // five frames is longer than SUBRUN_LENGTH 3.
        Parameter p = parameters("DIST_MIN", "0-3", "SUBRUN_DETECTION", true, "SUBRUN_VELOCITY_MIN", "1.5-max", "SUBRUN_LENGTH", "3");
        ArrayList<TimeParticle> runs = new ArrayList<>();
        for (TimeParticle phase : slowThenFast(p).timeParticle.get(0).getPhases()) {
            // TYPE 1 marks the run phases; other phases are skipped.
            if (phase.properties.getI("TYPE", 0) == 1) {
                runs.add(phase);
            }
        }
        assertEquals(1, runs.size());
        assertEquals(5, runs.get(0).start);
        assertEquals(9, runs.get(0).end);
    }

    @Test
    public void flagCriteriaMarkTheFittingFrames() {
        // Flag criterion 2 keeps frames whose velocity exceeds 1.5, so only frames 5-9, at 2 units
        // per frame, should carry a flag.
        Parameter p = parameters("DIST_MIN", "0-3", "MOTION_DESCRIPTORS", true, "TIMEFLAG", true, "TIMEFLAG_2", "TRAJECTORY.velocity > 1.5", "OCCURENCE", 1);
        TimeParticle tp = slowThenFast(p).timeParticle.get(0);
        for (int t = 0; t < 10; t++) {
            assertEquals(t >= 5 ? 1 : 0, tp.getFlags(t).size());
        }
        // The flag's index is the number in its key, TIMEFLAG_2.
        assertEquals(2, tp.getFlags(5).get(0).index);
        // With OCCURENCE 2, frame 8 is no longer flagged while frame 9 still is.
        p = parameters("DIST_MIN", "0-3", "MOTION_DESCRIPTORS", true, "TIMEFLAG", true, "TIMEFLAG_2", "TRAJECTORY.velocity > 1.5", "OCCURENCE", 2);
        tp = slowThenFast(p).timeParticle.get(0);
        assertEquals(0, tp.getFlags(8).size());
        assertEquals(1, tp.getFlags(9).size());
    }

    @Test
    public void typeCriteriaNameTheTrack() {
        Property shortType = new Property(), longType = new Property();
        shortType.set("NAME", "short");
        shortType.set("CRITERIA", "LIFESPAN < 5");
        longType.set("NAME", "long");
        longType.set("CRITERIA", "LIFESPAN >= 5");
        Parameter p = parameters("DIST_MIN", "0-3", "TIMETYPE", true, "TYPES", new Property[]{shortType, longType});
        // The track spans frames 0-9, so "LIFESPAN < 5" fails and the second type names it "long".
        assertEquals("long", slowThenFast(p).timeParticle.get(0).properties.getS("TYPE"));
    }
}
