/*
 * Declares the field descriptors under the key "WH", all bound to a single owner built from
 * NeTaxSpec.INSTANCE rather than the category used by the VHC and VHH sets. BcPage reads three of
 * them, impot, retenueUsa and imputationD1, through the first annex and links them to its number
 * fields, so renaming or removing those constants breaks that page. Static initializers run in
 * textual order, so owner must stay above the fields, and the private constructor keeps it the
 * only instance.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ByteTypeColumn;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ParameterizedSpec;
import unnamed.ReferenceItem;
import unnamed.ReferenceLink;
import unnamed.TableField;

public final class WhFieldSet extends NormalizedName
  {

  /**
   * If this line moved below any field, that field's constructor would get a null owner.
   */
  private static final WhFieldSet owner = new WhFieldSet(NeTaxSpec.INSTANCE, "WH");

  /**
   * The BaseField flag is false for every field in this set except liWaehrung, which passes true.
   */
  public static final BaseField bestand = new BaseField(owner, "Bestand", "", false);

  public static final ReferenceItem bruttoertrag = new ReferenceItem(owner, "Bruttoertrag", "");

  /**
   * The five ByteTypeColumn items pass an empty third argument, as every descriptor in this set
   * does.
   */
  public static final ByteTypeColumn cb000 = new ByteTypeColumn(owner, "Cb000", "");

  public static final ByteTypeColumn cb001 = new ByteTypeColumn(owner, "Cb001", "");

  public static final ByteTypeColumn cb002 = new ByteTypeColumn(owner, "Cb002", "");

  /**
   * Keys keep their mixed case and underscores, as in "CbDeductionForfaitaire_ow", while the
   * constant names are camel case. The string, not the Java name, is what reaches the constructor,
   * so renaming a constant leaves its key unchanged.
   */
  public static final ByteTypeColumn cbDeductionForfaitaireOw = new ByteTypeColumn(owner, "CbDeductionForfaitaire_ow", "");

  public static final ByteTypeColumn cbSkipContextMessageWhPage2 = new ByteTypeColumn(owner, "CbSkipContextMessage_WH_PAGE_2", "");

  /**
   * Four ParameterizedSpec descriptors, keyed Dt000 to Dt003 without gaps.
   */
  public static final ParameterizedSpec dt000 = new ParameterizedSpec(owner, "Dt000", "");

  public static final ParameterizedSpec dt001 = new ParameterizedSpec(owner, "Dt001", "");

  public static final ParameterizedSpec dt002 = new ParameterizedSpec(owner, "Dt002", "");

  public static final ParameterizedSpec dt003 = new ParameterizedSpec(owner, "Dt003", "");

  /**
   * BcPage.setChanged reads impot and imputationD1 through the first annex and connects them to
   * nrField004 and nrField006.
   */
  public static final ReferenceItem impot = new ReferenceItem(owner, "Impot", "");

  public static final ReferenceItem imputationD1 = new ReferenceItem(owner, "Imputation_D1", "");

  /**
   * The two ReferenceLink items are keyed Lb001 and Lb002; this set has no Lb000.
   */
  public static final ReferenceLink lb001 = new ReferenceLink(owner, "Lb001", "");

  public static final ReferenceLink lb002 = new ReferenceLink(owner, "Lb002", "");

  public static final BaseField liWaehrung = new BaseField(owner, "LiWaehrung", "", true);

  public static final ReferenceItem lott4000 = new ReferenceItem(owner, "Lott_4000", "");

  public static final ReferenceItem lott4000Ifd = new ReferenceItem(owner, "Lott_4000_IFD", "");

  /**
   * The Nr keys are not continuous: 005 to 023, then 029, 030, 033 to 038, 046, 506, 507 and 509,
   * so a new key cannot be inferred from its neighbours.
   */
  public static final ReferenceItem nr005 = new ReferenceItem(owner, "Nr005", "");

  public static final ReferenceItem nr006 = new ReferenceItem(owner, "Nr006", "");

  public static final ReferenceItem nr007 = new ReferenceItem(owner, "Nr007", "");

  public static final ReferenceItem nr008 = new ReferenceItem(owner, "Nr008", "");

  public static final ReferenceItem nr009 = new ReferenceItem(owner, "Nr009", "");

  public static final ReferenceItem nr010 = new ReferenceItem(owner, "Nr010", "");

  public static final ReferenceItem nr011 = new ReferenceItem(owner, "Nr011", "");

  public static final ReferenceItem nr012 = new ReferenceItem(owner, "Nr012", "");

  public static final ReferenceItem nr013 = new ReferenceItem(owner, "Nr013", "");

  public static final ReferenceItem nr014 = new ReferenceItem(owner, "Nr014", "");

  public static final ReferenceItem nr015 = new ReferenceItem(owner, "Nr015", "");

  public static final ReferenceItem nr016 = new ReferenceItem(owner, "Nr016", "");

  public static final ReferenceItem nr017 = new ReferenceItem(owner, "Nr017", "");

  public static final ReferenceItem nr018 = new ReferenceItem(owner, "Nr018", "");

  public static final ReferenceItem nr019 = new ReferenceItem(owner, "Nr019", "");

  public static final ReferenceItem nr020 = new ReferenceItem(owner, "Nr020", "");

  public static final ReferenceItem nr021 = new ReferenceItem(owner, "Nr021", "");

  public static final ReferenceItem nr022 = new ReferenceItem(owner, "Nr022", "");

  public static final ReferenceItem nr023 = new ReferenceItem(owner, "Nr023", "");

  public static final ReferenceItem nr029 = new ReferenceItem(owner, "Nr029", "");

  public static final ReferenceItem nr030 = new ReferenceItem(owner, "Nr030", "");

  public static final ReferenceItem nr033 = new ReferenceItem(owner, "Nr033", "");

  public static final ReferenceItem nr034 = new ReferenceItem(owner, "Nr034", "");

  public static final ReferenceItem nr035 = new ReferenceItem(owner, "Nr035", "");

  public static final ReferenceItem nr036 = new ReferenceItem(owner, "Nr036", "");

  public static final ReferenceItem nr037 = new ReferenceItem(owner, "Nr037", "");

  public static final ReferenceItem nr038 = new ReferenceItem(owner, "Nr038", "");

  public static final ReferenceItem nr046 = new ReferenceItem(owner, "Nr046", "");

  public static final ReferenceItem nr506 = new ReferenceItem(owner, "Nr506", "");

  public static final ReferenceItem nr507 = new ReferenceItem(owner, "Nr507", "");

  public static final ReferenceItem nr509 = new ReferenceItem(owner, "Nr509", "");

  public static final ReferenceItem nrDeductions = new ReferenceItem(owner, "NrDeductions", "");

  public static final ReferenceItem nrFraisAdminTitresTot = new ReferenceItem(owner, "NrFraisAdminTitres_tot", "");

  public static final ReferenceItem nrPercent = new ReferenceItem(owner, "NrPercent", "");

  public static final ReferenceItem nrRendementBrut = new ReferenceItem(owner, "NrRendementBrut", "");

  public static final ReferenceItem nrRendementBrutTot = new ReferenceItem(owner, "NrRendementBrut_tot", "");

  /**
   * BcPage.setChanged reads this item through the first annex and connects it to nrField005.
   */
  public static final ReferenceItem retenueUsa = new ReferenceItem(owner, "Retenue_USA", "");

  /**
   * Three TableField descriptors, including tbParticipations, use the same field type as table000
   * in the ZW set.
   */
  public static final TableField table000 = new TableField(owner, "Table000", "");

  public static final TableField table001 = new TableField(owner, "Table001", "");

  public static final TableField tbParticipations = new TableField(owner, "TbParticipations", "");

  public static final ReferenceItem totalIiFortune = new ReferenceItem(owner, "Total_II_Fortune", "");

  public static final ReferenceItem totalIiRevenue = new ReferenceItem(owner, "Total_II_Revenue", "");

  public static final BaseField tx000 = new BaseField(owner, "Tx000", "", false);

  public static final BaseField tx001 = new BaseField(owner, "Tx001", "", false);

  public static final BaseField tx002 = new BaseField(owner, "Tx002", "", false);

  public static final BaseField tx003 = new BaseField(owner, "Tx003", "", false);

  public static final BaseField tx004 = new BaseField(owner, "Tx004", "", false);

  public static final BaseField tx005 = new BaseField(owner, "Tx005", "", false);

  public static final BaseField tx006 = new BaseField(owner, "Tx006", "", false);

  /**
   * The Tx keys skip 007 to 009 and 012.
   */
  public static final BaseField tx010 = new BaseField(owner, "Tx010", "", false);

  public static final BaseField tx011 = new BaseField(owner, "Tx011", "", false);

  public static final BaseField tx013 = new BaseField(owner, "Tx013", "", false);

  public static final BaseField tx014 = new BaseField(owner, "Tx014", "", false);

  public static final BaseField tx015 = new BaseField(owner, "Tx015", "", false);

  public static final BaseField tx016 = new BaseField(owner, "Tx016", "", false);

  public static final BaseField tx017 = new BaseField(owner, "Tx017", "", false);

  public static final BaseField txDesignation = new BaseField(owner, "TxDesignation", "", false);

  /**
   * The key starts with an underscore, which the constant name drops.
   */
  public static final ReferenceItem to1180 = new ReferenceItem(owner, "_to_1180", "");

  private WhFieldSet(ModuleDefinition family, String key)
    {
    super(family, key);
    }
  }
