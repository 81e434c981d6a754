/*
 * Paints a 70 by 70 busy indicator for a WaitGlassPane: the pane's spinnerImage as background,
 * then fourteen rounded bars in a ring around the centre. Each bar's shade depends on its index
 * and the glass pane's frame counter, so advancing frame and repainting moves the dark bar around
 * the ring.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

class SpinnerIcon extends JComponent {

  private Area[] segments;
  private AffineTransform centering;
  final WaitGlassPane glassPane;

  public SpinnerIcon(WaitGlassPane glassPane) {
    this.glassPane = glassPane;
    setOpaque(true);
    segments = createSegments();
    // The segments are built around the origin; translating by 35,35 puts that origin at the
    // centre of the 70-pixel component.
    centering = AffineTransform.getTranslateInstance(35, 35);
    setSize(70, 70);
  }

  @Override
  public void paint(Graphics graphics) {
    Graphics2D g2 = (Graphics2D) graphics;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.drawImage(glassPane.spinnerImage, 0, 0, null);
    g2.transform(centering);
    for (int i = 0; i < segments.length; i++) {
      // When (i + frame) % 14 is 0, gray is 128 and the colour is 96, the darkest; a remainder of
      // 1 gives 64 (colour 160), and 13 gives 9 (colour 215).
      int gray = 128 / (1 + (i + glassPane.frame) % 14);
      g2.setColor(new Color(224 - gray, 224 - gray, 224 - gray));
      g2.fill(segments[i]);
    }
  }

  private Area[] createSegments() {
    double cx = 30;
    double cy = 0;
    double width = 30;
    double height = 12;
    double angle = 2 * Math.PI / 14;
    double scale = 0.35;
    int segmentCount = 14;
    AffineTransform offTransform = AffineTransform.getTranslateInstance(cx, cy);
    AffineTransform scaleTransform = AffineTransform.getScaleInstance(scale, scale);
    Area[] segs = new Area[segmentCount];
    for (int i = 0; i < segmentCount; i++) {
      // Rectangle from x 6 to 36 plus two 12-wide ellipses at x 0 to 12 and 30 to 42, giving a
      // 42-long, 12-high bar with rounded ends.
      Shape body = new Rectangle2D.Double(width / 5d, cy - height / 2d, width, height);
      Shape ellipse = new Ellipse2D.Double(0, cy - height / 2d,
          width / 5d * 2d, height);
      Shape ellipse2 = new Ellipse2D.Double(width, cy - height / 2d,
          width / 5d * 2d, height);
      Area segment = new Area(body);
      segment.add(new Area(ellipse));
      segment.add(new Area(ellipse2));
      // Order matters: shifting right by 30 gives x 30 to 72, scaling by 0.35 gives about 10.5 to
      // 25.2, and rotating by -i/14 of a turn about the origin places each bar at the same radius,
      // a fourteenth of a turn from the previous one.
      segment.transform(offTransform);
      segment.transform(scaleTransform);
      segment.transform(AffineTransform.getRotateInstance(-i * angle, 0, 0));
      segs[i] = segment;
    }
    return segs;
  }
}
