package iu.ducret.MicrobeJ;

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
 * on a channel, as points or with their outline, the area range, edge exclusion, Gaussian fit, whether
 * they are associated with the bacteria (when the association is shown), and their overlay style
 * (MaximaPanelColor).
 */
public class MaximaPanel extends JPanel implements ParameterPanel {

    private static final long serialVersionUID = 1L;
    public static final String[] KIND = {"Maxima", "Filament"};
    public static final String[] DETECTION = {"Point", "Foci"};

    private final ParentPanel parent;
    private final boolean associationDisplayed;
    private final JCheckBox active = new JCheckBox("Particles");
    private final JComboBox<String> kind = new JComboBox<>(new DefaultComboBoxModel<>(KIND));
    private final JSpinner channel = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));
    private final JTextField tolerance = new JTextField();
    private final JComboBox<String> detection = new JComboBox<>(new DefaultComboBoxModel<>(DETECTION));
    private final JTextField area = new JTextField();
    private final JLabel areaLabel = new JLabel();
    private final JCheckBox excludeOnEdge = new JCheckBox("Exclude on edges");
    private final JCheckBox gaussianFit = new JCheckBox("Gaussian fit");
    private final JCheckBox association = new JCheckBox("Association");
    private final JPanel controls = new JPanel(new GridLayout(0, 2, 4, 2));
    private final MaximaPanelColor colors;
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
        tolerance.setUI(new MicrobeJTextUI());
        tolerance.getDocument().addDocumentListener(new JTextFieldListener(tolerance, "[0-9]+[.]{0,1}[0-9]*"));
        area.setUI(new MicrobeJTextUI());
        area.getDocument().addDocumentListener(new JTextFieldListener(area,
                "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*"));
        kind.setUI(new MicrobeJComboBoxUI());
        detection.setUI(new MicrobeJComboBoxUI());
        kind.addActionListener(e -> refreshControls());
        detection.addActionListener(e -> refreshControls());
        for (JCheckBox b : new JCheckBox[]{active, excludeOnEdge, gaussianFit, association}) {
            b.setUI(new MicrobeJCheckBoxUI());
            b.addActionListener(e -> refreshControls());
        }
        setUnits("p");
        setParameters(null);
    }

    private void setUnits(String unit) {
        areaLabel.setText("Area [" + unit + "\u00b2]:");
    }

    private void refreshControls() {
        boolean on = active.isSelected();
        for (Component c : controls.getComponents())
            if (c != active)
                c.setEnabled(on);
        gaussianFit.setEnabled(on && !isFilament());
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
        if (p == null)
            p = new Property();
        if (p.getImage() != null)
            setImage(p.getImage());
        active.setSelected(p.getB("ACTIVE", false));
        kind.setSelectedIndex(p.getI("PARTICLE_TYPE", 0) == 1 ? 1 : 0);
        channel.setValue(Math.max(1, p.getI("CHANNEL", 1)));
        tolerance.setText(p.getS("TOLERANCE", "50"));
        detection.setSelectedIndex(p.getI("MODE_DETECTION", 1) >= 1 ? 1 : 0);
        area.setText(p.getRange("MIN_AREA", "MAX_AREA", "0", "max"));
        excludeOnEdge.setSelected(p.getB("EXCLUDE_ON_EDGE", false));
        gaussianFit.setSelected(p.getB("GAUSSIAN_FIT", false));
        association.setSelected(p.getB("ASSOCIATION_ACTIVE", associationDisplayed));
        colors.setParameters(p);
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
        p.setImage(image);
        p.set("ACTIVE", active.isSelected());
        p.set("PARTICLE_TYPE", kind.getSelectedIndex());
        p.set("CHANNEL", channel.getValue());
        p.set("TOLERANCE", tolerance.getText());
        p.set("MODE_DETECTION", detection.getSelectedIndex());
        p.setRange("MIN_AREA", "MAX_AREA", area.getText());
        p.set("EXCLUDE_ON_EDGE", excludeOnEdge.isSelected());
        p.set("GAUSSIAN_FIT", gaussianFit.isSelected());
        p.set("ASSOCIATION_ACTIVE", isAssociationActive());
        colors.getParameters(p);
        return p;
    }

    @Override
    public void setImage(ImPlus image) {
        if (image != null)
            this.image = image;
        setUnits(this.image != null ? this.image.getShortLengthUnit() : "p");
    }

    @Override
    public void setCalibration(ImCalibration c) {
        setUnits(c.getFormattedUnit());
    }

    @Override
    public void close() {
        image = null;
    }
}
