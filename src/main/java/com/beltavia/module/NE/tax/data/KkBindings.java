/*
 * Declares the KK field keys, one reference item and four text fields, all bound to the one KK
 * instance created under NeTaxSpec.INSTANCE.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceItem;

/**
 * Field keys of the KK form (annex 3, health insurance).
 */
public final class KkBindings extends NormalizedName {
    /**
     * Initialised before the keys below, which would otherwise be built with a null owner, since
     * static fields are set in textual order.
     */
    private static final KkBindings form = new KkBindings(NeTaxSpec.INSTANCE, "KK");
    public static final ReferenceItem kkValue = new ReferenceItem(form, "Nr000", "");
    public static final BaseField idPart1 = new BaseField(form, "Tx013", "", false);
    public static final BaseField idPart2 = new BaseField(form, "Tx014", "", false);
    public static final BaseField idPart3 = new BaseField(form, "Tx015", "", false);
    public static final BaseField addressLine = new BaseField(form, "Tx000", "", false);

    private KkBindings(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
