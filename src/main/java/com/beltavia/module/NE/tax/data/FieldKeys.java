/*
 * Declares the reference number keys of the PD form as constants under one parent built from
 * NeTaxSpec.INSTANCE and the code "PD": three select cases for prefix, number and suffix, and
 * three plain fields.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.SelectCase;

/**
 * Field keys of the reference numbers on the personal data form (PD).
 */
public final class FieldKeys extends NormalizedName {
    /**
     * Declared first, as the constants below read it during static initialization.
     */
    private static final FieldKeys form = new FieldKeys(NeTaxSpec.INSTANCE, "PD");
    public static final SelectCase REFERENCE_PREFIX = new SelectCase(form, "NrRefPrefix", "");
    public static final SelectCase REFERENCE_NUMBER = new SelectCase(form, "NrRefNumber", "");
    public static final SelectCase REFERENCE_SUFFIX = new SelectCase(form, "NrRefSuffix", "");
    /**
     * Two plain input fields, RefNrInput_1 and RefNrInput_2, plus VertreterPid.
     */
    public static final BaseField referenceNumber1 = new BaseField(form, "RefNrInput_1", "", false);
    public static final BaseField referenceNumber2 = new BaseField(form, "RefNrInput_2", "", false);
    public static final BaseField mandatorReference = new BaseField(form, "VertreterPid", "", false);

    private FieldKeys(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
