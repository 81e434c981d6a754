/*
 * Declares the HC field keys as constants, each bound to the one HC instance created under
 * NeTaxCategory.INSTANCE.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.CheckBoxField;
import unnamed.LabeledItem;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;

/**
 * Field keys of the HC entries (buildings of the VHC directory).
 */
public final class HcFieldSet extends NormalizedName {
    /**
     * Must stay above the other constants: static fields initialise in textual order, so keys
     * declared before it would receive null.
     */
    private static final HcFieldSet form = new HcFieldSet(NeTaxCategory.INSTANCE, "HC");
    public static final CheckBoxField neFlag = new CheckBoxField(form, "isNE", "");
    public static final LabeledItem numberNr004 = new LabeledItem(form, "Nr004", "");
    public static final LabeledItem numberNr005 = new LabeledItem(form, "Nr005", "");
    public static final LabeledItem numberNr014 = new LabeledItem(form, "Nr014", "");
    public static final LabeledItem numberNr015 = new LabeledItem(form, "Nr015", "");

    private HcFieldSet(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
