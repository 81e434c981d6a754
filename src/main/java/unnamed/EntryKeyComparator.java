/*
 * Orders map entries by the string form of their keys, ignoring case; the stored owner and key
 * table take no part in the comparison.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator<Map.Entry> {

	final AboutDialog keyTable;
	final PropertiesTableModel owner;

	EntryKeyComparator(PropertiesTableModel owner,
			AboutDialog keyTable) {
		super();
		this.owner = owner;
		this.keyTable = keyTable;
	}

	public int compare(Map.Entry first, Map.Entry second) {
		return (first.getKey().toString()).compareToIgnoreCase(second.getKey()
				.toString());
	}
}
