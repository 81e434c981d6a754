package unnamed;

import java.util.logging.Level;

/**
 * Returns the total of non displayed rows in the table column supplied with
 * the arguments.
 */
public class HiddenRowsTotalFunction
    extends AbstractPageTotalFunction {

  /**
   * Default constructor
   */
  public HiddenRowsTotalFunction() {
  }

  /**
   * Constructs the function
   * @param argv the arguments
   */
  public HiddenRowsTotalFunction(Argument[] argv) {
    super(argv);
  }

  /**
   * @see unnamed.FormulaFunction#withArgs(Argument[])
   */
  @Override
  public FormulaFunction withArgs(Argument[] argv) {
    // Returns a new function bound to the given arguments and leaves this one unchanged.
    return new HiddenRowsTotalFunction(argv);
  }


  /**
   * Provides the hidden rows total from the supplied table at the specified
   * column position.
   * @param s the table.
   * @param colno the column number
   * @return the cell, or null on failure.
   */
  @Override
  public AbstractValue2 lookupCell(Table s, int colno) {
    // Any failure, including a null step history or step, is logged and returns null instead of
    // propagating.
    try {
      StepHistory unitConverter = s.getStepHistory();
      // The column number is used directly as the step index, and the step's upper bound is the
      // total.
      SerializedItem unit = unitConverter.getStep(colno);
      return unit.getUpperBound();
    }
    catch (Throwable ex) {
      LoggerHolder.log.log(Level.WARNING,
                         "failed to provide hidden rows total. table=" + s +
                         ", column=" + colno, ex);
      return null;
    }
  }
  
  /**
   * @return the name of the function
   */
  @Override
  protected String getName() {
    return "HiddenRowsTotal";
  }
  
  /**
   * @return the syntax for the function
   */
  @Override
  public String getSyntax() {
    return "HiddenRowsTotal(table, column)";
  }    

}
