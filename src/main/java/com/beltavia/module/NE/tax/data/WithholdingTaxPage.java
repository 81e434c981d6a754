/*
 * Page for the withholding tax table, filled from another module or from the WHV entry of an
 * archive, and exported as an AnnexOneSheet. onDeactivate empties several value fields, attaches a
 * ColumnHider, creates the WithholdingWriter and shows a second table. getHolding, setResult and
 * setKursliste delegate to that writer, so they need onDeactivate to have run first. Imports from
 * either source write rows of table000 and finish with flushImport using 2.
 */
package com.beltavia.module.NE.tax.data;

import com.beltavia.tm.model.CH.ICHKursliste;

import java.util.logging.Logger;

import unnamed.ImportableFromVB;
import unnamed.ImportableFromDC;
import unnamed.AbstractValue2;
import unnamed.ArchiveFile;
import unnamed.ColumnImporter;
import unnamed.DataImporter;
import unnamed.ImportRecord;
import unnamed.FormEvent;
import unnamed.FormExporter;
import unnamed.Holding;
import unnamed.MinimumYearCondition;
import unnamed.ModelState;
import unnamed.ModuleImporter;
import unnamed.Table;
import unnamed.ValueModule;
import unnamed.WithholdingWriter;

public class WithholdingTaxPage extends ValueModule implements ImportableFromDC, ImportableFromVB {

    private static final Logger logger = Logger.getLogger(WithholdingTaxPage.class.getName());

    private TaxData taxData;
    private WithholdingWriter table;

    public WithholdingTaxPage(TaxData taxData) {
        super(taxData, (byte) 15);
        this.taxData = taxData;
    }

    public String getTitle() {
        return "WH";
    }

    @Override
    public void setReadOnly(boolean readOnly) {}

    @Override
    public void removeSelected() {
        PersonalTaxForm pt = taxData.getPersonalDetails();
        // Four identification parts of the personal form are each paired with a WhFieldSet text
        // field through attachChangeListener.
        pt.attachChangeListener((AbstractValue2) pt.getIdPart1(), (AbstractValue2) getComboValue(WhFieldSet.tx013));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart2(), (AbstractValue2) getComboValue(WhFieldSet.tx014));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart3(), (AbstractValue2) getComboValue(WhFieldSet.tx015));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart4(), (AbstractValue2) getComboValue(WhFieldSet.tx000));
    }

    public Holding getHolding() {
        // Delegates to the writer created in onDeactivate; before that call the writer is null.
        return table.disposeHandlers();
    }

    public void setResult(Holding result) {
        table.setResult(result);
    }

    public void setKursliste(ICHKursliste kl) {
        table.setKursliste(kl);
    }

    public void clearCache() {
        // The null check allows the cache to be cleared before onDeactivate has run.
        if (table != null) {
            table.clearCache();
        }
    }

    @Override
    public FormExporter getBarcodeDataWriter() {
        return new AnnexOneSheet(this, this, taxData.getPersonalDetails());
    }

    public void importFromDC(ValueModule form, ModelState msg) {
        final ModuleImporter importer = getModuleImporter(form);
        importer.reset();
        // The ColumnImporter copies the ten listed columns of table000 from the source module when
        // run is called.
        ColumnImporter ti = new ColumnImporter(importer, WhFieldSet.table000);

        ti.add(WhFieldSet.nr030);
        ti.add(WhFieldSet.cb001);
        ti.add(WhFieldSet.tx010);
        ti.add(WhFieldSet.tx011);
        ti.add(WhFieldSet.dt002);
        ti.add(WhFieldSet.dt003);
        ti.add(WhFieldSet.nr005);
        ti.add(WhFieldSet.nr008);
        ti.add(WhFieldSet.cb000);
        ti.add(WhFieldSet.bestand);
        ti.run();

        // drop the rows rejected by the 2010 year condition on dt003
        Table t = getTableValue(WhFieldSet.table000);
        MinimumYearCondition mydc = new MinimumYearCondition(t.indexOf(WhFieldSet.dt003), 2010);
        // The loop runs from the last row down, so removing a row does not shift the rows still to
        // be checked.
        for (int i = t.getRowCount() - 1; i >= 0; i--) {
            if (!mydc.accept(t, i)) t.removeRow(i);
        }
        flushImport(importer, 2);
    }

    @Override
    public boolean isCellEditable(int param, int category) {
        // Category 0 is editable only while none of the seven listed fields is filled; category 1
        // and negative categories are never editable, and every category above 1 always is.
        // Example: with dt001 filled, category 0 is read-only.
        if (category == 0) {
            if (isFilled(WhFieldSet.dt000) || isFilled(WhFieldSet.dt001)) return false;

            if (isFilled(WhFieldSet.tx003) || isFilled(WhFieldSet.tx004)) return false;

            if (isFilled(WhFieldSet.tx005) || isFilled(WhFieldSet.tx006)) return false;

            if (isFilled(WhFieldSet.tbParticipations)) return false;
            return true;
        } else if (category > 1) {
            return true;
        } else {
            return false;
        }

    }

    public void importFromVB(ArchiveFile archive, ModelState msg) {
        FormEvent event = archive.getEntry("WHV");
        if (event == null) return;

        DataImporter importer = getDataImporter();
        // Only the record at index 1 of the WHV entry is read; if it is missing, nothing is
        // imported.
        ImportRecord dr = event.getRecord(1);
        if (dr != null) {
            importer.reset();
            importer.importRows(getTableValue(WhFieldSet.table000), dr
                               .get("N150"), 5, 12, new int[] { 0, 1, 2, 3, 4, 5, 6, -1,
                                                                         -1, 9, 10, -1
                    }, 12, 2010);
            flushImport(importer, 2);
        }

    }

    @Override
    public void setChanged(boolean enabled) {}

    @Override
    public void onDeactivate() {
        // The listed value fields are emptied before the ColumnHider is attached and the writer is
        // created.
        hideColumns();
        new ColumnHider(this);
        table = new WithholdingWriter(this, getTableValue(WhFieldSet.table000));
        getTableValue(WhFieldSet.table001).setVisible(true);
    }

    private void hideColumns() {
        getDecimalValue(WhFieldSet.nr013).setEmpty(true);
        getDecimalValue(WhFieldSet.nr014).setEmpty(true);
        getDecimalValue(WhFieldSet.nr015).setEmpty(true);
        getDecimalValue(WhFieldSet.nr016).setEmpty(true);
        getDecimalValue(WhFieldSet.impot).setEmpty(true);
        getDecimalValue(WhFieldSet.retenueUsa).setEmpty(true);
        getDecimalValue(WhFieldSet.imputationD1).setEmpty(true);
    }

    /**
     * @return true if the assistant step of the given entry applies to this
     *         single-page form
     */
    public boolean isValidEntry(int entryIndex, int containerIndex) {
        // Any index of 0 or below is accepted and every positive one is rejected; containerIndex
        // is not consulted.
        return entryIndex <= 0;
    }
}
