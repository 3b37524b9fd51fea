/*
 * Holds the settings for one thresholding pass, either read from a Property map or given directly,
 * with most fields final and set once in a constructor. Flags such as manual detection, ROI
 * Manager use, local thresholding, projection and pixel scale are derived there from the method
 * name and other settings. The edge fields and the histogram are not final and neither constructor
 * sets them, so they keep Java defaults (false, 0, null) until a caller assigns them.
 */
package iu.ducret.MicrobeJ;

import ij.process.ImageProcessor;

import java.io.Serializable;

public class ThresholdParameter implements Serializable {

	public final String method;
	public final String defaultMethod;
	public final boolean isManualDetection;
	public final int interpolationMethod;
	public boolean edges;
	public double edgeSigma;
	public double edgeThickness;
	public boolean edgeDebug;
	public final double resolution;
	public final int scale;
	public final boolean binary;
	public final boolean darkBackground;
	public final String treatment;
	public final boolean treatmentActive;
	public final boolean useRoiManager;
	public final boolean useRoiThreshold;
	public final int offset;
	public final boolean autoLocal;
	public final int autoLocalIndex;
	public final int localRadius;
	public final double localParameter1;
	public final double localParameter2;
	public final boolean projection;
	public final int projectionMethod;
	public final boolean calculator;
	public final ImMaskAction[] calculatorActions;
	public final boolean stackHistogram;
	public final double outliersFactor;
	public int[] histogram;
	
	private static final long serialVersionUID = 1L;

	public ThresholdParameter() {
		// Delegates to the property constructor with a new Property, so every setting comes from
		// that constructor's reading code.
		this(new Property());
	}
	
	public ThresholdParameter(Property property) {
		method = property.getS("THRESHOLD_METHOD", "Default");
		// Compares with the literal first, so this test and the ROI Manager test below do not
		// throw when the method is null.
		isManualDetection = "Manual".equals(method);
		defaultMethod = ImProcessor.getDefaultMethod(method);
		// Background is dark only when BACKGROUND is 0; the fallback of 1 means a light
		// background.
		darkBackground = property.getI("BACKGROUND", 1) == 0;
		treatment = property.getS("THRESHOLD_TREATMENT", "");
		// The treatment counts as active only when the flag is set and a treatment name is
		// present.
		treatmentActive = property.getB("THRESHOLD_TREATMENT_ACTIVE", false) && !treatment.isEmpty();
		useRoiManager = "ROI Manager".equals(method);
		useRoiThreshold = property.getB("THRESHOLD_ROI", true);
		offset = property.getI("THRESHOLD_OFFSET", 0);
		autoLocal = ImProcessor.isAutoLocal(method);
		autoLocalIndex = ImProcessor.getAutoLocalIndex(method);
		localRadius = property.getI("THRESHOLD_LOCAL_RADIUS", 0);
		localParameter1 = property.getD("THRESHOLD_LOCAL_PARAMETER1", 0);
		localParameter2 = property.getD("THRESHOLD_LOCAL_PARAMETER2", 0);
		interpolationMethod = property.getI("THRESHOLD_INTERPOLATION_METHOD", ImageProcessor.NONE);
		// OPTION gates the binary setting: binary is true only when both OPTION and BINARY are
		// true.
		boolean option = property.getB("OPTION", true);
		resolution = property.getD("THRESHOLD_RESOLUTION", 1);
		// Pixel scale is the rounded inverse of resolution, e.g. 0.25 gives 4 and 0.4 gives 3 (2.5
		// rounds up); a resolution of 0 gives an infinite inverse, which rounds to Long.MAX_VALUE
		// and the int cast turns into -1.
		scale = (int) Math.round(1 / resolution);
		binary = option && property.getB("BINARY", false);
		projectionMethod = property.getI("THRESHOLD_PROJECTION_METHOD", 0);
		// Projection is on for any method number above 0, so the fallback of 0 turns it off.
		projection = projectionMethod > 0;
		calculator = property.getB("THRESHOLD_CALCULATOR", false);
		// The stored object is cast directly, so it has to be an ImMaskAction array or a
		// ClassCastException is thrown.
		calculatorActions = (ImMaskAction[]) property.get("THRESHOLD_CALCULATOR_ACTIONS", new ImMaskAction[0]);
		stackHistogram = property.getB("THRESHOLD_STACK_HISTOGRAM", false);
		outliersFactor = property.getD("THRESHOLD_OUTLIER_FACTOR", 0);
	}
	
	/**
	 * Fills every setting not passed in with fixed values; the local radius here is 40, whereas
	 * the property constructor falls back to 0.
	 */
	public ThresholdParameter(String method, int offset, boolean darkBackground, String treatment) {
		this.method = method;
		isManualDetection = "Manual".equals(method);
		defaultMethod = ImProcessor.getDefaultMethod(method);
		this.darkBackground = darkBackground;
		this.treatment = treatment;
		// The treatment is active whenever its name is non-empty; a null treatment throws here.
		treatmentActive = !treatment.isEmpty();
		useRoiManager = "ROI Manager".equals(method);
		useRoiThreshold = true;
		this.offset = offset;
		autoLocal = ImProcessor.isAutoLocal(method);
		autoLocalIndex = ImProcessor.getAutoLocalIndex(method);
		localRadius = 40;
		localParameter1 = 0;
		localParameter2 = 0;
		interpolationMethod = ImageProcessor.NONE;
		resolution = 1;
		// With a resolution of 1, the scale is 1.
		scale = (int) Math.round(1 / resolution);
		binary = false;
		projection = false;
		projectionMethod = 0;
		calculator = false;
		calculatorActions = new ImMaskAction[0];
		stackHistogram = false;
		outliersFactor = 0;
	}
	
	public boolean isTreatmentActive() {
		return treatmentActive;
	}
	
	public boolean isEdgesActive() {
		return edges;
	}

	public boolean isRoiManagerActive() {
		return useRoiManager;
	}
	
	public boolean isRoiThresholdActive() {
		return useRoiThreshold;
	}
	
	public boolean isManualDetection() {
		return isManualDetection;
	}

}
