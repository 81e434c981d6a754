/*
 * Fills one table row from a holding and its computed amounts. writeRow sets the label, the
 * description, the yield and rate, and the serialized holding into fixed columns from
 * TaxConstants, which are also returned by the style and renderer factory methods.
 */
package unnamed;

public class TaxRowWriter extends WordLabelFactory
{
  private final BaseField typeColumn = com.beltavia.module.NE.tax.data.TaxConstants.TYPE;
  private final ReferenceItem amountColumn = com.beltavia.module.NE.tax.data.TaxConstants.AMOUNT;
  private final ReferenceItem rateColumn = com.beltavia.module.NE.tax.data.TaxConstants.RATE;

  public TaxRowWriter(ValueModule module, Table table)
  {
    super(module, table);
  }

  protected BaseField createStyle()
  {
    return com.beltavia.module.NE.tax.data.TaxConstants.SERIALIZED_DATA;
  }

  protected ReferenceItem createRenderer()
  {
    return com.beltavia.module.NE.tax.data.TaxConstants.LABEL;
  }

  @Override
  public void writeRow(int rowNum, Holding holding, Amounts amounts)
  {
    // Sets the holding's symbol to its formatted quantity before anything is written or
    // serialized.
    holding.setSymbol(holding.formatQuantity());

    getTable().setValue(rowNum, createRenderer(), amounts.getLabel());

    String desc = holding.getComment();
    // For bonds the ISIN is appended to the comment directly, with no separator.
    if(holding.isBond())
      desc += holding.getIsin();

    getTable().setValue(rowNum, typeColumn, desc);

    // Both numeric cells are cleared first, so a null yield or rate leaves the cell empty instead
    // of keeping an earlier value.
    getTable().getCell(rowNum, amountColumn).reset();
    getTable().getCell(rowNum, rateColumn).reset();
    if(amounts.getYield() != null)
      getTable().setValue(rowNum, amountColumn, amounts.getYield().doubleValue());
    if(amounts.getRate() != null)
      getTable().setValue(rowNum, rateColumn, amounts.getRate().doubleValue());

    // The serialized holding is written only when the table has a cell for that column.
    if(getTable().getCell(rowNum, createStyle()) != null)
      getTable().setValue(rowNum, createStyle(), holding.serialize());
  }
}
