package unnamed;

/**
 * Checks a declaration around the work on one part of it (an assistant step, a panel action):
 * the declaration's checks are run again, and the tax checker is shown when the part just
 * edited still has errors.
 */
public class FormChecker {

    private final AbstractTaxData owner;
    private String target;

    FormChecker(AbstractTaxData owner) {
        this.owner = owner;
    }

    /**
     * @param target the name of the form or field group the coming step works on
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Runs the checks again after the step; shows the tax checker when they report errors.
     */
    public void show() {
        CaseProcessor checks = owner.getCaseProcessor();
        if (checks != null && checks.refresh(true) && checks.hasErrors() && target != null) {
            ConnectionManager.getInstance().show();
        }
        target = null;
    }

    /**
     * Runs the checks again after a panel action.
     *
     * @param source the control the action came from
     * @return true when the value the control shows has no error or warning left
     */
    public boolean run(FormComponent2 source) {
        CaseProcessor checks = owner.getCaseProcessor();
        if (checks == null) {
            return true;
        }
        checks.refresh(true);
        AbstractValue2 value = source.getBoundValue();
        return value == null || !checks.hasCaseFor(value);
    }
}
