/*
 * Shows each row of the inherited rows list as a ValorEntry in seven read-only columns, with
 * titles taken from the dialog texts. getValueAt turns the entry's fields into cell values.
 */
package unnamed;

import com.beltavia.tm.model.CH.ValorEntry;

/**
 * Table model of the valors of the selected title in the Kursliste dialog.
 */
class SecondModel extends ListTableModel {

    public SecondModel() {
        super();
    }

    public int getColumnCount() {
        return 7;
    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0: return ModelFactory.getDialogText("Valor");
            case 1: return ModelFactory.getDialogText("Kategorie");
            case 2: return ModelFactory.getDialogText("Waehrung");
            case 3: return ModelFactory.getDialogText("Nominal");
            case 4: return ModelFactory.getDialogText("Zins");
            case 5: return ModelFactory.getDialogText("Laufzeit");
            case 6: return ModelFactory.getDialogText("Steuerwert");
            default: return "";
        }
    }

    /**
     * Columns 3, 4 and 6 (nominal, interest, tax value) report type 2 and every other column
     * reports type 3. Keep this in step with getColumnName and getValueAt if columns move.
     */
    public int getColumnType(int columnIndex) {
        switch (columnIndex) {
            case 3: return 2;
            case 4: return 2;
            case 6: return 2;
            default: return 3;
        }
    }

    public boolean isCellEditable(int rowIndex, int colIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        // A missing list or an out-of-range row gives an empty cell instead of an exception.
        if (rows == null || rowIndex < 0 || rowIndex >= rows.size()) {
            return null;
        }
        ValorEntry valor = (ValorEntry) rows.get(rowIndex);
        switch (colIndex) {
            case 0:
                // A valor number of 1234 with sequence number 2 shows as "1234.2". A sequence
                // number of 0 or less shows just "1234".
                if (valor.getSequenznummer() > 0) {
                    return valor.getValornummer() + "." + valor.getSequenznummer();
                }
                return String.valueOf(valor.getValornummer());
            case 1: return valor.getTitelgruppe();
            case 2: return valor.getWaehrungscode();
            // A nominal value or interest of exactly 0.0 gives null, so the cell stays empty. The
            // tax value in column 6 is always a Double, so 0.0 is shown there.
            case 3: return valor.getNominalwert() != 0.0d ? new Double(valor.getNominalwert()) : null;
            case 4: return valor.getZins() != 0.0d ? new Double(valor.getZins()) : null;
            case 5: return valor.getLaufzeit();
            case 6: return new Double(valor.getSteuerwert());
            default: return null;
        }
    }
}
