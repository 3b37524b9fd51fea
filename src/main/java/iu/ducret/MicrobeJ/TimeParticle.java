package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.gui.Overlay;
import ij.gui.Roi;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Icon;

/**
 * One tracked object: its particles by position (frame), the trajectory through them, one TimePoint
 * per tracked frame, hand-set flags and phases, and its lineage links.
 */
public class TimeParticle implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String[] TRACKING_MODE = new String[]{"Basic", "Advanced"};
    /**
     * Index 2 re-orients the poles by the motion (see TimePoint).
     */
    public static final String[] POLARITY_MODE = new String[]{"Shape", "Previous Frame", "Motion"};
    public static final String[] DISPLACEMENT = new String[]{"Diffusive", "Directed", "Confined"};

    public int id;
    public String name;
    public int start;
    public int end;
    public int lifeSpan;
    public boolean direction;
    /**
     * The enclosing track of a phase; null for a track.
     */
    public TimeParticle parent;
    public Coordinate[] trajectory;
    public TimePoint[] aTimePoint;
    public Property properties;
    public boolean lineageActive = true;
    public TimeParticle lineageParent;
    public ArrayList<TimeParticle> lineageChilds = new ArrayList<>();
    public int lineageIndex;
    public String lineageName;
    public int childIndex;
    public int divisionIndex;
    /**
     * A TreeMap by position, so the first and last keys give start and end and iteration runs in
     * time order.
     */
    private final TreeMap<Integer, Particle> frames = new TreeMap<>();
    private final HashMap<Integer, ArrayList<Flag>> flags = new HashMap<>();
    /**
     * Phase starts set by hand: position to phase type.
     */
    private final TreeMap<Integer, Integer> phaseStarts = new TreeMap<>();
    private final ArrayList<TimeParticle> phases = new ArrayList<>();
    private Parameter parameters;

    public TimeParticle(int id, Parameter parameters) {
        this.id = id;
        this.name = "T" + id;
        this.parameters = parameters;
        properties = new Property();
    }

    public void add(Particle p) {
        // A second particle at the same position replaces the first.
        frames.put(p.getPosition(), p);
        updateStartEnd();
    }

    public Particle remove(int position) {
        Particle p = frames.remove(position);
        // The flags of the frame go with it; a phase start set there stays.
        flags.remove(position);
        updateStartEnd();
        return p;
    }

    private void updateStartEnd() {
        // An empty track has start and end 0 and lifeSpan 0.
        start = frames.isEmpty() ? 0 : frames.firstKey();
        end = frames.isEmpty() ? 0 : frames.lastKey();
        // lifeSpan counts missed frames too: positions 3 and 7 give 5 while size() gives 2.
        lifeSpan = frames.isEmpty() ? 0 : end - start + 1;
    }

    public int size() {
        return frames.size();
    }

    public boolean isEmpty() {
        return frames.isEmpty();
    }

    /**
     * Moves the particles, flags and phase starts at positions from..to into another track; a
     * position the other track already holds stays here.
     */
    public void moveTo(TimeParticle other, int from, int to) {
        // The keys are copied because frames is changed inside the loop.
        for (Integer pos : new ArrayList<>(frames.subMap(from, true, to, true).keySet())) {
            if (!other.frames.containsKey(pos)) {
                other.frames.put(pos, frames.remove(pos));
                ArrayList<Flag> f = flags.remove(pos);
                if (f != null) {
                    other.flags.put(pos, f);
                }
                Integer type = phaseStarts.remove(pos);
                if (type != null) {
                    other.phaseStarts.put(pos, type);
                }
            }
        }
        updateStartEnd();
        other.updateStartEnd();
    }

    public Particle get(int position) {
        return frames.get(position);
    }

    public Particle getFirst() {
        return frames.isEmpty() ? null : frames.firstEntry().getValue();
    }

    public Particle getLast() {
        return frames.isEmpty() ? null : frames.lastEntry().getValue();
    }

    public Particle[] toArray() {
        return frames.values().toArray(new Particle[0]);
    }

    private TimePoint getTimePoint(int position) {
        // aTimePoint is indexed from start; null before analyze, outside the track and at missed
        // frames.
        int i = position - start;
        return aTimePoint != null && i >= 0 && i < aTimePoint.length ? aTimePoint[i] : null;
    }

    public Parameter getParameters() {
        return parameters;
    }

    public ImCalibration getCalibration() {
        return parameters.getCalibration();
    }

    public Icon getIcon() {
        return MJ.getIcon("TimeParticle");
    }

    public String getTitle() {
        Particle p = getFirst();
        return "Trajectories_" + (p != null ? p.getTitle() : "Particle");
    }

    /**
     * Builds the trajectory (a missed frame gets the point interpolated between its neighbours),
     * one TimePoint per tracked frame, the flags set by criteria, the phases and the track
     * properties: the MSD fit, the type of displacement and the first type whose criteria fit.
     */
    public void analyze(Parameter p) {
        parameters = p;
        ImCalibration cal = p.getCalibration();
        // The trajectory has a slot for every position from start to end, missed frames included.
        trajectory = new Coordinate[end - start + 1];
        int last = -1;
        for (Map.Entry<Integer, Particle> e : frames.entrySet()) {
            int i = e.getKey() - start;
            Particle q = e.getValue();
            FloatPoint c = q.getCoord(p.tracking.coordinateMode);
            trajectory[i] = new Coordinate(cal.getX(c.x), cal.getY(c.y), c.x, c.y, q);
            // Fills the gap since the previous tracked frame: last 2 and i 5 give points at 1/3
            // and 2/3 of the way for k = 3 and 4.
            for (int k = last + 1; last >= 0 && k < i; k++) {
                trajectory[k] = trajectory[last].getCenter(trajectory[i], (double) (k - last) / (i - last));
            }
            last = i;
        }
        // Only tracked frames get a TimePoint; missed frames stay null.
        aTimePoint = new TimePoint[trajectory.length];
        for (Integer pos : frames.keySet()) {
            TimePoint tp = new TimePoint(pos, this, lineageParent, p);
            // The TimePoint shares the track's flag list, so flags added later by setFlags or
            // toggleFlag show in both and survive the next analyze.
            tp.flags = flags.computeIfAbsent(pos, k -> new ArrayList<>());
            aTimePoint[pos - start] = tp;
        }
        // Order matters: flags and phases need aTimePoint filled, and the properties are rebuilt
        // afterwards, so values set earlier through setProperty are dropped.
        setFlags(p.tracking);
        updatePhases();
        properties = new Property();
        properties.set("NAME", name);
        // Positions are 0-based; START and END are shown 1-based.
        properties.set("START", start + 1);
        properties.set("END", end + 1);
        properties.set("LIFESPAN", lifeSpan);
        properties.set("COUNT", size());
        // The MSD fit needs more than two trajectory points, interpolated ones included.
        if (trajectory.length > 2) {
            MSD msd = new MSD(getPoints(start, end));
            msd.setCalibration(cal);
            msd.doFit();
            msd.setToProperty("MSD", properties);
        }
        if (p.tracking.typeDisplacement) {
            properties.set("DISPLACEMENT", getDisplacement(start, end));
        }
        // Types are tried in order and the first fit wins; the criteria see the properties set
        // above, MSD and DISPLACEMENT included.
        for (TypeParameters type : p.tracking.types) {
            if (properties.fit(type.criteria)) {
                properties.set("TYPE", type.name);
                break;
            }
        }
    }

    /**
     * The calibrated trajectory points from position from to position to.
     */
    private DoublePolygon getPoints(int from, int to) {
        DoublePolygon points = new DoublePolygon();
        // Indices are relative to start, so from and to must lie within start..end.
        for (int i = from - start; i <= to - start; i++) {
            points.addPoint(trajectory[i].x, trajectory[i].y);
        }
        return points;
    }

    /**
     * From the MSD fit over the first MSD points: directed when the fit reaches the R2 and the
     * velocity its limit, confined when the confinement is below its limit, otherwise diffusive.
     */
    private String getDisplacement(int from, int to) {
        TrackingParameters tr = parameters.tracking;
        MSD msd = new MSD(getPoints(from, to), tr.msdPoints);
        msd.doFit();
        boolean directed = msd.fitRSquared >= tr.msdR2 && msd.velocity > tr.msdVelocity;
        // Directed is tested first; a confinement of 0 or below never counts as confined.
        return DISPLACEMENT[directed ? 1 : msd.confinement > 0 && msd.confinement < tr.msdConfinement ? 2 : 0];
    }

    /**
     * Sets flag i + 1 on the first, every or last frame (the occurrence) that fits its criteria;
     * a frame already holding that flag keeps it.
     */
    private void setFlags(TrackingParameters tr) {
        for (int i = 0; i < tr.flags.length; i++) {
            ArrayList<TimePoint> fit = new ArrayList<>();
            for (TimePoint tp : aTimePoint) {
                // Missed frames and flags without criteria are skipped.
                if (tr.flags[i] != null && tp != null && tp.fit(tr.flags[i])) {
                    fit.add(tp);
                }
            }
            // flagOccurrence 0 keeps the first fitting frame, 1 keeps them all, any other value
            // the last.
            if (!fit.isEmpty() && tr.flagOccurrence != 1) {
                fit.retainAll(Collections.singleton(fit.get(tr.flagOccurrence == 0 ? 0 : fit.size() - 1)));
            }
            int index = i + 1;
            for (TimePoint tp : fit) {
                // A flag already there is not added twice, and none is removed here, so a frame
                // that no longer fits keeps its flag.
                if (tp.flags.stream().noneMatch(f -> f.index == index)) {
                    tp.flags.add(new Flag(index, Color.green));
                }
            }
        }
    }

    /**
     * Adds a phase start at the position, or removes it when one is there. The first phase always
     * begins at the track start.
     */
    public void togglePhase(int position, int type) {
        // Removal happens at any position; a new start is taken only after the track start and up
        // to its end, since the first phase always begins at start.
        if (phaseStarts.remove(position) == null && position > start && position <= end) {
            phaseStarts.put(position, type);
        }
    }

    /**
     * The phases split the track at the phase starts set by hand and, with the sub-run detection,
     * at the detected runs (type 1, the frames after a run type 0).
     */
    private void updatePhases() {
        phases.clear();
        // Hand-set starts are put last, so they override a detected start at the same position.
        TreeMap<Integer, Integer> starts = parameters.tracking.subRun ? getSubRuns(parameters.tracking) : new TreeMap<>();
        starts.putAll(phaseStarts);
        // Without any start the track has no phases and the list stays empty.
        if (starts.isEmpty()) {
            return;
        }
        int from = start;
        // A start at the track start only gives the first phase its type; tailMap skips it. Starts
        // {5: 1, 9: 0} on 0..12 give phases 0-4 type 0, 5-8 type 1 and 9-12 type 0.
        int type = starts.getOrDefault(start, 0);
        for (Map.Entry<Integer, Integer> e : starts.tailMap(start + 1).entrySet()) {
            addPhase(from, e.getKey() - 1, type);
            from = e.getKey();
            type = e.getValue();
        }
        addPhase(from, end, type);
    }

    private void addPhase(int from, int to, int type) {
        // A phase keeps the track's id and shares its Particle objects; with the default name T3
        // the phases are T3.1, T3.2, ...
        TimeParticle phase = new TimeParticle(id, parameters);
        phase.name = name + "." + (phases.size() + 1);
        phase.parent = this;
        phase.frames.putAll(frames.subMap(from, true, to, true));
        phase.updateStartEnd();
        phase.properties.set("TYPE", type);
        if (parameters.tracking.typeDisplacement && parameters.tracking.typeDisplacementAdvanced) {
            phase.properties.set("DISPLACEMENT", getDisplacement(from, to));
        }
        phases.add(phase);
        for (Integer pos : phase.frames.keySet()) {
            // Every tracked position has a TimePoint once analyze has filled aTimePoint, which
            // must come first.
            getTimePoint(pos).setPhase(phase);
        }
    }

    /**
     * The runs of at least the sub-run length frames whose velocity, averaged over the smoothing
     * window, stays in the velocity range and whose ends lie at least the sub-run distance apart:
     * each starts a phase of type 1, and the frame after it one of type 0.
     */
    private TreeMap<Integer, Integer> getSubRuns(TrackingParameters tr) {
        TreeMap<Integer, Integer> starts = new TreeMap<>();
        int from = -1;
        // The extra step i == length closes a run still open at the end.
        for (int i = 0; i <= aTimePoint.length; i++) {
            boolean in = i < aTimePoint.length && tr.subRunVelocity.contains(getVelocity(i, tr.subRunSmooth));
            if (in && from < 0) {
                from = i;
            } else if (!in && from >= 0) {
                // The distance is between the first and last point of the run, not along the path.
                if (i - from >= tr.subRunLength && getCalibration().getDistance(trajectory[from].getDist(trajectory[i - 1])) >= tr.subRunDistance) {
                    starts.put(start + from, 1);
                    starts.put(start + i, 0);
                }
                from = -1;
            }
        }
        // A run ending with the track would start a phase past end; that start is dropped.
        starts.remove(end + 1);
        return starts;
    }

    /**
     * The mean velocity of the tracked frames within smooth / 2 of index i; NaN when there is none.
     */
    private double getVelocity(int i, int smooth) {
        double sum = 0;
        int count = 0;
        // The window is clipped at the ends and skips missed frames: smooth 5 at i 0 covers
        // indices 0..2; smooth 0 or 1 covers i only.
        for (int k = Math.max(0, i - smooth / 2); k <= Math.min(aTimePoint.length - 1, i + smooth / 2); k++) {
            if (aTimePoint[k] != null) {
                sum += aTimePoint[k].velocity;
                count++;
            }
        }
        // With no tracked frame in the window this is 0 / 0, that is NaN.
        return sum / count;
    }

    public ArrayList<TimeParticle> getPhases() {
        return phases;
    }

    /**
     * Adds the flag to the frame at the position, or removes a flag of that number already there.
     */
    public void toggleFlag(int position, int index, Color color) {
        // Only tracked positions take flags.
        if (!frames.containsKey(position)) {
            return;
        }
        ArrayList<Flag> list = flags.computeIfAbsent(position, k -> new ArrayList<>());
        // removeIf reports whether a flag of that number was there; the colour plays no part in
        // the match.
        if (!list.removeIf(f -> f.index == index)) {
            list.add(new Flag(index, color));
        }
    }

    public ArrayList<Flag> getFlags(int position) {
        return flags.get(position);
    }

    private Particle getAt(int slice, int frame) {
        for (Particle q : frames.values()) {
            // The particle stores slice and frame 0-based.
            if (q.getSlice() + 1 == slice && q.getFrame() + 1 == frame) {
                return q;
            }
        }
        return null;
    }

    public boolean contains(ImPlus image) {
        return parameters.contains(image);
    }

    public boolean contains(ImagePlus imp) {
        ImPlus image = parameters.getImage();
        return imp != null && image != null && imp == image.getImagePlus();
    }

    public boolean contains(double x, double y, int position) {
        Particle q = get(position);
        return q != null && q.getPolygon().contains(x, y);
    }

    /**
     * slice and frame are 1-based as in an overlay; the channel is not checked.
     */
    public boolean contains(double x, double y, int chan, int slice, int frame) {
        Particle q = getAt(slice, frame);
        return q != null && q.getPolygon().contains(x, y);
    }

    public boolean isOverlapped(DoublePolygon polygon, int position) {
        Particle q = get(position);
        return q != null && q.getPolygon().overlaps(polygon);
    }

    public boolean isOverlapped(DoublePolygon polygon, int chan, int slice, int frame) {
        Particle q = getAt(slice, frame);
        return q != null && q.getPolygon().overlaps(polygon);
    }

    public void setProperty(String key, StringValue value) {
        properties.set(key, value);
    }

    /**
     * Finds the daughters of this track (full) or keeps the links already set, then does the same
     * for each daughter. A daughter starts just after this track ends (within the time correction),
     * its first particle lies inside this track's last outline or within the lineage distance, and
     * its offset fits the lineage delta X/Y ranges; the two nearest are kept, the nearest as child 1.
     */
    public void setLineage(ArrayList<TimeParticle> all, boolean full) {
        if (full) {
            TrackingParameters tr = parameters.tracking;
            ImCalibration cal = getCalibration();
            Particle last = getLast();
            // 1 means the daughter starts on the next frame; with time correction delta 2 it may
            // start up to end + 3.
            int maxGap = 1 + (tr.timeCorrection ? tr.timeCorrectionDelta : 0);
            ArrayList<TimeParticle> found = new ArrayList<>();
            HashMap<TimeParticle, Double> dist = new HashMap<>();
            for (TimeParticle c : all) {
                Particle first = c != null ? c.getFirst() : null;
                // Tracks already linked to a mother or already inside a lineage are skipped, as
                // are those starting on or before this track's end.
                if (first == null || c == this || !c.lineageActive || c.lineageParent != null || c.start <= end || c.start - end > maxGap) {
                    continue;
                }
                // Offsets are absolute and calibrated, so the delta ranges compare magnitudes in
                // calibrated units.
                double dx = cal.getDistance(Math.abs(first.getX() - last.getX()));
                double dy = cal.getDistance(Math.abs(first.getY() - last.getY()));
                double d = Math.sqrt(dx * dx + dy * dy);
                // Starting inside the last outline replaces the distance limit but not the delta
                // ranges.
                if (tr.lineageDeltaX.contains(dx) && tr.lineageDeltaY.contains(dy)
                        && (d <= tr.lineageDistance || last.getPolygon().contains(first.getX(), first.getY()))) {
                    found.add(c);
                    dist.put(c, d);
                }
            }
            // List.sort is stable, so equal distances keep the order of all.
            found.sort((a, b) -> Double.compare(dist.get(a), dist.get(b)));
            for (TimeParticle c : found.subList(0, Math.min(2, found.size()))) {
                // Setting the mother before the recursion stops another track from claiming these
                // daughters.
                c.lineageParent = this;
                lineageChilds.add(c);
            }
        }
        for (TimeParticle c : lineageChilds) {
            c.lineageActive = false;
            // In full mode daughters start after this track ends, so each step moves forward in
            // time and the recursion ends.
            c.setLineage(all, full);
        }
    }

    /**
     * Numbers this track and its descendants: the generation index and the history name (root "1",
     * its daughters "1.1" and "1.2"); childIndex is the rank among the sisters (1 is the first).
     */
    public void setLineageIndex(int index, String name) {
        lineageIndex = index;
        lineageName = name;
        for (int i = 0; i < lineageChilds.size(); i++) {
            // childIndex follows the order of lineageChilds, nearest first when the links were
            // found by setLineage.
            lineageChilds.get(i).childIndex = i + 1;
            lineageChilds.get(i).setLineageIndex(index + 1, name + "." + (i + 1));
        }
    }

    /**
     * Sets the number of divisions from the lineage root to this track and its descendants.
     */
    public void setDivisionIndex(int index) {
        divisionIndex = index;
        for (TimeParticle c : lineageChilds) {
            c.setDivisionIndex(index + 1);
        }
    }

    /**
     * This track followed by all its descendants, depth first.
     */
    public ArrayList<TimeParticle> getLineage() {
        ArrayList<TimeParticle> list = new ArrayList<>();
        list.add(this);
        for (TimeParticle c : lineageChilds) {
            // Depth first: a daughter's whole lineage comes before her sister.
            list.addAll(c.getLineage());
        }
        return list;
    }

    /**
     * Adds, frame by frame, the trajectory drawn so far, the motion overlay and the flags.
     */
    public void setToOverlay(Overlay overlay) {
        if (aTimePoint == null) {
            return;
        }
        // One polyline is passed to each TimePoint in time order, so each frame gets the path up
        // to it.
        DoublePolygon poly = new DoublePolygon(Roi.POLYLINE);
        for (TimePoint tp : aTimePoint) {
            if (tp != null) {
                ListOfRoi.copyOverlay(overlay, tp.getTrajectoryOverlay(poly));
                ListOfRoi.copyOverlay(overlay, tp.getOverlay());
                ListOfRoi.copyOverlay(overlay, tp.getFlagOverlay(null));
            }
        }
    }

    /**
     * Adds this track and its descendants, with a linker from each mother's last position to each
     * daughter's first position.
     */
    public void setLineageToOverlay(Overlay overlay) {
        setToOverlay(overlay);
        Particle last = getLast();
        for (TimeParticle c : lineageChilds) {
            Particle first = c.getFirst();
            if (last != null && first != null) {
                Roi roi = TimePoint.getLinkerPolygon(false, first.getX(), first.getY(), last.getX(), last.getY()).getRoi("", parameters.tracking.colorLinker, 0);
                // Placed on the daughter's first slice and frame, 1-based as the overlay expects.
                roi.setPosition(0, first.getSlice() + 1, first.getFrame() + 1);
                overlay.add(roi);
            }
            c.setLineageToOverlay(overlay);
        }
    }

    /**
     * Adds one row for the track with a sub-table of its frames; X and Y are in pixels when pixel
     * is true, otherwise calibrated.
     */
    public void setToResult(Result result, boolean pixel) {
        Data data = new Data(properties);
        data.setImage(parameters.getImage());
        Overlay overlay = new Overlay();
        setToOverlay(overlay);
        data.setOverlay(overlay);
        Result points = new Result(name, getIcon());
        if (aTimePoint != null) {
            for (TimePoint tp : aTimePoint) {
                if (tp != null) {
                    Data row = new Data(tp.properties);
                    row.set("X", pixel ? tp.xAbs : tp.x);
                    row.set("Y", pixel ? tp.yAbs : tp.y);
                    points.add(row);
                }
            }
        }
        result.add(data, points);
    }

    @Override
    public String toString() {
        // Positions are shown 1-based.
        return name + " [" + (start + 1) + "-" + (end + 1) + "]";
    }
}
