package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The tracks of a list of particles: links the particles of successive positions into
 * TimeParticles, and the hand edits of the trajectory editor.
 */
public class ListOfTimeParticle implements EditList, Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<TimeParticle> timeParticle = new ArrayList<>();
    private Parameter parameters;
    /**
     * Ids start at 1 and grow with each new track; the temporary tracks of flip use 0 and take no
     * id.
     */
    private int nextId = 1;

    /**
     * Tracks the particles with the tracking settings of the parameters and analyzes the tracks.
     */
    public ListOfTimeParticle(Particle[] particles, Parameter parameters) {
        this.parameters = parameters;
        // The TreeMap keeps positions ascending, so tracking walks forward in time; null particles
        // are skipped.
        TreeMap<Integer, ArrayList<Particle>> positions = new TreeMap<>();
        for (Particle p : particles) {
            if (p != null) {
                positions.computeIfAbsent(p.getPosition(), k -> new ArrayList<>()).add(p);
            }
        }
        // Order matters: tracks are built, sorted by start then id, then analyzed.
        track(positions);
        sort();
        analyzeTimeParticle(parameters);
    }

    private TimeParticle newTimeParticle(Particle first) {
        TimeParticle tp = new TimeParticle(nextId++, parameters);
        // A null first particle gives an empty track, which split then fills.
        if (first != null) {
            tp.add(first);
        }
        return tp;
    }

    /**
     * Position by position, a track ending at the previous position first looks for a division
     * (when on: two smaller particles within the division distance end it and start two tracks),
     * then tracks and particles are paired greedily, shortest gap first, then shortest distance.
     */
    private void track(TreeMap<Integer, ArrayList<Particle>> positions) {
        TrackingParameters tr = parameters.tracking;
        ArrayList<TimeParticle> open = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<Particle>> e : positions.entrySet()) {
            int pos = e.getKey();
            ArrayList<Particle> free = new ArrayList<>(e.getValue());
            ArrayList<TimeParticle> born = new ArrayList<>();
            // A track leaves the open list once its gap exceeds 1 plus the correction delta. With
            // a delta of 2, a track ending at 5 can still link at 8 and is dropped at 9. Without
            // time correction, only tracks ending at pos - 1 stay open.
            open.removeIf(t -> pos - t.end > 1 + (tr.timeCorrection ? tr.timeCorrectionDelta : 0));
            if (tr.division) {
                for (TimeParticle t : new ArrayList<>(open)) {
                    // Only a track that ended at the position just before can divide.
                    if (t.end != pos - 1) {
                        continue;
                    }
                    Particle last = t.getLast();
                    ArrayList<Particle> near = new ArrayList<>();
                    for (Particle q : free) {
                        // Daughters must be smaller than the mother's last particle.
                        if (q.area < last.area && distance(last, q) <= tr.divisionDistance) {
                            near.add(q);
                        }
                    }
                    // Only the two nearest candidates become daughters; other candidates stay
                    // free. The mother stays in timeParticle but leaves the open list, and no
                    // lineage link is set here.
                    if (near.size() >= 2) {
                        near.sort(Comparator.comparingDouble(q -> distance(last, q)));
                        open.remove(t);
                        for (Particle q : near.subList(0, 2)) {
                            free.remove(q);
                            born.add(newTimeParticle(q));
                        }
                    }
                }
            }
            ArrayList<Object[]> pairs = new ArrayList<>();
            for (TimeParticle t : open) {
                for (Particle q : free) {
                    if (isLinkable(t, q, pos - t.end)) {
                        // Each pair holds the track, the particle, the gap and the distance.
                        pairs.add(new Object[]{t, q, (double) (pos - t.end), distance(t.getLast(), q)});
                    }
                }
            }
            // Gap is ranked before distance: a gap-1 pair wins over a gap-2 pair even when it is
            // farther away.
            pairs.sort(Comparator.comparingDouble((Object[] a) -> (Double) a[2]).thenComparingDouble(a -> (Double) a[3]));
            ArrayList<TimeParticle> used = new ArrayList<>();
            for (Object[] pair : pairs) {
                TimeParticle t = (TimeParticle) pair[0];
                Particle q = (Particle) pair[1];
                // Each track takes at most one particle and each particle joins at most one track.
                if (!used.contains(t) && free.contains(q)) {
                    t.add(q);
                    used.add(t);
                    free.remove(q);
                }
            }
            // Particles left unpaired start new tracks; these join the open list only after
            // pairing, so they cannot link at their own position.
            for (Particle q : free) {
                born.add(newTimeParticle(q));
            }
            open.addAll(born);
            timeParticle.addAll(born);
        }
    }

    private double distance(Particle a, Particle b) {
        return parameters.getCalibration().getDistance(coordinate(a).getDist(coordinate(b)));
    }

    private static double ratio(double value, double reference) {
        // A particle without area or intensity does not constrain the link.
        return reference > 0 ? value / reference : 1;
    }

    /**
     * The next frame needs the distance in the distance range; a frame after missed ones (time
     * correction) needs at most the correction distance. The area and intensity ratios must fit
     * their ranges (after a gap only when the correction checks them). In advanced mode, when both
     * steps exceed the moving threshold, the turn must fit the angle range and the step ratio the
     * acceleration range.
     */
    private boolean isLinkable(TimeParticle t, Particle q, int gap) {
        TrackingParameters tr = parameters.tracking;
        Particle last = t.getLast();
        double d = distance(last, q);
        // After one or more missed frames (gap > 1), time correction must be on, the missed frames
        // (gap - 1) must not exceed the delta, and the distance must not exceed the correction
        // distance.
        if (gap == 1 ? !tr.distance.contains(d) : !tr.timeCorrection || gap - 1 > tr.timeCorrectionDelta || d > tr.timeCorrectionDistance) {
            return false;
        }
        if ((gap == 1 || tr.timeCorrectionArea) && !tr.area.contains(ratio(q.area, last.area))) {
            return false;
        }
        if ((gap == 1 || tr.timeCorrectionIntensity) && !tr.intensity.contains(ratio(q.getIntensity(), last.getIntensity()))) {
            return false;
        }
        // before is the particle ahead of the last one; a single-particle track has none, so the
        // angle and acceleration tests are skipped.
        Particle before = t.size() > 1 ? t.toArray()[t.size() - 2] : null;
        if (tr.mode > 0 && before != null) {
            double d0 = distance(before, last);
            // When either step is at or below the moving threshold, the angle and acceleration are
            // not checked.
            if (d0 > tr.movingThreshold && d > tr.movingThreshold) {
                double turn = Math.abs(Coordinate.getSignedAngle(coordinate(before), coordinate(last), coordinate(last), coordinate(q)));
                // The acceleration is the step ratio: a step of 3 after a step of 2 gives 1.5.
                return tr.angle.contains(turn) && tr.acceleration.contains(d / d0);
            }
        }
        return true;
    }

    private Coordinate coordinate(Particle p) {
        FloatPoint c = p.getCoord(parameters.tracking.coordinateMode);
        return new Coordinate(c.x, c.y);
    }

    public Parameter getParameters() {
        return parameters;
    }

    /**
     * Reads the tracking settings again from the "TRACKING" property of the parameters.
     */
    public void updateParameters() {
        parameters.tracking = new TrackingParameters(parameters.getP("TRACKING"));
    }

    public void analyzeTimeParticle(Parameter parameters) {
        // This replaces the stored parameters, which later edits also use.
        this.parameters = parameters;
        for (TimeParticle tp : timeParticle) {
            tp.analyze(parameters);
        }
    }

    public void sort() {
        timeParticle.sort(Comparator.comparingInt((TimeParticle t) -> t.start).thenComparingInt(t -> t.id));
    }

    public int size() {
        return timeParticle.size();
    }

    @Override
    public Object[] toObjectArray() {
        return timeParticle.toArray();
    }

    /**
     * The TimeParticles in a selection: one, an array or a collection of objects.
     */
    public static TimeParticle[] toArray(Object selection) {
        // A null selection gives an empty array; objects that are not TimeParticles are skipped.
        List<?> objects = selection instanceof Object[] ? Arrays.asList((Object[]) selection)
                : selection instanceof Collection ? new ArrayList<>((Collection<?>) selection) : Arrays.asList(selection);
        ArrayList<TimeParticle> list = new ArrayList<>();
        for (Object o : objects) {
            if (o instanceof TimeParticle) {
                list.add((TimeParticle) o);
            }
        }
        return list.toArray(new TimeParticle[0]);
    }

    /**
     * Removes the track and its lineage links; its daughters become roots.
     */
    public void remove(TimeParticle tp) {
        timeParticle.remove(tp);
        if (tp.lineageParent != null) {
            tp.lineageParent.lineageChilds.remove(tp);
        }
        for (TimeParticle c : tp.lineageChilds) {
            c.lineageParent = null;
            // Freed daughters are marked active again; link marks them inactive.
            c.lineageActive = true;
        }
        tp.lineageChilds.clear();
    }

    /**
     * Analyzes an edited track again, or removes it when it has no particle left.
     */
    private boolean update(TimeParticle tp) {
        if (tp.isEmpty()) {
            remove(tp);
            return false;
        }
        tp.analyze(parameters);
        return true;
    }

    private TimeParticle[] update(List<TimeParticle> tps) {
        ArrayList<TimeParticle> kept = new ArrayList<>();
        for (TimeParticle tp : tps) {
            if (update(tp)) {
                kept.add(tp);
            }
        }
        // Sorting follows the updates, since edits add tracks or change their starts.
        sort();
        return kept.toArray(new TimeParticle[0]);
    }

    /**
     * Cuts each track before the position: the part from the position on becomes a new track.
     */
    public TimeParticle[] split(TimeParticle[] tps, int position) {
        ArrayList<TimeParticle> result = new ArrayList<>();
        for (TimeParticle tp : tps) {
            result.add(tp);
            // A track is cut only when the position lies after its start and at or before its end;
            // a track spanning 3 to 10 is not split at 3.
            if (position > tp.start && position <= tp.end) {
                TimeParticle next = newTimeParticle(null);
                tp.moveTo(next, position, tp.end);
                timeParticle.add(next);
                result.add(next);
            }
        }
        // update also drops any track left with no particle.
        return update(result);
    }

    /**
     * Joins the tracks into the earliest one; where two hold the same position the earlier track's
     * particle is kept and the other is dropped.
     */
    public TimeParticle[] concatenate(TimeParticle[] tps) {
        // The clone leaves the caller's array order unchanged. At least one track is needed.
        TimeParticle[] sorted = tps.clone();
        Arrays.sort(sorted, Comparator.comparingInt((TimeParticle t) -> t.start));
        TimeParticle first = sorted[0];
        for (int i = 1; i < sorted.length; i++) {
            sorted[i].moveTo(first, sorted[i].start, sorted[i].end);
            // Merged tracks are removed after their particles move, which also frees their
            // daughters.
            remove(sorted[i]);
        }
        return update(Arrays.asList(first));
    }

    /**
     * Swaps the parts of the two tracks from the position on.
     */
    public TimeParticle[] flip(TimeParticle a, TimeParticle b, int position) {
        TimeParticle tailA = new TimeParticle(0, parameters);
        TimeParticle tailB = new TimeParticle(0, parameters);
        // Integer.MAX_VALUE takes every particle from the position to the end into the temporary
        // tails.
        a.moveTo(tailA, position, Integer.MAX_VALUE);
        b.moveTo(tailB, position, Integer.MAX_VALUE);
        // Each tail goes to the other track.
        tailA.moveTo(b, position, Integer.MAX_VALUE);
        tailB.moveTo(a, position, Integer.MAX_VALUE);
        return update(Arrays.asList(a, b));
    }

    /**
     * Starts a phase of the given type at the position, or removes the phase start there.
     */
    public TimeParticle[] addPhase(TimeParticle[] tps, int position, int type) {
        for (TimeParticle tp : tps) {
            tp.togglePhase(position, type);
        }
        return update(Arrays.asList(tps));
    }

    /**
     * Turns the particle at the position over (flips its sides, as seen from the other Z side).
     */
    public TimeParticle[] switchZPosition(TimeParticle[] tps, int position) {
        for (TimeParticle tp : tps) {
            Particle p = tp.get(position);
            if (p != null) {
                p.flipSides();
            }
        }
        return update(Arrays.asList(tps));
    }

    public TimeParticle[] setFlag(TimeParticle[] tps, int position, int index, Color color) {
        for (TimeParticle tp : tps) {
            tp.toggleFlag(position, index, color);
        }
        // Flags do not trigger a new analysis or sort.
        return tps;
    }

    public TimeParticle[] removeParticle(TimeParticle[] tps, int position) {
        for (TimeParticle tp : tps) {
            tp.remove(position);
        }
        return update(Arrays.asList(tps));
    }

    /**
     * Drops the tracks with all their particles, whatever the position.
     */
    public void removeAllParticle(TimeParticle[] tps, int position) {
        for (TimeParticle tp : tps) {
            remove(tp);
        }
    }

    /**
     * Makes the earliest track the mother of the others, which must start after it.
     */
    public boolean link(TimeParticle[] tps) {
        TimeParticle[] sorted = tps.clone();
        Arrays.sort(sorted, Comparator.comparingInt((TimeParticle t) -> t.start));
        TimeParticle mother = sorted[0];
        boolean linked = false;
        for (int i = 1; i < sorted.length; i++) {
            TimeParticle child = sorted[i];
            // A child must start strictly after the mother; tracks with the same start, or already
            // linked to this mother, are skipped.
            if (child.start > mother.start && !mother.lineageChilds.contains(child)) {
                if (child.lineageParent != null) {
                    // A child linked elsewhere is detached from its former mother first.
                    child.lineageParent.lineageChilds.remove(child);
                }
                child.lineageParent = mother;
                child.lineageActive = false;
                mother.lineageChilds.add(child);
                linked = true;
            }
        }
        // True when at least one new link was made.
        return linked;
    }
}
