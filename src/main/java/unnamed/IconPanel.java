/*
 * Null-layout panel that paints the splash window's icon at top-left on a graphics copy it
 * disposes. Children need explicit bounds.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class IconPanel extends JPanel {
  
  final SplashWindow splash;
  
  public IconPanel(SplashWindow splash) { super(null); this.splash = splash; }
  
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g); Graphics2D gc = (Graphics2D) g.create();
    gc.drawImage(splash.icon.getImage(), 0, 0, null); gc.dispose();
  }
}
