/*
 * Restyles combo boxes with a thin grey line border and an arrow button whose face, shadow and
 * highlight all use the combo box's background, so only the dark arrow stands out.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * A combo box with a thin grey border and a flat arrow button.
 */
public class MicrobeJComboBoxUI extends BasicComboBoxUI {

    private static final Color LINE = new Color(170, 170, 170);

    public static ComponentUI createUI(JComponent c) {
        return new MicrobeJComboBoxUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        comboBox.setBorder(BorderFactory.createLineBorder(LINE));
    }

    @Override
    protected JButton createArrowButton() {
        // The colours are read from the combo box once, when the button is made.
        JButton b = new BasicArrowButton(BasicArrowButton.SOUTH, comboBox.getBackground(), comboBox.getBackground(),
                Color.DARK_GRAY, comboBox.getBackground());
        b.setBorder(BorderFactory.createEmptyBorder());
        // Gives the button the same name the base UI gives its arrow button.
        b.setName("ComboBox.arrowButton");
        return b;
    }
}
