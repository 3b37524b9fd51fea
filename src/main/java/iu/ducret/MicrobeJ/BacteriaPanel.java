/*
 * Edits the cell detection settings as a Property. setParameters fills each control from its key,
 * falling back to defaults when the key or the whole Property is missing. getParameters writes the
 * same keys back. The image or calibration sets the unit shown in the range labels. The
 * constructor builds the grid, then loads defaults through setParameters(null). Each check box
 * re-runs refreshControls, where the Bacteria box enables or disables every other control.
 */
package iu.ducret.MicrobeJ;

import ij.process.AutoThresholder;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Detection settings of the bacteria (the cells): channel, threshold method and background, the shape
 * ranges a cell must fall in ("min-max" text over the keys ShapeFilter reads), edge exclusion and shape
 * measurement. Whether the child particles are associated, and how, is set in their own panel (MaximaPanel),
 * so the association flag the constructor takes is not used here.
 */
public class BacteriaPanel extends JPanel implements ParameterPanel {

    private static final long serialVersionUID = 1L;
    public static final String[] BACKGROUND = {"Dark", "Bright"};
    private static final String[][] RANGES = {{"MIN_AREA", "MAX_AREA", "Area"}, {"MIN_LENGTH", "MAX_LENGTH", "Length"},
            {"MIN_WIDTH", "MAX_WIDTH", "Width"}, {"MIN_CIRCULARITY", "MAX_CIRCULARITY", "Circularity"}};
    /**
     * Matches a bound, a dash, then another bound. Each bound may start with a minus and is
     * letters or digits with an optional decimal part. For example, "0-max" and "1.5-4" both
     * match.
     */
    static final String RANGE_PATTERN = "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*";

    private final ParentPanel parent;
    private final JCheckBox active = new JCheckBox("Bacteria");
    private final JSpinner channel = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));
    private final JComboBox<String> method = new JComboBox<>(new DefaultComboBoxModel<>(AutoThresholder.getMethods()));
    private final JComboBox<String> background = new JComboBox<>(new DefaultComboBoxModel<>(BACKGROUND));
    /**
     * Entry i of ranges and rangeLabels belongs to row i of RANGES.
     */
    private final JTextField[] ranges = new JTextField[RANGES.length];
    private final JLabel[] rangeLabels = new JLabel[RANGES.length];
    private final JCheckBox excludeOnEdge = new JCheckBox("Exclude on edges");
    private final JCheckBox shape = new JCheckBox("Shape");
    /**
     * Kept across setParameters calls that carry no image and dropped by close.
     */
    private ImPlus image;

    public BacteriaPanel(ParentPanel parent, boolean associationDisplayed) {
        this.parent = parent;
        setLayout(new GridLayout(0, 2, 4, 2));
        setBorder(BorderFactory.createTitledBorder("Bacteria"));
        add(active);
        add(new JLabel());
        add(new JLabel("Channel:"));
        add(channel);
        add(new JLabel("Threshold:"));
        add(method);
        add(new JLabel("Background:"));
        add(background);
        // setUnits labels the rows by index 0 to 3, so this loop must follow the order of RANGES.
        for (int i = 0; i < RANGES.length; i++) {
            rangeLabels[i] = new JLabel();
            ranges[i] = new JTextField();
            ranges[i].setUI(new MicrobeJTextUI());
            ranges[i].getDocument().addDocumentListener(new JTextFieldListener(ranges[i], RANGE_PATTERN));
            add(rangeLabels[i]);
            add(ranges[i]);
        }
        add(excludeOnEdge);
        add(shape);
        for (JCheckBox b : new JCheckBox[]{active, excludeOnEdge, shape}) {
            b.setUI(new MicrobeJCheckBoxUI());
            b.addActionListener(e -> refreshControls());
        }
        method.setUI(new MicrobeJComboBoxUI());
        background.setUI(new MicrobeJComboBoxUI());
        // Run before setParameters so that the labels show a unit before any image is known.
        setUnits("p");
        setParameters(null);
    }

    private void setUnits(String unit) {
        // The area label takes the square of the length unit, for example "Area [p²]:".
        rangeLabels[0].setText("Area [" + unit + "\u00b2]:");
        rangeLabels[1].setText("Length [" + unit + "]:");
        rangeLabels[2].setText("Width [" + unit + "]:");
        rangeLabels[3].setText("Circularity:");
    }

    private void refreshControls() {
        // Every other child, labels included, follows the Bacteria box. The parent is refreshed
        // afterwards when one is set.
        boolean on = active.isSelected();
        for (Component c : getComponents())
            if (c != active)
                c.setEnabled(on);
        if (parent != null)
            parent.refreshControls();
    }

    public boolean isDarkBackground() {
        // Index 0 is "Dark" in BACKGROUND; any other index counts as bright.
        return background.getSelectedIndex() == 0;
    }

    @Override
    public void setParameters(Property p) {
        if (p == null)
            p = new Property();
        if (p.getImage() != null)
            setImage(p.getImage());
        active.setSelected(p.getB("ACTIVE", true));
        // Clamped to at least 1, the spinner's minimum.
        channel.setValue(Math.max(1, p.getI("CHANNEL", 1)));
        method.setSelectedItem(p.getS("THRESHOLD_METHOD", "Default"));
        // Only a stored 0 selects Dark. The default 1 and any other value select Bright.
        background.setSelectedIndex(p.getI("BACKGROUND", 1) == 0 ? 0 : 1);
        for (int i = 0; i < RANGES.length; i++)
            ranges[i].setText(p.getRange(RANGES[i][0], RANGES[i][1], "0", "max"));
        excludeOnEdge.setSelected(p.getB("EXCLUDE_ON_EDGE", true));
        shape.setSelected(p.getB("SHAPE", true));
        // Refreshing last makes the enabled states match the ACTIVE value just loaded.
        refreshControls();
    }

    @Override
    public Property getParameters() {
        return getParameters(null);
    }

    @Override
    public Property getParameters(Property p) {
        if (p == null)
            p = new Property();
        // Written even when null, so the Property always carries this panel's image.
        p.setImage(image);
        p.set("ACTIVE", active.isSelected());
        p.set("CHANNEL", channel.getValue());
        p.set("THRESHOLD_METHOD", method.getSelectedItem());
        // Stored as the index, 0 for dark and 1 for bright, matching how setParameters reads it
        // back.
        p.set("BACKGROUND", background.getSelectedIndex());
        // The raw "min-max" text is handed to setRange, which splits it into the two keys of the
        // row.
        for (int i = 0; i < RANGES.length; i++)
            p.setRange(RANGES[i][0], RANGES[i][1], ranges[i].getText());
        p.set("EXCLUDE_ON_EDGE", excludeOnEdge.isSelected());
        p.set("SHAPE", shape.isSelected());
        return p;
    }

    @Override
    public void setImage(ImPlus image) {
        // A null image keeps the earlier one. The units come from the kept image, or "p" when
        // there is none.
        if (image != null)
            this.image = image;
        setUnits(this.image != null ? this.image.getShortLengthUnit() : "p");
    }

    @Override
    public void setCalibration(ImCalibration c) {
        // Changes only the labels; the stored image is untouched.
        setUnits(c.getFormattedUnit());
    }

    @Override
    public void close() {
        // Only the image reference is released; the control values stay.
        image = null;
    }
}
