package iu.ducret.MicrobeJ;

import ij.process.ImageProcessor;

import java.io.Serializable;

/**
 * A thin elongated object whose skeleton gives its length.
 */
public class Filament extends Particle implements Serializable {

    private static final long serialVersionUID = 1L;

    public Filament(Particle particle) {
        super(particle.getMode(), particle.getName(), particle, particle.getParameters());
        setSkeleton();
    }

    public Filament(String name, Contour contour, Parameter parameters) {
        super(name, contour, parameters);
        setSkeleton();
    }

    private void setSkeleton() {
        if (isRoi()) {
            skeleton = Skeleton.getSkeleton(this);
        }
    }

    @Override
    public String getTitle() {
        return "Filament";
    }

    /**
     * Moves the axes onto the filament's ridge in ip; the outline follows when the axis changed it.
     */
    public void updateBoundary(ImageProcessor ip) {
        if (skeleton != null) {
            skeleton.update(ip);
            DoublePolygon boundary = skeleton.isBoundaryChanged() ? skeleton.getBoundary() : null;
            if (boundary != null) {
                updateBoundary(boundary, getShapeFilter().modeArea);
            }
        }
    }

    @Override
    protected Particle newParticle(Contour contour, Parameter parameter) {
        return new Filament(getName(), contour, parameter);
    }

    @Override
    public ListOfParticle newList() {
        return new ListOfFilament();
    }
}
