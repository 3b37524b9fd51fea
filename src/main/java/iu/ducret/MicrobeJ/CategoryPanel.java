package iu.ducret.MicrobeJ;

import java.awt.GridLayout;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Categories given to tracks by criteria (the tracking panel's flags, "Flags TimeParticle"): six
 * categories, each with the criteria a particle must fit (key + "_" + i, i = 1..6; empty = unused), and where
 * along the track the category is set (occurrenceKey: an index in OCCURRENCE). When the names are
 * editable, each category also has a name (key + "_NAME_" + i); otherwise it shows its flag icon.
 */
public class CategoryPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    public static final String[] OCCURRENCE = {"First", "Every", "Last"};
    private static final int COUNT = 6;
    private final String key, occurrenceKey;
    private final boolean editableNames;
    private final JTextField[] names = new JTextField[COUNT];
    private final JTextField[] criteria = new JTextField[COUNT];
    private final JComboBox<String> occurrence = new JComboBox<>(new DefaultComboBoxModel<>(OCCURRENCE));

    public CategoryPanel(TimeParticlePanel parent, String key, String occurrenceKey, boolean editableNames) {
        this.key = key;
        this.occurrenceKey = occurrenceKey;
        this.editableNames = editableNames;
        // Two columns, as many rows as needed. Each category adds its name and then its criteria
        // field, so row i is category i and the occurrence pair is the last row.
        setLayout(new GridLayout(0, 2, 4, 2));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        for (int i = 0; i < COUNT; i++) {
            names[i] = new JTextField("Flag " + (i + 1));
            names[i].setEditable(editableNames);
            names[i].setUI(new MicrobeJTextUI());
            // Looks up flag1.gif to flag6.gif beside this class. If one is missing, the name field
            // is shown even when names are not editable.
            URL icon = CategoryPanel.class.getResource("flag" + (i + 1) + ".gif");
            if (!editableNames && icon != null) {
                add(new JLabel(names[i].getText(), new ImageIcon(icon), JLabel.LEFT));
            } else {
                add(names[i]);
            }
            criteria[i] = new JTextField();
            criteria[i].setUI(new MicrobeJTextUI());
            add(criteria[i]);
        }
        add(new JLabel("Occurrence:"));
        occurrence.setUI(new MicrobeJComboBoxUI());
        add(occurrence);
    }

    public void setParameters(Property p) {
        for (int i = 0; i < COUNT; i++) {
            criteria[i].setText(p.getS(key + "_" + (i + 1), ""));
            // Names are read and written only when editable, so a panel showing icons leaves
            // stored names as they are.
            if (editableNames)
                names[i].setText(p.getS(key + "_NAME_" + (i + 1), "Flag " + (i + 1)));
        }
        // A stored index outside 0..2 is clamped, so 5 selects "Last" and -1 selects "First".
        occurrence.setSelectedIndex(Math.max(0, Math.min(OCCURRENCE.length - 1, p.getI(occurrenceKey, 0))));
    }

    public void getParameters(Property p) {
        for (int i = 0; i < COUNT; i++) {
            p.set(key + "_" + (i + 1), criteria[i].getText());
            if (editableNames)
                p.set(key + "_NAME_" + (i + 1), names[i].getText());
        }
        // Stored as the index into OCCURRENCE, not as its text.
        p.set(occurrenceKey, occurrence.getSelectedIndex());
    }

    public void refreshControls(boolean enabled) {
        setEnabled(enabled);
        for (int i = 0; i < COUNT; i++) {
            names[i].setEnabled(enabled);
            criteria[i].setEnabled(enabled);
        }
        occurrence.setEnabled(enabled);
    }
}
