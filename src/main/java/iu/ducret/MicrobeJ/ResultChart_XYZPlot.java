/*
 * Builds an XY chart whose points each carry a z value that sets their color. getDataset turns
 * three data columns per series into XYZObjectItem points, merges the z range into rScale and
 * passes it to the dataset with setBounds. getChart then swaps the plot's renderer for the inner
 * renderer, which asks that dataset for a paint per item from its z value. Segment coloring
 * depends on series keeping insertion order.
 */
package iu.ducret.MicrobeJ;

import java.awt.Paint;
import java.io.Serializable;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;

public class ResultChart_XYZPlot extends ResultChart_XYScalePlot implements Serializable {

	public static String[] FIELDS = new String[] { "XYZ", "X axis", "Y axis", "Z axis",
			"Series", "Grid", "Criteria", "", "", "Lut" };
	public static String[] CHECKBOXES = new String[] { "Shape", "Line" };
	public static boolean[] CHECKBOXES_DEFAULT = new boolean[] { false, true };
	private static final long serialVersionUID = 1L;
	public static String ICON = "XYZ_icon";

	public ResultChart_XYZPlot(Property parameters) {
		this(null, parameters);
	}

	public ResultChart_XYZPlot(Result result, Property parameters) {
		super(result, parameters);
	}

	@Override
	public ResultChart duplicate() {
		return new ResultChart_XYZPlot(getResult(), getParameters());
	}

	@Override
	public JFreeChart getChart(ResultData data, final Object criteria) {
		// The renderer is replaced after the superclass builds the chart, and the "Line" and
		// "Shape" checkbox states decide whether segments and markers are drawn.
		chart = super.getChart(data, criteria);

		if (chart != null) {
			boolean lines = isActive("Line");
			boolean shapes = isActive("Shape");
			chart.getXYPlot().setRenderer(new XYZLineAndShapeRenderer(lines, shapes, (XYScaleSeriesCollection) xyScaleDataset));
		}
		return chart;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public XYScaleSeriesCollection getDataset(XYScaleSeriesCollection dataset, ResultData data, final Object criteria) {
		// A supplied dataset is cleared and reused; otherwise a fresh one is fetched. The count is
		// reset first, so null data leaves it at 0.
		if (dataset != null)
			dataset.removeAllSeries();
		else
			dataset = getDataset();
		setCount(0);

		if (data != null) {
			// Starting at the extremes lets the first finite z replace both; with no finite z they
			// stay at MAX_VALUE and -MAX_VALUE when merged into rScale.
			double min = Double.MAX_VALUE;
			double max = -Double.MAX_VALUE;
			int n = 0;
			for (Object key : data.series()) {
				// Autosort is off so items keep data order, which the renderer relies on when it
				// pairs column - 1 with column.
				XYSeries serie = new XYSeries(data.getSeriesHeading(key), false);
				Object[] xData = data.getO(0, key, criteria);
				Object[] yData = data.getO(1, key, criteria);
				Object[] zData = data.getO(2, key, criteria);
				Object[] pData = data.getP(key, criteria);
				for (int i = 0; i < xData.length; i++) {
					// Points missing x or y are skipped and not counted; a NaN z is still added
					// but left out of the range.
					if (xData[i] == null || yData[i] == null)
						continue;
					n++;
					double x = Property.toDouble(xData[i]);
					double y = Property.toDouble(yData[i]);
					double z = Property.toDouble(zData[i]);
					if (!Double.isNaN(z)) {
						min = Math.min(min, z);
						max = Math.max(max, z);
					}
					serie.add(new XYZObjectItem(x, y, z, pData[i]));
				}
				dataset.addSeries(serie);
			}
			// A NaN bound means none is set yet; otherwise the range only widens, e.g. rScale 0..5
			// with z 2..8 becomes 0..8.
			rScale.min = Double.isNaN(rScale.min) ? min : Math.min(rScale.min, min);
			rScale.max = Double.isNaN(rScale.max) ? max : Math.max(rScale.max, max);
			dataset.setBounds(rScale.min, rScale.max);
			// The count is the number of points added across all series.
			setCount(n);
		}

		return dataset;
	}

	/**
	 * Colors each item by its z through the dataset's paint lookup instead of using one color per
	 * series.
	 */
	public class XYZLineAndShapeRenderer extends XYLineAndShapeRenderer {

		XYScaleSeriesCollection dataset;
		final boolean lines;

		public XYZLineAndShapeRenderer(boolean lines, boolean shapes, XYScaleSeriesCollection dataset) {
			super(lines, shapes);
			this.dataset = dataset;
			this.lines = lines;
		}

		@Override
		public Paint getItemPaint(int row, int column) {
			Paint p = null;
			if (dataset != null) {
				XYSeries serie = dataset.getSeries(row);

				if (serie != null) {
					// With lines on, the segment is colored by the mean z of its two ends, e.g. z
					// 2 and 6 give 4. Column 0 has no previous item, so it uses its own z, as do
					// all items when lines are off.
					XYDataItem lastPixel = lines && column > 0 ? serie.getDataItem(column - 1) : null;
					XYDataItem pixel = serie.getDataItem(column);

					if (pixel instanceof XYZObjectItem) {
						XYZObjectItem pix = (XYZObjectItem) pixel;
						if (lastPixel instanceof XYZObjectItem) {
							XYZObjectItem lastPix = (XYZObjectItem) lastPixel;
							p = dataset.getPaint((lastPix.getZValue() + pix.getZValue()) / 2.0);
						} else
							p = dataset.getPaint(pix.getZValue());
					}
				}
			}
			// Items that are not XYZObjectItem, or that get no paint, fall back to the normal
			// series paint.
			return p != null ? p : super.getItemPaint(row, column);
		}
	}
}
