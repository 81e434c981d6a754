/*
 * Keeps a table of person rows and a derived list in step. rebuildTarget copies the name, birth
 * date and first partner cell of every visible row into the target's D list. onRowChanged
 * validates one changed row and updates its flag and edit states. The base class receives the
 * table and target from the owner's block table and the context's consistency object.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AbstractRowSync;
import unnamed.AbstractValue2;
import unnamed.AppConfig;
import unnamed.BlankValue;
import unnamed.DataTools;
import unnamed.ExpenseItem;
import unnamed.LayoutOptions;
import unnamed.MessageDialogs;

class BirthRowSync extends AbstractRowSync {
    final TaxFormBlock formBlock;

    public BirthRowSync(TaxFormBlock owner) {
        super(owner.getTable(FormBlockKeys.tableKey), ((TaxData)owner.getContext()).finishConsistency());
        formBlock = owner;
    }

    @Override
    protected void rebuildTarget() {
        // Clearing first means hidden rows drop out and no entry is duplicated. Each added entry
        // takes the default expense item's rate as its scale, and a single change event follows
        // the whole rebuild.
        target.clearD();
        for (int i = 0; i < table.getRowCount(); i++) {
            if (!table.isRowHidden(i)) {
                LayoutOptions row = target.addToD();
                row.setLabel(table.getCell(i, FormBlockKeys.firstNameKey));
                row.setDate(table.getCell(i, FormBlockKeys.birthDateKey));
                row.setFromElement(table.getCell(i, FormBlockKeys.partnerKeyA));
                row.setScale(ExpenseItem.getDefault().getRate());
            }
        }
        target.fireUbPersChanged();
    }

    @Override
    protected void onRowChanged(int rw, int col) {
        // Birthdate
        AbstractValue2 v = table.getCell(rw, FormBlockKeys.birthDateKey);
        if (!v.isEmpty()) {
            int year = DataTools.getIntValue(v);
            // A non-empty birth year outside the range from 1800 to the configured tax year
            // triggers a warning and is reset, so the checks below see the cell as empty.
            if ((year < 1800) || (year > AppConfig.getInstance().getTaxYear())) {
                MessageDialogs.showWarning("Le format de date est erron\u00e9 ! (AAAA)");
                v.reset();
            }
        }

        // Update the row flag from the row's fields
        table.getCell(rw, FormBlockKeys.exemptionKey).setValue(
            (!table.getCell(rw, FormBlockKeys.firstNameKey).isEmpty())
                || (!table.getCell(rw, FormBlockKeys.birthDateKey).isEmpty())
                || (!table.getCell(rw, FormBlockKeys.extraKey).isEmpty())
                || (!table.getCell(rw, FormBlockKeys.partnerKeyA).isEmpty())
                || (!table.getCell(rw, FormBlockKeys.partnerKeyB).isEmpty()));

        // Locked rows disable their fields
        boolean enable = !table.isRowChecked(rw, false);
        table.getCell(rw, FormBlockKeys.firstNameKey).updateModified(enable, false);
        table.getCell(rw, FormBlockKeys.birthDateKey).updateModified(enable, false);
        table.getCell(rw, FormBlockKeys.extraKey).updateModified(enable, false);

        // Spouse locks
        BlankValue v0 = table.getCell(rw, FormBlockKeys.partnerKeyA);
        BlankValue v1 = table.getCell(rw, FormBlockKeys.partnerKeyB);
        // Partner cells are editable only when both are filled and the row is not checked; with
        // partner A set and partner B empty, both are disabled.
        enable = (v0.isEmpty()) || (v1.isEmpty()) ? false : enable;

        v0.updateModified(enable, false);
        v1.updateModified(enable, false);
    }
}
