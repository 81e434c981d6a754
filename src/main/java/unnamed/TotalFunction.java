package unnamed;

import java.util.logging.Level;

/**
 * Represents a function that provides the total of a specific column of a {@link Table}.
 */
public class TotalFunction extends AbstractPageTotalFunction {

  /**
   * Default constructor.
   */
  public TotalFunction() {
    super();
  }

  public TotalFunction(Argument[] args) {
    super(args);
  }

  @Override
  public FormulaFunction withArgs(Argument[] args) {
    // A new instance is built for the arguments; this one is unchanged.
    return new TotalFunction(args);
  }

  @Override
  public AbstractValue2 lookupCell(Table table, int col) {
    AbstractValue2 val = null;
    // col selects a step of the table's step history, whose linked value is the column total; any
    // failure is logged and gives null.
    try {
      // Find the Column based on the column index
      val = table.getStepHistory().getStep(col).getLinkedValue();
    } catch (Throwable t) {
      LoggerHolder.log.log(Level.WARNING, "failed to provide total. table=" + table + ", column=" + col, t);
    }
    return val;
  }

  @Override
  protected String getName() {
    return "Total";
  }

  /**
   * Returns a short instruction describing how to use this function.
   *
   * @return A usage instruction.
   */
  @Override
  public String getSyntax() {
    // Text shown to users as the call form of this function.
    return "Total(table, column)";
  }
}
