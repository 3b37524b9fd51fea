package iu.ducret.MicrobeJ;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * A combo box whose popup is at least as wide as its longest item, whatever width the layout gives it.
 */
public class AutoComboBox extends JComboBox {

    private static final long serialVersionUID = 1L;
    private boolean layingOut;

    @Override
    public void doLayout() {
        // While laying out, getSize reports the real width, so the arrow button and editor stay
        // inside the component.
        layingOut = true;
        super.doLayout();
        layingOut = false;
    }

    @Override
    public Dimension getSize() {
        Dimension d = super.getSize();
        // the popup takes its width from getSize() when it opens
        if (!layingOut)
            d.width = Math.max(d.width, getPreferredSize().width);
        return d;
    }
}
