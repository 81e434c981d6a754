package com.beltavia.module.NE.tax.data;

import unnamed.FormIndexer;
import unnamed.TaxContextMarker;
import unnamed.ValueModule;

public final class VhhSheet
  extends FormIndexer
  implements TaxContextMarker
{
  protected TaxData taxData;

  /**
   * Constructor.
   */
  public VhhSheet(TaxData taxData)
  {
    super(taxData, (byte) 18);
    this.taxData = taxData;
    
  }

  /**
   * {@inheritDoc}
   */
  public String getTitle()
  {
    return "VHH";
  }


  /**
   * {@inheritDoc}
   */
  public int getPageCount()
  {
    return 2;
  }

  /**
   * {@inheritDoc}
   */
  public ValueModule createRow()
  {
    return new VhhRow(getContext());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ValueModule[] createRows(int size)
  {
    return new VhhRow[size];
  }

  public VhhRow getFirstRow()
  {
    return (VhhRow) getRow(0);
  }

  public VhhRow getSecondRow()
  {
    return (VhhRow) getRow(1);
  }
}
