/*
 * Declares the field keys of annex 5 under two parents built from NeTaxSpec.INSTANCE: the
 * directory "A5NH" and the entry "A5N". The constants up to the two totals hang under the
 * directory: a TbNeuchatel table, its _N columns, a clipboard field and two _tot_N totals. The
 * rest hang under the entry: person links, id parts, A001 to A015, N codes, the TbEntretien table,
 * check box pairs and pairs of taxable and gross values. Nothing is computed here; other code only
 * reads these constants, and the private constructor keeps the two parents the only instances.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.CheckBoxField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceItem;
import unnamed.ReferenceLink;
import unnamed.SelectCase;
import unnamed.TableField;

/**
 * Field keys of annex 5 (private real estate in Neuch\u00e2tel): the A5NH directory and its A5N entries.
 */
public final class Annex5Fields extends NormalizedName {
    /**
     * Both parents must be declared before any constant that uses them, because Java initializes
     * static fields in textual order; moving one lower would hand null to the constants above it.
     */
    private static final Annex5Fields directory = new Annex5Fields(NeTaxSpec.INSTANCE, "A5NH");
    private static final Annex5Fields row = new Annex5Fields(NeTaxSpec.INSTANCE, "A5N");
    /**
     * The directory holds the TbNeuchatel table and, as separate keys, the _N codes that A51CNH
     * also declares.
     */
    public static final TableField keyColumn = new TableField(directory, "TbNeuchatel", "");
    /**
     * The column names count from first, but column one is NrPageImpression_N; under A51CNH the
     * same code is column0.
     */
    public static final SelectCase firstColumn = new SelectCase(directory, "NrPageImpression_N", "");
    public static final BaseField secondColumn = new BaseField(directory, "LiCantonPays_N", "", false);
    public static final BaseField thirdColumn = new BaseField(directory, "LiCommune_N", "", false);
    /**
     * NrValeurFiscale_N exists only under this directory; A51CNH has all the other _N codes but
     * not this one.
     */
    public static final ReferenceItem fourthColumn = new ReferenceItem(directory, "NrValeurFiscale_N", "");
    public static final ReferenceItem fifthColumn = new ReferenceItem(directory, "NrRevenueLoyers_N", "");
    public static final ReferenceItem sixthColumn = new ReferenceItem(directory, "NrRevenueAutres_N", "");
    public static final ReferenceItem seventhColumn = new ReferenceItem(directory, "NrRendementBrut_N", "");
    public static final ReferenceItem eighthColumn = new ReferenceItem(directory, "NrFraisEntretien_N", "");
    public static final ReferenceItem ninthColumn = new ReferenceItem(directory, "NrRendementNet_N", "");
    public static final ReferenceItem tenthColumn = new ReferenceItem(directory, "NrValeurComptable_N", "");
    public static final ReferenceItem eleventhColumn = new ReferenceItem(directory, "NrAmortissement_N", "");
    /**
     * TxClipboard is a plain field, not a reference item, and A51CNH and A51CN declare the same
     * code too.
     */
    public static final BaseField amount = new BaseField(directory, "TxClipboard", "", false);
    /**
     * The two _tot_N totals repeat the codes of the fifth and sixth columns with a _tot suffix.
     */
    public static final ReferenceItem firstCheckedAmount = new ReferenceItem(directory, "NrRevenueLoyers_tot_N", "");
    public static final ReferenceItem secondCheckedAmount = new ReferenceItem(directory, "NrRevenueAutres_tot_N", "");
    /**
     * From here on every constant hangs under the A5N entry parent, not the directory.
     */
    public static final ReferenceLink liTaxpayer = new ReferenceLink(row, "LbContribuable", "");
    public static final CheckBoxField cbCanton = new CheckBoxField(row, "A001", "");
    public static final CheckBoxField cbCountry = new CheckBoxField(row, "A002", "");
    public static final BaseField liCantonName = new BaseField(row, "A003", "", false);
    /**
     * A003 to A005 are plain fields, named here liCantonName, liCanton and liCantonCodeNr.
     */
    public static final BaseField liCanton = new BaseField(row, "A004", "", false);
    public static final BaseField liCantonCodeNr = new BaseField(row, "A005", "", false);
    public static final ReferenceItem liA006 = new ReferenceItem(row, "A006", "");
    public static final ReferenceItem liA007 = new ReferenceItem(row, "A007", "");
    public static final ReferenceItem liA008 = new ReferenceItem(row, "A008", "");
    public static final ReferenceItem liA009 = new ReferenceItem(row, "A009", "");
    public static final ReferenceItem liA010 = new ReferenceItem(row, "A010", "");
    /**
     * A011 is declared under A5N only; the A51 parents skip it.
     */
    public static final ReferenceItem liA011 = new ReferenceItem(row, "A011", "");
    /**
     * A012 and A013 are a pair of check boxes here, while A51CH and A51EN declare A012 as a
     * reference item and have no A013.
     */
    public static final CheckBoxField liDeltaOui = new CheckBoxField(row, "A012", "");
    public static final CheckBoxField liDeltaNon = new CheckBoxField(row, "A013", "");
    /**
     * A014 is a plain field and A015 a reference item; neither code exists under the A51 parents.
     */
    public static final BaseField liArtePropriete = new BaseField(row, "A014", "", false);
    public static final ReferenceItem liA015 = new ReferenceItem(row, "A015", "");
    /**
     * N003 and N004 are both select cases under this parent.
     */
    public static final SelectCase liRubriquePages = new SelectCase(row, "N003", "");
    public static final SelectCase liRubriqueLines = new SelectCase(row, "N004", "");
    /**
     * N006 to N009 are reference items; N006 carries its own name, the others keep their codes.
     */
    public static final ReferenceItem liContributionImpot = new ReferenceItem(row, "N006", "");
    public static final ReferenceItem liN007 = new ReferenceItem(row, "N007", "");
    public static final ReferenceItem liN008 = new ReferenceItem(row, "N008", "");
    public static final ReferenceItem liN009 = new ReferenceItem(row, "N009", "");
    /**
     * TxRefNr1 to TxRefNr3 and TxNom repeat the codes the A51 key classes use for their id parts
     * and name.
     */
    public static final BaseField liIdPart1 = new BaseField(row, "TxRefNr1", "", false);
    public static final BaseField liIdPart2 = new BaseField(row, "TxRefNr2", "", false);
    public static final BaseField liIdPart3 = new BaseField(row, "TxRefNr3", "", false);
    public static final BaseField liTaxpayerReference = new BaseField(row, "TxNom", "", false);
    /**
     * NrPageImpression is a select case here, as it is under every other annex parent.
     */
    public static final SelectCase liRecordNumber = new SelectCase(row, "NrPageImpression", "");
    /**
     * Only LbRevenu and LbFortune are linked under A5N; LbCommune and LbAdresse, present under
     * A51CH and A51EN, are absent.
     */
    public static final ReferenceLink liIncomeColumn = new ReferenceLink(row, "LbRevenu", "");
    public static final ReferenceLink liWealthColumn = new ReferenceLink(row, "LbFortune", "");
    /**
     * TbEntretien with NrMontant is the same table and item pair as under the A51 parents.
     */
    public static final TableField tiPrivateProperty = new TableField(row, "TbEntretien", "");
    public static final ReferenceItem coAmount = new ReferenceItem(row, "NrMontant", "");
    /**
     * CbForfaitAncien and CbForfaitRecent are two check boxes named flagA and flagB.
     */
    public static final CheckBoxField flagA = new CheckBoxField(row, "CbForfaitAncien", "");
    public static final CheckBoxField flagB = new CheckBoxField(row, "CbForfaitRecent", "");
    /**
     * Four reference items follow with the codes NrValeurLocative, NrFraisEffectifs, NrForfait and
     * NrFraisReels.
     */
    public static final ReferenceItem baseField = new ReferenceItem(row, "NrValeurLocative", "");
    public static final ReferenceItem amountField = new ReferenceItem(row, "NrFraisEffectifs", "");
    public static final ReferenceItem limitField = new ReferenceItem(row, "NrForfait", "");
    public static final ReferenceItem remainderField = new ReferenceItem(row, "NrFraisReels", "");
    /**
     * CbUsufruit and CbDroitHabitation are the two check boxes declared as disable flags.
     */
    public static final CheckBoxField firstDisableFlag = new CheckBoxField(row, "CbUsufruit", "");
    public static final CheckBoxField secondDisableFlag = new CheckBoxField(row, "CbDroitHabitation", "");
    /**
     * Each of these two pairs puts an Imposable code beside its Brute code: NrValeurLocative here
     * and NrValeurFiscale below.
     */
    public static final ReferenceItem linkedField = new ReferenceItem(row, "NrValeurLocativeImposable", "");
    public static final ReferenceItem linkedSource = new ReferenceItem(row, "NrValeurLocativeBrute", "");
    public static final ReferenceItem lockedField = new ReferenceItem(row, "NrValeurFiscaleImposable", "");
    public static final ReferenceItem lockedSource = new ReferenceItem(row, "NrValeurFiscaleBrute", "");

    /**
     * Called only for the two parent keys above, with the shared definition and either "A5NH" or
     * "A5N".
     */
    private Annex5Fields(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
