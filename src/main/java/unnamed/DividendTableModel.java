/*
 * Supplies a read-only, seven-column table of distribution entries. Headers come from dialog
 * texts, `getColumnType` gives each column a numeric type code, and `getValueAt` maps each
 * `AusschuettungEntry` in the inherited rows list to its cell values.
 */
package unnamed;

import com.beltavia.tm.model.CH.AusschuettungEntry;

/**
 * Table model of the distributions of the selected valor in the Kursliste
 * dialog.
 */
class DividendTableModel extends ListTableModel {

    public DividendTableModel() {
        super();
    }

    public int getColumnCount() {
        return 7;
    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0: return ModelFactory.getDialogText("ExDatum");
            case 1: return ModelFactory.getDialogText("Zahlbar");
            case 2: return ModelFactory.getDialogText("Coupon");
            case 3: return ModelFactory.getDialogText("BetragCHF");
            case 4: return ModelFactory.getDialogText("BetragFrW");
            case 5: return ModelFactory.getDialogText("VSt");
            case 6: return ModelFactory.getDialogText("Bemerkung");
            // Column indexes outside 0 to 6 get an empty header instead of an exception.
            default: return "";
        }
    }

    public int getColumnType(int columnIndex) {
        switch (columnIndex) {
            case 3: return 2;
            case 4: return 2;
            case 5: return 5;
            default: return 3;
        }
    }

    public boolean isCellEditable(int rowIndex, int colIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        // A null list or an index outside 0 to size-1 returns null, e.g. row 5 of a five-entry
        // list.
        if (rows == null || rowIndex < 0 || rowIndex >= rows.size()) {
            return null;
        }
        // Every element of rows must be an `AusschuettungEntry`, or this cast throws
        // `ClassCastException`.
        AusschuettungEntry entry = (AusschuettungEntry) rows.get(rowIndex);
        switch (colIndex) {
            case 0: return entry.getEX_Datum();
            case 1: return entry.getZahlbar_bis();
            case 2: return entry.getCoupon();
            case 3: return new Double(entry.getBetrag_CHF());
            // A foreign-currency amount of exactly 0.0 shows as an empty cell, while the CHF
            // column shows zero as 0.0.
            case 4: return entry.getBetrag_FrW() != 0.0d ? new Double(entry.getBetrag_FrW()) : null;
            case 5: return Boolean.valueOf(entry.isWithHoldingTax());
            case 6: return entry.getBemerkung();
            default: return null;
        }
    }
}
