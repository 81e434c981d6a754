/*
 * Base of the tax calculators that are each bound to one function name and an application context.
 * Subclasses supply evaluate() and isImplemented(). The base reaches the canton, the tax data, its
 * providers and the scale factor through the context. dispose() sets the context to null, so every
 * context getter throws a NullPointerException after it.
 */
package unnamed;

public abstract class AbstractTaxFunction2 {

	private String name = null;
	private ApplicationContext context = null;

	public AbstractTaxFunction2(String name, ApplicationContext context) {
		this.name = name;
		this.context = context;
		// While the context is not yet loaded, an unimplemented function only logs a warning here;
		// evaluateDefault raises the error.
		if (!this.context.isLoaded()) {
			if (!isImplemented()) {
				System.err.println("WARN. " + buildNotImplementedMessage());
			}
		}
	}

	public String getName() {
		return this.name;
	}

	protected ApplicationContext getContext() {
		return this.context;
	}

	public void dispose() {
		if (this.context != null) {
			this.context.release();
			this.context = null;
		}
	}

	protected final AbstractTaxData getTaxContext() {
		return this.context.getTaxData();
	}

	protected final String getCantonCode() {
		return this.context.getCantonCode();
	}

	protected final String getCantonName() {
		return this.context.getCantonName();
	}

	public abstract Double evaluate();

	/**
	 * Throws an Error for an unimplemented function, and returns null otherwise.
	 */
	public Object evaluateDefault() {
		if (!isImplemented()) {
			throw new Error(buildNotImplementedMessage());
		} else {
			return null;
		}
	}

	protected String buildNotImplementedMessage() {
		return "Function '" + name + "' is not yet implemented for kanton '" + getCantonCode() + "'; type: '"
				+ getCantonName() + "' !!!";
	}

	public abstract boolean isImplemented();

	/**
	 * Without tax data this returns null silently; with tax data but no handler it logs a warning
	 * and returns null.
	 */
	protected ValuationSource getTaxInfoProvider() {
		ValuationSource result = null;
		if (getTaxContext() == null) {
			return null;
		}
		result = getTaxContext().getTransactionHandler();
		if (result == null) {
			System.err.println(
					"WARN. " + this.getName() + ": Unable to obtain a 'ITaxInforProviderNP' in " + getCantonCode() + " " + getCantonName());
		}
		return result;
	}

	protected ValueSource3 getFamilyInfoProvider() {
		ValueSource3 result = null;
		if (getTaxContext() == null) {
			return null;
		}
		result = getTaxContext().getValueCalculator();
		if (result == null) {
			System.err.println("WARN. " + this.getName() + ": Unable to obtain a 'IFamilyInfoProvider' in " + getCantonCode() + " "
					+ getCantonName());
		}
		return result;
	}

	/**
	 * The factor falls back to 1.0 without a formula store, so applyScale(200) gives 200; with a
	 * factor of 0.5 it gives 100.
	 */
	protected double getScale() {
		if (getTaxContext() != null && getTaxContext().getFormulaStore() != null) {
			return getTaxContext().getFormulaStore().getScaleFactor();
		}
		return 1.0;
	}

	protected double applyScale(double value) {
		return (value * getScale());
	}

	protected void logException(Throwable err) {
		System.err.println("WARN. Exception in '" + getName() + "' !" + err);
	}

}
