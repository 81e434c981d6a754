/*
 * Backs one building entry of annex 5.1 for the canton. It binds table rows and combos to its
 * values and imports amounts either from another sheet (importFromDC) or from a form event record
 * (onEvent). Both import paths copy the same place and amount keys, add N011 to N014 only when the
 * declaration's primary part is enabled, and end with flushImport. onRelease registers two
 * consistency checks, while isCellEditable and hasLargeAmount read the property table.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.ItemListModel;
import unnamed.NonZeroGroupCondition;
import unnamed.ImportableFromDC;
import unnamed.AbstractTaxData;
import unnamed.AbstractValue2;
import unnamed.AppConfig;
import unnamed.Callback;
import unnamed.DataImporter;
import unnamed.DirectoryEntry;
import unnamed.ImportRecord;
import unnamed.FormEvent;
import unnamed.MessageBinder;
import unnamed.ModuleImporter;
import unnamed.RadioGroupCase;
import unnamed.Annex51Record;
import unnamed.SelectableValue;
import unnamed.SyncValues;
import unnamed.Table;
import unnamed.DataTools;
import unnamed.TaxCodeSettings;
import unnamed.ModelState;
import unnamed.TaxDefaults;
import unnamed.ValueJoiner;
import unnamed.ValueModule;
import unnamed.ValueTracker;
import unnamed.Visitor;

public class CantonSheet
  extends DirectoryEntry
  implements ImportableFromDC, Visitor, Callback
{
  /**
   * Only used for the warning logged when the tax year is 2011 or later.
   */
  private static final Logger log = Logger.getLogger(CantonSheet.class.getName());
  protected TaxData taxData;

  public CantonSheet(AbstractTaxData data)
  {
    super(data, (byte) -2);
    // Because of this cast, the data passed in must be a TaxData; any other AbstractTaxData fails
    // with ClassCastException.
    this.taxData = (TaxData) data;
  }

  /**
   * {@inheritDoc}
   */
  public String getTitle()
  {
    return "A51CN";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setReadOnly(boolean flag)
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeSelected()
  {
    // Pairs each of four id values of the personal details with a total of this sheet: id part 1
    // with gross yield, part 2 with maintenance, part 3 with net yield, and the taxpayer reference
    // with book value.
    PersonalTaxForm sumFields = taxData.getPersonalDetails();
    sumFields.attachChangeListener((AbstractValue2) sumFields.getIdPart1(), (AbstractValue2) getComboValue(FormFieldKeys.GROSS_YIELD_TOTAL));
    sumFields.attachChangeListener((AbstractValue2) sumFields.getIdPart2(), (AbstractValue2) getComboValue(FormFieldKeys.MAINTENANCE_TOTAL));
    sumFields.attachChangeListener((AbstractValue2) sumFields.getIdPart3(), (AbstractValue2) getComboValue(FormFieldKeys.NET_YIELD_TOTAL));
    sumFields.attachChangeListener((AbstractValue2) sumFields.getTaxpayerReference(), (AbstractValue2) getComboValue(FormFieldKeys.BOOK_VALUE_TOTAL));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setChanged(boolean flag)
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onDeactivate()
  {
    getStringNodeValue(FormFieldKeys.ENABLED_DETAIL).setEmpty(true);
    getStringNodeValue(FormFieldKeys.ENABLED_SECTION).setEmpty(true);
    getStringNodeValue(FormFieldKeys.TAXPAYER_LABEL).setDisplayValue("Contribuable 2010 (code 240)");
    // The canton/country check is both locked and emptied, but the commune check is only locked,
    // so any value it already holds stays.
    getBooleanValue(FormFieldKeys.CANTON_COUNTRY_CHECK).setLocked(true);
    getBooleanValue(FormFieldKeys.CANTON_COUNTRY_CHECK).setEmpty(true);
    getBooleanValue(FormFieldKeys.COMMUNE_CHECK).setLocked(true);
    getComboValue(FormFieldKeys.PLACE_LABEL).setLocked(true);
    // The place label is locked and set to the canton name constant.
    getComboValue(FormFieldKeys.PLACE_LABEL).setRawText(TaxDefaults.CANTON_NAME);
    // Place name and place detail are combined with "; " as separator, and this sheet is passed as
    // the callback.
    new ValueJoiner(new SelectableValue[] {
        getComboValue(FormFieldKeys.PLACE_NAME), getComboValue(FormFieldKeys.PLACE_DETAIL) }, this, "; ");
  }

  /**
   * {@inheritDoc}
   */
  public void setupRow(Table table, int dataRow)
  {
    // Column 0 of the row follows the tax code and column 2 follows the place name.
    new SyncValues(table.getCell(dataRow, CantonListFields.column0), getIntegerValue(FormFieldKeys.TAX_CODE));
    new SyncValues(table.getCell(dataRow, CantonListFields.column2), getComboValue(FormFieldKeys.PLACE_NAME));
    // The place-name combo is limited to the commune list without postal codes; the second
    // argument is null.
    getComboValue(FormFieldKeys.PLACE_NAME).setOptions(TaxDefaults.COMMUNES_WITHOUT_ZIP, null);
  }

  /**
   * {@inheritDoc}
   */
  public String[] getFieldNames()
  {
    // Returns the four exported field names in the order name, place, value, total.
    return new String[] { FormFieldKeys.EXPORTED_NAME.getName(), FormFieldKeys.EXPORTED_PLACE.getName(),
        FormFieldKeys.EXPORTED_VALUE.getName(), FormFieldKeys.EXPORTED_TOTAL.getName() };
  }

  /**
   * {@inheritDoc}
   */
  public void importFromDC(ValueModule candidateSheet, ModelState declaration)
  {
    ModuleImporter mapping = getModuleImporter(candidateSheet);
    // reset runs before any value is copied, so each import starts from a fresh mapping.
    mapping.reset();
    mapping.importValue(FormFieldKeys.PLACE_NAME);
    mapping.importValue(FormFieldKeys.PLACE_DETAIL);
    mapping.importValue(FormFieldKeys.VALUE_A006);
    mapping.importValue(FormFieldKeys.VALUE_A007);
    mapping.importValue(FormFieldKeys.VALUE_A008);
    mapping.importValue(FormFieldKeys.VALUE_A009);
    mapping.importValue(FormFieldKeys.VALUE_A012);
    mapping.importValue(FormFieldKeys.VALUE_A010);
    mapping.importValue(FormFieldKeys.VALUE_N003);
    // R1000 is the only value filled from a differently named source key, sourceR1001.
    mapping.importValueFrom(FormFieldKeys.VALUE_R1000, FormFieldKeys.sourceR1001);
    // For 2011 or later this branch only logs a warning; nothing extra is imported here.
    if (AppConfig.getInstance().getTaxYear() >= 2011) {
      log.warning("comment in the next line in to import amortisierung end-of-year value");
    }

    // The four N amounts are imported only when the primary part of the declaration is enabled.
    if (declaration.getPrimary().isEnabled()) {
      mapping.importValue(FormFieldKeys.VALUE_N011);
      mapping.importValue(FormFieldKeys.VALUE_N012);
      mapping.importValue(FormFieldKeys.VALUE_N013);
      mapping.importValue(FormFieldKeys.VALUE_N014);
    }
    flushImport(mapping, 1);
  }

  /**
   * {@inheritDoc}
   */
  public void onEvent(FormEvent e, ModelState declaration)
  {

    DataImporter importer = getDataImporter();
    // Only the first record of the event is used; a null record leaves the sheet unchanged.
    ImportRecord importData = e.getRecord(0);
    if (importData != null) {
      importer.reset();
      // Each record key, such as "A006", feeds the field with the same code, mirroring
      // importFromDC.
      importer.importValue(getComboValue(FormFieldKeys.PLACE_NAME), importData.getValue("A004"));
      importer.importValue(getComboValue(FormFieldKeys.PLACE_DETAIL), importData.getValue("A005"));
      importer.importValue(getDecimalValue(FormFieldKeys.VALUE_A006), importData.getValue("A006"));
      importer.importValue(getDecimalValue(FormFieldKeys.VALUE_A007), importData.getValue("A007"));
      importer.importValue(getDecimalValue(FormFieldKeys.VALUE_A008), importData.getValue("A008"));
      importer.importValue(getDecimalValue(FormFieldKeys.VALUE_A009), importData.getValue("A009"));
      importer.importValue(getDecimalValue(FormFieldKeys.VALUE_A012), importData.getValue("A012"));
      importer.importValue(getDecimalValue(FormFieldKeys.VALUE_A010), importData.getValue("A010"));
      importer.importValue(getDecimalValue(FormFieldKeys.VALUE_N003), importData.getValue("N003"));
      importer.importValue(getDecimalValue(FormFieldKeys.VALUE_R1000), importData.getValue("R1000"));

      if (AppConfig.getInstance().getTaxYear() >= 2011) {
        log.warning("comment in the next line in to import amortisierung end-of-year value");
        importer.importValue(getDecimalValue(FormFieldKeys.AMORTIZATION_END_VALUE), importData.getValue("???"));
      }

      if (declaration.getPrimary().isEnabled()) {
        importer.importValue(getDecimalValue(FormFieldKeys.VALUE_N011), importData.getValue("N011"));
        importer.importValue(getDecimalValue(FormFieldKeys.VALUE_N012), importData.getValue("N012"));
        importer.importValue(getDecimalValue(FormFieldKeys.VALUE_N013), importData.getValue("N013"));
        importer.importValue(getDecimalValue(FormFieldKeys.VALUE_N014), importData.getValue("N014"));
      }
      flushImport(importer, 1);
    }
  }

  /**
   * {@inheritDoc}
   */
  public String getRowLabel(int rowIndex)
  {
    // The label is the XML of an annex 5.1 record built from this sheet, the personal details, the
    // row index, the taxpayer label and the constant 3.
    return new Annex51Record(this, taxData
        .getPersonalDetails(), rowIndex, getStringNodeValue(FormFieldKeys.TAXPAYER_LABEL), 3).buildXml();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isCellEditable(int col, int row)
  {
    // The column is ignored. Row 0 is never editable, row 1 is editable only while the property
    // table is empty, and every later row is editable. E.g. (5, 1) with a non-empty table gives
    // false, and (5, 2) gives true.
    if (row == 0) {
      return false;
    }
    if (row == 1) {
      return getTableValue(FormFieldKeys.PROPERTY_TABLE).isEmpty();
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void accept(TaxCodeSettings tc)
  {
    // The primary code of the settings becomes this sheet's stored tax code.
    getIntegerValue(FormFieldKeys.TAX_CODE).setStoredValue(tc.getPrimaryCode());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onRelease()
  {
    // The {0} placeholder stays in the text of both messages, and each message is bound to the tax
    // code value.
    String sheetName = "Contribuable - Neuchâtel - Immeuble {0}";
    // The tracker and the non-zero condition on R1000 and the clipboard combo are shared by both
    // checks below.
    ValueTracker d = new ValueTracker(getIntegerValue(FormFieldKeys.TAX_CODE));
    NonZeroGroupCondition l = new NonZeroGroupCondition(getDecimalValue(FormFieldKeys.VALUE_R1000),
        getComboValue(FormFieldKeys.CLIPBOARD));
      
    MessageBinder message1 = new MessageBinder("Annexe 5.1 (" + sheetName +
        "): La case à cocher ''canton / pays'' n''est pas remplie.", getIntegerValue(FormFieldKeys.TAX_CODE));
    RadioGroupCase case1 = new RadioGroupCase("");
    case1.setIndexProvider(d);
    case1.setMessageProvider(message1);
    case1.setPropertySource(l);
    case1.addValue(getBooleanValue(FormFieldKeys.CANTON_COUNTRY_CHECK));
    case1.addValue(getBooleanValue(FormFieldKeys.COMMUNE_CHECK));
    addConsistencyCheck(case1);

    MessageBinder m2 = new MessageBinder("Annexe 5.1 (" + sheetName +
      "): Le nom du canton, du pays ou de la commune n''est pas rempli(e).", 
        getIntegerValue(FormFieldKeys.TAX_CODE));
    ItemListModel case2 = new ItemListModel("");
    case2.setIndexProvider(d);
    case2.setMessageProvider(m2);
    case2.setPropertySource(l);
    // The second check applies SecondPageCondition to the canton/country check, the place label
    // and the place name.
    case2.addChecker(new SecondPageCondition(this, new AbstractValue2[] {
        getBooleanValue(FormFieldKeys.CANTON_COUNTRY_CHECK), 
        getComboValue(FormFieldKeys.PLACE_LABEL),
        getComboValue(FormFieldKeys.PLACE_NAME) }));
    addConsistencyCheck(case2);
  }

  /**
   * Checks if any row of the table holds an amount above 5000.
   */
  public boolean hasLargeAmount()
  {
    Table table = getTableValue(FormFieldKeys.PROPERTY_TABLE);
    // An empty table returns false. The test is strict: an amount of 5000.0 does not count, but
    // 5000.01 does.
    for (int i = 0; i < table.getRowCount(); i++) {
      if (DataTools.getDoubleValue(table.getCell(i, FormFieldKeys.AMOUNT_COLUMN)) > 5000.0) {
        return true;
      }
    }
    return false;
  }
}
