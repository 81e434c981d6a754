/*
 * Boolean formula function whose element comes from the import handler of the current format;
 * withArgs wraps the given arguments in a new instance, and watchesStatusIsTypeDomizil returns
 * true.
 */
package unnamed;

/**
 * Formula function providing the tax domicile value from the import handler
 * of the context.
 */
public class TaxDomicileValue extends BooleanFunction {

	public TaxDomicileValue() {

	}

	public TaxDomicileValue(final Argument[] args) {

		super(args);
	}

	@Override
	public FormulaFunction withArgs(final Argument[] args) {

		return new TaxDomicileValue(args);
	}

	@Override
	public boolean watchesStatusIsTypeDomizil() {

		return true;
	}

	@Override
	public AbstractValue2 getElement() {

		// Without a format or import handler, null is returned instead of throwing.
		if (getFormat() != null && getFormat().getImportHandler() != null) {
			return getFormat().getImportHandler().getStatusIsTypeDomizil();
		}
		return null;
	}

	@Override
	protected String getName() {

		return "JP_SteuerArtDomizil";
	}

	@Override
	public String getSyntax() {

		return "JP_SteuerArtDomizil()";
	}
}
