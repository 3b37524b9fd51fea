/*
 * Wires a JButton to a JColorChooser: the constructor installs a painted swatch icon and registers
 * itself as the button's action listener. A click opens the dialog on the current colour, and a
 * confirmed choice updates the colour field, repaints the button and notifies the listeners in the
 * order they were added. The swatch reads the colour field each time it paints, so a repaint is
 * enough to show a change.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * Turns a button into a colour picker: the button shows the colour (a cross when it is fully transparent),
 * a click opens a colour chooser, and a chosen colour is set and sent to the listeners.
 */
public class ColorSelector implements ActionListener {

    private final JButton button;
    private final List<ColorSelectorListener> listeners = new ArrayList<>();
    private Color color = Color.WHITE;

    public ColorSelector(JButton button) {
        this.button = button;
        button.setIcon(new Swatch());
        button.addActionListener(this);
    }

    public void addColorSelectorListener(ColorSelectorListener l) {
        listeners.add(l);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        // Null falls back to white so Swatch.paintIcon can always call color.getAlpha.
        color = c != null ? c : Color.WHITE;
        button.repaint();
    }

    public void setEnabled(boolean b) {
        button.setEnabled(b);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Color c = JColorChooser.showDialog(button, "Color", color);
        // showDialog returns null when the dialog is cancelled; then the colour stays and no
        // listener is called.
        if (c != null) {
            setColor(c);
            for (ColorSelectorListener l : listeners)
                l.selectColor(c);
        }
    }

    private class Swatch implements Icon {

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            int w = getIconWidth(), h = getIconHeight();
            // Alpha 0 would paint nothing, so a grey cross is drawn instead of a fill.
            if (color.getAlpha() == 0) {
                g.setColor(Color.GRAY);
                g.drawLine(x, y, x + w - 1, y + h - 1);
                g.drawLine(x, y + h - 1, x + w - 1, y);
            } else {
                // A disabled button shows the colour darkened, and the outline below turns
                // lighter.
                g.setColor(c.isEnabled() ? color : color.darker());
                g.fillRect(x, y, w, h);
            }
            g.setColor(c.isEnabled() ? Color.DARK_GRAY : Color.LIGHT_GRAY);
            g.drawRect(x, y, w - 1, h - 1);
        }

        @Override
        public int getIconWidth() {
            return 12;
        }

        @Override
        public int getIconHeight() {
            return 12;
        }
    }
}
