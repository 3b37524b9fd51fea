/*
 * Tests the XYZ chart classes and the panel list that hosts them: points coloured by their Z value
 * through a lookup table, the colour range kept across rebuilds, relative profiles, and panels
 * that are updated, stored to a file, reloaded and dropped when their window closes. The result
 * helper builds rows with X = i, Y = 2i, the given Z and a series label that alternates between
 * even and odd. parameters maps each axis to those columns. Tests that open windows record the
 * frames present beforehand and dispose what they opened at the end.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.junit.Test;

public class ResultChartTest {

    /**
     * Row i falls in series "even" when i is even, so successive z values alternate between the
     * two series.
     */
    private static Result result(double... z) {
        Result r = new Result("cells");
        for (int i = 0; i < z.length; i++) {
            Data d = new Data();
            d.set("X", (double) i);
            d.set("Y", 2.0 * i);
            d.set("Z", z[i]);
            d.set("S", i % 2 == 0 ? "even" : "odd");
            r.add(d);
        }
        return r;
    }

    private static Property parameters() {
        Property p = new Property();
        p.set("X axis", "X");
        p.set("Y axis", "Y");
        p.set("Z axis", "Z");
        p.set("Series", "S");
        p.set("Lut", "fire");
        p.set("Shape", true);
        return p;
    }

    @Test
    public void xyzPointsAreColouredByZThroughTheLut() {
        ResultChart_XYZPlot plot = new ResultChart_XYZPlot(result(0, 5, 10, Double.NaN), parameters());
        JFreeChart chart = plot.getChart(new ResultData(plot.getResult(), plot.getParameters()), null);
        XYScaleSeriesCollection dataset = (XYScaleSeriesCollection) plot.xyScaleDataset;
        // There are two series, one per label, even and odd.
        assertEquals(2, dataset.getSeriesCount());
        XYItemRenderer renderer = chart.getXYPlot().getRenderer();
        // The table has 255 colours, so index 0 matches z 0 and index 254 matches the top of the 0
        // to 10 range. The NaN z is drawn in the transparent colour.
        Color[] lut = ResultChart.getLutColors("fire", 255, false);
        // series "even" holds z 0 and 10, "odd" holds z 5 and NaN
        assertEquals(lut[0], renderer.getItemPaint(0, 0));
        assertEquals(lut[254], renderer.getItemPaint(0, 1));
        assertEquals(MJ.TRANSPARENT, renderer.getItemPaint(1, 1));
        assertEquals(0, plot.rScale.min, 0);
        assertEquals(10, plot.rScale.max, 0);
        // a rebuild over a narrower z range keeps the range seen so far
        plot.setResult(result(4, 6));
        plot.getChart(new ResultData(plot.getResult(), plot.getParameters()), new Criteria("Z > 5"));
        assertEquals(0, plot.rScale.min, 0);
        assertEquals(10, plot.rScale.max, 0);
        assertEquals(1, ((XYScaleSeriesCollection) plot.xyScaleDataset).getSeries(0).getItemCount() + ((XYScaleSeriesCollection) plot.xyScaleDataset).getSeries(1).getItemCount());
        // with lines, the first segment (z 0 to 10) takes the colour of the mean of its ends
        Property lines = parameters();
        lines.set("Line", true);
        ResultChart_XYZPlot linePlot = new ResultChart_XYZPlot(result(0, 5, 10), lines);
        renderer = linePlot.getChart(new ResultData(linePlot.getResult(), lines), null).getXYPlot().getRenderer();
        // The first segment of series even runs from z 0 to z 10, and (0 + 10) / 2 = 5, so its
        // paint must equal the dataset's paint for 5.
        assertEquals(((XYScaleSeriesCollection) linePlot.xyScaleDataset).getPaint(5), renderer.getItemPaint(0, 1));
    }

    @Test
    public void profilePlotCentresEachRowWhenRelative() {
        Result r = new Result("profiles");
        Data d = new Data();
        // One row holds three points at x 10, 12 and 14. The NaN in Z drops the middle point,
        // leaving two items.
        d.set("X", new float[] { 10, 12, 14 });
        d.set("Y", new float[] { 20, 20, 20 });
        d.set("Z", new float[] { 1, Float.NaN, 3 });
        r.add(d);
        Property p = parameters();
        p.set("Series", "");
        p.set("Relative", true);
        ResultChart_XYZProfilePlot plot = new ResultChart_XYZProfilePlot(r, p);
        XYScaleSeriesCollection dataset = plot.getDataset(null, new ResultData(r, p), null);
        XYSeries serie = dataset.getSeries(0);
        assertEquals(2, serie.getItemCount());
        // Relative mode takes the row's centre x of 12 from each x, so the first point sits at -2.
        // The constant y of 20 likewise becomes 0.
        assertEquals(-2, serie.getX(0).doubleValue(), 1e-6);
        assertEquals(0, serie.getY(1).doubleValue(), 1e-6);
        assertEquals(3, plot.rScale.max, 0);
    }

    @Test
    public void subPanelsAreReboundDroppedAndRestored() throws Exception {
        List<Frame> before = Arrays.asList(Frame.getFrames());
        ListResultSubPanel list = new ListResultSubPanel();
        ResultSubPanel a = new ResultSubPanel(new ResultChart_XYZPlot(result(1, 2), parameters()));
        ResultSubPanel b = new ResultSubPanel(new ResultChart_XYZPlot(result(1, 2), parameters()));
        list.addAndShow(a);
        list.addAndShow(b);
        // setResult hands both panels the three-row result before update runs them.
        list.setResult(result(3, 4, 5));
        list.update();
        assertEquals(2, list.toArray().length);
        File file = File.createTempFile("panels", ".ser");
        // The file is stored while both panels are open, so it holds two panels.
        list.store(file.getPath());
        // a panel whose window was closed fails its update and leaves the list
        newChartFrames(before).get(0).dispose();
        list.update();
        assertEquals(1, list.toArray().length);
        // load binds the stored panels to a new one-row result. The reloaded panel is a new
        // object, distinct from a, and it updates successfully.
        ListResultSubPanel loaded = ListResultSubPanel.load(file.getPath(), result(7));
        assertEquals(2, loaded.toArray().length);
        assertTrue(loaded.toArray()[0].update());
        assertNotEquals(loaded.toArray()[0], a);
        // Every frame still open, including those of the reloaded panels, is disposed.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    /** The chart frames opened since {@code before}, still displayable. */
    private static List<Frame> newChartFrames(List<Frame> before) {
        List<Frame> frames = new ArrayList<>();
        // A frame is kept only if it is a ChartFrame, is still displayable and is absent from the
        // earlier snapshot.
        for (Frame f : Frame.getFrames())
            if (f instanceof ChartFrame && f.isDisplayable() && !before.contains(f))
                frames.add(f);
        return frames;
    }

    /** The main window opens its chart again on the run after its chart window was closed. */
    @Test
    public void chartReopensAfterItsWindowWasClosed() {
        List<Frame> before = Arrays.asList(Frame.getFrames());
        // Setting a one-row result with a location on the main window opens one chart frame. After
        // that frame is disposed, setting the same result again must open exactly one new frame.
        MicrobeJFrame main = new MicrobeJFrame();
        Result cells = new Result("cells");
        Data d = new Data();
        d.set("LOCATION", new CoordinateValue(3, 4));
        d.set("AREA", 10.0);
        cells.add(d);
        main.setResult(cells);
        newChartFrames(before).get(0).dispose();
        main.setResult(cells);
        assertEquals(1, newChartFrames(before).size());
        // Both the main window and the reopened chart frame are disposed, so the test leaves no
        // windows behind.
        main.dispose();
        newChartFrames(before).get(0).dispose();
    }
}
