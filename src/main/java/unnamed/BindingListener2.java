/*
 * Ties a CaseProcessor to an ItemSource. The constructor subscribes to the source. Each property
 * change refreshes the source and resets the owner. release() drops the owner, unsubscribes and
 * clears the source's selection.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class BindingListener2 implements PropertyChangeListener {  

  private CaseProcessor owner; private ItemSource binding;
  
  public BindingListener2(CaseProcessor owner, ItemSource binding) {
    this.owner = owner;
    this.binding = binding;
    register();
  }
  
  void release() {
    owner = null;
    if (binding!=null) {
      unregister();
      binding.clearSelection();
      binding = null;
    }
  }

  private void notifyOwner() {
    if (owner!=null) owner.reset();
  }

  private void register() {
    if (binding!=null) binding.addChangeListener( this );
  }

  private void unregister() {
    if (binding!=null) binding.removeChangeListener( this );
  }

  public void propertyChange(PropertyChangeEvent evt) {
    if (binding!=null) {      
      // Detaching around refresh() keeps any change events that refresh itself fires from
      // re-entering this method.
      unregister();
      binding.refresh();
      register();
      notifyOwner();
    }
  }

  ItemSource getBinding() { return binding; }
}
