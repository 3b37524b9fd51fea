/*
 * Links a child particle to a parent particle and works out where the child sits relative to the
 * parent. It builds a link path from the child to one or two parent reference points, the path
 * length, the child's relative position and outline in the parent's frame, and a polar, midcell or
 * betwixt class. The constructor stores the reference points and calls setRelativePosition to fill
 * the derived fields, and the getters and tests later read that stored state. Static helpers count
 * classes over a list, check whether any entry is classified, and number a list by distance to
 * pole 2.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Roi;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class Association implements Serializable {

    public Roi linkRoi;
    public Roi intersectionRoi;
    public Channel intersectionSignal;
    private final Particle parentParticle;
    private final Particle childParticle;
    private Property properties;
    public boolean relativeToCenter;
    public DoublePolygon coordParent;
    public DoublePolygon link;
    public double dist;
    public double distT;
    public boolean inside;
    public int aClass;
    /**
     * Holds a POLAR, MIDCELL, BETWIXT or UNDEFINED code. The code also serves as an index into
     * LOCALISATION_NAME and into the counts built by getLocalisationTypeCount.
     */
    private int localisationType;
    public int indicePole, indiceSide, axisId;
    public boolean above;
    public int type;
    public FloatPoint abs, ref;
    private RelativePosition position;
    private RelativePolygon polygon;
    public ColoredLabel typeLabel;
    public static final int POLAR = 0, MIDCELL = 1, BETWIXT = 2, UNDEFINED = 3;
    public static final String[] LOCALISATION_NAME = new String[]{"polar", "midcell", "betwixt", "undefined"};
    public static final int REF_MIDCELL = 0, REF_POLE1 = 1, REF_POLE2 = 2;
    public static final String[] POINT_REFERENCE = new String[]{"Center", "Pole1", "Pole2"};
    private static final long serialVersionUID = 1L;

    /**
     * The second parent point is kept only when isStraightLine is set and both its coordinates are
     * numbers. distT starts as NaN, so getDistCorrelation uses dist until distT is set.
     */
    public Association(Particle parentParticle, Particle childParticle,
            double xParent1, double yParent1, double xParent2, double yParent2,
            boolean inside, boolean relativeToCenter, boolean isStraightLine) {
        this.relativeToCenter = relativeToCenter;
        this.inside = inside;
        this.type = 1;
        this.above = true;
        this.distT = Double.NaN;
        this.parentParticle = parentParticle;
        this.childParticle = childParticle;
        this.localisationType = UNDEFINED;
        this.coordParent = new DoublePolygon();
        coordParent.addPoint(xParent1, yParent1);
        if (isStraightLine && !Double.isNaN(xParent2) && !Double.isNaN(yParent2)) {
            coordParent.addPoint(xParent2, yParent2);
        }
        setRelativePosition();
    }

    /**
     * When the parent is not relevant, only abs and ref are set, both to the same point at the
     * child's center, and the class stays UNDEFINED.
     */
    public final void setRelativePosition() {
        this.localisationType = UNDEFINED;
        if (parentParticle.isRelevant()) {
            AssociationParameter asso = childParticle.getParameters().association;
            link = (coordParent.npoints > 1)
                    ? childParticle.getLinkPolygon(coordParent.xpoints[0], coordParent.ypoints[0], coordParent.xpoints[1], coordParent.ypoints[1])
                    : childParticle.getLinkPolygon(coordParent.xpoints[0], coordParent.ypoints[0]);
            // dist starts as the link length. For an outside child, the gap from the link end to
            // the parent-frame reference point is added next.
            dist = link.getLength(true);
            abs = new FloatPoint(link.xpoints[0], link.ypoints[0]);
            ref = new FloatPoint(link.xpoints[link.npoints - 1], link.ypoints[link.npoints - 1]);
            position = parentParticle.getRelativePosition(abs.x, abs.y, asso.locationOrigin);
            polygon = parentParticle.getRelativePolygon(childParticle.getPolygon(), asso.locationOrigin);
            int mode = parentParticle.getMode();
            dist += inside ? 0 : Geometry.getDist(ref.x, ref.y, position.ref.x, position.ref.y);
            // For an inside child whose parent mode is 2 or more, the link is rebuilt toward the
            // position's reference point. dist was already taken from the first link.
            if (inside && mode >= 2) {
                link = childParticle.getLinkPolygon(position.ref.x, position.ref.y);
            }
            if (parentParticle instanceof Bacteria) {
                // A non-negative relative x gives pole index 0 and a negative one gives index 1.
                // The side index follows the sign of relative y in the same way.
                indicePole = position.rel.x >= 0 ? 0 : 1;
                indiceSide = position.rel.y >= 0 ? 0 : 1;
                axisId = position.axisId;
            }
            // Inside children are classified by their own position, outside children by the
            // position of the link end.
            RelativePosition rel = inside ? position : parentParticle.getRelativePosition(ref.x, ref.y, asso.locationOrigin);
            double r = Math.abs(rel.position);
            // With automatic limits, width 1 and length 4 give a limit of 0.275. Then r of 0.725
            // or more is polar, r of 0.275 or less is midcell, and anything between is betwixt.
            // Polar is tested first, so it wins if the two bands overlap.
            double limit = 1.1 * rel.width / rel.length;
            // automatic limits unless manual polar limits are set
            boolean auto = !asso.isLocalizationActive() || asso.polarLocalisationAuto;
            // polar
            if ((!auto && (asso.polarLocalisation.contains(r))) || (auto && (r >= 1 - limit))) {
                localisationType = POLAR;
            } // midcell
            else if ((!auto && asso.midCellLocalisation.contains(r)) || (auto && r <= limit)) {
                localisationType = MIDCELL;
            } // betwixt
            else {
                localisationType = BETWIXT;
            }
            // A single-point link has nothing to draw, so linkRoi is null in that case.
            linkRoi = (link.npoints > 1) ? link.getRoi() : null;
            if (childParticle.getShapeFilter().signal.isIntersectionSectionActive()) {
                DoublePolygon parentPolygon = parentParticle.getPolygon();
                DoublePolygon childPolygon = childParticle.getPolygon();
                if (parentPolygon != null && childPolygon != null) {
                    // intersectionRoi is set only when the overlap has at least three vertices;
                    // otherwise it keeps any earlier value.
                    DoublePolygon intersection = parentPolygon.intersection(childPolygon);
                    if (intersection != null && intersection.npoints > 2) {
                        intersectionRoi = intersection.getRoi();
                    }
                }
            }
        } else {
            abs = ref = new FloatPoint(childParticle.getX(), childParticle.getY());
        }
    }

    public boolean hasParent() {
        return parentParticle != null;
    }

    public Particle getParent() {
        return parentParticle;
    }

    public Particle getChild() {
        return childParticle;
    }

    public RelativePosition getRelativePosition() {
        return position;
    }

    public RelativePolygon getRelativePolygon() {
        return polygon;
    }

    public StringValue getProperties() {
        // Starts from the parent's label for this child, or an empty label when there is no
        // parent. It then attaches only the parts enabled in the child's association parameters,
        // plus any extra properties set through setProperty.
        AssociationValue values = parentParticle != null ? parentParticle.getParentLabel(childParticle) : new AssociationValue("");
        AssociationParameter asso = childParticle.getParameters().association;
        if (asso.isLocationActive()) {
            values.setLocation(new AssociationLocationValue(this));
        }
        if (asso.isDistanceActive()) {
            values.setDistance(new AssociationDistanceValue(this));
        }
        if (asso.isLocalizationActive()) {
            values.setLocalization(new AssociationLocalizationValue(this));
        }
        if (properties != null) {
            values.add(properties);
        }
        return values;
    }

    /**
     * This needs a relative position, which exists only after setRelativePosition has run with a
     * relevant parent.
     */
    public void setZPosition(boolean above) {
        this.above = above;
        position.setZPosition(this.above);
    }

    public void switchZPosition() {
        setZPosition(!above);
    }

    public void setType(int type, String text, Color color) {
        this.typeLabel = new ColoredLabel(text, color);
        this.type = type;
    }

    public double getDistCorrelation() {
        return Double.isNaN(distT) ? dist : distT;
    }

    public void setProperty(String key, Object value) {
        if (properties == null) {
            this.properties = new Property();
        }
        properties.set(key, value);
    }

    /**
     * Localised mode compares relative parent-frame coordinates, and the other mode compares
     * absolute coordinates. The result is NaN when the other association is null or either side
     * lacks the needed point.
     */
    public double getDist(Association asso, boolean localised) {
        if (asso != null) {
            if (localised) {
                return position != null && asso.position != null
                        ? Geometry.getDist(position.rel.x, position.rel.y, asso.position.rel.x, asso.position.rel.y)
                        : Double.NaN;
            }
            return abs != null && asso.abs != null
                    ? Geometry.getDist(abs.x, abs.y, asso.abs.x, asso.abs.y)
                    : Double.NaN;
        }
        return Double.NaN;
    }

    public boolean isPolar() {
        return localisationType == POLAR;
    }

    public boolean isMidCell() {
        return localisationType == MIDCELL;
    }

    public boolean isBetwixt() {
        return localisationType == BETWIXT;
    }

    public boolean isUndefined() {
        return localisationType == UNDEFINED;
    }

    public int getLocalisation() {
        return localisationType;
    }

    /**
     * For example, "distance.pole1" is returned as "PARENT.distance.pole1".
     */
    public static ArrayList<String> getListProperty() {
        String[] list = new String[]{
            "name", "id", "location",
            "location.cartesian", "location.cartesian.x", "location.cartesian.y", "location.othogonal", "location.othogonal.x", "location.othogonal.y", "location.othogonal.z", "location.normalized", "location.normalized.x", "location.normalized.y", "location.normalized.z", "location.cylindrical", "location.cylindrical.a", "location.cylindrical.p", "location.cylindrical.r", "location.cylindrical.b", "location.cylindrical.l", "location.cylindrical.t",
            "distance", "distance.center", "distance.pole1", "distance.pole2", "distance.side1", "distance.side2", "distance.axis", "distance.linker",
            "localization", "localization.title", "localization.index", "localization.side", "localization.center", "localization.inside", "localization.outside", "localization.axis", "localization.pole", "localization.midcell", "localization.polar", "localization.betwixt", "localization.tip"
        };
        ArrayList<String> listProperties = new ArrayList<>();
        for (String prop : list) {
            listProperties.add("PARENT." + prop);
        }
        return listProperties;
    }

    /**
     * Each association adds one to the slot for its code, giving four counts in LOCALISATION_NAME
     * order.
     */
    public static LocalizationTypeCountValue getLocalisationTypeCount(ArrayList<Association> list) {
        int[] count = new int[Association.LOCALISATION_NAME.length];
        Arrays.fill(count, 0);
        for (Association a : list) {
            count[a.getLocalisation()]++;
        }
        return new LocalizationTypeCountValue(count);
    }

    /**
     * An empty list, or a list with only null or undefined entries, gives false.
     */
    public static boolean isLocalizationActive(ArrayList<Association> listAssociation) {
        for (Association a : listAssociation) {
            if (a != null && !a.isUndefined()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts by distance to pole 2, ascending, then numbers the entries from 1. Entries without a
     * relative position go last and get no index, but N still counts them.
     */
    public static void setAssociationIndex(ArrayList<Association> listParentParts) {
        Collections.sort(listParentParts, new Comparator<Association>() {
            @Override
            public int compare(Association asso1, Association asso2) {
                RelativePosition rel1 = asso1 != null ? asso1.getRelativePosition() : null;
                RelativePosition rel2 = asso2 != null ? asso2.getRelativePosition() : null;
                if (rel1 != null && rel2 != null) {
                    return Double.compare(rel1.distPole2, rel2.distPole2);
                }
                // This line is reached when at least one position is missing. false compares below
                // true, so entries that have a position come first, and a null association counts
                // as lacking one.
                return Boolean.compare(rel1 == null, rel2 == null);
            }
        });
        int i = 1;
        int N = listParentParts.size();
        for (Association a : listParentParts) {
            if (a != null) {
                RelativePosition rel = a.getRelativePosition();
                if (rel != null) {
                    // For example, three entries where one lacks a position get indexes 1 and 2,
                    // each with N equal to 3.
                    rel.setIndex(i++, N);
                }
            }
        }
    }

}
