/*
 * Declares the IF field keys as constants bound to the one IF instance created under
 * NeTaxSpec.INSTANCE.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceItem;

/**
 * Field keys of the IF form (federal income of married couples).
 */
public final class IfFieldSet extends NormalizedName {
    /**
     * Declared first so that it is already set when the keys below pass it on.
     */
    private static final IfFieldSet form = new IfFieldSet(NeTaxSpec.INSTANCE, "IF");
    public static final ReferenceItem numberNr002 = new ReferenceItem(form, "Nr002", "");
    public static final ReferenceItem lowerNetIncome = new ReferenceItem(form, "Nr001", "");

    private IfFieldSet(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
