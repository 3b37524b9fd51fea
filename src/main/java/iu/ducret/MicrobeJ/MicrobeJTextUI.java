package iu.ducret.MicrobeJ;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * A text field with a thin grey line border and a little inner space.
 */
public class MicrobeJTextUI extends BasicTextFieldUI {

    private static final Color LINE = new Color(170, 170, 170);

    public static ComponentUI createUI(JComponent c) {
        return new MicrobeJTextUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // Line outside, then 1 pixel above and below and 3 at the sides, so text never touches the
        // line.
        getComponent().setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(LINE),
                BorderFactory.createEmptyBorder(1, 3, 1, 3)));
    }
}
