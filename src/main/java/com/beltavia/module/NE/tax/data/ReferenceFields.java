/*
 * Declares four BaseField descriptors, TxNom and TxRefNr1 to TxRefNr3. All of them are owned by
 * one private ReferenceFields instance created on NeTaxSpec.INSTANCE under the name "A5".
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;

public final class ReferenceFields extends NormalizedName {

   private ReferenceFields(
      ModuleDefinition module, String name) {
      super(module, name);
   }

   private static final ReferenceFields referenceGroup;
   public static final BaseField nameText;
   public static final BaseField refNr1;
   public static final BaseField refNr2;
   public static final BaseField refNr3;
   static {
      // Assigned first because every descriptor below takes it as its owner.
      referenceGroup = new ReferenceFields(NeTaxSpec.INSTANCE, "A5");
      nameText = new BaseField(referenceGroup, "TxNom", "", false);
      refNr1 = new BaseField(referenceGroup, "TxRefNr1", "", false);
      refNr2 = new BaseField(referenceGroup, "TxRefNr2", "", false);
      refNr3 = new BaseField(referenceGroup, "TxRefNr3", "", false);
   }
}
