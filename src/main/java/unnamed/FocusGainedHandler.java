/*
 * Passes each focus-gained event, together with its owning dialog, to the dialog's static
 * search-field handler.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusGainedHandler extends FocusAdapter
{
   final ItemSearchDialog owner;
   
   FocusGainedHandler(ItemSearchDialog owner)
   {
      super();
      this.owner = owner;
   }

   public void focusGained(FocusEvent evt)
   {
            ItemSearchDialog.searchFieldFocused(owner, evt);
   }
}
