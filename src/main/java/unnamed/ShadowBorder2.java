/*
 * Paints a soft shadow frame, thickness pixels wide, around a component in one color. The rings
 * run from a faint outer ring to a solid inner ring. Each ring is first drawn in white at the
 * color's alpha and then in its shade on top.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.border.AbstractBorder;

public class ShadowBorder2
    extends AbstractBorder {

  private int thickness = 4;
  private Color[] shades = null;
  private Color highlight = null;
  /**
   * The insets equal thickness so that all rings fit in the reserved space; they are built from
   * thickness's initial value of 4.
   */
  private Insets insets = new Insets(thickness,
                                     thickness, thickness, thickness);

  public ShadowBorder2(Color color) {
    float[] comp = color.getRGBComponents(null);
    shades = new Color[4];
    // The shade index equals the ring index, outermost 0 to innermost 3. For an opaque color the
    // alphas are 0.05, 0.2, 0.45 and 1.0. thickness must not exceed 4, the length of shades.
    shades[3] = new Color(comp[0], comp[1], comp[2], 1.0f * comp[3]);
    shades[2] = new Color(comp[0], comp[1], comp[2], 0.45f * comp[3]);
    shades[1] = new Color(comp[0], comp[1], comp[2], 0.2f * comp[3]);
    shades[0] = new Color(comp[0], comp[1], comp[2], 0.05f * comp[3]);
    highlight = new Color(1.0f, 1.0f, 1.0f, comp[3]);
  }

  @Override
  public Insets getBorderInsets(Component c) {
    // Returns the same Insets instance on every call.
    return insets;
  }

  @Override
  public Insets getBorderInsets(Component c, Insets i2) {
    i2.left = insets.left;
    i2.top = insets.top;
    i2.right = insets.right;
    i2.bottom = insets.bottom;
    return i2;
  }

  @Override
  public boolean isBorderOpaque() {
    return true;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width,
                          int height) {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setStroke(new BasicStroke());
    // One pixel less in each dimension because drawing a rectangle covers width + 1 pixels.
    Rectangle r = new Rectangle(x, y, width - 1, height - 1);
    for (int i = 0; i < thickness; i++) {
      if (i > 0) {
        // Shrinks the rectangle by one pixel on every side, so ring i lies i pixels inside the
        // outer edge.
        r.grow( -1, -1);
      }
      g2.setPaint(highlight);
      g2.draw(r);
      g2.setPaint(shades[i]);
      g2.draw(r);
    }
    g2.dispose();
  }

}
