/*
 * Unit tests that run several MicrobeJ value classes on small, exactly known inputs and check
 * their results. These are mean-square-displacement fitting, object serialization, NaN-skipping
 * statistics and ROI signal against background. The tests share no state, and each test builds its
 * own inputs.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ij.IJ;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageStatistics;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import org.junit.Test;

public class ValuesJobsTest {

    /** Constant speed gives the velocity, a random walk a diffusion coefficient. */
    @Test
    public void msdOfStraightTrackAndRandomWalk() {
        // The points are 2 units apart on one axis, so the fitted velocity must be 2 per frame.
        DoublePolygon line = new DoublePolygon();
        for (int i = 0; i < 40; i++) {
            line.addPoint(2.0 * i, 0);
        }
        MSD msd = new MSD(line);
        msd.doFit();
        assertEquals(2.0, msd.velocity, 1e-3);
        ImCalibration cal = new ImCalibration();
        // With a 0.5 interval, row 3 (a lag of 3 frames) gets DELAY 1.5, while DELAY_F stays in
        // frames.
        cal.frameInterval = 0.5;
        msd.setCalibration(cal);
        List<Data> rows = msd.getResult("MSD", "c1").getData();
        assertEquals(40, rows.size());
        assertEquals(1.5, rows.get(3).getD("DELAY", 0), 1e-9);
        assertEquals(3, rows.get(3).getI("DELAY_F", 0));
        // At a lag of 3 frames the track moves 3 × 2 = 6 units, so the MSD is 6² = 36. The fit is
        // v²·lag² = 4 × 9, which also gives 36.
        assertEquals(36.0, rows.get(3).getD("MSD", 0), 1e-9);
        assertEquals(4.0 * 9, rows.get(3).getD("FIT", 0), 1e-3);

        // The fixed seed makes the walk the same on every run, so the loose 0.2 tolerance is
        // reproducible.
        Random r = new Random(7);
        DoublePolygon walk = new DoublePolygon();
        double x = 0, y = 0;
        for (int i = 0; i < 2000; i++) {
            walk.addPoint(x, y);
            x += r.nextGaussian();
            y += r.nextGaussian();
        }
        MSD brownian = new MSD(walk);
        brownian.doFit();
        // MSD = 4 D t with unit variance steps on each axis: D = 0.5
        assertEquals(0.5, brownian.diffusion, 0.2);
    }

    /** Binary and XML writes, a threaded write with progress, a missing file. */
    @Test
    public void serializerRoundTrip() throws Exception {
        File dir = Files.createTempDirectory("ser").toFile();
        Property p = new Property("p");
        p.set("AREA", 2.5);
        p.setRange("MIN", "MAX", "1-max");
        String bin = new File(dir, "p.bin").getPath();
        assertTrue(Serializer.writeObject(p, bin));
        Property back = (Property) Serializer.readObject(bin);
        assertTrue(back.isIdentical(p, null));

        String xml = new File(dir, "pt.xml").getPath();
        assertTrue(Serializer.writeObject(new Point(3, 4), xml));
        assertTrue(new String(Files.readAllBytes(new File(xml).toPath()), "UTF-8").contains("java.awt.Point"));

        String big = new File(dir, "big.bin").getPath();
        Serializer s = new Serializer(new double[5000], big, 40000);
        Thread t = new Thread(s);
        t.start();
        // Joining the thread first lets the test read status only after the write has finished.
        t.join();
        assertTrue(s.status);
        assertEquals(5000, ((double[]) Serializer.readObject(big, true)).length);

        // This keeps the expected read failure from opening an ImageJ error dialog.
        IJ.redirectErrorMessages();
        assertNull(Serializer.readObject(new File(dir, "none.bin").getPath()));
        IJ.redirectErrorMessages();
        // A plain Object is not Serializable, so the write must report failure.
        assertFalse(Serializer.writeObject(new Object(), new File(dir, "object.bin").getPath(), 100));
    }

    /** Statistics without the null values, answered by name. */
    @Test
    public void statAndStatValue() {
        double[] v = {4, Double.NaN, 2, 8, 6};
        Stat st = new Stat(v);
        // The NaN is skipped. The mean is (4+2+8+6)/4 = 5, and the amplitude is the max 8 minus
        // the min 2, which is 6.
        assertEquals(4, st.count);
        assertEquals(5.0, st.mean, 1e-6);
        assertEquals(2.0, st.min, 1e-6);
        assertEquals(6.0, st.amplitude, 1e-6);
        assertEquals(2.0, st.mid, 1e-6);
        StatValue sv = new StatValue(st);
        assertEquals(5.0f, sv.get());
        assertEquals(8.0f, sv.get("max"));
        assertEquals(st.median, (Float) sv.get("median"), 1e-6);
        Value width = new Value(5);
        st.setToProperty(width, 2);
        // Given a factor of 2, the property receives the scaled values: max 8 × 2 = 16 and
        // amplitude 6 × 2 = 12.
        assertEquals(16.0, width.getD("max", 0), 1e-6);
        assertEquals(12.0, width.getD("amplitude", 0), 1e-6);
        // the average of stats whose values are all negative keeps their largest max
        Stat avg = new Stat(new Stat[] { new Stat(new double[] { -5, -3 }), null, new Stat(new double[] { -4, -2 }) });
        assertEquals(-2.0, avg.max, 1e-6);
        // The null entry is skipped. The amplitude 3 is the overall max −2 minus the overall min
        // −5, not an average of each stat's amplitude of 2.
        assertEquals(3.0, avg.amplitude, 1e-6);
    }

    /** A bright ROI against its background is a signal with the ratio of the means. */
    @Test
    public void signalAgainstBackground() {
        ByteProcessor ip = new ByteProcessor(20, 20);
        for (int i = 0; i < 400; i++) {
            // The background cycles 40, 50, 60, so its mean is close to 50. These statistics are
            // taken before the fill.
            ip.set(i, 40 + i % 3 * 10);
        }
        ImageStatistics bgStats = ip.getStats();
        ip.setRoi(new Roi(5, 5, 4, 4));
        ip.setValue(200);
        ip.fill();
        Statistics bg = new Statistics(bgStats);
        // Once the ROI is set, getStats covers only the 4×4 square filled with 200, so its mean
        // and mode are both 200.
        Signal s = new Signal(ip.getStats());
        s.setBackground(bg, 2);
        assertTrue(s.signal);
        assertEquals(200.0, ((Float) s.get("mean")), 1e-6);
        assertEquals(200.0 / bg.mean, (Float) s.get("snr"), 1e-4);
        assertEquals(200.0, (Float) s.get("mode"), 1e-6);
        assertTrue(java.util.Arrays.asList(s.getLabels()).contains("snr"));
        // If the ROI's own statistics are used as the background, it is no longer reported as a
        // signal.
        s.setBackground(new Statistics(ip.getStats()), 2);
        assertFalse(s.signal);
    }
}
