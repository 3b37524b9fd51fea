/*
 * Describes one drawable element: whether it is shown, its colour and line thickness, and for
 * labels a name, offset and font.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

public class DisplayColor implements Serializable, Cloneable {

    public boolean active;
    public Color color;
    public double thickness;
    public String name;
    public int offset;
    public Font font;
    private static final long serialVersionUID = 1L;

    public DisplayColor(Color color, boolean active) {
        this.active = active;
        this.color = color;
        // Thickness starts at 0 and name empty; font stays null until set.
        thickness = 0;
        name = "";
    }

    public boolean isActive() {
        return active;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Copies the RGB with the given alpha into a new Color; a null color yields red instead.
     */
    public Color getColor(int alpha) {
        if (color != null) {
            return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
        }
        return Color.RED;
    }

    @Override
    public String toString() {
        return color.toString() + "[" + active + "]";
    }
}
