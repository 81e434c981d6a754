package unnamed;

public abstract class AbstractBundFunction extends FlagFunction {

	public AbstractBundFunction () {
	}

	public AbstractBundFunction (Expression[] args) {
		super(args);
	}
	
	@Override
	public boolean isConstant() {
		return true;
	}
	
	protected boolean isBund() {
		Object arg = args[0].evaluate();
		if (isUndefined(arg)) {
			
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
