/*
 * Declares the form key A51E in NeTaxSpec.INSTANCE and four text field keys on it: the name and
 * three reference number fields.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;

public final class HeaderFieldKeys extends NormalizedName {
    /**
     * Declared first because the field keys below read it during static initialisation.
     */
    private static final HeaderFieldKeys form = new HeaderFieldKeys(NeTaxSpec.INSTANCE, "A51E");
    public static final BaseField nom = new BaseField(HeaderFieldKeys.form, "TxNom", "", false);
    public static final BaseField refNr1 = new BaseField(HeaderFieldKeys.form, "TxRefNr1", "", false);
    public static final BaseField refNr2 = new BaseField(HeaderFieldKeys.form, "TxRefNr2", "", false);
    public static final BaseField refNr3 = new BaseField(HeaderFieldKeys.form, "TxRefNr3", "", false);

    private HeaderFieldKeys(ModuleDefinition row, String field) {
        super(row, field);
    }
}
