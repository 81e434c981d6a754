package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * An entry of the {@link SideBar}: shows the title of a step, is highlighted
 * under the mouse and stays highlighted (pinned) while its step is selected.
 */
final class SideBarItem extends JPanel {

    static final Color HIGHLIGHT_COLOR = new Color(225, 234, 247);

    static final Color SELECTED_COLOR = new Color(190, 210, 238);

    private final SideBar sideBar;

    private final Step step;

    private final boolean clickable;

    private final JLabel label;

    boolean pinned = false;

    SideBarItem(SideBar sideBar, Step step, boolean clickable) {
        super(new BorderLayout());
        this.sideBar = sideBar;
        this.step = step;
        this.clickable = clickable;
        label = new JLabel("<html>" + step.getTitle() + "</html>", SwingConstants.LEFT);
        label.setVerticalAlignment(SwingConstants.TOP);
        add(label, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        setOpaque(false);
        if (clickable) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            addMouseListener(new HoverHighlightListener(this));
        }
    }

    /**
     * The item was clicked: select its step.
     */
    void activate() {
        if (clickable) {
            select();
        }
    }

    /**
     * Shows the item as selected and makes it the side bar's current item.
     */
    void select() {
        if (pinned) {
            return;
        }
        pinned = true;
        setOpaque(true);
        setBackground(SELECTED_COLOR);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        invalidate();
        repaint();
        sideBar.activate(this);
    }

    /**
     * Shows the item as not selected.
     */
    void deactivate() {
        pinned = false;
        setOpaque(false);
        label.setFont(label.getFont().deriveFont(Font.PLAIN));
        invalidate();
        repaint();
    }

    /**
     * @return the command sent to the side bar's listener: the step's title
     */
    String getCommand() {
        return step.getTitle();
    }
}
