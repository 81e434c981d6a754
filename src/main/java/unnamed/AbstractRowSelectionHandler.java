package unnamed;

/**
 * Provides basic functionality for a component that reacts on the selection
 * of a module in a directory table.
 */
public abstract class AbstractRowSelectionHandler extends RowChangeListener
{
  private AbstractDirectory tableModel;

  /**
   * Constructor.
   *
   * @param tableModel the underlying directory table model
   */
  public AbstractRowSelectionHandler(AbstractDirectory tableModel)
  {
    super();
    this.tableModel = tableModel;
    Table directoryTable = getDirectoryTable();
    if (directoryTable == null)
    {
      throw new IllegalArgumentException("directory table was not initialized, did you call super.prepareValues() in your local overwrite?");
    }
    this.tableModel.refresh();
    directoryTable.addTableListener(this);
  }

  /**
   * React on the fact that the current module (row) has been be changed.
   *
   * @param module the module of the changed row
   * @param row the row of the new module
   * @param index the index of the column received from the attached Table
   */
  protected abstract void onCellClicked(ValueModule module, int row, int index);

  /**
   * @return the directory table to which this selection handler will be registered
   */
  protected Table getDirectoryTable()
  {
    return tableModel.getTable();
  }

  /**
   * React on the fact that the current module (row) has been be changed.
   *
   * @param row the row received from the attached Table
   * @param index the index of the column received from the attached Table
   */
  @Override
  public final void onRowChanged(int row, int index)
  {
    ValueModule module = tableModel.getRow(row);
    onCellClicked(module, row, index);

    tableModel.fireUpdate();
    tableModel.refresh();
    if (!tableModel.getTable().isReadOnlyColumn(index))
    {
      if (!shouldSelect()) { return; }

      if (module != null && !tableModel.isLocked(row))
      {
        tableModel.setSelectedIndex(row);

        FieldTarget root = tableModel.getFieldTarget();
        if (root == null)
        {
          return;
        }

        FieldTarget target = root.getForUnit(row);
        if (target != null)
        {
          target.activate(0);
        }
      }
    }
  }

  /**
   * @return true if a field in the directory's table should be selected
   */
  protected boolean shouldSelect()
  {
    return true;
  }
}
