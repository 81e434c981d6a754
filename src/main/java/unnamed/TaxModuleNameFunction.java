/*
 * Formula function returning the name for the current module code, found by scanning lookup
 * entries whose text starts with that code.
 */
package unnamed;

public class TaxModuleNameFunction extends FormulaFunction {

    public TaxModuleNameFunction() {
        super();
    }

    public TaxModuleNameFunction(final Argument[] args) {
        super(args);
    }

    @Override
    public FormulaFunction withArgs(final Argument[] args) {
        return new TaxModuleNameFunction(args);
    }
        
    /* (non-Javadoc)
     * @see Argument#evaluate()
     */
    @Override
    public Object evaluate() {
        // The value of getDateFormat serves as the code that lookup entries are matched against by
        // prefix.
        String module = getDateFormat();
        // lookup
        ComboBoxValuesLookup lookup = 
            new ComboBoxValuesLookup();
        // fetch category values
        for (int i = 1; i <= 26; i++) {
            String raw = lookup.translate("SYS.Kantone."+i);
            if (raw != null && raw.startsWith(module)) {
                // suppress category key
                String[] stripped = raw.split("\u00a6");
                if (stripped != null && stripped.length > 1) {
                    return stripped[1].trim();
                }
            }

        }
        // null when no key yields a name.
        return null;
    }

    /* (non-Javadoc)
     * @see Argument#evaluateChecked()
     */
    @Override
    public Object evaluateChecked() {
        // arguments are not checked
        return evaluate();
    }

    /* (non-Javadoc)
     * @see FormulaFunction#getName()
     */
    @Override
    protected String getName() {
        return "TaxModuleName"; //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see FormulaFunction#getSyntax()
     */
    @Override
    public String getSyntax() {
        return "TaxModuleName()"; //$NON-NLS-1$
    }

}
