/*
 * Builds a two-column grid of detection controls, an optional association grid and a
 * MaximaPanelColor, and keeps them in step with a Property through setParameters and
 * getParameters. Changes to the kind and detection lists and to every check box run
 * refreshControls. It enables each control from the active, kind, association, localization and
 * outside choices, then notifies the colour panel and the parent window. setParameters ends with
 * the same refresh, so the enabled state follows the values just loaded. Unit labels follow the
 * last image or calibration given, and fall back to pixels.
 */
package iu.ducret.MicrobeJ;

import ij.process.AutoThresholder;

import java.awt.BorderLayout;
import java.awt.Color;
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
 * Detection settings of the child particles: maxima (spots, found above a noise tolerance) or filaments,
 * on a channel, with the threshold method used without a tolerance, and background, as points or with
 * their outline, the area range, edge exclusion, Gaussian fit, whether they are associated with the
 * bacteria and how (when the association is shown, over the keys AssociationParameter reads), and their
 * overlay style (MaximaPanelColor).
 */
public class MaximaPanel extends JPanel implements ParameterPanel {

    private static final long serialVersionUID = 1L;
    public static final String[] KIND = {"Maxima", "Filament"};
    public static final String[] DETECTION = {"Point", "Foci"};

    private final ParentPanel parent;
    /**
     * When false, the association box and grid are never added, and isAssociationActive, and so
     * ASSOCIATION_ACTIVE, stays false.
     */
    private final boolean associationDisplayed;
    private final JCheckBox active = new JCheckBox("Particles");
    private final JComboBox<String> kind = new JComboBox<>(new DefaultComboBoxModel<>(KIND));
    private final JSpinner channel = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));
    private final JComboBox<String> method = new JComboBox<>(new DefaultComboBoxModel<>(AutoThresholder.getMethods()));
    private final JComboBox<String> background = new JComboBox<>(new DefaultComboBoxModel<>(BacteriaPanel.BACKGROUND));
    private final JTextField tolerance = new JTextField();
    private final JComboBox<String> detection = new JComboBox<>(new DefaultComboBoxModel<>(DETECTION));
    private final JTextField area = new JTextField();
    private final JLabel areaLabel = new JLabel();
    private final JCheckBox excludeOnEdge = new JCheckBox("Exclude on edges");
    private final JCheckBox gaussianFit = new JCheckBox("Gaussian fit");
    private final JCheckBox association = new JCheckBox("Association");
    private final JCheckBox location = new JCheckBox("Location");
    private final JCheckBox distance = new JCheckBox("Distance");
    private final JCheckBox localization = new JCheckBox("Localization");
    private final JCheckBox polarAuto = new JCheckBox("Automatic limits");
    private final JTextField polar = new JTextField();
    private final JTextField midCell = new JTextField();
    private final JCheckBox outside = new JCheckBox("Outside");
    private final JTextField outsideDistance = new JTextField();
    private final JLabel outsideLabel = new JLabel();
    private final JPanel controls = new JPanel(new GridLayout(0, 2, 4, 2));
    private final JPanel associationControls = new JPanel(new GridLayout(0, 2, 4, 2));
    private final MaximaPanelColor colors;
    /**
     * Kept when setImage gets null, so the units and the image written by getParameters stay those
     * of the last real image; close clears it.
     */
    private ImPlus image;

    public MaximaPanel(ParentPanel parent, boolean associationDisplayed) {
        super(new BorderLayout());
        this.parent = parent;
        this.associationDisplayed = associationDisplayed;
        setBorder(BorderFactory.createTitledBorder("Particles"));
        controls.add(active);
        controls.add(kind);
        controls.add(new JLabel("Channel:"));
        controls.add(channel);
        controls.add(new JLabel("Threshold:"));
        controls.add(method);
        controls.add(new JLabel("Background:"));
        controls.add(background);
        controls.add(new JLabel("Tolerance:"));
        controls.add(tolerance);
        controls.add(new JLabel("Detection:"));
        controls.add(detection);
        controls.add(areaLabel);
        controls.add(area);
        controls.add(excludeOnEdge);
        controls.add(gaussianFit);
        if (associationDisplayed)
            controls.add(association);
        add(controls, BorderLayout.NORTH);
        colors = new MaximaPanelColor(this);
        add(colors, BorderLayout.CENTER);
        associationControls.setBorder(BorderFactory.createTitledBorder("Association"));
        // The empty label fills the cell beside Outside, so the max-distance label and its field
        // share the next row of the two-column grid.
        for (Component c : new Component[]{location, distance, localization, polarAuto, new JLabel("Polar [0-1]:"), polar,
                new JLabel("Mid-cell [0-1]:"), midCell, outside, new JLabel(), outsideLabel, outsideDistance})
            associationControls.add(c);
        if (associationDisplayed)
            add(associationControls, BorderLayout.SOUTH);
        for (JTextField t : new JTextField[]{polar, midCell, outsideDistance}) {
            t.setUI(new MicrobeJTextUI());
            // The outside distance takes one non-negative number such as 2 or 2.5; polar and
            // mid-cell take two numbers joined by a dash, such as 0-0.2 or .1-.5.
            t.getDocument().addDocumentListener(new JTextFieldListener(t, t == outsideDistance ? "[0-9]+[.]{0,1}[0-9]*"
                    : "[0-9]*[.]{0,1}[0-9]+[-]{1}[0-9]*[.]{0,1}[0-9]+"));
        }
        tolerance.setUI(new MicrobeJTextUI());
        tolerance.getDocument().addDocumentListener(new JTextFieldListener(tolerance, "[0-9]+[.]{0,1}[0-9]*"));
        area.setUI(new MicrobeJTextUI());
        area.getDocument().addDocumentListener(new JTextFieldListener(area, BacteriaPanel.RANGE_PATTERN));
        kind.setUI(new MicrobeJComboBoxUI());
        detection.setUI(new MicrobeJComboBoxUI());
        background.setUI(new MicrobeJComboBoxUI());
        method.setUI(new MicrobeJComboBoxUI());
        kind.addActionListener(e -> refreshControls());
        detection.addActionListener(e -> refreshControls());
        for (JCheckBox b : new JCheckBox[]{active, excludeOnEdge, gaussianFit, association, location, distance,
                localization, polarAuto, outside}) {
            b.setUI(new MicrobeJCheckBoxUI());
            b.addActionListener(e -> refreshControls());
        }
        // Labels get pixel units before any image is known; setParameters(null) then loads every
        // default and runs the first refresh.
        setUnits("p");
        setParameters(null);
    }

    private void setUnits(String unit) {
        areaLabel.setText("Area [" + unit + "\u00b2]:");
        outsideLabel.setText("Max. distance [" + unit + "]:");
    }

    private void refreshControls() {
        boolean on = active.isSelected();
        // Every control but the active box follows it, so that box stays usable to switch the
        // panel back on.
        for (Component c : controls.getComponents())
            if (c != active)
                c.setEnabled(on);
        // Gaussian fit stays disabled for filaments even when the panel is active.
        gaussianFit.setEnabled(on && !isFilament());
        boolean associated = on && isAssociationActive();
        for (Component c : associationControls.getComponents())
            c.setEnabled(associated);
        // The limits are editable only with localization on and automatic limits off; mid-cell
        // copies the enabled state just set on polar.
        polar.setEnabled(associated && localization.isSelected() && !polarAuto.isSelected());
        midCell.setEnabled(polar.isEnabled());
        outsideDistance.setEnabled(associated && outside.isSelected());
        // The colour panel and then the parent window are refreshed after this panel's own
        // controls.
        colors.refreshControls(on);
        if (parent != null)
            parent.refreshControls();
    }

    /**
     * True when the particles are associated with the bacteria, whose axis the overlay then shows.
     */
    public boolean isBacteria() {
        return isAssociationActive();
    }

    /**
     * True when the particles get an outline: filaments, or maxima detected as foci.
     */
    public boolean isBoundary() {
        return isFilament() || detection.getSelectedIndex() >= 1;
    }

    public boolean isFilament() {
        return kind.getSelectedIndex() == 1;
    }

    public boolean isAssociationActive() {
        return associationDisplayed && association.isSelected();
    }

    /**
     * The point and contour colours chosen in the colour panel, passed on to the parent window.
     */
    public void updateColor(Color point, Color contour) {
        if (parent != null)
            parent.updateColors(new Color[]{point, contour});
    }

    @Override
    public void setParameters(Property p) {
        // A null Property gives every default: inactive, maxima, channel 1, Otsu, tolerance 50,
        // foci detection, and an area range from 0 to max.
        if (p == null)
            p = new Property();
        if (p.getImage() != null)
            setImage(p.getImage());
        active.setSelected(p.getB("ACTIVE", false));
        // Stored indices are folded onto the lists: any type but 1 gives Maxima, any background
        // but 0 the second entry, and any detection of 1 or more Foci.
        kind.setSelectedIndex(p.getI("PARTICLE_TYPE", 0) == 1 ? 1 : 0);
        // A channel of 0 or below is raised to 1.
        channel.setValue(Math.max(1, p.getI("CHANNEL", 1)));
        method.setSelectedItem(p.getS("THRESHOLD_METHOD", "Otsu"));
        background.setSelectedIndex(p.getI("BACKGROUND", 0) == 0 ? 0 : 1);
        tolerance.setText(p.getS("TOLERANCE", "50"));
        detection.setSelectedIndex(p.getI("MODE_DETECTION", 1) >= 1 ? 1 : 0);
        area.setText(p.getRange("MIN_AREA", "MAX_AREA", "0", "max"));
        excludeOnEdge.setSelected(p.getB("EXCLUDE_ON_EDGE", false));
        gaussianFit.setSelected(p.getB("GAUSSIAN_FIT", false));
        // Without a stored value, association is ticked only when the association part is shown.
        association.setSelected(p.getB("ASSOCIATION_ACTIVE", associationDisplayed));
        AssociationParameter a = new AssociationParameter(p);
        location.setSelected(a.location);
        distance.setSelected(a.distance);
        localization.setSelected(a.localization);
        polarAuto.setSelected(a.polarLocalisationAuto);
        polar.setText(a.polarLocalisation.toString());
        midCell.setText(a.midCellLocalisation.toString());
        outside.setSelected(a.outside);
        outsideDistance.setText(Double.toString(a.outsideDistance));
        colors.setParameters(p);
        // The refresh runs last so the enabled state matches all the loaded values.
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
        // Null until an image has been given.
        p.setImage(image);
        p.set("ACTIVE", active.isSelected());
        p.set("PARTICLE_TYPE", kind.getSelectedIndex());
        p.set("CHANNEL", channel.getValue());
        p.set("THRESHOLD_METHOD", method.getSelectedItem());
        p.set("BACKGROUND", background.getSelectedIndex());
        // Stored as the raw text, unparsed, like the outside distance below.
        p.set("TOLERANCE", tolerance.getText());
        p.set("MODE_DETECTION", detection.getSelectedIndex());
        p.setRange("MIN_AREA", "MAX_AREA", area.getText());
        // the foci outline: the pixels 2 sd above the background (the default signal z-score of Signal),
        // the background taken around the spot over the largest area, as Maxima.adjustAssociation does
        p.set("ADJUSTED_ZSCORE", 2.0);
        // This reads the MAX_AREA just written by setRange, so it must follow that line; with no
        // such key it falls back to Double.MAX_VALUE.
        p.set("MAX_BACKGROUND_AREA", p.getD("MAX_AREA", Double.MAX_VALUE));
        p.set("EXCLUDE_ON_EDGE", excludeOnEdge.isSelected());
        p.set("GAUSSIAN_FIT", gaussianFit.isSelected());
        // Written as isAssociationActive, so it is false while the association part is hidden even
        // if the box is ticked.
        p.set("ASSOCIATION_ACTIVE", isAssociationActive());
        p.set("ASSOCIATION_LOCATION", location.isSelected());
        p.set("ASSOCIATION_DISTANCE", distance.isSelected());
        p.set("ASSOCIATION_LOCALIZATION", localization.isSelected());
        p.set("ASSOCIATION_POLAR_AUTO", polarAuto.isSelected());
        p.setRange("ASSOCIATION_POLAR_MIN", "ASSOCIATION_POLAR_MAX", polar.getText());
        p.setRange("ASSOCIATION_MIDCELL_MIN", "ASSOCIATION_MIDCELL_MAX", midCell.getText());
        p.set("ASSOCIATION_OUTSIDE", outside.isSelected());
        p.set("ASSOCIATION_OUTSIDE_DISTANCE", outsideDistance.getText());
        // The colour settings are added to the same Property, which is returned.
        colors.getParameters(p);
        return p;
    }

    @Override
    public void setImage(ImPlus image) {
        // A null image keeps the previous one; the unit is its short length unit, or "p" when none
        // was ever set.
        if (image != null)
            this.image = image;
        setUnits(this.image != null ? this.image.getShortLengthUnit() : "p");
    }

    @Override
    public void setCalibration(ImCalibration c) {
        // Changes only the unit labels; the stored image is left as it is.
        setUnits(c.getFormattedUnit());
    }

    @Override
    public void close() {
        image = null;
    }
}
