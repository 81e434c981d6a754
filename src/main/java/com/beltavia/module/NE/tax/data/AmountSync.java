/*
 * Keeps six fields of an SbTaxPage derived from six source amounts. Four sources are rounded with
 * roundValue and two are truncated with truncateToHundreds. The constructor caches the sources
 * from the declaration and the second barcode writer, plus the targets from the page. It then
 * registers itself as value listener on each source and computes once. Any later change to one
 * source recomputes all six targets.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.RoundedNumber;

/**
 * Syncs amounts and tax.
 */
class AmountSync implements PropertyChangeListener
{
  /**
   * Owning page, which provides both the source data and the rounding helpers.
   */
  final SbTaxPage sheet;
  private RoundedNumber sourceB;
  private RoundedNumber sourceC;
  private RoundedNumber targetD;
  private RoundedNumber targetE;
  private RoundedNumber sourceF;
  private RoundedNumber sourceG;
  private RoundedNumber targetH;
  private RoundedNumber targetI;
  private RoundedNumber sourceJ;
  private RoundedNumber sourceK;
  private RoundedNumber targetL;
  private RoundedNumber targetM;

  public AmountSync(SbTaxPage sheet)
  {
    this.sheet = sheet;
    sourceB = sheet.taxData.getDeclaration().primary;
    sourceC = sheet.taxData.getDeclaration().secondary;
    targetD = sheet.getField(SbFieldKeys.ROUNDED_PRIMARY);    
    targetE = sheet.getField(SbFieldKeys.ROUNDED_SECONDARY);    
    sourceF = sheet.taxData.getDeclaration().tertiary;
    sourceG = sheet.taxData.getDeclaration().quaternary;
    targetH = sheet.getField(SbFieldKeys.TRUNCATED_TERTIARY);    
    targetI = sheet.getField(SbFieldKeys.TRUNCATED_QUATERNARY);    
    sourceJ = sheet.taxData.getBarcodeDataWriter2().getNumber(HHFields.nr008);    
    sourceK = sheet.taxData.getDeclaration().quinary;
    targetL = sheet.getField(SbFieldKeys.ROUNDED_HH_AMOUNT);    
    targetM = sheet.getField(SbFieldKeys.ROUNDED_HH_AMOUNT_TOTAL);

    sourceB.addValueListener(this);
    sourceC.addValueListener(this);
    sourceF.addValueListener(this);
    sourceG.addValueListener(this);
    sourceJ.addValueListener(this);
    sourceK.addValueListener(this);
    // Initial pass so the targets hold derived values before any source changes.
    refresh();
  }

  /**
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    refresh();
  }

  private void refresh()
  {
    targetD.setValue(sheet.roundValue(sourceB));
    targetE.setValue(sheet.roundValue(sourceC));
    // The tertiary and quaternary amounts are truncated, not rounded like the other four.
    targetH.setValue(sheet.truncateToHundreds(sourceF));
    targetI.setValue(sheet.truncateToHundreds(sourceG));
    targetL.setValue(sheet.roundValue(sourceJ));
    targetM.setValue(sheet.roundValue(sourceK));
  }

}
