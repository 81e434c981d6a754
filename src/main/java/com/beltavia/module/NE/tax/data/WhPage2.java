package com.beltavia.module.NE.tax.data;

import unnamed.Action2;

/**
 * The action behind the second page of annex 1 (statement of securities):
 * shows the table of the further securities listed on that page.
 */
class WhPage2 extends Action2 {

    private final TaxData taxData;

    public WhPage2(TaxData taxData) {
        this.taxData = taxData;
    }

    @Override
    protected void execute() {
        taxData.getAnnex1().getTableValue(WhFieldSet.table001).setVisible(true);
    }
}
