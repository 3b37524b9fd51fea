/*
 * A two-column grid of labelled fields edits the lineage keys of a Property. setParameters copies
 * the keys into the fields with defaults. getParameters writes the field texts back, together with
 * the image given to setImage. Each offset field holds both its MIN and MAX key as one text
 * through getRange and setRange. The calibration only changes the unit label.
 */
package iu.ducret.MicrobeJ;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Settings of the lineage search: the largest mother-daughter distance, the X and Y offset ranges
 * and whether the division table is added to the results. The parent is not used.
 */
public class LineagePanel extends JPanel implements ParameterPanel {

    private static final long serialVersionUID = 1L;

    private final JTextField tDistance = new JTextField();
    private final JTextField tDeltaX = new JTextField();
    private final JTextField tDeltaY = new JTextField();
    private final JCheckBox cbDivision = new JCheckBox("Division results");
    private final JLabel lUnit = new JLabel();
    /**
     * Stays null until setImage, and is passed to the Property even then.
     */
    private ImPlus image;

    public LineagePanel(Object parent) {
        setLayout(new GridLayout(0, 2, 4, 2));
        add(new JLabel("Distance max"));
        add(tDistance);
        add(new JLabel("Delta X"));
        add(tDeltaX);
        add(new JLabel("Delta Y"));
        add(tDeltaY);
        add(cbDivision);
        add(lUnit);
        // Reading an empty Property shows the defaults: distance 1, offsets from 0 to max, and
        // division results off.
        setParameters(new Property());
    }

    @Override
    public void setParameters(Property p) {
        tDistance.setText(p.getS("LINEAGE_DIST_MAX", "1"));
        tDeltaX.setText(p.getRange("LINEAGE_DELTAX_MIN", "LINEAGE_DELTAX_MAX", "0", "max"));
        tDeltaY.setText(p.getRange("LINEAGE_DELTAY_MIN", "LINEAGE_DELTAY_MAX", "0", "max"));
        cbDivision.setSelected(p.getB("LINEAGE_DIVISION_RESULT", false));
    }

    @Override
    public Property getParameters() {
        return getParameters(null);
    }

    @Override
    public Property getParameters(Property p) {
        // A given Property is filled in place and keeps its other keys.
        p = p != null ? p : new Property();
        p.setImage(image);
        // The text is stored as typed, without a check that it is a number.
        p.set("LINEAGE_DIST_MAX", tDistance.getText());
        p.setRange("LINEAGE_DELTAX_MIN", "LINEAGE_DELTAX_MAX", tDeltaX.getText());
        p.setRange("LINEAGE_DELTAY_MIN", "LINEAGE_DELTAY_MAX", tDeltaY.getText());
        p.set("LINEAGE_DIVISION_RESULT", cbDivision.isSelected());
        return p;
    }

    @Override
    public void setCalibration(ImCalibration c) {
        // A null calibration clears the unit label.
        lUnit.setText(c != null ? "[" + c.getFormattedUnit() + "]" : "");
    }

    @Override
    public void setImage(ImPlus image) {
        this.image = image;
    }

    @Override
    public void close() {
        // Only hides the panel, so it can be shown again with its fields intact.
        setVisible(false);
    }
}
