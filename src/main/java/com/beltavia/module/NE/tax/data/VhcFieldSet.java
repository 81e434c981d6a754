/*
 * Declares the named field descriptors under the key "VHC". Each descriptor is bound to one shared
 * owner built from NeTaxCategory.INSTANCE, and the private constructor keeps that owner the only
 * instance. Static initializers run in textual order, so owner must stay declared above every
 * field, or the fields would receive null.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.CheckBoxField;
import unnamed.ConfigurableField;
import unnamed.LabeledItem;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.SimpleEntry;

public final class VhcFieldSet extends NormalizedName
  {

  private static final VhcFieldSet owner = new VhcFieldSet(NeTaxCategory.INSTANCE, "VHC");

  /**
   * The two check boxes, the two list fields and tx000 share the third argument "z4.0". The table,
   * the clipboard field and the underscore-keyed items pass an empty string.
   */
  public static final CheckBoxField cb000 = new CheckBoxField(owner, "Cb000", "z4.0");

  public static final CheckBoxField cb001 = new CheckBoxField(owner, "Cb001", "z4.0");

  public static final ConfigurableField li000 = new ConfigurableField(owner, "Li000", "z4.0", false);

  public static final ConfigurableField li001 = new ConfigurableField(owner, "Li001", "z4.0", false);

  public static final SimpleEntry table000 = new SimpleEntry(owner, "Table000", "");

  public static final ConfigurableField tx000 = new ConfigurableField(owner, "Tx000", "z4.0", false);

  public static final ConfigurableField txClipboard = new ConfigurableField(owner, "TxClipboard", "", false);

  /**
   * Keys that start with an underscore, such as "_Fortune_NE", are passed exactly as written,
   * while the constant names drop the underscore, so search by the key string when tracing these
   * items.
   */
  public static final LabeledItem fortuneNe = new LabeledItem(owner, "_Fortune_NE", "");

  public static final LabeledItem fortuneOt = new LabeledItem(owner, "_Fortune_OT", "");

  public static final LabeledItem fraisNe = new LabeledItem(owner, "_Frais_NE", "");

  public static final LabeledItem fraisOt = new LabeledItem(owner, "_Frais_OT", "");

  public static final LabeledItem revenuBrut = new LabeledItem(owner, "_Revenu_Brut", "");

  public static final LabeledItem revenuBrutNe = new LabeledItem(owner, "_Revenu_Brut_NE", "");

  public static final LabeledItem revenuBrutOt = new LabeledItem(owner, "_Revenu_Brut_OT", "");

  public static final LabeledItem revenuFrais = new LabeledItem(owner, "_Revenu_Frais", "");

  public static final LabeledItem revenuLoyers = new LabeledItem(owner, "_Revenu_Loyers", "");

  public static final LabeledItem revenuNe = new LabeledItem(owner, "_Revenu_NE", "");

  public static final LabeledItem revenuOt = new LabeledItem(owner, "_Revenu_OT", "");

  private VhcFieldSet(ModuleDefinition family, String key)
    {
    super(family, key);
    }
  }
