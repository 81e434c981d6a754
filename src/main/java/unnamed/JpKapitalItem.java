/*
 * Formula function JP_Kapital whose element is the capital value taken from the format's import
 * handler, and which reports that it watches capital.
 */
package unnamed;

public class JpKapitalItem extends ElementValueExpression {

	public JpKapitalItem(){}
	public JpKapitalItem(Argument[] args){
		super(args);
	}

	@Override
	public FormulaFunction withArgs(Argument[] args){
	    // Builds a new instance for the given arguments instead of changing this one.
	    return new JpKapitalItem(args);
	}

	@Override
	public boolean watchesKapital(){
		return true;
	}

    @Override
    public AbstractValue2 getElement(){
        // Without a format or an import handler there is no capital value, so null is returned.
        if (getFormat()!=null && getFormat().getImportHandler()!=null){
        	return getFormat().getImportHandler().getKapital();
        }
        return null;
    }

	@Override
    protected String getName(){
		return "JP_Kapital";
	}

	@Override
    public String getSyntax(){
		return "JP_Kapital()";
	}
}
