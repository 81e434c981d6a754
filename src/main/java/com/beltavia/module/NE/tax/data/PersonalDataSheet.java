/*
 * Supplies the barcode block of the personal data form: a fixed header and, as leading values, the
 * three reference number parts that PersonalTaxForm.addIdFields adds.
 */
package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;

import unnamed.FilteredCandidateSource;

/**
 * Barcode block of the personal data form.
 */
class PersonalDataSheet extends FilteredCandidateSource {

    final PersonalTaxForm owner;

    public PersonalDataSheet(PersonalTaxForm owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String getBlockName() {
        // Yields the header "001;1;1;Données personnelles 2010;", its fields separated by
        // semicolons and closed by one.
        StringBuffer result = new StringBuffer();
        result.append("001;");
        result.append("1;");
        result.append("1;");
        result.append("Donn\u00e9es personnelles");
        result.append(" ");
        result.append(2010);
        result.append(";");
        return result.toString();
    }

    @Override
    protected ArrayList getLeadingItems() {
        ArrayList result = new ArrayList();
        owner.addIdFields(result);
        return result;
    }
}
