package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * A result table column, named by the key its rows are read with.
 */
public class Heading implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String label;

    public Heading(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * toString gives the label, so lists and tables of headings show the column name.
     */
    @Override
    public String toString() {
        return label;
    }
}
