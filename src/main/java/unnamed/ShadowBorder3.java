package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Border with a soft shadow at the right and bottom edges.
 */
class ShadowBorder3 extends AbstractBorder {

  /**
   * Shared by all components, so callers must not modify it. Right and bottom are 3 for the line
   * plus two shadow pixels.
   */
  private static final Insets insets = new Insets(1, 1, 3, 3);

  /**
   * Returns the fixed insets of this border.
   *
   * @param c Component to compute insets for
   * @return Insets of border
   */
  @Override
  public Insets getBorderInsets(Component c) {
    return insets;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    Color shadow = UIManager.getColor("controlShadow");
    if (shadow == null) {
      shadow = Color.GRAY;
    }
    // The alpha values 170 and 70 make the two outer shadow pixels fade out.
    Color darker = new Color(shadow.getRed(), shadow.getGreen(), shadow.getBlue(), 170);
    Color darkest = new Color(shadow.getRed(), shadow.getGreen(), shadow.getBlue(), 70);
    // Drawing uses border-local coordinates. The translation is undone at the end so the caller's
    // Graphics is unchanged.
    g.translate(x, y);
    g.setColor(shadow);
    g.fillRect(0, 0, w - 3, 1);
    g.fillRect(0, 0, 1, h - 3);
    g.fillRect(w - 3, 1, 1, h - 3);
    g.fillRect(1, h - 3, w - 3, 1);
    g.setColor(darker);
    g.fillRect(w - 3, 0, 1, 1);
    g.fillRect(0, h - 3, 1, 1);
    g.fillRect(w - 2, 1, 1, h - 3);
    g.fillRect(1, h - 2, w - 3, 1);
    g.setColor(darkest);
    g.fillRect(w - 2, 0, 1, 1);
    g.fillRect(0, h - 2, 1, 1);
    g.fillRect(w - 2, h - 2, 1, 1);
    g.fillRect(w - 1, 1, 1, h - 2);
    g.fillRect(1, h - 1, w - 2, 1);
    g.translate(-x, -y);
  }

}
