/*
 * Builds the classification number from three integer values (prefix, number and suffix) and
 * rewrites it whenever any of them changes.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DateTaxTools;

/**
 * Formats a reference out of the main separate parts. 
 */
class ReferenceFormatter implements PropertyChangeListener {

  final PersonalTaxForm data;

  public ReferenceFormatter(PersonalTaxForm data) {
    this.data = data;

    data.getIntegerValue(FieldKeys.REFERENCE_PREFIX).addValueListener(this);
    data.getIntegerValue(FieldKeys.REFERENCE_NUMBER).addValueListener(this);
    data.getIntegerValue(FieldKeys.REFERENCE_SUFFIX).addValueListener(this);
    refresh();
  }

  /**
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent arg0) {
    refresh();
  }

  private void refresh() {

    StringBuffer reference = new StringBuffer();

    // An empty prefix or suffix gives an empty part but keeps its separating space, so a number of
    // 123 alone becomes " 123 ". When present, a prefix of 7 is passed to rightChars as "007" with
    // width 2, and a suffix of 42 as "0000042" with width 5.
    reference.append(data.getIntegerValue(FieldKeys.REFERENCE_PREFIX).isEmpty() ? "" :  DateTaxTools.rightChars("00" +  data.getIntegerValue(FieldKeys.REFERENCE_PREFIX).getIntValue(), 2));
    reference.append(" ");
    reference.append(data.getIntegerValue(FieldKeys.REFERENCE_NUMBER).getIntValue());
    reference.append(" ");
    reference.append(data.getIntegerValue(FieldKeys.REFERENCE_SUFFIX).isEmpty() ? "" : DateTaxTools.rightChars("00000" +  data.getIntegerValue(FieldKeys.REFERENCE_SUFFIX).getIntValue(), 5));
    data.getClassificationNumber().setRawText(reference.toString());

  }
}
