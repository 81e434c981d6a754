/*
 * Declares the field keys of the form definition A51EHH within NeTaxSpec.INSTANCE as public
 * constants, each created against one shared form key. Most numeric quantities come as a base key
 * plus page, rep and tot variants, and some have only a tot variant. A few text fields, a
 * print-page selection and a table key complete the set.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceItem;
import unnamed.SelectCase;
import unnamed.TableField;

public final class HFieldKeys extends NormalizedName {
    /**
     * Must stay first: static fields initialise in textual order, so any constant declared above
     * it would be built with a null form.
     */
    private static final HFieldKeys form = new HFieldKeys(NeTaxSpec.INSTANCE, "A51EHH");
    /**
     * Text-type keys pass false as their last argument; every key in the class passes an empty
     * third argument.
     */
    public static final BaseField canton = new BaseField(HFieldKeys.form, "LiCantonPays_H", "", false);
    public static final BaseField commune = new BaseField(HFieldKeys.form, "LiCommune_H", "", false);
    /**
     * Each of these quantities has four keys following the same suffix pattern on the field name:
     * base, _page, _rep and _tot.
     */
    public static final ReferenceItem amortissement = new ReferenceItem(HFieldKeys.form, "NrAmortissement_H", "");
    public static final ReferenceItem amortissementPage = new ReferenceItem(HFieldKeys.form, "NrAmortissement_page_H", "");
    public static final ReferenceItem amortissementRep = new ReferenceItem(HFieldKeys.form, "NrAmortissement_rep_H", "");
    public static final ReferenceItem amortissementTot = new ReferenceItem(HFieldKeys.form, "NrAmortissement_tot_H", "");
    public static final ReferenceItem fraisEntretien = new ReferenceItem(HFieldKeys.form, "NrFraisEntretien_H", "");
    public static final ReferenceItem fraisEntretienPage = new ReferenceItem(HFieldKeys.form, "NrFraisEntretien_page_H", "");
    public static final ReferenceItem fraisEntretienRep = new ReferenceItem(HFieldKeys.form, "NrFraisEntretien_rep_H", "");
    public static final ReferenceItem fraisEntretienTot = new ReferenceItem(HFieldKeys.form, "NrFraisEntretien_tot_H", "");
    /**
     * The only SelectCase key in the class, for the print page field.
     */
    public static final SelectCase pageImpression = new SelectCase(HFieldKeys.form, "NrPageImpression_H", "");
    public static final ReferenceItem rendementBrut = new ReferenceItem(HFieldKeys.form, "NrRendementBrut_H", "");
    public static final ReferenceItem rendementBrutPage = new ReferenceItem(HFieldKeys.form, "NrRendementBrut_page_H", "");
    public static final ReferenceItem rendementBrutRep = new ReferenceItem(HFieldKeys.form, "NrRendementBrut_rep_H", "");
    public static final ReferenceItem rendementBrutTot = new ReferenceItem(HFieldKeys.form, "NrRendementBrut_tot_H", "");
    public static final ReferenceItem rendementNet = new ReferenceItem(HFieldKeys.form, "NrRendementNet_H", "");
    public static final ReferenceItem rendementNetPage = new ReferenceItem(HFieldKeys.form, "NrRendementNet_page_H", "");
    public static final ReferenceItem rendementNetRep = new ReferenceItem(HFieldKeys.form, "NrRendementNet_rep_H", "");
    public static final ReferenceItem rendementNetTot = new ReferenceItem(HFieldKeys.form, "NrRendementNet_tot_H", "");
    /**
     * Revenue quantities have only the base and _tot keys, with no page or rep variant.
     */
    public static final ReferenceItem revenueAutres = new ReferenceItem(HFieldKeys.form, "NrRevenueAutres_H", "");
    public static final ReferenceItem revenueAutresTot = new ReferenceItem(HFieldKeys.form, "NrRevenueAutres_tot_H", "");
    public static final ReferenceItem revenueLoyers = new ReferenceItem(HFieldKeys.form, "NrRevenueLoyers_H", "");
    public static final ReferenceItem revenueLoyersTot = new ReferenceItem(HFieldKeys.form, "NrRevenueLoyers_tot_H", "");
    public static final ReferenceItem valeurComptable = new ReferenceItem(HFieldKeys.form, "NrValeurComptable_H", "");
    public static final ReferenceItem valeurComptablePage = new ReferenceItem(HFieldKeys.form, "NrValeurComptable_page_H", "");
    public static final ReferenceItem valeurComptableRep = new ReferenceItem(HFieldKeys.form, "NrValeurComptable_rep_H", "");
    public static final ReferenceItem valeurComptableTot = new ReferenceItem(HFieldKeys.form, "NrValeurComptable_tot_H", "");
    /**
     * Key of the nested table, the only TableField here.
     */
    public static final TableField horsCanton = new TableField(HFieldKeys.form, "TbHorsCanton", "");
    public static final BaseField txClipboard = new BaseField(HFieldKeys.form, "TxClipboard", "", false);

    /**
     * Private, so the only instance is the form key above.
     */
    private HFieldKeys(ModuleDefinition row, String field) {
        super(row, field);
    }
}
