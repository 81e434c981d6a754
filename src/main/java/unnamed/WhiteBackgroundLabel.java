/*
 * Opaque JLabel with a white background, built from text and a horizontal alignment.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

class WhiteBackgroundLabel extends JLabel { 
  
  WhiteBackgroundLabel(String text, int halign) {
    super(text, halign);
    setOpaque( true );
    setBackground( Color.WHITE );
  }
}
