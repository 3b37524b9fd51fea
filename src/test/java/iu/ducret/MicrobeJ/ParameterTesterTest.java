package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.process.ByteProcessor;

import org.junit.Test;

public class ParameterTesterTest {

    /** A 10-frame stack with one bright rod moving 2 pixels right per frame. */
    private static ImagePlus movingRod() {
        ImageStack stack = new ImageStack(80, 40);
        for (int f = 0; f < 10; f++) {
            ByteProcessor ip = new ByteProcessor(80, 40);
            ip.setColor(200);
            ip.fillOval(10 + 2 * f, 15, 24, 9);
            stack.addSlice(ip);
        }
        ImagePlus imp = new ImagePlus("rod", stack);
        imp.setDimensions(1, 1, 10);
        return imp;
    }

    /** G4: the main window's tester detects the rod in every frame and tracks it as one track. */
    @Test
    public void runDetectsAndTracks() {
        ImagePlus imp = movingRod();
        WindowManager.setTempCurrentImage(imp);
        MicrobeJFrame frame = new MicrobeJFrame();
        Property p = frame.getDetectionParameters();
        p.set("BACKGROUND", 0);
        Property tracking = new Property();
        tracking.set("ACTIVE", true);
        tracking.setRange("DIST_MIN", "DIST_MAX", "0-5");
        p.set("TRACKING", tracking);
        ParameterTester tester = frame.getTester(null, p, false, false, null);
        tester.run();
        assertEquals(10, tester.particles.size());
        assertEquals(1, tester.getTracks().size());
        assertEquals(10, tester.getTracks().timeParticle.get(0).size());
        assertNotNull(imp.getOverlay());
        frame.dispose();
    }

    /** A run whose thread is interrupted stops before drawing anything. */
    @Test
    public void interruptedRunStops() throws InterruptedException {
        ImagePlus imp = movingRod();
        Property p = new Property();
        p.setImage(new ImPlus(imp));
        ParameterTester tester = new ParameterTester(null, imp, p, null);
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
        thread.join();
        assertEquals("started, interrupted, completed as interrupted", "[true, true, true]",
                java.util.Arrays.toString(seen));
        assertNull(imp.getOverlay());
        assertNull(tester.particles);
    }
}
