/*
 * Declares the field keys of the A51CH entries as public constants, each built from one shared
 * parent key and a code string. The parent is created with the NeTaxSpec.INSTANCE definition and
 * the code "A51CH", and every other constant passes it as its first argument, so they all hang
 * under that one parent. The class does nothing beyond construction: other code looks these
 * constants up, and the private constructor means no outside code can add instances.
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
 * Field keys of the A51CH entries (annex 5.1, commercial real estate outside the canton).
 */
public final class Annex51Fields extends NormalizedName {
    /**
     * Must stay the first static field, because Java runs static initializers in textual order and
     * any constant declared above it would get null as its parent.
     */
    private static final Annex51Fields row = new Annex51Fields(NeTaxSpec.INSTANCE, "A51CH");
    /**
     * TxRefNr1, TxRefNr2, TxRefNr3 and TxNom are also declared under A51EN, A5N and A51CN; here
     * they hang under A51CH, so these are separate objects with equal codes.
     */
    public static final BaseField idPart1 = new BaseField(row, "TxRefNr1", "", false);
    public static final BaseField idPart2 = new BaseField(row, "TxRefNr2", "", false);
    public static final BaseField idPart3 = new BaseField(row, "TxRefNr3", "", false);
    public static final BaseField idPart6 = new BaseField(row, "TxNom", "", false);
    /**
     * Two links under this parent: LbContribuableHC here, and LbContribuable, the code the other
     * annex key classes use.
     */
    public static final ReferenceLink shownField = new ReferenceLink(row, "LbContribuableHC", "");
    public static final ReferenceLink hiddenField = new ReferenceLink(row, "LbContribuable", "");
    public static final BaseField titleField = new BaseField(row, "TxTitre", "", false);
    /**
     * A001 and A002 are check boxes, A003 to A005 plain fields, and A006 to A010 reference items;
     * the same split by code holds under A51EN, A5N and A51CN.
     */
    public static final CheckBoxField fieldA001 = new CheckBoxField(row, "A001", "");
    public static final CheckBoxField fieldA002 = new CheckBoxField(row, "A002", "");
    public static final BaseField fieldA003 = new BaseField(row, "A003", "", false);
    public static final BaseField fieldA004 = new BaseField(row, "A004", "", false);
    public static final BaseField fieldA005 = new BaseField(row, "A005", "", false);
    public static final ReferenceItem fieldA006 = new ReferenceItem(row, "A006", "");
    public static final ReferenceItem fieldA007 = new ReferenceItem(row, "A007", "");
    public static final ReferenceItem fieldA008 = new ReferenceItem(row, "A008", "");
    public static final ReferenceItem fieldA009 = new ReferenceItem(row, "A009", "");
    public static final ReferenceItem fieldA010 = new ReferenceItem(row, "A010", "");
    /**
     * There is no A011 here, and A012 is a reference item, while under A5N the same code is a
     * check box.
     */
    public static final ReferenceItem fieldA012 = new ReferenceItem(row, "A012", "");
    public static final ReferenceItem fieldN007 = new ReferenceItem(row, "N007", "");
    public static final ReferenceItem fieldN011 = new ReferenceItem(row, "N011", "");
    public static final ReferenceItem fieldN012 = new ReferenceItem(row, "N012", "");
    public static final ReferenceItem fieldN013 = new ReferenceItem(row, "N013", "");
    public static final ReferenceItem fieldN014 = new ReferenceItem(row, "N014", "");
    /**
     * R1001 is declared here, and R1000 at the end of the class as sourceR1000; both are reference
     * items.
     */
    public static final ReferenceItem fieldR1001 = new ReferenceItem(row, "R1001", "");
    public static final ReferenceItem depreciationEndValue = new ReferenceItem(row, "NrAmortissementFin", "");
    /**
     * NrPageImpression is a select case under every annex parent that declares it: A51CH, A51EN,
     * A5N and A51CN.
     */
    public static final SelectCase primaryCode = new SelectCase(row, "NrPageImpression", "");
    /**
     * The four links take LbCommune, LbAdresse, LbRevenu and LbFortune in that order, matching the
     * EXPORTED_ constants under A51CN.
     */
    public static final ReferenceLink heading1 = new ReferenceLink(row, "LbCommune", "");
    public static final ReferenceLink heading2 = new ReferenceLink(row, "LbAdresse", "");
    public static final ReferenceLink heading3 = new ReferenceLink(row, "LbRevenu", "");
    public static final ReferenceLink heading4 = new ReferenceLink(row, "LbFortune", "");
    /**
     * The TbEntretien table and the NrMontant item come as a pair under A51EN, A5N and A51CN as
     * well.
     */
    public static final TableField cantonTable = new TableField(row, "TbEntretien", "");
    public static final ReferenceItem amountColumn = new ReferenceItem(row, "NrMontant", "");
    /**
     * CbCantonPays appears in no other key class shown.
     */
    public static final CheckBoxField cantonCountryCheck = new CheckBoxField(row, "CbCantonPays", "");
    public static final ReferenceItem sourceR1000 = new ReferenceItem(row, "R1000", "");

    /**
     * Passes the definition and code unchanged to the superclass; the only call is the one that
     * builds the parent key at the top.
     */
    private Annex51Fields(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
