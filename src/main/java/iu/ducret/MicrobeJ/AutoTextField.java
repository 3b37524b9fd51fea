package iu.ducret.MicrobeJ;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field that completes words: while the user types a word (the text after the last separator
 * character), the first known word that starts with it is proposed, its missing part inserted and selected
 * so that further typing replaces it.
 */
public class AutoTextField extends JTextField {

    private static final long serialVersionUID = 1L;
    private List<String> words = Arrays.asList();
    private List<Character> separators = Arrays.asList();
    private boolean completing;

    public AutoTextField() {
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Only single-character inserts, that is typed keys, start a completion, and the
                // completion's own setText is skipped by the flag. Completion runs later because a
                // document cannot be changed from inside its own listener.
                if (!completing && e.getLength() == 1)
                    SwingUtilities.invokeLater(() -> complete(e.getOffset() + 1));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    public void set(String[] words, Character[] separators) {
        this.words = words != null ? Arrays.asList(words) : Arrays.asList();
        this.separators = separators != null ? Arrays.asList(separators) : Arrays.asList();
    }

    private void complete(int caret) {
        String text = getText();
        // Completes only when the caret is at the end of the text.
        if (caret != text.length())
            return;
        int start = caret;
        while (start > 0 && !separators.contains(text.charAt(start - 1)))
            start--;
        String prefix = text.substring(start);
        if (prefix.isEmpty())
            return;
        for (String w : words) {
            // The first longer match in list order wins. A word equal to the prefix proposes
            // nothing.
            if (w.length() > prefix.length() && w.startsWith(prefix)) {
                completing = true;
                setText(text + w.substring(prefix.length()));
                completing = false;
                // The added part is selected so the next key replaces it.
                select(caret, getText().length());
                return;
            }
        }
    }
}
