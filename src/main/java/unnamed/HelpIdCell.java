package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

/**
 * A cell that shows the name and the value of a help entry.
 */
class HelpIdCell extends LayoutItem {

  /**
   * Shared by all cells, with no transform, antialiasing or fractional metrics, so text sizes do
   * not depend on the painting device.
   */
  private static final FontRenderContext fontRenderContext =
      new FontRenderContext(null, false, false);

  private static final Font titleFont = new Font("Monospaced", Font.PLAIN, 14);

  private static final Font idFont = new Font("Monospaced", Font.PLAIN, 11);

  // -----------------------------------------------------------------------
  // Instance Variables.
  // -----------------------------------------------------------------------

  private CellReference helpEntry;

  private TextLayout nameLayout;

  private TextLayout idLayout;

  private Color textColor;

  private Color backgroundColor;

  // -----------------------------------------------------------------------
  // Constructors.
  // -----------------------------------------------------------------------

  /**
   * Creates a cell for the given help entry. The cell is placed right of
   * <code>previous</code>, or at the x position of <code>point</code> if
   * there is no previous cell. <code>row</code> defines the row number of the
   * created cell.
   * 
   * @param entry
   * @param point
   * @param row
   * @param previous
   * @param index
   */
  public HelpIdCell(CellReference entry, Point point, int row, Drawable previous,
      int index) {
    helpEntry = entry;
    setIndex(index);
    textColor = Color.BLACK;
    // Computed once from the position; later position changes do not recolor the cell.
    backgroundColor = HighlightGlassPane.makeColor(getPosition(), 90, 90, 200);

    String name = helpEntry.getName();
    // TextLayout rejects an empty string, so the entry name must not be empty.
    nameLayout = new TextLayout(name, titleFont, fontRenderContext);

    // String.valueOf turns a null result into "null". An empty evaluated string would be rejected
    // by TextLayout.
    String idValue = String.valueOf(helpEntry.evaluate());
    idLayout = new TextLayout(idValue, idFont, fontRenderContext);

    // Cells in a row are chained left to right; the first one starts at point's x.
    double x = previous != null ? previous.getBounds().getMaxX() : point
        .getX();
    // Each row is 26 units high, so row 2 starts 52 units below point.
    double y = point.getY() + row * 26;
    // The width fits the wider of the two texts, with no padding.
    double width = Math.max(nameLayout.getAdvance(), idLayout.getAdvance());
    double height = 26;
    setBounds(new Rectangle2D.Double(x, y, width, height));
  }

  // -----------------------------------------------------------------------
  // Public Methods.
  // -----------------------------------------------------------------------

  /**
   * Returns the help entry represented by this item.
   */
  public CellReference getHelpEntry() {
    return helpEntry;
  }

  // -----------------------------------------------------------------------
  // Painting.
  // -----------------------------------------------------------------------

  /**
   * Paints the item on the given graphic content.
   */
  public void paint(Graphics content) {
    // Works on a copy, so translate and colour do not leak to the caller; the copy is disposed at
    // the end.
    Graphics2D gfx = (Graphics2D) content.create();
    gfx.translate(getBounds().getX(), getBounds().getY());
    gfx.setColor(backgroundColor);
    gfx.fill(new Rectangle2D.Double(0, 0, getBounds().getWidth(), getBounds()
        .getHeight()));
    gfx.setColor(textColor);
    // Both texts are centred horizontally, with baselines at 12 and 24 inside the 26-unit-high
    // cell.
    nameLayout.draw(gfx, (float) ((getBounds().getWidth() - nameLayout
        .getAdvance()) / 2.0), 12);
    idLayout.draw(gfx, (float) ((getBounds().getWidth() - idLayout
        .getAdvance()) / 2.0), 24);
    gfx.dispose();
  }
}
