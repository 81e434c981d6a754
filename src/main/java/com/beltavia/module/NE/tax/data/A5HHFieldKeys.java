/*
 * Declares the keys of the A5HH directory. A single private NormalizedName instance is registered
 * under NeTaxSpec.INSTANCE with code A5HH, and every public static key below is created against
 * it. The keys cover the table, its eleven cells col0 to col10, and three further fields.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceItem;
import unnamed.SelectCase;
import unnamed.TableField;

/**
 * Field keys of the A5HH directory (annex 5, private real estate outside the canton).
 */
public final class A5HHFieldKeys extends NormalizedName {
    /**
     * Must stay above the keys, because static fields are initialised in textual order. A key
     * declared earlier would receive a null directory.
     */
    private static final A5HHFieldKeys directory = new A5HHFieldKeys(NeTaxSpec.INSTANCE, "A5HH");
    /**
     * Key of the table itself. The col keys below name its cells and are used together with a row
     * index.
     */
    public static final TableField rowKey = new TableField(directory, "TbHorsCanton", "");
    public static final SelectCase col0 = new SelectCase(directory, "NrPageImpression_H", "");
    public static final BaseField col1 = new BaseField(directory, "LiCantonPays_H", "", false);
    public static final BaseField col2 = new BaseField(directory, "LiCommune_H", "", false);
    public static final ReferenceItem col3 = new ReferenceItem(directory, "NrValeurFiscale_H", "");
    public static final ReferenceItem col4 = new ReferenceItem(directory, "NrRevenueLoyers_H", "");
    public static final ReferenceItem col5 = new ReferenceItem(directory, "NrRevenueAutres_H", "");
    public static final ReferenceItem col6 = new ReferenceItem(directory, "NrRendementBrut_H", "");
    public static final ReferenceItem col7 = new ReferenceItem(directory, "NrFraisEntretien_H", "");
    public static final ReferenceItem col8 = new ReferenceItem(directory, "NrRendementNet_H", "");
    public static final ReferenceItem col9 = new ReferenceItem(directory, "NrValeurComptable_H", "");
    public static final ReferenceItem col10 = new ReferenceItem(directory, "NrAmortissement_H", "");
    /**
     * countKey and the two following keys are plain fields of the directory, not cells of the
     * table.
     */
    public static final BaseField countKey = new BaseField(directory, "TxClipboard", "", false);
    public static final ReferenceItem revenueTotKey = new ReferenceItem(directory, "NrRevenueLoyers_tot_H", "");
    public static final ReferenceItem revenueKey = new ReferenceItem(directory, "NrRevenueAutres_tot_H", "");

    /**
     * Private, so the static instance above is the only one.
     */
    private A5HHFieldKeys(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
