/*
 * Supplies a candidate source for the annex 2 report: a fixed block header and, ahead of the
 * inherited items, the identification fields that the personal tax form adds to a new list.
 */
package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;

import unnamed.FilteredCandidateSource;
import unnamed.ValueModule;

class Annex2ReportBuilder extends FilteredCandidateSource {

    private PersonalTaxForm page;
    final Annex2Form owner;

    public Annex2ReportBuilder(Annex2Form owner, ValueModule root, PersonalTaxForm page) {
        super(root);
        this.owner = owner;
        this.page = page;
    }

    @Override
    public String getBlockName() {
        // Each part is appended with a trailing semicolon, so the block name itself ends in one.
        StringBuffer sb = new StringBuffer();
        sb.append("105;");
        sb.append("1;");
        sb.append("1;");
        sb.append("ANNEXE 2");
        sb.append(" ");
        sb.append(2010);
        sb.append(";");
        return sb.toString();
    }

    @Override
    protected ArrayList getLeadingItems() {
        ArrayList items = new ArrayList();
        page.addIdFields(items);

        return items;
    }

}
