/*
 * Lets the user pick a font family, style and size while a label previews the choice. Each of the
 * three controls calls updatePreview when it changes, and updatePreview rebuilds the font through
 * getSelectedFont, so the preview follows the controls. setSelectedFont pushes a font into the
 * controls, showDialog wraps them in a confirm dialog, and the caller reads getSelectedFont after
 * an accepted dialog.
 */
package iu.ducret.MicrobeJ;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

/**
 * A small font dialog: family list, style, size and a preview. showDialog returns
 * JOptionPane.OK_OPTION (0) when the user accepts.
 */
public class JFontChooser {

    private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
    private final JList<String> family;
    /**
     * The item index doubles as the Font style constant: Plain 0, Bold 1, Italic 2, Bold Italic 3
     * (BOLD | ITALIC).
     */
    private final JComboBox<String> style = new JComboBox<>(STYLES);
    /**
     * Starts at 12 and allows 1 to 200 in steps of 1.
     */
    private final JSpinner size = new JSpinner(new SpinnerNumberModel(12, 1, 200, 1));
    private final JLabel preview = new JLabel("AaBbYyZz 0123", JLabel.CENTER);

    public JFontChooser() {
        family = new JList<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        family.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        family.addListSelectionListener(e -> updatePreview());
        style.addActionListener(e -> updatePreview());
        size.addChangeListener(e -> updatePreview());
        preview.setPreferredSize(new Dimension(260, 60));
        setSelectedFont(new Font("SansSerif", Font.PLAIN, 12));
    }

    public Font getSelectedFont() {
        String name = family.getSelectedValue();
        // With no family selected the font falls back to SansSerif.
        return new Font(name != null ? name : "SansSerif", style.getSelectedIndex(), (Integer) size.getValue());
    }

    /**
     * Shows the font in the controls; null keeps the current selection.
     */
    public void setSelectedFont(Font font) {
        if (font == null)
            return;
        family.setSelectedValue(font.getFamily(), true);
        // Masking with 3 keeps only the BOLD and ITALIC bits, which map straight onto the STYLES
        // indices.
        style.setSelectedIndex(font.getStyle() & 3);
        // Clamps to the spinner range, so a 300-point font shows as 200 and a 0-point one as 1.
        size.setValue(Math.max(1, Math.min(200, font.getSize())));
        // The listeners do not fire when a value is unchanged, so the preview is refreshed here
        // explicitly.
        updatePreview();
    }

    public int showDialog(Component parent) {
        // Swing moves a component from its previous container when it is added to a new one, so
        // the dialog can be shown again.
        JPanel controls = new JPanel(new GridLayout(1, 2, 4, 4));
        controls.add(style);
        controls.add(size);
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        JScrollPane list = new JScrollPane(family);
        list.setPreferredSize(new Dimension(260, 160));
        panel.add(list, BorderLayout.NORTH);
        panel.add(controls, BorderLayout.CENTER);
        panel.add(preview, BorderLayout.SOUTH);
        // Returns OK_OPTION, CANCEL_OPTION or CLOSED_OPTION when the window is closed.
        return JOptionPane.showConfirmDialog(parent, panel, "Font", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
    }

    private void updatePreview() {
        preview.setFont(getSelectedFont());
    }
}
