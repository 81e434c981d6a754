/*
 * Formula function formatDate(date, pattern) that formats a Date with a SimpleDateFormat pattern.
 * The constructor rejects fewer than two arguments or null ones. evaluateChecked checks the
 * argument types and the pattern, then delegates to evaluate, which returns null for null or
 * mistyped values.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple Formating for date values.
 * 
 */
public class FormatDateFunction extends FormulaFunction {

	public FormatDateFunction() {
	}

	public FormatDateFunction(Argument[] args) {
		super(args);
		if (args == null
				|| args.length < 2
				|| args[0] == null
				|| args[1] == null
			) {
			throw new Error("Syntax: " + getSyntax()); 
		}            
	}

	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new FormatDateFunction(args);
	}

	@Override
	public Object evaluate() {
		Object date = args[0].evaluate();
		Object pattern = args[1].evaluate();
		
		if (hasNullArgument(date, pattern)) {
			return null;
		}
		
		if (date instanceof Date && pattern instanceof String) {
			Date inDate = (Date) date;
			String inPattern = (String) pattern;

			return new SimpleDateFormat(inPattern).format(inDate);					
		}
		
		return null;		
	}

	@Override
	public Object evaluateChecked() {
		Object date = args[0].evaluateChecked();
		Object pattern = args[1].evaluateChecked();		
		
		// Each argument must have the expected type unless it is untyped; otherwise a localized
		// wrong-argument error names the syntax.
		if (! (date instanceof Date || isUntyped(args[0])) ||
			! (pattern instanceof String || isUntyped(args[1])) 
			) {
			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
		}
		
		// test pattern
		try {
			// Constructing a formatter throws for an invalid pattern, and that is turned into an
			// Error before evaluate runs.
			new SimpleDateFormat((String) pattern);
		} catch (Exception e) {
			throw new Error("Invalid SimpleDateFormat pattern: " + pattern);
		}
		
		return evaluate();
	}


	@Override
	protected String getName() {
		return "formatDate";
	}
	
	@Override
	public String toString() {
		return getName() + "(" + args[0] + ", " + args[1] + ")";
	}

	/**
	 * Returns the Syntax of the Function.
	 *
	 * @return the syntax.
	 */
	@Override
	public String getSyntax() {
		return "formatDate(date, pattern)";
	}
}
