/*
 * Keeps the open result sub-panels and saves or restores them with Java serialization. The live
 * list is transient, so writeObject copies it into an array before default serialization and
 * readObject rebuilds the list from that array. load attaches the given result to each restored
 * panel and, after showing an error, returns an empty list if reading fails.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ListResultSubPanel implements Serializable {

	private transient ArrayList<ResultSubPanel> panels;
	private ResultSubPanel[] panelTemp;

	private static final long serialVersionUID = 1L;

	public ListResultSubPanel() {
		panels = new ArrayList<>();
	}

	public void add(ResultSubPanel panel) {
		panels.add(panel);
	}

	public void remove(ResultSubPanel panel) {
		panels.remove(panel);
	}

	public void addAndShow(ResultSubPanel panel) {
		panels.add(panel);
		panel.show();
	}

	public ResultSubPanel[] toArray() {
		return panels.toArray(new ResultSubPanel[] {});
	}

	public void update() {
		// Iterates over a copy so panels whose update returns false can be removed during the
		// loop.
		for (ResultSubPanel panel : toArray()) {
			if (panel != null && !panel.update()) panels.remove(panel);
		}
	}

	public void setResult(Result result) {
		for (ResultSubPanel panel : panels) {
			panel.setResult(result);
		}
	}

	public void show() {
		for (ResultSubPanel panel : panels) {
			panel.show();
		}
	}

	public void log() {
		IJ.log("" + this);
		for (ResultSubPanel panel : panels) IJ.log(">" + panel);
	}

	public void store(String filePath) {
		try (FileOutputStream fileOut = new FileOutputStream(filePath);
				ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
			out.writeObject(this);
		} catch (IOException i) {
			MJ.showError("ListSubPanel.store: " + i);
		}
	}

	public static ListResultSubPanel load(String filePath, Result res) {
		try (FileInputStream fileIn = new FileInputStream(filePath);
				ObjectInputStream in = new ObjectInputStream(fileIn)) {
			ListResultSubPanel list = (ListResultSubPanel) in.readObject();
			list.setResult(res);
			return list;
		} catch (IOException e) {
			MJ.showError("ListSubPanel.load: " + e);
		} catch (ClassNotFoundException c) {
			MJ.showError("ListSubPanel.load: " + c);
		}
		return new ListResultSubPanel();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		panelTemp = panels.toArray(new ResultSubPanel[] {});
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The array is wrapped in a new ArrayList so the restored list can still grow.
		panels = new ArrayList<>(Arrays.asList(panelTemp));
	}
}
