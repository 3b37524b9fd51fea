/*
 * Holds a growable array of particle lists, one per association slot, all tied to one parent list.
 * Slots are created on demand, may be null, and each stored list is told its slot index. Adding a
 * list with parameters marks it associated, links it to the parent, recomputes its association at
 * every position and accumulates the colocalization settings later used by updateColocalization.
 * Results and overlays are gathered from the non-null slots in slot order.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;
import ij.gui.Overlay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ListOfSubParticle implements Serializable {

    /**
     * Slot array; entries may be null and its length is what size() reports.
     */
    public ListOfParticle[] listParticles;
    public ListOfParticle parent;
    /**
     * Switched on once any list added with parameters asks for colocalization; the threshold keeps
     * the largest tolerance seen.
     */
    private boolean colocalization;
    private double colocalizationThreshold;
    /**
     * Passing this index to updateAssociation updates every slot.
     */
    public static final int ALL_INDEX = -1;

    private static final long serialVersionUID = 1L;

    public ListOfSubParticle() {
        this(null);
    }

    public ListOfSubParticle(ListOfParticle parent) {
        this.parent = parent;
        this.listParticles = new ListOfParticle[0];
        colocalization = false;
        colocalizationThreshold = 0;
    }

    public void setParent(ListOfParticle parent) {
        this.parent = parent;
    }

    private void checkIndex(int i) {
        // Grows the array to i + 1, padding with nulls, e.g. length 2 and i = 4 gives length 5
        // with slots 2 to 4 null; it never shrinks.
        listParticles = i >= listParticles.length ? Arrays.copyOf(listParticles, i + 1) : listParticles;
    }

    public int size() {
        return listParticles.length;
    }

    public int size(int index) {
        // A missing or out-of-range slot counts as zero without growing the array, unlike get.
        return isNotNull(index) ? get(index).size() : 0;
    }
    
    private boolean isNotNull(int index) { 
        return index >= 0 && index < listParticles.length && listParticles[index] != null; 
    }
    
    public boolean isEmpty() {
        for (ListOfParticle list : listParticles)
            if (list != null && list.size() > 0) return false;
        return true;
    }

    public void put(int index, Particle particle) {
        put(index, 0, particle);
    }

    public void put(int index, int position, Particle particle) {
        checkIndex(index);
        if (particle != null) {
            // A missing or empty slot is replaced by a new list of the particle's own list type,
            // so the first particle added decides the slot's type; a non-empty list is reused. A
            // null particle still grows the array but adds nothing.
            listParticles[index] = listParticles[index] == null || (listParticles[index] != null && listParticles[index].size() == 0) ?
                    particle.newList() : listParticles[index];
            listParticles[index].setIndex(index);
            listParticles[index].put(position, particle);
        }
    }
    
    public void put(int index, ListOfParticle list) {
        checkIndex(index);
        // An existing list absorbs the given list's content; otherwise the given list becomes the
        // slot.
        if (listParticles[index]!=null) listParticles[index].add(list);
        else set(index, list);
    }

    public void put(int index, Particle[] array) {
        put(index, 0, array);
    }

    public void put(int index, int position, Particle[] array) {
        for (Particle p : array) put(index, position, p);
    }

    public void put(int index, ArrayList<Particle> list) {
        put(index, 0, list);
    }

    public void put(int index, int position, ArrayList<Particle> list) {
        put(index, position, list.toArray(new Particle[] {}));
    }
    
    public void put(ListOfSubParticle subList) {
        ListOfParticle[] lArray = subList.toArray();
        // The source is compacted with nulls removed, so source list i merges into slot i here,
        // which is created as a plain list if missing.
        for (int i = 0; i < lArray.length; i++) {
            get(i).put(lArray[i]);
        }
    }

    public void setFilter(int index, Parameter p) {
        if (isNotNull(index)) listParticles[index].setParameters(p);
    }
    
    /**
     * Returns the slot's list and leaves the slot null; the array keeps its length.
     */
    public ListOfParticle remove(int index) {
        checkIndex(index);
        ListOfParticle list = listParticles[index];
        listParticles[index] = null;
        return list;
    }

    public boolean remove(int index, Particle p) {
        checkIndex(index);
        return listParticles[index] != null && listParticles[index].remove(p);
    }

    public boolean remove(Particle p) {
        boolean b = false;
        for (ListOfParticle list : listParticles)
            if (list != null) b |= list.remove(p);
        return b;
    }

    public void clear() {
        for (int i = 0; i < size(); i++) clear(i);
    }

    public void clear(int index) {
        if (isNotNull(index)) get(index).clear();
    }

    public void add(ListOfParticle list) {
        set(size(), list);
    }

    public void add(ListOfParticle list, Parameter parameters) {
        set(size(), list, parameters);
    }

    public void set(int index, ListOfParticle list) {
        checkIndex(index);
        list.setIndex(index);
        listParticles[index] = list;
    }
    
    public void set(int index, Particle particle, Parameter parameters) {
        if (particle != null) set(index, particle.getList(), parameters);
    }

    public void set(int index, ListOfParticle list, Parameter parameters) {
        
        if (list!=null){
            list.setAssociated(true);
            list.setParent(parent);
            set(index, list);
            // Colocalization settings accumulate across calls and are never reset here.
            colocalization = colocalization || parameters.colocalization;
            colocalizationThreshold = Math.max(colocalizationThreshold, parameters.colocalizationTolerance);
            if (list.size() > 0) {
                int nP = list.getNPosition();
                // Association is recomputed for each position of the new list, with progress shown
                // in the status bar.
                for (int i = 0; i < nP; i++) {
                    MJ.showStatus("Association " + (index + 1) + " :" + (i + 1) + "/" + nP);
                    list.updateListAssociation(i, index);
                }
                MJ.showStatus("");
            }
            get(index).updateNames();
        }
    }

    public void updateColocalization(int position) {
        if (colocalization) setColocalization(colocalizationThreshold);
    }

    public void updateAssociation() {
        updateAssociation(0, parent);
    }

    public void updateAssociation(int position) {
        updateAssociation(position, parent);
    }

    public void updateAssociation(int position, int index) {
        if (index==ALL_INDEX) updateAssociation(position, parent);
        else if (isNotNull(index)){
            ListOfParticle list = get(index);
            if (list!=null) list.updateAssociation(position, parent);
        }
    }

    public void updateAssociation(int position, ListOfParticle parent) {
        for (ListOfParticle list : toArray()) {
            if (list!=null) {
                list.updateAssociation(position, parent);
            }
        }
    }
    
    public static void filterAssociation(int position, ArrayList<Particle> list, Parameter parent){
        for (Particle p: list) p.filterAssociation(position, parent);
    }

    public ListOfParticle get(int index) {
        return get(index, true);
    }
    
    public ListOfParticle get(int index, boolean create) {
        checkIndex(index);
        // With create set, a missing slot is filled with a plain ListOfParticle; without it null
        // is returned, though the array may still grow.
        listParticles[index] = listParticles[index] == null && create ? new ListOfParticle() : listParticles[index];
        return listParticles[index];
    }
    
    public ArrayList<Particle> toList() {
        ArrayList<Particle> list = new ArrayList();
        for (ListOfParticle l : listParticles)
            if (l!=null) 
                for (Particle p : l.toArray()) 
                    if (p!=null) list.add(p);
        return list;
    }

    public ArrayList<Particle> toList(int index) {
        return isNotNull(index) ? get(index).toList() : new ArrayList<Particle>();
    }
    
    public Particle[] toArray(int index) {
        return isNotNull(index) ? get(index).toArray() : new Particle[] {};
    }
    
    /**
     * Returns a compact copy without null slots, so its indexes differ from slot indexes whenever
     * gaps exist.
     */
    public ListOfParticle[] toArray() {
        ListOfParticle[] array = new ListOfParticle[listParticles.length];
        int index = 0;
        for (ListOfParticle list : listParticles)
            if (list!=null) array[index++] = list;
        return Arrays.copyOf(array, index);
    }
    
    public void setProperty(String defaultProperty, Object object) {
        for (ListOfParticle list : listParticles) {
            if (list!=null) list.setProperty(defaultProperty, object);
        }
    }
        
    public Result getResult() {
        return setToResult(parent, new Result(), false);
    }
    
    public Result setToResult(ListOfParticle parent, Result result, boolean annotate) {
        for (ListOfParticle particles : toArray()) {
            // A list is reported when it has no parent, when its association asks for results, or
            // when it is tracked while its parent is not. Results are keyed by name, so a later
            // list with the same name replaces an earlier one.
            if (particles.getParent() == null || particles.getParameters().association.result
                    || (particles.getParent() != null && particles.getParameters().tracking.isActive() 
                    && !particles.getParent().getParameters().tracking.isActive())) {
                Result particleResult = particles.getResult(null);
                result.put(particleResult.getName(), particleResult);
            }
        }
        return result;
    }
    
    public Overlay setToOverlay(Overlay overlay) {
        return setToOverlay(overlay, parent);
    }
    
    public Overlay setToOverlay(Overlay overlay, Object prefix) {
        ListOfRoi.copyOverlay(overlay, getOverlay(prefix));
        return overlay;
    }

    public Overlay getOverlay() {
        return getOverlay(null);
    }
    
    public Overlay getOverlay(Object prefix) {
        Overlay overlay = new Overlay();
        for (ListOfParticle particles : toArray()) {
            if (particles.size()>0) particles.setToOverlay(overlay, prefix);
        }
        return overlay;
    }

    public void setColocalization(double tolerance) {
        int size = size();
        if (size > 1) {
            // Compares each unordered pair of slots once, e.g. three slots give (0,1), (0,2) and
            // (1,2); a null slot contributes an empty array.
            for (int i = 0; i < size - 1; i++)
                for (int j = i + 1; j < size; j++)
                    ListOfParticle.setColocalization(toArray(i), toArray(j), tolerance);
        }
    }

    public void setTimeParticle() {
        for (int i = 0; i < size(); i++) setTimeParticle(i);
    }

    public void setTimeParticle(int index) {
        if (isNotNull(index)) get(index).setTimeParticle();
    }

    public void log() {
        IJ.log(this + " [" + size() + "]");
        for (ListOfParticle list: toArray()) list.log();
    }

    @Override
    public String toString() {
        // Drops the package prefix from the default identity string.
        return super.toString().replace("iu.ducret.MicrobeJ.", "");
    }

}
