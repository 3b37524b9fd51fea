package iu.ducret.MicrobeJ;

import java.io.Serializable;

import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;

/**
 * A window that shows one chart of a Result, drawn with the chart's parameters ("Criteria" filters the
 * rows).
 */
public class ResultSubPanel implements Serializable {

    private static final long serialVersionUID = 1L;
    private final ResultChart_XYScalePlot chart;
    private transient ChartFrame frame;

    public ResultSubPanel(ResultChart_XYScalePlot chart) {
        this.chart = chart;
    }

    public void setResult(Result result) {
        chart.setResult(result);
    }

    public void show() {
        // A frame that is no longer displayable is rebuilt with a fresh chart; one that is only
        // hidden is shown again as it was.
        if (frame == null || !frame.isDisplayable()) {
            Result result = chart.getResult();
            frame = new ChartFrame(result != null ? result.getName() : "", getChart());
            frame.pack();
        }
        frame.setVisible(true);
    }

    /**
     * Redraws the chart from the current Result; false once the window was closed or with no Result.
     */
    public boolean update() {
        // Before the first show there is no frame, yet the chart is still rebuilt so the chart and
        // dataset fields follow the current Result.
        if ((frame != null && !frame.isDisplayable()) || chart.getResult() == null) {
            return false;
        }
        JFreeChart c = getChart();
        if (frame != null) {
            frame.getChartPanel().setChart(c);
        }
        return true;
    }

    private JFreeChart getChart() {
        Property p = chart.getParameters();
        String criteria = p.getS("Criteria", "");
        // A new ResultData is built on every draw, so it groups the current Result with the
        // current parameters; an empty Criteria keeps all rows.
        return chart.getChart(new ResultData(chart.getResult(), p), criteria.isEmpty() ? null : new Criteria(criteria));
    }
}
