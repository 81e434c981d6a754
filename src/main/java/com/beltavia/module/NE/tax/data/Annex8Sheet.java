/*
 * Supplies the annex 8/DA-1 block to a FilteredCandidateSource. It provides a fixed header with
 * the year 2010, and a leading item list made only of the identification fields of the personal
 * tax form.
 */
package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;

import unnamed.FilteredCandidateSource;
import unnamed.ValueModule;

class Annex8Sheet
  extends FilteredCandidateSource
{
  final D1TaxForm owner;
  private PersonalTaxForm sheetData;

  public Annex8Sheet(D1TaxForm owner, ValueModule sheetMetaData, PersonalTaxForm sheetData)
  {
    super(sheetMetaData);
    this.owner = owner;
    this.sheetData = sheetData;

  }

  @Override
  public String getBlockName()
  {
    final StringBuffer result = new StringBuffer();
    // Produces "101;1;1;ANNEXE 8/DA-1 2010;", with each part ending in a semicolon.
    result.append("101;");
    result.append("1;");
    result.append("1;");
    result.append("ANNEXE 8/DA-1");
    result.append(" ");
    result.append(2010);
    result.append(";");
    return result.toString();
  }

  @Override
  protected ArrayList getLeadingItems()
  {

    ArrayList result = new ArrayList();
    sheetData.addIdFields(result);
    return result;
  }
}
