/*
 * Formula argument that stands for a dialog element. It keeps the element's name and a
 * slash-separated path, and evaluates by reading the bound AbstractValue2 node, which is attached
 * after construction through setSource. The remaining fields are plain flags and values kept for
 * callers, and evaluate reads none of them.
 */
package unnamed;

import java.util.List;

/**
 * Reference to an element in a dialog. The value is read from the bound
 * element.
 */
public class CellReference extends Argument {
  private String name;
  private String path;
  private AbstractValue2 source;
  private ValueSource holder;
  private Object value;
  private Object defaultValue;
  private boolean enabled = true;
  private boolean required = false;
  private boolean checked = false;
  private boolean locked = false;
  private boolean expanded = false;
  /**
   * Stays -1 until setPosition is called.
   */
  private int position = -1;
  private boolean modified = false;
  private boolean selectable = false;
  private boolean pending = false;

  public CellReference(String name) {
    this.name = name;
    // Each colon becomes a slash, so name "a:b:c" gives path "a/b/c"; a null name fails here.
    this.path = name.replaceAll(":", "/");

    this.source = null;
    this.holder = null;
  }

  public String getPath() {
    return path;
  }

  public String getName() {
    return name;
  }

  public void setSource(AbstractValue2 node) {
    source = node;
  }

  public AbstractValue2 getSource() {
    return source;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public void setDefaultValue(Object value) {
    defaultValue = value;
  }

  public Object getDefaultValue() {
    return defaultValue;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isRequired() {
    return required;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public boolean isLocked() {
    return locked;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  public boolean isModified() {
    return modified;
  }

  public void setModified(boolean modified) {
    this.modified = modified;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public boolean isSelectable() {
    return selectable;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  public boolean isPending() {
    // Reports pending only while the reference is selectable; otherwise it is false, whatever
    // setPending stored.
    return isSelectable() ? pending : false;
  }

  public void setPending(boolean pending) {
    this.pending = pending;
  }

  /**
   * @see Argument#evaluate()
   */
  @Override
  public Object evaluate() {
    // With no node bound yet, the result is null instead of a failure.
    if (this.source == null)
      return null;

    // A bound node that is not shown also yields null, so a hidden element contributes no value.
    if (!source.isShown())
      return null;

    return source.getValue();
  }

  /**
   * @see Argument#evaluateChecked()
   */
  @Override
  public Object evaluateChecked() {
    // No type check is done here, so checked evaluation gives exactly the plain result.
    return evaluate();
  }

  @Override
  public String toString() {
    return name;
  }

  @Override
  public void collectReferences(List list) {
    // Adds this reference only if the list holds no equal element yet, so collecting the same
    // reference twice leaves one entry.
    if (list.indexOf(this) == -1)
      list.add(this);
  }
}
