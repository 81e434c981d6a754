/*
 * Container entry with exactly two HhSection rows, created through createRow; getFirstRow and
 * getSecondRow return rows 0 and 1 cast to HhSection.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AbstractContainerEntry;
import unnamed.TaxContextMarker;
import unnamed.ValueModule;

public final class VhhSheet
  extends AbstractContainerEntry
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
  public int getRowCount()
  {
    // Fixed at two rows, which matches the two accessors below.
    return 2;
  }

  /**
   * {@inheritDoc}
   */
  public ValueModule createRow()
  {
    return new HhSection(getContext());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ValueModule[] createChildren(int size)
  {
    // Child arrays are HhSection arrays, so the casts in the accessors hold.
    return new HhSection[size];
  }

  public HhSection getFirstRow()
  {
    return (HhSection) getRow(0);
  }

  public HhSection getSecondRow()
  {
    return (HhSection) getRow(1);
  }
}
