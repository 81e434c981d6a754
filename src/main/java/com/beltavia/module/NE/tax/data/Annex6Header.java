/*
 * Builds the header block of one Annex 6 variant. getLeadingItems lists the ID fields of the
 * personal details, and getBlockName returns a semicolon-separated line and writes the chosen
 * section name into the owner's lbRubrik field.
 */
package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;

import unnamed.FilteredCandidateSource;
import unnamed.ValueModule;

class Annex6Header extends FilteredCandidateSource {
  public Annex6Header(FmTaxForm owner, ValueModule rx, PersonalTaxForm personalDetails,
      int tablePart) {
    super(rx);
    this.owner = owner;
    items = personalDetails;
    variant = tablePart;
  }

  @Override
  protected ArrayList<ValueModule> getLeadingItems() {
    ArrayList<ValueModule> lst = new ArrayList<ValueModule>();
    items.addIdFields(lst);
    return lst;
  }

  @Override
  public String getBlockName() {
    // Variants 0 to 3 map to the odd numbers 1, 3, 5 and 7, and variants 4 to 7 to the even
    // numbers 2, 4, 6 and 8; a variant outside 0 to 7 keeps 1 and an empty name.
    int nr = 1;

    StringBuffer output = new StringBuffer();

    switch (variant) {
    case 0:
      nr = 1;
      break;
    case 1:
      nr = 3;
      break;
    case 2:
      nr = 5;
      break;
    case 3:
      nr = 7;
      break;
    case 4:
      nr = 2;
      break;
    case 5:
      nr = 4;
      break;
    case 6:
      nr = 6;
      break;
    case 7:
      nr = 8;
      break;
    }

    // Example: variant 5 yields "030;4;1;ANNEXE 6 ", then its section name, then ";".
    output.append("030;");
    output.append(nr + ";");
    output.append("1;");
    output.append("ANNEXE 6");
    output.append(" ");
    String name = "";
    switch (variant) {
    case 0:
      name = "Activité principale contribuable 2010 (code 180)";
      break;
    case 1:
      name = "Activité principale hors canton contribuable 2010 (code 220)";
      break;
    case 2:
      name = "Activité accessoire contribuable 2010 (code 240)";
      break;
    case 3:
      name = "Sociétés contribuable 2010 (code 280)";
      break;
    case 4:
      name = "Activité principale épouse 2010 (code 200)";
      break;
    case 5:
      name = "Activité principale hors canton épouse 2010 (code 220)";
      break;
    case 6:
      name = "Activité accessoire épouse 2010 (code 240)";
      break;
    case 7:
      name = "Sociétés épouse 2010 (code 280)";
      break;
    }
    output.append(name);
    output.append(";");

    // Each call overwrites the owner's lbRubrik with the section name, even when that name is
    // empty.
    owner.getStringNodeValue(FMFields.lbRubrik).setValue(name);

    return output.toString();
  }

  final FmTaxForm owner;
  private PersonalTaxForm items;
  private int variant;
}
