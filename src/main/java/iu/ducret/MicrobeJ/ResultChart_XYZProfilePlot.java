/*
 * Variant of the XYZ plot where each row holds whole profiles as float arrays of x, y and z. Every
 * profile's points are flattened into its series' XYSeries, optionally shifted so the profile's
 * mean position sits at the origin. As in the parent, the z range is merged into rScale and the
 * dataset bounds. The count here is the number of series, not points.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

import org.jfree.data.xy.XYSeries;

public class ResultChart_XYZProfilePlot extends ResultChart_XYZPlot implements Serializable {

	public static String[] FIELDS = new String[] { "XYZProfile", "", "", "Z axis",
			"", "Grid", "Criteria", "Legend", "Colors" };
	public static String[] CHECKBOXES = new String[] { "Scale", "Shape", "Line",
			"Relative", "", "", "" };
	public static boolean[] CHECKBOXES_DEFAULT = new boolean[] { true, false, true, false, false, false, false };
	public static int CATEGORY = 5;
	private static final long serialVersionUID = 1L;

	public ResultChart_XYZProfilePlot(Property parameters) {
		this(null, parameters);
	}

	public ResultChart_XYZProfilePlot(Result result, Property parameters) {
		super(result, parameters);
	}

	@Override
	public ResultChart duplicate() {
		return new ResultChart_XYZProfilePlot(getResult(), getParameters());
	}

	@SuppressWarnings("rawtypes")
	@Override
	public XYScaleSeriesCollection getDataset(XYScaleSeriesCollection dataset, ResultData data, final Object criteria) {
		if (dataset != null)
			dataset.removeAllSeries();
		else
			dataset = getDataset();
		setCount(0);
		if (data != null) {
			double min = Double.MAX_VALUE;
			double max = -Double.MAX_VALUE;
			int c = 0;
			boolean relative = isActive("Relative");
			FloatPoint origin = null;
			for (Object key : data.series()) {
				XYSeries serie = new XYSeries(data.getSeriesHeading(key), false);
				Object[] xData = data.getO(0, key, criteria);
				Object[] yData = data.getO(1, key, criteria);
				Object[] zData = data.getO(2, key, criteria);
				Object[] pData = data.getP(key, criteria);
				for (int i = 0; i < xData.length; i++) {
					// Rows whose x entry is not a float[] are skipped; y and z at the same row are
					// taken to be float arrays of at least the same length.
					if (xData[i] instanceof float[]) {
						float[] x = (float[]) xData[i];
						float[] y = (float[]) yData[i];
						float[] z = (float[]) zData[i];

						// With "Relative" on, the origin is recomputed for each profile and
						// subtracted from every point, e.g. origin (2,3) moves (5,4) to (3,1);
						// with it off, origin stays null and coordinates are kept.
						if (relative)
							origin = DoublePolygon.getMeanPosition(x, y);
						for (int j = 0; j < x.length; j++) {
							// Any NaN coordinate, z included, drops the point, so NaN z never
							// reaches the range or the series.
							if (Float.isNaN(x[j]) || Float.isNaN(y[j]) || Float.isNaN(z[j]))
								continue;
							min = Math.min(min, z[j]);
							max = Math.max(max, z[j]);
							float xx = origin != null ? x[j] - origin.x : x[j];
							float yy = origin != null ? y[j] - origin.y : y[j];
							serie.add(new XYZObjectItem(xx, yy, z[j], pData[i]));
						}
					}
				}
				// Every series is counted, even one that ends up with no points.
				c++;
				dataset.addSeries(serie);
			}
			rScale.min = Double.isNaN(rScale.min) ? min : Math.min(rScale.min, min);
			rScale.max = Double.isNaN(rScale.max) ? max : Math.max(rScale.max, max);
			dataset.setBounds(rScale.min, rScale.max);
			setCount(c);
		}
		return dataset;
	}
}
