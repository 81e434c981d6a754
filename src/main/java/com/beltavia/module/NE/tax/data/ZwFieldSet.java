/*
 * Declares the field descriptors under the key "ZW", bound to one owner built from
 * NeTaxSpec.INSTANCE as in the WH set. It uses the same BaseField, ReferenceItem,
 * ParameterizedSpec and TableField types as that set. Static initializers run in textual order, so
 * owner must stay declared above the fields.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ParameterizedSpec;
import unnamed.ReferenceItem;
import unnamed.TableField;

public final class ZwFieldSet extends NormalizedName
  {

  private static final ZwFieldSet owner = new ZwFieldSet(NeTaxSpec.INSTANCE, "ZW");

  public static final ParameterizedSpec dt000 = new ParameterizedSpec(owner, "Dt000", "");

  public static final ReferenceItem nr003 = new ReferenceItem(owner, "Nr003", "");

  public static final ReferenceItem nr104 = new ReferenceItem(owner, "Nr104", "");

  /**
   * The key "NrMontant_hid" keeps its underscore suffix, which the constant name folds into camel
   * case.
   */
  public static final ReferenceItem nrMontantHid = new ReferenceItem(owner, "NrMontant_hid", "");

  public static final TableField table000 = new TableField(owner, "Table000", "");

  public static final ReferenceItem totalBrutto = new ReferenceItem(owner, "Total_Brutto", "");

  public static final ReferenceItem totalNetto = new ReferenceItem(owner, "Total_Netto", "");

  public static final BaseField tx000 = new BaseField(owner, "Tx000", "", false);

  public static final BaseField tx001 = new BaseField(owner, "Tx001", "", false);

  public static final BaseField tx013 = new BaseField(owner, "Tx013", "", false);

  public static final BaseField tx014 = new BaseField(owner, "Tx014", "", false);

  public static final BaseField tx015 = new BaseField(owner, "Tx015", "", false);

  /**
   * Like every BaseField in this set, txRequiredHandler passes false as its flag.
   */
  public static final BaseField txRequiredHandler = new BaseField(owner, "TxRequiredHandler", "", false);

  /**
   * The key "z613" starts in lower case, unlike the other keys in this set.
   */
  public static final ReferenceItem z613 = new ReferenceItem(owner, "z613", "");

  private ZwFieldSet(ModuleDefinition family, String key)
    {
    super(family, key);
    }
  }
