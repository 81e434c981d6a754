/*
 * Declares the field keys of the A51CN entries as constants under one parent built from
 * NeTaxSpec.INSTANCE and the code "A51CN". Most keys use the same codes as the A51CH keys, under
 * descriptive upper case names. A second group at the end builds further constants from codes
 * already declared above (A001 to A008), so several constants share a parent and a code while
 * being separate objects. Nothing here runs logic; other code reads the constants by name.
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
 * Field keys of the A51CN entries (annex 5.1, commercial real estate in Neuch\u00e2tel).
 */
public final class FormFieldKeys extends NormalizedName {
    /**
     * Stays first so the static constants below, initialized in textual order, never get a null
     * parent.
     */
    private static final FormFieldKeys row = new FormFieldKeys(NeTaxSpec.INSTANCE, "A51CN");
    /**
     * These four wrap TxRefNr1, TxRefNr2, TxRefNr3 and TxNom, the codes the other annex key
     * classes declare as id parts and name.
     */
    public static final BaseField GROSS_YIELD_TOTAL = new BaseField(row, "TxRefNr1", "", false);
    public static final BaseField MAINTENANCE_TOTAL = new BaseField(row, "TxRefNr2", "", false);
    public static final BaseField NET_YIELD_TOTAL = new BaseField(row, "TxRefNr3", "", false);
    public static final BaseField BOOK_VALUE_TOTAL = new BaseField(row, "TxNom", "", false);
    /**
     * LbContribuable, LbSection and LbTitre are links; LbSection and LbTitre appear under no other
     * parent shown.
     */
    public static final ReferenceLink ENABLED_DETAIL = new ReferenceLink(row, "LbContribuable", "");
    public static final ReferenceLink ENABLED_SECTION = new ReferenceLink(row, "LbSection", "");
    public static final ReferenceLink TAXPAYER_LABEL = new ReferenceLink(row, "LbTitre", "");
    /**
     * A001 and A002 are check boxes and A003 to A005 plain fields, as under the other annex
     * parents.
     */
    public static final CheckBoxField CANTON_COUNTRY_CHECK = new CheckBoxField(row, "A001", "");
    public static final CheckBoxField COMMUNE_CHECK = new CheckBoxField(row, "A002", "");
    public static final BaseField PLACE_LABEL = new BaseField(row, "A003", "", false);
    public static final BaseField PLACE_NAME = new BaseField(row, "A004", "", false);
    public static final BaseField PLACE_DETAIL = new BaseField(row, "A005", "", false);
    /**
     * TAX_CODE wraps NrPageImpression, the same select case code the other annex parents use for
     * the record number.
     */
    public static final SelectCase TAX_CODE = new SelectCase(row, "NrPageImpression", "");
    /**
     * The four EXPORTED_ links take the heading codes LbCommune, LbAdresse, LbRevenu and
     * LbFortune.
     */
    public static final ReferenceLink EXPORTED_NAME = new ReferenceLink(row, "LbCommune", "");
    public static final ReferenceLink EXPORTED_PLACE = new ReferenceLink(row, "LbAdresse", "");
    public static final ReferenceLink EXPORTED_VALUE = new ReferenceLink(row, "LbRevenu", "");
    public static final ReferenceLink EXPORTED_TOTAL = new ReferenceLink(row, "LbFortune", "");
    public static final ReferenceItem VALUE_A006 = new ReferenceItem(row, "A006", "");
    public static final ReferenceItem VALUE_A007 = new ReferenceItem(row, "A007", "");
    public static final ReferenceItem VALUE_A008 = new ReferenceItem(row, "A008", "");
    public static final ReferenceItem VALUE_A009 = new ReferenceItem(row, "A009", "");
    public static final ReferenceItem VALUE_A010 = new ReferenceItem(row, "A010", "");
    public static final ReferenceItem VALUE_A012 = new ReferenceItem(row, "A012", "");
    /**
     * N003 is a reference item here, as under A51EN, but a select case under A5N.
     */
    public static final ReferenceItem VALUE_N003 = new ReferenceItem(row, "N003", "");
    public static final ReferenceItem VALUE_N011 = new ReferenceItem(row, "N011", "");
    public static final ReferenceItem VALUE_N012 = new ReferenceItem(row, "N012", "");
    public static final ReferenceItem VALUE_N013 = new ReferenceItem(row, "N013", "");
    public static final ReferenceItem VALUE_N014 = new ReferenceItem(row, "N014", "");
    /**
     * R1000 and, at the end, R1001 are both reference items here.
     */
    public static final ReferenceItem VALUE_R1000 = new ReferenceItem(row, "R1000", "");
    public static final ReferenceItem AMORTIZATION_END_VALUE = new ReferenceItem(row, "NrAmortissementFin", "");
    public static final TableField PROPERTY_TABLE = new TableField(row, "TbEntretien", "");
    public static final ReferenceItem AMOUNT_COLUMN = new ReferenceItem(row, "NrMontant", "");
    /**
     * TxClipboard appears under this entry parent as well as under the A5NH and A51CNH
     * directories.
     */
    public static final BaseField CLIPBOARD = new BaseField(row, "TxClipboard", "", false);
    /**
     * FirstEntry to thirdEntry reuse A006 to A008, so each shares parent and code with VALUE_A006
     * to VALUE_A008.
     */
    public static final ReferenceItem firstEntry = new ReferenceItem(row, "A006", "");
    public static final ReferenceItem secondEntry = new ReferenceItem(row, "A007", "");
    public static final ReferenceItem thirdEntry = new ReferenceItem(row, "A008", "");
    /**
     * These two reuse A001 and A002, the codes of CANTON_COUNTRY_CHECK and COMMUNE_CHECK.
     */
    public static final CheckBoxField firstAlternative = new CheckBoxField(row, "A001", "");
    public static final CheckBoxField secondAlternative = new CheckBoxField(row, "A002", "");
    /**
     * Uses A003, the same code as PLACE_LABEL.
     */
    public static final BaseField mandatoryEntry = new BaseField(row, "A003", "", false);
    /**
     * The third constant built on A002, after COMMUNE_CHECK and secondAlternative.
     */
    public static final CheckBoxField optionFlag = new CheckBoxField(row, "A002", "");
    /**
     * Uses A004, the same code as PLACE_NAME.
     */
    public static final BaseField optionDependent = new BaseField(row, "A004", "", false);
    public static final ReferenceItem sourceR1001 = new ReferenceItem(row, "R1001", "");

    /**
     * Private, leaving the parent key at the top as the only instance.
     */
    private FormFieldKeys(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
