/*
 * Computes a mean-squared-displacement curve from a track of positions and fits it to estimate
 * diffusion, velocity and confinement. A constructor copies up to a capped number of points,
 * either a 2-D polygon or 1-D distances laid on the x axis, and setMSD builds the per-lag table.
 * doFit must then be called to fill the fit fields, which otherwise keep their defaults. getValue,
 * setToProperty, toString and getResult export the fitted values and the table, and getResult
 * turns lags into times through the calibration.
 */
package iu.ducret.MicrobeJ;

import ij.measure.CurveFitter;

import java.io.Serializable;
import java.text.DecimalFormat;

public class MSD implements Serializable {

	public int nbPoint, nbFittingPoint;
	public DoublePolygon points;
	public double[][] values;
	public double[] fitValues;
	public ImCalibration calibration;
	public double velocity;
	public double diffusion;
	public double error;
	public double confinement;
	public int fitType;
	public int nbDimension;
	public String fitFormula;
	public double fitGoodness;
	public double fitRSquared;
	public static final double MIN_RSQUARED = 0.70;
	public static final int[] FIT_TYPE = { CurveFitter.STRAIGHT_LINE, CurveFitter.POLY2, CurveFitter.POLY3,
			CurveFitter.POLY4, CurveFitter.EXP_RECOVERY };
	private static final long serialVersionUID = 1L;

	public MSD(DoublePolygon points) {
		this(points, points.npoints);
	}

	public MSD(DoublePolygon points, int maxNbPoint) {
		nbDimension = 2;
		// The cap only shortens the track; a cap larger than the polygon uses every point.
		nbPoint = Math.min(points.npoints, maxNbPoint);
		this.points = points.duplicate();
		setMSD();
	}

	public MSD(double[] dist, int maxNbPoint) {
		nbDimension = 1;
		points = new DoublePolygon();
		// In 1-D each distance becomes an x coordinate with y = 0, so getMSD squares differences
		// of the distances.
		for (int i = 0; i < Math.min(dist.length, maxNbPoint); i++)
			points.addPoint(dist[i], 0);
		nbPoint = points.npoints;
		setMSD();
	}

	public final void setMSD() {
		// The calibration is reset to a fresh default here, so setCalibration has to be called
		// after construction to take effect.
		calibration = new ImCalibration();
		values = getMSD(points, nbPoint);
		fitValues = new double[values.length];
	}

	public void doFit() {
		velocity = 0.0;
		diffusion = 0;
		error = 0;
		confinement = 0;
		fitGoodness = 0.0d;
		fitRSquared = 0.0d;
		fitFormula = "";
		fitType = 0;
		// With fewer than three points every fit field keeps its reset value; index 0 stays at
		// delay 0 and MSD 0 because the arrays start zeroed.
		if (nbPoint > 2) {
			double[] delay = new double[nbPoint];
			double[] msd = new double[nbPoint];
			for (int i = 1; i < nbPoint; i++) {
				delay[i] = i;
				msd[i] = values[i][0];
			}
			// Linear fit + Brownian diffusion
			CurveFitter cf = Geometry.getFit(CurveFitter.STRAIGHT_LINE, Math.min(nbPoint, nbPoint / 4), delay, msd);
			// The linear fit gets nbPoint / 4 as its count argument, since the min never picks
			// nbPoint. With the fit a + b·t, D = b / (2·dimensions), so slope 4 in 2-D gives D =
			// 1.
			if (cf.getFitGoodness() > 0.8 && cf.getRSquared() > 0.8) {
				double[] p = cf.getParams();
				velocity = 0;
				diffusion = p[1] / (2 * nbDimension);
				error = p[0];
				fitGoodness = cf.getFitGoodness();
				fitRSquared = cf.getRSquared();
			}
			// Poly2 fit + Mixed diffusion
			cf = Geometry.getFit(CurveFitter.POLY2, Math.min(nbPoint, nbPoint / 2), delay, msd);
			double[] p = cf.getParams();
			// A passing quadratic fit a + b·t + c·t² replaces the linear result, and velocity is
			// sqrt(c), so c = 0.25 gives 0.5; c must be positive for the root.
			if (cf.getFitGoodness() > 0.8 && cf.getRSquared() > 0.8 && p[2] > 0) {
				diffusion = p[1] / (2 * nbDimension);
				velocity = Math.sqrt(p[2]);
				error = p[0];
				fitGoodness = cf.getFitGoodness();
				fitRSquared = cf.getRSquared();
			}
			// Best fit from different fit types
			cf = Geometry.getBestFit(new int[] { CurveFitter.POLY2, CurveFitter.POLY4, CurveFitter.EXP_RECOVERY }, delay, msd);
			if (cf != null) {
				fitType = cf.getFit();
				fitFormula = cf.getFormula();
				// fitValues is zeroed for every best fit, so the FIT column stays 0 when goodness
				// or R² is 0.8 or less.
				fitValues = new double[values.length];
				if (cf.getFitGoodness() > 0.8 && cf.getRSquared() > 0.8) {
					p = cf.getParams();
					// get peak value and position
					double max = 0.0;
					int pos = 0;

					// The fitted curve is evaluated at each integer lag, and confinement is the
					// square root of its peak, which stays 0 if no fitted value is positive.
					for (int i = 0; i < values.length; i++) {
						fitValues[i] = CurveFitter.f(fitType, p, i);
						if (fitValues[i] > max) {
							max = fitValues[i];
							pos = i;
						}
					}
					confinement = Math.sqrt(max);
				}
			}
		}
	}

	public void setCalibration(ImCalibration cal) {
		calibration = cal;
	}

	public Value getValue() {
		Value value = new Value(velocity);
		value.setNotNaN("velocity", velocity);
		value.setNotNaN("diffusion", diffusion);
		value.setNotNaN("rsquared", fitRSquared);
		value.setNotNaN("goodness", fitGoodness);
		value.setNotNaN("confinement", confinement);
		value.set("fit", fitType);
		value.set("formula", fitFormula);
		return value;
	}

	public void setToProperty(String key, Property properties) {
		properties.set(key, getValue());
	}

	public String toString() {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return "v:" + decimalFormat.format(velocity) + 
				" d:" + decimalFormat.format(diffusion) 
				+ " c:" + decimalFormat.format(confinement)
				+ " r:" + decimalFormat.format(fitRSquared) 
				+ " g:" + decimalFormat.format(fitGoodness);
	}

	/**
	 * Row i holds, over the nbPoint - i pairs that are i frames apart, the mean squared
	 * displacement, the standard deviation of those squared displacements, and the pair count. For
	 * x = 0, 1, 3, lag 1 gives values 1 and 4 (mean 2.5, count 2) and lag 2 gives 9 (count 1); row
	 * 0 is always 0.
	 */
	public double[][] getMSD(DoublePolygon points, int nbPoint) {
		double[][] msd = new double[nbPoint][3];
		for (int i = 0; i < nbPoint; i++) {// lag time loop
			double sum = 0;
			double sum2 = 0;
			for (int j = 0; j < nbPoint - i; j++) {
				double value = (Math.pow(points.xpoints[j + i] - points.xpoints[j], 2)
						+ Math.pow(points.ypoints[j + i] - points.ypoints[j], 2));
				sum += value;
				sum2 += value * value;
			}
			msd[i][0] = sum / (nbPoint - i);
			msd[i][1] = Math.sqrt(sum2 / (nbPoint - i) - msd[i][0] * msd[i][0]);
			msd[i][2] = nbPoint - i;
		}
		return msd;
	}

	public Result getResult(String label, String cellId) {
		Result result = new Result(label, MJ.getIcon("msd"));
		// A table with one lag or none yields an empty result.
		if (values.length <= 1)
			return result;
		for (int i = 0; i < values.length; i++) {
			Data data = new Data();
			data.set("NAME", cellId);
			data.set("DELAY", calibration.getTime(i));
			data.set("DELAY_F", i);
			data.set("MSD", values[i][0]);
			data.set("FIT", fitValues[i]);
			data.set("NB_DELAY", values[i][2]);
			result.add(data);
		}
		return result;
	}
}
