/*
 * Declares the field descriptors for page code "A51ENH" under NeTaxSpec.INSTANCE, each bound to
 * one shared definition instance. Most amounts come in four variants: _N, _page_N, _rep_N and
 * _tot_N. The two revenue amounts have only _N and _tot_N. The private constructor keeps the
 * shared instance the only one.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.SelectCase;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.TableField;
import unnamed.ReferenceItem;
import unnamed.BaseField;

public final class TaxFieldDefinitions extends NormalizedName {

	/**
	 * This constant must stay first. Static initializers run in textual order, and every constant
	 * below passes definition to its constructor. Declaring it later would hand them null.
	 */
	private static final TaxFieldDefinitions definition = new TaxFieldDefinitions(
			NeTaxSpec.INSTANCE,
			"A51ENH");

	/**
	 * BaseField takes an extra false argument. Only liCommune, txCantonPays and txClipboard use
	 * BaseField here.
	 */
	public static final BaseField liCommune = new BaseField(
			definition,
			"LiCommune_N",
			"",
			false);

	/**
	 * Amortissement has four variants: plain, page, rep and tot. Frais d'entretien, rendement
	 * brut, rendement net and valeur comptable follow the same pattern.
	 */
	public static final ReferenceItem nrAmortissement = new ReferenceItem(
			definition,
			"NrAmortissement_N",
			"");

	public static final ReferenceItem nrAmortissementPage = new ReferenceItem(
			definition,
			"NrAmortissement_page_N",
			"");

	public static final ReferenceItem nrAmortissementRep = new ReferenceItem(
			definition,
			"NrAmortissement_rep_N",
			"");

	public static final ReferenceItem nrAmortissementTot = new ReferenceItem(
			definition,
			"NrAmortissement_tot_N",
			"");

	/**
	 * This group has the same four suffixes as amortissement.
	 */
	public static final ReferenceItem nrFraisEntretien = new ReferenceItem(
			definition,
			"NrFraisEntretien_N",
			"");

	public static final ReferenceItem nrFraisEntretienPage = new ReferenceItem(
			definition,
			"NrFraisEntretien_page_N",
			"");

	public static final ReferenceItem nrFraisEntretienRep = new ReferenceItem(
			definition,
			"NrFraisEntretien_rep_N",
			"");

	public static final ReferenceItem nrFraisEntretienTot = new ReferenceItem(
			definition,
			"NrFraisEntretien_tot_N",
			"");

	/**
	 * Page impression is the only SelectCase here. All the other amounts are ReferenceItem.
	 */
	public static final SelectCase nrPageImpression = new SelectCase(
			definition,
			"NrPageImpression_N",
			"");

	/**
	 * Rendement brut repeats the four-variant pattern.
	 */
	public static final ReferenceItem nrRendementBrut = new ReferenceItem(
			definition,
			"NrRendementBrut_N",
			"");

	public static final ReferenceItem nrRendementBrutPage = new ReferenceItem(
			definition,
			"NrRendementBrut_page_N",
			"");

	public static final ReferenceItem nrRendementBrutRep = new ReferenceItem(
			definition,
			"NrRendementBrut_rep_N",
			"");

	public static final ReferenceItem nrRendementBrutTot = new ReferenceItem(
			definition,
			"NrRendementBrut_tot_N",
			"");

	/**
	 * Rendement net repeats the four-variant pattern.
	 */
	public static final ReferenceItem nrRendementNet = new ReferenceItem(
			definition,
			"NrRendementNet_N",
			"");

	public static final ReferenceItem nrRendementNetPage = new ReferenceItem(
			definition,
			"NrRendementNet_page_N",
			"");

	public static final ReferenceItem nrRendementNetRep = new ReferenceItem(
			definition,
			"NrRendementNet_rep_N",
			"");

	public static final ReferenceItem nrRendementNetTot = new ReferenceItem(
			definition,
			"NrRendementNet_tot_N",
			"");

	/**
	 * Unlike the other amounts, revenue has no page or rep variants.
	 */
	public static final ReferenceItem nrRevenueAutres = new ReferenceItem(
			definition,
			"NrRevenueAutres_N",
			"");

	public static final ReferenceItem nrRevenueAutresTot = new ReferenceItem(
			definition,
			"NrRevenueAutres_tot_N",
			"");

	/**
	 * Loyers, like autres, has only the plain and total variants.
	 */
	public static final ReferenceItem nrRevenueLoyers = new ReferenceItem(
			definition,
			"NrRevenueLoyers_N",
			"");

	public static final ReferenceItem nrRevenueLoyersTot = new ReferenceItem(
			definition,
			"NrRevenueLoyers_tot_N",
			"");

	/**
	 * Valeur comptable is the last four-variant group.
	 */
	public static final ReferenceItem nrValeurComptable = new ReferenceItem(
			definition,
			"NrValeurComptable_N",
			"");

	public static final ReferenceItem nrValeurComptablePage = new ReferenceItem(
			definition,
			"NrValeurComptable_page_N",
			"");

	public static final ReferenceItem nrValeurComptableRep = new ReferenceItem(
			definition,
			"NrValeurComptable_rep_N",
			"");

	public static final ReferenceItem nrValeurComptableTot = new ReferenceItem(
			definition,
			"NrValeurComptable_tot_N",
			"");

	/**
	 * This is the single table field on the page, under the name "TbNeuchatel".
	 */
	public static final TableField neuchatelTable = new TableField(
			definition,
			"TbNeuchatel",
			"");

	public static final BaseField txCantonPays = new BaseField(
			definition,
			"TxCantonPays_N",
			"",
			false);

	public static final BaseField txClipboard = new BaseField(
			definition,
			"TxClipboard",
			"",
			false);

	/**
	 * The constructor is private, so only the static definition instance exists.
	 */
	private TaxFieldDefinitions(ModuleDefinition schema, String pageCode) {
		super(schema, pageCode);
	}
}
