package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class BoundPropertyWatcher implements PropertyChangeListener {

  private Document2 document;
  private BooleanValue value;
  private int index;

  //
  //  Constructor
  //
  public BoundPropertyWatcher(Document2 document, int i, BooleanValue value) {
    this.document = document;
    this.index = i;
    this.value = value;
    if (this.value != null) {
      this.value.addListener(this);
      refresh();
    }
  }

  public void dispose() {
    if (value != null) {
      value.removeListener(this);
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
    return ValueUtil.getBoolean(value);
  }

  public BooleanValue getValue() {
    return value;
  }

  protected int getIndex() {
    return index;
  }

  protected Document2 getDocument() {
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
