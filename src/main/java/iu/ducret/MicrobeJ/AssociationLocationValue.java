package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * Location of an associated particle. Its own value is the relative position along the parent
 * axis; the coordinate groups are read by field, for example "othogonal.y" or
 * "cylindrical.b". The z coordinate places the point on a cylinder of the parent's half width,
 * above or below the image plane as the association says.
 */
public class AssociationLocationValue extends AbstractValue implements Serializable {

    public static final String[] LABELS = new String[]{"cartesian", "othogonal", "normalized", "cylindrical"};
    public static final String[][] FIELDS = new String[][]{{"x", "y"}, {"x", "y", "z"}, {"x", "y", "z"}, {"a", "p", "r", "b", "l", "t"}};
    private final double[][] values;
    private static final long serialVersionUID = 1L;

    public AssociationLocationValue(Association a) {
        super();
        // Every group but cartesian stays null when the association has no relative position, and
        // get then falls through to the base lookup.
        values = new double[LABELS.length][];
        values[0] = new double[]{a.abs.x, a.abs.y};
        RelativePosition rel = a.getRelativePosition();
        if (rel != null) {
            double radius = rel.width / 2;
            double y = rel.rel.y;
            // The point lies on the circle of the parent's half width: width 2 gives radius 1, so
            // y 0.6 gives z 0.8, negative below the plane. When y lies beyond the radius, z is 0.
            double z = (a.above ? 1 : -1) * Math.sqrt(Math.max(0, radius * radius - y * y));
            values[1] = new double[]{rel.rel.x, y, z};
            values[2] = new double[]{rel.norm.x, rel.norm.y, radius > 0 ? z / radius : 0};
            // b is the angle of (y, z) in degrees, 53.13 for the point above. r equals the radius
            // unless y lies outside it.
            values[3] = new double[]{rel.a, rel.position, Math.sqrt(y * y + z * z),
                Math.toDegrees(Math.atan2(z, y)), rel.length, rel.projection};
            set((float) rel.position);
        } else {
            set(Float.NaN);
        }
    }

    @Override
    public Object get(String field) {
        int index = field.indexOf('.');
        String key = index >= 0 ? field.substring(0, index) : field;
        String next = index >= 0 ? field.substring(index + 1) : "";
        for (int i = 0; i < LABELS.length; i++) {
            if (LABELS[i].equals(key) && values[i] != null) {
                if (next.isEmpty()) {
                    // A bare group name gives the whole group as floats.
                    return Geometry.toFloat(values[i]);
                }
                for (int j = 0; j < FIELDS[i].length; j++) {
                    if (FIELDS[i][j].equals(next)) {
                        return (float) values[i][j];
                    }
                }
            }
        }
        return super.get(field);
    }

    @Override
    public String[] getLabels() {
        // Lists all four groups, including those left null.
        return LABELS;
    }
}
