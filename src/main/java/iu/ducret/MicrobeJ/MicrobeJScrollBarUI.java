/*
 * Restyles scroll bars as a thin strip: the cross-axis size is fixed at WIDTH, zero-size buttons
 * replace both arrows so the track spans the whole length, and the thumb is a rounded rectangle
 * inset by one pixel, darker while dragged.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * A narrow scroll bar without arrow buttons: a plain track and a rounded grey thumb.
 */
public class MicrobeJScrollBarUI extends BasicScrollBarUI {

    private static final int WIDTH = 8;

    public static ComponentUI createUI(JComponent c) {
        return new MicrobeJScrollBarUI();
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension d = super.getPreferredSize(c);
        // Only the cross-axis size changes; the length along the scroll direction keeps the base
        // class's value.
        return scrollbar.getOrientation() == VERTICAL ? new Dimension(WIDTH, d.height) : new Dimension(d.width, WIDTH);
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return emptyButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return emptyButton();
    }

    private static JButton emptyButton() {
        JButton b = new JButton();
        b.setPreferredSize(new Dimension(0, 0));
        b.setMinimumSize(new Dimension(0, 0));
        b.setMaximumSize(new Dimension(0, 0));
        return b;
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle r) {
        g.setColor(c.getBackground());
        g.fillRect(r.x, r.y, r.width, r.height);
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
        // An empty thumb rectangle or a disabled bar leaves just the track drawn.
        if (r.isEmpty() || !scrollbar.isEnabled())
            return;
        g.setColor(isDragging ? Color.GRAY : Color.LIGHT_GRAY);
        // With WIDTH 8 a vertical thumb is 8 - 2 = 6 wide and its corner arcs are 6, so its ends
        // are fully round.
        g.fillRoundRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2, WIDTH - 2, WIDTH - 2);
    }
}
