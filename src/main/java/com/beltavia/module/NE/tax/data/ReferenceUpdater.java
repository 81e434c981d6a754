/*
 * Keeps the BcPage title equal to the whitespace-free reference number plus "/0", recomputing on
 * each change of that value and once at construction, so "12345" gives "12345/0".
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ReferenceUpdater implements PropertyChangeListener {
  public ReferenceUpdater(BcPage owner) {
    this.owner = owner;
    owner.taxData.getPersonalDetails().getReferenceNrWithoutWhitespace().addValueListener(this);
    refresh();
  }

  public void propertyChange(PropertyChangeEvent evt) {
    refresh();
  }

  private void refresh() {
    String str = owner.taxData.getPersonalDetails().getReferenceNrWithoutWhitespace().getValue()
        + "/0";
    owner.getComboValue(BcFields.bcTitle).setValue(str);
  }

  final BcPage owner;

}
