/*
 * Editing panel for a list of time particles: the constructor registers ten tools, updateTools
 * enables them from the number of selected rows, and toolAction applies the chosen tool to the
 * selected particles at the current slice. Most edits return the changed particles, which are
 * reselected in the table before the active ROI is cleared. The flag tool also keeps a flag
 * number, chosen with the mouse wheel, that is passed on when a flag is set.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;
import ij.gui.Roi;
import ij.gui.YesNoCancelDialog;

import java.awt.Color;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class EditListOfTimeParticlePanel extends EditListPanelTool {

    /**
     * Typed view of the list given to the base class; null disables every tool in updateTools.
     */
    public ListOfTimeParticle listOfTimeParticle;
    /**
     * Flag number from 1 to 6, picking both the icon and the flag passed to setFlag.
     */
    private int flagIndex;
    private JButton flagButton;

    public EditListOfTimeParticlePanel(ListOfTimeParticle list) {
        this(list, true);
    }

    public EditListOfTimeParticlePanel(ListOfTimeParticle list, boolean active) {
        super(list, active);
        listOfTimeParticle = list;
        // The tools sit in slots 0 to 9; toolAction's cases 1 to 10 follow the same order, so case
        // 1 splits like "cut" in slot 0 and case 6 sets a flag like slot 5.
        EditTool editTools[] = new EditTool[10];
        editTools[0] = new EditTool("cut", "Split the TimeParticle(s) at the current slice", "C");
        editTools[1] = new EditTool("join", "Join the TimeParticle(s)", "J");
        editTools[2] = new EditTool("flip", "Flip the two TimeParticles at the current slice", "S");
        editTools[3] = new EditTool("subrun", "Add/Remove a subRun to the Trajectory at the current slice", "R");
        editTools[4] = new EditTool("flipZposition", "Flip the particle Z-position", "");
        editTools[5] = new EditTool("flag", "Add/Remove a Flag to the Trajectory at the current slice (Turn the mouseWheel to define flag number)", "F");
        editTools[6] = new EditTool("removeParticle", "Remove Particle from the Trajectory", "P");
        editTools[7] = new EditTool("remove", "Remove All the Particles from the Trajectory", "X");
        editTools[8] = new EditTool("lineage", "Add Lineage between the TimeParticles", "L");
        editTools[9] = new EditTool("analyze", "Re-Analyze the TimeParticles", "A");
        initTools(editTools);
        flagButton = getTool(5);
        flagIndex = 1;
        flagButton.setIcon(new ImageIcon(this.getClass().getResource("flag" + flagIndex + ".gif")));
        flagButton.addMouseWheelListener(new MouseWheelListener() {

            @Override
            public void mouseWheelMoved(MouseWheelEvent mwe) {
                // Each wheel notch moves the number by one, clamped to 1..6; for example 5 plus a
                // rotation of 3 gives 8, held at 6, and the icon is reloaded to match.
                flagIndex += mwe.getWheelRotation();
                if (flagIndex < 1) {
                    flagIndex = 1;
                } else if (flagIndex > 6) {
                    flagIndex = 6;
                }
                flagButton.setIcon(new ImageIcon(this.getClass().getResource("flag" + flagIndex + ".gif")));
            }
        });
        // Starts with nothing selected, so only the analyze tool can be enabled, and only if the
        // table already has rows.
        updateTools(0);
    }

    @Override
    public void setList(EditList list) {
        // Stored before the base call so the typed field already matches the new list; a list of
        // another type fails the cast.
        listOfTimeParticle = (ListOfTimeParticle) list;
        super.setList(list);
    }

    @Override
    public void updateTools(int selected) {
        super.updateTools(selected);
        boolean listActive = (listOfTimeParticle != null);
        // Thresholds by selection count: split and single-track edits need one, join needs two,
        // flip exactly two, lineage two or three.
        setToolActive(0, listActive && selected > 0);
        setToolActive(1, listActive && selected > 1);
        setToolActive(2, listActive && selected == 2);
        setToolActive(3, listActive && selected > 0);
        setToolActive(4, listActive && selected > 0);
        setToolActive(5, listActive && selected > 0);
        setToolActive(6, listActive && selected > 0);
        setToolActive(7, listActive && selected > 0);
        setToolActive(8, listActive && (selected == 2 || selected == 3));
        // Re-analysis depends on the table having rows, not on the selection.
        setToolActive(9, listActive && table.getRowCount() > 0);
    }

    public TimeParticle[] getSelectedTimeParticles() {
        return ListOfTimeParticle.toArray(getSelectedObject());
    }

    @Override
    public void toolAction(int toolIndex) {
        if (listOfTimeParticle != null) {
            TimeParticle[] particles = getSelectedTimeParticles();
            int slice = getActivePosition();
            // Every edit needs at least one selected particle; with none, nothing happens.
            if (particles.length > 0) {
                switch (toolIndex) {
                    case 1:
                        TimeParticle[] values = listOfTimeParticle.split(particles, slice);
                        table.selectRows(values);
                        clearActiveRoi();
                        break;
                    case 2:
                        values = listOfTimeParticle.concatenate(particles);
                        table.selectRows(values);
                        clearActiveRoi();
                        break;
                    case 3:
                        // Only the first two selected particles are swapped; a single selection
                        // does nothing.
                        if (particles.length > 1) {
                            values = listOfTimeParticle.flip(particles[0], particles[1], slice);
                            table.selectRows(values);
                            clearActiveRoi();
                        }
                        break;
                    case 4:
                        values = listOfTimeParticle.addPhase(particles, slice, 1);
                        table.selectRows(values);
                        clearActiveRoi();
                        break;
                    case 5:
                        values = listOfTimeParticle.switchZPosition(particles, slice);
                        table.selectRows(values);
                        clearActiveRoi();
                        break;
                    case 6:
                        values = listOfTimeParticle.setFlag(particles, slice, flagIndex, Color.green);
                        table.selectRows(values);
                        clearActiveRoi();
                        break;
                    case 7:
                        values = listOfTimeParticle.removeParticle(particles, slice);
                        table.selectRows(values);
                        clearActiveRoi();
                        break;
                    case 8:
                        // No particles are reselected here; the selection is cleared instead.
                        listOfTimeParticle.removeAllParticle(particles, slice);
                        table.clearSelection();
                        clearActiveRoi();
                        break;
                    case 9:
                        // Linking needs two or three particles, matching the lineage tool's
                        // enabling rule.
                        if (particles.length == 2 || particles.length == 3) {
                            listOfTimeParticle.link(particles);
                        }
                        break;
                    case 10:
                        // Asks for confirmation in an ImageJ dialog; parameters are refreshed
                        // before the whole list is re-analyzed with them.
                        if (new YesNoCancelDialog(IJ.getInstance(), "Tracking",
                                "Are you sure you want to re-Analyze these TimeParticles?").yesPressed()) {
                            listOfTimeParticle.updateParameters();
                            listOfTimeParticle.analyzeTimeParticle(listOfTimeParticle.getParameters());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public boolean isParameterActive() {
        return false;
    }

    /**
     * Accepts a ROI only when both it and the list exist; it adds nothing itself, it only reports
     * true or false.
     */
    public boolean addEditableObject(int slice, Roi roi) {
        if (roi != null && listOfTimeParticle != null) {
            return true;
        }
        return false;
    }
}
