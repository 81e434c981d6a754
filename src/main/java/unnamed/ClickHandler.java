/*
 * Forwards left-button clicks to the owning menu, storing the event on it first so processClick
 * can read it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickHandler extends MouseAdapter {
   final NavigationMenu owner;

   ClickHandler(NavigationMenu menu) {
      super();
      this.owner = menu;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      if(event.getButton() == MouseEvent.BUTTON1) {
         this.owner.lastEvent = event;
         this.owner.processClick();
      }

   }
}
