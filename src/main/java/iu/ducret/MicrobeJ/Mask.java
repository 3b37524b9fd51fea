/*
 * Wraps an ImageJ processor with a scale factor; duplicate() keeps that scale on the copy, while
 * duplicate(scale) copies the pixels under a new scale.
 */
package iu.ducret.MicrobeJ;

import ij.process.ImageProcessor;

import java.io.Serializable;

public class Mask extends ImProcessor implements Serializable {

	private double scale;
	private static final long serialVersionUID = 1L;

	public Mask(ImageProcessor processor) {
		this(processor, 1.0);
	}

	public Mask(ImageProcessor processor, double scale) {
		super(processor);
		this.scale = scale;
	}

	@Override
	public Mask duplicate() {
		return duplicate(scale);
	}

	public Mask duplicate(double scale) {
		return new Mask(getProcessor().duplicate(), scale);
	}

	public double getScale() {
		return scale;
	}
}
