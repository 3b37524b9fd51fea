/*
 * A named list of particles that also carries a filter parameter, an index and an image signal;
 * its icon comes from the title of its first non-null particle.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.Icon;

public class PositionList extends ArrayList<Particle> implements Serializable {

    private String name;
    private Parameter filter;
    private int index;
    private ImSignal signal;

    private static final long serialVersionUID = 1l;

    public void setImSignal(ImSignal imp) {
        signal = imp;
    }

    public ImSignal getImSignal() {
        return signal;
    }

    public void setFilter(Parameter p) {
        filter = p;
    }

    public Parameter getFilter() {
        return filter;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex(int index) {
        return this.index;
    }

    @Override
    public Particle[] toArray() {
        return toArray(new Particle[]{});
    }

    public String getName() {
        // Never returns null; an unset name reads as an empty string.
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Falls back to "Particle" when the list is empty or holds only nulls; getIcon looks the title
     * up in lower case.
     */
    private String getTitle() {
        for (Particle p : toArray()) {
            if (p != null) {
                return p.getTitle();
            }
        }
        return "Particle";
    }

    public Icon getIcon() {
        return MJ.getIcon(getTitle().toLowerCase());
    }

}
