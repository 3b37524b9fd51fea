package iu.ducret.MicrobeJ;

/**
 * A combo box used like a short menu: its popup lists every item (up to 30) without a scroll bar and is as
 * wide as the longest item.
 */
public class JComboBoxMenu extends AutoComboBox {

    private static final long serialVersionUID = 1L;

    public JComboBoxMenu() {
        // Up to 30 items fit in the popup with no scroll bar.
        setMaximumRowCount(30);
    }
}
