/*
 * Gathers the tracks that descend from one root TimeParticle into a lineage and turns them into
 * summary properties, result tables and overlays. The constructor runs updateSliceEnd, which walks
 * the track list from toList and stamps a lineage value on every particle and track. It stores
 * frame range, track count, division count, lifespan statistics and mean doubling time in
 * properties. setToResult and getDivisionResult read those properties and the division list from
 * its latest run. Hit tests and overlays loop over the same cached list, and custom serialization
 * carries that transient list across as an array.
 */
package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.gui.Overlay;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Lineage implements Serializable, EditListItem {

    public final TimeParticle root;
    public Property properties;
    /**
     * start and end are 0-based frame indices set by updateSliceEnd; lifeSpan is end minus start
     * and count is the number of non-null tracks.
     */
    public int start;
    public int end;
    public int lifeSpan;
    public int count;
    /**
     * Counts every track with children, while the division list keeps only those that also have a
     * parent.
     */
    public int divisionCount;
    private boolean active;
    private boolean visible;
    private int index;
    private String name;
    /**
     * Cached by toList on first use; because it is transient, serialization goes through
     * lineageTemp.
     */
    private transient ArrayList<TimeParticle> lineage;
    private TimeParticle[] lineageTemp;
    /**
     * Transient and not rebuilt by readObject, so after deserialization it stays null until
     * updateSliceEnd runs again, which getDivisionResult guards against.
     */
    private transient ArrayList<TimeParticle> division;

    private static final long serialVersionUID = 1L;

    public Lineage(final String name, final TimeParticle root) {
        // properties must exist before setName, which writes NAME into it, and root must be
        // assigned before updateSliceEnd dereferences it.
        properties = new Property();
        setName(name);
        this.root = root;
        active = true;
        updateSliceEnd();
    }

    public final void setName(String name) {
        this.name = name;
        properties.set("NAME", name);
    }

    public final void updateSliceEnd() {
        // Integer.MAX_VALUE is a sentinel that lets the first track's start win Math.min; it is
        // turned back into 0 below if no non-null track was seen.
        start = Integer.MAX_VALUE;
        end = 0;
        count = 0;
        divisionCount = 0;
        root.setDivisionIndex(0);
        // The division list is recreated so that repeated calls don't pile up entries from earlier
        // runs.
        division = new ArrayList<>();
        ArrayList<TimeParticle> lineage = toList();
        // Both arrays are sized for every track but only partly filled; the two counters record
        // how many slots are used.
        double[] divisionTime = new double[lineage.size()];
        double[] lifeSpans = new double[lineage.size()];
        int divisionTimeCount = 0, lifeSpanCount = 0;
        ImCalibration cal = null;
        for (TimeParticle p : lineage) {
            if (p != null) {
                count++;
                start = Math.min(start, p.start);
                end = Math.max(end, p.end);
                StringValue trackLineageValue = new StringValue(name);
                for (Particle q : p.toArray()) {
                    if (q != null) {
                        // The calibration of the first non-null particle is kept for the rest of
                        // the walk and is also used for division times.
                        cal = cal != null ? cal : q.getCalibration();
                        StringValue lineageValue = new StringValue(name);
                        lineageValue.set("name", name);
                        // The slice is relative to the root's start: a particle at position 12 in
                        // a lineage whose root starts at 4 gets slice 8.
                        int slice = q.getPosition() - root.start;
                        lineageValue.set("slice", slice);
                        lineageValue.set("time", new TimeValue(cal.getTime(slice)));
                        lineageValue.set("index", p.lineageIndex);
                        lineageValue.set("history", p.lineageName);
                        q.setProperty(p, "lineage", lineageValue);
                    }
                }
                lifeSpans[lifeSpanCount++] = p.lifeSpan;
                // A track with childIndex 1 is flagged stalked, and any other track that starts
                // after frame 0 is flagged swarmer, so a track starting at frame 0 is never
                // swarmer.
                trackLineageValue.set("swarmer", p.start > 0 && p.childIndex != 1);
                trackLineageValue.set("stalked", p.childIndex == 1);
                p.setProperty("LINEAGE", trackLineageValue);

                // Every track with children counts as a division, but only those with a parent
                // enter the division list and the doubling-time average.
                if (p.lineageChilds.size() > 0) {
                    this.divisionCount++;
                    if (p.lineageParent != null) {
                        division.add(p);
                        // Uses the calibrated time of the track's lifespan when a calibration was
                        // found, and the raw frame count otherwise.
                        divisionTime[divisionTimeCount++] = cal != null ? cal.getTime(p.lifeSpan) : p.lifeSpan;
                    }
                }
            }
        }
        start = start != Integer.MAX_VALUE ? start : 0;
        // Frames are reported 1-based: start 4 and end 19 give FRAME 5 with start 5 and end 20,
        // and a lifeSpan of 15.
        Value frame = new Value(start + 1);
        frame.set("start", start + 1);
        frame.set("end", end + 1);
        properties.set("FRAME", frame);
        // Clamped so that a lineage spanning one frame, or none, gets a lifespan of 0.
        this.lifeSpan = end - start > 0 ? end - start : 0;
        properties.set("COUNT", count);
        properties.set("DIVISION", this.divisionCount);
        StatValue lifeSpanStat = new StatValue(lifeSpans);
        lifeSpanStat.set("total", this.lifeSpan);
        properties.set("LIFESPAN", lifeSpanStat);
        // copyOf drops the unused slots, so the mean covers only the divisions that were recorded.
        double doublingTime = Geometry.mean(Arrays.copyOf(divisionTime, divisionTimeCount));
        properties.set("DOUBLING_TIME", new TimeValue(doublingTime));
    }

    public Result getResult() {
        return setToResult(new Result(getTitle()));
    }

    public Result setToResult(final Result allResult) {
        return setToResult(allResult, true, true);
    }

    /**
     * Builds one row from a copy of properties, with the image, the overlay of the whole lineage
     * and a selected overlay built from each track's own overlay. It then attaches an optional
     * division table and, when showParticles is set, a particle table filed under the root's
     * title.
     */
    public Result setToResult(final Result allResult, boolean showParticles, boolean particlePixel) {
        Result lineageSubResult = new Result();
        Data properties = new Data(this.properties);
        properties.setImage(root.getParameters().getImage());
        properties.setOverlay(getOverlay(false));
        Overlay lineageOverlay = new Overlay();
        for (TimeParticle tp : toList()) {
            if (tp != null) {
                tp.setToOverlay(lineageOverlay);
            }
        }
        properties.setOverlaySelected(lineageOverlay);
        // The division table depends on a tracking flag in the root's parameters and uses the
        // division list from the last updateSliceEnd.
        if (root.getParameters().tracking.lineageDivisionResult) {
            lineageSubResult.put("division", getDivisionResult("division"));
        }
        if (showParticles) {
            Result particlesResult = new Result(root.getTitle(), root.getIcon());
            for (TimeParticle p : toList()) {
                p.setToResult(particlesResult, particlePixel);
            }
            lineageSubResult.put(root.getTitle(), particlesResult);
        }
        allResult.add(properties, lineageSubResult);
        return allResult;
    }

    /**
     * Adds one row per track in the division list; the result is empty when root or division is
     * null.
     */
    public Result getDivisionResult(String name) {
        Result result = new Result(name, MJ.getIcon("division"));
        if (root != null && division != null) {
            for (TimeParticle tp : division) {
                if (tp != null) {
                    Data data = new Data();
                    // Only the first two children are named below, while CHILD_COUNT still reports
                    // how many there are.
                    TimeParticle p1 = tp.lineageChilds.size() > 0 ? tp.lineageChilds.get(0) : null;
                    TimeParticle p2 = tp.lineageChilds.size() > 1 ? tp.lineageChilds.get(1) : null;
                    data.setImage(root.getParameters().getImage());
                    Particle particle = tp.getLast();
                    if (particle != null) {
                        data.setOverlaySelected(particle.getOverlay());
                    }

                    data.set("NAME", this.name);
                    Value frame = new Value(tp.start);
                    frame.set("s", tp.start);
                    // r is the division frame relative to the lineage start: a track starting at
                    // 12 in a lineage starting at 4 gives s 12 and r 8.
                    frame.set("r", tp.start - start);
                    data.set("FRAME", frame);
                    // Unlike updateSliceEnd, this always converts the lifespan with the root's
                    // calibration.
                    TimeValue divisionTime = new TimeValue(root.getCalibration().getTime(tp.lifeSpan));
                    divisionTime.set("f", tp.lifeSpan);
                    data.set("DOUBLING_TIME", divisionTime);
                    data.set("PARENT", tp.lineageParent);
                    data.set("CHILD_COUNT", tp.lineageChilds.size());
                    data.set("CHILD_1", p1 != null ? p1.name : "");
                    data.set("CHILD_2", p2 != null ? p2.name : "");
                    result.add(data);
                }
            }
        }
        return result;
    }

    @Override
    public boolean fit(Criteria criteria) {
        return properties.fit(criteria);
    }

    @Override
    public boolean isItemActive() {
        return isActive();
    }

    @Override
    public void setItemVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isItemVisible() {
        return visible;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean setItemActive(boolean active) {
        this.active = active;
        // Stores the flag and always returns false.
        return false;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean isChildOf(String track) {
        return false;
    }

    @Override
    public Set<String> keys() {
        Set<String> keys = new HashSet<>();
        keys.add("NAME");
        keys.add("START");
        keys.add("END");
        keys.add("LIFESPAN");
        keys.add("CHILD");
        return keys;
    }

    @Override
    public void setValueAt(final int row, final Object value) {
    }

    @Override
    public Object getValueAt(final int row, final Heading heading) {
        String label = heading.getLabel();
        if ("NAME".equals(label)) {
            return name;
        }
        if ("START".equals(label)) {
            // START and END are shown 1-based, matching the FRAME value in properties.
            return start + 1;
        }
        if ("END".equals(label)) {
            return end + 1;
        }
        if ("LIFESPAN".equals(label)) {
            return lifeSpan;
        }
        // Any other heading, CHILD among them, gives null.
        return null;
    }

    @Override
    public void set(String key, final Object value) {
        properties.set(key, value);
    }

    @Override
    public Object get(String key) {
        return properties.get(key);
    }

    @Override
    public Property getProperty() {
        return properties;
    }

    @Override
    public ImPlus[] getImages() {
        return properties.getImages();
    }

    @Override
    public Overlay getItemOverlay() {
        return getOverlay();
    }

    @Override
    public Overlay setItemToOverlay(Overlay overlay) {
        return setToOverlay(overlay, false);
    }

    @Override
    public Overlay setSelectedItemToOverlay(Overlay overlay) {
        return setItemToOverlay(overlay);
    }

    public Overlay getOverlay() {
        return getOverlay(false);
    }

    /**
     * The overlay is drawn by the root for the whole lineage, and the selected flag does not
     * change it.
     */
    public Overlay getOverlay(boolean selected) {
        Overlay overlay = new Overlay();
        if (root != null) {
            root.setLineageToOverlay(overlay);
        }
        return overlay;
    }

    public Overlay setToOverlay(Overlay overlay) {
        return setToOverlay(overlay, false);
    }

    public Overlay setToOverlay(Overlay overlay, boolean selected) {
        // A null overlay is replaced with a new one, so the returned overlay can always be used.
        overlay = overlay != null ? overlay : new Overlay();
        ListOfRoi.copyOverlay(overlay, getOverlay(selected));
        return overlay;
    }

    public boolean isOverlapped(DoublePolygon polygon, int slice) {
        // This and the other hit tests stop at the first track that matches.
        for (TimeParticle p : toList()) {
            if (p != null && p.isOverlapped(polygon, slice)) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(double x, double y, int slice) {
        for (TimeParticle p : toList()) {
            if (p != null && p.contains(x, y, slice)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isItemSelected(int chan, int slice, int frame, DoublePolygon polygon) {
        for (TimeParticle p : toList()) {
            if (p != null && p.isOverlapped(polygon, chan, slice, frame)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isItemSelected(int chan, int slice, int frame, double x, double y) {
        for (TimeParticle p : toList()) {
            if (p != null && p.contains(x, y, chan, slice, frame)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(ImPlus imPlus) {
        return root != null ? root.contains(imPlus) : false;
    }

    @Override
    public boolean contains(ImagePlus imp) {
        return root != null ? root.contains(imp) : false;
    }

    public String getTitle() {
        // A root titled "Trajectories_2" gives "Lineage_2".
        return root != null ? "Lineage_" + root.getTitle().replace("Trajectories_", "") : "Lineage";
    }

    public TimeParticle[] toArray() {
        return toList().toArray(new TimeParticle[0]);
    }

    public ArrayList<TimeParticle> toList() {
        // Filled from root.getLineage on the first call and reused on every later call.
        lineage = lineage != null ? lineage : root.getLineage();
        return lineage;
    }

    private void writeObject(ObjectOutputStream oos)
            throws IOException {
        // lineage is transient, so its contents are copied into lineageTemp for default
        // serialization; the constructor's updateSliceEnd has already filled the cache through
        // toList.
        lineageTemp = lineage.toArray(new TimeParticle[0]);
        oos.defaultWriteObject();
    }

    private void readObject(ObjectInputStream ois)
            throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        // Rebuilds the transient list from the serialized array; division is not restored here.
        lineage = new ArrayList<>(Arrays.asList(lineageTemp));
    }

}
