package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

/**
 * The number tile in front of a row of a form grid: shows the row number,
 * selects rows by mouse (with Shift/Ctrl) and opens the grid's popup menu.
 */
public class TextTile extends JComponent {

    private final FormGrid owner;

    /** The table row of the tile. */
    int index;

    /** The grid's row selection. */
    final ListSelectionModel listSelectionModel;

    private final Rectangle2D.Float tileBounds;
    /**
     * Only x is shifted by the offset. Setting it neither moves nor repaints the tile; it takes
     * effect at the next setScale call.
     */
    private float offset = 0f;

    public TextTile(FormGrid owner, float x, float y, float width, float height, int index) {
        this.owner = owner;
        this.index = index;
        this.listSelectionModel = owner.selectionModel;
        this.tileBounds = new Rectangle2D.Float(x, y, width, height);
        setOpaque(false);
        setFocusable(true);
        addMouseListener(new ListSelectionMouseHandler(this));
        addMouseListener(owner.popupMenu);
        setScale(1.0, 1.0);
    }

    /** The grid the tile belongs to. */
    public FormGrid getOwner() {
        return owner;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        repaint();
    }

    /** Moves the tile left (or up) by the given offset (points). */
    public void setOffset(float offset) {
        this.offset = offset;
    }

    /** The bounds of the tile on the page (points). */
    public Rectangle2D getTileBounds() {
        // A new rectangle is returned each time, so callers cannot change the stored bounds.
        return new Rectangle2D.Float(tileBounds.x - offset, tileBounds.y, tileBounds.width, tileBounds.height);
    }

    /** True if the tile's row is selected. */
    public boolean isSelected() {
        return listSelectionModel.isSelectedIndex(index);
    }

    /** True if the tile's row is shown: a row of the table or the next new row. */
    public boolean isIndexSelected() {
        // The upper bound is inclusive, so the empty row after the data rows also gets a number.
        return index >= 0 && index <= owner.getDataRowCount();
    }

    /** Places the tile for the page scale. */
    public void setScale(double sx, double sy) {
        Rectangle2D b = getTileBounds();
        setBounds(new Rectangle((int) Math.round(b.getX() * sx), (int) Math.round(b.getY() * sy),
                (int) Math.round(b.getWidth() * sx), (int) Math.round(b.getHeight() * sy)));
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Tiles outside the range draw nothing at all, not even the border.
        if (!isIndexSelected()) {
            return;
        }
        // The copy keeps the hint, colour and font changes off the caller's Graphics; it is
        // disposed below.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (isSelected()) {
            g2.setColor(new Color(182, 202, 234));
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
        g2.setColor(Color.GRAY);
        g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        String text = String.valueOf(index + 1);
        // The font is 60% of the tile height, at least 6 points. For example, a height of 20 gives
        // 12.
        g2.setFont(getFont() != null ? getFont().deriveFont(Math.max(6f, getHeight() * 0.6f))
                : new java.awt.Font("SansSerif", java.awt.Font.PLAIN, Math.max(6, getHeight() * 3 / 5)));
        int w = g2.getFontMetrics().stringWidth(text);
        // The baseline is centred on the ascent. For example, with a height of 20 and an ascent of
        // 10, (20 + 10) / 2 - 1 = 14.
        g2.drawString(text, (getWidth() - w) / 2, (getHeight() + g2.getFontMetrics().getAscent()) / 2 - 1);
        g2.dispose();
    }

    /** Takes the tile off its grid. */
    public void dispose() {
        // This also removes the selection handler and the grid's popup menu added in the
        // constructor.
        java.awt.event.MouseListener[] ls = getMouseListeners();
        for (int i = 0; i < ls.length; i++) {
            removeMouseListener(ls[i]);
        }
        if (getParent() != null) {
            getParent().remove(this);
        }
    }
}
