/*
 * Handles one record of the property annex. onDeactivate sets field defaults and starts three
 * helper objects bound to the form. onRelease registers three consistency checks that share a
 * record-number tracker and a row filter, and removeSelected links the ID and taxpayer-reference
 * fields to the personal details form. onEvent and importFromDC fill the same fields in the same
 * two groups, from the first event record or from another module, and then flush with table type
 * 1. setupRow binds table-row cells to the record number and the canton combo.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.DataTools;
import unnamed.NonZeroGroupCondition;
import unnamed.ImportableFromDC;
import unnamed.AbstractTaxData;
import unnamed.AbstractValue2;
import unnamed.Annex5Record;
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

public class Annex5Form extends DirectoryEntry implements ImportableFromDC, Visitor, Callback {
  private static final Logger logger = Logger.getLogger(Annex5Form.class.getName());

  public Annex5Form(AbstractTaxData ad) {
    super(ad, (byte) -2);
    // The cast requires the data passed in to be a TaxData, otherwise construction fails with a
    // ClassCastException; the field gives typed access to getPersonalDetails.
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
    // Only the taxpayer line is touched here, and it is marked empty.
    getStringNodeValue(Annex5Fields.liTaxpayer).setEmpty(true);
    getBooleanValue(Annex5Fields.cbCanton).setRequired(true);
    getBooleanValue(Annex5Fields.cbCanton).setEmpty(true);
    getBooleanValue(Annex5Fields.cbCountry).setRequired(true);

    getComboValue(Annex5Fields.liCantonName).setRequired(true);
    getComboValue(Annex5Fields.liCantonName).setValue(TaxDefaults.CANTON_NAME);

    // The joiner links the canton and canton code number combos with a '; ' separator and is not
    // stored.
    new ValueJoiner(new SelectableValue[] { getComboValue(Annex5Fields.liCanton),
        getComboValue(Annex5Fields.liCantonCodeNr) }, this, "; ");

    // Each of these three helpers is constructed with the form and not stored, and a new set is
    // created on every call.
    new ActivationController(this);

    new LogFileStream(this);

    new LimitSyncListener(this);
  }

  public String getTitle() {
    return "A5N";
  }

  @Override
  public void onRelease() {
    // The tracker and the row filter are shared by all three checks; the filter reads the rubrique
    // pages and rubrique lines fields.
    ValueTracker tracker = new ValueTracker(getIntegerValue(Annex5Fields.liRecordNumber));

    NonZeroGroupCondition rowFilter = new NonZeroGroupCondition(getIntegerValue(Annex5Fields.liRubriquePages),
        getIntegerValue(Annex5Fields.liRubriqueLines));

    // The {0} placeholder and the doubled apostrophes follow MessageFormat quoting, where ''
    // yields one apostrophe; each MessageBinder also receives the record number field.
    String rulePrefix = "Annexe 5 (Immeuble {0}): ";

    String message = rulePrefix + "La case à cocher ''canton / pays'' n''est pas remplie.";
    {
      MessageBinder msg = new MessageBinder(message, getIntegerValue(Annex5Fields.liRecordNumber));
      RadioGroupCase exm = new RadioGroupCase("");
      exm.setIndexProvider(tracker);
      exm.setMessageProvider(msg);
      exm.setPropertySource(rowFilter);

      exm.addValue(getBooleanValue(Annex5Fields.cbCanton));
      exm.addValue(getBooleanValue(Annex5Fields.cbCountry));
      addConsistencyCheck(exm);
    }

    message = rulePrefix + "Le nom du canton, du pays ou de la commune n''est pas rempli(e).";
    {
      MessageBinder msg = new MessageBinder(message, getIntegerValue(Annex5Fields.liRecordNumber));

      ItemListModel exm = new ItemListModel("");
      exm.setIndexProvider(tracker);
      exm.setMessageProvider(msg);
      exm.setPropertySource(rowFilter);

      // This check covers the canton checkbox, the canton name and the canton combo that setupRow
      // fills with commune choices.
      exm.addChecker(new SecondPageCondition(this, new AbstractValue2[] { getBooleanValue(Annex5Fields.cbCanton),
          getComboValue(Annex5Fields.liCantonName), getComboValue(Annex5Fields.liCanton), }));
      addConsistencyCheck(exm);
    }

    message = rulePrefix + "La case à cocher ''L''immeuble a-t-il plus de 10 ans'' n''est pas remplie.";

    {
      MessageBinder msg = new MessageBinder(message, getIntegerValue(Annex5Fields.liRecordNumber));

      ItemListModel exm = new ItemListModel("");
      exm.setIndexProvider(tracker);
      exm.setMessageProvider(msg);
      exm.setPropertySource(rowFilter);
      // The third check uses a FirstPageCondition over the two yes/no boxes, the same pair that
      // onEvent fills from A012 and A013.
      exm.addChecker(new FirstPageCondition(this, new AbstractValue2[] { getBooleanValue(Annex5Fields.liDeltaOui),
          getBooleanValue(Annex5Fields.liDeltaNon), }));

      addConsistencyCheck(exm);
    }
  }

  @Override
  public void removeSelected() {

    // Pairs each of the three ID parts and the taxpayer reference of the personal details form
    // with the matching combo here through attachChangeListener.
    PersonalTaxForm personalDetails = taxData.getPersonalDetails();
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart1(),
        (AbstractValue2) getComboValue(Annex5Fields.liIdPart1));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart2(),
        (AbstractValue2) getComboValue(Annex5Fields.liIdPart2));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart3(),
        (AbstractValue2) getComboValue(Annex5Fields.liIdPart3));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getTaxpayerReference(),
        (AbstractValue2) getComboValue(Annex5Fields.liTaxpayerReference));

  }

  public void setupRow(Table tab, int row) {

    // The first column of the given row is synced with the record number and the second with the
    // canton combo, whose choices are then set to the commune list without ZIP codes.
    new SyncValues(tab.getCell(row, Annex5Fields.firstColumn),
        getIntegerValue(Annex5Fields.liRecordNumber));

    new SyncValues(tab.getCell(row, Annex5Fields.secondColumn),
        getComboValue(Annex5Fields.liCanton));

    getComboValue(Annex5Fields.liCanton).setOptions(TaxDefaults.COMMUNES_WITHOUT_ZIP, null);

  }

  public String[] getColumnNames() {
    // Column order: rubrique pages, rubrique lines, income, wealth.
    return new String[] { Annex5Fields.liRubriquePages.getName(),
        Annex5Fields.liRubriqueLines.getName(), Annex5Fields.liIncomeColumn.getName(),
        Annex5Fields.liWealthColumn.getName(), };
  }

  public void onEvent(FormEvent objectEvent, ModelState parameters) {
    DataImporter importer = getDataImporter();

    ImportRecord params = objectEvent.getRecord(0);
    if (params != null) {
      int tableArt = 1;

      importer.reset();

      importer.importValue(getDecimalValue(Annex5Fields.liA006), params.get("A006"));
      importer.importValue(getDecimalValue(Annex5Fields.liA007), params.get("A007"));
      // Keys and fields do not line up by name: A014 feeds the property type, and A012 and A013
      // feed the yes/no pair.
      importer.importValue(getComboValue(Annex5Fields.liArtePropriete), params.get("A014"));

      importer.importValue(getBooleanValue(Annex5Fields.liDeltaOui), params.get("A012"));
      importer.importValue(getBooleanValue(Annex5Fields.liDeltaNon), params.get("A013"));

      // The first five values are imported before this second reset and the rest after it;
      // importFromDC uses the same split, so a change to one grouping belongs in both.
      importer.reset();

      importer.importValue(getComboValue(Annex5Fields.liCanton), params.get("A004"));
      importer.importValue(getComboValue(Annex5Fields.liCantonCodeNr), params.get("A005"));
      importer.importValue(getDecimalValue(Annex5Fields.liA008), params.get("A008"));
      importer.importValue(getDecimalValue(Annex5Fields.liA009), params.get("A009"));
      importer.importValue(getDecimalValue(Annex5Fields.liA010), params.get("A010"));
      importer.importValue(getDecimalValue(Annex5Fields.liA011), params.get("A011"));
      importer.importValue(getDecimalValue(Annex5Fields.liA015), params.get("A015"));

      // N003 fills the rubrique pages field, which the row filter of the checks reads.
      importer.importValue(getIntegerValue(Annex5Fields.liRubriquePages), params.get("N003"));

      if (parameters.getPrimary().isEnabled()) {
        // The contribution field is reset and filled from N006 only when the record has D001;
        // without D001 this method leaves the field untouched.
        if (params.has("D001")) {
          getDecimalValue(Annex5Fields.liContributionImpot).reset();
          importer.importValue(getDecimalValue(Annex5Fields.liContributionImpot), params.get("N006"));
        }

        importer.importValue(getDecimalValue(Annex5Fields.liN007), params.get("N007"));
        importer.importValue(getDecimalValue(Annex5Fields.liN008), params.get("N008"));
        importer.importValue(getDecimalValue(Annex5Fields.liN009), params.get("N009"));
      }

      // A single flush with table type 1 ends the import, and only when the record was present.
      flushImport(importer, tableArt);
    } // end if( params != null )
  }

  public String getRowLabel(int row) {
    // The row label is the XML built by Annex5Record from this form, the personal details, the row
    // and the constant 1.
    return new Annex5Record(this, taxData.getPersonalDetails(), row, 1).buildXml();
  }

  public void importFromDC(ValueModule modulePoster, ModelState parameters) {
    ModuleImporter moduleImporter = getModuleImporter(modulePoster);

    // Unlike onEvent, nothing is reset before the first group, and the contribution is imported
    // whenever the primary part is enabled, without any D001 condition.
    moduleImporter.importValue(Annex5Fields.liA006);
    moduleImporter.importValue(Annex5Fields.liA007);
    moduleImporter.importValue(Annex5Fields.liArtePropriete);

    moduleImporter.importValue(Annex5Fields.liDeltaOui);
    moduleImporter.importValue(Annex5Fields.liDeltaNon);

    moduleImporter.reset();

    moduleImporter.importValue(Annex5Fields.liCanton);
    moduleImporter.importValue(Annex5Fields.liCantonCodeNr);
    moduleImporter.importValue(Annex5Fields.liA008);
    moduleImporter.importValue(Annex5Fields.liA009);
    moduleImporter.importValue(Annex5Fields.liA010);
    moduleImporter.importValue(Annex5Fields.liA011);
    moduleImporter.importValue(Annex5Fields.liA015);

    moduleImporter.importValue(Annex5Fields.liRubriquePages);

    if (parameters.getPrimary().isEnabled()) {
      moduleImporter.importValue(Annex5Fields.liContributionImpot);

      moduleImporter.importValue(Annex5Fields.liN007);
      moduleImporter.importValue(Annex5Fields.liN008);
      moduleImporter.importValue(Annex5Fields.liN009);
    }

    flushImport(moduleImporter, 1);

  }

  public boolean hasLargeAmount() {

    Table ti = getTableValue(Annex5Fields.tiPrivateProperty);
    for (int row = 0; row < ti.getRowCount(); row++) {
      // The test is strictly greater than 5000: a row of exactly 5000.0 does not count, and an
      // empty table returns false.
      if (DataTools.getDoubleValue(ti.getCell(row, Annex5Fields.coAmount)) > 5000.0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isPageHidden(int parm1, int parm2) {
    // A second argument of 0 is never hidden, 1 is hidden while the private property table is
    // empty, and any other value is always hidden; the first argument is ignored.
    if (parm2 == 0) {
      return false;
    }
    if (parm2 == 1) {
      return getTableValue(Annex5Fields.tiPrivateProperty).isEmpty();
    }
    return true;
  }

  @Override
  public void absorb(ValueModule modulePoster) {
    super.absorb(modulePoster);
    super.absorb(modulePoster);
  }

  public void accept(TaxCodeSettings settings) {
    // The primary code of the settings becomes the record number that the checks and setupRow
    // read.
    getIntegerValue(Annex5Fields.liRecordNumber).setIntValue(settings.getPrimaryCode());
  }

}
