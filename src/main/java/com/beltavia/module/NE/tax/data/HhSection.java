/*
 * Exposes a record section titled "HH" whose heading shows four HHFields values, returned as names
 * and current values in matching arrays. The read-only, changed and deactivate hooks are no-ops.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AbstractValue2;
import unnamed.ValueArrayProvider;
import unnamed.AbstractTaxData;
import unnamed.IndexedRecord;
import unnamed.TaxContextMarker;

public class HhSection extends IndexedRecord implements TaxContextMarker, ValueArrayProvider {

   public HhSection(
      AbstractTaxData data) {
      // The cast below requires data to be a TaxData; any other AbstractTaxData throws
      // ClassCastException here.
      super(data, (byte) -2);
      this.taxData = (TaxData)data;
   }

   private TaxData taxData;

   public String getTitle() {
      return "HH";
   }

   @Override
   public void setReadOnly(
      boolean active) {
   }

   @Override
   public void setChanged(
      boolean enabled) {
   }

   @Override
   public void onDeactivate() {
   }

   /**
    * The order must match getValues: index i of both arrays refers to the same field, nr008,
    * nr013, nr021, nr022.
    */
   public String[] getFieldNames() {
      return new String[] {
         HHFields.nr008.getName(), HHFields.nr013.getName(), HHFields.nr021.getName(),
         HHFields.nr022.getName() };
   }

   /**
    * @return the values of the fields shown in the heading of the form
    */
   public AbstractValue2[] getValues() {
      return new AbstractValue2[] {
         getValue(HHFields.nr008), getValue(HHFields.nr013), getValue(HHFields.nr021),
         getValue(HHFields.nr022) };
   }
}
