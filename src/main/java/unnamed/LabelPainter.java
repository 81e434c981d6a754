package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Diese Klasse zeichnet zu einem Formel-Knoten das Label (Pfad und Wert) über
 * dem Formular-Element, auf dem der Knoten basiert.
 */
class LabelPainter extends LayoutItem {
  private static final Font labelFont = new Font("Monospaced", Font.PLAIN, 11);
  /**
   * A shared context with an identity transform and without antialiasing or fractional metrics,
   * used for both the layout and the metrics.
   */
  private static final FontRenderContext renderContext = new FontRenderContext(null,
      false, false);

  // Formel-Knoten
  private HelpIdCell node;

  // diverse Informationen für die Darstellung
  private LineMetrics metrics;
  private TextLayout layout;
  private Color textColor;
  private Color fillColor;

  /**
   * Initialisiere Painter für ein Label
   */
  public LabelPainter(HelpIdCell node, FormComponent2 parent) {
    this.node = node;
    // The node's bounds apply only until the final setBounds below; the fill color is computed
    // while they are still set.
    this.setBounds(node.getBounds());

    JComponent component = (JComponent) parent;

    CellReference entry = node.getHelpEntry();
    String nodeName = entry.getPath();

    String labelString = new StringBuffer(nodeName).append("  ").append(
        entry.evaluate()).toString();
    this.layout = new TextLayout(labelString, labelFont, renderContext);
    this.metrics = labelFont.getLineMetrics(labelString, renderContext);

    this.textColor = Color.BLACK;

    // Füllfarbe je nach Art des Formular-Elements bestimmen
    if (parent instanceof TaxDocumentView)
      this.fillColor = HighlightGlassPane.makeColor(this.getPosition(), 100, 100, 100);
    else
      this.fillColor = HighlightGlassPane.makeColor(this.getPosition(), 65, 95, 255);

    // benötigte Koordinaten vom Formular-Element bestimmen
    Point point = SwingUtilities.convertPoint(component, new Point(), Preferences2.getMainFrame()
        .getRootPane());
    // The component origin is converted to root pane coordinates of the main frame, so the label
    // covers the form element wherever it sits in the window.
    double x = point.getX();
    double y = point.getY();
    double width = component.getWidth();
    double height = component.getHeight();
    this.setBounds(new Rectangle2D.Double(x, y, width, height));
  }

  public HelpIdCell getNode() {
    return node;
  }

  /**
   * Zeichnet das Label mit Hintergrund, Rand und Text.
   */
  public void paint(Graphics graphics) {
    // Drawing on a copy keeps the translation and color changes away from the caller's graphics;
    // the copy is disposed at the end.
    Graphics2D target = (Graphics2D) graphics.create();
    target.translate(this.getBounds().getX(), this.getBounds().getY());

    // Zeichne Hintergrund
    target.setColor(fillColor);
    target.fill(new Rectangle2D.Double(0, 0, this.getBounds().getWidth(), this
        .getBounds().getHeight()));

    // Zeichne Rand
    target.setColor(Color.LIGHT_GRAY);
    // Subtracting one from width and height keeps the outline inside the bounds.
    target.drawRect(0, 0, (int) this.getBounds().getWidth() - 1, (int) this.getBounds()
        .getHeight() - 1);

    // zeige Text an
    target.setColor(textColor);
    // The baseline centers the text vertically: height 20 and ascent 12 give (20 + 12 - 2) / 2 =
    // 15. The text starts 2 pixels in from the left.
    layout.draw(target, 2, (float) ((this.getBounds().getHeight() + this.metrics
        .getAscent() - 2) / 2));

    target.dispose();
  }
}
