/*
 * Groups eight FmTaxForm children into one container entry. Rows 0 to 3 are reached by the M
 * getters and take their header from getNameAndVornameSt; rows 4 to 7 are reached by the F getters
 * and take it from getNameAndVornameEg. setEditable wires these headers, and getBarcodeData
 * concatenates the XML of each filled form. The two import methods copy data child by child,
 * either from another FmhBlock or from named archive entries.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AbstractContainerEntry;
import unnamed.ArchiveFile;
import unnamed.TaxContextMarker;
import unnamed.DataImporter;
import unnamed.ImportableFromDC;
import unnamed.ImportableFromVB;
import unnamed.ModelState;
import unnamed.ProgressHolder;
import unnamed.Titled;
import unnamed.ValueArrayProvider;
import unnamed.ValueModule;

public final class FmhBlock extends AbstractContainerEntry implements TaxContextMarker, Titled, ImportableFromDC, ImportableFromVB {
    private TaxData taxData;

    public FmhBlock(TaxData data) {
        super(data, (byte) 8);
        taxData = data;
    }

    public String getTitle() {
        return "FMH";
    }

    /**
     * Fixed at eight to match the getters; the barcode loop iterates over this count.
     */
    public int getRowCount() {
        return 8;
    }

    public ValueModule createRow() {
        return new FmTaxForm(getContext());
    }

    @Override
    protected ValueModule[] createChildren(int count) {
        return new FmTaxForm[count];
    }

    @Override
    public void setEditable(boolean updateForm) {
        // The base behaviour runs first, then header slots 0 to 3 and 4 to 7 are linked, so the
        // header order follows the row order of the getters.
        super.setEditable(updateForm);
        PersonalTaxForm forms = taxData.getPersonalDetails();
        connectHeaderValue(0, forms.getNameAndVornameSt());
        connectHeaderValue(1, forms.getNameAndVornameSt());
        connectHeaderValue(2, forms.getNameAndVornameSt());
        connectHeaderValue(3, forms.getNameAndVornameSt());
        connectHeaderValue(4, forms.getNameAndVornameEg());
        connectHeaderValue(5, forms.getNameAndVornameEg());
        connectHeaderValue(6, forms.getNameAndVornameEg());
        connectHeaderValue(7, forms.getNameAndVornameEg());
    }

    public FmTaxForm getR1M() {
        return (FmTaxForm) getRow(0);
    }

    public FmTaxForm getR2M() {
        return (FmTaxForm) getRow(1);
    }

    public FmTaxForm getR3M() {
        return (FmTaxForm) getRow(2);
    }

    public FmTaxForm getR4M() {
        return (FmTaxForm) getRow(3);
    }

    public FmTaxForm getR1F() {
        return (FmTaxForm) getRow(4);
    }

    public FmTaxForm getR2F() {
        return (FmTaxForm) getRow(5);
    }

    public FmTaxForm getR3F() {
        return (FmTaxForm) getRow(6);
    }

    public FmTaxForm getR4F() {
        return (FmTaxForm) getRow(7);
    }

    /**
     * The barcode text of annex 6: the block of each form FM filled in, numbered by its row.
     */
    @Override
    public String getBarcodeData() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < getRowCount(); i++) {
            FmTaxForm row = (FmTaxForm) getRow(i);
            // Null rows and rows that are not updating are skipped. The loop index goes to
            // Annex6Header, so a form keeps its row number even when earlier rows are absent; if
            // only row 5 is filled, it still produces index 5.
            if (row != null && row.isUpdating()) {
                sb.append(new Annex6Header(row, row, taxData.getPersonalDetails(), i).buildXml());
            }
        }
        return sb.toString();
    }

    @Override
    public boolean addRow(ProgressHolder control) {
        int index = ((ValueArrayProvider) control).getCount();
        // Accepts only a current count from 0 to 3 inclusive; a count of 4 or a negative count
        // refuses the new row.
        return ((index < 0)||(index > 3)) ? false :true;
    }

    public void importFromDC(ValueModule other, ModelState target) {
        // The other module must be an FmhBlock, or the cast throws. Each child builds from its
        // counterpart at the same position, all into the same target state.
        getR1M().buildForm(((FmhBlock)other).getR1M(), target);
        getR2M().buildForm(((FmhBlock)other).getR2M(), target);
        getR3M().buildForm(((FmhBlock)other).getR3M(), target);
        getR4M().buildForm(((FmhBlock)other).getR4M(), target);
        getR1F().buildForm(((FmhBlock)other).getR1F(), target);
        getR2F().buildForm(((FmhBlock)other).getR2F(), target);
        getR3F().buildForm(((FmhBlock)other).getR3F(), target);
        getR4F().buildForm(((FmhBlock)other).getR4F(), target);
    }

    public void importFromVB(ArchiveFile archive, ModelState state) {
        DataImporter importer = getDataImporter();
        // A child imports only if the archive has an entry named after its getter; missing entries
        // leave that child as it was, and all children share one importer.
        if (archive.hasEntry("R1M"))
            getR1M().importFormData(importer, archive.getEntry("R1M"), state);
        if (archive.hasEntry("R2M"))
            getR2M().importFormData(importer, archive.getEntry("R2M"), state);
        if (archive.hasEntry("R3M"))
            getR3M().importFormData(importer, archive.getEntry("R3M"), state);
        if (archive.hasEntry("R4M"))
            getR4M().importFormData(importer, archive.getEntry("R4M"), state);
        if (archive.hasEntry("R1F"))
            getR1F().importFormData(importer, archive.getEntry("R1F"), state);
        if (archive.hasEntry("R2F"))
            getR2F().importFormData(importer, archive.getEntry("R2F"), state);
        if (archive.hasEntry("R3F"))
            getR3F().importFormData(importer, archive.getEntry("R3F"), state);
        if (archive.hasEntry("R4F"))
            getR4F().importFormData(importer, archive.getEntry("R4F"), state);
    }
}
