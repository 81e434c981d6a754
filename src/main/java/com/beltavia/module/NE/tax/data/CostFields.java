/*
 * Declares a fixed catalogue of field descriptors for one form group. A single private CostFields
 * instance is built on NeTaxSpec.INSTANCE under the name "AK", and every public descriptor is
 * created with that instance as its owner plus its own code name. Callers reach the descriptors
 * only through these static constants, and nothing is built after class initialisation.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ParameterizedSpec;
import unnamed.ReferenceItem;
import unnamed.TableField;

public final class CostFields extends NormalizedName {

   private CostFields(
      ModuleDefinition module, String name) {
      super(module, name);
   }

   /**
    * The constructor is private, so this is the only CostFields instance; other code sees it only
    * as the owner of the descriptors below.
    */
   private static final CostFields costGroup;
   public static final ParameterizedSpec dateField000;
   public static final ReferenceItem maxDeduction;
   public static final ReferenceItem nrValue000;
   public static final ReferenceItem nrValue001;
   public static final ReferenceItem nrValue002;
   public static final ReferenceItem nrValue003;
   public static final ReferenceItem nrValue004;
   public static final ReferenceItem nrValue005;
   public static final ReferenceItem nrValue006;
   public static final ReferenceItem nrValue007;
   public static final ReferenceItem nrValue008;
   public static final ReferenceItem nrValue009;
   public static final ReferenceItem nrValue010;
   public static final ReferenceItem nrValue012;
   public static final TableField table000;
   public static final ReferenceItem totalCosts;
   public static final BaseField textField000;
   public static final BaseField textField002;
   public static final BaseField textField003;
   public static final BaseField textField004;
   public static final BaseField textField010;
   public static final BaseField textField011;
   public static final BaseField textField012;
   public static final BaseField textField013;
   public static final BaseField textField014;
   public static final BaseField textField015;
   public static final BaseField textField016;
   public static final BaseField textField017;
   public static final BaseField textField018;
   public static final BaseField textField019;
   static {
      // Must be assigned first, because each descriptor constructor below receives costGroup,
      // which is still null before this line. All constants are final, so this block is the only
      // place they get values.
      costGroup = new CostFields(NeTaxSpec.INSTANCE, "AK");
      // Each descriptor gets the owner, a code name that is unique within this group, and an empty
      // string.
      dateField000 = new ParameterizedSpec(costGroup, "Dt000", "");
      maxDeduction = new ReferenceItem(costGroup, "MaxAbzug", "");
      nrValue000 = new ReferenceItem(costGroup, "Nr000", "");
      nrValue001 = new ReferenceItem(costGroup, "Nr001", "");
      nrValue002 = new ReferenceItem(costGroup, "Nr002", "");
      nrValue003 = new ReferenceItem(costGroup, "Nr003", "");
      nrValue004 = new ReferenceItem(costGroup, "Nr004", "");
      nrValue005 = new ReferenceItem(costGroup, "Nr005", "");
      nrValue006 = new ReferenceItem(costGroup, "Nr006", "");
      nrValue007 = new ReferenceItem(costGroup, "Nr007", "");
      nrValue008 = new ReferenceItem(costGroup, "Nr008", "");
      nrValue009 = new ReferenceItem(costGroup, "Nr009", "");
      nrValue010 = new ReferenceItem(costGroup, "Nr010", "");
      nrValue012 = new ReferenceItem(costGroup, "Nr012", "");
      // The only table-valued descriptor in the group; it shares the same owner as the scalar
      // fields.
      table000 = new TableField(costGroup, "Table000", "");
      // Total_Kosten and MaxAbzug are ReferenceItems like the numbered Nr entries; only their code
      // names set them apart here.
      totalCosts = new ReferenceItem(costGroup, "Total_Kosten", "");
      // Text descriptors are BaseFields and are the only ones given a fourth argument, which is
      // false for all fourteen of them.
      textField000 = new BaseField(costGroup, "Tx000", "", false);
      textField002 = new BaseField(costGroup, "Tx002", "", false);
      textField003 = new BaseField(costGroup, "Tx003", "", false);
      textField004 = new BaseField(costGroup, "Tx004", "", false);
      textField010 = new BaseField(costGroup, "Tx010", "", false);
      textField011 = new BaseField(costGroup, "Tx011", "", false);
      textField012 = new BaseField(costGroup, "Tx012", "", false);
      textField013 = new BaseField(costGroup, "Tx013", "", false);
      textField014 = new BaseField(costGroup, "Tx014", "", false);
      textField015 = new BaseField(costGroup, "Tx015", "", false);
      textField016 = new BaseField(costGroup, "Tx016", "", false);
      textField017 = new BaseField(costGroup, "Tx017", "", false);
      textField018 = new BaseField(costGroup, "Tx018", "", false);
      textField019 = new BaseField(costGroup, "Tx019", "", false);
   }
}
