package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Cells that have not separated, found as one outline; Bacteria.setChain counts its cells.
 */
public class Chain extends Bacteria implements Serializable {

    private static final long serialVersionUID = 1L;

    public Chain(int mode, String name, Contour contour, Parameter parameters) {
        super(mode, name, contour, parameters);
    }

    @Override
    public String getTitle() {
        return "Chain";
    }

    /**
     * Returns a Chain, so a particle made from this one keeps this class, its mode and its name.
     */
    @Override
    protected Particle newParticle(Contour contour, Parameter parameter) {
        return new Chain(mode, getName(), contour, parameter);
    }
}
