/*
 * Declares the keys of an A51EH entry. A single private NormalizedName instance with code A51EH is
 * registered under NeTaxSpec.INSTANCE, and every key is created against it. The keys are grouped
 * by kind: BaseField text fields, ReferenceLink labels, CheckBoxField options, ReferenceItem
 * values, and one TableField with an amount column. The key type fixes which accessor kind a form
 * uses with it.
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
 * Field keys of the A51EH entries (annex 5.1 of the spouse, real estate outside the canton).
 */
public final class Annex51EhFields extends NormalizedName {
    /**
     * Needs to come first, because static fields are set in textual order and a key declared above
     * it would get null.
     */
    private static final Annex51EhFields row = new Annex51EhFields(NeTaxSpec.INSTANCE, "A51EH");
    /**
     * The first three keys use the same codes TxRefNr1 to TxRefNr3 as the other annex key sets,
     * and the fourth uses TxNom.
     */
    public static final BaseField idPart1 = new BaseField(row, "TxRefNr1", "", false);
    public static final BaseField idPart2 = new BaseField(row, "TxRefNr2", "", false);
    public static final BaseField idPart3 = new BaseField(row, "TxRefNr3", "", false);
    public static final BaseField title = new BaseField(row, "TxNom", "", false);
    /**
     * Keys of the ReferenceLink kind, each named by an Lb code. Further ones follow after
     * locationName.
     */
    public static final ReferenceLink firstHiddenField = new ReferenceLink(row, "LbContribuable", "");
    public static final ReferenceLink secondHiddenField = new ReferenceLink(row, "LbContribuableHC", "");
    public static final BaseField pageTitle = new BaseField(row, "TxTitre", "", false);
    public static final BaseField locationDetail = new BaseField(row, "A004", "", false);
    public static final BaseField locationExtra = new BaseField(row, "A005", "", false);
    /**
     * The only SelectCase key of this set.
     */
    public static final SelectCase sequenceNumber = new SelectCase(row, "NrPageImpression", "");
    public static final BaseField locationName = new BaseField(row, "A003", "", false);
    public static final ReferenceLink listedFieldFirst = new ReferenceLink(row, "LbCommune", "");
    public static final ReferenceLink listedFieldSecond = new ReferenceLink(row, "LbAdresse", "");
    public static final ReferenceLink listedFieldThird = new ReferenceLink(row, "LbRevenu", "");
    public static final ReferenceLink listedFieldFourth = new ReferenceLink(row, "LbFortune", "");
    /**
     * Option keys A001 and A002 are CheckBoxField keys. linkField further down is one as well.
     */
    public static final CheckBoxField cantonOption = new CheckBoxField(row, "A001", "");
    public static final CheckBoxField countryOption = new CheckBoxField(row, "A002", "");
    /**
     * ReferenceItem keys named by their plain codes. The A, N and R groups are each created once
     * against the same instance.
     */
    public static final ReferenceItem valueA006 = new ReferenceItem(row, "A006", "");
    public static final ReferenceItem valueA007 = new ReferenceItem(row, "A007", "");
    public static final ReferenceItem valueA008 = new ReferenceItem(row, "A008", "");
    public static final ReferenceItem valueA009 = new ReferenceItem(row, "A009", "");
    public static final ReferenceItem valueA010 = new ReferenceItem(row, "A010", "");
    public static final ReferenceItem valueA012 = new ReferenceItem(row, "A012", "");
    public static final ReferenceItem valueN007 = new ReferenceItem(row, "N007", "");
    public static final ReferenceItem valueN011 = new ReferenceItem(row, "N011", "");
    public static final ReferenceItem valueN012 = new ReferenceItem(row, "N012", "");
    public static final ReferenceItem valueN013 = new ReferenceItem(row, "N013", "");
    public static final ReferenceItem valueN014 = new ReferenceItem(row, "N014", "");
    public static final ReferenceItem valueR1001 = new ReferenceItem(row, "R1001", "");
    public static final ReferenceItem amortisationEndOfYear = new ReferenceItem(row, "NrAmortissementFin", "");
    /**
     * Key of the table. amountColumn below is a ReferenceItem that names a cell of this table
     * together with a row index.
     */
    public static final TableField propertyTable = new TableField(row, "TbEntretien", "");
    public static final CheckBoxField linkField = new CheckBoxField(row, "CbCantonPays", "");
    public static final ReferenceItem amountColumn = new ReferenceItem(row, "NrMontant", "");
    public static final ReferenceItem sourceR1000 = new ReferenceItem(row, "R1000", "");

    /**
     * Private, so the static instance is the only one, and the keys share it.
     */
    private Annex51EhFields(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
