/*
 * A Swing panel that edits the settings for classing each track's displacement from its mean
 * squared displacement fit. Its four numeric settings are kept as raw text, so setParameters puts
 * stored strings into the fields and getParameters writes the typed text back, parsing nothing.
 * setUnits rewrites the velocity and confinement labels with the current distance unit; the
 * constructor starts with "p". The two checkboxes can also be read live through their accessors.
 * Unlike the colour panel, refreshControls enables every control together, with no dependencies
 * between them.
 */
package iu.ducret.MicrobeJ;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * How a track's displacement is classed (the "Type of Displacement" window): from the fit of its mean
 * squared displacement over at most "TYPE_DISPLACEMENT_MSD_POINTS" delays, a track whose fit reaches
 * "TYPE_DISPLACEMENT_R2" is directed above the velocity "TYPE_DISPLACEMENT_VELOCITY" and confined below the
 * confinement radius "TYPE_DISPLACEMENT_CONFINEMENT"; otherwise diffusive. "TYPE_DISPLACEMENT_CENTER" takes
 * the positions relative to the track's centre; "TYPE_DISPLACEMENT_ADVANCED" classes each phase too.
 */
public class TypeDisplacementPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private final JTextField msdPoints = new JTextField();
    private final JTextField r2 = new JTextField();
    private final JTextField velocity = new JTextField();
    private final JTextField confinement = new JTextField();
    private final JLabel lVelocity = new JLabel();
    private final JLabel lConfinement = new JLabel();
    private final JCheckBox center = new JCheckBox("Relative to the center");
    private final JCheckBox advanced = new JCheckBox("Each phase");

    public TypeDisplacementPanel(TimeParticlePanel parent) {
        // Labels sit in the left column and their fields in the right. The last row holds the two
        // checkboxes side by side.
        setLayout(new GridLayout(0, 2, 4, 2));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(new JLabel("MSD points:"));
        add(msdPoints);
        add(new JLabel("Min. R\u00b2:"));
        add(r2);
        // These two labels stay empty until setUnits gives them their text.
        add(lVelocity);
        add(velocity);
        add(lConfinement);
        add(confinement);
        add(center);
        add(advanced);
        for (JTextField f : new JTextField[]{msdPoints, r2, velocity, confinement})
            f.setUI(new MicrobeJTextUI());
        center.setUI(new MicrobeJCheckBoxUI());
        advanced.setUI(new MicrobeJCheckBoxUI());
        setUnits("p");
    }

    public void setUnits(String unit) {
        // For example, the unit "µm" gives the labels "Velocity [µm/f]:" and "Confinement [µm]:".
        lVelocity.setText("Velocity [" + unit + "/f]:");
        lConfinement.setText("Confinement [" + unit + "]:");
    }

    /**
     * p must not be null, unlike in TimeParticlePanelColor. Stored strings are shown exactly as
     * saved.
     */
    public void setParameters(Property p) {
        msdPoints.setText(p.getS("TYPE_DISPLACEMENT_MSD_POINTS", "10"));
        r2.setText(p.getS("TYPE_DISPLACEMENT_R2", "0.8"));
        velocity.setText(p.getS("TYPE_DISPLACEMENT_VELOCITY", "0.1"));
        confinement.setText(p.getS("TYPE_DISPLACEMENT_CONFINEMENT", "1"));
        center.setSelected(p.getB("TYPE_DISPLACEMENT_CENTER", false));
        advanced.setSelected(p.getB("TYPE_DISPLACEMENT_ADVANCED", false));
    }

    /**
     * The text is saved as typed, without parsing, so any conversion to a number happens wherever
     * these keys are read.
     */
    public void getParameters(Property p) {
        p.set("TYPE_DISPLACEMENT_MSD_POINTS", msdPoints.getText());
        p.set("TYPE_DISPLACEMENT_R2", r2.getText());
        p.set("TYPE_DISPLACEMENT_VELOCITY", velocity.getText());
        p.set("TYPE_DISPLACEMENT_CONFINEMENT", confinement.getText());
        p.set("TYPE_DISPLACEMENT_CENTER", center.isSelected());
        p.set("TYPE_DISPLACEMENT_ADVANCED", advanced.isSelected());
    }

    /**
     * Reads the checkbox directly, so it reflects unsaved edits as well.
     */
    public boolean isCenterActive() {
        return center.isSelected();
    }

    public boolean isTypeDisplacementAdvancedActive() {
        return advanced.isSelected();
    }

    public void refreshControls(boolean enabled) {
        setEnabled(enabled);
        for (JTextField f : new JTextField[]{msdPoints, r2, velocity, confinement})
            f.setEnabled(enabled);
        center.setEnabled(enabled);
        advanced.setEnabled(enabled);
    }
}
