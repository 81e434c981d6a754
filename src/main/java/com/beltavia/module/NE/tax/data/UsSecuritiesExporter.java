/*
 * Writes the annex 7 barcode block: a fixed header naming the annex, then the reference number
 * parts taken from the personal data form.
 */
package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;

import unnamed.FilteredCandidateSource;
import unnamed.ValueModule;

class UsSecuritiesExporter
  extends FilteredCandidateSource
{
  final UsSecuritiesPage owner;
  private PersonalTaxForm sheetData;

  /**
   * sheetMetaData feeds the base class, while sheetData supplies only the leading id values.
   */
  public UsSecuritiesExporter(UsSecuritiesPage owner, ValueModule sheetMetaData, PersonalTaxForm sheetData)
  {
    super(sheetMetaData);
    this.owner = owner;
    this.sheetData = sheetData;

  }

  @Override
  public String getBlockName()
  {
    final StringBuffer result = new StringBuffer();
    // Produces "102;1;1;ANNEXE 7/R-US 164 2010;", the same layout as the personal data block,
    // whose header begins with 001.
    result.append("102;");
    result.append("1;");
    result.append("1;");
    result.append("ANNEXE 7/R-US 164");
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
