/*
 * Identifies one item by a FieldTarget model, a name, a page index, a control name and a dynamic
 * index, and can release the model it holds. Two references are equal when their models are equal,
 * name and control match ignoring case, and both indexes match. describe builds a label from the
 * model's label and page title, adding control and dynIdx on request.
 */
package unnamed;

public class ItemRef {

  private FieldTarget model;
  private String name;
  private String ctrl;
  private int dynIdx;
  private int index;

  public ItemRef(FieldTarget model, int index) {
    // The short form uses an empty name and control and a dynIdx of -1.
    this(model, "", index, "", -1);
  }

  public ItemRef(FieldTarget model, String name, int index, String ctrl, int dynIdx) {
    this.model = model;
    this.name = name;
    this.index = index;
    this.ctrl = ctrl;
    this.dynIdx = dynIdx;
  }

  protected void release() {
    if (model != null) {
      model.release();
    }
    // Once released, model is null, so describe, equals and hashCode, which all call into it, need
    // an unreleased reference.
    model = null;
  }

  public FieldTarget getModel() {
    return model;
  }

  public String getName() {
    return name;
  }

  public int getIndex() {
    return index;
  }

  public String getCtrl() {
    return ctrl;
  }

  public int getDynIdx() {
    return dynIdx;
  }

  public String toString() {
    return describe(false);
  }

  public String describe(boolean details) {
    StringBuffer b = new StringBuffer();
    b.append(model.getLabel());
    b.append(" ");
    b.append(model.getPageTitle(index));
    if (details) {
      b.append(" ctrl: ");
      b.append(ctrl);
      b.append(" dyn_idx: ");
      b.append(dynIdx);
    }
    return b.toString();
  }

  /**
   * Gleichheit ist gegeben, wenn alle Teile gleich sind.
   */
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ItemRef)) {
      return false;
    }
    ItemRef r = (ItemRef) o;
    if (!getModel().equals(r.getModel())) {
      return false;
    }
    if (getName().compareToIgnoreCase(r.getName()) != 0) {
      return false;
    }
    if (getCtrl().compareToIgnoreCase(r.getCtrl()) != 0) {
      return false;
    }
    if (getDynIdx() != r.getDynIdx()) {
      return false;
    }
    if (getIndex() != r.getIndex()) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    // Hashes the model id and the other four parts joined as one string, e.g. id 7, name "a", ctrl
    // "b", dynIdx -1 and index 2 give "7ab-12".
    return (getModel().getId() + getName() + getCtrl() + getDynIdx() + getIndex()).hashCode();
  }
}
