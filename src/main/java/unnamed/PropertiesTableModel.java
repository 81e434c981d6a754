package unnamed;

import com.jgoodies.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.table.AbstractTableModel;

/**
 * A two-column, read-only table model listing the key/value pairs from Utilities.a(), sorted by an
 * entry-key comparator. Rows are loaded once in the constructor. On failure a warning is logged,
 * and any rows already added remain.
 */
class PropertiesTableModel extends AbstractTableModel {
	
	private List<Map.Entry> rows;
	
	final AboutDialog dialog;
	
	public PropertiesTableModel(AboutDialog dialog) {
		this.rows = new ArrayList<Map.Entry>();
		this.dialog = dialog;
		
		try {
			Properties properties = Utilities.a();
			rows.addAll(properties.entrySet());
			Collections.sort(rows, new EntryKeyComparator(this, dialog));
		} catch (Exception e) {
			AboutDialog.LOG.log(Level.WARNING, "unexpected", e);
		}
	}
	
	public int getColumnCount() {
		return 2;
	}
	
	public int getRowCount() {
		return rows.size();
	}
	
	public Object getValueAt(int row, int col) {
		// Column 0 gives the key; any other index gives the value.
		return col == 0 ? rows.get(row).getKey() : rows.get(row).getValue();
	}
	
	@Override
	public String getColumnName(int col) {
		return col == 0 ? "Property" : "Value";
	}
}
