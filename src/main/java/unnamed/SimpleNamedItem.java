/*
 * A reference link that adds no behaviour beyond its parent class and the RowListener type.
 */
package unnamed;

public class SimpleNamedItem extends ReferenceLink implements RowListener {
	
	public SimpleNamedItem(NormalizedName name, String itemKey, String groupName) {
		super(name, itemKey, groupName);
	}
}
