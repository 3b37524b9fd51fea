/*
 * Times a region statistics computation inside ImageJ. It builds a fixed polygon from hard-coded
 * subpixel vertices and turns it into an ImageJ ROI. It then calls ImStatistics.getImStatistics a
 * thousand times on the processor of the image currently in focus and logs the elapsed wall-clock
 * milliseconds. The statistics results are thrown away, so the only output is the timing line in
 * the log window.
 */
import ij.IJ;
import ij.WindowManager;
import ij.gui.Roi;
import ij.plugin.PlugIn;
import ij.process.ImageProcessor;

import iu.ducret.MicrobeJ.DoublePolygon;
import iu.ducret.MicrobeJ.ImStatistics;

/**
 * ImageJ creates this plugin class and calls run when the command is chosen. The implicit
 * no-argument constructor is enough for that.
 */
public class Debug_Polygon implements PlugIn {

    /**
     * The args string ImageJ passes in is ignored; apart from the current image, every input is
     * built right here.
     */
    @Override
    public void run(String args) {
        // Roi.POLYGON is ImageJ's constant for a closed polygon ROI, and the vertex list below
        // does not repeat its first point at the end.
        DoublePolygon cellPoly = new DoublePolygon(Roi.POLYGON);
        // Vertices are added in order, once around the outline, as double pairs in pixel
        // coordinates. They span x from about 174.5 to 207 and y from about 174 to 189.5.
        cellPoly.addPoint(206.98108, 181.96767);
        cellPoly.addPoint(206.9449, 182.55786);
        cellPoly.addPoint(206.83636, 183.12819);
        cellPoly.addPoint(206.68509, 183.67632);
        cellPoly.addPoint(206.48755, 184.2133);
        cellPoly.addPoint(206.25069, 184.75566);
        cellPoly.addPoint(205.98686, 185.29047);
        cellPoly.addPoint(205.68715, 185.78856);
        cellPoly.addPoint(205.33842, 186.24045);
        cellPoly.addPoint(204.93819, 186.64012);
        cellPoly.addPoint(204.48755, 186.97276);
        cellPoly.addPoint(203.99916, 187.24782);
        cellPoly.addPoint(203.49887, 187.49973);
        cellPoly.addPoint(203.00266, 187.74986);
        cellPoly.addPoint(202.5029, 188.00018);
        cellPoly.addPoint(201.98238, 188.2496);
        cellPoly.addPoint(201.43326, 188.49956);
        cellPoly.addPoint(200.85065, 188.75015);
        cellPoly.addPoint(200.20935, 188.98753);
        cellPoly.addPoint(199.54613, 189.18544);
        cellPoly.addPoint(198.86357, 189.33624);
        cellPoly.addPoint(198.16357, 189.43625);
        cellPoly.addPoint(197.44925, 189.48645);
        cellPoly.addPoint(196.74995, 189.49756);
        cellPoly.addPoint(196.05069, 189.48715);
        cellPoly.addPoint(195.32556, 189.43692);
        cellPoly.addPoint(194.53806, 189.34943);
        cellPoly.addPoint(193.7511, 189.25171);
        cellPoly.addPoint(192.93141, 189.15263);
        cellPoly.addPoint(192.0462, 189.06448);
        cellPoly.addPoint(191.12442, 189.01448);
        cellPoly.addPoint(190.20699, 189.00139);
        cellPoly.addPoint(189.24034, 188.99544);
        cellPoly.addPoint(188.27281, 188.98907);
        cellPoly.addPoint(187.35802, 188.97722);
        cellPoly.addPoint(186.48856, 188.9485);
        cellPoly.addPoint(185.74348, 188.8991);
        cellPoly.addPoint(185.099, 188.82751);
        cellPoly.addPoint(184.52301, 188.73434);
        cellPoly.addPoint(183.98978, 188.62173);
        cellPoly.addPoint(183.50925, 188.50046);
        cellPoly.addPoint(182.97939, 188.37376);
        cellPoly.addPoint(182.41191, 188.23569);
        cellPoly.addPoint(181.83801, 188.07385);
        cellPoly.addPoint(181.25874, 187.88646);
        cellPoly.addPoint(180.67949, 187.68082);
        cellPoly.addPoint(180.13434, 187.44502);
        cellPoly.addPoint(179.64561, 187.15756);
        cellPoly.addPoint(179.1945, 186.8319);
        cellPoly.addPoint(178.75525, 186.4999);
        cellPoly.addPoint(178.32202, 186.16805);
        cellPoly.addPoint(177.88962, 185.83974);
        cellPoly.addPoint(177.45335, 185.5272);
        cellPoly.addPoint(177.03001, 185.21303);
        cellPoly.addPoint(176.63176, 184.87003);
        cellPoly.addPoint(176.24501, 184.50502);
        cellPoly.addPoint(175.86491, 184.13332);
        cellPoly.addPoint(175.50087, 183.75752);
        cellPoly.addPoint(175.1617, 183.37169);
        cellPoly.addPoint(174.87497, 182.94772);
        cellPoly.addPoint(174.67421, 182.45023);
        cellPoly.addPoint(174.56178, 181.8735);
        cellPoly.addPoint(174.52583, 181.2493);
        cellPoly.addPoint(174.56227, 180.62704);
        cellPoly.addPoint(174.66151, 180.03853);
        cellPoly.addPoint(174.81726, 179.48865);
        cellPoly.addPoint(175.04219, 178.99037);
        cellPoly.addPoint(175.34523, 178.56055);
        cellPoly.addPoint(175.70879, 178.18282);
        cellPoly.addPoint(176.10965, 177.83478);
        cellPoly.addPoint(176.5414, 177.52214);
        cellPoly.addPoint(176.99742, 177.24411);
        cellPoly.addPoint(177.4569, 176.97392);
        cellPoly.addPoint(177.91003, 176.69974);
        cellPoly.addPoint(178.38417, 176.43527);
        cellPoly.addPoint(178.91556, 176.18509);
        cellPoly.addPoint(179.49704, 175.93813);
        cellPoly.addPoint(180.09488, 175.68805);
        cellPoly.addPoint(180.70424, 175.43724);
        cellPoly.addPoint(181.32364, 175.18929);
        cellPoly.addPoint(181.90474, 174.95197);
        cellPoly.addPoint(182.41525, 174.73764);
        cellPoly.addPoint(182.94241, 174.55022);
        cellPoly.addPoint(183.52605, 174.39444);
        cellPoly.addPoint(184.186, 174.2686);
        cellPoly.addPoint(184.936, 174.1686);
        cellPoly.addPoint(185.77878, 174.0897);
        cellPoly.addPoint(186.62984, 174.03781);
        cellPoly.addPoint(187.4337, 174.01859);
        cellPoly.addPoint(188.1857, 174.05583);
        cellPoly.addPoint(188.9107, 174.14333);
        cellPoly.addPoint(189.62225, 174.24817);
        cellPoly.addPoint(190.37766, 174.35188);
        cellPoly.addPoint(191.21516, 174.43938);
        cellPoly.addPoint(192.10365, 174.48651);
        cellPoly.addPoint(193.00394, 174.49966);
        cellPoly.addPoint(193.90161, 174.51305);
        cellPoly.addPoint(194.77144, 174.56123);
        cellPoly.addPoint(195.55893, 174.64873);
        cellPoly.addPoint(196.27568, 174.7521);
        cellPoly.addPoint(196.9504, 174.85146);
        cellPoly.addPoint(197.61525, 174.93787);
        cellPoly.addPoint(198.25145, 175.00035);
        cellPoly.addPoint(198.87105, 175.06265);
        cellPoly.addPoint(199.45946, 175.16121);
        cellPoly.addPoint(200.02715, 175.31152);
        cellPoly.addPoint(200.58728, 175.5126);
        cellPoly.addPoint(201.15474, 175.75064);
        cellPoly.addPoint(201.74765, 176.00084);
        cellPoly.addPoint(202.35233, 176.24997);
        cellPoly.addPoint(202.92213, 176.51216);
        cellPoly.addPoint(203.42033, 176.81198);
        cellPoly.addPoint(203.85287, 177.14896);
        cellPoly.addPoint(204.25385, 177.5021);
        cellPoly.addPoint(204.63667, 177.86546);
        cellPoly.addPoint(204.99709, 178.24057);
        cellPoly.addPoint(205.36139, 178.62825);
        cellPoly.addPoint(205.75626, 179.0544);
        cellPoly.addPoint(206.14278, 179.55125);
        cellPoly.addPoint(206.46382, 180.11841);
        cellPoly.addPoint(206.71591, 180.73082);
        // The last vertex stops just short of the first, so no duplicate closing point is added.
        cellPoly.addPoint(206.90094, 181.35632);
        // The ROI is built once, before the clock starts, so conversion cost is not part of the
        // measured time.
        Roi roi = cellPoly.getRoi();
        // An image must already be open when the plugin runs, because the processor whose pixels
        // every call reads comes from the current image window.
        ImageProcessor ip = WindowManager.getCurrentImage().getProcessor();
        // currentTimeMillis returns wall-clock milliseconds with platform-dependent resolution, so
        // short totals are coarse. The long is widened to double here and again at t1.
        double t0 = System.currentTimeMillis();
        // A thousand identical calls make the total large enough to measure. Dividing the logged
        // value by 1000 gives the mean cost per call, so a logged 2500 means 2.5 ms per call.
        for (int i = 0; i < 1000; i++) {
            // Every iteration passes the same processor, ROI and the fixed arguments 1 and 0.0, so
            // each one repeats the same work.
            ImStatistics.getImStatistics(ip, roi, 1, 0.0);
        }
        // This reading is taken right after the loop, so only the thousand calls fall between the
        // two readings.
        double t1 = System.currentTimeMillis();
        // The difference is a double, so the log shows a decimal form such as 2500.0 rather than a
        // bare integer.
        IJ.log(""+(t1-t0));
    }

}
