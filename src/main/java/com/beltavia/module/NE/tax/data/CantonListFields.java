/*
 * Declares the keys of the A51CNH directory: a TbNeuchatel table, its columns and two totals, all
 * under one parent built from NeTaxSpec.INSTANCE. The codes match the A5NH directory of annex 5
 * except for NrValeurFiscale_N, which is missing here, so the numbered columns sit one place
 * earlier. Nothing is computed; the constants only name entries for other code.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceItem;
import unnamed.SelectCase;
import unnamed.TableField;

/**
 * Field keys of the A51CNH directory (annex 5.1, commercial real estate in Neuch\u00e2tel).
 */
public final class CantonListFields extends NormalizedName {
    /**
     * Has to come first, as static fields initialize in textual order and later ones would see
     * null.
     */
    private static final CantonListFields directory = new CantonListFields(NeTaxSpec.INSTANCE, "A51CNH");
    public static final TableField table = new TableField(directory, "TbNeuchatel", "");
    /**
     * Numbering starts at zero with NrPageImpression_N, a select case.
     */
    public static final SelectCase column0 = new SelectCase(directory, "NrPageImpression_N", "");
    public static final BaseField column1 = new BaseField(directory, "LiCantonPays_N", "", false);
    public static final BaseField column2 = new BaseField(directory, "LiCommune_N", "", false);
    /**
     * Column3 is NrRevenueLoyers_N, which A5NH calls fifthColumn, because A5NH also has
     * NrValeurFiscale_N.
     */
    public static final ReferenceItem column3 = new ReferenceItem(directory, "NrRevenueLoyers_N", "");
    public static final ReferenceItem column4 = new ReferenceItem(directory, "NrRevenueAutres_N", "");
    public static final ReferenceItem column5 = new ReferenceItem(directory, "NrRendementBrut_N", "");
    public static final ReferenceItem column6 = new ReferenceItem(directory, "NrFraisEntretien_N", "");
    public static final ReferenceItem column7 = new ReferenceItem(directory, "NrRendementNet_N", "");
    public static final ReferenceItem column8 = new ReferenceItem(directory, "NrValeurComptable_N", "");
    public static final ReferenceItem column9 = new ReferenceItem(directory, "NrAmortissement_N", "");
    /**
     * Column10 is TxClipboard, a plain field rather than a reference item like columns 3 to 9.
     */
    public static final BaseField column10 = new BaseField(directory, "TxClipboard", "", false);
    /**
     * The two totals carry the _tot_N codes of column3 and column4.
     */
    public static final ReferenceItem firstTotal = new ReferenceItem(directory, "NrRevenueLoyers_tot_N", "");
    public static final ReferenceItem secondTotal = new ReferenceItem(directory, "NrRevenueAutres_tot_N", "");

    /**
     * Private, so the directory key at the top is the class's only instance.
     */
    private CantonListFields(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
