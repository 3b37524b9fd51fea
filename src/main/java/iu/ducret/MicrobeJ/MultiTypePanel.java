package iu.ducret.MicrobeJ;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The types of tracks (the "Types TimeParticle" window): a table of types, each a name and the criteria a
 * track must fit to be of that type. Each row round-trips as a Property with "NAME" and "CRITERIA", as
 * TypeParameters reads them.
 */
public class MultiTypePanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private final DefaultTableModel model = new DefaultTableModel(new Object[]{"Name", "Criteria"}, 0);
    private final JTable table = new JTable(model);
    private final JButton bAdd = new JButton("Add");
    private final JButton bRemove = new JButton("Remove");

    public MultiTypePanel(TimeParticlePanel parent) {
        super(new BorderLayout());
        JScrollPane scroll = new JScrollPane(table);
        scroll.getVerticalScrollBar().setUI(new MicrobeJScrollBarUI());
        add(scroll, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bAdd.setUI(new MicrobeJButtonUI());
        bRemove.setUI(new MicrobeJButtonUI());
        buttons.add(bAdd);
        buttons.add(bRemove);
        add(buttons, BorderLayout.SOUTH);
        // The default name follows the row count: with two rows the new one is "Type 3", so names
        // can repeat after a removal.
        bAdd.addActionListener(e -> model.addRow(new Object[]{"Type " + (model.getRowCount() + 1), ""}));
        bRemove.addActionListener(e -> {
            int[] rows = table.getSelectedRows();
            // Rows go from the highest index down, so each removal leaves the indices still to
            // remove unchanged.
            for (int i = rows.length - 1; i >= 0; i--)
                model.removeRow(rows[i]);
        });
    }

    /**
     * Fills the table with one row per non-null Property.
     */
    public void setParameters(Property[] types) {
        model.setRowCount(0);
        if (types != null)
            for (Property t : types)
                if (t != null)
                    model.addRow(new Object[]{t.getS("NAME", ""), t.getS("CRITERIA", "")});
    }

    /**
     * One Property per row that has a name or criteria.
     */
    public Property[] getParameters() {
        // Commits a cell still being edited, or its typed text would not be read.
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
        List<Property> types = new ArrayList<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            String name = String.valueOf(model.getValueAt(i, 0)).trim();
            String criteria = String.valueOf(model.getValueAt(i, 1)).trim();
            // A row blank in both columns is dropped, so it does not survive a round trip.
            if (!name.isEmpty() || !criteria.isEmpty()) {
                Property t = new Property();
                t.set("NAME", name);
                t.set("CRITERIA", criteria);
                types.add(t);
            }
        }
        return types.toArray(new Property[0]);
    }

    /**
     * Disables the buttons as well as the table, so rows can't be added or removed while types are
     * off.
     */
    public void refreshControls(boolean enabled) {
        setEnabled(enabled);
        table.setEnabled(enabled);
        bAdd.setEnabled(enabled);
        bRemove.setEnabled(enabled);
    }
}
