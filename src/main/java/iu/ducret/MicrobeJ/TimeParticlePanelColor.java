/*
 * A Swing panel that edits the overlay style of the tracks held in a Property. It shows five
 * show/colour pairs, then the label text, offset and font, then the mark size. setParameters fills
 * the controls from a Property and getParameters writes the same keys back, so a round trip keeps
 * every value. refreshControls ties each colour button, and the label controls, to their checkbox.
 * The chosen font is not a control: it is kept in fontLabel and changes only through setParameters
 * or an accepted font dialog.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * The overlay style of the tracks (the "Colors TimeParticle" window of the tracking panel): velocity and
 * acceleration vectors, curvature circle, linker and label, each with its colour, plus the label text,
 * offset and font and the size of the trajectory marks. The keys are those TrackingParameters reads.
 */
public class TimeParticlePanelColor extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * The four arrays are parallel: index i of each describes one element. Label must stay last,
     * because refreshControls treats the last checkbox as the label switch.
     */
    private static final String[] SHOW_KEYS = {"VECTOR_VELOCITY", "VECTOR_ACCELERATION", "CURVATURE", "LINKER", "LABEL"};
    private static final String[] COLOR_KEYS = {"COLOR_VELOCITY", "COLOR_ACCELERATION", "COLOR_CURVATURE", "COLOR_LINKER", "COLOR_LABEL"};
    private static final String[] NAMES = {"Velocity", "Acceleration", "Curvature", "Linker", "Label"};
    private static final Color[] DEFAULT_COLORS = {Color.green, Color.red, Color.cyan, Color.magenta, Color.white};

    /**
     * Both arrays are filled by one loop over SHOW_KEYS.length, so SHOW_KEYS and COLOR_KEYS must
     * keep the same length.
     */
    private final JCheckBox[] shows = new JCheckBox[SHOW_KEYS.length];
    private final ColorSelector[] colors = new ColorSelector[COLOR_KEYS.length];
    private final JLabel trajectory = new JLabel("Trajectory");
    private final JTextField textLabel = new JTextField();
    private final JSpinner offsetLabel = new JSpinner(new SpinnerNumberModel(0, -100, 100, 1));
    private final JButton bFont = new JButton("Font");
    /**
     * The selected index itself is stored as MARK_SIZE, so the order of TimePoint.MARK_SIZE_NAME
     * fixes what each stored number means.
     */
    private final JComboBox<String> markSize = new JComboBox<>(new DefaultComboBoxModel<>(TimePoint.MARK_SIZE_NAME));
    private final JFontChooser fontChooser = new JFontChooser();
    private Font fontLabel;

    public TimeParticlePanelColor(TimeParticlePanel parent) {
        // Zero rows and two columns means the grid grows by one row for each pair of add calls, so
        // the order of the add calls decides the layout.
        setLayout(new GridLayout(0, 2, 4, 2));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        trajectory.setOpaque(true);
        add(trajectory);
        // This empty cell completes the trajectory row, so every checkbox that follows starts a
        // new row beside its colour button.
        add(new JLabel());
        for (int i = 0; i < SHOW_KEYS.length; i++) {
            shows[i] = new JCheckBox(NAMES[i]);
            shows[i].setUI(new MicrobeJCheckBoxUI());
            // The listener passes the panel's own enabled state, which refreshControls sets, so
            // ticking a box updates only the controls that depend on it.
            shows[i].addActionListener(e -> refreshControls(isEnabled()));
            JButton b = new JButton();
            b.setUI(new MicrobeJButtonUI());
            // The button goes into the grid, while the selector is kept so the colour can be read
            // and set by index.
            colors[i] = new ColorSelector(b);
            add(shows[i]);
            add(b);
        }
        add(new JLabel("Label text:"));
        add(textLabel);
        add(new JLabel("Label offset:"));
        add(offsetLabel);
        add(new JLabel("Label font:"));
        add(bFont);
        add(new JLabel("Mark size:"));
        add(markSize);
        textLabel.setUI(new MicrobeJTextUI());
        bFont.setUI(new MicrobeJButtonUI());
        bFont.setIcon(MJ.getIcon("font"));
        markSize.setUI(new MicrobeJComboBoxUI());
        bFont.addActionListener(e -> {
            // The dialog opens on the current font, and a cancelled dialog leaves fontLabel
            // unchanged.
            fontChooser.setSelectedFont(fontLabel);
            if (fontChooser.showDialog(bFont) == JOptionPane.OK_OPTION)
                fontLabel = fontChooser.getSelectedFont();
        });
        // This shows the default values before any Property is loaded.
        setParameters(null);
    }

    public void setParameters(Property p) {
        // A null argument is replaced by a new Property and read in the same way as any other.
        if (p == null)
            p = new Property();
        for (int i = 0; i < SHOW_KEYS.length; i++) {
            shows[i].setSelected(p.getB(SHOW_KEYS[i], false));
            colors[i].setColor(p.getC(COLOR_KEYS[i], DEFAULT_COLORS[i]));
        }
        textLabel.setText(p.getS("TEXT_LABEL", "name"));
        offsetLabel.setValue(p.getI("OFFSET_LABEL", 0));
        Object font = p.get("FONT_LABEL", null);
        // A missing value, or a value that is not a Font, falls back to SansSerif, plain, size 12.
        fontLabel = font instanceof Font ? (Font) font : new Font("SansSerif", Font.PLAIN, 12);
        // The stored index is clamped into the list. With four names, a stored 7 selects index 3
        // and a stored -1 selects index 0. The default is 2.
        markSize.setSelectedIndex(Math.max(0, Math.min(TimePoint.MARK_SIZE_NAME.length - 1, p.getI("MARK_SIZE", 2))));
    }

    /**
     * p must not be null. The offset is stored as the spinner's value object.
     */
    public void getParameters(Property p) {
        for (int i = 0; i < SHOW_KEYS.length; i++) {
            p.set(SHOW_KEYS[i], shows[i].isSelected());
            p.set(COLOR_KEYS[i], colors[i].getColor());
        }
        p.set("TEXT_LABEL", textLabel.getText());
        p.set("OFFSET_LABEL", offsetLabel.getValue());
        p.set("FONT_LABEL", fontLabel);
        p.set("MARK_SIZE", markSize.getSelectedIndex());
    }

    /**
     * Shows the trajectory colour chosen in the tracking panel, so the other colours can be matched to it.
     */
    public void setMainColor(Color color) {
        trajectory.setBackground(color);
        // The text colour is chosen from the sum of the RGB channels. Yellow (255+255+0=510) gets
        // black text, and blue (0+0+255=255) gets white text. A null colour clears the background
        // and gives black text.
        trajectory.setForeground(color != null && color.getRed() + color.getGreen() + color.getBlue() < 380
                ? Color.WHITE : Color.BLACK);
    }

    /**
     * Enables the controls when tracking is on; a colour, and the label text, offset and font, only when
     * their element is shown.
     */
    public void refreshControls(boolean enabled) {
        setEnabled(enabled);
        for (int i = 0; i < shows.length; i++) {
            shows[i].setEnabled(enabled);
            colors[i].setEnabled(enabled && shows[i].isSelected());
        }
        // The label is the last element, so its checkbox gates the label text, offset and font.
        // Mark size depends only on whether tracking is on.
        boolean label = enabled && shows[shows.length - 1].isSelected();
        textLabel.setEnabled(label);
        offsetLabel.setEnabled(label);
        bFont.setEnabled(label);
        markSize.setEnabled(enabled);
    }
}
