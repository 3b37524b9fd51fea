/*
 * Packs the distances from an association's relative position into one value whose main number is
 * the distance to the center. Each distance can also be read by its label.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class AssociationDistanceValue extends FloatValue implements Serializable {

    public final Float[] distance;
    public static final String[] LABELS = new String[]{"center", "pole", "pole1", "pole2", "side", "axis", "linker"};
    private static final long serialVersionUID = 1L;

    /**
     * The association must have a relative position. "pole" holds the nearer of the two pole
     * distances, so 1.2 and 3.4 give 1.2.
     */
    public AssociationDistanceValue(Association a) {
        super();
        RelativePosition rel = a.getRelativePosition();
        distance = new Float[LABELS.length];
        distance[0] = new Float(rel.distCenter);
        distance[1] = new Float(Math.min(rel.distPole1, rel.distPole2));
        distance[2] = new Float(rel.distPole1);
        distance[3] = new Float(rel.distPole2);
        distance[4] = new Float(rel.distSide);
        distance[5] = new Float(rel.distAxis);
        distance[6] = new Float(rel.dist);
        set(rel.distCenter);
    }

    /**
     * An unknown label falls through to the parent lookup.
     */
    @Override
    public Object get(String field) {
        if (distance != null) {
            for (int i = 0; i < LABELS.length; i++) {
                if (LABELS[i].equals(field)) {
                    return distance[i];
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
