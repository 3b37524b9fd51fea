package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.WindowManager;

/**
 * The table of the detected cells; a selected cell is outlined on the current image.
 */
public class EditListOfBacteriaPanel extends EditListPanel {

    private static final long serialVersionUID = 1L;

    private final ListOfBacteria list;

    public EditListOfBacteriaPanel(ListOfBacteria list, boolean active) {
        super("Bacteria", active);
        this.list = list;
        // The list is set only now, so this refresh replaces the empty rows read while the
        // superclass was built.
        table.refresh();
        table.getSelectionModel().addListSelectionListener(e -> {
            Object[] selected = table.getSelectedItems();
            ImagePlus imp = WindowManager.getCurrentImage();
            // Only a settled selection of exactly one row sets the ROI; a multiple selection
            // leaves the image's ROI as it was.
            if (!e.getValueIsAdjusting() && imp != null && selected.length == 1) {
                // Every item of the list must be a Particle, or this cast throws.
                imp.setRoi(((Particle) selected[0]).getPolygon().getRoi());
            }
        });
    }

    @Override
    protected Object[] getItems() {
        // The table asks for rows while the superclass is built, before the list is set.
        return list != null ? list.toArray() : new Object[0];
    }

    @Override
    protected String getLabel(Object item) {
        // Same cast as above: the items must be Particles.
        return ((Particle) item).getName();
    }
}
