/*
 * Locks or unlocks the submit value based on the main field and four checked fields (taxpayer,
 * spouse, address and signature). The state is recomputed whenever any of the five changes.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.BlankValue;
import unnamed.AbstractValue2;

/**
 * Syncs the submit button state with the main field and the checked fields.
 */
class SubmitStateSync implements PropertyChangeListener
{
  final PersonalTaxForm sheet;
  AbstractValue2 mainField;
  BlankValue submitButton;
  AbstractValue2[] checkedFields;

  public SubmitStateSync(PersonalTaxForm sheet)
  {   
    this.sheet = sheet;
    mainField = sheet.getMainField();
    submitButton = sheet.getSubmitButton();
    mainField.addValueListener(this);
    checkedFields = new AbstractValue2[] { 
      sheet.getTaxpayerField(), 
      sheet.getSpouseField(), 
      sheet.getAddressField(), 
      sheet.getSignatureField() 
    };
    for (int i = 0; i < checkedFields.length; i++) {
      checkedFields[i].addValueListener(this);
    }
    updateSubmitState();
  }

  public void propertyChange(PropertyChangeEvent evt) 
  {
    updateSubmitState();
  }

  private boolean isAllClear()
  {
    // A non-empty main field makes the result true without looking at the checked fields;
    // otherwise every checked field must be non-empty.
    if (mainField.isEmpty() == false) {
      return true;
    } 
    
    for (int i = 0; i < checkedFields.length; i++) {
      if (checkedFields[i].isEmpty() == true) {
        return false;
      }
    }
    return true;
  }


  private void updateSubmitState()
  {
    if (isAllClear()) { 
      submitButton.setLocked(true);
    } else {
      // When the fields are not all clear, the button is reset before it is unlocked.
      submitButton.reset();
      submitButton.setLocked(false);
    }
  }

}
