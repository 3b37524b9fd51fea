/*
 * Gathers the drawing settings for each outline, axis, pole and label into one object, read once
 * from a Property in the constructor and kept in final fields afterwards; each element's colour,
 * flag and extras live in a DisplayColor.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

public class Display implements Serializable {

    public final DisplayColor boundary;
    public final DisplayColor label;
    public final DisplayColor accessory;
    public final DisplayColor mainAxis;
    public final DisplayColor longAxis;
    public final DisplayColor shortAxis;
    public final DisplayColor longSubAxis;
    public final DisplayColor transAxis;
    public final DisplayColor side1;
    public final DisplayColor side2;
    public final DisplayColor pole1;
    public final DisplayColor pole2;
    public final DisplayColor rawBoundary;
    public final DisplayColor convexHull;
    public final DisplayColor convexMainAxis;
    public final DisplayColor concentricAxis;
    public final DisplayColor membrane;
    public final DisplayColor link;
    public final DisplayColor intersection;
    public final DisplayColor rejected;
    public final DisplayColor rejectedTransparent;
    public final DisplayColor bond;
    public final int pointType;
    public final int pointSize;
    private static final long serialVersionUID = 1L;

    /**
     * Uses a new empty Property, the same as passing null to the other constructor.
     */
    public Display() {
        this(new Property());
    }

    public Display(Property property) {
        // A null property is swapped for a new one so the getter calls below never run on null.
        Property p = property != null ? property : new Property();
        label = p.getDC("LABEL_COLOR", Color.GREEN, true);
        label.name = p.getS("LABEL", "");
        // The label stays active only if its flag was already true and LABEL names something; an
        // empty name switches it off.
        label.active &= (label.name.length() > 0);
        label.offset = p.getI("LABEL_OFFSET", 2);
        // The fallback font is SansSerif plain at size 1.
        label.font = (Font) p.get("LABEL_FONT", new Font("SansSerif", Font.PLAIN, 1));
        boundary = p.getDC("COLOR_BOUNDARY", new Color(178, 255, 102), true);
        boundary.thickness = p.getD("COLOR_BOUNDARY_THICKNESS", 0.0);
        mainAxis = p.getDC("MAIN_AXIS", Color.cyan, false);
        longAxis = p.getDC("LONG_AXIS", Color.orange, true);
        shortAxis = p.getDC("SHORT_AXIS", Color.yellow, false);
        transAxis = p.getDC("TRANS_AXIS", Color.cyan, false);
        // Must come after longAxis, because its fallback colour is the long axis colour.
        longSubAxis = p.getDC("LONG_SUBAXIS", longAxis.color, false);
        side1 = p.getDC("SIDE_1", Color.green, false);
        side2 = p.getDC("SIDE_2", Color.green, false);
        pole1 = p.getDC("POLE_1", Color.yellow, false);
        pole2 = p.getDC("POLE_2", Color.magenta, false);
        accessory = p.getDC("COLOR_ACCESSORY", Color.cyan, true);
        rawBoundary = p.getDC("COLOR_BOUNDARY_RAW", Color.yellow, false);
        convexHull = p.getDC("CONVEX_HULL", Color.yellow, false);
        convexMainAxis = p.getDC("CONVEX_MAIN_AXIS", Color.yellow, false);
        concentricAxis = p.getDC("CONCENTRIC_AXIS", Color.yellow, false);
        link = p.getDC("LINKER", Color.blue, true);
        intersection = p.getDC("COLOR_INTERSECTION", Color.blue, false);
        rejected = p.getDC("REJECTED", Color.pink, true);
        // Built from rejected, so it has to follow it: same RGB with alpha 100 of 255, about 39%
        // opaque, and it starts active; if rejected has no colour, getColor(100) gives opaque red.
        rejectedTransparent = new DisplayColor(rejected.getColor(100), true);
        bond = p.getDC("BOND", new Color(102, 178, 255, 100), true);
        pointType = p.getI("POINT_TYPE", 0);
        pointSize = p.getI("POINT_SIZE", 1);
        membrane = p.getDC("COLOR_MEMBRANE", Color.yellow, false);
    }
}
