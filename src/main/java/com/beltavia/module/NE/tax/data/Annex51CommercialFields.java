/*
 * Declares the header keys of A51C: one private NormalizedName instance with code A51C under
 * NeTaxSpec.INSTANCE, plus four text field keys created against it.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;

/**
 * Field keys of the header of annex 5.1, commercial real estate (A51C).
 */
public final class Annex51CommercialFields extends NormalizedName {
    /**
     * Declared first because static fields initialise in textual order, and the keys need it
     * non-null.
     */
    private static final Annex51CommercialFields form = new Annex51CommercialFields(NeTaxSpec.INSTANCE, "A51C");
    public static final BaseField nom = new BaseField(form, "TxNom", "", false);
    public static final BaseField refNr1 = new BaseField(form, "TxRefNr1", "", false);
    public static final BaseField refNr2 = new BaseField(form, "TxRefNr2", "", false);
    public static final BaseField refNr3 = new BaseField(form, "TxRefNr3", "", false);

    private Annex51CommercialFields(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
