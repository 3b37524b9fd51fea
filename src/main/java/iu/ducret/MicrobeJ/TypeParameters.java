package iu.ducret.MicrobeJ;

import java.io.Serializable;

/**
 * One particle type: a name and the criteria a particle must fit to be of that type.
 */
public class TypeParameters implements Serializable {

    public final String name;
    public final Criteria criteria;
    private static final long serialVersionUID = 1L;

    public TypeParameters(Property p) {
        // A Property without NAME or CRITERIA gives empty text for that field.
        name = p.getS("NAME", "");
        criteria = new Criteria(p.getS("CRITERIA", ""));
    }

    /**
     * A null array gives an empty array; each Property is wrapped one to one.
     */
    public static TypeParameters[] toArray(Property[] p) {
        // TrackingParameters passes null when TIMETYPE is off.
        if (p == null) {
            return new TypeParameters[0];
        }
        TypeParameters[] types = new TypeParameters[p.length];
        for (int i = 0; i < p.length; i++) {
            // Every element of p must be non-null, since the constructor reads from it directly.
            types[i] = new TypeParameters(p[i]);
        }
        return types;
    }
}
