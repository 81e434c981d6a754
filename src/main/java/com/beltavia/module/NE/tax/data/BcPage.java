/*
 * Builds a barcode page from the tax data. It links page fields to the personal details, the
 * declaration and the first annex, and fills fifteen barcode parameter items from raw bytes. It
 * then numbers the pages and sets a code for each page. onDeactivate sets the product label and
 * collects the parameter, page-counter and line arrays, and loadDocument reads those arrays, so it
 * must run after onDeactivate or it meets null arrays. loadDocument also stores the page count
 * that isPageHidden later uses to decide which pages show.
 */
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

  /**
   * Package-visible; gives the link methods and loadDocument access to the personal details, the
   * declaration, the annex and the required-documents list.
   */
  TaxData taxData;
  /**
   * Fifteen barcode parameter items, handed in this order to the barcode filler in loadDocument.
   */
  private ByteArrayItem[] textFields;
  /**
   * Six page-number labels; the first and last are always written, and the four between only for
   * pages that exist.
   */
  private StringNode[] pageCounters;
  /**
   * Five per-page line values; only the first pageCount of them get a code.
   */
  private SelectableValue[] lineFields;
  /**
   * Page count reported by the filler in the last loadDocument call. It is zero until then, so
   * isPageHidden hides pages 1 to 4 before any document is loaded.
   */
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
    // Each call links a personal-details value to a page field through attachChangeListener. The
    // getSteuergemeindeOrt value feeds both textField000 and textField009.
    PersonalTaxForm personalDetails = taxData.getPersonalDetails();
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getSteuergemeindeOrt(), (AbstractValue2) getComboValue(BcFields.textField000));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart1(), (AbstractValue2) getComboValue(BcFields.textField001));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart2(), (AbstractValue2) getComboValue(BcFields.textField002));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart3(), (AbstractValue2) getComboValue(BcFields.textField003));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getAddr5bLine1(), (AbstractValue2) getComboValue(BcFields.textField004));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getAddr5bLine2(), (AbstractValue2) getComboValue(BcFields.textField005));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getAddr5bLine3(), (AbstractValue2) getComboValue(BcFields.textField006));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getAddr5bLine4(), (AbstractValue2) getComboValue(BcFields.textField007));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getAddr5bLine5(), (AbstractValue2) getComboValue(BcFields.textField008));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getSteuergemeindeOrt(), (AbstractValue2) getComboValue(BcFields.textField009));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getClassificationNumber(), (AbstractValue2) getComboValue(BcFields.textField077));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getVertAddr5Line1(), (AbstractValue2) getComboValue(BcFields.textField010));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getVertAddr5Line2(), (AbstractValue2) getComboValue(BcFields.textField011));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getVertAddr5Line3(), (AbstractValue2) getComboValue(BcFields.textField012));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getVertAddr5Line4(), (AbstractValue2) getComboValue(BcFields.textField013));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getRegistrationNumber(), (AbstractValue2) getComboValue(BcFields.textField014));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.findPrintDatumOrt(), (AbstractValue2) getComboValue(BcFields.textField045));
    }

  @Override
  public void setChanged(boolean flag)
    {
    // The first four links pass flag to connectToValue, joining nrField000 to 003 with declaration
    // fields B, E, A and D in that order. The last three use connectTo without the flag to reach
    // the first annex's impot, retenueUsa and imputationD1 items from WhFieldSet.
    getDecimalValue(BcFields.nrField000).connectToValue(taxData.getDeclaration().fieldB, flag);
    getDecimalValue(BcFields.nrField001).connectToValue(taxData.getDeclaration().fieldE, flag);
    getDecimalValue(BcFields.nrField002).connectToValue(taxData.getDeclaration().fieldA, flag);
    getDecimalValue(BcFields.nrField003).connectToValue(taxData.getDeclaration().fieldD, flag);
    getDecimalValue(BcFields.nrField004).connectTo(taxData.getAnnex1().getValue(WhFieldSet.impot));
    getDecimalValue(BcFields.nrField005).connectTo(taxData.getAnnex1().getValue(WhFieldSet.retenueUsa));
    getDecimalValue(BcFields.nrField006).connectTo(taxData.getAnnex1().getValue(WhFieldSet.imputationD1));
    }

  @Override
  public void onDeactivate()
    {
    // The product label text depends only on whether the application configuration reports offline
    // mode.
    if (AppConfig.getInstance().isOffline())
      {
      getStringNodeValue(BcFields.productLabel).setDisplayValue("Clic & Tax");
      }
    else
      {
      getStringNodeValue(BcFields.productLabel).setDisplayValue("Dr. Tax version " + AppConfig.getInstance().getName());
      }
    // The instance is not stored, so any effect it has must come from its construction.
    new ReferenceUpdater(this);
    textFields = new ByteArrayItem[]
      { getByteArrayValue(BcFields.bcParam01), getByteArrayValue(BcFields.bcParam02), getByteArrayValue(BcFields.bcParam03), getByteArrayValue(BcFields.bcParam04),
          getByteArrayValue(BcFields.bcParam05), getByteArrayValue(BcFields.bcParam06), getByteArrayValue(BcFields.bcParam07), getByteArrayValue(BcFields.bcParam08),
          getByteArrayValue(BcFields.bcParam09), getByteArrayValue(BcFields.bcParam10), getByteArrayValue(BcFields.bcParam11), getByteArrayValue(BcFields.bcParam12),
          getByteArrayValue(BcFields.bcParam13), getByteArrayValue(BcFields.bcParam14), getByteArrayValue(BcFields.bcParam15)};
    // Index 0 is the first page and index 5 the final page; loadDocument writes those two without
    // condition.
    pageCounters = new StringNode[]
      { getStringNodeValue(BcFields.pageNumLabel1), getStringNodeValue(BcFields.pageNumLabel2), getStringNodeValue(BcFields.pageNumLabel3), getStringNodeValue(BcFields.pageNumLabel4),
          getStringNodeValue(BcFields.pageNumLabel5), getStringNodeValue(BcFields.pageNumLabel6)};
    // Index j holds the line for page j+1.
    lineFields = new SelectableValue[]
      { getComboValue(BcFields.bcPage1), getComboValue(BcFields.bcPage2), getComboValue(BcFields.bcPage3), getComboValue(BcFields.bcPage4), getComboValue(BcFields.bcPage5)};
    }

  public void loadDocument(byte[] barcodeData)
    {
    // The required-documents list is rebuilt and stored on every load, before counters and lines
    // are cleared.
    getComboValue(BcFields.mlHeader).setStoredValue(taxData.buildRequiredDocuments());
    // Clearing first means pages that a shorter document no longer has keep no stale number or
    // code.
    for (int i = 0; i < pageCounters.length; i++)
      pageCounters[i].reset();
    for (int i = 0; i < lineFields.length; i++)
      lineFields[i].reset();

    // The filler receives the raw bytes, all fifteen parameter items, the constant 3 and the
    // warning label. Its page count drives the rest of this method.
    BarcodeFiller filler = new BarcodeFiller(barcodeData, textFields, 3, getStringNodeValue(BcFields.barcodeWarningLabel));
    filler.fill();

    pageCount = filler.getPages();
    // i is the total page count including the final page, so pageCount 2 gives i 3.
    int i = pageCount + 1;
    // With pageCount 2 this yields "1 / 3", "2 / 3", three empty labels and "3 / 3". With
    // pageCount 0 it yields "1 / 1" in the first and last labels and empty labels between them.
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
    // Pages 0 and 5 match the first and last counters, which are always written, so they always
    // show. Page k from 1 to 4 shows only when k < pageCount; with pageCount 2, page 1 shows and
    // pages 2 to 4 are hidden.
    if (readablePage == 0 || readablePage == 5)
      {
      return false;
      }
    else
      {
      return readablePage > pageCount - 1;
      }
    }

  /**
   * @return true if the assistant step of the given entry applies to this
   *         single-page form
   */
  public boolean isValidEntry(int entryIndex, int containerIndex)
    {
    // containerIndex is ignored.
    return entryIndex <= 0;
    }
}
