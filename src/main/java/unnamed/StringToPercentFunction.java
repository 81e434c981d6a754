package unnamed;

/**
 * Konvertiert einen String nach Percent
 */
public class StringToPercentFunction extends FormulaFunction {
    public StringToPercentFunction() {
        super();
    }

    /**
     * Konstruktor bei Verwendung als Formel-Funktion
     */
    public StringToPercentFunction(Argument[] args) {
        super(args);
        // Requires at least one argument with a non-null first one; any further arguments are
        // ignored.
        if (args != null && args.length >= 1 && args[0] != null)
            ;
        else
            throw new Error("Syntax: " + getSyntax());
    }

    /**
     * Fabrik-Methode zum Erzeugen einer Kopie dieser Funktion mit den
     * angegebenen Argumenten
     */
    @Override
    public FormulaFunction withArgs(Argument[] args) {
        return new StringToPercentFunction(args);
    }

    @Override
    public Object evaluate() {
        Object arg = args[0].evaluate();
        // A non-string value gives null; a string yields whatever parseAmount returns.
        if (arg instanceof String) {
            return DateTaxTools.parseAmount((String) arg);
        }
        return null;
    }

    @Override
    public Object evaluateChecked() {
        // An untyped argument passes the check even when it does not evaluate to a string.
        if (!(args[0].evaluateChecked() instanceof String)
        		&& !isUntyped(args[0]))
			throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
        return evaluate();
    }

    /**
     * Methode, die den Funktionsnamen liefert
     */
    @Override
    protected String getName() {
        return "Str2Percent";
    }

    /**
     * Methode, die den Syntax-String für diese Funktion liefert
     */
    @Override
    public String getSyntax() {
        return "Str2Percent(x)";
    }
}
