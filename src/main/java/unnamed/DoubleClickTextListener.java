/*
 * Handles mouse clicks on a help text component.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.JTextComponent;

class DoubleClickTextListener extends MouseAdapter
{
   private JTextComponent textComponent;
   final HelpViewer owner;
   
   public DoubleClickTextListener(HelpViewer owner, JTextComponent textComponent)
   {
      super();
      this.owner = owner;
      this.textComponent = textComponent;
   }

   /**
    * The branches are checked in order. A left double-click with Alt and Ctrl held opens the help
    * editor only in dev mode. Any other left double-click clicks the zoom button, but only when it
    * is visible. All other clicks fall to the last branch.
    */
   public void mouseClicked(MouseEvent e)
   {
      if (AppConfig.getInstance().isDevMode() &&
          e.getButton() == MouseEvent.BUTTON1 &&
          e.getClickCount() == 2 &&
          e.isAltDown() && e.isControlDown())
      {
         ContextHelpEditor.getInstance().show();
      }
      else if (e.getButton() == MouseEvent.BUTTON1 &&
          e.getClickCount() == 2)
      {
         if (owner.zoomButton.isVisible())
            owner.zoomButton.doClick();
      }
      else
      {
         // Force screen reader to read text
         textComponent.getAccessibleContext().setAccessibleDescription(null);
         textComponent.getAccessibleContext().setAccessibleDescription(textComponent.getText());
      }
   }         
}
