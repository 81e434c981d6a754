/*
 * Opaque label on a white background with a red line border; text and horizontal alignment go
 * straight to JLabel.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

class RedBorderLabel extends JLabel {
  
  RedBorderLabel(String text, int alignment) {
    super(text, alignment);    
    setOpaque( true );
    setBorder( new LineBorder(Color.RED) );
    setBackground( Color.WHITE );
  }
}
