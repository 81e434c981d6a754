/*
 * Stands in for an AbstractValue2 that may not exist yet: the proxy is created with just a name
 * and is later bound to a target through setProxiedValue. Once bound, nearly every query and
 * setter is forwarded to the target. Before that, queries fall back to the superclass or to fixed
 * defaults, and most setters print a warning to standard error and do nothing. Serialization goes
 * through the target's writeState, and dispose tears down the target together with the proxy, so
 * the proxy owns the target's lifecycle.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ProxyValue
    extends AbstractValue2 {
  /**
   * Null until setProxiedValue binds a target, and null again after dispose. Every delegating
   * method checks it on each call, so the same proxy answers as unbound or bound depending on when
   * it is asked.
   */
  private AbstractValue2 proxiedValue = null;

  public ProxyValue(String name) {
    super( (byte) 12, name);
  }

  public ProxyValue(ProxyValue source) {
    super(source);
    // Copies the reference, so the copy and the source forward to the same target. Disposing
    // either one disposes that shared target but nulls only its own field.
    this.proxiedValue = source.proxiedValue;
  }

  public boolean hasProxiedValue() {
    return this.proxiedValue != null;
  }

  public void setProxiedValue(AbstractValue2 value) {
    // A null target is refused with a warning and leaves any earlier binding in place, so this
    // method cannot be used to unbind.
    if (value == null) {
      System.err.println("WARN: ProxyValue.setProxiedValue: Unable to use a NULL value !");
      return;
    }
    // The field is assigned before the forwarder is built and the notifications fire. Any code run
    // by the two notifications that calls back into this proxy therefore already gets the target's
    // answers from getValue, getName and the other delegating getters.
    this.proxiedValue = value;
    // The forwarder is built from the proxy and the target and is not stored here.
    new PropertyForwarder(this, this.proxiedValue);
    notifyMaterialized();
    notifyUpdated();
  }

  public Object clone() {
    return new ProxyValue(this);
  }

  public AbstractValue2 duplicate() {
    // Unlike clone, which keeps the binding, this returns a fresh unbound proxy with an empty
    // name.
    return new ProxyValue("");
  }

  protected void readValue(DataInputStream stream) {
    // Nothing is read from the stream; the proxy only prints a warning.
    System.err.println("WARN: ValueProxy.DeserializeValue() called on " + this.getName() +
                       ", this should never happen");
  }

  public void writeState(DataOutputStream stream) throws IOException {
    // An unbound proxy writes nothing at all, not even an empty marker, so the bytes written
    // depend on whether a target was bound.
    if (this.proxiedValue != null) {
      this.proxiedValue.writeState(stream);
    }
  }

  protected void writeValue(DataOutputStream stream) {
    // nothing to write here; writeState delegates to the proxied value
  }

  public void dispose() {
    // The superclass is disposed first, then the target, and then the field is cleared, so after
    // dispose the proxy answers as unbound.
    super.dispose();
    if (this.proxiedValue != null) {
      this.proxiedValue.dispose();
      this.proxiedValue = null;
    }
  }

  public void copyFrom(AbstractValue2 source) {
    if (this.proxiedValue != null) {
      this.proxiedValue.copyFrom(source);
    }
    else {
      System.err.println("WARN: ValueProxy.copyProprerties() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public String getName() {
    // When bound, the target's name hides the one given to the constructor. The warnings and
    // equals use this method, so they report the target's name.
    if (this.proxiedValue != null) {
      return this.proxiedValue.getName();
    }
    else {
      return super.getName();
    }
  }

  public boolean isEmpty() {
    // An unbound proxy counts as empty, which matches getValue returning null in the same state.
    if (this.proxiedValue != null) {
      return this.proxiedValue.isEmpty();
    }
    else {
      return true;
    }
  }

  public boolean isStatic() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.isStatic();
    }
    else {
      // Queries like this one fall back to the proxy's own superclass state while unbound, not to
      // a fixed default.
      return super.isStatic();
    }
  }

  public void onFlagChanged(boolean isNumerical) {
    if (this.proxiedValue != null) {
      this.proxiedValue.onFlagChanged(isNumerical);
    }
    else {
      System.err.println("WARN: ValueProxy.updateAlwaysNegative() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public void refresh(boolean keepFormula) {
    if (this.proxiedValue != null) {
      this.proxiedValue.refresh(keepFormula);
    }
    else {
      super.refresh(keepFormula);
    }
  }

  public AbstractValue2 getProxiedValue() {
    return this.proxiedValue;
  }

  public Object getValue() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.getValue();
    }
    else {
      return null;
    }
  }

  public void setValue(Object obj) {
    // Unlike assignValue, an unbound setValue is dropped without a warning; clearText and
    // setRequired behave the same way.
    if (this.proxiedValue != null) {
      this.proxiedValue.setValue(obj);
    }
  }

  public void assignValue(Object obj) {
    if (this.proxiedValue != null) {
      this.proxiedValue.assignValue(obj);
    }
    else {
      System.err.println("WARN: ValueProxy.updateValue() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public Object getDefaultValue() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.getDefaultValue();
    }
    else {
      return super.getDefaultValue();
    }
  }

  public void setStoredValue(Object obj) {
    if (this.proxiedValue != null) {
      this.proxiedValue.setStoredValue(obj);
    }
    else {
      System.err.println("WARN: ValueProxy.setLastYearValue() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public void validate() {
    if (this.proxiedValue != null) {
      this.proxiedValue.validate();
    }
    else {
      System.err.println("WARN: ValueProxy.resetLastYearValue() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public boolean isValid() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.isValid();
    }
    else {
      // An unbound proxy counts as valid, so validity checks pass until a target exists.
      return true;
    }
  }

  protected void setValid(boolean valid) {
    if (this.proxiedValue != null) {
      this.proxiedValue.setValid(valid);
    }
    else {
      System.err.println("WARN: ValueProxy.setWasEmpty() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public boolean isModified() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.isModified();
    }
    else {
      return super.isModified();
    }
  }

  public void updateModified(boolean modified, boolean onLoading) {
    if (this.proxiedValue != null) {
      // Goes to the target's setModified, passing the modified flag.
      this.proxiedValue.setModified(modified);
    }
    else {
      System.err.println("WARN: ValueProxy.setRequired() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public boolean hasIndex() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.hasIndex();
    }
    else {
      return super.hasIndex();
    }
  }

  public int getIndex() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.getIndex();
    }
    else {
      return super.getIndex();
    }
  }

  public void setIndex(int index) {
    if (this.proxiedValue != null) {
      this.proxiedValue.setIndex(index);
    }
    else {
      System.err.println("WARN: ValueProxy.setRowNumber() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public boolean hasConnectedValue() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.hasConnectedValue();
    }
    else {
      return super.hasConnectedValue();
    }
  }

  public boolean isTextValid() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.isTextValid();
    }
    else {
      // Unbound text is never valid, and getFormattedText returns an empty string in the same
      // state.
      return false;
    }
  }

  public String getFormattedText() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.getFormattedText();
    }
    else {
      return "";
    }
  }

  public void setText(String newText) {
    if (this.proxiedValue != null) {
      this.proxiedValue.setText(newText);
    }
    else {
      System.err.println("WARN: ValueProxy.setBarcodeID() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public void clearText() {
    if (this.proxiedValue != null) {
      this.proxiedValue.clearText();
    }
  }

  public boolean isFixed() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.isFixed();
    }
    else {
      // Reads the superclass field directly instead of calling the superclass's isFixed.
      return super.fixed;
    }
  }

  public boolean isLocked() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.isLocked();
    }
    else {
      return super.isLocked();
    }
  }

  public void setLockedNotifying(boolean locked, boolean notify) {
    if (this.proxiedValue != null) {
      this.proxiedValue.setLockedNotifying(locked, notify);
    }
    else {
      System.err.println("WARN: ValueProxy.setReadOnly() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public boolean isVisible() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.isVisible();
    }
    else {
      return super.isVisible();
    }
  }

  public void setVisible(boolean visible) {
    if (this.proxiedValue != null) {
      this.proxiedValue.setVisible(visible);
    }
    else {
      System.err.println("WARN: ValueProxy.setVisible() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public boolean isPersistent() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.isPersistent();
    }
    else {
      return super.isPersistent();
    }
  }

  public void setPersistent(boolean persistent) {
    if (this.proxiedValue != null) {
      this.proxiedValue.setPersistent(persistent);
    }
    else {
      System.err.println("WARN: ValueProxy.setProvisional() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public String getUnit() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.getUnit();
    }
    else {
      return super.getUnit();
    }
  }

  public void setUnit(String comment) {
    if (this.proxiedValue != null) {
      this.proxiedValue.setUnit(comment);
    }
    else {
      System.err.println("WARN: ValueProxy.setComment() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public boolean isComposite() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.isComposite();
    }
    else {
      return super.isComposite();
    }
  }

  public void onSelectionChange(boolean selected) {
    if (this.proxiedValue != null) {
      this.proxiedValue.onSelectionChange(selected);
    }
    else {
      System.err.println("WARN: ValueProxy.setSkipByPrint() called on " + this.getName() +
                         " before existence of proxied value; call has no effect");
    }
  }

  public boolean canEdit() {
    // Editability depends only on the binding: a bound proxy reports true without asking the
    // target.
    if (this.proxiedValue != null) {
      return true;
    }
    else {
      return false;
    }
  }

  protected boolean needsUpdate() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.needsUpdate();
    }
    else {
      return super.needsUpdate();
    }
  }

  public boolean isRequired() {
    if (this.proxiedValue != null) {
      return this.proxiedValue.isRequired();
    }
    else {
      return super.isRequired();
    }
  }

  public void setRequired(boolean required) {
    if (this.proxiedValue != null) {
      this.proxiedValue.setRequired(required);
    }
  }

  public boolean equals(Object value) {
    // Logs only when a non-proxy value has the same name, ignoring case. The result always comes
    // from super.equals, so the warning never changes equality.
    if (value != null &&
        (value instanceof AbstractValue2) &&
        !(value instanceof ProxyValue) &&
        this.getName().equalsIgnoreCase( ( (AbstractValue2)value).getName())) {
      System.err.println("WARN: ValueProxy.equals: some value of different type has a same name '" +
                         this.getName() + "'.");
    }
    return super.equals(value);
  }
}
