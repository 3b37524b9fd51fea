package iu.ducret.MicrobeJ;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.PaintScaleLegend;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/**
 * An XY chart of two columns of a Result, one series per value of the "Series" column, whose items carry
 * a third value drawn through a colour scale; rScale is the range of that value seen so far.
 */
public abstract class ResultChart_XYScalePlot extends ResultChart {

    private static final long serialVersionUID = 1L;
    public transient JFreeChart chart;
    public transient XYDataset xyScaleDataset;
    public Range rScale;
    private int count;

    public ResultChart_XYScalePlot(Result result, Property parameters) {
        super(result, parameters);
        rScale = new Range();
    }

    public abstract XYScaleSeriesCollection getDataset(XYScaleSeriesCollection dataset, ResultData data, Object criteria);

    /**
     * An empty collection coloured through the "Lut" of the parameters.
     */
    public XYScaleSeriesCollection getDataset() {
        Property p = getParameters();
        return new XYScaleSeriesCollection(new ProfilePaintScale(0, 1, p.getS("Lut", "fire"), 255, p.getB("Invert", false)));
    }

    public JFreeChart getChart(ResultData data, Object criteria) {
        // The dataset of the previous draw (null before the first) is handed to the subclass and
        // replaced by what it returns; the cast needs the public xyScaleDataset to hold an
        // XYScaleSeriesCollection.
        XYScaleSeriesCollection dataset = getDataset((XYScaleSeriesCollection) xyScaleDataset, data, criteria);
        xyScaleDataset = dataset;
        Property p = getParameters();
        chart = ChartFactory.createXYLineChart(null, p.getS("X axis", ""), p.getS("Y axis", ""), dataset, PlotOrientation.VERTICAL, p.getB("Legend", false), true, false);
        XYPlot plot = chart.getXYPlot();
        boolean grid = p.getB("Grid", true);
        plot.setDomainGridlinesVisible(grid);
        plot.setRangeGridlinesVisible(grid);
        // A colour-scale legend is added only when the scale spans a range; with equal bounds none
        // is shown.
        if (dataset.getPaintScale().getLowerBound() < dataset.getPaintScale().getUpperBound()) {
            PaintScaleLegend legend = new PaintScaleLegend(dataset.getPaintScale(), new NumberAxis(p.getS("Z axis", "")));
            legend.setPosition(RectangleEdge.RIGHT);
            chart.addSubtitle(legend);
        }
        return chart;
    }

    public boolean isActive(String name) {
        // A parameter that is not set counts as off.
        return getParameters().getB(name, false);
    }

    public void setCount(int count) {
        this.count = count;
    }
}
