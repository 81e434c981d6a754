/*
 * Column descriptor that gives its parent a fixed type code and BlankValue.
 */
package unnamed;

public class ByteTypeColumn extends TypedNameDescriptor {
	public ByteTypeColumn(NormalizedName id, String label, String name) {
		super(id, label, (byte) 4, BlankValue.class, name);
	}
}
