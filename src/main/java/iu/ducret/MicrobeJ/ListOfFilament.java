/*
 * Builds Filament particles from a mask and keeps them as a per-position particle list. When no
 * mask exists and the shape has a positive tolerance, a mask is first built from detected maxima.
 * Each contour is then made into a Filament, optionally given a dilated bacteria mask as its
 * parent, categorised, and boundary-corrected when it is accepted. Escape aborts with null at
 * several points.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.SerializationUtils;

public class ListOfFilament extends ListOfParticle implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public ListOfFilament() {
		this(null);
	}

	public ListOfFilament(Property property) {
		super(property);
	}

	/**
	 * Null entries are skipped. Each particle that is not a Filament is wrapped before being
	 * stored one at a time at the given position.
	 */
	@Override
	public void put(int position, ArrayList<Particle> particles) {
		for (Particle particle : particles) {
			if (particle != null) {
				particle = (particle instanceof Filament) ? particle : new Filament(particle);
				put(position, particle);
			}
		}
	}

	public static ArrayList<Particle> get(ImMask m, Particle particle, Parameter parameter) {
		return get(m, particle.getChannel(), particle.getPosition(), parameter, particle);
	}

	public static ArrayList<Particle> get(ImMask m, int channel, int position, Parameter parameter) {
		return get(m, channel, position, parameter, null);
	}

	public static ArrayList<Particle> get(ImMask m, int channel, int position, Parameter parameter, Particle particle) {
		ImageProcessor ip = m.getProcessor();
		ImageProcessor mask = m.getMaskProcessor();
		ShapeFilter shape = parameter.getShape();
		// The maxima fallback is used only when there is no mask processor and tolerance is above
		// zero. If neither holds, mask stays null and an empty list is returned.
		if (mask == null && shape.tolerance > 0) {
			ListOfMaxima lMaxima = new ListOfMaxima();
			lMaxima.set(m, channel, position, parameter);
			lMaxima.setCategory(1);
			mask = lMaxima.getMask(position, ip.getWidth(), ip.getHeight());
		}
		ArrayList<Particle> filamentList = new ArrayList();
		if (mask != null) {
			ImageProcessor parentMask = null;
			// The bacteria mask is looked up under the "BACTERIA_MASK" key and dilated by
			// excludeBoundaryDilate. The dilated processor is handed to each contour as its parent
			// mask.
			if (shape.excludeBoundary) {
				ImPlus bacteriaImage = (ImPlus) parameter.get("BACTERIA_MASK");
				if (bacteriaImage != null) {
					parentMask = bacteriaImage.getProcessorP(0, position);
					if (parentMask != null) {
						ImProcessor.dilate(parentMask, shape.excludeBoundaryDilate);
					}
				}
			}
			ArrayList<Particle> outlines = getFilament(m, position, parameter, parentMask);
			if (outlines == null) {
				return null;
			}
			for (Particle p : outlines) {
				if (p instanceof Filament) {
					Filament f = (Filament) p;
					f.setPosition(m.slice, m.frame);
					f.setCategory(parameter.getShapes());
					// Boundary correction runs only for accepted filaments and only when
					// axisCorrection is set.
					if (f.isAccepted() && shape.axisCorrection) {
						f.updateBoundary(ip);
					}
					filamentList.add(f);
				}
				if (MJ.escapePressed()) {
					return null;
				}
			}
		}
		return filamentList;
	}

	private static ArrayList<Particle> getFilament(ImMask m, int position, Parameter parameter) {
		return getFilament(m, position, parameter, null);
	}

	private static ArrayList<Particle> getFilament(ImMask m, int position, Parameter parameter,
			ImageProcessor parentMask) {
		Contour[] contours = m.getContour(position, parameter);
		ArrayList<Particle> outlines = new ArrayList();
		for (Contour contour : contours) {
			// Contours with a raw area of 1 or less are dropped before a Filament is made.
			if (contour.getRawArea() > 1) {
				contour.setParentMask(parentMask);
				outlines.add(new Filament("", contour, parameter));
				if (MJ.escapePressed()) {
					return null;
				}
			}
		}
		return outlines;
	}

	@Override
	public String getLabel() {
		return "Filament";
	}

	@Override
	public ListOfFilament newList() {
		return new ListOfFilament();
	}

	@Override
	public ParameterPanel newParameterPanel(ParentPanel p) {
		return new MaximaPanel(p, parameters.association.isDisplayed());
	}

	@Override
	public Particle newParticle(Roi roi, int position) {
		return new Filament("f" + getIncrement(), new Contour(roi, position, getCalibration()), getParameters());
	}

	@Override
	public ListOfFilament duplicate() {
		return SerializationUtils.clone(this);
	}
}
