package unnamed;

/**
 * Base of the checks of a form: knows the module (form) it checks and whether
 * it is active.
 */
public abstract class FormElement {

    private ValueModule form;

    /**
     * New checks start switched on.
     */
    private boolean active = true;

    /**
     * @return the module whose values are checked, or null
     */
    public ValueModule getForm() {
        return form;
    }

    public void setForm(ValueModule form) {
        this.form = form;
    }

    public boolean hasForm() {
        return form != null;
    }

    /**
     * Switches the check on or off.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * @return true if the check is switched on
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @return true if the value passes the check of this element
     */
    protected boolean passesCheck(AbstractValue2 value) {
        // The current form is passed on and may be null.
        return checkValue(value, getForm());
    }

    /**
     * A value passes if it is filled in, or if it is not shown (then it can't
     * be filled in).
     *
     * @param value the value
     * @param form  the module the value belongs to, or null
     * @return true if the value passes
     */
    protected boolean checkValue(AbstractValue2 value, ValueModule form) {
        if (value == null) {
            // A missing value always fails the check.
            return false;
        }
        if (!value.isShown()) {
            // A hidden value passes even when empty, because it cannot be filled in.
            return true;
        }
        if (value instanceof SelectableValue) {
            // Selectable values are judged by DateTaxTools.hasValue instead of isEmpty.
            return DateTaxTools.hasValue((SelectableValue) value);
        }
        return !value.isEmpty();
    }
}
