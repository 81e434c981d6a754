package com.beltavia.module.NE.tax.data;

import unnamed.AbstractPersonData;

/**
 * The personal data form (PD) of last year's (2009) declaration. A declaration
 * read from last year's data file is read only, and its module 1 is this form
 * ({@link TaxData#resolveModule}); this year's form takes its values over
 * (AbstractStammdataNp.importLastYear).
 */
public class PersonalTaxForm2009 extends AbstractPersonData {

    /** The fields the NE form adds to the common personal data. */
    private static final String[] NE_FIELDS = {"RefNrInput_1", "RefNrInput_2", "ReferenceNr",
        "ReferenceNrBC", "ReferenceNr_1", "ReferenceNr_2", "ReferenceNr_3", "PersonalCode",
        "TelP_Display", "TelP_Prefix", "TelP_Number", "VertreterPid", "VertreterPidType",
        "VertreterPidNr"};

    public PersonalTaxForm2009(TaxData taxData) {
        super(taxData, (byte) 1);
    }

    /**
     * The reference number is built from its two input parts: the values
     * computed from them can't be edited.
     */
    @Override
    protected void configureFields(boolean restored) {
        bindTextValue("ReferenceNr").setLocked(true);
        bindTextValue("ReferenceNrBC").setLocked(true);
        bindTextValue("ReferenceNr_1").setLocked(true);
        bindTextValue("ReferenceNr_2").setLocked(true);
        bindTextValue("ReferenceNr_3").setLocked(true);
    }

    /**
     * Maps the controls of the NE fields to their values.
     */
    @Override
    protected void initEgFields() {
        for (int i = 0; i < NE_FIELDS.length; i++) {
            bindNamedProperty(NE_FIELDS[i]);
        }
    }
}
