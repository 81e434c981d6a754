package unnamed;

/**
 * Liefert das Steuerjahresende
 */
public class TaxYearEndFunction extends FormulaFunction {
  public TaxYearEndFunction() {
    super();
  }

  /**
   * Konstruktor bei Verwendung als Formel-Funktion
   */
  public TaxYearEndFunction(Argument[] args) {
    // The arguments are neither checked nor used, so any argument count is accepted.
    super(args);
  }

  /**
   * Fabrik-Methode zum Erzeugen einer Kopie dieser Funktion mit den
   * angegebenen Argumenten
   */
  @Override
  public FormulaFunction withArgs(Argument[] args) {
    return new TaxYearEndFunction(args);
  }

  @Override
  public Object evaluate() {
    // Depends only on getStartYear(), not on any argument.
    return DateTaxTools.endOfYear(getStartYear());
  }

  @Override
  public Object evaluateChecked() {
    // There is no type check, since no argument is evaluated.
    return evaluate();
  }

  /**
   * Methode, die den Funktionsnamen liefert
   */
  @Override
  protected String getName() {
    return "TaxYearEnd";
  }

  /**
   * Methode, die den Syntax-String für diese Funktion liefert
   */
  @Override
  public String getSyntax() {
    return "TaxYearEnd()";
  }
}
