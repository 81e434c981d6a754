/*
 * Declares the field keys of the A51EN entries as public constants that share one parent created
 * from NeTaxSpec.INSTANCE and the code "A51EN". Each constant pairs that parent with a code and a
 * type, such as a link, check box, plain field, select case, table or reference item. The set
 * closely follows the A51CH keys, with a spouse link added and R1000, N003 and N004 typed
 * differently. No logic runs here; the constants exist only to be looked up by other code.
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
 * Field keys of the A51EN entries (annex 5.1 of the spouse, real estate in Neuch\u00e2tel).
 */
public final class Annex51SpouseFields extends NormalizedName {
    /**
     * Declared before every constant that uses it, since static fields initialize top to bottom
     * and a later declaration would leave them with a null parent.
     */
    private static final Annex51SpouseFields row = new Annex51SpouseFields(NeTaxSpec.INSTANCE, "A51EN");
    /**
     * LbContribuable and LbEpouse give this parent two person links, where A51CH uses
     * LbContribuableHC and LbContribuable.
     */
    public static final ReferenceLink liTaxpayer = new ReferenceLink(row, "LbContribuable", "");
    public static final ReferenceLink liSpouse = new ReferenceLink(row, "LbEpouse", "");
    public static final BaseField liLabel = new BaseField(row, "TxTitre", "", false);
    /**
     * A001 and A002 are check boxes here, as under every other annex parent.
     */
    public static final CheckBoxField cbCanton = new CheckBoxField(row, "A001", "");
    public static final CheckBoxField cbCountry = new CheckBoxField(row, "A002", "");
    public static final BaseField liCantonName = new BaseField(row, "A003", "", false);
    public static final BaseField liCommune2 = new BaseField(row, "A004", "", false);
    public static final BaseField liCommuneNr2 = new BaseField(row, "A005", "", false);
    /**
     * R1000 is a select case under this parent, while A51CH and A51CN declare it as a reference
     * item.
     */
    public static final SelectCase liR1000 = new SelectCase(row, "R1000", "");
    /**
     * N004 is a select case, as under A5N.
     */
    public static final SelectCase liRubriqueLines = new SelectCase(row, "N004", "");
    public static final BaseField liIdPart1 = new BaseField(row, "TxRefNr1", "", false);
    public static final BaseField liIdPart2 = new BaseField(row, "TxRefNr2", "", false);
    public static final BaseField liIdPart3 = new BaseField(row, "TxRefNr3", "", false);
    public static final BaseField liSpouseReference = new BaseField(row, "TxNom", "", false);
    /**
     * The record number uses NrPageImpression, the same code and type as under A51CH, A5N and
     * A51CN.
     */
    public static final SelectCase liRecordNumber = new SelectCase(row, "NrPageImpression", "");
    /**
     * LbCommune, LbAdresse, LbRevenu and LbFortune are the four heading links shared with A51CH
     * and A51CN.
     */
    public static final ReferenceLink fiCommune = new ReferenceLink(row, "LbCommune", "");
    public static final ReferenceLink liAddressColumn = new ReferenceLink(row, "LbAdresse", "");
    public static final ReferenceLink liIncomeColumn = new ReferenceLink(row, "LbRevenu", "");
    public static final ReferenceLink liWealthColumn = new ReferenceLink(row, "LbFortune", "");
    /**
     * A006 to A010 and A012 are reference items; A011 is not declared under this parent.
     */
    public static final ReferenceItem liA006 = new ReferenceItem(row, "A006", "");
    public static final ReferenceItem liA007 = new ReferenceItem(row, "A007", "");
    public static final ReferenceItem liA008 = new ReferenceItem(row, "A008", "");
    public static final ReferenceItem liA009 = new ReferenceItem(row, "A009", "");
    public static final ReferenceItem liA010 = new ReferenceItem(row, "A010", "");
    public static final ReferenceItem liA012 = new ReferenceItem(row, "A012", "");
    /**
     * N003 is a reference item here, but a select case under A5N.
     */
    public static final ReferenceItem liN003 = new ReferenceItem(row, "N003", "");
    public static final ReferenceItem liN011 = new ReferenceItem(row, "N011", "");
    public static final ReferenceItem liN012 = new ReferenceItem(row, "N012", "");
    public static final ReferenceItem liN013 = new ReferenceItem(row, "N013", "");
    public static final ReferenceItem liN014 = new ReferenceItem(row, "N014", "");
    /**
     * NrAmortissementFin also exists under A51CH and A51CN, each time as a reference item.
     */
    public static final ReferenceItem liAmortisierung1 = new ReferenceItem(row, "NrAmortissementFin", "");
    /**
     * TbEntretien and NrMontant form the same table and item pair as in the other annex key
     * classes.
     */
    public static final TableField tiPrivateProperty = new TableField(row, "TbEntretien", "");
    public static final ReferenceItem coAmount = new ReferenceItem(row, "NrMontant", "");

    /**
     * Private, so the parent key built at the top is the only instance of this class.
     */
    private Annex51SpouseFields(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
