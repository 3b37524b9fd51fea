/*
 * Represents an intensity maximum as a particle whose outline starts as a point or ROI and can be
 * grown by thresholding around it. getAdjustedPolygon traces a Wand outline above mean +
 * zscore·stdDev in a window around the centre. It also remembers the processor and background
 * polarity, which adjustAssociation reuses later to regrow the boundary from an associated
 * particle's signal. The two setSubPixelResolution variants refine the centre, either by a
 * Gaussian fit or by finding the nearest maximum in an upsampled, blurred crop. Both then rebuild
 * the point and cross accessory ROIs used by overlays and hit tests.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Overlay;
import ij.gui.PointRoi;
import ij.gui.Roi;
import ij.gui.Wand;
import ij.plugin.filter.GaussianBlur;
import ij.process.ByteProcessor;
import ij.process.ColorProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;

public class Maxima extends Particle implements Serializable {

	private boolean adjusted, boundaryVisible;
	private Roi pointRoi;
	private PointRoi crossRoi;
	private boolean darkBackground;
	/**
	 * Set by getAdjustedPolygon; because it is transient it is null after deserialization, and
	 * adjustAssociation then does nothing.
	 */
	private transient ImageProcessor processor;
	private static final long serialVersionUID = 1L;

	public Maxima(Particle particle) {
		super("m" + particle.getName().substring(1), particle);
		setMaxima();
	}

	public Maxima(String name, Roi roi, int position, ImCalibration cal, Parameter parameters) {
		super(name, roi, position, cal, parameters);
		setMaxima();
	}

	public Maxima(String name, Contour contour, Parameter parameters) {
		super(name, contour, parameters);
		setMaxima();
	}

	public Maxima(String name, double x, double y, int position, ImCalibration cal, Parameter parameters) {
		super(name, x, y, position, cal, parameters);
		setMaxima();
	}

	public final void setMaxima() {
		// A maxima built from an ROI counts as already adjusted; point-built ones stay unadjusted
		// until updateBoundary runs.
		adjusted = isRoi();
		boundaryVisible = getDisplayFilter().boundary.active;
	}

	public boolean adjustAssociation(Particle particle, boolean adjustOverlaping, Parameter parameters) {
		// Regrowth needs a processor from an earlier getAdjustedPolygon call, an adjusted outline
		// and a positive inside z-score; otherwise the association is kept as is.
		if (processor != null && adjusted && parameters.association.insideZscore > 0) {
			Signal signal = particle.getSignal(channel);
			if (signal == null) {
				// A missing signal is measured inside the partner particle's ROI and cached on it,
				// so later calls reuse it as the threshold statistics.
				signal = ImStatistics.getStatistics(processor, particle.getRoi(), 1);
				particle.setSignal(channel, signal);
			}
			ShapeFilter shape = parameters.getShape();
			updateBoundary(processor, shape.modeArea, shape.area.max, parameters.association.insideZscore, signal,
					darkBackground);
			setCategory();
			return isAccepted();
		}
		return true;
	}

	public void updateBoundary(ImageProcessor processor, int mode, double maxArea, double zscore,
			Statistics statistics, boolean darkBackground) {
		updateBoundary(getAdjustedPolygon(processor, maxArea, zscore, statistics, darkBackground), mode);
		adjusted = true;
	}

	public DoublePolygon getAdjustedPolygon(ImageProcessor processor, double maxArea, double zscore,
			boolean darkBackground) {
		return getAdjustedPolygon(processor, maxArea, zscore, null, darkBackground);
	}

	public DoublePolygon getAdjustedPolygon(ImageProcessor processor, double maxArea, double zscore,
			Statistics statistics, boolean darkBackground) {
		this.darkBackground = darkBackground;
		this.processor = processor;
		double x = getX();
		double y = getY();
		int shiftX;
		int shiftY;
		ImageProcessor cropped;
		// When maxArea exceeds the pixel count, the whole image is searched with no offset.
		if (maxArea > processor.getWidth() * processor.getHeight()) {
			shiftX = 0;
			shiftY = 0;
			cropped = processor;
		} else {
			// Otherwise the window extends ceil(sqrt(maxArea)) pixels, at least 20, around the
			// centre and is clamped at the image edges; maxArea 900 and x = 10 give radius 30,
			// shiftX 0 and width 40.
			int radius = (int) Math.ceil(Math.sqrt(maxArea));
			radius = (radius < 20) ? 20 : radius;
			shiftX = (int) ((x - radius) > 0 ? x - radius : 0);
			shiftY = (int) ((y - radius) > 0 ? y - radius : 0);
			processor.setRoi(shiftX, shiftY,
					(int) ((x + radius) < processor.getWidth() ? x - shiftX + radius : x - shiftX + (processor.getWidth() - x)),
					(int) ((y + radius) < processor.getHeight() ? y - shiftY + radius : y - shiftY + (processor.getHeight() - y)));
			cropped = processor.crop();
			// Clearing the ROI leaves the shared processor as it was before the crop.
			processor.setRoi((Roi) null);
		}
		// Without given statistics, the threshold comes from the crop's background estimate using
		// the Triangle method.
		Statistics stats = (statistics == null) ? ImStatistics.getBackgroundStatistics(cropped, darkBackground,
				"Triangle") : statistics;
		if (cropped instanceof ColorProcessor)
			cropped = ((ColorProcessor) cropped).getChannel(1, null);
		DoublePolygon polygon = new DoublePolygon(Roi.POLYGON);
		// A NaN mean returns an empty polygon.
		if (!Double.isNaN(stats.mean)) {
			double threshold = stats.mean + zscore * stats.stdDev;
			int ax = (int) (x - shiftX);
			int ay = (int) (y - shiftY);
			Wand wand = new Wand(cropped);
			// Traces the 4-connected region at or above the threshold that contains the centre
			// pixel, in crop coordinates.
			wand.autoOutline(ax, ay, threshold, Double.MAX_VALUE, Wand.FOUR_CONNECTED);
			if (wand.npoints > 0) {
				for (int i = 0; i < wand.npoints; i++)
					polygon.addPoint(wand.xpoints[i] + shiftX, wand.ypoints[i] + shiftY);
				// The outline is shifted back to image coordinates and dropped if it does not
				// enclose the centre.
				polygon = (polygon.contains(x, y)) ? polygon : new DoublePolygon(Roi.POLYGON);
			}
			if (polygon.npoints == 0) {
				// When no usable outline is found, the pixel square bounded by the floor and
				// ceiling of the centre is used instead.
				polygon.addPoint(Math.floor(x), Math.floor(y));
				polygon.addPoint(Math.ceil(x), Math.floor(y));
				polygon.addPoint(Math.ceil(x), Math.ceil(y));
				polygon.addPoint(Math.floor(x), Math.ceil(y));
			}
		}
		return polygon;
	}

	public void setAccessoryRoi() {
		setPointRoi();
		setCrossRoi();
	}

	public Roi setPointRoi() {
		// Only associated maxima get a point marker; inside ones pass 6 and outside ones 4 as the
		// last getHexagonRoi argument. For an unassociated maxima the previous marker, possibly
		// null, is returned.
		if (isAssociated()) {
			if (isInside())
				pointRoi = getHexagonRoi(getX(), getY(), 1, 6);
			else
				pointRoi = getHexagonRoi(getX(), getY(), 1, 4);
			// ImageJ ROI positions are 1-based, hence the +1.
			pointRoi.setPosition(getPosition() + 1);
			pointRoi.setStrokeColor(getDisplayFilter().accessory.color);
			pointRoi.setName(getName());
			setAccessoryRoi("point", pointRoi);
		}
		return pointRoi;
	}

	public Roi setCrossRoi() {
		crossRoi = new PointRoi(getX(), getY());
		crossRoi.setPointType(getDisplayFilter().pointType);
		crossRoi.setSize(getDisplayFilter().pointSize);
		crossRoi.setPosition(getPosition() + 1);
		crossRoi.setStrokeColor(getDisplayFilter().accessory.color);
		crossRoi.setName(getName());
		setAccessoryRoi("cross", crossRoi);
		return crossRoi;
	}

	public Overlay getOverlayBoundary(boolean bestDisplay, boolean noTransparency) {
		Display dsp = getDisplayFilter();
		Overlay overlay = new Overlay();
		// The traced outline is drawn only after it has been adjusted.
		if (adjusted)
			addToOverlay(getRoi(), overlay, dsp.boundary.active, bestDisplay, noTransparency, 0, dsp.rejected.color);
		addToOverlay(pointRoi, overlay, dsp.accessory.active, bestDisplay, noTransparency, 0, dsp.rejected.color);
		addToOverlay(crossRoi, overlay, dsp.accessory.active, bestDisplay, noTransparency, 0, dsp.rejected.color);
		return overlay;
	}

	public void setSubPixelResolution(ImageProcessor processor, int gaussianFitType, int maxIter, int radius,
			double cutOffDistance) {

		ImageProcessor ip = processor.duplicate();
		// The window spans radius pixels on each side of the rounded-up centre, plus one more on the
		// low side.
		int shiftX = (int) (Math.ceil(getX()) - radius - 1);
		int shiftY = (int) (Math.ceil(getY()) - radius - 1);
		// Width and height come out as 2·radius + 1; x = 10.3 with radius 3 gives ceil 11, shiftX
		// 7 and width 7.
		ip.setRoi(shiftX, shiftY, (int) (Math.ceil(getX()) + radius) - shiftX, (int) (Math.ceil(getY()) + radius) - shiftY);
		ip = ip.crop();
		if ((ip instanceof ByteProcessor) || (ip instanceof FloatProcessor)) {
			// The fit runs on 16-bit data: byte and float crops are converted without scaling, and
			// colour crops use their first channel.
			ip = ip.convertToShort(false);
		} else if (ip instanceof ColorProcessor) {
			ip = ((ColorProcessor) ip).getChannel(1, null).convertToShort(false);
		}
		double[] results = new SilentGaussianFit(1, gaussianFitType).doGaussianFit(ip, maxIter);
		if (results.length > 4) {
			// results[4] is compared with cutOffDistance to decide whether the fit counts, and the
			// GAUSSIAN property is stored either way.
			boolean fitDone = results[4] <= cutOffDistance;
			properties.set("GAUSSIAN", new GaussianFitValue(fitDone, results));
			// Crop coordinates are shifted to image coordinates, with the extra 0.5 moving to the
			// pixel centre.
			results[2] = shiftX + results[2] + 0.5;
			results[3] = shiftY + results[3] + 0.5;
			// The centre moves only for an accepted fit that lies less than one pixel from the
			// current centre.
			if (fitDone && Geometry.getDist(getX(), getY(), results[2], results[3]) < 1) {
				setIntensity(results[0]);
				setCenter(results[2], results[3]);
				setAccessoryRoi();
			}
		}
	}

	public void setSubPixelResolution(ImageProcessor processor, double noise) {
		double resize = 10;
		ImageProcessor ip = processor.duplicate();
		Roi roi = (Roi) getRoi().clone();
		ip.setRoi(roi);
		ip = ip.crop();
		Rectangle bound = roi.getBounds();
		double width = ip.getWidth();
		double height = ip.getHeight();
		// The crop is upsampled tenfold with interpolation, its outer one-pixel frame is set to 0,
		// and it is blurred with sigma 5 upsampled pixels, which is half an original pixel.
		ip = ip.resize((int) (width * resize), (int) (height * resize), true);
		ip.setValue(0.0);
		ip.drawRect(0, 0, (int) (width * resize), (int) (height * resize));
		new GaussianBlur().blurGaussian(ip, resize / 2, resize / 2, 0.01);
		MaximaFinder mf = new MaximaFinder();
		Polygon polygon = mf.getMaxima(ip, noise, false);
		double dist = Double.MAX_VALUE;
		int index = -1;
		if (polygon.npoints > 0) {
			// Picks the maximum nearest to the current centre, measured in upsampled crop
			// coordinates.
			for (int i = 0; i < polygon.npoints; i++) {
				double d = Geometry.getDist(polygon.xpoints[i], polygon.ypoints[i], (getX() - bound.x) * resize,
						(getY() - bound.y) * resize);
				if (d < dist) {
					dist = d;
					index = i;
				}
			}
			// The maximum is accepted only within 20 upsampled pixels, that is 2 original pixels.
			// It is mapped back by dividing by 10 and adding the ROI origin.
			if (index >= 0 && dist < 2 * resize) {
				setCenter(bound.x + (polygon.xpoints[index] / resize), bound.y + (polygon.ypoints[index] / resize));
				setAccessoryRoi();
			}
		}
	}

	public int getCategory(ShapeFilter filter) {
		// Without a filter, or before adjustment, every maxima is accepted (1).
		if (filter != null && adjusted) {
			// attributesMax alone accepts. Otherwise area, circularity, length and width must all
			// be in range, and intensity too unless it is NaN.
			if (filter.attributesMax
					|| (filter.area.contains(area) && filter.circularity.contains(circularity)
							&& (Double.isNaN(getIntensity()) || filter.intensity.contains(getIntensity())))
							&& filter.length.contains(length) && filter.width.contains(width)) {
				return 1;
			} else {
				return 0;
			}
		}
		return 1;
	}

	public void settleAssociation() {
		setAccessoryRoi();
	}

	public boolean containsD(double x, double y, double eps) {
		// The cheap around test runs first, then the visible adjusted outline is checked, then the
		// point marker; if neither applies the result is false.
		if (around(x, y, eps)) {
			if (adjusted && boundaryVisible && getPolygon().contains(x, y))
				return true;
			if (pointRoi != null)
				return new DoublePolygon(pointRoi).contains((float) x, (float) y);
		}
		return false;
	}

	public boolean isOverlapped(DoublePolygon points) {
		// With a visible adjusted outline the test is polygon overlap; otherwise it only checks
		// whether the centre lies inside points.
		if (adjusted && boundaryVisible && getPolygon() != null)
			return points.overlaps(getPolygon());
		if (points.contains(getX(), getY()))
			return true;
		return false;
	}

	public ListOfMaxima newList() {
		return new ListOfMaxima();
	}

	public Particle toParticle(Roi roi) {
		// The new maxima gets an empty name and keeps this one's position, calibration,
		// parameters, slice and frame.
		Particle particle = new Maxima("", roi, getPosition(), getCalibration(), getParameters());
		particle.setPosition(getSlice(), getFrame());
		return particle;
	}

	public ArrayList<Particle> get(ImMask mask, int channel, int position, Parameter parameter) {
		// Detection is delegated to ListOfMaxima.
		return ListOfMaxima.get(mask, channel, position, parameter);
	}

	public ArrayList<Particle> get(ImMask mask, Parameter parameter) {
		return ListOfMaxima.get(mask, this, parameter);
	}

	public String getTitle() {
		return "Maxima";
	}

	public ArrayList<Particle> toParticle(Roi[] rois) {
		ArrayList<Particle> list = new ArrayList<Particle>();
		// Null entries are skipped.
		for (Roi roi : rois)
			if (roi != null)
				list.add(new Maxima("", roi, getPosition(), getCalibration(), getParameters()));
		return list;
	}
}
