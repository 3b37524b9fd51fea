package iu.ducret.MicrobeJ;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * A check box without focus ring or filled background, so it sits flat on the panel.
 */
public class MicrobeJCheckBoxUI extends BasicCheckBoxUI {

    public static ComponentUI createUI(JComponent c) {
        return new MicrobeJCheckBoxUI();
    }

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        // No focus ring and not opaque, so the panel's own background shows behind the box.
        b.setFocusPainted(false);
        b.setOpaque(false);
    }
}
