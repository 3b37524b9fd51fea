package iu.ducret.MicrobeJ;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node with an icon, for tree renderers that show it beside the label.
 */
public class IconNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;
    private final Icon icon;

    /**
     * The label is the node's user object, so the tree shows it as the node text.
     */
    public IconNode(String label, Icon icon) {
        super(label);
        this.icon = icon;
    }

    public Icon getIcon() {
        return icon;
    }
}
