/*
 * Gives buttons a flat look: installDefaults turns off the focus ring, border and content-area
 * fill and turns on rollover tracking, so paint alone draws the background, a rounded rectangle
 * that is darker while pressed, before the base class paints text and icon.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A flat button: no border or focus ring, a light background while the mouse is over it or it is pressed.
 */
public class MicrobeJButtonUI extends BasicButtonUI {

    private static final Color ROLLOVER = new Color(220, 225, 235);
    private static final Color PRESSED = new Color(190, 200, 215);

    public static ComponentUI createUI(JComponent c) {
        return new MicrobeJButtonUI();
    }

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        // Without rollover enabled the model never reports isRollover, so no hover fill would
        // show.
        b.setRolloverEnabled(true);
        b.setFocusPainted(false);
        b.setBorderPainted(false);
        b.setContentAreaFilled(false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        ButtonModel m = ((AbstractButton) c).getModel();
        // Disabled buttons get no fill; pressed wins over rollover when both hold.
        if (m.isEnabled() && (m.isRollover() || m.isPressed())) {
            g.setColor(m.isPressed() ? PRESSED : ROLLOVER);
            g.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, 6, 6);
        }
        super.paint(g, c);
    }
}
