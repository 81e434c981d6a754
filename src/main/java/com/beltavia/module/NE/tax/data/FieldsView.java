/*
 * Links identity, name and date fields of the personal tax form to fields of this value module,
 * and starts a deadline watcher on a second date when the module is deactivated. Both hooks read
 * the shared TaxData passed to the constructor, so that object must already hold its personal
 * details when they run. The read-only and changed flags are ignored.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AbstractValue2;
import unnamed.ValueModule;

public class FieldsView extends ValueModule{

  private TaxData taxData;

  public FieldsView(TaxData a){

    // The byte passed to the parent constructor is this module's type code; TaxEntryImporter
    // passes 26 instead.
    super(a,(byte)24);

    taxData = a;
  }

  public String getTitle(){

    return "FV";
  }

  @Override
  public void setReadOnly(boolean x){}

  @Override
  public void removeSelected(){

    // In each pairing below the personal-form field is the first argument and the field of this
    // module the second.
    PersonalTaxForm p = taxData.getPersonalDetails();

    p.attachChangeListener((AbstractValue2)p.getIdPart1(),
      (AbstractValue2)getComboValue(FvDefinitions.textTx001));

    p.attachChangeListener((AbstractValue2)p.getIdPart2(),
      (AbstractValue2)getComboValue(FvDefinitions.textTx002));

    p.attachChangeListener((AbstractValue2)p.getIdPart3(),
      (AbstractValue2)getComboValue(FvDefinitions.textTx003));

    p.attachChangeListener((AbstractValue2)p.getCompleteNameField(),
      (AbstractValue2)getComboValue(FvDefinitions.textTx000));

    p.attachChangeListener(p.getDateField(),
      getDateValue(FvDefinitions.dateDt010));
  }

  @Override
  public void setChanged(boolean x){}

  @Override
  public void onDeactivate(){

    // The watcher is not kept in a field, so whatever it does comes from its constructor.
    new DeadlineWatcher(this,getDateValue(FvDefinitions.dateDt011));
  }
}
