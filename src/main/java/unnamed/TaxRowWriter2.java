package unnamed;

import com.beltavia.module.NE.tax.data.D1Fields;

/**
 * Helper to render a set of data in the rows of a table.
 */
public class TaxRowWriter2 extends WordLabelFactory
{

  public TaxRowWriter2(final ValueModule bundle, final Table table)
  {
    super (bundle, table);
  }


  //--- implements WordLabelFactory

  @Override
  protected BaseField createStyle ()
  {
    return D1Fields.holdings;
  }


  @Override
  protected ReferenceItem createRenderer ()
  {
    return D1Fields.nr022;
  }


  /**
   * Writes the holding properties, the amount and the range in a table row.
   */
  @Override
  public void writeRow(final int row, Holding holding, Amounts amounts)
  {
    // The holding passed in is modified: its symbol is replaced by the formatted quantity.
    holding.setSymbol (holding.formatQuantity ());

    String amountWithPercent = amounts.getAmountText();

    {
      getTable().setValue (row, createRenderer (), amountWithPercent);
    }


    // append the ISIN for bonds
    String comment = holding.getComment ();
    // Only bonds get the ISIN, and it is appended without a separator.
    if (holding .isBond ())
      comment += holding .getIsin ();

    getTable().setValue (row, nameColumn, comment);

    // The value, minimum and maximum cells are reset first, so a null amount leaves the cell empty
    // rather than showing a value from an earlier write.
    getTable().getCell (row, valueColumn).reset ();
    if (amounts.getYield() != null)
      getTable().setValue (row, valueColumn, String .valueOf (amounts.getYield()));

    getTable().getCell (row, minColumn).reset ();
    getTable().getCell (row, maxColumn).reset ();
    
    if (amounts.getMinimum() != null)
      getTable().setValue (row, minColumn, amounts.getMinimum().doubleValue());
    if (amounts.getMaximum() != null)
      getTable().setValue (row, maxColumn, amounts.getMaximum().doubleValue());


    // render the serialization data, if the cell exists
    if (getTable().getCell (row, createStyle ()) != null)
      getTable().setValue (row, createStyle (), holding.serialize ());

  }


  //--- member

  private final BaseField nameColumn = D1Fields.tx004;
  private final ReferenceItem valueColumn = D1Fields.nr030;
  private final ReferenceItem minColumn = D1Fields.nr005;
  private final ReferenceItem maxColumn = D1Fields.nr006;

}
