package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.AbstractTaxData;
import unnamed.AbstractValue2;
import unnamed.Annex5Record;
import unnamed.Callback;
import unnamed.DataImporter;
import unnamed.DirectoryEntry;
import unnamed.FormModule;
import unnamed.ImportEvent;
import unnamed.ImportRecord;
import unnamed.ItemListModel;
import unnamed.MessageBinder;
import unnamed.ModelState;
import unnamed.ModuleImporter;
import unnamed.RadioGroupCase;
import unnamed.RowFilter;
import unnamed.SelectableValue;
import unnamed.SyncValues;
import unnamed.Table;
import unnamed.TaxCodeSettings;
import unnamed.TaxDefaults;
import unnamed.Trackable;
import unnamed.ValueJoiner;
import unnamed.ValueModule;
import unnamed.ValueTracker;
import unnamed.Visitor;

public class Annex5Form extends DirectoryEntry implements FormModule, Visitor, Callback {
  private static final Logger logger = Logger.getLogger(Annex5Form.class.getName());

  public Annex5Form(AbstractTaxData ad) {
    super(ad, (byte) -2);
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
    field(Annex5Fields.liTaxpayer).setEnabled(true);
    field(Annex5Fields.cbCanton).setRequired(true);
    field(Annex5Fields.cbCanton).setEnabled(true);
    field(Annex5Fields.cbCountry).setRequired(true);

    field(Annex5Fields.liCantonName).setRequired(true);
    field(Annex5Fields.liCantonName).setValue(TaxDefaults.CANTON_NAME);

    new ValueJoiner(new SelectableValue[] { field(Annex5Fields.liCanton),
        field(Annex5Fields.liCantonCodeNr) }, getListModule(), "; ");

    new ActivationController(this);

    new LogFileStream(this);

    new LimitSyncListener(this);
  }

  public String getTitle() {
    return "A5N";
  }

  @Override
  public void onRelease() {
    ValueTracker tracker = new ValueTracker(getRecordSource());

    RowFilter rowFilter = new RowFilter(field(Annex5Fields.liRubriquePages),
        field(Annex5Fields.liRubriqueLines));

    String rulePrefix = "Annexe 5 (Immeuble {0}): ";

    String message = rulePrefix + "La case à cocher ''canton / pays'' n''est pas remplie.";
    {
      MessageBinder msg = new MessageBinder(message, getRecordSource());
      RadioGroupCase exm = new RadioGroupCase("");
      exm.add((Trackable) tracker);
      exm.add(msg);
      exm.add(rowFilter);

      exm.add(field(Annex5Fields.cbCanton));
      exm.add(field(Annex5Fields.cbCountry));
      addConsistencyCheck(exm);
    }

    message = rulePrefix + "Le nom du canton, du pays ou de la commune n''est pas rempli(e).";
    {
      MessageBinder msg = new MessageBinder(message, getRecordSource());

      ItemListModel exm = new ItemListModel("");
      exm.add((Trackable) tracker);
      exm.add(msg);
      exm.add(rowFilter);

      exm.add(new SecondPageCondition(this, new AbstractValue2[] { field(Annex5Fields.cbCanton),
          field(Annex5Fields.liCantonName), field(Annex5Fields.liCanton), }));
      addConsistencyCheck(exm);
    }

    message = rulePrefix + "La case à cocher ''L''immeuble a-t-il plus de 10 ans'' n''est pas remplie.";

    {
      MessageBinder msg = new MessageBinder(message, getRecordSource());

      ItemListModel exm = new ItemListModel("");
      exm.add((Trackable) tracker);
      exm.add(msg);
      exm.add(rowFilter);
      exm.add(new FirstPageCondition(this, new AbstractValue2[] { field(Annex5Fields.liDeltaOui),
          field(Annex5Fields.liDeltaNon), }));

      addConsistencyCheck(exm);
    }
  }

  @Override
  public void removeSelected() {

    PersonalTaxForm personalDetails = taxData.getPersonalDetails();
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart1(),
        (AbstractValue2) field(Annex5Fields.liIdPart1));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart2(),
        (AbstractValue2) field(Annex5Fields.liIdPart2));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getIdPart3(),
        (AbstractValue2) field(Annex5Fields.liIdPart3));
    personalDetails.attachChangeListener((AbstractValue2) personalDetails.getTaxpayerReference(),
        (AbstractValue2) field(Annex5Fields.liTaxpayerReference));

  }

  public void setupRow(Table tab, int row) {

    new SyncValues(tab.getCell(row, Annex5Fields.firstColumn),
        field(Annex5Fields.liRecordNumber));

    new SyncValues(tab.getCell(row, Annex5Fields.secondColumn),
        field(Annex5Fields.liCanton));

    field(Annex5Fields.liCanton).setOptions(TaxDefaults.COMMUNES_WITHOUT_ZIP, null);

  }

  public String[] getColumnNames() {
    return new String[] { Annex5Fields.liRubriquePages.getName(),
        Annex5Fields.liRubriqueLines.getName(), Annex5Fields.liIncomeColumn.getName(),
        Annex5Fields.liWealthColumn.getName(), };
  }

  public void onEvent(ImportEvent objectEvent, ModelState parameters) {
    DataImporter importer = getDataImporter();

    ImportRecord params = objectEvent.getRecord(0);
    if (params != null) {
      int tableArt = 1;

      importer.newSection();

      importer.importValue(field(Annex5Fields.liA006), params.get("A006"));
      importer.importValue(field(Annex5Fields.liA007), params.get("A007"));
      importer.importValue(field(Annex5Fields.liArtePropriete), params.get("A014"));

      importer.importValue(field(Annex5Fields.liDeltaOui), params.get("A012"));
      importer.importValue(field(Annex5Fields.liDeltaNon), params.get("A013"));

      importer.newSection();

      importer.importValue(field(Annex5Fields.liCanton), params.get("A004"));
      importer.importValue(field(Annex5Fields.liCantonCodeNr), params.get("A005"));
      importer.importValue(field(Annex5Fields.liA008), params.get("A008"));
      importer.importValue(field(Annex5Fields.liA009), params.get("A009"));
      importer.importValue(field(Annex5Fields.liA010), params.get("A010"));
      importer.importValue(field(Annex5Fields.liA011), params.get("A011"));
      importer.importValue(field(Annex5Fields.liA015), params.get("A015"));

      importer.importValue(field(Annex5Fields.liRubriquePages), params.get("N003"));

      if (parameters.getPrimary().isEnabled()) {
        if (params.has("D001")) {
          field(Annex5Fields.liContributionImpot).reset();
          importer.importValue(field(Annex5Fields.liContributionImpot), params.get("N006"));
        }

        importer.importValue(field(Annex5Fields.liN007), params.get("N007"));
        importer.importValue(field(Annex5Fields.liN008), params.get("N008"));
        importer.importValue(field(Annex5Fields.liN009), params.get("N009"));
      }

      flushImport(importer, tableArt);
    } // end if( params != null )
  }

  public String getRowLabel(int row) {
    return new Annex5Record(this, taxData.getPersonalDetails(), row, 1).buildXml();
  }

  public void fillModel(ValueModule modulePoster, ModelState parameters) {
    ModuleImporter moduleImporter = getModuleImporter(modulePoster);

    moduleImporter.add(Annex5Fields.liA006);
    moduleImporter.add(Annex5Fields.liA007);
    moduleImporter.add(Annex5Fields.liArtePropriete);

    moduleImporter.add(Annex5Fields.liDeltaOui);
    moduleImporter.add(Annex5Fields.liDeltaNon);

    moduleImporter.newSection();

    moduleImporter.add(Annex5Fields.liCanton);
    moduleImporter.add(Annex5Fields.liCantonCodeNr);
    moduleImporter.add(Annex5Fields.liA008);
    moduleImporter.add(Annex5Fields.liA009);
    moduleImporter.add(Annex5Fields.liA010);
    moduleImporter.add(Annex5Fields.liA011);
    moduleImporter.add(Annex5Fields.liA015);

    moduleImporter.add(Annex5Fields.liRubriquePages);

    if (parameters.getPrimary().isEnabled()) {
      moduleImporter.add(Annex5Fields.liContributionImpot);

      moduleImporter.add(Annex5Fields.liN007);
      moduleImporter.add(Annex5Fields.liN008);
      moduleImporter.add(Annex5Fields.liN009);
    }

    flushImport(moduleImporter, 1);

  }

  public boolean hasLargeAmount() {

    Table ti = field(Annex5Fields.tiPrivateProperty);
    for (int row = 0; row < ti.getRowCount(); row++) {
      if (ti.getCell(row, Annex5Fields.coAmount).getValue() > 5000.0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isPageHidden(int parm1, int parm2) {
    if (parm2 == 0) {
      return false;
    }
    if (parm2 == 1) {
      return field(Annex5Fields.tiPrivateProperty).isEmpty();
    }
    return true;
  }

  @Override
  public void attach(ValueModule modulePoster) {
    super.attach(modulePoster);
    super.attach(modulePoster);
  }

  public void accept(TaxCodeSettings settings) {
    field(Annex5Fields.liRecordNumber).setCode(settings.getPrimaryCode());
  }

}
