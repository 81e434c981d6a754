package unnamed;

import java.util.ArrayList;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Tabellenmodel, ordnet die Erhebungsformulare anhand des Ableger-Bezugs den
 * Mutter-Formulaten zu, und baut anhand der Konfigurationsdaten ein
 * zweifach-indiziertes Array f√ºr die Editoren und Renderer auf.
 */
public class FormTableModel extends DocumentTableModel {

	/**
	 * The first three columns are name, status and date; selection columns follow, so column c
	 * maps to selection index c - 3.
	 */
	private int fixedColumns = 3;

	/**
	 * One Boolean array per row, sized by getRowWidth; entry k is the state of selection column k.
	 */
	private ArrayList selections = new ArrayList();
	private BooleanCellEditorRenderer[][] cellEditors;

	private int selectionCount = 0;

	public FormTableModel(String keyPrefix) {
		this(keyPrefix, false);
	}

	public FormTableModel(String keyPrefix, boolean choosing) {
		super(keyPrefix, choosing);
		refresh();
	}

	/**
	 * Erstellt das Tabellenmodel in der aktuellen Erhebung neu und baut die
	 * zugeh√∂rigen Zelleditoren auf.
	 */
	protected void refresh() {
		// Selections and editors are rebuilt after the rows so that both stay aligned with rows by
		// index.
		super.refresh();
		selections.clear();
		boolean showAll = AppOptions.getInstance().isReadOnly();
		boolean readOnly = AppOptions.getInstance().isSelectAll();
		int r = 0;
		for (r = 0; r < rows.size(); r++) {
			FieldTarget record = (FieldTarget) getRow(r);
			Boolean[] b = new Boolean[getRowWidth(record)];
			for (int k = 0; k < b.length; k++) {
				// Either option selects every cell; otherwise a cell starts selected only when its
				// row is not locked.
				if (showAll || readOnly) {
					b[k] = new Boolean(true);
				} else {
					b[k] = new Boolean(!record.isLocked());
				}
			}
			selections.add(b);
			selectionCount += b.length;
			b = null;
		}
		buildEditors();
	}

	/**
	 * Setzt die Erhebungen des aktuellen Benutzers zur√ºck, die im jeweiligen
	 * Modus zur√ºckgesetzt werden m√ºssen.
	 */
	protected void buildColumns() {
		CurrentUser cu = Application.getInstance().getFormList();
		if (shouldShowAll()) {
			for (int k = 0; k < cu.getItemCount(); k++) {
				FieldTarget record = cu.getItem(k);
				if (record.needsReset()) {
					record.reset();
				}
				record = null;
			}
		}
		if (AppOptions.getInstance().isOneSampleMode()) {
			for (int k = 0; k < cu.getItemCount(); k++) {
				FieldTarget record = cu.getItem(k);
				if (record.isMutateAll()) {
					record.reset();
				}
			}
		}
	}

	public int getColumnCount() {
		return fixedColumns + maxColumnWidth;
	}

	/**
	 * A mutate-all row always has exactly one selection column; a null row has none.
	 */
	protected int getRowWidth(FieldTarget p) {
		if (p != null) {
			if (p.isMutateAll()) // Die Spaltenbreite einer Erhebung mit "alles mutieren" ist ein.
			{
				return 1;
			}
			return super.getRowWidth(p);
		}
		return 0;
	}

	/**
	 * Liefert eine formatierte √úberschrift f√ºr die gew√ºnschte Tabellenspalte.
	 */
	public String getColumnName(int column) {
		switch (column) {
			case 0:
				return localize("FormName");
			case 1:
				return localize("Status");
			case 2:
				return localize("When");
			default:
				// Selection columns are numbered from 1: column 3 is titled "1", column 4 "2".
				return String.valueOf(column - fixedColumns + 1);
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * Editierbar sind nur die selektierbaren Zellen.
	 */
	public boolean isCellEditable(int row, int col) {
		if (AppOptions.getInstance().isReadOnly()) {
			return false;
		}
		if (AppOptions.getInstance().isOneSampleMode()) {
			FieldTarget r = (FieldTarget) getRow(row);
			if (r != null && r.isMutateAll())
			{
				return false;
			}
		}
		// Fixed columns never edit; a selection column edits only where buildEditors created an
		// editor, that is below the row width.
		return col >= getFixedColumns() && cellEditors[row][col - getFixedColumns()] != null;
	}

	public Object getValueAt(int row, int col) {
		FieldTarget t = (FieldTarget) getRow(row);
		if (t == null) {
			return null;
		}
		switch (col) {
			case 0:
				return t.getFormName();
			case 1:
				return getStatusText(t);
			case 2:
				return getDateText(t);
			default:
		}
		Boolean[] b = (Boolean[]) selections.get(row);
		int index = col - getFixedColumns();
		// Rows narrower than the table show null in their trailing columns.
		if (index < b.length) {
			return b[index];
		} else {
			return null;
		}
	}

	/**
	 * Wenn der Benutzer eine Zelle in der Tabelle ausw√§hlt oder abw√§hlt, wird
	 * beachtet, dass eine Ableger-Erhebung nicht ohne die Mutter-Erhebung
	 * bearbeitet werden darf.
	 */
	public void setValueAt(Object value, int row, int col) {
		// Writes to the fixed columns are ignored.
		if (col < getFixedColumns()) {
			return;
		}
		Boolean[] b = (Boolean[]) selections.get(row);
		int index = col - getFixedColumns();
		if (index < b.length) {
			b[index] = (Boolean) value;

			// Wenn eine Ableger-Erhebung ausgew√§hlt wird, dann auch Mutter selektieren.
			FieldTarget record = (FieldTarget) getRow(row);
			ProjectDocument document = AppController.getInstance().getFormByName(record.getYear(),
					record.getId());
			if (document != null) {
				// A parent index other than -1 is treated as 1-based: parent 2 sets b[1] to the
				// same value.
				int parentUA = document.getSettings().getSection(index).getParentIndex();

				if (parentUA != -1) {
					b[parentUA - 1] = (Boolean) value;
					fireTableRowsUpdated(row, row);
				}
			}

			// Wenn die Mutationserhebung ausgew√§hlt wird, dann alles selektieren.
			if (((FieldTarget) getRow(row)).isMutation() && b[index]) {
				// Selecting the mutation row selects every cell of the last mutation-base row,
				// searched from the bottom; deselecting leaves that row unchanged.
				for (int r = getRowCount() - 1; r >= 0; r--) {
					if (((FieldTarget) getRow(r)).isMutationBase()) {
						Boolean[] bSel = (Boolean[]) selections.get(r);
						if (bSel != null) {
							for (int s = 0; s < bSel.length; s++) {
								bSel[s] = new Boolean(true);
							}
						}
						fireTableRowsUpdated(r, r);
						break;
					}
				}
			}
		}
	}

	/**
	 * Aufbau der Editoren und Renderer f√ºr die Tabellenzellen, abh√§ngig von der
	 * Anzahl der Erhebungen, welche f√ºr die Zelle verf√ºgbar sind.
	 */
	private void buildEditors() {
		// One slot per selection column; slots beyond a row's width stay null, which makes those
		// cells non-editable.
		cellEditors = new BooleanCellEditorRenderer[getRowCount()][getColumnCount() - getFixedColumns()];
		for (int r = 0; r < getRowCount(); r++) {
			Boolean[] b = (Boolean[]) selections.get(r);
			for (int col = 0; col < b.length; col++) {
				cellEditors[r][col] = new BooleanCellEditorRenderer();
			}
		}
	}

	public int getFixedColumns() {
		return fixedColumns;
	}

	public TableCellEditor getCellEditor(int row, int col) {
		if (col >= getFixedColumns()) {
			return cellEditors[row][col - getFixedColumns()];
		} else {
			return null;
		}
	}

	public TableCellRenderer getCellRenderer(int row, int col) {
		if (col >= getFixedColumns()) {
			return cellEditors[row][col - getFixedColumns()];
		} else {
			return null;
		}
	}

	/**
	 * Verarbeitet alle markierten Erhebungen und f√ºgt sie der ItemGroup hinzu.
	 * 
	 * @param unit ItemGroup mit den zu verarbeitenden Erhebungen.
	 */
	public void visitSelected(ItemGroup unit) {
		for (int row = 0; row < selections.size(); row++) {
			Boolean[] b = (Boolean[]) selections.get(row);
			for (int col = 0; col < b.length; col++) {
				// Each selected cell adds one entry carrying its selection index.
				if (b[col]) {
					FieldTarget record = (FieldTarget) getRow(row);
					unit.addEntry(AppController.getInstance().getFormByName(record.getYear(), record.getId()),
							(FieldTarget) getRow(row), col);
					// Der Base Count muss auf die veraendert werden, die der UI-Eintrag hat
					if (((FieldTarget) getRow(row)).isMutateAll()) {
						// For mutate-all rows the base count becomes the row count minus one, e.g.
						// count 5 gives 4.
						unit.setBaseCount(((FieldTarget) getRow(row)).getCount() - 1);
					}
				}
			}
			b = null;
		}
	}

	public void setAllSelected(boolean value) {
		for (int row = 0; row < selections.size(); row++) {
			boolean v = value;
			Boolean[] b = (Boolean[]) selections.get(row);
			// Wenn es One-Sample Mode ist, soll Alles mutieren beklickt werden muessen.
			if (((FieldTarget) getRow(row)).isMutateAll() && AppOptions.getInstance().isOneSampleMode()) {
				v = true;
			}
			for (int col = 0; col < b.length; col++) {
				b[col] = new Boolean(v);
			}
		}
		fireTableDataChanged();
	}

	// Sperre neu in die Tabelle √ºbernehmen...
	public void loadRows() {
		// Resets selections from the lock state only; relies on refresh having built one array per
		// row at least getRowWidth long.
		for (int r = 0; r < rows.size(); r++) {
			FieldTarget t = (FieldTarget) rows.get(r);
			Boolean[] b = (Boolean[]) selections.get(r);
			int len = getRowWidth(t);
			for (int colRows = 0; colRows < len; colRows++) {
				b[colRows] = new Boolean(!t.isLocked());
			}
		}
		fireTableDataChanged();
	}

	/**
	 * True as soon as any cell in any row is selected; false for an empty table.
	 */
	public boolean hasSelection() {
		for (int row = 0; row < selections.size(); row++) {
			Boolean[] b = (Boolean[]) selections.get(row);
			for (int col = 0; col < b.length; col++) {
				if (b[col]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Liefert eine lokalisierte Zeichenkette in der aktuellen Sprache.
	 */
	protected String localize(String key) {
		// Keys are looked up in the Framework bundle as prefix.key.text.
		return Messages.getString("Framework", keyPrefix + "." + key + ".text");
	}
}
