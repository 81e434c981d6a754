package unnamed;

/**
 * A boolean constant can either be "true" or "false".
 * 
 */
public class BooleanConstant extends Argument {

  /**
   * The value of this constant.
   */
  protected Boolean value;

  /**
   * @param val the value of this constant
   */
  public BooleanConstant(boolean val) {
    value = new Boolean(val);
  }

  public Object getValue() {
    return value;
  }

  @Override
  public Object evaluate() {
    return getValue();
  }

  @Override
  public String toString() {
    // The text is exactly "true" or "false", taken from the wrapped value.
    return String.valueOf(value.booleanValue());
  }
}
