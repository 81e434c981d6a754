package unnamed;

/**
 * Base of the tax functions whose first argument is a reference to a table:
 * the calculator is created for the table the reference is bound to.
 */
public abstract class AbstractTableFunction extends BaseFunction {

  public AbstractTableFunction() {
    super();
  }

  public AbstractTableFunction(Argument[] args) {
    super(args);
  }

  /**
   * @return Table the table the first argument refers to, or <code>null</code>
   */
  protected Table getTable() {
    if (args.length > 0 && args[0] instanceof CellReference) {
      Object source = ((CellReference) args[0]).getSource();
      if (source instanceof Table) {
        return (Table) source;
      }
    }
    return null;
  }

  /**
   * Creates the calculator for the table of the first argument.
   */
  @Override
  protected AbstractTaxFunction2 getTaxFunction() {
    Table table = getTable();
    if (table == null) {
      return null;
    }
    return resolveTable(table);
  }

  /**
   * @param table Table the table of the first argument
   * @return AbstractTaxFunction2 the calculator for the table
   */
  protected abstract AbstractTaxFunction2 resolveTable(Table table);

  @Override
  public String getSyntax() {
    return getName() + "(table)";
  }
}
