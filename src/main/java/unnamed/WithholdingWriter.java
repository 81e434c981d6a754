package unnamed;

import com.beltavia.module.NE.tax.data.WhFieldSet;

/**
 * Writes the holdings the Kursliste dialogs produce into the securities table
 * of the withholding tax form (WH.TABLE000): the designation, the nominal, the
 * gross yield and the withholding tax of each year; the holding itself is kept
 * as text in the column WH.BESTAND.
 */
public class WithholdingWriter extends WordLabelFactory {

    /** designation of the security (with the ISIN for bonds) */
    private final BaseField nameColumn = WhFieldSet.tx010;
    /** nominal value or number of pieces */
    private final ReferenceItem nominalColumn = WhFieldSet.nr030;
    /** withholding tax: gross yield less net yield */
    private final ReferenceItem withheldColumn = WhFieldSet.nr008;

    public WithholdingWriter(ValueModule module, Table table) {
        super(module, table);
    }

    @Override
    protected BaseField createStyle() {
        return WhFieldSet.bestand;
    }

    /**
     * @return the gross yield column, the amount each row shows
     */
    @Override
    protected ReferenceItem createRenderer() {
        return WhFieldSet.nr005;
    }

    /**
     * Writes the holding's designation, nominal, gross yield and withholding
     * tax of one year into a row.
     */
    @Override
    public void writeRow(int row, Holding holding, Amounts amounts) {
        holding.setSymbol(holding.formatQuantity());

        String comment = holding.getComment();
        if (holding.isBond()) {
            comment += holding.getIsin();
        }
        getTable().setValue(row, nameColumn, comment);

        getTable().getCell(row, nominalColumn).reset();
        getTable().getCell(row, createRenderer()).reset();
        getTable().getCell(row, withheldColumn).reset();
        if (amounts.getNominal() != null) {
            getTable().setValue(row, nominalColumn, amounts.getNominal().doubleValue());
        }
        if (amounts.getMaximum() != null) {
            getTable().setValue(row, createRenderer(), amounts.getMaximum().doubleValue());
            getTable().setValue(row, withheldColumn,
                    amounts.getMaximum().doubleValue() - amounts.getMinimum().doubleValue());
        }

        if (getTable().getCell(row, createStyle()) != null) {
            getTable().setValue(row, createStyle(), holding.serialize());
        }
    }
}
