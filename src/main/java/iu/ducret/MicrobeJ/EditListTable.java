/*
 * Shows a one-column JTable whose rows are whatever the supplier returns at the moment they are
 * asked for, each turned into text by the label function. No copy of the items is kept, so refresh
 * only tells the view to re-read. Selection is mapped back to items by row position.
 */
package iu.ducret.MicrobeJ;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * A one-column table over the items of a list, read live from the supplier, one row each.
 */
public class EditListTable extends JTable {

    private static final long serialVersionUID = 1L;

    private final Supplier<Object[]> items;
    private final AbstractTableModel model;

    public EditListTable(String title, Supplier<Object[]> items, Function<Object, String> label) {
        this.items = items;
        model = new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public int getRowCount() {
                // Each call queries the supplier again, so the row count follows the list without
                // any caching.
                return items.get().length;
            }

            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public String getColumnName(int column) {
                return title;
            }

            @Override
            public Object getValueAt(int row, int column) {
                Object[] all = items.get();
                // A row past the current end, possible if the list shrank since the row count was
                // read, shows as empty text.
                return row < all.length ? label.apply(all[row]) : "";
            }
        };
        setModel(model);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Reloads the rows from the list.
     */
    public void refresh() {
        model.fireTableDataChanged();
    }

    public Object[] getSelectedItems() {
        Object[] all = items.get();
        ArrayList<Object> selected = new ArrayList<>();
        for (int row : getSelectedRows()) {
            // Rows beyond the current list length are skipped rather than throwing.
            if (row < all.length) {
                selected.add(all[row]);
            }
        }
        return selected.toArray();
    }

    /**
     * Reloads the rows, then selects those of the values.
     */
    public void selectRows(Object[] values) {
        // The refresh clears the old selection first, so only the rows of the given values end up
        // selected.
        refresh();
        List<Object> all = Arrays.asList(items.get());
        for (Object value : values) {
            // indexOf matches by equals and takes the first match; a value missing from the list
            // is skipped.
            int row = all.indexOf(value);
            if (row >= 0) {
                addRowSelectionInterval(row, row);
            }
        }
    }
}
