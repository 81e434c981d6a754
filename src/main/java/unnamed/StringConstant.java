package unnamed;

/**
 * A text constant of a formula ("text").
 */
public class StringConstant extends Argument {

  /**
   * The value of this constant.
   */
  protected String value;

  /**
   * @param val the value of this constant
   */
  public StringConstant(String val) {
    value = val;
  }

  @Override
  public Object evaluate() {
    return value;
  }

  @Override
  public String toString() {
    return "\"" + value + "\"";
  }
}
