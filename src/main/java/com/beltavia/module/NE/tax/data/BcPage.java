package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.AbstractValue2;
import unnamed.AppConfig;
import unnamed.BarcodeFiller;
import unnamed.ByteArrayItem;
import unnamed.SelectableValue;
import unnamed.StringNode;
import unnamed.ValueModule;

public final class BcPage extends ValueModule
  {
  private static final Logger logger = Logger.getLogger(BcPage.class.getName());

  TaxData taxData;
  private ByteArrayItem[] textFields;
  private StringNode[] pageCounters;
  private SelectableValue[] lineFields;
  private int pageCount;

  public BcPage(TaxData taxData)
    {
    super(taxData, (byte) 21);
    this.taxData = taxData;

    }

  public String getTitle()
    {
    return "BC";
    }

  @Override
  public void setReadOnly(boolean flag)
    {
    }

  @Override
  public void removeSelected()
    {
    PersonalTaxForm personalDetails = taxData.getPersonalDetails();
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getSteuergemeindeOrt(), (AbstractValue2) field(BcFields.textField000));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart1(), (AbstractValue2) field(BcFields.textField001));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart2(), (AbstractValue2) field(BcFields.textField002));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart3(), (AbstractValue2) field(BcFields.textField003));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getAddr5bLine1(), (AbstractValue2) field(BcFields.textField004));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getAddr5bLine2(), (AbstractValue2) field(BcFields.textField005));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getAddr5bLine3(), (AbstractValue2) field(BcFields.textField006));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getAddr5bLine4(), (AbstractValue2) field(BcFields.textField007));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getAddr5bLine5(), (AbstractValue2) field(BcFields.textField008));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getSteuergemeindeOrt(), (AbstractValue2) field(BcFields.textField009));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getClassificationNumber(), (AbstractValue2) field(BcFields.textField077));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getVertAddr5Line1(), (AbstractValue2) field(BcFields.textField010));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getVertAddr5Line2(), (AbstractValue2) field(BcFields.textField011));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getVertAddr5Line3(), (AbstractValue2) field(BcFields.textField012));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getVertAddr5Line4(), (AbstractValue2) field(BcFields.textField013));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getRegistrationNumber(), (AbstractValue2) field(BcFields.textField014));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.findPrintDatumOrt(), (AbstractValue2) field(BcFields.textField045));
    }

  @Override
  public void setChanged(boolean flag)
    {
    field(BcFields.nrField000).connectToValue(taxData.getDeclaration().fieldB, flag);
    field(BcFields.nrField001).connectToValue(taxData.getDeclaration().fieldE, flag);
    field(BcFields.nrField002).connectToValue(taxData.getDeclaration().fieldA, flag);
    field(BcFields.nrField003).connectToValue(taxData.getDeclaration().fieldD, flag);
    field(BcFields.nrField004).connectTo(taxData.getAnnex1().getValue(WhFieldSet.impot));
    field(BcFields.nrField005).connectTo(taxData.getAnnex1().getValue(WhFieldSet.retenueUsa));
    field(BcFields.nrField006).connectTo(taxData.getAnnex1().getValue(WhFieldSet.imputationD1));
    }

  @Override
  public void onDeactivate()
    {
    if (AppConfig.getInstance().isOffline())
      {
      field(BcFields.productLabel).setDisplayValue("Clic & Tax");
      }
    else
      {
      field(BcFields.productLabel).setDisplayValue("Dr. Tax version " + AppConfig.getInstance().getName());
      }
    new ReferenceUpdater(this);
    textFields = new ByteArrayItem[]
      { field(BcFields.bcParam01), field(BcFields.bcParam02), field(BcFields.bcParam03), field(BcFields.bcParam04),
          field(BcFields.bcParam05), field(BcFields.bcParam06), field(BcFields.bcParam07), field(BcFields.bcParam08),
          field(BcFields.bcParam09), field(BcFields.bcParam10), field(BcFields.bcParam11), field(BcFields.bcParam12),
          field(BcFields.bcParam13), field(BcFields.bcParam14), field(BcFields.bcParam15)};
    pageCounters = new StringNode[]
      { field(BcFields.pageNumLabel1), field(BcFields.pageNumLabel2), field(BcFields.pageNumLabel3), field(BcFields.pageNumLabel4),
          field(BcFields.pageNumLabel5), field(BcFields.pageNumLabel6)};
    lineFields = new SelectableValue[]
      { field(BcFields.bcPage1), field(BcFields.bcPage2), field(BcFields.bcPage3), field(BcFields.bcPage4), field(BcFields.bcPage5)};
    }

  public void loadDocument(byte[] barcodeData)
    {
    field(BcFields.mlHeader).setStoredValue(taxData.buildRequiredDocuments());
    for (int i = 0; i < pageCounters.length; i++)
      pageCounters[i].reset();
    for (int i = 0; i < lineFields.length; i++)
      lineFields[i].reset();

    BarcodeFiller filler = new BarcodeFiller(barcodeData, textFields, 3, field(BcFields.barcodeWarningLabel));
    filler.fill();

    pageCount = filler.getPages();
    int i = pageCount + 1;
    pageCounters[0].setDisplayValue("1 / " + i);
    pageCounters[1].setDisplayValue(1 >= pageCount ? "" : "2 / " + i);
    pageCounters[2].setDisplayValue(2 >= pageCount ? "" : "3 / " + i);
    pageCounters[3].setDisplayValue(3 >= pageCount ? "" : "4 / " + i);
    pageCounters[4].setDisplayValue(4 >= pageCount ? "" : "5 / " + i);
    pageCounters[5].setDisplayValue(i + " / " + i);

    for (int j = 0; j < lineFields.length; j++)
      {
      String s = "";
      if (j < pageCount)
        {
        s = (new StringBuilder()).append("19962010130").append(j + 1).append("0").append(i).append("00").append("1").toString();
        lineFields[j].setRawText(s);
        }
      }

    }

  @Override
  public boolean isPageHidden(int actualPage, int readablePage)
    {
    if (readablePage == 0 || readablePage == 5)
      {
      return false;
      }
    else
      {
      return readablePage > pageCount - 1;
      }
    }

  }
