/*
 * Builds an item source for annex 4 that belongs to a Module16Page. It returns a fixed header
 * block and puts the identifying fields of the personal data first in the item list.
 */
package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;

import unnamed.FilteredCandidateSource;
import unnamed.ValueModule;

class Annex4Sheet
extends FilteredCandidateSource
{
  final Module16Page owner;
  private PersonalTaxForm sheetData;

  public Annex4Sheet(Module16Page owner, ValueModule sheetMetaData, PersonalTaxForm sheetData)
  {
    super(sheetMetaData);
    this.owner = owner;
    this.sheetData = sheetData;

  }

  @Override
  public String getBlockName()
  {
    // Nothing here depends on the data, so the result is always "107;1;1;ANNEXE 4 2010;".
    final StringBuffer result = new StringBuffer();
    result.append("107;");
    result.append("1;");
    result.append("1;");
    result.append("ANNEXE 4");
    result.append(" ");
    result.append(2010);
    result.append(";");
    return result.toString();
  }

  @Override
  protected ArrayList getLeadingItems()
  {

    ArrayList result = new ArrayList();
    // addIdFields appends to the fresh list, so each call returns a new list.
    sheetData.addIdFields(result);
    return result;
  }
}
