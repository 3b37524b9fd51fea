/*
 * Builds the panel and moves the phase settings between its fields and a Property: setParameters
 * fills the fields (with fallbacks), getParameters writes the typed text back, and setUnits
 * relabels the velocity and distance rows.
 */
package iu.ducret.MicrobeJ;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Phase (sub-run) detection along a track (the "Phase Detection" window): a phase is a run of at least
 * "SUBRUN_LENGTH" frames whose velocity stays within "SUBRUN_VELOCITY_MIN"-"SUBRUN_VELOCITY_MAX" and that
 * covers at least "SUBRUN_DISTANCE"; the velocity is smoothed over "SUBRUN_SMOOTH" frames first.
 */
public class PhasePanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private final JTextField velocity = new JTextField();
    private final JTextField length = new JTextField();
    private final JTextField distance = new JTextField();
    private final JTextField smooth = new JTextField();
    private final JLabel lVelocity = new JLabel();
    private final JLabel lDistance = new JLabel();

    public PhasePanel(TimeParticlePanel parent) {
        // Zero rows and two columns lets the grid grow as needed, so each label sits beside its
        // field on one row.
        setLayout(new GridLayout(0, 2, 4, 2));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(lVelocity);
        add(velocity);
        add(new JLabel("Min. length [f]:"));
        add(length);
        add(lDistance);
        add(distance);
        add(new JLabel("Smoothing [f]:"));
        add(smooth);
        for (JTextField f : new JTextField[]{velocity, length, distance, smooth})
            f.setUI(new MicrobeJTextUI());
        // The velocity text is checked against a min-max pattern where each end may be a number or
        // a lowercase word, e.g. "0-max" or "-1.5-2".
        velocity.getDocument().addDocumentListener(new JTextFieldListener(velocity,
                "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*"));
        // Labels show pixels until a caller passes another unit.
        setUnits("p");
    }

    public void setUnits(String unit) {
        lVelocity.setText("Velocity [" + unit + "/f]:");
        lDistance.setText("Min. distance [" + unit + "]:");
    }

    public void setParameters(Property p) {
        // "0" and "max" are passed as the fallbacks for the two ends of the velocity range.
        velocity.setText(p.getRange("SUBRUN_VELOCITY_MIN", "SUBRUN_VELOCITY_MAX", "0", "max"));
        length.setText(p.getS("SUBRUN_LENGTH", "3"));
        distance.setText(p.getS("SUBRUN_DISTANCE", "0"));
        smooth.setText(p.getS("SUBRUN_SMOOTH", "1"));
    }

    public void getParameters(Property p) {
        // The text is stored as typed, with no parsing here; the velocity range fills both the MIN
        // and MAX keys in one call.
        p.setRange("SUBRUN_VELOCITY_MIN", "SUBRUN_VELOCITY_MAX", velocity.getText());
        p.set("SUBRUN_LENGTH", length.getText());
        p.set("SUBRUN_DISTANCE", distance.getText());
        p.set("SUBRUN_SMOOTH", smooth.getText());
    }

    public void refreshControls(boolean enabled) {
        // Disabling a Swing container does not disable its children, so each field is set as well.
        setEnabled(enabled);
        for (JTextField f : new JTextField[]{velocity, length, distance, smooth})
            f.setEnabled(enabled);
    }
}
