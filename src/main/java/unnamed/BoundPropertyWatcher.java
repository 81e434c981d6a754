/*
 * Keeps a status flag on a document in step with a watched value: the constructor subscribes to
 * the value and refreshes once, and every later property change refreshes again, clearing the flag
 * at the stored index when evaluate returns true and adding it otherwise, then calling
 * onValueChanged. Because that first refresh runs inside the constructor, evaluate and
 * onValueChanged see subclass fields that are not yet initialized. dispose unsubscribes and drops
 * both references.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class BoundPropertyWatcher implements PropertyChangeListener {

  private AbstractTaxData document;
  private BlankValue value;
  private int index;

  //
  //  Constructor
  //
  public BoundPropertyWatcher(AbstractTaxData document, int i, BlankValue value) {
    this.document = document;
    this.index = i;
    this.value = value;
    if (this.value != null) {
      this.value.addValueListener(this);
      refresh();
    }
  }

  public void dispose() {
    if (value != null) {
      value.removeValueListener(this);
      value = null;
    }
    document = null;
  }

  //
  //  Override to define an action.
  //
  protected abstract void onValueChanged();

  protected abstract boolean evaluate();

  public final void propertyChange(PropertyChangeEvent IGNORE) {
    refresh();
  }

  //
  //  Convenience methods
  //
  protected boolean isTrue() {
    return DataTools.getBoolean(value);
  }

  public BlankValue getValue() {
    return value;
  }

  protected int getIndex() {
    return index;
  }

  protected AbstractTaxData getDocument() {
    return document;
  }

  private void applyStatus() {
    if (evaluate()) {
      getDocument().clearStatusFlags(getIndex());
    } else {
      getDocument().addStatusFlags(getIndex());
    }
  }


  public final void refresh() {
    applyStatus();
    onValueChanged();
  }
}
