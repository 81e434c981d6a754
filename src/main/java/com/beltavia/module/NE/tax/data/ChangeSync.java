/*
 * Listens to the structure and content of the container totals and to the status field of the
 * personal details. On every event it copies three totals into integer values connected to three
 * tax fields of the page. It then sets tariff type 2 on both tariff calculators when the sum of
 * the second and third tax fields passes the page's hasValue test, and type 1 otherwise. Finally
 * it notifies both calculators.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.ContainerCollection;
import unnamed.DataTools;
import unnamed.IntegerValue;
import unnamed.TotalsSnapshot;

/**
 * Syncs the totals into the tax fields and selects the tariff type.
 */
class ChangeSync implements PropertyChangeListener
{
  final SbTaxPage sheet;
  private IntegerValue amountD;
  private IntegerValue amountE;
  private IntegerValue amountF;
  private ContainerCollection totals;
  private PersonalTaxForm currentState;

  public ChangeSync(SbTaxPage sheet)
  {
    this.sheet = sheet;
    amountD = new IntegerValue();
    amountE = new IntegerValue();
    amountF = new IntegerValue();
    sheet.secondaryTaxField.connectTo(amountD);
    sheet.thirdTaxField.connectTo(amountE);
    sheet.fourthTaxField.connectTo(amountF);

    // The calculator formats are taken from the fifth and sixth fields before those fields are
    // connected to the calculators.
    sheet.tarifGsCalc.setFormat(sheet.fifthTaxField.getScale(), sheet.fifthTaxField.getPrecision());
    sheet.tarifBsCalc.setFormat(sheet.sixthTaxField.getScale(), sheet.sixthTaxField.getPrecision());

    sheet.fifthTaxField.connectTo(sheet.tarifGsCalc);
    sheet.sixthTaxField.connectTo(sheet.tarifBsCalc);

    this.currentState = sheet.taxData.getPersonalDetails();
    totals = sheet.taxData.getContainerCollection();
    totals.addStructureListener(this);
    totals.addContentListener(this);
    currentState.getStatusField().addValueListener(this);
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
    TotalsSnapshot totalValues = totals.getTotals();
    amountD.setValue(totalValues.getSecondaryAmount());
    amountE.setValue(totalValues.getThirdAmount());
    amountF.setValue(totalValues.getFourthAmount());
    // Read after the three amounts are set. E.g. a second field of 1200 and a third of 0 give
    // 1200, and hasValue(1200) then picks the tariff type.
    int amountGS = DataTools.getInt(sheet.secondaryTaxField)
        + DataTools.getInt(sheet.thirdTaxField);
      
    if (sheet.hasValue(amountGS)) {
      sheet.tarifGsCalc.setTariffType(2);
      sheet.tarifBsCalc.setTariffType(2);
    } else {
      sheet.tarifGsCalc.setTariffType(1);
      sheet.tarifBsCalc.setTariffType(1);
    }
    // Both calculators are notified on every refresh, even when the tariff type is unchanged.
    sheet.tarifGsCalc.notifyUpdated();
    sheet.tarifBsCalc.notifyUpdated();
  }
}
