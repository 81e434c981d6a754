/*
 * Handles one spouse's property annex record. onDeactivate sets field defaults, onRelease
 * registers two consistency checks, and removeSelected links the ID and spouse-reference fields to
 * the personal details form. Values arrive by two routes: importFromDC copies them from another
 * module, and onEvent copies them from the first record of an event. Both routes import a fixed
 * list of fields and flush it with table type 1. setupRow binds a table row's cells to the record
 * number and the commune, while hasLargeAmount and isPageHidden both read the private property
 * table.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.DataTools;
import unnamed.NonZeroGroupCondition;
import unnamed.ImportableFromDC;
import unnamed.AbstractTaxData;
import unnamed.AbstractValue2;
import unnamed.Annex51Record;
import unnamed.AppConfig;
import unnamed.Callback;
import unnamed.DataImporter;
import unnamed.DirectoryEntry;
import unnamed.FormEvent;
import unnamed.ImportRecord;
import unnamed.ItemListModel;
import unnamed.MessageBinder;
import unnamed.ModelState;
import unnamed.ModuleImporter;
import unnamed.RadioGroupCase;
import unnamed.SelectableValue;
import unnamed.SyncValues;
import unnamed.Table;
import unnamed.TaxCodeSettings;
import unnamed.TaxDefaults;
import unnamed.ValueJoiner;
import unnamed.ValueModule;
import unnamed.ValueTracker;
import unnamed.Visitor;

public class Annex51SpouseForm extends DirectoryEntry implements ImportableFromDC, Visitor, Callback {
  private static final Logger logger = Logger.getLogger(Annex51SpouseForm.class.getName());

  public Annex51SpouseForm(AbstractTaxData ad) {
    super(ad, (byte) -2);
    // The cast requires the data passed in to be a TaxData, otherwise construction fails with a
    // ClassCastException; the field keeps a typed handle for the getPersonalDetails calls.
    taxData = (TaxData) ad;
  }

  @Override
  public void setReadOnly(boolean first) {

  }

  protected TaxData taxData;

  @Override
  public void setChanged(boolean exit) {

  }

  @Override
  public void onDeactivate() {
    // The taxpayer line is marked filled and the spouse line empty, and the label set here is the
    // one getRowLabel later passes to Annex51Record.
    getStringNodeValue(Annex51SpouseFields.liTaxpayer).setEmpty(false);
    getStringNodeValue(Annex51SpouseFields.liSpouse).setEmpty(true);
    getComboValue(Annex51SpouseFields.liLabel).setValue("Epouse 2010 (code 240)");

    // Both checkboxes are required, the same pair the first check in onRelease groups together,
    // and the canton box starts empty.
    getBooleanValue(Annex51SpouseFields.cbCanton).setRequired(true);
    getBooleanValue(Annex51SpouseFields.cbCanton).setEmpty(true);
    getBooleanValue(Annex51SpouseFields.cbCountry).setRequired(true);

    getComboValue(Annex51SpouseFields.liCantonName).setRequired(true);
    getComboValue(Annex51SpouseFields.liCantonName).setValue(TaxDefaults.CANTON_NAME);

    // The joiner is built from the commune name and commune number combos, this form and a '; '
    // separator, and it is not stored, so whatever it does must be set up by its constructor.
    new ValueJoiner(
        new SelectableValue[] { getComboValue(Annex51SpouseFields.liCommune2),
            getComboValue(Annex51SpouseFields.liCommuneNr2) },
        this,
        "; ");
  }

  public String getTitle() {
    return "A51EN";
  }

  @Override
  public void onRelease() {
    // The {0} placeholder and the doubled apostrophes in these messages follow MessageFormat
    // quoting, where '' yields one apostrophe; each MessageBinder is given the record number field
    // along with the text.
    String preamble = "Epouse - Neuchâtel - Immeuble {0}";
    // One tracker and one row filter are shared by both checks, so both read the same record
    // number and the same R1000 and rubrique-lines pair.
    ValueTracker tracker = new ValueTracker(getIntegerValue(Annex51SpouseFields.liRecordNumber));

    NonZeroGroupCondition rowFilter = new NonZeroGroupCondition(getIntegerValue(Annex51SpouseFields.liR1000),
        getIntegerValue(Annex51SpouseFields.liRubriqueLines));

    String message = "Annexe 5.1 (" + preamble
        + "): La case à cocher ''canton / pays'' n''est pas remplie.";
    {
      MessageBinder msg = new MessageBinder(message, getIntegerValue(Annex51SpouseFields.liRecordNumber));
      RadioGroupCase exm = new RadioGroupCase("");
      exm.setIndexProvider(tracker);
      exm.setMessageProvider(msg);
      exm.setPropertySource(rowFilter);

      exm.addValue(getBooleanValue(Annex51SpouseFields.cbCanton));
      exm.addValue(getBooleanValue(Annex51SpouseFields.cbCountry));
      addConsistencyCheck(exm);
    }

    message = "Annexe 5.1 (" + preamble
        + "): Le nom du canton, du pays ou de la commune n''est pas rempli(e).";
    {
      MessageBinder msg = new MessageBinder(message, getIntegerValue(Annex51SpouseFields.liRecordNumber));

      ItemListModel exm = new ItemListModel("");
      exm.setIndexProvider(tracker);
      exm.setMessageProvider(msg);
      exm.setPropertySource(rowFilter);

      // This check covers the canton checkbox, the canton name and the commune name.
      exm.addChecker(new SecondPageCondition(this, new AbstractValue2[] {
          getBooleanValue(Annex51SpouseFields.cbCanton), getComboValue(Annex51SpouseFields.liCantonName),
          getComboValue(Annex51SpouseFields.liCommune2), }));
      addConsistencyCheck(exm);
    }
  }

  @Override
  public void removeSelected() {

    // Pairs each of the three ID parts and the spouse reference of the personal details form with
    // the matching combo here through attachChangeListener.
    PersonalTaxForm personalDetails = taxData.getPersonalDetails();
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart1(),
        (AbstractValue2) getComboValue(Annex51SpouseFields.liIdPart1));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart2(),
        (AbstractValue2) getComboValue(Annex51SpouseFields.liIdPart2));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart3(),
        (AbstractValue2) getComboValue(Annex51SpouseFields.liIdPart3));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getSpouseReference(),
        (AbstractValue2) getComboValue(Annex51SpouseFields.liSpouseReference));

  }

  public void setupRow(Table tab, int row) {

    // The print-page cell of the given row is synced with the record number, and the commune cell
    // with the commune combo, whose choices come from the list without ZIP codes.
    new SyncValues(tab.getCell(row, TaxFieldDefinitions.nrPageImpression),
        getIntegerValue(Annex51SpouseFields.liRecordNumber));

    new SyncValues(tab.getCell(row, TaxFieldDefinitions.liCommune),
        getComboValue(Annex51SpouseFields.liCommune2));

    getComboValue(Annex51SpouseFields.liCommune2).setOptions(TaxDefaults.COMMUNES_WITHOUT_ZIP, null);

  }

  public String[] getColumnNames() {
    return new String[] {
        Annex51SpouseFields.fiCommune.getName(),
        Annex51SpouseFields.liAddressColumn.getName(),
        Annex51SpouseFields.liIncomeColumn.getName(),
        Annex51SpouseFields.liWealthColumn.getName(),
    };
  }

  public void importFromDC(ValueModule modulePoster, ModelState parameters) {
    ModuleImporter moduleImporter = getModuleImporter(modulePoster);

    // The importer is reset before any value is imported and flushed once at the end with table
    // type 1, the same type onEvent uses.
    moduleImporter.reset();

    moduleImporter.importValue(Annex51SpouseFields.liCommune2);
    moduleImporter.importValue(Annex51SpouseFields.liCommuneNr2);

    moduleImporter.importValue(Annex51SpouseFields.liA006);
    moduleImporter.importValue(Annex51SpouseFields.liA007);
    moduleImporter.importValue(Annex51SpouseFields.liA008);

    moduleImporter.importValue(Annex51SpouseFields.liA009);
    moduleImporter.importValue(Annex51SpouseFields.liA012);

    moduleImporter.importValue(Annex51SpouseFields.liA010);
    moduleImporter.importValue(Annex51SpouseFields.liN003);
    // R1000 is the one field read from a differently named source, HHFields.nr008, instead of a
    // field of the same name.
    moduleImporter.importValueFrom(Annex51SpouseFields.liR1000, HHFields.nr008);

    if( AppConfig.getInstance().getTaxYear() >= 2011)
    {
      logger.warning("comment in the next line in to import amortisierung end-of-year value");
    }
    
    // N011 to N014 are imported only when the primary part of the parameters is enabled, the same
    // gate onEvent applies.
    if (parameters.getPrimary().isEnabled()) {
      moduleImporter.importValue(Annex51SpouseFields.liN011);

      moduleImporter.importValue(Annex51SpouseFields.liN012);
      moduleImporter.importValue(Annex51SpouseFields.liN013);
      moduleImporter.importValue(Annex51SpouseFields.liN014);
    }

    flushImport(moduleImporter, 1);

  }

  public void onEvent(FormEvent objectEvent, ModelState parameters) {
    DataImporter importer = getDataImporter();

    // Only the first record of the event is read; when it is null, nothing is reset, imported or
    // flushed.
    ImportRecord params = objectEvent.getRecord(0);
    if (params != null) {
      int tableArt = 1;

      importer.reset();

      // Event keys do not always match field names: A004 and A005 feed the commune name and
      // number.
      importer.importValue(getComboValue(Annex51SpouseFields.liCommune2), params.get("A004"));
      importer.importValue(getComboValue(Annex51SpouseFields.liCommuneNr2), params.get("A005"));

      importer.importValue(getDecimalValue(Annex51SpouseFields.liA006), params.get("A006"));
      importer.importValue(getDecimalValue(Annex51SpouseFields.liA007), params.get("A007"));
      importer.importValue(getDecimalValue(Annex51SpouseFields.liA008), params.get("A008"));

      importer.importValue(getDecimalValue(Annex51SpouseFields.liA009), params.get("A009"));
      importer.importValue(getDecimalValue(Annex51SpouseFields.liA012), params.get("A012"));
      importer.importValue(getDecimalValue(Annex51SpouseFields.liA010), params.get("A010"));

      importer.importValue(getDecimalValue(Annex51SpouseFields.liN003), params.get("N003"));
      importer.importValue(getIntegerValue(Annex51SpouseFields.liR1000), params.get("R1000"));

      if( AppConfig.getInstance().getTaxYear() >= 2011)
      {
        logger.warning("comment in the next line in to import amortisierung end-of-year value");
        importer.importValue(getDecimalValue(Annex51SpouseFields.liAmortisierung1), params.get("???"));
      }
      if (parameters.getPrimary().isEnabled()) {
        importer.importValue(getDecimalValue(Annex51SpouseFields.liN011), params.get("N011"));

        importer.importValue(getDecimalValue(Annex51SpouseFields.liN012), params.get("N012"));
        importer.importValue(getDecimalValue(Annex51SpouseFields.liN013), params.get("N013"));
        importer.importValue(getDecimalValue(Annex51SpouseFields.liN014), params.get("N014"));
      }

      flushImport(importer, tableArt);
    } // end if( params != null )
  }

  public String getRowLabel(int row) {
    // The row label is the XML built by Annex51Record from this form, the personal details, the
    // row, the label combo and the constant 4.
    return new Annex51Record(this, taxData.getPersonalDetails(), row,
        getComboValue(Annex51SpouseFields.liLabel), 4).buildXml();
  }

  @Override
  public boolean isPageHidden(int parm1, int parm2) {
    // A second argument of 0 is never hidden, 1 is hidden while the private property table is
    // empty, and any other value is always hidden; the first argument is ignored.
    if (parm2 == 0) {
      return false;
    }
    if (parm2 == 1) {
      return getTableValue(Annex51SpouseFields.tiPrivateProperty).isEmpty();
    }
    return true;
  }

  public void accept(TaxCodeSettings settings) {
    // The primary code of the settings becomes the record number that the checks and setupRow
    // read.
    getIntegerValue(Annex51SpouseFields.liRecordNumber).setIntValue(settings.getPrimaryCode());
  }

  public boolean hasLargeAmount() {

    Table ti = getTableValue(Annex51SpouseFields.tiPrivateProperty);
    for (int row = 0; row < ti.getRowCount(); row++) {
      // The test is strictly greater than 5000: a row of exactly 5000.0 does not count but 5000.01
      // does, and an empty table returns false.
      if (DataTools.getDoubleValue(ti.getCell(row, Annex51SpouseFields.coAmount)) > 5000.0) {
        return true;
      }
    }
    return false;
  }

}
