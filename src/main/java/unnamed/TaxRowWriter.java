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
    holding.setSymbol(holding.formatQuantity());

    getTable().setReference(rowNum, createRenderer(), amounts.getLabel());

    String desc = holding.getComment();
    if(holding.isBond())
      desc += holding.getIsin();

    getTable().setText(rowNum, typeColumn, desc);

    getTable().getItem(rowNum, amountColumn).clear();
    getTable().getItem(rowNum, rateColumn).clear();
    if(amounts.getYield() != null)
      getTable().setAmount(rowNum, amountColumn, amounts.getYield().doubleValue());
    if(amounts.getRate() != null)
      getTable().setAmount(rowNum, rateColumn, amounts.getRate().doubleValue());

    if(getTable().getField(rowNum, createStyle()) != null)
      getTable().setText(rowNum, createStyle(), holding.serialize());
  }
}
