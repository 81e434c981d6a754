package unnamed;

/**
 * Berechnet den Marktwert aus einem Neupreis, der seit dem Startjahr jährlich
 * um den angegebenen Prozentsatz abgeschrieben wird
 */
public class MarketValueFunction extends FormulaFunction {
	public MarketValueFunction() {
		super();
	}

	/**
	 * Konstruktor bei Verwendung als Formel-Funktion
	 */
	public MarketValueFunction(Argument[] args) {
		super(args);
		// Needs at least three arguments with a non-null first one; otherwise an Error carrying
		// the syntax is thrown.
		if (args != null && args.length >= 3 && args[0] != null)
			;
		else
			throw new Error("Syntax: MarketValue(startYear, newPrice, percent)");
	}

	/**
	 * Fabrik-Methode zum Erzeugen einer Kopie dieser Funktion mit den
	 * angegebenen Argumenten
	 */
	@Override
	public FormulaFunction withArgs(Argument[] args) {
		return new MarketValueFunction(args);
	}

	@Override
	public Object evaluate() {
		Object a0 = args[0].evaluate();
		Object a1 = args[1].evaluate();
		Object a2 = args[2].evaluate();

		// All three arguments null gives null, and any non-number argument also gives null below.
		if (isNullValue(a0) && isNullValue(a1) && isNullValue(a2))
			return null;

		if (a0 instanceof Number && a1 instanceof Number && a2 instanceof Number) {
			Number n0 = (Number) a0;
			Number n1 = (Number) a1;
			Number n2 = (Number) a2;
			// d is the number of years from the start-year argument to getStartYear().
			int d = getStartYear() - n0.intValue();
			return new Double(computeDepreciated(d, n1.doubleValue(), n2.doubleValue()));
		}

		return null;
	}

	@Override
	public Object evaluateChecked() {
		Object a0 = args[0].evaluateChecked();
		Object a1 = args[1].evaluateChecked();
		Object a2 = args[2].evaluateChecked();

		// Untyped arguments pass the type check even when they evaluate to a non-number.
		if ((!(a0 instanceof Number) && !isUntyped(args[0]))
				|| (!(a1 instanceof Number) && !isUntyped(args[1]))
				|| (!(a2 instanceof Number) && !isUntyped(args[2])))
			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");

		return evaluate();
	}

	// aktuellen Preis berechnen: pro Jahr (einschliesslich Jahr 0) einmal abschreiben
	private double computeDepreciated(int d, double price, double percent) {
		// Depreciates d + 1 times and at least once. Price 1000 at 10 percent with d = 1 gives
		// 900, then 810. A d of zero or below still depreciates once.
		if (d <= 0)
			return price - (percent * price / 100);
		double current = price - (percent * price / 100);
		return computeDepreciated(d - 1, current, percent);
	}

	/**
	 * Methode, die den Funktionsnamen liefert
	 */
	@Override
	protected String getName() {
		return "MarketValue";
	}

	/**
	 * Methode, die den Syntax-String für diese Funktion liefert
	 */
	@Override
	public String getSyntax() {
		return "MarketValue(startYear, newPrice, percent)";
	}
}
