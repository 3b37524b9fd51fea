package iu.ducret.MicrobeJ;

/**
 * One button of an edit tool bar: its icon name, tool tip and keyboard shortcut ("" for none).
 */
public class EditTool {

    public final String name;
    public final String tip;
    /**
     * This must not be null. An empty string means no shortcut; anything else must be in
     * KeyStroke.getKeyStroke syntax.
     */
    public final String shortcut;

    public EditTool(String name, String tip, String shortcut) {
        this.name = name;
        this.tip = tip;
        this.shortcut = shortcut;
    }
}
