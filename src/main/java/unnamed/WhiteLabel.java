/*
 * Opaque label painted on white, taking text and horizontal alignment from its caller.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

class WhiteLabel extends JLabel {
  
  WhiteLabel(String text, int alignment) {
    super(text, alignment);    
    setOpaque( true );
    setBackground( Color.WHITE );
  }
}
