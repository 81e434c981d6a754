package com.beltavia.module.NE.tax.data;

import unnamed.AbstractValue2;
import unnamed.BaseFilter;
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
   public void onActivate(
      boolean active) {
      this.kkField = this.getField(KkBindings.kkValue);
   }

   @Override
   public void onEnabledChanged(
      boolean enabled) {
   }

   @Override
   public boolean hasChangedValues() {
      return this.hasField(KkBindings.kkValue);
   }

   @Override
   public void removeSelected() {
      PersonalTaxForm personalForm = this.taxData.getPersonalDetails();
      personalForm.link((AbstractValue2) personalForm.getIdPart1(), (AbstractValue2) this.getField(KkBindings.idPart1));
      personalForm.link((AbstractValue2) personalForm.getIdPart2(), (AbstractValue2) this.getField(KkBindings.idPart2));
      personalForm.link((AbstractValue2) personalForm.getIdPart3(), (AbstractValue2) this.getField(KkBindings.idPart3));
      personalForm.link((AbstractValue2) personalForm.getNameAddressStField(), (AbstractValue2) this.getField(KkBindings.addressLine));
   }

   @Override
   public void onDeactivate() {
   }

   @Override
   public BaseFilter getBarcodeDataWriter2() {
      return new Annex3Sheet(this, this, this.taxData.getPersonalDetails());
   }
}
