package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel that draws a screenShot frame from the provided splashWindow
 */
class ImagePanel extends JPanel {

  final SplashWindow source;
  
  /**
   * Construct a new ImagePanel given a Splash Window
   * 
   * @param src
   *          the splash window providing the image
   */
  public ImagePanel(SplashWindow src) {
    // A null layout places any child components at absolute coordinates.
    super((LayoutManager) null);
    source = src;
  }

  /**
   * Paints the splash window's screenshot
   * 
   * @param g the destination graphics context
   */
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Draws on a copy so that disposing it leaves the caller's graphics state untouched.
    Graphics2D g2 = (Graphics2D) g.create();
    // draw the image
    g2.drawImage(source.screenshot, 0, 0, null);
    // The screenshot is drawn unscaled at the top-left corner.
    g2.dispose();
  }

}
