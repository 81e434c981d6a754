/*
 * Recomputes the tax base field whenever any of six source values changes, and once at
 * construction.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DataTools;

class TaxBaseUpdater implements PropertyChangeListener {
  public TaxBaseUpdater(TaxBaseForm owner) {
    this.owner = owner;
    owner.taxData.getWealthForm().field(WealthFields.liInvestments).addListener(this);
    owner.taxData.getWealthForm().field(WealthFields.liTotal).addListener(this);
    owner.taxData.getReservesForm().field(ReservesFields.liReserves).addListener(this);
    owner.field(TaxBaseFields.liAnnex3Result).addListener(this);
    owner.field(TaxBaseFields.liAnnex4Result).addListener(this);
    owner.field(TaxBaseFields.liAdditionalAmount).addListener(this);

    recalculate();
  }

  public void propertyChange(PropertyChangeEvent evt) {
    recalculate();
  }

  private void recalculate() {
    double reserves = owner.taxData.getReservesForm().field(ReservesFields.liReserves).getValue();

    double annex3and4result = owner.field(TaxBaseFields.liAnnex3Result).getValue()
        + owner.field(TaxBaseFields.liAnnex4Result).getValue();

    // Example: reserves 10000, annex results 3000 and 2000 and an additional amount of 0 give a
    // cap of 65000; a total of 200000 with investments of 30000 leaves 170000, which is capped to
    // 65000, and adding back 30000 gives 95000.
    double deduction = 50000.0;

    double taxBase = deduction + reserves + owner.field(TaxBaseFields.liAdditionalAmount).getValue()
        + annex3and4result;

    double investments = owner.taxData.getWealthForm().field(WealthFields.liInvestments).getValue();

    // Negative investments count as 0, so they cannot raise the remainder before it is capped.
    investments = Math.max(0.0, investments);

    double v = owner.taxData.getWealthForm().field(WealthFields.liTotal).getValue() - investments;

    // Only the part of the total above investments is capped; investments are added back in full.
    v = Math.min(v, taxBase);

    double result = v + investments;

    DataTools.updateOrResetNumber(owner.field(TaxBaseFields.liTaxBase), result);
  }

  final TaxBaseForm owner;
}
