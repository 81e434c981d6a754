/*
 * Base for numeric formula functions. Subclasses supply a name and computeValue. evaluate
 * multiplies the computed value by the format's scale factor and wraps the result in a Double.
 * evaluateChecked performs no type checks and just evaluates.
 */
package unnamed;

/**
 * Base class for numeric functions.
 */
public abstract class NumericFunction extends FormulaFunction {
  
  public NumericFunction() {
    super();
  }

  public NumericFunction(Argument[] _args) {
    super(_args);
  }
  
  @Override
  protected abstract String getName();

  protected abstract double computeValue();

  @Override
  public Object evaluate() {
    double value = computeValue();

    if (isScaled()) {
      value = applyScale(value);
    }

    return new Double(value);
  }

  /**
   * @see unnamed.Argument#evaluateChecked()
   */
  @Override
  public Object evaluateChecked() {
    return evaluate();
  }
  
  @Override
  public boolean isScaled() {
    return true;
  }

  protected double getScaleFactor() {
    // With no format or no formula store the factor falls back to 1, which leaves values
    // unchanged. With a factor, computeValue 3 and factor 0.5 give 1.5.
    if (getFormat() != null && getFormat().getFormulaStore() != null) {
      return getFormat().getFormulaStore().getScaleFactor();
    }
    return 1;
  }

  protected double applyScale(double value) {
    return value * getScaleFactor();
  }
  
  @Override
  public String toString() {
    return getSyntax();
  }
  
  /**
   * @return    the function syntax.
   */
  @Override
  public String getSyntax() {
    return getName() + "()";
  }
}
