/*
 * Turns a segmentation mask into Bacteria particles and keeps them as a per-position particle
 * list. The static get overloads all lead to one five-argument method. It has two paths. With
 * thresholding, each contour is checked against area, edge and cut-off limits, then against the
 * active shape filters in turn, and sorted into accepted, to-be-segmented or rejected groups.
 * Without thresholding, it detects local maxima and builds particles from them. Instances wrap
 * incoming particles, build particles from ROIs or contours using the stored mode, and can be read
 * back from a serialized file.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.measure.Measurements;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class ListOfBacteria extends ListOfParticle implements Serializable {

	/**
	 * Shape mode given to every Bacteria this list creates or wraps in put, newParticle and set.
	 */
	public int modeParticle;
	public static final int DEFAULT_MODE = 2;
	private static final long serialVersionUID = 1L;

	public ListOfBacteria() {
		this(DEFAULT_MODE, null);
	}

	public ListOfBacteria(int modeParticle) {
		this(modeParticle, null);
	}

	public ListOfBacteria(Property property) {
		// Reads the mode from the property's "MODE" key and falls back to DEFAULT_MODE (2) when
		// the property or the key is missing.
		this((property != null) ? property.getI("MODE", DEFAULT_MODE) : DEFAULT_MODE, property);
	}

	public ListOfBacteria(int modeParticle, Property property) {
		super(property);
		this.modeParticle = modeParticle;
	}

	@Override
	public String getLabel() {
		return "Bacteria";
	}

	@Override
	public void put(int position, Particle particle) {
		// Any particle that is not already a Bacteria is wrapped with this list's mode before it
		// is stored.
		super.put(position, (particle instanceof Bacteria) ? particle : new Bacteria(modeParticle, particle), true);
	}

	public static ArrayList<Particle> get(ImageProcessor mask, int channel, int position, Parameter parameter) {
		ImMask m = new ImMask(mask, 0, 0, parameter.threshold.scale, parameter);
		return get(m, channel, position, parameter);
	}

	public static ArrayList<Particle> get(ImMask m, Particle particle, Parameter parameter) {
		return get(m, (particle != null) ? particle.getChannel() : 0, (particle != null) ? particle.getPosition() : 0,
				parameter, particle);
	}

	public static ArrayList<Particle> get(ImMask m, int channel, int position, Parameter parameter) {
		return get(m, channel, position, parameter, null);
	}

	/**
	 * Returns null when the mask has no processor, when no shape filter is active, or when Escape
	 * is pressed. When thresholding is on but the parameter is inactive, it returns an empty list.
	 * In the thresholded path, accepted particles come first in the list, then the results of
	 * segmentation, then the rejects.
	 */
	public static ArrayList<Particle> get(ImMask m, int channel, int position, Parameter parameter, Particle particle) {
		ImPlus image = parameter.getImage();
		ListParticle list = new ListParticle();
		// Particles made by splitting a parent get a segmentation index one above the parent's, so
		// a top-level call starts at 0.
		int segmentationIndex = (particle != null) ? particle.getSegmentationIndex() + 1 : 0;
		boolean segmentationEdge = parameter.isSegmentationEdgeActive();
		boolean excludeOnEdge = parameter.isExcludeOnEdges();
		boolean includeHoles = parameter.includeHoles;
		if (parameter.isThresholdActive()) {
			if (parameter.isActive()) {
				Contour contour[] = m.getContour(position, false, includeHoles, 0, Integer.MAX_VALUE, parameter.calibration);
				
				int size = contour.length;
				int cutOff = parameter.getCutOff();
				Range area = parameter.area;
				boolean isDarkBackground = m.isDarkBackground(parameter);
				ShapeFilter shapes[] = parameter.getShapes();
				int activeShapes = parameter.getActiveShapesCount();
				int activeShape = parameter.getFirstActiveShape();
				double areaMax = parameter.getAreaMax();
				Bacteria bacteria[] = new Bacteria[shapes.length];
				ImageProcessor p = m.getProcessor();
				// This check runs only after the contours have been extracted. A missing processor
				// or zero active shapes aborts with null, not with an empty list.
				if (p == null || activeShapes <= 0)
					return null;
				p.setRoi((Roi)null);
				// The ROI is cleared first so the mean and standard deviation cover the whole
				// processor. These global statistics are shared by every candidate.
				ImageStatistics iStats = ImageStatistics.getStatistics(p, Measurements.MEAN | Measurements.STD_DEV, null);
				ArrayList<Particle> particleReject = new ArrayList();
				ArrayList<Particle> particleSegmentation = new ArrayList();
				int objectCount = 0;
				int i = 0, idx = 0;
				// index of the last active shape tried for the current contour
				int lastShape = 0;
				// Without an image, an array of length channel+1 is made so that the index channel
				// is valid. Either way, that slot is replaced by the mask's own processor.
				ImageProcessor[] channels = (image != null) ? image.getChannelProcessors(position)
						: new ImageProcessor[channel + 1];
				channels[channel] = m.getProcessor();
				for (; i < size; i++) {
					Contour c = contour[i];
					if (c != null) {
						double a = c.getArea();
						// objectCount counts only contours that pass the area and edge test. Once
						// it reaches cutOff, the remaining contours are skipped entirely. For
						// example, with cutOff 3 and five valid contours, only the first three are
						// processed.
						if (a > 0 && objectCount < cutOff) {
							if (a >= area.min && a <= areaMax && (!excludeOnEdge || !c.isOnEdge() || segmentationEdge)) {
								objectCount++;
								// Active shapes are tried in index order. The first shape that
								// accepts the contour files the particle, clears its slot and
								// breaks, so later shapes never see that contour.
								for (idx = 0; idx < shapes.length; idx++) {
									bacteria[idx] = null;
									if (shapes[idx] != null && shapes[idx].isActive()) {
										lastShape = idx;
										c.setParent(particle);
										c.setShapeIndex(idx);
										bacteria[idx] = shapes[idx].isChainActive()
												? new Chain(shapes[idx].mode, "", c, parameter)
												: new Bacteria(shapes[idx].mode, "", c, parameter);
										bacteria[idx].setIntensity(p, iStats);
										bacteria[idx].setChannel(channel);
										bacteria[idx].setCategory(idx, shapes);
										if (bacteria[idx].isAccepted()) {
											if (shapes[idx].feature.isActive()) {
												bacteria[idx].setFeature(channels, shapes[idx].feature);
												bacteria[idx].setCategory(
														bacteria[idx].getFeatureCategory(shapes[idx]));
											}
											if (shapes[idx].isChainActive()) {
												bacteria[idx].setChain(channel, channels, shapes[idx], isDarkBackground);
											}
											// Acceptance is checked again because the feature
											// category or the chain step may have changed it after
											// the first test.
											if (bacteria[idx].isAccepted()) {
												list.add(bacteria[idx]);
											} else if (shapes[idx].isSegmentationActive()) {
												particleSegmentation.add(bacteria[idx]);
											} else {
												particleReject.add(bacteria[idx]);
											}
											bacteria[idx] = null;
											break;
										}
									}
								}
								// If no shape accepted the contour, the slot of the last shape
								// tried is still filled. The candidate from the first active shape
								// is then filed as segmentation or reject, depending on that
								// shape's setting.
								if (bacteria[lastShape] != null) {
									if (shapes[activeShape].isSegmentationActive()) {
										particleSegmentation.add(bacteria[activeShape]);
									} else {
										particleReject.add(bacteria[activeShape]);
									}
								}
							} else {
								// Contours outside the area range, or excluded for touching the
								// edge, are still added to the list, as mode-0 particles in
								// category 0.
								Bacteria b = new Bacteria(0, "", c, parameter);
								b.setCategory(0);
								list.add(b);
							}
						}
					}
					if (MJ.escapePressed()) {
						return null;
					}
				}
				// The warning fires whenever the count reached the cut-off, including when there
				// were exactly cutOff valid objects. The position is reported 1-based.
				if (objectCount >= cutOff) {
					MJ.showWarning("Cut-off (" + cutOff + ") has been reached for position " + (position + 1));
				}
				if (!particleSegmentation.isEmpty()) {
					for (Particle p1 : particleSegmentation) {
						p1.setSegmentationIndex(segmentationIndex);
						// Particles that report toSegment are replaced by the pieces from
						// getSegmentation. The others are kept whole.
						if (p1.toSegment()) {
							list.addAll(p1.getSegmentation(p, parameter, isDarkBackground));
						} else {
							list.add(p1);
						}
					}
					if (MJ.escapePressed()) {
						return null;
					}
				}
				list.addAll(particleReject);
			}
		} else {
			ShapeFilter shape = parameter.getShape();
			ListOfMaxima lMaxima = new ListOfMaxima();
			lMaxima.set(m, channel, position, parameter);
			ImageProcessor p = m.getProcessor();
			for (Particle maximum : lMaxima.toArray(position)) {
				if (maximum != null) {
					Bacteria b = new Bacteria(shape.mode, "b", maximum, parameter);
					b.setIntensity(p);
					b.setCategory(parameter.getShapes());
					list.add(b);
				}
				if (MJ.escapePressed()) {
					return null;
				}
			}
			// The maxima-derived particles are written back into the mask object.
			m.setMask(list);
		}
		return list;
	}

	public void set(Contour contours[], int position, int channel, Parameter parameter) {
		for (Contour contour : contours) {
			// Only non-null contours whose area lies in the range of parameter.getShape() are
			// turned into particles.
			if (contour != null && parameter.getShape().area.contains(contour.getArea())) {
				Bacteria bacteria = new Bacteria(modeParticle, "p", contour, parameter);
				bacteria.setCategory(parameter.getShapes());
				bacteria.setChannel(channel);
				add(position, bacteria);
			}
		}
	}

	@Override
	public Particle newParticle(Roi roi, int position) {
		// Names are "b" followed by the list's running increment.
		return new Bacteria(modeParticle, "b" + getIncrement(), roi, position, getCalibration(), getParameters());
	}

	@Override
	public ParameterPanel newParameterPanel(ParentPanel p) {
		return new BacteriaPanel(p, getParameters().association.isDisplayed());
	}

	@Override
	public EditListPanel getEditPanel(boolean ok) {
		return new EditListOfBacteriaPanel(this, ok);
	}

	/**
	 * Shows an error and returns null on any I/O failure, on an unknown class, or when the file
	 * holds an object of another type.
	 */
	public static ListOfBacteria load(String fileName) {
		try (FileInputStream in = new FileInputStream(fileName);
				ObjectInputStream ois = new ObjectInputStream(in)) {
			return (ListOfBacteria) ois.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			MJ.showError("ListOfBacteria.load: " + e);
		}
		return null;
	}

	@Override
	public ListOfBacteria newList() {
		return new ListOfBacteria();
	}

	public static ListOfParticle getParticles(Object object, Property property) {
		ListOfBacteria bacterias = new ListOfBacteria(property);
		bacterias.set(object);
		return bacterias;
	}
}
