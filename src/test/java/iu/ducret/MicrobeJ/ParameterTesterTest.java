/*
 * Integration tests of ParameterTester. One test makes a full run over a two-channel time stack
 * that detects a rod, associates its spot, tracks it and charts the cells. Others cover labels and
 * colours in a child overlay, association settings passed from the particle panel to the
 * Parameter, and a run interrupted at its start. The first test opens windows and disposes every
 * frame at its end, and the spot images reuse ListOfParticleTest's helpers.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.gui.Roi;
import ij.gui.TextRoi;
import ij.process.ByteProcessor;
import ij.process.FloatProcessor;

import java.awt.Color;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFrame;
import org.junit.Test;

public class ParameterTesterTest {

    /** A 10-frame stack with one bright rod moving 2 pixels right per frame, and a spot in it on channel 2. */
    private static ImagePlus movingRod() {
        // Slices alternate rod and spot for each frame. With 2 channels ImageJ varies the channel
        // fastest, so channel 1 is the rod and channel 2 the spot. The 3 x 3 spot at x 14 + 2f, y
        // 18 lies inside the 24 x 9 oval at x 10 + 2f, y 15.
        ImageStack stack = new ImageStack(80, 40);
        for (int f = 0; f < 10; f++) {
            ByteProcessor ip = new ByteProcessor(80, 40);
            ip.setColor(200);
            ip.fillOval(10 + 2 * f, 15, 24, 9);
            stack.addSlice(ip);
            ByteProcessor spot = new ByteProcessor(80, 40);
            spot.setColor(250);
            spot.fillOval(14 + 2 * f, 18, 3, 3);
            stack.addSlice(spot);
        }
        ImagePlus imp = new ImagePlus("rod", stack);
        imp.setDimensions(2, 1, 10);
        return imp;
    }

    /**
     * The main window's tester detects the rod in every frame, associates its spot (the cells count
     * it), tracks it as one track and charts the cells in the window's result sub-panel.
     */
    @Test
    public void runDetectsAssociatesTracksAndCharts() throws Exception {
        ImagePlus imp = movingRod();
        // Makes imp ImageJ's current image before the window is built.
        WindowManager.setTempCurrentImage(imp);
        MicrobeJFrame frame = new MicrobeJFrame();
        Property spots = new MaximaPanel(null, true).getParameters();
        spots.set("ACTIVE", true);
        spots.set("CHANNEL", 2);
        spots.set("MODE_DETECTION", 0);
        spots.set("ASSOCIATION_ACTIVE", true);
        Property p = frame.getDetectionParameters();
        p.set("BACKGROUND", 0);
        p.set("MAXIMA", spots);
        Property tracking = new Property();
        tracking.set("ACTIVE", true);
        // The rod moves 2 px per frame, inside the 0 to 5 distance range, so its ten detections
        // form one track.
        tracking.setRange("DIST_MIN", "DIST_MAX", "0-5");
        p.set("TRACKING", tracking);
        ParameterTester tester = frame.getTester(null, p, false, false, null);
        tester.run();
        assertEquals(10, tester.particles.size());
        assertEquals(1, tester.getTracks().size());
        assertEquals(10, tester.getTracks().timeParticle.get(0).size());
        assertNotNull(imp.getOverlay());
        // Each cell counts the single spot inside it.
        for (Data cell : tester.particles.getResult(null).getData())
            assertEquals(1, cell.getI("MAXIMA_1", 0));
        // The empty task waits until Swing has run everything queued before it, so the chart frame
        // is shown before the frames are scanned.
        SwingUtilities.invokeAndWait(() -> { });
        ChartFrame chart = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof ChartFrame && f.isVisible())
                chart = (ChartFrame) f;
        // The last visible ChartFrame found is the one taken, and its first series holds one item
        // per cell.
        assertEquals("the 10 cells charted", 10, chart.getChartPanel().getChart().getXYPlot().getDataset().getItemCount(0));
        // Disposes every frame so that no window outlives the test.
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    /**
     * In the child overlay of a run, the NAME label gives the spot's name, its link and intersection
     * with the cell take their colours, and a new point and contour colour recolour markers and outline only.
     */
    @Test
    public void childOverlayLabelsLinksAndColours() {
        // Channel 1 holds a 40 x 11 cell at (10, 15), and channel 2 holds a spot at (20.5, 20.5)
        // over noise, inside the cell.
        FloatProcessor cell = new FloatProcessor(80, 40);
        cell.setColor(200);
        cell.fillOval(10, 15, 40, 11);
        FloatProcessor spot = ListOfParticleTest.noise(80, 40);
        ListOfParticleTest.spot(spot, 20.5, 20.5, 150);
        ImageStack stack = new ImageStack(80, 40);
        stack.addSlice(cell);
        stack.addSlice(spot);
        ImagePlus imp = new ImagePlus("cell", stack);
        imp.setDimensions(2, 1, 1);
        Property child = new MaximaPanel(null, true).getParameters();
        child.set("ACTIVE", true);
        child.set("CHANNEL", 2);
        child.set("LABEL", "NAME");
        child.set("SIGNAL_REGION_INTERSECTION", true);
        child.set("COLOR_INTERSECTION", new DisplayColor(Color.red, true));
        Property p = new BacteriaPanel(null, false).getParameters();
        p.set("BACKGROUND", 0);
        p.set("MAXIMA", child);
        p.setImage(new ImPlus(imp));
        ParameterTester tester = new ParameterTester(null, imp, p, null);
        tester.run();
        tester.setChildColors(Color.green, Color.blue);
        Map<Color, Integer> n = new HashMap<>();
        String labels = "";
        // Counts the overlay rois by stroke colour and joins the trimmed texts of the TextRois.
        for (Roi r : imp.getOverlay().toArray()) {
            n.merge(r.getStrokeColor(), 1, Integer::sum);
            labels += r instanceof TextRoi ? ((TextRoi) r).getText().trim() : "";
        }
        assertEquals("b1.m1", labels);
        // Two green markers and one blue outline come from setChildColors. The magenta link, the
        // red intersection from COLOR_INTERSECTION and the white label keep their colours.
        assertEquals("markers, outline, link, intersection, label", "[2, 1, 1, 1, 1]", java.util.Arrays.toString(new Object[]{
                n.get(Color.green), n.get(Color.blue), n.get(Color.magenta), n.get(Color.red), n.get(Color.white)}));
    }

    /** The association settings the particle panel writes are those the child Parameter reads. */
    @Test
    public void panelAssociationSettingsReachTheParameter() {
        MaximaPanel panel = new MaximaPanel(null, true);
        Property p = panel.getParameters();
        p.set("ASSOCIATION_POLAR_AUTO", false);
        p.setRange("ASSOCIATION_POLAR_MIN", "ASSOCIATION_POLAR_MAX", "0.5-1");
        p.set("ASSOCIATION_OUTSIDE", true);
        p.set("ASSOCIATION_OUTSIDE_DISTANCE", "3");
        p.set("ASSOCIATION_LOCATION", false);
        panel.setParameters(p);
        // The expected order is active, polar auto, location, outside, polar range and outside
        // distance. The string 3 comes back as 3.0, and the range set through setRange comes back
        // as 0.5-1.
        AssociationParameter a = new Parameter(panel.getParameters()).association;
        assertEquals("[true, false, false, true, 0.5-1, 3.0]", java.util.Arrays.toString(new Object[]{a.active,
                a.polarLocalisationAuto, a.location, a.outside, a.polarLocalisation, a.outsideDistance}));
    }

    /** A run whose thread is interrupted stops before drawing anything. */
    @Test
    public void interruptedRunStops() throws InterruptedException {
        ImagePlus imp = movingRod();
        Property p = new Property();
        p.setImage(new ImPlus(imp));
        ParameterTester tester = new ParameterTester(null, imp, p, null);
        // The listener interrupts the thread as soon as it starts, and seen[2] records whether the
        // interrupt flag is still set at completion.
        NotifyingTesterThread thread = new NotifyingTesterThread(tester);
        final boolean[] seen = new boolean[3];
        thread.addListener(new ThreadListener() {
            public void threadStarted(Thread t) {
                seen[0] = true;
                t.interrupt();
            }

            public void threadInterrupted(Thread t) {
                seen[1] = true;
            }

            public void threadCompleted(Thread t) {
                seen[2] = t.isInterrupted();
            }
        });
        thread.start();
        // join makes sure all three flags are written before the assertions read them.
        thread.join();
        assertEquals("started, interrupted, completed as interrupted", "[true, true, true]",
                java.util.Arrays.toString(seen));
        assertNull(imp.getOverlay());
        assertNull(tester.particles);
    }
}
