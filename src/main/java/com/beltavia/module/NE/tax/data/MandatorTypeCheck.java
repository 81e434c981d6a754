/*
 * Validates the representative reference on a PersonalTaxForm. The constructor registers that
 * value with the list model. computeStatus accepts an empty value; otherwise it checks a leading E
 * or P against a number range and sets a message when it rejects.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ValueListModel;

class MandatorTypeCheck extends ValueListModel {

   final PersonalTaxForm taxData;

   public MandatorTypeCheck(
      PersonalTaxForm personalForm) {
      super();
      this.taxData = personalForm;
      this.addValue(personalForm.getRepresentativePid());
   }

   // Status 1 means the reference is accepted, 3 means it is rejected with a message
   @Override
   protected int computeStatus() {
      if (this.taxData.getRepresentativePid().isEmpty()) {
         return 1;
      }
      else {
         // Trimming and upper-casing let " e12" pass as type E with number 12.
         String reference = this.taxData.getRepresentativePid().getText().trim().toUpperCase();
         char type = reference.charAt(0);
         if (type == 'E' || type == 'P') {
            // The -1 survives a failed parse and lies outside both ranges, so "E" alone or "Pxyz"
            // is rejected with the range message.
            int number = -1;
            try {
               number = Integer.parseInt(reference.substring(1));
            }
            catch (NumberFormatException e) {
            }
            if (type == 'E' && (number < 1 || number > 99999)) {
               this.setMessage("Numéro de mandataire compris entre 1 et 99999 si le type de mandataire est égal à E");
               return 3;
            }
            else if (type == 'P' && (number < 100000 || number > 500000)) {
               this.setMessage("Numéro de mandataire compris entre 100000 et 500000 si le type de mandataire est égal à P.");
               return 3;
            }
            else {
               return 1;
            }
         }
         else {
            this.setMessage("Type mandataire (1ere partie de la référence). Valeur égale à P ou E.");
            return 3;
         }
      }
   }
}
