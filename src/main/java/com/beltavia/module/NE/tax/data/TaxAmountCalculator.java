/*
 * Recomputes a tax amount for each row of a table of counts and categories, plus their sum,
 * whenever a row or cell changes. The constructor chooses the external or local rates and caps
 * from the default canton settings, registers as row and cell listener and calculates once. Column
 * 0 holds the count, limited by a running total, column 1 picks the rate, and the result lands in
 * column 2. The sum goes to totalField, and targetField is shown only when a secondary row exists.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BlankValue;
import unnamed.DataTools;
import unnamed.SelectableValue;
import unnamed.IntegerValue;
import unnamed.Table;
import unnamed.Canton;
import unnamed.BoundValueAdjuster;
import unnamed.RowChangeListener;
import unnamed.RoundedNumber;

class TaxAmountCalculator extends RowChangeListener {

    private Canton config;
    private Table table;
    private BlankValue targetField;
    private RoundedNumber totalField;
    private double primaryRate;
    private double secondaryRate;
    private double primaryCap;
    private double secondaryCap;
    final BaBerufskostenPauschalFunction owner;

    public TaxAmountCalculator(BaBerufskostenPauschalFunction owner, Table table, boolean external, BlankValue target, RoundedNumber totalField) {
        this.owner = owner;
        config = Canton.getDefault();

        this.table = table;
        this.targetField = target;
        this.totalField = totalField;

        if (external) {
            primaryRate = config.getPrimaryRateEg();
            secondaryRate = config.getSecondaryRateEg();
            primaryCap = config.getPrimaryCapEg();
            secondaryCap = config.getSecondaryCapEg();
        } else {
            primaryRate = config.getPrimaryRateSt();
            secondaryRate = config.getSecondaryRateSt();
            primaryCap = config.getPrimaryCapSt();
            secondaryCap = config.getSecondaryCapSt();
        }

        attachListeners();
        recalculate();
    }

    private void attachListeners() {
        table.addRowListener(this);
        table.addCellListener(this);
    }

    private void detachListeners() {
        table.removeRowListener(this);
        table.removeCellListener(this);
    }

    @Override
    protected void onChanged() {
        recalculate();
    }

    @Override
    protected void onRowChanged(int index, int count) {
        recalculate();
    }

    public void recalculate() {
        // Listeners are removed while the cells are rewritten so these writes do not trigger
        // recalculate from inside itself; they are attached again after the loop.
        detachListeners();
        double totalPrimary = 0;
        double totalSecondary = 0;
        int totalTax = 0;
        boolean secondaryFirst = true;
        double prevTax = 0;
        BoundValueAdjuster adjuster = table.getAdjuster(2);

        targetField.setVisible(false);

        for (int i = 0; i < table.getRowCount(); i++) {
            IntegerValue number = (IntegerValue)table.getCell(i, 0);
            SelectableValue source = (SelectableValue)table.getCell(i, 1);
            RoundedNumber target = (RoundedNumber)table.getCell(i, 2);
            int amount = DataTools.getInt(number);
            totalTax += amount;

            // the running total over all rows is limited to the configured maximum
            if (totalTax > config.getMaxAmount()) {
                // Example with a maximum of 10: counts 6 and 7 give running totals 6 and 13, so
                // the second row is cut by 3 to 4 and written back, and any later row becomes 0.
                amount -= totalTax - config.getMaxAmount();
                if (amount < 0) amount = 0;
            }
            DataTools.setNumber(number, amount);

            // if amount is zero, then leave target empty
            if (amount == 0) {
                target.reset();
            } else {
                // Index 1 yields no tax; an index outside 1 to 3 leaves the target as it was and
                // adds nothing to the total.
                if (source.getListIndex() == 1) {
                    target.reset();
                } else if (source.getListIndex() == 2) { // Primary
                    double tax = amount * primaryRate;
                    totalPrimary += tax;
                    // The running primary tax is capped by primaryCap until a secondary row has
                    // appeared earlier in the table, and by secondaryCap after that. Example with
                    // rate 0.5 and cap 100: counts 150 and 100 give taxes 75 and 50, the running
                    // total reaches 125, and the second tax drops to 25.
                    if (secondaryFirst) {
                        if (totalPrimary > primaryCap) {
                            tax -= totalPrimary - primaryCap;
                            if (tax < 0) {
                                tax = 0;
                            }
                        }
                    } else {
                        if (totalPrimary > secondaryCap) {
                            tax -= totalPrimary - secondaryCap;
                            if (tax < 0) {
                                tax = 0;
                            }
                        }
                    }

                    // Only a table with exactly one row passes its tax through the column 2
                    // adjuster.
                    if (table.getRowCount() == 1) {
                        tax = adjuster.adjust(tax);
                    }
                    DataTools.updateOrResetNumber(target, tax);
                    prevTax += tax;
                } else if (source.getListIndex() == 3) { // Secondary
                    targetField.setVisible(true);
                    secondaryFirst = false;

                    double tax = amount * secondaryRate;
                    totalSecondary += tax;
                    // Secondary taxes add up separately from primary ones and are capped only by
                    // secondaryCap.
                    if (totalSecondary > secondaryCap) {
                        tax -= totalSecondary - secondaryCap;
                        if (tax < 0) {
                            tax = 0;
                        }
                    }
                    if (table.getRowCount() == 1) {
                        tax = adjuster.adjust(tax);
                    }
                    DataTools.updateOrResetNumber(target, tax);
                    prevTax += tax;
                }
            }
        }
        attachListeners();

        // prevTax sums the taxes written to column 2, after capping and any adjusting;
        // updateOrResetNumber receives 0 when no row has a tax.
        DataTools.updateOrResetNumber(totalField, prevTax);

    }
}
