/*
 * Forwards each item state change to the owning preferences dialog's option handler, passing the
 * event unchanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/* Bridge class */
class ItemStateRelay implements ItemListener {
  final PreferencesDialog owner;
  ItemStateRelay(PreferencesDialog owner) {
    this.owner = owner;
  }
  @Override
public void itemStateChanged(ItemEvent event) {
    owner.onOptionItemChanged(event);
  }
}
