/*
 * Declares the field keys of the US form: identifying text fields, one table key, further text
 * fields and number fields, all bound to the one US instance created under NeTaxSpec.INSTANCE.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceItem;
import unnamed.TableField;

/**
 * Field keys of the US form (annex 7, R-US 164).
 */
public final class TaxConstants extends NormalizedName {
    /**
     * Must stay first among the statics; keys declared above it would be built with a null owner,
     * as static fields initialise in textual order.
     */
    private static final TaxConstants form = new TaxConstants(NeTaxSpec.INSTANCE, "US");
    /**
     * Tx013 to Tx015 and Tx000 use the same codes as idPart1 to idPart3 and addressLine of
     * KkBindings.
     */
    public static final BaseField idPart1 = new BaseField(form, "Tx013", "", false);
    public static final BaseField idPart2 = new BaseField(form, "Tx014", "", false);
    public static final BaseField idPart3 = new BaseField(form, "Tx015", "", false);
    public static final BaseField idPart4 = new BaseField(form, "Tx000", "", false);
    public static final BaseField idPart5 = new BaseField(form, "Tx001", "", false);
    public static final ReferenceItem linkedTotal = new ReferenceItem(form, "Nr001", "");
    public static final TableField securitiesTable = new TableField(form, "Table000", "");
    public static final BaseField fieldA002 = new BaseField(form, "A002", "", false);
    public static final BaseField fieldA003 = new BaseField(form, "A003", "", false);
    public static final BaseField fieldA004 = new BaseField(form, "A004", "", false);
    public static final BaseField column0 = new BaseField(form, "TxValeur", "", false);
    public static final BaseField column1 = new BaseField(form, "TxDesignation", "", false);
    public static final BaseField column2 = new BaseField(form, "TxDate", "", false);
    public static final ReferenceItem column3 = new ReferenceItem(form, "NrMontantBrut", "");
    public static final ReferenceItem quantityColumn = new ReferenceItem(form, "NrQuantite", "");
    public static final ReferenceItem closingField = new ReferenceItem(form, "Nr002", "");
    public static final BaseField TYPE = new BaseField(form, "TxType", "", false);
    public static final ReferenceItem AMOUNT = new ReferenceItem(form, "NrMontant", "");
    public static final ReferenceItem RATE = new ReferenceItem(form, "NrTaux", "");
    public static final BaseField SERIALIZED_DATA = new BaseField(form, "TxDonnees", "", false);
    public static final ReferenceItem LABEL = new ReferenceItem(form, "NrLibelle", "");

    /**
     * Private, so the single instance in form is the only owner the keys above can have.
     */
    private TaxConstants(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
