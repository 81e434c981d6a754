package unnamed;

/**
 * A number constant of a formula: a Long for whole numbers, a Double
 * otherwise.
 */
public class NumberConstant extends Argument {

  /**
   * The value of this constant.
   */
  protected Number value;

  /**
   * @param val the whole value of this constant
   */
  public NumberConstant(int val) {
    value = new Long(val);
  }

  /**
   * @param val the value of this constant
   */
  public NumberConstant(double val) {
    value = new Double(val);
  }

  @Override
  public Object evaluate() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
