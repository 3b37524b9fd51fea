package iu.ducret.MicrobeJ;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel with a table of the items of a list. Subclasses give the items and their labels.
 */
public abstract class EditListPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public final EditListTable table;
    protected final boolean active;

    protected EditListPanel(String title, boolean active) {
        this.active = active;
        // These method references are bound before any subclass field is set, so a subclass
        // getItems must cope with its own fields still being null.
        table = new EditListTable(title, this::getItems, this::getLabel);
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    protected abstract Object[] getItems();

    protected String getLabel(Object item) {
        return String.valueOf(item);
    }

    /**
     * This returns the array of selected items, which is empty when nothing is selected.
     */
    public Object getSelectedObject() {
        return table.getSelectedItems();
    }

    public boolean isParameterActive() {
        return active;
    }
}
