package com.beltavia.module.NE.tax.data;

import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.SelectCase;

/**
 * Field keys of the reference number on the personal data form (PD).
 */
public final class ReferenceFieldKeys extends NormalizedName {
    private static final ReferenceFieldKeys form = new ReferenceFieldKeys(NeTaxSpec.INSTANCE, "PD");
    public static final SelectCase CODE = new SelectCase(form, "Nr100", "");
    public static final SelectCase NUMBER = new SelectCase(form, "Nr101", "");

    private ReferenceFieldKeys(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
