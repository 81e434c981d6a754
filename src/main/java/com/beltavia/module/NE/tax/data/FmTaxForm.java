package com.beltavia.module.NE.tax.data;

import java.util.Iterator;

import unnamed.AbstractFormulaBase;
import unnamed.AbstractTaxData;
import unnamed.AbstractValue2;
import unnamed.DataImporter;
import unnamed.FormEvent;
import unnamed.ImportRecord;
import unnamed.ModelState;

/**
 * One form FM of annex 6 (activity of a self-employed person): a row of the
 * {@link FmhBlock}. Its heading shows the name of the person it belongs to.
 */
public final class FmTaxForm extends AbstractFormulaBase {

    public FmTaxForm(AbstractTaxData data) {
        super(data, (byte) 8);
    }

    public String getTitle() {
        return "FM";
    }

    @Override
    public void setReadOnly(boolean flag) {
        // the form's values keep their own read-only state
    }

    @Override
    public void setChanged(boolean flag) {
        // the form has no state of its own to mark
    }

    /**
     * The heading value, connected to the name of the tax payer or spouse.
     */
    @Override
    public AbstractValue2[] getValues() {
        return new AbstractValue2[] { getValue(FMFields.lbRubrik) };
    }

    /**
     * Takes over the values of last year's form.
     */
    public void buildForm(FmTaxForm source, ModelState state) {
        if (source != null) {
            mergeFrom(source);
        }
    }

    /**
     * Takes over the values stored for this form in a data file of the older
     * program (its first record, values named like the field keys of the
     * form's values).
     */
    public void importFormData(DataImporter importer, FormEvent entry, ModelState state) {
        if ((importer == null) || (entry == null) || (entry.getRecord(0) == null)) {
            return;
        }
        ImportRecord record = entry.getRecord(0);
        for (Iterator it = getAllValues().iterator(); it.hasNext();) {
            AbstractValue2 value = (AbstractValue2) it.next();
            String name = value.getName();
            String text = record.getValue(name.substring(name.indexOf('.') + 1));
            if (text != null) {
                importer.importValue(value, text);
            }
        }
    }
}
