/*
 * Declares the field descriptors of the form with code A51CHH as public constants. Each constant
 * is created against one shared private instance bound to the module spec. Most constants are
 * reference items grouped by a common stem with _page, _rep and _tot variants. Alongside them sit
 * a few base fields, one select case and one table field.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceItem;
import unnamed.SelectCase;
import unnamed.TableField;

public final class CantonFormFields
  extends NormalizedName
{
  /**
   * Must stay above the constants. Static fields initialise in textual order, so a constant
   * declared before INSTANCE would be built with a null owner.
   */
  private static final CantonFormFields INSTANCE = new CantonFormFields(NeTaxSpec.INSTANCE,"A51CHH");

  /**
   * Every constant in this class passes an empty string as its second argument; base fields also
   * pass false.
   */
  public static final BaseField LI_CANTON_PAYS = new BaseField(INSTANCE, "LiCantonPays_H", "", false);
  public static final BaseField LI_COMMUNE = new BaseField(INSTANCE, "LiCommune_H", "", false);
  /**
   * Amortisation, maintenance costs, gross and net yield, and book value each list a base name
   * followed by its _page, _rep and _tot variants. The two revenue stems further down have only
   * the base name and _tot.
   */
  public static final ReferenceItem NR_AMORTISSEMENT = new ReferenceItem(INSTANCE, "NrAmortissement_H", "");
  public static final ReferenceItem NR_AMORTISSEMENT_PAGE = new ReferenceItem(INSTANCE, "NrAmortissement_page_H", "");
  public static final ReferenceItem NR_AMORTISSEMENT_REP = new ReferenceItem(INSTANCE, "NrAmortissement_rep_H", "");
  public static final ReferenceItem NR_AMORTISSEMENT_TOT = new ReferenceItem(INSTANCE, "NrAmortissement_tot_H", "");
  public static final ReferenceItem NR_FRAIS_ENTRETIEN = new ReferenceItem(INSTANCE, "NrFraisEntretien_H", "");
  public static final ReferenceItem NR_FRAIS_ENTRETIEN_PAGE = new ReferenceItem(INSTANCE, "NrFraisEntretien_page_H", "");
  public static final ReferenceItem NR_FRAIS_ENTRETIEN_REP = new ReferenceItem(INSTANCE, "NrFraisEntretien_rep_H", "");
  public static final ReferenceItem NR_FRAIS_ENTRETIEN_TOT = new ReferenceItem(INSTANCE, "NrFraisEntretien_tot_H", "");
  /**
   * The only SelectCase in the class.
   */
  public static final SelectCase NR_PAGE_IMPRESSION = new SelectCase(INSTANCE, "NrPageImpression_H", "");
  public static final ReferenceItem NR_RENDEMENT_BRUT = new ReferenceItem(INSTANCE, "NrRendementBrut_H", "");
  public static final ReferenceItem NR_RENDEMENT_BRUT_PAGE = new ReferenceItem(INSTANCE, "NrRendementBrut_page_H", "");
  public static final ReferenceItem NR_RENDEMENT_BRUT_REP = new ReferenceItem(INSTANCE, "NrRendementBrut_rep_H", "");
  public static final ReferenceItem NR_RENDEMENT_BRUT_TOT = new ReferenceItem(INSTANCE, "NrRendementBrut_tot_H", "");
  public static final ReferenceItem NR_RENDEMENT_NET = new ReferenceItem(INSTANCE, "NrRendementNet_H", "");
  public static final ReferenceItem NR_RENDEMENT_NET_PAGE = new ReferenceItem(INSTANCE, "NrRendementNet_page_H", "");
  public static final ReferenceItem NR_RENDEMENT_NET_REP = new ReferenceItem(INSTANCE, "NrRendementNet_rep_H", "");
  public static final ReferenceItem NR_RENDEMENT_NET_TOT = new ReferenceItem(INSTANCE, "NrRendementNet_tot_H", "");
  public static final ReferenceItem NR_REVENUE_AUTRES = new ReferenceItem(INSTANCE, "NrRevenueAutres_H", "");
  public static final ReferenceItem NR_REVENUE_AUTRES_TOT = new ReferenceItem(INSTANCE, "NrRevenueAutres_tot_H", "");
  public static final ReferenceItem NR_REVENUE_LOYERS = new ReferenceItem(INSTANCE, "NrRevenueLoyers_H", "");
  public static final ReferenceItem NR_REVENUE_LOYERS_TOT = new ReferenceItem(INSTANCE, "NrRevenueLoyers_tot_H", "");
  public static final ReferenceItem NR_VALEUR_COMPTABLE = new ReferenceItem(INSTANCE, "NrValeurComptable_H", "");
  public static final ReferenceItem NR_VALEUR_COMPTABLE_PAGE = new ReferenceItem(INSTANCE, "NrValeurComptable_page_H", "");
  public static final ReferenceItem NR_VALEUR_COMPTABLE_REP = new ReferenceItem(INSTANCE, "NrValeurComptable_rep_H", "");
  public static final ReferenceItem NR_VALEUR_COMPTABLE_TOT = new ReferenceItem(INSTANCE, "NrValeurComptable_tot_H", "");
  /**
   * Unlike most names here, this one and TxClipboard carry no _H suffix.
   */
  public static final TableField TB_HORS_CANTON = new TableField(INSTANCE, "TbHorsCanton", "");
  public static final BaseField TX_CLIPBOARD = new BaseField(INSTANCE, "TxClipboard", "", false);

  /**
   * Private, so INSTANCE above is the only owner of these constants.
   */
  private CantonFormFields(ModuleDefinition moduleDefinition, String formCode) {
    super(moduleDefinition, formCode);
  }
}
