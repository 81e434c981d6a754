package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.Table;

/**
 * Shows the withholding tax totals of the WH form (the US retention, the
 * tax and the D1 imputation) only while the securities table holds rows.
 */
class ColumnHider implements PropertyChangeListener {

    final WithholdingTaxPage owner;

    public ColumnHider(WithholdingTaxPage owner) {
        this.owner = owner;
        owner.getTableValue(WhFieldSet.table000).addRowListener(this);
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    private void update() {
        Table table = owner.getTableValue(WhFieldSet.table000);
        boolean visible = table.getRowCount() > 0;
        owner.getDecimalValue(WhFieldSet.nr013).setVisible(visible);
        owner.getDecimalValue(WhFieldSet.nr014).setVisible(visible);
        owner.getDecimalValue(WhFieldSet.nr015).setVisible(visible);
        owner.getDecimalValue(WhFieldSet.nr016).setVisible(visible);
        owner.getDecimalValue(WhFieldSet.impot).setVisible(visible);
        owner.getDecimalValue(WhFieldSet.retenueUsa).setVisible(visible);
        owner.getDecimalValue(WhFieldSet.imputationD1).setVisible(visible);
    }
}
