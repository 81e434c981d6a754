package unnamed;

/**
 * An abstract base class for amount functions that divide an amount and may
 * round the result to the nearest multiple of 10.
 */
abstract class RoundingFunction
    extends AmountFunction {

  public RoundingFunction() {
  }

  public RoundingFunction(Argument[] argv) {
    super(argv);
  }

  /**
   * Returns whether the optional second argument requests rounding
   * @return -- true if the result should be rounded
   */
  private boolean shouldRound() {
    // The second argument is evaluated only when it is present.
    Object secondArg = (args.length > 1 ? args[1].evaluate() : null);
    // Rounding happens only for a Boolean true; a missing, empty or non-Boolean argument means no
    // rounding.
    if (args.length > 1 && isNullValue(secondArg)) {
      // second argument exists but has no value
      return false;
    }
    else if (secondArg instanceof Boolean) {
      return ( (Boolean) secondArg).booleanValue();
    }
    else {
      return false;
    }
  }

  /**
   * Divides the input number and rounds it if requested
   * @param amount the value
   * @param divisor the divisor
   * @return the rounded value
   */
  @Override
  protected double applyRate(double amount, double divisor) {
    // A zero divisor gives infinity or NaN, not an exception.
    double result = amount / divisor;

    // Example with divisor 1: 1234 gives a remainder of 4 over 1230 and stays 1230; 1235 rounds up
    // to 1240.
    if (shouldRound()) {
      // get next lower number that is multiple of 10
      double f = RoundedNumber.floorToStep(result, 10.0);
      // is result 5 or more above this multiple of 10?
      result = (result - f) >= 5 ? f + 10 : f;
    }

    return result;
  }

  /**
   * Returns the syntax: <br />{name}(amount[, round])
   * @return a string
   */
  @Override
  public String getSyntax() {
    return getName() + "(amount[, round])";
  }

}
