package unnamed;

import java.util.List;

/**
 * Returns the value of whichever of one or two cell references has a source. It returns null when
 * both or neither have one.
 */
public class GetOneExternalFunction extends FormulaFunction {

    public GetOneExternalFunction() {
        // default constructor.
    }

    public GetOneExternalFunction(Argument[] exps) {
        super(exps);
    	// The first argument is required and the second is optional.
    	if (exps == null || exps.length < 1 || exps[0] == null) {
    		throw new Error("Syntax: " + getSyntax());
    	}
    }

	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new GetOneExternalFunction(args);
	}

	@Override
	public boolean watchesFormulas() {
		return true;
	}

  /**
   * Actually runs this statement.
   */
    @Override
    public Object evaluate() {

		if (isNullValue((Object)args[0])) {
            return null;
        }

        // Arguments that are not cell references give null rather than an error.
        if (!(args[0] instanceof CellReference)) {
            return null;
		}
		if (args.length > 1 && !(args[1] instanceof CellReference)) {
            return null;
		}

		// Check correct values
		CellReference ref1 = (CellReference) args[0];
		CellReference ref2 = args.length > 1 ? (CellReference) args[1] : null ;
		AbstractValue2 cand1 = ref1.getSource();
		AbstractValue2 cand2 = args.length > 1 ? ref2.getSource() : null ;

		// Two sources are ambiguous, so the function warns and returns null.
		if (cand1 != null && cand2 != null) {
			LoggerHolder.log.warning("Function '" + toString() + "': Both values exist. Unable to choose an alternative!");
			return null;
		} else if (cand1 == null && cand2 == null) {
			// Warns only once initialized and only if at least one reference is unmodified.
			// collectReferences sets these flags.
			if (!AppConfig.isNotInitialized() &&
					(!ref1.isModified() || (ref2 != null && !ref2.isModified()))) {
				// Show warning only if initialized and one of the values
	    		// is not modified
				LoggerHolder.log.warning("Function '" + toString() + "': None of values exist. Unable to choose an alternative!");
			}
			return null;
		} else if (cand1 != null) {
			return cand1.getValue();
		} else if (cand2 != null) {
			return cand2.getValue();
		}
		return null;
    }


    /**
     * Calls the evaluateChecked() method of the args and tests, if the values are
     * of type String (or CellReference). If this is
     * true the return value of this function is calculated via evaluate(),
     * otherwise an error is thrown.
     */
    @Override
    public Object evaluateChecked() {

        // Both arguments are evaluated before their types are checked. Each must be a String or
        // untyped, or an Error is thrown.
        Object val1 = args[0].evaluateChecked();
        Object val2 = args.length > 1 ? args[1].evaluateChecked() : null;

		if (args.length > 1) {
			if ((val1 instanceof String || isUntyped(args[0])) &&
				(val2 instanceof String || isUntyped(args[1]))) {
				return evaluate();
			}
		} else {
			if (val1 instanceof String || isUntyped(args[0])) {
				return evaluate();
			}
		}
        throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
    }

    /**
     * The first arg is always expanded and marked as modified.
     */
    @Override
    public void collectReferences(List variables) {

		if (this.args[0]  instanceof CellReference) {
			CellReference ref = (CellReference) args[0];
			ref.setExpanded(true);
			ref.setModified(true);
		}

		if (this.args.length > 1) {
			if (this.args[1] instanceof CellReference) {
				CellReference ref = (CellReference) args[1];
				ref.setExpanded(true);
				// The first reference is always marked modified; the second only after
				// initialization. This feeds the warning rule in evaluate.
				ref.setModified(!AppConfig.isNotInitialized());
			}
		}

		super.collectReferences(variables);
	}


    @Override
    protected String getName() {
        return "GetOneExternal";
    }

    @Override
    public String getSyntax() {
        return "GetOneExternal(KantonalForm_FieldName [, CommonForm_FieldName])";
	}

}
