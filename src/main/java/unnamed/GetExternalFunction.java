/*
 * Provides a formula function that reads the value behind a cell reference given as its first
 * argument, returning null when there is none. evaluateChecked evaluates every given argument,
 * checks their types according to how many arguments there are, then delegates to evaluate.
 * collectReferences configures the reference before the base class collects references. A numeric
 * second argument gives a zero-based form position, and the boolean flags then come from arguments
 * three and four. Otherwise the function's own index is the position, and the flags come from
 * arguments two and three.
 */
package unnamed;

import java.util.List;

/**
 * Defines a get external function.
 *
 */
public class GetExternalFunction extends FormulaFunction {
	/**
	 * Get external.
	 */
	public GetExternalFunction() {
		super();
	}
	
	/**
	 * Get external with args.
	 * @param argsP arguments
	 */
	public GetExternalFunction(Argument[] argsP) {
		super(argsP);
		// Rejects a missing or null first argument up front, because the other methods read
		// args[0] directly.
		if (argsP == null || argsP.length < 1 || argsP[0] == null)
			throw new Error("Syntax: " + getSyntax());
	}

	/* (non-Javadoc)
	 * @see unnamed.FormulaFunction#withArgs(unnamed.Argument[])
	 */
	@Override
	public FormulaFunction withArgs(Argument[] argsP) {
		return new GetExternalFunction(argsP);
	}

	/* (non-Javadoc)
	 * @see unnamed.FormulaFunction#isExternal()
	 */
	@Override
	public boolean watchesFormulas() {
		return true;
	}

	/* (non-Javadoc)
	 * @see unnamed.FormulaFunction#evaluate()
	 */
	@Override
	public Object evaluate() {

    if (isNullValue((Object) args[0]))
      return null;

    // Only a cell reference yields a value; any other non-null first argument evaluates to null.
    if (!(this.args[0] instanceof CellReference))
      return null;

    CellReference rfkRef = (CellReference)args[0];

    AbstractValue2 targetCand = rfkRef.getSource();

    return (targetCand != null) ? targetCand.getValue() : null;

  }
	
	/* (non-Javadoc)
	 * @see unnamed.FormulaFunction#evaluateChecked()
	 */
	@Override
	public Object evaluateChecked() {
		// Each present argument is evaluated before any type check runs. The branch is then chosen
		// by count: with three arguments only args[1] and args[2] are checked, and args[3] is
		// never read.
		Object target = this.args[0].evaluateChecked();
		Object linkFlags  = this.args.length > 1 ? this.args[1].evaluateChecked() : null;
		Object oneWay   = this.args.length > 2 ? this.args[2].evaluateChecked() : null;
		Object backwards = this.args.length > 3 ? this.args[3].evaluateChecked(): null;

		if (!(target instanceof String || isUntyped(args[0]))) {
			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
		}

		if (args.length > 3) {
			if ((linkFlags instanceof Number  || linkFlags instanceof Boolean  || isUntyped(args[1]))
					&& (oneWay instanceof Boolean   || isUntyped(args[2]))
					&& (backwards instanceof Boolean || isUntyped(args[3])))
				return evaluate();

			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
		}

		if (args.length > 2) {
			if ((linkFlags instanceof Number  || linkFlags instanceof Boolean  || isUntyped(args[1]))
					&& (oneWay instanceof Boolean   || isUntyped(args[2])))
				return evaluate();

			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
		}

		if (args.length > 1) {
			if (linkFlags instanceof Number  || linkFlags instanceof Boolean  || isUntyped(args[1]))
				return evaluate();

			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
		}

		return evaluate();
	}

	/* (non-Javadoc)
	 * @see unnamed.FormulaFunction#collectReferences(java.util.List)
	 */
	@Override
	public void collectReferences(List vars) {
		if (args[0] instanceof CellReference) {
			CellReference rfkRef = (CellReference)args[0];

			rfkRef.setExpanded(true);

			// These use evaluate rather than evaluateChecked, so no type check happens here; a
			// value of the wrong type simply skips its setting.
			Object par2 = args.length > 1 ? args[1].evaluate() : null;
			Object par3 = args.length > 2 ? args[2].evaluate() : null;
			Object par4 = args.length > 3 ? args[3].evaluate() : null;

			if (par2 != null && par2 instanceof Number) {
				// For example, 3 becomes position 2, while 0 or a negative value passes through
				// unchanged.
				int idx = ((Number)par2).intValue();

				// Form indices start with 1
				if (idx > 0)
					--idx;

				rfkRef.setPosition(idx);

				if (par3 != null && par3 instanceof Boolean)
					rfkRef.setSelectable(((Boolean)par3).booleanValue());

				if (par4 != null && par4 instanceof Boolean)
					rfkRef.setPending(((Boolean)par4).booleanValue());
			} 
			else {
				// Without a numeric form index, each flag sits one argument further left than in
				// the numeric case.
				rfkRef.setPosition(getIndex());

				if (par2 != null && par2 instanceof Boolean)
					rfkRef.setSelectable(((Boolean)par2).booleanValue());

				if (par3 != null && par3 instanceof Boolean)
					rfkRef.setPending(((Boolean)par3).booleanValue());
			}
		}
		// The base collection runs only after the reference has been expanded and positioned.
		super.collectReferences(vars);
	}

	/* (non-Javadoc)
	 * @see unnamed.FormulaFunction#getName()
	 */
	@Override
	protected String getName() {
		return "GetExternal";
	}

	/* (non-Javadoc)
	 * @see unnamed.FormulaFunction#getSyntax()
	 */
	@Override
	public String getSyntax() {
		return "GetExternal(FieldName, FormIndex, flagLinkOneWay, flagLinkBackwards)";
	}
}
