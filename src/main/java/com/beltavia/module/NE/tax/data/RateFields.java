/*
 * Declares five GH field keys bound to the one GH instance created under NeTaxSpec.INSTANCE; the
 * private constructor keeps that instance the only one.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceItem;

/**
 * Field keys of the main declaration form (GH) read by the valuation of the rates.
 */
public final class RateFields extends NormalizedName {
    /**
     * Has to precede the keys below, since static fields are set in textual order and a later
     * position would hand them null.
     */
    private static final RateFields form = new RateFields(NeTaxSpec.INSTANCE, "GH");
    public static final ReferenceItem rate = new ReferenceItem(form, "NrTaux", "");
    public static final ReferenceItem base = new ReferenceItem(form, "NrBaseTaux", "");
    public static final ReferenceItem cap = new ReferenceItem(form, "NrTauxMaximum", "");
    public static final ReferenceItem limit = new ReferenceItem(form, "NrLimiteTaux", "");
    public static final ReferenceItem amount = new ReferenceItem(form, "NrMontantTaux", "");

    private RateFields(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
