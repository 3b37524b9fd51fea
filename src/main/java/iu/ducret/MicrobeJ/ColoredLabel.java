package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.io.Serializable;

/**
 * A text shown in a colour, such as the type label of an association.
 */
public class ColoredLabel implements Serializable {

    public final String text;
    public final Color color;
    private static final long serialVersionUID = 1L;

    public ColoredLabel(String text, Color color) {
        this.text = text;
        this.color = color;
    }

    /**
     * Only the text, so a list or combo box shows the label without its colour.
     */
    @Override
    public String toString() {
        return text;
    }
}
