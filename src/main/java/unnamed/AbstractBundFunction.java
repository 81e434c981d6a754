/*
 * Base for formula functions that take one Boolean flag; such functions watch Sozialabzug data and
 * have the syntax name(isBund).
 */
package unnamed;

public abstract class AbstractBundFunction extends BaseFunction {

	public AbstractBundFunction () {
	}

	public AbstractBundFunction (Argument[] args) {
		super(args);
	}
	
	@Override
	public boolean watchesSozialabzugData() {
		return true;
	}
	
	/**
	 * A null or non-Boolean first argument gives false.
	 */
	protected boolean isBund() {
		Object arg = args[0].evaluate();
		if (isNullValue(arg)) {
			
		} else if (arg instanceof Boolean) {
			return ((Boolean) arg).booleanValue();
		}
		
		return false;
	}

	@Override
	public String getSyntax() {
		return getName() + "(isBund)";
	}
}
