/*
 * Built only through of, which maps each given name to false; null input gives an empty table.
 */
package unnamed;

import java.util.Hashtable;

final class FlagTable extends Hashtable<String, Boolean> {

	private FlagTable() {
	}

	public static FlagTable of(String[] tagNames) {
		FlagTable table = new FlagTable();
		if (tagNames != null) {
			for (String item : tagNames) {
				table.put(item, Boolean.FALSE);
			}
		}
		return table;
	}

}
