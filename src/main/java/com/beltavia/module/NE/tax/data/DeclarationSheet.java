/*
 * Supplies the declaration block to a FilteredCandidateSource. It provides a fixed header for 2010
 * and a leading list of personal fields in a set order.
 */
package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;

import unnamed.FilteredCandidateSource;
import unnamed.ValueModule;

class DeclarationSheet
  extends FilteredCandidateSource
{
  final DeclarationForm sheet;
  private PersonalTaxForm sheetData;

  public DeclarationSheet(DeclarationForm sheet, ValueModule sheetMetaData, PersonalTaxForm sheetData)
  {
    super(sheetMetaData);
    this.sheet = sheet;
    this.sheetData = sheetData;
  }
  
  @Override
  public String getBlockName()
  {
    final StringBuffer result = new StringBuffer();
    result.append("010;");
    result.append("1;");
    result.append("1;");
    result.append("D\u00E9claration d'imp\u00F4t");
    result.append(" ");
    result.append(2010);
    result.append(";");
    return result.toString();

  }

  
  @Override
  protected ArrayList getLeadingItems()
  {
    // Items are added in a fixed order: id, phone, address, name and birth fields, then the
    // situation, the miscellaneous fields, and finally the phone number, address suffix and
    // e-mail.
    ArrayList result = new ArrayList();
    sheetData.addIdFields(result);
    sheetData.addPhoneFields(result);
    sheetData.addAddressFields(result);
    sheetData.addNameFields(result);
    sheetData.addBirthFields(result);
    result.add(sheetData.getSituation());
    sheetData.addMiscFields(result);
 
    result.add(sheetData.getPhoneNumber());
    result.add(sheetData.getAddressSuffix());
    result.add(sheetData.getEmailAddress());
    return result;
  }

}
