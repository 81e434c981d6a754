package unnamed;

import java.util.logging.Level;

/**
 * Implementation of a formula function, which supports page total re-calculation.
 */
public class PageTotalFunction extends AbstractPageTotalFunction {

  /**
   * Constructor for subclass only.
   */
  public PageTotalFunction() {
    super();
  }

  /**
   * @param args the passed arguments, in this case a table and a column
   */
  public PageTotalFunction(Argument[] args) {
    super(args);
  }

  @Override
  public FormulaFunction withArgs(Argument[] args) {
    return new PageTotalFunction(args);
  }


  //--- implements AbstractPageTotalFunction

  @Override
  public AbstractValue2 lookupCell(Table table, int columnId) {
    AbstractValue2 result;
    try {
      // columnId selects a step in the table's step history, and the total is that step's lower
      // bound.
      result = table.getStepHistory().getStep(columnId).getLowerBound();
    }
    catch (Throwable th) {
      LoggerHolder.log.log(Level.WARNING,
          "failed to provide page total. table=" + table
          + ", column=" + columnId, th);
      result = null;
    }
    return result;
  }


  @Override
  protected String getName() {
    return "PageTotal";
  }

  @Override
  public String getSyntax() {
    return "PageTotal(table, column)";
  }
}
