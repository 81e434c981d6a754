/*
 * Keeps a display field of the personal tax form showing a telephone prefix and number joined into
 * one text. The constructor registers the object as a listener on both parts and fills the display
 * once, and every later change to either part rebuilds the whole text from the current values.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DataTools;
import unnamed.DateTaxTools;
import unnamed.IntegerValue;
import unnamed.SelectableValue;

class TelephoneFieldSync implements PropertyChangeListener{

  private IntegerValue prefixField,numberField;

  private SelectableValue display;

  final PersonalTaxForm owner;

  public TelephoneFieldSync(PersonalTaxForm am){

    owner = am;

    display = owner.getDisplayField();

    prefixField = owner.getPhonePrefixField();

    numberField = owner.getPhoneNumberField();

    prefixField.addValueListener(this);

    numberField.addValueListener(this);

    // Fills the display right away, because the listeners fire only on later changes.
    updateDisplay();
  }

  private void updateDisplay(){

    // Three spaces for an empty prefix keep the number starting at the same position as when a
    // three-character prefix is present; with both parts empty the display gets just the three
    // spaces.
    String prefix = "   ",number = "";

    if(!prefixField.isEmpty()){

      // The leading "000" lets a short prefix reach three characters: prefix 21 gives rightChars
      // the text "00021" with a width of 3.
      prefix = DateTaxTools.rightChars(
        "000" + DataTools.getAsString(prefixField),3);
    }

    if(!numberField.isEmpty()){

      number = String.valueOf(DataTools.getAsString(numberField));
    }

    display.setRawText(prefix + number);
  }

  public void propertyChange(PropertyChangeEvent evt){

    // The event's details are not used; any change to either part causes a full rebuild.
    updateDisplay();
  }
}
