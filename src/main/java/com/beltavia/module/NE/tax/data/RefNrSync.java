/*
 * Rebuilds the reference number whenever either of the two input values changes. It then stores a
 * copy without spaces and splits that copy on "/" into three id parts. The constructor registers
 * on both inputs and computes once, so the form's values must exist before it runs.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DataTools;
import unnamed.SelectableValue;

/**
 * Keeps reference nr and barcode reference nr in sync.
 */
class RefNrSync implements PropertyChangeListener
{
  final PersonalTaxForm sheet;
  private SelectableValue refNrInput1;
  private SelectableValue refNrInput2;
  private SelectableValue referenceNr;
  private SelectableValue referenceNrBc;
  private SelectableValue referenceNr1;
  private SelectableValue referenceNr2;
  private SelectableValue referenceNr3;
  
  public RefNrSync(PersonalTaxForm sheet)
  {
    this.sheet = sheet;
    refNrInput1 = sheet.getRefNrInput1();
    refNrInput2 = sheet.getRefNrInput2();
    referenceNr = sheet.getRefNr();
    referenceNrBc = sheet.getReferenceNrWithoutWhitespace();
    referenceNr1 = sheet.getIdPart1();
    referenceNr2 = sheet.getIdPart2();
    referenceNr3 = sheet.getIdPart3();
    refNrInput1.addChangeListener(this);
    refNrInput2.addChangeListener(this);
    refresh();
  }

  /**
   *{@inheritDoc}
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    refresh();
  }
  
  private void refresh()
  {
    buildReferenceNr();
    // Example: inputs "12" and "345" give "2010 / 0012 / 345", which becomes "2010/0012/345" here
    // and yields the parts "2010", "0012" and "345".
    referenceNrBc.setRawText(DataTools.getString(referenceNr).replaceAll(" ", ""));
    String[] barcodeReferenceNrBc = DataTools.getString(referenceNrBc).split("/");

    // The parts are reset first, so any part beyond the split length stays reset; text without "/"
    // fills only the first part.
    referenceNr1.reset();
    referenceNr2.reset();
    referenceNr3.reset();
    if (barcodeReferenceNrBc != null) {

      String one = null,
             two = null,                                                
             three = null;

      if (barcodeReferenceNrBc.length > 0) {
        referenceNr1.setRawText(barcodeReferenceNrBc[0]);
      }
      if (barcodeReferenceNrBc.length > 1) {
        referenceNr2.setRawText(barcodeReferenceNrBc[1]);
        two = barcodeReferenceNrBc[1];
      }
      if (barcodeReferenceNrBc.length > 2) {
        referenceNr3.setRawText(barcodeReferenceNrBc[2]);
        three = barcodeReferenceNrBc[2];
      }
    }
  }
  
  private void buildReferenceNr()
  {
    StringBuffer result = new StringBuffer();
    // The year 2010 and the "00" before the first input are fixed text.
    result.append(2010);
    result.append(" / 00");
    result.append(DataTools.getString(refNrInput1));
    result.append(" / ");
    result.append(DataTools.getString(refNrInput2));
    referenceNr.setRawText(result.toString());
  }

}
