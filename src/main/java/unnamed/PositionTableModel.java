/*
 * Shows a Holding as table rows, one per entry, with six fixed columns that read from and write to
 * the matching getters and setters of each Amounts entry. The constructor takes the Holding from
 * the Launcher settings or builds a new one, and initEditors supplies one cell editor per column.
 * The Launcher's type flags decide column 0's header, whether column 3 is editable and how its
 * editor is coloured, which reload brings up to date.
 */
package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

class PositionTableModel extends ListTableModel {
    
    private Holding positions;
    private  Launcher settings;
    /**
     * Fixed at construction from settings.isFirstYear(); it only decides how many rows a newly
     * created Holding starts with.
     */
    private boolean hasNominal;
	/**
	 * Read once from the look-and-feel defaults when the class loads and shared by every instance;
	 * textBackground marks an editable valuation column, infoBackground the read-only ones.
	 */
	private static Color textBackground = UIManager.getColor("TextField.background");
	private static Color infoBackground = UIManager.getColor("info");

    /**
     * initEditors runs before positions is assigned, which works because it only builds editors
     * and never reads the holding. A new Holding gets years relative to AppConfig's tax year: for
     * tax year Y with hasNominal, one entry is added so the rows hold Y-1 and Y; otherwise the
     * single row gets Y. The else branch calls getEntry(0) without adding, so it expects a fresh
     * Holding to contain one entry already. A holding created here is reachable only through
     * getPositions.
     */
    public PositionTableModel(Launcher settings) {
        this.settings = settings;
        hasNominal = settings.isFirstYear();
        initEditors();
        // create new bestand if doesn't exist
        if (this.settings.getBestand() == null) {
            positions = new Holding();
            if (hasNominal) {
                // first entry for last year
                positions.addEntry();
                positions.getEntry(0).setYear(AppConfig.getInstance().getTaxYear()-1);
                // second entry for current year
                positions.getEntry(1).setYear(AppConfig.getInstance().getTaxYear());
            } else {
                // current year only
                positions.getEntry(0).setYear(AppConfig.getInstance().getTaxYear());
            }
        } else {
            positions = this.settings.getBestand();
        }
    }
    
    public int getColumnCount() {
        return 6;
    }
    
    public String getColumnName(int col) {
        switch (col) {
            // Read on every call, so the header follows later changes to settings.isType0().
            case 0: return ModelFactory.getDialogText(settings.isType0() ? "Nennwert" : "Stueckzahl");
            case 1: return ModelFactory.getDialogText("Kauf");
            case 2: return ModelFactory.getDialogText("Verkauf");
            case 3: return ModelFactory.getDialogText("Bewertung");
            case 4: return ModelFactory.getDialogText("SteuerwertCHF");
            case 5: return ModelFactory.getDialogText("Ertrag");
        }
        return "";
    }
    
    @Override
    public int getColumnType(int col) {
        // Columns 1 and 2, the two date columns, report 4; every other listed column reports 1,
        // and an index outside 0 to 5 falls back to 3.
        switch (col) {
            case 0: return 1;
            case 1: return 4;
            case 2: return 4;
            case 3: return 1;
            case 4: return 1;
            case 5: return 1;
        }
        return 3;
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Count, buy date and sell date are always editable, the valuation column only while
        // settings.isType1() holds, and tax value and yield never; the row index does not change
        // the result.
        if (columnIndex == 0 || columnIndex == 1 || columnIndex == 2) return true;
        if (columnIndex == 3) return settings.isType1();
        if (rowIndex == 0) return false;
        return false;
    }
    
    public int getRowCount() {
        return positions.getEntryCount();
    }
    
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows outside 0..getRowCount()-1 and columns outside 0..5 yield null instead of throwing.
        if (rowIndex >= 0 && rowIndex < getRowCount()) {
			Amounts line = positions.getEntry(rowIndex);
            switch (columnIndex) {
                case 0: return line.getNominal();
                case 1: return line.getBuyDate();
                case 2: return line.getSellDate();
                case 3: return line.getValuation();
                case 4: return line.getTaxValue();
                case 5: return line.getYield();
            }
        } return null;
    }
    
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Out-of-range rows are skipped and unknown columns fall through the switch, so such
        // writes change nothing; the raw value goes to the entry's setter without conversion here.
        if (rowIndex >= 0 && rowIndex < getRowCount()) {
            Amounts line = positions.getEntry(rowIndex);
            switch (columnIndex) {
                case 0: line.setNominal(value); break;
                case 1: line.setBuyDate(value); break;
                case 2: line.setSellDate(value); break;
                case 3: line.setValuation(value); break;
				case 4: line.setTaxValue(value); break;
                case 5: line.setYield(value); break;
            }
        }
    }
    
	@Override
	protected void initEditors() {
		// Array index equals column index and the length comes from getColumnCount(), so a new
		// column needs an editor here as well as matching switch cases.
		editors = new AbstractTableCellEditor[getColumnCount()];
		editors[0] = new NumericCellEditor(0, true, false, false, false);
		editors[1] = new FormattedCellEditor(null, true, "dd.MM.yyyy");
		editors[2] = new FormattedCellEditor(null, true, "dd.MM.yyyy");
		editors[3] = new NumericCellEditor(0, true, false, false, false);
		editors[4] = new NumericCellEditor(1, true, false, false, false);
		editors[5] = new NumericCellEditor(2, true, false, false, false);
		// Every editor starts unfocusable and not editable.
		for (int i=0; i<editors.length; i++) {
			editors[i].setFocusable(false);
			editors[i].setEditable(false);
		} // for each editor
		// Columns 3 to 5 start with the info background; only column 3 is recoloured later, by
		// updateColorScheme.
		editors[3].setBackground(infoBackground);
		editors[4].setBackground(infoBackground);
		editors[5].setBackground(infoBackground);
	}

    public void updateColorScheme() {
        // Mirrors isCellEditable: column 3 gets the normal text background exactly when it is
        // editable.
        editors[3].setBackground(settings.isType1() ? textBackground : infoBackground);
    }
    
    /**
     * Shows the holding again after the selected valor changed.
     */
    public void reload() {
        updateColorScheme();
        fireTableDataChanged();
    }

    public Holding getPositions() {
        return positions;
    }
	
}
