/*
 * Draws one tab of a TabPane as a rounded shape with optional icon and title, and asks the pane to
 * select it when clicked while enabled. Its fill depends on three things: whether the pane has
 * marked it selected through setSelected, whether the mouse is over it, and the pane's
 * highlightSelected flag. Its size comes from the font, the title and the icon, with padding taken
 * from the pane's compactLayout and tabSpacing.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * One tab of a {@link TabPane}: draws its title (and icon) and selects its
 * contents when clicked.
 */
class TabItem extends JComponent {

    /**
     * Base spacing unit between the edge, the icon and the title.
     */
    private static final int GAP = 4;
    /**
     * Corner arc; the shape is also stretched by this amount past the content-side edge.
     */
    private static final int ARC = 8;

    final TabPane tabPane;
    private final String title;
    private final Icon icon;
    private final JComponent contents;
    private final JComponent description;
    private boolean selected = false;
    private boolean hover = false;

    TabItem(TabPane tabPane, String title, Icon icon, JComponent contents, JComponent description) {
        this.tabPane = tabPane;
        // A null title becomes empty so stringWidth and drawString get a non-null text.
        this.title = title != null ? title : "";
        this.icon = icon;
        this.contents = contents;
        this.description = description;
        if (description != null) {
            // The tooltip is copied once; later changes to the description's tooltip are not
            // followed.
            setToolTipText(description.getToolTipText());
        }
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Disabled tabs ignore clicks; the pane decides the selection and is expected to
                // update each tab through setSelected.
                if (isEnabled()) {
                    TabItem.this.tabPane.setSelectedTab(TabItem.this);
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                hover = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hover = false;
                repaint();
            }
        });
    }

    public JComponent getContents() {
        return contents;
    }

    public void setSelected(boolean selected) {
        // Repaints only when the state really changes.
        if (this.selected != selected) {
            this.selected = selected;
            repaint();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
        repaint();
    }

    private int padding() {
        // Compact layouts pad by GAP alone; otherwise tabSpacing is added, e.g. GAP 4 and
        // tabSpacing 3 give 7.
        return tabPane.compactLayout ? GAP : GAP + tabPane.tabSpacing;
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // Padding and a GAP on each side around the title: a 50-pixel title with padding 7 gives
        // 50+14+8 = 72, and a 16-pixel icon adds 20 for 92.
        int width = fm.stringWidth(title) + 2 * padding() + 2 * GAP;
        int height = fm.getHeight() + 2 * padding();
        if (icon != null) {
            width += icon.getIconWidth() + GAP;
            height = Math.max(height, icon.getIconHeight() + 2 * padding());
        }
        return new Dimension(width, height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth();
        int h = getHeight();
        boolean top = tabPane.tabPlacement == SwingConstants.TOP;

        Color fill;
        Color border = TabPane.BORDER_COLOR;
        // The highlighted look of a selected tab overrides every other fill; hover only shows on
        // enabled, unselected tabs.
        if (selected && tabPane.highlightSelected) {
            fill = TabPane.SELECTED_FILL_COLOR;
            border = TabPane.SELECTED_BORDER_COLOR;
        } else if (selected) {
            fill = TabPane.SELECTED_TAB_COLOR;
        } else if (hover && isEnabled()) {
            fill = TabPane.HOVER_COLOR;
        } else {
            fill = TabPane.TAB_BACKGROUND_COLOR;
        }
        // The shape reaches ARC pixels past the content-side edge and is cut off there, so only
        // the corners away from the content are rounded.
        int y = top ? 0 : -ARC;
        g2.setColor(fill);
        g2.fillRoundRect(0, y, w - 1, h + ARC, ARC, ARC);
        g2.setColor(border);
        g2.drawRoundRect(0, y, w - 1, h + ARC, ARC, ARC);
        // Unselected tabs close their content side with a line, so only the selected tab appears
        // open into the content.
        if (!selected) {
            g2.setColor(TabPane.BORDER_COLOR);
            int line = top ? h - 1 : 0;
            g2.drawLine(0, line, w - 1, line);
        }

        // Starts where getPreferredSize reserved space, padding plus GAP from the left edge.
        int x = padding() + GAP;
        if (icon != null) {
            icon.paintIcon(this, g2, x, (h - icon.getIconHeight()) / 2);
            x += icon.getIconWidth() + GAP;
        }
        FontMetrics fm = g2.getFontMetrics(getFont());
        g2.setFont(getFont());
        g2.setColor(isEnabled() ? getForeground() : TabPane.DISABLED_TAB_COLOR);
        // Baseline that centers the font height vertically.
        g2.drawString(title, x, (h - fm.getHeight()) / 2 + fm.getAscent());
        g2.dispose();
    }
}
