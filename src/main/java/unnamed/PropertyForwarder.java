package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens to a abstract value and transforms those events into corresponding events of a proxy.
 */
class PropertyForwarder implements PropertyChangeListener
{

  /**
   * Registers this forwarder at the source value.
   */
  public PropertyForwarder (final ProxyValue proxyValue, final AbstractValue2 source)
  {
    // The target is set before registering, so events raised during registration already find it.
    this.target = proxyValue;

    // listen to the source value
    source.addAttachmentListener (this);
    // Both attachment and value changes are forwarded, re-sourced to this forwarder with name and
    // values unchanged.
    source.addValueListener (this);
  }


  //--- implements PropertyChangeListener

  public void propertyChange (final PropertyChangeEvent event)
  {
    // delegate the event down to the target
    target.firePropertyChange (new PropertyChangeEvent (this, event.getPropertyName (),
        event.getOldValue (), event.getNewValue ()));
  }


  //--- members

  final ProxyValue target;
}
