package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DataTools;
import unnamed.Table;

/**
 * Carries the total of the maintenance table of an annex 5 entry (column
 * NrMontant of TbEntretien) into its effective expenses field
 * (NrFraisEffectifs), which {@link LimitSyncListener} weighs against the
 * flat-rate deduction.
 */
class LogFileStream implements PropertyChangeListener {

    final Annex5Form owner;

    public LogFileStream(Annex5Form owner) {
        this.owner = owner;
        Table table = owner.getTableValue(Annex5Fields.tiPrivateProperty);
        table.addCellListener(this);
        table.addRowListener(this);
        updateTotal();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        updateTotal();
    }

    private void updateTotal() {
        Table table = owner.getTableValue(Annex5Fields.tiPrivateProperty);
        double total = 0.0d;
        for (int row = 0; row < table.getRowCount(); row++) {
            total += DataTools.getDoubleValue(table.getCell(row, Annex5Fields.coAmount));
        }
        if (table.getRowCount() > 0) {
            owner.getDecimalValue(Annex5Fields.amountField).setValue(total);
        }
    }
}
