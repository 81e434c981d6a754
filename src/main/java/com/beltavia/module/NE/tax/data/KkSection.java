/*
 * Binds a value module titled "KK" to TaxData. It caches the KkBindings.kkValue decimal, reports
 * whether that value is filled, links its identifier and address combo values to the personal
 * details form, and builds an Annex3Sheet as its barcode writer.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AbstractValue2;
import unnamed.FormExporter;
import unnamed.RoundedNumber;
import unnamed.ValueModule;

public class KkSection extends ValueModule {

   private TaxData taxData;

   public KkSection(
      TaxData taxData) {
      super(taxData, (byte) 12);
      this.taxData = taxData;
   }

   public RoundedNumber kkField;

   public String getTitle() {
      return "KK";
   }

   @Override
   public void setReadOnly(
      boolean active) {
      // The flag is not consulted; every call re-reads kkValue, and kkField stays null until this
      // first runs.
      this.kkField = this.getDecimalValue(KkBindings.kkValue);
   }

   @Override
   public void setChanged(
      boolean enabled) {
   }

   @Override
   public boolean isUpdating() {
      return this.isFilled(KkBindings.kkValue);
   }

   @Override
   public void removeSelected() {
      // Pairs each personal form field with this section's matching combo value: three id parts
      // and the address line.
      PersonalTaxForm personalForm = this.taxData.getPersonalDetails();
      personalForm.attachChangeListener((AbstractValue2) personalForm.getIdPart1(), (AbstractValue2) this.getComboValue(KkBindings.idPart1));
      personalForm.attachChangeListener((AbstractValue2) personalForm.getIdPart2(), (AbstractValue2) this.getComboValue(KkBindings.idPart2));
      personalForm.attachChangeListener((AbstractValue2) personalForm.getIdPart3(), (AbstractValue2) this.getComboValue(KkBindings.idPart3));
      personalForm.attachChangeListener((AbstractValue2) personalForm.getNameAddressStField(), (AbstractValue2) this.getComboValue(KkBindings.addressLine));
   }

   @Override
   public void onDeactivate() {
   }

   @Override
   public FormExporter getBarcodeDataWriter() {
      // Builds a new writer on each call, passing this section in two argument positions along
      // with the personal details.
      return new Annex3Sheet(this, this, this.taxData.getPersonalDetails());
   }
}
