package unnamed;

import java.util.ArrayList;

/**
 * List of {@code FillStyle} entries.
 */
public final class EntryList extends ArrayList {

	/**
	 * Appends an entry to the list.
	 * 
	 * @param entry
	 */
	public void addEntry(FillStyle entry) {
		add(entry);
	}

	/**
	 * Throws ClassCastException if a non-FillStyle was stored through the inherited add.
	 */
	public FillStyle getEntry(int i) {
		return (FillStyle) get(i);
	}
}
