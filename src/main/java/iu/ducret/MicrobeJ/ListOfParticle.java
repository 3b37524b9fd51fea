package iu.ducret.MicrobeJ;

import ij.IJ;
import ij.gui.Overlay;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;

/**
 * The particles detected in an image, kept position by position, with the parameters they were
 * detected with. A list can be the child of a parent list: its particles are then associated with
 * the parent's particles that contain them.
 */
public class ListOfParticle implements Serializable {

    /**
     * set(ImMask, ...) replaces this for the whole list.
     */
    public Parameter parameters;
    private final ArrayList<PositionList> positions = new ArrayList<>();
    private ListOfParticle parent;
    private boolean associated;
    private int index;
    private int increment;
    private ListOfTimeParticle timeParticles;
    private static final long serialVersionUID = 1L;

    public ListOfParticle() {
        this(null);
    }

    /**
     * A Parameter is used as it is; another Property is read into a new Parameter.
     */
    public ListOfParticle(Property property) {
        // A Parameter passed in is shared with the caller, not copied.
        parameters = property instanceof Parameter ? (Parameter) property
                : property != null ? new Parameter(property) : new Parameter();
    }

    public Parameter getParameters() {
        return parameters;
    }

    public void setParameters(Parameter parameters) {
        this.parameters = parameters;
    }

    public ImCalibration getCalibration() {
        return parameters.getCalibration();
    }

    public ListOfParticle getParent() {
        return parent;
    }

    public void setParent(ListOfParticle parent) {
        this.parent = parent;
    }

    public void setAssociated(boolean associated) {
        this.associated = associated;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The next number for the name of a new particle.
     */
    public int getIncrement() {
        // The counter is pre-incremented, so the first number is 1. updateNames resets it.
        return ++increment;
    }

    /**
     * The title of the first particle, or "Particle" for an empty list.
     */
    public String getLabel() {
        // Null entries are skipped.
        for (Particle p : toArray()) {
            if (p != null) {
                return p.getTitle();
            }
        }
        return "Particle";
    }

    public String getTitle() {
        return getLabel();
    }

    public int getNPosition() {
        return positions.size();
    }

    private PositionList getPositionList(int position) {
        // Missing positions up to position are created empty. For example, adding at 3 to an empty
        // list gives getNPosition() 4.
        while (positions.size() <= position) {
            PositionList list = new PositionList();
            list.setIndex(positions.size());
            positions.add(list);
        }
        return positions.get(position);
    }

    public void add(int position, Particle particle) {
        getPositionList(position).add(particle);
    }

    /**
     * Appends the particles of list, position by position, as they are.
     */
    public void add(ListOfParticle list) {
        // Unlike put, particles are added without conversion to this list's kind.
        for (int i = 0; i < list.getNPosition(); i++) {
            for (Particle p : list.toArray(i)) {
                add(i, p);
            }
        }
    }

    /**
     * Adds a particle; subclasses convert it to their own kind first.
     */
    public void put(int position, Particle particle) {
        put(position, particle, false);
    }

    /**
     * With unique set, a particle already at that position is not added twice.
     */
    public void put(int position, Particle particle, boolean unique) {
        if (!unique || !getPositionList(position).contains(particle)) {
            add(position, particle);
        }
    }

    public void put(int position, ArrayList<Particle> list) {
        for (Particle p : list) {
            put(position, p);
        }
    }

    /**
     * Puts the particles of list, position by position, converting them to this list's kind.
     */
    public void put(ListOfParticle list) {
        for (int i = 0; i < list.getNPosition(); i++) {
            for (Particle p : list.toArray(i)) {
                put(i, p);
            }
        }
    }

    public boolean remove(Particle particle) {
        boolean removed = false;
        for (PositionList list : positions) {
            // Every position is searched, so a particle held at several positions is taken out of
            // each.
            removed |= list.remove(particle);
        }
        return removed;
    }

    public void clear() {
        // The positions themselves go, so getNPosition() becomes 0.
        positions.clear();
    }

    public int size() {
        int n = 0;
        for (PositionList list : positions) {
            n += list.size();
        }
        return n;
    }

    public Particle[] toArray() {
        return toList().toArray(new Particle[0]);
    }

    public Particle[] toArray(int position) {
        // A position past the end gives an empty array without creating that position.
        return position < positions.size() ? positions.get(position).toArray() : new Particle[0];
    }

    public ArrayList<Particle> toList() {
        ArrayList<Particle> list = new ArrayList<>();
        for (PositionList l : positions) {
            list.addAll(l);
        }
        return list;
    }

    /**
     * Builds particles from an object: a list of particles, a particle, a ROI, an array or
     * collection of them, or the ROIs of an overlay (each at its own position).
     */
    public void set(Object object) {
        if (object instanceof ListOfParticle) {
            put((ListOfParticle) object);
        } else if (object instanceof Particle) {
            put(((Particle) object).getPosition(), (Particle) object);
        } else if (object instanceof Roi) {
            // ROI positions count from 1, and 0 means none, so both 0 and 1 map to position 0.
            int position = Math.max(((Roi) object).getPosition() - 1, 0);
            put(position, newParticle((Roi) object, position));
        } else if (object instanceof Overlay) {
            set(((Overlay) object).toArray());
        } else if (object instanceof Object[]) {
            for (Object o : (Object[]) object) {
                set(o);
            }
        } else if (object instanceof Iterable) {
            // Objects of any other type are ignored.
            for (Object o : (Iterable<?>) object) {
                set(o);
            }
        }
    }

    /**
     * Detects the particles of this list's kind (maxima for a plain list) in the mask and puts them
     * at position in place of those already there.
     */
    public void set(ImMask mask, int channel, int position, Parameter parameter) {
        parameters = parameter;
        // The detector is picked by the runtime class of this list.
        ArrayList<Particle> list = this instanceof ListOfBacteria ? ListOfBacteria.get(mask, channel, position, parameter)
                : this instanceof ListOfFilament ? ListOfFilament.get(mask, channel, position, parameter)
                : ListOfMaxima.get(mask, channel, position, parameter);
        // The position is emptied even when detection returns null.
        getPositionList(position).clear();
        if (list != null) {
            put(position, list);
        }
    }

    public void setCategory(int category) {
        for (Particle p : toArray()) {
            p.setCategory(category);
        }
    }

    public void setProperty(String key, Object value) {
        for (Particle p : toArray()) {
            p.getProperties().set(key, value);
        }
    }

    /**
     * A mask (255) of the particles at position: their outline, or their centre pixel when they
     * have no area.
     */
    public ImageProcessor getMask(int position, int width, int height) {
        ByteProcessor mask = new ByteProcessor(width, height);
        mask.setColor(255);
        for (Particle p : toArray(position)) {
            Roi roi = p.getRoi();
            // A line, point or missing ROI marks one pixel at the truncated centre.
            if (roi != null && roi.isArea()) {
                mask.fill(roi);
            } else {
                mask.set((int) p.getX(), (int) p.getY(), 255);
            }
        }
        return mask;
    }

    /**
     * Of two overlapping particles, the one with the smaller value of property (the area when
     * property is empty) is removed.
     */
    public static ArrayList<Particle> removeOverlapping(ArrayList<Particle> list, String property) {
        int n = list.size();
        boolean[] removed = new boolean[n];
        for (int i = 0; i < n; i++) {
            // A null particle at i is never compared.
            for (int j = i + 1; j < n && list.get(i) != null; j++) {
                Particle p1 = list.get(i), p2 = list.get(j);
                // A particle already removed no longer removes others, so earlier pairs decide
                // first.
                if (!removed[i] && !removed[j] && p2 != null && p1.overlaps(p2)) {
                    // On equal values, or when either value is NaN, the later particle j is
                    // removed.
                    removed[getValue(p1, property) < getValue(p2, property) ? i : j] = true;
                }
            }
        }
        ArrayList<Particle> kept = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (!removed[i]) {
                // Null entries are kept, since they are never marked removed.
                kept.add(list.get(i));
            }
        }
        return kept;
    }

    private static double getValue(Particle p, String property) {
        // A particle without the property reads NaN.
        return property == null || property.isEmpty() ? p.area : p.getProperties().getD(property, Double.NaN);
    }

    /**
     * Marks the particles of a and b at the same position whose centres lie within tolerance
     * (calibrated): COLOCALIZATION is set true, and COLOCALIZATION_NAME and COLOCALIZATION_DIST
     * give the nearest partner. Running it again gives the same result.
     */
    public static void setColocalization(Particle[] a, Particle[] b, double tolerance) {
        for (Particle p1 : a) {
            for (Particle p2 : b) {
                if (p1 != null && p2 != null && p1.getPosition() == p2.getPosition()) {
                    // The pixel distance is scaled by the pixel width of p1 only. For example, 4
                    // px at a pixelWidth of 0.1 gives 0.4.
                    double d = Geometry.getDist(p1.getX(), p1.getY(), p2.getX(), p2.getY()) * p1.getCalibration().pixelWidth;
                    if (d <= tolerance) {
                        setColocalization(p1, p2, d);
                        // Both particles are marked, each naming the other.
                        setColocalization(p2, p1, d);
                    }
                }
            }
        }
    }

    private static void setColocalization(Particle p, Particle partner, double dist) {
        Property properties = p.getProperties();
        properties.set("COLOCALIZATION", true);
        // Only a strictly nearer partner replaces the stored one, so a second run changes nothing.
        // A stored distance is never reset.
        if (dist < properties.getD("COLOCALIZATION_DIST", Double.MAX_VALUE)) {
            properties.set("COLOCALIZATION_NAME", partner.getName());
            properties.set("COLOCALIZATION_DIST", dist);
        }
    }

    /**
     * Associates the particles at position of the list's parent, as a child list of index index.
     */
    public void updateListAssociation(int position, int index) {
        // The index sets the key (index + 1) and the result name.
        this.index = index;
        updateAssociation(position, parent);
    }

    /**
     * Links each particle at position to the relevant parent particle that contains its centre,
     * or, when the parameters allow outside children, to the nearest one within the outside
     * distance. The children of each parent are numbered, and the parent gets their count, mean and
     * summed intensity ("MAXIMA_1" for the first child list of maxima) and their count per
     * localization class ("MAXIMA_1_LOCALIZATION").
     */
    public void updateAssociation(int position, ListOfParticle parentList) {
        if (parentList == null) {
            return;
        }
        AssociationParameter asso = parameters.association;
        Particle[] parents = parentList.toArray(position);
        Map<Particle, ArrayList<Association>> children = new LinkedHashMap<>();
        for (Particle child : toArray(position)) {
            // Cleared first, so a child that finds no parent ends up unassociated.
            child.setAssociation(null);
            double x = child.getX(), y = child.getY();
            Particle parentParticle = null;
            double[] link = null;
            boolean inside = false;
            // At -1 no outside parent can qualify, because distances are never negative.
            double best = asso.outside ? asso.outsideDistance : -1;
            for (Particle p : parents) {
                DoublePolygon polygon = p.getPolygon();
                if (!p.isRelevant() || polygon == null || polygon.npoints == 0) {
                    continue;
                }
                boolean line = p.isPolyLine();
                // An area parent is measured to its closed outline, and a line parent to its open
                // polyline.
                double[] nearest = getNearest(polygon, x, y, !line);
                double d = nearest[2] * p.getCalibration().pixelWidth;
                // A line parent holds the children within half its width.
                if (line ? d <= p.width / 2 : polygon.contains(x, y)) {
                    parentParticle = p;
                    link = line ? nearest : null;
                    inside = true;
                    break;
                }
                // Inclusive: of two outside parents at the same distance, the later one wins.
                if (d <= best) {
                    best = d;
                    parentParticle = p;
                    link = nearest;
                }
            }
            if (parentParticle != null) {
                boolean center = asso.locationOrigin == Association.REF_MIDCELL;
                // Inside an area, the link is the parent's centre. For a line, it is the segment's
                // ends. Outside an area, it is the nearest outline point.
                Association a = link == null
                        ? new Association(parentParticle, child, parentParticle.getX(), parentParticle.getY(), Double.NaN, Double.NaN, inside, center, false)
                        : parentParticle.isPolyLine()
                        ? new Association(parentParticle, child, link[3], link[4], link[5], link[6], inside, center, true)
                        : new Association(parentParticle, child, link[0], link[1], Double.NaN, Double.NaN, inside, center, false);
                child.setAssociation(a);
                // A Maxima may reject its parent; it is then left unlinked and not counted.
                if (child instanceof Maxima && !((Maxima) child).adjustAssociation(parentParticle, false, parameters)) {
                    child.setAssociation(null);
                } else {
                    if (!children.containsKey(parentParticle)) {
                        children.put(parentParticle, new ArrayList<Association>());
                    }
                    children.get(parentParticle).add(a);
                }
            }
            if (child instanceof Maxima) {
                ((Maxima) child).settleAssociation();
            }
        }
        // For example, title "Maxima" with index 0 gives "MAXIMA_1".
        String key = getTitle().toUpperCase() + "_" + (index + 1);
        for (Map.Entry<Particle, ArrayList<Association>> e : children.entrySet()) {
            ArrayList<Association> list = e.getValue();
            Association.setAssociationIndex(list);
            // NaN intensities add 0 but still count. For example, 10, NaN and 20 give a count of
            // 3, a mean of 10 and a sum of 30.
            float sum = 0;
            for (Association a : list) {
                double intensity = a.getChild().getIntensity();
                sum += Double.isNaN(intensity) ? 0 : intensity;
            }
            Property properties = e.getKey().getProperties();
            // Each parent here has at least one child, so the division is never by zero.
            properties.set(key, new AssociationCountValue(key, new float[]{list.size(), sum / list.size(), sum}));
            if (Association.isLocalizationActive(list)) {
                properties.set(key + "_LOCALIZATION", Association.getLocalisationTypeCount(list));
            }
        }
    }

    /**
     * The point of the outline (closed) or line nearest to (x, y): {x, y, distance, x1, y1, x2, y2}
     * with the segment it lies on.
     */
    private static double[] getNearest(DoublePolygon polygon, double x, double y, boolean closed) {
        // Callers ensure at least one point. An open line of one point has no segment, so the
        // distance stays at MAX_VALUE.
        double[] nearest = new double[]{polygon.xpoints[0], polygon.ypoints[0], Double.MAX_VALUE,
            polygon.xpoints[0], polygon.ypoints[0], polygon.xpoints[0], polygon.ypoints[0]};
        int n = closed ? polygon.npoints : polygon.npoints - 1;
        for (int i = 0; i < n; i++) {
            // For a closed outline, the modulo joins the last point back to the first.
            int j = (i + 1) % polygon.npoints;
            double x1 = polygon.xpoints[i], y1 = polygon.ypoints[i], x2 = polygon.xpoints[j], y2 = polygon.ypoints[j];
            double dx = x2 - x1, dy = y2 - y1, l2 = dx * dx + dy * dy;
            // The projection is clamped to the segment, and a zero-length segment uses its start.
            // For example, from (0,0) to (10,0) with the point at (4,3): t = 0.4, the nearest
            // point is (4,0), and d = 3.
            double t = l2 > 0 ? Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / l2)) : 0;
            double px = x1 + t * dx, py = y1 + t * dy;
            double d = Geometry.getDist(x, y, px, py);
            if (d < nearest[2]) {
                nearest = new double[]{px, py, d, x1, y1, x2, y2};
            }
        }
        return nearest;
    }

    /**
     * Names the particles again: an associated child after its parent ("b2.m1", numbered per
     * parent in association order), any other particle by the first letter of its title and a
     * running number. The NAME property follows.
     */
    public void updateNames() {
        // Running numbers restart at 1 on each call.
        increment = 0;
        Map<Particle, Integer> childCount = new LinkedHashMap<>();
        for (Particle p : toArray()) {
            String letter = p.getTitle().substring(0, 1).toLowerCase();
            if (p.isAssociated()) {
                Particle parentParticle = p.getAssociation().getParent();
                // Children are numbered per parent in list order, position by position.
                Integer k = childCount.containsKey(parentParticle) ? childCount.get(parentParticle) + 1 : 1;
                childCount.put(parentParticle, k);
                // The parent's current name is used, so renaming the parent afterwards leaves this
                // name stale.
                p.name = parentParticle.getName() + "." + letter + k;
            } else {
                p.name = letter + getIncrement();
            }
            p.getProperties().set("NAME", p.name);
        }
    }

    /**
     * Tracks the particles through the positions when the tracking parameters are on.
     */
    public void setTimeParticle() {
        // When tracking is off, this is null and getResult lists the particles untracked.
        timeParticles = parameters.tracking.isActive() ? new ListOfTimeParticle(toArray(), parameters) : null;
    }

    /**
     * One table row per particle, with its properties, image and overlay, and for an associated
     * particle its parent label under "PARENT". Tracked particles come track by track with their
     * trajectory properties. A child list's table is named after its index in the parent
     * ("Maxima 2").
     */
    public Result getResult(Object prefix) {
        // For example, prefix "img", title "Maxima" and associated index 1 give "img_Maxima 2".
        String name = (prefix != null ? prefix + "_" : "") + getTitle() + (associated ? " " + (index + 1) : "");
        Result result = new Result(name, MJ.getIcon(getTitle().toLowerCase()));
        if (timeParticles != null) {
            for (TimeParticle tp : timeParticles.timeParticle) {
                for (Particle p : tp.toArray()) {
                    if (p != null) {
                        // Null entries in a track are gaps and produce no row.
                        result.add(getData(p, p.getProperties(tp)));
                    }
                }
            }
        } else {
            for (Particle p : toArray()) {
                result.add(getData(p, p.getProperties()));
            }
        }
        return result;
    }

    private Data getData(Particle p, Property properties) {
        Data data = new Data(properties);
        data.setImage(parameters.getImage());
        data.setOverlay(p.getOverlay());
        if (p.isAssociated()) {
            data.set("PARENT", p.getAssociation().getProperties());
        }
        return data;
    }

    /**
     * Adds the ROIs of every particle; a String prefix is put before their names.
     */
    public void setToOverlay(Overlay overlay, Object prefix) {
        for (Particle p : toArray()) {
            for (Roi roi : p.getOverlay().toArray()) {
                // Only named ROIs get the prefix, and a prefix that is not a String is ignored.
                if (prefix instanceof String && roi.getName() != null) {
                    roi.setName(prefix + roi.getName());
                }
                overlay.add(roi);
            }
        }
    }

    public void log() {
        IJ.log(getTitle() + " [" + size() + " in " + getNPosition() + " positions]" + (associated && parent != null ? " associated with " + parent.getTitle() : ""));
    }

    public ListOfParticle duplicate() {
        // A deep copy through serialization. The parent list and tracks are copied too, so every
        // field must be Serializable.
        return SerializationUtils.clone(this);
    }

    public ListOfParticle newList() {
        // The new list shares this list's Parameter.
        return new ListOfParticle(parameters);
    }

    public Particle newParticle(Roi roi, int position) {
        // Each call uses up a running number, even if the particle is never added.
        return new Particle("p" + getIncrement(), roi, position, getCalibration(), getParameters());
    }

    public Particle newParticle(double x, double y, int position) {
        return new Particle("p" + getIncrement(), x, y, position, getCalibration(), getParameters());
    }

    public ParameterPanel newParameterPanel(ParentPanel parentPanel) {
        return new MaximaPanel(parentPanel, parameters.association.isDisplayed());
    }

    /**
     * A table of the particles, labelled by name.
     */
    public EditListPanel getEditPanel(boolean ok) {
        return new EditListPanel(getTitle(), ok) {
            private static final long serialVersionUID = 1L;

            @Override
            protected Object[] getItems() {
                return toArray();
            }

            @Override
            protected String getLabel(Object item) {
                return ((Particle) item).getName();
            }
        };
    }
}
