/*
 * Packs an association's localisation into one value whose text is the class name. Its flags and
 * indexes can be read by label.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class AssociationLocalizationValue extends StringValue implements Serializable {

    public final Object[] objects;
    public static final String[] LABELS = new String[]{
        "title", "index", "side", "axis", 
        "inside", "outside", "branch", "pole",
        "midcell", "polar", "betwixt", "tip"
    };
    private static final long serialVersionUID = 1L;

    public AssociationLocalizationValue(Association a) {
        super();
        RelativePosition rel = a.getRelativePosition();
        objects = new Object[LABELS.length];
        int type = a.getLocalisation();
        objects[0] = Association.LOCALISATION_NAME[type];
        set(Association.LOCALISATION_NAME[type]);
        objects[1] = type;
        // side is true when normalized y is at least 0.5, and axis holds the opposite. Both are
        // false when there is no relative position.
        objects[2] = (rel != null && rel.norm.y >= 0.5);
        objects[3] = (rel != null && rel.norm.y < 0.5);
        objects[4] = a.inside;
        objects[5] = !a.inside;
        // branch is the 1-based axis id. pole maps pole index 0 to 2 and index 1 to 1.
        objects[6] = a.axisId + 1;
        objects[7] = (1 - a.indicePole) + 1;
        objects[8] = (type == Association.MIDCELL);
        objects[9] = (type == Association.POLAR);
        objects[10] = (type == Association.BETWIXT);
        // tip is true only for a polar association whose relative a is at most 1.
        objects[11] = (type == Association.POLAR && rel != null && rel.a <= 1);
    }

    @Override
    public Object get(String field) {
        if (objects != null) {
            for (int i = 0; i < LABELS.length; i++) {
                if (LABELS[i].equals(field)) {
                    return objects[i];
                }
            }
        }
        return super.get(field);
    }

    @Override
    public String[] getLabels() {
        return LABELS;
    }
}
