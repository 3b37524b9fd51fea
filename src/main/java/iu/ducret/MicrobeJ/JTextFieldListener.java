package iu.ducret.MicrobeJ;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Marks a text field in red while its whole text does not match the pattern, black when it does.
 */
public class JTextFieldListener implements DocumentListener {

    private final JTextField field;
    private final String pattern;

    public JTextFieldListener(JTextField field, String pattern) {
        this.field = field;
        this.pattern = pattern;
    }

    private void check() {
        // String.matches needs the whole text to match, so a partial match still shows red.
        field.setForeground(field.getText().matches(pattern) ? Color.BLACK : Color.RED);
    }

    /**
     * The colour is set only when the document changes; text already in the field is not checked
     * until it is edited.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        check();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        check();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        check();
    }
}
