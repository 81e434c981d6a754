/*
 * Read-only two-column table model over the inherited list of TitelEntry rows: column 0 shows the
 * designation with the sub-fund appended, column 1 the place. Headers come from the shared dialog
 * texts, and every cell refuses editing.
 */
package unnamed;

import com.beltavia.tm.model.CH.TitelEntry;

/**
 * Provides a custom table model for the TitelTable.
 * 
 */
class TitelTableModel extends ListTableModel {

    public TitelTableModel() {
        super();
    }

    /**
     * Returns the column count, i.e. two.
     * 
     * @return the number of columns
     */
    public int getColumnCount() {
        return 2;

    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
        	case 0: return ModelFactory.getDialogText("Titel");
        	case 1: return ModelFactory.getDialogText("Ort");
        	default: return "";
        }
    }
    
    public int getColumnType(int columnIndex) {
        switch (columnIndex) {
            // Every column, and any other index, reports type 3.
            case 0: return 3;
            case 1: return 3;
            default: return 3;
        }
    }
    
    public boolean isCellEditable(int rowIndex, int colIndex) {
        return false;
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        // A missing list or an index out of range gives null instead of throwing.
        if (rows == null) {
            return null;
        }
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            return null;
        }
        TitelEntry titel = (TitelEntry)rows.get(rowIndex);
        StringBuffer result = new StringBuffer();
        switch(colIndex) {
            case 0: 
                result.append(titel.getBezeichnung());
                // The sub-fund follows after " - " only when it is present.
                if(titel.getSubFonds() != null) {
                    result.append(" - ");
                    result.append(titel.getSubFonds());
                }
                return result.toString();
            case 1: 
                return titel.getOrt();
            default: return null;        
        }
    }
    

    public String getTitelString2(int selectedRow) {
        // An empty string is returned when no row is selected (-1) or the index lies outside the
        // list.
        if(rows == null || selectedRow < 0 || selectedRow >= rows.size()) {
            return "";
        }
        return ((TitelEntry)rows.get(selectedRow)).getTitelString();
    }

}
