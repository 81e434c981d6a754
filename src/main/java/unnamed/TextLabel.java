package unnamed;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only text that wraps at word boundaries and looks like a label.
 */
public class TextLabel extends JTextArea {

    public TextLabel() {
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
        if (UIManager.getFont("Label.font") != null) {
            setFont(UIManager.getFont("Label.font"));
        }
    }

    /**
     * Like a label, the text is never squeezed below its preferred size (a wrapped text
     * area's own minimum is one character a line).
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}
