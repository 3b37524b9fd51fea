/*
 * Groups time-tracked particles into Lineage objects and exposes them as arrays, overlays and
 * result tables. setLineage rebuilds the whole list from the sorted time particles. Each particle
 * whose lineage flag is set when the loop reaches it becomes the root of a new lineage. The
 * lineage list is transient and travels through serialization by way of an array copy.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;
import ij.gui.Overlay;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Icon;

public class ListOfLineage implements Serializable, Cloneable {

	private final ListOfTimeParticle listTimeParticle;
	/**
	 * Live list of lineages. It is not serialized directly; writeObject and readObject move it
	 * through lineageTemp.
	 */
	transient private ArrayList<Lineage> lineage;
	private Lineage lineageTemp[];
	public transient ParameterPanel pParameters;
	private final ArrayList<ListListener> listListener;
	private static final long serialVersionUID = 1L;

	public ListOfLineage(ListOfTimeParticle listTimeParticle) {
		this.listTimeParticle = listTimeParticle;
		lineage = new ArrayList();
		listListener = new ArrayList();
	}

	public int size() {
		return lineage.size();
	}

	public ImPlus[] getImages() {
		return getParameters().getImages();
	}

	public Lineage[] toArray() {
		return toArray(false);
	}

	public Lineage[] toArray(boolean active) {
		if (active) {
			ArrayList<Lineage> list = new ArrayList();
			for (Lineage p : lineage) {
				if (p != null && p.isActive())
					list.add(p);
			}
			return list.toArray(new Lineage[0]);
		}
		return lineage.toArray(new Lineage[0]);
	}

	public Lineage[] toArray(int position) {
		return toArray(position, false);
	}

	/**
	 * A negative position means every lineage. Otherwise only lineages whose start-to-end span
	 * contains the position, with both ends inclusive, are returned.
	 */
	public Lineage[] toArray(int position, boolean active) {
		if (position < 0) {
			return toArray(active);
		}
		ArrayList<Lineage> list = new ArrayList();
		for (Lineage p : toArray()) {
			if (p != null && (!active || p.isActive()) && position >= p.start && position <= p.end) {
				list.add(p);
			}
		}
		return list.toArray(new Lineage[0]);
	}

	/**
	 * Unlike toArray, both toObjectArray overloads return only active lineages.
	 */
	public Object[] toObjectArray() {
		return toArray(true);
	}

	public Object[] toObjectArray(int position) {
		return toArray(position, true);
	}

	public void setActive(boolean active) {
		for (Lineage p : toArray()) {
			if (p != null) {
				p.setActive(active);
			}
		}
	}

	public Parameter getParameters() {
		// Without a backing time-particle list, a fresh default Parameter is returned.
		return (listTimeParticle != null) ? listTimeParticle.getParameters() : new Parameter();
	}

	public ParameterPanel getParametersPanel(MicrobeJFrame parent) {
		pParameters = new LineagePanel(null);
		return pParameters;
	}

	public void updateParametersPanel() {
	}

	public void reset() {
		updateParametersPanel();
		setLineage();
	}

	public void clear() {
		lineage.clear();
	}

	public boolean setLineage() {
		return setLineage(true);
	}

	public boolean updateLineage() {
		return setLineage(false);
	}

	/**
	 * A full rebuild first clears every time particle's children and parent and re-enables its
	 * lineage flag. The incremental update keeps those links. Roots are numbered Lineage1,
	 * Lineage2 and so on in sorted order, and the method always returns true.
	 */
	public boolean setLineage(boolean full) {
		lineage = new ArrayList();
		int count = 1;
		listTimeParticle.sort();
		if (full) {
			for (TimeParticle tp : listTimeParticle.timeParticle) {
				tp.lineageActive = true;
				tp.lineageChilds.clear();
				tp.lineageParent = null;
			}
		}
		for (TimeParticle tp : listTimeParticle.timeParticle) {
			if (tp != null && tp.lineageActive) {
				// The flag is read as the loop reaches each particle, so flags changed by earlier
				// setLineage calls decide which later particles start lineages.
				tp.setLineage(listTimeParticle.timeParticle, full);
				tp.setLineageIndex(1, "1");
				Lineage p = new Lineage("Lineage" + count++, tp);
				lineage.add(p);
			}
		}
		IJ.showStatus("");
		return true;
	}

	/* ACTIONS */
	public boolean removeAndUpdate(Object[] lineage) {
		for (Object object : lineage) {
			if (object instanceof Lineage) {
				remove((Lineage) object);
			}
		}
		return true;
	}

	public void remove(Lineage p) {
		remove(p, false);
	}

	/**
	 * With fromList set, each time particle in the lineage is also removed from the backing list
	 * before the lineage itself is dropped.
	 */
	public void remove(Lineage p, boolean fromList) {
		if (fromList) {
			for (TimeParticle pi : p.toArray()) {
				listTimeParticle.remove(pi);
			}
		}
		lineage.remove(p);
	}

	public Overlay getOverlay(ImPlus image, boolean labels) {
		// Images that do not belong to these parameters get an empty overlay.
		if (getParameters().contains(image)) {
			return getOverlay(labels);
		}
		return new Overlay();
	}

	public Overlay getOverlay(boolean labels) {
		Overlay overlay = new Overlay();
		for (Lineage c : toArray()) {
			c.setToOverlay(overlay);
		}
		return overlay;
	}

	public Overlay setToOverlay(Overlay overlay) {
		Overlay o = (overlay != null) ? overlay : new Overlay();
		for (Lineage c : toArray()) {
			c.setToOverlay(o);
		}
		return o;
	}

	public Result setToResult(Result results) {
		return setToResult(results, true, true);
	}

	public Result setToResult(Result results, boolean showParticles, boolean particlePixel) {
		results.add(getResult(showParticles, particlePixel));
		return results;
	}

	public Result getResult() {
		return getResult(true, true);
	}

	public Result getResult(boolean showParticles, boolean particlePixel) {
		Result r = new Result(getTitle(), getIcon());
		for (Lineage c : lineage) {
			c.setToResult(r, showParticles, particlePixel);
		}
		return r;
	}

	public String getTitle() {
		return "Lineage";
	}

	public Icon getIcon() {
		return MJ.getIcon("lineage");
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		// The transient list is copied into the serialized array just before the default write.
		lineageTemp = lineage.toArray(new Lineage[0]);
		oos.defaultWriteObject();
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
		// The list is rebuilt as a new ArrayList because Arrays.asList alone returns a fixed-size
		// list, and later add, remove and clear calls need a resizable one.
		lineage = new ArrayList(Arrays.asList(lineageTemp));
	}

	@Override
	public String toString() {
		// The package prefix is stripped from the default identity string, and the lineage count
		// is appended in brackets.
		return (super.toString().replace("iu.ducret.MicrobeJ.", "")) + "[" + size() + "]";
	}
}
