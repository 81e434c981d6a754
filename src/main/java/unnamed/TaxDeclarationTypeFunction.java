package unnamed;

/**
 * Gibt den Typ der Steuererklärung zurück.
 */
public class TaxDeclarationTypeFunction extends BaseFunction {

    public TaxDeclarationTypeFunction() {
        super();
    }

    public TaxDeclarationTypeFunction(Expression[] args) {
        super(args);
    }

    public BaseFunction withArgs(Expression[] args) {
        return new TaxDeclarationTypeFunction(args);
    }

    public Object getValue() {
        if(getTaxDeclaration() != null) {
            return new Integer(getTaxDeclaration().getType());
        } else {
            return null;
        }
    }

    public Object evaluateStrict() {
        return getValue();
    }

    protected String getName() {
        return "TaxDeclarationType";
    }

    public String getSyntax() {
        return "TaxDeclarationType()";
    }
}
