/*
 * Declares the keys of the FV form as constants under one parent built from NeTaxSpec.INSTANCE and
 * "FV": four plain text fields and two TaxFormItem entries.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.TaxFormItem;

/**
 * Field keys of the FV form (extension of the filing deadline).
 */
public final class FvDefinitions extends NormalizedName {
    /**
     * Declared first, because the constants below read it during static initialization.
     */
    private static final FvDefinitions form = new FvDefinitions(NeTaxSpec.INSTANCE, "FV");
    /**
     * Tx000 to Tx003 are plain fields, each with false as the fourth argument, like every
     * BaseField here.
     */
    public static final BaseField textTx000 = new BaseField(form, "Tx000", "", false);
    public static final BaseField textTx001 = new BaseField(form, "Tx001", "", false);
    public static final BaseField textTx002 = new BaseField(form, "Tx002", "", false);
    public static final BaseField textTx003 = new BaseField(form, "Tx003", "", false);
    /**
     * Dt010 and Dt011 are the only TaxFormItem keys among the classes shown.
     */
    public static final TaxFormItem dateDt010 = new TaxFormItem(form, "Dt010", "");
    public static final TaxFormItem dateDt011 = new TaxFormItem(form, "Dt011", "");

    /**
     * Private, so the parent key above is the only instance.
     */
    private FvDefinitions(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
