/*
 * Declares the field keys of an A5H entry. One private NormalizedName instance with code A5H is
 * registered under NeTaxSpec.INSTANCE, and each public key is created against it. The keys cover
 * the identifying text fields, the page number and location fields, and a table with its amount
 * column.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceItem;
import unnamed.SelectCase;
import unnamed.TableField;

/**
 * Field keys of the A5H entries (annex 5, private real estate outside the canton).
 */
public final class A5HRowFields extends NormalizedName {
    /**
     * Has to precede the keys, because static initialisers run top to bottom and would otherwise
     * pass null.
     */
    private static final A5HRowFields row = new A5HRowFields(NeTaxSpec.INSTANCE, "A5H");
    public static final BaseField idPart1 = new BaseField(row, "TxRefNr1", "", false);
    public static final BaseField idPart2 = new BaseField(row, "TxRefNr2", "", false);
    public static final BaseField idPart3 = new BaseField(row, "TxRefNr3", "", false);
    public static final BaseField taxpayerReference = new BaseField(row, "TxNom", "", false);
    public static final SelectCase recordNumber = new SelectCase(row, "NrPageImpression", "");
    public static final BaseField cantonName = new BaseField(row, "A003", "", false);
    public static final BaseField commune = new BaseField(row, "A004", "", false);
    /**
     * amountColumn below names a cell of this table, read together with a row index.
     */
    public static final TableField maintenanceTable = new TableField(row, "TbEntretien", "");
    public static final ReferenceItem amountColumn = new ReferenceItem(row, "NrMontant", "");

    /**
     * Private, so no instance exists besides the static one.
     */
    private A5HRowFields(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
