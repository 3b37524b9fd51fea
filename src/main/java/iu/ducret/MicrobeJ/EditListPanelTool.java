/*
 * Adds a tool bar above the table of an EditListPanel and ties each button to toolAction.
 * initTools builds the buttons in order, and each button and its optional shortcut call toolAction
 * with the button's 1-based number. getTool and setToolActive take the 0-based array index
 * instead. A finished change of the table selection, and every setList, pass a selected-row count
 * to updateTools, which subclasses can override per tool.
 */
package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.WindowManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * An edit list panel with a tool bar. Tool buttons and their shortcuts call toolAction with the
 * 1-based tool number; a change of the table selection calls updateTools with the selected count.
 */
public abstract class EditListPanelTool extends EditListPanel {

    private static final long serialVersionUID = 1L;

    private EditList list;
    private final JToolBar toolBar = new JToolBar();
    private JButton[] tools = new JButton[0];

    public EditListPanelTool(EditList list, boolean active) {
        // The table's single column is headed "Name".
        super("Name", active);
        this.list = list;
        toolBar.setFloatable(false);
        add(toolBar, BorderLayout.NORTH);
        // Adjusting events are skipped, so the tools are updated once per finished selection
        // change rather than during a drag.
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                updateTools(table.getSelectedRowCount());
            }
        });
    }

    @Override
    protected Object[] getItems() {
        // The table asks for rows while the superclass constructor runs, before list is assigned,
        // so a null list yields no rows.
        return list != null ? list.toObjectArray() : new Object[0];
    }

    public void initTools(EditTool[] editTools) {
        // Clearing the bar first lets a later call replace the whole set of buttons.
        toolBar.removeAll();
        tools = new JButton[editTools.length];
        for (int i = 0; i < editTools.length; i++) {
            // Each iteration captures its own final number, so button i calls toolAction(i + 1).
            final int toolIndex = i + 1;
            final JButton button = new JButton(MJ.getIcon(editTools[i].name));
            String shortcut = editTools[i].shortcut;
            // For example, the tip "Delete" with the shortcut "DELETE" reads "Delete [DELETE]"; an
            // empty shortcut leaves the tip as it is.
            button.setToolTipText(shortcut.isEmpty() ? editTools[i].tip : editTools[i].tip + " [" + shortcut + "]");
            button.addActionListener(e -> toolAction(toolIndex));
            if (!shortcut.isEmpty()) {
                // The binding works whenever the panel's window has focus, and the tool's name
                // keys both the input map and the action map.
                getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(shortcut), editTools[i].name);
                getActionMap().put(editTools[i].name, new AbstractAction() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // A shortcut only acts while its button is enabled, so it obeys the same
                        // state as a click.
                        if (button.isEnabled()) {
                            toolAction(toolIndex);
                        }
                    }
                });
            }
            tools[i] = button;
            toolBar.add(button);
        }
    }

    public JButton getTool(int index) {
        return tools[index];
    }

    public void setToolActive(int index, boolean active) {
        tools[index].setEnabled(active);
    }

    /**
     * Enables every tool when a list is set and a row is selected; subclasses refine it per tool.
     */
    public void updateTools(int selected) {
        for (JButton tool : tools) {
            // With no list, or with 0 rows selected, every button is disabled.
            tool.setEnabled(list != null && selected > 0);
        }
    }

    public void setList(EditList list) {
        this.list = list;
        // A data-changed event clears the table's selection, so the tools are reset to the
        // no-selection state right after.
        table.refresh();
        updateTools(0);
    }

    public abstract void toolAction(int toolIndex);

    /**
     * The 0-based position (slice) shown in the current image, -1 without an image.
     */
    public int getActivePosition() {
        ImagePlus imp = WindowManager.getCurrentImage();
        return imp != null ? ImPlus.getPosition(imp) - 1 : -1;
    }

    public void clearActiveRoi() {
        // Acts on whichever image is current, not on an image tied to the list.
        ImagePlus imp = WindowManager.getCurrentImage();
        if (imp != null) {
            imp.deleteRoi();
        }
    }
}
