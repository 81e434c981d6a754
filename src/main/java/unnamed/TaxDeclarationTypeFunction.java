/*
 * Returns the form type of the function's current format as an Integer, or null when no format is
 * set.
 */
package unnamed;

/**
 * Gibt den Typ der Steuererklärung zurück.
 */
public class TaxDeclarationTypeFunction extends FormulaFunction {

    public TaxDeclarationTypeFunction() {
        super();
    }

    public TaxDeclarationTypeFunction(Argument[] args) {
        // Arguments are not validated, and evaluate never reads them.
        super(args);
    }

    public FormulaFunction withArgs(Argument[] args) {
        return new TaxDeclarationTypeFunction(args);
    }

    public Object evaluate() {
        if(getFormat() != null) {
            return new Integer(getFormat().getFormType());
        } else {
            return null;
        }
    }

    public Object evaluateChecked() {
        // With no arguments to check, the checked evaluation is the same as evaluate.
        return evaluate();
    }

    protected String getName() {
        return "TaxDeclarationType";
    }

    public String getSyntax() {
        return "TaxDeclarationType()";
    }
}
