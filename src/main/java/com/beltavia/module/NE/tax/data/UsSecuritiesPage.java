/*
 * Page for a securities table that can be filled from another module or from the USL entry of an
 * archive, and exported through UsSecuritiesExporter. onDeactivate creates the TaxRowWriter over
 * the securities table. getHolding, setResult and setKursliste delegate to that writer, so they
 * need onDeactivate to have run first; only clearCache allows for a missing writer. removeSelected
 * and setChanged link page fields to the personal identification parts and to a field of annex 1.
 */
package com.beltavia.module.NE.tax.data;

import com.beltavia.tm.model.CH.ICHKursliste;

import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.ImportableFromVB;
import unnamed.ImportableFromDC;
import unnamed.ArchiveFile;
import unnamed.DataImporter;
import unnamed.ImportRecord;
import unnamed.FormEvent;
import unnamed.Holding;
import unnamed.ModelState;
import unnamed.ModuleImporter;
import unnamed.ColumnImporter;
import unnamed.NamedValue;
import unnamed.StringTable;
import unnamed.Table;
import unnamed.TaxRowWriter;
import unnamed.ValueModule;
import unnamed.AbstractValue2;
import unnamed.FormExporter;

public class UsSecuritiesPage extends ValueModule implements ImportableFromDC, ImportableFromVB {

    private static final Logger logger = Logger.getLogger(UsSecuritiesPage.class.getName());

    private TaxData taxData;
    private TaxRowWriter table;

    public UsSecuritiesPage(TaxData taxData) {
        super(taxData, (byte) 14);
        this.taxData = taxData;
    }

    public String getTitle() {
        return "US";
    }

    @Override
    public void setReadOnly(boolean readOnly) {}

    @Override
    public void removeSelected() {
        PersonalTaxForm pt = taxData.getPersonalDetails();
        // The five identification parts of the personal form are each paired with the matching
        // TaxConstants field through attachChangeListener.
        pt.attachChangeListener((AbstractValue2) pt.getIdPart1(), (AbstractValue2) getComboValue(TaxConstants.idPart1));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart2(), (AbstractValue2) getComboValue(TaxConstants.idPart2));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart3(), (AbstractValue2) getComboValue(TaxConstants.idPart3));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart4(), (AbstractValue2) getComboValue(TaxConstants.idPart4));
        pt.attachChangeListener((AbstractValue2) pt.getIdPart5(), (AbstractValue2) getComboValue(TaxConstants.idPart5));
    }

    @Override
    public void setChanged(boolean hidden) {
        // linkedTotal is connected to tx001 of annex 1, so the annex must exist when setChanged
        // runs.
        getDecimalValue(TaxConstants.linkedTotal)
        .connectTo(taxData.getAnnex1().getComboValue(WhFieldSet.tx001));
    }

    @Override
    public void onDeactivate() {
        table = new TaxRowWriter(this, getTableValue(TaxConstants.securitiesTable));
    }

    @Override
    public boolean isUpdating() {
        // The page counts as updating exactly when the securities table has content.
        return isFilled(TaxConstants.securitiesTable);
    }

    public Holding getHolding() {
        // The holding comes from disposeHandlers on the writer; a NullPointerException results if
        // onDeactivate has not yet created it.
        return table.disposeHandlers();
    }

    public void setResult(Holding result) {
        table.setResult(result);
    }

    public void setKursliste(ICHKursliste kl) {
        table.setKursliste(kl);
    }

    public void clearCache() {
        // The null check lets the cache be cleared before onDeactivate has created the writer.
        if (table != null) table.clearCache();
    }

    @Override
    public FormExporter getBarcodeDataWriter() {
        return new UsSecuritiesExporter(this, this, taxData.getPersonalDetails());
    }

    public void importFromDC(ValueModule form, ModelState msg) {
        final ModuleImporter importer = getModuleImporter(form);
        importer.reset();
        importer.importValue(TaxConstants.fieldA002);
        importer.importValue(TaxConstants.fieldA003);
        importer.importValue(TaxConstants.fieldA004);

        ColumnImporter ti = new ColumnImporter(importer, TaxConstants.securitiesTable);
        ti.add(TaxConstants.column0);
        ti.add(TaxConstants.column1);
        ti.add(TaxConstants.column2);
        ti.add(TaxConstants.column3);
        ti.add(TaxConstants.quantityColumn);

        // Existing values are kept only while the table columns are imported; the flag is turned
        // off again before closingField, so that field is imported normally.
        importer.setKeepExisting(true);
        ti.run();
        importer.setKeepExisting(false);

        importer.importValue(TaxConstants.closingField);
        flushImport(importer, 1);
    }

    public void importFromVB(ArchiveFile archive, ModelState msg) {
        // Without a USL entry the archive contributes nothing and the page stays unchanged.
        FormEvent event = archive.getEntry("USL");
        if (event == null) return;

        DataImporter importer = getDataImporter();
        ImportRecord dr = event.getRecord(0);
        if (dr != null) {
            importer.reset();
            importer.importValue(getComboValue(TaxConstants.fieldA002), dr
                               .get("A002"));
            importer.importValue(getComboValue(TaxConstants.fieldA003), dr
                               .get("A003"));
            importer.importValue(getComboValue(TaxConstants.fieldA004), dr
                               .get("A004"));

            // The main table is filled from the N088 value before flushImport completes the
            // import.
            importMainTable(importer, getTableValue(TaxConstants.securitiesTable), dr
                                    .get("N088"));
            flushImport(importer, 1);
        }

    }

    private boolean importMainTable(DataImporter importer, Table table,
                                    NamedValue nv) {
        // A missing N088 value imports no rows and returns false.
        if (nv == null) return false;

        try {
            // The cast fails for a value that is not a StringTable; that failure, like any other
            // exception in the loop, is logged as a warning and reported as false.
            StringTable input = (StringTable)nv;
            table.setModified(true);

            // i reads the input and r writes the table; both advance together, and one table row
            // is added for each input row.
            for (int i = 0, r = 0; i < input.getRowCount(); i++, r++) {
                table.addRow();
                importer.importValue(table.getCell(r, TaxConstants.column0), input
                                   .getValue(i, 0));
                importer.importValue(table.getCell(r, TaxConstants.column1), input
                                   .getValue(i, 1));
                importer.importValue(table.getCell(r, TaxConstants.column2), input
                                   .getValue(i, 2));
                importer.importValue(table.getCell(r, TaxConstants.column3), input
                                   .getValue(i, 3));
                // Each input row is also parsed into a holding with the argument 7; when parseRow
                // returns null, the quantity cell is not set.
                Holding holding = importer.parseRow(input, i, 7);
                if (holding != null) table.setValue(r, TaxConstants.quantityColumn,
                                    holding.formatQuantity());
            }
            return true;
        } catch (Exception ex) {
            logger.log(Level.WARNING, "failed to import main table: '" + table
                       + "'", ex);
            return false;
        }
    }
}
