/*
 * Per-property page of the out-of-canton annex: it holds the fields of one property, mirrors key
 * values into a row of the owning directory table, and imports them either from another module
 * (importFromDC) or from an archive record (onEvent). onDeactivate and removeSelected wire field
 * behaviour and the personal identification parts, onRelease registers the two consistency checks
 * run on the page, and accept stores the primary code from tax code settings. The primary code
 * field ties these together: it is synced to the table row, tracked for the checks and bound to
 * their messages.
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
import unnamed.ValueJoiner;
import unnamed.DataImporter;
import unnamed.DirectoryEntry;
import unnamed.ImportRecord;
import unnamed.FormEvent;
import unnamed.MessageBinder;
import unnamed.ModelState;
import unnamed.ModuleImporter;
import unnamed.NamedValue;
import unnamed.NumberRounder;
import unnamed.RadioGroupCase;
import unnamed.SelectableValue;
import unnamed.Annex51Record;
import unnamed.SyncValues;
import unnamed.Table;
import unnamed.DataTools;
import unnamed.TaxCodeSettings;
import unnamed.TaxDefaults;
import unnamed.ValueModule;
import unnamed.ValueTracker;
import unnamed.Visitor;

public class Annex51Page extends DirectoryEntry implements ImportableFromDC,
        Visitor, Callback {
    private static final Logger logger = Logger.getLogger(Annex51Page.class.getName());

    protected TaxData taxData;

    public Annex51Page(AbstractTaxData data) {
        super(data, (byte) -2);
        // Requires the data to be a TaxData; any other AbstractTaxData fails here with a
        // ClassCastException.
        taxData = (TaxData)data;
    }

    public String getTitle() {
        return "A51CH";
    }

    @Override
    public void setReadOnly(boolean readOnly) {}

    @Override
    public void removeSelected() {
        PersonalTaxForm pt = taxData.getPersonalDetails();
        // Each of the four identification parts of the personal form is paired with the matching
        // field of this page through attachChangeListener.
        pt.attachChangeListener((AbstractValue2) pt.getIdPart1(), (AbstractValue2) getComboValue(Annex51Fields.idPart1));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart2(), (AbstractValue2) getComboValue(Annex51Fields.idPart2));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart3(), (AbstractValue2) getComboValue(Annex51Fields.idPart3));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart6(), (AbstractValue2) getComboValue(Annex51Fields.idPart6));
    }

    @Override
    public void setChanged(boolean enabled) {}

    @Override
    public void onDeactivate() {
        getStringNodeValue(Annex51Fields.shownField).setVisible(true);
        getStringNodeValue(Annex51Fields.hiddenField).setVisible(false);

        getComboValue(Annex51Fields.titleField).setText("Contribuable hors canton 2010 (code 220)");

        // join both values into one text, separated by "; "
        new ValueJoiner(new SelectableValue[] { getComboValue(Annex51Fields.fieldA004),
                getComboValue(Annex51Fields.fieldA005) }, this, "; ");
    }

    /**
     * Links the cells of the given table row to the fields of this page.
     */
    public void setupRow(Table table, int row) {
        // Each SyncValues pairs one cell of the given row with a field of this page; the primary
        // code, fieldA003 and fieldA004 are the three values mirrored into the table.
        new SyncValues(table.getCell(row, CantonFormFields.NR_PAGE_IMPRESSION), getIntegerValue(Annex51Fields.primaryCode));
        new SyncValues(table.getCell(row, CantonFormFields.LI_CANTON_PAYS), getComboValue(Annex51Fields.fieldA003));
        new SyncValues(table.getCell(row, CantonFormFields.LI_COMMUNE), getComboValue(Annex51Fields.fieldA004));

        // The options for fieldA003 are replaced after the sync is set up, taken from
        // TaxDefaults.CANTONS_WITHOUT_NE.
        getComboValue(Annex51Fields.fieldA003).setOptions(TaxDefaults.CANTONS_WITHOUT_NE, null);
    }

    public String[] getHeaderNames() {
        return new String[] { Annex51Fields.heading1.getName(),
                              Annex51Fields.heading2.getName(), Annex51Fields.heading3.getName(),
                              Annex51Fields.heading4.getName() };
    }

    public void importFromDC(ValueModule vm, ModelState msg) {
        // The importer is reset before the field list is run, and flushImport at the end completes
        // the import with the argument 1.
        ModuleImporter importer = getModuleImporter(vm);
        importer.reset();

        importer.importValue(Annex51Fields.fieldA001);
        importer.importValue(Annex51Fields.fieldA002);
        importer.importValue(Annex51Fields.fieldA003);
        importer.importValue(Annex51Fields.fieldA004);
        importer.importValue(Annex51Fields.fieldA005);
        importer.importValue(Annex51Fields.fieldA006);
        importer.importValue(Annex51Fields.fieldA007);
        importer.importValue(Annex51Fields.fieldA008);
        importer.importValue(Annex51Fields.fieldA009);
        importer.importValue(Annex51Fields.fieldA012);
        importer.importValue(Annex51Fields.fieldA010);

        importer.importValue(Annex51Fields.fieldN007);
        // R1001 is the one field read from a differently named source field, sourceR1000.
        importer.importValueFrom(Annex51Fields.fieldR1001, Annex51Fields.sourceR1000);

        if (AppConfig.getInstance().getTaxYear() >= 2011) {
            logger.warning("comment in the next line in to import amortisierung end-of-year value");
        }

        // The N011 to N014 values are imported only when the primary state of msg is enabled.
        if (msg.getPrimary().isEnabled()) {
            importer.importValue(Annex51Fields.fieldN011);
            importer.importValue(Annex51Fields.fieldN012);
            importer.importValue(Annex51Fields.fieldN013);
            importer.importValue(Annex51Fields.fieldN014);
        }

        flushImport(importer, 1);
    }

    public void onEvent(FormEvent event, ModelState msg) {
        // Mirrors importFromDC for archive records: the same fields are read from record 0 by
        // their keys, and nothing is imported when that record is missing.
        DataImporter importer = getDataImporter();
        ImportRecord dr = event.getRecord(0);
        if (dr != null) {
            importer.reset();
            importer.importValue(getBooleanValue(Annex51Fields.fieldA001), dr.get("A001"));
            importer.importValue(getBooleanValue(Annex51Fields.fieldA002), dr.get("A002"));

            // the code is replaced by its resolved name when one is known
            NamedValue prcode = dr.get("A003");
            // A missing A003 entry leaves fieldA003 out of the import, unlike the other keys,
            // whose results go to the importer without a null check.
            if (prcode != null) {
                String prcodeStr = prcode.getValue();
                String prcodeName = NumberRounder.getSharedInstance().resolveName(prcodeStr);
                importer.importValue(getComboValue(Annex51Fields.fieldA003), prcodeName != null ? prcodeName : prcodeStr);
            }
            importer.importValue(getComboValue(Annex51Fields.fieldA004), dr.get("A004"));
            importer.importValue(getComboValue(Annex51Fields.fieldA005), dr.get("A005"));
            importer.importValue(getDecimalValue(Annex51Fields.fieldA006), dr.get("A006"));
            importer.importValue(getDecimalValue(Annex51Fields.fieldA007), dr.get("A007"));
            importer.importValue(getDecimalValue(Annex51Fields.fieldA008), dr.get("A008"));
            importer.importValue(getDecimalValue(Annex51Fields.fieldA009), dr.get("A009"));

            importer.importValue(getDecimalValue(Annex51Fields.fieldA012), dr.get("A012"));
            importer.importValue(getDecimalValue(Annex51Fields.fieldA010), dr.get("A010"));

            importer.importValue(getDecimalValue(Annex51Fields.fieldN007), dr.get("N007"));
            importer.importValue(getDecimalValue(Annex51Fields.fieldR1001), dr.get("R1001"));

            if (AppConfig.getInstance().getTaxYear() >= 2011) {
                logger.warning("comment in the next line in to import amortisierung end-of-year value");
                importer.importValue(getDecimalValue(Annex51Fields.depreciationEndValue), dr.get("???"));
            }

            // As in importFromDC, N011 to N014 depend on the primary state of msg being enabled.
            if (msg.getPrimary().isEnabled()) {
                importer.importValue(getDecimalValue(Annex51Fields.fieldN011), dr.get("N011"));
                importer.importValue(getDecimalValue(Annex51Fields.fieldN012), dr.get("N012"));
                importer.importValue(getDecimalValue(Annex51Fields.fieldN013), dr.get("N013"));
                importer.importValue(getDecimalValue(Annex51Fields.fieldN014), dr.get("N014"));
            }

            flushImport(importer, 1);
        }
    }

    /**
     * Builds the XML label from this page, the personal details, the entry number given by the
     * caller and the title field; the last argument is fixed at 1.
     */
    public String getRowLabel(int entry) {
        return new Annex51Record(this, taxData.getPersonalDetails(), entry,
                                  getComboValue(Annex51Fields.titleField), 1)
               .buildXml();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Column 0 is never editable, column 1 only when the canton table reports fixed, and every
        // other column always is.
        if (column == 0) return false;

        if (column == 1) return getTableValue(Annex51Fields.cantonTable).isFixed();

        return true;
    }

    public void accept(TaxCodeSettings settings) {
        // Stores the primary code from the settings, which setupRow syncs into the table row and
        // onRelease uses for its checks and messages.
        getIntegerValue(Annex51Fields.primaryCode).setStoredValue(settings.getPrimaryCode());
    }

    @Override
    public void onRelease() {
        String validationErrorPrefix = "Contribuable - Hors canton - Immeuble " +
                                       "{0}";

        // One tracker on the primary code and one NonZeroGroupCondition over the canton/country
        // checkbox and R1001 are shared by both checks below, as index provider and property
        // source.
        ValueTracker vt = new ValueTracker(getIntegerValue(Annex51Fields.primaryCode));
        NonZeroGroupCondition link = new NonZeroGroupCondition(getBooleanValue(Annex51Fields.cantonCountryCheck), getDecimalValue(Annex51Fields.fieldR1001));

        MessageBinder binder = new MessageBinder("Annexe 5.1 (" +
                                                 validationErrorPrefix + "): " +
                                                 "La case à cocher ''canton / pays'' n''est pas remplie.",
                                                 getIntegerValue(Annex51Fields.primaryCode));
        // The radio check covers the A001 and A002 checkboxes and reports the first message when
        // its condition fails.
        RadioGroupCase radio = new RadioGroupCase("");
        radio.setIndexProvider(vt);
        radio.setMessageProvider(binder);
        radio.setPropertySource(link);
        radio.addValue(getBooleanValue(Annex51Fields.fieldA001));
        radio.addValue(getBooleanValue(Annex51Fields.fieldA002));
        addConsistencyCheck(radio);

        MessageBinder binder2 = new MessageBinder("Annexe 5.1 (" +
                                 validationErrorPrefix + "): " +
                                 "Le nom du canton, du pays ou de la commune n''est pas rempli(e).",
                                                  getIntegerValue(Annex51Fields.primaryCode));
        // The list check applies a ValidationRule over A001, A003 and A004 and reports the second
        // message.
        ItemListModel list = new ItemListModel("");
        list.setIndexProvider(vt);
        list.setMessageProvider(binder2);
        list.setPropertySource(link);
        list.addChecker(new ValidationRule(this, new AbstractValue2[]{ getBooleanValue(Annex51Fields.fieldA001), getComboValue(Annex51Fields.fieldA003), getComboValue(Annex51Fields.fieldA004) }));
        addConsistencyCheck(list);
    }

    /**
     * Returns true if any row of the canton table holds an amount above 5000.
     */
    public boolean hasLargeAmount() {
        Table t = getTableValue(Annex51Fields.cantonTable);
        for (int i=0; i<t.getRowCount(); i++) {
            // The comparison is strict, so a row holding exactly 5000 does not count; the loop
            // returns at the first larger amount, and an empty table yields false.
            if (DataTools.getDoubleValue(t.getCell(i, Annex51Fields.amountColumn)) > 5000) return true;
        }

        return false;
    }
}
