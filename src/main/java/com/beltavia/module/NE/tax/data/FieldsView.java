package com.beltavia.module.NE.tax.data;

import unnamed.Candidate;
import unnamed.ValueModule;

public class FieldsView extends ValueModule{

  private TaxData taxData;

  public FieldsView(TaxData a){

    super(a,(byte)24);

    taxData = a;
  }

  public String getTitle(){

    return "FV";
  }

  @Override
  public void setDisplayState(boolean x){}

  @Override
  public void removeSelected(){

    PersonalTaxForm p = taxData.getPersonalDetails();

    p.bindField((Candidate)p.getIdPart1(),
      (Candidate)getField(FvDefinitions.textTx001));

    p.bindField((Candidate)p.getIdPart2(),
      (Candidate)getField(FvDefinitions.textTx002));

    p.bindField((Candidate)p.getIdPart3(),
      (Candidate)getField(FvDefinitions.textTx003));

    p.bindField((Candidate)p.getCompleteNameField(),
      (Candidate)getField(FvDefinitions.textTx000));

    p.bindField(p.getDateField(),
      getField(FvDefinitions.dateDt010));
  }

  @Override
  public void onEnabledChanged(boolean x){}

  @Override
  public void onDeactivate(){

    new DeadlineWatcher(this,getField(FvDefinitions.dateDt011));
  }
}
