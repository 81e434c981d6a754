package unnamed;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The title above the content of a dialog page, in a larger bold font.
 */
final class HeaderLabel extends JLabel {

    HeaderLabel(String title) {
        super(title);
        setFont(getFont().deriveFont(Font.BOLD, getFont().getSize2D() + 4f));
        setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
    }

    void setTitle(String title) {
        setText(title);
    }
}
