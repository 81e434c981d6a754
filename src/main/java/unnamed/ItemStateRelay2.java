/*
 * Forwards each item state change to the owning preferences dialog's mode handler, passing the
 * event unchanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/* Bridge class */
class ItemStateRelay2 implements ItemListener {
  final PreferencesDialog owner;
  ItemStateRelay2(PreferencesDialog owner) {
    this.owner = owner;
  }
  @Override
public void itemStateChanged(ItemEvent event) {
    owner.onModeItemChanged(event);
  }
}
