/*
 * Keeps two buttons and the zoom field of an ActionButtonFactory in step with the zoom mode
 * whenever ZoomSettings fires a change; events from other sources are ignored. The factory's
 * hidden toggle is selected first, then mode 2 selects the primary button and mode 3 the secondary
 * one.
 */
package unnamed;

import com.jgoodies.util.Utilities;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ThemeStateListener implements ChangeListener {

  AbstractButton primaryButton;
  AbstractButton secondaryButton;
  final ActionButtonFactory owner;

  public ThemeStateListener(ActionButtonFactory owner, AbstractButton primaryButton,
                            AbstractButton secondaryButton) {
         this.owner = owner;
    this.primaryButton   = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  public void stateChanged(ChangeEvent changeEvent) {
    if (changeEvent.getSource() instanceof ZoomSettings) {
      owner.selectHiddenToggle();

      switch (ZoomSettings.getInstance().getZoomMode()) {
      case 2 :
        primaryButton.setSelected(true);

        break;

      case 3 :
        secondaryButton.setSelected(true);

        break;

      default :
        break;
      }

      // Only when Utilities.a is true does the field background change: a fixed color each for
      // modes 3 and 2, and the look and feel's "window" color otherwise.
      if (Utilities.a) {
        if (ZoomSettings.getInstance().getZoomMode() == 3) {
          owner.zoomField.setBackground(new Color(238, 244, 253));
        } else if (ZoomSettings.getInstance().getZoomMode() == 2) {
          owner.zoomField.setBackground(new Color(216, 239, 223));
        } else {
          owner.zoomField.setBackground(UIManager.getColor("window"));
        }
      }
    }
  }
}
