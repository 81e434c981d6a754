/*
 * Supplies a candidate list for a questions block, with a fixed block name and the identity fields
 * of a personal tax form as the items at the top of the list. The form and the parent are fixed at
 * construction.
 */
package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;

import unnamed.FilteredCandidateSource;
import unnamed.ValueModule;

class QuestionsPage extends FilteredCandidateSource{

  private PersonalTaxForm tree;

  final FbTaxForm parent;

  public QuestionsPage(FbTaxForm parent,ValueModule formTitle,
   PersonalTaxForm tree){

    super(formTitle);

    this.parent = parent;

    this.tree = tree;
  }

  @Override
  public String getBlockName(){

    StringBuffer buffer = new StringBuffer();

    buffer.append("130;");
    buffer.append("1;");
    buffer.append("1;");
    buffer.append("Questions compl\u00e9mentaires");
    buffer.append(" ");
    buffer.append(2010);
    buffer.append(";");

    return buffer.toString();
  }

  @Override
  protected ArrayList getLeadingItems(){

    // A new list on each call, filled by the personal form, so callers may change it freely.
    ArrayList list = new ArrayList();

    tree.addIdFields(list);

    return list;
  }
}
